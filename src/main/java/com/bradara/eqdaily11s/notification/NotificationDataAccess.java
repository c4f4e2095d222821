/*
 * Singleton client for the notification web service: it builds endpoint URLs from the
 * application's service base URL and the "guid" saved in app preferences, parses event,
 * subscription and in-app notification JSON, and posts subscription changes and read markers.
 * Registration runs as a chain: subscribeInitialNoti downloads the event list and fills the shared
 * hMapFantasyInfo in the background, then SetUserFantasyNotification reads the device's current
 * subscriptions and sends one POST per event, either a device update or a new subscription. The
 * POST helpers block on HttpURLConnection, so they must run off the main thread, and each returns
 * "" on any exception. A lazily built Volley queue is kept for requests that callers add.
 */
package com.bradara.eqdaily11s.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.Settings;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bradara.eqdaily11s.Utility.HandleJson;
import com.bradara.eqdaily11s.common.GlobalApplication;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationDataAccess {

    public static final String TRANSFER_WINDOW_END = "1";
    public static final String POINT_CALCULATION = "2";
    public static final String ACCEPT_CHALLENGE = "3";
    public static final String TEAM_PLAYER_INORSUSP = "4";
    public static final String REMIND_ME = "5";
    /**
     * Keyed by EventId and filled by parseFantasyInfo; entries pile up across calls and are never
     * cleared here, and a repeated EventId replaces the earlier entry.
     */
    public HashMap<String, FantasyEventInfo> hMapFantasyInfo = new HashMap<>();
    public HashMap<String, FantasyEventInfo> hMapDailyInfo = new HashMap<>();
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance, so
     * both maps and the request queue are shared app-wide.
     */
    private static NotificationDataAccess ourInstance = new NotificationDataAccess();
    private RequestQueue mRequestQueue;

    public static NotificationDataAccess getInstance() {
        return ourInstance;
    }

    private NotificationDataAccess() {
    }

    public HashMap<String, FantasyEventInfo> gethMapFantasyInfo() {
        return hMapFantasyInfo;
    }

    public void sethMapFantasyInfo(HashMap<String, FantasyEventInfo> hMapFantasyInfo) {
        this.hMapFantasyInfo = hMapFantasyInfo;
    }


    public String getFantasyEventsUrl() {
        String serviceBaseUrl = ((GlobalApplication) GlobalApplication.getInstance()).getServicebaseurl();
        String url = serviceBaseUrl + "/api/notifications/events/en/2";

        return url;
    }

    /**
     * Returns a map holding only this response's events while also copying each one into
     * hMapFantasyInfo. A missing "Data" array gives an empty map; text that is not valid JSON
     * prints a stack trace and also gives an empty map. Example: Data =
     * [{"EventId":"7",...},{"EventId":"7",...}] yields one entry, the second object.
     */
    public HashMap<String, FantasyEventInfo> parseFantasyInfo(String response) {
        HashMap<String, FantasyEventInfo> tempHmap = new HashMap<>();
        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONArray dataJsonArray = jsonObject.optJSONArray("Data");
            if (dataJsonArray != null) {
                for (int i = 0; i < dataJsonArray.length(); i++) {
                    JSONObject eventJsonObject = dataJsonArray.optJSONObject(i);
                    FantasyEventInfo fantasyEventInfo = new FantasyEventInfo();
                    fantasyEventInfo.EventId = eventJsonObject.optString("EventId");
                    fantasyEventInfo.EventTypeId = eventJsonObject.optString("EventTypeId");
                    fantasyEventInfo.EventName = eventJsonObject.optString("EventName");
                    fantasyEventInfo.EventDesc = eventJsonObject.optString("EventDesc");
                    hMapFantasyInfo.put(fantasyEventInfo.EventId, fantasyEventInfo);
                    tempHmap.put(fantasyEventInfo.EventId, fantasyEventInfo);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempHmap;

    }

    public String getFantasySubcriptionsUrl() {
        // With no stored guid the default "" leaves an empty path segment, giving
        // ".../user//subscriptions...".
        String guid = GlobalApplication.getInstance().getAppPreferences().getString("guid", "");
        String serviceBaseUrl = ((GlobalApplication) GlobalApplication.getInstance()).getServicebaseurl();
        String url = serviceBaseUrl + "/api/notification/user/" + guid + "/subscriptions?vOptType=1&vLangCode=en";

        return url;
    }

    /**
     * The IsActive and EventId arrays run in parallel, one slot per map entry in the map's
     * iteration order, and every IsActive slot is "1" when enableDisable is true, "0" otherwise.
     * Example: enableDisable=true with events 4 and 9 gives IsActive ["1","1"] and EventId
     * ["4","9"], in whichever order the map yields them. Returns the text HandleJson.readFirstLine
     * gives back, or "" if anything throws.
     */
    public String postSubscribeNotificationFantasy(Context context, boolean enableDisable, HashMap<String, FantasyEventInfo> hMap) {
        String s = "";
        SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
        // Read here only for the log line; getFantasySubcriptionsUrl reads the guid from
        // preferences again.
        String guid = pref.getString("guid", "");
        System.out.println(" user guid" + guid);
        try {


            JSONObject subsJsonObject = new JSONObject();
            subsJsonObject.put("DeviceToken", GlobalApplication.getInstance().getDeviceToken());
            subsJsonObject.put("PlatformEndpoint", "");
            subsJsonObject.put("Platform", 2);
            String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            subsJsonObject.put("DeviceIdentity", android_id);
            subsJsonObject.put("EnableNotification", enableDisable);
            JSONArray activeJsonArray = new JSONArray();
            JSONArray eventIdJsonArray = new JSONArray();
            for (String keys : hMap.keySet()) {
                if (enableDisable)
                    activeJsonArray.put("1");

                else activeJsonArray.put("0");
                eventIdJsonArray.put(hMap.get(keys).EventId);
            }
            subsJsonObject.put("IsActive", activeJsonArray);
            subsJsonObject.put("EventId", eventIdJsonArray);

            // Used only for logging; the write below serialises subsJsonObject again into the same
            // text.
            String body = String.valueOf(subsJsonObject);


            System.out.println("notification subs body    : " + body);

            java.net.URL url = new URL(getFantasySubcriptionsUrl());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // Redirects are not followed, so a 3xx reply is what gets read rather than a response
            // from another URL.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("charset", "utf-8");
            connection.setUseCaches(false);

            // Both stored cookie values are joined with ";"; when neither is stored the header is
            // just ";".
            connection.setRequestProperty("Cookie", GlobalApplication.getInstance().getAppPreferences().getString("EQ_FAN", "") + ";" + GlobalApplication.getInstance().getAppPreferences().getString("SEQ_FAN", ""));

            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            wr.writeBytes(String.valueOf(subsJsonObject));
            wr.flush();
            wr.close();

            s = HandleJson.readFirstLine(connection);

        } catch (Exception e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }

    public String getFantasyUpdateSubsUrlPost() {
        String guid = GlobalApplication.getInstance().getAppPreferences().getString("guid", "");
        String serviceBaseUrl = ((GlobalApplication) GlobalApplication.getInstance()).getServicebaseurl();
        String url = serviceBaseUrl + "/api/notification/user/" + guid + "/deviceupdate?vLangCode=en";

        return url;
    }

    /**
     * Builds the same body and headers as postSubscribeNotificationFantasy, but from SubscribeInfo
     * entries and to the deviceupdate URL. Each entry's own IsActive is not sent; every slot
     * follows enableDisable.
     */
    public String postUpdateNotificationFantasy(Context context, boolean enableDisable, HashMap<String, SubscribeInfo> hMap) {
        String s = "";
        SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
        String guid = pref.getString("guid", "");
        System.out.println(" user guid" + guid);
        try {


            JSONObject subsJsonObject = new JSONObject();
            subsJsonObject.put("DeviceToken", GlobalApplication.getInstance().getDeviceToken());
            subsJsonObject.put("PlatformEndpoint", "");
            subsJsonObject.put("Platform", 2);
            String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            subsJsonObject.put("DeviceIdentity", android_id);
            subsJsonObject.put("EnableNotification", enableDisable);
            JSONArray activeJsonArray = new JSONArray();
            JSONArray eventIdJsonArray = new JSONArray();
            for (String keys : hMap.keySet()) {
                if (enableDisable)
                    activeJsonArray.put("1");

                else activeJsonArray.put("0");
                eventIdJsonArray.put(hMap.get(keys).EventId);
            }
            subsJsonObject.put("IsActive", activeJsonArray);
            subsJsonObject.put("EventId", eventIdJsonArray);

            String body = String.valueOf(subsJsonObject);


            System.out.println("notification subs body    : " + body);

            java.net.URL url = new URL(getFantasyUpdateSubsUrlPost());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("charset", "utf-8");
            connection.setUseCaches(false);

            connection.setRequestProperty("Cookie", GlobalApplication.getInstance().getAppPreferences().getString("EQ_FAN", "") + ";" + GlobalApplication.getInstance().getAppPreferences().getString("SEQ_FAN", ""));

            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            wr.writeBytes(String.valueOf(subsJsonObject));
            wr.flush();
            wr.close();

            s = HandleJson.readFirstLine(connection);

        } catch (Exception e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }

    public String getFantasyUserSubsNotiUrl() {
        String guid = GlobalApplication.getInstance().getAppPreferences().getString("guid", "");
        String serviceBaseUrl = ((GlobalApplication) GlobalApplication.getInstance()).getServicebaseurl();
        String device = GlobalApplication.getInstance().getDeviceToken();
        // Unlike getFantasySubcriptionsUrl, this narrows the query by device token, appended
        // unchanged, and sends no language code.
        String url = serviceBaseUrl + "/api/notification/user/" + guid + "/subscriptions?vOptType=1&vDeviceToken=" + device;

        return url;
    }

    /**
     * Builds a fresh map keyed by EventId from this response only, touching no shared state. A
     * missing "IsActive" reads as false; a missing "Data" array or invalid JSON yields an empty
     * map, never null.
     */
    public HashMap<String, SubscribeInfo> parseSubscribtionInfo(String response) {

        HashMap<String, SubscribeInfo> tempHmap = new HashMap<>();
        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONArray dataJsonArray = jsonObject.optJSONArray("Data");
            if (dataJsonArray != null) {
                for (int i = 0; i < dataJsonArray.length(); i++) {
                    JSONObject eventJsonObject = dataJsonArray.optJSONObject(i);
                    SubscribeInfo subscribeInfo = new SubscribeInfo();
                    subscribeInfo.EventId = eventJsonObject.optString("EventId");
                    subscribeInfo.TeamId = eventJsonObject.optString("TeamId");
                    subscribeInfo.IsActive = eventJsonObject.optBoolean("IsActive");
                    tempHmap.put(subscribeInfo.EventId, subscribeInfo);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempHmap;

    }

    /**
     * The background step parses the event list into hMapFantasyInfo, and only then does
     * onPostExecute, on the main thread, start SetUserFantasyNotification, which reads that map.
     * Start it from the main thread, as AsyncTask requires.
     */
    public void subscribeInitialNoti(final Context context) {
        new AsyncTask<String, Void, String>() {
            String response = "";

            @Override
            protected String doInBackground(String... params) {

                String url = NotificationDataAccess.getInstance().getFantasyEventsUrl();
                response = new HandleJson(url).fetchJsonWithCookie();
                // The returned copy is dropped; the next step needs only the entries added to
                // hMapFantasyInfo.
                NotificationDataAccess.getInstance().parseFantasyInfo(response);

                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                SetUserFantasyNotification(context);
            }
        }.execute();


    }

    /**
     * Example: if the server lists three subscribed events, three deviceupdate POSTs go out, each
     * with IsActive ["1"] and a one-element EventId array; if it lists none, every event in
     * hMapFantasyInfo gets its own subscribe POST with IsActive ["1"].
     */
    public void SetUserFantasyNotification(final Context context) {
        new AsyncTask<String, Void, String>() {
            HashMap<String, SubscribeInfo> hMapUserSubscribed;
            HashMap<String, FantasyEventInfo> hMap;
            String response = "";

            @Override
            protected String doInBackground(String... params) {

                String url = NotificationDataAccess.getInstance().getFantasyUserSubsNotiUrl();
                response = new HandleJson(url).fetchJsonWithCookie();
                hMapUserSubscribed = parseSubscribtionInfo(response);
                // This is the shared map itself, not a copy, holding whatever earlier
                // parseFantasyInfo calls left in it.
                hMap = NotificationDataAccess.getInstance().gethMapFantasyInfo();
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // parseSubscribtionInfo never returns null, so only the size decides; an empty or
                // failed fetch falls through to subscribing every known event.
                if (hMapUserSubscribed != null && hMapUserSubscribed.size() > 0) {
                    for (final String eventId : hMapUserSubscribed.keySet()) {
                        // A new map per event gives each task exactly one entry to post; final
                        // lets the anonymous task capture it.
                        final HashMap<String, SubscribeInfo> hMaptemp = new HashMap<>();
                        hMaptemp.clear();
                        hMaptemp.put(eventId, hMapUserSubscribed.get(eventId));
                        new AsyncTask<String, Void, String>() {

                            @Override
                            protected String doInBackground(String... params) {
                                // Tasks started with execute() run one at a time on AsyncTask's
                                // default serial executor, so these POSTs do not overlap.
                                postUpdateNotificationFantasy(context, true, hMaptemp);

                                return null;
                            }
                        }.execute();

                    }


                } else {
                    // If the event fetch failed and hMapFantasyInfo is empty, nothing is sent.
                    for (final String eventId : hMap.keySet()) {
                        final HashMap<String, FantasyEventInfo> hMaptemp = new HashMap<>();
                        hMaptemp.clear();
                        hMaptemp.put(eventId, hMap.get(eventId));
                        new AsyncTask<String, Void, String>() {


                            @Override
                            protected String doInBackground(String... params) {
                                postSubscribeNotificationFantasy(context, true, hMaptemp);

                                return null;
                            }
                        }.execute();
                    }
                }

            }
        }.execute();


    }

    public String getInAppNotificationUrl() {
        String guid = GlobalApplication.getInstance().getAppPreferences().getString("guid", "");
        String url = ((GlobalApplication) GlobalApplication.getInstance()).getServicebaseurl() + "/api/notification/user/" + guid + "/notifications?vOptType=1&vFromRowNum=1&vToRowNum=15&vLangCode=en";

        return url;
    }

    /**
     * Replaces the exact text "vFromRowNum=1&vToRowNum=15" from the default URL; (16, 30) gives
     * vFromRowNum=16&vToRowNum=30. If the default query text changes, nothing matches and rows 1
     * to 15 are requested.
     */
    public String getInAppNotificationUrl(int fromRow, int toRow) {
        return getInAppNotificationUrl().replace("vFromRowNum=1&vToRowNum=15", "vFromRowNum=" + fromRow + "&vToRowNum=" + toRow);
    }

    /**
     * A null response or a missing "Data" object returns a result whose counts stay null and whose
     * list is empty. Otherwise a missing count key becomes "" through optString, and notifications
     * keep the JSON array's order.
     */
    public InAppNotificationDataInfo parseInAppInfo(JSONObject response) {
        InAppNotificationDataInfo dataInfo = new InAppNotificationDataInfo();
        if (response != null) {


            JSONObject dataJsonObject = response.optJSONObject("Data");
            if (dataJsonObject != null) {
                dataInfo.TotalCount = dataJsonObject.optString("TotalCount");
                dataInfo.UnReadCount = dataJsonObject.optString("UnReadCount");
                JSONArray notificationJsonArray = dataJsonObject.optJSONArray("Notifications");
                ArrayList<InAppNotificationDataInfo.Notifications> notificationsArrayList = new ArrayList<>();
                if (notificationJsonArray != null) {
                    for (int i = 0; i < notificationJsonArray.length(); i++) {
                        InAppNotificationDataInfo.Notifications noti = new InAppNotificationDataInfo.Notifications();
                        JSONObject notiJsonObject = notificationJsonArray.optJSONObject(i);
                        noti.NotificationId = notiJsonObject.optString("NotificationId");
                        noti.EventId = notiJsonObject.optString("EventId");
                        noti.Status = notiJsonObject.optString("Status");
                        noti.UpdatedDate = notiJsonObject.optString("UpdatedDate");
                        noti.GamedayId = notiJsonObject.optString("GamedayId");
                        noti.NotificationText = notiJsonObject.optString("NotificationText");
                        notificationsArrayList.add(noti);
                    }

                }

                dataInfo.notificationsArrayList.addAll(notificationsArrayList);

            }
        }
        return dataInfo;
    }

    public String getupdateNotiOnReadPostUrl() {
        // Unlike the other user endpoints this URL carries no guid; the POST still sends the
        // stored cookies.
        String url = ((GlobalApplication) GlobalApplication.getInstance()).getServicebaseurl() + "/api/notification/user/stats-update?vOptType=1";

        return url;
    }

    /**
     * Posts the one-element array [{"NotificationId":...,"EventId":...}] to the stats-update URL;
     * the result is discarded and errors are only printed. new Handler() binds to the calling
     * thread's Looper, so the caller must be on a thread that has one, where the Runnable later
     * starts the AsyncTask.
     */
    public void updateNotiOnReadPost(final String notiId, final String eventId) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                new AsyncTask<String, Void, String>() {
                    @Override
                    protected String doInBackground(String... params) {
                        String s = "";
                        SharedPreferences pref = GlobalApplication.getInstance().getAppPreferences();
                        String guid = pref.getString("guid", "");
                        System.out.println(" user guid" + guid);
                        try {


                            JSONArray jsonArray = new JSONArray();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("NotificationId", notiId);
                            jsonObject.put("EventId", eventId);
                            jsonArray.put(jsonObject);

                            String body = String.valueOf(jsonArray);


                            System.out.println("notification subs body    : " + body);

                            java.net.URL url = new URL(getupdateNotiOnReadPostUrl());
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.setDoOutput(true);
                            connection.setDoInput(true);
                            connection.setInstanceFollowRedirects(false);
                            connection.setRequestMethod("POST");
                            connection.setRequestProperty("Content-Type", "application/json");
                            connection.setRequestProperty("charset", "utf-8");
                            connection.setUseCaches(false);

                            connection.setRequestProperty("Cookie", GlobalApplication.getInstance().getAppPreferences().getString("EQ_FAN", "") + ";" + GlobalApplication.getInstance().getAppPreferences().getString("SEQ_FAN", ""));

                            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                            wr.writeBytes(String.valueOf(jsonArray));
                            wr.flush();
                            wr.close();

                            s = HandleJson.readFirstLine(connection);

                        } catch (Exception e) {
                            e.printStackTrace();
                            s = "";
                        }
                        return s;
                    }
                }.execute();

            }

        });
    }

    public  RequestQueue getRequestQueue(Context context) {
        // Built on the first call from the context passed then; contexts given to later calls are
        // ignored.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context);
        }

        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag, Context context) {
        // The tag lets callers drop pending requests later through RequestQueue.cancelAll(tag).
        req.setTag(tag );

        getRequestQueue(context).add(req);
    }
   

}
