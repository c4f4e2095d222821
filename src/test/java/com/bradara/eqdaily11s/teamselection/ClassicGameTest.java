/*
 * Tests the classic season game under Robolectric. The tests cover the home screen with its gamer
 * cards and timed live scoring, squad building within the budget and the per-team limit, and
 * confirmation with a captain and a team name. They also cover the guest path that goes through
 * login before submitting, substitutions in My team, and a submit the server refuses. The squad
 * lives in the DataAccessPlayerInfo singleton: it is emptied before each test by noClassicSquad,
 * filled through the UI and read back directly by the assertions. Helpers drive the screens:
 * openPicker, clickPlayer, addById and pickCheapestSquad fill places through the player picker
 * dialog, makeCaptain and chooseItem answer list dialogs, signInWith completes the SDK login and
 * returns its result, and menu taps side-menu entries by code. Each test overrides server
 * responses as needed and reads the recorded requests to check what was sent.
 */
package com.bradara.eqdaily11s.teamselection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradara.eqdaily11s.AppTestBase;
import com.bradara.eqdaily11s.GamerCards.HomepageFantasyActivity;
import com.bradara.eqdaily11s.PickSquad.DataAccessPlayerInfo;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.SlidingMenu.MenuObject;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.confirmsquad.CongratulationActivity;
import com.bradara.eqdaily11s.confirmsquad.ConfirmSquadActivity;
import com.bradara.eqdaily11s.login.AlmostDoneActivity;
import com.bradara.eqdaily11s.login.LoginActivity;
import com.bradara.eqdaily11s.login.NoMenuActivity;
import com.bradara.eqdaily11s.login.SplitScreenActivity;
import com.bradara.eqdaily11s.squadcreation.SquadCreationActivity;
import com.bradara.mps.sdk.ui.MPSLoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The classic (season) game: its home with gamer cards, squad creation, confirmation and "My team". */
public class ClassicGameTest extends AppTestBase {

    /**
     * Embedded in the overridden paths and in the request filters below, so the app must be using
     * this same user id, taken from the login session or from the "guid" preference that some
     * tests set.
     */
    private static final String GUID = "5f3c2a10-0000-4000-8000-00000000a11c";
    /**
     * Full paths are for server.override; lookups with server.requests use shorter fragments of
     * them such as "/livescoring".
     */
    private static final String GAMER_CARD = "/Services/api/gameplay/" + GUID + "/gamercard";
    private static final String LIVE_SCORING = "/Services/api/gameplay/" + GUID + "/livescoring";
    private static final String CLASSIC_TEAM = "/Services/api/user/" + GUID + "/team";
    /** A saved classic team: L. Moreau in goal and captain, J. Becker on the bench. */
    private static final String SAVED_TEAM = "{\"Meta\":{\"RetVal\":\"1\"},\"Data\":{\"MatchdayCompositionId\":\"442\",\"Players\":["
            + "{\"Id\":\"1001\",\"Skill\":\"1\",\"IsCaptain\":\"1\",\"BenchPosition\":\"0\"},"
            + "{\"Id\":\"1005\",\"Skill\":\"1\",\"IsCaptain\":\"0\",\"BenchPosition\":\"1\"}]}}";

    /** The classic squad lives in a singleton: every test starts without one. */
    @Before
    public void noClassicSquad() {
        // The singleton outlives a single test, so every part the tests read is cleared here: the
        // squad map, the playing eleven, the bench, the captain, the composition and the
        // onboarding fields. The second test also calls this mid-way to drop the team its first
        // half loaded.
        DataAccessPlayerInfo squad = DataAccessPlayerInfo.getInstance();
        squad.resetSquadMapState();
        squad.getGteamPlayingXIArrayList().clear();
        squad.getgTeamSubsArrayList().clear();
        squad.setCaptainIdwithSkillId("");
        squad.setMatchDayCompositionId("");
        squad.setOnBoardingTeamName("");
        squad.setOnBoardingCountryId("");
    }

