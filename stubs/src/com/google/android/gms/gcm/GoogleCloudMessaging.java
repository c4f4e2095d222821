// STAND-IN for Google Cloud Messaging's client (GCM is not available here). register() answers
// a registration token made on this device (a random UUID); no server knows it.
package com.google.android.gms.gcm;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;

    private GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        String token = UUID.randomUUID().toString();
        Log.i("GcmStandIn", "local registration token " + token + " for senders " + Arrays.toString(senderIds));
        return token;
    }
}
