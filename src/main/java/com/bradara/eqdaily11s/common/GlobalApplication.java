/*
 * Stores itself in a static field when the process creates it, so any code can reach it through
 * getInstance. It also holds shared state that setters fill and getters read back: config strings,
 * the menu and two cache-key strings. Its preference helpers all read the default preferences
 * file. getServerTime reads the device clock on every call and does not keep a fetched value.
 */
package com.bradara.eqdaily11s.common;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bradara.eqdaily11s.SlidingMenu.MenuObject;

import java.util.ArrayList;
import java.util.Date;

/**
 * The application object. It holds the values SplashActivity reads from the app config feed, the
 * menu, the preference keys shared by the screens and the language of every feed URL.
 */
public class GlobalApplication extends Application {

    /**
     * Null until onCreate runs. Android calls Application.onCreate before it creates any activity,
     * so screens can rely on getInstance.
     */
    private static GlobalApplication instance;

    /**
     * Language code put in every feed URL.
     */
    public static String LANGUAGE = "en";

    /**
     * Preference keys. The values under them are written by UserInfoDataAccess.
     */
    public static final String DAILY_USER_GAMEDAYS = "dailyUserGamedays";
    public static final String DAILY_USER_GAMEDAY_POINTS = "dailyUserGamedayPoints";
    public static final String DAILY_DEADLINE = "dailyDeadline";
    public static final String DAILY_GD_IS_CURRENT = "dailyGdIsCurrent";
    public static final String DAILY_GD_IS_LOCKED = "dailyGdIsLocked";
    public static final String MAX_PLAYERS_TEAM = "maxPlayersTeam";
    public static final String TEAM_OBTAINED = "isTeamObtained";

    /**
     * Game selectors passed as the "game" extra; 0 means no game.
     */
    public static final int FANTASY16 = 1;
    public static final int DAILY7 = 2;

    /**
     * Each config value starts as an empty string, so a getter called before the config is set
     * returns "" rather than null. Most setters store exactly what they are given, null included.
     * setForceUpdate and setDeviceToken turn null into "".
     */
    private String minplayerValue = "";
    private String androidVersionCode = "";
    /**
     * baseurl, playStoreLink and forceUpdate are public, so other code can read or write them
     * directly. A direct write skips the null-to-empty step in setForceUpdate.
     */
    public String baseurl = "";
    private String servicebaseurl = "";
    public String playStoreLink = "";
    private String playerJersyUrl = "";
    private String formationUrl = "";
    private String teamFlagUrl = "";
    private String mps_baseUrl = "";
    private String mps_url_scheme = "";
    private String mps_client_Secret = "";
    private String inviteMsgUrl = "";
    public String forceUpdate = "";
    private String playerImageUrl = "";
    private String challengesShareUrl = "";

    /**
     * Stays null until setMenuData is called. menuSelectedSectionIndex starts at the first
     * section, index 0.
     */
    public ArrayList<MenuObject> menuData;
    public int menuSelectedSectionIndex = 0;

    private String deviceToken = "";
    /**
     * Both keys start as the process start time in milliseconds, written as decimal digits. They
     * are separate fields, so either one can be replaced through its setter without changing the
     * other.
     */
    private String timeCacheKey = String.valueOf(System.currentTimeMillis());
    private String timeCacheKeyChallenges = String.valueOf(System.currentTimeMillis());

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate, so getInstance never hands out an object whose base
        // initialisation has not run.
        instance = this;
    }

    public static GlobalApplication getInstance() {
        return instance;
    }

    /**
     * The default preferences file; LoginActivity also reads it directly.
     */
    public SharedPreferences getAppPreferences() {
        // Each call returns the default preferences file of this package. This is the same file
        // that holds the DAILY_ and TEAM_OBTAINED keys above and the user_id and guid values.
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public void setMinplayerValue(String minplayerValue) {
        this.minplayerValue = minplayerValue;
    }

    public String getAndroidVersionCode() {
        return androidVersionCode;
    }

    public void setAndroidVersionCode(String androidVersionCode) {
        this.androidVersionCode = androidVersionCode;
    }

    public String getBaseurl() {
        return baseurl;
    }

    public void setBaseurl(String baseurl) {
        this.baseurl = baseurl;
    }

    public String getServicebaseurl() {
        return servicebaseurl;
    }

    public void setServicebaseurl(String servicebaseurl) {
        this.servicebaseurl = servicebaseurl;
    }

    public void setPlayStoreLink(String playStoreLink) {
        this.playStoreLink = playStoreLink;
    }

    public String getPlayerJersyUrl() {
        return playerJersyUrl;
    }

    public void setPlayerJersyUrl(String playerJersyUrl) {
        this.playerJersyUrl = playerJersyUrl;
    }

    public void setFormationUrl(String formationUrl) {
        this.formationUrl = formationUrl;
    }

    public void setTeamFlagUrl(String teamFlagUrl) {
        this.teamFlagUrl = teamFlagUrl;
    }

    public void setMps_baseUrl(String mps_baseUrl) {
        this.mps_baseUrl = mps_baseUrl;
    }

    public String getMps_url_scheme() {
        return mps_url_scheme;
    }

    public void setMps_url_scheme(String mps_url_scheme) {
        this.mps_url_scheme = mps_url_scheme;
    }

    public void setMps_client_Secret(String mps_client_Secret) {
        this.mps_client_Secret = mps_client_Secret;
    }

    public void setInviteMsgUrl(String inviteMsgUrl) {
        this.inviteMsgUrl = inviteMsgUrl;
    }

    public void setForceUpdate(String forceUpdate) {
        // A null from the config becomes "", so code comparing forceUpdate with a string never
        // meets null.
        this.forceUpdate = forceUpdate == null ? "" : forceUpdate;
    }

    public String getPlayerImageUrl() {
        return playerImageUrl;
    }

    public void setPlayerImageUrl(String playerImageUrl) {
        this.playerImageUrl = playerImageUrl;
    }

    public String getChallengesShareUrl() {
        return challengesShareUrl;
    }

    public void setChallengesShareUrl(String challengesShareUrl) {
        this.challengesShareUrl = challengesShareUrl;
    }

    public void setMenuData(ArrayList<MenuObject> menuData) {
        this.menuData = menuData;
    }

    public String getDeviceToken() {
        // Guards on read as well as on write, so a caller always gets a string.
        return deviceToken == null ? "" : deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken == null ? "" : deviceToken;
    }

    public String getTimeCacheKey() {
        return timeCacheKey;
    }

    public void setTimeCacheKey(String timeCacheKey) {
        this.timeCacheKey = timeCacheKey;
    }

    public String getTimeCacheKeyChallenges() {
        return timeCacheKeyChallenges;
    }

    public void setTimeCacheKeyChallenges(String timeCacheKeyChallenges) {
        this.timeCacheKeyChallenges = timeCacheKeyChallenges;
    }

    /**
     * The current time, in the device's time zone, which the deadlines are compared in.
     */
    public Date getServerTime() {
        // Built fresh from the device clock on each call. Deadline checks therefore follow the
        // device's own time, not a time fetched from a server.
        return new Date();
    }

    /**
     * The stored daily deadline ("MM/dd/yyyy hh:mm:ss aaa"), used by the gamer card timer of a
     * user without a team.
     */
    public String getDeadlineGamerCardCreateTeam() {
        // Gives "" when no deadline has been stored, so a caller must check for an empty string
        // before parsing it with the date pattern.
        return getAppPreferences().getString(DAILY_DEADLINE, "");
    }
}
