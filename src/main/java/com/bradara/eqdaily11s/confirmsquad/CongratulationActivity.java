/*
 * Fills a layout, inflated into the superclass's content container, with translated headings, the
 * current gameday's deadline and time left, and a list of upcoming fixtures. onCreate binds the
 * views in initialise, reads the gameday id from app preferences into currentGameDay, and then
 * setstaticTrans and setFixtureAdapter both use that value to fill the screen. Fixture data comes
 * from the UpcomingFixturesDataAccess singleton and is reshaped into rows for
 * UpcomingFixturesAdapter. The back key is ignored. The user leaves through the menu button, or
 * through the team and league buttons, each of which finishes this activity.
 */
package com.bradara.eqdaily11s.confirmsquad;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradara.eqdaily11s.Leagues.LeagueHomeCheckActivity;
import com.bradara.eqdaily11s.PickSquad.DataAccessPlayerInfo;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.SlidingMenu.CustomSlidingMenuActivity;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.teamselection.TeamCreationActivity;
import com.bradara.eqdaily11s.teamselection.UpcomingFixtInfo;
import com.bradara.eqdaily11s.teamselection.UpcomingFixturesAdapter;
import com.bradara.eqdaily11s.teamselection.UpcomingFixturesDataAccess;

import java.util.ArrayList;
import java.util.HashMap;

