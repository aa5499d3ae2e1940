/*
 * Runs the login screen. After the views are injected, it fills in a remembered username, wires
 * the show-password toggle, shows the app version and starts an update check in the background.
 * Both the login and update requests are built the same way: numbered fields go into a
 * SparseArray, and Constant.getRequstuRL turns them into a URL for an asynchronous OkHttpUtils
 * GET. The reply's field "39" decides success. A successful login copies the profile fields into
 * StorageAppInfoUtil and opens DianPuListActivity_. A chosen update is downloaded and handed to
 * the package installer only if its package name and signatures match the installed app.
 */
package com.dalribex.kuxiaoer.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.dalribex.kuxiaoer.ActivityManager;
import com.dalribex.kuxiaoer.R;
import com.dalribex.kuxiaoer.utils.CommonUtils;
import com.dalribex.kuxiaoer.utils.Constant;
import com.dalribex.kuxiaoer.utils.L;
import com.dalribex.kuxiaoer.utils.OkHttpUtils;
import com.dalribex.kuxiaoer.utils.StorageAppInfoUtil;
import com.dalribex.kuxiaoer.utils.ViewUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 登陆界面 Activity
 */
@EActivity(R.layout.activity_login)
public class LoginAct extends Activity {

    /**
     * Log tag passed to L.d when a login or update response is logged.
     */
    private static final String TAG = "LoginAct";

    @ViewById
    CheckBox cb_visiable_pwd, ck_remeber_phone;

    @ViewById
    EditText et_username, et_pwd;

    @ViewById
    TextView tv_version_number;

