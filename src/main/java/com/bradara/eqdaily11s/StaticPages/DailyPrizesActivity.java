/*
 * Shows the daily prizes page. onCreate loads the shared translation map, looks up and styles the
 * views in init, then starts a StaticAsync task that downloads the prizes feed off the main
 * thread. When the task finishes, onPostExecute parses the JSON "Data" object, puts its HTML body
 * into the WebView and its headline into the header TextView. The translation map must be loaded
 * before init, because init reads the "winExictingPrizes" entry from it. Both the on-screen back
 * button and the system back key end the activity.
 */
package com.bradara.eqdaily11s.StaticPages;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tealium.library.Tealium;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.Utility.HandleJson;
import com.bradara.eqdaily11s.Utility.Utils;
import com.bradara.eqdaily11s.common.TranslationsParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DailyPrizesActivity extends AppCompatActivity {

    StaticAsync staticAsync;
    TextView txt_headerText,txt_prizes_header,txt_second_header;
    WebView txt_body;
    LinearLayout lly_banner;
    HashMap<String, String> transMap;
    RelativeLayout rly_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prizes_daily);
        // setStatusBarColor exists only from API level 21, so older devices keep the theme's
        // default status bar color.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.addPlayer_notification_bar));
        }

        // This must run before init(), which reads transMap to fill the prizes header; reversing
        // the two calls would make that lookup dereference a null map.
        transMap=TranslationsParser.getSingelton(this).getTranslations();
        init();
        // The task starts after init() so the views it writes in onPostExecute have already been
        // looked up.
        staticAsync=new StaticAsync();
        staticAsync.execute();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a "Prizes" screen view to the analytics tracker each time the activity comes to
        // the foreground, including on return from another screen.
        Map<String, String> data = new HashMap<>(1);
        data.put("view", "Prizes");
        Tealium.getInstance("tealium_main").trackView(null, data);
    }
    private void init() {
        txt_headerText=findViewById(R.id.txt_headerText);
        txt_body=findViewById(R.id.txt_body);
        txt_second_header=findViewById(R.id.txt_second_header);
        txt_prizes_header=findViewById(R.id.txt_prizes_header);
        // The second header is hidden on this page, though its typeface is still set below.
        txt_second_header.setVisibility(View.GONE);
        rly_back= findViewById(R.id.rly_back);
        lly_banner=findViewById(R.id.lly_banner);
        Utils.setUpAdds(lly_banner,this);
        txt_headerText.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        txt_second_header.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        txt_prizes_header.setTypeface(FontTypeSingleton.getInstance(this).getBoldTypeface());
        // "{{BR}}" markers in the translation are turned into <br> tags before the HTML parsing.
        // For example, "Win{{BR}}prizes" becomes "Win<br>prizes".
        txt_prizes_header.setText(Html.fromHtml(transMap.get("winExictingPrizes").replace("{{BR}}","<br>")));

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
     * The result travels through fields rather than the AsyncTask return value. doInBackground
     * stores the raw JSON in response on a worker thread, and onPostExecute reads it afterwards on
     * the UI thread.
     */
    class StaticAsync extends AsyncTask<String, Void, String>
    {
        String response="",headline="",body="";
        @Override
        protected String doInBackground(String... params) {
            String url= StaticDataAccess.getInstance().getDailyPrizesUrl();
            // The network read runs on the worker thread so it does not block the UI; response is
            // read only after this method returns.
            response=new HandleJson(url).fetchJSON();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // A null or empty response leaves the header and WebView as the layout shows them.
                if(response!=null&&response.length()>0){
                    JSONObject mainJsonObject=new JSONObject(response);
                    if(mainJsonObject!=null){
                        JSONObject dataJsonObject= mainJsonObject.optJSONObject("Data");
                        // optString yields an empty string for an absent key, so a missing body or
                        // headline shows as blank text.
                        body=dataJsonObject.optString("body");
                        headline=dataJsonObject.optString("headline");
                        // The body string is rendered directly as UTF-8 HTML with no base URL.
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
