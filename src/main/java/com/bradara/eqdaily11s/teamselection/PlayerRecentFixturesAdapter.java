/*
 * A ListView adapter that draws one row per PlayerFixturesInfo, showing the round label, group,
 * both teams' flags and codes, and the match date. For a match with status "1" or "2" it also
 * shows the scores and a points breakdown. The breakdown comes from matchPointsMap, keyed by the
 * fixture's MatchId, and is rebuilt each time a row is bound: the holder's list container is
 * cleared, one child row is inflated per PointsDistributionInfo, then each child is filled by
 * index. Row views are recycled through a ViewHolder kept in the view tag. Translated labels come
 * from the shared TranslationsParser map and fonts from FontTypeSingleton.
 */
package com.bradara.eqdaily11s.teamselection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.TranslationsParser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PlayerRecentFixturesAdapter extends BaseAdapter {

    Context c;


    LayoutInflater inflater;


    PlayerDetailInfo playerDetailInfo;

    /**
     * Sets the row count and order; getView indexes it directly by position.
     */
    ArrayList<PlayerFixturesInfo> matchPointslist;

    /**
     * Keyed by MatchId; every fixture drawn with status "1" or "2" needs an entry, because
     * get(matchId).size() is called without a null check.
     */
    HashMap<String,ArrayList<PointsDistributionInfo>> matchPointsMap;

    HashMap<String,String>transMap;

    /**
     * The first breakdown loop in getView uses these as scratch references; they hold the last
     * inflated child's views and are not read elsewhere.
     */
    TextView tv_player_stats_title,tv_playerstats_value,tv_playerstats_points_value;

    public PlayerRecentFixturesAdapter(Context c,PlayerDetailInfo playerDetailInfo,
                                       HashMap<String,ArrayList<PointsDistributionInfo>> matchPointsMap
            ,ArrayList<PlayerFixturesInfo> matchPointslist){
        this.c = c;
        inflater = (LayoutInflater)
                c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.playerDetailInfo = playerDetailInfo;
        this.matchPointsMap = matchPointsMap;

        transMap = TranslationsParser.getSingelton(c).getTranslations();

        this.matchPointslist = matchPointslist;


    }

    @Override
    public int getCount() {
        // The list must be non-null, since size() is called without a check.
        return matchPointslist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the fixture object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation, typeface setup and the static header texts happen only here. A recycled row
        // already carries them and goes straight to binding.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.player_fixtures_adapter_layout, null);
            holder = new ViewHolder();

            holder.tv_match_info_title = (TextView)convertView.findViewById(R.id.tv_match_info_title);
            holder.tv_match_date = (TextView)convertView.findViewById(R.id.tv_match_date);
            holder.tv_stage_value =(TextView)convertView.findViewById(R.id.tv_stage_value);
            holder.txt_group = (TextView)convertView.findViewById(R.id.txt_group);
            holder.txt_group_no = (TextView)convertView.findViewById(R.id.txt_group_no);
            holder.txt_teamA = (TextView)convertView.findViewById(R.id.txt_teamA);
            holder.txt_teamB = (TextView)convertView.findViewById(R.id.txt_teamB);
            holder.txt_scoresA = (TextView)convertView.findViewById(R.id.txt_scoresA);
            holder.txt_scoresB = (TextView)convertView.findViewById(R.id.txt_scoresB);
            holder.img_teamA = (ImageView)convertView.findViewById(R.id.img_teamA);
            holder.img_teamB = (ImageView)convertView.findViewById(R.id.img_teamB);
            holder.lly_scoreCard = (LinearLayout)convertView.findViewById(R.id.lly_scoreCard);
            holder.lly_scoreCard_prematch = (LinearLayout)convertView.findViewById(R.id.lly_scoreCard_prematch);
            holder.lin_player_md_list = (LinearLayout)convertView.findViewById(R.id.lin_player_md_list);
            holder.lin_recent_performance_layout = (LinearLayout)convertView.findViewById(R.id.lin_recent_performance_layout);
            holder.tv_points_dstrbn_txt = (TextView)convertView.findViewById(R.id.tv_points_dstrbn_txt);
            holder.tv_statistics_txt = (TextView)convertView.findViewById(R.id.tv_statistics_txt);
            holder.tv_value_txt = (TextView)convertView.findViewById(R.id.tv_value_txt);
            holder.tv_points_txt = (TextView)convertView.findViewById(R.id.tv_points_txt);
            holder.txt_match_time = (TextView)convertView.findViewById(R.id.txt_match_time);
            holder.rel_group = (RelativeLayout)convertView.findViewById(R.id.rel_group);


            FontTypeSingleton fontTypeSingleton = FontTypeSingleton.getInstance(c);
            holder.tv_match_info_title.setTypeface(fontTypeSingleton.getMedium());
            holder.tv_match_date.setTypeface(fontTypeSingleton.getMedium());
            holder.tv_stage_value.setTypeface(fontTypeSingleton.getMedium());
            holder.txt_teamA.setTypeface(fontTypeSingleton.getMedium());
            holder.txt_teamB.setTypeface(fontTypeSingleton.getMedium());
            holder.tv_points_dstrbn_txt.setTypeface(fontTypeSingleton.getMedium());
            holder.tv_statistics_txt.setTypeface(fontTypeSingleton.getMedium());
            holder.tv_value_txt.setTypeface(fontTypeSingleton.getMedium());
            holder.tv_points_txt.setTypeface(fontTypeSingleton.getMedium());
            holder.txt_scoresA.setTypeface(fontTypeSingleton.getMedium());
            holder.txt_scoresB.setTypeface(fontTypeSingleton.getMedium());
            holder.txt_group_no.setTypeface(fontTypeSingleton.getMedium());

            // These four headings do not change per row, so they are set once per inflated view
            // from the translation map.
            holder.tv_points_dstrbn_txt.setText(transMap.get("pointsdistribution"));
            holder.tv_statistics_txt.setText(transMap.get("statistics"));
            holder.tv_value_txt.setText(transMap.get("value"));
            holder.tv_points_txt.setText(transMap.get("points"));

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        // Rows are filled only when the fixture exists and its status equals "2". Otherwise a
        // recycled view keeps its previous row's content, and a new one keeps the layout defaults.
        // fixtures and MatchStatus must be non-null, or this throws.
        if(matchPointslist.get(position) != null && matchPointslist.get(position).fixtures.MatchStatus.equalsIgnoreCase("2")) {

            PlayerFixturesInfo.PlayerFixtures homeTeamplayerFixtures = matchPointslist.get(position).fixtures;

            // Sets the stage label from the round code; unknown codes leave the previous text in
            // place.
            setUpComingFixturesTitle(homeTeamplayerFixtures.Round,holder.tv_stage_value);

            // Group is compared as text, so the literal string "null" is treated like an empty
            // value and hides the panel.
            if (homeTeamplayerFixtures.Group.equalsIgnoreCase("") || homeTeamplayerFixtures.Group.equalsIgnoreCase("null")) {
                holder.rel_group.setVisibility(View.GONE);
            } else {

                holder.rel_group.setVisibility(View.VISIBLE);
                // The number is the second word: "Group A" splits into ["Group", "A"] and shows
                // "A". A single word with no space hides the panel instead.
                if (homeTeamplayerFixtures.Group.trim().contains(" ")) {
                    holder.txt_group_no.setText(homeTeamplayerFixtures.Group.split(" ")[1]);
                }
                else
                {
                    holder.rel_group.setVisibility(View.GONE);
                }
            }
            // Flag URLs are built as base URL + "/images/flags/" + team id + ".png". Picasso loads
            // them asynchronously and shows default_flag until each image arrives.
            String baseUrl = GlobalApplication.getInstance().getBaseurl();

            // With a null id the ImageView is not touched, so a recycled row keeps the flag from
            // its earlier position.
            if (homeTeamplayerFixtures.HomeTeamId != null) {
                String imgteamAUrl = baseUrl + "/images/flags/" + homeTeamplayerFixtures.HomeTeamId + ".png";
                Picasso.with(c).load(imgteamAUrl).placeholder(R.drawable.default_flag).into(holder.img_teamA);

            }
            // An empty code shows "TBC"; a null code throws, because equalsIgnoreCase is called on
            // it.
            holder.txt_teamA.setText(homeTeamplayerFixtures.HomeTeamCode.equalsIgnoreCase("") ? "TBC" : homeTeamplayerFixtures.HomeTeamCode);
            if (homeTeamplayerFixtures.AwayTeamId != null) {
                String imgteamBUrl = baseUrl + "/images/flags/" + homeTeamplayerFixtures.AwayTeamId + ".png";
                Picasso.with(c).load(imgteamBUrl).placeholder(R.drawable.default_flag).into(holder.img_teamB);

            }
            holder.txt_teamB.setText(homeTeamplayerFixtures.AwayTeamCode.equalsIgnoreCase("") ? "TBC" : homeTeamplayerFixtures.AwayTeamCode);

            // result starts empty, so any parse failure leaves the date label blank rather than
            // showing stale text.
            String result = "";
            DateFormat originalFormat = null;
            DateFormat targetFormat;
            Date date = null;
            try {
                // Reformats month/day/year with 12-hour time into day, abbreviated month name and
                // year, for example 07/04/... becomes "04 Jul ...". Both formats use the device's
                // default locale.
                originalFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss");
                targetFormat = new SimpleDateFormat("dd MMM yyyy");
                date = originalFormat.parse(homeTeamplayerFixtures.DateTime);
                result = targetFormat.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tv_match_date.setText(result);

            // A recycled row still holds the breakdown children from its earlier position.
            // Clearing them first keeps the children from piling up, and keeps child index f
            // aligned with list entry f in the fill loop below.
            if (holder.lin_player_md_list.getChildCount() != 0){

                holder.lin_player_md_list.removeAllViews();
            }

            // For status "0", the pre-match panel with the kick-off time is shown and the score
            // and breakdown panels are hidden.
            if (matchPointslist.get(position).fixtures.MatchStatus.equalsIgnoreCase("0")) {//match pre match



                holder.lly_scoreCard_prematch.setVisibility(View.VISIBLE);
                holder.lly_scoreCard.setVisibility(View.GONE);
                holder.lin_recent_performance_layout.setVisibility(View.GONE);
                holder.txt_match_time.setText(homeTeamplayerFixtures.MatchTime);
            }
            else if (matchPointslist.get(position).fixtures.MatchStatus.equalsIgnoreCase("2") || matchPointslist.get(position).fixtures.MatchStatus.equalsIgnoreCase("1")) {//live and full time matches

                // The breakdown panel is made visible before it is filled, so a recycled row that
                // was hidden shows again.
                holder.lin_recent_performance_layout.setVisibility(View.VISIBLE);


                String matchId = matchPointslist.get(position).fixtures.MatchId;


                holder.lly_scoreCard_prematch.setVisibility(View.GONE);
                holder.lly_scoreCard.setVisibility(View.VISIBLE);
                holder.txt_scoresA.setText(matchPointslist.get(position).fixtures.HomeTeamScore);
                holder.txt_scoresB.setText(matchPointslist.get(position).fixtures.AwayTeamScore);

                // Pass one: inflates one player_stats_single_layout child per
                // PointsDistributionInfo for this MatchId and appends it. A fresh LayoutInflater
                // and font lookup are made on every iteration.
                for (int f = 0; f < matchPointsMap.get(matchId).size(); f++) {

                    LayoutInflater inflater = LayoutInflater.from(c);

                    LinearLayout subChild = (LinearLayout) inflater.inflate(R.layout.player_stats_single_layout, null);

                    tv_player_stats_title = (TextView) subChild.findViewById(R.id.tv_player_stats_title);
                    tv_playerstats_value = (TextView) subChild.findViewById(R.id.tv_playerstats_value);
                    tv_playerstats_points_value = (TextView) subChild.findViewById(R.id.tv_playerstats_points_value);

                    FontTypeSingleton fontTypeSingleton = FontTypeSingleton.getInstance(c);
                    tv_player_stats_title.setTypeface(fontTypeSingleton.getMedium());
                    tv_playerstats_value.setTypeface(fontTypeSingleton.getMedium());
                    tv_playerstats_points_value.setTypeface(fontTypeSingleton.getMedium());

                    holder.lin_player_md_list.addView(subChild);

                }

                // Pass two fills child f from entry f. This relies on the container having been
                // emptied above and then given exactly one child per entry; with three entries,
                // children 0 to 2 get titles, values and points from entries 0 to 2.
                for (int f = 0; f < matchPointsMap.get(matchId).size(); f++) {

                    LinearLayout subChild = (LinearLayout)holder.lin_player_md_list.getChildAt(f);

                    TextView tv_player_stats_title = (TextView) subChild.findViewById(R.id.tv_player_stats_title);
                    TextView tv_playerstats_value = (TextView) subChild.findViewById(R.id.tv_playerstats_value);
                    TextView tv_playerstats_points_value = (TextView) subChild.findViewById(R.id.tv_playerstats_points_value);

                    PointsDistributionInfo playerPointsInfo = matchPointsMap.get(matchId).get(f);

                    tv_player_stats_title.setText(playerPointsInfo.statsTitle);
                    tv_playerstats_value.setText(playerPointsInfo.value);
                    tv_playerstats_points_value.setText(playerPointsInfo.points);

                }
            }

        }
        return convertView;
    }



    /**
     * Maps a round code to its translated stage label, ignoring case: GF gives groupstage, RD
     * gives round16, QF quarter, SF semi and FN final. Any other code leaves the TextView
     * unchanged, and a null code throws.
     */
    public void setUpComingFixturesTitle(String gameday, TextView txt_group_matchday) {
        if (gameday.equalsIgnoreCase("GF")) {
            txt_group_matchday.setText(transMap.get("groupstage"));
        }
        else if (gameday.equalsIgnoreCase("RD")) {
            txt_group_matchday.setText(transMap.get("round16"));
        }
        else if (gameday.equalsIgnoreCase("QF")) {
            txt_group_matchday.setText(transMap.get("quarter"));
        }
        else if (gameday.equalsIgnoreCase("SF")) {
            txt_group_matchday.setText(transMap.get("semi"));
        }
        else  if (gameday.equalsIgnoreCase("FN")) {
            txt_group_matchday.setText(transMap.get("final"));
        }
    }

    /**
     * Caches every view a fixture row binds, so recycled rows skip findViewById; txt_group is
     * declared but never assigned.
     */
    public class ViewHolder{
        TextView tv_match_info_title,txt_group;
        TextView tv_match_date,tv_stage_value,txt_teamA,txt_teamB,txt_scoresA,txt_scoresB,txt_group_no,txt_match_time;
        ImageView img_teamA,img_teamB;
        LinearLayout lly_scoreCard,lly_scoreCard_prematch,lin_player_md_list,lin_recent_performance_layout;
        TextView tv_points_dstrbn_txt,tv_statistics_txt,tv_value_txt,tv_points_txt;
        RelativeLayout rel_group;



    }
}