public class CongratulationActivity extends CustomSlidingMenuActivity
{
    TextView tv_team_created_title, tv_matchday_ind, tv_deadline_date, tv_timeLeft_title, tv_timeLeft_value, tv_myteam_btn, tv_league_btn,
            tv_upcoming_fixtures_title, tv_headertxt;
    ImageView img_menuBtn;
    ListView lv_fixture;
    LinearLayout lin_banner_layout;
    /**
     * Overwritten in onCreate from preferences before either fill method reads it.
     */
    public int currentGameDay = 1;
    /**
     * Fixtures keyed by gameday id string, rebuilt on every setFixtureAdapter call; the first
     * fixture under the chosen key supplies the deadline.
     */
    HashMap<String, ArrayList<UpcomingFixtInfo>> hmapFixturesGameDay;
    private ProgressDialog progress;
    HashMap<String, String> transMap;
    View container;
    CongratulationActivity congratulationActivity;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // This class sets no content view itself, so the container is looked up in whatever layout
        // is in place after super.onCreate.
        FrameLayout contentContainer = (FrameLayout) findViewById(R.id.content_container);
        // With attachToRoot true the layout is added to contentContainer and inflate returns that
        // root, which initialise then searches for every child view.
        container = LayoutInflater.from(this).inflate(R.layout.activity_team_successfully_created, contentContainer, true);
        // Window.setStatusBarColor exists only from API 21, so older devices keep the default bar
        // colour.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.addPlayer_notification_bar));
        }

        // Must run before setstaticTrans, setFixtureAdapter and the listener setup, since all of
        // them use the fields it assigns.
        initialise();

        transMap = TranslationsParser.getSingelton(CongratulationActivity.this).getTranslations();
        SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
        // The preference must hold a decimal integer; the empty default makes parseInt throw
        // NumberFormatException, which onCreate does not catch.
        currentGameDay = Integer.parseInt(pref.getString("dailyGamedayId", ""));

        setstaticTrans();
        // The map key is the gameday as a string; for example, 3 becomes "3".
        setFixtureAdapter("" + currentGameDay);

        DataAccessPlayerInfo.getInstance().getOnBoardingTeamName();

        Utils.setUpAdds(lin_banner_layout, CongratulationActivity.this);
        img_menuBtn.setOnClickListener(buttonClick);
        tv_myteam_btn.setOnClickListener(buttonClick);
        tv_league_btn.setOnClickListener(buttonClick);
    }

    /**
     * Not calling super means the back key never finishes this screen.
     */
    @Override public void onBackPressed()
    {
        // do nothing
    }

    private void setstaticTrans()
    {
        tv_headertxt.setText(transMap.get("congratulations"));
        tv_team_created_title.setText(transMap.get("teamCreationSuccess"));
        tv_timeLeft_title.setText(transMap.get("timeLeft"));
        tv_myteam_btn.setText(transMap.get("myTeam"));
        tv_league_btn.setText(transMap.get("leagues"));
        tv_upcoming_fixtures_title.setText(transMap.get("upcomingFixtures"));
        // With currentGameDay 3 this reads as the "matchday" translation, then 3, then the
        // "deadline" translation, separated by spaces; a missing key shows as "null".
        tv_matchday_ind.setText(transMap.get("matchday") + " " + currentGameDay + " " + transMap
                .get("deadline"));
    }

    private void setFixtureAdapter(String gameday)
    {
        // Any exception stops the method at that step and is only printed, so views not yet filled
        // keep their layout text.
        try {
            // With no fixture list loaded, neither the list nor the deadline views are touched.
            if (UpcomingFixturesDataAccess.getInstance().getUpcomingFixtInfoArrayList() != null) {

                hmapFixturesGameDay = UpcomingFixturesDataAccess.getInstance()
                        .getMatchesHmapByGameDay(UpcomingFixturesDataAccess.getInstance().getUpcomingFixtInfoArrayList());

                ArrayList<String> MatchDateArrayList = UpcomingFixturesDataAccess.getInstance()
                        .getMatchDateArrayList(hmapFixturesGameDay.get(gameday));

                // Groups every upcoming fixture by date, not only this gameday's; the next call
                // combines the gameday's dates with this map to build the list rows.
                HashMap<String, ArrayList<UpcomingFixtInfo>> hMapDateWiseFixtures = UpcomingFixturesDataAccess.getInstance()
                        .getDateWiseMatchData(UpcomingFixturesDataAccess.getInstance().getUpcomingFixtInfoArrayList());

                ArrayList<UpcomingFixtInfo> mainFixtures = UpcomingFixturesDataAccess.getInstance()
                        .makeUpcominArrayforCongratulationScreen(MatchDateArrayList, hMapDateWiseFixtures);

                UpcomingFixturesAdapter adapter = new UpcomingFixturesAdapter(CongratulationActivity.this, this, mainFixtures);
                lv_fixture.setAdapter(adapter);

                // Only the first fixture of the gameday sets the deadline; an empty gameday leaves
                // the date and time-left views unchanged.
                if (hmapFixturesGameDay.get(gameday).size() > 0) {
                    String deadline = Utils.dateFormatAsPerDeadline(hmapFixturesGameDay.get(gameday).get(0).getDeadline());
                    // Input and output patterns match, so this puts the deadline into the same
                    // pattern as serverTime before both go to getRemainingTime.
                    String deadline1 = Utils.getTimeinRequiredFormat(hmapFixturesGameDay.get(gameday).get(0).getDeadline(),
                            "MM/dd/yyyy hh:mm:ss aaa", "MM/dd/yyyy hh:mm:ss aaa");
                    String serverTime = Utils.convertIntoDeadlineTimeFormat(GlobalApplication.getInstance().getServerTime(), "MM/dd/yyyy hh:mm:ss aaa");

                    tv_deadline_date.setText(deadline);
                    tv_timeLeft_value.setText(Utils.getRemainingTime(serverTime, deadline1, true, CongratulationActivity.this));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

     private void initialise()
    {
        tv_team_created_title = (TextView) container.findViewById(R.id.tv_team_created_title);
        tv_matchday_ind = (TextView) container.findViewById(R.id.tv_matchday_ind);
        tv_deadline_date = (TextView) container.findViewById(R.id.tv_deadline_date);
        tv_timeLeft_title = (TextView) container.findViewById(R.id.tv_timeLeft_title);
        tv_timeLeft_value = (TextView) container.findViewById(R.id.tv_timeLeft_value);
        tv_myteam_btn = (TextView) container.findViewById(R.id.tv_myteam_btn);
        tv_league_btn = (TextView) container.findViewById(R.id.tv_league_btn);
        tv_upcoming_fixtures_title = (TextView) container.findViewById(R.id.tv_upcoming_fixtures_title);
        tv_headertxt = (TextView) container.findViewById(R.id.tv_headertxt);
        img_menuBtn = (ImageView) container.findViewById(R.id.img_menuBtn);
        lv_fixture = (ListView) container.findViewById(R.id.lv_fixture);
        lin_banner_layout = (LinearLayout) container.findViewById(R.id.lin_banner_layout);

        FontTypeSingleton singleton = FontTypeSingleton.getInstance(CongratulationActivity.this);
        tv_team_created_title.setTypeface(singleton.getBoldTypeface());
        tv_headertxt.setTypeface(singleton.getMedium());
        tv_matchday_ind.setTypeface(singleton.getRegularTypeface());
        tv_deadline_date.setTypeface(singleton.getMedium());
        tv_timeLeft_title.setTypeface(singleton.getRegularTypeface());
        tv_timeLeft_value.setTypeface(singleton.getMedium());
        tv_myteam_btn.setTypeface(singleton.getMedium());
        tv_league_btn.setTypeface(singleton.getMedium());
        tv_upcoming_fixtures_title.setTypeface(singleton.getBoldTypeface());
    }

    /**
     * Assigned as a field initialiser, so it already exists when onCreate attaches it to the three
     * views.
     */
    private View.OnClickListener buttonClick = new View.OnClickListener()
    {
        @Override public void onClick(View v)
        {
            switch (v.getId()) {
                case R.id.img_menuBtn:
                    toggleMenuButton();
                    break;

                case R.id.tv_myteam_btn:
                    // Both navigation cases finish this activity after starting the next one, so
                    // it does not stay behind the new screen.
                    startActivity(new Intent(CongratulationActivity.this, TeamCreationActivity.class));
                    finish();
                    break;

                case R.id.tv_league_btn:
                    Intent intent = new Intent(CongratulationActivity.this, LeagueHomeCheckActivity.class);
                    startActivity(intent);
                    finish();
                    break;

                default:
                    break;
            }
        }
    };
}
