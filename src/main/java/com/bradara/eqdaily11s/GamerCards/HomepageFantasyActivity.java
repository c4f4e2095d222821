/*
 * Builds the fantasy game's home screen, which shows a set of "gamer cards" chosen by the server's
 * response. onCreate inflates the layout, binds the views, fills in fixed translated text and then
 * takes one of two paths. With no stored user id or guid, it shows the create-team card and
 * computes a single countdown. Otherwise GamerCardAsync fetches the card data on a background
 * thread; on the main thread it fills in the values and reveals the cards whose ids the response
 * lists. After that, two Handler loops repeat every 30 seconds: one reruns setTimerData for the
 * deadline countdown, the other reruns setLiveCardData to poll live scoring. The resumed and
 * loopsPending flags, set by onResume and onPause, decide when those loops may start and stop.
 */
package com.bradara.eqdaily11s.GamerCards;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.SlidingMenu.CustomSlidingMenuActivity;
import com.bradara.eqdaily11s.StaticPages.PrizesActivity;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.Utility.HandleJson;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.login.NoMenuActivity;
import com.bradara.eqdaily11s.teamselection.TeamCreationActivity;
import com.bradara.eqdaily11s.teamselection.UpcomingFixturesDataAccess;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class HomepageFantasyActivity extends CustomSlidingMenuActivity {

    ScrollView scroll_view;

    /**
     * Card containers. The login branch in onCreate, the card-id loop in showNHideGamerCards and
     * the live-scoring callback switch these between VISIBLE and GONE; rly_pbar is the progress
     * view hidden once data is shown.
     */
    RelativeLayout rly_pbar, rly_menu,
            rly_gamerCardLoggedin, rly_gamerCardNotLoggedin, rly_prizes,
            rly_gamerCardInjured, rly_gamerCard_endOfmatchday, rly_gamercard_live;
    /**
     * lly_homepage_mypoints and rly_prizes act as an either/or pair: the final block of
     * showNHideGamerCards always shows exactly one of them.
     */
    LinearLayout lly_eomd_timer, lly_homepage_mypoints, lly_gamercard_end_tour, lly_banner;
    /**
     * App preferences. user_id and guid decide whether the user counts as logged in, and teamName
     * decides whether a team exists. Every read uses an empty default, so a missing key counts the
     * same as an empty value.
     */
    SharedPreferences pref;

    boolean checkForEndOfMatchDayGamerCardApi = false;
    // Header views
    TextView txt_headerText, txt_second_header, txt_days_manage_label,
            txt_hours_manage_label, txt_mins_manage_label,
            txt_days_manage_value, txt_hours_manage_value,
            txt_mins_manage_value, txt_have_you, txt_make_transfer_before, txt_logggedin_manageteam,
            txt_transfer_open, txt_days_create_label, txt_hours_create_label,
            txt_mins_create_label, txt_days_create_value,
            txt_hours_create_value, txt_mins_create_value, txt_create_and_manage, txt_create_team,
            txt_days_injured_label, txt_hours_injured_label, txt_mins_injured_label,
            txt_days_injured_value, txt_hours_injured_value, txt_mins_injured_value,
            txt_team_needs, txt_player_injured, txt_player_suspended, txt_player_eliminated, txt_injured_manage_team,
            txt_mypoints_label, txt_viewpoints, txt_matchday, txt_matchday_points, txt_overall_points,
            txt_matchday_points_value, txt_overall_points_value, txt_overall,
            txt_matchday_rank, txt_overall_rank, txt_matchday_rank_value, txt_overall_rank_value,
            txt_days_MD_label, txt_hours_MD_label, txt_mins_MD_label,
            txt_days_MD_value, txt_hours_MD_value, txt_mins_MD_value,
            txt_MD_to_go, txt_points_scored_today, txt_points_scored_today_value,
            txt_md_top_performer, txt_md_top_performer_name, txt_MD_view_points,
            txt_MD_manage_teams, txt_live, txt_status, txt_points_scored,
            txt_live_top_performer, txt_live_top_performer_name, txt_live_view_points,
            txt_points_scored_value, txt_prizes_header, txt_end_tour, txt_prizes, txt_thanks, txt_forplaying;

    /**
     * Main-thread handler for the countdown loop. It is only created in setCardData, so it stays
     * null until the first card response arrives, which is why onPause checks it for null.
     */
    Handler handler;
    /**
     * Calls setTimerData and then re-posts itself 30000 ms later, so it keeps running until its
     * callbacks are removed.
     */
    Runnable timerRunnable;
    /**
     * Handler for the live-scoring loop. Like handler, it stays null until card data has arrived.
     */
    Handler handlerLive;
    /**
     * Calls setLiveCardData and then re-posts itself 30000 ms later. setLiveCardData's own
     * callback may remove it again when scoring is not live.
     */
    Runnable liveRunnable;
    /**
     * True only between onResume and onPause. setCardData starts the loops immediately only when
     * this is set.
     */
    boolean resumed;
    /**
     * Set when card data arrives while the activity is not resumed. onResume then posts both loops
     * once and clears it.
     */
    boolean loopsPending;

    /**
     * Because inflate is called with attachToRoot true, it returns the parent (contentContainer)
     * rather than the inflated layout. Every lookup in init therefore searches the whole content
     * frame.
     */
    View container;
    /**
     * Translated UI strings keyed by name. A key that is not in the map comes back as null.
     */
    private HashMap<String, String> transMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // content_container is looked up right after this call, so the view must already be in
        // place when the superclass onCreate returns.
        super.onCreate(savedInstanceState);

        FrameLayout contentContainer = (FrameLayout) findViewById(R.id.content_container);
        container = LayoutInflater.from(this).inflate(R.layout.activity_home_fantasy, contentContainer, true);

        // Window.setStatusBarColor exists only from API level 21, so the guard keeps older devices
        // from calling a method they lack.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(HomepageFantasyActivity.this, R.color.addPlayer_notification_bar));
        }

        // The translations and preferences must be loaded before init, because staticTrans (called
        // from init) reads transMap straight away.
        transMap = TranslationsParser.getSingelton(this).getTranslations();
        pref = GlobalApplication.getInstance().getAppPreferences();

        // Binds every view field, then sets fonts, click listeners and static text. Everything
        // below assumes these fields are set.
        init();

        // Treated as logged out when either user_id or guid is empty; for example, a stored
        // user_id with an empty guid still takes this branch. INVISIBLE hides the menu button but
        // keeps its layout space. The countdown is computed only once here, because no refresh
        // loop is started on this path.
        if (pref.getString("user_id", "").equalsIgnoreCase("") || pref.getString("guid", "").equalsIgnoreCase("")) {
            rly_gamerCardNotLoggedin.setVisibility(View.VISIBLE);
            rly_menu.setVisibility(View.INVISIBLE);
            setTimerData(GlobalApplication.getInstance().getDeadlineGamerCardCreateTeam());
            // No card data is fetched for a logged-out user, so the progress view is hidden and
            // the prizes banner shown at once.
            setVisibilityloggeddOut();

        } else {
            // A logged-in user without a stored team name gets no menu button and a locked drawer;
            // otherwise the menu button is shown.
            if (pref.getString("teamName", "").equalsIgnoreCase("")) {
                rly_menu.setVisibility(View.GONE);
                lockDrawer();
            } else {
                rly_menu.setVisibility(View.VISIBLE);
            }
            // Starts the one-time card fetch. The countdown and live loops only begin once its
            // result has been handled on the main thread.
            new GamerCardAsync().execute();
            setVisibilityloggeddIn();

        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set before the pending check so that any card result handled after this
        // point posts its loops directly.
        resumed = true;
        // onCreate starts the fetch before onResume runs, so the response can be handled before
        // the first resume. In that case setCardData only marks loopsPending, and both loops are
        // posted here instead.
        if (loopsPending) {
            loopsPending = false;
            handler.post(timerRunnable);
            handlerLive.post(liveRunnable);
        }
    }

    private void init() {

        // All lookups go through container, which is the content frame, so every id below must
        // exist somewhere in that frame.
        scroll_view = (ScrollView) container.findViewById(R.id.scroll_view);

        rly_pbar = (RelativeLayout) container.findViewById(R.id.rly_pbar);
        rly_menu = (RelativeLayout) container.findViewById(R.id.rly_menu);
        rly_gamerCardLoggedin = (RelativeLayout) container.findViewById(R.id.rly_gamerCardLoggedin);
        rly_gamerCardNotLoggedin = (RelativeLayout) container.findViewById(R.id.rly_gamerCardNotLoggedin);
        rly_prizes = (RelativeLayout) container.findViewById(R.id.rly_prizes);
        lly_homepage_mypoints = (LinearLayout) container.findViewById(R.id.lly_homepage_mypoints);
        rly_gamerCardInjured = (RelativeLayout) container.findViewById(R.id.rly_gamerCardInjured);
        rly_gamerCard_endOfmatchday = (RelativeLayout) container.findViewById(R.id.rly_gamerCard_endOfmatchday);
        lly_eomd_timer = (LinearLayout) container.findViewById(R.id.lly_eomd_timer);
        rly_gamercard_live = (RelativeLayout) container.findViewById(R.id.rly_gamercard_live);
        lly_banner = (LinearLayout) container.findViewById(R.id.lly_banner);
        lly_gamercard_end_tour = (LinearLayout) container.findViewById(R.id.lly_gamercard_end_tour);
        Utils.setUpAdds(lly_banner, HomepageFantasyActivity.this);

        // GAMER CARD 1
        txt_headerText = (TextView) container.findViewById(R.id.txt_headerText);
        txt_prizes_header = (TextView) container.findViewById(R.id.txt_prizes_header);
        txt_second_header = (TextView) container.findViewById(R.id.txt_second_header);
        txt_prizes = (TextView) container.findViewById(R.id.txt_prizes);
        txt_days_manage_label = (TextView) container.findViewById(R.id.txt_days_manage_label);
        txt_hours_manage_label = (TextView) container.findViewById(R.id.txt_hours_manage_label);
        txt_mins_manage_label = (TextView) container.findViewById(R.id.txt_mins_manage_label);
        txt_days_manage_value = (TextView) container.findViewById(R.id.txt_days_manage_value);
        txt_hours_manage_value = (TextView) container.findViewById(R.id.txt_hours_manage_value);
        txt_mins_manage_value = (TextView) container.findViewById(R.id.txt_mins_manage_value);
        txt_have_you = (TextView) container.findViewById(R.id.txt_have_you);
        txt_make_transfer_before = (TextView) container.findViewById(R.id.txt_make_transfer_before);
        txt_logggedin_manageteam = (TextView) container.findViewById(R.id.txt_logggedin_manageteam);
        txt_transfer_open = (TextView) container.findViewById(R.id.txt_transfer_open);

        // GAMER CARD 2
        txt_days_create_label = (TextView) container.findViewById(R.id.txt_days_create_label);
        txt_hours_create_label = (TextView) container.findViewById(R.id.txt_hours_create_label);
        txt_mins_create_label = (TextView) container.findViewById(R.id.txt_mins_create_label);
        txt_days_create_value = (TextView) container.findViewById(R.id.txt_days_create_value);
        txt_hours_create_value = (TextView) container.findViewById(R.id.txt_hours_create_value);
        txt_mins_create_value = (TextView) container.findViewById(R.id.txt_mins_create_value);
        txt_create_and_manage = (TextView) container.findViewById(R.id.txt_create_and_manage);
        txt_create_team = (TextView) container.findViewById(R.id.txt_create_team);
        //END OF GAMER CARD  2

        //GAMER CARD 3
        txt_mypoints_label = (TextView) container.findViewById(R.id.txt_mypoints_label);
        txt_viewpoints = (TextView) container.findViewById(R.id.txt_viewpoints);
        txt_matchday = (TextView) container.findViewById(R.id.txt_matchday);
        txt_overall = (TextView) container.findViewById(R.id.txt_overall);
        txt_matchday_points = (TextView) container.findViewById(R.id.txt_matchday_points);
        txt_overall_points = (TextView) container.findViewById(R.id.txt_overall_points);
        txt_matchday_points_value = (TextView) container.findViewById(R.id.txt_matchday_points_value);
        txt_overall_points_value = (TextView) container.findViewById(R.id.txt_overall_points_value);
        txt_matchday_rank = (TextView) container.findViewById(R.id.txt_matchday_rank);
        txt_overall_rank = (TextView) container.findViewById(R.id.txt_overall_rank);
        txt_matchday_rank_value = (TextView) container.findViewById(R.id.txt_matchday_rank_value);
        txt_overall_rank_value = (TextView) container.findViewById(R.id.txt_overall_rank_value);
        // END OF GAMER CARD 3

        //GAMER CARD 5
        txt_days_injured_label = (TextView) container.findViewById(R.id.txt_days_injured_label);
        txt_hours_injured_label = (TextView) container.findViewById(R.id.txt_hours_injured_label);
        txt_mins_injured_label = (TextView) container.findViewById(R.id.txt_mins_injured_label);
        txt_days_injured_value = (TextView) container.findViewById(R.id.txt_days_injured_value);
        txt_hours_injured_value = (TextView) container.findViewById(R.id.txt_hours_injured_value);
        txt_mins_injured_value = (TextView) container.findViewById(R.id.txt_mins_injured_value);
        txt_team_needs = (TextView) container.findViewById(R.id.txt_team_needs);
        // The field is bound to the view id txt_players_injured, which differs from the field name
        // by one letter.
        txt_player_injured = (TextView) container.findViewById(R.id.txt_players_injured);
        txt_player_suspended = (TextView) container.findViewById(R.id.txt_player_suspended);
        txt_player_eliminated = (TextView) container.findViewById(R.id.txt_player_eliminated);
        txt_injured_manage_team = (TextView) container.findViewById(R.id.txt_injured_manage_team);
        // END OF GAMER CARD 5

        // GAMER CARD 6
        txt_days_MD_label = (TextView) container.findViewById(R.id.txt_days_MD_label);
        txt_hours_MD_label = (TextView) container.findViewById(R.id.txt_hours_MD_label);
        txt_mins_MD_label = (TextView) container.findViewById(R.id.txt_mins_MD_label);
        txt_days_MD_value = (TextView) container.findViewById(R.id.txt_days_MD_value);
        txt_hours_MD_value = (TextView) container.findViewById(R.id.txt_hours_MD_value);
        txt_mins_MD_value = (TextView) container.findViewById(R.id.txt_mins_MD_value);
        txt_MD_to_go = (TextView) container.findViewById(R.id.txt_MD_to_go);
        txt_points_scored_today = (TextView) container.findViewById(R.id.txt_points_scored_today);
        txt_points_scored_today_value = (TextView) container.findViewById(R.id.txt_points_scored_today_value);
        txt_md_top_performer = (TextView) container.findViewById(R.id.txt_md_top_performer);
        txt_md_top_performer_name = (TextView) container.findViewById(R.id.txt_md_top_performer_name);
        txt_MD_view_points = (TextView) container.findViewById(R.id.txt_MD_view_points);
        txt_MD_manage_teams = (TextView) container.findViewById(R.id.txt_MD_manage_teams);
        // END OF GAMER CARD 6


        // GAMER CARD 7
        txt_status = (TextView) container.findViewById(R.id.txt_status);
        txt_live = (TextView) container.findViewById(R.id.txt_live);
        txt_points_scored = (TextView) container.findViewById(R.id.txt_points_scored);
        txt_live_top_performer = (TextView) container.findViewById(R.id.txt_live_top_performer);
        txt_points_scored_value = (TextView) container.findViewById(R.id.txt_points_scored_value);
        txt_live_top_performer_name = (TextView) container.findViewById(R.id.txt_live_top_performer_name);
        txt_live_view_points = (TextView) container.findViewById(R.id.txt_live_view_points);
        //END OF GAMER CARD 7

        // GAMER CARD 9
        txt_end_tour = (TextView) container.findViewById(R.id.txt_end_tour);
        // The field txt_thanks is bound to the view id txt_stay_tuned; staticTrans later fills it
        // from the eot_footerthanks key.
        txt_thanks = (TextView) container.findViewById(R.id.txt_stay_tuned);
        txt_forplaying = (TextView) container.findViewById(R.id.txt_forplaying);
        //END OF GAMER CARD 9
        setTypefaces();
        setClickListeners();
        staticTrans();


    }

    /**
     * Fills every label that does not depend on server data. showNHideGamerCards may later
     * overwrite some of these texts for particular scenarios, so the values here act as defaults.
     * Any key whose value is then passed to replace or toUpperCase must exist in the map, since
     * calling those on null throws here inside onCreate.
     */
    private void staticTrans() {
        txt_headerText.setText(transMap.get("classicTitle"));
        // "\\n" in Java source is the two characters backslash and n, so this turns a literal
        // escape found in the translation into a real line break.
        txt_transfer_open.setText(transMap.get("transferopen").replace("\\n", "\n"));
        txt_days_manage_label.setText(transMap.get("days"));
        txt_hours_manage_label.setText(transMap.get("hours"));
        txt_mins_manage_label.setText(transMap.get("mins"));
        txt_have_you.setText(transMap.get("bestTeamDes"));
        txt_make_transfer_before.setText(transMap.get("transfersOpenDes"));
        txt_logggedin_manageteam.setText(transMap.get("makeTransfers"));
        // Homepage Gamer card 2
        txt_days_create_label.setText(transMap.get("days"));
        txt_hours_create_label.setText(transMap.get("hours"));
        txt_mins_create_label.setText(transMap.get("mins"));
        txt_create_and_manage.setText(transMap.get("createCardDes"));
        txt_create_team.setText(transMap.get("transCreateteam"));

        // Homepage Gamer card 5
        txt_days_injured_label.setText(transMap.get("days"));
        txt_hours_injured_label.setText(transMap.get("hours"));
        txt_mins_injured_label.setText(transMap.get("mins"));
        txt_team_needs.setText(transMap.get("teamNeedsyou"));
        // The {{BR}} placeholder becomes a space, and this button's text is upper-cased. The
        // end-of-matchday button below uses the same key but keeps the original case.
        txt_injured_manage_team.setText(transMap.get("manageTeam").replace("{{BR}}", " ").toUpperCase());
        // Homepage Gamer card 6
        txt_days_MD_label.setText(transMap.get("days"));
        txt_hours_MD_label.setText(transMap.get("hours"));
        txt_mins_MD_label.setText(transMap.get("mins"));
        txt_points_scored_today.setText(transMap.get("pointScoreTdy"));
        txt_md_top_performer.setText(transMap.get("topPerformer"));
        txt_MD_view_points.setText(transMap.get("viewPoints"));
        txt_MD_manage_teams.setText(transMap.get("manageTeam").replace("{{BR}}", " "));

        // Homepage Gamer card 7
        txt_live.setText(transMap.get("live"));
        txt_points_scored.setText(transMap.get("pointScored"));
        txt_live_top_performer.setText(transMap.get("topPerformer"));
        txt_live_view_points.setText(transMap.get("viewPoints"));
        // Homepage Gamer card 3
        txt_mypoints_label.setText(transMap.get("yourPerfomanceSofor"));
        txt_overall.setText(transMap.get("overall"));
        txt_matchday_points.setText(transMap.get("points"));
        txt_overall_points.setText(transMap.get("points"));

        txt_matchday_rank.setText(transMap.get("rank"));
        txt_overall_rank.setText(transMap.get("rank"));
        txt_viewpoints.setText(transMap.get("viewPoints"));
        // Header Prizes
        txt_prizes_header.setText(transMap.get("winExictingPrizes"));
        txt_second_header.setText(transMap.get("greatGrabPrice"));
        txt_prizes.setText(transMap.get("menu_prizes"));

        //END OF GAMER CARDS

        //gamer card 9
        txt_end_tour.setText(transMap.get("eot_header"));
        txt_thanks.setText(transMap.get("eot_footerthanks"));
        txt_forplaying.setText(transMap.get("eot_footerforplaying"));
        //END

    }

    /**
     * Applies three weights in a fixed pattern: regular for small labels, medium for numeric
     * values and links, bold for card headings. A new view added to a card should follow the same
     * split.
     */
    private void setTypefaces() {
        //Header Gamer card 1
        txt_headerText.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getMedium());
        txt_second_header.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getMedium());
        txt_prizes_header.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getBoldTypeface());

        txt_days_manage_label.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        txt_hours_manage_label.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        txt_mins_manage_label.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        txt_days_manage_value.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getMedium());
        txt_hours_manage_value.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getMedium());
        txt_mins_manage_value.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getMedium());
        txt_have_you.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getBoldTypeface());
        txt_make_transfer_before.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        txt_logggedin_manageteam.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        txt_transfer_open.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getMedium());
        ///////////////////////GAMER card 2
        txt_days_create_label.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        txt_hours_create_label.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        txt_mins_create_label.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        txt_days_create_value.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getMedium());
        txt_hours_create_value.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getMedium());
        txt_mins_create_value.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getMedium());
        txt_create_and_manage.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        txt_create_team.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());


        //////////////GAMER CARD 3
        txt_mypoints_label.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getBoldTypeface());
        txt_viewpoints.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getMedium());
        txt_matchday.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getBoldTypeface());
        txt_overall.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getBoldTypeface());
        txt_matchday_points.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        txt_overall_points.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        txt_matchday_points_value.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getMedium());
        txt_overall_points_value.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getMedium());
        txt_matchday_rank.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        txt_overall_rank.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        txt_matchday_rank_value.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getMedium());
        txt_overall_rank_value.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getMedium());
        //////////////GAMER CARD END


        ///////////////GAMER CARD 5
        txt_days_injured_label.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        txt_hours_injured_label.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        txt_mins_injured_label.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        txt_days_injured_value.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getMedium());
        txt_hours_injured_value.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getMedium());
        txt_mins_injured_value.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getMedium());
        txt_team_needs.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getBoldTypeface());
        txt_player_injured.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        txt_player_suspended.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        txt_player_eliminated.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        txt_injured_manage_team.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        ///////////////GAMER CARD END


        ///////////////GAMER CARD 6
        txt_days_MD_label.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        txt_hours_MD_label.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        txt_mins_MD_label.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        txt_days_MD_value.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getMedium());
        txt_hours_MD_value.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getMedium());
        txt_mins_MD_value.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getMedium());
        txt_MD_to_go.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getBoldTypeface());
        txt_points_scored_today.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        txt_points_scored_today_value.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getMedium());
        txt_md_top_performer.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        txt_md_top_performer_name.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getMedium());
        txt_MD_view_points.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        txt_MD_manage_teams.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        ///////////////GAMER CARD END

        ///////////////GAMER CARD 7
        txt_status.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getBoldTypeface());
        txt_live.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getBoldTypeface());
        txt_points_scored.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        txt_live_top_performer.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        txt_points_scored_value.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getMedium());
        txt_live_top_performer_name.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getMedium());
        txt_live_view_points.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        ///////////////GAMER CARD END

        ///////////////GAMER CARD 9
        txt_end_tour.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getRegularTypeface());
        txt_thanks.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getBoldTypeface());
        txt_forplaying.setTypeface(FontTypeSingleton.getInstance(HomepageFantasyActivity.this).getMedium());
        ///////////////GAMER CARD END

    }

    /**
     * Each navigation listener starts its target and then calls finish, which removes this screen
     * from the back stack; coming back means the activity is recreated and the cards fetched
     * again.
     */
    private void setClickListeners() {
        rly_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens or closes the sliding menu provided by the base activity.
                toggleMenuButton();
            }
        });

        txt_logggedin_manageteam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to team management for transfers or substitutions. Which of these the
                // button says depends on the scenario texts set in showNHideGamerCards.
                Intent startM = new Intent(HomepageFantasyActivity.this, TeamCreationActivity.class);
                startActivity(startM);
                finish();
            }
        });

        txt_MD_manage_teams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startM = new Intent(HomepageFantasyActivity.this, TeamCreationActivity.class);
                startActivity(startM);
                finish();
            }
        });

        txt_create_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The create-team button on the logged-out card opens NoMenuActivity rather than
                // the team screens.
                Intent startM = new Intent(HomepageFantasyActivity.this, NoMenuActivity.class);
                startActivity(startM);
                finish();
            }
        });

        txt_viewpoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startM = new Intent(HomepageFantasyActivity.this, TeamCreationActivity.class);
                // Only this points link passes the tab extra "mypoints"; the view-points links on
                // the end-of-matchday and live cards open TeamCreationActivity without any extra.
                startM.putExtra("tab", "mypoints");
                startActivity(startM);
                finish();
            }
        });

        txt_MD_view_points.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startM = new Intent(HomepageFantasyActivity.this, TeamCreationActivity.class);
                startActivity(startM);
                finish();
            }
        });

        txt_live_view_points.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startM = new Intent(HomepageFantasyActivity.this, TeamCreationActivity.class);
                startActivity(startM);
                finish();
            }
        });

        txt_prizes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startM = new Intent(HomepageFantasyActivity.this, PrizesActivity.class);
                startActivity(startM);
                finish();
            }
        });


    }

    private void setVisibilityloggeddIn() {
    }

    /**
     * Used only on the logged-out path, where nothing is fetched, so there is no reason to keep
     * the progress view.
     */
    private void setVisibilityloggeddOut() {
        rly_prizes.setVisibility(View.VISIBLE);
        rly_pbar.setVisibility(View.GONE);
    }

    /**
     * Runs on every tick of liveRunnable. It fetches the live-scoring JSON in the background and,
     * back on the main thread, either updates the live card or stops polling. gamerCardInfo is the
     * result captured when the loop was created, so its ScenarioId never changes between polls.
     */
    private void setLiveCardData(final GamerCardInfo gamerCardInfo) {
        new AsyncTask<String, Void, String>() {

            // The fetched body is passed from doInBackground to onPostExecute through this field
            // rather than through the task's return value, which is always null.
            String response = "";

            @Override
            protected String doInBackground(String... params) {
                String url = GamerCardDataAccess.getInstance().getLiveScoringURl();
                response = new HandleJson(url).fetchJSON();
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Parsing happens on the main thread. The isLiveGamerCard flag is read only after
                // this parse call.
                final GamerCardLiveData gamerCardLiveData = GamerCardDataAccess.getInstance().parseLiveCardData(response);
                if (!GamerCardDataAccess.getInstance().isLiveGamerCard) {
                    // This removal takes effect because liveRunnable has already re-posted itself
                    // before this callback runs. Once it is removed, polling stays stopped until
                    // onResume or setCardData posts the runnable again.
                    handlerLive.removeCallbacks(liveRunnable);
                    // Taken together, the three checks pass only when ScenarioId is "2". In that
                    // case the live card is swapped for the end-of-matchday card with the live
                    // background, the timer and manage button are hidden, and the status label is
                    // shown. In any other scenario, polling stops and nothing else changes.
                    if (!gamerCardInfo.ScenarioId.equalsIgnoreCase("3")
                            && !gamerCardInfo.ScenarioId.equalsIgnoreCase("4")
                            && gamerCardInfo.ScenarioId.equalsIgnoreCase("2")) {
                        rly_gamercard_live.setVisibility(View.GONE);
                        rly_gamerCard_endOfmatchday.setVisibility(View.VISIBLE);
                        rly_gamerCard_endOfmatchday.setBackgroundResource(R.drawable.gamercardlive);
                        lly_eomd_timer.setVisibility(View.GONE);
                        txt_status.setVisibility(View.VISIBLE);
                        txt_MD_manage_teams.setVisibility(View.GONE);
                        // Concatenating with "" turns the value into text for setText. The top
                        // performer is written to both the end-of-matchday and live cards so they
                        // agree.
                        txt_points_scored_today_value.setText(gamerCardLiveData.playerPoints + "");
                        txt_md_top_performer_name.setText(gamerCardLiveData.topPerformer);
                        txt_live_top_performer_name.setText(gamerCardLiveData.topPerformer);
                    }
                } else {
                    // While scoring is live, only the live card's points and top performer are
                    // refreshed on each poll.
                    txt_points_scored_value.setText(gamerCardLiveData.playerPoints + "");
                    txt_live_top_performer_name.setText(gamerCardLiveData.topPerformer);
                }
                // On the logged-in path this is the only place the progress view is hidden, so it
                // stays visible until the first live poll has finished.
                rly_pbar.setVisibility(View.GONE);
            }
        }.execute();
    }

    /**
     * Fetches the gamer-card JSON once per onCreate on the logged-in path. On the main thread it
     * fills the values first and then reveals cards, so no card appears with stale text.
     */
    class GamerCardAsync extends AsyncTask<String, Void, String> {

        /**
         * Carries the response body from the background thread to onPostExecute; doInBackground
         * always returns null.
         */
        String response = "";

        @Override
        protected String doInBackground(String... params) {
            String url = GamerCardDataAccess.getInstance().getGamerCardUrl();
            response = new HandleJson(url).fetchJSON();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Parsed on the main thread. The resulting object is shared by the value filling, the
            // card switching and both refresh loops.
            final GamerCardInfo gamerCardInfo = GamerCardDataAccess.getInstance().ParseGamerCardData(response);
            setCardData(gamerCardInfo);
            showNHideGamerCards(gamerCardInfo);
            System.out.println("");


        }

        /**
         * Fills the values from the parsed card, then creates and starts the two 30-second loops.
         * Everything runs inside one try block, so a null string field (ScenarioId, GDPoints and
         * the others are used with equalsIgnoreCase) throws. The catch only prints the error, and
         * every later step is skipped, including creating the loops.
         */
        private void setCardData(final GamerCardInfo gamerCardInfo) {
            try {
                // The plural key is used only when the count is above 1; counts of 0 and 1 both
                // use the singular key. For example, an InjuredCount of 3 takes playersInjured and
                // replaces {{playerNo}} with "3".
                if (gamerCardInfo.InjuredCount > 1) {
                    txt_player_injured.setText(transMap.get("playersInjured").replace("{{playerNo}}", gamerCardInfo.InjuredCount + ""));
                } else {
                    txt_player_injured.setText(transMap.get("playerInjured").replace("{{playerNo}}", gamerCardInfo.InjuredCount + ""));
                }
                if (gamerCardInfo.SuspendedCount > 1) {
                    txt_player_suspended.setText(transMap.get("playersSuspended").replace("{{playerNo}}", gamerCardInfo.SuspendedCount + ""));
                } else {
                    txt_player_suspended.setText(transMap.get("playerSuspended").replace("{{playerNo}}", gamerCardInfo.SuspendedCount + ""));
                }
                if (gamerCardInfo.EliminatedCount > 1) {
                    txt_player_eliminated.setText(transMap.get("playersEliminated").replace("{{playerNo}}", gamerCardInfo.EliminatedCount + ""));
                } else {
                    txt_player_eliminated.setText(transMap.get("playerEliminated").replace("{{playerNo}}", gamerCardInfo.EliminatedCount + ""));
                }
                // Each status line is visible only when its count is above zero, so the singular
                // text chosen above for a count of 0 is never shown.
                if (gamerCardInfo.InjuredCount > 0) {
                    txt_player_injured.setVisibility(View.VISIBLE);
                } else {
                    txt_player_injured.setVisibility(View.GONE);
                }
                if (gamerCardInfo.SuspendedCount > 0) {
                    txt_player_suspended.setVisibility(View.VISIBLE);
                } else {
                    txt_player_suspended.setVisibility(View.GONE);
                }
                if (gamerCardInfo.EliminatedCount > 0) {
                    txt_player_eliminated.setVisibility(View.VISIBLE);
                } else {
                    txt_player_eliminated.setVisibility(View.GONE);
                }

                // Joins the translated "matchday" label and GamedayNo with a space.
                txt_matchday.setText(transMap.get("matchday") + " " + gamerCardInfo.GamedayNo);
                // The server sends the text "null" for missing figures, and it is shown as "-". A
                // real null reference would throw instead and end the method through the catch
                // below.
                txt_matchday_points_value.setText(gamerCardInfo.GDPoints.equalsIgnoreCase("null") ? "-" : gamerCardInfo.GDPoints);
                txt_overall_points_value.setText(gamerCardInfo.OVPoints.equalsIgnoreCase("null") ? "-" : gamerCardInfo.OVPoints);
                txt_matchday_rank_value.setText(gamerCardInfo.GDRank.equalsIgnoreCase("null") ? "-" : gamerCardInfo.GDRank);
                txt_overall_rank_value.setText(gamerCardInfo.OVRank.equalsIgnoreCase("null") ? "-" : gamerCardInfo.OVRank);
                // Today's points depend on the scenario: "3" shows MatchdayPoints as it is, and
                // "4" shows GDPoints with the same "null"-to-"-" mapping. In any other scenario
                // the label keeps whatever it held before.
                if (gamerCardInfo.ScenarioId.equalsIgnoreCase("3")) {
                    txt_points_scored_today_value.setText(gamerCardInfo.MatchdayPoints);
                } else if (gamerCardInfo.ScenarioId.equalsIgnoreCase("4")) {
                    txt_points_scored_today_value.setText(gamerCardInfo.GDPoints.equalsIgnoreCase("null") ? "-" : gamerCardInfo.GDPoints);
                }
                txt_md_top_performer_name.setText(gamerCardInfo.WebNameAlt);

                // Refresh the deadline countdown every 30 seconds
                handler = new Handler();
                // The runnable captures gamerCardInfo, so every tick counts down to the same
                // Deadline; the deadline itself is never fetched again.
                timerRunnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setTimerData(gamerCardInfo.Deadline);
                        // The re-post comes after setTimerData, and each call starts a new
                        // background task, so one request is made every 30 seconds.
                        handler.postDelayed(this, 30000);
                    }
                };
                // When not resumed, the timer is not posted here. It depends on loopsPending,
                // which the else branch below sets for both loops.
                if (resumed) handler.post(timerRunnable);

                // Poll live scoring every 30 seconds
                handlerLive = new Handler();
                // Each tick polls with the same captured gamerCardInfo, so the scenario checks in
                // setLiveCardData always see the first response's ScenarioId.
                liveRunnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setLiveCardData(gamerCardInfo);
                        handlerLive.postDelayed(this, 30000);
                    }
                };
                // If the activity is not yet resumed, both loops are left for onResume to post,
                // which keeps handler callbacks from starting while the activity is paused.
                if (resumed) {
                    handlerLive.post(liveRunnable);
                } else {
                    loopsPending = true;
                }

            } catch (Exception e) {
                // The exception is only printed. If it is thrown before the handlers are assigned,
                // handler and handlerLive stay null, and onPause relies on its null checks.
                e.printStackTrace();
            }

        }

        /**
         * Walks the card list from the response and reveals one container per known CardId,
         * adjusting some texts by ScenarioId. The loop only ever sets views to VISIBLE and never
         * hides a card, so containers for ids that are not listed keep whatever visibility they
         * already had.
         */
        private void showNHideGamerCards(GamerCardInfo gamerCardInfo) {

            try {
                // The list is read again on every pass, and entries are handled in list order.
                // When two entries set the same text, the later entry wins.
                for (int i = 0; i < gamerCardInfo.getScenarioCardsArrayList().size(); i++) {

                    GamerCardInfo.ScenarioCards scenarioCards = gamerCardInfo.getScenarioCardsArrayList().get(i);
                    if (scenarioCards.CardId.equalsIgnoreCase("2")) {
                        // CardId "2" reveals the injured/suspended/eliminated card whose lines
                        // setCardData has already filled.
                        rly_gamerCardInjured.setVisibility(View.VISIBLE);
                    } else if (scenarioCards.CardId.equalsIgnoreCase("1")) {
                        // CardId "1" reveals the create-team card only when no team name is
                        // stored.
                        if (pref.getString("teamName", "").equalsIgnoreCase("")) {
                            rly_gamerCardNotLoggedin.setVisibility(View.VISIBLE);
                        }
                    } else if (scenarioCards.CardId.equalsIgnoreCase("3")) {
                        // CardId "3" reveals the logged-in card only when a team name exists. In
                        // scenario "4" it rewrites the transfer texts with the same values
                        // staticTrans set, undoing any substitution text a CardId "8" entry
                        // earlier in the list may have written.
                        if (!pref.getString("teamName", "").equalsIgnoreCase("")) {
                            rly_gamerCardLoggedin.setVisibility(View.VISIBLE);
                        }
                        if (gamerCardInfo.ScenarioId.equalsIgnoreCase("4")) {
                            txt_make_transfer_before.setText(transMap.get("transfersOpenDes"));
                            txt_logggedin_manageteam.setText(transMap.get("makeTransfers"));
                            txt_transfer_open.setText(transMap.get("transferopen").replace("\\n", "\n"));
                        }
                    } else if (scenarioCards.CardId.equalsIgnoreCase("4")) {
                        // CardId "4" reveals the live card, which setLiveCardData keeps updating.
                        rly_gamercard_live.setVisibility(View.VISIBLE);
                    } else if (scenarioCards.CardId.equalsIgnoreCase("6")) {
                        // CardId "6" reveals the end-of-matchday card. In scenario "3" its button
                        // switches to the upper-cased substitutionsOpen text and the view-points
                        // link is hidden.
                        rly_gamerCard_endOfmatchday.setVisibility(View.VISIBLE);
                        if (gamerCardInfo.ScenarioId.equalsIgnoreCase("3")) {
                            txt_MD_manage_teams.setText(transMap.get("substitutionsOpen").toUpperCase());
                            txt_MD_view_points.setVisibility(View.GONE);
                        }
                    } else if (scenarioCards.CardId.equalsIgnoreCase("7")) {
                        // CardId "7" reuses the same end-of-matchday container. In scenario "4"
                        // the label becomes "md", the matchday number and "points" joined by
                        // spaces, and the escape in transferopen is removed rather than turned
                        // into a line break.
                        rly_gamerCard_endOfmatchday.setVisibility(View.VISIBLE);
                        if (gamerCardInfo.ScenarioId.equalsIgnoreCase("4")) {
                            txt_MD_view_points.setVisibility(View.GONE);
                            txt_points_scored_today.setText(transMap.get("md") + " " + gamerCardInfo.GamedayNo + " " + transMap.get("points"));
                            txt_MD_manage_teams.setText(transMap.get("transferopen").replace("\\n", ""));
                        }
                    } else if (scenarioCards.CardId.equalsIgnoreCase("8")) {
                        // CardId "8" reveals the logged-in card whether or not a team name exists;
                        // in scenario "3" its three texts switch to the substitution wording.
                        rly_gamerCardLoggedin.setVisibility(View.VISIBLE);
                        if (gamerCardInfo.ScenarioId.equalsIgnoreCase("3")) {
                            txt_logggedin_manageteam.setText(transMap.get("makeSubstitutions"));
                            txt_transfer_open.setText(transMap.get("substitutionsOpenN").replace("\\n", "\n"));
                            txt_make_transfer_before.setText(transMap.get("substitutionsOpenDes"));
                        }
                    } else if (scenarioCards.CardId.equalsIgnoreCase("9")) {
                        // CardId "9" shows the end-of-tour panel and prizes only in scenario "5";
                        // in other scenarios this id changes nothing.
                        if (gamerCardInfo.ScenarioId.equalsIgnoreCase("5")) {
                            lly_gamercard_end_tour.setVisibility(View.VISIBLE);
                            rly_prizes.setVisibility(View.VISIBLE);
                        }
                    }
                }
                boolean isMDPointAvailable;
                boolean isTeamAvail;
                isMDPointAvailable = UpcomingFixturesDataAccess.getInstance().isMDPointAvailable;
                // Despite its name, isTeamAvail is true when the stored team name is empty.
                isTeamAvail = pref.getString("teamName", "").equalsIgnoreCase("");
                // This block runs after the loop, so it decides rly_prizes last and can override
                // what CardId "9" set. For example, with a team stored and OVPoints "120", points
                // are shown and prizes hidden; with OVPoints "null", or with no team, prizes are
                // shown instead.
                if (!isTeamAvail) {
                    if (!gamerCardInfo.OVPoints.equalsIgnoreCase("null")) {
                        lly_homepage_mypoints.setVisibility(View.VISIBLE);
                        rly_prizes.setVisibility(View.GONE);
                    } else {
                        lly_homepage_mypoints.setVisibility(View.GONE);
                        rly_prizes.setVisibility(View.VISIBLE);
                    }
                } else {
                    lly_homepage_mypoints.setVisibility(View.GONE);
                    rly_prizes.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                // Like setCardData, a failure here is only printed, and cards already revealed
                // earlier in the loop stay visible.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag makes a card result that arrives while paused defer its loops to
        // onResume instead of posting them.
        resumed = false;
        // Both handlers stay null until card data has arrived, hence the checks. Removing the
        // callbacks stops both 30-second loops, and onResume posts them again only when
        // loopsPending is set.
        if (handler != null)
            handler.removeCallbacks(timerRunnable);
        if (handlerLive != null)
            handlerLive.removeCallbacks(liveRunnable);
    }

    private MyCustomDate getRemainingTime1(String todaysDateString, String endDateString) {
        MyCustomDate myCustomDate;
        try {

            String givenDateString = endDateString;
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "MM/dd/yyyy hh:mm:ss aaa");
            Date todaysDate = sdf.parse(todaysDateString);
            SimpleDateFormat sf = new SimpleDateFormat(
                    "MM/dd/yyyy hh:mm:ss aaa", Locale.ENGLISH);
            Date mDate = sf.parse(givenDateString);
            long timeDiff = mDate.getTime() - todaysDate.getTime();

            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;

            long elapsedDays = timeDiff / daysInMilli;
            timeDiff = timeDiff % daysInMilli;

            long elapsedHours = timeDiff / hoursInMilli;
            timeDiff = timeDiff % hoursInMilli;

            long elapsedMinutes = timeDiff / minutesInMilli;
            timeDiff = timeDiff % minutesInMilli;

            long elapsedSeconds = timeDiff / secondsInMilli;
            myCustomDate = new MyCustomDate();
            myCustomDate.day = elapsedDays <= 0 ? "00" : elapsedDays + "";
            myCustomDate.hours = elapsedHours <= 0 ? "00" : elapsedHours + "";
            myCustomDate.min = elapsedMinutes <= 0 ? "00" : elapsedMinutes + "";
            myCustomDate.sec = elapsedSeconds + "";

        } catch (Exception e) {
            e.printStackTrace();
            myCustomDate = new MyCustomDate();
        }
        return myCustomDate;
    }

    /**
     * Splits the time from todaysDateString to endDateString into days, hours, minutes and seconds
     * as zero-padded strings. Both strings must match the pattern "MM/dd/yyyy hh:mm:ss aaa", which
     * is the pattern setTimerData formats the server time into.
     */
    public MyCustomDate getRemainingTime(String todaysDateString, String endDateString) {
        MyCustomDate myCustomDate;
        try {
            String givenDateString = endDateString;
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "MM/dd/yyyy hh:mm:ss aaa");
            // The current time is parsed with the device's default locale and the deadline with
            // English, so the AM/PM markers in each string must match their respective locale.
            Date todaysDate = sdf.parse(todaysDateString);
            SimpleDateFormat sf = new SimpleDateFormat(
                    "MM/dd/yyyy hh:mm:ss aaa", Locale.ENGLISH);
            Date mDate = sf.parse(givenDateString);
            // The difference is in milliseconds and is negative once the deadline has passed.
            long timeDiff = mDate.getTime() - todaysDate.getTime();

            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;

            // Each step divides by the next unit and keeps the remainder. For example, 93,784,000
            // ms gives 1 day with 7,384,000 left, then 2 hours with 184,000 left, then 3 minutes
            // with 4,000 left, then 4 seconds.
            long elapsedDays = timeDiff / daysInMilli;
            timeDiff = timeDiff % daysInMilli;

            long elapsedHours = timeDiff / hoursInMilli;
            timeDiff = timeDiff % hoursInMilli;

            long elapsedMinutes = timeDiff / minutesInMilli;
            timeDiff = timeDiff % minutesInMilli;

            long elapsedSeconds = timeDiff / secondsInMilli;

            // Java division truncates toward zero, so a passed deadline gives negative parts; for
            // example, -90,000 ms gives 0 days, 0 hours, -1 minute and -30 seconds. Negative parts
            // are clamped to 0 here, so the countdown shows zeros instead of minus signs.
            String elapsedDaysInWords = (elapsedDays < 0 ? 0 : elapsedDays) + "";
            String elapsedHoursInWords = (elapsedHours < 0 ? 0 : elapsedHours) + "";
            String elapsedMinutesInWords = (elapsedMinutes < 0 ? 0 : elapsedMinutes) + "";
            String elapsedSecondsInWords = (elapsedSeconds < 0 ? 0 : elapsedSeconds) + "";

            elapsedDaysInWords = elapsedDaysInWords.trim();
            elapsedHoursInWords = elapsedHoursInWords.trim();
            elapsedMinutesInWords = elapsedMinutesInWords.trim();
            elapsedSecondsInWords = elapsedSecondsInWords.trim();

            // Single digits are padded to two, so 1 day, 2 hours and 3 minutes display as "01",
            // "02" and "03". Values of 100 or more, such as 120 days, keep all their digits.
            if (elapsedDaysInWords.length()==1){
                elapsedDaysInWords = "0"+elapsedDaysInWords;
            }
            if (elapsedHoursInWords.length()==1){
                elapsedHoursInWords = "0"+elapsedHoursInWords;
            }
            if (elapsedMinutesInWords.length()==1){
                elapsedMinutesInWords = "0"+elapsedMinutesInWords;
            }
            if (elapsedSecondsInWords.length()==1){
                elapsedSecondsInWords = "0"+elapsedSecondsInWords;
            }


            myCustomDate = new MyCustomDate();
            myCustomDate.day = elapsedDaysInWords;
            myCustomDate.hours = elapsedHoursInWords;
            myCustomDate.min = elapsedMinutesInWords;
            myCustomDate.sec = elapsedSecondsInWords;

        } catch (Exception e) {
            // A date that fails to parse lands here, and the returned object has empty fields, so
            // the countdown labels go blank instead of showing stale numbers.
            e.printStackTrace();
            myCustomDate = new MyCustomDate();
        }
        return myCustomDate;
    }

    /**
     * Holds the countdown parts as display strings. The empty defaults are what the labels show
     * when parsing fails.
     */
    class MyCustomDate {
        String day = "", hours = "", min = "", sec = "";
    }

    /**
     * Refreshes the countdown labels against deadLine. A background request is made first, and
     * only when it finishes is the server time read and the remaining time computed and written.
     * The surrounding try covers only creating and starting the task; onPostExecute runs later,
     * outside that try.
     */
    private void setTimerData(String deadLine) {
        try {
            final String deadLineN = deadLine;
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... params) {
                    // Appending the current time in milliseconds as a query string makes each
                    // request URL distinct.
                    String sedoomedUrl = GlobalApplication.getInstance().getBaseurl() + "/images/seeall.png?" + System.currentTimeMillis();
                    // The response is discarded. The only effect on this screen is that the
                    // countdown update waits until the request has finished.
                    new HandleJson(sedoomedUrl).fetchJSON();
                    return null;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // The server time from GlobalApplication is formatted into the same pattern
                    // that getRemainingTime parses, so both sides of the subtraction are read the
                    // same way.
                    String todaysDateString = Utils.convertIntoDeadlineTimeFormat(GlobalApplication.getInstance().getServerTime(), "MM/dd/yyyy hh:mm:ss aaa");
                    String endDateString = deadLineN;
                    MyCustomDate timeRemainingString = getRemainingTime(todaysDateString, endDateString);

                    System.out.println("Days: " + timeRemainingString.day + ", Hours: " + timeRemainingString.hours + ", Min : " + timeRemainingString.min);

                    // The same values go into all four card groups (create, manage, injured,
                    // matchday), so every visible card shows the same countdown. Seconds are
                    // computed but never displayed, so the labels change at most once a minute.
                    txt_days_create_value.setText(timeRemainingString.day);
                    txt_hours_create_value.setText(timeRemainingString.hours);
                    txt_mins_create_value.setText(timeRemainingString.min);

                    txt_days_manage_value.setText(timeRemainingString.day);
                    txt_hours_manage_value.setText(timeRemainingString.hours);
                    txt_mins_manage_value.setText(timeRemainingString.min);

                    txt_days_injured_value.setText(timeRemainingString.day);
                    txt_hours_injured_value.setText(timeRemainingString.hours);
                    txt_mins_injured_value.setText(timeRemainingString.min);

                    txt_days_MD_value.setText(timeRemainingString.day);
                    txt_hours_MD_value.setText(timeRemainingString.hours);
                    txt_mins_MD_value.setText(timeRemainingString.min);
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
