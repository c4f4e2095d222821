package com.bradara.eqdaily11s.notification;

/**
 * One alert event from the event catalogue (parseFantasyInfo). EventId keys hMapFantasyInfo and is
 * what the subscription requests send; EventName and EventDesc are the row texts in the game
 * alerts list.
 */
public class FantasyEventInfo {
    public String EventId;
    public String EventTypeId;
    public String EventName;
    public String EventDesc;

    public FantasyEventInfo() {
    }
}
