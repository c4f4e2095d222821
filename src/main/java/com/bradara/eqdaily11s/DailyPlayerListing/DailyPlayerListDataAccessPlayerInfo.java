/*
 * Keeps, in one shared instance, the player pool and the user's chosen line-up for a daily
 * football squad game. A JSON player feed is parsed into a master list and an id map. That list is
 * then split by skill code twice: once for every player, and once only for active players of the
 * stored gameday, whose four lists are joined into one list. The joined list feeds filtering,
 * sorting and the team spinner. The line-up in g11SelectedPlayerArrayList is rebuilt from a server
 * squad, edited one player at a time, or topped up with random picks. Most lists hold the same
 * PlayerInfo objects, so a flag set through one list shows in all of them; parsing must run before
 * the skill split, and the split before any lookup by position.
 */
package com.bradara.eqdaily11s.DailyPlayerListing;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradara.eqdaily11s.PickSquad.PickSquadException;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.dailymanageTeam.DailyTransferInfo;
import com.bradara.eqdaily11s.dailypickteam.DailySevenUpcomingFixtDataAccess;
import com.bradara.eqdaily11s.login.UserSquadInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyPlayerListDataAccessPlayerInfo {
    /**
     * Every player from the last successful parse, in feed order; replaced only after a whole
     * response has parsed.
     */
    private  ArrayList<PlayerInfo> gPlayerInfoArrayList = new ArrayList<PlayerInfo>();
    /**
     * Active players of the stored gameday, ordered goalkeepers, defenders, midfielders, forwards;
     * rebuilt by the no-argument getPlayerInfoArrayListBySkill.
     */
    private  ArrayList<PlayerInfo> gAllPlayerInfoArrayList = new ArrayList<PlayerInfo>();
    /**
     * The four position lists below hold only players whose gamedayId matches the stored daily
     * gameday and whose isActive is "1".
     */
    private  ArrayList<PlayerInfo> gGoalKeeperPlayerInfoArrayList = new ArrayList<PlayerInfo>();
    private  ArrayList<PlayerInfo> gDefenderPlayerInfoArrayList = new ArrayList<PlayerInfo>();
    private  ArrayList<PlayerInfo> gMidfielderPlayerInfoArrayList = new ArrayList<PlayerInfo>();
    private  ArrayList<PlayerInfo> gForwardPlayerInfoArrayList = new ArrayList<PlayerInfo>();
    /**
     * The four gdaily lists hold every parsed player of a skill, with no gameday or active filter;
     * manageDaily7List matches squads against these.
     */
    private ArrayList<PlayerInfo> gdailyGkActive = new ArrayList<PlayerInfo>();
    private ArrayList<PlayerInfo> gdailyDFActive = new ArrayList<PlayerInfo>();
    private ArrayList<PlayerInfo> gdailyMFActive = new ArrayList<PlayerInfo>();
    private ArrayList<PlayerInfo> gdailyFWActive = new ArrayList<PlayerInfo>();

    /**
     * The current line-up. Entries flagged isRemoved keep their slot until a random fill reuses
     * it, and they are not counted by getG7SelectedArrayListSize.
     */
    public ArrayList<PlayerInfo> g11SelectedPlayerArrayList = new ArrayList<PlayerInfo>();
    /**
     * Player id to parsed player, cleared at the start of each parse; a repeated id keeps the
     * later player.
     */
    public HashMap<String,PlayerInfo> dailyPlayerMap = new HashMap<String, PlayerInfo>();
    /**
     * Players added by the last random fill, cleared at the start of each
     * getRandomPlayersOnBoarding call.
     */
    public ArrayList<PlayerInfo> randomPlayerInfoList = new ArrayList<>();
    /**
     * Id of the current captain, or "" when none; cleared when the captain is deselected through
     * resetPlayerSelectedState.
     */
    private String dailyselectedCaptain = "";
    private String dailyCountryOfResidence = "";
    private String dailyMcdPromotionSelected = "0";
    private String dailyNewsLetterSelected = "0";
    public boolean isAccountHasTeam = false;
    public boolean isAccountHasUserName = false;
    private String onDailyTeamName = "";
    /**
     * Captain id taken from the server squad in manageDaily7List, so it holds the loaded captain
     * even after dailyselectedCaptain changes.
     */
    private  String  defaultCaptain = "";
    public boolean isFromDeepLinking = true;
    public  String deepLinkString = "";
    public ArrayList<DailyTransferInfo> dailytransferList = new ArrayList<>();//Manage team
    /**
     * Translation key to text, reloaded from TranslationsParser by the spinner and random-fill
     * methods before use.
     */
    HashMap<String, String> transMap;

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static DailyPlayerListDataAccessPlayerInfo ourInstance = new DailyPlayerListDataAccessPlayerInfo();

    public static  DailyPlayerListDataAccessPlayerInfo getInstance() {
        return ourInstance;
    }

    /**
     * Public, so new instances can be made, each with empty lists. getG7SelectedArrayListSize,
     * however, always reads the shared instance.
     */
    public DailyPlayerListDataAccessPlayerInfo() {
    }

    public ArrayList<PlayerInfo> getG11SelectedPlayerArrayList() {
        return g11SelectedPlayerArrayList;
    }

    public void setG11SelectedPlayerArrayList(ArrayList<PlayerInfo> g11SelectedPlayerArrayList) {
        this.g11SelectedPlayerArrayList = g11SelectedPlayerArrayList;
    }

    public HashMap<String, PlayerInfo> getDailyPlayerMap() {
        return dailyPlayerMap;
    }

    public void setDailyPlayerMap(HashMap<String, PlayerInfo> dailyPlayerMap) {
        this.dailyPlayerMap = dailyPlayerMap;
    }

    public ArrayList<PlayerInfo> getGdailyFWActive() {
        return gdailyFWActive;
    }

    public void setGdailyFWActive(ArrayList<PlayerInfo> gdailyFWActive) {
        this.gdailyFWActive = gdailyFWActive;
    }

    public ArrayList<PlayerInfo> getGdailyMFActive() {
        return gdailyMFActive;
    }

    public void setGdailyMFActive(ArrayList<PlayerInfo> gdailyMFActive) {
        this.gdailyMFActive = gdailyMFActive;
    }

    public ArrayList<PlayerInfo> getGdailyDFActive() {
        return gdailyDFActive;
    }

    public void setGdailyDFActive(ArrayList<PlayerInfo> gdailyDFActive) {
        this.gdailyDFActive = gdailyDFActive;
    }

    public ArrayList<PlayerInfo> getGdailyGkActive() {
        return gdailyGkActive;
    }

    public void setGdailyGkActive(ArrayList<PlayerInfo> gdailyGkActive) {
        this.gdailyGkActive = gdailyGkActive;
    }

    public boolean isFromDeepLinking() {
        return isFromDeepLinking;
    }

    public void setFromDeepLinking(boolean fromDeepLinking) {
        isFromDeepLinking = fromDeepLinking;
    }

    public String getDeepLinkString() {
        return deepLinkString;
    }

    public void setDeepLinkString(String deepLinkString) {
        this.deepLinkString = deepLinkString;
    }

    /**
     * Builds the player feed address from the service base URL, the stored daily gameday id and
     * the app language. With no stored gameday the query carries "gamedayid=" with an empty value.
     */
    public String getPlayerInfoURl(){
        SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
        String gamedayId = pref.getString("dailyGamedayId", "");
        GlobalApplication.getInstance().getServicebaseurl();
        String playerInfoUrl = GlobalApplication.getInstance().getServicebaseurl() + "/api/gameplay/encodedplayers?gamedayid=" + gamedayId + "&language="
                + GlobalApplication.LANGUAGE + "&vOptType=1";

        return playerInfoUrl;
    }

    public String getDailyselectedCaptain() {
        return dailyselectedCaptain;
    }

    public void setDailyselectedCaptain(String dailyselectedCaptain) {
        this.dailyselectedCaptain = dailyselectedCaptain;
    }

    public String getDailyCountryOfResidence() {
        return dailyCountryOfResidence;
    }

    public void setDailyCountryOfResidence(String dailyCountryOfResidence) {
        this.dailyCountryOfResidence = dailyCountryOfResidence;
    }

    public String getDailyNewsLetterSelected() {
        return dailyNewsLetterSelected;
    }

    public void setDailyNewsLetterSelected(String dailyNewsLetterSelected) {
        this.dailyNewsLetterSelected = dailyNewsLetterSelected;
    }

    public String getDailyMcdPromotionSelected() {
        return dailyMcdPromotionSelected;
    }

    public void setDailyMcdPromotionSelected(String dailyMcdPromotionSelected) {
        this.dailyMcdPromotionSelected = dailyMcdPromotionSelected;
    }
    public ArrayList<DailyTransferInfo> getDailytransferList() {
        return dailytransferList;
    }

    public void setDailytransferList(ArrayList<DailyTransferInfo> dailytransferList) {
        this.dailytransferList = dailytransferList;
    }
    public String getDefaultCaptain() {
        return defaultCaptain;
    }

    public void setDefaultCaptain(String defaultCaptain) {
        this.defaultCaptain = defaultCaptain;
    }

    public String getOnDailyTeamName() {
        return onDailyTeamName;
    }

    public void setOnDailyTeamName(String onDailyTeamName) {
        this.onDailyTeamName = onDailyTeamName;
    }

    public boolean isAccountHasUserName() {
        return isAccountHasUserName;
    }

    public void setIsAccountHasUserName(boolean isAccountHasUserName) {
        this.isAccountHasUserName = isAccountHasUserName;
    }

    public boolean isAccountHasTeam() {
        return isAccountHasTeam;
    }

    public void setIsAccountHasTeam(boolean isAccountHasTeam) {
        this.isAccountHasTeam = isAccountHasTeam;
    }


    /**
     * Parses the player feed into new PlayerInfo objects, refills dailyPlayerMap and replaces
     * gPlayerInfoArrayList. It returns null for a null response, after the map has already been
     * cleared. Any failure, including a missing "Data" array or a missing "UpComingMatchesList" on
     * a player, is thrown as PickSquadException. In that case the map may hold the players read so
     * far, while gPlayerInfoArrayList keeps the previous parse.
     */
    public ArrayList<PlayerInfo> parsePlayerInfoUrl(String response) throws PickSquadException {
        ArrayList<PlayerInfo> playerInfoArrayList = new ArrayList<>();
        dailyPlayerMap.clear();
        if(null == response){
            playerInfoArrayList = null;
            return playerInfoArrayList;
        }
        try{
            JSONObject mainJsonObject =new JSONObject(response);
            JSONArray mainJsonArray =  mainJsonObject.optJSONArray("Data");
            for(int i=0; i< mainJsonArray.length(); i++){
                PlayerInfo playerInfo = new PlayerInfo();
                JSONObject playerInfoJsonObject =  mainJsonArray.optJSONObject(i);
                // optString returns "" for an absent key, so missing text fields become empty
                // strings rather than null.
                playerInfo.Id = playerInfoJsonObject.optString("Id");
                // Selection flags are strings, "true" or "false", not booleans; every freshly
                // parsed player starts unselected.
                playerInfo.isPlayerSelected = "false";
                playerInfo.isbanner = "false";
                playerInfo.isSeeAll = "false";

                playerInfo.setId( playerInfoJsonObject.optString("Id"));
                playerInfo.Name = playerInfoJsonObject.optString("Name");
                playerInfo.webName = playerInfoJsonObject.optString("webName").trim();
                playerInfo.webNameAlt = playerInfoJsonObject.optString("webNameAlt");

                playerInfo.Surname = playerInfoJsonObject.optString("Surname");
                playerInfo.teamId = playerInfoJsonObject.optString("teamId");
                playerInfo.teamName = playerInfoJsonObject.optString("teamName");
                playerInfo.teamWebName = playerInfoJsonObject.optString("teamWebName");
                playerInfo.teamShortCode = playerInfoJsonObject.optString("teamShortCode");
                playerInfo.skill = playerInfoJsonObject.optString("skill");
                playerInfo.skillDesc = playerInfoJsonObject.optString("skillDesc");
                playerInfo.value = playerInfoJsonObject.optString("value");
                playerInfo.isActive = playerInfoJsonObject.optString("isActive");
                playerInfo.availStatus = playerInfoJsonObject.optString("availStatus");
                // An empty or absent selection percentage becomes "0", which keeps later sorting
                // by this field off blank values.
                playerInfo.selectionPer = playerInfoJsonObject.optString("selectionPer").equalsIgnoreCase("") ? "0" : playerInfoJsonObject.optString("selectionPer");
                playerInfo.roundId = playerInfoJsonObject.optString("roundId");
                playerInfo.gamedayId = playerInfoJsonObject.optString("gamedayId");
                playerInfo.points = playerInfoJsonObject.optString("points");
                // totalPoints is read from the same "points" key, so both fields start equal.
                playerInfo.totalPoints = playerInfoJsonObject.optString("points");
                playerInfo.minutes = playerInfoJsonObject.optString("minutes");
                playerInfo.redCard = playerInfoJsonObject.optString("redCard");
                playerInfo.yellowCard = playerInfoJsonObject.optString("yellowCard");
                playerInfo.goalScored = playerInfoJsonObject.optString("goalScored");
                playerInfo.goalByPenalty = playerInfoJsonObject.optString("goalByPenalty");
                playerInfo.goalAssist = playerInfoJsonObject.optString("goalAssist");
                playerInfo.cleanSheet = playerInfoJsonObject.optString("cleanSheet");
                playerInfo.goalConceded = playerInfoJsonObject.optString("goalConceded");
                playerInfo.ownGoal = playerInfoJsonObject.optString("ownGoal");
                playerInfo.penaltySaved = playerInfoJsonObject.optString("penaltySaved");
                playerInfo.penaltyMissed = playerInfoJsonObject.optString("penaltyMissed");
                playerInfo.shotSaved = playerInfoJsonObject.optString("shotSaved");
                playerInfo.recoveredBalls = playerInfoJsonObject.optString("recoveredBalls");
                playerInfo.isCaptain = playerInfoJsonObject.optString("isCaptain");
                playerInfo.benchPosition = playerInfoJsonObject.optString("benchPosition");
                playerInfo.CountryCode = playerInfoJsonObject.optString("CountryCode");
                // Fixed to the text "null" for every player instead of being read from the feed.
                playerInfo.BarometerRank = "null";
                playerInfo.BarometerPoints = playerInfoJsonObject.optString("BarometerPoints");
                playerInfo.BarometerSlope = playerInfoJsonObject.optString("BarometerSlope");
                playerInfo.CurrGamedayPoints = playerInfoJsonObject.optString("CurrGamedayPoints");
                playerInfo.CurrGamedayId = playerInfoJsonObject.optString("CurrGamedayId");
                playerInfo.CurrGamedayNo = playerInfoJsonObject.optString("CurrGamedayNo");
                playerInfo.HasPlayedCurrGameday = playerInfoJsonObject.optString("HasPlayedCurrGameday");
                playerInfo.PlayerStatus = playerInfoJsonObject.optString("PlayerStatus");

                playerInfo.MatchAttendance = playerInfoJsonObject.optString("MatchAttendance");
                playerInfo.TrainingPerformance = playerInfoJsonObject.optString("TrainingPerformance");
                playerInfo.InjuryType = playerInfoJsonObject.optString("InjuryType");
                // Marks the player as a live slot; the random fill treats isRemoved entries as
                // free places to reuse.
                playerInfo.isRemoved=false;

                JSONArray upcomingJsonArray = playerInfoJsonObject.optJSONArray("UpComingMatchesList");
                ArrayList<PlayerInfo.UpcomingMatches> upcomingList = new ArrayList<>();
                // optJSONArray gives null when the key is absent, so a player without this array
                // makes length() throw, which aborts the whole parse.
                for(int j=0; j< upcomingJsonArray.length(); j++) {
                    PlayerInfo.UpcomingMatches upcomingMatches = new PlayerInfo.UpcomingMatches();
                    JSONObject upcomingMatchesJsonObject = upcomingJsonArray.optJSONObject(j);
                    upcomingMatches.setTeamId(upcomingMatchesJsonObject.optString("TeamId"));
                    upcomingMatches.setMatchDate(upcomingMatchesJsonObject.optString("MatchDate"));
                    upcomingMatches.setTeamShortCode(upcomingMatchesJsonObject.optString("TeamShortCode"));
                    upcomingMatches.setCountryCode(upcomingMatchesJsonObject.optString("CountryCode"));
                    upcomingMatches.setVsTeamId(upcomingMatchesJsonObject.optString("VsTeamId"));
                    upcomingMatches.setVsTeamShortCode(upcomingMatchesJsonObject.optString("VsTeamShortCode"));
                    upcomingMatches.setVsCountryCode(upcomingMatchesJsonObject.optString("VsCountryCode"));
                    upcomingList.add(upcomingMatches);
                }
                // Fixtures are appended to the player's existing upcoming list rather than
                // replacing it.
                playerInfo.upcomingListArrayList.addAll(upcomingList);
                playerInfoArrayList.add(playerInfo);
                dailyPlayerMap.put(playerInfo.getId(),playerInfo);
            }
            // The shared list is cleared and refilled only after every player parsed, so readers
            // never see a half-filled list.
            gPlayerInfoArrayList.clear();
            gPlayerInfoArrayList.addAll(playerInfoArrayList);

        }
        catch (Exception e){
            throw new PickSquadException("Player Info Parsing execption :"+e);
        }

        return playerInfoArrayList;
    }

    /**
     * Builds the team filter list from gAllPlayerInfoArrayList, so it is empty until the skill
     * split has run. Each team appears once, taken from the first player seen with that teamId. An
     * "all teams" entry with id "-999" is put at position 0. Errors are only printed, so a failed
     * translation lookup returns the team entries without the "all teams" one.
     */
    public ArrayList<Daily7TeamDataInfo> getDaily7SpinnerData(Context context) {
        HashMap<String,Daily7TeamDataInfo> hMap = new HashMap<>();
        ArrayList<Daily7TeamDataInfo> daily7TeamSpinnerList = new ArrayList<>();
        try {

            for (int i = 0; i < gAllPlayerInfoArrayList.size(); i++) {

                String key = gAllPlayerInfoArrayList.get(i).getTeamId();
                if (hMap.get(key) == null) {
                    Daily7TeamDataInfo team = new Daily7TeamDataInfo();
                    team.teamId = gAllPlayerInfoArrayList.get(i).getTeamId();
                    team.teamName = gAllPlayerInfoArrayList.get(i).getTeamName();
                    team.teamWebName = gAllPlayerInfoArrayList.get(i).getTeamWebName();
                    team.teamShortCode = gAllPlayerInfoArrayList.get(i).getTeamShortCode();
                    team.CountryCode = gAllPlayerInfoArrayList.get(i).getCountryCode();
                    hMap.put(key,team);
                }
            }

            // HashMap iteration order is unspecified, so the team entries after position 0 come
            // out in no fixed order.
            for (String key : hMap.keySet()) {
                daily7TeamSpinnerList.add(hMap.get(key));
            }
            transMap = TranslationsParser.getSingelton(context).getTranslations();
            Daily7TeamDataInfo team = new Daily7TeamDataInfo();
            // "-999" is the id that getPlayerInfoArrayListByTeam treats as "no team filter".
            team.teamId = "-999";
            team.teamName = transMap.get("allTeams");
            team.teamWebName = transMap.get("allTeams");
            team.teamShortCode = "all";
            team.CountryCode = "all";
            daily7TeamSpinnerList.add(0,team);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return daily7TeamSpinnerList;
    }

    public ArrayList<PlayerInfo> getgPlayerInfoArrayList()
    {
        return gPlayerInfoArrayList;
    }

    public ArrayList<PlayerInfo> getgGoalKeeperPlayerInfoArrayList() {
        return gGoalKeeperPlayerInfoArrayList;
    }

    public ArrayList<PlayerInfo> getgDefenderPlayerInfoArrayList() {
        return gDefenderPlayerInfoArrayList;
    }

    public ArrayList<PlayerInfo> getgMidfielderPlayerInfoArrayList() {
        return gMidfielderPlayerInfoArrayList;
    }

    public ArrayList<PlayerInfo> getgForwardPlayerInfoArrayList() {
        return gForwardPlayerInfoArrayList;
    }

    public ArrayList<PlayerInfo> getgAllPlayerInfoArrayList() {
        return gAllPlayerInfoArrayList;
    }

    public void setgAllPlayerInfoArrayList(ArrayList<PlayerInfo> gAllPlayerInfoArrayList) {
        this.gAllPlayerInfoArrayList = gAllPlayerInfoArrayList;
    }

    /**
     * Returns, in their current order, the players in gAllPlayerInfoArrayList whose skill equals
     * the argument ignoring case, for example "2" gives every active defender. It returns an empty
     * list when nothing matches or the pool is empty. A null skill matches nothing, since
     * equalsIgnoreCase returns false for null.
     */
    public ArrayList<PlayerInfo> getPlayerInfoArrayListBySkill(String skill) throws PickSquadException {
        ArrayList<PlayerInfo> playerInfoArrayList = new ArrayList<>();
        try{

            if(gAllPlayerInfoArrayList!= null && gAllPlayerInfoArrayList.size() > 0)
            {
                for(int i = 0 ; i < gAllPlayerInfoArrayList.size(); i++)
                {
                    if(gAllPlayerInfoArrayList.get(i).skill.equalsIgnoreCase(skill))
                    {
                        playerInfoArrayList.add(gAllPlayerInfoArrayList.get(i));
                    }
                }
            }
        }
        catch (Exception e)
        {
            throw new PickSquadException("getPlayerInfoArrayListBySkill :"+e);
        }
        return playerInfoArrayList;
    }

    /**
     * Rebuilds all position lists from gPlayerInfoArrayList and must run after parsePlayerInfoUrl.
     * Every list is cleared first, so an empty parse leaves them all empty. Skills other than "1"
     * to "4" land in no list.
     */
    public void getPlayerInfoArrayListBySkill() throws PickSquadException {
        try{
            SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
            // An empty stored gameday id matches only players whose gamedayId is also empty.
            String gamedayId = pref.getString("dailyGamedayId", "");
            gGoalKeeperPlayerInfoArrayList.clear();
            gDefenderPlayerInfoArrayList.clear();
            gMidfielderPlayerInfoArrayList.clear();
            gForwardPlayerInfoArrayList.clear();
            gAllPlayerInfoArrayList.clear();
            gdailyGkActive.clear();
            gdailyDFActive.clear();
            gdailyMFActive.clear();
            gdailyFWActive.clear();
            if(gPlayerInfoArrayList!= null && gPlayerInfoArrayList.size() > 0)
            {
                // First pass: sorts every parsed player into the gdaily lists regardless of
                // gameday or active state.
                for(int i = 0 ; i < gPlayerInfoArrayList.size(); i++)
                {
                    if(gPlayerInfoArrayList.get(i).skill.equalsIgnoreCase("1"))
                    {
                        gdailyGkActive.add(gPlayerInfoArrayList.get(i));
                    }
                    else if(gPlayerInfoArrayList.get(i).skill.equalsIgnoreCase("2"))
                    {
                        gdailyDFActive.add(gPlayerInfoArrayList.get(i));
                    }
                    else if(gPlayerInfoArrayList.get(i).skill.equalsIgnoreCase("3"))
                    {
                        gdailyMFActive.add(gPlayerInfoArrayList.get(i));
                    }
                    else if(gPlayerInfoArrayList.get(i).skill.equalsIgnoreCase("4"))
                    {
                        gdailyFWActive.add(gPlayerInfoArrayList.get(i));
                    }
                }
            }
            // Second pass: keeps only players of the stored gameday with isActive "1". For
            // example, a defender with gamedayId matching and isActive "0" goes into
            // gdailyDFActive but not gDefenderPlayerInfoArrayList.
            if(gPlayerInfoArrayList!= null && gPlayerInfoArrayList.size() > 0)
            {
                for(int i = 0 ; i < gPlayerInfoArrayList.size(); i++)
                {
                    if(gPlayerInfoArrayList.get(i).gamedayId.equalsIgnoreCase(gamedayId) && gPlayerInfoArrayList.get(i).isActive.equalsIgnoreCase("1"))
                    {
                        if(gPlayerInfoArrayList.get(i).skill.equalsIgnoreCase("1"))
                        {
                            gGoalKeeperPlayerInfoArrayList.add(gPlayerInfoArrayList.get(i));
                        }
                        else if(gPlayerInfoArrayList.get(i).skill.equalsIgnoreCase("2"))
                        {
                            gDefenderPlayerInfoArrayList.add(gPlayerInfoArrayList.get(i));
                        }
                        else if(gPlayerInfoArrayList.get(i).skill.equalsIgnoreCase("3"))
                        {
                            gMidfielderPlayerInfoArrayList.add(gPlayerInfoArrayList.get(i));
                        }
                        else if(gPlayerInfoArrayList.get(i).skill.equalsIgnoreCase("4"))
                        {
                            gForwardPlayerInfoArrayList.add(gPlayerInfoArrayList.get(i));
                        }
                    }
                }
                // The joined list follows position order: all goalkeepers, then defenders,
                // midfielders and forwards. The same objects are held in both the joined list and
                // the position lists.
                gAllPlayerInfoArrayList.addAll(gGoalKeeperPlayerInfoArrayList);
                gAllPlayerInfoArrayList.addAll(gDefenderPlayerInfoArrayList);
                gAllPlayerInfoArrayList.addAll(gMidfielderPlayerInfoArrayList);
                gAllPlayerInfoArrayList.addAll(gForwardPlayerInfoArrayList);
            }
        }
        catch (Exception e)
        {
            throw new PickSquadException("getPlayerInfoArrayListBySkill :"+e);
        }
    }

    /**
     * Copies the given list and sorts the copy with DailyPlayerInfoComaprator keyed on eventType,
     * so the caller's list keeps its order. A null list, or any failure inside the comparator, is
     * thrown as PickSquadException.
     */
    public ArrayList<PlayerInfo> getPlayerInfoArrayListByEventType(Context context,String eventType,ArrayList<PlayerInfo> eventTypeArrayList) throws PickSquadException {
        ArrayList<PlayerInfo> playerInfoArrayList = new ArrayList<>();
        try{

            playerInfoArrayList.addAll(eventTypeArrayList);
            Collections.sort(playerInfoArrayList, new DailyPlayerInfoComaprator(eventType,
                    context));
        }
        catch (Exception e)
        {
            throw new PickSquadException("getPlayerInfoArrayListByEventType :"+e);
        }
        return playerInfoArrayList;
    }

    /**
     * Filters the given list to one team, compared by teamId ignoring case. The spinner's "-999"
     * entry returns a copy of the whole list. A null teamId or list ends up as PickSquadException.
     */
    public ArrayList<PlayerInfo> getPlayerInfoArrayListByTeam(Context context,String teamId,ArrayList<PlayerInfo> eventTypeArrayList)
            throws PickSquadException {
        ArrayList<PlayerInfo> playerInfoArrayList = new ArrayList<>();
        try{
            if(teamId.equalsIgnoreCase("-999"))
            {
                playerInfoArrayList.addAll(eventTypeArrayList);
            }
            else
            {
                for (int i = 0; i < eventTypeArrayList.size(); i++) {
                    if (eventTypeArrayList.get(i).getTeamId().equalsIgnoreCase(teamId))
                        playerInfoArrayList.add(eventTypeArrayList.get(i));
                }
            }
        }
        catch (Exception e)
        {
            throw new PickSquadException("getPlayerInfoArrayListByTeam:"+e);
        }
        return playerInfoArrayList;
    }

    /**
     * Sets isPlayerSelected to "true" on the first player with a matching id in the position list
     * for skill 1 to 4; other numbers do nothing. A non-numeric skill throws NumberFormatException
     * from parseInt, which is not caught here. Because the position lists share objects with
     * gAllPlayerInfoArrayList and the line-up, the flag shows there too.
     */
    public void setPlayerSelectedState(String playerId, String skilltype){
        int tempSkillType = Integer.parseInt(skilltype);
        switch (tempSkillType){
            case 1 :
                for(int i=0; i< getgGoalKeeperPlayerInfoArrayList().size(); i++){
                    if(playerId.equalsIgnoreCase(getgGoalKeeperPlayerInfoArrayList().get(i).Id)){
                        gGoalKeeperPlayerInfoArrayList.get(i).isPlayerSelected="true";
                        break;
                    }
                }
                break;

            case 2 :
                for(int i=0; i< getgDefenderPlayerInfoArrayList().size(); i++){
                    if(playerId.equalsIgnoreCase(getgDefenderPlayerInfoArrayList().get(i).Id)){
                        gDefenderPlayerInfoArrayList.get(i).isPlayerSelected="true";
                        break;
                    }
                }
                break;

            case 3 :
                for(int i=0; i< getgMidfielderPlayerInfoArrayList().size(); i++){
                    if(playerId.equalsIgnoreCase(getgMidfielderPlayerInfoArrayList().get(i).Id)){
                        gMidfielderPlayerInfoArrayList.get(i).isPlayerSelected="true";
                        break;
                    }
                }
                break;

            case 4 :
                for(int i=0; i< getgForwardPlayerInfoArrayList().size(); i++){
                    if(playerId.equalsIgnoreCase(getgForwardPlayerInfoArrayList().get(i).Id)){
                        gForwardPlayerInfoArrayList.get(i).isPlayerSelected="true";
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Clears the selected flag and sets isCaptain to "0" on the first matching player in the
     * skill's position list. If that player was captain, dailyselectedCaptain is emptied as well.
     * The skill parsing rules match setPlayerSelectedState.
     */
    public void resetPlayerSelectedState(String playerId, String skilltype){
        int tempSkillType = Integer.parseInt(skilltype);
        switch (tempSkillType){
            case 1 :
                for(int i=0; i< getgGoalKeeperPlayerInfoArrayList().size(); i++){
                    if(playerId.equalsIgnoreCase(getgGoalKeeperPlayerInfoArrayList().get(i).Id)){
                        // The captain check must come before isCaptain is reset two lines below,
                        // or the captain id would never be cleared.
                        if(getgGoalKeeperPlayerInfoArrayList().get(i).isCaptain.equalsIgnoreCase("1"))
                        dailyselectedCaptain = "";
                        getgGoalKeeperPlayerInfoArrayList().get(i).isPlayerSelected="false";
                        getgGoalKeeperPlayerInfoArrayList().get(i).isCaptain="0";
                        break;
                    }
                }
                break;

            case 2 :
                for(int i=0; i< getgDefenderPlayerInfoArrayList().size(); i++){
                    if(playerId.equalsIgnoreCase(getgDefenderPlayerInfoArrayList().get(i).Id)){
                        if(getgDefenderPlayerInfoArrayList().get(i).isCaptain.equalsIgnoreCase("1"))
                        dailyselectedCaptain = "";
                        getgDefenderPlayerInfoArrayList().get(i).isPlayerSelected="false";
                        getgDefenderPlayerInfoArrayList().get(i).isCaptain="0";
                        break;
                    }
                }
                break;

            case 3 :
                for(int i=0; i< getgMidfielderPlayerInfoArrayList().size(); i++){
                    if(playerId.equalsIgnoreCase(getgMidfielderPlayerInfoArrayList().get(i).Id)){
                        if(getgMidfielderPlayerInfoArrayList().get(i).isCaptain.equalsIgnoreCase("1"))
                        dailyselectedCaptain = "";
                        getgMidfielderPlayerInfoArrayList().get(i).isPlayerSelected="false";
                        getgMidfielderPlayerInfoArrayList().get(i).isCaptain="0";
                        break;
                    }
                }
                break;

            case 4 :
                for(int i=0; i< getgForwardPlayerInfoArrayList().size(); i++){
                    if(playerId.equalsIgnoreCase(getgForwardPlayerInfoArrayList().get(i).Id)){
                        if(getgForwardPlayerInfoArrayList().get(i).isCaptain.equalsIgnoreCase("1"))
                        dailyselectedCaptain = "";
                        getgForwardPlayerInfoArrayList().get(i).isPlayerSelected="false";
                        getgForwardPlayerInfoArrayList().get(i).isCaptain="0";
                        break;
                    }
                }
                break;
        }
    }


    /**
     * Removes the first line-up entry whose id matches ignoring case, shifting later entries down
     * one slot. It leaves the player's isPlayerSelected flag unchanged; resetPlayerSelectedState
     * is what clears that flag.
     */
    public void unselectPlayer(String playerID, String tempSkillType){

        for(int i=0; i< g11SelectedPlayerArrayList.size(); i++){
            if(g11SelectedPlayerArrayList.get(i).getId().equalsIgnoreCase(playerID)){
                g11SelectedPlayerArrayList.remove(i);
                break;
            }
        }
    }

    /**
     * Linear search of the line-up by id, ignoring case. Entries flagged isRemoved still count as
     * selected here.
     */
    public boolean isPlayerSelected(String playerID){
        boolean isPlayerSelected =  false;
        if(g11SelectedPlayerArrayList.size() > 0){
            for(int i=0; i< g11SelectedPlayerArrayList.size(); i++){
                if(g11SelectedPlayerArrayList.get(i).getId().equalsIgnoreCase(playerID)){
                    isPlayerSelected = true;
                    break;

                }else{
                    isPlayerSelected = false;
                }
            }
        }
        return isPlayerSelected;
    }
    /**
     * Returns the line-up index of the player, or -1 when absent. For example, with the player
     * third in the list, this returns 2.
     */
    public int isPlayerSelectedAdapter(String playerID){
        int isPlayerSelected =  -1;
        if(g11SelectedPlayerArrayList.size() > 0){
            for(int i=0; i< g11SelectedPlayerArrayList.size(); i++){
                if(g11SelectedPlayerArrayList.get(i).getId().equalsIgnoreCase(playerID)){
                    isPlayerSelected = i;
                    break;

                }else{
                    isPlayerSelected = -1;
                }
            }
        }
        return isPlayerSelected;
    }

    /**
     * Rebuilds the line-up from a server squad. Each squad player is looked up by id in the
     * unfiltered gdaily list for its skill, then marked selected and given the squad's captain
     * flag. Squad players not found there are silently skipped, and a non-numeric skill throws.
     * The line-up is cleared first even when the squad is null or empty. If no squad player is
     * captain, the stored captain ids keep their earlier values.
     */
    public void manageDaily7List(UserSquadInfo dailyUserSquad) {
        g11SelectedPlayerArrayList.clear();
        if (dailyUserSquad != null && dailyUserSquad.usersPlayerInfoArrayList != null &&
                dailyUserSquad.usersPlayerInfoArrayList.size() > 0) {

            for (int i = 0; i < dailyUserSquad.usersPlayerInfoArrayList.size(); i++) {
                UserSquadInfo.UsersPlayerInfo dailyPlayer = dailyUserSquad.usersPlayerInfoArrayList.get(i);
                switch (Integer.parseInt(dailyPlayer.skill)) {
                    case 1:
                        for (int j = 0; j < gdailyGkActive.size(); j++) {
                            PlayerInfo info = gdailyGkActive.get(j);
                            if (info.getId().equalsIgnoreCase(dailyPlayer.id)) {
                                info.setIsCaptain(dailyPlayer.isCaptain);
                                info.setIsPlayerSelected("true");
                                // The captain id is written to both the working captain and the
                                // default captain; with several captains in the squad, the last
                                // one processed wins.
                                if(dailyPlayer.isCaptain.equalsIgnoreCase("1"))
                                {
                                    setDailyselectedCaptain(info.getId());
                                    setDefaultCaptain(info.getId());
                                }
                                g11SelectedPlayerArrayList.add(info);
                            }
                        }
                        break;

                    case 2:
                        for (int j = 0; j < gdailyDFActive.size(); j++) {
                            PlayerInfo info = gdailyDFActive.get(j);
                            if (info.getId().equalsIgnoreCase(dailyPlayer.id)) {
                                info.setIsCaptain(dailyPlayer.isCaptain);
                                info.setIsPlayerSelected("true");
                                if(dailyPlayer.isCaptain.equalsIgnoreCase("1"))
                                {
                                    setDailyselectedCaptain(info.getId());
                                    setDefaultCaptain(info.getId());
                                }
                                g11SelectedPlayerArrayList.add(info);
                            }
                        }
                        break;

                    case 3:
                        for (int j = 0; j < gdailyMFActive.size(); j++) {
                            PlayerInfo info = gdailyMFActive.get(j);
                            if (info.getId().equalsIgnoreCase(dailyPlayer.id)) {
                                info.setIsCaptain(dailyPlayer.isCaptain);
                                info.setIsPlayerSelected("true");
                                if(dailyPlayer.isCaptain.equalsIgnoreCase("1"))
                                {
                                    setDailyselectedCaptain(info.getId());
                                    setDefaultCaptain(info.getId());
                                }
                                g11SelectedPlayerArrayList.add(info);
                            }
                        }
                        break;

                    case 4:
                        for (int j = 0; j < gdailyFWActive.size(); j++) {
                            PlayerInfo info = gdailyFWActive.get(j);
                            if (info.getId().equalsIgnoreCase(dailyPlayer.id)) {
                                info.setIsCaptain(dailyPlayer.isCaptain);
                                info.setIsPlayerSelected("true");
                                if(dailyPlayer.isCaptain.equalsIgnoreCase("1"))
                                {
                                    setDailyselectedCaptain(info.getId());
                                    setDefaultCaptain(info.getId());
                                }
                                g11SelectedPlayerArrayList.add(info);
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Builds a separate list for a home view without touching the line-up or selection flags. It
     * matches squad players against the gameday-filtered position lists and copies only the
     * captain flag onto the shared objects. It returns null for a null or empty squad, but an
     * empty list when a squad matched no player.
     */
    public ArrayList<PlayerInfo>  manageHomeDaily7List(UserSquadInfo dailyUserSquad) {

        ArrayList<PlayerInfo> g7HomePlayerArrayList = new ArrayList<>();
        g7HomePlayerArrayList.clear();
        if (dailyUserSquad != null && dailyUserSquad.usersPlayerInfoArrayList != null &&
                dailyUserSquad.usersPlayerInfoArrayList.size() > 0) {

            for (int i = 0; i < dailyUserSquad.usersPlayerInfoArrayList.size(); i++) {
                UserSquadInfo.UsersPlayerInfo dailyPlayer = dailyUserSquad.usersPlayerInfoArrayList.get(i);
                switch (Integer.parseInt(dailyPlayer.skill)) {
                    case 1:
                        for (int j = 0; j < gGoalKeeperPlayerInfoArrayList.size(); j++) {
                            PlayerInfo info = gGoalKeeperPlayerInfoArrayList.get(j);
                            if (info.getId().equalsIgnoreCase(dailyPlayer.id)) {


                                info.setIsCaptain(dailyPlayer.isCaptain);

                                g7HomePlayerArrayList.add(info);
                            }
                        }
                        break;

                    case 2:
                        for (int j = 0; j < gDefenderPlayerInfoArrayList.size(); j++) {
                            PlayerInfo info = gDefenderPlayerInfoArrayList.get(j);
                            if (info.getId().equalsIgnoreCase(dailyPlayer.id)) {


                                info.setIsCaptain(dailyPlayer.isCaptain);

                                g7HomePlayerArrayList.add(info);
                            }
                        }
                        break;

                    case 3:
                        for (int j = 0; j < gMidfielderPlayerInfoArrayList.size(); j++) {
                            PlayerInfo info = gMidfielderPlayerInfoArrayList.get(j);
                            if (info.getId().equalsIgnoreCase(dailyPlayer.id)) {


                                info.setIsCaptain(dailyPlayer.isCaptain);

                                g7HomePlayerArrayList.add(info);
                            }
                        }
                        break;

                    case 4:
                        for (int j = 0; j < gForwardPlayerInfoArrayList.size(); j++) {
                            PlayerInfo info = gForwardPlayerInfoArrayList.get(j);
                            if (info.getId().equalsIgnoreCase(dailyPlayer.id)) {


                                info.setIsCaptain(dailyPlayer.isCaptain);

                                g7HomePlayerArrayList.add(info);
                            }
                        }
                        break;
                }
            }
        }
        else
        {
            g7HomePlayerArrayList = null;
        }
        return g7HomePlayerArrayList;
    }

    /**
     * Fills the free line-up slots with random players and returns the shared line-up list itself,
     * not a copy. A line-up with exactly 11 live entries is cleared first, so this call then picks
     * a whole new eleven. Otherwise live entries stay, and slots marked isRemoved are reused in
     * place.
     */
    public ArrayList<PlayerInfo> getRandomPlayersOnBoarding(Context cxt) {
        int arraySize =  getG7SelectedArrayListSize();
        if(arraySize == 11)
            g11SelectedPlayerArrayList.clear();
        randomPlayerInfoList.clear();
        ArrayList<PlayerInfo> randomPlayerList = new ArrayList<>();

        int i1 = 7 - arraySize;

        //fill the free slots with random picks from the top 30 active players
        ArrayList<PlayerInfo> activePlayerInfoList = new ArrayList<>();
        ArrayList<PlayerInfo> tempActivePlayerList = new ArrayList<>();
        for (int i=0; i<gAllPlayerInfoArrayList.size(); i++) {
            // Candidates are active players whose PlayerStatus is none of "D", "E", "I" or "S",
            // compared ignoring case.
            if (gAllPlayerInfoArrayList.get(i).isActive.equalsIgnoreCase("1") && !gAllPlayerInfoArrayList.get(i).getPlayerStatus().equalsIgnoreCase("D") && !gAllPlayerInfoArrayList.get(i).getPlayerStatus().equalsIgnoreCase("E") && !gAllPlayerInfoArrayList.get(i).getPlayerStatus().equalsIgnoreCase("I") && !gAllPlayerInfoArrayList.get(i).getPlayerStatus().equalsIgnoreCase("S")) {
                tempActivePlayerList.add(gAllPlayerInfoArrayList.get(i));
            }
        }

        transMap = TranslationsParser.getSingelton(cxt).getTranslations();

        // Collections.sort is stable, so shuffling first puts players that compare equal in a
        // random order after the sort.
        Collections.shuffle(tempActivePlayerList);
        // Sort key is the translated "totalPoints" label once daily points exist, otherwise the
        // translated "selectionPer" label; the comparator receives the translated text.
        if(DailySevenUpcomingFixtDataAccess.getInstance().isDailyPointsAvailable){
            Collections.sort(tempActivePlayerList, new DailyPlayerInfoComaprator(transMap.get("totalPoints"), cxt));
        }else {
            Collections.sort(tempActivePlayerList, new DailyPlayerInfoComaprator(transMap.get("selectionPer"), cxt));
        }

        // The pool is capped at the first 30 sorted candidates; with fewer candidates all are
        // kept, and the line-up may end short of 11.
        if(tempActivePlayerList.size() < 30)
        {
            for(int i=0;i<tempActivePlayerList.size();i++)
                activePlayerInfoList.add(tempActivePlayerList.get(i));
        }
        else
        {
            for(int i=0;i<30;i++)
                activePlayerInfoList.add(tempActivePlayerList.get(i));
        }

        // Shuffling the capped pool makes the picks random among those candidates rather than the
        // highest-ranked first.
        Collections.shuffle(activePlayerInfoList);
            for (int j = 0; j < activePlayerInfoList.size(); j++) {
            // Recomputed each pass because every pick changes the count. For example, 4 live
            // entries give 7 empty slots, so picking stops after 7 additions.
            int emptySlotsCount = 11 - getG7SelectedArrayListSize();
            if (emptySlotsCount == 0) {
                break;
            }

            // Players already in the line-up, including entries flagged isRemoved, are skipped.
            if (!isPlayerSelected(activePlayerInfoList.get(j).Id)) {
                int pos = -1;
                int tempArraySize =  0;
                for (int i = 0; i < g11SelectedPlayerArrayList.size(); i++) {
                    PlayerInfo data = g11SelectedPlayerArrayList.get(i);
                    if(!data.isRemoved)
                    {
                        tempArraySize++;
                    }
                }
                if(tempArraySize < 11) {
                    // reuse the slot of the first removed player, if any
                    for (int i = 0; i < g11SelectedPlayerArrayList.size(); i++) {
                        PlayerInfo data = g11SelectedPlayerArrayList.get(i);
                        if (data.isRemoved) {
                            pos = i;
                            g11SelectedPlayerArrayList.get(i).isRemoved = false;
                            // Deselecting through the position lists also clears the captain flag
                            // and, if needed, the captain id of the player being replaced.
                            resetPlayerSelectedState(g11SelectedPlayerArrayList.get(i).getId(),g11SelectedPlayerArrayList.get(i).getSkill());
                            g11SelectedPlayerArrayList.remove(i);
                            break;
                        }
                    }
                    // With no removed slot left, the pick is appended to the end of the line-up.
                    if(pos == -1){
                    randomPlayerInfoList.add(activePlayerInfoList.get(j));
                    activePlayerInfoList.get(j).isPlayerSelected = "true";
                    g11SelectedPlayerArrayList.add(activePlayerInfoList.get(j));
                }
                    else {
                        randomPlayerInfoList.add(activePlayerInfoList.get(j));
                        // Inserting at the freed index keeps every other entry at its former
                        // position; for example, a removed entry at index 3 is replaced at index
                        // 3.
                        g11SelectedPlayerArrayList.add(pos,activePlayerInfoList.get(j));
                        g11SelectedPlayerArrayList.get(pos).isPlayerSelected = "true";
                    }

                // Marks the same player again by id through its position list, which keeps
                // position-based screens in step with the line-up.
                setPlayerSelectedState(activePlayerInfoList.get(j).getId(), activePlayerInfoList.get(j).getSkill());
            }


            }
        }
        randomPlayerList.addAll(g11SelectedPlayerArrayList);
        return g11SelectedPlayerArrayList;
    }

    /**
     * Counts line-up entries not flagged isRemoved. It always reads the instance from getInstance,
     * so for example 11 entries with 2 removed give 9.
     */
    public int getG7SelectedArrayListSize(){
        int arraySize = 0;
        for (int i = 0; i < getInstance().g11SelectedPlayerArrayList.size(); i++) {
            PlayerInfo data = getInstance().g11SelectedPlayerArrayList.get(i);
            if(!data.isRemoved) {
            arraySize++;
            }
        }
        return arraySize;
    }
}
