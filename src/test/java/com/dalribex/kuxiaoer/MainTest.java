/*
 * Checks that the four tabs of the main screen switch, each shown by its fragment tagged 1100 to
 * 1400, and that a second back press exits.
 */
package com.dalribex.kuxiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.RadioButton;

import com.dalribex.kuxiaoer.ui.MainActivity_;

import org.junit.Test;

/** Job 4: the main screen. */
public class MainTest extends AppTest {

    @Test
    public void theFourTabsSwitch() {
        MainActivity_ main = openMain("人民路店");
        waitFor("sales tab", () -> main.getFragmentManager().findFragmentByTag("1100") != null);
        String[][] tabs = {{"1200", "盘点数据"}, {"1300", "库存数据"}, {"1400", "更多"}, {"1100", "销售数据"}};
        int[] buttons = {R.id.rb_pandian, R.id.rb_kucun, R.id.rb_more, R.id.rb_xiaoshou};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(buttons[i]).performClick();
            waitFor(tabs[i][1], () -> true);
            assertTrue(((RadioButton) main.findViewById(buttons[i])).isChecked());
            for (String tag : new String[]{"1100", "1200", "1300", "1400"}) {
                android.app.Fragment fragment = main.getFragmentManager().findFragmentByTag(tag);
                // After each click only that tab's fragment may be visible. The tag in the message
                // names the one that failed.
                assertEquals(tag, tag.equals(tabs[i][0]), fragment != null && fragment.isVisible());
            }
            assertTrue(texts(fragmentView(main, tabs[i][0])).contains(tabs[i][1]));
        }
    }

    @Test
    public void backTwiceExits() {
        MainActivity_ main = openMain("人民路店");
        // The first back press is consumed and only shows a toast, and the activity stays open.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次返回键退出", toast());
        assertFalse(main.isFinishing());
        SecurityManager previous = System.getSecurityManager();
        // A security manager that throws on exit turns the process exit into a catchable
        // exception. The empty checkPermission lets every other action go on.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reached only if the second press did not try to exit.
            throw new AssertionError("the process did not end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restores the previous manager even when the test fails, so later code can exit
            // normally.
            System.setSecurityManager(previous);
        }
        // finish must have been called before the exit attempt, because the exception stopped the
        // handler there.
        assertTrue(main.isFinishing());
    }
}
