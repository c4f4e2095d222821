/*
 * Holds one shared copy of the classic squad state that the pick screens read and write through
 * plain getters and setters. The getters hand out the live lists and map, not copies, so any
 * change a caller makes is a change to the shared state. The picks-by-skill map gets its four keys
 * in the constructor, and resetSquadMapState empties those lists in place rather than replacing
 * them. Most setters turn null into an empty value so readers can compare without null checks.
 * getTempPlayerInfo makes detached player copies, and setPlayerStatsIndicator maps a player's
 * status to an icon.
 */
package com.bradara.eqdaily11s.PickSquad;

import android.widget.ImageView;

import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.common.GlobalApplication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * In-memory state of the classic squad: the 15 picks by skill ("1" goalkeepers .. "4" forwards),
 * the playing XI and substitutes read back from the server, the captain, the formation and the
 * price steps of the config feed, plus the one-time popup flags of the pick screens.
 */
public class DataAccessPlayerInfo {

    /**
     * Created when the class is first loaded; the private constructor keeps other code from making
     * a second one.
     */
    private static final DataAccessPlayerInfo instance = new DataAccessPlayerInfo();

    private ArrayList<String> pricesArrayList = new ArrayList<>();
    private ArrayList<PlayerInfo> g15SelectedPlayerArrayList = new ArrayList<>();
    /**
     * Keyed by skill as the strings "1" to "4". The lists are created once and then reused, so a
     * list taken from this map before a reset still belongs to the map afterwards.
     */
    private HashMap<String, ArrayList<PlayerInfo>> g15SelectedPlayerHashMap = new HashMap<>();
    private ArrayList<PlayerInfo> gteamPlayingXIArrayList = new ArrayList<>();
    private ArrayList<PlayerInfo> gTeamSubsArrayList = new ArrayList<>();
    private String matchDayCompositionId = "";
    private String captainIdwithSkillId = "";
    private String defaultFormation = "";
    private String onBoardingTeamName = "";
    private String onBoardingCountryId = "";
    /**
     * Starts as "0"; unlike most setters here, its setter stores the argument as given, null
     * included, and so do the setters for the promotion flag and the allowed count.
     */
    private String isNewsLetterSelected = "0";
    private String isMcdPromotionSelected = "0";
    private String allowedPlayersCount = "";
    /**
     * The popup and toast flags all start true and change only through their setters.
     */
    private boolean welcomeUserToast = true;
    private boolean selected15Popup = true;
    private boolean step2Popup = true;
    private boolean getUserPopup = true;

    /**
     * Fills the four skill keys before any caller can reach the map, so get("1") to get("4") never
     * return null.
     */
    private DataAccessPlayerInfo() {
        resetSquadMapState();
    }

    public static DataAccessPlayerInfo getInstance() {
        return instance;
    }

    public ArrayList<String> getPricesArrayList() {
        return pricesArrayList;
    }

    public void setPricesArrayList(ArrayList<String> pricesArrayList) {
        // A null argument becomes a fresh empty list, so callers can iterate the prices without a
        // null check.
        this.pricesArrayList = pricesArrayList == null ? new ArrayList<String>() : pricesArrayList;
    }

    /**
     * Empties the picks by skill, keeping the keys "1" to "4".
     */
    public void resetSquadMapState() {
        // On the constructor's call every key is missing and gets a new list. On later calls the
        // existing list is cleared instead, so an adapter holding, say, the "2" list sees it empty
        // rather than keeping a stale list.
        for (int skill = 1; skill <= 4; skill++) {
            String key = String.valueOf(skill);
            if (g15SelectedPlayerHashMap.get(key) == null) {
                g15SelectedPlayerHashMap.put(key, new ArrayList<PlayerInfo>());
            } else {
                g15SelectedPlayerHashMap.get(key).clear();
            }
        }
    }

    public ArrayList<PlayerInfo> getG15SelectedPlayerArrayList() {
        return g15SelectedPlayerArrayList;
    }

    public HashMap<String, ArrayList<PlayerInfo>> getG15SelectedPlayerHashMap() {
        return g15SelectedPlayerHashMap;
    }

    public ArrayList<PlayerInfo> getGteamPlayingXIArrayList() {
        return gteamPlayingXIArrayList;
    }

    public ArrayList<PlayerInfo> getgTeamSubsArrayList() {
        return gTeamSubsArrayList;
    }

    public String getMatchDayCompositionId() {
        return matchDayCompositionId;
    }

    public void setMatchDayCompositionId(String matchDayCompositionId) {
        this.matchDayCompositionId = matchDayCompositionId == null ? "" : matchDayCompositionId;
    }

