// STAND-IN for the Facebook Android SDK's GraphRequest. There is no Graph API here: a request
// completes with no data and an error.
package com.facebook;

import org.json.JSONObject;

public class GraphRequest {
    private final GraphJSONObjectCallback callback;

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    public void executeAsync() {
        callback.onCompleted(null, new GraphResponse(new FacebookRequestError("Facebook Graph API is not available in this build")));
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
