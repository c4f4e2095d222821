/*
 * Sorts PlayerInfo rows highest first by one statistic, chosen from the sort label given at
 * construction. compare reads the matching string field from both players through getValue, turns
 * each into a double with toNumber, and compares the right player against the left. The label is
 * first matched, ignoring case, against an English key or that key's translation from the shared
 * translation map, then against fixed English labels. A label that matches nothing sorts by
 * points.
 */
package com.bradara.eqdaily11s.DailyPlayerListing;

import android.content.Context;

import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.common.TranslationsParser;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders players highest first by the statistic named by the sort label. The label is either a
 * translated one (price, totalPoints, goalsScored, selectionPer) or one of the fixed English
 * labels of the listing's sort list. Values that are not numbers count as 0.
 */
public class DailyPlayerInfoComaprator implements Comparator<PlayerInfo> {

    private String eventType;
    private HashMap<String, String> transMap;

    public DailyPlayerInfoComaprator(String eventType, Context context) {
        // A null label becomes empty, so the equalsIgnoreCase calls in getValue never throw.
        this.eventType = eventType == null ? "" : eventType;
        transMap = TranslationsParser.getSingelton(context).getTranslations();
        // With no translations loaded, isLabel still matches the English key names.
        if (transMap == null) {
            transMap = new HashMap<>();
        }
    }

    @Override
    public int compare(PlayerInfo lhs, PlayerInfo rhs) {
        // The arguments are swapped to get descending order: values 12 and 30 give
        // Double.compare(30, 12) > 0, so the 12-point player sorts after the 30-point one.
        return Double.compare(toNumber(getValue(rhs)), toNumber(getValue(lhs)));
    }

    private boolean isLabel(String key, String english) {
        // When the translation for key is missing, only the English name matches.
        return eventType.equalsIgnoreCase(english) || (transMap.get(key) != null && eventType.equalsIgnoreCase(transMap.get(key)));
    }

    /**
     * Walks the labels in order and returns the first match's raw text; the chain is walked again
     * for each player in every comparison.
     */
    private String getValue(PlayerInfo info) {
        if (isLabel("price", "price")) {
            return info.value;
        } else if (isLabel("totalPoints", "totalPoints")) {
            return info.totalPoints;
        } else if (isLabel("goalsScored", "goalsScored")) {
            return info.goalScored;
        } else if (isLabel("selectionPer", "selectionPer")) {
            return info.selectionPer;
        } else if (eventType.equalsIgnoreCase("Matchday Points")) {
            return info.CurrGamedayPoints;
        } else if (eventType.equalsIgnoreCase("Assists")) {
            return info.goalAssist;
        } else if (eventType.equalsIgnoreCase("Clean Sheets")) {
            return info.cleanSheet;
        } else if (eventType.equalsIgnoreCase("Minutes Played")) {
            return info.minutes;
        } else if (eventType.equalsIgnoreCase("Yellow Cards")) {
            return info.yellowCard;
        } else if (eventType.equalsIgnoreCase("Red Cards")) {
            return info.redCard;
        } else if (eventType.equalsIgnoreCase("Penalties Earned")) {
            return info.goalByPenalty;
        } else if (eventType.equalsIgnoreCase("Penalties Saved")) {
            return info.penaltySaved;
        } else if (eventType.equalsIgnoreCase("Penalties Missed") || eventType.equalsIgnoreCase("Penalties Conceded")) {
            return info.penaltyMissed;
        } else if (eventType.equalsIgnoreCase("Barometer Ranking")) {
            return info.BarometerPoints;
        }
        return info.points;
    }

    /**
     * "%" is stripped and a comma becomes a dot, so "12,5%" parses as 12.5; null, blank or other
     * unparsable text gives 0, so those players rank with zero values.
     */
    private double toNumber(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Double.parseDouble(value.replace("%", "").replace(",", ".").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
