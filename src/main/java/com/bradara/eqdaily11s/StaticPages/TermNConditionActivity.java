/*
 * Shows a terms-and-conditions screen. onCreate tints the status bar on API 21 and above, binds
 * the views and the banner through init, then starts StaticAsync to fetch JSON from the URL held
 * by StaticDataAccess. The background step only stores the raw response. onPostExecute then parses
 * it on the UI thread, loads the "body" HTML into the WebView and puts the "headline" text into
 * the header. Both the hardware back button and rly_back go through onBackClick, which finishes
 * the activity.
 */
package com.bradara.eqdaily11s.StaticPages;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.Utility.HandleJson;
import com.bradara.eqdaily11s.Utility.Utils;

import org.json.JSONObject;

public class TermNConditionActivity extends AppCompatActivity {
    TextView txt_headerText;
    WebView txt_body;
    LinearLayout lly_banner;
    RelativeLayout rly_back;
    StaticAsync staticAsync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_play);
        // Window.setStatusBarColor exists only from API 21, so older devices keep the theme's
        // default bar color.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.addPlayer_notification_bar));
        }
        init();
        staticAsync = new StaticAsync();
        staticAsync.execute();
    }

    private void init() {
        txt_headerText = (TextView) findViewById(R.id.txt_headerText);
        txt_body = (WebView) findViewById(R.id.txt_body);
        rly_back = (RelativeLayout) findViewById(R.id.rly_back);
        lly_banner = (LinearLayout) findViewById(R.id.lly_banner);
        Utils.setUpAdds(lly_banner, TermNConditionActivity.this);
        // The typeface comes from the process-wide FontTypeSingleton, so the font assets are
        // loaded only on the first screen that asks.
        txt_headerText.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        setClicklisteners();
    }

    private void setClicklisteners() {

        rly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    private void onBackClick() {
        finish();
    }

    /**
     * The fields carry state from the background thread to the UI thread. doInBackground returns
     * null, so onPostExecute reads the response field instead of its argument.
     */
    class StaticAsync extends AsyncTask<String, Void, String> {
        String response = "";
        String headline = "",body="";

        @Override
        protected String doInBackground(String... params) {
            response = new HandleJson(StaticDataAccess.getInstance().getTnCUrl()).fetchJSON();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // On a null or empty response the parse is skipped, and the views keep their
                // layout defaults.
                if (response != null && response.length() > 0) {
                    JSONObject mainJsonObject = new JSONObject(response);
                    if (mainJsonObject != null) {
                        JSONObject dataJsonObject = mainJsonObject.optJSONObject("Data");
                        body = dataJsonObject.optString("body");
                        headline = dataJsonObject.optString("headline");
                        // A null base URL and a null history URL are passed, so the body string is
                        // rendered as UTF-8 HTML with nothing to resolve relative links against.
                        txt_body.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);
                        txt_headerText.setText(headline);
                    }

                }

            } catch (Exception e) {
                // Any parse or view error is only printed, and the screen keeps whatever it
                // already showed.
                e.printStackTrace();
            }

        }
    }
}
