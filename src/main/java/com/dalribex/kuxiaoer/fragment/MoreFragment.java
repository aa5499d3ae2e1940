/*
 * Acts as a menu: initView fills the title bar and shows the shop-switch icon, and click maps each
 * button to one screen. Five buttons open list or info activities, exit closes the host and opens
 * login, and the filter icon opens the shop list for a result. Every intent is built from the host
 * stored in context.
 */
package com.dalribex.kuxiaoer.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.kuxiaoer.R;
import com.dalribex.kuxiaoer.ui.CompanyInfoActivity_;
import com.dalribex.kuxiaoer.ui.DianPuListActivity_;
import com.dalribex.kuxiaoer.ui.LiushuiListActivity_;
import com.dalribex.kuxiaoer.ui.LoginAct_;
import com.dalribex.kuxiaoer.ui.MainActivity;
import com.dalribex.kuxiaoer.ui.ProfitDataActivity_;
import com.dalribex.kuxiaoer.ui.RukuLiushuiListActivity_;
import com.dalribex.kuxiaoer.ui.TuiHuoDanListActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_more)
public class MoreFragment extends Fragment {
    private static final String TAG = "MoreFragment";

    /**
     * Set in initView; click uses it to build intents and, on exit, to close the host.
     */
    private MainActivity context;
    @ViewById
    ImageView iv_add,iv_filter;
    @ViewById
    TextView tv_title;

    @AfterViews
    void initView() {
        // The cast throws ClassCastException if any activity other than MainActivity hosts this
        // fragment.
        context=(MainActivity) getActivity();
        tv_title.setText("更多");
        iv_filter.setVisibility(View.VISIBLE);
        iv_add.setVisibility(View.INVISIBLE);
        iv_filter.setImageResource(R.mipmap.icon_switch_shop);
    }

    /**
     * Each button starts one activity with no extras; only iv_filter adds data and asks for a
     * result.
     */
    @Click({R.id.bt_tuihuo_data, R.id.bt_ruku_liushui, R.id.bt_liushui, R.id.bt_company_info,
            R.id.bt_profit_data, R.id.bt_exit,R.id.iv_filter})
    void click(View view) {
        switch (view.getId()) {
            case R.id.bt_tuihuo_data://退货单数据
                startActivity(new Intent(context,TuiHuoDanListActivity_.class));
                break;
            case R.id.bt_ruku_liushui://入库流水
                startActivity(new Intent(context,RukuLiushuiListActivity_.class));
                break;
            case R.id.bt_liushui://流水
                startActivity(new Intent(context,LiushuiListActivity_.class));
                break;
            case R.id.bt_company_info://公司信息
                startActivity(new Intent(context,CompanyInfoActivity_.class));
                break;
            case R.id.bt_profit_data://毛利
                startActivity(new Intent(context,ProfitDataActivity_.class));
                break;
            case R.id.bt_exit://退出
                // finish() only marks the host to close after this handler returns, so the login
                // screen can still be started from it right after.
                context.finish();
                startActivity(new Intent(context,LoginAct_.class));
                break;
            case R.id.iv_filter:
                // Uses the same request code 1000 as KucunFragment, with whereFrom naming this
                // fragment to the shop list.
                Intent intent = new Intent(context, DianPuListActivity_.class);
                intent.putExtra("whereFrom","MoreFragment");
                startActivityForResult(intent,1000);
                break;
        }
    }

}
