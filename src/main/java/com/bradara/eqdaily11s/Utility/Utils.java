/*
 * Static helpers shared across screens: they parse server dates in one fixed English pattern into
 * countdown parts or display text, size ListViews and GridViews to their full content, look up
 * players and game dates in the shared data-access singletons, and total stat strings into the
 * rows of the player points popups. Each of the three popup builders fills two parallel int arrays
 * indexed like STAT_KEYS, one for stat values and one for points, through add and toInt, then
 * hands both to buildRows, which takes its labels from the translation map. The text countdown is
 * built on the part-based one and reads an empty day as a parse failure. No state is kept between
 * calls.
 */
package com.bradara.eqdaily11s.Utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bradara.eqdaily11s.DailyPlayerListing.DailyPlayerListDataAccessPlayerInfo;
import com.bradara.eqdaily11s.PickSquad.PlayerInfo;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.dailypickteam.DailyPlayingTeamsInfo;
import com.bradara.eqdaily11s.dailypickteam.DailySevenUpcomingFixtDataAccess;
import com.bradara.eqdaily11s.dailypickteam.DailySevenUpcomingFixtInfo;
import com.bradara.eqdaily11s.teamselection.PlayerDetailInfo;
import com.bradara.eqdaily11s.teamselection.PlayerFixturesInfo;
import com.bradara.eqdaily11s.teamselection.PlayerLivePointsInfo;
import com.bradara.eqdaily11s.teamselection.PlayerLiveStatsNPointsInfo;
import com.bradara.eqdaily11s.teamselection.PointsDistributionInfo;
import com.bradara.mps.sdk.MPSAccountStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Shared helpers: dates and countdowns, list heights, player lookups and the stat rows of the
 * player points popups.
 */
public class Utils {

    /**
     * Date pattern of every deadline and game date the server sends.
     */
    private static final String DEADLINE_FORMAT = "MM/dd/yyyy hh:mm:ss aaa";

    /**
     * Translation keys of the stat rows, in display order.
     */
    private static final String[] STAT_KEYS = {"minutesPlayed", "goalsScored", "assists", "goalsConceded",
            "cleanSheets", "goalsSaved", "penaltiesSaved", "penaltiesEarned", "penaltiesConceded",
            "penaltiesMissed", "yellowCards", "redCards", "ownGoals"};

    /**
     * Countdown parts as two-digit strings; all empty when the dates cannot be parsed.
     */
    public static class MyCustomDate {
        /**
         * Empty strings rather than "00" mark a failed parse; the text version of getRemainingTime
         * checks day against "" to tell the two apart.
         */
        public String day = "", hours = "", min = "", sec = "";
    }

    /**
     * Prepares the sign-in SDK: it reads the signed-in account through the application context.
     */
    public static void initSDK(Activity activity) {
        MPSAccountStore.setContext(activity);
    }

