package com.bradara.mps.sdk.idp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bradara.mps.sdk.callback.MPSResponseCallback;

/**
 * A third-party sign-in (Facebook, Google). initialise once, then performLogin; the host activity
 * forwards its activity results to onActivityResult.
 */
public interface MPSIdentityProvider {
	void initialise(Context context);

	void performLogin(Activity activity, MPSResponseCallback<MPSIDPUser> responseCallback);

	void performLogout();

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
