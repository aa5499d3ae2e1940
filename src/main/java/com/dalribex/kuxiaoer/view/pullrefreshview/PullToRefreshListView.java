/*
 * Supplies a ListView as the refreshable view and judges top and bottom from its first and last
 * visible children. As its own scroll listener it also does scroll loading: onScroll detects the
 * moment the last data row comes into view, then shows the footer text and calls
 * onPullUpToRefresh.
 */
package com.dalribex.kuxiaoer.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 可下拉刷新的 ListView；开启滚动加载后，列表滚到最后一行时回调 onPullUpToRefresh，底部显示加载中
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private LoadingLayout footerLayout;
    private boolean scrollLoadEnabled;
    /**
     * The previous onScroll result, so a load fires only on the change from hidden to visible, not
     * on every scroll event while the last row is showing.
     */
    private boolean lastItemVisible;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setOnScrollListener(this);
        return listView;
    }

    /**
     * 第一次开启时给列表加一个（且只加一个）底部加载视图
     */
    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
        if (enabled && footerLayout == null) {
            footerLayout = new LoadingLayout(getContext());
            getRefreshableView().addFooterView(footerLayout, null, false);
        }
    }

    @Override
    public void onPullUpRefreshComplete() {
        if (footerLayout != null) {
            footerLayout.setState(null);
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        View first = listView.getChildAt(0);
        // An empty list counts as being at the top; otherwise the first row must be fully shown
        // below the top padding.
        return first == null || (listView.getFirstVisiblePosition() == 0 && first.getTop() >= listView.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView listView = getRefreshableView();
        View last = listView.getChildAt(listView.getChildCount() - 1);
        return last == null || (listView.getLastVisiblePosition() == listView.getCount() - 1
                && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * 最后一行刚进入屏幕时（列表可滚动）触发一次加载；最后一行离开屏幕时收起底部
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ListView listView = (ListView) view;
        // Header and footer views are excluded: with no headers, one footer and 20 data rows,
        // totalItemCount 21 gives dataCount 20.
        int dataCount = totalItemCount - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
        // Continuing that case, first 12 with 9 visible gives 21 > 19, so the last row is showing;
        // requiring firstVisibleItem > 0 means a list that fits on one screen never triggers a
        // load.
        boolean visible = dataCount > 0 && firstVisibleItem > 0
                && firstVisibleItem + visibleItemCount > dataCount + listView.getHeaderViewsCount() - 1;
        if (visible && !lastItemVisible && scrollLoadEnabled && refreshListener != null) {
            // footerLayout exists here because scrollLoadEnabled only becomes true through
            // setScrollLoadEnabled(true), which creates the footer.
            footerLayout.setState("正在加载...");
            refreshListener.onPullUpToRefresh(this);
        } else if (!visible && footerLayout != null) {
            footerLayout.setState(null);
        }
        lastItemVisible = visible;
    }
}
