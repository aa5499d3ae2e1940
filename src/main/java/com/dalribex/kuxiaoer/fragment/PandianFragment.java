/*
 * Shows a paged list of stock-count records for the current shop and opens a detail screen when a
 * row is tapped. initData resets the list, wires up the pull-to-refresh view and loads page 1. A
 * pull-down, the search icons and a return from the shop picker all start again at page 1, while
 * scrolling to the bottom asks for the next page. requestData sends the query, and its reply
 * handler adds rows to pandianBeans, sets noMoreDatas and searchCondition, and creates or
 * refreshes the adapter. pageNumber is raised before a later-page request and lowered again if
 * that request fails.
 */
package com.dalribex.kuxiaoer.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.dalribex.kuxiaoer.R;
import com.dalribex.kuxiaoer.bean.PandianBean;
import com.dalribex.kuxiaoer.ui.DianPuListActivity_;
import com.dalribex.kuxiaoer.ui.MainActivity;
import com.dalribex.kuxiaoer.ui.PandianDetailActivity_;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

// 盘点数据fragment
@EFragment(R.layout.fragment_pandian)
public class PandianFragment extends Fragment {

    private static final String TAG = "PandianFragment";
    /**
     * Set in initView from getActivity(), so the host must be a MainActivity or the cast throws.
     * It serves toasts, intents and the stored shop code lookup.
     */
    private MainActivity context;

    @ViewById
    TextView tv_title;
    @ViewById
    ImageView iv_add;
    @ViewById
    ImageView iv_filter;
    @ViewById
    PullToRefreshListView ptrlv;
    @ViewById
    TextView tv_nodata;
    @ViewById
    EditText et_search_condition;
    /**
     * initData replaces this list, a successful page-1 reply clears it, and later pages append to
     * it. The adapter is always given this same list object.
     */
    ArrayList<PandianBean> pandianBeans;
    ListView listView;

    private MyAdapter myAdapter;
    /**
     * Reset to 1 by initData, a pull-down and a search; raised by a pull-up; lowered again by
     * onError when a later page fails.
     */
    private int pageNumber = 1;                                                  // 当前页数
    private boolean noMoreDatas = false;                                                // 判断是否还有更多数据
    /**
     * Pull-up requests reuse this text, so paging stays within the search that filled page 1. It
     * changes only when a page-1 reply succeeds.
     */
    private String searchCondition = "";                                                // 当前列表第一页所用的搜索内容

    @AfterViews
    void initView() {
        // Runs once the injected views are bound, so every @ViewById field can be used from here
        // on.
        context = (MainActivity) getActivity();

        tv_title.setText("盘点数据");

        // The filter icon becomes the shop-switch button and the add icon is hidden but still
        // takes its space.
        iv_filter.setVisibility(View.VISIBLE);
        iv_add.setVisibility(View.INVISIBLE);
        iv_filter.setImageResource(R.mipmap.icon_switch_shop);

        initData();

    }

