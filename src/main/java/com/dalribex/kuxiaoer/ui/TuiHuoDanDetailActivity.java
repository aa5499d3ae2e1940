/*
 * Shows one return order passed in as a XiaoShouDanItem extra: its number, amounts, settlement
 * type, card, names, reason and remark, followed by a list of the returned goods. Everything is
 * filled once in initView. With no extra, only the title and back button are set. After the goods
 * adapter is set, CommonUtils.setListViewHeightBasedOnChildren is called so the list height is
 * worked out from the rows just bound.
 */
package com.dalribex.kuxiaoer.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.kuxiaoer.R;
import com.dalribex.kuxiaoer.bean.XiaoShouDanItem;
import com.dalribex.kuxiaoer.utils.CommonAdapter;
import com.dalribex.kuxiaoer.utils.CommonUtils;
import com.dalribex.kuxiaoer.utils.CommonViewHolder;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_tuihuan_dan_detail)
public class TuiHuoDanDetailActivity extends BaseActivity {

    private static final String TAG = "TuiHuoDanDetailActivity";

    @ViewById
    LinearLayout ll_title_back;

    @ViewById
    TextView tv_title, tv_danhao, tv_heji_money, tv_other_money, tv_zongji_money, tv_shifu_money;
    @ViewById
    TextView tv_jiesuan_type, tv_zhidan_time, tv_kahao, tv_jingban_name, tv_zhidan_name;
    @ViewById
    TextView tv_tuihuan_reason, tv_tuihuan_money, tv_explain;
    @ViewById
    ListView lv_datas;

    @Extra
    XiaoShouDanItem xiaoShouDanItem;

    @AfterViews
    void initView() {
        tv_title.setText("退货明细");
        ll_title_back.setVisibility(View.VISIBLE);

        if (xiaoShouDanItem != null) {
            tv_danhao.setText(xiaoShouDanItem.getBatchNo() + "");
            tv_heji_money.setText(xiaoShouDanItem.getTotalAmt() + "");
            tv_other_money.setText(xiaoShouDanItem.getOtherCharges() + "");
            // The parentheses group the two amounts so they are combined before "" is appended.
            tv_zongji_money.setText((xiaoShouDanItem.getTotalAmt() + xiaoShouDanItem.getOtherCharges()) + "");
            tv_shifu_money.setText(xiaoShouDanItem.getPayableAmt() + "");
            tv_jiesuan_type.setText(xiaoShouDanItem.getSettleName() + "");
            // The order time comes from the first inventory entry. An empty inventory list shows
            // none.
            tv_zhidan_time.setText(xiaoShouDanItem.getInventoryList().size() > 0 ? xiaoShouDanItem.getInventoryList().get(0).getStorageTimeStr() + "" : "");
            tv_kahao.setText(xiaoShouDanItem.getCardNo());
            tv_jingban_name.setText(xiaoShouDanItem.getRealName());
            // The handler and order-maker fields both show the same real name.
            tv_zhidan_name.setText(xiaoShouDanItem.getRealName());
            tv_tuihuan_reason.setText(xiaoShouDanItem.getReason());
            // The refund amount shown is the payable amount, the same value shown in
            // tv_shifu_money.
            tv_tuihuan_money.setText(xiaoShouDanItem.getPayableAmt() + "");
            tv_explain.setText(xiaoShouDanItem.getRemark());

            final List<XiaoShouDanItem.InventoryListEntity> tuiHuoListDatas = xiaoShouDanItem.getInventoryList();
            // Each row shows the goods name, the price with "*" and the unit appended when a unit
            // is set, the count, and the first image or the default picture. For example, price
            // 12.5 with unit "box" shows "12.5*box", and with no unit it shows "12.5".
            lv_datas.setAdapter(new CommonAdapter<XiaoShouDanItem.InventoryListEntity>(context, tuiHuoListDatas, R.layout.item_list_xiaoshou_detail) {
                @Override
                public void convert(CommonViewHolder holder, XiaoShouDanItem.InventoryListEntity bean) {
                    holder.setText(R.id.tv_name, bean.getGoodsName())
                            .setText(R.id.tv_price_one, bean.getGoodsPrice() + (TextUtils.isEmpty(bean.getGoodsUnit()) ? "" : "*" + bean.getGoodsUnit()) )
                                   .setText(R.id.tv_number, bean.getGoodsCount() + "");
                    if (bean.getImages().size() > 0)
                        holder.setImageURI(R.id.iv_image, bean.getImages().get(0).getImgUrl());
                    else
                        holder.setImageBitmap(R.id.iv_image, R.mipmap.default_image);
                }
            });

            // Called after setAdapter so the measured height covers the rows of this adapter.
            CommonUtils.setListViewHeightBasedOnChildren(lv_datas);
        }
    }

    @Click({R.id.ll_title_back})
    void click(View v) {
        // Only the back button is bound, and it closes the screen.
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
        }
    }

}
