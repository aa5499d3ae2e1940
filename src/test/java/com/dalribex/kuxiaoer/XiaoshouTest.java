/*
 * The tests cover the sales data tab, the fragment "1100", which swaps in child fragments tagged
 * "1110" for volume, "1120" for amounts and "1130" for rankings through its rb_left, rb_middle and
 * rb_right buttons. Inside each child the same three ids pick a period, and every period keeps its
 * own list, which currentList finds. waitForPage waits until the named child's current list holds
 * the given number of rows and then returns that child's view. The tests check the rows of each
 * period, the detail screens, retrying a failed page, and restarting paging after a period change,
 * a shop switch or a return to the tab.
 */
package com.dalribex.kuxiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalribex.kuxiaoer.ui.MainActivity_;
import com.dalribex.kuxiaoer.ui.XiaoshoueDetailActivity_;
import com.dalribex.kuxiaoer.ui.XiaoshouliangDetailActivity_;
import com.dalribex.kuxiaoer.utils.Constant;
import com.dalribex.kuxiaoer.view.pullrefreshview.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Test;

/** Job 5: the sales data tab. */
public class XiaoshouTest extends AppTest {

    @Test
    public void volumeByDayMonthAndYearAndADaysGoodsWithSearch() {
        MainActivity_ main = openMain("人民路店");
        // The volume child opens first, with ten days on page 1.
        View volume = waitForPage(main, "1110", 10);
        assertEquals(Arrays.asList("2026-04-12", "销售量：", "6"), row(currentList(volume), 0));
        volume.findViewById(R.id.rb_middle).performClick();
        waitFor("months", () -> count(currentList(volume)) == 6);
        assertEquals(Arrays.asList("2026-04", "销售量：", "21"), row(currentList(volume), 0));
        volume.findViewById(R.id.rb_right).performClick();
        waitFor("years", () -> count(currentList(volume)) == 2);
        assertEquals(Arrays.asList("2025年", "销售量：", "16"), row(currentList(volume), 1));

        volume.findViewById(R.id.rb_left).performClick();
        ListView days = currentList(volume);
        // Tapping the second day opens the goods sold that day.
        days.performItemClick(null, 1, 1);
        Activity detail = next(main);
        assertTrue(detail instanceof XiaoshouliangDetailActivity_);
        ListView goods = detail.findViewById(R.id.lv_datas);
        assertEquals(Arrays.asList("可口可乐", "SP001", "销售量：", "10", "单价：", "3"), row(goods, 0));
        assertEquals(2, count(goods));
        ((EditText) detail.findViewById(R.id.et_search_condition)).setText("SP002");
        detail.findViewById(R.id.iv_search_condition).performClick();
        // The count is checked without waiting, so the search filters the goods already loaded.
        assertEquals(1, count(goods));
        assertEquals("农夫山泉", row(goods, 0).get(0));
        ((EditText) detail.findViewById(R.id.et_search_condition)).setText("");
        // iv_search_condition1, with the search box empty, brings back both goods.
        detail.findViewById(R.id.iv_search_condition1).performClick();
        assertEquals(2, count(goods));
    }

    @Test
    public void amountsByPeriodAndADaysGoodsByTakings() {
        MainActivity_ main = openMain("人民路店");
        waitForPage(main, "1110", 10);
        // rb_middle of the parent fragment "1100" swaps in the amounts child.
        fragmentView(main, "1100").findViewById(R.id.rb_middle).performClick();
        View amounts = waitForPage(main, "1120", 10);
        assertEquals(Arrays.asList("2026-04-12", "销售额：", "52.0"), row(currentList(amounts), 0));
        currentList(amounts).performItemClick(null, 0, 0);
        Activity detail = next(main);
        assertTrue(detail instanceof XiaoshoueDetailActivity_);
        assertEquals(Arrays.asList("抽纸", "SP012", "销售额：", "30.0", "单价：", "15"), row(detail.findViewById(R.id.lv_datas), 0));
        amounts.findViewById(R.id.rb_right).performClick();
        waitFor("years", () -> count(currentList(amounts)) == 2);
        // In the year view the first row is 2026, with its total amount.
        assertEquals(Arrays.asList("2026年", "销售额：", "489.0"), row(currentList(amounts), 0));
    }

