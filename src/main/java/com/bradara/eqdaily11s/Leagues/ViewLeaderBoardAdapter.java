/*
 * Feeds leaderboard rows into a list view. getView dispatches on Player.type: 1001 draws an
 * ellipsis row whose click goes to an OnEllipsisClickListener, and any other type draws a points
 * row with rank, name, team, a chosen points column, overall points and a trend icon. Both row
 * builders reuse a recycled view only when its ViewHolder type matches the row's type; otherwise
 * they inflate a new one. The current user's GUID, read from preferences at construction, decides
 * which row is highlighted and labelled with the "you" translation. optType picks the middle
 * column and which column is bold, and isFromClassic and isDailyClhallenges decide what a row
 * click opens.
 */
package com.bradara.eqdaily11s.Leagues;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.challenge.ActivityChallengeDetail;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.TranslationsParser;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewLeaderBoardAdapter extends BaseAdapter {

    /**
     * This is set before the constructor body runs, so the constructor can read "guid" from it.
     */
    SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
    Context context;
    ArrayList<ViewLeaderboardDataInfo.Player> playerArrayList;
    LayoutInflater inflater;
    String guid;
    String memberInfo = "";
    private final String gameDayID;
    String optType;
    HashMap<String, String> transMap;
    OnEllipsisClickListener onEllipsisClickListener;
    boolean isFromClassic;
    boolean isDailyClhallenges;

    public ViewLeaderBoardAdapter(Context context, OnEllipsisClickListener onEllipsisClickListener,
                                  ArrayList<ViewLeaderboardDataInfo.Player> tempPlayerArrayList, String tempOptType,
                                  boolean isFromClassic, boolean isDailyClhallenges) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.playerArrayList = tempPlayerArrayList;
        // Each Player.GUID is compared against this without regard to case to find the current
        // user's row.
        guid = pref.getString("guid", "");
        this.onEllipsisClickListener = onEllipsisClickListener;
        transMap = TranslationsParser.getSingelton(context).getTranslations();
        this.optType = tempOptType;
        this.isFromClassic = isFromClassic;
        this.isDailyClhallenges = isDailyClhallenges;
        gameDayID = GlobalApplication.getInstance().getAppPreferences().getString(
            "dailyGamedayId", "");
    }

    /**
     * Only rows bound after this call see the new value, because getViewForNormalPlayer reads
     * optType each time a row is bound.
     */
    public void setOptType(String tempOptType) {
        this.optType = tempOptType;
    }


    @Override
    public int getCount() {
        // The list from the constructor is held by reference, so changes made to it elsewhere
        // change the row count.
        return playerArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        View v;
        // An exception while binding is printed, and a freshly inflated, unbound points layout is
        // returned, so the list still gets a view for this position.
        try {
            final ViewLeaderboardDataInfo.Player data = playerArrayList.get(position);

            // 1001 marks the ellipsis row
            if(data.type == 1001){

                v = getViewForEllipsisPlayer(convertView, data, parent);

            }else {

                v = getViewForNormalPlayer(convertView, data, parent);
            }

        } catch (Exception e) {
            e.printStackTrace();
            v = inflater.inflate(R.layout.viewleaderboard_points_listitem, parent, false);
        }

        return v;
    }

    /**
     * Reuses convertView only when its holder was built for type 1001; a recycled points row is
     * replaced with a new ellipsis view.
     */
    private View getViewForEllipsisPlayer(View convertView, ViewLeaderboardDataInfo.Player data, ViewGroup parent){
        if(convertView==null){
            convertView = createHolderSetViewEllipsis(data, parent);
        }else {
            ViewHolder holder = (ViewHolder)convertView.getTag();
            if(holder.type != data.type){
             convertView = createHolderSetViewEllipsis(data, parent);
            }
        }
        return convertView;
    }

    /**
     * The ellipsis holder records only its type. The view binds no text, and a click on it goes
     * straight to onEllipsisClick.
     */
    private View createHolderSetViewEllipsis(ViewLeaderboardDataInfo.Player data, ViewGroup parent){
        ViewHolder holder = new ViewHolder() ;
        holder.type = data.type;
        View convertView = inflater.inflate(R.layout.viewleaderboard_ellipsis, parent, false);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEllipsisClickListener.onEllipsisClick();
            }
        });
        convertView.setTag(holder);
     return convertView;
    }

    /**
     * Builds or reuses a points row, then rebinds every shown field. Views are recycled, so the
     * branches below set typeface, background and text explicitly, and a previous player's state
     * does not carry over.
     */
    private View getViewForNormalPlayer(View convertView, final ViewLeaderboardDataInfo.Player data, ViewGroup parent){
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            holder.type = data.type;
            convertView = inflater.inflate(R.layout.viewleaderboard_points_listitem, parent, false);
            holder.txt_Rank = (TextView)convertView.findViewById(R.id.txt_Rank);
            holder.txt_Name = (TextView)convertView.findViewById(R.id.txt_Name);
            holder.txt_teamName = (TextView)convertView.findViewById(R.id.txt_teamName);
            holder.txt_MDx = (TextView)convertView.findViewById(R.id.txt_MDx);
            holder.txt_overall = (TextView)convertView.findViewById(R.id.txt_overall);
            holder.rel_player = (RelativeLayout)convertView.findViewById(R.id.rel_player);
            holder.txt_Rank.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
            holder.txt_Name.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
            holder.txt_teamName.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
            holder.txt_MDx.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
            holder.txt_overall.setTypeface(FontTypeSingleton.getInstance(context).getBoldTypeface());
            holder.lly_row = (LinearLayout)convertView.findViewById(R.id.lly_row);
            holder.img_trend = (ImageView)convertView.findViewById(R.id.img_trend);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
            // A view built for another type is thrown away and a new points layout is inflated.
            // This covers an ellipsis view and also a view from the other of 1002 and 1003, even
            // though those two share one layout.
            if(holder.type != data.type){
                holder =  new ViewHolder();
                holder.type = data.type;
                convertView = inflater.inflate(R.layout.viewleaderboard_points_listitem, parent, false);
                holder.txt_Rank = (TextView)convertView.findViewById(R.id.txt_Rank);
                holder.txt_Name = (TextView)convertView.findViewById(R.id.txt_Name);
                holder.txt_teamName = (TextView)convertView.findViewById(R.id.txt_teamName);
                holder.txt_MDx = (TextView)convertView.findViewById(R.id.txt_MDx);
                holder.txt_overall = (TextView)convertView.findViewById(R.id.txt_overall);
                holder.rel_player = (RelativeLayout)convertView.findViewById(R.id.rel_player);
                holder.txt_Rank.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
                holder.txt_Name.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
                holder.txt_teamName.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
                holder.txt_MDx.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
                holder.txt_overall.setTypeface(FontTypeSingleton.getInstance(context).getBoldTypeface());
                holder.lly_row = (LinearLayout)convertView.findViewById(R.id.lly_row);
                holder.img_trend = (ImageView)convertView.findViewById(R.id.img_trend);
                convertView.setTag(holder);
            }
        }
        // Shows "-" when Utils.isStringOkToUse rejects the rank.
        holder.txt_Rank.setText(!Utils.isStringOkToUse(data.Rank) ? "-" :data.Rank );

        // The current user's row gets the translated "you" label, the medium typeface and a
        // highlighted background. The txt_MDx typeface set here is replaced further down when
        // optType is "1", "2" or "3".
        if (data.GUID.equalsIgnoreCase(guid)) {
            holder.txt_Name.setText(transMap.get("you"));
            holder.txt_Name.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
            holder.txt_MDx.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
            holder.lly_row.setBackgroundColor(ContextCompat.getColor(context, R.color.league_listitem_selected));
        } else {

            // Other rows show FullName, or "-" when it is empty. They also clear the highlight,
            // which a recycled view may still carry.
            holder.txt_Name.setText(data.FullName.equalsIgnoreCase("") ? "-" : data.FullName);
            holder.txt_Name.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
            holder.txt_MDx.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
            holder.lly_row.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.txt_teamName.setText(data.TeamName);

        // optType "2" shows gameday points, "1" overall points and "3" phase points. With "1" the
        // middle column repeats the OverallPoints value that txt_overall also shows. Any other
        // value sets no text here.
        if (optType.equalsIgnoreCase("2")) {
            holder.txt_MDx.setText(!Utils.isStringOkToUse(data.GamedayPoints) ? "-" : data.GamedayPoints);
        } else if (optType.equalsIgnoreCase("1")) {
            holder.txt_MDx.setText(!Utils.isStringOkToUse(data.OverallPoints) ? "-" : data.OverallPoints);
        } else if (optType.equalsIgnoreCase("3")) {
            holder.txt_MDx.setText(!Utils.isStringOkToUse(data.PhasePoints) ? "-" : data.PhasePoints);
        }

        // Bold goes to the column that matches optType: txt_overall for "1", txt_MDx for "2" and
        // "3". Example: on the current user's row with optType "3", txt_MDx ends up bold, not the
        // medium typeface set above.
        if (optType.equalsIgnoreCase("1")) {
            holder.txt_overall.setTypeface(FontTypeSingleton.getInstance(context).getBoldTypeface());
            holder.txt_MDx.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
        } else if (optType.equalsIgnoreCase("2") || optType.equalsIgnoreCase("3")) {
            holder.txt_overall.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
            holder.txt_MDx.setTypeface(FontTypeSingleton.getInstance(context).getBoldTypeface());
        }

        holder.txt_overall.setText(!Utils.isStringOkToUse(data.OverallPoints) ? "-" : data.OverallPoints);

        // Trend "0" clears the icon to transparent, "1" shows the equalto drawable, "2" the green
        // arrow and "3" the red arrow.
        if (data.Trend.equalsIgnoreCase("0")) {
            holder.img_trend.setBackgroundColor(Color.TRANSPARENT);
        } else if (data.Trend.equalsIgnoreCase("1")) {
            holder.img_trend.setBackgroundResource(R.drawable.equalto);
        } else if (data.Trend.equalsIgnoreCase("2")) {
            holder.img_trend.setBackgroundResource(R.drawable.green_arrow);
        } else if (data.Trend.equalsIgnoreCase("3")) {
            holder.img_trend.setBackgroundResource(R.drawable.red_arrow);
        }
        memberInfo = data.MemberInfo;
        // A new listener is attached each time a row is bound, so the captured data is this
        // position's player and not the one the recycled view showed last.
        holder.lly_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isFromClassic is checked before isDailyClhallenges. A row whose OverallPoints is
                // "null", "-" or empty opens nothing.
                if (isFromClassic) {
                    if (data != null && !data.OverallPoints.equalsIgnoreCase("null") && !data.OverallPoints.equalsIgnoreCase("-")
                            && !data.OverallPoints.equalsIgnoreCase("")) {
                        Intent myPointsIntent = new Intent(context, LeaguesPlayerPointsActivity.class);
                        myPointsIntent.putExtra("playerMemberInfo", data.MemberInfo);
                        myPointsIntent
                                .putExtra("playerName", data.FullName);
                        myPointsIntent
                                .putExtra("playerTeamName", data.TeamName);
                        context.startActivity(myPointsIntent);
                    }
                } else if ( isDailyClhallenges
                        && data != null
                        && !data.OverallPoints.equalsIgnoreCase("null")
                        && !data.OverallPoints.equalsIgnoreCase("-")
                        && !data.OverallPoints.equalsIgnoreCase("")
                        && !data.GUID.equalsIgnoreCase(guid)) {

                    // Opens the challenge detail screen for another player; the GUID check above
                    // keeps the current user's own row from opening it. GamedayId is always sent
                    // as "0".
                    Intent myPointsIntent = new Intent(context,
                            ActivityChallengeDetail.class);
                    myPointsIntent.putExtra(
                            "opponentUserInfo",
                            data.MemberInfo);
                    myPointsIntent.putExtra("GamedayId", "0");
                    myPointsIntent.putExtra(
                            "isFromFragmentChallenges",
                            true);

                    myPointsIntent
                            .putExtra("isFromView", true);
                    context.startActivity(myPointsIntent);

                }
            }
        });
        return convertView;
    }

    /**
     * type holds the Player.type this view was built for, and both row builders compare it to
     * decide whether a recycled view can be reused.
     */
    public class ViewHolder {
        TextView txt_Rank, txt_Name, txt_teamName, txt_MDx, txt_overall;
        LinearLayout lly_myLeague_playerInfo, lly_row;
        ImageView img_trend;
        android.widget.RelativeLayout rel_player;
        int type;
    }


}
