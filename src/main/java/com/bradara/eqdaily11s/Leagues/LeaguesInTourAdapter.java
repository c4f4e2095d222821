/*
 * Builds the rows of a league list in which each entry is either a league card or a sponsor banner
 * row, with the layout chosen from the entry's isType string. League cards show the name, a member
 * count worded by the private or public mode set through setLeague, up to four member rows, and a
 * leaderboard link that opens one of two leaderboard screens and finishes the hosting activity.
 * Banner rows load adverts and show a no-leagues message when the banner is the only entry. Header
 * labels and messages come from the translation map fetched once in the constructor.
 */
package com.bradara.eqdaily11s.Leagues;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.TranslationsParser;

import java.util.ArrayList;
import java.util.HashMap;

public class LeaguesInTourAdapter extends BaseAdapter {
    LayoutInflater inflater;
    ArrayList<MyLeageueDataInfo> myLeageueDataInfoArrayList;
    Context context;
    /**
     * Hosting activity, finished right after any leaderboard screen is started from a row.
     */
    LeagueHomeInTourActivity activity;
    /**
     * Mode set by setLeague and compared case-insensitively with private and public; any other
     * value, including the initial empty string, leaves the member count text untouched.
     */
    String leagueWhich = "";
    /**
     * Translations keyed by short ids such as rank, members or noLeagueUser; a missing key gives
     * null text.
     */
    HashMap<String, String> transMap;
    /**
     * View type ids; getViewTypeCount returns TYPE_MAX_COUNT so the list view keeps one recycle
     * pool per type and a banner row is never handed back as a league card.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SPONSERS = 1;
    private static final int TYPE_MAX_COUNT = 2;

    public LeaguesInTourAdapter(Context context, LeagueHomeInTourActivity tempActivity, ArrayList<MyLeageueDataInfo> tempMyLeageueDataInfos) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.myLeageueDataInfoArrayList = tempMyLeageueDataInfos;
        activity = tempActivity;

        /**
         * get the Translation data from Translation Singleton.
         */
        transMap = TranslationsParser.getSingelton(context).getTranslations();
    }

    @Override
    public int getCount() {
        return myLeageueDataInfoArrayList.size();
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
    public int getItemViewType(int position) {
        // Maps isType to a layout: data gives a league card, banner gives a sponsor row, and any
        // other value falls back to a league card. isType must be non-null for the comparison to
        // run.
        return myLeageueDataInfoArrayList.get(position).isType.equalsIgnoreCase("data") ? TYPE_ITEM : myLeageueDataInfoArrayList.get(position).isType.equalsIgnoreCase("banner") ? TYPE_SPONSERS : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Any exception while building or binding the row is printed and swallowed, and whatever
        // convertView holds at that point is returned.
        try {
            int type = getItemViewType(position);

            final ViewHolder holder;
            // Only new rows inflate a layout and look up views; the holder goes into the tag so
            // recycled rows of the same type skip this step.
            if (convertView == null) {

                holder = new ViewHolder();
                switch (type) {
                    case TYPE_ITEM:
                        convertView = inflater.inflate(R.layout.myleague_listitem, null);
                        holder.txt_LeagueName = (TextView) convertView.findViewById(R.id.txt_LeagueName);
                        holder.txt_membersNo = (TextView) convertView.findViewById(R.id.txt_membersNo);
                        holder.txt_chatMessageNo = (TextView) convertView.findViewById(R.id.txt_chatMessageNo);
                        holder.txt_Rank_tab = (TextView) convertView.findViewById(R.id.txt_Rank_tab);
                        holder.txt_Name_tab = (TextView) convertView.findViewById(R.id.txt_Name_tab);
                        holder.txt_MDx_tab = (TextView) convertView.findViewById(R.id.txt_MDx_tab);
                        holder.txt_overall_tab = (TextView) convertView.findViewById(R.id.txt_overall_tab);
                        holder.txt_viewLeaderboard = (TextView) convertView.findViewById(R.id.txt_viewLeaderboard);
                        holder.txt_LeagueName.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
                        holder.txt_membersNo.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
                        holder.txt_chatMessageNo.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
                        holder.txt_Rank_tab.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
                        holder.txt_Name_tab.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
                        holder.txt_MDx_tab.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
                        holder.txt_overall_tab.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
                        holder.txt_viewLeaderboard.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());

                        // Column headers do not depend on the entry, so they are set once when the
                        // row is created rather than on every bind.
                        holder.txt_Rank_tab.setText(transMap.get("rank"));
                        holder.txt_Name_tab.setText(transMap.get("name"));
                        holder.txt_MDx_tab.setText(transMap.get("md"));
                        holder.txt_overall_tab.setText(transMap.get("overall"));
                        holder.txt_viewLeaderboard.setText(transMap.get("viewleaderboard"));
                        holder.custom_llyFirst = (CustomMyLeaguePoints) convertView.findViewById(R.id.custom_llyFirst);
                        holder.custom_llySecond = (CustomMyLeaguePoints) convertView.findViewById(R.id.custom_llySecond);
                        holder.custom_llyThird = (CustomMyLeaguePoints) convertView.findViewById(R.id.custom_llyThird);
                        holder.custom_llyFourth = (CustomMyLeaguePoints) convertView.findViewById(R.id.custom_llyFourth);

                        holder.rly_viewLeaderboards = (RelativeLayout) convertView.findViewById(R.id.rly_viewLeaderboards);
                        convertView.setTag(holder);
                        break;

                    case TYPE_SPONSERS:

                        convertView = inflater.inflate(R.layout.sponsers_listitem, null);
                        holder.lly_banner = (LinearLayout) convertView.findViewById(R.id.lly_banner);
                        holder.lin_data_not_available = (LinearLayout) convertView.findViewById(R.id.lin_data_not_available);
                        holder.tv_no_data_available = (TextView) convertView.findViewById(R.id.tv_no_data_available);
                        convertView.setTag(holder);
                        break;

                }


            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final MyLeageueDataInfo data = myLeageueDataInfoArrayList.get(position);


            if (type == TYPE_ITEM) {
                holder.txt_LeagueName.setText(data.getLeagueName());

                // Private mode uses the league's own Notation and TotalMembers: a TotalMembers
                // above 1 picks the plural word, so 3 gives (Notation members) and 1 gives
                // (Notation member). TotalMembers must parse as an integer, otherwise the catch
                // below ends binding for this row.
                if (leagueWhich.equalsIgnoreCase("private")) {

                    if (data != null) {
                        if (data.getNotation() != null && Integer.parseInt(data.getTotalMembers()) > 1) {
                            holder.txt_membersNo.setText("(" + data.getNotation() + " " + (String) transMap.get("members") + ")");
                        } else {
                            holder.txt_membersNo.setText("(" + data.getNotation() + " " + (String) transMap.get("member") + ")");
                        }
                    }
                } else if (leagueWhich.equalsIgnoreCase("public")) {
                    // Public mode takes the count from the first member entry instead, and leaves
                    // the text as it was when the member list is empty.
                    if (data.membersInfoArrayList != null && data.membersInfoArrayList.size() > 0) {
                        if (data.membersInfoArrayList.get(0).TotalMembers != null && Integer.parseInt(data.membersInfoArrayList.get(0).TotalMembers) > 1) {
                            holder.txt_membersNo.setText("(" + data.membersInfoArrayList.get(0).NotationmemberInfo + " " + (String) transMap.get("members") + ")");
                        } else {
                            holder.txt_membersNo.setText("(" + data.membersInfoArrayList.get(0).NotationmemberInfo + " " + (String) transMap.get("member") + ")");
                        }


                    }
                }


                // The four member slots fill in order; a league with two members shows the first
                // two and hides the third and fourth with GONE, so a recycled row never shows
                // members from its previous entry.
                if (data.membersInfoArrayList.size() >= 1) {
                    holder.custom_llyFirst.setData((MyLeageueDataInfo.MembersInfo) data.getMembersInfoArrayList().get(0), context);
                    holder.custom_llyFirst.setVisibility(View.VISIBLE);
                } else {
                    holder.custom_llyFirst.setVisibility(View.GONE);

                }

                if (data.membersInfoArrayList.size() >= 2) {
                    holder.custom_llySecond.setData((MyLeageueDataInfo.MembersInfo) data.membersInfoArrayList.get(1), context);
                    holder.custom_llySecond.setVisibility(View.VISIBLE);
                } else {
                    holder.custom_llySecond.setVisibility(View.GONE);
                }

                if (data.membersInfoArrayList.size() >= 3) {
                    holder.custom_llyThird.setData((MyLeageueDataInfo.MembersInfo) data.membersInfoArrayList.get(2), context);
                    holder.custom_llyThird.setVisibility(View.VISIBLE);
                } else {
                    holder.custom_llyThird.setVisibility(View.GONE);
                }

                if (data.membersInfoArrayList.size() >= 4) {
                    holder.custom_llyFourth.setData((MyLeageueDataInfo.MembersInfo) data.membersInfoArrayList.get(3), context);
                    holder.custom_llyFourth.setVisibility(View.VISIBLE);
                } else {
                    holder.custom_llyFourth.setVisibility(View.GONE);
                }

                // INVISIBLE keeps the MD header's space, so the other column headers stay in
                // place.
                holder.txt_MDx_tab.setVisibility(View.INVISIBLE);
                // A new listener is set on each bind so the click acts on this position's data
                // rather than the entry the recycled row showed before.
                holder.rly_viewLeaderboards.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The ids global and country open the public leaderboard, global with an
                        // empty country id and country with the saved dailyCountryId preference;
                        // any other id opens the league leaderboard with its code, ShareLoad,
                        // member count and admin flag. Each branch finishes the hosting activity
                        // after starting the next screen.
                        if (data.getLeagueId().equalsIgnoreCase("global")) {
                            Intent intenet = new Intent(context, PublicLeaderBoardActivity.class);
                            intenet.putExtra("countryID", "");
                            intenet.putExtra("isGlobal", true);
                            intenet.putExtra("leagueName", data.getLeagueName());
                            intenet.putExtra("leagueType", "global");
                            context.startActivity(intenet);
                            activity.finish();
                        } else if (data.getLeagueId().equalsIgnoreCase("country")) {
                            String countryID = GlobalApplication.getInstance().getAppPreferences().getString("dailyCountryId", "");

                            Intent intenet = new Intent(context, PublicLeaderBoardActivity.class);
                            intenet.putExtra("countryID", countryID);
                            intenet.putExtra("isGlobal", false);
                            intenet.putExtra("leagueName", data.getLeagueName());
                            intenet.putExtra("leagueType", "country");
                            context.startActivity(intenet);
                            activity.finish();
                        } else {
                            Intent intent = new Intent(context, ViewLeaderBoardsActivity.class);
                            intent.putExtra("leagueID", data.getLeagueId());
                            intent.putExtra("LeagueName", data.getLeagueName());
                            intent.putExtra("LeagueCode", data.getLeagueCode());
                            intent.putExtra("ShareLoad", data.getShareLoad());
                            intent.putExtra("memberCount", data.getTotalMembers());
                            intent.putExtra("IsUserAdmin", data.isUserAdmin());
                            context.startActivity(intent);
                            activity.finish();
                        }
                    }
                });
            } else if (type == TYPE_SPONSERS) {
                // When the banner is the only entry in the list there are no league cards, so the
                // no-data message is shown beneath the adverts.
                Utils.setUpAdds(holder.lly_banner, context);
                if (myLeageueDataInfoArrayList != null && myLeageueDataInfoArrayList.size() == 1) {
                    holder.lin_data_not_available.setVisibility(View.VISIBLE);
                } else {
                    holder.lin_data_not_available.setVisibility(View.GONE);
                }
                holder.tv_no_data_available.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
                if (transMap.get("noLeagueUser") != null) {
                    // The translated message marks line breaks with {{BR}}, swapped for <br> so
                    // Html.fromHtml renders them; when the key is missing the previous text stays.
                    holder.tv_no_data_available.setText(Html.fromHtml(transMap.get("noLeagueUser").replace("{{BR}}", "<br>")));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }


    /**
     * Holds views for both layouts; only the fields of the row's own type are filled and the rest
     * stay null.
     */
    public class ViewHolder {
        LinearLayout lly_myLeague_playerInfo, lly_banner,lin_data_not_available;
        CustomMyLeaguePoints custom_llyFirst, custom_llySecond, custom_llyThird, custom_llyFourth;
        TextView txt_LeagueName, txt_membersNo, txt_chatMessageNo, txt_Rank_tab, txt_Name_tab, txt_MDx_tab, txt_overall_tab, txt_viewLeaderboard,tv_no_data_available;
        RelativeLayout rly_viewLeaderboards;
    }

    /**
     * Rows already on screen keep their member count text until they are bound again.
     */
    public void setLeague(String leaguePrivateOrPublic) {
        leagueWhich = leaguePrivateOrPublic;
    }


}
