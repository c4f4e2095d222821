package com.bradara.eqdaily11s.PickSquad;

/**
 * Thrown when a player or squad feed cannot be parsed.
 */
public class PickSquadException extends Exception {

    public PickSquadException(String message) {
        super(message);
    }
}
