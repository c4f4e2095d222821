/*
 * Drives Google sign-in once the GoogleApiClient connects. It checks the GET_ACCOUNTS permission
 * and tries a silent sign-in, falling back to a status resolution or the interactive sign-in
 * screen when needed. A successful result becomes an MPSIDPUser on a background task, which also
 * fetches an OAuth2 access token for the matching device account; the outcome goes to the caller's
 * callback. The activity, callback and client are shared by all steps. Results from the permission
 * and sign-in screens must be passed back through onActivityResult for the flow to continue.
 */
package com.bradara.mps.sdk.idp.googleplus;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.bradara.mps.sdk.callback.MPSResponseCallback;
import com.bradara.mps.sdk.exception.MPSIDPLoginCancelledException;
import com.bradara.mps.sdk.exception.MPSIDPLoginFailException;
import com.bradara.mps.sdk.idp.MPSIDPType;
import com.bradara.mps.sdk.idp.MPSIDPUser;
import com.bradara.mps.sdk.util.UIThread;

import java.io.IOException;
import java.util.concurrent.Callable;

final class GACConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
    /**
     * OAuth2 scope string handed to GoogleAuthUtil.getToken when fetching the access token.
     */
    private static final String OAUTH2_SCOPE = "oauth2:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/plus.me profile";
    /**
     * Request codes that onActivityResult uses to tell the sign-in screen result apart from the
     * permission result.
     */
    private static final int RC_SIGN_IN = 1000;
    private static final int MPS_GET_ACCOUNTS = 10;
    /**
     * Intent extra from which onActivityResult reads the permission grant results.
     */
    private static final String GRANT_RESULTS = "grantResults";

    private Activity activity;
    private MPSResponseCallback<MPSIDPUser> responseCallback;
    private GoogleApiClient googleApiClient;

    GACConnectionCallbacks(Activity activity, MPSResponseCallback<MPSIDPUser> responseCallback, GoogleApiClient googleApiClient) {
        this.activity = activity;
        this.responseCallback = responseCallback;
        this.googleApiClient = googleApiClient;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // GET_ACCOUNTS is checked because fetchToken reads the device's Google accounts. Without
        // it, permission is requested and login resumes from onActivityResult under
        // MPS_GET_ACCOUNTS.
        int granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.GET_ACCOUNTS);
        if (granted == PackageManager.PERMISSION_GRANTED) {
            performLogin();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.GET_ACCOUNTS}, MPS_GET_ACCOUNTS);
        }
        // Unregisters after the first connection, so later reconnects of the shared client do not
        // start another login through this instance.
        googleApiClient.unregisterConnectionCallbacks(this);
    }

    protected void performLogin() {
        // Silent sign-in may complete at once or later; both paths end in checkResponse.
        OptionalPendingResult<GoogleSignInResult> gsorPending = Auth.GoogleSignInApi.silentSignIn(googleApiClient);
        if (gsorPending.isDone()) {
            checkResponse(gsorPending.get());
        } else {
            gsorPending.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(@NonNull GoogleSignInResult googleSignInResult) {
                    checkResponse(googleSignInResult);
                }
            });
        }
    }

    /**
     * Finds the device Google account whose name equals the email, ignoring case, and requests a
     * token for it. Returns null when no account matches, and wraps auth or I/O failures in
     * MPSIDPLoginFailException.
     */
    private String fetchToken(String email) {
        AccountManager accountManager = AccountManager.get(activity);
        Account[] accounts = accountManager.getAccountsByType("com.google");
        Account selectedAccount = null;
        String token = null;
        for (Account account : accounts) {
            if (email.equalsIgnoreCase(account.name)) {
                selectedAccount = account;
                break;
            }
        }
        if (selectedAccount != null) {
            try {
                token = GoogleAuthUtil.getToken(activity, selectedAccount, OAUTH2_SCOPE);
            } catch (GoogleAuthException fatalException) {
                throw new MPSIDPLoginFailException(fatalException);
            } catch (IOException e) {
                throw new MPSIDPLoginFailException(e);
            }
        }
        return token;
    }

    private void loadIDPUserData(GoogleSignInAccount account) {
        // GoogleAuthUtil.getToken blocks and must not run on the main thread, so user building and
        // token fetching go into a Callable handed to UIThread.executeAsyncTask together with the
        // response callback.
        UIThread.executeAsyncTask(new Callable<MPSIDPUser>() {
            @Override
            public MPSIDPUser call() throws Exception {
                MPSIDPUser user = new MPSIDPUser(MPSIDPType.GOOGLE_PLUS);
                user.setEmail(account.getEmail());
                user.setUserId(account.getId());
                user.setFirstName(account.getGivenName());
                user.setLastName(account.getFamilyName());
                user.setAccessToken(fetchToken(account.getEmail()));
                return user;
            }
        }, responseCallback);
    }

    /**
     * The checks run in a fixed order. Success loads user data. A status with a resolution starts
     * that resolution. SIGN_IN_REQUIRED opens the interactive sign-in screen. A cancelled status
     * reports cancellation, and anything else reports a generic failure. The resolution and the
     * sign-in screen both return under RC_SIGN_IN, so onActivityResult feeds their result back
     * into this method.
     */
    protected void checkResponse(@NonNull GoogleSignInResult response) {
        if (response.isSuccess()) {
            loadIDPUserData(response.getSignInAccount());
        } else {
            if (response.getStatus().hasResolution()) {
                try {
                    response.getStatus().startResolutionForResult(activity, RC_SIGN_IN);
                } catch (IntentSender.SendIntentException e) {
                    responseCallback.onError(new MPSIDPLoginFailException("Unknown internal Google+ error"));
                }
            } else {
                if (response.getStatus().getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED) {
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                    activity.startActivityForResult(signInIntent, RC_SIGN_IN);
                } else {
                    if (response.getStatus().isCanceled()) {
                        responseCallback.onError(new MPSIDPLoginCancelledException("Login with Google+ canceled"));
                    } else {
                        responseCallback.onError(new MPSIDPLoginFailException("Unknown internal Google+ error"));
                    }
                }
            }
        }
    }

    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            // The result intent is parsed into a GoogleSignInResult and evaluated again, which can
            // lead to another resolution or sign-in screen.
            checkResponse(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
        } else if (requestCode == MPS_GET_ACCOUNTS) {
            int[] grantResults = data.getIntArrayExtra(GRANT_RESULTS);
            // An empty array counts as denied, and a denial is reported through the same error as
            // a suspended connection.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                performLogin();
            } else {
                onConnectionSuspended(0);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        responseCallback.onError(new MPSIDPLoginFailException("Google+ connection suspended"));
    }
}
