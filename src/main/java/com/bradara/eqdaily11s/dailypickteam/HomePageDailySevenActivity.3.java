package com.bradara.eqdaily11s.dailypickteam;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.SlidingMenu.CustomSlidingMenuActivity;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.teamselection.PlayerDetailDataAccess;
import com.bradara.eqdaily11s.teamselection.PlayerLivePointsInfo;
import java.util.ArrayList;
import java.util.HashMap;

/*
 * This file is one section of the HomePageDailySevenActivity class. It holds the
 * screen setup for the daily seven game: static text translation, the card
 * visibility logic for each login and game state, and the live score refresh.
 * The members below are declared in the other sections and are used here:
 *
 * private void setPreLiveScenario()
 * private void setEotScenario()
 * private void notifyAdapter(ArrayList<PlayerLivePointsInfo> playerLivePointsInfoArrayList)
 * private void setTeamPlayingTodayData()
 * private void setUserRelatedData()
 * private void setLivePointCard()
 * private void setPostGamePointCard()
 * private void setLivePlayerPoints()
 * public Utils.MyCustomDate setKickOff(String deadlineDate)
 */
public class HomePageDailySevenActivity extends CustomSlidingMenuActivity {

    RelativeLayout rly_pbar;
    ImageView img_menuOrBack_icon;
    HashMap<String, String> transMap;
    TextView txt_headerText, tv_eq_live_title, tv_txt_rules, tv_active_title, tv_manage_team, tv_challenge_a_friend;
    SharedPreferences pref;
    String deadline, gameDate;
    String dailygamedayId;
    TextView tv_mins_title, tv_hrs_title, tv_pick_your_7, tv_picked_side, tv_time_left, tv_time_hrs, tv_time_mins;
    RelativeLayout lly_crossedDeadline;
    TextView txt_missedDeadline, txt_remindMe, txt_Oops, txt_missedDeadlineDesc;
    TextView txt_kick_off;
    LinearLayout lin_live_indicator;
    TextView txt_prizes_header, txt_second_header;
    TextView txt_thanks, txt_end_tour;
    TextView txt_welcomBack;

    LinearLayout lly_gamercard_end_tour;
    RelativeLayout rel_challenge_friend, rel_manage_team;
    private LinearLayout lin_rules;

    /**
     * The value set in setScenarios decides which cards each showCards variant displays. The live
     * refresh can later move it to POST_GAME.
     */
    public D7GameType isD7GameType = D7GameType.PRE_DEADLINE;
    LinearLayout dailySevenUserPointsAfterGameCard, dailyTeamCard,
            dailySevenWinExcitingPrizesCard, dailySevenPickYourSideCard, dailySevenTeamsPlayingOnCard, dailySevenUserPointsInGameCard;
    TextView tvTitleTotalPointsAfterGame, tvPointsAfterGameDate, tvTitleOverAllPointsAfterGame,
            txt_view_detail,
            tvTotalPointsInGameTitle, tvPointsInGameDate, tvTotalChallengeInGameTitle, tvPointsInGameSummary,
            tvTeamsPlayingOnDesc, txt_Cd_gameday,
            tvURPerformanceString, tvTitleTotalPoints, tvTitleOverAllPoints, tvViewPointsYourPerformance, tvOverAllChallenges, tvOverAllTiesTitle, tvOverAllWinsTitle, tvOverAllLossTitle, tvViewPointsOverAllChallenges;

    public enum D7GameType {
        PRE_DEADLINE, LIVE, CROSSED_DEADLINE, POST_GAME, AFTER_POINT_CALCULATION, PRE_LIVE_SCENARIO
    }

    /**
     * This is updated on each showCards call: false for the logged-out layout, true for both
     * logged-in layouts.
     */
    boolean isLoggedInOrNot = false;
    String crossedGameDay = "", crossedGameDate = "";
    boolean isTeamDataAvailable = false;
    boolean isTeamCardLiveFixtAval = false;
    boolean isPopupClickAvailable = false;

