/*
 * A compound row view that inflates its layout into itself and fills rank, name, points and trend
 * from one MembersInfo. init binds the child views once at construction. setData can then be
 * called again on the same view, and each call resets the name text and typeface, the background
 * and the trend image. A reused row therefore shows only the latest member. The user's own row is
 * found by comparing the member GUID with the stored guid, ignoring case, and its label comes from
 * the translations map.
 */
package com.bradara.eqdaily11s.Leagues;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.TranslationsParser;

import java.util.HashMap;

/**
 * One member row of a league card: rank, name, points and trend, in the columns of the card
 * header (Rank / Name / MDx / Overall). The user's own row reads "you" and is highlighted.
 */
public class CustomMyLeaguePoints extends LinearLayout {
    TextView txt_rank, txt_name, txt_mdx, txt_points;
    ImageView img_trend;

    /**
     * The only constructor takes attributes, so the row is built by layout inflation, and init
     * runs before any setData call.
     */
    public CustomMyLeaguePoints(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Passing true attaches the inflated children to this view, which the findViewById calls
        // below need in order to find them.
        LayoutInflater.from(context).inflate(R.layout.custom_my_league_points, this, true);
        txt_rank = (TextView) findViewById(R.id.txt_league_points_rank);
        txt_name = (TextView) findViewById(R.id.txt_league_points_name);
        txt_mdx = (TextView) findViewById(R.id.txt_league_points_mdx);
        txt_points = (TextView) findViewById(R.id.txt_league_points_overall);
        img_trend = (ImageView) findViewById(R.id.img_league_points_trend);
    }

    public void setData(MyLeageueDataInfo.MembersInfo membersInfo, Context context) {
        HashMap<String, String> transMap = TranslationsParser.getSingelton(context).getTranslations();
        // The stored guid, or "" when unset. The check below requires it to be non-empty, so a
        // member with a blank GUID is never taken for the user.
        String guid = GlobalApplication.getInstance().getAppPreferences().getString("guid", "");

        txt_rank.setText(isEmpty(membersInfo.Rank) ? "-" : membersInfo.Rank);
        txt_points.setText(isEmpty(membersInfo.Points) ? "-" : membersInfo.Points);
        // The MDx column is always hidden in this row; only rank, name, points and trend are
        // filled.
        txt_mdx.setVisibility(INVISIBLE);

        if (membersInfo.GUID != null && !guid.equalsIgnoreCase("") && membersInfo.GUID.equalsIgnoreCase(guid)) {
            txt_name.setText(transMap.get("you") != null ? transMap.get("you") : "You");
            txt_name.setTypeface(FontTypeSingleton.getInstance(context).getMedium());
            setBackgroundColor(ContextCompat.getColor(context, R.color.league_listitem_selected));
        } else {
            // Falls back from user name to team name to "-", skipping values that isEmpty rejects.
            // For example, UserName "null" with TeamName "Tigers" shows "Tigers".
            String name = !isEmpty(membersInfo.UserName) ? membersInfo.UserName
                    : !isEmpty(membersInfo.TeamName) ? membersInfo.TeamName : "-";
            txt_name.setText(name);
            txt_name.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
            // Both branches set the background and typeface on every call, so a reused row does
            // not keep the highlight of an earlier "you" row.
            setBackgroundColor(Color.TRANSPARENT);
        }
        txt_rank.setTypeface(FontTypeSingleton.getInstance(context).getRegularTypeface());
        txt_points.setTypeface(FontTypeSingleton.getInstance(context).getBoldTypeface());

        // Trend "1" equal, "2" up, "3" down, anything else no arrow
        String trend = membersInfo.Trend == null ? "" : membersInfo.Trend;
        if (trend.equalsIgnoreCase("1")) {
            img_trend.setBackgroundResource(R.drawable.equalto);
        } else if (trend.equalsIgnoreCase("2")) {
            img_trend.setBackgroundResource(R.drawable.green_arrow);
        } else if (trend.equalsIgnoreCase("3")) {
            img_trend.setBackgroundResource(R.drawable.red_arrow);
        } else {
            // Clears any arrow set by a previous call, for example when the trend is empty or "4".
            img_trend.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * The text "null" in any letter case counts as empty, just like null and "". For example, Rank
     * "NULL" shows "-".
     */
    private boolean isEmpty(String value) {
        return value == null || value.equalsIgnoreCase("") || value.equalsIgnoreCase("null");
    }
}
