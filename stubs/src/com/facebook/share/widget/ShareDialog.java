// STAND-IN for the Facebook Android SDK's ShareDialog. There is no Facebook app or web dialog
// here: show() opens a plain dialog with what would be shared (text, link and image address).
package com.facebook.share.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private static final String TAG = "FacebookStandIn";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(ShareLinkContent content, Mode mode) {
        Log.i(TAG, "Facebook share (" + content + ")");
        new AlertDialog.Builder(activity)
                .setTitle("Share on Facebook")
                .setMessage(content.getContentDescription() + "\n" + content.getContentUrl() + "\n" + content.getImageUrl())
                .setPositiveButton("Close", null)
                .show();
    }

    public enum Mode {
        AUTOMATIC
    }
}
