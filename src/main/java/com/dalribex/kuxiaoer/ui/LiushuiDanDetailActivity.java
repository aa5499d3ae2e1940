/*
 * Shows one flow record passed in by the list screen: its header amounts, settlement, card, people
 * and profit, plus a list of its goods lines, each with name, unit price, count and image. All the
 * work happens once in initView, after the views are bound. The back button closes the screen.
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

@EActivity(R.layout.activity_xiaoshou_dan_detail)
public class LiushuiDanDetailActivity extends BaseActivity{
	private static final String TAG = "LiushuiDanDetailActivity";

	@ViewById
	LinearLayout ll_title_back;
	@ViewById
	TextView tv_title;
	@ViewById
	TextView tv_danhao;
	@ViewById
	TextView tv_heji_money;
	@ViewById
	TextView tv_other_money;
	@ViewById
	TextView tv_zongji_money;
	@ViewById
	TextView tv_shifu_money;
	@ViewById
	TextView tv_jiesuan_type;
	@ViewById
	TextView tv_zhidan_time;
	@ViewById
	TextView tv_kahao;
	@ViewById
	TextView tv_jingban_name;
	@ViewById
	TextView tv_zhidan_name;
	@ViewById
	TextView tv_chengbei_money;
	@ViewById
	TextView tv_lirun_money;
	@ViewById
	ListView lv_datas;

	/**
	 * Filled from the launching intent under the key "xiaoShouDanItem", which is the key the list
	 * screen uses; when it is null the screen shows only the title and back button.
	 */
	@Extra XiaoShouDanItem xiaoShouDanItem;

	@AfterViews
	void initView() {
		tv_title.setText("流水账明细");
		ll_title_back.setVisibility(View.VISIBLE);

		if(xiaoShouDanItem!=null){

			tv_danhao.setText(xiaoShouDanItem.getBatchNo()+"");
			tv_heji_money.setText(xiaoShouDanItem.getTotalAmt()+"");
			tv_other_money.setText(xiaoShouDanItem.getOtherCharges()+"");
			// The grand total is the goods total plus other charges, added as numbers before the
			// text is made: 120.5 and 5.0 show "125.5".
			tv_zongji_money.setText((xiaoShouDanItem.getTotalAmt()+
					xiaoShouDanItem.getOtherCharges())+"");
			tv_shifu_money.setText(xiaoShouDanItem.getPayableAmt()+"");
			tv_jiesuan_type.setText(xiaoShouDanItem.getSettleName()+"");
			// The first entry's storage time stands for the whole document; an order without
			// entries shows none.
			tv_zhidan_time.setText(xiaoShouDanItem.getInventoryList().size()>0?xiaoShouDanItem.getInventoryList().get(0).getStorageTimeStr()+"":"");
			tv_kahao.setText(xiaoShouDanItem.getCardNo());
			tv_jingban_name.setText(xiaoShouDanItem.getRealName());
			// Both the handler and the document-maker rows show the same realName value.
			tv_zhidan_name.setText(xiaoShouDanItem.getRealName());

			tv_chengbei_money.setText(xiaoShouDanItem.getCostAmt()+"");
			tv_lirun_money.setText(xiaoShouDanItem.getProfit()+"");
			// Only a negative profit turns red; zero or positive keeps the layout's color.
			if (xiaoShouDanItem.getProfit()<0){
				tv_lirun_money.setTextColor(getResources().getColor(R.color.red));
			}

			CommonAdapter<XiaoShouDanItem.InventoryListEntity>goodsAdapter =
					new CommonAdapter<XiaoShouDanItem.InventoryListEntity>(context,
						xiaoShouDanItem.getInventoryList(),R.layout.item_list_xiaoshou_detail) {
				@Override
				public void convert(CommonViewHolder holder, XiaoShouDanItem.InventoryListEntity bean) {
					holder.setText(R.id.tv_name, bean.getGoodsName())
						.setText(R.id.tv_price_one, bean.getGoodsPrice()+(TextUtils.isEmpty(bean.getGoodsUnit())?"":("*"+bean.getGoodsUnit())))
						.setText(R.id.tv_number, bean.getGoodsCount()+"");
					// The first image stands for the goods line; a line without images gets the
					// bundled default picture.
					if(bean.getImages().size()>0){
						holder.setImageURI(R.id.iv_image, bean.getImages().get(0).getImgUrl());
					}else{
						holder.setImageBitmap(R.id.iv_image, R.mipmap.default_image);
					}

				}
			};
			lv_datas.setAdapter(goodsAdapter);

			// Called after setAdapter so the helper works on the rows the adapter now supplies.
			CommonUtils.setListViewHeightBasedOnChildren(lv_datas);
		}

	}

	@Click({ R.id.ll_title_back})
	void click(View v){
		// Only the back button is bound to this handler.
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		}
	}
}
