/*
 * Shows the company profile saved at login. Once the annotated views are bound, each text field is
 * filled from the stored value under its own key, and Glide loads the avatar from the stored image
 * path. The back area only finishes the screen.
 */
package com.dalribex.kuxiaoer.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalribex.kuxiaoer.R;
import com.dalribex.kuxiaoer.utils.StorageAppInfoUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 公司信息：显示登录时保存的公司资料
 */
@EActivity(R.layout.activity_company_info)
public class CompanyInfoActivity extends BaseActivity {

    @ViewById
    LinearLayout ll_title_back;
    @ViewById
    TextView tv_title, tv_company_name, tv_company_phone, tv_boss_name, tv_company_scope;
    @ViewById
    TextView tv_company_address, tv_company_description, tv_role_name, tv_jingbanren;
    @ViewById
    ImageView iv_head;

    /**
     * Runs only after the annotated views are bound, so every field here is non-null; context was
     * already set in BaseActivity.onCreate, which runs earlier.
     */
    @AfterViews
    void initView() {
        tv_title.setText("公司信息");
        ll_title_back.setVisibility(View.VISIBLE);
        // A key that was never saved reads back as an empty string, so the field shows blank
        // instead of failing.
        tv_company_name.setText(StorageAppInfoUtil.getInfo("companyName", context));
        tv_company_phone.setText(StorageAppInfoUtil.getInfo("companyPhone", context));
        tv_boss_name.setText(StorageAppInfoUtil.getInfo("bossName", context));
        tv_company_scope.setText(StorageAppInfoUtil.getInfo("companyScope", context));
        tv_company_address.setText(StorageAppInfoUtil.getInfo("companyAddress", context));
        tv_company_description.setText(StorageAppInfoUtil.getInfo("companyDescription", context));
        tv_role_name.setText(StorageAppInfoUtil.getInfo("roleName", context));
        tv_jingbanren.setText(StorageAppInfoUtil.getInfo("jingbanren", context));
        // Passing the activity ties the load to its lifecycle; the placeholder shows while loading
        // and the error image shows if the path cannot be loaded.
        Glide.with(this).load(StorageAppInfoUtil.getInfo("headImagePath", context))
                .placeholder(R.mipmap.default_image).error(R.mipmap.error_image).into(iv_head);
    }

    @Click({R.id.ll_title_back})
    void click(View v) {
        finish();
    }
}
