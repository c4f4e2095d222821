/*
 * Tests of the league home screen built on LeagueTestBase. They cover creating a league with and
 * without experts, the name checks, joining by code with each server answer, the public league
 * cards, and joining through an invite link opened from the splash screen. dialog() returns the
 * latest dialog shown, so each step reads the one just opened. Server overrides force specific
 * RetVal answers, and the request logs prove what was sent.
 */
package com.bradara.eqdaily11s.Leagues;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.common.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** League home: the lists, create, join by code and by invite link. */
public class LeagueHomeTest extends LeagueTestBase {

    /**
     * Text of a TextView inside a dialog; the id must name a TextView, or the cast throws.
     */
    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void createWithExpertsJoinLeaderboardAndRemoveMember() throws Exception {
        LeagueHomeInTourActivity home = openLeagues();
        tap(home, R.id.txt_createLeague);
        Dialog create = dialog();
        ((EditText) create.findViewById(R.id.edt_leagueName)).setText("Sunday Squad");
        click(create.findViewById(R.id.txt_createLeague));
        Dialog experts = dialog();
        ListView expertList = (ListView) experts.findViewById(R.id.lv_addExperts);
        // Two experts are chosen, and the add-experts request body must carry the ids of both.
        click(row(expertList, "Marta Lindqvist"));
        click(row(expertList, "Paolo Renzi"));
        click(experts.findViewById(R.id.txt_continue));
        String added = server.requests("/experts/add").get(0).body;
        assertTrue(added, added.contains("c0ffee01") && added.contains("c0ffee02"));
        Dialog invite = dialog();
        // The code shown in the invite dialog, which the second user types in later. The link must
        // end in hex() of the creator's name, league name, 1 and the code, joined by "##".
        String code = text(invite, R.id.txt_leaguecode);
        assertTrue(text(invite, R.id.txt_league_link).endsWith("/leagues/join?leaguecode="
                + hex("Sam##Sunday Squad##1##" + code)));
        click(invite.findViewById(R.id.txt_continue));
        // Continue restarts the league home, which must now list the new league.
        home = follow(home, LeagueHomeInTourActivity.class);
        assertTrue(texts(home).contains("Sunday Squad"));

        // Opens the league home as a second user, given by id and name.
        LeagueHomeInTourActivity nina = openLeagues("nina-x", "Nina");
        tap(nina, R.id.txt_joinLeague);
        Dialog join = dialog();
        ((EditText) join.findViewById(R.id.edt_leagueCode)).setText(code);
        click(join.findViewById(R.id.txt_joinLeague));
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("Sunday Squad"));
        // The join must be sent once, under the second user's GUID.
        assertEquals(1, server.requests("/league/" + NINA_GUID + "/join").size());

        // Back to the first user, whose leaderboard must now list both members.
        home = openLeagues();
        click(row((ListView) home.findViewById(R.id.lv_leagues), "Sunday Squad").findViewById(R.id.rly_viewLeaderboards));
        ViewLeaderBoardsActivity board = follow(home, ViewLeaderBoardsActivity.class);
        List<String> shown = rows((ListView) board.findViewById(R.id.lv_viewLeaderBoards));
        assertTrue(shown.toString(), shown.contains("Nina") && shown.contains("You"));

