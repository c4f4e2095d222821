/*
 * Holds one subscription row built by NotificationDataAccess.parseSubscribtionInfo, keyed there by
 * EventId; IsActive starts false and stays false when the response lacks that key.
 */
package com.bradara.eqdaily11s.notification;

public class SubscribeInfo {
    public String TeamId;
    public String EventId;
    public boolean IsActive = false;

    public String getTeamId() {
        return TeamId;
    }

    public void setTeamId(String teamId) {
        TeamId = teamId;
    }

    public String getEventId() {
        return EventId;
    }

    public void setEventId(String eventId) {
        EventId = eventId;
    }

    public boolean isActive() {
        return IsActive;
    }

    public void setIsActive(boolean active) {
        IsActive = active;
    }
}
