/*
 * Keeps the classic game's fixture list in one process-wide instance. updateUpcomingFixtures
 * fetches the fixtures JSON, parses each entry into an UpcomingFixtInfo and derives the public
 * game-state fields from the match statuses. The other methods are pure helpers over any list they
 * are given. getMatchDateArrayList and getDateWiseMatchData produce the inputs that
 * makeUpcominArrayforCongratulationScreen interleaves into the header-and-rows shape that
 * UpcomingFixturesAdapter renders. The list, isGameType and isMDPointAvailable are plain fields
 * written by the fetch and read by other callers.
 */
package com.bradara.eqdaily11s.teamselection;

import com.bradara.eqdaily11s.Utility.HandleJson;
import com.bradara.eqdaily11s.common.GlobalApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Classic-game fixtures: GET {servicebaseurl}/api/gameplay/fixtures?language=..&vOptType=1,
 * {"Data":[{MatchId, GamedayId, Gameday, MatchDate, MatchTime, DateTime, HomeTeamId, HomeTeamCode,
 * HomeTeamName, HomeTeamScore, AwayTeamId, AwayTeamCode, AwayTeamName, AwayTeamScore, Round, Group,
 * MatchStatus ("0" upcoming, "1" live, "2" played), IsLive, Deadline}]}.
 */
public class UpcomingFixturesDataAccess {
    private static UpcomingFixturesDataAccess ourInstance = new UpcomingFixturesDataAccess();

    public enum GAMETYPE {
        PRE_DEADLINE, LIVE, POST_GAME
    }

    /**
     * These defaults hold until the first fetch that parses.
     */
    public GAMETYPE isGameType = GAMETYPE.PRE_DEADLINE;
    public boolean isMDPointAvailable = false;
    private ArrayList<UpcomingFixtInfo> upcomingFixtInfoArrayList;

    public static UpcomingFixturesDataAccess getInstance() {
        return ourInstance;
    }

    private UpcomingFixturesDataAccess() {
    }

    /**
     * Null until a fetch succeeds; the stored list itself is returned.
     */
    public ArrayList<UpcomingFixtInfo> getUpcomingFixtInfoArrayList() {
        return upcomingFixtInfoArrayList;
    }

