/*
 * Shows a pull-to-refresh list of sales rankings. Each row holds a period label and a nested list
 * of goods, and the first three goods get grade icons. initView builds the view and wires the
 * refresh listeners and item clicks, so it must run before initData or filterListRequest, both of
 * which reset paging and load page 1. requestData maps the four-character condition to a request
 * code. Its callback clears or appends to xiaoshouliangBeans, sets noMoreDatas and binds MyAdapter
 * on that same list. Because MyAdapter reads the pager's condition on every bind, rows take the
 * date field of whichever condition filterListRequest last stored.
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

/**
 * 销售量 ：商品销售排名
 */
public class ShangpinXiaoshouPaimingPager extends BasePager {

    /**
     * Created together with the pager, so the scroll check and the adapter never see a null list.
     * Page 1 clears it and later pages append to it.
     */
    ArrayList<XiaoshouliangBean> xiaoshouliangBeans = new ArrayList<>();
    ListView listView;
    /**
     * Page last requested. Scroll loading raises it; refresh, initData and filterListRequest reset
     * it to 1; onError lowers it again after a failed later page.
     */
    private int pageNumber;
    private TextView tv_nodata;
    private static final String TAG = "ShangpinXiaoshouPaimingPager";
    /**
     * True once a short page or an empty later page arrives. Scroll loading then only toasts until
     * something resets paging.
     */
    private boolean noMoreDatas = false;
    private PullToRefreshListView ptrlv;
    private MyAdapter myAdapter;

    public ShangpinXiaoshouPaimingPager(Activity context, String selectDate) {
        super(context, selectDate);
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.shangpin_xiaoshou_paiming, null, false);

        ptrlv = view.findViewById(R.id.ptrlv);
        tv_nodata = view.findViewById(R.id.tv_nodata);
        pageNumber = 1;

