/*
 * Shows a paged list of flow records fetched from the server and opens a detail screen for the
 * tapped row. Pull-down reloads page 1 unfiltered, scrolling up loads the next page with the
 * current search text, the search icons reload page 1 with the typed text, and a returned activity
 * result reloads page 1 with date, order-number and goods filters. requestData packs numbered
 * fields into a SparseArray, turns them into a URL and fetches asynchronously; its callback parses
 * the rows, replaces or extends xiaoShouDanItems and binds MyAdapter. pageNumber, searchCondition
 * and noMoreDatas are shared between the listeners and that callback.
 */
package com.dalribex.kuxiaoer.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.dalribex.kuxiaoer.R;
import com.dalribex.kuxiaoer.bean.XiaoShouDanItem;
import com.dalribex.kuxiaoer.utils.CommonAdapter;
import com.dalribex.kuxiaoer.utils.CommonUtils;
import com.dalribex.kuxiaoer.utils.CommonViewHolder;
import com.dalribex.kuxiaoer.utils.Constant;
import com.dalribex.kuxiaoer.utils.GsonUtil;
import com.dalribex.kuxiaoer.utils.L;
import com.dalribex.kuxiaoer.utils.OkHttpUtils;
import com.dalribex.kuxiaoer.utils.StorageAppInfoUtil;
import com.dalribex.kuxiaoer.utils.ViewUtils;
import com.dalribex.kuxiaoer.view.pullrefreshview.PullToRefreshBase;
import com.dalribex.kuxiaoer.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

@EActivity(R.layout.activity_tui_huo_dan_list)
public class LiushuiListActivity extends BaseActivity {
	private static final String TAG = "LiushuiListActivity";
	@ViewById LinearLayout ll_title_back;
	@ViewById
	TextView tv_title;
	@ViewById EditText et_search_condition;
	@ViewById ImageView iv_add;
	@ViewById TextView tv_nodata;
	@ViewById
	TextView tv_date;
	@ViewById PullToRefreshListView ptrlv;
	private MyAdapter myAdapter;
	/**
	 * Set when a page brings fewer than 10 rows, or when an unfiltered later page comes back
	 * empty; it blocks further pull-up loads until a refresh or search resets it.
	 */
	private boolean noMoreDatas = false;

	ListView listView;
	/**
	 * Holds the rows of every loaded page in order; MyAdapter is given this list, and row
	 * positions index straight into it.
	 */
	ArrayList<XiaoShouDanItem> xiaoShouDanItems;
	/**
	 * The last page requested, starting at 1; onError steps it back after a failed later page so
	 * the next pull-up asks for the same page again.
	 */
	private int pageNumber;
	// The search text of the list shown, sent again with each further page.
	private String searchCondition = "";

	@AfterViews
	void initView() {
		tv_title.setText("流水账");
		ll_title_back.setVisibility(View.VISIBLE);
		pageNumber = 1;
		initData();

	}


	/**
	 * Sets up the refresh listeners, the empty view, the first request, the footer and the row tap
	 * handler; initView calls it once after the views are bound.
	 */
	private void initData() {
		xiaoShouDanItems = new ArrayList<XiaoShouDanItem>();
		ptrlv.setPullLoadEnabled(false);
		ptrlv.setScrollLoadEnabled(true);
		ptrlv.getHeaderLoadingLayout().setLastUpdatedLabel(CommonUtils.getTime("HH:mm:ss"));
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			// 下拉刷新
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				// Pull-down starts again from page 1 without the search text and clears the
				// end-of-data flag.
				noMoreDatas = false;
				pageNumber = 1;
				searchCondition = "";
				requestData(pageNumber, "","","","","");
				ptrlv.getHeaderLoadingLayout().
						setLastUpdatedLabel(CommonUtils.getTime("HH:mm:ss"));
			}

