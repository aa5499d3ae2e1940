/*
 * Shows a paged stock query list. A search term and a sort order can be sent, and the row type
 * controls when date headers appear. initView only finds the views. initData creates the list,
 * sets the refresh listeners, asks for page 1 in descending order and adds a one-pixel footer line
 * once. Pull down, scroll load and refreshDataRequest all go through requestData and share the
 * pageNumber, noMoreDatas, isDesc and nameOrCode fields. A successful reply fills
 * kuCunChaXunItems. MyAdapter reads that list to decide whether a row repeats the previous row's
 * date.
 */
package com.dalribex.kuxiaoer.pager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.dalribex.kuxiaoer.R;
import com.dalribex.kuxiaoer.bean.KuCunChaXunItem;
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

public class KuCunPager extends BasePager {
    private static final String TAG = "KuCunPager";
    /**
     * The type is sent as field 51. MyAdapter also checks it: for "01" and "03", only the first
     * row shows a date header.
     */
    private final String type;
    private PullToRefreshListView ptrlv;
    private TextView tv_date;
    private TextView tv_nodata;
    private boolean noMoreDatas = false;
    /**
     * The sort order goes out in field 53 as "DESC" or "ASC", and pull down and scroll loads reuse
     * it.
     */
    private boolean isDesc = true;

    ArrayList<KuCunChaXunItem> kuCunChaXunItems;
    private MyAdapter myAdapter;
    private int pageNumber;
    /**
     * The search term sent in field 52. It stays null until refreshDataRequest sets it.
     */
    private String nameOrCode;
    ListView listView;

    public KuCunPager(Activity context, String resType) {
        // Only the context is passed on here, not a condition.
        super(context);
        type = resType;
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pager_kucun, null, false);
        ptrlv = view.findViewById(R.id.ptrlv);
        tv_date = view.findViewById(R.id.tv_date);
        tv_nodata = view.findViewById(R.id.tv_nodata);

        pageNumber = 1;

