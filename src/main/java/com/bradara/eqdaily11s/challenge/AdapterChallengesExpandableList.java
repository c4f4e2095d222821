/*
 * Binds challenge results to an ExpandableListView. Each group is a challenge card showing a win,
 * loss, tie or live status with both sides' points. Each child row pairs the user's player with
 * the opponent's player at the same index. getGroupView decides a card's outcome, sets the shared
 * flag fields and stores the outcome per header in groupOutcome, and getChildView reads it back to
 * colour the outline around the expanded rows. Tapping a card's view-teams control collapses every
 * group, then either expands the tapped group or, when its player data is absent, starts a details
 * request through the activity's network handler.
 */
package com.bradara.eqdaily11s.challenge;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.dailypickteam.DailySevenUpcomingFixtDataAccess;

import java.util.HashMap;
import java.util.List;

/**
 * Group positions index _listDataHeader. A group's children are not separate objects but indices
 * into the userPlayers list of that group's single PlayerInfoSingleChallenge.
 */
public class AdapterChallengesExpandableList extends BaseExpandableListAdapter {

    /**
     * getGroupView resets and sets these flags and records them for its group. getChildView
     * restores the recorded flags of its own group before reading them.
     */
    boolean isMyUserWon = false;
    boolean isTie = false;
    boolean isLive = false;
    /**
     * Holds {isMyUserWon, isTie, isLive} in that order, keyed by the header object, so lookups
     * rely on DetailsSingleChallenge's equals and hashCode. An entry is overwritten each time its
     * group is bound, and nothing here removes entries.
     */
    private final HashMap<CompleteSingleChallengeData.DetailsSingleChallenge, boolean[]> groupOutcome =
            new HashMap<CompleteSingleChallengeData.DetailsSingleChallenge, boolean[]>();
    /**
     * One PlayerInfoSingleChallenge per header. A header may have no entry yet, which the
     * view-teams tap handler treats as the cue to request that challenge's players.
     */
    HashMap<CompleteSingleChallengeData.DetailsSingleChallenge, CompleteSingleChallengeData.PlayerInfoSingleChallenge> _listDataChild;
    ActivityChallengeDetail activityChallengeDetail;
    private Context context;
    private List<CompleteSingleChallengeData.DetailsSingleChallenge> _listDataHeader;
    ExpandableListView expandableListView;
    /**
     * A card counts as live only when its GamedayId equals this value, ignoring case, and the
     * shared fixture data reports live.
     */
    String dailyGameDayID;

    LayoutInflater layoutInflater;
    /**
     * Only the first two live branches in getGroupView read this; the third live branch matches
     * without it.
     */
    boolean isFromFragmentChallenges = false;
    /**
     * Translation lookups by key. Most texts shown here come from this map and are uppercased, so
     * a missing key gives null and a NullPointerException at toUpperCase.
     */
    final HashMap<String, String> transMap;

    public AdapterChallengesExpandableList(Context context,
                                           List<CompleteSingleChallengeData.DetailsSingleChallenge> listDataHeader,
                                           HashMap<CompleteSingleChallengeData.DetailsSingleChallenge, CompleteSingleChallengeData.PlayerInfoSingleChallenge> listChildData,
                                           ExpandableListView expandableListView, ActivityChallengeDetail activityChallengeDetail, boolean isFromFragmentChallenges) {
        this.context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.expandableListView = expandableListView;
        this.activityChallengeDetail = activityChallengeDetail;
        this.layoutInflater = LayoutInflater.from(context);
        SharedPreferences preferences = GlobalApplication.getInstance().getAppPreferences();
        // The daily gameday id is read only here, so a later change in preferences is not seen
        // until a new adapter is built.
        dailyGameDayID = preferences.getString("dailyGamedayId", "");
        this.isFromFragmentChallenges = isFromFragmentChallenges;

        transMap = TranslationsParser.getSingelton(context).getTranslations();
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Ignores childPosition and returns the group's whole player-info object; getChildView
        // then picks the row's players from its two lists by index. Returns null when the header
        // has no entry.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition));
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions within the group.
        return childPosition;
    }

    /**
     * Caches one child row's views and is stored as the row's tag, so recycled rows skip
     * findViewById. Fields ending in 1 show the user's player and fields ending in 2 the
     * opponent's.
     */
    class ChildHolder {
        RelativeLayout rel_parent_border_color;
        ImageView imgPlayer1;
        ImageView imgCountryFlag1;
        ImageView imgIsCaption1;
        TextView txtPlayerName1;
        TextView txtPlayerVsTeam1;
        TextView txtPoints1;
        ImageView imgPlayer2;
        ImageView imgCountryFlag2;
        ImageView imgIsCaption2;
        TextView txtPlayerName2;
        TextView txtPlayerVsTeam2;
        TextView txtPoints2;

