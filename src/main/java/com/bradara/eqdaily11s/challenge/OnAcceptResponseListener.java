package com.bradara.eqdaily11s.challenge;

/**
 * Result of a challenge accept request. The landing screen implements it and hands itself to
 * NetworkHandlerLanding.startAcceptAsync.
 */
public interface OnAcceptResponseListener {

    /**
     * The challenge was accepted; teamName is the challenger's team name from the reply.
     */
    void onAcceptSuccess(String teamName);

    /**
     * The challenge was not accepted; errorMessage is the translated reason (may be null when the
     * translation is missing).
     */
    void onAcceptFailure(String errorMessage);
}
