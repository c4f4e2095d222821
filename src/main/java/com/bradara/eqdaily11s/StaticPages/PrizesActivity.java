/*
 * Shows the general prizes page. onCreate loads the translation map, then init styles the views
 * and fills the "win" title and the prizes description from it. A StaticAsync task then fetches
 * the prizes feed and places its headline in the header and its HTML body in the WebView. Because
 * init reads translations, the map has to be loaded before init runs. Either back control finishes
 * the activity.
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
import com.bradara.eqdaily11s.common.TranslationsParser;

import java.util.HashMap;

import org.json.JSONObject;

public class PrizesActivity extends AppCompatActivity {

    StaticAsync staticAsync;
    TextView txt_headerText,txt_banner,txt_win;
    WebView txt_body;
    LinearLayout lly_banner;
    HashMap<String, String> transMap;
    RelativeLayout rly_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prizes);
        // setStatusBarColor is available only from API level 21, so earlier versions skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.addPlayer_notification_bar));
        }

        // init() reads "win" and "prizesDescription" from this map, so it has to be filled first.
        transMap=TranslationsParser.getSingelton(this).getTranslations();
        init();
        staticAsync=new StaticAsync();
        staticAsync.execute();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void init() {
        txt_headerText=findViewById(R.id.txt_headerText);
        txt_body=findViewById(R.id.txt_body);
        txt_banner=findViewById(R.id.txt_banner);
        // txt_win is bound to the view with id txt_prizes_header.
        txt_win=findViewById(R.id.txt_prizes_header);
        rly_back= findViewById(R.id.rly_back);
        lly_banner=findViewById(R.id.lly_banner);
        Utils.setUpAdds(lly_banner,this);
        txt_headerText.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        txt_banner.setTypeface(FontTypeSingleton.getInstance(this).getRegularTypeface());
        txt_win.setTypeface(FontTypeSingleton.getInstance(this).getBoldTypeface());
        txt_win.setText(transMap.get("win"));
        // "{{BR}}" markers become newline characters in plain text, not HTML. For example,
        // "Big{{BR}}prizes" becomes "Big\nprizes" and shows on two lines.
        txt_banner.setText(transMap.get("prizesDescription").replace("{{BR}}","\n"));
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
     * The fetched JSON is passed through the response field instead of the task's result, and
     * onPostExecute reads it on the UI thread after the worker thread finishes.
     */
    class StaticAsync extends AsyncTask<String, Void, String>
    {
        String response="",headline="",body="";
        @Override
        protected String doInBackground(String... params) {
            // The network fetch runs in the background; the URL carries the current language as a
            // query parameter.
            response=new HandleJson(StaticDataAccess.getInstance().getPrizesUrl()).fetchJSON();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // A null or empty download leaves the page unchanged.
                if(response!=null&&response.length()>0){
                    JSONObject mainJsonObject=new JSONObject(response);
                    if(mainJsonObject!=null){
                        JSONObject dataJsonObject= mainJsonObject.optJSONObject("Data");
                        // optString gives an empty string for a missing key, so absent fields show
                        // as blank.
                        body=dataJsonObject.optString("body");
                        headline=dataJsonObject.optString("headline");
                        // The HTML body is shown as UTF-8 text/html with a null base URL.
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
