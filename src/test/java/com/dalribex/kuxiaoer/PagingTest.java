/*
 * The tests check list paging: a page holds ten rows, scrolling to the last row asks for the next
 * page, a short page ends paging, and pulling down loads page 1 again. The static helpers
 * scrollToEnd, failThenLoadNextPage and pullDown are also called by the other test classes.
 * failThenLoadNextPage swaps Constant.SERVER_URL for an address that refuses connections and puts
 * the old value back before the retry.
 */
package com.dalribex.kuxiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dalribex.kuxiaoer.utils.Constant;
import com.dalribex.kuxiaoer.view.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Paging of the lists: ten a page, scrolled in at the end, pulled down to start again. */
public class PagingTest extends AppTest {

    @Test
    public void fullPageLoadsTheNextShortPageEndsAndPullDownReplaces() {
        Activity sales = MoreTest.open(openMain("人民路店"), R.id.bt_liushui);
        ListView list = MoreTest.list(sales);
        waitFor("page 1", () -> count(list) == 10);
        scrollToEnd(list);
        // Page 2 holds three rows, so 10 + 3 = 13, and a page of fewer than ten rows marks the
        // end.
        waitFor("page 2", () -> count(list) == 13);
        assertEquals("XS2512150001", ((com.dalribex.kuxiaoer.bean.XiaoShouDanItem) list.getAdapter().getItem(10)).getBatchNo());
        // The date header of row 10, the first row of page 2, is checked on a fresh view built
        // without a convertView.
        assertEquals(View.GONE, list.getAdapter().getView(10, null, list).findViewById(R.id.ll_date).getVisibility());
        assertNull(toast());

        // Scrolling past the short page only shows the end-of-data toast, and the count stays at
        // 13.
        scrollToEnd(list);
        assertEquals("没有更多数据", toast());
        waitFor("no page 3", () -> true);
        assertEquals(13, count(list));
        assertFalse(loading(sales.findViewById(R.id.ptrlv)));

        // The toasts are cleared so that toast() afterwards sees only toasts raised by the
        // pull-down.
        ShadowToast.reset();
        // The pull-down replaces all 13 rows with the 10 rows of page 1.
        pullDown(sales.findViewById(R.id.ptrlv));
        waitFor("page 1 again", () -> count(list) == 10);
        assertNull(toast());
    }

    @Test
    public void anEmptyFirstPageShowsNoDataAndAsksForNoMore() {
        // This shop has a single return.
        Activity returns = MoreTest.open(openMain("解放路店"), R.id.bt_tuihuo_data);
        ListView list = MoreTest.list(returns);
        waitFor("page 1", () -> count(list) == 1);
        ((android.widget.EditText) returns.findViewById(R.id.et_search_condition)).setText("大米");
        returns.findViewById(R.id.iv_search_condition).performClick();
        // A search that matches nothing empties the list and shows tv_nodata.
        waitFor("empty page", () -> count(list) == 0);
        assertEquals(View.VISIBLE, returns.findViewById(R.id.tv_nodata).getVisibility());
        // Pulling down brings back the unfiltered first page, even though the search box still
        // holds the text.
        pullDown(returns.findViewById(R.id.ptrlv));
        waitFor("unfiltered again", () -> count(list) == 1);
    }

    @Test
    public void pagesPastTheNinetyNinthLoadToo() {
        // This script gives the shop 1003 stock-ins, which comes to 101 pages.
        Constant.SERVER_URL = ErpServer.start("src/test/resources/busy_shop.sql");
        ListView list = MoreTest.list(MoreTest.open(openMain("解放路店"), R.id.bt_ruku_liushui));
        waitFor("page 1", () -> count(list) == 10);
        for (int page = 2; page <= 101; page++) {
            // The expected total grows by ten rows a page up to the last page, for example page
            // 100 gives 1000 and page 101 gives min(1010, 1003) = 1003.
            int rows = Math.min(page * 10, 1003);
            scrollToEnd(list);
            waitFor("page " + page, () -> count(list) == rows);
        }
    }

    /** Scrolls the list to its top, then to its last row of data (a footer may not be selectable). */
    static void scrollToEnd(ListView list) {
        // Moving to the top first makes the next move a real scroll, so the end is reached again
        // on every call even when the list was already there.
        list.setSelection(0);
        waitFor("top", () -> list.getFirstVisiblePosition() == 0);
        // The position counts the headers, for example 1 header and 10 rows give 10, and it leaves
        // out any footer.
        int last = list.getHeaderViewsCount() + count(list) - 1;
        list.setSelection(last);
        // The check uses >= because the footer may also be visible past the last data row.
        waitFor("end", () -> list.getLastVisiblePosition() >= last);
    }

    /**
     * Scrolls to the end while no server answers, then again once it does: the failed load shows
     * the connection toast and stops loading, and the retry brings the list to the given rows.
     */
    static void failThenLoadNextPage(ListView list, int rows) {
        // The working address is saved so it can be put back before the retry.
        String server = Constant.SERVER_URL;
        Constant.SERVER_URL = refused();
        scrollToEnd(list);
        waitFor("the failure", () -> "连接服务器失败，请检查网络".equals(toast()));
        // Loading must have stopped after the failure, or the retry scroll would ask for no page.
        assertFalse(loading((PullToRefreshListView) list.getParent()));
        // The failure toast is cleared so that later toast checks do not see it.
        ShadowToast.reset();
        Constant.SERVER_URL = server;
        scrollToEnd(list);
        waitFor("the next page", () -> count(list) == rows);
    }

    /** Drags the list down from its top and lets go. */
    static void pullDown(PullToRefreshListView view) {
        view.getRefreshableView().setSelection(0);
        waitFor("top", () -> true);
        long now = SystemClock.uptimeMillis();
        // The finger goes down near the top, moves to y=150 and then y=300, and lifts there, a
        // drag of 295 pixels.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 50, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 50, 300, 0));
    }
}