    private void setStaticTrans() {
        txt_headerText.setText(transMap.get("dailyTitle"));
        tv_txt_rules.setText(transMap.get("checkRules"));
        tv_hrs_title.setText(transMap.get("hrs"));
        // This guard is needed because toLowerCase would throw on a missing key.
        if (transMap.get("mins") != null)
            tv_mins_title.setText(transMap.get("mins").toLowerCase());
        txt_welcomBack.setText(transMap.get("welcomebcktodaily7s"));
        txt_Oops.setText(transMap.get("oops"));
        txt_missedDeadline.setText(transMap.get("missedDeadline"));
        txt_remindMe.setText(transMap.get("remindMe"));
        tvTitleTotalPointsAfterGame.setText(transMap.get("points"));
        tvTitleOverAllPointsAfterGame.setText(transMap.get("challenges"));
        txt_view_detail.setText(transMap.get("viewDetails"));
        tv_eq_live_title.setText(transMap.get("live"));
        tvTotalPointsInGameTitle.setText(transMap.get("points"));
        tv_active_title.setText(transMap.get("active"));
        tvTotalChallengeInGameTitle.setText(transMap.get("challenges"));
        tv_picked_side.setText(transMap.get("pickyourside"));
        tv_pick_your_7.setText(transMap.get("pickyour7"));
        txt_kick_off.setText(transMap.get("tokickoff"));
        tvTeamsPlayingOnDesc.setText(transMap.get("teamsPlayingOnDesc"));
        tvURPerformanceString.setText(transMap.get("yourPerfomanceSofor"));
        tvTitleTotalPoints.setText(transMap.get("totalPoints"));
        tvTitleOverAllPoints.setText(transMap.get("overallRank"));
        tvViewPointsYourPerformance.setText(transMap.get("viewPoints"));
        tvOverAllChallenges.setText(transMap.get("overallchallenges"));
        tvOverAllWinsTitle.setText(transMap.get("wins"));
        tvOverAllTiesTitle.setText(transMap.get("ties"));
        tvOverAllLossTitle.setText(transMap.get("losses"));
        tvViewPointsOverAllChallenges.setText(transMap.get("viewChallenges"));
        // {{BR}} becomes <br> here because this text is rendered as HTML.
        txt_prizes_header.setText(Html.fromHtml(transMap.get("winExictingPrizes").replace("{{BR}}", "<br>")));
        // When menu_prizes is absent, the layout's own text stays.
        if (transMap.get("menu_prizes") != null)
            txt_second_header.setText(transMap.get("menu_prizes"));
        txt_end_tour.setText(transMap.get("breakTime"));
        txt_thanks.setText(transMap.get("stayTuned"));
        tv_challenge_a_friend.setText(transMap.get("challengeafriend"));
        // Here {{BR}} becomes "\n" because this view shows plain text, and manageTeam must be
        // present.
        tv_manage_team.setText(transMap.get("manageTeam").replace("{{BR}}", "\n"));

        tv_eq_live_title.setText(transMap.get("live"));
    }

    /**
     * This chooses one of three card layouts by login and team state. It is called again from the
     * live refresh after isD7GameType changes.
     */
    public void showCards() {
        {
            img_menuOrBack_icon.setVisibility(View.VISIBLE);
            // A user counts as logged in only when both user_id and guid are stored and not empty;
            // if either is missing the logged-out cards are shown.
            if (pref.getString("user_id", "").equalsIgnoreCase("") || pref.getString("guid", "").equalsIgnoreCase("")) {
                showCardsNotLoggedIn();
                isLoggedInOrNot = false;
            } else if (GlobalApplication.getInstance().getAppPreferences().getString(GlobalApplication.DAILY_USER_GAMEDAYS, "").contains(dailygamedayId)) {
                showCardsLoggedInWithTeam();
                isLoggedInOrNot = true;
            } else {
                showCardsLoggedInWithoutTeam();
                isLoggedInOrNot = true;
            }
        }

    }

