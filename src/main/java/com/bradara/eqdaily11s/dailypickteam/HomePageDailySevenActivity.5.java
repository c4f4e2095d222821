package com.bradara.eqdaily11s.dailypickteam;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bradara.eqdaily11s.DailyPlayerListing.DailyPlayerListDataAccessPlayerInfo;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.SlidingMenu.CustomSlidingMenuActivity;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.dailymanageTeam.CustomEqPlayerView;
import com.bradara.eqdaily11s.login.UserInfoDataAccess;
import com.bradara.eqdaily11s.login.UserSquadInfo;
import com.bradara.eqdaily11s.teamselection.PlayerDetailDataAccess;
import com.bradara.eqdaily11s.teamselection.PlayerLivePointsInfo;
import java.util.ArrayList;

/*
 * Daily seven home screen: loading the user's team and live points,
 * filling the eleven player slots, and updating the point cards.
 */
public class HomePageDailySevenActivity extends CustomSlidingMenuActivity {

    private CustomEqPlayerView custom_first;
    private CustomEqPlayerView custom_second;
    private CustomEqPlayerView custom_third;
    private CustomEqPlayerView custom_fourth;
    private CustomEqPlayerView custom_fifth;
    private CustomEqPlayerView custom_sixth;
    private CustomEqPlayerView custom_seventh;
    private CustomEqPlayerView custom_eight;
    private CustomEqPlayerView custom_nine;
    private CustomEqPlayerView custom_ten;
    private CustomEqPlayerView custom_eleven;
    TextView tv_live_title, tv_active_title;
    /**
     * Starts before the deadline until another state is assigned.
     */
    public D7GameType isD7GameType = HomePageDailySevenActivity.D7GameType.PRE_DEADLINE;
    GetDailyTeamAsyncTask getDailyTeamAsyncTask;
    boolean isTeamCardLiveFixtAval = false;
    ArrayList<PlayerLivePointsInfo> livePointsTeam;
    /**
     * Running sum of live points over the slots, reset through calculateLivePoints.
     */
    int livePoints = 0;
    SharedPreferences pref;
    LinearLayout dailySevenPerformanceSoFarCard;
    String dailygamedayId;
    TextView tvValueTotalPoints;
    TextView tvValueOverAllRank;
    TextView tvOverAllWinsValue;
    TextView tvOverAllTiesValue;
    TextView tvOverAllLossesValue;
    TextView tvTotalChallengeInGameValue;
    TextView tvTotalPointsInGameValue;
    TextView tvValueTotalPointsAfterGame;
    TextView tvValueChallengesWon;
    RelativeLayout rel_manage_team, rel_challenge_friend;

    public enum D7GameType {
        PRE_DEADLINE,
        LIVE,
        CROSSED_DEADLINE,
        POST_GAME,
        AFTER_POINT_CALCULATION,
        PRE_LIVE_SCENARIO
    }

    private void setUserRelatedData() {

        // Only a running task is cancelled; a pending or finished one is simply replaced. A new
        // instance is created every time because an AsyncTask can execute only once.
        if (getDailyTeamAsyncTask != null && getDailyTeamAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            getDailyTeamAsyncTask.cancel(true);
            getDailyTeamAsyncTask = null;

        }
        getDailyTeamAsyncTask = new GetDailyTeamAsyncTask();
        getDailyTeamAsyncTask.execute();

    }

    /**
     * Live mode shows both titles and hides the manage-team and challenge-friend actions.
     */
    private void setLivePointCard() {
        tv_live_title.setVisibility(View.VISIBLE);
        tv_active_title.setVisibility(View.VISIBLE);
        rel_manage_team.setVisibility(View.GONE);
        rel_challenge_friend.setVisibility(View.GONE);
    }

    /**
     * Only the titles are hidden; the manage-team and challenge-friend views stay as the live card
     * left them.
     */
    private void setPostGamePointCard() {

        tv_live_title.setVisibility(View.GONE);
        tv_active_title.setVisibility(View.GONE);
    }


