/*
 * Builds two game panels, each with a title, a description and a play button. initialise styles
 * them and setstaticTranslation words them. One shared click listener routes both buttons. The
 * order in onCreate matters: initialise must fill the view fields before translations are applied
 * and before listeners are attached, since both steps dereference those fields.
 */
package com.bradara.eqdaily11s.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bradara.eqdaily11s.GamerCards.HomepageFantasyActivity;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.common.GlobalApplication;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.dailypickteam.HomePageDailySevenActivity;

import java.util.HashMap;

/**
 * Choice between the two games, one half each: the classic game opens the classic home, the
 * daily game opens the daily home. The menu section of the chosen game is selected before it
 * opens, and this screen finishes so Back from a home does not return here.
 */
public class SplitScreenActivity extends Activity {

    /**
     * These stay null until initialise runs; every later step in onCreate relies on them being
     * set.
     */
    TextView tv_classic_title, tv_classic_desc, tv_play_classic,
            tv_daily_title, tv_daily_desc, tv_play_daily;
    HashMap<String, String> transMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must run before content is added, so it precedes super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_split_screen);

        // Status bar colouring needs API 21 or later; older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.addPlayer_notification_bar));
        }

        initialise();

        // A null map is tolerated: setTrans then keeps the layout's text for every view.
        transMap = TranslationsParser.getSingelton(SplitScreenActivity.this).getTranslations();
        setstaticTranslation();

        tv_play_classic.setOnClickListener(buttonClick);
        tv_play_daily.setOnClickListener(buttonClick);
    }

    /**
     * The listener is built when the activity object is constructed, so it already exists when
     * onCreate attaches it. Only the two play buttons use it; any other view id falls through the
     * switch and does nothing.
     */
    private View.OnClickListener buttonClick = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.tv_play_classic:
                    // The chosen section index, 0 for classic, is written to the application
                    // singleton, so it outlives this activity, which finishes right after.
                    GlobalApplication.getInstance().menuSelectedSectionIndex = 0;
                    Intent classicIntent = new Intent(SplitScreenActivity.this, HomepageFantasyActivity.class);
                    startActivity(classicIntent);
                    finish();
                    break;

                case R.id.tv_play_daily:
                    // Index 1 marks the daily game; the order matches the classic case: set the
                    // index, start the home, then finish.
                    GlobalApplication.getInstance().menuSelectedSectionIndex = 1;
                    Intent dailyIntent = new Intent(SplitScreenActivity.this, HomePageDailySevenActivity.class);
                    startActivity(dailyIntent);
                    finish();
                    break;

            }

        }
    };

    private void initialise() {

        tv_classic_title = (TextView) findViewById(R.id.tv_classic_title);
        tv_classic_desc = (TextView) findViewById(R.id.tv_classic_desc);
        tv_play_classic = (TextView) findViewById(R.id.tv_play_classic);
        tv_daily_title = (TextView) findViewById(R.id.tv_daily_title);
        tv_daily_desc = (TextView) findViewById(R.id.tv_daily_desc);
        tv_play_daily = (TextView) findViewById(R.id.tv_play_daily);

        FontTypeSingleton fontTypeSingleton = FontTypeSingleton.getInstance(SplitScreenActivity.this);

        // Titles get bold, descriptions regular and buttons medium, the same pairing for both
        // panels.
        tv_classic_title.setTypeface(fontTypeSingleton.getBoldTypeface());
        tv_daily_title.setTypeface(fontTypeSingleton.getBoldTypeface());
        tv_classic_desc.setTypeface(fontTypeSingleton.getRegularTypeface());
        tv_daily_desc.setTypeface(fontTypeSingleton.getRegularTypeface());
        tv_play_classic.setTypeface(fontTypeSingleton.getMedium());
        tv_play_daily.setTypeface(fontTypeSingleton.getMedium());
    }

    /**
     * Each view has a fixed translation key. A key missing from the map leaves that view
     * unchanged, so the keys can be added to the translations one at a time.
     */
    private void setstaticTranslation() {

        setTrans(tv_classic_title, "classicTitle");
        setTrans(tv_classic_desc, "classicDesc");
        setTrans(tv_play_classic, "playClassic");
        setTrans(tv_daily_title, "dailyTitle");
        setTrans(tv_daily_desc, "dailyDesc");
        setTrans(tv_play_daily, "playDaily");
    }

    /**
     * A key missing from the translations keeps the layout's own word.
     */
    private void setTrans(TextView textView, String key) {
        String text = transMap == null ? null : transMap.get(key);
        if (text != null) {
            // The "{{BR}}" placeholder becomes a line break, so a value like "Play{{BR}}Daily"
            // shows on two lines. NoMenuActivity's setTrans does not do this replacement.
            textView.setText(text.replace("{{BR}}", "\n"));
        }
    }
}
