/*
 * Lists sales quantities page by page for the period kind given by condition ("01", "02" or "03"),
 * showing a date label and a goods count in each row. After initView finds the views, initData
 * hooks up pull-down reload and scroll-to-end paging, sends the page 1 request and attaches the
 * row-tap handler. requestData packs numbered fields into a URL and, in its callback, turns the
 * returned JSON array into XiaoshouliangBean rows held in xiaoshouliangBeans and shown by
 * MyAdapter. pageNumber and noMoreDatas tie the gestures to the responses: page 1 replaces rows,
 * later pages add to them, and a short page ends scroll loading.
 */
package com.dalribex.kuxiaoer.pager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.dalribex.kuxiaoer.R;
import com.dalribex.kuxiaoer.bean.XiaoshouliangBean;
import com.dalribex.kuxiaoer.ui.XiaoshouliangDetailActivity_;
import com.dalribex.kuxiaoer.utils.BasePager;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class XiaoshouliangPager extends BasePager{
	private static final String TAG = "XiaoshouliangPager";
	private PullToRefreshListView ptrlv;
	private TextView tv_nodata;
	/**
	 * Page last asked for, counting from 1; decremented again when a later page fails, so the next
	 * scroll repeats it.
	 */
	private int pageNumber;
	/**
	 * True after a page of under ten rows or an empty later page; reset on every reload from page
	 * 1, and blocks scroll loads while true.
	 */
	private boolean noMoreDatas = false;
	
	public XiaoshouliangPager(Activity context,String condition) {
		super(context,condition);
	}

	@Override
	public View initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.pager_xiaoshou, null, false);
		ptrlv = view.findViewById(R.id.ptrlv);
		tv_nodata = view.findViewById(R.id.tv_nodata);
		pageNumber = 1;
		return view;
	}

	@Override
	public void initData() {
		if (xiaoshouliangBeans == null) {
			xiaoshouliangBeans = new ArrayList<XiaoshouliangBean>();
		}
		ptrlv.setPullLoadEnabled(false);
		ptrlv.setScrollLoadEnabled(true);
		ptrlv.getHeaderLoadingLayout().setLastUpdatedLabel(CommonUtils.getTime("HH:mm:ss"));
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			// Reloads from page 1 with the end-of-data flag cleared; the response empties the list
			// before filling it.
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				noMoreDatas = false;
				pageNumber = 1;
				requestData(pageNumber);
				ptrlv.getHeaderLoadingLayout().setLastUpdatedLabel(CommonUtils.getTime("HH:mm:ss"));
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				L.d("上拉加载");
				// Sends the next page only with ten or more rows shown and the flag unset;
				// otherwise nothing is sent, so the footer loading state is ended right here.
				if (xiaoshouliangBeans.size() >= 10  && !noMoreDatas) {
					//有数据，才能刷新调用网络请求
					pageNumber++;
					requestData(pageNumber);
				}else{
					ViewUtils.toast(context, "没有更多数据");
					ptrlv.onPullUpRefreshComplete();
				}
			}
		});
		// Set only when no empty view exists yet, so repeated initData calls keep the first one.
		if (ptrlv.getRefreshableView().getEmptyView() ==null) {
			ptrlv.getRefreshableView().setEmptyView(tv_nodata);			
		}
		
		// Each load starts again at page 1, as a pull-down does.
		noMoreDatas = false;
		pageNumber = 1;
		requestData(pageNumber);
		
		/**添加底部线条*/
		if (listView ==  null) {
			listView = ptrlv.getRefreshableView();			
		}
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
		View v = new View(context);
		v.setBackgroundColor(context.getResources().getColor(R.color.gray));
		v.setLayoutParams(layoutParams);
		// The one-pixel, full-width gray footer is non-selectable and added only when exactly one
		// footer is present, so a second pass, which sees two, skips it.
		if(listView.getFooterViewsCount() ==1){
			listView.addFooterView(v, null, false);				
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Taps open the detail screen only in the day view, indexing xiaoshouliangBeans by
				// the raw position; the bean must be Serializable or Parcelable to travel as an
				// extra.
				if("01".equals(condition)){
					//是日
					XiaoshouliangBean xiaoshouliangBean = xiaoshouliangBeans.get(position);
					Intent intent = new Intent(context, XiaoshouliangDetailActivity_.class);
					intent.putExtra("xiaoshouliangBean", xiaoshouliangBean);
					context.startActivity(intent);
					ViewUtils.overridePendingTransitionCome(context);
				}
			}
		});
	}
	
	ArrayList<XiaoshouliangBean> xiaoshouliangBeans;
	ListView listView;
	
	
	
	private void requestData(final int pageNumber) {
		String pageNumberString = "";
		// Six-digit page field: page 5 becomes "000005" by string joining, page 15 becomes
		// "000015" by the format.
		if (pageNumber <10) {
			pageNumberString = "00000"+pageNumber;
		}else {
			pageNumberString = String.format("%06d", pageNumber);
		}
		
		SparseArray<String> sparseArray = new SparseArray<String>();
		sparseArray.append(0, "0700");
		String requestCode = "";
		// An unknown condition sends an empty request code.
		if ("01".equals(condition) ) {
			requestCode="100128";
		}else if ("02".equals(condition) ) {
			requestCode="100130";
		}else if ("03".equals(condition) ) {
			requestCode="100132";
		}
		sparseArray.append(3, requestCode);
		sparseArray.append(10, StorageAppInfoUtil.getInfo("shopDepartmentCode", context));
		sparseArray.append(59, "ERP-A-1.0.3");
		// The fixed "010" follows the page digits; page 15 sends "000015010".
		sparseArray.append(60, pageNumberString+"010");
		OkHttpUtils.getAsyn(context, Constant.getRequstuRL(sparseArray),new OkHttpUtils.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				// Cancellation ends the call quietly; any other failure shows the connection
				// error.
				if(!"Canceled".equals(e.getMessage())){
					ViewUtils.toast(context, context.getString(R.string.server_connect_error));
				}
				// A failed later page is asked for again by the next scroll.
				if (pageNumber > 1) {
					XiaoshouliangPager.this.pageNumber = pageNumber - 1;
				}
				// The callback does not know which gesture asked, so it stops both loading states.
				ptrlv.onPullDownRefreshComplete();
				ptrlv.onPullUpRefreshComplete();
			}

			@Override
			public void onResponse(String response) {
				L.d(TAG,"response=="+response);
				if (TextUtils.isEmpty(response)) {
					ViewUtils.toast(context, context.getString(R.string.server_respon_error_null));
					ptrlv.onPullDownRefreshComplete();
					ptrlv.onPullUpRefreshComplete();
				}else {
					try {
						JSONObject jsonObject = new JSONObject(response);
						// Success is field "39" equal to "00"; other codes go to
						// Constant.getErrorHint, and a missing field falls into the catch.
						String code = jsonObject.getString("39");
						if ("00".equals(code)) {
							//请求成功
							if (pageNumber == 1) {
								// The list empties before parsing, so a first page with no rows
								// shows the empty view.
								xiaoshouliangBeans.clear();
							}
							
								// This pager reads its rows from field "12".
								String dataStr = jsonObject.getString("12");
								if (TextUtils.isEmpty(dataStr)) {
									//请求的数据为空
									if (pageNumber>1) {
										noMoreDatas = true;
										ViewUtils.toast(context, "没有更多数据");
									}
								}else {
									JSONArray datas = new JSONArray(dataStr);
									if (datas.length()>0) {
										// Under ten rows means the last page (6 rows sets the
										// flag, 10 clears it); an empty array leaves the flag as
										// it was.
										if (datas.length()<10) {
											noMoreDatas = true;
										}else {
											noMoreDatas = false;
										}
										
										for (int i = 0; i < datas.length(); i++) {
											String dataString = datas.get(i).toString();
											XiaoshouliangBean xiaoshouliangBean = GsonUtil.jsonToBean(dataString, XiaoshouliangBean.class);
											xiaoshouliangBeans.add(xiaoshouliangBean);
										}
									}
								}
								
								// Built and attached once, on the first successful response; later
								// responses only refresh it.
								if (myAdapter == null) {
									myAdapter = new MyAdapter(context, xiaoshouliangBeans, R.layout.item_list_xiaoshouliang);
									ptrlv.getRefreshableView().setAdapter(myAdapter);
								}else {
									myAdapter.setListData(xiaoshouliangBeans);
									myAdapter.notifyDataSetChanged();
								}
							}else {
								ViewUtils.toast(context, Constant.getErrorHint(code));
							}
					} catch (Exception e) {
						e.printStackTrace();
						ViewUtils.toast(context, context.getString(R.string.server_respon_error_data_style));
					}finally{
						// Ends both loading states whether parsing succeeded, the server sent an
						// error code or an exception was caught.
						ptrlv.onPullDownRefreshComplete();
						ptrlv.onPullUpRefreshComplete();						
					}
				}
			}
		});
	}

	/**
	 * Resets paging to page 1 and clears the end-of-data flag, so the answer replaces the current
	 * rows.
	 */
	public void filterListRequest(String condition) {
		noMoreDatas = false;
		pageNumber = 1;
		requestData(1);
	}
	
	private MyAdapter myAdapter;
	
	class MyAdapter extends CommonAdapter<XiaoshouliangBean>{

		public MyAdapter(Context context, List<XiaoshouliangBean> datas,
				int layoutResId) {
			super(context, datas, layoutResId);
		}

		@Override
		public void convert(CommonViewHolder holder, XiaoshouliangBean entity) {
			ImageView iv_arrow_right = holder.getView(R.id.iv_arrow_right);
			if ("01".equals(condition)) {
				iv_arrow_right.setVisibility(View.VISIBLE);
			}else {
				iv_arrow_right.setVisibility(View.GONE);	
			}
			
			String tvDate = "";
			
			// The label is the day, the month, or the year plus 年 depending on condition; other
			// values give an empty label.
			if ("01".equals(condition)) {
				tvDate = entity.getDays();
			}else if ("02".equals(condition)) {
				tvDate = entity.getMonths();
			}else if ("03".equals(condition)) {
				tvDate = entity.getYears()+"年";
			}				
			
			holder
			.setText(R.id.tv_date, tvDate)
			.setText(R.id.tv_number, ""+entity.getGoodsCount());
		}
	}
}
