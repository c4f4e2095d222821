/*
 * Entry screen with two routes: start the daily game straight away or go to login. onCreate binds
 * both button views with the medium font, fills their labels from the translation map, then slides
 * both in from the bottom, the login button at once and the get-started button after a 2000 ms
 * offset. Each resume reports a "Login page" view to the Tealium instance named "tealium_main", so
 * returning to this screen logs it again. One click listener serves both buttons and dispatches on
 * view id.
 */
package com.bradara.eqdaily11s.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.tealium.library.Tealium;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.dailypickteam.HomePageDailySevenActivity;

import java.util.HashMap;
import java.util.Map;

public class GetStartedActivity extends Activity {

    TextView tv_getStarted_btn, tv_loginN_prizes_btn;
    HashMap<String, String> transMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_get_started_layout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // change the status bar color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.addPlayer_notification_bar));
        }


        // Views must be bound before setstaticTranslation and the animations touch them.
        initialise();

        transMap = TranslationsParser.getSingelton(GetStartedActivity.this).getTranslations();
        setstaticTranslation();

        Animation animationFadeIn1 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_in_from_bottom);
        // The 2000 ms offset makes the get-started button appear only after the login button has
        // already slid in.
        animationFadeIn1.setStartOffset(2000);
        tv_getStarted_btn.startAnimation(animationFadeIn1);

        Animation animationFadeIn2 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_in_from_bottom);
        animationFadeIn2.setStartOffset(0);
        tv_loginN_prizes_btn.startAnimation(animationFadeIn2);


        tv_getStarted_btn.setOnClickListener(buttonClick);
        tv_loginN_prizes_btn.setOnClickListener(buttonClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tealium tealium = Tealium.getInstance("tealium_main");

        // A one-entry map tagging the tracked view with its page name.
        Map<String, String> data = new HashMap<>(1);
        data.put("view", "Login page");
        tealium.trackView(null, data);
    }

    private View.OnClickListener buttonClick = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.tv_getStarted_btn:
                    Intent homePageIntent = new Intent(GetStartedActivity.this, HomePageDailySevenActivity.class);
                    startActivity(homePageIntent);
                    // Finishing here keeps back navigation from the home page out of this screen.
                    finish();
                    break;

                case R.id.tv_loginN_prizes_btn:
                    Intent loginIntent = new Intent(GetStartedActivity.this, LoginActivity.class);
                    // This route does not finish, so this screen stays below login; CLEAR_TOP
                    // brings an existing LoginActivity in the task forward and removes the
                    // activities above it.
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(loginIntent);

                    break;

            }

        }
    };

    private void initialise() {

        tv_getStarted_btn = (TextView) findViewById(R.id.tv_getStarted_btn);
        tv_loginN_prizes_btn = (TextView) findViewById(R.id.tv_loginN_prizes_btn);

        FontTypeSingleton fontTypeSingleton = FontTypeSingleton.getInstance(GetStartedActivity.this);

        tv_getStarted_btn.setTypeface(fontTypeSingleton.getMedium());
        tv_loginN_prizes_btn.setTypeface(fontTypeSingleton.getMedium());
    }

    /**
     * Reads transMap, so it must run after the map is loaded in onCreate.
     */
    private void setstaticTranslation() {

        tv_getStarted_btn.setText(transMap.get("getstarted"));
        tv_loginN_prizes_btn.setText(transMap.get("getstarted_login"));
    }
}