        // New pages load when the list is scrolled to its end; pulling up is turned off.
        ptrlv.setPullLoadEnabled(false);
        ptrlv.setScrollLoadEnabled(true);
        ptrlv.getHeaderLoadingLayout().setLastUpdatedLabel(CommonUtils.getTime("HH:mm:ss"));
        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts paging from page 1 with the end flag cleared, then stamps the
                // header with the refresh time.
                noMoreDatas = false;
                pageNumber = 1;
                requestData(pageNumber);
                ptrlv.getHeaderLoadingLayout().setLastUpdatedLabel(CommonUtils.getTime("HH:mm:ss"));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                L.d("上拉加载");
                // Needs a full first page of 10 rows and no end flag. Otherwise the footer
                // indicator is stopped here, because no request will stop it.
                if (xiaoshouliangBeans.size() >= 10 && !noMoreDatas) {
                    pageNumber++;
                    requestData(pageNumber);
                } else {
                    ViewUtils.toast(context, "没有更多数据");
                    ptrlv.onPullUpRefreshComplete();
                }
            }
        });

        // tv_nodata appears while the adapter is absent or has no rows.
        ptrlv.getRefreshableView().setEmptyView(tv_nodata);
        listView = ptrlv.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Opens details only for the day ranking, condition "0101".
                if ("0101".equals(condition)) {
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
        // Each call reloads from page 1 with the end flag cleared.
        noMoreDatas = false;
        pageNumber = 1;
        requestData(pageNumber);
    }


    private void requestData(final int pageNumber) {
        String pageNumberString;
        // Six-digit page: page 7 gives "000007" and page 15 gives "000015".
        if (pageNumber < 10) {
            pageNumberString = "00000" + pageNumber;
        } else {
            pageNumberString = String.format("%06d", pageNumber);
        }

        SparseArray<String> sparseArray = new SparseArray<>();
        sparseArray.append(0, "0700");
        // 末两位：01-今日，02-本月，03-本年
        String requestCode = "";
        // Each of the six listed conditions maps to its own request code, and any other condition
        // sends an empty code.
        if ("0101".equals(condition)) {
            requestCode = "100128";
        } else if ("0102".equals(condition)) {
            requestCode = "100130";
        } else if ("0103".equals(condition)) {
            requestCode = "100132";
        } else if ("0201".equals(condition)) {
            requestCode = "100129";
        } else if ("0202".equals(condition)) {
            requestCode = "100131";
        } else if ("0203".equals(condition)) {
            requestCode = "100133";
        }
        sparseArray.append(3, requestCode);
        sparseArray.append(10, StorageAppInfoUtil.getInfo("shopDepartmentCode", context));
        sparseArray.append(11, "123");
        sparseArray.append(59, "ERP-A-1.0.3");
        // Field 60 joins the padded page and "010", so page 2 becomes "000002010".
        sparseArray.append(60, pageNumberString + "010");
        OkHttpUtils.getAsyn(context, Constant.getRequstuRL(sparseArray), new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

                // A failed later page gives its number back, so the next scroll asks for it again.
                // Any failure other than a cancel shows the connection toast; both indicators stop.
                if (pageNumber > 1) {
                    ShangpinXiaoshouPaimingPager.this.pageNumber = pageNumber - 1;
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
                // Returns before the try, so the finally that stops the indicators is skipped for
                // an empty body; they are stopped here instead.
                if (TextUtils.isEmpty(response)) {
                    ViewUtils.toast(context, context.getString(R.string.server_respon_error_null));
                    ptrlv.onPullDownRefreshComplete();
                    ptrlv.onPullUpRefreshComplete();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Field "39" is the result code, and only "00" updates the list. A missing key
                    // jumps to the catch.
                    String code = jsonObject.getString("39");
                    if ("00".equals(code)) {
                        // Clearing happens only after a successful reply, so a failed refresh
                        // keeps the old rows on screen.
                        if (pageNumber == 1) {
                            xiaoshouliangBeans.clear();
                        }
                        String dataStr = jsonObject.getString("12");
                        if (TextUtils.isEmpty(dataStr)) {
                            // An empty field "12" ends paging past page 1.
                            if (pageNumber > 1) {
                                noMoreDatas = true;
                                ViewUtils.toast(context, "没有更多数据");
                            }
                        } else {
                            JSONArray datas = new JSONArray(dataStr);
                            if (datas.length() > 0) {
                                // Fewer than 10 items ends paging, and exactly 10 keeps it open.
                                // An empty array changes nothing, including the flag.
                                if (datas.length() < 10) {
                                    noMoreDatas = true;
                                } else {
                                    noMoreDatas = false;
                                }
                                for (int i = 0; i < datas.length(); i++) {
                                    String dataString = datas.get(i).toString();
                                    // Each element is turned back into a string and mapped to a
                                    // bean, and that bean carries its own goods list for the
                                    // nested view.
                                    XiaoshouliangBean xiaoshouliangBean = GsonUtil.jsonToBean(dataString, XiaoshouliangBean.class);
                                    xiaoshouliangBeans.add(xiaoshouliangBean);
                                }
                            }
                        }
                        // The adapter shares the xiaoshouliangBeans object; later responses only
                        // call setListData and notify.
                        if (myAdapter == null) {
                            myAdapter = new MyAdapter(context, xiaoshouliangBeans, R.layout.item_list_shangpin_xiaoshou_paiming);
                            ptrlv.getRefreshableView().setAdapter(myAdapter);
                        } else {
                            myAdapter.setListData(xiaoshouliangBeans);
                            myAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Other codes toast the hint from Constant.getErrorHint and keep the
                        // current rows.
                        ViewUtils.toast(context, Constant.getErrorHint(code));
                    }
                } catch (Exception e) {
                    // Bad JSON or a missing field falls here and shows the data-format toast.
                    e.printStackTrace();
                    ViewUtils.toast(context, context.getString(R.string.server_respon_error_data_style));
                } finally {
                    // Stops both indicators after a success, an error code or an exception.
                    ptrlv.onPullDownRefreshComplete();
                    ptrlv.onPullUpRefreshComplete();
                }
            }
        });
    }

    /**
     * Stores the new condition before loading, because both requestData and MyAdapter read it.
     * Rows from the old condition stay on screen until the new page 1 arrives and clears them.
     */
    public void filterListRequest(String condition) {
        this.condition = condition;
        noMoreDatas = false;
        pageNumber = 1;
        requestData(1);
    }

    /**
     * Renders one row per period: a date label plus a nested goods list built from the bean's
     * inventory list.
     */
    class MyAdapter extends CommonAdapter<XiaoshouliangBean> {

        public MyAdapter(Context context, List<XiaoshouliangBean> datas, int layoutResId) {
            super(context, datas, layoutResId);
        }

        @Override
        public void convert(final CommonViewHolder holder, XiaoshouliangBean bean) {
            int position = holder.getPosition();
            // The first row hides its top divider; every other row shows it.
            if (position == 0) {
                holder.getView(R.id.divider_line_top).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.divider_line_top).setVisibility(View.VISIBLE);
            }
            String date = "";
            // Reads the outer pager's current condition, so a filter change shows in rows bound
            // after it. Only "0101", "0102" and "0103" fill the date; for the others it stays
            // empty.
            if ("0101".equals(ShangpinXiaoshouPaimingPager.this.condition)) {
                date = bean.getDays();
            } else if ("0102".equals(ShangpinXiaoshouPaimingPager.this.condition)) {
                date = bean.getMonths();
            } else if ("0103".equals(ShangpinXiaoshouPaimingPager.this.condition)) {
                date = bean.getYears() + "年";
            }
            holder.setText(R.id.tv_date, date);
            ListView lv_item_list= holder.getView(R.id.lv_item_list);
            // A new inner adapter is created on every bind, so a recycled row never keeps the
            // goods of a bean it showed before.
            lv_item_list.setAdapter(new CommonAdapter<XiaoshouliangBean.InventoryListEntity>(ShangpinXiaoshouPaimingPager.this.context,bean.getInventoryList(),R.layout.item_shangpin_xiaoshou_paiming) {
                @Override
                public void convert(CommonViewHolder holder, XiaoshouliangBean.InventoryListEntity item) {
                    // Position inside the nested goods list, not in the outer list; it picks the
                    // grade icon below.
                    int position = holder.getPosition();
                    holder.setText(R.id.tv_name, item.getGoodsName()).setText(R.id.tv_number, item.getGoodsCount() + "");
                    ImageView iv_graddle= holder.getView(R.id.iv_graddle);
                    // Only the first three ranks get a grade icon; later rows have it cleared.
                    switch (position) {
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
                            iv_graddle.setBackgroundResource(0);
                    }
                }
            });
            // Runs after setAdapter so that it works on the goods just bound to the nested list.
            CommonUtils.setListViewHeightBasedOnChildren(lv_item_list);
        }
    }
}