    @Test
    public void classicHomeShowsCountdownPointsAndLiveScoreRefreshedEveryThirtySeconds() throws Exception {
        signedIn();
        Activity daily = launch();
        menu(daily, "home");
        HomepageFantasyActivity home = follow(daily, HomepageFantasyActivity.class);
        // No classic team yet: the create-team card with its countdown to the next deadline, no menu.
        assertTrue(shown(home, R.id.rly_gamerCardNotLoggedin));
        assertFalse(shown(home, R.id.rly_menu));
        // Only "00" or "01" pass, so the next deadline in the served data must be under two days
        // away when the test runs; the hours just need two digits.
        assertTrue(text(home, R.id.txt_days_create_value).matches("0[01]"));
        assertTrue(text(home, R.id.txt_hours_create_value).matches("\\d\\d"));

        // A team, and a live matchday.
        prefs().edit().putString("teamName", "Keller Classic").commit();
        // Changes the scenario id and the card id in the served file, so the home picks the
        // logged-in card with a live section, as the asserts below check.
        server.override(GAMER_CARD, server.dataFile("gamercard_team.json")
                .replace("\"ScenarioId\": \"4\"", "\"ScenarioId\": \"2\"").replace("{\"CardId\": \"7\"}", "{\"CardId\": \"4\"}"));
        server.override(LIVE_SCORING, live(true, 23));
        // A fresh start makes the screen read the new team-name preference and the overridden
        // responses; the earlier instance already drew its cards.
        home = start(HomepageFantasyActivity.class, null);
        assertTrue(shown(home, R.id.rly_menu) && shown(home, R.id.rly_gamerCardLoggedin) && shown(home, R.id.rly_gamercard_live));
        // The points and ranks come from gamercard_team.json; the points scored and the top
        // performer come from the live() response.
        assertEquals("41", text(home, R.id.txt_matchday_points_value));
        assertEquals("79", text(home, R.id.txt_overall_points_value));
        assertEquals("12", text(home, R.id.txt_matchday_rank_value));
        assertEquals("7", text(home, R.id.txt_overall_rank_value));
        assertEquals("23", text(home, R.id.txt_points_scored_value));
        assertEquals("D. Conti", text(home, R.id.txt_live_top_performer_name));

        // Thirty seconds later live scoring has ended: the live card turns into the end-of-matchday card.
        server.override(LIVE_SCORING, live(false, 31));
        // Records the count before the clock moves, so the later check shows that at least one new
        // live-scoring request was made.
        int asked = server.requests("/livescoring").size();
        // Advances the main looper's clock by thirty seconds so the repeating refresh fires;
        // settle then lets its response reach the screen.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle();
        assertTrue(server.requests("/livescoring").size() > asked);
        assertFalse(shown(home, R.id.rly_gamercard_live));
        assertTrue(shown(home, R.id.rly_gamerCard_endOfmatchday) && shown(home, R.id.txt_status));
        assertEquals("31", text(home, R.id.txt_points_scored_today_value));
        // The countdown was asked for again too.
        assertTrue(server.requests("/images/seeall.png").size() >= 2);

        // "View points" opens My team on its points tab, reading the saved team first.
        server.override(CLASSIC_TEAM, SAVED_TEAM);
        tap(home, R.id.txt_viewpoints);
        TeamCreationActivity points = follow(home, TeamCreationActivity.class);
        // On the points tab the edit-squad control is hidden; the first row of the pitch holds the
        // goalkeeper from the saved team.
        assertFalse(shown(points, R.id.tv_edit_squad));
        View keeper = row(points, 0).getChildAt(0);
        assertEquals("Moreau", ((TextView) keeper.findViewById(R.id.tv_playerName)).getText().toString());
        assertEquals("7", ((TextView) keeper.findViewById(R.id.tv_playerInfo)).getText().toString());
    }

