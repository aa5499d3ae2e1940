/*
 * Lets the user pick a shop. initView wires up the list and calls requestData, which fetches the
 * shops asynchronously and fills both the shops list and a parallel list of names for the adapter.
 * Tapping a row passes shops.get(position) to chooseShop, which stores the shop's department code.
 * It then either opens the main screen (no whereFrom extra) or returns RESULT_OK to the caller,
 * and finishes in both cases.
 */
package com.dalribex.kuxiaoer.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.kuxiaoer.R;
import com.dalribex.kuxiaoer.bean.CompanyBean;
import com.dalribex.kuxiaoer.utils.Constant;
import com.dalribex.kuxiaoer.utils.GsonUtil;
import com.dalribex.kuxiaoer.utils.L;
import com.dalribex.kuxiaoer.utils.OkHttpUtils;
import com.dalribex.kuxiaoer.utils.StorageAppInfoUtil;
import com.dalribex.kuxiaoer.utils.ViewUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 门店列表：选中的门店代码保存为 shopDepartmentCode。登录后打开时进入主界面，
 * 从各标签页（带 whereFrom）打开时返回结果，由标签页重新加载
 */
@EActivity(R.layout.activity_dian_pu_list)
public class DianPuListActivity extends BaseActivity {
    private static final String TAG = "DianPuListActivity";

    @ViewById
    LinearLayout ll_title_back;
    @ViewById
    TextView tv_title, tv_nodata;
    @ViewById
    ListView lv_datas;

    /**
     * Null when the screen is started without this extra, which chooseShop treats as the
     * post-login path.
     */
    @Extra
    String whereFrom;

    /**
     * Kept in the same order as the names handed to the adapter, so a row's position indexes
     * straight into it; the list has no header rows to offset it.
     */
    List<CompanyBean> shops = new ArrayList<>();

    @AfterViews
    void initView() {
        tv_title.setText("选择门店");
        ll_title_back.setVisibility(View.VISIBLE);
        // The empty view stays up until a successful response sets an adapter with at least one
        // row.
        lv_datas.setEmptyView(tv_nodata);
        lv_datas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseShop(shops.get(position));
            }
        });
        requestData();
    }

    @Click({R.id.ll_title_back})
    void click(View v) {
        finish();
    }

    private void chooseShop(CompanyBean shop) {
        // Saved before leaving, so whichever screen comes next can read the new code.
        StorageAppInfoUtil.putInfo(context, "shopDepartmentCode", shop.getShopDepartmentCode());
        if (whereFrom == null) {
            startActivity(new Intent(context, MainActivity_.class));
            ViewUtils.overridePendingTransitionCome(this);
        } else {
            // No data is attached to the result; the chosen code travels only through storage.
            setResult(RESULT_OK);
        }
        finish();
    }

    private void requestData() {
        // Keys are appended in rising order, so the URL lists them as 0, 3, 50, 59; a userIdentity
        // that was never saved is sent as an empty value rather than left out.
        SparseArray<String> sparseArray = new SparseArray<>();
        sparseArray.append(0, "0700");
        sparseArray.append(3, "100122");
        sparseArray.append(50, StorageAppInfoUtil.getInfo("userIdentity", context));
        sparseArray.append(59, "ERP-A-1.0.3");
        OkHttpUtils.getAsyn(context, Constant.getRequstuRL(sparseArray), new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A user-cancelled loading dialog reports "Canceled", which does not warrant an
                // error toast.
                if (!"Canceled".equals(e.getMessage())) {
                    ViewUtils.toast(context, getString(R.string.server_connect_error));
                }
            }

            @Override
            public void onResponse(String response) {
                L.d(TAG, "response==" + response);
                if (TextUtils.isEmpty(response)) {
                    ViewUtils.toast(context, getString(R.string.server_respon_error_null));
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Field 39 holds the result code; "00" is the only success case, and any other
                    // code is turned into a hint by Constant.getErrorHint.
                    String code = jsonObject.getString("39");
                    if ("00".equals(code)) {
                        // Field 57 is a string that itself contains a JSON array, hence the second
                        // parse.
                        JSONArray datas = new JSONArray(jsonObject.getString("57"));
                        // Cleared only on a success code, so a failed reload keeps the old rows
                        // and their matching positions.
                        shops.clear();
                        List<String> names = new ArrayList<>();
                        for (int i = 0; i < datas.length(); i++) {
                            CompanyBean shop = GsonUtil.jsonToBean(datas.get(i).toString(), CompanyBean.class);
                            shops.add(shop);
                            names.add(shop.getShopName());
                        }
                        lv_datas.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
                    } else {
                        ViewUtils.toast(context, Constant.getErrorHint(code));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ViewUtils.toast(context, getString(R.string.server_respon_error_data_style));
                }
            }
        });
    }
}
