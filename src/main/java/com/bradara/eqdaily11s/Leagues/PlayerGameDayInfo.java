/*
 * Holds a player's per-game-day results in two lists, classic and daily, whose entries carry the
 * same three text fields: game day id, points and wild card flag.
 */
package com.bradara.eqdaily11s.Leagues;

import java.util.ArrayList;

public class PlayerGameDayInfo {
    public ArrayList<Classic> classicData;
    public ArrayList<Daily> dailyData;

    public static class Daily {
        public String GamedayId;
        public String Points;
        public String IsWildCard;
    }

    public static class Classic {
        public String GamedayId;
        public String Points;
        public String IsWildCard;
    }
}
