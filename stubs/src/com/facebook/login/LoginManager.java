// STAND-IN for the Facebook Android SDK's LoginManager. Facebook login is not available in this
// build: every login attempt is reported to the registered callback as an error.
package com.facebook.login;

import android.app.Activity;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    private static final String TAG = "FacebookStandIn";
    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        // Nobody is signed in: nothing to clear.
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.i(TAG, "Facebook login requested for " + permissions + ": not available");
        if (callback != null) {
            callback.onError(new FacebookException("Facebook login is not available in this build"));
        }
    }
}