    @Test
    public void newUserChoosesClassicCreatesConfirmsAndSwapsASubstitute() throws Exception {
        Activity getStarted = launch();
        tap(getStarted, R.id.tv_loginN_prizes_btn);
        Activity login = follow(getStarted, LoginActivity.class);
        signInWith(login, USER_EMAIL);
        // With no class given, follow takes whatever screen login started next, which the menu
        // call below treats as having the side menu.
        Activity daily = follow(login);

        menu(daily, "home");
        Activity home = follow(daily, HomepageFantasyActivity.class);
        tap(home, R.id.txt_create_team);
        Activity noMenu = follow(home, NoMenuActivity.class);
        tap(noMenu, R.id.txt_create_team);
        SquadCreationActivity squad = follow(noMenu, SquadCreationActivity.class);
        pickCheapestSquad(squad);
        // The cheapest squad costs 98.5 of the 100 budget, so the screen shows 100 − 98.5 = €1.5m
        // left.
        assertEquals("15/15", text(squad, R.id.tv_squad_count));
        assertEquals("Budget left \u20ac1.5m", text(squad, R.id.tv_budget));
        tap(squad, R.id.tv_next);

        ConfirmSquadActivity confirm = follow(squad, ConfirmSquadActivity.class);
        // Row 0, place 0 is the goalkeeper; item 0 of the player's dialog makes him captain.
        makeCaptain(confirm, 0, 0);
        ((EditText) confirm.findViewById(R.id.et_team_name)).setText("Keller Classic");
        tap(confirm, R.id.tv_submit);
        // The first request to the team path is the submission; its body must carry the typed name
        // and all fifteen players.
        JSONObject sent = new JSONObject(server.requests("/gameplay/user/" + GUID + "/team").get(0).body);
        assertEquals("Keller Classic", sent.getString("TeamName"));
        assertEquals(15, sent.getJSONArray("Players").length());

        CongratulationActivity congratulation = follow(confirm, CongratulationActivity.class);
        List<String> shown = texts(congratulation);
        assertTrue(shown.toString(), shown.contains("Matchday 2 Deadline"));
        // Either the country code or its name passes.
        assertTrue(shown.toString(), shown.contains("ESP") || shown.contains("Spain"));

        menu(congratulation, "myteam");
        TeamCreationActivity myTeam = follow(congratulation, TeamCreationActivity.class);
        assertEquals("Keller Classic", text(myTeam, R.id.tv_headertxt));
        // The defender in place 1 of the eleven and the one in place 1 of the bench are recorded
        // before the swap, since the lists change in place.
        PlayerInfo defender = DataAccessPlayerInfo.getInstance().getGteamPlayingXIArrayList().get(1);
        PlayerInfo benchDefender = DataAccessPlayerInfo.getInstance().getgTeamSubsArrayList().get(1);
        // Tapping a pitch player and choosing item 1 starts a substitution; tapping bench entry 1
        // then picks who comes on.
        row(myTeam, 1).getChildAt(0).performClick();
        chooseItem(1);
        ((LinearLayout) myTeam.findViewById(R.id.lin_subs)).getChildAt(1).performClick();
        settle();

        assertEquals(benchDefender.getId(), DataAccessPlayerInfo.getInstance().getGteamPlayingXIArrayList().get(1).getId());
        assertEquals(defender.getId(), DataAccessPlayerInfo.getInstance().getgTeamSubsArrayList().get(1).getId());
        assertEquals("Team submitted", ShadowToast.getTextOfLatestToast());
        JSONArray saved = ((JSONObject) server.saved("classic_team")).getJSONArray("Players");
        // BenchPosition counts from 1 and 0 means on the pitch: the player now in the eleven gets
        // "0", and the one at bench index 1 gets "2".
        assertEquals("0", player(saved, benchDefender.getId()).getString("BenchPosition"));
        assertEquals("2", player(saved, defender.getId()).getString("BenchPosition"));
    }

