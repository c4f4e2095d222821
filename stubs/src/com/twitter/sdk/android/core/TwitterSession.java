// STAND-IN for the Twitter Kit's TwitterSession.
package com.twitter.sdk.android.core;

/**
 * Holds only the auth token; Twitter Kit's session also carries user id and name.
 */
public class TwitterSession {
    private final TwitterAuthToken authToken;

    public TwitterSession(TwitterAuthToken authToken) {
        this.authToken = authToken;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }
}
