/*
 * The tests cover the shop chooser. Tapping a shop saves its code and opens the main screen.
 * Coming from a tab through switchShop, the chooser finishes with RESULT_OK and the tab loads that
 * shop's stock.
 */
package com.dalribex.kuxiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.dalribex.kuxiaoer.ui.DianPuListActivity_;
import com.dalribex.kuxiaoer.ui.MainActivity_;
import com.dalribex.kuxiaoer.utils.StorageAppInfoUtil;

import org.junit.Test;

/** Job 3: choosing the shop. */
public class ShopListTest extends AppTest {

    @Test
    public void tapSavesTheShopAndOpensTheMainScreen() {
        DianPuListActivity_ shops = shopList();
        // The data holds two shops.
        assertEquals(2, count(shops, R.id.lv_datas));
        tapRow(shops.findViewById(R.id.lv_datas), "解放路店");
        // The chosen shop's code is saved under the key shopDepartmentCode.
        assertEquals("S002", StorageAppInfoUtil.getInfo("shopDepartmentCode", shops));
        assertTrue(shops.isFinishing());
        assertTrue(next(shops) instanceof MainActivity_);
    }

    @Test
    public void fromATabItReturnsAndTheTabReloadsForTheShop() {
        MainActivity_ main = openMain("人民路店");
        main.findViewById(R.id.rb_kucun).performClick();
        waitFor("stock", () -> count(stockList(main)) == 10);
        // The stock tab is the fragment tagged "1300".
        DianPuListActivity_ shops = switchShop(main, fragmentView(main, "1300"), "解放路店");
        assertTrue(shops.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shops).getResultCode());
        // Stock of S002 has three rows, and its first row names the goods checked below.
        waitFor("stock of S002", () -> count(stockList(main)) == 3);
        assertTrue(row(stockList(main), 0).contains("罐装啤酒"));
    }

    /** The list of the stock page now shown. */
    static ListView stockList(Activity main) {
        return currentList(fragmentView(main, "1300"));
    }
}
