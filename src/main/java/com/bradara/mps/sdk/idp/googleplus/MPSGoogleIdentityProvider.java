/*
 * Provides Google sign-in through the MPSIdentityProvider interface by owning one GoogleApiClient
 * and, for each login, a fresh pair of connection listeners. initialise builds the client with the
 * default sign-in, email and Google+ scopes. performLogin swaps in listeners bound to the new
 * activity and callback, then connects or runs the connected step at once. onActivityResult hands
 * every result to both listeners, and each acts only on its own request codes.
 */
package com.bradara.mps.sdk.idp.googleplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.bradara.mps.sdk.callback.MPSResponseCallback;
import com.bradara.mps.sdk.exception.MPSIDPLoginFailException;
import com.bradara.mps.sdk.idp.MPSIDPUser;
import com.bradara.mps.sdk.idp.MPSIdentityProvider;

public class MPSGoogleIdentityProvider implements MPSIdentityProvider {

    private GoogleApiClient googleApiClient;
    private GACConnectionCallbacks connectionCallbacks;
    private GACOnConnectionFailedListener connectionFailedListener;

    @Override
    public void initialise(Context context) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope(Scopes.PLUS_LOGIN))
                .requestScopes(new Scope(Scopes.PLUS_ME))
                .requestEmail()
                .build();

        googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    @Override
    public void performLogin(Activity activity, MPSResponseCallback<MPSIDPUser> responseCallback) {
        if(googleApiClient == null) {
            responseCallback.onError(new MPSIDPLoginFailException("Google+ SDK not initialized"));
            return;
        }
        // Listeners from an earlier login are removed first, so a connection event does not also
        // answer an old callback.
        if (connectionCallbacks != null) {
            googleApiClient.unregisterConnectionCallbacks(connectionCallbacks);
        }
        if (connectionFailedListener != null) {
            googleApiClient.unregisterConnectionFailedListener(connectionFailedListener);
        }
        connectionCallbacks = new GACConnectionCallbacks(activity, responseCallback, googleApiClient);
        googleApiClient.registerConnectionCallbacks(connectionCallbacks);
        connectionFailedListener = new GACOnConnectionFailedListener(activity, responseCallback, googleApiClient);
        googleApiClient.registerConnectionFailedListener(connectionFailedListener);

        // Connects only when the client is idle. While it is connecting, the new listeners receive
        // the pending outcome. When it is already connected, onConnected is called directly,
        // because no connection event will fire.
        if (!googleApiClient.isConnecting() && !googleApiClient.isConnected()) {
            googleApiClient.connect();
        } else {
            if (googleApiClient.isConnected()) {
                connectionCallbacks.onConnected(null);
            }
        }
    }

    @Override
    public void performLogout() {
        Auth.GoogleSignInApi.signOut(this.googleApiClient);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both listeners must exist here, so performLogin must have run after initialise before
        // any result is forwarded.
        connectionCallbacks.onActivityResult(requestCode, resultCode, data);
        connectionFailedListener.onActivityResult(requestCode, resultCode, data);
    }

}
