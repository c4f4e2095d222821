/*
 * Callback through which an unread notification count is delivered as a string.
 */
package com.bradara.eqdaily11s.notification;

public interface OnUnReadCountAvail {
    void unReadCount(String unreadCount);
}