        tap(board, R.id.rly_setting);
        ManageLeagueActivity manage = follow(board, ManageLeagueActivity.class);
        assertTrue(rows((ListView) manage.findViewById(R.id.lv_addExpertsManageLeague)).contains("Paolo Renzi"));
        tap(manage, R.id.lly_edit);
        Dialog edit = dialog();
        // Removing a member in the edit dialog sends one remove request. After Done, the manage
        // list must no longer show that member.
        click(row((ListView) edit.findViewById(R.id.lv_leagueMemeberpop), "Nina").findViewById(R.id.img_member_remove));
        assertEquals(1, server.requests("/members/remove").size());
        click(edit.findViewById(R.id.txt_done));
        List<String> members = rows((ListView) manage.findViewById(R.id.lv_leagueMemebers));
        assertTrue(members.toString(), members.contains("You") && !members.contains("Nina"));
    }

    /**
     * Lowercase hex of the string's bytes in the platform default charset, two digits per byte:
     * "Ab" gives "4162". The tests use it to build the expected league data in invite links and
     * ShareLoad.
     */
    static String hex(String s) {
        StringBuilder b = new StringBuilder();
        for (byte c : s.getBytes()) {
            b.append(String.format("%02x", c));
        }
        return b.toString();
    }

    @Test
    public void myLeaguesThenPublicOverallAndCountryCards() throws Exception {
        LeagueHomeInTourActivity home = openLeagues();
        assertTrue(rows((ListView) home.findViewById(R.id.lv_leagues)).contains("Office Stars"));
        Spinner spinner = (Spinner) home.findViewById(R.id.spinner_league);
        // Position 1 switches to the public league cards. These replace the user's own leagues and
        // request the rank with 6 in the path.
        spinner.setSelection(1);
        settle();
        List<String> cards = rows((ListView) home.findViewById(R.id.lv_leagues));
        assertTrue(cards.toString(), cards.contains("Overall League") && cards.contains("England League"));
        assertTrue(!cards.contains("Office Stars"));
        assertTrue(!server.requests("/leaderboard/" + SAM_GUID + "/6/rank").isEmpty());
    }

    @Test
    public void createRefusesBadOrTakenNamesThenWithoutExpertsGoesToTheInvite() throws Exception {
        LeagueHomeInTourActivity home = openLeagues();
        tap(home, R.id.txt_createLeague);
        Dialog create = dialog();
        EditText name = (EditText) create.findViewById(R.id.edt_leagueName);
        // The field must reject the appended "<" and keep "Su". Two characters then give the
        // length error and send no create request.
        name.setText("Su");
        name.getText().append("<");
        assertEquals("Su", name.getText().toString());
        click(create.findViewById(R.id.txt_createLeague));
        assertEquals("Use at least 3 characters", text(create, R.id.txt_error_msg));
        assertTrue(server.requests("/create").isEmpty());
        // Trailing spaces do not count toward the length, so still no request is sent.
        name.setText("Su   ");
        click(create.findViewById(R.id.txt_createLeague));
        assertTrue(server.requests("/create").isEmpty());

        // RetVal 4 from create means the name is taken: the error must show and the field must be
        // cleared.
        server.override("POST", "/Services/api/league/*/create", 200, "{\"Data\":{\"RetVal\":\"4\"}}");
        name.setText("Office Stars");
        click(create.findViewById(R.id.txt_createLeague));
        assertEquals("A league with this name already exists", text(create, R.id.txt_error_msg));
        assertEquals("", name.getText().toString());

        // With default answers and no experts chosen, Continue sends no add-experts request and
        // replaces the experts dialog with the next one.
        server.clearOverrides();
        name.setText("Sunday Squad");
        click(create.findViewById(R.id.txt_createLeague));
        Dialog experts = dialog();
        click(experts.findViewById(R.id.txt_continue));
        assertTrue(server.requests("/experts/add").isEmpty());
        assertTrue(dialog().isShowing() && !experts.isShowing());
    }

    @Test
    public void joinShowsEachServerAnswer() throws Exception {
        LeagueHomeInTourActivity home = openLeagues();
        tap(home, R.id.txt_joinLeague);
        Dialog join = dialog();
        // Each pair is a RetVal and the message the join dialog must show for it. The dialog must
        // stay open after every error.
        String[][] answers = {{"5", "This league code is not valid"}, {"6", "You are already a member of this league"},
                {"111", "This is a challenge code, please use it under Challenges"}};
        for (String[] a : answers) {
            server.override("POST", "/Services/api/league/*/join", 200, "{\"Data\":{\"RetVal\":\"" + a[0] + "\"}}");
            ((EditText) join.findViewById(R.id.edt_leagueCode)).setText("ZZ" + a[0]);
            click(join.findViewById(R.id.txt_joinLeague));
            assertEquals(a[1], text(join, R.id.txt_error_msg));
        }
        assertTrue(join.isShowing());
    }

    @Test
    public void inviteLinkAsksThenSendsTheCodeOfALeagueHeIsIn() throws Exception {
        // Same sign-in state that signedIn() writes.
        prefs().edit().putString("user_id", USER_ID).putString("email", USER_EMAIL).commit();
        // A view intent for the join URL carrying the hex-encoded league data, aimed at the splash
        // screen.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.getBaseUrl() + "/en/leagues/join?leaguecode="
                + hex("Ivy Chen##Office Stars##1##LG501")), RuntimeEnvironment.getApplication(), SplashActivity.class);
        // Splash leads to the home screen, which must open the league home and ask whether to
        // join.
        Activity home = follow(start(SplashActivity.class, link));
        LeagueHomeInTourActivity leagues = follow(home, LeagueHomeInTourActivity.class);
        Dialog ask = dialog();
        assertTrue(text(ask, R.id.txt_do_u_wish).startsWith("Ivy Chen has invited you"));
        click(ask.findViewById(R.id.txt_yes));
        // Yes must send the code carried in the link in the join body.
        assertTrue(server.requests("/join").get(0).body.contains("\"LeagueCode\":\"LG501\""));
        // Without an override, the server answers that the user is already a member. The restarted
        // league home must show that message in its banner.
        LeagueHomeInTourActivity after = follow(leagues, LeagueHomeInTourActivity.class);
        View banner = after.findViewById(R.id.txt_response_Deeplink);
        assertEquals("You are already a member of this league", ((TextView) banner).getText().toString());
    }
}
