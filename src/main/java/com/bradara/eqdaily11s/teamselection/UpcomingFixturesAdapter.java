/*
 * Binds a list of fixture entries to rows of one item layout, where each row is either a date
 * heading or a match line. getView reuses a recycled row when given one, looks up its child views
 * on every call, and uses the entry's isHeader flag to choose which part is visible. A match line
 * shows the team codes, the kickoff time before the match starts or the score after, and two flags
 * that Picasso loads from the app's base URL by team id. The list is kept by reference, so
 * getCount and getView read whatever the caller has put in it.
 */
package com.bradara.eqdaily11s.teamselection;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.common.GlobalApplication;

import java.util.ArrayList;

/**
 * Fixture list of the classic game: a date header row, then "home  time/score  away" rows with
 * flags.
 */
public class UpcomingFixturesAdapter extends BaseAdapter {
    Context context;
    Activity activity;
    ArrayList<UpcomingFixtInfo> fixtures;
    LayoutInflater inflater;

    public UpcomingFixturesAdapter(Context context, Activity activity, ArrayList<UpcomingFixtInfo> fixtures) {
        this.context = context;
        this.activity = activity;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.fixtures = fixtures == null ? new ArrayList<UpcomingFixtInfo>() : fixtures;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return fixtures.size();
    }

    @Override
    public UpcomingFixtInfo getItem(int position) {
        return fixtures.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids follow list order and are not tied to a match.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row may have been either kind, which is why both branches below set the
        // visibility of both the date text and the match row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.upcoming_fixtures_list_item, parent, false);
        }
        TextView txt_fixture_date = (TextView) convertView.findViewById(R.id.txt_fixture_date);
        LinearLayout lin_fixture_row = (LinearLayout) convertView.findViewById(R.id.lin_fixture_row);
        TextView txt_home_code = (TextView) convertView.findViewById(R.id.txt_home_code);
        TextView txt_away_code = (TextView) convertView.findViewById(R.id.txt_away_code);
        TextView txt_match_time = (TextView) convertView.findViewById(R.id.txt_match_time);
        ImageView img_home_flag = (ImageView) convertView.findViewById(R.id.img_home_flag);
        ImageView img_away_flag = (ImageView) convertView.findViewById(R.id.img_away_flag);
        txt_fixture_date.setTypeface(FontTypeSingleton.getInstance(context).getBoldTypeface());

        UpcomingFixtInfo info = fixtures.get(position);
        if (info.isHeader) {
            txt_fixture_date.setVisibility(View.VISIBLE);
            lin_fixture_row.setVisibility(View.GONE);
            txt_fixture_date.setText(info.MatchDate);
        } else {
            txt_fixture_date.setVisibility(View.GONE);
            lin_fixture_row.setVisibility(View.VISIBLE);
            // optString-filled codes are "" rather than null when missing; an empty code shows
            // "TBC".
            txt_home_code.setText(info.HomeTeamCode.equalsIgnoreCase("") ? "TBC" : info.HomeTeamCode);
            txt_away_code.setText(info.AwayTeamCode.equalsIgnoreCase("") ? "TBC" : info.AwayTeamCode);
            // "0" means the match has not started and shows its time. Any other status shows the
            // score, e.g. scores "3" and "1" give "3 - 1".
            if (info.MatchStatus.equalsIgnoreCase("0")) {
                txt_match_time.setText(info.MatchTime);
            } else {
                txt_match_time.setText(info.HomeTeamScore + " - " + info.AwayTeamScore);
            }
            String baseUrl = GlobalApplication.getInstance().getBaseurl();
            // The URL is base + "/images/flags/" + team id + ".png". default_flag shows while
            // loading and on failure, and a new into() on a recycled ImageView replaces the
            // earlier request.
            Picasso.with(context).load(baseUrl + "/images/flags/" + info.HomeTeamId + ".png")
                    .placeholder(R.drawable.default_flag).error(R.drawable.default_flag).into(img_home_flag);
            Picasso.with(context).load(baseUrl + "/images/flags/" + info.AwayTeamId + ".png")
                    .placeholder(R.drawable.default_flag).error(R.drawable.default_flag).into(img_away_flag);
        }
        return convertView;
    }
}
