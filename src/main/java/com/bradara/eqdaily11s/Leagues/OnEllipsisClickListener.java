/*
 * Callback with a single no-argument method, invoked when an ellipsis is tapped.
 */
package com.bradara.eqdaily11s.Leagues;

public interface OnEllipsisClickListener {
    public void onEllipsisClick();
}
