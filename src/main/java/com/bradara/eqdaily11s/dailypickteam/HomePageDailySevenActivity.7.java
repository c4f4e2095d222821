package com.bradara.eqdaily11s.dailypickteam;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.squareup.picasso.Picasso;
import com.bradara.eqdaily11s.Leagues.LeagueHomeCheckActivity;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.SlidingMenu.CustomSlidingMenuActivity;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.TeamInfo;
import com.bradara.eqdaily11s.confirmsquad.CountryResidenceParser;
import com.bradara.eqdaily11s.dailymanageTeam.PlayerUpcomingFixturesAdapter;
import com.bradara.eqdaily11s.login.GetStartedActivity;
import com.bradara.eqdaily11s.squadcreation.TeamFilterDataAccess;
import com.bradara.eqdaily11s.squadcreation.TeamFilterInfo;
import com.bradara.eqdaily11s.teamselection.PlayerDetailDataAccess;
import com.bradara.eqdaily11s.teamselection.PlayerDetailInfo;
import com.bradara.eqdaily11s.teamselection.PlayerFixturesInfo;
import com.bradara.eqdaily11s.teamselection.PlayerLivePointsInfo;
import com.bradara.eqdaily11s.teamselection.PlayerPointsAdapter;
import com.bradara.eqdaily11s.teamselection.PlayerRecentFixturesAdapter;
import com.bradara.eqdaily11s.teamselection.PointsDistributionInfo;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home screen activity that fills the player points popup with live, upcoming and recent fixtures,
 * pages through the challengers popup, and opens the challenge-a-friend and leagues choice.
 */
public class HomePageDailySevenActivity extends CustomSlidingMenuActivity {

    boolean isPopupClickAvailable = false;
    SharedPreferences pref;
    Dialog dialog;
    ListView lv_nonLoggedList, lv_recent_list;
    ImageView img_teamA, img_teamB;
    ArrayList<PlayerLivePointsInfo> livePointsTeam;
    ArrayList<PointsDistributionInfo> liveplayerPointsArrayList;
    LinearLayout empty_view, lin_recent_empty_view;
    HashMap<String, String> transMap;
    TextView txt_teamA, txt_teamB, tv_last_md_info;
    TextView txt_scoresA, txt_scoresB;
    LinearLayout lin_player_points_info, lin_player_training_detail, lin_my_team_default, lin_below_points_match, lin_md_points_ind, lly_scoreCard_prematch, lly_scoreCard;
    ListView lv_player_stats_points;
    PlayerPointsAdapter playerPointsAdapter1;
    Handler handlerLive;
    Runnable liveRunnable;
    RelativeLayout rly_pbarDialog;
    ListView lv_challengers_list;
    int pageNumber = 0;
    ArrayList<ChallengersInfo> challengersList;
    ChallengesListAsync challengesListAsync;
    private int preLast;
    boolean isChallengeFirstTime = false;
    CreateAChallengeAsync createAChallengeAsync;
    String challengeCount = "0";
    GetDailyTeamAsyncTask getDailyTeamAsyncTask;