    /**
     * Decodes a hex string, two digits per byte, read as UTF-8 text.
     */
    public static String hexToString(String hex) {
        // A null input gives "" instead of throwing.
        if (hex == null) {
            return "";
        }
        String clean = hex.trim();
        // Integer division drops a trailing lone digit, so a string of three hex digits yields one
        // byte.
        byte[] bytes = new byte[clean.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair is read in base 16 and narrowed to a byte, so "ff" becomes -1 but keeps
            // its bit pattern for decoding; a pair that is not hex throws NumberFormatException to
            // the caller.
            bytes[i] = (byte) Integer.parseInt(clean.substring(2 * i, 2 * i + 2), 16);
        }
        try {
            return new String(bytes, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this default-charset branch is not
            // expected to run.
            return new String(bytes);
        }
    }

    /**
     * The game date of the given gameday as "dd MMM" (e.g. "14 Sep"), from the loaded fixtures;
     * "" when the gameday has no loaded fixture.
     */
    public static String getDailyDateForParticularMd(String gamedayId) {
        // The fixture list is read before gamedayId is checked, so the singleton is touched even
        // for a null id.
        ArrayList<DailySevenUpcomingFixtInfo> fixtures =
                DailySevenUpcomingFixtDataAccess.getInstance().getDailySevenUpcomingFixtInfoArrayList();
        if (gamedayId == null || fixtures == null) {
            return "";
        }
        for (int i = 0; i < fixtures.size(); i++) {
            DailySevenUpcomingFixtInfo info = fixtures.get(i);
            // Fixtures sharing a gameday are tried in list order and the first whose date parses
            // wins, so one malformed date does not hide a later good one.
            if (info != null && gamedayId.equalsIgnoreCase(info.GamedayId)) {
                String date = getTimeinRequiredFormat(info.getGameDate(), DEADLINE_FORMAT, "dd MMM");
                if (!date.equalsIgnoreCase("")) {
                    return date;
                }
            }
        }
        return "";
    }

    /**
     * Time left from now until end, both "MM/dd/yyyy hh:mm:ss aaa", as two-digit parts clamped at
     * zero once end has passed.
     */
    public static MyCustomDate getRemainingTime(String now, String end) {
        MyCustomDate myCustomDate = new MyCustomDate();
        try {
            SimpleDateFormat format = new SimpleDateFormat(DEADLINE_FORMAT, Locale.ENGLISH);
            // Both strings use the same pattern; a parse failure or a null string throws, and the
            // catch below turns that into empty parts.
            long timeDiff = format.parse(end).getTime() - format.parse(now).getTime();
            // Once the deadline has passed every part reads "00" instead of going negative.
            if (timeDiff < 0) {
                timeDiff = 0;
            }
            // Example: 93,784,000 ms is 93,784 s, giving day "01", hours 7,384/3,600 = "02",
            // minutes 184/60 = "03" and seconds "04"; more than 99 days prints three digits.
            long seconds = timeDiff / 1000;
            myCustomDate.day = twoDigits(seconds / 86400);
            myCustomDate.hours = twoDigits((seconds % 86400) / 3600);
            myCustomDate.min = twoDigits((seconds % 3600) / 60);
            myCustomDate.sec = twoDigits(seconds % 60);
        } catch (Exception e) {
            e.printStackTrace();
            // A fresh object guarantees that the caller sees all four parts empty after any
            // failure.
            myCustomDate = new MyCustomDate();
        }
        return myCustomDate;
    }

    /**
     * Time left as display text, e.g. "02 days 05 hrs 10 mins" with the translated unit names;
     * with skipZeroDays the days part is left out while it is "00". "" when the dates cannot be
     * parsed.
     */
    public static String getRemainingTime(String now, String end, boolean skipZeroDays, Context context) {
        MyCustomDate remaining = getRemainingTime(now, end);
        // A successful parse always fills day with at least two digits, so "" can only mean
        // failure.
        if (remaining.day.equalsIgnoreCase("")) {
            return "";
        }
        // translate falls back to the key itself, so a missing translation shows "days", "hrs" or
        // "mins" as written.
        HashMap<String, String> transMap = TranslationsParser.getSingelton(context).getTranslations();
        StringBuilder text = new StringBuilder();
        // With skipZeroDays and day "00" the result is like "05 hrs 10 mins"; seconds are never
        // shown.
        if (!(skipZeroDays && remaining.day.equalsIgnoreCase("00"))) {
            text.append(remaining.day).append(" ").append(translate(transMap, "days")).append(" ");
        }
        text.append(remaining.hours).append(" ").append(translate(transMap, "hrs")).append(" ");
        text.append(remaining.min).append(" ").append(translate(transMap, "mins"));
        return text.toString();
    }

    /**
     * Formats the time with the pattern (English month and AM/PM names).
     */
    public static String convertIntoDeadlineTimeFormat(Date date, String pattern) {
        // A null date formats the current time.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date == null ? new Date() : date);
    }

    /**
     * A deadline as shown to the user, e.g. "Saturday 14 September, 06:30 PM"; "" when it cannot
     * be parsed.
     */
    public static String dateFormatAsPerDeadline(String deadline) {
        return getTimeinRequiredFormat(deadline, DEADLINE_FORMAT, "EEEE dd MMMM, hh:mm aaa");
    }

    /**
     * Re-formats a date from one pattern to another, parsing with English names; "" on failure.
     */
    public static String getTimeinRequiredFormat(String date, String inPattern, String outPattern) {
        // Both sides use Locale.ENGLISH, so month, weekday and AM/PM names parse and print in
        // English whatever the device language; a null date or a pattern mismatch returns "".
        try {
            Date parsed = new SimpleDateFormat(inPattern, Locale.ENGLISH).parse(date);
            return new SimpleDateFormat(outPattern, Locale.ENGLISH).format(parsed);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The player of the daily player feed with this id (and skill, 1 GK .. 4 FW); null when the
     * feed holds no such player.
     */
    public static PlayerInfo getDailyPlayerInfoFromList(String skill, String playerId) {
        if (playerId == null) {
            return null;
        }
        DailyPlayerListDataAccessPlayerInfo access = DailyPlayerListDataAccessPlayerInfo.getInstance();
        ArrayList<PlayerInfo> players = access.getgPlayerInfoArrayList();
        if (players != null) {
            for (int i = 0; i < players.size(); i++) {
                PlayerInfo info = players.get(i);
                // A null skill matches any skill, ids compare case-insensitively, and the first
                // match in list order is returned.
                if (playerId.equalsIgnoreCase(info.getId()) && (skill == null || skill.equalsIgnoreCase(info.getSkill()))) {
                    return info;
                }
            }
        }
        // When the list has no match, the map lookup is used instead and takes no account of
        // skill.
        return access.getDailyPlayerMap() == null ? null : access.getDailyPlayerMap().get(playerId);
    }

    /**
     * Rejects null, whitespace-only text and the literal text "null" in any letter case.
     */
    public static boolean isStringOkToUse(String value) {
        return value != null && value.trim().length() > 0 && !value.equalsIgnoreCase("null");
    }

    /**
     * Returns "-" where isStringOkToUse fails, for display slots that must not be blank.
     */
    public static String isStringOkToUseAndRet_dash_if_null_or_blank(String value) {
        return isStringOkToUse(value) ? value : "-";
    }

    /**
     * Returns "0" where isStringOkToUse fails, for numeric slots.
     */
    public static String isStringOkToUseAndRet_zero_if_null_or_blank(String value) {
        return isStringOkToUse(value) ? value : "0";
    }

    /**
     * The text with its first letter in upper case; "" for null.
     */
    public static String makeFirstLetterCaps(String value) {
        // Only the first character is upper-cased, using the default locale; the rest stays as
        // given, so "fOO" becomes "FOO".
        if (value == null || value.length() == 0) {
            return "";
        }
        return value.substring(0, 1).toUpperCase() + value.substring(1);
    }

    /**
     * Stat rows of the player's live points, summed over the matches in which the player has
     * live stats.
     */
    public static ArrayList<PointsDistributionInfo> playerLivePointsPopupFixtures(ArrayList<PlayerLivePointsInfo> livePoints,
                                                                                 HashMap<String, String> transMap, String playerId) {
        // Both arrays start at zero and are indexed like STAT_KEYS, so slot 0 is minutes played.
        int[] values = new int[STAT_KEYS.length];
        int[] points = new int[STAT_KEYS.length];
        // found separates a player with no live entry, who gets an empty list, from one whose
        // stats are all zero, who still gets the minutes row.
        boolean found = false;
        if (livePoints != null) {
            for (int i = 0; i < livePoints.size(); i++) {
                PlayerLivePointsInfo match = livePoints.get(i);
                if (match == null || match.playerLiveStatsNPointsInfoHashMap == null) {
                    continue;
                }
                // Each match's map is keyed by player id; matches without this player are skipped.
                PlayerLiveStatsNPointsInfo info = match.playerLiveStatsNPointsInfoHashMap.get(playerId);
                if (info == null) {
                    continue;
                }
                found = true;
                PlayerLiveStatsNPointsInfo.PlayerStatistic s = info.playerStatistic;
                if (s != null) {
                    // The field order must match STAT_KEYS exactly. Stats and points are summed
                    // separately, so a null statistic still lets the points count.
                    add(values, new String[]{s.OnField, s.GoalScored, s.Assist, s.GoalsCon, s.CleanSheet, s.GoalsSaved,
                            s.PenaltySave, s.PenaltyEarned, s.PenaltyCon, s.PenaltyMiss, s.YellowCard, s.RedCard, s.OwnGoals});
                }
                PlayerLiveStatsNPointsInfo.PlayerPoints p = info.playerPoints;
                if (p != null) {
                    add(points, new String[]{p.OnField, p.GoalScored, p.Assist, p.GoalsCon, p.CleanSheet, p.GoalsSaved,
                            p.PenaltySave, p.PenaltyEarned, p.PenaltyCon, p.PenaltyMiss, p.YellowCard, p.RedCard, p.OwnGoals});
                }
            }
        }
        return found ? buildRows(values, points, transMap) : new ArrayList<PointsDistributionInfo>();
    }

    /**
     * Stat rows of the player's gameday stats and points.
     */
    public static ArrayList<PointsDistributionInfo> playerPointsPopupFixtures(PlayerDetailInfo playerDetailInfo, HashMap<String, String> transMap) {
        int[] values = new int[STAT_KEYS.length];
        int[] points = new int[STAT_KEYS.length];
        // A null detail gives an empty list, while a detail with no stat lists gives only the
        // minutes row with 0 and 0.
        if (playerDetailInfo == null) {
            return new ArrayList<>();
        }
        if (playerDetailInfo.gamedaystatsList != null) {
            for (PlayerDetailInfo.GameDayStats s : playerDetailInfo.gamedaystatsList) {
                add(values, new String[]{s.OnField, s.GoalScored, s.Assist, s.GoalsCon, s.CleanSheet, s.GoalsSaved,
                        s.PenaltySave, s.PenaltyEarned, s.PenaltyCon, s.PenaltyMiss, s.YellowCard, s.RedCard, s.OwnGoals});
            }
        }
        if (playerDetailInfo.gamedaypointList != null) {
            for (PlayerDetailInfo.GameDayPoints p : playerDetailInfo.gamedaypointList) {
                add(points, new String[]{p.OnField, p.GoalScored, p.Assist, p.GoalsCon, p.CleanSheet, p.GoalsSaved,
                        p.PenaltySave, p.PenaltyEarned, p.PenaltyCon, p.PenaltyMiss, p.YellowCard, p.RedCard, p.OwnGoals});
            }
        }
        return buildRows(values, points, transMap);
    }

    /**
     * Stat rows of each recent fixture, keyed by its MatchId.
     */
    public static HashMap<String, ArrayList<PointsDistributionInfo>> playerPointsRecentPopupFixtures(ArrayList<PlayerFixturesInfo> fixtures,
                                                                                                    HashMap<String, String> transMap) {
        HashMap<String, ArrayList<PointsDistributionInfo>> map = new HashMap<>();
        if (fixtures == null) {
            return map;
        }
        for (int i = 0; i < fixtures.size(); i++) {
            PlayerFixturesInfo info = fixtures.get(i);
            // An entry without its fixture is skipped because MatchId is the key; a repeated
            // MatchId keeps the later entry's rows.
            if (info == null || info.fixtures == null) {
                continue;
            }
            // New arrays for each fixture keep one match's totals from carrying into the next.
            int[] values = new int[STAT_KEYS.length];
            int[] points = new int[STAT_KEYS.length];
            PlayerFixturesInfo.PlayerStats s = info.stats;
            if (s != null) {
                add(values, new String[]{s.OnField, s.GoalScored, s.Assist, s.GoalsCon, s.CleanSheet, s.GoalsSaved,
                        s.PenaltySave, s.PenaltyEarned, s.PenaltyCon, s.PenaltyMiss, s.YellowCard, s.RedCard, s.OwnGoals});
            }
            PlayerFixturesInfo.PlayerPoints p = info.points;
            if (p != null) {
                add(points, new String[]{p.OnField, p.GoalScored, p.Assist, p.GoalsCon, p.CleanSheet, p.GoalsSaved,
                        p.PenaltySave, p.PenaltyEarned, p.PenaltyCon, p.PenaltyMiss, p.YellowCard, p.RedCard, p.OwnGoals});
            }
            map.put(info.fixtures.MatchId, buildRows(values, points, transMap));
        }
        return map;
    }

    /**
     * Sets the list's height to the sum of its rows and dividers, so it can sit in a scroll view.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // An UNSPECIFIED width lets each row take its natural width, so text that would wrap is
        // measured as a single line.
        setListHeight(listView, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0);
    }

    /**
     * As setListViewHeightBasedOnChildren, measuring the rows at the list's own width (the
     * challenge rows wrap their text).
     */
    public static void setListViewHeightBasedOnChildren_challengesList(ListView listView) {
        if (listView == null) {
            return;
        }
        // Before the first layout the width is 0, so the screen width is used instead.
        int width = listView.getWidth() > 0 ? listView.getWidth() : listView.getResources().getDisplayMetrics().widthPixels;
        // AT_MOST lets rows wrap at that width, so rows with wrapped text count at their full
        // height.
        setListHeight(listView, View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), 0);
    }

    /**
     * As setListViewHeightBasedOnChildren_challengesList, with room for the list's padding.
     */
    public static void setListViewHeightBasedOnChildren_challengesList1(ListView listView) {
        if (listView == null) {
            return;
        }
        int width = listView.getWidth() > 0 ? listView.getWidth() : listView.getResources().getDisplayMetrics().widthPixels;
        setListHeight(listView, View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                listView.getPaddingTop() + listView.getPaddingBottom());
    }

    /**
     * Sets the grid's height to its rows (teams / columns, rounded up) times the first cell's
     * height.
     */
    public static void setListViewHeightBasedOnChildrenforGridView(GridView gridView, ArrayList<DailyPlayingTeamsInfo> teams) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null || adapter.getCount() == 0 || teams == null) {
            return;
        }
        // getNumColumns can return zero or less, as with auto-fit before layout; one column is
        // used then.
        int columns = gridView.getNumColumns() > 0 ? gridView.getNumColumns() : 1;
        // Only the first cell is measured, so every cell is taken to be that height.
        View item = adapter.getView(0, null, gridView);
        item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Rows come from the team count, not the adapter count, rounded up: 7 teams in 3 columns
        // give (7+2)/3 = 3 rows.
        int rows = (teams.size() + columns - 1) / columns;
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Spacing falls only between rows: 3 rows of 100 px with 8 px spacing and no padding give
        // 316 px.
        params.height = rows * item.getMeasuredHeight() + (rows - 1) * gridView.getVerticalSpacing()
                + gridView.getPaddingTop() + gridView.getPaddingBottom();
        gridView.setLayoutParams(params);
        gridView.requestLayout();
    }

