/*
 * The tests cover the login launcher. It fills in the remembered user name, shows the version
 * label, and runs a version check that stores appVersion. When the server reports a newer version,
 * an update dialog appears, and accepting it downloads a file that the app rejects.
 */
package com.dalribex.kuxiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.dalribex.kuxiaoer.ui.LoginAct_;
import com.dalribex.kuxiaoer.utils.Constant;
import com.dalribex.kuxiaoer.utils.StorageAppInfoUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 1: the start, from the launcher activity. */
public class StartTest extends AppTest {

    @Test
    public void loginScreenShowsRememberedUserAndVersionAndNoUpdateWhenCurrent() {
        // The user name is stored before the screen starts so the login screen can read it on
        // creation.
        StorageAppInfoUtil.putInfo(RuntimeEnvironment.getApplication(), "username", "xiaoli");
        LoginAct_ login = start(LoginAct_.class, null);
        assertTrue(login.getApplication() instanceof MyApplication);
        assertEquals("xiaoli", ((EditText) login.findViewById(R.id.et_username)).getText().toString());
        assertEquals("v1.0.3", ((TextView) login.findViewById(R.id.tv_version_number)).getText().toString());
        // appVersion stays empty until the version check answers.
        waitFor("version check", () -> !StorageAppInfoUtil.getInfo("appVersion", login).isEmpty());
        assertEquals("ERP-A-1.0.3", StorageAppInfoUtil.getInfo("appVersion", login));
        // No alert was shown, because the version is current.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newerVersionOffersUpdateAndRefusesAFileThatIsNoBuildOfTheApp() {
        // This script reports a newer version to the version check.
        Constant.SERVER_URL = ErpServer.start("src/test/resources/newer_version.sql");
        LoginAct_ login = start(LoginAct_.class, null);
        waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message of an AlertDialog is read through its Robolectric shadow.
        assertEquals("检测到最新版本 1.0.4", ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(dialog)).getMessage().toString());
        assertEquals("继续登录", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The downloaded file is not a build of the app, so the error string resource appears as a
        // toast.
        waitFor("download", () -> login.getString(R.string.server_respon_error_data_style).equals(toast()));
        // The login screen stays open after the rejected download.
        assertFalse(login.isFinishing());
    }
}
