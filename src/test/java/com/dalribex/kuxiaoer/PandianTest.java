/*
 * The tests cover the stocktake tab, the fragment tagged "1200": its list of sheets, the search,
 * the detail lines with their dialog, paging and shop switching. sheets reads the pull-to-refresh
 * list of that fragment again on each call, so it keeps working after the fragment reloads.
 */
package com.dalribex.kuxiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalribex.kuxiaoer.ui.MainActivity_;
import com.dalribex.kuxiaoer.ui.PandianDetailActivity_;
import com.dalribex.kuxiaoer.utils.Constant;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: the stocktake tab. */
public class PandianTest extends AppTest {

    @Test
    public void sheetsWithTheirStatusSearchAndLines() {
        MainActivity_ main = openMain("人民路店");
        main.findViewById(R.id.rb_pandian).performClick();
        waitFor("sheets", () -> count(sheets(main)) == 3);
        assertEquals(Arrays.asList("盘点单号：", "PD2604100001", "盘点人：", "xiaoli", "2026-04-10", "有盈亏"), row(sheets(main), 0));
        // Index 5 of a row is the status text of the sheet.
        assertEquals("无盈亏", row(sheets(main), 2).get(5));

        View tab = fragmentView(main, "1200");
        ((EditText) tab.findViewById(R.id.et_search_condition)).setText("巧克力");
        tab.findViewById(R.id.iv_search_condition).performClick();
        // The search narrows the sheets to one.
        waitFor("search", () -> count(sheets(main)) == 1);
        assertEquals("PD2603010001", row(sheets(main), 0).get(1));

        sheets(main).performItemClick(null, 0, 0);
        Activity detail = next(main);
        assertTrue(detail instanceof PandianDetailActivity_);
        ListView lines = detail.findViewById(R.id.lv_datas);
        assertEquals(Arrays.asList("可口可乐", "SP001", "实盘：", "42", "盘盈"), row(lines, 0));
        assertEquals("盘亏", row(lines, 1).get(4));
        assertEquals("无盈亏", row(lines, 2).get(4));

        // Tapping the second line opens a dialog that lists the goods fields of that line.
        lines.performItemClick(null, 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The texts are read in order, and the last one carries the loss with an ASCII colon.
        assertEquals(Arrays.asList("名称：", "红烧牛肉面", "编码：", "SP003", "类别：", "方便食品", "单位：", "袋", "规格：", "105g",
                "实盘：", "64", "盘亏:2"), texts(dialog.getWindow().getDecorView()));
        // iv_close dismisses the dialog.
        dialog.findViewById(R.id.iv_close).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void aFailedPageComesAgainASearchPagesOnWithItsTextAndAShopSwitchStartsAtPageOne() {
        // This script gives the shop more than one page of sheets.
        Constant.SERVER_URL = ErpServer.start("src/test/resources/more_stocktakes.sql");
        MainActivity_ main = openMain("人民路店");
        main.findViewById(R.id.rb_pandian).performClick();
        waitFor("page 1", () -> count(sheets(main)) == 10);
        // The retried page 2 adds four sheets, so 10 + 4 = 14.
        PagingTest.failThenLoadNextPage(sheets(main), 14);

        View tab = fragmentView(main, "1200");
        ((EditText) tab.findViewById(R.id.et_search_condition)).setText("PD2512");
        tab.findViewById(R.id.iv_search_condition).performClick();
        waitFor("search", () -> "PD2512110001".equals(row(sheets(main), 0).get(1)));
        PagingTest.scrollToEnd(sheets(main));
        // Page 2 of a search keeps the search text, so exactly one more matching sheet arrives.
        waitFor("search page 2", () -> count(sheets(main)) == 11);
        assertEquals("PD2512010001", row(sheets(main), 10).get(1));

        // The switch restarts at page 1, and the other shop has one sheet.
        switchShop(main, tab, "解放路店");
        waitFor("sheets of S002", () -> count(sheets(main)) == 1);
    }

    @Test
    public void aShopSwitchLeavesNoSheetOfTheOldShopToTap() {
        MainActivity_ main = openMain("人民路店");
        main.findViewById(R.id.rb_pandian).performClick();
        waitFor("sheets", () -> count(sheets(main)) == 3);
        switchShop(main, fragmentView(main, "1200"), "解放路店");
        // The latest dialog is the one open after the switch, and cancelling it returns to the
        // tab.
        ShadowDialog.getLatestDialog().cancel();
        waitFor("the cancel", () -> true);
        // Any row of the old shop still listed would be tapped here, and the list must end up
        // empty.
        for (int i = 0; i < count(sheets(main)); i++) {
            sheets(main).performItemClick(null, i, i);
        }
        assertEquals(0, count(sheets(main)));
    }

    static ListView sheets(Activity main) {
        return ((com.dalribex.kuxiaoer.view.pullrefreshview.PullToRefreshListView)
                fragmentView(main, "1200").findViewById(R.id.ptrlv)).getRefreshableView();
    }
}