    @Test
    public void guestConfirmGoesThroughLoginForTheClassicGameAndIsSubmittedAtOnce() throws Exception {
        launch();
        HomepageFantasyActivity home = start(HomepageFantasyActivity.class, null);
        assertTrue(shown(home, R.id.rly_gamerCardNotLoggedin));
        tap(home, R.id.txt_create_team);
        Activity noMenu = follow(home, NoMenuActivity.class);
        tap(noMenu, R.id.txt_create_team);
        SquadCreationActivity squad = follow(noMenu, SquadCreationActivity.class);
        pickCheapestSquad(squad);
        tap(squad, R.id.tv_next);
        ConfirmSquadActivity confirm = follow(squad, ConfirmSquadActivity.class);
        // Row 3 is the forwards and place 1 the second of them; the assertion below takes that
        // player to be the last of the eleven, index 10.
        makeCaptain(confirm, 3, 1);
        ((EditText) confirm.findViewById(R.id.et_team_name)).setText("Guest Classic");
        tap(confirm, R.id.tv_submit);

        AlmostDoneActivity almostDone = follow(confirm, AlmostDoneActivity.class);
        tap(almostDone, R.id.tv_loginRegister_btn);
        Intent toLogin = nextStarted(almostDone);
        // The screen asking the guest to register passes the classic game to the login screen, so
        // login knows which game's team to finish.
        assertEquals(GlobalApplication.FANTASY16, toLogin.getIntExtra("game", 0));
        Activity login = startIntent(toLogin);
        signInWith(login, USER_EMAIL);

        Intent toConfirm = nextStarted(login);
        // Login sends the guest back to the confirm screen with submitTeam set, and starting it
        // sends the pending team with no further tap.
        assertTrue(toConfirm.getBooleanExtra("submitTeam", false));
        Activity submitting = startIntent(toConfirm);
        JSONObject sent = new JSONObject(server.requests("/gameplay/user/" + GUID + "/team").get(0).body);
        assertEquals("Guest Classic", sent.getString("TeamName"));
        String captainId = DataAccessPlayerInfo.getInstance().getGteamPlayingXIArrayList().get(10).getId();
        assertEquals(captainId, sent.getString("CaptainId"));
        follow(submitting, CongratulationActivity.class);
        // Only a submission the server accepted stores the team name in preferences.
        assertEquals("Guest Classic", prefs().getString("teamName", ""));
    }

    @Test
    public void classicLoginOpensMyTeamWhenOneIsSavedElseTheGameChoice() throws Exception {
        // A saved classic team: the login reads it and opens My team with the "already created" note.
        prefs().edit().putString("teamName", "Keller Classic").commit();
        server.override(CLASSIC_TEAM, SAVED_TEAM);
        launch();
        // Login started with the classic game extra first reads the saved team; the team-name
        // preference set above is what steers it to My team.
        Activity login = start(LoginActivity.class, classicLogin());
        signInWith(login, USER_EMAIL);
        TeamCreationActivity myTeam = follow(login, TeamCreationActivity.class);
        assertTrue(texts(dialog().getWindow().getDecorView()).toString(),
                texts(dialog().getWindow().getDecorView()).contains("Team already created"));
        assertEquals("L. Moreau", DataAccessPlayerInfo.getInstance().getGteamPlayingXIArrayList().get(0).getWebNameAlt());
        // The captain key joins the player id and skill from SAVED_TEAM: Id "1001" and Skill "1"
        // give "1001_1".
        assertEquals("1001_1", DataAccessPlayerInfo.getInstance().getCaptainIdwithSkillId());
        assertEquals("Moreau", ((TextView) row(myTeam, 0).getChildAt(0).findViewById(R.id.tv_playerName)).getText().toString());

        // No name and no squad built: the game choice, whose classic half opens the classic home.
        prefs().edit().putString("teamName", "").putString("isFirstime", "0").commit();
        // The first half filled the singleton from the saved team; emptying it, as well as the
        // preference, is what leads login to the game choice.
        noClassicSquad();
        login = start(LoginActivity.class, classicLogin());
        signInWith(login, USER_EMAIL);
        SplitScreenActivity split = follow(login, SplitScreenActivity.class);
        tap(split, R.id.tv_play_classic);
        follow(split, HomepageFantasyActivity.class);
        // Opening the classic home from the game choice leaves the side menu on its first section.
        assertEquals(0, GlobalApplication.getInstance().menuSelectedSectionIndex);
    }

