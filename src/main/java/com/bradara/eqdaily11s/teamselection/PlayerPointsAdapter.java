/*
 * A ListView adapter that shows one row per PointsDistributionInfo, with the statistic title, its
 * value and the points it earned. Each row view is inflated once, with its three TextViews cached
 * in a ViewHolder stored as the view's tag. Recycled views are then only refilled from the list at
 * the requested position.
 */
package com.bradara.eqdaily11s.teamselection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.common.TranslationsParser;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayerPointsAdapter extends BaseAdapter {

    Context c;

    LayoutInflater inflater;


    PlayerDetailInfo playerDetailInfo;

    ArrayList<PointsDistributionInfo> playerPointsList;

    /**
     * These fields are not touched by the methods here; getView works through ViewHolder instead.
     */
    TextView tv_player_stats_title,tv_playerstats_value,tv_playerstats_points_value;

    HashMap<String,String> transMap;

    /**
     * The third argument is a list, despite its name; its size and order set the rows shown.
     */
    public PlayerPointsAdapter(Context c, PlayerDetailInfo playerDetailInfo
            , ArrayList<PointsDistributionInfo> matchPointsMap){
        this.c = c;
        inflater = (LayoutInflater)
                c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.playerDetailInfo = playerDetailInfo;

        this.playerPointsList = matchPointsMap;

        // The translation map is fetched once per adapter from the TranslationsParser singleton.
        transMap = TranslationsParser.getSingelton(c).getTranslations();

    }

    @Override
    public int getCount() {
        // The list must be non-null here, because size() is called without a check.
        return playerPointsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids shift if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when the ListView offers no view to recycle. The holder is
        // then kept in the tag so later binds skip findViewById.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.player_stats_single_layout, null);
            holder = new ViewHolder();

            holder.tv_player_stats_title = (TextView)convertView.findViewById(R.id.tv_player_stats_title);
            holder.tv_playerstats_value = (TextView)convertView.findViewById(R.id.tv_playerstats_value);
            holder.tv_playerstats_points_value = (TextView)convertView.findViewById(R.id.tv_playerstats_points_value);

            // Typefaces are applied only at inflation; recycled views keep the ones already set.
            FontTypeSingleton fontTypeSingleton = FontTypeSingleton.getInstance(c);
            holder.tv_player_stats_title.setTypeface(fontTypeSingleton.getBbookTypeFace());
            holder.tv_playerstats_value.setTypeface(fontTypeSingleton.getBbookTypeFace());
            holder.tv_playerstats_points_value.setTypeface(fontTypeSingleton.getBbookTypeFace());

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        // If this guard fails, a recycled view keeps the texts of the row it showed before.
        if (playerPointsList != null && playerPointsList.size() > 0){
            PointsDistributionInfo playerPointsInfo = playerPointsList.get(position);

            holder.tv_player_stats_title.setText(playerPointsInfo.statsTitle);
            holder.tv_playerstats_value.setText(playerPointsInfo.value);
            holder.tv_playerstats_points_value.setText(playerPointsInfo.points);
        }
        return convertView;
    }

    /**
     * Caches the three TextViews of one row layout.
     */
    public class ViewHolder{
        TextView tv_player_stats_title,tv_playerstats_value,tv_playerstats_points_value;
    }
}