    @AfterViews
    void initData() {
        int[] deviceSize = CommonUtils.getDeviceSize(this);
        L.d("deviceSize == " + deviceSize[0] + " x " + deviceSize[1]);

        // Registers with the same ActivityManager singleton whose exit() runs when back is pressed
        // in onKeyDown.
        ActivityManager.getInstance().add(this);

        // The stored name is non-empty only if "remember" was checked on the last successful
        // login, because otherwise onResponse writes "" under this key.
        String username = StorageAppInfoUtil.getInfo("username", this);
        if (!TextUtils.isEmpty(username)) {
            et_username.setText(username);
        }

        //显示/隐藏密码
        cb_visiable_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the box itself rather than isChecked; both give the same value.
                // HideReturnsTransformationMethod shows plain text, and
                // PasswordTransformationMethod masks it again.
                if (cb_visiable_pwd.isChecked()) {
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        tv_version_number.setText("v" + CommonUtils.getAppVersionName(this));

        // The update check runs while the form is already usable, so its dialog can appear over a
        // half-filled form.
        checkedUpdate();

        // This block only builds a Calendar and logs its first-day-of-week and minimal-days
        // settings; nothing else reads these values.
        Date date = new Date(2016, 1, 22);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int firstDayOfWeek = calendar.getFirstDayOfWeek();//获得每一周的第一天是星期几
        int minimalDaysInFirstWeek = calendar.getMinimalDaysInFirstWeek();
        L.e("firstDayOfWeek == " + firstDayOfWeek + "  minimalDaysInFirstWeek == " + minimalDaysInFirstWeek);
    }


    /**
     * 点击事件
     */
    @Click({R.id.bt_login, R.id.tv_forget_psd})
    public void onClick(final View v) {
        // Only bt_login has a case, so a tap on tv_forget_psd reaches the switch and does nothing.
        switch (v.getId()) {
            case R.id.bt_login://登录按钮
                // The username is checked first and the password only if that passes; the request
                // is sent only when both checks return false.
                if (!CommonUtils.checkEditTextIsEmpty(et_username, "用户名", this)) {
                    final String username = et_username.getText().toString();
                    if (!CommonUtils.checkEditTextIsEmpty(et_pwd, "密码", this)) {
                        final String pwd = et_pwd.getText().toString();
                        sendLoginRequest(username, pwd);
                    }
                }

                break;
        }
    }


    /**
     * 发送登录请求
     *
     * @param username 用户名
     * @param pwd      密码
     */
    private void sendLoginRequest(final String username, String pwd) {

        // Keys are field numbers of the request; Constant.getRequstuRL turns the sparse array into
        // the request URL.
        SparseArray<String> sparseArray = new SparseArray<>();

        //消息类型(必填)
        sparseArray.append(0, "0700");

        //用户名
        sparseArray.append(1, username);

        //消息处理码(必填)
        sparseArray.append(3, "100121");

        //密码
        String pwdMd5 = CommonUtils.Md5(pwd);
        // Only the MD5 digest from CommonUtils.Md5 is sent, never the typed password.
        sparseArray.append(8, pwdMd5);

        //软件版本号
        sparseArray.append(59, "ERP-A-1.0.3");


        // Asynchronous GET; the outcome arrives in onError or onResponse below.
        OkHttpUtils.getAsyn(this, Constant.getRequstuRL(sparseArray), new OkHttpUtils.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // An error whose message is exactly "Canceled" is ignored, so cancelled calls show
                // no toast; every other failure shows the connection-error hint.
                if (!"Canceled".equals(e.getMessage())) {
                    ViewUtils.toast(LoginAct.this, getString(R.string.server_connect_error));
                }
            }

            @Override
            public void onResponse(String response) {
                L.d(TAG, "response==" + response);
                // An empty or null body gets its own hint before any JSON parsing is attempted.
                if (TextUtils.isEmpty(response)) {
                    ViewUtils.toast(LoginAct.this, getString(R.string.server_respon_error_null));
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Field "39" is the result code. Only "00" counts as success; any other
                        // code is turned into text by Constant.getErrorHint.
                        String code = jsonObject.getString("39");
                        if ("00".equals(code)) {//成功登录

                            // Writing "" when unchecked clears any name remembered earlier, so the
                            // next initData leaves the field blank.
                            if (ck_remeber_phone.isChecked()) {//记住手机号
                                StorageAppInfoUtil.putInfo(LoginAct.this, "username", username);
                            } else {
                                StorageAppInfoUtil.putInfo(LoginAct.this, "username", "");
                            }
                            //个人身份
                            String userIdentity = jsonObject.getString("4");
                            StorageAppInfoUtil.putInfo(LoginAct.this, "userIdentity", userIdentity);

                            //公司身份（店铺信息）
                            String companyIdentity = jsonObject.getString("14");
                            // Field "14" holds a JSON string that is parsed a second time. Each
                            // getString below throws if its key is missing, which jumps to the
                            // catch; values saved before the missing key stay stored.
                            JSONObject companyObject = new JSONObject(companyIdentity);

                            //保存公司名
                            String companyName = companyObject.getString("departmentName");
                            StorageAppInfoUtil.putInfo(LoginAct.this, "companyName", companyName);

                            //保存公司电话
                            String companyPhone = companyObject.getString("phone");
                            StorageAppInfoUtil.putInfo(LoginAct.this, "companyPhone", companyPhone);

                            //保存老板名称
                            String bossName = companyObject.getString("loginName");
                            StorageAppInfoUtil.putInfo(LoginAct.this, "bossName", bossName);

                            //保存经营范围
                            String companyScope = companyObject.getString("businessScope");
                            StorageAppInfoUtil.putInfo(LoginAct.this, "companyScope", companyScope);

                            //保存地址
                            String companyAddress = companyObject.getString("address");
                            StorageAppInfoUtil.putInfo(LoginAct.this, "companyAddress", companyAddress);

                            //保存商家介绍
                            String companyDescription = companyObject.getString("description");
                            StorageAppInfoUtil.putInfo(LoginAct.this, "companyDescription", companyDescription);

                            //保存companyId
                            String companyId = companyObject.getString("id");
                            StorageAppInfoUtil.putInfo(LoginAct.this, "companyId", companyId);

                            //保存头像路径
                            String imgUrl = companyObject.getString("imgUrl");
                            StorageAppInfoUtil.putInfo(LoginAct.this, "headImagePath", imgUrl);

                            //保存经办人
                            String realName = companyObject.getString("realName");
                            StorageAppInfoUtil.putInfo(LoginAct.this, "jingbanren", realName);


                            //保存身份名字
                            String roleName = companyObject.getString("roleName");
                            StorageAppInfoUtil.putInfo(LoginAct.this, "roleName", roleName);


                            //跳转页面
                            Intent intent = new Intent(LoginAct.this, DianPuListActivity_.class);
                            startActivity(intent);
                            finish();
                            // The custom transition is applied after startActivity and finish so
                            // that it replaces the default animation.
                            ViewUtils.overridePendingTransitionCome(LoginAct.this);

                        } else {//失败登录

                            ViewUtils.toast(LoginAct.this, Constant.getErrorHint(code));
                        }
                    } catch (Exception e) {
                        // Any parse failure, including a missing key, ends here and shows the
                        // data-format hint instead of crashing.
                        e.printStackTrace();
                        ViewUtils.toast(LoginAct.this, getString(R.string.server_respon_error_data_style));
                    }

                }

            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        L.d("keyCode==" + keyCode);

        // Back calls ActivityManager.exit() and then still passes the key to super, which performs
        // the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityManager.exit();
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * 发送检测更新请求
     */
    private void checkedUpdate() {
        // Same request shape as login but without username or password; "100120" is the processing
        // code for the update check.
        SparseArray<String> sparseArray = new SparseArray<>();

        //消息类型(必填)
        sparseArray.append(0, "0700");

        //消息处理码(必填)
        sparseArray.append(3, "100120");

        //软件版本号
        sparseArray.append(59, "ERP-A-1.0.3");

        OkHttpUtils.getAsyn(this, Constant.getRequstuRL(sparseArray), new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (!"Canceled".equals(e.getMessage())) {
                    ViewUtils.toast(LoginAct.this, getString(R.string.server_connect_error));
                }
            }

            @Override
            public void onResponse(String response) {
                L.d(TAG, "response==" + response);
                if (TextUtils.isEmpty(response)) {
                    ViewUtils.toast(LoginAct.this, getString(R.string.server_respon_error_null));
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.getString("39");
                        // Field "43" equal to "00" means no update is needed; any other value
                        // leads to the prompt. Field "44" is a nested JSON string.
                        if ("00".equals(code)) {
                            //是否需要更新:00不更新
                            final String needForceUpdate = jsonObject.getString("43");

                            //版本信息转发体
                            String versionObject = jsonObject.getString("44");
                            JSONObject object = new JSONObject(versionObject);

                            //保存版本号
                            final String versionNo = object.getString("versionNo");
                            // Version and address are saved before the decision, so they are
                            // stored even when no prompt appears.
                            StorageAppInfoUtil.putInfo(LoginAct.this, "appVersion", versionNo);

                            //更新地址
                            final String upgradeAddress = object.getString("upgradeAddress");
                            StorageAppInfoUtil.putInfo(LoginAct.this, "upgradeAddress", upgradeAddress);

                            if (!"00".equals(needForceUpdate)) {//提示更新
                                // substring(6) drops the first six characters; a value shaped like
                                // "ERP-A-1.0.3" shows as "1.0.3". A versionNo shorter than six
                                // characters throws, and the catch then shows the data-format
                                // hint.
                                ViewUtils.showSelectHintDialog(LoginAct.this, false, "检测到最新版本 " + versionNo.substring(6)
                                        , "继续登录", "更新版本", new ViewUtils.OnSelectHintDialogCallback() {
                                            // "Continue login" does nothing here and leaves the
                                            // user on the form.
                                            @Override
                                            public void leftCancel() {

                                            }

                                            @Override
                                            public void rightConfirm() {
                                                downLoadApk(upgradeAddress);
                                            }
                                        });
                            }
                        } else {
                            ViewUtils.toast(LoginAct.this, Constant.getErrorHint(code));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ViewUtils.toast(LoginAct.this, getString(R.string.server_respon_error_data_style));
                    }
                }
            }
        });
    }

