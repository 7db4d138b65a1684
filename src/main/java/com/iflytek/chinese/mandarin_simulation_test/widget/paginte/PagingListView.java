package com.iflytek.chinese.mandarin_simulation_test.widget.paginte;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that asks its Pagingable for the next page when the last row scrolls into view. The
 * owner loads the page itself and then calls onFinishLoading to say whether more pages exist.
 */
public class PagingListView extends ListView {

    public interface Pagingable {
        void onLoadMoreItems();
    }

    /**
     * True from the moment a page is asked for until onFinishLoading, so one page is never asked
     * for twice.
     */
    private boolean isLoading;
    /**
     * False until the owner reports, through onFinishLoading, that another page exists. The first
     * page is requested by the owner itself.
     */
    private boolean hasMoreItems;
    private Pagingable pagingableListener;

    public PagingListView(Context context) {
        super(context);
        init();
    }

    public PagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setPagingableListener(Pagingable pagingableListener) {
        this.pagingableListener = pagingableListener;
    }

    /**
     * Ends the current load.
     *
     * @param hasMoreItems true if another page may follow
     */
    public void onFinishLoading(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
        this.isLoading = false;
    }

    private void init() {
        isLoading = false;
        hasMoreItems = false;
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Also called after each layout, so a page too short to fill the screen asks for
                // the next one right away.
                int lastVisibleItem = firstVisibleItem + visibleItemCount;
                if (!isLoading && hasMoreItems && totalItemCount > 0 && lastVisibleItem == totalItemCount) {
                    if (pagingableListener != null) {
                        isLoading = true;
                        pagingableListener.onLoadMoreItems();
                    }
                }
            }
        });
    }
}