    @Test
    public void goodsAndClerkRankingsByPeriod() {
        MainActivity_ main = openMain("人民路店");
        waitForPage(main, "1110", 10);
        fragmentView(main, "1100").findViewById(R.id.rb_right).performClick();
        View ranking = waitForPage(main, "1130", 10);
        // ranked joins the period of row 1 with the texts of each ranked entry.
        assertEquals(Arrays.asList("2026-04-01", "可口可乐", "销量：", "10", "农夫山泉", "销量：", "5"),
                ranked(currentList(ranking), 1));
        ranking.findViewById(R.id.ll_filter2).performClick();
        // ll_filter2 opens the period filter panel.
        assertEquals(View.VISIBLE, ranking.findViewById(R.id.ll_filter_content).getVisibility());
        ranking.findViewById(R.id.rb_filter_month).performClick();
        // Picking a month closes the panel and reloads the list by month.
        assertEquals(View.GONE, ranking.findViewById(R.id.ll_filter_content).getVisibility());
        waitFor("goods by month", () -> count(currentList(ranking)) == 6);
        assertEquals("2026-03", ranked(currentList(ranking), 1).get(0));

        // rb_middle of the ranking child switches from goods to clerks.
        ranking.findViewById(R.id.rb_middle).performClick();
        waitFor("clerks by month", () -> count(currentList(ranking)) == 6);
        assertEquals(Arrays.asList("2026-03", "admin", "销售额：", "100.0", "xiaoli", "销售额：", "44.0"),
                ranked(currentList(ranking), 1));
    }

    @Test
    public void aFailedPageOfVolumeOrAmountsTellsTheUserAndTheNextScrollAsksForItAgainUntilTheEnd() {
        MainActivity_ main = openMain("人民路店");
        // Volume and then amounts each go through a failed page 2, a retry that reaches 12 rows,
        // and the end.
        failThenLoadPage2(currentList(waitForPage(main, "1110", 10)));
        fragmentView(main, "1100").findViewById(R.id.rb_middle).performClick();
        failThenLoadPage2(currentList(waitForPage(main, "1120", 10)));
    }

