/*
 * Shows a pull-to-refresh list of profit records for the period chosen by condition, fetched one
 * page at a time from the server. initView inflates the layout and finds the list and the
 * empty-state view, and initData must run after it, because it configures ptrlv, sets the
 * listeners and sends the first request. requestData builds a request keyed by field number. Its
 * callback clears or appends to xiaoshouliangBeans, updates noMoreDatas and binds MyAdapter, which
 * holds that same list. The pull handlers and the callback share the pageNumber and noMoreDatas
 * fields, and onError steps pageNumber back when a later page fails.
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
import com.dalribex.kuxiaoer.ui.ProfitDetailActivity_;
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

public class ProfitDataPager extends BasePager {

    /**
     * Rows shown in the list. A page-1 result replaces its contents, later pages append to it, and
     * MyAdapter is built on this same object.
     */
    ArrayList<XiaoshouliangBean> xiaoshouliangBeans;
    ListView listView;
    /**
     * Last page requested, counted from 1. Scroll loading raises it, and refresh or filter resets
     * it to 1.
     */
    private int pageNumber;
    private TextView tv_nodata;
    private static final String TAG = "ProfitDataPager";
    /**
     * Set when a page returns fewer than 10 items or a later page comes back empty. While set,
     * scroll loading only toasts, until a refresh or filter clears it.
     */
    private boolean noMoreDatas = false;
    private PullToRefreshListView ptrlv;
    private MyAdapter myAdapter;

    public ProfitDataPager(Activity context, String condition) {
        super(context, condition);
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pager_xiaoshou, null, false);
        ptrlv = view.findViewById(R.id.ptrlv);
        tv_nodata = view.findViewById(R.id.tv_nodata);
        // Paging starts at 1; requestData pads this to six digits.
        pageNumber = 1;
        return view;
    }

    @Override
    public void initData() {
        // An existing list is kept on repeated calls, so an adapter that is already built still
        // points at the same object.
        if (xiaoshouliangBeans == null) {
            xiaoshouliangBeans = new ArrayList<>();
        }

        // More rows load when the list is scrolled to its end; pulling up is turned off.
        ptrlv.setPullLoadEnabled(false);
        ptrlv.setScrollLoadEnabled(true);
        ptrlv.getHeaderLoadingLayout().setLastUpdatedLabel(CommonUtils.getTime("HH:mm:ss"));
        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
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
                // Scroll loading needs at least one full page of 10 rows and no end flag.
                // Otherwise it toasts and stops the footer indicator itself, because no request
                // callback will.
                if (xiaoshouliangBeans.size() >= 10 && !noMoreDatas) {
                    // The page is raised before the request is sent, and onError lowers it again
                    // if the load fails.
                    pageNumber++;
                    requestData(pageNumber);
                } else {
                    ViewUtils.toast(context, "没有更多数据");
                    ptrlv.onPullUpRefreshComplete();
                }
            }
        });

        // The empty view is set only once, and tv_nodata shows whenever the adapter is absent or
        // has no rows.
        if (ptrlv.getRefreshableView().getEmptyView() == null) {
            ptrlv.getRefreshableView().setEmptyView(tv_nodata);

        }

        // Initial load of page 1 with the end flag cleared.
        noMoreDatas = false;
        pageNumber = 1;
        requestData(pageNumber);

        if (listView == null) {
            listView = ptrlv.getRefreshableView();
        }

        // A one-pixel gray line, added below as a footer divider that cannot be selected.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, 1);
        View view = new View(context);
        view.setBackgroundColor(context.getResources().getColor(R.color.gray));
        view.setLayoutParams(layoutParams);
        // The divider is added only when exactly one footer is already present, so repeated
        // initData calls don't stack extra dividers.
        if (listView.getFooterViewsCount() == 1) {
            listView.addFooterView(view, null, false);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only the daily view ("01") opens a detail screen, and it passes the tapped row's
                // bean in the intent.
                if("01".equals(condition)){
                    XiaoshouliangBean xiaoshouliangBean=xiaoshouliangBeans.get(position);
                    Intent intent = new Intent(context, ProfitDetailActivity_.class);
                    intent.putExtra("xiaoshouliangBean",xiaoshouliangBean);
                    context.startActivity(intent);
                    ViewUtils.overridePendingTransitionCome(context);
                }
            }
        });

    }


    /**
     * Builds the request for one page and merges the result into xiaoshouliangBeans; page 1
     * replaces the list, later pages append.
     */
    private void requestData(final int pageNumber) {
        String pageNumberString;
        // Pads the page to six digits, so 3 becomes "000003" and 12 becomes "000012"; both
        // branches give the same form.
        if (pageNumber < 10) {
            pageNumberString = "00000" + pageNumber;
        } else {
            pageNumberString = String.format("%06d", pageNumber);
        }

        // Request parameters are keyed by integer field number, and Constant.getRequstuRL turns
        // them into the URL.
        SparseArray<String> sparseArray = new SparseArray<>();
        sparseArray.append(0, "0700");
        // 01-今日，02-本月，03-本年
        String requestCode = "";
        // Any other condition leaves the request code empty.
        if ("01".equals(condition)) {
            requestCode = "100128";
        } else if ("02".equals(condition)) {
            requestCode = "100130";
        } else if ("03".equals(condition)) {
            requestCode = "100132";
        }
        sparseArray.append(3, requestCode);
        sparseArray.append(10, StorageAppInfoUtil.getInfo("shopDepartmentCode", context));
        sparseArray.append(59, "ERP-A-1.0.3");
        // Field 60 is the padded page followed by "010", so page 3 sends "000003010".
        sparseArray.append(60, pageNumberString + "010");
        OkHttpUtils.getAsyn(context, Constant.getRequstuRL(sparseArray), new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

                // A failed later page gives its number back, so the next scroll asks for it again.
                // Any failure other than a cancel shows the connection toast; both indicators stop.
                if (pageNumber > 1) {
                    ProfitDataPager.this.pageNumber = pageNumber - 1;
                }
                if (!"Canceled".equals(e.getMessage())) {
                    ViewUtils.toast(context, context.getString(R.string.server_connect_error));
                }
                ptrlv.onPullDownRefreshComplete();
                ptrlv.onPullUpRefreshComplete();

            }

            @Override
            public void onResponse(String response) {
                L.d(TAG, "response==" + response);
                // This return is before the try, so the finally below does not run for an empty
                // body; the indicators are stopped here instead.
                if (TextUtils.isEmpty(response)) {
                    ViewUtils.toast(context, context.getString(R.string.server_respon_error_null));
                    ptrlv.onPullDownRefreshComplete();
                    ptrlv.onPullUpRefreshComplete();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Field "39" carries the result code. A missing key throws and lands in the
                    // catch below.
                    String code = jsonObject.getString("39");
                    if ("00".equals(code)) {
                        // The list is cleared only on success, so the current rows stay when a
                        // page-1 request fails.
                        if (pageNumber == 1) {
                            xiaoshouliangBeans.clear();
                        }
                        String dataStr = jsonObject.getString("12");
                        if (TextUtils.isEmpty(dataStr)) {
                            // An empty field "12" marks the end of paging when this is not the
                            // first page.
                            if (pageNumber > 1) {
                                noMoreDatas = true;
                                ViewUtils.toast(context, "没有更多数据");
                            }
                        } else {
                            JSONArray datas = new JSONArray(dataStr);
                            // A short page of under 10 items marks the end, and a full page of 10
                            // allows another scroll load. An empty array leaves the flag as it
                            // was.
                            if (datas.length() > 0) {
                                if (datas.length() < 10) {
                                    noMoreDatas = true;
                                } else {
                                    noMoreDatas = false;
                                }
                                for (int i = 0; i < datas.length(); i++) {
                                    String dataString = datas.get(i).toString();
                                    // Each array element is turned back into a string and mapped
                                    // to its own bean.
                                    XiaoshouliangBean xiaoshouliangBean = GsonUtil.jsonToBean(dataString, XiaoshouliangBean.class);
                                    xiaoshouliangBeans.add(xiaoshouliangBean);
                                }
                            }
                        }
                        // The first successful response creates and attaches the adapter. Later
                        // responses hand it the same list and notify it.
                        if (myAdapter == null) {
                            myAdapter = new MyAdapter(context,xiaoshouliangBeans,R.layout.item_list_profit);
                            ptrlv.getRefreshableView().setAdapter(myAdapter);
                        } else {
                            myAdapter.setListData(xiaoshouliangBeans);
                            myAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A code other than "00" is mapped to a message by Constant.getErrorHint,
                        // and the list is left unchanged.
                        ViewUtils.toast(context, Constant.getErrorHint(code));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ViewUtils.toast(context, context.getString(R.string.server_respon_error_data_style));
                } finally {
                    // This runs after a success, a server error code or a parse failure, so both
                    // the header and footer indicators stop.
                    ptrlv.onPullDownRefreshComplete();
                    ptrlv.onPullUpRefreshComplete();
                }
            }
        });
    }

    /**
     * Clears the end flag, resets the page and reloads page 1 under the pager's current condition.
     */
    public void filterListRequest(String condition) {
        noMoreDatas = false;
        pageNumber = 1;
        requestData(1);
    }

    /**
     * Binds each bean to item_list_profit and picks the date field from the outer pager's
     * condition.
     */
    class MyAdapter extends CommonAdapter<XiaoshouliangBean>{

        public MyAdapter(Context context, List<XiaoshouliangBean> datas, int layoutResId) {
            super(context, datas, layoutResId);
        }

        @Override
        public void convert(CommonViewHolder holder, XiaoshouliangBean bean) {
            ImageView iv_arrow_right= holder.getView(R.id.iv_arrow_right);
            //当天利润才能点击查看详情
            if("01".equals(condition)){
                iv_arrow_right.setVisibility(View.VISIBLE);
            }else {
                iv_arrow_right.setVisibility(View.GONE);
            }
            //日期
            String date="";
            // The period decides which date field is shown: "03" adds the 年 suffix to the year,
            // and an unknown condition shows an empty date.
            if ("01".equals(condition)) {
                date=bean.getDays();
            }else if("02".equals(condition)){
                date=bean.getMonths();
            }else if("03".equals(condition)){
                date=bean.getYears()+"年";
            }
            holder.setText(R.id.tv_date, date).setText(R.id.tv_number,bean.getProfit()+"");
        }
    }
}
