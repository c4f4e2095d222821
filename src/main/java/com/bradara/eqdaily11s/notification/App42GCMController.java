package com.bradara.eqdaily11s.notification;

import android.content.Context;
import android.os.AsyncTask;

import com.bradara.eqdaily11s.common.GlobalApplication;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Push registration used by LoginActivity. The registration id is kept as GlobalApplication's
 * device token, which is the token the subscription requests in NotificationDataAccess send.
 */
public class App42GCMController {

    private static final String PROPERTY_REG_ID = "registration_id";

    /**
     * Receives the outcome of getRegistrationId(Context, String, App42GCMListener) on the main
     * thread.
     */
    public interface App42GCMListener {
        void onGCMRegistrationId(String gcmRegId);

        void onError(String errorMsg);
    }

    /**
     * True when Google Play services are usable on this device, so registration can run.
     */
    public static boolean isPlayServiceAvailable(Context ctx) {
        try {
            return GooglePlayServicesUtil.isGooglePlayServicesAvailable(ctx) == ConnectionResult.SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The stored registration id, "" when none has been stored. An id kept from an earlier launch
     * is handed back to GlobalApplication as the device token.
     */
    public static String getRegistrationId(Context ctx) {
        String id = GlobalApplication.getInstance().getDeviceToken();
        if (id == null || id.equalsIgnoreCase("")) {
            id = GlobalApplication.getInstance().getAppPreferences().getString(PROPERTY_REG_ID, "");
            if (!id.equalsIgnoreCase("")) {
                GlobalApplication.getInstance().setDeviceToken(id);
            }
        }
        return id;
    }

    /**
     * Registers with the sender id off the main thread, then reports the id (or the failure) to
     * the listener. The caller stores the id itself through storeRegistrationId.
     */
    public static void getRegistrationId(final Context ctx, final String senderId, final App42GCMListener listener) {
        new AsyncTask<String, Void, String>() {
            String error = null;

            @Override
            protected String doInBackground(String... params) {
                try {
                    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(ctx.getApplicationContext());
                    return gcm.register(senderId);
                } catch (Exception e) {
                    error = e.getMessage() == null ? e.toString() : e.getMessage();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String regId) {
                if (listener == null) {
                    return;
                }
                if (regId != null && !regId.equalsIgnoreCase("")) {
                    listener.onGCMRegistrationId(regId);
                } else {
                    listener.onError(error == null ? "Registration id not received" : error);
                }
            }
        }.execute();
    }

    /**
     * Saves the id in the preferences, so later launches find it, and makes it the device token
     * that the alert subscriptions carry.
     */
    public static void storeRegistrationId(Context ctx, String regId) {
        String id = regId == null ? "" : regId;
        GlobalApplication.getInstance().getAppPreferences().edit().putString(PROPERTY_REG_ID, id).commit();
        GlobalApplication.getInstance().setDeviceToken(id);
    }
}