    @Test
    public void squadKeepsToTheBudgetAndTheTeamLimitAndResets() {
        launch();
        SquadCreationActivity squad = start(SquadCreationActivity.class, null);
        // Forwards: the three at 9.0 are all affordable; team and price filters narrow the list.
        Dialog picker = openPicker(squad, 3, 0);
        ListView list = (ListView) picker.findViewById(R.id.lv_players);
        // With the full budget, every forward the picker offers is listed: nine rows.
        assertEquals(9, list.getCount());
        ((android.widget.Spinner) picker.findViewById(R.id.sp_price_filter)).setSelection(1); // up to 4.0
        settle();
        // Price filter index 1 leaves no forward, since all of them cost more than the limit that
        // entry sets.
        assertEquals(0, list.getCount());
        ((android.widget.Spinner) picker.findViewById(R.id.sp_price_filter)).setSelection(0);
        ((android.widget.Spinner) picker.findViewById(R.id.sp_team_filter)).setSelection(5); // team 5
        settle();
        // Team filter index 5 leaves the two forwards of that team.
        assertEquals(2, list.getCount());
        picker.dismiss();

        // Four players of France (team 1): the fourth is refused.
        addById(squad, 0, "1001");
        // addById puts each player in the next free place of his position, so the three go into
        // the keeper, defender and midfield rows.
        addById(squad, 1, "1002");
        addById(squad, 2, "1003");
        Dialog fourth = openPicker(squad, 2, 1);
        clickPlayer(fourth, "1033");
        assertEquals("Only 3 players per team", ShadowToast.getTextOfLatestToast());
        // The refused pick leaves only the earlier midfielder under skill "3".
        assertEquals(1, squadOf("3").size());
        fourth.dismiss();

        // The budget: 100 less what is picked; a player dearer than what is left is refused.
        prefs().edit().putString("maxTeamValue", "20.0").commit();
        // With the maximum team value lowered, what is left is less than the chosen forward's
        // price, so he is refused and the forwards stay empty.
        Dialog dear = openPicker(squad, 3, 0);
        clickPlayer(dear, "1008");
        assertEquals("Not enough budget for this player", ShadowToast.getTextOfLatestToast());
        assertEquals(0, squadOf("4").size());
        dear.dismiss();

        // Reset goes back to the squad the screen opened with (none).
        tap(squad, R.id.tv_reset);
        // Reset empties all fifteen places, and Next stays disabled until the squad is full.
        assertEquals("0/15", text(squad, R.id.tv_squad_count));
        assertFalse(squad.findViewById(R.id.tv_next).isEnabled());
    }

    @Test
    public void substitutionKeepsToThePositionAndPassesTheArmband() throws Exception {
        signedIn();
        launch();
        // The guid preference puts the team requests on the GUID paths, and the team name is what
        // My team shows as its header.
        prefs().edit().putString("guid", GUID).putString("teamName", "Keller Classic").commit();
        SquadCreationActivity squad = start(SquadCreationActivity.class, null);
        pickCheapestSquad(squad);
        tap(squad, R.id.tv_next);
        ConfirmSquadActivity confirm = follow(squad, ConfirmSquadActivity.class);
        makeCaptain(confirm, 0, 0);
        // My team is started directly and reads the squad that the confirm step left in the
        // singleton.
        TeamCreationActivity myTeam = start(TeamCreationActivity.class, null);
        PlayerInfo keeper = DataAccessPlayerInfo.getInstance().getGteamPlayingXIArrayList().get(0);
        PlayerInfo benchKeeper = DataAccessPlayerInfo.getInstance().getgTeamSubsArrayList().get(0);

        // A defender cannot come on for the goalkeeper.
        row(myTeam, 0).getChildAt(0).performClick();
        chooseItem(1);
        ((LinearLayout) myTeam.findViewById(R.id.lin_subs)).getChildAt(1).performClick();
        settle();
        // A defender cannot replace the goalkeeper, so the swap is refused: the keeper stays and
        // nothing is sent to the server.
        assertEquals(keeper.getId(), DataAccessPlayerInfo.getInstance().getGteamPlayingXIArrayList().get(0).getId());
        assertTrue(server.requests("/gameplay/user/").isEmpty());

        // The bench goalkeeper comes on and takes the captain's armband with him.
        row(myTeam, 0).getChildAt(0).performClick();
        chooseItem(1);
        ((LinearLayout) myTeam.findViewById(R.id.lin_subs)).getChildAt(0).performClick();
        settle();
        // The captain key follows the player who came on, with skill 1 for a goalkeeper, and the
        // team is sent with him as CaptainId.
        assertEquals(benchKeeper.getId() + "_1", DataAccessPlayerInfo.getInstance().getCaptainIdwithSkillId());
        assertEquals(benchKeeper.getId(), new JSONObject(server.requests("/gameplay/user/").get(0).body).getString("CaptainId"));
    }

