/*
 * Shows the policy page by reusing the how-to-play layout and filling it from the policy feed.
 * init binds and styles the shared views, and a StaticAsync task downloads the feed off the main
 * thread. Its onPostExecute places the feed's headline in the header and its HTML body in the
 * WebView. Back input from either control finishes the activity.
 */
package com.bradara.eqdaily11s.StaticPages;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.Utility.HandleJson;
import com.bradara.eqdaily11s.Utility.Utils;

import org.json.JSONObject;

public class PolicyActivity extends AppCompatActivity {

    StaticAsync staticAsync;
    TextView txt_headerText;
    WebView txt_body;
    LinearLayout lly_banner;
    RelativeLayout rly_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The how-to-play layout is reused here, so every id looked up in init must exist in that
        // layout.
        setContentView(R.layout.activity_how_to_play);
        if (Build.VERSION.SDK_INT >= 21) {
            // Coloring the status bar requires API level 21, hence the guard.
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.addPlayer_notification_bar));
        }

        init();
        staticAsync=new StaticAsync();
        // The download starts only after init() has bound the views it will fill.
        staticAsync.execute();

    }

    private void init() {
        txt_headerText=findViewById(R.id.txt_headerText);
        txt_body=findViewById(R.id.txt_body);
        rly_back= findViewById(R.id.rly_back);
        lly_banner=findViewById(R.id.lly_banner);
        Utils.setUpAdds(lly_banner,this);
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
     * Data flows through the response field: it is written on the worker thread in doInBackground
     * and read on the UI thread in onPostExecute.
     */
    class StaticAsync extends AsyncTask<String, Void, String>
    {
        String response="",headline="",body="";
        @Override
        protected String doInBackground(String... params) {
            // The address is the policy feed path with the current language appended as a query
            // parameter.
            response=new HandleJson(StaticDataAccess.getInstance().getPolicyUrl()).fetchJSON();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // If the download returned null or an empty string, nothing is shown.
                if(response!=null&&response.length()>0){
                    JSONObject mainJsonObject=new JSONObject(response);
                    if(mainJsonObject!=null){
                        JSONObject dataJsonObject= mainJsonObject.optJSONObject("Data");
                        // Missing keys produce empty strings through optString, so a blank body or
                        // headline is shown rather than an error.
                        body=dataJsonObject.optString("body");
                        headline=dataJsonObject.optString("headline");
                        txt_body.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);
                        txt_headerText.setText(headline);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
