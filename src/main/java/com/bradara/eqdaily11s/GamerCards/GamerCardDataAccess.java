/*
 * A single shared instance builds the gamer-card and live-scoring request URLs from the service
 * base URL and the guid stored in app preferences, and turns each JSON reply into a value object.
 * Parsing never throws and never returns null. A blank, malformed or Data-less reply yields an
 * object that keeps its defaults. parseLiveCardData also updates the shared isLiveGamerCard flag,
 * so callers read the flag after parsing a live reply.
 */
package com.bradara.eqdaily11s.GamerCards;

import com.bradara.eqdaily11s.common.GlobalApplication;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the classic home's gamer-card and live-scoring URLs and parses their replies. Both
 * requests go without cookies, so the user's guid travels in the path.
 */
public class GamerCardDataAccess {

    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static GamerCardDataAccess ourInstance = new GamerCardDataAccess();

    /**
     * Set by parseLiveCardData: true while the server reports live scoring, false once it has
     * ended or no live reply could be read.
     */
    public boolean isLiveGamerCard = false;

    public static GamerCardDataAccess getInstance() {
        return ourInstance;
    }

    private GamerCardDataAccess() {
    }

    private String getGuid() {
        // Read from preferences on every call, so each URL uses whatever guid is stored at that
        // moment.
        return GlobalApplication.getInstance().getAppPreferences().getString("guid", "");
    }

    public String getGamerCardUrl() {
        return GlobalApplication.getInstance().getServicebaseurl() + "/api/gameplay/" + getGuid()
                + "/gamercard?vOptType=1&language=" + GlobalApplication.LANGUAGE;
    }

    public String getLiveScoringURl() {
        // Unlike the gamer-card URL, this one carries no language parameter.
        return GlobalApplication.getInstance().getServicebaseurl() + "/api/gameplay/" + getGuid()
                + "/livescoring?vOptType=1";
    }

    /**
     * Reads {"Data":{ScenarioId, Deadline, InjuredCount, SuspendedCount, EliminatedCount,
     * GamedayNo, GDPoints, OVPoints, GDRank, OVRank, MatchdayPoints, WebNameAlt,
     * ScenarioCards:[{CardId}]}}. Never returns null: an empty or unreadable reply gives an object
     * with no cards.
     */
    public GamerCardInfo ParseGamerCardData(String response) {
        GamerCardInfo gamerCardInfo = new GamerCardInfo();
        // A blank reply returns the defaults without trying to parse JSON.
        if (response == null || response.trim().equalsIgnoreCase("")) {
            return gamerCardInfo;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optJSONObject returns null instead of throwing when Data is missing or is not an
            // object, which leaves every field at its default.
            JSONObject dataJsonObject = jsonObject.optJSONObject("Data");
            if (dataJsonObject != null) {
                gamerCardInfo.ScenarioId = getString(dataJsonObject, "ScenarioId", "");
                gamerCardInfo.Deadline = getString(dataJsonObject, "Deadline", "");
                // optInt gives 0 when a count is missing or cannot be read as a number.
                gamerCardInfo.InjuredCount = dataJsonObject.optInt("InjuredCount", 0);
                gamerCardInfo.SuspendedCount = dataJsonObject.optInt("SuspendedCount", 0);
                gamerCardInfo.EliminatedCount = dataJsonObject.optInt("EliminatedCount", 0);
                gamerCardInfo.GamedayNo = getString(dataJsonObject, "GamedayNo", "");
                // Points and ranks fall back to the text "null", the same as the GamerCardInfo
                // defaults.
                gamerCardInfo.GDPoints = getString(dataJsonObject, "GDPoints", "null");
                gamerCardInfo.OVPoints = getString(dataJsonObject, "OVPoints", "null");
                gamerCardInfo.GDRank = getString(dataJsonObject, "GDRank", "null");
                gamerCardInfo.OVRank = getString(dataJsonObject, "OVRank", "null");
                gamerCardInfo.MatchdayPoints = getString(dataJsonObject, "MatchdayPoints", "");
                gamerCardInfo.WebNameAlt = getString(dataJsonObject, "WebNameAlt", "");

                JSONArray cardsJsonArray = dataJsonObject.optJSONArray("ScenarioCards");
                if (cardsJsonArray != null) {
                    for (int i = 0; i < cardsJsonArray.length(); i++) {
                        JSONObject cardJsonObject = cardsJsonArray.optJSONObject(i);
                        // Null or non-object card entries are skipped; the remaining cards keep
                        // their server order.
                        if (cardJsonObject == null) {
                            continue;
                        }
                        GamerCardInfo.ScenarioCards scenarioCards = new GamerCardInfo.ScenarioCards();
                        scenarioCards.CardId = getString(cardJsonObject, "CardId", "");
                        gamerCardInfo.getScenarioCardsArrayList().add(scenarioCards);
                    }
                }
            }
        } catch (Exception e) {
            // A failure part way through keeps the fields already set, so a partly filled object
            // can be returned.
            e.printStackTrace();
        }
        return gamerCardInfo;
    }

    /**
     * Reads {"Data":{"IsLive":true|false,"playerPoints":..,"topPerformer":".."}} and sets
     * isLiveGamerCard. Never returns null.
     */
    public GamerCardLiveData parseLiveCardData(String response) {
        GamerCardLiveData gamerCardLiveData = new GamerCardLiveData();
        // Reset before parsing, so a blank or unreadable reply leaves the flag false instead of a
        // value from an earlier call.
        isLiveGamerCard = false;
        if (response == null || response.trim().equalsIgnoreCase("")) {
            return gamerCardLiveData;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject dataJsonObject = jsonObject.optJSONObject("Data");
            if (dataJsonObject != null) {
                // A missing IsLive counts as not live.
                isLiveGamerCard = dataJsonObject.optBoolean("IsLive", false);
                gamerCardLiveData.playerPoints = getString(dataJsonObject, "playerPoints", "0");
                gamerCardLiveData.topPerformer = getString(dataJsonObject, "topPerformer", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gamerCardLiveData;
    }

    /**
     * A missing key or a JSON null gives the fallback.
     */
    private String getString(JSONObject jsonObject, String key, String fallback) {
        // optString alone would return the text "null" for a JSON null; this check returns the
        // fallback instead. Non-string values come back as text, e.g. 42 becomes "42".
        if (!jsonObject.has(key) || jsonObject.isNull(key)) {
            return fallback;
        }
        return jsonObject.optString(key, fallback);
    }
}
