// STAND-IN for the Facebook Android SDK's ShareDialog. There is no Facebook app or web dialog
// here: show() opens nothing and only logs what would have been shared.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private static final String TAG = "FacebookStandIn";

    public ShareDialog(Activity activity) {
    }

    public void show(ShareLinkContent content, Mode mode) {
        Log.i(TAG, "Facebook share not available, nothing shown (" + content + ")");
    }

    public enum Mode {
        AUTOMATIC
    }
}