        TextView tvLeftPlayersTitle, tvLeftPointsTitle, tvRightPlayersTitle, tvRightPointsTitle;
        LinearLayout llPlayerPointsHeader, llChallengesContainer;

    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final CompleteSingleChallengeData.PlayerInfoSingleChallenge playerInfoSingleChallenge =
                (CompleteSingleChallengeData.PlayerInfoSingleChallenge) getChild(groupPosition, childPosition);

        ChildHolder childHolder = null;
        // A null convertView means a fresh row: inflate it and fill the holder once. Otherwise
        // reuse the holder tagged on the recycled row.
        if (convertView == null) {
            childHolder = new ChildHolder();
            convertView = layoutInflater.inflate(R.layout.challenges_details_players_list_item, null);
            childHolder.imgPlayer1 = (ImageView) convertView.findViewById(R.id.imgPlayer1);
            childHolder.imgCountryFlag1 = (ImageView) convertView.findViewById(R.id.imgCountryFlag1);
            childHolder.imgIsCaption1 = (ImageView) convertView.findViewById(R.id.imgIsCaption1);
            childHolder.txtPlayerName1 = (TextView) convertView.findViewById(R.id.txtPlayerName1);
            childHolder.txtPlayerVsTeam1 = (TextView) convertView.findViewById(R.id.txtPlayerVsTeam1);
            childHolder.txtPoints1 = (TextView) convertView.findViewById(R.id.txtPoints1);


            childHolder.imgPlayer2 = (ImageView) convertView.findViewById(R.id.imgPlayer2);
            childHolder.imgCountryFlag2 = (ImageView) convertView.findViewById(R.id.imgCountryFlag2);
            childHolder.imgIsCaption2 = (ImageView) convertView.findViewById(R.id.imgIsCaption2);
            childHolder.txtPlayerName2 = (TextView) convertView.findViewById(R.id.txtPlayerName2);
            childHolder.txtPlayerVsTeam2 = (TextView) convertView.findViewById(R.id.txtPlayerVsTeam2);
            childHolder.txtPoints2 = (TextView) convertView.findViewById(R.id.txtPoints2);

            childHolder.llPlayerPointsHeader = (LinearLayout) convertView.findViewById(R.id.llPlayerPointsHeader);
            childHolder.tvLeftPlayersTitle = (TextView) convertView.findViewById(R.id.tvLeftPlayersTitle);
            childHolder.tvLeftPointsTitle = (TextView) convertView.findViewById(R.id.tvLeftPointsTitle);
            childHolder.tvRightPlayersTitle = (TextView) convertView.findViewById(R.id.tvRightPlayersTitle);
            childHolder.tvRightPointsTitle = (TextView) convertView.findViewById(R.id.tvRightPointsTitle);
            childHolder.llChallengesContainer = (LinearLayout) convertView.findViewById(R.id.llChallengesContainer);
            childHolder.rel_parent_border_color = (RelativeLayout) convertView.findViewById(R.id.rel_parent_border_color);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        // Any exception while binding, such as a short opponent list or a missing translation, is
        // printed, and the row is still returned partly bound.
        try {
            // Restores this group's outcome as stored by getGroupView. If nothing is stored for
            // the header yet, the three flags keep whatever the most recent getGroupView call left
            // in them.
            boolean[] outcome = groupOutcome.get(_listDataHeader.get(groupPosition));
            if (outcome != null) {
                isMyUserWon = outcome[0];
                isTie = outcome[1];
                isLive = outcome[2];
            }
            childHolder.llChallengesContainer.setVisibility(View.VISIBLE);

            childHolder.tvLeftPlayersTitle.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
            childHolder.tvLeftPointsTitle.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
            childHolder.tvRightPlayersTitle.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
            childHolder.tvRightPointsTitle.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());

            childHolder.tvLeftPlayersTitle.setText(transMap.get("players").toUpperCase());
            childHolder.tvLeftPointsTitle.setText(transMap.get("points").toUpperCase());
            childHolder.tvRightPlayersTitle.setText(transMap.get("players").toUpperCase());
            childHolder.tvRightPointsTitle.setText(transMap.get("points").toUpperCase());

            // Every outcome branch gives the row 2dp of side padding, top padding only on the
            // first row and bottom padding only on the last. The coloured background then shows as
            // one outline around the block of rows. With three players the rows get top+sides,
            // sides, then sides+bottom. With a single player, row 0 takes the first-row branch and
            // gets no bottom padding.
            if (isMyUserWon) {
                int REQUIRED_BORDER_RADIUS_PXS = Utils.dpToPx(2, context);
                if (childPosition == 0) {
                    childHolder.rel_parent_border_color.setPadding(REQUIRED_BORDER_RADIUS_PXS, REQUIRED_BORDER_RADIUS_PXS, REQUIRED_BORDER_RADIUS_PXS, 0);
                } else if (childPosition == playerInfoSingleChallenge.userPlayers.size() - 1) {
                    childHolder.rel_parent_border_color.setPadding(REQUIRED_BORDER_RADIUS_PXS, 0, REQUIRED_BORDER_RADIUS_PXS, REQUIRED_BORDER_RADIUS_PXS);
                } else {
                    childHolder.rel_parent_border_color.setPadding(REQUIRED_BORDER_RADIUS_PXS, 0, REQUIRED_BORDER_RADIUS_PXS, 0);
                }
                // Win, tie, live and loss rows use the win, tie, white and loss colours, matching
                // the border colour getGroupView gives the card.
                childHolder.rel_parent_border_color.setBackgroundColor(ContextCompat.getColor(context, R.color.challenge_win_value));
            } else if (isTie) {
                int REQUIRED_BORDER_RADIUS_PXS = Utils.dpToPx(2, context);
                if (childPosition == 0) {
                    // first child
                    childHolder.rel_parent_border_color.setPadding(REQUIRED_BORDER_RADIUS_PXS, REQUIRED_BORDER_RADIUS_PXS, REQUIRED_BORDER_RADIUS_PXS, 0);
                } else if (childPosition == playerInfoSingleChallenge.userPlayers.size() - 1) {
                    // last Child
                    childHolder.rel_parent_border_color.setPadding(REQUIRED_BORDER_RADIUS_PXS, 0, REQUIRED_BORDER_RADIUS_PXS, REQUIRED_BORDER_RADIUS_PXS);
                } else {
                    // middle child
                    childHolder.rel_parent_border_color.setPadding(REQUIRED_BORDER_RADIUS_PXS, 0, REQUIRED_BORDER_RADIUS_PXS, 0);
                }
                childHolder.rel_parent_border_color.setBackgroundColor(ContextCompat.getColor(context, R.color.challenge_tie_value));
            } else if (isLive) {
                int REQUIRED_BORDER_RADIUS_PXS = Utils.dpToPx(2, context);
                if (childPosition == 0) {
                    childHolder.rel_parent_border_color.setPadding(REQUIRED_BORDER_RADIUS_PXS, REQUIRED_BORDER_RADIUS_PXS, REQUIRED_BORDER_RADIUS_PXS, 0);
                } else if (childPosition == playerInfoSingleChallenge.userPlayers.size() - 1) {
                    childHolder.rel_parent_border_color.setPadding(REQUIRED_BORDER_RADIUS_PXS, 0, REQUIRED_BORDER_RADIUS_PXS, REQUIRED_BORDER_RADIUS_PXS);
                } else {
                    childHolder.rel_parent_border_color.setPadding(REQUIRED_BORDER_RADIUS_PXS, 0, REQUIRED_BORDER_RADIUS_PXS, 0);
                }
                childHolder.rel_parent_border_color.setBackgroundColor(ContextCompat.getColor(context, R.color.white_color));
            } else {
                int REQUIRED_BORDER_RADIUS_PXS = Utils.dpToPx(2, context);
                if (childPosition == 0) {
                    childHolder.rel_parent_border_color.setPadding(REQUIRED_BORDER_RADIUS_PXS, REQUIRED_BORDER_RADIUS_PXS, REQUIRED_BORDER_RADIUS_PXS, 0);
                } else if (childPosition == playerInfoSingleChallenge.userPlayers.size() - 1) {
                    childHolder.rel_parent_border_color.setPadding(REQUIRED_BORDER_RADIUS_PXS, 0, REQUIRED_BORDER_RADIUS_PXS, REQUIRED_BORDER_RADIUS_PXS);
                } else {
                    childHolder.rel_parent_border_color.setPadding(REQUIRED_BORDER_RADIUS_PXS, 0, REQUIRED_BORDER_RADIUS_PXS, 0);
                }
                childHolder.rel_parent_border_color.setBackgroundColor(ContextCompat.getColor(context, R.color.challenge_loss_value));
            }

            // Both lists are read at the same position. The child count comes from userPlayers, so
            // opponentsPlayer needs at least as many entries; otherwise get throws and the catch
            // below leaves the row partly bound.
            CompleteSingleChallengeData.Player myPlayer = playerInfoSingleChallenge.userPlayers.get(childPosition);
            CompleteSingleChallengeData.Player oppPlayer = playerInfoSingleChallenge.opponentsPlayer.get(childPosition);

            // Only the first row shows the players/points column header. Later rows hide it with
            // GONE so it takes no space.
            if (childPosition == 0) {
                childHolder.llPlayerPointsHeader.setVisibility(View.VISIBLE);
            } else {
                childHolder.llPlayerPointsHeader.setVisibility(View.GONE);
            }

            // Image URLs are built from the application's configured player-image and base URLs
            // plus the player's Id or TeamId.
            String configplayerUrl = GlobalApplication.getInstance().getPlayerImageUrl();
            String baseUrl = GlobalApplication.getInstance().getBaseurl();
            String playerUrl = configplayerUrl + "/" + myPlayer.Id + ".jpg ";
            String countryImageUrl = baseUrl + "/images/flags/" + myPlayer.TeamId + ".png ";

            // Picasso shows the default image while loading and on failure, resizes to 45dp
            // square, and into() replaces any earlier request on the recycled ImageView.
            Picasso.with(context).load(playerUrl).placeholder(R.drawable.default_circle_player).error(R.drawable.default_circle_player).resize(Utils.dpToPx(45, context), Utils.dpToPx(45, context)).into(childHolder.imgPlayer1);
            Picasso.with(context).load(countryImageUrl).placeholder(R.drawable.default_flag).error(R.drawable.default_flag).resize(Utils.dpToPx(20, context), Utils.dpToPx(20, context)).into(childHolder.imgCountryFlag1);

            if (myPlayer.IsCaptain) {
                childHolder.imgIsCaption1.setVisibility(View.VISIBLE);
                Picasso.with(context).load(R.drawable.captain_blue_bg).placeholder(R.drawable.default_flag).error(R.drawable.default_flag).resize(Utils.dpToPx(20, context), Utils.dpToPx(20, context)).into(childHolder.imgIsCaption1);
            } else {
                // INVISIBLE keeps the badge's layout space, so the row keeps the same layout
                // whether or not the player is captain.
                childHolder.imgIsCaption1.setVisibility(View.INVISIBLE);
            }


            childHolder.txtPlayerName1.setTypeface(FontTypeSingleton.getInstance(context).getBoldTypeface());
            childHolder.txtPlayerVsTeam1.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
            childHolder.txtPoints1.setTypeface(FontTypeSingleton.getInstance(context).getBoldTypeface());

            childHolder.txtPlayerName2.setTypeface(FontTypeSingleton.getInstance(context).getBoldTypeface());
            childHolder.txtPlayerVsTeam2.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
            childHolder.txtPoints2.setTypeface(FontTypeSingleton.getInstance(context).getBoldTypeface());

            // Concatenating with an empty string renders a null Surname as the text null rather
            // than throwing.
            childHolder.txtPlayerName1.setText(myPlayer.Surname + "");
            childHolder.txtPlayerVsTeam1.setText(getCountryShortName(myPlayer));
            childHolder.txtPoints1.setText(Utils.isStringOkToUseAndRet_dash_if_null_or_blank(myPlayer.Points) + "");

            playerUrl = configplayerUrl + "/" + oppPlayer.Id + ".jpg ";
            countryImageUrl = baseUrl + "/images/flags/" + oppPlayer.TeamId + ".png ";

            Picasso.with(context).load(playerUrl).placeholder(R.drawable.default_circle_player).error(R.drawable.default_circle_player).resize(Utils.dpToPx(45, context), Utils.dpToPx(45, context)).into(childHolder.imgPlayer2);
            Picasso.with(context).load(countryImageUrl).placeholder(R.drawable.default_flag).error(R.drawable.default_flag).resize(Utils.dpToPx(20, context), Utils.dpToPx(20, context)).into(childHolder.imgCountryFlag2);

            if (oppPlayer.IsCaptain) {
                childHolder.imgIsCaption2.setVisibility(View.VISIBLE);
                Picasso.with(context).load(R.drawable.captain_blue_bg).placeholder(R.drawable.default_flag).error(R.drawable.default_flag).resize(Utils.dpToPx(20, context), Utils.dpToPx(20, context)).into(childHolder.imgIsCaption2);
            } else {
                childHolder.imgIsCaption2.setVisibility(View.INVISIBLE);
            }

            childHolder.txtPlayerName2.setText(oppPlayer.Surname + "");
            childHolder.txtPlayerVsTeam2.setText(getCountryShortName(oppPlayer));
            childHolder.txtPoints2.setText(Utils.isStringOkToUseAndRet_dash_if_null_or_blank(oppPlayer.Points) + "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Child count is the size of the user's player list. Throws NullPointerException for a
        // header with no entry in _listDataChild; the view-teams handler below expands a group
        // only after finding its entry.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).userPlayers.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Caches one card's views. A recycled card still carries its previous group's state, so
     * getGroupView sets visibility, titles, colours and texts on every bind.
     */
    class HolderParent {
        TextView tvMyChallengesWinLossTieTitle;
        LinearLayout llChallengesLost;
        LinearLayout llChallengesWon;
        LinearLayout llChallengesTie;
        TextView tvlostPoints;
        TextView tvlostPointsTitle;
        TextView tvwonPoints;
        TextView tvwonPointsTitle;
        TextView tvtiePoints;
        TextView tvtiePointsTitle;
        TextView tvMyChallengesYourPointsTitle;
        TextView tvMyChallengeYourName;
        TextView tvMyChallengeOpponentsName;
        TextView tvMyChallengeOpponentsPointsValue;
        TextView tvMyChallengeOpponentsPointsTitle;
        TextView tvDate;
        TextView tvMyChallengesVsText;
        ImageView imgMyChallengesYourPointsBg;
        TextView tvViewTeams;
        ImageView img_tie_live;
        ImageView img_opponent_circle;
        LinearLayout llViewTeams;
        LinearLayout llVsTextContainer;
        ImageView imgViewBg;
        RelativeLayout llChallengesContainer;

        LinearLayout llChallengeStatusContainer;
        RelativeLayout rel_outline_border;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        HolderParent holder = null;
        if (convertView == null) {
            holder = new HolderParent();
            // Inflated against parent without attaching, so the card's root layout parameters are
            // kept.
            convertView = layoutInflater.inflate(R.layout.challenges_my_challenges_win_lost_details_card, parent, false);
            holder.rel_outline_border = (RelativeLayout) convertView.findViewById(R.id.rel_outline_border);
            holder.tvMyChallengesWinLossTieTitle = (TextView) convertView.findViewById(R.id.tvMyChallengesWinLossTieTitle);
            holder.llChallengesLost = (LinearLayout) convertView.findViewById(R.id.llChallengesLost);
            holder.llChallengesWon = (LinearLayout) convertView.findViewById(R.id.llChallengesWon);
            holder.llChallengesTie = (LinearLayout) convertView.findViewById(R.id.llChallengesTie);
            holder.tvlostPoints = (TextView) convertView.findViewById(R.id.tvlostPoints);
            holder.tvlostPointsTitle = (TextView) convertView.findViewById(R.id.tvlostPointsTitle);
            holder.tvwonPoints = (TextView) convertView.findViewById(R.id.tvwonPoints);
            holder.tvwonPointsTitle = (TextView) convertView.findViewById(R.id.tvwonPointsTitle);
            holder.tvtiePoints = (TextView) convertView.findViewById(R.id.tvtiePoints);
            holder.tvtiePointsTitle = (TextView) convertView.findViewById(R.id.tvtiePointsTitle);
            holder.img_tie_live = (ImageView) convertView.findViewById(R.id.img_tie_live);
            holder.img_opponent_circle = (ImageView) convertView.findViewById(R.id.img_opponent_circle);

            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.tvMyChallengesVsText = (TextView) convertView.findViewById(R.id.tvMyChallengesVsText);
            holder.tvMyChallengeOpponentsPointsValue = (TextView) convertView.findViewById(R.id.tvMyChallengeOpponentsPointsValue);
            holder.tvMyChallengeOpponentsPointsTitle = (TextView) convertView.findViewById(R.id.tvMyChallengeOpponentsPointsTitle);
            holder.tvMyChallengeYourName = (TextView) convertView.findViewById(R.id.tvMyChallengeYourName);
            holder.tvMyChallengeOpponentsName = (TextView) convertView.findViewById(R.id.tvMyChallengeOpponentsName);
            holder.llViewTeams = (LinearLayout) convertView.findViewById(R.id.llViewTeams);
            holder.tvViewTeams = (TextView) convertView.findViewById(R.id.tvViewTeams);
            holder.llVsTextContainer = (LinearLayout) convertView.findViewById(R.id.llVsTextContainer);

            holder.imgViewBg = (ImageView) convertView.findViewById(R.id.imgViewBg);
            holder.llChallengeStatusContainer = (LinearLayout) convertView.findViewById(R.id.llChallengeStatusContainer);
            convertView.setTag(holder);
        } else {
            holder = (HolderParent) convertView.getTag();
        }

        // All three status panels start hidden; the branches below make one of them visible.
        holder.llChallengesLost.setVisibility(View.GONE);
        holder.llChallengesWon.setVisibility(View.GONE);
        holder.llChallengesTie.setVisibility(View.GONE);

        // The flags are shared fields still holding the previously bound group's outcome, so they
        // are cleared before deciding.
        isMyUserWon = false;
        isTie = false;
        isLive = false;


        // This local map shadows the transMap field for the rest of the method.
        HashMap<String, String> transMap = TranslationsParser.getSingelton(context).getTranslations();
        holder.tvViewTeams.setText(transMap.get("challengesViewTeams"));
        final HolderParent holderParent = holder;

        final CompleteSingleChallengeData.DetailsSingleChallenge detailsSingleChallenge =
                (CompleteSingleChallengeData.DetailsSingleChallenge) getGroup(groupPosition);
        // Each of the three live branches needs the card's GamedayId to equal the stored daily id,
        // ignoring case, and the shared fixture data to report live. The first two also test
        // isFromFragmentChallenges and the activity's isLiveChallengeFound. A live card shows the
        // tie panel.
        if (!isFromFragmentChallenges && detailsSingleChallenge.GamedayId.equalsIgnoreCase(dailyGameDayID) &&
                DailySevenUpcomingFixtDataAccess.getInstance().isLive &&
                activityChallengeDetail.isLiveChallengeFound) {
            isLive = true;
            holder.llChallengesTie.setVisibility(View.VISIBLE);
        } else if (isFromFragmentChallenges && detailsSingleChallenge.GamedayId.equalsIgnoreCase(dailyGameDayID) &&
                DailySevenUpcomingFixtDataAccess.getInstance().isLive && activityChallengeDetail.isLiveChallengeFound) {
            isLive = true;
            holder.llChallengesTie.setVisibility(View.VISIBLE);
        } else if (detailsSingleChallenge.GamedayId.equalsIgnoreCase(dailyGameDayID) &&
                DailySevenUpcomingFixtDataAccess.getInstance().isLive ) {
            isLive = true;
            holder.llChallengesTie.setVisibility(View.VISIBLE);
        } else {
            // Outside the live case, UserChallengeStatus "1", "2" and "0" mean won, lost and tie;
            // any other value falls back to comparing points.
            if (detailsSingleChallenge.UserChallengeStatus.equalsIgnoreCase("1")) {
                isMyUserWon = true;
                holder.llChallengesWon.setVisibility(View.VISIBLE);
            } else if (detailsSingleChallenge.UserChallengeStatus.equalsIgnoreCase("2")) {
                // A loss leaves all three flags false, which is what selects the loss styling
                // further down.
                isMyUserWon = false;
                holder.llChallengesLost.setVisibility(View.VISIBLE);
            } else if (detailsSingleChallenge.UserChallengeStatus.equalsIgnoreCase("0")) {
                isTie = true;
                holder.llChallengesTie.setVisibility(View.VISIBLE);
            } else {

                // Both points strings pass through the Utils helper and are parsed as int. For
                // example, UserPoints "45" and OpponentPoints "38" give 45 > 38, so the card is
                // won; equal values give a tie. A helper result that is not an integer string
                // makes parseInt throw, and nothing in this method catches it.
                int points = Integer.parseInt(Utils.isStringOkToUseAndRet_zero_if_null_or_blank(detailsSingleChallenge.UserPoints));
                int pointsOpp = Integer.parseInt(Utils.isStringOkToUseAndRet_zero_if_null_or_blank(detailsSingleChallenge.OpponentPoints));
                if (points > pointsOpp) {
                    isMyUserWon = true;
                    holder.llChallengesWon.setVisibility(View.VISIBLE);
                } else if (points < pointsOpp) {
                    isMyUserWon = false;
                    holder.llChallengesLost.setVisibility(View.VISIBLE);
                } else if (points == pointsOpp) {
                    isTie = true;
                    holder.llChallengesTie.setVisibility(View.VISIBLE);
                }
            }
        }


        // Stored under the header before styling so getChildView can restore this group's outcome
        // when its rows are bound.
        groupOutcome.put(detailsSingleChallenge, new boolean[]{isMyUserWon, isTie, isLive});
        holder.tvMyChallengesWinLossTieTitle.setTypeface(FontTypeSingleton.getInstance(context).getBoldTypeface());
        // Styling tests won, then tie, then live, with loss as the fallback. At most one flag is
        // set, so the order does not change the result. Celebrity challenges use celeb_green,
        // celeb_grey or celeb_red for win, tie or loss; live cards always use challenges_info_bg.
        if (isMyUserWon) {
            holder.tvMyChallengesWinLossTieTitle.setTextColor(ContextCompat.getColor(context, R.color.chellenges_title_text_white));
            holder.tvMyChallengesWinLossTieTitle.setText(transMap.get("challengesYouwon").toUpperCase());

            holder.llChallengeStatusContainer.setBackgroundResource(R.color.challenge_win_value);
            holder.tvMyChallengesWinLossTieTitle.setBackgroundColor(Color.TRANSPARENT);
            holder.img_opponent_circle.setBackgroundResource(R.drawable.challenges_tie_fill_circle);
            holder.tvMyChallengeOpponentsPointsValue.setTextColor(ContextCompat.getColor(context, R.color.white_color));
            holder.tvMyChallengeOpponentsPointsTitle.setTextColor(ContextCompat.getColor(context, R.color.white_color));
            holder.rel_outline_border.setBackgroundColor(ContextCompat.getColor(context, R.color.challenge_win_value));


            if (detailsSingleChallenge.isCelebrity) {
                holder.imgViewBg.setBackgroundResource(R.drawable.celeb_green);
            } else {
                holder.imgViewBg.setBackgroundResource(R.drawable.challenges_info_bg);
            }

        } else if (isTie) {
            holder.tvMyChallengesWinLossTieTitle.setTextColor(ContextCompat.getColor(context, R.color.chellenges_title_text_white));
            holder.tvMyChallengesWinLossTieTitle.setText(transMap.get("challengesTieCaps").toUpperCase());

            holder.llChallengeStatusContainer.setBackgroundResource(R.color.challenge_tie_value);
            holder.tvMyChallengesWinLossTieTitle.setBackgroundColor(Color.TRANSPARENT);
            holder.img_opponent_circle.setBackgroundResource(R.drawable.challenges_tie_fill_circle);
            holder.tvMyChallengeOpponentsPointsValue.setTextColor(ContextCompat.getColor(context, R.color.white_color));
            holder.tvMyChallengeOpponentsPointsTitle.setTextColor(ContextCompat.getColor(context, R.color.white_color));
            holder.rel_outline_border.setBackgroundColor(ContextCompat.getColor(context, R.color.challenge_tie_value));


            if (detailsSingleChallenge.isCelebrity) {
                holder.imgViewBg.setBackgroundResource(R.drawable.celeb_grey);
            } else {
                holder.imgViewBg.setBackgroundResource(R.drawable.challenges_info_bg);
            }
        } else if (isLive) {
            holder.tvMyChallengesWinLossTieTitle.setTextColor(ContextCompat.getColor(context, R.color.chellenges_title_text_white));
            holder.tvMyChallengesWinLossTieTitle.setText(transMap.get("live").toUpperCase());

            holder.llChallengeStatusContainer.setBackgroundColor(Color.TRANSPARENT);
            holder.tvMyChallengesWinLossTieTitle.setBackgroundResource(R.color.live_indicator);
            holder.img_tie_live.setBackgroundResource(R.drawable.challenges_circle);
            holder.img_opponent_circle.setBackgroundResource(R.drawable.challenges_circle);
            holder.tvtiePointsTitle.setTextColor(ContextCompat.getColor(context, R.color.challengers_tie));
            holder.tvtiePoints.setTextColor(ContextCompat.getColor(context, R.color.challengers_tie));
            holder.tvMyChallengeOpponentsPointsValue.setTextColor(ContextCompat.getColor(context, R.color.challengers_tie));
            holder.tvMyChallengeOpponentsPointsTitle.setTextColor(ContextCompat.getColor(context, R.color.challengers_tie));
            holder.rel_outline_border.setBackgroundColor(ContextCompat.getColor(context, R.color.white_color));

            holder.imgViewBg.setBackgroundResource(R.drawable.challenges_info_bg);
        } else {
            holder.tvMyChallengesWinLossTieTitle.setTextColor(ContextCompat.getColor(context, R.color.chellenges_title_text_white));
            holder.tvMyChallengesWinLossTieTitle.setText(transMap.get("challengesYoulost").toUpperCase());
            holder.llChallengeStatusContainer.setBackgroundResource(R.color.challenge_loss_value);
            holder.tvMyChallengesWinLossTieTitle.setBackgroundColor(Color.TRANSPARENT);

            holder.img_opponent_circle.setBackgroundResource(R.drawable.challenges_tie_fill_circle);
            holder.tvMyChallengeOpponentsPointsValue.setTextColor(ContextCompat.getColor(context, R.color.white_color));
            holder.tvMyChallengeOpponentsPointsTitle.setTextColor(ContextCompat.getColor(context, R.color.white_color));
            holder.rel_outline_border.setBackgroundColor(ContextCompat.getColor(context, R.color.challenge_loss_value));


            if (detailsSingleChallenge.isCelebrity) {
                holder.imgViewBg.setBackgroundResource(R.drawable.celeb_red);
            } else {
                holder.imgViewBg.setBackgroundResource(R.drawable.challenges_info_bg);
            }
        }

        holder.tvlostPoints.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
        holder.tvlostPointsTitle.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());

        holder.tvwonPoints.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
        holder.tvwonPointsTitle.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());

        holder.tvtiePoints.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
        holder.tvtiePointsTitle.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());

