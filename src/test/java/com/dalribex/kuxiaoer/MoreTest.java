/*
 * Robolectric tests drive the screens behind the more tab of the main screen. Each test opens the
 * main screen for a shop and calls open, which taps a button on the fragment tagged "1400" and
 * returns the activity that tap starts. The test then waits for that screen's list to fill, checks
 * the texts of its rows, and taps a row to check the detail activity that follows.
 * Constant.SERVER_URL is a static field read by every screen, and two tests replace it with a
 * server started from another SQL script. PagingTest and the other test classes reuse open and
 * list.
 */
package com.dalribex.kuxiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.kuxiaoer.ui.CompanyInfoActivity_;
import com.dalribex.kuxiaoer.ui.LiushuiDanDetailActivity_;
import com.dalribex.kuxiaoer.ui.LoginAct_;
import com.dalribex.kuxiaoer.ui.MainActivity_;
import com.dalribex.kuxiaoer.ui.ProfitDetailActivity_;
import com.dalribex.kuxiaoer.ui.TuiHuoDanDetailActivity_;
import com.dalribex.kuxiaoer.utils.Constant;
import com.dalribex.kuxiaoer.view.pullrefreshview.PullToRefreshListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Job 8: the screens of the more tab. */
public class MoreTest extends AppTest {

    @Test
    public void returnsListToReturnDetail() {
        // The list fills after the screen opens, so each count check is made inside waitFor rather
        // than straight away.
        Activity returns = open(openMain("人民路店"), R.id.bt_tuihuo_data);
        waitFor("returns", () -> count(list(returns)) == 3);
        assertEquals("2026-03-21", text(returns, R.id.tv_date));
        // row gives the texts of a row's views in order, and the goods name shows shortened with a
        // trailing ellipsis.
        assertEquals(Arrays.asList("2026-03-21", "抽纸...", "李小丽", "21.0", "09:50:00"), row(list(returns), 0));
        // Passing a null view with position 0 runs the list's item-click listener as a tap on the
        // first row would.
        list(returns).performItemClick(null, 0, 0);
        Activity detail = next(returns);
        assertTrue(detail instanceof TuiHuoDanDetailActivity_);
        assertEquals("TH2603210001", text(detail, R.id.tv_danhao));
        assertEquals("顾客买错", text(detail, R.id.tv_tuihuan_reason));
        assertEquals("21.0", text(detail, R.id.tv_tuihuan_money));
        assertEquals("未拆封", text(detail, R.id.tv_explain));
        // lv_datas on the detail screen holds the goods lines of the return, read the same way as
        // the rows of the list.
        assertEquals(Arrays.asList("抽纸", "15.0*提", "×", "1.0"), row(detail.findViewById(R.id.lv_datas), 0));
    }

    @Test
    public void salesFlowToSaleDetail() {
        Activity sales = open(openMain("人民路店"), R.id.bt_liushui);
        waitFor("sales", () -> count(list(sales)) == 10);
        assertEquals(Arrays.asList("2026-04-12", "抽纸...", "王建国", "50.0", "15:15:00"), row(list(sales), 0));
        list(sales).performItemClick(null, 0, 0);
        Activity detail = next(sales);
        assertTrue(detail instanceof LiushuiDanDetailActivity_);
        assertEquals("XS2604120001", text(detail, R.id.tv_danhao));
        assertEquals("52.0", text(detail, R.id.tv_zongji_money));
        assertEquals("52.0", text(detail, R.id.tv_shifu_money));
        assertEquals("32.0", text(detail, R.id.tv_chengbei_money));
        assertEquals("18.0", text(detail, R.id.tv_lirun_money));
        assertEquals("2026-04-12 15:15:00", text(detail, R.id.tv_zhidan_time));
        // The sale in row 0 has two goods lines.
        assertEquals(2, count((ListView) detail.findViewById(R.id.lv_datas)));
    }

    @Test
    public void stockInFlowAndCompanyInfo() {
        // main is kept in a variable because a second screen is opened from it later in the test.
        MainActivity_ main = openMain("人民路店");
        Activity stockIns = open(main, R.id.bt_ruku_liushui);
        waitFor("stock-ins", () -> count(list(stockIns)) == 10);
        assertEquals(Arrays.asList("2026-04-01", "原味酸奶", "SP007", "08:05:00", "库存：", "48.0", "售价："), row(list(stockIns), 0));
        // Tapping rb_more again finds the fragment "1400" already present, so the company screen
        // opens from the same tab.
        Activity company = open(main, R.id.bt_company_info);
        assertTrue(company instanceof CompanyInfoActivity_);
        // Every text under the window is gathered, and each value is checked only for presence, so
        // neither order nor labels matter.
        List<String> shown = texts(company.getWindow().getDecorView());
        for (String value : new String[]{"鑫源商贸有限公司", "0571-88886666", "admin", "杭州市人民路88号", "老板", "王建国"}) {
            assertTrue(value, shown.contains(value));
        }
        // ll_title_back is the back control of the title bar, and tapping it finishes the screen.
        company.findViewById(R.id.ll_title_back).performClick();
        assertTrue(company.isFinishing());
    }