    /**
     * Live points apply only when a live team entry holds this player. Upcoming fixtures come from
     * key "0" of the fixture map and recent ones from key "2". A null map, a missing key or an
     * empty list each show the matching empty view.
     */
    public void setLivePopupFixtures(PlayerDetailInfo playerDetaiInfo, PlayerInfo playerInfo) {
        PlayerLivePointsInfo playerLiveinfo = null;
        if (livePointsTeam != null) {
            // The loop does not break, so if several live entries hold the player, the last one in
            // the list is used.
            for (int i = 0; i < livePointsTeam.size(); i++) {
                if (livePointsTeam.get(i).playerLiveStatsNPointsInfoHashMap.get(playerInfo.getId()) != null) {
                    playerLiveinfo = livePointsTeam.get(i);
                }
            }

            // With no live entry for the player, the popup falls back to the default panel with
            // the "nomatchesplayed" text.
            if (playerLiveinfo != null) {
                ArrayList<PointsDistributionInfo> livePointsList = Utils.playerLivePointsPopupFixtures(livePointsTeam,
                        transMap, playerInfo.getId());
                liveplayerPointsArrayList = new ArrayList<PointsDistributionInfo>();
                // The list is created fresh here, so the adapter built below never holds entries
                // from a previous player.
                liveplayerPointsArrayList.clear();

                lin_player_training_detail.setVisibility(View.GONE);
                lin_below_points_match.setVisibility(View.VISIBLE);

                if (livePointsList != null) {
                    String baseUrlpoints = GlobalApplication.getInstance().getBaseurl();
                    if (playerLiveinfo.hometeamId != null) {
                        //Load Team A Logo
                        String imgteamAUrl = baseUrlpoints + "/images/flags/" + playerLiveinfo.hometeamId + ".png";
                        Picasso.with(this).load(imgteamAUrl).placeholder(R.drawable.default_flag).into(img_teamA);
                    }
                    // Team names are set only when the team map has the id; otherwise the text
                    // views keep whatever they showed before.
                    if (CountryResidenceParser.getSingelton(HomePageDailySevenActivity.this).gethMapTeam() != null) {
                        if (CountryResidenceParser.getSingelton(HomePageDailySevenActivity.this).gethMapTeam().get(playerLiveinfo.hometeamId) != null) {
                            String hometeamid = ((TeamInfo) CountryResidenceParser.getSingelton(HomePageDailySevenActivity.this).gethMapTeam().get(playerLiveinfo.hometeamId)).webName;
                            // An empty web name is shown as "TBC" rather than as blank text.
                            txt_teamA.setText((hometeamid.equalsIgnoreCase("") ? "TBC" : hometeamid));
                        }
                    }
                    if (playerLiveinfo.awayteamId != null) {
                        //Load Team B Logo
                        String imgteamBUrl = baseUrlpoints + "/images/flags/" + playerLiveinfo.awayteamId + ".png";
                        Picasso.with(this).load(imgteamBUrl).placeholder(R.drawable.default_flag).into(img_teamB);
                    }
                    if (CountryResidenceParser.getSingelton(HomePageDailySevenActivity.this).gethMapTeam() != null) {
                        if (CountryResidenceParser.getSingelton(HomePageDailySevenActivity.this).gethMapTeam().get(playerLiveinfo.awayteamId) != null) {
                            String awayteamid = ((TeamInfo) CountryResidenceParser.getSingelton(HomePageDailySevenActivity.this).gethMapTeam().get(playerLiveinfo.awayteamId)).webName;
                            txt_teamB.setText((awayteamid.equalsIgnoreCase("") ? "TBC" : awayteamid));
                        }
                    }

                    // The prematch scorecard is hidden whenever live points exist, so the scores
                    // below are always shown in the live scorecard.
                    lly_scoreCard_prematch.setVisibility(View.GONE);
                    lly_scoreCard.setVisibility(View.VISIBLE);

                    txt_scoresA.setText(playerLiveinfo.hometeamScore);
                    txt_scoresB.setText(playerLiveinfo.awayteamScore);
                    liveplayerPointsArrayList.addAll(livePointsList);

                    playerPointsAdapter1 = new PlayerPointsAdapter(this,
                            playerDetaiInfo, liveplayerPointsArrayList);
                    ((ListView) lv_player_stats_points).setAdapter(playerPointsAdapter1);

                }
            } else {
                lin_player_points_info.setVisibility(View.GONE);
                lin_my_team_default.setVisibility(View.VISIBLE);
                tv_last_md_info.setText(transMap.get("nomatchesplayed"));
                lin_md_points_ind.setVisibility(View.GONE);
            }
        }

        HashMap<String, ArrayList<PlayerFixturesInfo>> playerFixturesInfos = PlayerDetailDataAccess.getInstance().getPlayerfixtureMap();

        //Upcoming Fixtures
        if (playerFixturesInfos != null) {
            // Key "0" holds the upcoming fixtures.
            if (playerFixturesInfos.get(("0")) != null) {
                if (playerFixturesInfos.get(("0")).size() > 0) {
                    ArrayList<PlayerFixturesInfo> upfixtures = playerFixturesInfos.get("0");

                    PlayerUpcomingFixturesAdapter playerFixturesAdapter = new PlayerUpcomingFixturesAdapter(this, playerDetaiInfo,
                            upfixtures);
                    lv_nonLoggedList.setAdapter(playerFixturesAdapter);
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
        } else {
            lv_nonLoggedList.setVisibility(View.GONE);
            empty_view.setVisibility(View.VISIBLE);
            lv_nonLoggedList.setEmptyView(empty_view);
        }

        //Recent Fixtures
        PlayerDetailDataAccess.getInstance().getPlayerfixtureMap();

        if (playerFixturesInfos != null) {
            // Key "2" holds the recent fixtures. Their points breakdown is built from the same
            // list that is passed to the adapter.
            if (playerFixturesInfos.get(("2")) != null) {
                if (playerFixturesInfos.get(("2")).size() > 0) {

                    HashMap<String, ArrayList<PointsDistributionInfo>> pointsHashMap = Utils.playerPointsRecentPopupFixtures(playerFixturesInfos.get("2"),
                            transMap);

                    ArrayList<PlayerFixturesInfo> recentfixtures = playerFixturesInfos.get("2");

                    PlayerRecentFixturesAdapter playerFixturesAdapter = new PlayerRecentFixturesAdapter(this, playerDetaiInfo,
                            pointsHashMap, recentfixtures);
                    lv_recent_list.setAdapter(playerFixturesAdapter);

                    // This runs after setAdapter so the height is measured from the new adapter's
                    // rows.
                    Utils.setListViewHeightBasedOnChildren(lv_recent_list);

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
        } else {
            lv_recent_list.setVisibility(View.GONE);
            lin_recent_empty_view.setVisibility(View.VISIBLE);
            lv_recent_list.setEmptyView(lin_recent_empty_view);
        }
    }

    /**
     * Returns the time left from the current server time to the deadline, or null if formatting or
     * parsing throws.
     */
    public Utils.MyCustomDate setKickOff(String deadline_date) {
        String countdownstring = "";
        try {
            // Server time is formatted with a 12-hour clock and an AM/PM marker before it is
            // compared with the deadline string.
            String todaysDate = Utils.convertIntoDeadlineTimeFormat(GlobalApplication.getInstance().getServerTime(), "MM/dd/yyyy hh:mm:ss aaa");
            String endDate = deadline_date;
            Utils.MyCustomDate remainingTime = Utils.getRemainingTime(todaysDate, endDate);
            // A day value of "00" drops the days part.
            String days = remainingTime.day.equalsIgnoreCase("00")
                    ? "" : remainingTime.day + " days";
            countdownstring = days
                    + remainingTime.hours + " "
                    + transMap.get("hrs") + ","
                    + remainingTime.min + " "
                    + transMap.get("minstokickoff");
            return remainingTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void createChallengesPopup() {
        // Full-screen translucent dialog dimmed to 80% behind, sized to the full width and 75% of
        // the screen height, for example 1440 px on a 1920 px tall display.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().getAttributes().dimAmount = 0.80f;
        dialog.setContentView(R.layout.popup_challenges_list);
        dialog.setCanceledOnTouchOutside(true);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = (int) (dm.heightPixels * 0.75);
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");

        rly_pbarDialog = (RelativeLayout) dialog.findViewById(R.id.rly_pbarDialog);
        TextView tv_challenges_count = (TextView) dialog.findViewById(R.id.tv_challenges_count);
        tv_challenges_count.setTypeface(FontTypeSingleton.getInstance(this).getMedium());

        RelativeLayout rly_close = (RelativeLayout) dialog.findViewById(R.id.rly_close);
        lv_challengers_list = (ListView) dialog.findViewById(R.id.lv_challengers_list);

        // A page request still running from an earlier open is cancelled, so two pages cannot
        // arrive into the list at once.
        if (challengesListAsync != null) {
            if (challengesListAsync.getStatus() == AsyncTask.Status.RUNNING) {
                challengesListAsync.cancel(true);
                challengesListAsync = null;
            }
        }
        // Dismissing resets pageNumber to 0, so every new open starts from page 1.
        pageNumber = pageNumber + 1;
        challengesListAsync = new ChallengesListAsync();
        challengesListAsync.execute(pageNumber);

        lv_challengers_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The first scroll callback comes from the initial layout and is skipped
                if (isChallengeFirstTime) {
                    // lastItem is one past the last visible row. It equals totalItemCount once the
                    // bottom is reached, for example 10 + 5 == 15 rows.
                    final int lastItem = firstVisibleItem + visibleItemCount;

                    if (lastItem == totalItemCount) {
                        // onScroll fires repeatedly at the same bottom position. preLast makes the
                        // next page load only after the list has grown.
                        if (preLast != lastItem) {

                            // A request that is still running is left alone. A finished one is
                            // only dropped before the next page starts.
                            if (challengesListAsync == null
                                    || challengesListAsync.getStatus() != AsyncTask.Status.RUNNING) {
                                if (challengesListAsync != null) {
                                    challengesListAsync.cancel(true);
                                    challengesListAsync = null;
                                }

                                pageNumber = pageNumber + 1;
                                challengesListAsync = new ChallengesListAsync();
                                challengesListAsync.execute(pageNumber);
                            }
                            // This is recorded even when no request was started, so the same
                            // bottom position does not retry until the row count changes.
                            preLast = lastItem;
                        }
                    }
                } else {
                    isChallengeFirstTime = true;
                }

            }
        });
        // The "{{COUNT}}" placeholder is replaced with challengeCount, which starts at "0".
        tv_challenges_count.setText(transMap.get("popupchalllengecount").replace("{{COUNT}}", challengeCount));

        dialog.show();

        // Closing clears both the shared challengers list and the local one and resets paging, so
        // the next open does not append to stale rows.
        rly_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPopupClickAvailable = false;
                DailySevenUpcomingFixtDataAccess.getInstance().getChallengersInfosList().clear();
                challengersList.clear();
                pageNumber = 0;
                dialog.dismiss();
            }
        });

        // Dismissal by an outside touch or the back key goes through this path too. It repeats the
        // reset and also cancels a running page request.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isPopupClickAvailable = false;
                DailySevenUpcomingFixtDataAccess.getInstance().getChallengersInfosList().clear();
                challengersList.clear();
                pageNumber = 0;
                if (challengesListAsync != null) {
                    if (challengesListAsync.getStatus() == AsyncTask.Status.RUNNING) {
                        challengesListAsync.cancel(true);
                        challengesListAsync = null;
                    }
                }

            }
        });


    }

    public void dismissDialog() {
        dialog.dismiss();
        if (challengesListAsync.getStatus() == AsyncTask.Status.RUNNING) {
            challengesListAsync.cancel(true);
            challengesListAsync = null;
        }
    }

    /**
     * Returns the country code of the filter entry whose id matches, ignoring case, or "" when
     * none matches.
     */
    public String getCountryShortName(String userCountryId) {
        String shortName = "";
        for (int i = 0; i < TeamFilterDataAccess.getInstance().getTeamFilterDialog().size(); i++) {
            String countryId = ((TeamFilterInfo) TeamFilterDataAccess.getInstance().getTeamFilterDialog().get(i)).id;
            if (userCountryId.equalsIgnoreCase(countryId)) {
                shortName = ((TeamFilterInfo) TeamFilterDataAccess.getInstance().getTeamFilterDialog().get(i)).countryCode;
                return shortName;
            }
        }
        return shortName;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the daily team request and any pending live refresh callback while the activity is
        // paused.
        if (getDailyTeamAsyncTask != null) {
            getDailyTeamAsyncTask.cancel(true);
            getDailyTeamAsyncTask = null;
        }
        if (handlerLive != null) {
            handlerLive.removeCallbacks(liveRunnable);
            handlerLive = null;
        }
    }

    @Override
    public void onBackPressed() {
        // A missing or empty user_id means no logged-in user. Back then returns to the start
        // screen and finishes this activity. Logged-in users get an exit confirmation instead.
        if (pref.getString("user_id", "").equalsIgnoreCase("")) {

            Intent goBackIntent = new Intent(HomePageDailySevenActivity.this, GetStartedActivity.class);
            startActivity(goBackIntent);
            finish();
        } else {

            String title = transMap.get("exit");
            String message = transMap.get("douwantoexit");
            Utils.showLogoutDialog(HomePageDailySevenActivity.this, title, message);
        }
    }

    private void handleChallengeAFriend() {
        String challengeCode = GlobalApplication.getInstance().getAppPreferences()
                .getString("CHALLENGE_CODE_PREF", "");

        // Without a saved challenge code, one is created through the async request. Otherwise the
        // user picks between head-to-head and leagues.
        if (challengeCode == null || challengeCode.isEmpty()) {
            startAsync();
        } else {
            showLeaguenChallengeDialog();
        }
    }

    private void startAsync() {
        // A running create request is cancelled, so only one is in flight at a time.
        if (createAChallengeAsync != null) {
            if (createAChallengeAsync.getStatus() == AsyncTask.Status.RUNNING) {
                createAChallengeAsync.cancel(true);
                createAChallengeAsync = null;
            }
        }
        createAChallengeAsync = new CreateAChallengeAsync();
        createAChallengeAsync.execute();
    }

    public void showLeaguenChallengeDialog() {
        // This local dialog shadows the field, so dismissDialog and the challengers popup never
        // touch it.
        final Dialog dialog = new Dialog(HomePageDailySevenActivity.this,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().getAttributes().dimAmount = 0.80f;
        dialog.setContentView(R.layout.home_league_and_challenge_popup);
        // Neither outside taps nor the back key close it. Only the close view or one of the two
        // options dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Takes 90% of the screen height, for example 1728 px on a 1920 px tall display.
        int height = (int) (dm.heightPixels * 0.90);
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setTitle("");
        LinearLayout llViewClose = (LinearLayout) dialog
                .findViewById(R.id.llViewClose);

        TextView txt_challengeaFrd = (TextView) dialog
                .findViewById(R.id.txt_challengeaFrd);
        TextView txt_head_to_head = (TextView) dialog
                .findViewById(R.id.txt_head_to_head);
        TextView txt_head_to_head_desc = (TextView) dialog
                .findViewById(R.id.txt_head_to_head_desc);
        TextView txt_leagues = (TextView) dialog
                .findViewById(R.id.txt_leagues);
        TextView txt_leagues_desc = (TextView) dialog
                .findViewById(R.id.txt_leagues_desc);

        txt_challengeaFrd.setText(transMap.get("challengeafriend"));
        txt_head_to_head.setText(transMap.get("headtohead"));
        txt_head_to_head_desc.setText(transMap.get("playwithyourfriend"));
        txt_leagues.setText(transMap.get("leagues"));
        txt_leagues_desc.setText(transMap.get("createnjoin"));

        txt_head_to_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice dialog is dismissed before the challenge dialog opens, so the two are
                // never stacked.
                dialog.dismiss();
                showCreateAChallengeDialog();
            }
        });

        txt_leagues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent createLeagueIntent = new Intent(HomePageDailySevenActivity.this, LeagueHomeCheckActivity.class);
                startActivity(createLeagueIntent);
            }
        });

        llViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
