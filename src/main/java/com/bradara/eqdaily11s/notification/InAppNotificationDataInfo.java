/*
 * Holds one page of in-app notifications built by NotificationDataAccess.parseInAppInfo: the total
 * and unread counts, kept as strings, and a list of Notifications entries whose fields mirror the
 * JSON keys of the same names. The fields are public, so the parser writes them directly, and the
 * getters and setters reach the same values.
 */
package com.bradara.eqdaily11s.notification;

import java.util.ArrayList;

public class InAppNotificationDataInfo {
    public String TotalCount;
    public String UnReadCount;

    public String getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(String totalCount) {
        TotalCount = totalCount;
    }

    public String getUnReadCount() {
        return UnReadCount;
    }

    public void setUnReadCount(String unReadCount) {
        UnReadCount = unReadCount;
    }

    public ArrayList<Notifications> getNotificationsArrayList() {
        return notificationsArrayList;
    }

    public void setNotificationsArrayList(ArrayList<Notifications> notificationsArrayList) {
        this.notificationsArrayList = notificationsArrayList;
    }
    /**
     * Starts as an empty list so parseInAppInfo can addAll without a null check; the setter swaps
     * in the caller's list object itself.
     */
    public ArrayList<Notifications> notificationsArrayList=new ArrayList<>();
  /**
   * Package-private, so only code in this package can name this type. As filled by parseInAppInfo,
   * every value is text and a JSON key that is absent becomes "".
   */
  static   class Notifications{
        public String NotificationId;
        public String EventId;
        public String Status;
        public String UpdatedDate;
        public String GamedayId;
        public String NotificationText;

        public String getNotificationId() {
            return NotificationId;
        }

        public void setNotificationId(String notificationId) {
            NotificationId = notificationId;
        }

        public String getEventId() {
            return EventId;
        }

        public void setEventId(String eventId) {
            EventId = eventId;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public String getUpdatedDate() {
            return UpdatedDate;
        }

        public void setUpdatedDate(String updatedDate) {
            UpdatedDate = updatedDate;
        }

        public String getGamedayId() {
            return GamedayId;
        }

        public void setGamedayId(String gamedayId) {
            GamedayId = gamedayId;
        }

        public String getNotificationText() {
            return NotificationText;
        }

        public void setNotificationText(String notificationText) {
            NotificationText = notificationText;
        }
    }
}