    /**
     * Saves the file under the package-named okhttpDownload folder on external storage; onResponse
     * receives the saved file's path.
     */
    void downLoadApk(String downloadUrl) {

        OkHttpUtils.downloadAsyn(this, downloadUrl, Environment.getExternalStorageDirectory().getPath() + "/" + getPackageName() + "/okhttpDownload", new OkHttpUtils.ResultCallback<String>() {


            @Override
            public void onError(Request request, Exception e) {
                if (!"Canceled".equals(e.getMessage())) {
                    ViewUtils.toast(LoginAct.this, getString(R.string.server_connect_error));
                }
            }

            @Override
            public void onResponse(String response) {
                File file = new File(response);
                // The file goes to the installer only if it passes the package and signature
                // check; otherwise it is deleted and the data-format hint is shown.
                if (!hasSamePackageAndSignature(file)) {
                    file.delete();
                    ViewUtils.toast(LoginAct.this, getString(R.string.server_respon_error_data_style));
                    return;
                }
                // ACTION_VIEW with the APK MIME type hands the downloaded file to the system
                // package installer.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                LoginAct.this.startActivity(intent);

            }
        });
    }

    /**
     * True only when the archive parses, its package name equals this app's, and it has at least
     * one signature equal in count and order to the installed app's.
     */
    private boolean hasSamePackageAndSignature(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the Signature arrays element by element, so a different
            // signer or a different number of signatures fails. A missing or empty archive
            // signature list fails earlier in the chain.
            return archive != null && getPackageName().equals(archive.packageName)
                    && archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Thrown by getPackageInfo when the named package is not found; treated as a mismatch.
            return false;
        }
    }

    /**
     * Logs every key event before normal dispatch and returns super's result unchanged.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        L.d("dispatchKeyEvent keyCode==" + event.getKeyCode());
        return super.dispatchKeyEvent(event);
    }
}
