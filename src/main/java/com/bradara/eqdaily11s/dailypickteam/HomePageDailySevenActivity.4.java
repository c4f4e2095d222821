package com.bradara.eqdaily11s.dailypickteam;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bradara.eqdaily11s.SlidingMenu.CustomSlidingMenuActivity;
import com.bradara.eqdaily11s.Utility.HandleJson;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.teamselection.PlayerDetailDataAccess;
import com.bradara.eqdaily11s.teamselection.PlayerLivePointsInfo;
import com.bradara.eqdaily11s.teamselection.PlayerPointsAdapter;
import com.bradara.eqdaily11s.teamselection.PointsDistributionInfo;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageDailySevenActivity extends CustomSlidingMenuActivity {

    LinearLayout dailySevenTeamsPlayingOnCard;
    LinearLayout dailySevenWinExcitingPrizesCard;
    private LinearLayout lin_rules;


    String gameDate;
    String deadline;

    /**
     * Starts as PRE_DEADLINE. It becomes PRE_LIVE_SCENARIO when the home card Status is "1", and
     * POST_GAME when no live player remains at status "3".
     */
    public D7GameType isD7GameType = D7GameType.PRE_DEADLINE;
    String preLiveStatus, preLiveGameday, preLivePhaseId,
            preLiveDate;

    GridView gridTeamsPlaying;


    HashMap<String, String> transMap;


    boolean isTeamDataAvailable = false,
            isTeamDataAvailablePre = false,
            isTeamCardLiveFixtAval = false;


    /**
     * One live refresh tick. It reloads live player details off the main thread, then decides on
     * the main thread whether the game is still live or has moved to POST_GAME.
     */
    private void setPreLiveRefreshScenario() {

        new AsyncTask<String, Void, String>() {

            String response = "";

            @Override
            protected String doInBackground(String... params) {

                PlayerDetailDataAccess.getInstance()
                        .updateLivePlayerDetails();
                return null;
            }

            @Override
            protected void onPostExecute(String aVoid) {
                super.onPostExecute(aVoid);

                rly_pbar.setVisibility(View.GONE);

                // Reset before every scan, so a single player still at status "3" is enough to
                // keep the live state for this round.
                isPostMatch = true;
                ArrayList<PlayerLivePointsInfo> playerLivePointsInfoArrayList = PlayerDetailDataAccess.getInstance().getLivePlayerDetails();

                // The popup list is refreshed only while the popup is available. The
                // live-versus-post check below runs either way.
                if (isPopupClickAvailable)
                    notifyAdapter(playerLivePointsInfoArrayList);

                // A null or empty list changes nothing, so the state stays live and polling
                // continues.
                if (playerLivePointsInfoArrayList != null && playerLivePointsInfoArrayList.size() > 0) {
                    for (int i = 0; i < playerLivePointsInfoArrayList.size(); i++) {
                        if (playerLivePointsInfoArrayList.get(i).Status.equalsIgnoreCase("3")) {
                            isPostMatch = false;
                            setLivePlayerPoints();
                            break;
                        }
                    }
                    // no player has status "3" any more: stop refreshing and show the post game cards
                    if (isPostMatch) {
                        isD7GameType = D7GameType.POST_GAME;
                        // Runnable.run() re-posts itself right after starting this task, and
                        // onPostExecute runs later, so the next tick is already queued by now.
                        // removeCallbacks drops that queued tick and ends the 30 second loop.
                        handlerLive.removeCallbacks(liveRunnable);
                        showCards();
                    }

                    return;
                }
            }
        }.execute();
    }


    /**
     * Loads the home card and picks the layout from its Status: "1" is live, "2" is post deadline,
     * "0" is pre deadline. Any other status changes nothing on screen.
     */
    private void setPreLiveScenario() {

        new AsyncTask<String, Void, String>() {

            String response = "";

            @Override
            protected String doInBackground(String... params) {

                String url = DailySevenUpcomingFixtDataAccess.getInstance().getHomeCardUrl();
                response = new HandleJson(url).fetchJsonWithCookie();
                return null;
            }

            @Override
            protected void onPostExecute(String aVoid) {
                super.onPostExecute(aVoid);

                // Both a missing response and any parse failure, including a missing "Data"
                // object, fall back to the pre deadline layout.
                if (response != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        JSONObject resObj = jsonObject.optJSONObject("Data");
                        preLiveStatus = resObj.optString("Status");
                        preLiveGameday = resObj.optString("GamedayId");
                        preLivePhaseId = resObj.optString("PhaseId");
                        preLiveDate = resObj.optString("GameDate");
                        if (preLiveStatus.equalsIgnoreCase("1")) {
                            // live
                            isD7GameType = D7GameType.PRE_LIVE_SCENARIO;
                            // first validate user has played on this game day or not
                            if (GlobalApplication.getInstance().getAppPreferences().getString(GlobalApplication.DAILY_USER_GAMEDAYS, "")
                                    .contains(preLiveGameday)) {

                                isTeamCardLiveFixtAval = true;

                                Utils.MyCustomDate timeDiff = setKickOff(deadline);
                                setTimeLeft(timeDiff, tv_time_left);


                                setLivePointCard();
                                dailySevenUserPointsInGameCard.setVisibility(View.VISIBLE);

                                dailygamedayId = preLiveGameday;
                                dailyPhaseId = preLivePhaseId;
                                // for getting selected teams
                                isTeamDataAvailablePre = true;

                                setUserRelatedData();

                                // Created in onPostExecute, so the handler and its runnable run on
                                // the main thread. post() fires the first refresh at once, and
                                // later ones follow every 30 seconds.
                                handlerLive = new Handler();
                                liveRunnable = new Runnable() {
                                    @Override
                                    public void run() {

                                        setPreLiveRefreshScenario();
                                        // refresh the live points every 30 seconds
                                        handlerLive.postDelayed(this, 30000);
                                    }
                                };
                                handlerLive.post(liveRunnable);
                                // Reformats preLiveDate from "MM/dd/yyyy hh:mm:ss aaa" to day and
                                // full month name, e.g. "15 June". The same text fills the date
                                // label and the {{date}} placeholder.
                                String preDate = Utils.getTimeinRequiredFormat(preLiveDate,
                                        "MM/dd/yyyy hh:mm:ss aaa", "dd MMMM");
                                tvPointsInGameDate.setText(preDate);
                                tvPointsInGameSummary.setText(transMap.get("provisionalPoints").replace("{{date}}", preDate));
                                // check whether the user has also played on the stored daily game day
                                if (GlobalApplication.getInstance().getAppPreferences().getString(GlobalApplication.DAILY_USER_GAMEDAYS, "")
                                        .contains(GlobalApplication.getInstance().getAppPreferences().getString("dailyGamedayId", ""))) {


                                    //for crossed deadline
                                    dailyTeamCard.setVisibility(View.VISIBLE);
                                    // Read through `pref`, while the checks above read
                                    // GlobalApplication's preferences.
                                    crossedGameDay = pref.getString("dailyGamedayId", "");


                                    // now show all teams which are playing on the day
                                    // from gameday id fixtures are fetched then team playing are fetched
                                    dailySevenTeamsPlayingOnCard.setVisibility(View.VISIBLE);
                                    setTeamPlayingTodayData();

                                    String dateCrossFixt = Utils.getTimeinRequiredFormat(gameDate,
                                            "MM/dd/yyyy hh:mm:ss aaa", "EEEE dd MMMM yyyy");
                                    txt_Cd_gameday.setText(dateCrossFixt);
                                    // Overwrites the live game day set above with the stored one,
                                    // so this second setUserRelatedData call works on the stored
                                    // game day.
                                    dailygamedayId = pref.getString("dailyGamedayId", "");
                                    dailyPhaseId = pref.getString("dailyPhaseId", "");
                                    setUserRelatedData();
                                    isTeamDataAvailablePre = true;


                                } else {
                                    // he has not played on current day, show countdown as we did in pre live
                                    // on pick your team

                                    Utils.MyCustomDate kickOffTime = setKickOff(deadline);

                                    if (kickOffTime != null) {

                                        // An empty or "00" day shows hours and minutes. Otherwise
                                        // only the day count is shown, and the minute views and
                                        // kick-off label are hidden.
                                        if (kickOffTime.day.equalsIgnoreCase("") || kickOffTime.day.equalsIgnoreCase("00")) {
                                            tv_time_hrs.setText(kickOffTime.hours);
                                            tv_time_mins.setText(kickOffTime.min.toLowerCase());
                                        } else {
                                            tv_time_hrs.setText(kickOffTime.day);
                                            tv_hrs_title.setText(" " + transMap.get("days") + " " + transMap.get("tokickoff"));
                                            tv_time_mins.setVisibility(View.GONE);
                                            tv_mins_title.setVisibility(View.GONE);
                                            txt_kick_off.setVisibility(View.GONE);
                                        }
                                    }
                                    dailySevenPickYourSideCard.setVisibility(View.VISIBLE);
                                    dailySevenTeamsPlayingOnCard.setVisibility(View.VISIBLE);
                                    dailySevenWinExcitingPrizesCard.setVisibility(View.VISIBLE);
                                    lin_rules.setVisibility(View.VISIBLE);
                                    dailygamedayId = pref.getString("dailyGamedayId", "");
                                    dailyPhaseId = pref.getString("dailyPhaseId", "");
                                    setTeamPlayingTodayData();
                                    setPointCardData();
                                }

                                // user has played on the live game day, so fetch the live points
                                setLivePlayerPoints();

                            } else {
                                // he has not played on current day, show countdown as we did in pre live
                                setPredeadline();
                            }

                            // The live path hides the progress bar here. The other paths hide it
                            // inside setPredeadline.
                            rly_pbar.setVisibility(View.GONE);

                        } else if (preLiveStatus.equalsIgnoreCase("2")) {
                            // post deadline, so show deadline card data
                            setHomeCardPoints();
                            // Status "2" shows the after-game points card and also lays out the
                            // pre deadline cards.
                            setPredeadline();

                        } else if (preLiveStatus.equalsIgnoreCase("0")) {
                            // pre deadline
                            setPredeadline();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        // on any exception, show pre deadline
                        setPredeadline();

                    }

                } else {
                    // no response, show pre deadline
                    setPredeadline();
                    return;
                }
            }
        }.execute();
    }


    /**
     * End-of-tournament layout: the gamer card, prizes and rules, with team data flagged as
     * available before user data is loaded.
     */
    private void setEotScenario() {
        lly_gamercard_end_tour.setVisibility(View.VISIBLE);
        dailySevenWinExcitingPrizesCard.setVisibility(View.VISIBLE);
        lin_rules.setVisibility(View.VISIBLE);
        isTeamDataAvailable = true;
        setUserRelatedData();
    }

    /**
     * Fills the after-game card for dailygamedayId as it is when the background task runs. Any
     * failure is only logged, so the card keeps its previous text.
     */
    private void setHomeCardPoints() {
        dailySevenUserPointsAfterGameCard.setVisibility(View.VISIBLE);
        new AsyncTask<String, Void, String>() {

            String response = "";

            @Override
            protected String doInBackground(String... params) {

                String url = DailySevenUpcomingFixtDataAccess.getInstance().getHomeCardPointsUrl(dailygamedayId);
                response = new HandleJson(url).fetchJsonWithCookie();
                return null;
            }

            @Override
            protected void onPostExecute(String aVoid) {
                super.onPostExecute(aVoid);

                try {
                    if (response != null) {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject resObj = jsonObject.optJSONObject("Data");
                        JSONArray jsonArray = resObj.optJSONArray("Table");
                        String gdPoint = "";
                        // Only the first row of "Table" is used.
                        JSONObject challengeObj = jsonArray.optJSONObject(0);
                        // optString gives the text "null" for a JSON null, which is shown as "-".
                        if (challengeObj.optString("GD_POINTS").equalsIgnoreCase("null"))
                            gdPoint = "-";
                        else
                            gdPoint = challengeObj.optString("GD_POINTS");

                        String activeChallenges = challengeObj.optString("CH_GD_ACTIVE_CHALLENGES");
                        String challengesWon = "-";

                        if (challengeObj.optString("CH_GD_TOTAL_WINS").equalsIgnoreCase("null"))
                            challengesWon = "-";
                        else
                            challengesWon = challengeObj.optString("CH_GD_TOTAL_WINS");


                        String preDate = Utils.getTimeinRequiredFormat(preLiveDate,
                                "MM/dd/yyyy hh:mm:ss aaa", "dd MMMM");
                        tvPointsAfterGameDate.setText(preDate);
                        tvValueTotalPointsAfterGame.setText(gdPoint);
                        // Shown as wins over active challenges, e.g. "2/5".
                        tvValueChallengesWon.setText(challengesWon + "/" + activeChallenges);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();

    }

    TextView tvHeaderStaticTeamsPlayingOn;


    /**
     * Sets the kick-off countdown, then shows either the returning-user cards or the
     * pick-your-side cards. This depends on whether dailygamedayId is in the stored game days.
     */
    public void setPredeadline() {

        Utils.MyCustomDate timeDiff = setKickOff(deadline);

        if (timeDiff != null) {

            if (timeDiff.day.equalsIgnoreCase("") || timeDiff.day.equalsIgnoreCase("00")) {
                tv_time_hrs.setText(timeDiff.hours);
                tv_time_mins.setText(timeDiff.min.toLowerCase());
            } else {
                tv_time_hrs.setText(timeDiff.day);
                tv_hrs_title.setText(transMap.get("days") + " " + transMap.get("tokickoff"));

                tv_time_mins.setVisibility(View.GONE);
                tv_mins_title.setVisibility(View.GONE);
                txt_kick_off.setVisibility(View.GONE);
            }

        }

        // now check if user has already played from current game day then show past game card also
        if (GlobalApplication.getInstance().getAppPreferences().getString(GlobalApplication.DAILY_USER_GAMEDAYS, "")
                .contains(dailygamedayId)) {

            // Marks team data as available for the returning-user path. The pick-your-side path
            // sets isTeamDataAvailablePre instead.
            isTeamDataAvailable = true;
            txt_welcomBack.setVisibility(View.VISIBLE);
            dailyTeamCard.setVisibility(View.VISIBLE);
            String dateCrossFixt = Utils.getTimeinRequiredFormat(gameDate,
                    "MM/dd/yyyy hh:mm:ss aaa", "EEEE dd MMMM yyyy");
            txt_Cd_gameday.setText(dateCrossFixt);

            dailySevenTeamsPlayingOnCard.setVisibility(View.VISIBLE);
            // for teams playing on
            setTeamPlayingTodayData();

            setUserRelatedData();

            setTimeLeft(timeDiff, tv_time_left);

        } else {


            dailySevenPickYourSideCard.setVisibility(View.VISIBLE);
            dailySevenTeamsPlayingOnCard.setVisibility(View.VISIBLE);
            dailySevenWinExcitingPrizesCard.setVisibility(View.VISIBLE);
            lin_rules.setVisibility(View.VISIBLE);

            setTeamPlayingTodayData();
            isTeamDataAvailablePre = true;
            setUserRelatedData();
        }


        rly_pbar.setVisibility(View.GONE);
    }

    /**
     * timeDiff must be non-null, with day, hours and min set. Only day "00" counts as no days
     * left.
     */
    public void setTimeLeft(Utils.MyCustomDate timeDiff, TextView tv_timeleft) {
        String daysLeft = "",
                timeLefttxt = "";

        if (timeDiff.day.equalsIgnoreCase("00")) {
            daysLeft = "";
        } else
            daysLeft = timeDiff.day + " " + transMap.get("daystokickoff");


        // With day "00", hours "05" and min "20", the text is "05 <hrs>, 20 <minstokickoff>". With
        // day "03", it is "03 <daystokickoff>".
        if (daysLeft.equalsIgnoreCase("")) {
            timeLefttxt = timeDiff.hours + " " + transMap.get("hrs")
                    + ", " + timeDiff.min + " " + transMap.get("minstokickoff");
        } else
            timeLefttxt = daysLeft;


        tv_timeleft.setVisibility(View.VISIBLE);
        tv_timeleft.setText(timeLefttxt);
    }


    String crossedGameDay = "";
    String crossedGameDate = "";
    /**
     * Stays true unless the last refresh found a player at status "3".
     */
    boolean isPostMatch = true;
    PlayerPointsAdapter playerPointsAdapter1;
    ArrayList<PlayerLivePointsInfo> livePointsTeam;
    ArrayList<PointsDistributionInfo> liveplayerPointsArrayList;
    boolean isPopupClickAvailable = false;
    String playerId = "";
    ListView lv_player_stats_points;

    /**
     * Rebuilds the popup rows for playerId from livePointsTeam. liveplayerPointsArrayList is
     * cleared and refilled in place rather than replaced, and the adapter is created only once,
     * with that list. A null or empty input leaves the popup as it is.
     */
    private void notifyAdapter(ArrayList<PlayerLivePointsInfo> playerLivePointsInfoArrayList) {

        if (playerLivePointsInfoArrayList != null && playerLivePointsInfoArrayList.size() > 0) {

            livePointsTeam.addAll(playerLivePointsInfoArrayList);
            ArrayList<PointsDistributionInfo> liveplayerPointsList = Utils.playerLivePointsPopupFixtures(livePointsTeam,
                    transMap, playerId);
            if (liveplayerPointsArrayList != null)
                liveplayerPointsArrayList.clear();
            // liveplayerPointsArrayList must be non-null whenever a new list comes back, or addAll
            // throws.
            if (liveplayerPointsList != null && playerPointsAdapter1 != null) {
                liveplayerPointsArrayList.addAll(liveplayerPointsList);
                playerPointsAdapter1.notifyDataSetChanged();
            } else if (liveplayerPointsList != null && playerPointsAdapter1 == null) {
                liveplayerPointsArrayList.addAll(liveplayerPointsList);
                playerPointsAdapter1 = new PlayerPointsAdapter(HomePageDailySevenActivity.this, null, liveplayerPointsArrayList);
                lv_player_stats_points.setAdapter(playerPointsAdapter1);
            }
        }
    }

    /**
     * Shows the fixtures of crossedGameDay. The list height is recomputed after the adapter is
     * set, since it depends on the rows.
     */
    private void setCrossDeadlineFixtures() {
        ArrayList<DailySevenUpcomingFixtInfo> d7UpFixtInfoArrayList = DailySevenUpcomingFixtDataAccess.getInstance().getGameDayWiseMatches(crossedGameDay);
        AdapterDailyUpcomingFixtures adapterDailyUpcomingFixtures = new AdapterDailyUpcomingFixtures(this, d7UpFixtInfoArrayList);
        lv_CD_fixtures.setAdapter(adapterDailyUpcomingFixtures);
        Utils.setListViewHeightBasedOnChildren(lv_CD_fixtures);
    }

    private void setTeamPlayingTodayData() {


        try {

            String dateCrossFixt;
            ArrayList<DailySevenUpcomingFixtInfo> d7UpFixtInfoArrayList;
            // The crossed deadline state uses crossedGameDate and crossedGameDay. Every other
            // state uses gameDate and dailygamedayId.
            if (isD7GameType == D7GameType.CROSSED_DEADLINE) {
                dateCrossFixt = Utils.getTimeinRequiredFormat(crossedGameDate,
                        "MM/dd/yyyy hh:mm:ss aaa", "dd MMMM");

                d7UpFixtInfoArrayList = DailySevenUpcomingFixtDataAccess.getInstance().getGameDayWiseMatches(crossedGameDay);
            } else {
                dateCrossFixt = Utils.getTimeinRequiredFormat(gameDate,
                        "MM/dd/yyyy hh:mm:ss aaa", "dd MMMM");

                d7UpFixtInfoArrayList = DailySevenUpcomingFixtDataAccess.getInstance().getGameDayWiseMatches(dailygamedayId);
            }
            String teampalyingon = transMap.get("teamsPlayingOn").replace("{{date}}", dateCrossFixt);
            tvHeaderStaticTeamsPlayingOn.setText(teampalyingon);


            ArrayList<DailyPlayingTeamsInfo> playingTeamlist = DailySevenUpcomingFixtDataAccess.getInstance().getPlayingTeamList(d7UpFixtInfoArrayList);
            DailySevencountryAdapter countryResidenceAdapter = new DailySevencountryAdapter(this, playingTeamlist);
            gridTeamsPlaying.setAdapter(countryResidenceAdapter);
            // Height is set from playingTeamlist after the adapter is attached. Any failure here
            // is only logged, and the grid keeps its previous content.
            Utils.setListViewHeightBasedOnChildrenforGridView(gridTeamsPlaying, playingTeamlist);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    LinearLayout lly_gamercard_end_tour;

    // USER RELATED CARD VIEWS
    TextView txt_welcomBack, txt_Cd_gameday, txt_kick_off;


    TextView tv_time_left, tv_time_hrs, tv_hrs_title, tv_time_mins, tv_mins_title;


    TextView tvPointsInGameDate, tvPointsInGameSummary,
            tvPointsAfterGameDate, tvValueTotalPointsAfterGame, tvValueChallengesWon;


    /**
     * Screen states of the daily game. The code here sets PRE_DEADLINE, PRE_LIVE_SCENARIO and
     * POST_GAME, and reads CROSSED_DEADLINE.
     */
    public enum D7GameType {
        PRE_DEADLINE,
        LIVE,
        CROSSED_DEADLINE,
        POST_GAME,
        AFTER_POINT_CALCULATION,
        PRE_LIVE_SCENARIO;
    }

    Runnable liveRunnable;
    Handler handlerLive;

    /* for pick your team card */

    LinearLayout dailySevenPickYourSideCard;


    /* for points in game card */
    LinearLayout dailySevenUserPointsInGameCard, dailyTeamCard;

    /* for points after game card */
    LinearLayout dailySevenUserPointsAfterGameCard;

    /* for crossed Deadline card */

    ListView lv_CD_fixtures;


    SharedPreferences pref;
    String dailyPhaseId, dailygamedayId;
    RelativeLayout rly_pbar;

}
