/*
 * Handles push registration with Google Cloud Messaging and sends one notification setting to a
 * remote service. A caller checks Play Services, then calls checkGCMRegID to read the stored
 * device token. That token is reused only while the recorded app version code matches the
 * installed one. regsiterGCM registers on a background task and reports to the listener. The
 * gcmDetails object is shared by these steps and carries either the token or an error text.
 * setUserNotifications posts a JSON body over HTTP and judges success from the first line of the
 * reply.
 */
package com.bradara.eqdaily11s.notification;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.bradara.eqdaily11s.common.GlobalApplication;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GCMHandler
{
    /**
     * Preference key for the app version code that the stored token was saved under.
     */
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Request code given to the Play Services error dialog, so the result of the fix comes back to
     * the activity under this code.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String TAG = "GCMHandler";
    SharedPreferences mPrefs;
    GoogleCloudMessaging gcm;
    Context mContext;
    String regid = "";
    String mServerURL = "";
    /**
     * A single result object reused by checkGCMRegID and by the registration task. Its fields are
     * overwritten in place rather than the object being replaced.
     */
    gcmDetails gcm_result;
    private String SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Per instance: each GCMHandler reports to the listener passed to its own constructor.
     */
    private onGCMRegistered mListener;

    public interface onGCMRegistered {
        public void onTaskCompleted(GCMHandler.gcmDetails result);
    }

    public class gcmDetails {
        public boolean isExists;
        public String regId;
    }


    /**
     * The context must be an Activity that implements onGCMRegistered. It is cast to the listener
     * here and to Activity in checkPlayServices, and either cast throws ClassCastException
     * otherwise.
     */
    public GCMHandler(Context context)
    {
        mContext = context;
        gcm_result = new gcmDetails();
        gcm_result.regId = "";
        gcm_result.isExists = false;

        mListener = (onGCMRegistered)context;
    }

    public boolean checkPlayServices()
    {
        // Any result other than SUCCESS returns false. A problem the user can fix also shows the
        // error dialog, while other codes are only logged.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
        if (resultCode != ConnectionResult.SUCCESS)
        {
            System.out.println("GCMHandler CheckPlayServices Error: Result Code "+ resultCode);

            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
            {
                GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity)mContext, PLAY_SERVICES_RESOLUTION_REQUEST).show();
                System.out.println("GCMHandler CheckPlayServices Dialog Displayed");
            }
            else
            {
                Log.i(TAG, "CheckPlayServices Error: This device is not supported.");
            }
            Log.i(TAG, "CheckPlayServices Error: No valid Google Play Services APK found.");
            return false;
        }
        System.out.println("GCMHandler CheckPlayServices Success: Result Code "+ resultCode);
        return true;
    }

    /**
     * Registration writes the app version to mPrefs, which only checkGCMRegID assigns, so
     * checkGCMRegID must be called first. Otherwise the write throws inside the task and is
     * caught, and the listener receives an ERROR result.
     */
    public void regsiterGCM()
    {
        registerInBackground();
    }

    /**
     * Returns the shared result with regId and isExists set only when a usable token is found.
     * Otherwise the fields keep their earlier values, which are "" and false on a new handler.
     */
    public gcmDetails checkGCMRegID(){

        mPrefs = GlobalApplication.getInstance().getAppPreferences();

        gcm = GoogleCloudMessaging.getInstance(mContext);
        regid = getRegistrationId();

        if (!regid.isEmpty())
        {
            gcm_result.regId = regid;
            gcm_result.isExists = true;
            System.out.println("Device Token :" + gcm_result.regId);

        }
        return gcm_result;
    }

    private String getRegistrationId()
    {
        // The token itself is stored by GlobalApplication, while the version it belongs to is kept
        // in mPrefs.
        final String registrationId = GlobalApplication.getInstance().getDeviceToken();

        if (registrationId.isEmpty())
        {
            Log.i(TAG, "Registration not found.");
            return "";
        }

        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new app version.
        if (mPrefs.contains(PROPERTY_APP_VERSION))
        {
            // Example: version 12 recorded with 13 installed returns "", so the caller sees no
            // token. The entry is rewritten only after a new registration succeeds.
            int registeredVersion = mPrefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
            int currentVersion = getAppVersion();
            if (registeredVersion != currentVersion)
            {
                Log.i(TAG, "App version changed.");
                return "";
            }
        }
        else
        {
            // With no version recorded yet, the current version is saved and the stored token is
            // accepted as it is.
            int currentVersion = getAppVersion();
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putInt(PROPERTY_APP_VERSION, currentVersion);
            editor.commit();
        }


        return registrationId;
    }

    /**
     * Returns the installed package's versionCode. Failing to find the app's own package becomes
     * an unchecked exception.
     */
    private int getAppVersion()
    {
        try {
            PackageInfo packageInfo = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0);
            return packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    @SuppressWarnings("unchecked")
    private void registerInBackground()
    {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object... arg0)
            {
                String msg = "";
                try {
                    // gcm is normally set by checkGCMRegID and is created here only when that call
                    // has not happened.
                    if (gcm == null)
                    {
                        gcm = GoogleCloudMessaging.getInstance(mContext);
                    }
                    // This is a blocking network call, which is why it runs in doInBackground. Any
                    // failure from here on is turned into an "ERROR: " message.
                    regid = gcm.register(SENDER_ID);
                    System.out.println("GCM Handler Registration Success. Registration ID: " + regid);

                    msg = "SUCCESS: Device registered, registration ID=" + regid;
                    gcm_result.regId = regid;
                    // isExists stays false after a fresh registration, so true marks only a token
                    // found in storage, not a newly obtained one.
                    gcm_result.isExists = false;

                    // Get App Version Code
                    int currVersion = getAppVersion();
                    // Save to Shared Preferences
                    SharedPreferences.Editor editor = mPrefs.edit();
                    editor.putInt(PROPERTY_APP_VERSION, currVersion);
                    editor.commit();
                } catch (Exception ex) {
                    msg = "ERROR: " + ex.getLocalizedMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Object result) {
                final String res = String. valueOf(result);
                System.out.println("GCMHandler RegisterInBackground OnPostExecute result "+ res);
                // Success is told apart by the message prefix built above. On success the token is
                // saved and the listener gets null. On failure the listener gets gcm_result with
                // regId holding the error text, such as "ERROR: " followed by the exception
                // message.
                if (res.startsWith("SUCCESS"))
                {
                    GlobalApplication.getInstance().setDeviceToken(gcm_result.regId);

                    mListener.onTaskCompleted(null);
                }
                else
                {
                    gcm_result.regId = res;
                    gcm_result.isExists = false;
                    mListener.onTaskCompleted(gcm_result);
                }

            }
        }.execute();
    }


    /**
     * Does blocking network I/O on the calling thread, so it must run off the main thread. Returns
     * true only when the first reply line equals "0", ignoring case. Any other line, a missing
     * reply line (readLine gives null and the comparison throws) or any exception gives false.
     */
    public boolean setUserNotifications()
    {
        HttpURLConnection connection = null;
        DataOutputStream wr = null;
        BufferedReader br = null;
        try {
            String langid = "1";

            JSONArray requestParams = new JSONArray();

            // One settings entry is built from fixed values. A JSONException from put is only
            // printed, and the entry is still added to the array.
            JSONObject objEvent = new JSONObject();
            try {
                objEvent.put("value", "PKL");
                objEvent.put("sportID", 4);
                objEvent.put("teamLeagueId", "0");
                objEvent.put("eventID", 34);
                objEvent.put("opt", "I");
                objEvent.put("subID", 5);
                objEvent.put("userSubID", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestParams.put(objEvent);



            // The body is assembled as text, with the device token placed inside quotes and the
            // settings array inserted as JSON.
            String jsonRequest = "{\n" +
                    "  \"userSetting\": {\n" +
                    "    \"appID\": " + 36 + ",\n" +
                    "    \"displayPref\": 0,\n" +
                    "    \"langID\":" + langid + ",\n" +
                    "    \"token\": \"" + GlobalApplication.getInstance().getDeviceToken()+"\",\n" +
                    "    \"userID\": " + 0 + ",\n" +
                    "    \"settings\": " + requestParams.toString() + " \n" +

                    "  }\n" +
                    "}";

            String requestURL = "https://alerts.stats.com/services/NotifierService.svc/UserDetails";
            URL url = new URL(requestURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // Redirect replies are read as they are instead of being followed.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("charset", "utf-8");
            connection.setUseCaches(false);

            wr = new DataOutputStream(connection.getOutputStream());
            wr.writeBytes(jsonRequest);
            wr.flush();
            wr.close();

            InputStream response  = connection.getInputStream();

            InputStreamReader in = new InputStreamReader(response);
            br = new BufferedReader(in);
            String sCurrentLine = br.readLine();

            connection.disconnect();

            if(sCurrentLine.equalsIgnoreCase("0"))
                return true;
            else
                System.out.println("NotificationsModuleDataAccess SetUserNotifications Error: " + sCurrentLine);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(wr);
            closeQuietly(br);
            if (connection != null)
                connection.disconnect();
        }

        return false;
    }

    /**
     * Null is skipped and an IOException from close is ignored, so cleanup in the finally block
     * does not replace the method's result.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    class SetUserNotificationAsync extends AsyncTask<String,Void,String>{
        boolean response;
        @Override
        protected String doInBackground(String... params) {

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }
}
