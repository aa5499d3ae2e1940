/*
 * Checks that lists reload when the shop changes and that a search text is kept for later pages.
 * search types into et_search_condition and clicks iv_search_condition.
 * laterPagesOfASearchKeepItsText starts its own ERP server seeded with busy_shop.sql so that
 * enough rows match to fill more than one page.
 */
package com.dalribex.kuxiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalribex.kuxiaoer.ui.MainActivity_;
import com.dalribex.kuxiaoer.utils.Constant;

import org.junit.Test;

/** The lists follow the chosen shop and the search text. */
public class FollowTest extends AppTest {

    @Test
    public void salesAndStocktakeTabsReloadForTheChosenShop() {
        MainActivity_ main = openMain("人民路店");
        // volume is captured before the shop switch and read again afterwards, so the test expects
        // the sales page to reload in place.
        View volume = XiaoshouTest.waitForPage(main, "1110", 10);
        // The sales fragment's view (tag 1100) is passed because switchShop clicks the shop icon
        // inside the tab.
        switchShop(main, fragmentView(main, "1100"), "解放路店");
        waitFor("days of S002", () -> count(currentList(volume)) == 2);
        assertEquals("2026-03-09", row(currentList(volume), 0).get(0));

        main.findViewById(R.id.rb_pandian).performClick();
        waitFor("sheets of S002", () -> count(PandianTest.sheets(main)) == 1);
        switchShop(main, fragmentView(main, "1200"), "人民路店");
        waitFor("sheets of S001", () -> count(PandianTest.sheets(main)) == 3);
    }

    @Test
    public void returnsAndSalesFlowFollowTheSearchText() {
        MainActivity_ main = openMain("人民路店");
        Activity returns = MoreTest.open(main, R.id.bt_tuihuo_data);
        ListView list = MoreTest.list(returns);
        waitFor("returns", () -> count(list) == 3);
        search(returns, "酱油");
        waitFor("returns of 酱油", () -> count(list) == 1);
        assertEquals("生抽酱油", row(list, 0).get(1));

        Activity sales = MoreTest.open(main, R.id.bt_liushui);
        ListView flow = MoreTest.list(sales);
        waitFor("sales", () -> count(flow) == 10);
        search(sales, "XS2603");
        waitFor("sales of sheets XS2603", () -> count(flow) == 2);
        // get(0) is the first text the row draws, here its date.
        assertEquals("2026-03-20", row(flow, 0).get(0));
    }

    @Test
    public void laterPagesOfASearchKeepItsText() {
        Constant.SERVER_URL = ErpServer.start("src/test/resources/busy_shop.sql");
        MainActivity_ main = openMain("解放路店");
        pageSearchAndPage(main, R.id.bt_liushui, 15);
        pageSearchAndPage(main, R.id.bt_tuihuo_data, 15);
        pageSearchAndPage(main, R.id.bt_ruku_liushui, 20);
    }

    /** Loads two pages of the list that the button opens, searches 农夫山泉 and loads its next page. */
    private static void pageSearchAndPage(MainActivity_ main, int button, int found) {
        Activity screen = MoreTest.open(main, button);
        ListView list = MoreTest.list(screen);
        waitFor("page 1", () -> count(list) == 10);
        PagingTest.scrollToEnd(list);
        waitFor("page 2", () -> count(list) == 20);
        // Returns to the top and waits for it there, so that the next scrollToEnd starts from the
        // first row of the search result.
        list.setSelection(0);
        waitFor("top", () -> list.getFirstVisiblePosition() == 0);
        search(screen, "农夫山泉");
        // The check on row 0 makes sure the ten rows are the search result and not the old first
        // page.
        waitFor("first page found", () -> count(list) == 10 && row(list, 0).contains("农夫山泉"));
        PagingTest.scrollToEnd(list);
        // found is the number of matching rows after the next page: 15 for sales and returns, so
        // that page is partly filled, and 20 for stock-ins.
        waitFor("next page found", () -> count(list) == found);
        for (int i = 0; i < found; i++) {
            // Rows of the second page must match too, which shows that the next page was requested
            // with the search text.
            assertTrue(row(list, i).toString(), row(list, i).contains("农夫山泉"));
        }
    }

    static void search(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_search_condition)).setText(text);
        screen.findViewById(R.id.iv_search_condition).performClick();
    }
}
