/*
 * Tests of league leaderboards built on LeagueTestBase. Each test opens the league home, taps a
 * league's leaderboard control, follows the activity that starts and checks both the rows shown
 * and the requests the test server logged. They cover paging and matchday reloads on a private
 * leaderboard, the public overall board, a member's team screen, and the manage screen's invite
 * data, back navigation and leaving.
 */
package com.bradara.eqdaily11s.Leagues;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradara.eqdaily11s.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The leaderboards of a league, a member's team and the manage screen. */
public class LeaderBoardTest extends LeagueTestBase {

    /**
     * Shared path to the leaderboard of the private league that several tests here use.
     */
    ViewLeaderBoardsActivity openOfficeStars() throws Exception {
        LeagueHomeInTourActivity home = openLeagues();
        click(row((ListView) home.findViewById(R.id.lv_leagues), "Office Stars").findViewById(R.id.rly_viewLeaderboards));
        return follow(home, ViewLeaderBoardsActivity.class);
    }

    @Test
    public void privateLeaderboardEllipsisLoadsMoreAndMatchdayReloads() throws Exception {
        // Starts from the default server answers before this test installs its own page.
        server.clearOverrides();
        // 30 members: the user (rank 12) is not among the first rows, so his block follows an ellipsis row.
        org.json.JSONObject answer = new org.json.JSONObject(server.dataFile("league_leaderboard.json"));
        org.json.JSONObject data = answer.getJSONObject("Data").put("TotalMembers", 30);
        data.getJSONArray("Rest").remove(1);
        data.getJSONArray("Self").getJSONObject(0).put("RankNo", "12").put("Rank", "12");
        String page1 = answer.toString();
        ViewLeaderBoardsActivity board;
        {
            LeagueHomeInTourActivity home = openLeagues();
            // The wildcard covers the path segment before the league id, so any leaderboard
            // request for league 501 gets this page. It is installed before the tap that loads the
            // board.
            server.override("/Services/api/league/*/501/leaderboard", page1);
            click(row((ListView) home.findViewById(R.id.lv_leagues), "Office Stars").findViewById(R.id.rly_viewLeaderboards));
            board = follow(home, ViewLeaderBoardsActivity.class);
        }
        ListView list = (ListView) board.findViewById(R.id.lv_viewLeaderBoards);
        List<String> shown = rows(list);
        assertTrue(shown.toString(), shown.contains("Ivy Chen") && shown.contains("You") && shown.contains("Nina Berg"));
        // Four adapter rows are expected. Clicking position 2 must ask for the next page, seen as
        // vPageNo=2 in the last logged leaderboard query.
        assertEquals(4, list.getAdapter().getCount());
        click(list.getAdapter().getView(2, null, list));
        List<com.bradara.eqdaily11s.stub.StubServer.Request> loads = server.requests("/501/leaderboard");
        assertTrue(loads.get(loads.size() - 1).query, loads.get(loads.size() - 1).query.contains("vPageNo=2"));

        Spinner spinner = (Spinner) board.findViewById(R.id.spinner_mdpoints);
        assertTrue(spinner.getAdapter().getCount() > 1);
        // Choosing the second matchday option must reload with vOptType=2 and start again from
        // page 1.
        spinner.setSelection(1);
        settle();
        String last = server.requests("/501/leaderboard").get(server.requests("/501/leaderboard").size() - 1).query;
        assertTrue(last, last.contains("vOptType=2") && last.contains("vPageNo=1"));
    }

    @Test
    public void publicOverallLeaderboardShowsOwnRowsThenTheRest() throws Exception {
        LeagueHomeInTourActivity home = openLeagues();
        ((Spinner) home.findViewById(R.id.spinner_league)).setSelection(1);
        settle();
        click(row((ListView) home.findViewById(R.id.lv_leagues), "Overall League").findViewById(R.id.rly_viewLeaderboards));
        PublicLeaderBoardActivity board = follow(home, PublicLeaderBoardActivity.class);
        List<String> shown = rows((ListView) board.findViewById(R.id.lv_viewLeaderBoards));
        assertTrue(shown.toString(), shown.contains("You"));
        // Both the user's rank and the leaders list must be requested.
        assertTrue(!server.requests("/leaderboard/" + SAM_GUID + "/rank").isEmpty());
        assertTrue(!server.requests("/leaderboard/leaders").isEmpty());
    }

    @Test
    public void tappingAMemberShowsHisTeam() throws Exception {
        ViewLeaderBoardsActivity board = openOfficeStars();
        // Tapping a member row opens that member's team, with the name in the header and the team
        // name and players listed.
        click(row((ListView) board.findViewById(R.id.lv_viewLeaderBoards), "Ivy Chen").findViewById(R.id.lly_row));
        LeaguesPlayerPointsActivity team = follow(board, LeaguesPlayerPointsActivity.class);
        assertEquals("Ivy Chen", ((TextView) team.findViewById(R.id.tv_playerpoints_playerName)).getText().toString());
        List<String> shown = texts(team);
        assertTrue(shown.toString(), shown.contains("Chen Chargers") && shown.contains("T. Costa") && shown.contains("L. Jansen"));
    }

    @Test
    public void manageShowsInviteAndMemberLeavesTheLeague() throws Exception {
        ViewLeaderBoardsActivity board = openOfficeStars();
        tap(board, R.id.rly_setting);
        ManageLeagueActivity manage = follow(board, ManageLeagueActivity.class);
        // The manage screen shows the league code and an invite link. The link ends in hex() of
        // creator name, league name, 1 and code, joined by "##".
        assertEquals("LG501", ((TextView) manage.findViewById(R.id.txt_leaguecode)).getText().toString());
        String link = ((TextView) manage.findViewById(R.id.txt_league_link)).getText().toString();
        assertTrue(link, link.endsWith("leaguecode=" + LeagueHomeTest.hex("Ivy Chen##Office Stars##1##LG501")));
        List<String> members = rows((ListView) manage.findViewById(R.id.lv_leagueMemebers));
        assertTrue(members.toString(), members.contains("Ivy Chen") && members.contains("Nina Berg"));

        // Back does not just finish: it starts the leaderboard again, passing the same hex value
        // as ShareLoad. The test starts that intent itself to continue.
        tap(manage, R.id.rly_back);
        Intent back = nextStarted(manage);
        assertEquals(ViewLeaderBoardsActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getStringExtra("ShareLoad").equals(LeagueHomeTest.hex("Ivy Chen##Office Stars##1##LG501")));

        board = (ViewLeaderBoardsActivity) startIntent(back);
        tap(board, R.id.rly_setting);
        manage = follow(board, ManageLeagueActivity.class);
        // The button must read "Exit league". Confirming sends one leave request and returns to a
        // league home without that league.
        assertEquals("Exit league", ((TextView) manage.findViewById(R.id.txt_exit)).getText().toString());
        tap(manage, R.id.txt_exit);
        click(dialog().findViewById(R.id.txt_yes));
        assertEquals(1, server.requests("/501/leave").size());
        LeagueHomeInTourActivity home = follow(manage, LeagueHomeInTourActivity.class);
        assertTrue(!rows((ListView) home.findViewById(R.id.lv_leagues)).contains("Office Stars"));
    }
}
