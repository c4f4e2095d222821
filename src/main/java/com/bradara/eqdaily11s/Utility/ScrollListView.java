package com.bradara.eqdaily11s.Utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that tells its listener when its last row has scrolled into view, so the caller can
 * load the next page.
 */
public class ScrollListView extends ListView {

    private OnBottomReachedListener onBottomReachedListener;

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnScrollListener(new OnScrollListener() {
            private int lastNotifiedCount = -1;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onBottomReachedListener == null || totalItemCount == 0 || visibleItemCount == 0) {
                    return;
                }
                boolean atBottom = firstVisibleItem + visibleItemCount >= totalItemCount;
                // Only once per list length while resting at the bottom, so a resting scroll does not ask again and again.
                if (!atBottom) {
                    lastNotifiedCount = -1;
                } else if (firstVisibleItem > 0 && lastNotifiedCount != totalItemCount) {
                    lastNotifiedCount = totalItemCount;
                    onBottomReachedListener.onBottomReached();
                }
            }
        });
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    /**
     * Called when the last row of the list comes into view.
     */
    public interface OnBottomReachedListener {
        void onBottomReached();
    }
}