    /**
     * Logged-out users get a back button instead of the menu icon.
     */
    public void showCardsNotLoggedIn() { // user is not logged in
        img_menuOrBack_icon.setBackgroundResource(R.drawable.back_btn);

        // A missing activeTour defaults to "1", so only an explicit "0" switches to the
        // end-of-tour cards.
        if (!pref.getString("activeTour", "1").equalsIgnoreCase("0")) {
            // Only the two cases below set up game cards for logged-out users. In any other state,
            // only the progress bar is hidden.
            switch (isD7GameType) {
                case PRE_DEADLINE:
                    tv_time_left.setVisibility(View.VISIBLE);
                    lin_live_indicator.setVisibility(View.GONE);
                    dailySevenPickYourSideCard.setVisibility(View.VISIBLE);
                    dailySevenTeamsPlayingOnCard.setVisibility(View.VISIBLE);
                    dailySevenWinExcitingPrizesCard.setVisibility(View.VISIBLE);
                    lin_rules.setVisibility(View.VISIBLE);

                    setTeamPlayingTodayData();
                    Utils.MyCustomDate mydate = setKickOff(deadline);
                    // When setKickOff returns null, the countdown views keep their earlier text.
                    if (mydate != null) {
                        // With a day count that is neither "" nor "00", only the days are shown
                        // and labelled "days" plus "tokickoff", with the minute views hidden.
                        // Otherwise hours and minutes are shown.
                        if (!mydate.day.equalsIgnoreCase("") && !mydate.day.equalsIgnoreCase("00")) {
                            tv_time_hrs.setText(mydate.day);
                            tv_hrs_title.setText(transMap.get("days") + " " + transMap.get("tokickoff"));
                            tv_time_mins.setVisibility(View.GONE);
                            tv_mins_title.setVisibility(View.GONE);
                            txt_kick_off.setVisibility(View.GONE);
                        } else {
                            tv_time_hrs.setText(mydate.hours);
                            tv_time_mins.setText(mydate.min.toLowerCase());
                        }
                    }

                    break;
                case CROSSED_DEADLINE:
                    tv_time_left.setVisibility(View.VISIBLE);
                    lin_live_indicator.setVisibility(View.GONE);
                    lly_crossedDeadline.setVisibility(View.VISIBLE);
                    dailySevenWinExcitingPrizesCard.setVisibility(View.VISIBLE);
                    lin_rules.setVisibility(View.VISIBLE);
                    dailySevenTeamsPlayingOnCard.setVisibility(View.VISIBLE);
                    setTeamPlayingTodayData();
                    // crossedGameDate must match "MM/dd/yyyy hh:mm:ss aaa". "dd MMMM" gives the
                    // day number and the full month name.
                    String oopsDate = Utils.getTimeinRequiredFormat(crossedGameDate, "MM/dd/yyyy hh:mm:ss aaa", "dd MMMM");
                    // transMap must hold both missedDeadlineDesc and opensAtDate, because replace
                    // is called on what it returns. The {{date}} and {{opensAtDate}} placeholders
                    // are filled here.
                    txt_missedDeadlineDesc.setText(transMap.get("missedDeadlineDesc").replace("{{date}}", oopsDate).replace("{{opensAtDate}}", transMap.get("opensAtDate")));
                    String dateCrossFixt = Utils.getTimeinRequiredFormat(crossedGameDate, "MM/dd/yyyy hh:mm:ss aaa", "EEEE dd MMMM yyyy");
                    txt_Cd_gameday.setText(dateCrossFixt);
                    break;
            }
        } else {
            lly_gamercard_end_tour.setVisibility(View.VISIBLE);
            dailySevenWinExcitingPrizesCard.setVisibility(View.VISIBLE);
            lin_rules.setVisibility(View.VISIBLE);

        }
        // Every branch ends by hiding the progress bar once its cards are set.
        rly_pbar.setVisibility(View.GONE);
    }