    public void setPointCardData() {
        try {
            UserSquadInfo userData = UserInfoDataAccess.getUserInfoDataAccess().getDailyUserSquadInfo();

            // The performance card appears only when a non-empty gameday points value is stored; a
            // missing key reads as "" and hides it.
            if (pref.getString(GlobalApplication.DAILY_USER_GAMEDAY_POINTS, "").length() > 0) {
                dailySevenPerformanceSoFarCard.setVisibility(View.VISIBLE);
            } else {
                dailySevenPerformanceSoFarCard.setVisibility(View.GONE);
            }

            // Without challenges, none of the labels change and they keep their earlier text.
            if (userData.challenges != null) {

                tvValueTotalPoints.setText(userData.oVPoints);
                tvValueOverAllRank.setText(userData.oVRank);
                tvOverAllWinsValue.setText(userData.challenges.OverallWins);
                tvOverAllTiesValue.setText(userData.challenges.OverallTies);
                tvOverAllLossesValue.setText(userData.challenges.OverallLosses);
                tvTotalChallengeInGameValue.setText(userData.challenges.GamedayActiveChallenges);

                tvValueTotalPointsAfterGame.setText(userData.oVPoints);
                tvValueChallengesWon.setText(userData.challenges.GamedayActiveChallenges);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setLiveFixt(ArrayList<DailySevenUpcomingFixtInfo> dailyLiveFixtList) {


        String baseurl = GlobalApplication.getInstance().getBaseurl();
        if (dailyLiveFixtList.size() == 1) {


        } else if (dailyLiveFixtList.size() >= 2) {

        } else if (dailyLiveFixtList.size() == 0) {

        }


    }

    private void setLivePlayerPoints() {

        UserSquadInfo userData = UserInfoDataAccess.getUserInfoDataAccess().getDailyUserSquadInfo();

        ArrayList<PlayerLivePointsInfo> templivePointsTeam = PlayerDetailDataAccess.getInstance().getLivePlayerDetails();
        livePointsTeam = new ArrayList<>();
        livePointsTeam.clear();
        if (templivePointsTeam != null) {
            for (int i = 0; i < templivePointsTeam.size(); i++) {

                String status = "1";
                // Any Status other than "3" counts as "1", so both branches keep the entry and
                // every item is copied.
                if (templivePointsTeam.get(i).Status.equalsIgnoreCase("3")) {
                    status = "3";
                }


                if (status.equalsIgnoreCase("3") || status.equalsIgnoreCase("1")) {
                    livePointsTeam.add(templivePointsTeam.get(i));
                }

            }
        }


        // Called with the same squad data just before the slots are drawn.
        DailyPlayerListDataAccessPlayerInfo.getInstance().manageDaily7List(userData);

        plotEqTeam(userData, livePointsTeam);

        // Live fixtures are loaded only when the team card has live fixtures for dailygamedayId.
        if (isTeamCardLiveFixtAval) {
            ArrayList<DailySevenUpcomingFixtInfo> dailyLiveFixtList = DailySevenUpcomingFixtDataAccess.getInstance().getLiveFixt(dailygamedayId);
            setLiveFixt(dailyLiveFixtList);

        }

    }

    /**
     * dailySquadInfo must not be null: its challenges are read here, before the null check inside
     * the loop.
     */
    private void plotEqTeam(UserSquadInfo dailySquadInfo, ArrayList<PlayerLivePointsInfo> livePointsTeam) {

        challengeCountDisplay(dailySquadInfo.challenges);

        for (int i = 0; i < 11; i++) {

            PlayerInfo playerInfo = null;

            // With a null or empty player list no slot is touched, so the views keep whatever they
            // showed before. With a shorter list, the trailing slots get a null player and are
            // cleared.
            if (dailySquadInfo != null && dailySquadInfo.usersPlayerInfoArrayList != null && dailySquadInfo.usersPlayerInfoArrayList.size() > 0) {
                if (i < dailySquadInfo.usersPlayerInfoArrayList.size()) {
                    playerInfo = Utils.getDailyPlayerInfoFromList(dailySquadInfo.usersPlayerInfoArrayList.get(i).skill, dailySquadInfo.usersPlayerInfoArrayList.get(i).id);

                }

                // Slots are numbered 1 to 11 in set11Players, while setHomePageData receives the
                // 0-based index.
                set11Players(i + 1, playerInfo, livePointsTeam);
            }
        }


        // Shows livePoints as it stands once all eleven slots have been set.
        tvTotalPointsInGameValue.setText(livePoints + "");

        // The overall and in-game totals are refreshed only in LIVE and PRE_LIVE_SCENARIO.
        if (isD7GameType == D7GameType.LIVE || isD7GameType == D7GameType.PRE_LIVE_SCENARIO) {
            if (dailySquadInfo != null) {
                int total = 0;

                // "-" stands for no overall points yet and counts as zero. Otherwise, for example,
                // "120" with livePoints 15 gives 135. A value that fails to parse leaves total at
                // 0.
                if (dailySquadInfo.oVPoints != null && dailySquadInfo.oVPoints.equalsIgnoreCase("-")) {
                    total = livePoints + 0;
                } else {
                    try {
                        total = Integer.parseInt(dailySquadInfo.oVPoints) + livePoints;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                tvValueTotalPoints.setText(dailySquadInfo.oVPoints);
                tvTotalPointsInGameValue.setText(livePoints + "");
            } else {

                tvValueTotalPoints.setText(dailySquadInfo.oVPoints);

            }
        }


    }

    // Slot tags are "<id>p<skill>" for a placed player and "-1" for an empty slot.
    public void set11Players(int i, PlayerInfo playerInfo, ArrayList<PlayerLivePointsInfo> livePointsTeam) {
        switch (i) {
            case 1:
                if (playerInfo != null) {

                    // A player whose selected flag is not "true" leaves the slot, and its tag,
                    // unchanged.
                    if (playerInfo.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        // The previous tag is passed in before it is overwritten, so the view
                        // still gets the player it held before this call.
                        custom_first.setHomePageData(playerInfo, 0, custom_first.getTag(), livePointsTeam);
                        custom_first.setTag(playerInfo.getId() + "p" + playerInfo.getSkill());
                    }

                } else {
                    custom_first.onPlayerRemoved("");
                    custom_first.setTag("-1");
                }
                break;

            case 2:
                if (playerInfo != null) {

                    if (playerInfo.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        custom_second.setHomePageData(playerInfo, 1, custom_second.getTag(), livePointsTeam);
                        custom_second.setTag(playerInfo.getId() + "p" + playerInfo.getSkill());
                    }

                } else {
                    custom_second.onPlayerRemoved("");
                    custom_second.setTag("-1");
                }
                break;
            case 3:
                if (playerInfo != null) {
                    if (playerInfo.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        custom_third.setHomePageData(playerInfo, 2, custom_third.getTag(), livePointsTeam);
                        custom_third.setTag(playerInfo.getId() + "p" + playerInfo.getSkill());
                    }
                } else {
                    custom_third.onPlayerRemoved("");
                    custom_third.setTag("-1");
                }
                break;
            case 4:
                if (playerInfo != null) {
                    if (playerInfo.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        custom_fourth.setHomePageData(playerInfo, 3, custom_fourth.getTag(), livePointsTeam);
                        custom_fourth.setTag(playerInfo.getId() + "p" + playerInfo.getSkill());
                    }
                } else {
                    custom_fourth.onPlayerRemoved("");
                    custom_fourth.setTag("-1");
                }
                break;
            case 5:

                if (playerInfo != null) {
                    if (playerInfo.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        custom_fifth.setHomePageData(playerInfo, 4, custom_fifth.getTag(), livePointsTeam);
                        custom_fifth.setTag(playerInfo.getId() + "p" + playerInfo.getSkill());
                    }
                } else {
                    custom_fifth.onPlayerRemoved("");
                    custom_fifth.setTag("-1");
                }
                break;
            case 6:
                if (playerInfo != null) {
                    if (playerInfo.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        custom_sixth.setHomePageData(playerInfo, 5, custom_sixth.getTag(), livePointsTeam);
                        custom_sixth.setTag(playerInfo.getId() + "p" + playerInfo.getSkill());
                    }
                } else {
                    custom_sixth.onPlayerRemoved("");
                    custom_sixth.setTag("-1");
                }
                break;
            case 7:
                if (playerInfo != null) {
                    if (playerInfo.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        custom_seventh.setHomePageData(playerInfo, 6, custom_seventh.getTag(), livePointsTeam);
                        custom_seventh.setTag(playerInfo.getId() + "p" + playerInfo.getSkill());
                    }
                } else {
                    custom_seventh.onPlayerRemoved("");
                    custom_seventh.setTag("-1");
                }
                break;
            case 8:
                if (playerInfo != null) {

                    if (playerInfo.getIsPlayerSelected().equalsIgnoreCase("true")) {

                        custom_eight.setHomePageData(playerInfo, 7, custom_eight.getTag(), livePointsTeam);
                        custom_eight.setTag(playerInfo.getId() + "p" + playerInfo.getSkill());
                    }
                } else {
                    custom_eight.onPlayerRemoved("");
                    custom_eight.setTag("-1");
                }
                break;
            case 9:
                if (playerInfo != null) {
                    if (playerInfo.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        custom_nine.setHomePageData(playerInfo, 8, custom_nine.getTag(), livePointsTeam);
                        custom_nine.setTag(playerInfo.getId() + "p" + playerInfo.getSkill());
                    }
                } else {
                    custom_nine.onPlayerRemoved("");
                    custom_nine.setTag("-1");
                }
                break;
            case 10:
                if (playerInfo != null) {

                    if (playerInfo.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        custom_ten.setHomePageData(playerInfo, 9, custom_ten.getTag(), livePointsTeam);
                        custom_ten.setTag(playerInfo.getId() + "p" + playerInfo.getSkill());
                    }
                } else {
                    custom_ten.onPlayerRemoved("");
                    custom_ten.setTag("-1");
                }
                break;
            case 11:
                if (playerInfo != null) {

                    if (playerInfo.getIsPlayerSelected().equalsIgnoreCase("true")) {
                        custom_eleven.setHomePageData(playerInfo, 10, custom_eleven.getTag(), livePointsTeam);
                        custom_eleven.setTag(playerInfo.getId() + "p" + playerInfo.getSkill());
                    }
                } else {
                    custom_eleven.onPlayerRemoved("");
                    custom_eleven.setTag("-1");
                }
                break;
        }
    }


    /**
     * Keeps a running sum across calls, restarted when isFirstTime is true. For example, (5, true)
     * then (3, false) leaves livePoints at 8.
     */
    public void calculateLivePoints(int playerLivePoints, boolean isFirstTime) {
        if (isFirstTime) {
            livePoints = 0;
        }
        livePoints = livePoints + playerLivePoints;

    }


    public void onPlayerAdd(ImageView img_country, LinearLayout img_close, ImageView img_add, TextView tv_player_name, String isCaptain,
                            ImageView img_captain) {

        img_country.setVisibility(View.VISIBLE);
        img_close.setVisibility(View.GONE);
        tv_player_name.setVisibility(View.VISIBLE);
        img_add.setVisibility(View.GONE);
        // The captain badge shows only for "1"; every other value hides it.
        if (isCaptain.equalsIgnoreCase("1")) {
            img_captain.setVisibility(View.VISIBLE);
        } else {
            img_captain.setVisibility(View.GONE);
        }

    }


}
