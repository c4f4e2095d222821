package com.bradara.mps.sdk;

import android.app.Activity;
import android.content.Intent;

import com.bradara.mps.sdk.ui.MPSLoginActivity;

/**
 * Screens of the SDK.
 */
public final class MPSUIClient
{
    private MPSUIClient()
    {
    }

    /**
     * Opens the SDK login. The result comes to activity.onActivityResult with requestCode:
     * RESULT_OK once a user is signed in (the "MPS_SDK" preferences then hold
     * PREF_LOGIN_USERMAIL and PREF_LOGIN_USERID), RESULT_CANCELED when the user backs out.
     */
    public static void startLoginActivity(Activity activity, int requestCode)
    {
        MPSAccountStore.setContext(activity);
        activity.startActivityForResult(new Intent(activity, MPSLoginActivity.class), requestCode);
    }
}