    @Test
    public void refusedSubmitKeepsTheConfirmScreen() throws Exception {
        signedIn();
        launch();
        prefs().edit().putString("guid", GUID).commit();
        SquadCreationActivity squad = start(SquadCreationActivity.class, null);
        pickCheapestSquad(squad);
        tap(squad, R.id.tv_next);
        ConfirmSquadActivity confirm = follow(squad, ConfirmSquadActivity.class);
        ((EditText) confirm.findViewById(R.id.et_team_name)).setText("Late Classic");
        // No captain yet: nothing is sent.
        tap(confirm, R.id.tv_submit);
        // With no captain the submit stops at a toast and sends nothing.
        assertEquals("Select your captain", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("/gameplay/user/").isEmpty());

        makeCaptain(confirm, 0, 0);
        // The POST is answered with RetVal "2", which the app shows as the deadline having passed.
        server.override("POST", "/Services/api/gameplay/user/*/team", 200, "{\"Meta\":{\"RetVal\":\"2\"},\"Data\":{}}");
        tap(confirm, R.id.tv_submit);
        assertEquals("The deadline has passed", ShadowToast.getTextOfLatestToast());
        // The confirm screen stays open and no team name is stored, so the user can still change
        // the squad.
        assertFalse(confirm.isFinishing());
        assertEquals("", prefs().getString("teamName", ""));
    }

    // ---- helpers ----

    private static String live(boolean isLive, int points) {
        // isLive is concatenated unquoted, so the JSON holds a boolean, and the points a number.
        return "{\"Meta\":{\"RetVal\":\"1\"},\"Data\":{\"IsLive\":" + isLive + ",\"playerPoints\":" + points
                + ",\"topPerformer\":\"D. Conti\"}}";
    }

    private Intent classicLogin() {
        // The game extra tells LoginActivity that the classic game is the one being played.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("game", GlobalApplication.FANTASY16);
        return intent;
    }

    /**
     * isShown is true only when the view and every ancestor are visible and attached to a window,
     * so a hidden parent card makes this false.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static LinearLayout row(Activity activity, int index) {
        // Each child of the playing-eleven container is one pitch row, a LinearLayout whose
        // children are that row's player views.
        return (LinearLayout) ((LinearLayout) activity.findViewById(R.id.lin_playing_xi)).getChildAt(index);
    }

    private static ArrayList<PlayerInfo> squadOf(String skill) {
        // The squad map is keyed by skill as a string, "1" to "4", in the same order as the picker
        // rows.
        return DataAccessPlayerInfo.getInstance().getG15SelectedPlayerHashMap().get(skill);
    }

    private static JSONObject player(JSONArray players, String id) throws Exception {
        // Linear search by Id; an AssertionError that names the id and prints the array replaces a
        // null return.
        for (int i = 0; i < players.length(); i++) {
            if (players.getJSONObject(i).getString("Id").equals(id)) {
                return players.getJSONObject(i);
            }
        }
        throw new AssertionError("no player " + id + " in " + players);
    }

    /** Taps the item of the list dialog shown last. */
    private void chooseItem(int index) {
        // getView builds a fresh view for the item, since performItemClick needs a view; settle
        // then runs the work the click posted.
        ListView items = ((android.support.v7.app.AlertDialog) dialog()).getListView();
        items.performItemClick(items.getAdapter().getView(index, null, items), index, index);
        settle();
    }

    /** Makes the player at the pitch row and place captain on the confirm step. */
    private void makeCaptain(Activity confirm, int rowIndex, int place) {
        row(confirm, rowIndex).getChildAt(place).performClick();
        chooseItem(0);
    }

    private Dialog openPicker(SquadCreationActivity squad, int skillIndex, int place) {
        // The row ids follow skillIndex 0 to 3, so the matching squad key is skillIndex + 1.
        int[] rows = {R.id.lin_gk, R.id.lin_def, R.id.lin_mid, R.id.lin_fwd};
        ((ViewGroup) squad.findViewById(rows[skillIndex])).getChildAt(place).performClick();
        settle();
        Dialog picker = dialog();
        // A list with the player-list id confirms that the dialog shown last is the player picker.
        assertNotNull(picker.findViewById(R.id.lv_players));
        return picker;
    }

