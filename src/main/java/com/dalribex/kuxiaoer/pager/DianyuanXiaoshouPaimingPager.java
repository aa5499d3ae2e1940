/*
 * Shows a paged sales ranking from the server, where each row has a date and a nested list of
 * names with amounts, and the top three in each nested list get grade icons. The pull-to-refresh
 * list drives the paging: a pull down asks for page 1 again and a scroll to the end asks for the
 * next page. requestData builds the numbered request fields and hands the reply to a callback. The
 * callback fills the shared xiaoshouliangBeans list and resets pageNumber and noMoreDatas.
 * initView sets up ptrlv, which requestData's callback uses, and filterListRequest switches the
 * condition and reloads from page 1.
 */
package com.dalribex.kuxiaoer.pager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.dalribex.kuxiaoer.R;
import com.dalribex.kuxiaoer.bean.XiaoshouliangBean;
import com.dalribex.kuxiaoer.ui.XiaoshoueDetailActivity_;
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

public class DianyuanXiaoshouPaimingPager extends BasePager {
    private static final String TAG = "DianyuanXiaoshouPaimingPager";
    private PullToRefreshListView ptrlv;
    private TextView tv_nodata;
    /**
     * Set when a page returns fewer than 10 rows or a later page comes back empty. It blocks
     * scroll loading until a pull down, initData or filterListRequest clears it.
     */
    private boolean noMoreDatas = false;

    /**
     * The same list object is handed to MyAdapter. It is cleared on a successful page-1 reply and
     * appended to for later pages.
     */
    ArrayList<XiaoshouliangBean> xiaoshouliangBeans = new ArrayList<>();
    private MyAdapter myAdapter;
    /**
     * The 1-based page last requested. A scroll load raises it before the request, and onError
     * lowers it again.
     */
    private int pageNumber;
    ListView listView;

    public DianyuanXiaoshouPaimingPager(Activity context, String condition) {
        super(context, condition);
    }