    public String getCaptainIdwithSkillId() {
        return captainIdwithSkillId;
    }

    public void setCaptainIdwithSkillId(String captainIdwithSkillId) {
        this.captainIdwithSkillId = captainIdwithSkillId == null ? "" : captainIdwithSkillId;
    }

    public void setDefaultFormation(String defaultFormation) {
        this.defaultFormation = defaultFormation == null ? "" : defaultFormation;
    }

    public void setIsNewsLetterSelected(String isNewsLetterSelected) {
        this.isNewsLetterSelected = isNewsLetterSelected;
    }

    public void setIsMcdPromotionSelected(String isMcdPromotionSelected) {
        this.isMcdPromotionSelected = isMcdPromotionSelected;
    }

    public void setAllowedPlayersCount(String allowedPlayersCount) {
        this.allowedPlayersCount = allowedPlayersCount;
    }

    public void setWelcomeUserToast(boolean welcomeUserToast) {
        this.welcomeUserToast = welcomeUserToast;
    }

    public void setSelected15Popup(boolean selected15Popup) {
        this.selected15Popup = selected15Popup;
    }

    public void setStep2Popup(boolean step2Popup) {
        this.step2Popup = step2Popup;
    }

    public void setGetUserPopup(boolean getUserPopup) {
        this.getUserPopup = getUserPopup;
    }

    /**
     * The team name given when the user's team was created (pref "teamName"); before that, the
     * name typed on the confirm step; "" when none.
     */
    public String getOnBoardingTeamName() {
        // The stored pref wins once it is non-empty. For example, pref "" and field "Lions" give
        // "Lions"; pref "Tigers" gives "Tigers" whatever the field holds.
        String teamName = GlobalApplication.getInstance().getAppPreferences().getString("teamName", "");
        return teamName.equalsIgnoreCase("") ? onBoardingTeamName : teamName;
    }

    public void setOnBoardingTeamName(String onBoardingTeamName) {
        this.onBoardingTeamName = onBoardingTeamName == null ? "" : onBoardingTeamName;
    }

    public String getOnBoardingCountryId() {
        return onBoardingCountryId;
    }

    public void setOnBoardingCountryId(String onBoardingCountryId) {
        this.onBoardingCountryId = onBoardingCountryId == null ? "" : onBoardingCountryId;
    }

    /**
     * A copy of the player, so later changes to the original do not reach it.
     */
    public PlayerInfo getTempPlayerInfo(PlayerInfo source) {
        // A null source yields a player with every default: "" strings, isRemoved false and an
        // empty match list.
        PlayerInfo copy = new PlayerInfo();
        if (source == null) {
            return copy;
        }
        // getFields lists only public fields. PlayerInfo declares its state as public fields, so
        // each value is carried over, but by reference.
        for (java.lang.reflect.Field field : PlayerInfo.class.getFields()) {
            // Static fields belong to the class, not to one player, so they are left alone.
            if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.set(copy, field.get(source));
            } catch (IllegalAccessException e) {
                // A field that cannot be set keeps the copy's default value, and the loop goes on
                // with the remaining fields.
                e.printStackTrace();
            }
        }
        // The field loop left both players pointing at one list. This gives the copy its own list,
        // so adding or removing matches on one player no longer changes the other. The
        // UpcomingMatches objects inside are still shared.
        copy.upcomingListArrayList = new ArrayList<>(source.upcomingListArrayList);
        return copy;
    }

    /**
     * Shows the availability icon for the player's status: I injured, D doubtful, E eliminated,
     * S suspended; nothing for any other status.
     */
    public void setPlayerStatsIndicator(PlayerInfo playerInfo, ImageView imageView) {
        if (playerInfo == null || imageView == null) {
            return;
        }
        // A null status is read as "", which falls through to the last branch. The comparisons
        // ignore case, so "I" and "i" show the same icon.
        String status = playerInfo.getPlayerStatus() == null ? "" : playerInfo.getPlayerStatus();
        if (status.equalsIgnoreCase("i")) {
            imageView.setImageResource(R.drawable.injured);
        } else if (status.equalsIgnoreCase("d")) {
            imageView.setImageResource(R.drawable.doubtful);
        } else if (status.equalsIgnoreCase("e")) {
            imageView.setImageResource(R.drawable.eliminated);
        } else if (status.equalsIgnoreCase("s")) {
            imageView.setImageResource(R.drawable.suspended);
        } else {
            // Clears any icon the view already showed, so a view that showed one player's status
            // shows none for a player without a known status.
            imageView.setImageDrawable(null);
        }
    }
}
