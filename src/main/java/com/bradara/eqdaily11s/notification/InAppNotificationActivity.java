/*
 * Shows the in-app notification list and loads it in pages of 15, first on create and then
 * whenever the list is scrolled to the bottom. startCount and endCount hold the window of the page
 * being fetched. loadMorePop stops a second bottom-of-list load from starting while one is
 * running. Each page is fetched as JSON on a background task, parsed, and appended to the adapter.
 */
package com.bradara.eqdaily11s.notification;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.HandleJson;
import com.bradara.eqdaily11s.Utility.ScrollListView;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppNotificationActivity extends AppCompatActivity {
    ImageView backButton;
    ScrollListView lv_notification;
    AdapterInAppNoti adapterInAppNoti ;
    InAppNotificationDataInfo dataInfo;
    boolean loadMorePop ;
    /**
     * Bounds of the page window being requested, 1 and 15 at first.
     */
    int startCount,endCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inapp_noti);
        loadMorePop = false;
        startCount = 1;
        endCount = 15;
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.addPlayer_notification_bar ));
        }

        lv_notification = (ScrollListView)findViewById(R.id.lv_notification);
        backButton = (ImageView) findViewById(R.id.backButton);
        dataInfo = new InAppNotificationDataInfo();
        // The adapter takes the list from this empty data object, and later pages are appended to
        // it.
        adapterInAppNoti = new AdapterInAppNoti(this,dataInfo);
        lv_notification.setAdapter(adapterInAppNoti);
        new InAppAsync().execute();

        lv_notification.setOnBottomReachedListener(new ScrollListView.OnBottomReachedListener() {


            @Override
            public void onBottomReached() {

                //you reached the bottom
                if(loadMorePop == false && adapterInAppNoti.getCount() >= endCount) {
                    loadMorePop = true;
                    startCount = endCount + 1;
                    endCount += 15;
                    new InAppAsync().execute();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    class InAppAsync extends AsyncTask<String, Void, String> {
        String response = "";
        @Override
        protected String doInBackground(String... params) {
            String url ;

            url = NotificationDataAccess.getInstance().getInAppNotificationUrl(startCount, endCount);
            response = new HandleJson(url).fetchJsonWithCookie();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            System.out.println("");
            try {
                // If the body is not valid JSON, the exception is caught and the window is moved
                // back, so the next bottom event asks for the same page again.
                JSONObject jsonObject = new JSONObject(response);
                dataInfo = NotificationDataAccess.getInstance().parseInAppInfo(jsonObject);
                adapterInAppNoti.setData(dataInfo);
                adapterInAppNoti.notifyDataSetChanged();
                // Clearing the flag lets the next bottom event request another page.
                loadMorePop = false;
            } catch (JSONException e) {
                e.printStackTrace();
                // Example: a failed 16-30 request resets endCount to 15 and startCount to 1, which
                // restores the previous window. A failed first page keeps 1-15.
                if (startCount > 1) {
                    endCount = startCount - 1;
                    startCount = endCount - 14;
                }
                loadMorePop = false;
            }

        }
    }
}
