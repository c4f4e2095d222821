/*
 * Builds the rows of the daily player list and the detail popup that opens from a row, and applies
 * add and remove taps to a shared squad list. The adapter keeps its rows in mData, and
 * getItemViewType picks one of four row layouts from each row's isbanner and isSeeAll strings. A
 * tap on a row's add or remove control, or on the popup's buttons, goes through
 * manipulateAddnRemovePlayer. That method edits g11SelectedPlayerArrayList on the
 * DailyPlayerListDataAccessPlayerInfo singleton and then asks the activity to refresh its jerseys.
 * Opening the popup starts PlayerDetailAsync, which loads the player's details off the main thread
 * and then fills the popup's fixture lists through setPLayerPopupFixtures. That step reads list
 * views that createPlayerPopup stored in fields, so it must run after the popup has been built.
 */
package com.bradara.eqdaily11s.DailyPlayerListing;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.bradara.eqdaily11s.PickSquad.DataAccessPlayerInfo;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.TeamInfo;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.confirmsquad.CountryResidenceParser;
import com.bradara.eqdaily11s.dailymanageTeam.PlayerUpcomingFixturesAdapter;
import com.bradara.eqdaily11s.teamselection.PlayerDetailDataAccess;
import com.bradara.eqdaily11s.teamselection.PlayerDetailInfo;
import com.bradara.eqdaily11s.teamselection.PlayerFixturesInfo;
import com.bradara.eqdaily11s.teamselection.PlayerRecentFixturesAdapter;
import com.bradara.eqdaily11s.teamselection.PointsDistributionInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

/**
 * List adapter for one tab of the daily player listing. Each row is a PlayerInfo, and flag strings
 * inside that object decide whether the row draws as a player, a sponsor banner, a see-all link or
 * a column header.
 */
public class PlayerListingCustomAdapter extends BaseAdapter {

    /**
     * Rows in display order. The position the list view passes to every method is an index into
     * this list.
     */
    private ArrayList<PlayerInfo> mData = new ArrayList<PlayerInfo>();

    /**
     * Rows grouped by skill code ("1" to "4"), rebuilt from mData each time getCount runs, so it
     * matches the current rows without extra calls.
     */
    HashMap<String, ArrayList<PlayerInfo>> tempHashMap = new HashMap<String, ArrayList<PlayerInfo>>();
    /**
     * App-wide preferences, read once when the adapter is created to get the per-team player
     * limit.
     */
    SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
    private LayoutInflater mInflater;
    private HashMap<String, String> transMap;
    private String sortType;
    private String skillType;
    /**
     * Indexes in mData of the rows added through addSeparatorItem, kept in ascending order by the
     * TreeSet.
     */
    private TreeSet mSeparatorsSet = new TreeSet();
    /**
     * View type codes returned by getItemViewType. They must stay in 0..TYPE_MAX_COUNT-1 because
     * getViewTypeCount reports TYPE_MAX_COUNT (4) to the list view.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SPONSERS = 1;
    private static final int TYPE_SEEALL = 2;
    private static final int TYPE_HEADER = 3;
    private static final int TYPE_MAX_COUNT = TYPE_HEADER + 1;
    /**
     * True while a player popup is open. The row click handler checks it so a second tap cannot
     * open another dialog, and every exit path from the popup resets it, including the dismiss
     * listener.
     */
    boolean isPopupClickAvailable = false;

    /**
     * Views inside the open popup. createPlayerPopup assigns them and setPLayerPopupFixtures reads
     * them, so they always refer to the most recently built dialog.
     */
    LinearLayout lin_recent_empty_view, empty_view;
    ListView lv_nonLoggedList;
    ListView lv_recent_list;
    Context context;
    /**
     * Activity that owns the list. The adapter calls it to refresh jerseys after a squad change
     * and to switch tabs from a see-all row.
     */
    DailyPlayerListingActivity addPlayerActivity;
    /**
     * True on the combined tab, where the in-list banner at position 4 is suppressed.
     */
    boolean isAllTab = false;
    /**
     * Per-team player limit parsed from preferences, falling back to 3.
     */
    int maxPlayerPerTeam;

    /**
     * Captures the inflater, the translations map and the tab settings that getView relies on.
     * sortType and skillType are compared as strings later and must not be null when rows are
     * drawn; setSortTypeValue is the only method that checks sortType for null.
     */
    public PlayerListingCustomAdapter(Context tempContext, DailyPlayerListingActivity instAddPlayerActivity, String tempSortType, String tempSkillType, boolean tempisAllTab) {
        mInflater = (LayoutInflater) tempContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = tempContext;
        addPlayerActivity = instAddPlayerActivity;
        sortType = tempSortType;
        skillType = tempSkillType;
        isAllTab = tempisAllTab;
        transMap = TranslationsParser.getSingelton(context).getTranslations();
        String tempMaxPer = "3";
        // An unset preference reads as "" and falls back to "3". Any other stored text is used as
        // it is, so a stored "4" gives 4, while a non-numeric value makes Integer.parseInt below
        // throw and the adapter cannot be created.
        if (pref.getString(GlobalApplication.getInstance().MAX_PLAYERS_TEAM, "").equalsIgnoreCase("")) {
            tempMaxPer = "3";
        } else {
            tempMaxPer = pref.getString(GlobalApplication.getInstance().MAX_PLAYERS_TEAM, "");
        }
        maxPlayerPerTeam = Integer.parseInt(tempMaxPer);

    }

