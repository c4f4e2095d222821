/*
 * Supplies grid cells for a list of playing teams: each cell shows a flag image loaded by team id
 * from the application's base URL, and a label taken from the short code or, failing that, the
 * name. The constructor copies the given entries into the adapter's own list, which getCount,
 * getItem and getView all read. getView reuses recycled cells through a holder kept in the view's
 * tag, so lookups and font setup run once per inflated cell.
 */
package com.bradara.eqdaily11s.dailypickteam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.common.GlobalApplication;

import java.util.ArrayList;

/**
 * Grid cells of the teams playing on a gameday: the team's flag and its short code (the name
 * when no code is given). The list holds the home and the away team of every fixture.
 */
public class DailySevencountryAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * Filled once in the constructor and never changed here afterwards.
     */
    ArrayList<DailyPlayingTeamsInfo> playingTeamsList = new ArrayList<DailyPlayingTeamsInfo>();

    public DailySevencountryAdapter(Context context, ArrayList<DailyPlayingTeamsInfo> playingTeamsList) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // addAll copies the references, so later additions to or removals from the caller's list
        // do not change what the grid shows.
        this.playingTeamsList.addAll(playingTeamsList);
    }

    @Override
    public int getCount() {
        return playingTeamsList.size();
    }

    @Override
    public Object getItem(int position) {
        return playingTeamsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, which holds steady because the list is fixed after
        // construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled cell brings its holder in the tag set below, so inflation and view lookups
        // happen only for a fresh cell.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.daily_seven_country_grid_item, parent, false);
            viewHolder.img_team_flag = (ImageView) convertView.findViewById(R.id.img_team_flag);
            viewHolder.txt_team_code = (TextView) convertView.findViewById(R.id.txt_team_code);
            // The font is set once per inflated cell and carries over when the cell is reused.
            viewHolder.txt_team_code.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DailyPlayingTeamsInfo teamInfo = playingTeamsList.get(position);
        // A null or empty short code falls back to the team name.
        if (teamInfo.teamShortCode != null && !teamInfo.teamShortCode.equalsIgnoreCase("")) {
            viewHolder.txt_team_code.setText(teamInfo.teamShortCode);
        } else {
            viewHolder.txt_team_code.setText(teamInfo.teamName);
        }

        if (teamInfo.teamId != null && !teamInfo.teamId.equalsIgnoreCase("")) {
            // For team id "12" the URL is the base URL followed by "/images/flags/12.png".
            String flagUrl = GlobalApplication.getInstance().getBaseurl() + "/images/flags/" + teamInfo.teamId + ".png";
            // default_flag shows while the image loads and stays if the load fails.
            Picasso.with(context).load(flagUrl).placeholder(R.drawable.default_flag).error(R.drawable.default_flag).into(viewHolder.img_team_flag);
        } else {
            // Setting the default explicitly replaces any flag a recycled cell still holds.
            viewHolder.img_team_flag.setImageResource(R.drawable.default_flag);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView img_team_flag;
        TextView txt_team_code;
    }
}
