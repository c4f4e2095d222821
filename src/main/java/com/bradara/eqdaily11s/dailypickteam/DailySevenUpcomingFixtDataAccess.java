/*
 * Fetches the daily fixture list from the service and keeps it in one process-wide instance. From
 * that list it derives per-gameday slices, live fixtures, playing-team lists and a live, points
 * and public-league state, and it also builds several service URLs and fetches and parses a paged
 * challenge list. parseD7UpcominFix has to run before the readers (getGameDayWiseMatches,
 * getLiveFixt, resfreshFixtForStatusChangedDaily, setMdGd), because it refills the shared list
 * that they all scan. setMdGd rewrites the flags and rebuilds both points maps on every call, and
 * parseChallengeList empties challengersInfosList before it refills it.
 */
package com.bradara.eqdaily11s.dailypickteam;

import com.bradara.eqdaily11s.Utility.HandleJson;
import com.bradara.eqdaily11s.common.GlobalApplication;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All state is held in public fields that are also reachable through getters and setters, so a
 * caller can read a field directly or through its accessor and see the same value.
 */
public class DailySevenUpcomingFixtDataAccess {
    /**
     * The shared fixture list. The parser clears and refills this same object, so a reference
     * taken from the getter sees the new fixtures, while the setter swaps in a different list that
     * later parses then refill.
     */
    public ArrayList<DailySevenUpcomingFixtInfo> dailySevenUpcomingFixtInfoArrayList;
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares these fields.
     */
    private static DailySevenUpcomingFixtDataAccess ourInstance = new DailySevenUpcomingFixtDataAccess();
    /**
     * Rebuilt by setMdGd: it is true only if the last scan found at least one fixture whose
     * GameIsCurrent is "2".
     */
    public boolean isDailyPointsAvailable;
    /**
     * Stays "no" until setMdGd sees a fixture with GameIsCurrent "2", and nothing in this class
     * sets it back.
     */
    public String isPublicLeagueAvailable = "no";
    /**
     * Written only when setMdGd finds a live gameday, so after a scan with no live gameday it
     * still holds the previous id.
     */
    public String liveGameDayId = "";
    /**
     * Only read and written through its getter and setter here; this class itself never sets it.
     */
    public String gameDayIdStatusChanged = "";
    public boolean isLive = false;
    /**
     * Keyed by the fixture's Gameday. When two scanned fixtures share a Gameday, the later one in
     * list order replaces the earlier one.
     */
    public HashMap<String,DailySevenUpcomingFixtInfo> hMapMatchDayPoints = new HashMap<>();
    /**
     * Keyed by PhaseId, with the same rule that the last fixture wins on a duplicate key.
     */
    public HashMap<String,DailySevenUpcomingFixtInfo> hMapPhaseDayPoints = new HashMap<>();

    /**
     * Cleared and refilled by parseChallengeList on each call.
     */
    public ArrayList<ChallengersInfo> challengersInfosList;


    /**
     * Returns the single eager instance, so no lazy creation or locking is needed here.
     */
    public static DailySevenUpcomingFixtDataAccess getInstance() {
        return ourInstance;
    }

    /**
     * Private, so ourInstance is the only instance. Both lists start empty rather than null, so
     * the first clear in a parse does not throw.
     */
    private DailySevenUpcomingFixtDataAccess() {
        dailySevenUpcomingFixtInfoArrayList = new ArrayList<DailySevenUpcomingFixtInfo>();
        challengersInfosList = new ArrayList<ChallengersInfo>();
    }

    public ArrayList<DailySevenUpcomingFixtInfo> getDailySevenUpcomingFixtInfoArrayList() {
        return dailySevenUpcomingFixtInfoArrayList;
    }

    public void setDailySevenUpcomingFixtInfoArrayList(ArrayList<DailySevenUpcomingFixtInfo> dailySevenUpcomingFixtInfoArrayList) {
        this.dailySevenUpcomingFixtInfoArrayList = dailySevenUpcomingFixtInfoArrayList;
    }