    /**
     * Appends one row and notifies the list at once. Adding many rows this way triggers one
     * refresh per row.
     */
    public void addItem(final PlayerInfo item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    /**
     * Empties the rows without calling notifyDataSetChanged. The caller has to add rows or notify
     * before the list view next asks for a position, or it may index past the end.
     */
    public void clearArray() {
        mData.clear();
    }

    /**
     * Appends a row and records its index as a separator. With 5 rows already present, the new row
     * lands at index 5 and 5 is stored in mSeparatorsSet.
     */
    public void addSeparatorItem(final PlayerInfo item) {
        mData.add(item);
        // save separator position
        mSeparatorsSet.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks flags in a fixed order: isbanner "true" gives the sponsor type, then isSeeAll
        // "true" gives see-all, then isbanner "header" gives header, and anything else is a player
        // row. For example, a row with isbanner "header" and isSeeAll "true" is drawn as see-all.
        // Both fields must be non-null, or equalsIgnoreCase throws.
        return mData.get(position).isbanner.equalsIgnoreCase("true") ? TYPE_SPONSERS : (mData.get(position).isSeeAll.equalsIgnoreCase("true") ? TYPE_SEEALL :
                (mData.get(position).isbanner.equalsIgnoreCase("header") ? TYPE_HEADER : TYPE_ITEM));
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getCount() {
        // Regroups the rows by skill every time the list view asks for the count. The returned
        // size is unaffected by the grouping.
        tempHashMap = getAllTabHeaderValue();
        return mData.size();
    }

    @Override
    public PlayerInfo getItem(int position) {
        // Returns the live PlayerInfo from mData, not a copy, so a caller that changes it changes
        // what the row shows.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids shift whenever rows are inserted or cleared.
        return position;
    }

    /**
     * Caches the child views of one inflated row. Only the fields for the row's own layout are
     * filled, and the rest stay null. type records which layout the holder belongs to.
     */
    public static class ViewHolder {
        /**
         * 9999 matches none of the view type codes, so a holder that was never given a type never
         * passes the reuse check in getView.
         */
        public int type = 9999;
        public LinearLayout lly_banner_lv;
        public LinearLayout lly_add_player;
        public ImageView img_teamImage, img_country;
        public TextView txt_PlayerName;
        public TextView txt_sortValue;
        public TextView txt_vs;
        public TextView txt_vs_Team1;
        public TextView txt_plus_minus;
        public TextView txt_teamName;
        public ImageView imgInjured;
        public RelativeLayout rlyAddRemovePlayer;
        public TextView txt_playerPrice;
        public LinearLayout lly_banner;
        public RelativeLayout rly_seeall;
        public TextView txt_allHeader, txt_allPriceLabel, txt_allPoints;
        public LinearLayout lly_PlayerPopUp;
    }

    /**
     * Binds one row in two steps. First it inflates a layout, or reuses the recycled one when its
     * holder type matches this row's type. Then it fills the views for that type. Click listeners
     * are attached again on every bind, so a recycled row always acts on its current position and
     * never on the row it showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // The type is computed once and reused both to choose the layout and to choose which
        // binding block runs below.
        final int type = getItemViewType(position);
        if (convertView == null) {
            holder = new ViewHolder();
            System.out.println("getView " + position + " " + convertView + " type = " + type);
            holder.type = type;
            switch (type) {
                case TYPE_ITEM:
                    convertView = mInflater.inflate(R.layout.daily_add_player_type_list_item, null);
                    holder.lly_add_player = (LinearLayout) convertView.findViewById(R.id.lly_add_player);
                    // The popup trigger and the add-player background are the same view
                    // (R.id.lly_add_player). One tap target opens the popup, and its background
                    // colour shows whether the player is selected.
                    holder.lly_PlayerPopUp = (LinearLayout) convertView.findViewById(R.id.lly_add_player);
                    holder.lly_banner_lv = (LinearLayout) convertView.findViewById(R.id.lly_banner_lv);
                    holder.img_teamImage = (ImageView) convertView.findViewById(R.id.img_teamImage);
                    holder.img_country = (ImageView) convertView.findViewById(R.id.img_country);
                    holder.txt_PlayerName = (TextView) convertView.findViewById(R.id.txt_PlayerName);
                    holder.txt_teamName = (TextView) convertView.findViewById(R.id.teamName);
                    holder.txt_sortValue = (TextView) convertView.findViewById(R.id.txt_sortValue);
                    holder.txt_vs = (TextView) convertView.findViewById(R.id.txt_vs);
                    holder.txt_vs_Team1 = (TextView) convertView.findViewById(R.id.txt_vs_Team1);
                    holder.imgInjured = (ImageView) convertView.findViewById(R.id.img_injured);
                    holder.txt_playerPrice = (TextView) convertView.findViewById(R.id.txt_playerPrice);
                    holder.rlyAddRemovePlayer = (RelativeLayout) convertView.findViewById(R.id.txt_Add_N_Remove_Player);
                    holder.txt_plus_minus = (TextView) convertView.findViewById(R.id.txt_plus_minus);
                    holder.txt_PlayerName.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
                    holder.txt_teamName.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
                    holder.txt_vs.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
                    holder.txt_vs_Team1.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
                    holder.txt_playerPrice.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
                    holder.txt_sortValue.setTypeface(FontTypeSingleton.getInstance(context).getBoldTypeface());
                    // Storing the holder as the tag lets a recycled view skip the findViewById
                    // lookups on later binds.
                    convertView.setTag(holder);
                    break;
                case TYPE_SPONSERS:
                    convertView = mInflater.inflate(R.layout.sponsers_listitem, null);
                    holder.txt_PlayerName = (TextView) convertView.findViewById(R.id.txt_spinnerplayerType);
                    holder.lly_banner = (LinearLayout) convertView.findViewById(R.id.lly_banner);
                    convertView.setTag(holder);
                    break;
                case TYPE_SEEALL:
                    convertView = mInflater.inflate(R.layout.see_all_listitem, null);
                    holder.txt_PlayerName = (TextView) convertView.findViewById(R.id.txt_seeALL);
                    holder.txt_PlayerName.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
                    holder.rly_seeall = (RelativeLayout) convertView.findViewById(R.id.rly_seeall);
                    convertView.setTag(holder);
                    break;
                case TYPE_HEADER:
                    convertView = mInflater.inflate(R.layout.all_tab_header, null);
                    holder.txt_allHeader = (TextView) convertView.findViewById(R.id.txt_allHeader);
                    holder.txt_allPriceLabel = (TextView) convertView.findViewById(R.id.txt_allPriceLabel);
                    holder.txt_allPoints = (TextView) convertView.findViewById(R.id.txt_allPoints);
                    holder.txt_allHeader.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
                    holder.txt_allPriceLabel.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());

                    convertView.setTag(holder);
                    break;
                default:
                    break;
            }
        } else {
            // A recycled view always carries a ViewHolder tag, because each inflation branch above
            // sets one.
            holder = (ViewHolder) convertView.getTag();

            // If the recycled view was built for another row type, its holder lacks the needed
            // fields, so a fresh layout of the right type is inflated instead. This keeps the view
            // fields used below from being null.
            if (holder.type != type) {
                holder = new ViewHolder();
                holder.type = type;
                switch (type) {
                    case TYPE_ITEM:
                        convertView = mInflater.inflate(R.layout.daily_add_player_type_list_item, null);
                        holder.lly_add_player = (LinearLayout) convertView.findViewById(R.id.lly_add_player);
                        holder.lly_PlayerPopUp = (LinearLayout) convertView.findViewById(R.id.lly_add_player);
                        holder.lly_banner_lv = (LinearLayout) convertView.findViewById(R.id.lly_banner_lv);
                        holder.img_teamImage = (ImageView) convertView.findViewById(R.id.img_teamImage);
                        holder.img_country = (ImageView) convertView.findViewById(R.id.img_country);
                        holder.txt_PlayerName = (TextView) convertView.findViewById(R.id.txt_PlayerName);
                        holder.txt_teamName = (TextView) convertView.findViewById(R.id.teamName);
                        holder.txt_sortValue = (TextView) convertView.findViewById(R.id.txt_sortValue);
                        holder.txt_vs = (TextView) convertView.findViewById(R.id.txt_vs);
                        holder.txt_vs_Team1 = (TextView) convertView.findViewById(R.id.txt_vs_Team1);
                        holder.imgInjured = (ImageView) convertView.findViewById(R.id.img_injured);
                        holder.txt_playerPrice = (TextView) convertView.findViewById(R.id.txt_playerPrice);
                        holder.rlyAddRemovePlayer = (RelativeLayout) convertView.findViewById(R.id.txt_Add_N_Remove_Player);
                        holder.txt_plus_minus = (TextView) convertView.findViewById(R.id.txt_plus_minus);
                        holder.txt_PlayerName.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
                        holder.txt_teamName.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
                        holder.txt_vs.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
                        holder.txt_vs_Team1.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
                        holder.txt_playerPrice.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
                        holder.txt_sortValue.setTypeface(FontTypeSingleton.getInstance(context).getBoldTypeface());
                        convertView.setTag(holder);
                        break;
                    case TYPE_SPONSERS:
                        convertView = mInflater.inflate(R.layout.sponsers_listitem, null);
                        holder.txt_PlayerName = (TextView) convertView.findViewById(R.id.txt_spinnerplayerType);
                        holder.lly_banner = (LinearLayout) convertView.findViewById(R.id.lly_banner);
                        convertView.setTag(holder);
                        break;
                    case TYPE_SEEALL:
                        convertView = mInflater.inflate(R.layout.see_all_listitem, null);
                        holder.txt_PlayerName = (TextView) convertView.findViewById(R.id.txt_seeALL);
                        holder.txt_PlayerName.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
                        holder.rly_seeall = (RelativeLayout) convertView.findViewById(R.id.rly_seeall);
                        convertView.setTag(holder);
                        break;
                    case TYPE_HEADER:
                        convertView = mInflater.inflate(R.layout.all_tab_header, null);
                        holder.txt_allHeader = (TextView) convertView.findViewById(R.id.txt_allHeader);
                        holder.txt_allPriceLabel = (TextView) convertView.findViewById(R.id.txt_allPriceLabel);
                        holder.txt_allPoints = (TextView) convertView.findViewById(R.id.txt_allPoints);
                        holder.txt_allHeader.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
                        holder.txt_allPriceLabel.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());

                        convertView.setTag(holder);
                        break;
                    default:
                        break;
                }
            }

        }
        // Player rows show surname, country code, photo, flag, status icon, points, position
        // label, next fixture and selected state.
        if (type == TYPE_ITEM) {
            holder.txt_PlayerName.setText(mData.get(position).Surname);

            holder.txt_teamName.setText(mData.get(position).CountryCode);


            String bannerBaseURl = GlobalApplication.getInstance().getBaseurl();
            String baseUrl = GlobalApplication.getInstance().getPlayerImageUrl();
            // The photo URL is the player image base, a slash, the player id and the .jpg
            // extension. It is resized to 80 by 80 pixels, with the default circle shown while it
            // loads.
            String fullURl = baseUrl + "/" + mData.get(position).getId() + ".jpg ";
            Picasso.with(context).load(fullURl)
                    .placeholder(R.drawable.default_circle_player)
                    .resize(80, 80).into(holder.img_teamImage);
            // The flag URL joins the app base URL, /images/flags/ and the team id with .png.
            // Unlike the photo, it also shows the default flag when the load fails.
            String flagUrl = bannerBaseURl + "/images/flags/" + mData.get(position).getTeamId() + ".png ";

            Picasso.with(context).load(flagUrl).placeholder(R.drawable.default_flag).error(R.drawable.default_flag).into(holder.img_country);

            // The position label is shown only when skillType is "0". Elsewhere it is made
            // INVISIBLE, not GONE, so the row layout keeps the same width.
            if (skillType.equalsIgnoreCase("0")) {
                holder.txt_playerPrice.setVisibility(View.VISIBLE);
            } else {
                holder.txt_playerPrice.setVisibility(View.INVISIBLE);
            }
            // On the combined tab the inline banner is always hidden. On other tabs it appears
            // only in the row at position 4, the fifth row, which Utils.setUpAdds then fills.
            if (isAllTab) {
                holder.lly_banner_lv.setVisibility(View.GONE);

            } else if (position == 4) {
                holder.lly_banner_lv.setVisibility(View.VISIBLE);
                Utils.setUpAdds(holder.lly_banner_lv, context);

            } else {
                holder.lly_banner_lv.setVisibility(View.GONE);

            }

            // Status codes i, d, e and s map to the injured, doubtful, eliminated and suspended
            // icons, with case ignored. Any other code clears the background, so a recycled row
            // does not keep the previous player's icon.
            if (mData.get(position).PlayerStatus.equalsIgnoreCase("i")) {
                holder.imgInjured.setBackgroundResource(R.drawable.injured);
            } else if (mData.get(position).PlayerStatus.equalsIgnoreCase("d")) {
                holder.imgInjured.setBackgroundResource(R.drawable.doubtful);
            } else if (mData.get(position).PlayerStatus.equalsIgnoreCase("e")) {
                holder.imgInjured.setBackgroundResource(R.drawable.eliminated);
            } else if (mData.get(position).PlayerStatus.equalsIgnoreCase("s")) {
                holder.imgInjured.setBackgroundResource(R.drawable.suspended);
            } else {
                holder.imgInjured.setBackgroundResource(0);
            }
            // The value column always shows getPoints here, whatever sortType is.
            holder.txt_sortValue.setText(mData.get(position).getPoints());

            // Turns the skill code into the translated position name. Codes outside 1 to 4 leave
            // the text unchanged.
            setPosition(mData.get(position).getSkill(), holder.txt_playerPrice);

            // Shows the first upcoming fixture as "<country> <vs> <opponent>", for example "ENG vs
            // FRA". If the list is empty or reading it throws, the exception is only logged and
            // the text view keeps its earlier text.
            try {
                if (mData.get(position).upcomingListArrayList.size() > 0) {
                    if (mData.get(position).upcomingListArrayList.get(0) != null) {
                        String teamVs1 = mData.get(position).upcomingListArrayList.get(0).getCountryCode();
                        String teamVs2 = mData.get(position).upcomingListArrayList.get(0).getVsCountryCode();

                        String vstext= transMap.get("vs");
                        holder.txt_vs_Team1.setText(teamVs1 + " "+vstext+" " + teamVs2);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The final copy lets the listeners below reach the holder that was bound now.
            final ViewHolder finalHolder = holder;
            // The plus or minus control toggles selection for this row directly, without opening
            // the popup.
            holder.rlyAddRemovePlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    manipulateAddnRemovePlayer(finalHolder, position);
                }
            });
            holder.lly_PlayerPopUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guard is set before the dialog is built, so quick repeated taps open
                    // only one popup until it is closed or dismissed.
                    if (!isPopupClickAvailable) {
                        isPopupClickAvailable = true;
                        createPlayerPopup(mData.get(position), finalHolder, String.valueOf(position));
                    }

                }
            });
            // Only a case-insensitive "False" counts as not selected. Any other value, such as
            // "true" or "false", which also matches, shows the remove icon and the selected colour
            // except for "false". For example "false" gives the add icon and "yes" gives the
            // remove icon.
            if (mData.get(position).isPlayerSelected.equalsIgnoreCase("False")) {
                finalHolder.txt_plus_minus.setBackgroundResource(R.drawable.img_add);
                finalHolder.lly_add_player.setBackgroundColor(ContextCompat.getColor(context, R.color.add_player_list_unselected));

            } else {
                finalHolder.txt_plus_minus.setBackgroundResource(R.drawable.img_remove);
                finalHolder.lly_add_player.setBackgroundColor(ContextCompat.getColor(context, R.color.add_player_list_selected));

            }
        }
        // Sponsor rows hand their container to Utils.setUpAdds each time they are bound.
        if (type == TYPE_SPONSERS) {

            Utils.setUpAdds(holder.lly_banner, context);

        }
        // The see-all row sends its own skill code to the activity, which switches to that
        // position's tab.
        if (type == TYPE_SEEALL) {
            holder.txt_PlayerName.setText(transMap.get("seeAll"));
            holder.rly_seeall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addPlayerActivity.setTabFromAllTab(mData.get(position).skill);

                }
            });


        }
        // Header rows hide the price column label when the current sort is the translated "price",
        // and show it for any other sort.
        if (type == TYPE_HEADER) {

            if (sortType.equalsIgnoreCase(transMap.get("price"))) {
                holder.txt_allPriceLabel.setVisibility(View.INVISIBLE);
            } else {
                holder.txt_allPriceLabel.setVisibility(View.VISIBLE);
            }
        }
        // The returned view may be a newly inflated layout rather than the convertView passed in,
        // whenever the types did not match.
        return convertView;
    }

    /**
     * Maps skill codes 1 to 4 to the translation keys gk, def, mid and fwd. skill must be
     * non-null.
     */
    private void setPosition(String skill, TextView txt_playerPrice) {

        if (skill.equalsIgnoreCase("1")) {
            txt_playerPrice.setText(transMap.get("gk"));

        } else if (skill.equalsIgnoreCase("2")) {
            txt_playerPrice.setText(transMap.get("def"));

        } else if (skill.equalsIgnoreCase("3")) {
            txt_playerPrice.setText(transMap.get("mid"));

        } else if (skill.equalsIgnoreCase("4")) {
            txt_playerPrice.setText(transMap.get("fwd"));

        }

    }


    /**
     * Writes the statistic that matches the current sortType into the value column. Price, total
     * points, goals and selection percentage are matched against translated labels, while the
     * other sorts are matched against fixed English labels. A sortType that matches none of them,
     * or Matchday Points, leaves the text as it was.
     */
    public void setSortTypeValue(TextView txt_sortValue, int position) {
        // A null sortType skips all cases and leaves the text unchanged.
        if (sortType != null) {
            if (sortType.equalsIgnoreCase(transMap.get("price"))) {
                txt_sortValue.setText(mData.get(position).getValue());

            } else if (sortType.equalsIgnoreCase(transMap.get("totalPoints"))) {
                txt_sortValue.setText(mData.get(position).getTotalPoints());

            } else if (sortType.equalsIgnoreCase("Matchday Points")) {
                // matchday points leave the value unchanged
            } else if (sortType.equalsIgnoreCase(transMap.get("goalsScored"))) {
                txt_sortValue.setText(mData.get(position).getGoalScored());

            } else if (sortType.equalsIgnoreCase(transMap.get("selectionPer"))) {
                txt_sortValue.setText(mData.get(position).getSelectionPer());
            } else if (sortType.equalsIgnoreCase("Assists")) {
                txt_sortValue.setText(mData.get(position).getGoalAssist());
            }
            else if (sortType.equalsIgnoreCase("Clean Sheets")) {
                txt_sortValue.setText(mData.get(position).getCleanSheet());
            } else if (sortType.equalsIgnoreCase("Minutes Played")) {
                txt_sortValue.setText(mData.get(position).getMinutes());
            } else if (sortType.equalsIgnoreCase("Yellow Cards")) {
                txt_sortValue.setText(mData.get(position).getYellowCard());
            } else if (sortType.equalsIgnoreCase("Red Cards")) {
                txt_sortValue.setText(mData.get(position).getRedCard());
            } else if (sortType.equalsIgnoreCase("Penalties Earned")) {
                txt_sortValue.setText(mData.get(position).getGoalByPenalty());
            } else if (sortType.equalsIgnoreCase("Penalties Saved")) {
                txt_sortValue.setText(mData.get(position).getPenaltySaved());
            } else if (sortType.equalsIgnoreCase("Penalties Missed")) {
                txt_sortValue.setText(mData.get(position).getPenaltyMissed());
            }
            else if (sortType.equalsIgnoreCase("Penalties Conceded")) {
                txt_sortValue.setText(mData.get(position).getPenaltyMissed());
            }
            else if (sortType.equalsIgnoreCase("Barometer Ranking")) {
                txt_sortValue.setText(mData.get(position).getPoints());
            }
        }

    }

    /**
     * Marks this row's player as selected in the data-access singleton under the adapter's
     * skillType, not the row's own skill.
     */
    public void enableIsPlayerSelectedInDataAccess(int position) {
        String playerId = mData.get(position).Id;

        DailyPlayerListDataAccessPlayerInfo.getInstance().setPlayerSelectedState(playerId, skillType);
    }

    /**
     * Clears the selected state in the data-access singleton, keyed by the player's id and that
     * player's own skill code.
     */
    public void disableIsPlayerSelectedInDataAccess(int position) {
        String playerId = mData.get(position).Id;
        DailyPlayerListDataAccessPlayerInfo.getInstance().resetPlayerSelectedState(playerId, mData.get(position).skill);


    }

    /**
     * Groups the real player rows by skill code into a map with keys "1" (GK), "2" (DEF), "3"
     * (MID) and "4" (FWD). Banner, header and see-all rows are skipped, and a player with any
     * other code is left out. Every key is present even when its list is empty. If a row has a
     * null field and the loop throws, the map is returned with no keys.
     */
    public HashMap<String, ArrayList<PlayerInfo>> getAllTabHeaderValue() {
        HashMap<String, ArrayList<PlayerInfo>> tempHAshMAp = new HashMap<>();
        ArrayList<PlayerInfo> allTabGKList = new ArrayList<PlayerInfo>();
        ArrayList<PlayerInfo> allTabDEFList = new ArrayList<PlayerInfo>();
        ArrayList<PlayerInfo> allTabMIDList = new ArrayList<PlayerInfo>();
        ArrayList<PlayerInfo> allTabFWDList = new ArrayList<PlayerInfo>();
        try {
            for (int i = 0; i < mData.size(); i++) {
                // Each branch takes a player row only when it is neither a header, a see-all row
                // nor a sponsor banner, the same flags getItemViewType uses.
                if (mData.get(i).skill.equalsIgnoreCase("1") && !mData.get(i).isbanner.equalsIgnoreCase("header") && !mData.get(i).isSeeAll.equalsIgnoreCase("true") && !mData.get(i).isbanner.equalsIgnoreCase("true")) {
                    allTabGKList.add(mData.get(i));
                } else if (mData.get(i).skill.equalsIgnoreCase("2") && !mData.get(i).isbanner.equalsIgnoreCase("header") && !mData.get(i).isSeeAll.equalsIgnoreCase("true") && !mData.get(i).isbanner.equalsIgnoreCase("true")) {
                    allTabDEFList.add(mData.get(i));
                } else if (mData.get(i).skill.equalsIgnoreCase("3") && !mData.get(i).isbanner.equalsIgnoreCase("header") && !mData.get(i).isSeeAll.equalsIgnoreCase("true") && !mData.get(i).isbanner.equalsIgnoreCase("true")) {
                    allTabMIDList.add(mData.get(i));
                } else if (mData.get(i).skill.equalsIgnoreCase("4") && !mData.get(i).isbanner.equalsIgnoreCase("header") && !mData.get(i).isSeeAll.equalsIgnoreCase("true") && !mData.get(i).isbanner.equalsIgnoreCase("true")) {
                    allTabFWDList.add(mData.get(i));
                }
            }
            // The lists hold the same PlayerInfo objects as mData, so changes through either one
            // show in both.
            tempHAshMAp.put("1", allTabGKList);
            tempHAshMAp.put("2", allTabDEFList);
            tempHAshMAp.put("3", allTabMIDList);
            tempHAshMAp.put("4", allTabFWDList);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempHAshMAp;
    }

    /**
     * Toggles one player in the shared squad list and refreshes this row and the jerseys. The
     * squad is g11SelectedPlayerArrayList, where a slot flagged isRemoved is still in the list but
     * does not count. The method is shared by the row's plus or minus control and by the popup's
     * add and remove buttons.
     */
    public void manipulateAddnRemovePlayer(ViewHolder finalHolder, int position) {
        // Only a case-insensitive "False" is treated as not selected. Every other value takes the
        // remove path below.
        if (mData.get(position).isPlayerSelected.equalsIgnoreCase("False")) {
            // first of all check player already selected or not
            int tempPlayerId = DailyPlayerListDataAccessPlayerInfo.getInstance().isPlayerSelectedAdapter(mData.get(position).getId());

            // A non-negative index means this player is still in the squad list, for example as a
            // slot flagged removed. That entry is switched back on in place, and no capacity check
            // is run.
            if (tempPlayerId >= 0) {
                // Looks the index up again; it gives the same slot as tempPlayerId.
                int tempPos= DailyPlayerListDataAccessPlayerInfo.getInstance().isPlayerSelectedAdapter(mData.get(position).getId());
                DailyPlayerListDataAccessPlayerInfo.getInstance().g11SelectedPlayerArrayList.get(tempPos).isRemoved=false;
                DailyPlayerListDataAccessPlayerInfo.getInstance().g11SelectedPlayerArrayList.get(tempPos).isPlayerSelected="true";
                finalHolder.txt_plus_minus.setBackgroundResource(R.drawable.img_remove);
                finalHolder.lly_add_player.setBackgroundColor(ContextCompat.getColor(context, R.color.add_player_list_selected));
                addPlayerActivity.updatePlayerJersey();
            } else {
                // Counts the active squad members, those not flagged isRemoved. For example, 11
                // entries with 2 removed gives 9.
                int arraySize = 0;

                for (int i = 0; i < DailyPlayerListDataAccessPlayerInfo.getInstance().g11SelectedPlayerArrayList.size(); i++) {
                    PlayerInfo data = DailyPlayerListDataAccessPlayerInfo.getInstance().g11SelectedPlayerArrayList.get(i);
                    if (data.isRemoved == false) {
                        arraySize++;
                    }
                }

                // A player can be added only while fewer than 11 are active. The count of 11 is
                // fixed here and does not use maxPlayerPerTeam.
                if (arraySize < 11) {
                    // Finds the first removed slot so the new player can take its index and the
                    // squad keeps its order. With removed slots at 3 and 7, pos becomes 3.
                    int pos = -1;
                    for (int i = 0; i < DailyPlayerListDataAccessPlayerInfo.getInstance().g11SelectedPlayerArrayList.size(); i++) {
                        PlayerInfo data = DailyPlayerListDataAccessPlayerInfo.getInstance().g11SelectedPlayerArrayList.get(i);
                        if (data.isRemoved == true) {
                            pos = i;
                            DailyPlayerListDataAccessPlayerInfo.getInstance().g11SelectedPlayerArrayList.get(i).isRemoved = false;
                            // Deleting the slot and then inserting at pos swaps one entry for
                            // another at the same index. The list length stays the same, for
                            // example 11 before and after.
                            DailyPlayerListDataAccessPlayerInfo.getInstance().g11SelectedPlayerArrayList.remove(i);
                            break;
                        }
                    }

                    // The row's own flag is set before insertion, so the object stored in the
                    // squad list is already marked as selected.
                    mData.get(position).isPlayerSelected = "true";
                    // With no removed slot to reuse, the player is added to the end of the list.
                    if (pos == -1) {
                        DailyPlayerListDataAccessPlayerInfo.getInstance().g11SelectedPlayerArrayList.add(mData.get(position));
                    } else {
                        DailyPlayerListDataAccessPlayerInfo.getInstance().g11SelectedPlayerArrayList.add(pos, mData.get(position));

                    }

                    finalHolder.txt_plus_minus.setBackgroundResource(R.drawable.img_remove);
                    finalHolder.lly_add_player.setBackgroundColor(ContextCompat.getColor(context, R.color.add_player_list_selected));
                    addPlayerActivity.updatePlayerJersey();
                } else {
                    // The squad is full, so nothing changes and a translated message is shown.
                    Toast.makeText(context, transMap.get("only7"), Toast.LENGTH_SHORT).show();
                }
            }

        } else {


            // Removing changes the row flag first. The data-access calls below then update the
            // shared selection state, and the jersey refresh runs last so it sees the final squad.
            mData.get(position).isPlayerSelected = "false";
            // Resets the selected state keyed by the player's own skill, before unselectPlayer
            // runs on the same player.
            disableIsPlayerSelectedInDataAccess(position);
            finalHolder.txt_plus_minus.setBackgroundResource(R.drawable.img_add);

            finalHolder.lly_add_player.setBackgroundColor(ContextCompat.getColor(context, R.color.add_player_list_unselected));

            String playerId = mData.get(position).getId();

            DailyPlayerListDataAccessPlayerInfo.getInstance().unselectPlayer(playerId, mData.get(position).getSkill());
            addPlayerActivity.updatePlayerJersey();

        }
        ArrayList<PlayerInfo> g11SelectedPlayerArrayList = DailyPlayerListDataAccessPlayerInfo.getInstance().g11SelectedPlayerArrayList;
        System.out.println("");
    }

    /**
     * Fills the popup's two fixture lists from the map kept by PlayerDetailDataAccess. Key "0"
     * holds upcoming fixtures and key "2" holds recent ones. A missing or empty list hides its
     * list view and shows its empty view instead. It must run after createPlayerPopup has assigned
     * the list and empty-view fields.
     */
    public void setPLayerPopupFixtures(PlayerDetailInfo playerDetailInfo) {
        HashMap<String, ArrayList<PlayerFixturesInfo>> playerFixturesMap = PlayerDetailDataAccess.getInstance().getPlayerfixtureMap();

        // A null map or a missing key is handled the same way as an empty list.
        if (playerFixturesMap != null && playerFixturesMap.get("0") != null) {

            if (playerFixturesMap.get("0").size() > 0) {

                final Context dailyTeamSelectionCon = context;

                // The upcoming adapter gets the fetched PlayerDetailInfo along with the fixture
                // list.
                ArrayList<PlayerFixturesInfo> list = playerFixturesMap.get("0");
                PlayerUpcomingFixturesAdapter upcomingListAdapter = new PlayerUpcomingFixturesAdapter(dailyTeamSelectionCon, playerDetailInfo, list);
                lv_nonLoggedList.setAdapter(upcomingListAdapter);
                lv_nonLoggedList.setVisibility(View.VISIBLE);
                empty_view.setVisibility(View.GONE);

            } else {
                lv_nonLoggedList.setVisibility(View.GONE);
                empty_view.setVisibility(View.VISIBLE);
                lv_nonLoggedList.setEmptyView(empty_view);
            }

        } else {
            lv_nonLoggedList.setVisibility(View.GONE);
            empty_view.setVisibility(View.VISIBLE);
            lv_nonLoggedList.setEmptyView(empty_view);
        }
        // The returned map is not used. The checks below use the map read at the top of the
        // method.
        PlayerDetailDataAccess.getInstance().getPlayerfixtureMap();
        if (playerFixturesMap != null && playerFixturesMap.get("2") != null) {

            if (playerFixturesMap.get("2").size() > 0) {
                // Recent fixtures also get a per-match points breakdown from
                // Utils.playerPointsRecentPopupFixtures, which the recent adapter needs.
                HashMap<String, ArrayList<PointsDistributionInfo>> matchPointsMap = Utils.playerPointsRecentPopupFixtures(playerFixturesMap.get("2"), transMap);

                final Context dailyTeamSelectionCon = context;
                ArrayList<PlayerFixturesInfo> list = playerFixturesMap.get("2");
                PlayerRecentFixturesAdapter recentListAdapter = new PlayerRecentFixturesAdapter(dailyTeamSelectionCon,playerDetailInfo,matchPointsMap, list);
                lv_recent_list.setAdapter(recentListAdapter);
                // Sets the recent list's height from its children through Utils, since the list
                // sits inside the popup's layout.
                Utils.setListViewHeightBasedOnChildren_challengesList1(lv_recent_list);
                lv_recent_list.setVisibility(View.VISIBLE);
                lin_recent_empty_view.setVisibility(View.GONE);

            } else {
                lv_recent_list.setVisibility(View.GONE);
                lin_recent_empty_view.setVisibility(View.VISIBLE);
                lv_recent_list.setEmptyView(lin_recent_empty_view);
            }

        } else {
            lv_recent_list.setVisibility(View.GONE);
            lin_recent_empty_view.setVisibility(View.VISIBLE);
            lv_recent_list.setEmptyView(lin_recent_empty_view);
        }
    }
    /**
     * Builds and shows the player detail dialog. It fills the header, stats and availability from
     * playerInfo, starts PlayerDetailAsync to load fixtures, and wires flip, add, remove and
     * close. playerPositionList is the row's position as text and is turned back into an mData
     * index, with "" meaning 0. The list-view fields set here are later used by
     * setPLayerPopupFixtures.
     */
    public void createPlayerPopup(PlayerInfo playerInfo, ViewHolder playerHolder, String playerPositionList) {

        // A translucent full-screen theme with FLAG_DIM_BEHIND and dimAmount 0.8 darkens the list
        // behind the popup to 80 percent.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().getAttributes().dimAmount = 0.8f;
        dialog.setContentView(R.layout.activity_new_player_pop);
        dialog.setCanceledOnTouchOutside(true);

        // The dialog takes the full screen width and 75 percent of the height. For example, on a
        // 1080 by 1920 pixel display the window is 1080 by 1440 and centred.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = (int) (displayMetrics.heightPixels * 0.75);
        dialog.getWindow().setLayout(width, height);

        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");
        RelativeLayout rel_popup = (RelativeLayout) dialog.findViewById(R.id.rel_popup);
        LinearLayout lin_middle_info_layout = (LinearLayout) dialog.findViewById(R.id.lin_middle_info_layout);
        LinearLayout lin_player_md_details = (LinearLayout) dialog.findViewById(R.id.lin_player_md_details);
        LinearLayout lin_player_fixture_details = (LinearLayout) dialog.findViewById(R.id.lin_player_fixture_details);
        LinearLayout lin_remove_player = (LinearLayout) dialog.findViewById(R.id.lin_remove_player);
        LinearLayout lin_add_player = (LinearLayout) dialog.findViewById(R.id.lin_add_player);
        LinearLayout lin_player_training_detail = (LinearLayout) dialog.findViewById(R.id.lin_player_training_detail);
        LinearLayout lin_popup_close = (LinearLayout) dialog.findViewById(R.id.lin_popup_close);
        LinearLayout lin_md_points_ind = (LinearLayout) dialog.findViewById(R.id.lin_md_points_ind);
        LinearLayout lin_rank_container = (LinearLayout) dialog.findViewById(R.id.lin_rank_container);
        LinearLayout lin_selectedby_container = (LinearLayout) dialog.findViewById(R.id.lin_selectedby_container);
        LinearLayout lin_totalpts_container = (LinearLayout) dialog.findViewById(R.id.lin_totalpts_container);
        LinearLayout lin_price_container = (LinearLayout) dialog.findViewById(R.id.lin_price_container);
        View view_rank = (View) dialog.findViewById(R.id.view_rank);

        View view_left_price = (View) dialog.findViewById(R.id.view_left_price);
        TextView tv_popupPlayerName = (TextView) dialog.findViewById(R.id.tv_popupPlayerName);
        TextView tv_popupPlayerPosition = (TextView) dialog.findViewById(R.id.tv_popupPlayerPosition);
        TextView tv_player_health_details = (TextView) dialog.findViewById(R.id.tv_player_health_details);
        TextView tv_playerAttribute = (TextView) dialog.findViewById(R.id.tv_playerAttribute);
        TextView tv_viewProfile = (TextView) dialog.findViewById(R.id.tv_viewProfile);

        TextView tv_popupPlayerRankLabel = (TextView) dialog.findViewById(R.id.tv_popupPlayerRankLabel);
        TextView tv_selected_by_title = (TextView) dialog.findViewById(R.id.tv_selected_by_title);
        TextView tv_popupPlayerTpLabel = (TextView) dialog.findViewById(R.id.tv_popupPlayerTpLabel);
        TextView tv_popupPlayerPriceLabel = (TextView) dialog.findViewById(R.id.tv_popupPlayerPriceLabel);
        TextView tv_selected_by_value = (TextView) dialog.findViewById(R.id.tv_selected_by_value);

        TextView tv_popupPlayerTp = (TextView) dialog.findViewById(R.id.tv_popupPlayerTp);
        TextView tv_popupPlayerPrice = (TextView) dialog.findViewById(R.id.tv_popupPlayerPrice);
        ImageView img_popupCancelBtn = (ImageView) dialog.findViewById(R.id.img_popupCancelBtn);
        TextView tv_popupPlayerRank = (TextView) dialog.findViewById(R.id.tv_popupPlayerRank);
        TextView tv_player_training_title = (TextView) dialog.findViewById(R.id.tv_player_training_title);
        TextView tv_player_training_Value = (TextView) dialog.findViewById(R.id.tv_player_training_Value);
        TextView tv_last_md_info = (TextView) dialog.findViewById(R.id.tv_last_md_info);
        TextView tv_latest_md_value = (TextView) dialog.findViewById(R.id.tv_latest_md_value);
        TextView tv_popupRemovelBtn = (TextView) dialog.findViewById(R.id.tv_popupRemovelBtn);
        TextView tv_popupmakeCaptainlBtn = (TextView) dialog.findViewById(R.id.tv_popupmakeCaptainlBtn);
        TextView tv_popupSubstitutelBtn = (TextView) dialog.findViewById(R.id.tv_popupSubstitutelBtn);
        TextView tv_addPlayer_btn = (TextView) dialog.findViewById(R.id.tv_addPlayer_btn);
        TextView tv_last_list_info = (TextView) dialog.findViewById(R.id.tv_last_list_info);
        TextView tv_recent_performance_txt = (TextView) dialog.findViewById(R.id.tv_recent_performance_txt);
        TextView tv_upcoming_fixtures_txt = (TextView) dialog.findViewById(R.id.tv_upcoming_fixtures_txt);
        TextView tv_footer_txt = (TextView) dialog.findViewById(R.id.tv_footer_txt);
        LinearLayout lin_popupRotate = (LinearLayout) dialog.findViewById(R.id.lin_popupRotate);
        ImageView img_rank_arrow_down = (ImageView) dialog.findViewById(R.id.img_rank_arrow_down);

        ImageView img_popupPlayer = (ImageView) dialog.findViewById(R.id.img_popupPlayer);
        ImageView img_popupCountry = (ImageView) dialog.findViewById(R.id.img_popupCountry);
        LinearLayout lin_injury_type = (LinearLayout) dialog.findViewById(R.id.lin_injury_type);
        ImageView img_avail_indicator = (ImageView) dialog.findViewById(R.id.img_avail_indicator);
        // These four go into adapter fields rather than locals, because the background task fills
        // them after this method has returned.
        empty_view = (LinearLayout) dialog.findViewById(R.id.empty_view);
        lv_nonLoggedList = (ListView) dialog.findViewById(R.id.lv_nonLoggedList);
        lv_recent_list = (ListView) dialog.findViewById(R.id.lv_recent_list);
        lin_recent_empty_view = (LinearLayout) dialog.findViewById(R.id.lin_recent_empty_view);
        RelativeLayout rel_upcoming_fix = (RelativeLayout) dialog.findViewById(R.id.rel_upcoming_fix);
        RelativeLayout rel_recent_fix = (RelativeLayout) dialog.findViewById(R.id.rel_recent_fix);
        TextView tv_country_title = (TextView) dialog.findViewById(R.id.tv_country_title);
        TextView tv_country = (TextView) dialog.findViewById(R.id.tv_country);


        // One font instance is fetched and reused for every label in the popup.
        FontTypeSingleton fontSingleton = FontTypeSingleton.getInstance(context);
        tv_popupPlayerName.setTypeface(fontSingleton.getBoldTypeface());
        tv_popupPlayerPosition.setTypeface(fontSingleton.getMedium());
        tv_player_health_details.setTypeface(fontSingleton.getMedium());
        tv_playerAttribute.setTypeface(fontSingleton.getMedium());
        tv_viewProfile.setTypeface(fontSingleton.getMedium());
        tv_popupPlayerRankLabel.setTypeface(fontSingleton.getBbookTypeFace());
        tv_selected_by_title.setTypeface(fontSingleton.getBbookTypeFace());
        tv_popupPlayerTpLabel.setTypeface(fontSingleton.getBbookTypeFace());
        tv_popupPlayerPriceLabel.setTypeface(fontSingleton.getBbookTypeFace());
        tv_selected_by_value.setTypeface(fontSingleton.getRegularTypeface());

        tv_popupPlayerTp.setTypeface(fontSingleton.getRegularTypeface());
        tv_popupPlayerPrice.setTypeface(fontSingleton.getRegularTypeface());
        tv_popupPlayerRank.setTypeface(fontSingleton.getRegularTypeface());
        tv_player_training_title.setTypeface(fontSingleton.getRegularTypeface());
        tv_player_training_Value.setTypeface(fontSingleton.getRegularTypeface());
        tv_last_md_info.setTypeface(fontSingleton.getMedium());
        tv_latest_md_value.setTypeface(fontSingleton.getMedium());
        tv_popupRemovelBtn.setTypeface(fontSingleton.getRegularTypeface());
        tv_popupmakeCaptainlBtn.setTypeface(fontSingleton.getRegularTypeface());
        tv_popupSubstitutelBtn.setTypeface(fontSingleton.getRegularTypeface());
        tv_addPlayer_btn.setTypeface(fontSingleton.getRegularTypeface());
        tv_footer_txt.setTypeface(fontSingleton.getMedium());
        tv_last_list_info.setTypeface(fontSingleton.getMedium());
        tv_recent_performance_txt.setTypeface(fontSingleton.getMedium());
        tv_upcoming_fixtures_txt.setTypeface(fontSingleton.getMedium());
        tv_country_title.setTypeface(fontSingleton.getRegularTypeface());
        tv_country.setTypeface(fontSingleton.getRegularTypeface());

        // The profile label is set only when the translation exists. Its text is parsed as HTML,
        // so markup in it is rendered.
        if (transMap.get("ViewPlayerProfile") != null) {
            String viewProfile = transMap.get("ViewPlayerProfile");
            tv_viewProfile.setText(Html.fromHtml(viewProfile));
        }
        tv_popupPlayerRankLabel.setText(transMap.get("transrank"));
        tv_selected_by_title.setText(transMap.get("selectedBy"));
        tv_popupPlayerTpLabel.setText(transMap.get("totalpts"));
        tv_popupPlayerPriceLabel.setText(transMap.get("price"));
        tv_player_training_title.setText(transMap.get("trainingupdatetitle"));
        tv_popupRemovelBtn.setText(transMap.get("RemovePlayer"));
        tv_popupmakeCaptainlBtn.setText(transMap.get("MakeCaptain"));
        tv_popupSubstitutelBtn.setText(transMap.get("SubstitutePlayer"));
        tv_addPlayer_btn.setText(transMap.get("AddPlayer"));

        // The footer is set twice, and the second text, viewpointssummary, is what shows until the
        // first flip. After that the flip handler switches between viewSummary and
        // viewFixturesnPoints.
        tv_footer_txt.setText(transMap.get("viewFixturesnPoints"));
        tv_last_list_info.setText(transMap.get("nomatchesplayed"));
        tv_footer_txt.setText(transMap.get("viewpointssummary"));
        tv_recent_performance_txt.setText(transMap.get("recentperformances"));
        tv_upcoming_fixtures_txt.setText(transMap.get("upcomingFixtures"));

        // The country title is the translated word with its first letter capitalised, followed by
        // ": ".
        tv_country_title.setText(Utils.makeFirstLetterCaps(transMap.get("leaderboardCountry")) + ": ");
        // The country name is looked up by team id in the team map from CountryResidenceParser. If
        // there is no map or no entry, tv_country keeps its layout text.
        if (playerInfo != null) {
            String countryId = playerInfo.getTeamId();
            if(CountryResidenceParser.getSingelton(context).gethMapTeam()!=null && CountryResidenceParser.getSingelton(context).gethMapTeam().get(countryId)!=null) {
                String coutryName = ((TeamInfo) CountryResidenceParser.getSingelton(context).gethMapTeam().get(countryId)).webName;

                tv_country.setText(coutryName);
            }
        }

        // The training line is hidden, but keeps its space, only when both attendance and training
        // performance are empty. Otherwise it shows "<training>.<attendance>", for example
        // "Good.Full".
        if (playerInfo.getMatchAttendance().equalsIgnoreCase("") && playerInfo.getTrainingPerformance().equalsIgnoreCase("")) {
            lin_player_training_detail.setVisibility(View.INVISIBLE);
        } else {
            lin_player_training_detail.setVisibility(View.VISIBLE);
            tv_player_training_Value.setText(playerInfo.getTrainingPerformance() + "." + playerInfo.getMatchAttendance());
        }
        tv_playerAttribute.setText("");
        // The injury row is shown only for a non-null value that is neither the text "null" nor
        // empty. The indicator icon comes from DataAccessPlayerInfo.
        if(playerInfo.getInjuryType()!=null && !playerInfo.getInjuryType().equalsIgnoreCase("null") && !playerInfo.getInjuryType().equalsIgnoreCase("")) {
            lin_injury_type.setVisibility(View.VISIBLE);
            DataAccessPlayerInfo.getInstance().setPlayerStatsIndicator(playerInfo, img_avail_indicator);
            // This condition can only give the injury type itself here, since "null" was already
            // ruled out above.
            String injuryMessage = playerInfo.getInjuryType().equalsIgnoreCase("null")?"":playerInfo.getInjuryType();

            tv_player_health_details.setText(injuryMessage);
        }else{
            lin_injury_type.setVisibility(View.GONE);

        }

        String urlPlayer = GlobalApplication.getInstance().getPlayerImageUrl();
        String fullURlPlayer = urlPlayer + "/" + playerInfo.getId() + ".jpg ";

        // The popup photo uses the same URL pattern as the list row, but without a resize and with
        // fading turned off.
        Picasso.with(context).load(fullURlPlayer).placeholder(R.drawable.default_player).noFade().into(img_popupPlayer);

        String bannerBaseURl = GlobalApplication.getInstance().baseurl;
        String flagUrl = bannerBaseURl + "/images/flags/" + playerInfo.getTeamId() + ".png ";

        Picasso.with(context).load(flagUrl).placeholder(R.drawable.default_flag).error(R.drawable.default_flag).into(img_popupCountry);

        tv_popupPlayerName.setText(playerInfo.getWebNameAlt());
        tv_popupPlayerPosition.setText(playerInfo.getSkillDesc());
        tv_popupPlayerPrice.setText(playerInfo.getValue());
        tv_popupPlayerTp.setText(playerInfo.getTotalPoints());
        // An empty selection value stays empty, and any other value gets a percent sign, so "12.5"
        // shows as "12.5%".
        tv_selected_by_value.setText(playerInfo.getSelectionPer().equalsIgnoreCase("") ? playerInfo.getSelectionPer() : playerInfo.getSelectionPer() + "%");

        // The rank block and its divider are hidden when the barometer rank is the text "null" or
        // "1000". Every other value shows them.
        if (!playerInfo.getBarometerRank().equalsIgnoreCase("null") && !playerInfo.getBarometerRank().equalsIgnoreCase("1000")) {
            lin_rank_container.setVisibility(View.VISIBLE);
            view_rank.setVisibility(View.VISIBLE);

        } else {
            lin_rank_container.setVisibility(View.GONE);
            view_rank.setVisibility(View.GONE);

        }

        // The price block and its left divider are hidden for every player in this popup.
        view_left_price.setVisibility(View.GONE);
        lin_price_container.setVisibility(View.GONE);
        // The text "null" is shown as an empty rank. Other values are shown as they are.
        tv_popupPlayerRank.setText(playerInfo.getBarometerRank().equalsIgnoreCase("null") ? "" : playerInfo.getBarometerRank());


        // "0" shows the no-matches text and hides the points indicator, while "1" shows the latest
        // matchday points. Any other value leaves both as the layout set them.
        if (playerInfo.getHasPlayedCurrGameday().equalsIgnoreCase("0")) {
            tv_last_md_info.setText(transMap.get("nomatchesplayed"));
            lin_md_points_ind.setVisibility(View.GONE);

        } else if ((playerInfo.getHasPlayedCurrGameday().equalsIgnoreCase("1"))) {
            tv_last_md_info.setText(transMap.get("latestmatchdaypoints"));
            lin_md_points_ind.setVisibility(View.VISIBLE);
            tv_latest_md_value.setText(playerInfo.getCurrGamedayPoints());
        }
        // Fetches the player's details off the main thread. Its result fills the fixture lists
        // through setPLayerPopupFixtures, if the activity is still running.
        PlayerDetailAsync playerDetailAsync = new PlayerDetailAsync();
        playerDetailAsync.execute(playerInfo, playerPositionList);
        // Each tap plays flip_out on the popup. When that animation ends it swaps the summary
        // panel and the fixtures panel and then plays flip_in, so the content changes while the
        // card is turned away.
        lin_popupRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both animations are loaded again on every tap, so each flip starts from fresh
                // animation objects.
                final Animation animationFlipOut = AnimationUtils.loadAnimation(context, R.anim.flip_out);
                final Animation animationFlipIn = AnimationUtils.loadAnimation(context, R.anim.flip_in);
                animationFlipOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Whichever panel is visible gets hidden and the other is shown. If
                        // neither is visible, nothing is swapped, but the flip-in still plays.
                        if (lin_player_md_details.getVisibility() == View.VISIBLE) {
                            lin_player_md_details.setVisibility(View.GONE);
                            lin_player_fixture_details.setVisibility(View.VISIBLE);
                            tv_footer_txt.setText(transMap.get("viewSummary"));
                        } else if (lin_player_fixture_details.getVisibility() == View.VISIBLE) {
                            lin_player_md_details.setVisibility(View.VISIBLE);
                            lin_player_fixture_details.setVisibility(View.GONE);
                            tv_footer_txt.setText(transMap.get("viewFixturesnPoints"));

                        }
                        // flip_in starts with no delay right after the swap, so the two halves
                        // play back to back.
                        animationFlipIn.setStartOffset(0);
                        rel_popup.startAnimation(animationFlipIn);


                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                animationFlipOut.setStartOffset(0);
                rel_popup.startAnimation(animationFlipOut);


                // The flip-in listener is attached after flip_out has started, but before flip_out
                // ends, which is when flip_in is started. Its callbacks do nothing.
                animationFlipIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {


                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });


            }
        });
        // The position text is parsed back into an mData index, with "" giving 0. A non-numeric
        // value would make parseInt throw.
        int tempPos = 0;
        if(!playerPositionList.equalsIgnoreCase("")){
            tempPos  = Integer.parseInt(playerPositionList);
        }
        // Exactly one of the add or remove buttons is shown, chosen by the same "False" test the
        // row uses.
        if (mData.get(tempPos).isPlayerSelected.equalsIgnoreCase("False")) {
            lin_remove_player.setVisibility(View.GONE);
            lin_add_player.setVisibility(View.VISIBLE);
        } else {
            lin_remove_player.setVisibility(View.VISIBLE);
            lin_add_player.setVisibility(View.GONE);

        }
        // Remove and add call the same toggle, since manipulateAddnRemovePlayer reads the current
        // flag and does the opposite. Both then clear the popup guard and close the dialog.
        lin_remove_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The index is parsed again when the tap happens, using the same rule as above.
                int tempPos = 0;
                if(!playerPositionList.equalsIgnoreCase("")){
                    tempPos  = Integer.parseInt(playerPositionList);
                }
                manipulateAddnRemovePlayer(playerHolder,tempPos);
                isPopupClickAvailable = false;
                dialog.dismiss();
            }
        });
        lin_add_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tempPos = 0;
                if(!playerPositionList.equalsIgnoreCase("")){
                    tempPos  = Integer.parseInt(playerPositionList);
                }
                manipulateAddnRemovePlayer(playerHolder,tempPos);
                isPopupClickAvailable = false;
                dialog.dismiss();
            }
        });
        // Closing by the close control resets the guard before dismissing. The dismiss listener
        // below also resets it for other exits, such as touching outside or pressing back.
        lin_popup_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPopupClickAvailable = false;
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isPopupClickAvailable = false;
            }
        });
        // The dialog is shown only after all its contents and listeners are set up, while the
        // background fetch may still be running.
        dialog.show();

    }

    /**
     * Loads one player's details in the background and then fills the open popup's fixture lists.
     * It expects two execute arguments: the PlayerInfo first, then the row position.
     */
    public class PlayerDetailAsync extends AsyncTask<Object, Void, Boolean> {
        /**
         * Created in onPostExecute from addPlayerActivity, and used only there to check that the
         * activity is not finishing before views are touched.
         */
        private WeakReference<DailyPlayerListingActivity> dailyPlayerListingActivityWeakReference;
        /**
         * Result of the detail fetch. It stays false if no arguments were passed.
         */
        boolean playerDetailInfo = false;
        PlayerInfo playerInfo = null;
        String playerPositionList;
        ViewHolder playerHolder;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Runs on a worker thread and only calls the data-access layer, so it does not touch any
         * views.
         */
        @Override
        protected Boolean doInBackground(Object... params) {
            // Only the length is checked before params[1] is read, so a call with a single
            // argument would throw here.
            if (params.length > 0) {
                playerInfo = (PlayerInfo) params[0];
                playerPositionList = String.valueOf(params[1]);
                // The daily gameday id comes from preferences. If it has never been stored, "" is
                // sent.
                String dailyGamedayId = GlobalApplication.getInstance().getAppPreferences().getString("dailyGamedayId", "");

                // The data-access call reports success as a boolean. The detail it loads is read
                // back later through getPlayerDetailInfo and getPlayerfixtureMap.
                playerDetailInfo = PlayerDetailDataAccess.getInstance().updateDailyPlayerDetail(playerInfo.getId(),dailyGamedayId);
            }


            return playerDetailInfo;
        }

        /**
         * Runs on the main thread. When the fetch succeeded and the activity is still alive, it
         * fills the popup from the singleton's stored detail, and otherwise the popup's fixture
         * sections stay as the layout left them.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The reference is built from the adapter's activity field only here, right before it
            // is checked.
            dailyPlayerListingActivityWeakReference = new WeakReference<>(addPlayerActivity);
            // A false result skips the view updates entirely, so the popup keeps its layout
            // defaults for both fixture lists.
            if ((result)) {
                PlayerDetailInfo playerDetailInfo = PlayerDetailDataAccess.getInstance().getPlayerDetailInfo();
                if (dailyPlayerListingActivityWeakReference.get() != null && !dailyPlayerListingActivityWeakReference.get().isFinishing()) {
                    setPLayerPopupFixtures(playerDetailInfo);
                }
            }
        }
    }
}