        holder.tvMyChallengeYourName.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
        holder.tvMyChallengeOpponentsName.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
        holder.tvMyChallengeOpponentsPointsValue.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
        holder.tvMyChallengeOpponentsPointsTitle.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
        holder.tvMyChallengeYourName.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
        holder.tvMyChallengeOpponentsName.setTypeface(FontTypeSingleton.getInstance(context).getMedium());

        holder.tvMyChallengesVsText.setTypeface(FontTypeSingleton.getInstance(context).getBoldTypeface());
        holder.tvMyChallengesVsText.setText(transMap.get("vs").toUpperCase());

        // The patterns are SimpleDateFormat-style: the incoming text is month/day/year with a
        // 12-hour time and AM/PM marker, and the shown text is the day plus the full month name.
        holder.tvDate.setText(Utils.getTimeinRequiredFormat(detailsSingleChallenge.Gamedate, "MM/dd/yyyy hh:mm:ss aaa", "dd MMMM"));
        holder.tvDate.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());

        // The lost, won and tie panels all receive the user's points, so whichever panel is
        // visible shows the same value.
        holder.tvlostPoints.setText(Utils.isStringOkToUseAndRet_dash_if_null_or_blank(detailsSingleChallenge.UserPoints + "") + "");
        holder.tvlostPointsTitle.setText(transMap.get("pts").toUpperCase());
        holder.tvwonPoints.setText(Utils.isStringOkToUseAndRet_dash_if_null_or_blank(detailsSingleChallenge.UserPoints + "") + "");
        holder.tvwonPointsTitle.setText(transMap.get("pts").toUpperCase());

