/*
 * Handles GoogleApiClient connection failures for one login attempt. A failure with a resolution
 * launches that resolution and keeps the listener registered. isResolving blocks a second launch
 * while one is open, and shouldResolve turns resolution off once one has succeeded, so a repeat
 * failure is reported instead. onActivityResult must receive the resolution's result to clear the
 * flag and reconnect. Every other failure is reported to the callback and unregisters the
 * listener.
 */
package com.bradara.mps.sdk.idp.googleplus;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.bradara.mps.sdk.callback.MPSResponseCallback;
import com.bradara.mps.sdk.exception.MPSIDPLoginCancelledException;
import com.bradara.mps.sdk.exception.MPSIDPLoginFailException;
import com.bradara.mps.sdk.idp.MPSIDPUser;

final class GACOnConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    private static final int RC_RECOVER_FROM_PLAY_SERVICES_ERROR = 1001;
    private static final String TAG = "Google+ IDP";

    private Activity activity;
    private MPSResponseCallback<MPSIDPUser> responseCallback;
    private GoogleApiClient googleApiClient;
    private boolean isResolving = false;
    private boolean shouldResolve = true;

    GACOnConnectionFailedListener(Activity activity, MPSResponseCallback<MPSIDPUser> responseCallback, GoogleApiClient googleApiClient) {
        this.activity = activity;
        this.responseCallback = responseCallback;
        this.googleApiClient = googleApiClient;
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        if (!isResolving && shouldResolve) {
            if (connectionResult.hasResolution()) {
                // Stay registered while the resolution is in progress
                resolveConnection(connectionResult, activity);
                return;
            } else {
                if (connectionResult.getErrorCode() == ConnectionResult.SIGN_IN_CANCELLED) {
                    responseCallback.onError(new MPSIDPLoginCancelledException("Login with Google+ canceled"));
                } else {
                    responseCallback.onError(new MPSIDPLoginFailException("Unknown internal Google+ error"));
                }
            }
        } else {
            // Reached when a resolution is already showing or has already succeeded once.
            responseCallback.onError(new MPSIDPLoginFailException("Unknown internal Google+ error"));
        }

        googleApiClient.unregisterConnectionFailedListener(this);
    }

    /**
     * isResolving is set only after the resolution has started. If the intent cannot be sent, the
     * client reconnects, which may fail again and re-enter onConnectionFailed.
     */
    private void resolveConnection(ConnectionResult connectionResult, Activity activity) {
        try {
            connectionResult.startResolutionForResult(activity, RC_RECOVER_FROM_PLAY_SERVICES_ERROR);
            isResolving = true;
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "Could not resolve ConnectionResult.", e);
            isResolving = false;
            googleApiClient.connect();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_RECOVER_FROM_PLAY_SERVICES_ERROR) {
            if (resultCode == Activity.RESULT_OK) {
                // After a successful resolution, a further failure is reported rather than
                // resolved again, which stops a resolve-and-reconnect loop.
                shouldResolve = false;
            }
            isResolving = false;
            // Reconnecting in both cases lets a successful resolution reach onConnected and a
            // cancelled one re-enter onConnectionFailed.
            googleApiClient.connect();
        }
    }
}
