// STAND-IN for Fabric (crash reporting and analytics are not available here). with() only
// records the kits; nothing is reported anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    private static Fabric instance;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (instance == null) {
            instance = new Fabric();
            Log.i("FabricStandIn", kits.length + " kit(s) given; nothing is reported in this build");
        }
        return instance;
    }
}
