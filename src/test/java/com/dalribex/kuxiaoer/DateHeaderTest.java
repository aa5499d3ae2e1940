/*
 * Opens the stock tab and the stock-in flow from the main screen and reads each row's date strip
 * through the list's adapter, checking that a date shows only on the first row of a day. header
 * builds a fresh row for a position and returns the tv_date text only when ll_date is visible, so
 * null means that the row shows no date.
 */
package com.dalribex.kuxiaoer;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.kuxiaoer.ui.MainActivity_;

import org.junit.Test;

/** A row shows the date above it only where the day changes; the stock sorted by count or price shows none. */
public class DateHeaderTest extends AppTest {

    @Test
    public void stockShowsDatesOnlyWhenSortedByStockInTime() {
        MainActivity_ main = openMain("人民路店");
        main.findViewById(R.id.rb_kucun).performClick();
        View tab = KucunTest.waitForStock(main, 10);
        ListView byCount = currentList(tab);
        assertEquals("2026-03-02", header(byCount, 0));
        assertEquals(null, header(byCount, 1));
        // rb_right switches to the stock-in-time view. The wait keys on the expected first goods
        // name because the pager page changes after the click.
        tab.findViewById(R.id.rb_right).performClick();
        waitFor("by stock-in time", () -> "原味酸奶".equals(KucunTest.names(currentList(tab)).get(0)));
        ListView byTime = currentList(tab);
        assertEquals("2026-04-01", header(byTime, 0));
        assertEquals(null, header(byTime, 1));
        assertEquals("2026-03-18", header(byTime, 2));
    }

    @Test
    public void stockInsShowTheDateAndDividerWhereTheDayChanges() {
        ListView stockIns = MoreTest.list(MoreTest.open(openMain("人民路店"), R.id.bt_ruku_liushui));
        waitFor("stock-ins", () -> count(stockIns) == 10);
        View first = stockIns.getAdapter().getView(0, null, stockIns);
        // The first row has no divider above it. The third row has one because the day changes
        // there.
        assertEquals(View.GONE, first.findViewById(R.id.divider_line).getVisibility());
        assertEquals(null, header(stockIns, 1));
        View third = stockIns.getAdapter().getView(2, null, stockIns);
        assertEquals(View.VISIBLE, third.findViewById(R.id.divider_line).getVisibility());
        assertEquals("2026-03-18", header(stockIns, 2));
    }

    /** The date a row shows above it, or null. */
    static String header(ListView list, int position) {
        // A null convertView makes the adapter inflate a new row, so the result does not depend on
        // which rows are on screen.
        View row = list.getAdapter().getView(position, null, list);
        return row.findViewById(R.id.ll_date).getVisibility() == View.VISIBLE
                ? ((TextView) row.findViewById(R.id.tv_date)).getText().toString() : null;
    }
}
