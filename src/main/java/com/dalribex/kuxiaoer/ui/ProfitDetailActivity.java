/*
 * Lists the inventory entries of a XiaoshouliangBean passed in as an extra, showing each good's
 * name, number, profit, count and first image, and filters them by a typed search text. The full
 * list in datas is not changed by searching. A search fills datasSearcher with the entries whose
 * goods number or name contains the text and swaps that list into the adapter, and an empty search
 * puts datas back.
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
public class ProfitDetailActivity extends BaseActivity {

    private static final String TAG = "ProfitDetailActivity";
    @ViewById
    LinearLayout ll_title_back;
    @ViewById
    TextView tv_title;
    @ViewById
    ListView lv_datas;
    @ViewById
    EditText et_search_condition;
    @ViewById
    TextView tv_nodata;
    /**
     * Must be supplied by the starting intent, because initView reads its inventory list without a
     * null check.
     */
    @Extra
    XiaoshouliangBean xiaoshouliangBean;

    /**
     * The unfiltered list, taken from the extra in initView and restored into the adapter by an
     * empty search.
     */
    List<XiaoshouliangBean.InventoryListEntity> datas = new ArrayList<>();
    /**
     * Reused by each search: it is cleared and then filled, so it holds only the latest results.
     */
    List<XiaoshouliangBean.InventoryListEntity> datasSearcher = new ArrayList<>();
    MyAdapter myAdapter;


    @AfterViews
    void initView() {
        tv_title.setText("利润明细");
        ll_title_back.setVisibility(View.VISIBLE);
        // tv_nodata shows in place of the list when the adapter has no rows, e.g. after a search
        // that matches nothing.
        lv_datas.setEmptyView(tv_nodata);
        datas = xiaoshouliangBean.getInventoryList();
        myAdapter = new MyAdapter(context, datas, R.layout.item_profit);
        lv_datas.setAdapter(myAdapter);
    }

    //点击事件
    @Click({R.id.ll_title_back, R.id.iv_search_condition1, R.id.iv_search_condition})
    void click(View v) {
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.iv_search_condition:
            case R.id.iv_search_condition1:
                String condition = et_search_condition.getText().toString();
                if (TextUtils.isEmpty(condition)) {
                    myAdapter.setListData(datas);
                } else {
                    datasSearcher.clear();
                    for (XiaoshouliangBean.InventoryListEntity bean : datas) {
                        // The match is a case-sensitive substring test on goods number or name,
                        // e.g. "A1" matches goods number "XA12".
                        if (bean.getGoodsNo().contains(condition) || bean.getGoodsName().contains(condition)) {
                            datasSearcher.add(bean);
                        }
                    }
                    myAdapter.setListData(datasSearcher);
                }
                // Redraws the rows from whichever list was just set, the full one or the filtered
                // one.
                myAdapter.notifyDataSetChanged();
                break;
        }
    }

    //适配器
    class MyAdapter extends CommonAdapter<XiaoshouliangBean.InventoryListEntity> {

        public MyAdapter(Context context, List<XiaoshouliangBean.InventoryListEntity> datas, int layoutResId) {
            super(context, datas, layoutResId);
        }

        @Override
        public void convert(CommonViewHolder holder, XiaoshouliangBean.InventoryListEntity bean) {
            holder.setText(R.id.tv_name, bean.getGoodsName())
                    .setText(R.id.tv_bianhao, bean.getGoodsNo())
                    .setText(R.id.tv_number, bean.getProfit() + "")
                    .setText(R.id.tv_xiaoshouliang, bean.getGoodsCount() + "");
            // Only the first image is shown, and an entry with no images gets the default picture.
            if (bean.getImages().size() > 0)
                holder.setImageURI(R.id.iv_image, bean.getImages().get(0).getImgUrl());
            else
                holder.setImageBitmap(R.id.iv_image, R.mipmap.default_image);
        }
    }
}