    public void showCardsLoggedInWithoutTeam() { // logged in, no team for the current gameday
        if (!pref.getString("activeTour", "1").equalsIgnoreCase("0")) {
            switch (isD7GameType) {
                case PRE_DEADLINE:
                    tv_time_left.setVisibility(View.VISIBLE);
                    lin_live_indicator.setVisibility(View.GONE);
                    setPreLiveScenario();
                    break;
                case CROSSED_DEADLINE:
                    tv_time_left.setVisibility(View.VISIBLE);
                    lin_live_indicator.setVisibility(View.GONE);
                    lly_crossedDeadline.setVisibility(View.VISIBLE);
                    dailySevenWinExcitingPrizesCard.setVisibility(View.VISIBLE);
                    lin_rules.setVisibility(View.VISIBLE);
                    dailySevenTeamsPlayingOnCard.setVisibility(View.VISIBLE);
                    setTeamPlayingTodayData();
                    // The flag is set before loading user data, so the LIVE path in
                    // showCardsLoggedInWithTeam will not load it a second time.
                    isTeamDataAvailable = true;
                    String dateCrossFixt = Utils.getTimeinRequiredFormat(crossedGameDate, "MM/dd/yyyy hh:mm:ss aaa", "EEEE dd MMMM yyyy");
                    txt_Cd_gameday.setText(dateCrossFixt);
                    String oopsDateC = Utils.getTimeinRequiredFormat(crossedGameDate, "MM/dd/yyyy hh:mm:ss aaa", "dd MMMM");
                    txt_missedDeadlineDesc.setText(transMap.get("missedDeadlineDesc").replace("{{date}}", oopsDateC).replace("{{opensAtDate}}", transMap.get("opensAtDate")));
                    setUserRelatedData();

                    break;
                case LIVE:
                    tv_time_left.setVisibility(View.GONE);
                    lin_live_indicator.setVisibility(View.VISIBLE);
                    lly_crossedDeadline.setVisibility(View.VISIBLE);
                    dailySevenWinExcitingPrizesCard.setVisibility(View.VISIBLE);
                    lin_rules.setVisibility(View.VISIBLE);
                    dailySevenTeamsPlayingOnCard.setVisibility(View.VISIBLE);
                    setTeamPlayingTodayData();
                    setUserRelatedData();
                    // In the live state the missed-deadline text uses gameDate, the current
                    // gameday's date, not crossedGameDate.
                    String oopsDate = Utils.getTimeinRequiredFormat(gameDate, "MM/dd/yyyy hh:mm:ss aaa", "dd MMMM");
                    txt_missedDeadlineDesc.setText(transMap.get("missedDeadlineDesc").replace("{{date}}", oopsDate).replace("{{opensAtDate}}", transMap.get("opensAtDate")));
                    break;
                case POST_GAME:
                    tv_time_left.setVisibility(View.VISIBLE);
                    lin_live_indicator.setVisibility(View.GONE);
                    setPostGamePointCard();
                    break;

            }
        } else {
            lly_gamercard_end_tour.setVisibility(View.VISIBLE);
            dailySevenWinExcitingPrizesCard.setVisibility(View.VISIBLE);
            lin_rules.setVisibility(View.VISIBLE);
            isTeamDataAvailable = true;
            setUserRelatedData();
        }
        // This is hidden after every state, including when no switch case matched.
        rly_pbar.setVisibility(View.GONE);
    }