    @Test
    public void aReloadStartsAtPage1AndTapsBelowOrBeforeItOpenOnlyRowsShown() {
        MainActivity_ main = openMain("人民路店");
        ListView volume = currentList(waitForPage(main, "1110", 10));
        PagingTest.scrollToEnd(volume);
        waitFor("page 2", () -> count(volume) == 12);
        switchShop(main, fragmentView(main, "1100"), "解放路店");
        // After the switch the day list starts again at page 1 of S002, which holds two days.
        waitFor("days of S002", () -> count(volume) == 2 && "2026-03-09".equals(row(volume, 0).get(0)));
        View line = volume.getChildAt(volume.getChildCount() - 1);
        // The last child sits at the last adapter position, and getCount includes any header or
        // footer.
        assertEquals(volume.getCount() - 1, volume.getPositionForView(line));
        // Earlier starts are cleared so that only a start caused by this tap would show.
        shadowOf(main).clearNextStartedActivities();
        long now = SystemClock.uptimeMillis();
        volume.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, line.getTop(), 0));
        volume.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, line.getTop(), 0));
        waitFor("the tap", () -> true);
        assertNull(shadowOf(main).getNextStartedActivity());

        fragmentView(main, "1100").findViewById(R.id.rb_middle).performClick();
        // S002 has two days of amounts.
        View amounts = waitForPage(main, "1120", 2);
        amounts.findViewById(R.id.rb_middle).performClick();
        waitFor("months", () -> count(currentList(amounts)) == 1);
        // With the server refusing connections, going back to days fails with the connection error
        // toast.
        Constant.SERVER_URL = refused();
        amounts.findViewById(R.id.rb_left).performClick();
        waitFor("the error", () -> "连接服务器失败，请检查网络".equals(toast()));
        // The day list still shows the rows it loaded before, and tapping one opens its detail.
        currentList(amounts).performItemClick(null, 0, 0);
        assertTrue(next(main) instanceof XiaoshoueDetailActivity_);
    }

    /**
     * After a failure and a retry that reaches 12 rows, another scroll must show the end-of-data
     * toast and leave the list not loading.
     */
    private static void failThenLoadPage2(ListView days) {
        PagingTest.failThenLoadNextPage(days, 12);
        PagingTest.scrollToEnd(days);
        waitFor("no more", () -> "没有更多数据".equals(toast()));
        assertFalse(loading((PullToRefreshListView) days.getParent()));
    }

    @Test
    public void rankingsOpenADaysGoodsRetryAFailedPageAndRestartPagingOnAPeriodChangeOrReturn() {
        MainActivity_ main = openMain("人民路店");
        waitForPage(main, "1110", 10);
        View sales = fragmentView(main, "1100");
        sales.findViewById(R.id.rb_right).performClick();
        View ranking = waitForPage(main, "1130", 10);
        // tapRow taps the row that shows this date and opens the goods of that day.
        tapRow(currentList(ranking), "2026-04-12");
        Activity detail = next(main);
        assertTrue(detail instanceof XiaoshoueDetailActivity_);
        assertEquals(Arrays.asList("红烧牛肉面", "SP003", "销售额：", "20.0", "单价：", "5"), row(detail.findViewById(R.id.lv_datas), 0));

        // The same checks run for the goods ranking and then for the clerk ranking.
        for (int tab : new int[]{R.id.rb_left, R.id.rb_middle}) {
            ranking.findViewById(tab).performClick();
            waitFor("page 1", () -> count(currentList(ranking)) == 10);
            ListView list = currentList(ranking);
            PagingTest.failThenLoadNextPage(list, 12);

            list.setSelection(0);
            ranking.findViewById(R.id.ll_filter2).performClick();
            // Changing the period to months and back to days restarts paging, so page 2 must load
            // again to 12 rows.
            ranking.findViewById(R.id.rb_filter_month).performClick();
            waitFor("months", () -> count(list) == 6);
            ranking.findViewById(R.id.ll_filter2).performClick();
            ranking.findViewById(R.id.rb_filter_day).performClick();
            waitFor("days", () -> count(list) == 10);
            PagingTest.scrollToEnd(list);
            waitFor("page 2 after the period change", () -> count(list) == 12);

            list.setSelection(0);
            // Leaving for volume and coming back to rankings reloads page 1.
            sales.findViewById(R.id.rb_left).performClick();
            sales.findViewById(R.id.rb_right).performClick();
            waitFor("page 1 on return", () -> count(list) == 10);
        }
    }

    /** The fragment of the tag, once the page it shows holds the given number of rows. */
    static View waitForPage(Activity main, String tag, int rows) {
        // The fragment is looked up on each poll because the child fragment is added after the
        // click.
        waitFor(tag, () -> count(currentList(fragmentView(main, "1100", tag))) == rows);
        return fragmentView(main, "1100", tag);
    }

    /** A ranking row: its period, then the texts of each ranked entry in order. */
    static java.util.List<String> ranked(ListView list, int position) {
        // The row is built without a convertView, and its nested lv_item_list holds the ranked
        // entries.
        View view = list.getAdapter().getView(position, null, list);
        java.util.List<String> texts = texts(view);
        ListView entries = view.findViewById(R.id.lv_item_list);
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            texts.addAll(row(entries, i));
        }
        return texts;
    }
}
