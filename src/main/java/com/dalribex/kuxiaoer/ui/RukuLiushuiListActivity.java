/*
 * Shows a paged list of stock-in records fetched from the server, grouped under date headers, with
 * pull-down to reload, load-more at the end of the list and a text search. Every load goes through
 * requestData, which builds a request from numbered fields and adds the parsed items to
 * kuCunChaXunItems, clearing it first when page 1 is asked for. pageNumber, noMoreDatas and
 * searchCondition are shared by the refresh listener, the search click and the response callbacks,
 * and together decide whether another page may be asked for. The adapter is created on the first
 * successful reply, and after that it is given the same list again and refreshed.
 */
package com.dalribex.kuxiaoer.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.dalribex.kuxiaoer.R;
import com.dalribex.kuxiaoer.bean.KuCunChaXunItem;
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

/**
 * 描述：入库流水
 */
@EActivity(R.layout.activity_ruku_liushui_list)
public class RukuLiushuiListActivity extends BaseActivity {

    private static final String TAG = "RukuLiushuiListActivity";

    @ViewById
    LinearLayout ll_title_back;
    @ViewById
    TextView tv_title;
    @ViewById
    EditText et_search_condition;
    @ViewById
    PullToRefreshListView ptrlv;
    @ViewById
    TextView tv_nodata;
    @ViewById
    ImageView iv_add;

    /**
     * 1-based. Reset to 1 on pull-down and search, and raised by one for each further page.
     */
    private int pageNumber;
    /**
     * Set once a page comes back with fewer than 10 items, or empty after page 1. This blocks
     * further paging until the next pull-down or search.
     */
    private boolean noMoreDatas = false;
    /**
     * The search text of the list shown, sent again with each further page.
     */
    private String searchCondition = "";
    /**
     * All items loaded so far across pages. The adapter is handed this same list, so one position
     * indexes both.
     */
    ArrayList<KuCunChaXunItem> kuCunChaXunItems;
    /**
     * The inner ListView of ptrlv, kept so the footer line can be added.
     */
    ListView listView;
    private MyAdapter myAdapter;


    @AfterViews
    void initView() {
        tv_title.setText("入库流水");
        ll_title_back.setVisibility(View.VISIBLE);
        // Page 1 must be set before initData, which requests it straight away.
        pageNumber = 1;

        initData();
    }

