package com.dalribex.kuxiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.dalribex.kuxiaoer.ui.LoginAct_;
import com.dalribex.kuxiaoer.utils.StorageAppInfoUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void loginScreenShowsRememberedUserAndVersion() {
        StorageAppInfoUtil.putInfo(RuntimeEnvironment.getApplication(), "username", "xiaoli");
        LoginAct_ login = start(LoginAct_.class, null);
        assertEquals("xiaoli", ((EditText) login.findViewById(R.id.et_username)).getText().toString());
        assertEquals("v1.0.3", ((TextView) login.findViewById(R.id.tv_version_number)).getText().toString());
        assertTrue(login.getApplication() instanceof MyApplication);
    }
}
