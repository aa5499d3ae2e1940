/*
 * Logs in through AppTest.login and checks what follows. The right password opens the shop list
 * and stores the user's details through StorageAppInfoUtil. A wrong password shows a toast and
 * opens nothing. Empty fields are refused with a toast before any request is sent.
 */
package com.dalribex.kuxiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.dalribex.kuxiaoer.ui.DianPuListActivity_;
import com.dalribex.kuxiaoer.ui.LoginAct_;
import com.dalribex.kuxiaoer.utils.StorageAppInfoUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: logging in. */
public class LoginTest extends AppTest {

    @Test
    public void rightPasswordOpensShopListAndKeepsTheCompany() {
        LoginAct_ login = login("xiaoli", "654321");
        waitFor("shop list", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(DianPuListActivity_.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // These stored values come from the login answer for this user.
        assertEquals("U0002", StorageAppInfoUtil.getInfo("userIdentity", login));
        assertEquals("xiaoli", StorageAppInfoUtil.getInfo("username", login));
        assertEquals("鑫源商贸有限公司", StorageAppInfoUtil.getInfo("companyName", login));
        assertEquals("李小丽", StorageAppInfoUtil.getInfo("jingbanren", login));
    }

    @Test
    public void wrongPasswordShowsTheServersHint() {
        LoginAct_ login = login("admin", "wrong");
        waitFor("hint", () -> "用户名或密码错误".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreNamedAndNothingIsSent() {
        LoginAct_ login = login("", "123456");
        // The dialog count is taken after the first refused click, so the later comparison shows
        // that the second click opened no loading dialog either.
        int dialogs = ShadowDialog.getShownDialogs().size();
        assertEquals("用户名不能为空", toast());
        login.findViewById(R.id.bt_login).performClick();
        ((android.widget.EditText) login.findViewById(R.id.et_username)).setText("admin");
        ((android.widget.EditText) login.findViewById(R.id.et_pwd)).setText("");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("密码不能为空", toast());
        // Idles the looper so that any request a click had started would have shown its dialog by
        // now.
        waitFor("idle", () -> true);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
