package com.elmerio.ellloenglish.listener;

import android.widget.AbsListView;

/**
 * Tells a list's scrolling direction: onScrollUp when the content moves up (the first visible
 * item goes further down the list), onScrollDown when it moves back.
 */
public class LVScrollListener implements AbsListView.OnScrollListener {
    public interface OnScrollListener {
        void onScrollUp();

        void onScrollDown();
    }

    private final OnScrollListener listener;
    private int lastFirstVisibleItem;

    public LVScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem > lastFirstVisibleItem) {
            listener.onScrollUp();
        } else if (firstVisibleItem < lastFirstVisibleItem) {
            listener.onScrollDown();
        }
        lastFirstVisibleItem = firstVisibleItem;
    }
}
