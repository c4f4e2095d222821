/*
 * Fills a closed-game screen whose texts are chosen by the "pageInd" extra. Each text comes from
 * the stored translations first and falls back to a bundled string resource. The "time" extra is
 * shown as given, or as an empty string when it is absent.
 */
package com.bradara.eqdaily11s.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;

import java.util.HashMap;

/**
 * Shown while the game is closed: extra "pageInd" "1" for maintenance (also used when the app-mode
 * check fails), "2" while the points are being calculated; extra "time" is the server's time
 * given with the app mode, shown when present.
 */
public class MaintainenceActivity extends AppCompatActivity {

    /**
     * Compared with pageInd without regard to case. Any other value, including null and "1", shows
     * the maintenance texts.
     */
    public static final String POINTS_CALCULATION = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintainence);

        TextView tv_maintain_title = (TextView) findViewById(R.id.tv_maintain_title);
        TextView tv_maintain_desc = (TextView) findViewById(R.id.tv_maintain_desc);
        TextView tv_maintain_time = (TextView) findViewById(R.id.tv_maintain_time);
        FontTypeSingleton fontTypeSingleton = FontTypeSingleton.getInstance(this);
        tv_maintain_title.setTypeface(fontTypeSingleton.getBoldTypeface());
        tv_maintain_desc.setTypeface(fontTypeSingleton.getRegularTypeface());
        tv_maintain_time.setTypeface(fontTypeSingleton.getMedium());

        HashMap<String, String> transMap = TranslationsParser.getSingelton(this).getTranslations();
        String pageInd = getIntent().getStringExtra("pageInd");
        String time = getIntent().getStringExtra("time");

        // Calling equalsIgnoreCase on the constant keeps this safe when the intent has no
        // "pageInd" extra.
        if (POINTS_CALCULATION.equalsIgnoreCase(pageInd)) {
            tv_maintain_title.setText(text(transMap, "pointcalculationtitle", getString(R.string.area_a_points_calculation_title)));
            tv_maintain_desc.setText(text(transMap, "pointcalculationdesc", getString(R.string.area_a_points_calculation_desc)));
        } else {
            tv_maintain_title.setText(text(transMap, "underMaintainance", getString(R.string.area_a_maintenance_title)));
            tv_maintain_desc.setText(text(transMap, "maintainenceDesc", getString(R.string.area_a_maintenance_desc)));
        }
        // An intent without a "time" extra shows an empty line instead of the text "null".
        tv_maintain_time.setText(time == null ? "" : time);
    }

    private static String text(HashMap<String, String> transMap, String key, String fallback) {
        String value = transMap.get(key);
        // A key that is missing or mapped to "" uses the resource string. For example,
        // "underMaintainance" mapped to "" shows R.string.area_a_maintenance_title.
        return value == null || value.equalsIgnoreCase("") ? fallback : value;
    }
}