    /**
     * The ad banner slot. No ad network is built in, so the slot is hidden.
     */
    public static void setUpAdds(View container, Context context) {
        if (container != null) {
            // GONE also frees the slot's space in the layout, unlike INVISIBLE.
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the animation resource on the view with the given duration.
     */
    public static void setupAnimation(Context context, int animRes, View view, int durationMs) {
        if (view == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context, animRes);
        // The given duration overrides any duration set in the animation resource.
        animation.setDuration(durationMs);
        view.startAnimation(animation);
    }

    /**
     * Asks whether to leave the app; yes finishes the activity.
     */
    public static void showLogoutDialog(final Activity activity, String title, String message) {
        // Button labels come from the translations, with English fallbacks when a key is missing.
        HashMap<String, String> transMap = TranslationsParser.getSingelton(activity).getTranslations();
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(translate(transMap, "transYes", "Yes"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The activity is finished only after the dialog is dismissed, so the
                        // dialog does not outlive its window.
                        activity.finish();
                    }
                })
                .setNegativeButton(translate(transMap, "transNo", "No"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static int dpToPx(int dp, Context context) {
        // Example: 16 dp at density 2.0 is 32 px; fractional results are rounded to the nearest
        // pixel.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    private static void setListHeight(ListView listView, int widthSpec, int extra) {
        if (listView == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing a null convertView creates a new row view for each item on every call, so
            // the cost grows with the item count.
            View item = adapter.getView(i, null, listView);
            // A view inflated without a parent can lack layout params; these defaults measure it
            // at full width and its content height.
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers fall only between rows, and max keeps an empty adapter at zero: 4 rows of 50 px
        // with 1 px dividers give 203 px.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1) + extra;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    private static void add(int[] totals, String[] values) {
        // Stops at the shorter array, so extra values are ignored and missing ones add nothing.
        for (int i = 0; i < totals.length && i < values.length; i++) {
            totals[i] += toInt(values[i]);
        }
    }

    private static int toInt(String value) {
        try {
            // Parsing as a double accepts decimal text: "3.0" gives 3, "2.5" rounds to 3, while
            // null or text that is not a number gives 0.
            return value == null ? 0 : (int) Math.round(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * One row per stat that happened (non-zero value or points); minutes played always.
     */
    private static ArrayList<PointsDistributionInfo> buildRows(int[] values, int[] points, HashMap<String, String> transMap) {
        ArrayList<PointsDistributionInfo> rows = new ArrayList<>();
        for (int i = 0; i < STAT_KEYS.length; i++) {
            // Index 0 (minutes played) is always kept; any other stat appears only when its value
            // or its points are non-zero.
            if (i == 0 || values[i] != 0 || points[i] != 0) {
                PointsDistributionInfo row = new PointsDistributionInfo();
                row.statsTitle = translate(transMap, STAT_KEYS[i]);
                row.value = String.valueOf(values[i]);
                row.points = String.valueOf(points[i]);
                rows.add(row);
            }
        }
        return rows;
    }

    private static String translate(HashMap<String, String> transMap, String key) {
        return translate(transMap, key, key);
    }

    private static String translate(HashMap<String, String> transMap, String key, String fallback) {
        // A null map or an absent key returns the fallback.
        String text = transMap == null ? null : transMap.get(key);
        return text == null ? fallback : text;
    }

    private static String twoDigits(long value) {
        // Pads only single digits: 5 gives "05", 12 stays "12", 123 stays "123".
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
