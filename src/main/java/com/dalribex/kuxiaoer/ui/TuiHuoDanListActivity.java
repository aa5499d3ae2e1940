/*
 * Shows a paged list of return records fetched from the server, and opens a detail screen for a
 * tapped row. initView sets the title and calls initData. initData wires the refresh listener, the
 * footer and the item click, then asks for page 1 through requestData. Each request is built from
 * a numbered SparseArray. Its callback clears the list on page 1 or appends to it on later pages,
 * then hands the list to MyAdapter. pageNumber, noMoreDatas and searchCondition are shared by the
 * refresh, search and load-more paths and by the response callbacks, which adjust them as pages
 * arrive or fail.
 */
package com.dalribex.kuxiaoer.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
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
public class TuiHuoDanListActivity extends BaseActivity {
    private static final String TAG = TuiHuoDanListActivity.class.getSimpleName();
    @ViewById
    LinearLayout ll_title_back;
    @ViewById
    TextView tv_title;
    @ViewById
    ImageView iv_add;
    @ViewById
    EditText et_search_condition;
    @ViewById
    TextView tv_nodata;
    @ViewById
    PullToRefreshListView ptrlv;
    /**
     * The ListView inside ptrlv, assigned in initData just after the first request is sent.
     */
    ListView listView;
    /**
     * The records shown, in server order. The adapter, the item click and convert's check of the
     * previous row all read this same list, so its indexes are the row positions.
     */
    ArrayList<XiaoShouDanItem> xiaoShouDanItems;
    private MyAdapter myAdapter;
    /**
     * One-based page last asked for. Pull-up raises it before the request, and onError lowers it
     * again when the failed page was above 1.
     */
    private int pageNumber;
    /**
     * Set when a page returns fewer than 10 records, or when a later page with no search text
     * returns no data. While it is set, pull-up only shows the no-more-data toast.
     */
    private boolean noMoreDatas = false;
    /**
     * The search text of the list shown, sent again with each further page.
     */
    private String searchCondition = "";
    @ViewById
    TextView tv_date;

    @AfterViews
    void initView() {
        tv_title.setText("退货数据");
        ll_title_back.setVisibility(View.VISIBLE);
        // Pages start at 1; requestData clears the list only for a page-1 reply.
        pageNumber = 1;
        initData();
    }

