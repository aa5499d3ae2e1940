/*
 * Shows one stock-count record passed in as a PandianBean extra. Each goods entry becomes a list
 * row with its name, number, counted quantity, first image and a gain/loss label. Tapping a row
 * opens a dialog with the full details, the size of any difference, and every image loaded through
 * Glide. The back title bar finishes the activity.
 */
package com.dalribex.kuxiaoer.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalribex.kuxiaoer.R;
import com.dalribex.kuxiaoer.bean.PandianBean;
import com.dalribex.kuxiaoer.utils.CommonAdapter;
import com.dalribex.kuxiaoer.utils.CommonUtils;
import com.dalribex.kuxiaoer.utils.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 盘点详情 Activity
 */
@EActivity(R.layout.activity_pandian_detail)
public class PandianDetailActivity extends BaseActivity {

    private static final String TAG = "PandianDetailActivity";

    @ViewById
    LinearLayout ll_title_back;

    @ViewById
    TextView tv_title, tv_nodata;

    @ViewById
    ListView lv_datas;
    MyAdapter myAdapter;

    /**
     * Injected from the launching intent before initView runs; it must be non-null because its
     * list is read there directly.
     */
    @Extra
    PandianBean pandianBean;

    /**
     * Replaced in initView by the bean's own list, so the adapter and the click listener read the
     * same list.
     */
    List<PandianBean.StockingListEntity> datas = new ArrayList<>();

    @AfterViews
    void initView() {
        tv_title.setText("盘点详情");
        ll_title_back.setVisibility(View.VISIBLE);
        // The empty view swaps in tv_nodata whenever the adapter has no rows.
        lv_datas.setEmptyView(tv_nodata);

        datas = pandianBean.getStockingList();

        // context is inherited from BaseActivity. Each row uses the item_add_pandian layout and is
        // bound in convert.
        myAdapter = new MyAdapter(context, datas, R.layout.item_add_pandian);
        lv_datas.setAdapter(myAdapter);

        lv_datas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes datas directly, matching the adapter's row order.
                showDetailDialog(datas.get(position));
            }
        });

    }


    @Click({R.id.ll_title_back})
    void click(View v) {
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
        }
    }


    class MyAdapter extends CommonAdapter<PandianBean.StockingListEntity> {

        public MyAdapter(Context context, List<PandianBean.StockingListEntity> datas, int layoutResId) {
            super(context, datas, layoutResId);
        }

        @Override
        public void convert(CommonViewHolder holder, final PandianBean.StockingListEntity bean) {

            TextView tv_yingkui_status = holder.getView(R.id.tv_yingkui_status);
            // The three branches cover every case. Counted equal to recorded shows "无盈亏" in black.
            // For example, counted 12 against recorded 10 shows "盘盈" in red, and 8 against 10
            // shows "盘亏" in red.
            if (bean.getStockingCount() == bean.getGoodsCount()) {
                tv_yingkui_status.setText("无盈亏");
                tv_yingkui_status.setTextColor(getResources().getColor(R.color.black));
            } else if (bean.getStockingCount() > bean.getGoodsCount()) {
                tv_yingkui_status.setText("盘盈");
                tv_yingkui_status.setTextColor(getResources().getColor(R.color.red));
            } else if (bean.getStockingCount() < bean.getGoodsCount()) {
                tv_yingkui_status.setText("盘亏");
                tv_yingkui_status.setTextColor(getResources().getColor(R.color.red));
            }

            // The count is concatenated with "" so that the String overload of setText is used.
            holder.setText(R.id.tv_name, bean.getGoodsName())
                    .setText(R.id.tv_bianhao, bean.getGoodsNo())
                    .setText(R.id.tv_number, bean.getStockingCount() + "");

            // Only the first URL is shown in the row; an empty list falls back to default_image.
            // getImgUrl must not return null.
            if (bean.getImgUrl().size() > 0) {
                holder.setImageURI(R.id.iv_image, bean.getImgUrl().get(0));
            } else {
                holder.setImageBitmap(R.id.iv_image, R.mipmap.default_image);
            }
        }

    }


    /**
     * Builds a fresh dialog on each tap, so images from one item never carry over to another.
     */
    private void showDetailDialog(PandianBean.StockingListEntity item) {

        final Dialog dialog = new Dialog(context, R.style.MyProgressDialog);
        dialog.setContentView(R.layout.pandian_detail_item);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout hsv_tupian = dialog.findViewById(R.id.hsv_tupian);

        LinearLayout ll_pandian_status = dialog.findViewById(R.id.ll_pandian_status);
        TextView tv_pandian_status = dialog.findViewById(R.id.tv_pandian_status);
        if (item.getStockingCount() == item.getGoodsCount()) {
            // The status row is shown only when the counts differ.
            ll_pandian_status.setVisibility(View.GONE);
        } else {
            ll_pandian_status.setVisibility(View.VISIBLE);
            // The difference is counted minus recorded. The label shows the direction and abs the
            // size: 8 against 10 gives -2 and displays "盘亏:2".
            int status = item.getStockingCount() - item.getGoodsCount();
            tv_pandian_status.setText(status > 0 ? "盘盈:" + Math.abs(status) : "盘亏:" + Math.abs(status));
            tv_pandian_status.setTextColor(getResources().getColor(R.color.red));
        }

        List<String> images = item.getImgUrl();

        // One 60dp-square params object with a 5dp right margin is shared by every image view in
        // the strip.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dp2px(context, 60), CommonUtils.dp2px(context, 60));
        layoutParams.setMargins(0, 0, CommonUtils.dp2px(context, 5), 0);

        // Each URL gets its own ImageView, center-cropped by Glide, with error_image shown if
        // loading fails.
        for (String s : images) {
            //显示图片
            ImageView imageView = new ImageView(context);
            Glide.with(context).load(s)
                    .centerCrop()
                    .error(R.mipmap.error_image)         //设置一张错误占位图
                    .crossFade()                    //设置动画 ，
                    .into(imageView);

            hsv_tupian.addView(imageView, layoutParams);
        }

        TextView tv_mingcheng = dialog.findViewById(R.id.tv_mingcheng);
        TextView tv_bianma = dialog.findViewById(R.id.tv_bianma);
        TextView tv_leibie = dialog.findViewById(R.id.tv_leibie);
        TextView tv_danwei = dialog.findViewById(R.id.tv_danwei);
        TextView tv_guige = dialog.findViewById(R.id.tv_guige);
        TextView tv_pandian_number = dialog.findViewById(R.id.tv_pandian_number);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);

        tv_mingcheng.setText(item.getGoodsName());//名称
        tv_bianma.setText(item.getGoodsNo());//编码
        tv_leibie.setText(item.getGoodsType());//类别
        tv_danwei.setText(item.getGoodsUnit());//单位
        tv_guige.setText(item.getGoodsSpec());//规格
        tv_pandian_number.setText(item.getStockingCount() + "");//实盘
        // The close icon dismisses the dialog; touching outside it also cancels it.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


}
