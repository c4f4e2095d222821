// STAND-IN for the Twitter Kit's TwitterAuthClient. There is no Twitter app or web sign-in here:
// authorize asks the user in a plain dialog whether to let the app use the Twitter account.
// "Authorize" reports success with a session holding a fresh OAuth token and secret (the game
// server's stand-in takes any); "Cancel", or closing the dialog, reports failure.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.UUID;

public class TwitterAuthClient {
    public TwitterAuthClient() {
    }

    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        final boolean[] answered = {false};
        new AlertDialog.Builder(activity)
                .setTitle("Twitter")
                .setMessage("Authorize this app to use your Twitter account?")
                .setPositiveButton("Authorize", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answered[0] = true;
                        TwitterAuthToken token = new TwitterAuthToken(UUID.randomUUID().toString(),
                                UUID.randomUUID().toString());
                        callback.success(new Result<TwitterSession>(new TwitterSession(token)));
                    }
                })
                .setNegativeButton("Cancel", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!answered[0]) {
                            answered[0] = true;
                            callback.failure(new TwitterException("Authorization failed, request was canceled."));
                        }
                    }
                })
                .show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // authorize starts no activity, so no result belongs to it.
    }
}