    @Test
    public void profitDataToProfitDetailAndExitToLogin() {
        MainActivity_ main = openMain("人民路店");
        Activity profit = open(main, R.id.bt_profit_data);
        // The profit screen keeps one list for each period, so currentList is read again on each
        // poll to find the list shown now.
        waitFor("profit", () -> count(currentList(profit.getWindow().getDecorView())) == 10);
        ListView days = currentList(profit.getWindow().getDecorView());
        assertEquals(Arrays.asList("2026-04-12", "利润：", "18.0"), row(days, 0));
        days.performItemClick(null, 0, 0);
        Activity detail = next(profit);
        assertTrue(detail instanceof ProfitDetailActivity_);
        assertEquals(Arrays.asList("红烧牛肉面", "SP003", "利润：", "8.0", "销售量：", "4"), row(detail.findViewById(R.id.lv_datas), 0));

        // rb_right switches to years and another list becomes current, which is why the list is
        // looked up again instead of reusing days.
        profit.findViewById(R.id.rb_right).performClick();
        waitFor("years", () -> count(currentList(profit.getWindow().getDecorView())) == 2);
        assertEquals(Arrays.asList("2025年", "利润：", "74.0"), row(currentList(profit.getWindow().getDecorView()), 1));

        // The exit button on the more-tab fragment finishes the main screen and starts the login
        // screen.
        fragmentView(main, "1400").findViewById(R.id.bt_exit).performClick();
        assertTrue(main.isFinishing());
        assertTrue(next(main) instanceof LoginAct_);
    }

    @Test
    public void ordersWithoutGoodsLinesShowTheirTotalAndOpen() {
        // This script contains orders that have no goods lines.
        Constant.SERVER_URL = ErpServer.start("src/test/resources/orders_without_goods.sql");
        MainActivity_ main = openMain("人民路店");
        Activity sales = open(main, R.id.bt_liushui);
        ListView flow = list(sales);
        waitFor("sales", () -> count(flow) == 10);
        // A null toast means loading these orders raised no error message.
        assertNull(toast());
        // An order with no goods now sits at row 0, which pushes the order seen first in the
        // default data down to row 1.
        assertEquals(Arrays.asList("2026-04-12", "抽纸...", "王建国", "50.0", "15:15:00"), row(flow, 1));
        // The view built for row 1 is passed as convertView when row 0 is built, so the check
        // below fails if a reused view keeps row 1's goods or date texts.
        View recycled = flow.getAdapter().getView(1, null, flow);
        assertEquals(Arrays.asList("王建国", "0.0"), texts(flow.getAdapter().getView(0, recycled, flow)));
        flow.performItemClick(null, 0, 0);
        assertEquals("XS2604130001", text(next(sales), R.id.tv_danhao));

        Activity returns = open(main, R.id.bt_tuihuo_data);
        // This data has four returns.
        waitFor("returns", () -> count(list(returns)) == 4);
        assertNull(toast());
        assertEquals(Arrays.asList("2026-03-21", "抽纸...", "李小丽", "21.0", "09:50:00"), row(list(returns), 1));
        list(returns).performItemClick(null, 0, 0);
        assertEquals("TH2603220001", text(next(returns), R.id.tv_danhao));
    }

    @Test
    public void profitDaysRetryAFailedPageRestartOnReturnAndTheirFooterLineTakesNoTap() {
        Activity profit = open(openMain("人民路店"), R.id.bt_profit_data);
        View root = profit.getWindow().getDecorView();
        waitFor("page 1", () -> count(currentList(root)) == 10);
        ListView days = currentList(root);
        PagingTest.failThenLoadNextPage(days, 12);

        // The list goes back to the top before the period changes.
        days.setSelection(0);
        profit.findViewById(R.id.rb_middle).performClick();
        waitFor("months", () -> count(currentList(root)) == 6);
        profit.findViewById(R.id.rb_left).performClick();
        // Coming back to days must restart at page 1 with 10 rows, not keep the 12 rows loaded
        // before.
        waitFor("days from page 1 again", () -> count(currentList(root)) == 10);

        PagingTest.scrollToEnd(days);
        waitFor("page 2 again", () -> count(days) == 12);
        // A second scroll to the end brings the line after the data into view as the last child.
        PagingTest.scrollToEnd(days);
        // A down and an up at the top edge of that last child make a tap on it.
        View line = days.getChildAt(days.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        days.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, line.getTop(), 0));
        days.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, line.getTop(), 0));
        // Half a second of wall time passes, so any start that comes late from the tap has had
        // time to happen.
        long end = System.currentTimeMillis() + 500;
        waitFor("the tap", () -> System.currentTimeMillis() > end);
        assertNull(shadowOf(profit).getNextStartedActivity());
    }

    /** Opens the more tab and taps the button; answers the screen it opens. */
    static Activity open(MainActivity_ main, int button) {
        // rb_more selects the more tab, and the fragment "1400" is waited for because it is added
        // after the click.
        main.findViewById(R.id.rb_more).performClick();
        waitFor("more tab", () -> main.getFragmentManager().findFragmentByTag("1400") != null);
        fragmentView(main, "1400").findViewById(button).performClick();
        return next(main);
    }

    static ListView list(Activity activity) {
        // The pull-to-refresh view wraps the ListView, and getRefreshableView returns that inner
        // list.
        return ((PullToRefreshListView) activity.findViewById(R.id.ptrlv)).getRefreshableView();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