    private void initData() {
        xiaoShouDanItems = new ArrayList<>();
        ptrlv.setPullLoadEnabled(false);
        ptrlv.setScrollLoadEnabled(true);
        // The header shows the time of the last refresh; it is set here and again on each
        // pull-down.
        ptrlv.getHeaderLoadingLayout().setLastUpdatedLabel(CommonUtils.getTime("HH:mm:ss"));
        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh starts again from page 1 without the search text and clears the
                // end-of-data flag, because page 1 replaces the whole list.
                noMoreDatas = false;
                pageNumber = 1;
                searchCondition = "";
                requestData(pageNumber, "", "", "", "", "");
                ptrlv.getHeaderLoadingLayout().setLastUpdatedLabel(CommonUtils.getTime("HH:mm:ss"));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                L.d("上拉加载");
                // The next page is asked for only when at least 10 records are already shown and
                // the last page was not flagged as the end. With 7 records, for example, the toast
                // shows and the load indicator is stopped here at once, because no request will
                // stop it.
                if (xiaoShouDanItems.size() >= 10 && !noMoreDatas) {
                    pageNumber++;
                    // Passing the saved search text keeps later pages inside the same search.
                    requestData(pageNumber, searchCondition, "", "", "", "");
                } else {
                    ViewUtils.toast(context, "没有更多数据");
                    ptrlv.onPullUpRefreshComplete();
                }
            }
        });

        // tv_nodata takes the list's place whenever the adapter is empty, including after a page-1
        // reply with no data.
        ptrlv.getRefreshableView().setEmptyView(tv_nodata);
        // Asks for page 1 with no search text and no filters.
        requestData(pageNumber, "", "", "", "", "");
        listView = ptrlv.getRefreshableView();
        //给ListView添加一个高度为1的footer，不可点击
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        View view = new View(context);
        view.setBackgroundColor(context.getResources().getColor(R.color.gray));
        view.setLayoutParams(layoutParams);
        // The false flag makes the footer unselectable, so a tap on it never reaches the item
        // listener with a position past the end of xiaoShouDanItems.
        listView.addFooterView(view, null, false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes xiaoShouDanItems directly, which works because the list has
                // a footer but no header.
                XiaoShouDanItem xiaoShouDanItem = xiaoShouDanItems.get(position);
                Intent intent = new Intent(context, TuiHuoDanDetailActivity_.class);
                // The whole record is passed under the key xiaoShouDanItem, so XiaoShouDanItem
                // must be Serializable or Parcelable for putExtra to accept it.
                intent.putExtra("xiaoShouDanItem", xiaoShouDanItem);
                startActivity(intent);
                ViewUtils.overridePendingTransitionCome(TuiHuoDanListActivity.this);
            }
        });
    }

    @Click({R.id.ll_title_back, R.id.iv_search_condition1, R.id.iv_search_condition})
    void click(View view) {
        switch (view.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.iv_search_condition1:
            case R.id.iv_search_condition:
                // A search asks for page 1, so its results replace the current list instead of
                // being appended; further pages keep its text.
                noMoreDatas = false;
                pageNumber = 1;
                searchCondition = et_search_condition.getText().toString();
                requestData(pageNumber, searchCondition, "", "", "", "");
                break;
        }
    }

    /**
     * 内部类的MyAdapter
     */
    class MyAdapter extends CommonAdapter<XiaoShouDanItem> {

        public MyAdapter(Context context, List<XiaoShouDanItem> datas, int layoutResId) {
            super(context, datas, layoutResId);
        }

        @Override
        public void convert(CommonViewHolder holder, final XiaoShouDanItem bean) {
            // Every field below reads inventory item 0, so rows without inventory show only their
            // total and operator.
            if (bean.getInventoryList().size()<=0) {
                holder.getView(R.id.ll_date).setVisibility(View.GONE);
                holder.getView(R.id.divider_line).setVisibility(View.GONE);
                // The empty name and time clear text that a recycled row may still hold from an
                // earlier record.
                holder.setText(R.id.tv_name, "")
                        .setText(R.id.tv_price_all, bean.getTotalAmt() + "")
                        .setText(R.id.tv_operate_name, bean.getRealName())
                        .setText(R.id.tv_time, "")
                        .setImageBitmap(R.id.iv_image, R.mipmap.default_image);
                return;
            }
            // The holder's position is used to reach the previous record in xiaoShouDanItems.
            int position = holder.getPosition();
            // The date header appears only when this row's day differs from the previous row's
            // day, or the previous row has no inventory. The day is the text before the first space
            // of the storage time.
            if (position > 0) {
                // Two storage times with the same day part but different clock parts share one
                // header, so only the first row of each day shows it.
                if (xiaoShouDanItems.get(position - 1).getInventoryList().size() > 0
                        && bean.getInventoryList().get(0).getStorageTimeStr().split(" ")[0].equals(xiaoShouDanItems.get(position - 1).getInventoryList().get(0).getStorageTimeStr().split(" ")[0])) {
                    holder.getView(R.id.ll_date).setVisibility(View.GONE);
                    holder.getView(R.id.divider_line).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.divider_line).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_date).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_date, bean.getInventoryList().get(0).getStorageTimeStr().split(" ")[0]);
                }
            } else  {
                // The first row always shows its date header and never the divider above it.
                holder.getView(R.id.ll_date).setVisibility(View.VISIBLE);
                holder.getView(R.id.divider_line).setVisibility(View.GONE);
                holder.setText(R.id.tv_date, bean.getInventoryList().get(0).getStorageTimeStr().split(" ")[0]);
            }
            // With several inventory items, the first goods name is followed by "...". A record
            // with three items therefore reads as the first item's name plus "...".
            if (bean.getInventoryList().size() > 1) {
                holder.setText(R.id.tv_name, bean.getInventoryList().get(0).getGoodsName() + "...");
            } else {
                holder.setText(R.id.tv_name, bean.getInventoryList().get(0).getGoodsName());
            }
            // The time column takes the part after the first space of the storage time, so that
            // string is expected to contain a space.
            holder.setText(R.id.tv_price_all, bean.getTotalAmt() + "")
                    .setImageURI(R.id.iv_image, bean.getInventoryList().get(0).getImages().size() > 0 ? bean.getInventoryList().get(0).getImages().get(0).getImgUrl() : "")
                    .setText(R.id.tv_operate_name, bean.getRealName())
                    .setText(R.id.tv_time, bean.getInventoryList().get(0).getStorageTimeStr().split(" ")[1]);
            // Records whose first item has no images get the default picture, which replaces any
            // image left in a recycled row.
            if (bean.getInventoryList().get(0).getImages().size() > 0) {
                holder.setImageURI(R.id.iv_image, bean.getInventoryList().get(0).getImages().get(0).getImgUrl());
            } else {
                holder.setImageBitmap(R.id.iv_image, R.mipmap.default_image);
            }
        }
    }

    /**
     * 获取某个单据中所有物品的总价格
     *
     * @param bean
     * @return
     */
    private String getPriceAll(XiaoShouDanItem bean) {
        double total = 0;
        for (int i = 0; i < bean.getInventoryList().size(); i++) {
            total += bean.getInventoryList().get(i).getGoodsPrice() * bean.getInventoryList().get(i).getGoodsCount();
        }
        return "" + total;
    }

    /**
     * 请求
     *
     * @param pageNumber
     * @param condition
     * @param startTime
     * @param endTime
     * @param danhao
     * @param goodsName
     */
    private void requestData(final int pageNumber, String condition, String startTime, String endTime, String danhao, String goodsName) {
        String pageNumberString;
        // Pads the page to six digits, e.g. 3 becomes "000003" and 12 becomes "000012".
        if (pageNumber < 10) {
            pageNumberString = "00000" + pageNumber;
        } else {
            pageNumberString = String.format("%06d", pageNumber);
        }
        // Request fields are keyed by number. The filled array goes to Constant.getRequstuRL, and
        // its result is the address handed to OkHttpUtils.getAsyn.
        SparseArray<String> sparseArray = new SparseArray<>();
        sparseArray.append(0, "0700");
        sparseArray.append(3, "100108");
        sparseArray.append(10, StorageAppInfoUtil.getInfo("shopDepartmentCode", context));//门店代码
        sparseArray.append(31, startTime);//开始时间
        sparseArray.append(32, endTime);//结束时间
        sparseArray.append(33, danhao);//退货单号
        sparseArray.append(34, goodsName);//商品名称

        sparseArray.append(50, StorageAppInfoUtil.getInfo("userIdentity", context));//操作员身份
        sparseArray.append(52, condition);//条件
        sparseArray.append(59, "ERP-A-1.0.3");
        // Key 60 joins the padded page with "010", so page 2 sends "000002010".
        sparseArray.append(60, pageNumberString + "010");

        // The third argument tells getAsyn whether the condition is empty. Every path through both
        // callbacks stops the refresh and load indicators.
        OkHttpUtils.getAsyn(context, Constant.getRequstuRL(sparseArray), TextUtils.isEmpty(condition), new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // The final parameter pageNumber is this request's page, while the field is
                // reached through TuiHuoDanListActivity.this. Lowering the field after a failed
                // later page makes the next pull-up ask for that same page again.
                if (pageNumber > 1) {
                    TuiHuoDanListActivity.this.pageNumber--;
                }
                // Every error other than a cancelled request shows the connection toast; every error
                // stops the refresh indicators.
                if (!"Canceled".equals(e.getMessage())) {
                    ViewUtils.toast(context, context.getString(R.string.server_connect_error));
                }
                ptrlv.onPullDownRefreshComplete();
                ptrlv.onPullUpRefreshComplete();
            }

            @Override
            public void onResponse(String response) {
                L.d(TAG, "response==" + response);
                // An empty body is reported and ends the callback early, leaving the list as it
                // was.
                if (TextUtils.isEmpty(response)) {
                    ViewUtils.toast(context, getString(R.string.server_respon_error_null));
                    ptrlv.onPullDownRefreshComplete();
                    ptrlv.onPullUpRefreshComplete();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Key 39 holds the result code. Only "00" reaches the list update; any other
                    // code shows the hint Constant.getErrorHint gives for it. A missing key makes
                    // getString throw, which lands in the catch.
                    String code = jsonObject.getString("39");
                    if ("00".equals(code)) {
                        if (pageNumber == 1) {
                            // The list is cleared only after a successful page-1 reply, so a
                            // failed refresh or search keeps the old rows on screen.
                            xiaoShouDanItems.clear();
                        }
                        // Key 57 holds the records as a JSON array in text form; an empty value
                        // means the page has no data.
                        String dataStr = jsonObject.getString("57");
                        if (TextUtils.isEmpty(dataStr)) {
                            if (TextUtils.isEmpty(condition) && pageNumber > 1) {
                                noMoreDatas = true;
                                ViewUtils.toast(context, "没有更多数据");
                            }
                        } else {
                            JSONArray datas = new JSONArray(dataStr);
                            if (datas.length() > 0) {
                                // A page of fewer than 10 records is taken as the last one. A page
                                // of 10 or more clears the flag, so scrolling can ask for more.
                                if (datas.length() < 10) {
                                    noMoreDatas = true;
                                } else {
                                    noMoreDatas = false;
                                }
                                for (int i = 0; i < datas.length(); i++) {
                                    String dataString = datas.get(i).toString();
                                    // Each array element is turned back into text and parsed into
                                    // a XiaoShouDanItem through GsonUtil.
                                    XiaoShouDanItem xiaoShouDanItem = GsonUtil.jsonToBean(dataString, XiaoShouDanItem.class);
                                    xiaoShouDanItems.add(xiaoShouDanItem);
                                }
                            }
                        }
                        // The adapter is created on the first successful reply. After that it is
                        // only given the list again and told to redraw.
                        if (myAdapter == null) {
                            myAdapter = new MyAdapter(context, xiaoShouDanItems, R.layout.item_list_xiaoshoutuihuandan);
                            ptrlv.getRefreshableView().setAdapter(myAdapter);
                        } else {
                            myAdapter.setListData(xiaoShouDanItems);
                            myAdapter.notifyDataSetChanged();
                        }
                        if (xiaoShouDanItems.size() > 0 && pageNumber == 1 && xiaoShouDanItems.get(0).getInventoryList().size() > 0) {
                            // The top date label takes the day of the first record, when that
                            // record has inventory.
                            tv_date.setText(xiaoShouDanItems.get(0).getInventoryList().get(0).getStorageTimeStr().split(" ")[0]);
                        }
                    } else {
                        ViewUtils.toast(context, Constant.getErrorHint(code));
                    }
                } catch (Exception e) {
                    // Any parse failure, such as a missing key or a malformed array, shows the
                    // data-format toast. Records appended before the failure stay in the list.
                    e.printStackTrace();
                    ViewUtils.toast(context, getString(R.string.server_respon_error_data_style));
                } finally {
                    // Runs on every path past the empty-body check, whether the reply succeeded,
                    // failed or threw.
                    ptrlv.onPullDownRefreshComplete();
                    ptrlv.onPullUpRefreshComplete();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // Time extras that are missing default to 0 before being formatted as a day.
            String startTime = CommonUtils.getTime(data.getLongExtra("startLongTime", 0), "yyyy-MM-dd");
            String endTime = CommonUtils.getTime(data.getLongExtra("endLongTime", 0), "yyyy-MM-dd");
            String goodsName = data.getStringExtra("goods_name");
            String danhao = data.getStringExtra("danhao");
            // The start day is widened to its first second and the end day to its last, so both
            // whole days fall in the range. Page 1 is asked for, so the result replaces the list.
            // Any non-null data triggers this, whatever the request and result codes.
            requestData(1, "", startTime + " 00:00:00", endTime + " 23:59:59", danhao, goodsName);
        }
    }
}