        holder.tvtiePoints.setText(Utils.isStringOkToUseAndRet_dash_if_null_or_blank(detailsSingleChallenge.UserPoints + "") + "");
        holder.tvtiePointsTitle.setText(transMap.get("pts").toUpperCase());


        holder.tvMyChallengeOpponentsPointsValue.setText(Utils.isStringOkToUseAndRet_dash_if_null_or_blank(detailsSingleChallenge.OpponentPoints + "") + "");
        holder.tvMyChallengeOpponentsPointsTitle.setText(transMap.get("pts").toUpperCase());

        holder.tvMyChallengeYourName.setText(transMap.get("you").toUpperCase());
        holder.tvMyChallengeOpponentsName.setText(detailsSingleChallenge.OpponentName1);

        // The view-teams control is hidden while the group is expanded and shown while it is
        // collapsed. The tap handler repeats this check after changing expansion.
        if (expandableListView.isGroupExpanded(groupPosition)) {
            holder.llViewTeams.setVisibility(View.GONE);
        } else {
            holder.llViewTeams.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind, so a recycled card always acts on its current
        // groupPosition, header and holder.
        holder.llViewTeams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CompleteSingleChallengeData.PlayerInfoSingleChallenge playerInfoSingleChallenge =
                        _listDataChild.get(_listDataHeader.get(groupPosition));
                // Collapses every group first, so no more than one challenge's players are open at
                // a time.
                for (int i = 0; i < _listDataHeader.size(); i++) {
                    expandableListView.collapseGroup(i);
                }

                // No player info yet: show the loader and start a details request for this
                // gameday. The request gets the activity's stored opponent info, a fresh
                // PlayerInfoSingleChallenge and the group position. The group is not expanded
                // here.
                if (playerInfoSingleChallenge == null) {
                    final CompleteSingleChallengeData.PlayerInfoSingleChallenge playerInfoSingleChallenge1 = new
                            CompleteSingleChallengeData.PlayerInfoSingleChallenge();

                    activityChallengeDetail.showLoader();
                    activityChallengeDetail.networkHandlerChallengeDetails.startChallengesDetailsAsync_optType_2(activityChallengeDetail.prevOpponentUserInfo,
                            detailsSingleChallenge.GamedayId, playerInfoSingleChallenge1, groupPosition);
                } else {
                    // Every group was collapsed just above, so isGroupExpanded is false here: the
                    // tapped group is expanded and then scrolled to with setSelection.
                    if (expandableListView.isGroupExpanded(groupPosition)) {
                        expandableListView.collapseGroup(groupPosition);
                    } else {
                        expandableListView.expandGroup(groupPosition);
                        expandableListView.setSelection(groupPosition);
                    }
                }

                // Re-checks expansion after the change so the control hides on a now expanded
                // card. After a fetch request the group stays collapsed, so the control stays
                // visible.
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    holderParent.llViewTeams.setVisibility(View.GONE);
                } else {
                    holderParent.llViewTeams.setVisibility(View.VISIBLE);
                }

            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    /**
     * Builds the player's fixture label from country codes. CountryCode "IND" with VsCountryCode
     * "AUS" and a "vs" translation of "vs" gives "IND vs AUS"; with no VsCountryCode the label is
     * just "IND". A null player or a null or empty CountryCode gives an empty string.
     */
    public String getCountryShortName(CompleteSingleChallengeData.Player player) {
        String userCountry = "";
        if (player != null && player.CountryCode != null && !player.CountryCode.equalsIgnoreCase("")) {
            if(player.VsCountryCode!=null && !player.VsCountryCode.equalsIgnoreCase(""))
            {
                userCountry = player.CountryCode + " "+ transMap.get("vs") +" "+ player.VsCountryCode;
            }else {
                userCountry = player.CountryCode;
            }
        }
        return userCountry;
    }
}