    private void initData() {
        // Creating a new list drops any existing rows. The adapter is handed the new list at once,
        // so no row of the old list stays on screen to be tapped.
        pandianBeans = new ArrayList<>();
        if (myAdapter != null) {
            myAdapter.setListData(pandianBeans);
            myAdapter.notifyDataSetChanged();
        }
        // 禁止上拉加载
        ptrlv.setPullLoadEnabled(false);
        // 开启滑动底部自动加载
        ptrlv.setScrollLoadEnabled(true);
        // 设置最新更新时间
        ptrlv.getHeaderLoadingLayout().setLastUpdatedLabel(CommonUtils.getTime("HH:mm:ss"));
        // initData can run again after the shop picker, and each call replaces this listener with
        // a new one.
        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                noMoreDatas = false;                                                            // 给定私有成员变量，标记是否没有更多数据
                pageNumber = 1;
                // A pull-down ignores the search box and sends an empty condition, so a successful
                // reply also resets searchCondition to "".
                requestData(pageNumber, "", "", "", "", "");             // 加载数据
                ptrlv.getHeaderLoadingLayout().setLastUpdatedLabel(CommonUtils.getTime("HH:mm:ss"));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                L.d("上拉加载");
                // Paging needs at least one full page of 10 rows and no end marker. For example,
                // with 7 rows loaded no request is sent and the toast shows instead.
                if (pandianBeans.size() >= 10 && !noMoreDatas) {
                    pageNumber++;
                    requestData(pageNumber, searchCondition, "", "", "", "");
                } else {
                    ViewUtils.toast(context, "没有更多数据");
                    // No request is sent in this branch, so the footer indicator has to be closed
                    // here.
                    ptrlv.onPullUpRefreshComplete();
                }
            }
        });
        // 设置空控件
        ptrlv.getRefreshableView().setEmptyView(tv_nodata);

        // The first load starts again at page 1, as a pull-down does.
        noMoreDatas = false;
        pageNumber = 1;
        requestData(pageNumber, "", "", "", "", "");

        listView = ptrlv.getRefreshableView();

        // 添加底部分割线
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
        View view = new View(context);
        view.setBackgroundColor(context.getResources().getColor(R.color.gray));
        view.setLayoutParams(layoutParams);
        // The list already holds one footer, the loading bar, on the first pass. After the divider
        // is added the count is 2, so a later initData does not add a second divider. The divider
        // row cannot be selected.
        if (listView.getFooterViewsCount() == 1)                                           // 只有加载底栏时才添加，不重复添加
            listView.addFooterView(view, null, false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an index into pandianBeans. The bean goes into
                // the Intent as an extra, so PandianBean must be Serializable or Parcelable.
                PandianBean pandianBean = pandianBeans.get(position);
                Intent intent = new Intent(context, PandianDetailActivity_.class);
                intent.putExtra("pandianBean", pandianBean);
                startActivity(intent);
                // 加载切换动画
                ViewUtils.overridePendingTransitionCome(context);
            }
        });
    }


    @Click({R.id.iv_search_condition1,R.id.iv_search_condition,
            R.id.iv_filter})
    void click(View v) {
        // Both search icons run the same search with the text in the box at the time of the click.
        switch (v.getId()) {
            case R.id.iv_search_condition1:                                                      // 搜索
            case R.id.iv_search_condition:
                // A search always asks for page 1, so a successful reply replaces the list. Paging
                // starts again there, as a pull-down does.
                noMoreDatas = false;
                pageNumber = 1;
                requestData(1, et_search_condition.getText().toString(), "", "", "", "");
                break;
            case R.id.iv_filter:                                                                // 店铺筛选
                Intent intent = new Intent(context, DianPuListActivity_.class);
                intent.putExtra("whereFrom", "PandianFragment");
                // Request code 1000 is the one onActivityResult checks for.
                startActivityForResult(intent, 1000);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // True for any result under request code 1000, or for any result that carries data.
        // initData then reloads page 1 with empty search text for the shop now stored.
        if (requestCode == 1000 || data != null) {                                              // 筛店铺
            initData();
        }
    }

    /**
     * Binds one stock-count record to a row of item_list_pandian_dan.
     */
    class MyAdapter extends CommonAdapter<PandianBean> {

        public MyAdapter(Context context, List<PandianBean> datas, int layoutResId) {
            super(context, datas, layoutResId);
        }

        @Override
        public void convert(CommonViewHolder holder, PandianBean bean) {
            // Only the first ten characters of the creation time are shown.
            holder.setText(R.id.tv_bianhao,bean.getBatchNo())
                    .setText(R.id.tv_oprate_name,bean.getLoginName())
                    .setText(R.id.tv_time,bean.getCreateTimeStr().substring(0,10));

            TextView tv_yingkui_status = holder.getView(R.id.tv_yingkui_status);
            // Both text and colour are set before the loop. A row reads 无盈亏 in black unless an
            // entry differs.
            tv_yingkui_status.setText("无盈亏");
            tv_yingkui_status.setTextColor(getResources().getColor(R.color.black));

            List<PandianBean.StockingListEntity> stockingList = bean.getStockingList();
            for (PandianBean.StockingListEntity item : stockingList) {                          // 盘点数量和库存数量记录一样，则为无盈亏
               // One mismatch is enough. For example, entries counted (5 of 5) and (2 of 3) give
               // 有盈亏 in red.
               if (item.getStockingCount() != item.getGoodsCount()){
                   tv_yingkui_status.setText("有盈亏");
                   tv_yingkui_status.setTextColor(getResources().getColor(R.color.red));
               }
            }


        }
    }

    /**
     * 查询盘点单
     *
     * @param condition  索引内容
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param stockingBatchNo    盘点单号
     * @param goodsName    商品名称
     */
    private void requestData(final int pageNumber, final String condition, String startTime, String endTime,
                                   String stockingBatchNo,String goodsName) {

        String pageNumberString;
        // Both branches give six digits for page numbers up to 999999. Page 3 gives "000003" and
        // page 12 gives "000012".
        if (pageNumber<10){
            pageNumberString = "00000"+pageNumber;
        }else {
            pageNumberString =  String.format("%06d", pageNumber);
        }
        // Query fields are keyed by number, and Constant.getRequstuRL turns them into the request
        // URL.
        SparseArray<String> paramsMap = new SparseArray<>();
        paramsMap.append(0, "0700"); // 盘点单查询
        paramsMap.append(3, "100125");
        paramsMap.append(4, stockingBatchNo);
        paramsMap.append(5, goodsName);
        paramsMap.append(6, startTime);
        paramsMap.append(7, endTime);
        paramsMap.append(8, condition);
        // The shop code is read from storage on every request, so a reload after the shop picker
        // uses the code stored then.
        paramsMap.append(10, StorageAppInfoUtil.getInfo("shopDepartmentCode", context));
        // The page field is the six-digit page followed by "010". Page 3 gives "000003010".
        paramsMap.append(60, pageNumberString + "010");
        String url = Constant.getRequstuRL(paramsMap);
        // The third argument is true only when no search text is sent.
        OkHttpUtils.getAsyn(context, url, TextUtils.isEmpty(condition), new OkHttpUtils.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // Any failure other than a cancelled call shows a toast. A failed later page gives
                // its number back, and both refresh indicators are always closed.
                if (!"Canceled".equals(e.getMessage())) {
                    ViewUtils.toast(context, context.getString(R.string.server_connect_error));
                }
                if (pageNumber > 1) {
                    // The parameter shadows the field, so PandianFragment.this is needed. For
                    // example, if page 3 fails the field goes back to 2, and the next pull-up asks
                    // for page 3 again.
                    PandianFragment.this.pageNumber = pageNumber - 1;
                }
                ptrlv.onPullDownRefreshComplete();
                ptrlv.onPullUpRefreshComplete();
            }

            @Override
            public void onResponse(String response) {
                L.d(TAG, "response==" + response);
                // An empty body shows its own toast and returns early, so both indicators are
                // closed here instead of in the finally block.
                if (TextUtils.isEmpty(response)) {
                    ViewUtils.toast(context, getString(R.string.server_respon_error_null));
                    ptrlv.onPullDownRefreshComplete();
                    ptrlv.onPullUpRefreshComplete();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Field "39" holds the result code. Only "00" is handled as success, and any
                    // other code is turned into a message by Constant.getErrorHint.
                    String code = jsonObject.getString("39");
                    if ("00".equals(code)) {

                        // Only a successful page-1 reply clears the list and keeps its search
                        // text for the later pages, which append to what is already loaded.
                        if (pageNumber == 1) {
                            pandianBeans.clear();
                            searchCondition = condition;
                        }

                        // Field "11" holds the rows as a JSON array string.
                        String dataStr = jsonObject.getString("11");
                        if (TextUtils.isEmpty(dataStr)) {
                            // An empty later page with no search text marks the end of the data.
                            // An empty page 1 just leaves the cleared list, so the empty view
                            // shows.
                            if (TextUtils.isEmpty(condition)&&pageNumber>1){
                                noMoreDatas = true;
                                ViewUtils.toast(context, "没有更多数据");
                            }
                        } else {
                            JSONArray datas = new JSONArray(dataStr);
                            if (datas.length() > 0) {
                                // A short page ends paging. For example, 10 rows keep pull-up
                                // enabled, while 7 rows set noMoreDatas.
                                if(datas.length() <10){
                                    // 数据小于10条 则说明没有更多数据
                                    noMoreDatas = true;
                                }else {
                                    noMoreDatas = false;
                                }

                                for (int i = 0; i < datas.length(); i++) {
                                    String dataString = datas.get(i).toString();
                                    PandianBean pandianBean = GsonUtil.jsonToBean(dataString, PandianBean.class);
                                    pandianBeans.add(pandianBean);
                                }
                            }
                        }

                        // The adapter is created on the first successful reply and reused after
                        // that.
                        if (myAdapter == null) {
                            myAdapter = new MyAdapter(context, pandianBeans, R.layout.item_list_pandian_dan);
                            ptrlv.getRefreshableView().setAdapter(myAdapter);
                        } else {
                            // 设置数据
                            myAdapter.setListData(pandianBeans);
                            myAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ViewUtils.toast(context, Constant.getErrorHint(code));
                    }
                } catch (Exception e) {
                    // A missing field or bad JSON ends up here. Rows already added before the
                    // failure stay in the list.
                    e.printStackTrace();
                    ViewUtils.toast(context, getString(R.string.server_respon_error_data_style));
                } finally {
                    // Runs on every path after the try, so both refresh indicators are closed
                    // whatever the reply was.
                    ptrlv.onPullDownRefreshComplete();
                    ptrlv.onPullUpRefreshComplete();
                }

            }
        });
    }

}