    public HashMap<String, DailySevenUpcomingFixtInfo> gethMapMatchDayPoints() {
        return hMapMatchDayPoints;
    }

    public void sethMapMatchDayPoints(HashMap<String, DailySevenUpcomingFixtInfo> hMapMatchDayPoints) {
        this.hMapMatchDayPoints = hMapMatchDayPoints;
    }

    public HashMap<String, DailySevenUpcomingFixtInfo> gethMapPhaseDayPoints() {
        return hMapPhaseDayPoints;
    }

    public void sethMapPhaseDayPoints(HashMap<String, DailySevenUpcomingFixtInfo> hMapPhaseDayPoints) {
        this.hMapPhaseDayPoints = hMapPhaseDayPoints;
    }

    public ArrayList<ChallengersInfo> getChallengersInfosList() {
        return challengersInfosList;
    }

    public void setChallengersInfosList(ArrayList<ChallengersInfo> challengersInfosList) {
        this.challengersInfosList = challengersInfosList;
    }


    public boolean isLive() {
        return isLive;
    }

    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }

    public String getGameDayIdStatusChanged() {
        return gameDayIdStatusChanged;
    }

    public void setGameDayIdStatusChanged(String gameDayIdStatusChanged) {
        this.gameDayIdStatusChanged = gameDayIdStatusChanged;
    }

    /**
     * fetch the d7 upcoming fixt url
     *
     * @return the upcoming fixtures url
     */
    public String getDaily7UpcomingUrl() {

        // Appends the fixed option type 1 (string concatenation of the int) together with the
        // language from GlobalApplication.
        String url = GlobalApplication.getInstance().getServicebaseurl() + "/api/gameplay/encodedfixtures?language=" +
                GlobalApplication.LANGUAGE + "&vOptType=" + 1;

        return url;
    }

    /**
     * Parse the d7 upcoming fixt json response
     */
    public ArrayList<DailySevenUpcomingFixtInfo> parseD7UpcominFix() {

        // The method returns this local list, not the shared one, so the caller gets a separate
        // list that holds the same fixture objects.
        ArrayList<DailySevenUpcomingFixtInfo> dailySevenUpcomingFixtInfoArrayListOrig = new ArrayList<DailySevenUpcomingFixtInfo>();
        //fetch the json string
        String testUrl = getDaily7UpcomingUrl();

        // If the fetch returns null or text that is not JSON, the JSONObject constructor throws,
        // and the method returns an empty list with the shared list unchanged.
        String result = new HandleJson(testUrl).fetchJSONGZip();


        try {
            //Parsing JSON string to extract the fixtures
            JSONObject object = new JSONObject(result);

            // A missing "Data" array, or an element that is not an object, makes the loop throw.
            // The catch below then returns only the fixtures parsed before that point, and the
            // shared list keeps the last fixtures that parsed whole.
            JSONArray dataJsonArray = object.optJSONArray("Data");
            for (int i = 0; i < dataJsonArray.length(); i++) {
                DailySevenUpcomingFixtInfo upFixt = new DailySevenUpcomingFixtInfo();
                JSONObject datJsonObject = dataJsonArray.optJSONObject(i);
                // optString reads every field as text, and a key absent from the object gives an
                // empty string.
                upFixt.setMatchId(datJsonObject.optString("MatchId"));
                upFixt.setGamedayId(datJsonObject.optString("GamedayId"));
                upFixt.setGameday(datJsonObject.optString("Gameday"));
                upFixt.setGameDate(datJsonObject.optString("GameDate"));
                upFixt.setPhaseId(datJsonObject.optString("PhaseId"));
                upFixt.setGDIsLocked(datJsonObject.optString("GDIsLocked"));
                upFixt.setGDIsCurrent(datJsonObject.optString("GDIsCurrent"));
                upFixt.setMatchIsCurrent(datJsonObject.optString("MatchIsCurrent"));
                upFixt.setMatchIsLocked(datJsonObject.optString("MatchIsLocked"));
                upFixt.setLockedDateTime(datJsonObject.optString("LockedDateTime"));
                upFixt.setMatchDate(datJsonObject.optString("MatchDate"));
                upFixt.setMatchTime(datJsonObject.optString("MatchTime"));
                upFixt.setMatchMinute(datJsonObject.optString("MatchMinute"));
                upFixt.setHomeTeamId(datJsonObject.optString("HomeTeamId"));
                upFixt.setHomeTeamScore(datJsonObject.optString("HomeTeamScore"));
                upFixt.setHomeTeamName(datJsonObject.optString("HomeTeamName"));
                upFixt.setHomeTeamCode(datJsonObject.optString("HomeTeamCode"));
                upFixt.setAwayTeamId(datJsonObject.optString("AwayTeamId"));
                upFixt.setAwayTeamScore(datJsonObject.optString("AwayTeamScore"));
                upFixt.setAwayTeamName(datJsonObject.optString("AwayTeamName"));
                upFixt.setAwayTeamCode(datJsonObject.optString("AwayTeamCode"));
                upFixt.setHomeTeamCountryCode(datJsonObject.optString("HomeTeamCountryCode"));
                upFixt.setAwayTeamCountryCode(datJsonObject.optString("AwayTeamCountryCode"));
                upFixt.setMatchday(datJsonObject.optString("Matchday"));
                upFixt.setGroup(datJsonObject.optString("Group"));
                upFixt.setRound(datJsonObject.optString("Round"));
                upFixt.setSessionId(datJsonObject.optString("SessionId"));
                upFixt.setVenueId(datJsonObject.optString("VenueId"));
                upFixt.setVenueName(datJsonObject.optString("VenueName"));
                upFixt.setCountryCode(datJsonObject.optString("CountryCode"));
                upFixt.setGameIsCurrent(datJsonObject.optString("GameIsCurrent"));
                upFixt.setGameIsLocked(datJsonObject.optString("GameIsLocked"));
                upFixt.setGameNo(datJsonObject.optString("GameNo"));
                // Stored as text; getLiveFixt later keeps fixtures whose value equals "1".
                upFixt.setIsLive(datJsonObject.optString("IsLive"));
                upFixt.setMatchStatus(datJsonObject.optString("MatchStatus"));
                upFixt.setDeadline(datJsonObject.optString("Deadline"));
                upFixt.setIsActiveForNewUser(datJsonObject.optString("IsActiveForNewUser"));
                upFixt.setDateTime(datJsonObject.optString("DateTime"));

                dailySevenUpcomingFixtInfoArrayListOrig.add(upFixt);


            }
            //clear the Array list before adding the new data
            dailySevenUpcomingFixtInfoArrayList.clear();
            // Reached only after the whole loop has succeeded. Clearing and then adding keeps the
            // same list object, so holders of the old reference see the new fixtures.
            dailySevenUpcomingFixtInfoArrayList.addAll(dailySevenUpcomingFixtInfoArrayListOrig);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure this still returns whatever fixtures were parsed before the exception.
        return dailySevenUpcomingFixtInfoArrayListOrig;
    }

    /**
     * Reports whether the current and locked flags of the stored daily gameday differ from the
     * snapshot kept in preferences. Only the first fixture of that gameday is compared,
     * case-insensitively. Example: preferences hold current "1" and locked "0", and the first
     * fixture has GDIsLocked "1", so the result is true. It is false when either preference value
     * is empty or when the gameday has no fixtures.
     */
    public boolean resfreshFixtForStatusChangedDaily(){
        boolean isStatusChanged = false;
       String dailygameDayId = GlobalApplication.getInstance().getAppPreferences().getString("dailyGamedayId", "");
       ArrayList<DailySevenUpcomingFixtInfo> dailySevenUpcomingFixtInfoArrayList = getGameDayWiseMatches(dailygameDayId);
       String dailygdIsCurrent = GlobalApplication.getInstance().getAppPreferences().getString(GlobalApplication.DAILY_GD_IS_CURRENT, "");
       String dailygdIsLocked = GlobalApplication.getInstance().getAppPreferences().getString(GlobalApplication.DAILY_GD_IS_LOCKED, "");

        // getGameDayWiseMatches can return null, which this check covers along with the empty
        // case.
        if (dailySevenUpcomingFixtInfoArrayList != null && dailySevenUpcomingFixtInfoArrayList.size() > 0) {
            if (!dailygdIsCurrent.equalsIgnoreCase("") &&
                    !dailygdIsLocked.equalsIgnoreCase("")) {
                if (!dailySevenUpcomingFixtInfoArrayList.get(0).GDIsCurrent.equalsIgnoreCase(dailygdIsCurrent) ||
                        !dailySevenUpcomingFixtInfoArrayList.get(0).GDIsLocked.equalsIgnoreCase(dailygdIsLocked)) {
                    isStatusChanged = true;
                }
            }
        }

        return isStatusChanged;
    }

    /**
     * Derives the live, public league and points state from the shared fixture list. This method
     * sets isPublicLeagueAvailable only towards "yes", and never sets it back.
     */
    public void setMdGd() {
        // Both flags are reset before the scan, so a true value from an earlier call does not
        // survive a scan that finds nothing.
        isDailyPointsAvailable = false;
        isLive = false;
        boolean isFirstTime = false;
        boolean isPublicLeagueFlag = false;
        // New maps are built instead of clearing the old ones, so maps that callers obtained
        // earlier keep their old contents.
        hMapMatchDayPoints = new HashMap<>();
        hMapPhaseDayPoints = new HashMap<>();
        for (int i = 0; i < dailySevenUpcomingFixtInfoArrayList.size(); i++) {
            // The first fixture in list order whose GDIsCurrent and GDIsLocked are both "1"
            // decides liveGameDayId. Example: gamedays 5 (1,0), 6 (1,1) and 7 (1,1) give
            // liveGameDayId 6.
            if (!isFirstTime) {
                if (dailySevenUpcomingFixtInfoArrayList.get(i).GDIsCurrent
                        .equalsIgnoreCase("1") && dailySevenUpcomingFixtInfoArrayList
                        .get(i).GDIsLocked
                        .equalsIgnoreCase("1")) {
                    isLive = true;
                    liveGameDayId = dailySevenUpcomingFixtInfoArrayList.get(i).GamedayId;
                    isFirstTime = true;
                }
            }
            // The flag only stops the field from being written again; the result is the same as
            // setting it on every match.
            if (!isPublicLeagueFlag) {
                if (dailySevenUpcomingFixtInfoArrayList
                        .get(i).GameIsCurrent
                        .equalsIgnoreCase("2")) {
                    isPublicLeagueAvailable = "yes";
                    isPublicLeagueFlag = true;
                }
            }
            // Every fixture with GameIsCurrent "2" goes into both maps. Example: two such fixtures
            // with Gameday "3" leave the second one in hMapMatchDayPoints.
            if (dailySevenUpcomingFixtInfoArrayList
                    .get(i).GameIsCurrent
                    .equalsIgnoreCase("2")) {
                isDailyPointsAvailable = true;
                hMapMatchDayPoints.put(dailySevenUpcomingFixtInfoArrayList.get(i).Gameday, dailySevenUpcomingFixtInfoArrayList.get(i));
                hMapPhaseDayPoints.put(dailySevenUpcomingFixtInfoArrayList.get(i).PhaseId, dailySevenUpcomingFixtInfoArrayList.get(i));
            }



        }
    }

    /**
     * This method is to get MatchDay Matches
     *
     * @param gamedayId
     * @return the matches of the given gameday, or null on failure
     */
    public ArrayList<DailySevenUpcomingFixtInfo> getGameDayWiseMatches(String gamedayId) {

        // Stays null only when the shared list is null or the loop throws; otherwise the result is
        // a new list, which may be empty.
        ArrayList<DailySevenUpcomingFixtInfo> list = null;
        try {

            if (dailySevenUpcomingFixtInfoArrayList != null) {
                list = new ArrayList<DailySevenUpcomingFixtInfo>();
                for (int i = 0; i < dailySevenUpcomingFixtInfoArrayList.size(); i++) {
                    // A null gamedayId throws here, and the catch turns that into a null result.
                    if (gamedayId.equalsIgnoreCase(dailySevenUpcomingFixtInfoArrayList.get(i).GamedayId)) {
                        list.add(dailySevenUpcomingFixtInfoArrayList.get(i));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }

        return list;
    }

    /**
     * Adds two entries per fixture, home then away, with no de-duplication. For example, 3
     * fixtures give 6 entries, and a team that plays in two fixtures appears twice.
     */
    public ArrayList<DailyPlayingTeamsInfo> getPlayingTeamList(ArrayList<DailySevenUpcomingFixtInfo> d7UpFixtInfoArrayList) {
        ArrayList<DailyPlayingTeamsInfo> dailyPlayingTeamsInfosList = new ArrayList<DailyPlayingTeamsInfo>();
        for(int i=0; i< d7UpFixtInfoArrayList.size() ;i++) {
            DailyPlayingTeamsInfo dailyPlayingTeamsInfo = new DailyPlayingTeamsInfo();
            dailyPlayingTeamsInfo.teamId = d7UpFixtInfoArrayList.get(i).HomeTeamId;
            dailyPlayingTeamsInfo.teamName = d7UpFixtInfoArrayList.get(i).HomeTeamName;
            dailyPlayingTeamsInfo.teamShortCode = d7UpFixtInfoArrayList.get(i).HomeTeamCode;

            dailyPlayingTeamsInfosList.add(dailyPlayingTeamsInfo);

            DailyPlayingTeamsInfo dailyPlayingTeamsInfo1 = new DailyPlayingTeamsInfo();
            dailyPlayingTeamsInfo1.teamId = d7UpFixtInfoArrayList.get(i).AwayTeamId;
            dailyPlayingTeamsInfo1.teamName = d7UpFixtInfoArrayList.get(i).AwayTeamName;
            dailyPlayingTeamsInfo1.teamShortCode = d7UpFixtInfoArrayList.get(i).AwayTeamCode;

            dailyPlayingTeamsInfosList.add(dailyPlayingTeamsInfo1);

        }

        return dailyPlayingTeamsInfosList;
    }

    /**
     * Returns the fixtures of the given gameday whose IsLive is "1". If getGameDayWiseMatches
     * returns null, addAll throws NullPointerException to the caller.
     */
    public ArrayList<DailySevenUpcomingFixtInfo> getLiveFixt(String gameDayId){
        ArrayList<DailySevenUpcomingFixtInfo> liveList = new ArrayList<>();
        ArrayList<DailySevenUpcomingFixtInfo> gdWiseList = new ArrayList<>();
        gdWiseList.addAll(getGameDayWiseMatches(gameDayId));
        for(int i=0; i< gdWiseList.size(); i++){
            if(gdWiseList.get(i).IsLive.equalsIgnoreCase("1")){
                liveList.add(gdWiseList.get(i));
            }
        }
        return liveList;
    }

    /**
     * This method returns the homecard url
     *
     * @return the homecard url
     */
    public String getHomeCardUrl() {

        // Needs no user data: only the service base URL and the fixed option type 1.
        String url = GlobalApplication.getInstance().getServicebaseurl() + "/api/gameplay/homecard?vOptType=" + 1;

        return url;
    }

    /**
     * This method returns the homecard points url
     *
     * @param gameDayId
     * @return the homecard points url
     */
    public String getHomeCardPointsUrl(String gameDayId) {
        // Falls back to an empty guid when none is stored, and the guid is placed as a path
        // segment.
        String guid = GlobalApplication.getInstance().getAppPreferences().getString("guid", "");

        String url = GlobalApplication.getInstance().getServicebaseurl() + "/api/gameplay/" + guid + "/homecardpoints?vGamedayId=" + gameDayId + "&vOptType=" + 1;
        return url;
    }

    /**
     * To update the Challenge list
     *
     * @param optype
     * @param gamedayId
     * @param pageOneChunk
     * @param pageChunk
     * @param pageNo
     */
    public void updateChallengeList(String optype, String gamedayId, int pageOneChunk, int pageChunk, int pageNo) {

        String guid = GlobalApplication.getInstance().getAppPreferences().getString("guid", "");
        // The paging values go into the query exactly as they are passed; this method applies no
        // range check.
        String challengeurl = GlobalApplication.getInstance().getServicebaseurl() + "/api/challenge/" + guid + "/active?vOptType=" + optype +
                "&vGamedayId=" + gamedayId + "&vPageOneChunk=" + pageOneChunk + "&vPageChunk=" + pageChunk + "&vPageNo=" + pageNo;

        // Fetched with the cookie-carrying variant of HandleJson. The parse result is not used, so
        // callers read challengersInfosList instead.
        String result = new HandleJson(challengeurl).fetchJsonWithCookie();

        parseChallengeList(result);
        System.out.println();
    }

    /**
     * To parse the Challenge list
     *
     * @param result
     * @return always false
     */
    public boolean parseChallengeList(String result) {
        boolean isSuccess = false;
        ArrayList<ChallengersInfo> challengeList = new ArrayList<ChallengersInfo>();
        // The shared list is emptied first, so a null result, bad JSON or a missing "Data" array
        // leaves it empty rather than stale.
        challengersInfosList.clear();
        challengeList.clear();
        try {

            if (result != null) {
                JSONObject mainObject = new JSONObject(result);
                if (mainObject != null) {
                    JSONArray dataArray = mainObject.optJSONArray("Data");

                    if (dataArray != null) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObject = dataArray.optJSONObject(i);
                            ChallengersInfo challengersInfo = new ChallengersInfo();
                            challengersInfo.RowNo = dataObject.optString("RowNo");
                            challengersInfo.TotalUsers = dataObject.optString("TotalUsers");

                            // A row without an "Insights" object gives null here, and the next
                            // line then throws. Because rows reach the shared list only after the
                            // loop ends, that whole page is dropped.
                            JSONObject insightsObject = dataObject.optJSONObject("Insights");
                            ChallengersInfo.Insights insights = new ChallengersInfo.Insights();
                            insights.UserInfo = insightsObject.optString("UserInfo");
                            insights.UserTeamName = insightsObject.optString("UserTeamName");
                            insights.UserName = insightsObject.optString("UserName");
                            insights.UserPoints = insightsObject.optString("UserPoints");
                            insights.UserGUID = insightsObject.optString("UserGUID");
                            insights.UserChallengeStatus = insightsObject.optString("UserChallengeStatus");
                            insights.OpponentInfo = insightsObject.optString("OpponentInfo");
                            insights.OpponentTeamName = insightsObject.optString("OpponentTeamName");
                            insights.OpponentName = insightsObject.optString("OpponentName");
                            insights.OpponentPoints = insightsObject.optString("OpponentPoints");
                            insights.OpponentGUID = insightsObject.optString("OpponentGUID");

                            challengersInfo.insights = insights;

                            challengeList.add(challengersInfo);
                        }

                        // Rows are published only after all of them parsed, so the shared list
                        // never holds part of a page.
                        challengersInfosList.addAll(challengeList);

                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * This method returns the active gameday url
     *
     * @return the active gameday url
     */
    public String getActiveGameDayUrl() {

        // Falls back to an empty social id when no user_id is stored. The client id is fixed at 1.
        String user_id = GlobalApplication.getInstance().getAppPreferences().getString("user_id", "");

        String url = GlobalApplication.getInstance().getServicebaseurl() + "/api/gameplay/activegameday?vOptType=" + 1 +
                "&vSocialId=" + user_id + "&vClientId=" + 1;

        return url;
    }

    }