    private void initData() {
        kuCunChaXunItems = new ArrayList<>();
        // Only scroll loading is enabled here, and onPullUpToRefresh below handles each load-more
        // request.
        ptrlv.setPullLoadEnabled(false);
        ptrlv.setScrollLoadEnabled(true);
        ptrlv.getHeaderLoadingLayout().setLastUpdatedLabel(CommonUtils.getTime("HH:mm:ss"));
        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                noMoreDatas = false;
                pageNumber = 1;
                // Pull-down also clears the search, so the reload shows the unfiltered list.
                searchCondition = "";
                requestData(pageNumber, "");
                ptrlv.getHeaderLoadingLayout().setLastUpdatedLabel(CommonUtils.getTime("HH:mm:ss"));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                L.d("上拉加载");
                // Another page is asked for only if at least 10 items are loaded and the last page
                // was full. For example, after a first page of 7 items the size is 7, so no
                // request is sent and the else branch must end the pull-up state itself.
                if (kuCunChaXunItems.size() >= 10 && !noMoreDatas) {
                    pageNumber++;
                    requestData(pageNumber, searchCondition);
                } else {
                    ViewUtils.toast(context, "没有更多数据");
                    ptrlv.onPullUpRefreshComplete();
                }
            }
        });
        ptrlv.getRefreshableView().setEmptyView(tv_nodata);
        requestData(pageNumber, "");
        listView = ptrlv.getRefreshableView();
        // Adds a 1-pixel-high gray line as the list footer, below the last row.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        View v = new View(context);
        v.setBackgroundColor(context.getResources().getColor(R.color.gray));
        v.setLayoutParams(lp);
        listView.addFooterView(v);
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
                // A search always asks for page 1, so the results replace the list rather than
                // being appended; further pages keep its text.
                noMoreDatas = false;
                pageNumber = 1;
                searchCondition = et_search_condition.getText().toString();
                requestData(pageNumber, searchCondition);
                break;
        }
    }

    //发送请求
    private void requestData(final int pageNumber, final String condition) {
        // Pads the page to six digits, e.g. 7 -> "000007", 25 -> "000025".
        String pageNo = "";
        if (pageNumber < 10) {
            pageNo = "00000" + pageNumber;
        } else {
            pageNo = String.format("%06d", pageNumber);
        }
        // Request fields are keyed by number and turned into the URL by Constant.getRequstuRL.
        // Field 52 carries the search text, and field 60 carries the padded page followed by
        // "010", e.g. page 2 gives "000002010".
        SparseArray<String> sparseArray = new SparseArray<>();
        sparseArray.append(0, "0700");
        sparseArray.append(3, "100134");
        sparseArray.append(10, StorageAppInfoUtil.getInfo("shopDepartmentCode", context));
        sparseArray.append(50, StorageAppInfoUtil.getInfo("userIdentity", context));
        sparseArray.append(51, "02");
        sparseArray.append(52, condition);
        sparseArray.append(59, "ERP-A-1.0.3");
        sparseArray.append(60, pageNo + "010");
        // The flag passed is true only when there is no search text.
        OkHttpUtils.getAsyn(context, Constant.getRequstuRL(sparseArray), TextUtils.isEmpty(condition), new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed further page is asked for again by the next scroll.
                if (pageNumber > 1) {
                    // This writes the field, which the parameter of the same name shadows. For
                    // example, a failed page 3 puts the field back to 2.
                    RukuLiushuiListActivity.this.pageNumber = pageNumber - 1;
                }
                // A cancelled call is recognised only by this exact message and shows no toast; the
                // refresh indicators are reset after any error.
                if (!"Canceled".equals(e.getMessage())) {
                    ViewUtils.toast(context, context.getString(R.string.server_connect_error));
                }
                ptrlv.onPullDownRefreshComplete();
                ptrlv.onPullUpRefreshComplete();
            }

            @Override
            public void onResponse(String response) {
                L.d(TAG, "response==" + response);

                // An empty body leaves the list as it is and only ends both refresh indicators.
                if (TextUtils.isEmpty(response)) {
                    ViewUtils.toast(context, context.getString(R.string.server_respon_error_null));
                    ptrlv.onPullDownRefreshComplete();
                    ptrlv.onPullUpRefreshComplete();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only the result code "00" counts as success, and any other code is shown
                        // as a hint from Constant.getErrorHint. Field "57" holds the item array as
                        // a JSON string.
                        String code = jsonObject.getString("39");
                        if ("00".equals(code)) {
                            // Clearing only for page 1 means a search or pull-down replaces the
                            // list, while later pages add to it.
                            if (pageNumber == 1) {
                                kuCunChaXunItems.clear();
                            }
                            String dataStr = jsonObject.getString("57");
                            // An empty page 1 leaves the cleared list empty so the empty view
                            // shows. Only later pages set noMoreDatas here.
                            if (TextUtils.isEmpty(dataStr)) {
                                if (pageNumber > 1) {
                                    noMoreDatas = true;
                                    ViewUtils.toast(context, "没有更多数据");
                                }
                            } else {
                                JSONArray datas = new JSONArray(dataStr);
                                if (datas.length() > 0) {
                                    // A page of fewer than 10 items is taken as the last one: 7
                                    // items sets noMoreDatas, while 10 clears it.
                                    if (datas.length() < 10) {
                                        noMoreDatas = true;
                                    } else {
                                        noMoreDatas = false;
                                    }
                                    for (int i = 0; i < datas.length(); i++) {
                                        String dataString = datas.get(i).toString();
                                        KuCunChaXunItem kuCunChaXunItem = GsonUtil.jsonToBean(dataString, KuCunChaXunItem.class);
                                        kuCunChaXunItems.add(kuCunChaXunItem);
                                    }
                                }
                            }

                            // Runs after every successful reply, even one with no items, so a
                            // cleared page 1 is also redrawn.
                            if (myAdapter == null) {
                                myAdapter = new MyAdapter(context, kuCunChaXunItems, R.layout.item_list_kucun_chaxun);
                                ptrlv.getRefreshableView().setAdapter(myAdapter);
                            } else {
                                myAdapter.setListData(kuCunChaXunItems);
                                myAdapter.notifyDataSetChanged();
                            }

                        } else {
                            ViewUtils.toast(context, Constant.getErrorHint(code));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ViewUtils.toast(context, context.getString(R.string.server_respon_error_data_style));
                    } finally {
                        ptrlv.onPullDownRefreshComplete();
                        ptrlv.onPullUpRefreshComplete();
                    }
                }
            }
        });
    }

    //入库流水适配器
    class MyAdapter extends CommonAdapter<KuCunChaXunItem> {

        public MyAdapter(Context context, List<KuCunChaXunItem> datas, int layoutResId) {
            super(context, datas, layoutResId);
        }

        @Override
        public void convert(CommonViewHolder holder, KuCunChaXunItem bean) {
            int position = holder.getPosition();
            // A row shows its date header only when its date differs from the row above. The first
            // row always shows the header but no divider. The date is the part of createTimeStr
            // before the first space.
            if (position > 0) {
                // The adapter holds the same list as kuCunChaXunItems, so position indexes both.
                if (bean.getCreateTimeStr().split(" ")[0].equals(kuCunChaXunItems.get(position-1).getCreateTimeStr().split(" ")[0])) {
                    holder.getView(R.id.ll_date).setVisibility(View.GONE);
                    holder.getView(R.id.divider_line).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.divider_line).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_date).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_date, bean.getCreateTimeStr().split(" ")[0]);
                }

            } else {
                holder.getView(R.id.ll_date).setVisibility(View.VISIBLE);
                holder.getView(R.id.divider_line).setVisibility(View.GONE);
                holder.setText(R.id.tv_date, bean.getCreateTimeStr().split(" ")[0]);
            }

            // The time shown is the part after the first space, so createTimeStr must contain a
            // space or split(" ")[1] throws.
            holder.setText(R.id.tv_name, bean.getGoodsName())
                    .setText(R.id.tv_bianhao, bean.getGoodsNo())
                    .setText(R.id.tv_time, bean.getCreateTimeStr().split(" ")[1])
                    .setText(R.id.tv_kucun_number, bean.getGoodsCount() + "");
            if (bean.getImages().size() > 0)
                holder.setImageURI(R.id.iv_image, bean.getImages().get(0).getImgUrl());
            else
                holder.setImageBitmap(R.id.iv_image, R.mipmap.default_image);
        }
    }


}