    public void showCardsLoggedInWithTeam() { // logged in with a team for the current gameday
        if (!pref.getString("activeTour", "1").equalsIgnoreCase("0")) {

            switch (isD7GameType) {
                case PRE_DEADLINE:
                    tv_time_left.setVisibility(View.VISIBLE);
                    lin_live_indicator.setVisibility(View.GONE);
                    setPreLiveScenario();
                    break;
                case LIVE:
                    tv_time_left.setVisibility(View.GONE);
                    lin_live_indicator.setVisibility(View.VISIBLE);
                    isTeamCardLiveFixtAval = true;
                    dailyTeamCard.setVisibility(View.VISIBLE);
                    dailySevenUserPointsInGameCard.setVisibility(View.VISIBLE);
                    setLivePointCard();
                    // While any player still has status "3", showCards runs again on every
                    // 30-second poll. This flag makes user data load only on the first pass.
                    if (!isTeamDataAvailable) {
                        isTeamDataAvailable = true;
                        setUserRelatedData();
                    }
                    setLivePlayerPoints();

                    // gameDate holds the last fixture's date set in setScenarios. The same "dd
                    // MMMM" text fills both the date label and the {{date}} placeholder.
                    String preDate = Utils.getTimeinRequiredFormat(gameDate, "MM/dd/yyyy hh:mm:ss aaa", "dd MMMM");
                    tvPointsInGameDate.setText(preDate);
                    tvPointsInGameSummary.setText(transMap.get("provisionalPoints").replace("{{date}}", preDate));
                    break;
                case CROSSED_DEADLINE:
                    lly_crossedDeadline.setVisibility(View.VISIBLE);
                    dailySevenTeamsPlayingOnCard.setVisibility(View.VISIBLE);
                    setTeamPlayingTodayData();
                    setUserRelatedData();

                    String oopsDate = Utils.getTimeinRequiredFormat(gameDate, "MM/dd/yyyy hh:mm:ss aaa", "dd MMMM");
                    txt_missedDeadlineDesc.setText(transMap.get("missedDeadlineDesc").replace("{{date}}", oopsDate).replace("{{opensAtDate}}", transMap.get("opensAtDate")));
                    tv_time_left.setVisibility(View.VISIBLE);
                    lin_live_indicator.setVisibility(View.GONE);
                    break;
                case POST_GAME:
                    tv_time_left.setVisibility(View.VISIBLE);
                    lin_live_indicator.setVisibility(View.GONE);
                    tv_time_left.setText(transMap.get("matchEnded"));
                    setPostGamePointCard();
                    setUserRelatedData();
                    break;
                case AFTER_POINT_CALCULATION:
                    tv_time_left.setVisibility(View.VISIBLE);
                    lin_live_indicator.setVisibility(View.GONE);
                    dailySevenUserPointsAfterGameCard.setVisibility(View.VISIBLE);
                    // The team card appears only when this gameday is among the user's gamedays.
                    // Otherwise the pick-your-side card is shown.
                    if (GlobalApplication.getInstance().getAppPreferences().getString(GlobalApplication.DAILY_USER_GAMEDAYS, "").contains(dailygamedayId)) {
                        dailyTeamCard.setVisibility(View.VISIBLE);
                        isTeamDataAvailable = true;
                        // These buttons are hidden because the gameday's points are already
                        // calculated.
                        rel_manage_team.setVisibility(View.GONE);
                        rel_challenge_friend.setVisibility(View.GONE);
                        setUserRelatedData();
                        dailySevenTeamsPlayingOnCard.setVisibility(View.VISIBLE);
                        setTeamPlayingTodayData();
                        String dateCrossFixt1 = Utils.getTimeinRequiredFormat(gameDate, "MM/dd/yyyy hh:mm:ss aaa", "EEEE dd MMMM yyyy");
                        txt_Cd_gameday.setText(dateCrossFixt1);
                        String date = Utils.getTimeinRequiredFormat(gameDate, "MM/dd/yyyy hh:mm:ss aaa", "dd MMMM");
                        tvPointsAfterGameDate.setText(date);

                    } else {
                        dailySevenPickYourSideCard.setVisibility(View.VISIBLE);
                        dailySevenTeamsPlayingOnCard.setVisibility(View.VISIBLE);
                        setTeamPlayingTodayData();
                    }
                    break;
            }
            // Every in-tour state ends by showing the prizes card and the rules.
            dailySevenWinExcitingPrizesCard.setVisibility(View.VISIBLE);
            lin_rules.setVisibility(View.VISIBLE);
        } else {
            // When activeTour is "0", the end-of-tour layout replaces all game cards.
            setEotScenario();
        }
        rly_pbar.setVisibility(View.GONE);
    }