        return view;
    }

    @Override
    public void initData() {
        // initData creates a new list each time. If an adapter already exists, it keeps the old
        // list until the next successful reply calls setListData with this one.
        kuCunChaXunItems = new ArrayList<>();

        ptrlv.setPullLoadEnabled(false);
        ptrlv.setScrollLoadEnabled(true);
        ptrlv.getHeaderLoadingLayout().setLastUpdatedLabel(CommonUtils.getTime("HH:mm:ss"));
        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                noMoreDatas = false;
                pageNumber = 1;
                requestData(pageNumber, isDesc);
                ptrlv.getHeaderLoadingLayout().setLastUpdatedLabel(CommonUtils.getTime("HH:mm:ss"));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                L.d("上拉加载");
                // Pages hold 10 rows, so a short list means there is nothing more to load. No
                // request is sent, so the indicator is stopped here.
                if (kuCunChaXunItems.size() < 10 || noMoreDatas) {
                    ViewUtils.toast(context, "没有更多数据");
                    ptrlv.onPullUpRefreshComplete();
                } else {
                    // Goes up first, and onError lowers it again if the request fails.
                    pageNumber++;
                    requestData(pageNumber, isDesc);
                }
            }
        });
        ptrlv.getRefreshableView().setEmptyView(tv_nodata);
        // Each load starts again at page 1 and descending, as the tab's arrow then shows.
        noMoreDatas = false;
        pageNumber = 1;
        isDesc = true;
        requestData(pageNumber,true);

        listView = ptrlv.getRefreshableView();

        // A one-pixel gray line, as wide as the list, is added below the last row.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                1);
        View view = new View(context);
        view.setBackgroundColor(context.getResources().getColor(R.color.gray));
        view.setLayoutParams(layoutParams);

        // The line is added only while exactly one footer exists, so a later initData finds two
        // footers and does not add a second line.
        if(listView.getFooterViewsCount() == 1) // 此时的count等于1表示还未设置该分割线
            listView.addFooterView(view);
    }


    /**
     * The parameters shadow the fields, so the callback checks the page this call asked for.
     */
    private void requestData(int pageNumber, boolean isDesc) {
        String pageNumberString;

        // Gives a six-digit page; for example, page 4 becomes "000004" and then "000004010" in
        // field 60.
        if (pageNumber < 10) {
            pageNumberString = "00000" + pageNumber;
        } else {
            pageNumberString = String.format("%06d", pageNumber);
        }

        SparseArray<String> sparseArray = new SparseArray<>();
        sparseArray.append(0, "0700");
        sparseArray.append(3, "100103");//请求码
        sparseArray.append(10, StorageAppInfoUtil.getInfo("shopDepartmentCode", context));
        sparseArray.append(50, StorageAppInfoUtil.getInfo("userIdentity", context));
        sparseArray.append(51, type);
        sparseArray.append(52, nameOrCode);
        sparseArray.append(53, isDesc ? "DESC" : "ASC");
        sparseArray.append(59, "ERP-A-1.0.3");
        sparseArray.append(60, pageNumberString + "010");//页码(6位) + 010
        // The extra flag is true only when there is no search term.
        OkHttpUtils.getAsyn(context, Constant.getRequstuRL(sparseArray),
                TextUtils.isEmpty(nameOrCode),
                new OkHttpUtils.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (!"Canceled".equals(e.getMessage())) {
                            ViewUtils.toast(context, context.getString(R.string.server_connect_error));
                        }
                        // A failed later page is asked for again by the next scroll.
                        if (pageNumber > 1) {
                            // The next scroll then asks for the same page again.
                            KuCunPager.this.pageNumber = pageNumber - 1;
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
                                String code = jsonObject.getString("39");
                                if ("00".equals(code)) {
                                    // Old rows are dropped only after a successful reply for page
                                    // 1.
                                    if (pageNumber == 1) {
                                        kuCunChaXunItems.clear();
                                    }
                                    // Stock rows arrive in field "57".
                                    String dataStr = jsonObject.getString("57");


                                    if (TextUtils.isEmpty(dataStr)) {
                                        // An empty later page is reported as the end only when
                                        // there is no search term. An empty page 1 just leaves the
                                        // empty view showing.
                                        if (TextUtils.isEmpty(nameOrCode) && pageNumber > 1) {
                                            noMoreDatas = true;
                                            ViewUtils.toast(context, "没有更多数据");
                                        }
                                    } else {
                                        JSONArray datas = new JSONArray(dataStr);
                                        if (datas.length() > 0) {
                                            // Fewer than 10 rows marks the last page.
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
                                    // The adapter is made once. After that, each reply passes the
                                    // current list and redraws.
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
                                // Both indicators stop on every path that reaches the try block.
                                ptrlv.onPullDownRefreshComplete();
                                ptrlv.onPullUpRefreshComplete();
                            }
                        }
                    }
                });
    }

    /**
     * A new sort order or search term always starts again from page 1, and the list is replaced
     * when the reply arrives.
     */
    public void refreshDataRequest(boolean isDesc, String nameOrCode) {
        this.isDesc = isDesc;
        this.nameOrCode = nameOrCode;
        noMoreDatas = false;
        pageNumber = 1;
        requestData(1, isDesc);
    }

    class MyAdapter extends CommonAdapter<KuCunChaXunItem> {

        public MyAdapter(Context context, List<KuCunChaXunItem> datas, int layoutResId) {
            super(context, datas, layoutResId);
        }

        @Override
        public void convert(CommonViewHolder holder, KuCunChaXunItem bean) {
            // The date is the text before the first space of createTimeStr. If rows 4 and 5 share
            // it, row 5 hides its header. Row 0 always shows one.
            int position = holder.getPosition();
            if (position > 0 && kuCunChaXunItems.size() > 0) {
                String date = bean.getCreateTimeStr().split(" ")[0];
                String previousDate = kuCunChaXunItems.get(position - 1).getCreateTimeStr().split(" ")[0];
                // For types "01" and "03", every row after the first hides its header, whatever
                // its date.
                if (date.equals(previousDate) || type.equals("01") || type.equals("03")) {
                    holder.getView(R.id.ll_date).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.ll_date).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_date, bean.getCreateTimeStr().split(" ")[0]);
                }
            } else {
                holder.getView(R.id.ll_date).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_date, bean.getCreateTimeStr().split(" ")[0]);
            }
            holder.setText(R.id.tv_name, bean.getGoodsName()).
                    setText(R.id.tv_bianhao, bean.getGoodsNo()).
                    setText(R.id.tv_kucun_number, "" + bean.getGoodsCount()).
                    setText(R.id.tv_kucun_money, "" + bean.getGoodsPrice());
            // Shows the first image's URL if there is one, and the default image otherwise.
            if (bean.getImages().size() > 0) {
                holder.setImageURI(R.id.iv_image, bean.getImages().get(0).getImgUrl());
            } else {
                holder.setImageBitmap(R.id.iv_image, R.mipmap.default_image);
            }
        }

    }
}