    @Override
    public View initView() {
        // ptrlv and tv_nodata are found here, and the refresh listeners and requestData's callback
        // depend on them.
        View view = LayoutInflater.from(context).inflate(R.layout.shangpin_xiaoshou_paiming, null, false);
        ptrlv = view.findViewById(R.id.ptrlv);
        tv_nodata = view.findViewById(R.id.tv_nodata);
        pageNumber = 1;
        // Loading more is triggered by scrolling to the end of the list, not by pulling up.
        ptrlv.setPullLoadEnabled(false);
        ptrlv.setScrollLoadEnabled(true);
        ptrlv.getHeaderLoadingLayout().setLastUpdatedLabel(CommonUtils.getTime("HH:mm:ss"));
        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Going back to page 1 makes onResponse clear the old rows before it adds the new
                // ones.
                noMoreDatas = false;
                pageNumber = 1;
                requestData(pageNumber);
                ptrlv.getHeaderLoadingLayout().setLastUpdatedLabel(CommonUtils.getTime("HH:mm:ss"));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                L.d("上拉加载");
                // Pages hold 10 rows, so fewer than 10 rows means the first page was already
                // short. No request is sent, so the footer indicator is stopped here instead of in
                // the callback.
                if (xiaoshouliangBeans.size() < 10 || noMoreDatas) {
                    ViewUtils.toast(context, "没有更多数据");
                    ptrlv.onPullUpRefreshComplete();
                } else {
                    pageNumber++;
                    requestData(pageNumber);
                }
            }
        });

        // tv_nodata is shown while the adapter has no rows.
        ptrlv.getRefreshableView().setEmptyView(tv_nodata);

        listView = ptrlv.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The detail screen opens only for condition "01". position is used directly as
                // the index into xiaoshouliangBeans, since this list has no header.
                if ("01".equals(condition)) {
                    XiaoshouliangBean xiaoshouliangBean = xiaoshouliangBeans.get(position);
                    Intent intent = new Intent(context, XiaoshoueDetailActivity_.class);
                    intent.putExtra("xiaoshouliangBean", xiaoshouliangBean);
                    context.startActivity(intent);
                    ViewUtils.overridePendingTransitionCome(context);
                }
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Starts from a clean state and loads page 1.
        noMoreDatas = false;
        pageNumber = 1;
        requestData(pageNumber);
    }


    /**
     * The parameter shadows the field, so the callbacks judge the reply by the page this call
     * asked for, even if the field has moved since.
     */
    private void requestData(int pageNumber) {
        String pageNumberString;

        // Both branches give six digits; for example, page 3 becomes "000003" and page 12 becomes
        // "000012".
        if (pageNumber < 10) {
            pageNumberString = "00000" + pageNumber;
        } else {
            pageNumberString = String.format("%06d", pageNumber);
        }


        // Request fields are keyed by number, and Constant.getRequstuRL turns them into the URL.
        SparseArray<String> sparseArray = new SparseArray<>();
            sparseArray.append(0, "0700");

        // Six condition values each pick a request code. Any other condition leaves requestCode at
        // its initial value.
        String requestCode = "";
        if("0101".equals(condition)){//按天
            requestCode = "100128";
        }else if("0102".equals(condition)){//按月
            requestCode = "100130";
        }else if("0103".equals(condition)){//按年
            requestCode = "100132";
        }else if("0201".equals(condition)){//按天
            requestCode = "100129";
        }else if("0202".equals(condition)){//按月
            requestCode = "100131";
        }else if("0203".equals(condition)){//按年
            requestCode = "100133";
        }

            sparseArray.append(3, requestCode);//请求码
            sparseArray.append(10, StorageAppInfoUtil.getInfo("shopDepartmentCode", context));
            sparseArray.append(11, "123");

            sparseArray.append(59, "ERP-A-1.0.3");
            // The page string is followed by the page size; for example, page 2 gives "000002010".
            sparseArray.append(60, pageNumberString + "010");//页码(6位) + 010


        OkHttpUtils.getAsyn(context, Constant.getRequstuRL(sparseArray),
                new OkHttpUtils.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed later page gives its number back, so the next scroll asks for
                        // it again. Any error other than a cancel shows the connection toast; both
                        // indicators stop.
                        if (pageNumber > 1) {
                            // Going back one page means the next scroll asks for the failed page
                            // again instead of skipping it.
                            DianyuanXiaoshouPaimingPager.this.pageNumber = pageNumber - 1;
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
                        if (TextUtils.isEmpty(response)) {
                            ViewUtils.toast(context, context.getString(R.string.server_respon_error_null));
                            ptrlv.onPullDownRefreshComplete();
                            ptrlv.onPullUpRefreshComplete();
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Field "39" is the result code, and only "00" counts as success.
                                // A missing field throws, which the catch below reports as a
                                // data-format error.
                                String code = jsonObject.getString("39");
                                if ("00".equals(code)) {
                                    // The list is cleared only after a successful page-1 reply, so
                                    // a failed refresh keeps the rows on screen.
                                    if (pageNumber == 1) {
                                        xiaoshouliangBeans.clear();
                                    }
                                    String dataStr = jsonObject.getString("13");


                                    // An empty field "13" keeps the current rows. The "no more"
                                    // toast shows only when this is not page 1.
                                    if (TextUtils.isEmpty(dataStr)) {
                                        if (pageNumber > 1) {
                                            noMoreDatas = true;
                                            ViewUtils.toast(context, "没有更多数据");
                                        }
                                    } else {
                                        JSONArray datas = new JSONArray(dataStr);
                                        if (datas.length() > 0) {
                                            // A page with fewer than 10 rows is the last one. A
                                            // full page allows another scroll load.
                                            if (datas.length() < 10) {
                                                noMoreDatas = true;
                                            } else {
                                                noMoreDatas = false;
                                            }
                                            for (int i = 0; i < datas.length(); i++) {
                                                String dataString = datas.get(i).toString();
                                                // Each array element is turned back into a string
                                                // and parsed with Gson into a bean.
                                                XiaoshouliangBean xiaoshouliangBean = GsonUtil.jsonToBean(dataString, XiaoshouliangBean.class);

                                                xiaoshouliangBeans.add(xiaoshouliangBean);
                                            }
                                        }
                                    }
                                    // The first successful reply creates and attaches the adapter.
                                    // Later replies pass it the same list and ask it to redraw.
                                    if (myAdapter == null) {
                                        myAdapter = new MyAdapter(context, xiaoshouliangBeans, R.layout.item_list_shangpin_xiaoshou_paiming);
                                        ptrlv.getRefreshableView().setAdapter(myAdapter);
                                    } else {
                                        myAdapter.setListData(xiaoshouliangBeans);
                                        myAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    ViewUtils.toast(context, Constant.getErrorHint(code));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ViewUtils.toast(context, context.getString(R.string.server_respon_error_data_style));
                            } finally {
                                // Both indicators stop whatever the outcome, including a non-"00"
                                // code or a parse failure.
                                ptrlv.onPullDownRefreshComplete();
                                ptrlv.onPullUpRefreshComplete();
                            }
                        }
                    }
                });
    }

    /**
     * The new condition chooses the request code in requestData and also the date text that
     * convert shows.
     */
    public void filterListRequest(String condition){
        this.condition = condition;
        noMoreDatas = false;
        pageNumber = 1;
        requestData(1);
    }

    class MyAdapter extends CommonAdapter<XiaoshouliangBean> {

        public MyAdapter(Context context, List<XiaoshouliangBean> datas, int layoutResId) {
            super(context, datas, layoutResId);
        }

        @Override
        public void convert(CommonViewHolder holder, XiaoshouliangBean bean) {
            // position is the row's index in the outer list.
            int position = holder.getPosition();

            // The first row has no divider above it; every other row has one.
            if (position == 0) {
                holder.getView(R.id.divider_line_top).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.divider_line_top).setVisibility(View.VISIBLE);
            }

            // Condition "0201" shows days, "0202" shows months and "0203" shows the year followed
            // by "年". Any other condition, including the 01xx values, leaves the date blank.
            String date = "";
            if ("0201".equals(condition)) {//按天
                date = bean.getDays();
            } else if ("0202".equals(condition)) {//按月
                date = bean.getMonths();
            } else if ("0203".equals(condition)) {//按年
                date = bean.getYears() + "年";
            }
            holder.setText(R.id.tv_date,date);


            final ListView lv_item_list = holder.getView(R.id.lv_item_list);
            // Each outer row gets a new adapter over its own bean's inventory list, so the ranking
            // restarts for every date row.
            lv_item_list.setAdapter(new CommonAdapter<XiaoshouliangBean.InventoryListEntity>(DianyuanXiaoshouPaimingPager.this.context,bean.getInventoryList(),R.layout.item_dianyuan_xiaoshou_paiming){

                @Override
                public void convert(CommonViewHolder holder, XiaoshouliangBean.InventoryListEntity item) {

                    // This position is within the nested list, so the icons mark the top three of
                    // each date row.
                    int position = holder.getPosition();
                    holder.setText(R.id.tv_name,item.getLoginName()).
                            setText(R.id.tv_number,item.getPayableAmt()+"");

                    ImageView iv_graddle = holder.getView(R.id.iv_graddle);
                    // Positions 0 to 2 get the three grade icons. Rows further down have it
                    // cleared.
                    switch (position){
                        case 0:
                            iv_graddle.setBackgroundResource(R.mipmap.icon_grade_1);
                            break;
                        case 1:
                            iv_graddle.setBackgroundResource(R.mipmap.icon_grade_2);
                            break;
                        case 2:
                            iv_graddle.setBackgroundResource(R.mipmap.icon_grade_3);
                            break;
                        default:
                            // Views are reused, so resource 0 removes an icon left over from an
                            // earlier row.
                            iv_graddle.setBackgroundResource(0);
                    }
                }
            });
            // This runs after setAdapter so that the nested list is measured on the rows just
            // bound.
            CommonUtils.setListViewHeightBasedOnChildren(lv_item_list);
        }

    }
}