    /**
     * Blocking; call it off the main thread. Keeps the previous list when the fetch fails. Sets
     * the game state: LIVE while a match is live, POST_GAME once every match is played, otherwise
     * PRE_DEADLINE; points are available once a match has been played.
     */
    public void updateUpcomingFixtures() {
        String url = GlobalApplication.getInstance().getServicebaseurl() + "/api/gameplay/fixtures?language="
                + GlobalApplication.LANGUAGE + "&vOptType=1";
        try {
            String response = new HandleJson(url).fetchJSON();
            // A null or empty response returns early and leaves the list and flags from the last
            // good fetch.
            if (response == null || response.equalsIgnoreCase("")) {
                return;
            }
            // optJSONArray gives null when "Data" is missing or is not an array.
            JSONArray data = new JSONObject(response).optJSONArray("Data");
            if (data == null) {
                return;
            }
            ArrayList<UpcomingFixtInfo> list = new ArrayList<>();
            boolean live = false;
            // Starts true only when there is at least one entry. An empty "Data" therefore ends as
            // PRE_DEADLINE with an empty list and no points.
            boolean allPlayed = data.length() > 0;
            boolean anyPlayed = false;
            for (int i = 0; i < data.length(); i++) {
                JSONObject object = data.optJSONObject(i);
                // Entries that are not objects are skipped and do not touch the flags.
                if (object == null) {
                    continue;
                }
                UpcomingFixtInfo info = new UpcomingFixtInfo();
                // optString returns "" for a missing key, so the string comparisons below and in
                // the adapter do not meet null.
                info.MatchId = object.optString("MatchId");
                info.GamedayId = object.optString("GamedayId");
                info.Gameday = object.optString("Gameday");
                info.MatchDate = object.optString("MatchDate");
                info.MatchTime = object.optString("MatchTime");
                info.DateTime = object.optString("DateTime");
                info.HomeTeamId = object.optString("HomeTeamId");
                info.HomeTeamCode = object.optString("HomeTeamCode");
                info.HomeTeamName = object.optString("HomeTeamName");
                info.HomeTeamScore = object.optString("HomeTeamScore");
                info.AwayTeamId = object.optString("AwayTeamId");
                info.AwayTeamCode = object.optString("AwayTeamCode");
                info.AwayTeamName = object.optString("AwayTeamName");
                info.AwayTeamScore = object.optString("AwayTeamScore");
                info.Round = object.optString("Round");
                info.Group = object.optString("Group");
                info.MatchStatus = object.optString("MatchStatus");
                info.IsLive = object.optString("IsLive");
                info.Deadline = object.optString("Deadline");
                list.add(info);
                // Either marker set to "1" counts the match as live.
                if (info.IsLive.equalsIgnoreCase("1") || info.MatchStatus.equalsIgnoreCase("1")) {
                    live = true;
                }
                // Trace: statuses "2","2","0" give anyPlayed true and allPlayed false, so
                // PRE_DEADLINE with points. "2","1" gives LIVE, because live is checked first.
                if (info.MatchStatus.equalsIgnoreCase("2")) {
                    anyPlayed = true;
                } else {
                    allPlayed = false;
                }
            }
            // State is published only after the whole loop, so an exception partway through keeps
            // the previous list and flags.
            upcomingFixtInfoArrayList = list;
            isMDPointAvailable = anyPlayed;
            isGameType = live ? GAMETYPE.LIVE : (allPlayed ? GAMETYPE.POST_GAME : GAMETYPE.PRE_DEADLINE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixtures keyed by gameday id.
     */
    public HashMap<String, ArrayList<UpcomingFixtInfo>> getMatchesHmapByGameDay(ArrayList<UpcomingFixtInfo> list) {
        // HashMap keeps no key order. Within each key, entries keep their list order.
        HashMap<String, ArrayList<UpcomingFixtInfo>> map = new HashMap<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                String key = list.get(i).GamedayId;
                // A missing key and a key stored with an empty list both give a new bucket only on
                // first sight. This works because the buckets created here are never null.
                if (map.get(key) == null) {
                    map.put(key, new ArrayList<UpcomingFixtInfo>());
                }
                map.get(key).add(list.get(i));
            }
        }
        return map;
    }

    /**
     * The distinct match dates of the list, in list order.
     */
    public ArrayList<String> getMatchDateArrayList(ArrayList<UpcomingFixtInfo> list) {
        ArrayList<String> dates = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Keeps the first occurrence, e.g. dates A, B, A give [A, B].
                if (!dates.contains(list.get(i).MatchDate)) {
                    dates.add(list.get(i).MatchDate);
                }
            }
        }
        return dates;
    }

    /**
     * Fixtures keyed by match date.
     */
    public HashMap<String, ArrayList<UpcomingFixtInfo>> getDateWiseMatchData(ArrayList<UpcomingFixtInfo> list) {
        HashMap<String, ArrayList<UpcomingFixtInfo>> map = new HashMap<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                String key = list.get(i).MatchDate;
                if (map.get(key) == null) {
                    map.put(key, new ArrayList<UpcomingFixtInfo>());
                }
                map.get(key).add(list.get(i));
            }
        }
        return map;
    }

    /**
     * For each date a header entry followed by that date's fixtures.
     */
    public ArrayList<UpcomingFixtInfo> makeUpcominArrayforCongratulationScreen(ArrayList<String> dates,
                                                                              HashMap<String, ArrayList<UpcomingFixtInfo>> dateWiseMatches) {
        // Trace: dates [A, B] with A holding m1 and m2 gives [header A, m1, m2, header B, ...]. A
        // date with no entries still gets its header alone.
        ArrayList<UpcomingFixtInfo> list = new ArrayList<>();
        for (int i = 0; i < dates.size(); i++) {
            UpcomingFixtInfo header = new UpcomingFixtInfo();
            header.isHeader = true;
            header.MatchDate = dates.get(i);
            list.add(header);
            if (dateWiseMatches.get(dates.get(i)) != null) {
                list.addAll(dateWiseMatches.get(dates.get(i)));
            }
        }
        return list;
    }
}