			// 上拉加载
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				L.d("上拉加载");
				// A next page is requested only when at least 10 rows are loaded and the end flag
				// is clear: with 10 rows, page 1 becomes 2. With 7 rows no request is sent, so the
				// spinner is stopped here directly.
				if(xiaoShouDanItems.size()>= 10&&!noMoreDatas){
					pageNumber += 1;
					requestData(pageNumber,searchCondition,"","","","");
				}else{
					ViewUtils.toast(context, "没有更多数据");
					ptrlv.onPullUpRefreshComplete();
				}

			}
		});

		ptrlv.getRefreshableView().setEmptyView(tv_nodata);
		// The first load asks for page 1 with no search text or filters.
		requestData(pageNumber,"","","","","");

		listView = ptrlv.getRefreshableView();
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 1);
		View line = new View(context);
		line.setBackgroundColor(context.getResources().getColor(R.color.gray));
		line.setLayoutParams(params);
		// A 1-pixel gray footer closes the list; it cannot be tapped.
		listView.addFooterView(line, null, false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position is used directly as the index into the loaded rows.
				XiaoShouDanItem xiaoShouDanItem = xiaoShouDanItems.get(position);
				Intent intent = new Intent(context, LiushuiDanDetailActivity_.class);
				// The key matches the @Extra field that the detail screen reads.
				intent.putExtra("xiaoShouDanItem", xiaoShouDanItem);
				startActivity(intent);
				ViewUtils.overridePendingTransitionCome(LiushuiListActivity.this);
			}
		});
	}


	@Click({ R.id.ll_title_back,
			R.id.iv_search_condition1,
			R.id.iv_search_condition})
	void click(View v){
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.iv_search_condition1:
		// Both search icons do the same thing: restart from page 1 with the typed text.
		case R.id.iv_search_condition:
			//调查询接口
			noMoreDatas = false;
			pageNumber = 1;
			// Kept so that later pull-up pages repeat the same search.
			searchCondition = et_search_condition.getText().toString();
			requestData(pageNumber,searchCondition,"","","","");
			break;
		}
	}

	/**
	 * Binds one row per flow record, with a date header shown above the first row of each day.
	 */
	class MyAdapter extends CommonAdapter<XiaoShouDanItem> {

		public MyAdapter(
				Context context,
				List<XiaoShouDanItem> datas, int layoutResId) {
			super(context, datas, layoutResId);
		}

		@Override
		public void convert(CommonViewHolder holder, XiaoShouDanItem bean) {
			// Rows whose inventory list is empty show only their total and clerk.
			if (bean.getInventoryList().size()>0){
				// The adapter position is compared with the previous entry of xiaoShouDanItems to
				// decide whether a new day starts.
				int position = holder.getPosition();
				if (position>0){
					// The date header appears only when this row's day differs from the previous
					// row's, or the previous row has no goods lines; the day is the part of the
					// storage time before the first space.
					if (xiaoShouDanItems.get(position-1).getInventoryList().size()>0
							&& (bean.getInventoryList().get(0).getStorageTimeStr().split(" ")[0])
							.equals((xiaoShouDanItems.get(position-1).getInventoryList().get(0)).getStorageTimeStr().split(" ")[0]))
					{
						holder.getView(R.id.ll_date).setVisibility(View.GONE);
						holder.getView(R.id.divider_line).setVisibility(View.GONE);
					}else {
						holder.getView(R.id.divider_line).setVisibility(View.VISIBLE);
						holder.getView(R.id.ll_date).setVisibility(View.VISIBLE);
						holder.setText(R.id.tv_date, bean.getInventoryList().get(0).getStorageTimeStr().split(" ")[0]);
					}
				}else{
					holder.getView(R.id.ll_date).setVisibility(View.VISIBLE);
					holder.getView(R.id.divider_line).setVisibility(View.GONE);
					holder.setText(R.id.tv_date, bean.getInventoryList().get(0).getStorageTimeStr().split(" ")[0]);
				}

				//商品名
				if (bean.getInventoryList().size()>1){
					holder.setText(R.id.tv_name, bean.getInventoryList().get(0).getGoodsName()+"...");
				}else{
					holder.setText(R.id.tv_name, bean.getInventoryList().get(0).getGoodsName());
				}
				holder.setText(R.id.tv_price_all, bean.getTotalAmt()+"")
						.setText(R.id.tv_operate_name, bean.getRealName())
						.setText(R.id.tv_time, bean.getInventoryList().get(0).getStorageTimeStr().split(" ")[1]);

				if(bean.getInventoryList().get(0).getImages().size()>0){
					holder.setImageURI(R.id.iv_image, bean.getInventoryList().get(0).getImages().get(0).getImgUrl());
				}else{
					holder.setImageBitmap(R.id.iv_image, R.mipmap.default_image);
				}
			}else{
				// Both the header and divider are hidden, so a row without goods lines never
				// starts a new date group.
				holder.getView(R.id.ll_date).setVisibility(View.GONE);
				holder.getView(R.id.divider_line).setVisibility(View.GONE);
				holder.setText(R.id.tv_name, "")
						.setText(R.id.tv_price_all, bean.getTotalAmt()+"")
						.setText(R.id.tv_operate_name, bean.getRealName())
						.setText(R.id.tv_time, "");
				holder.setImageBitmap(R.id.iv_image, R.mipmap.default_image);
			}

		}

	}

	private String getPriceAll(XiaoShouDanItem bean) {
		double total = 0;
		for (int i = 0; i < bean.getInventoryList().size(); i++) {
			total = total +bean.getInventoryList().get(i).getGoodsPrice()*bean.getInventoryList().get(i).getGoodsCount();
		}
		return total+"";
	}


	/**
	 * Sends one list request: pageNumber picks the page, condition is the search text, and the
	 * time range, order number and goods name are optional filters passed as given. The callback
	 * replaces the list on page 1 and appends on later pages.
	 */
	private void requestData(final int pageNumber,String condition, String startTime, String endTime, String danhao ,String goodsName ) {


		// Pads the page to six digits: 1 becomes "000001", 12 becomes "000012".
		String page = "";
		if(pageNumber<10){
			page = "00000"+pageNumber;
		}else{
			page = String.format("%06d", pageNumber);
		}

		// Each entry is keyed by a request field number; keys are appended in ascending order.
		SparseArray<String> sparseArray = new SparseArray<>();
		//	请求
		sparseArray.append(0,"0700");
		sparseArray.append(3,"100105");
		sparseArray.append(10,StorageAppInfoUtil.getInfo("shopDepartmentCode",context));
		//查询开始日期
		sparseArray.append(31,startTime);
		//查询结束日期
		sparseArray.append(32,endTime);
		//单号
		sparseArray.append(33,danhao);
		//商品名称
		sparseArray.append(34,goodsName);
		//用户标识
		sparseArray.append(50,StorageAppInfoUtil.getInfo("userIdentity",context));
		//查询条件
		sparseArray.append(52,condition);
		sparseArray.append(59,"ERP-A-1.0.3");
		// Field 60 is the six-digit page followed by a fixed suffix: page 3 gives "000003010".
		sparseArray.append(60,page+"010");

		OkHttpUtils.getAsyn(context, Constant.getRequstuRL(sparseArray),
				TextUtils.isEmpty(condition), new OkHttpUtils.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						// The parameter pageNumber is the page this request asked for; only the
						// field is stepped back, and never below 1.
						if (pageNumber>1){
							LiushuiListActivity.this.pageNumber -=1;
						}
						// Every failure stops the spinners; only a cancelled request shows no error
						// toast.
						if (!"Canceled".equals(e.getMessage())){
							ViewUtils.toast(context, context.getString(R.string.server_connect_error));
						}
						ptrlv.onPullDownRefreshComplete();
						ptrlv.onPullUpRefreshComplete();
					}

					@Override
					public void onResponse(String response) {

						L.d(TAG,"response=="+response);
						if (TextUtils.isEmpty(response)){
							ViewUtils.toast(context,getString(R.string.server_respon_error_null));
							ptrlv.onPullDownRefreshComplete();
							ptrlv.onPullUpRefreshComplete();
							return;
						} else{
							try {
								JSONObject jsonObject = new JSONObject(response);
								// Field "39" holds the result code; "00" means success, and any
								// other code shows the hint Constant.getErrorHint gives for it.
								String code = jsonObject.getString("39");
								if ("00".equals(code)) {
									// Page 1 replaces the whole list, which is how refresh, search
									// and filter results drop the older rows.
									if (pageNumber == 1) {
										xiaoShouDanItems.clear();
									}

									//列表数据
									String dataStr = jsonObject.getString("57");
									if (!TextUtils.isEmpty(dataStr)){
										JSONArray datas = new JSONArray(dataStr);
										if (datas.length()>0){
											// A page of fewer than 10 rows is taken as the last
											// page, matching the 10-row threshold used for pull-up
											// loading.
											if (datas.length()<10){
												noMoreDatas = true;
											}else{
												noMoreDatas = false;
											}
											for (int i = 0; i < datas.length(); i++) {
												String dataString = datas.get(i).toString();
												XiaoShouDanItem xiaoShouDanItem = GsonUtil.jsonToBean(dataString,
														XiaoShouDanItem.class);
												xiaoShouDanItems.add(xiaoShouDanItem);
											}
										}
									}else{
										// An empty field "57" on a later page without search text
										// also ends paging; with a search or on page 1 the list is
										// simply left as is.
										if (TextUtils.isEmpty(condition)&&pageNumber>1){
											noMoreDatas = true;
											ViewUtils.toast(context,"没有更多数据");
										}
									}

									// The adapter is created on the first successful response and
									// then reused with the updated list.
									if (myAdapter==null){
										myAdapter = new MyAdapter(context,xiaoShouDanItems,R.layout.item_list_xiaoshoutuihuandan);
										ptrlv.getRefreshableView().setAdapter(myAdapter);
									}else{
										myAdapter.setListData(xiaoShouDanItems);
										myAdapter.notifyDataSetChanged();
									}

									// The header date is taken from the first entry only when page
									// 1 loads and that entry has goods lines.
									if (xiaoShouDanItems.size()>0&&pageNumber==1&&xiaoShouDanItems.get(0).getInventoryList().size()>0){
										tv_date.setText(xiaoShouDanItems.get(0).getInventoryList().get(0).getStorageTimeStr().split(" ")[0]);
									}

								} else{
									ViewUtils.toast(context, Constant.getErrorHint(code));
								}

							} catch (Exception e) {
								e.printStackTrace();
								ViewUtils.toast(context,getString(R.string.server_respon_error_data_style));
							} finally {
								ptrlv.onPullDownRefreshComplete();
								ptrlv.onPullUpRefreshComplete();
							}
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data!=null){
			String startTime = CommonUtils.getTime(data.getLongExtra("startLongTime", 0),"yyyy-MM-dd");
			String endTime = CommonUtils.getTime(data.getLongExtra("endLongTime", 0),"yyyy-MM-dd");
			String goodsName = data.getStringExtra("goods_name");
			String danhao = data.getStringExtra("danhao");
			requestData(1,"",startTime+" 00:00:00",endTime+" 23:59:59",danhao,goodsName);
		}
	}


}