    public void setScenarios() {
        ArrayList<DailySevenUpcomingFixtInfo> fixturesArrayList = DailySevenUpcomingFixtDataAccess.getInstance().getGameDayWiseMatches(dailygamedayId);
        // dailygamedayId must be numeric, because the NumberFormatException from parseInt is not
        // caught here. The next gameday is id + 1.
        int nextGamDay = Integer.parseInt(dailygamedayId) + 1;
        ArrayList<DailySevenUpcomingFixtInfo> nextfixturesArrayList = DailySevenUpcomingFixtDataAccess.getInstance().getGameDayWiseMatches(nextGamDay + "");
        boolean iSFirstTime = false;
        for (int i = 0; i < fixturesArrayList.size(); i++) {
            DailySevenUpcomingFixtInfo data = fixturesArrayList.get(i);
            // These are overwritten on each pass, so they end up holding the last fixture's date
            // and deadline.
            gameDate = data.GameDate;
            deadline = data.Deadline;

            // Only the first fixture decides the state. "1"/"0" means before the deadline, "1"/"1"
            // means locked, and "2"/"1" means points are done. Any other pair, or an empty list,
            // leaves isD7GameType unchanged, so it stays PRE_DEADLINE by default.
            if (!iSFirstTime) {
                if (data.GDIsCurrent.equalsIgnoreCase("1") && data.GDIsLocked.equalsIgnoreCase("0")) {
                    isD7GameType = D7GameType.PRE_DEADLINE;
                } else if (data.GDIsCurrent.equalsIgnoreCase("1") && data.GDIsLocked.equalsIgnoreCase("1")) {
                    if (GlobalApplication.getInstance().getAppPreferences().getString(GlobalApplication.DAILY_USER_GAMEDAYS, "").contains(dailygamedayId)) {
                        isD7GameType = D7GameType.LIVE;
                        // Live polling starts only for users who have a team. The no-argument
                        // Handler binds to the calling thread's Looper, so this must run on a
                        // thread that has one.
                        handlerLive = new Handler();
                        // refresh live points every 30 seconds
                        liveRunnable = new Runnable() {
                            @Override
                            public void run() {
                                setLiveScenario();
                                // Rescheduling comes before the async refresh finishes. The loop
                                // stops only through removeCallbacks in onPostExecute.
                                handlerLive.postDelayed(this, 30000);
                            }
                        };
                        // The first refresh runs at once instead of after 30 seconds.
                        handlerLive.post(liveRunnable);
                    } else {
                        isD7GameType = D7GameType.CROSSED_DEADLINE;
                        try {
                            // For example, gameday "5" gives crossedGameDay "6". crossedGameDate
                            // stays "" when the next gameday has no fixtures.
                            int gameDay = Integer.parseInt(dailygamedayId) + 1;
                            crossedGameDay = gameDay + "";
                            if (nextfixturesArrayList != null && nextfixturesArrayList.size() > 0) {
                                crossedGameDate = nextfixturesArrayList.get(0).GameDate;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (data.GDIsCurrent.equalsIgnoreCase("2") && data.GDIsLocked.equalsIgnoreCase("1")) {
                    if (GlobalApplication.getInstance().getAppPreferences().getString(GlobalApplication.DAILY_USER_GAMEDAYS, "").contains(pref.getString("dailyGamedayId", ""))) {
                        isD7GameType = D7GameType.AFTER_POINT_CALCULATION;
                    } else {
                        isD7GameType = D7GameType.CROSSED_DEADLINE;
                        try {
                            int gameDay = Integer.parseInt(dailygamedayId) + 1;
                            crossedGameDay = gameDay + "";
                            if (nextfixturesArrayList != null && nextfixturesArrayList.size() > 0) {
                                crossedGameDate = nextfixturesArrayList.get(0).GameDate;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                iSFirstTime = true;
            }
        }
    }

    Runnable liveRunnable;
    Handler handlerLive;
    boolean isPostMatch = true;

    private void setLiveScenario() {
        new AsyncTask<String, Void, String>() {

            String response = "";


            @Override
            protected String doInBackground(String... params) {

                // The refresh runs off the main thread and returns nothing. Results are read back
                // from PlayerDetailDataAccess in onPostExecute.
                PlayerDetailDataAccess.getInstance().updateLivePlayerDetails();
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // This is reset on every poll, so a single player with status "3" keeps the screen
                // in the live state.
                isPostMatch = true;
                ArrayList<PlayerLivePointsInfo> playerLivePointsInfoArrayList = PlayerDetailDataAccess.getInstance().getLivePlayerDetails();
                // The adapter is refreshed only while the popup can be clicked.
                if (isPopupClickAvailable)
                    notifyAdapter(playerLivePointsInfoArrayList);

                // An empty or null list changes nothing, so polling goes on and no redraw happens.
                if (playerLivePointsInfoArrayList != null && playerLivePointsInfoArrayList.size() > 0) {
                    // a player with status "3" means matches are still running
                    for (int i = 0; i < playerLivePointsInfoArrayList.size(); i++) {
                        if (playerLivePointsInfoArrayList.get(i).Status.equalsIgnoreCase("3")) {
                            isPostMatch = false;
                            showCards();
                            break;
                        }
                    }
                    // No player has status "3", so the match is over. Stopping the handler before
                    // the redraw cancels the run that run() has already queued, so showCards draws
                    // the POST_GAME cards and polling ends.
                    if (isPostMatch) {
                        isD7GameType = D7GameType.POST_GAME;
                        handlerLive.removeCallbacks(liveRunnable);
                        showCards();
                    }
                }
            }
        }.execute();
    }

}
