/*
 * Signs a user in through the Facebook SDK and turns the Graph "me" profile into an MPSIDPUser
 * that is delivered to the caller's callback. initialise must run first: it starts the SDK and
 * creates the callback manager. performLogin registers that callback manager with the login
 * manager, and onActivityResult feeds the login activity's result into it. FacebookCallbackLogin
 * maps success, cancel and error into callback responses, and on success it fetches the profile
 * fields asynchronously. Until initialisation has happened, performLogin reports an error, while
 * logout and result forwarding do nothing.
 */
package com.bradara.mps.sdk.idp.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.bradara.mps.sdk.callback.MPSResponseCallback;
import com.bradara.mps.sdk.exception.MPSIDPLoginCancelledException;
import com.bradara.mps.sdk.exception.MPSIDPLoginFailException;
import com.bradara.mps.sdk.idp.MPSIDPType;
import com.bradara.mps.sdk.idp.MPSIDPUser;
import com.bradara.mps.sdk.idp.MPSIdentityProvider;
import com.bradara.mps.sdk.model.MPSGender;
import com.bradara.mps.sdk.util.JSON;

import java.util.Arrays;

import org.json.JSONObject;

public class MPSFacebookIdentityProvider implements MPSIdentityProvider {
	/**
	 * Read permissions requested at login: the public profile and the email address.
	 */
	private static final String[] SCOPES = new String[]{"public_profile", "email"};
	private boolean initialized = false;
    private CallbackManager callbackManager;

	/**
	 * Checks both the local flag and the SDK's own state, so initialise runs its setup again if
	 * the SDK reports it is not initialised even after an earlier call.
	 */
	private boolean isInitialized() {
		return initialized && FacebookSdk.isInitialized();
	}

	@Override
	public void initialise(Context context) {
        if(!isInitialized()) {
            FacebookSdk.sdkInitialize(context);
            callbackManager = CallbackManager.Factory.create();
            initialized = true;
        }
	}

	@Override
	public void performLogin(Activity activity, MPSResponseCallback<MPSIDPUser> responseCallback) {
        if(!isInitialized()) {
            responseCallback.onError(new MPSIDPLoginFailException("Facebook sdk not initialized"));
        } else {
            // Logs out any current session first, so the login below starts without a current
            // access token.
            if(AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut();
            }
            // Registering on the shared login manager for each call points login results at this
            // call's callback. Results only arrive if the host forwards its activity result to
            // onActivityResult.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallbackLogin(responseCallback));
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(SCOPES));
        }
	}

	@Override
	public void performLogout() {
        if (isInitialized()) {
            LoginManager.getInstance().logOut();
        }
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isInitialized()) {
            // The callback manager dispatches the result to the FacebookCallbackLogin registered
            // by the latest performLogin.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Adapts Facebook login outcomes to the SDK callback: a cancel becomes
     * MPSIDPLoginCancelledException and an SDK error becomes MPSIDPLoginFailException.
     */
    private final class FacebookCallbackLogin implements FacebookCallback<LoginResult> {

        private MPSResponseCallback<MPSIDPUser> responseCallback;

        private FacebookCallbackLogin(MPSResponseCallback<MPSIDPUser> responseCallback) {
            super();
            this.responseCallback = responseCallback;
        }

        @Override
        public void onSuccess(LoginResult loginResult) {
            // The login result carries no profile fields, so a Graph "me" request runs
            // asynchronously with the new token, and the callback is answered only from its
            // completion handler.
            GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {
                    if (object != null) {
                        // The Graph JSON is re-serialised and bound to MPSFacebookIdentity. The
                        // gender string is mapped through MPSGender.fromValue, and the token
                        // string comes from the login result, not from the Graph response.
                        MPSFacebookIdentity idpUser = JSON.fromJson(object.toString(), MPSFacebookIdentity.class);
                        MPSIDPUser user = new MPSIDPUser(MPSIDPType.FACEBOOK);
                        user.setEmail(idpUser.getEmail());
                        user.setGender(MPSGender.fromValue(idpUser.getGender()));
                        user.setUserId(idpUser.getId());
                        user.setFirstName(idpUser.getFirstName());
                        user.setLastName(idpUser.getLastName());
                        user.setAccessToken(loginResult.getAccessToken().getToken());
                        responseCallback.onResponse(user);
                    } else {
                        // With no profile object, the Graph error message is reported when one is
                        // present; otherwise a generic load failure is reported.
                        if(response.getError() != null) {
                            responseCallback.onError(new MPSIDPLoginFailException(response.getError().getErrorMessage()));
                        } else {
                            responseCallback.onError(new MPSIDPLoginFailException("Facebook data could not be loaded "));
                        }
                    }
                }
            }).executeAsync();
        }

        @Override
        public void onCancel() {
            responseCallback.onError(new MPSIDPLoginCancelledException("Login with Facebook account canceled"));
        }

        @Override
        public void onError(FacebookException e) {
            responseCallback.onError(new MPSIDPLoginFailException(e));
        }
    }
}
