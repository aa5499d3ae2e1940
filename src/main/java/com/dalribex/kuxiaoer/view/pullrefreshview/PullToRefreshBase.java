/*
 * A vertical layout holding a zero-height LoadingLayout header above the refreshable view made by
 * the subclass. onInterceptTouchEvent records the down position and takes over a move once it
 * passes touch slop and the subclass reports the view at its top (or, with pull-load on, at its
 * bottom). onTouchEvent then sizes the header to half the finger distance, and on release it
 * starts a refresh, fires pull-up, or collapses the header. refreshing blocks new pulls until
 * onPullDownRefreshComplete resets it.
 */
package com.dalribex.kuxiaoer.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 可下拉刷新的容器：头部在可刷新视图上方，从顶部下拉超过阈值松手后回调 onPullDownToRefresh；
 * 开启上拉加载时，从底部上拉超过阈值松手后回调 onPullUpToRefresh
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * 手指移动距离折半后作为头部高度
     */
    private static final float FRICTION = 2f;

    private final LoadingLayout headerLayout;
    private final T refreshableView;
    private final int touchSlop;
    /**
     * 60 dp in pixels, e.g. 120 px at density 2; it is both the pulled distance needed to refresh
     * and the header height held while refreshing.
     */
    private final int threshold;
    protected OnRefreshListener<T> refreshListener;
    private boolean pullLoadEnabled;
    private boolean pullingDown;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        headerLayout = new LoadingLayout(context);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Runs inside this constructor, before subclass field initializers, so implementations
        // must not rely on subclass fields.
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public LoadingLayout getHeaderLoadingLayout() {
        return headerLayout;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void onPullDownRefreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void onPullUpRefreshComplete() {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        // Once refreshing, moves go to the child, so the list still scrolls under the held header.
        if (event.getAction() != MotionEvent.ACTION_MOVE || refreshing) {
            return false;
        }
        float distance = event.getY() - downY;
        pullingDown = distance > 0;
        // A small twitch under touch slop stays with the child; a larger downward move at the list
        // top is intercepted, while an upward one is taken only when pull-load is on and the
        // bottom is reached.
        return Math.abs(distance) > touchSlop && (pullingDown ? isReadyForPullDown() : pullLoadEnabled && isReadyForPullUp());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Computed for every action; with a 120 px threshold, a 200 px drag gives 100, short of a
        // refresh, while 260 px gives 130.
        float pulled = (event.getY() - downY) / FRICTION;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pullingDown = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pullingDown && !refreshing) {
                    setHeaderHeight((int) Math.max(pulled, 0));
                    headerLayout.setState(pulled >= threshold ? "松开刷新" : "下拉刷新");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release during a refresh, or with no listener set, changes nothing.
                if (refreshing || refreshListener == null) {
                    return true;
                }
                if (pullingDown && pulled >= threshold) {
                    refreshing = true;
                    // The header stays at threshold height, showing progress, until
                    // onPullDownRefreshComplete collapses it.
                    setHeaderHeight(threshold);
                    headerLayout.setState("正在刷新...");
                    refreshListener.onPullDownToRefresh(this);
                } else {
                    setHeaderHeight(0);
                    // pulled is negative for an upward drag, so -pulled compares its size against
                    // the same threshold.
                    if (!pullingDown && -pulled >= threshold) {
                        refreshListener.onPullUpToRefresh(this);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void setHeaderHeight(int height) {
        LayoutParams params = (LayoutParams) headerLayout.getLayoutParams();
        params.height = height;
        headerLayout.setLayoutParams(params);
    }
}