    private void clickPlayer(Dialog picker, String id) {
        ListView list = (ListView) picker.findViewById(R.id.lv_players);
        String name = null;
        // The display name is taken from the daily player list by id; if no id matches, the name
        // stays null and no row can match.
        for (PlayerInfo p : com.bradara.eqdaily11s.DailyPlayerListing.DailyPlayerListDataAccessPlayerInfo.getInstance().getgPlayerInfoArrayList()) {
            if (p.getId().equals(id)) {
                name = p.getWebNameAlt();
            }
        }
        for (int i = 0; i < list.getCount(); i++) {
            // Matching the name followed by a space keeps a name from also matching a longer name
            // that starts with it.
            if (String.valueOf(list.getItemAtPosition(i)).startsWith(name + " ")) {
                list.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("player " + id + " not offered");
    }

    private void addById(SquadCreationActivity squad, int skillIndex, String id) {
        // The place is the number already picked for that skill: after addById with skill index 0,
        // squadOf("1") has size 1, so the next keeper goes to place 1.
        int place = squadOf(String.valueOf(skillIndex + 1)).size();
        clickPlayer(openPicker(squad, skillIndex, place), id);
    }

    /** Fills every place with the cheapest player offered (98.5 of the 100 budget). */
    private void pickCheapestSquad(SquadCreationActivity squad) {
        // Places per position: 2 goalkeepers, 5 defenders, 5 midfielders and 3 forwards, making
        // 15; starting from each current size skips the places already filled.
        int[] counts = {2, 5, 5, 3};
        for (int s = 0; s < 4; s++) {
            for (int place = squadOf(String.valueOf(s + 1)).size(); place < counts[s]; place++) {
                Dialog picker = openPicker(squad, s, place);
                ListView list = (ListView) picker.findViewById(R.id.lv_players);
                int cheapest = 0;
                // The strict comparison keeps the first of equally cheap rows.
                for (int i = 1; i < list.getCount(); i++) {
                    if (price(list, i) < price(list, cheapest)) {
                        cheapest = i;
                    }
                }
                list.performItemClick(null, cheapest, cheapest);
                settle();
            }
        }
    }

    private static double price(ListView list, int i) {
        String row = String.valueOf(list.getItemAtPosition(i));
        // Takes the text between the last euro sign and the final character: a row ending "€4.5m"
        // gives 4.5. The final character must be the unit suffix.
        return Double.parseDouble(row.substring(row.lastIndexOf('\u20ac') + 1, row.length() - 1));
    }

    /** Types the e-mail into the SDK login screen, taps login and hands its result back to the login screen. */
    private void signInWith(Activity login, String email) {
        MPSLoginActivity mps = follow(login, MPSLoginActivity.class);
        // The e-mail goes into the edit text inside the first child of the SDK form's container.
        ViewGroup form = (ViewGroup) mps.findViewById(com.bradara.mps.sdk.R.id.container);
        ((EditText) form.getChildAt(0).findViewById(com.bradara.mps.sdk.R.id.mps_sdk_edit_text)).setText(email);
        tap(mps, com.bradara.mps.sdk.R.id.mps_sdk_btn_login);
        ShadowActivity shadow = Shadows.shadowOf(mps);
        // Unlike in the push tests, the request intent here is a fresh one naming the SDK screen,
        // and the result code and data are handed back from it.
        Shadows.shadowOf(login).receiveResult(new Intent(login, MPSLoginActivity.class), shadow.getResultCode(), shadow.getResultIntent());
        settle();
    }

    /** Taps the side-menu entry with the given code (a group or a child of one). */
    private void menu(Activity activity, String code) {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.listView);
        ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            // Groups are checked before their children, and codes are compared ignoring case; the
            // first match wins.
            if (code.equalsIgnoreCase(((MenuObject) a.getGroup(g)).Code)) {
                list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
                settle();
                return;
            }
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                if (code.equalsIgnoreCase(((MenuObject) a.getChild(g, c)).Code)) {
                    // The group is expanded first so the child has a position in the flat list
                    // that can be clicked.
                    list.expandGroup(g);
                    list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
                    settle();
                    return;
                }
            }
        }
        // An unknown code fails the test instead of silently doing nothing.
        throw new AssertionError("no menu entry " + code);
    }
}
