/*
 * Drives the stock tab (fragment tag 1300). Its ViewPager vp_content holds one list per sort view,
 * chosen with rb_left, rb_middle and rb_right. The tests read the shown page's list through
 * currentList, compare goods names through names, and check each sort arrow by the drawable
 * resource it was created from. waitForStock waits until the shown page holds the given number of
 * rows, then returns the tab's view.
 */
package com.dalribex.kuxiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalribex.kuxiaoer.ui.MainActivity_;
import com.dalribex.kuxiaoer.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Job 7: the stock tab. */
public class KucunTest extends AppTest {

    @Test
    public void threeViewsSortFlipAndSearch() {
        MainActivity_ main = openMain("人民路店");
        main.findViewById(R.id.rb_kucun).performClick();
        View tab = waitForStock(main, 10);
        assertEquals("农夫山泉", names(currentList(tab)).get(0));
        // The left view starts sorted by count with the down arrow on iv_left.
        assertEquals(R.mipmap.icon_paixu_down, shadowOf(((ImageView) tab.findViewById(R.id.iv_left)).getBackground()).getCreatedFromResId());

        // Clicking the view that is already chosen flips its order to ascending and turns the
        // arrow up.
        tab.findViewById(R.id.rb_left).performClick();
        waitFor("ascending count", () -> "调和油".equals(names(currentList(tab)).get(0)));
        assertEquals(R.mipmap.icon_paixu_up, shadowOf(((ImageView) tab.findViewById(R.id.iv_left)).getBackground()).getCreatedFromResId());

        tab.findViewById(R.id.rb_middle).performClick();
        // The wait also requires pager item 1, because the first name alone would match the
        // ascending count view that is still showing.
        waitFor("by price", () -> "调和油".equals(names(currentList(tab)).get(0)) && ((android.support.v4.view.ViewPager) tab.findViewById(R.id.vp_content)).getCurrentItem() == 1);
        assertEquals("东北大米", names(currentList(tab)).get(1));

        tab.findViewById(R.id.rb_right).performClick();
        waitFor("by stock-in time", () -> "原味酸奶".equals(names(currentList(tab)).get(0)));

        ((EditText) tab.findViewById(R.id.et_search_condition)).setText("奶");
        tab.findViewById(R.id.iv_search_condition).performClick();
        waitFor("search", () -> count(currentList(tab)) == 3);
        assertEquals(List.of("原味酸奶", "纯牛奶", "牛奶巧克力"), names(currentList(tab)));
    }

    @Test
    public void aShopSwitchFromAnotherViewStartsAgainAtTheLeftView() {
        MainActivity_ main = openMain("人民路店");
        main.findViewById(R.id.rb_kucun).performClick();
        View tab = waitForStock(main, 10);
        tab.findViewById(R.id.rb_middle).performClick();
        waitFor("by price", () -> ((android.support.v4.view.ViewPager) tab.findViewById(R.id.vp_content)).getCurrentItem() == 1
                && "调和油".equals(names(currentList(tab)).get(0)));

        switchShop(main, tab, "解放路店");
        waitFor("stock of S002", () -> count(currentList(tab)) == 3);
        // The normal arrow on iv_middle after the switch shows that the tab went back to its left
        // view.
        assertEquals(R.mipmap.icon_paixu_normal, shadowOf(((ImageView) tab.findViewById(R.id.iv_middle)).getBackground()).getCreatedFromResId());

        ((EditText) tab.findViewById(R.id.et_search_condition)).setText("啤酒");
        tab.findViewById(R.id.iv_search_condition).performClick();
        // The search applies to whichever view is shown.
        waitFor("search on the shown view", () -> List.of("罐装啤酒").equals(names(currentList(tab))));

        tab.findViewById(R.id.rb_left).performClick();
        waitFor("ascending count", () -> List.of("调和油", "可口可乐", "罐装啤酒").equals(names(currentList(tab))));
    }

    @Test
    public void afterAFailedPageASortFlipOrATabSwitchTheNextScrollLoadsPage2() {
        MainActivity_ main = openMain("人民路店");
        main.findViewById(R.id.rb_kucun).performClick();
        View tab = waitForStock(main, 10);
        ListView list = currentList(tab);
        // The first scroll fails and the retry loads page 2, bringing the list to 13 rows.
        PagingTest.failThenLoadNextPage(list, 13);

        tab.findViewById(R.id.rb_left).performClick();
        waitFor("ascending", () -> "调和油".equals(names(list).get(0)));
        PagingTest.scrollToEnd(list);
        // After the flip, scrolling must fetch page 2 of the new order: 10 plus 3 gives 13, with
        // the largest count last.
        waitFor("ascending page 2", () -> count(list) == 13);
        assertEquals("农夫山泉", names(list).get(12));

        tab.findViewById(R.id.rb_middle).performClick();
        // Going to the middle view swaps the shown list. Returning to the left view then flips it
        // back to descending.
        waitFor("by price", () -> currentList(tab) != list);
        tab.findViewById(R.id.rb_left).performClick();
        waitFor("descending", () -> currentList(tab) == list && "农夫山泉".equals(names(list).get(0)));
        PagingTest.scrollToEnd(list);
        waitFor("descending page 2", () -> count(list) == 13);
        assertEquals("调和油", names(list).get(12));
        // Clearing the toasts means the next wait can only see a toast from this scroll.
        ShadowToast.reset();
        PagingTest.scrollToEnd(list);
        waitFor("no more", () -> "没有更多数据".equals(toast()));
        // With no more data the footer must not keep spinning. The list's parent is the
        // PullToRefreshListView that wraps it.
        assertFalse(loading((PullToRefreshListView) list.getParent()));
    }

    static View waitForStock(MainActivity_ main, int rows) {
        waitFor("stock", () -> count(currentList(fragmentView(main, "1300"))) == rows);
        return fragmentView(main, "1300");
    }

    /** The goods names of the rows in order. */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            // Building each row fresh from the adapter lets names cover rows that are off screen.
            names.add(((android.widget.TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }
}
