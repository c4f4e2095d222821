package com.bradara.eqdaily11s.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener when it has been scrolled to the bottom of its content.
 */
public class InteractiveScrollView extends ScrollView {

    private OnBottomReachedListener onBottomReachedListener;

    public InteractiveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getChildCount() == 0 || onBottomReachedListener == null) {
            return;
        }
        View content = getChildAt(getChildCount() - 1);
        int diff = content.getBottom() - (getHeight() + getScrollY());
        if (diff <= 0 && t != oldt) {
            onBottomReachedListener.onBottomReached();
        }
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    /**
     * Called when the view is scrolled to the bottom of its content.
     */
    public interface OnBottomReachedListener {
        void onBottomReached();
    }
}
