/*
 * Shows the inventory entries of a XiaoshouliangBean passed in as an extra, one row each with
 * name, goods number, payable amount, goods price and first image. initView hands the bean's own
 * list to MyAdapter. The search buttons then swap the adapter's data between that full list and a
 * filtered copy, redrawing after each swap. Nothing is fetched here; filtering runs in memory on
 * the list received.
 */
package com.dalribex.kuxiaoer.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.kuxiaoer.R;
import com.dalribex.kuxiaoer.bean.XiaoshouliangBean;
import com.dalribex.kuxiaoer.utils.CommonAdapter;
import com.dalribex.kuxiaoer.utils.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_xiaoshouliang_detail)
public class XiaoshoueDetailActivity extends BaseActivity{
    private static final String TAG = XiaoshoueDetailActivity.class.getSimpleName();
    @ViewById
    LinearLayout ll_title_back;
    @ViewById
    TextView tv_title;
    @ViewById
    EditText et_search_condition;

    @ViewById
    ListView lv_datas;
    @ViewById
    TextView tv_nodata;
    /**
     * Must be supplied, because initView reads its inventory list directly.
     */
    @Extra
    XiaoshouliangBean xiaoshouliangBean;
    MyAdapter myAdapter;
    /**
     * After initView this is the bean's own list, which the adapter shows whenever the search box
     * is empty.
     */
    List<XiaoshouliangBean.InventoryListEntity> datas = new ArrayList<>();
    /**
     * Reused for every search: it is cleared, refilled with the matches, then handed to the
     * adapter.
     */
    List<XiaoshouliangBean.InventoryListEntity> datasSearcher = new ArrayList<>();

    @AfterViews
    void initView() {
        tv_title.setText("销售额明细");
        ll_title_back.setVisibility(View.VISIBLE);
        lv_datas.setEmptyView(tv_nodata);
        datas = xiaoshouliangBean.getInventoryList();
        myAdapter = new MyAdapter(context, datas, R.layout.item_xiaoshoue);
        lv_datas.setAdapter(myAdapter);
    }

    @Click({R.id.iv_search_condition1, R.id.ll_title_back, R.id.iv_search_condition})
    void click(View view) {
        switch (view.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.iv_search_condition1:
            case R.id.iv_search_condition:
                String condition = et_search_condition.getText().toString();
                // An empty box restores the full list.
                if (TextUtils.isEmpty(condition)) {
                    myAdapter.setListData(datas);
                } else {
                    datasSearcher.clear();
                    for (XiaoshouliangBean.InventoryListEntity bean : datas) {
                        // Matching is a case-sensitive substring test on goods number or name. So
                        // "12" matches the number "A123", but "a1" does not.
                        if (bean.getGoodsNo().contains(condition) || bean.getGoodsName().contains(condition)){
                            datasSearcher.add(bean);
                        }
                    }
                    myAdapter.setListData(datasSearcher);
                }
                myAdapter.notifyDataSetChanged();
                break;
        }
    }
    /**
     * 内部类MyAdapter
     */
    class MyAdapter extends CommonAdapter<XiaoshouliangBean.InventoryListEntity> {
        @Override
        public void convert(CommonViewHolder holder, XiaoshouliangBean.InventoryListEntity bean) {
            holder.setText(R.id.tv_name, bean.getGoodsName())
                    .setText(R.id.tv_bianhao, bean.getGoodsNo())
                    .setText(R.id.tv_number, bean.getPayableAmt() + "")
                    .setText(R.id.tv_money, bean.getGoodsPrice() + "");
            // Entries without images get the default picture, which also replaces any image a
            // recycled row still holds.
            if (bean.getImages().size() > 0) {
                holder.setImageURI(R.id.iv_image, bean.getImages().get(0).getImgUrl());
            } else {
                holder.setImageBitmap(R.id.iv_image, R.mipmap.default_image);
            }
        }

        public MyAdapter(Context context, List<XiaoshouliangBean.InventoryListEntity> datas, int layoutResId) {
            super(context, datas, layoutResId);
        }
    }
}
