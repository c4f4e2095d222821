// STAND-IN for the Tealium tag-management library (analytics are not available here).
// getInstance always answers an instance; trackView only logs the view.
package com.tealium.library;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tealium {
    private static final Map<String, Tealium> INSTANCES = new HashMap<>();

    private final String name;

    private Tealium(String name) {
        this.name = name;
    }

    public static synchronized Tealium getInstance(String instanceName) {
        Tealium tealium = INSTANCES.get(instanceName);
        if (tealium == null) {
            tealium = new Tealium(instanceName);
            INSTANCES.put(instanceName, tealium);
        }
        return tealium;
    }

    public void trackView(String viewName, Map<String, ?> data) {
        Log.d("TealiumStandIn", name + " view " + viewName + " " + data);
    }
}
