/*
 * Shows stock data in three swipeable KuCunPager pages under a tab row whose tabs switch pages
 * and, when tapped again, flip the sort order. initView sets up the title bar and calls
 * initViewPager, which builds fresh pagers and resets the shared index and isDesc state. The page
 * listener and onClick then keep index, isDesc, tab checks and sort icons in step. The search
 * icons reload the page on screen with the typed text, and the shop list's result rebuilds all
 * pages.
 */
package com.dalribex.kuxiaoer.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalribex.kuxiaoer.R;
import com.dalribex.kuxiaoer.pager.KuCunPager;
import com.dalribex.kuxiaoer.ui.DianPuListActivity_;
import com.dalribex.kuxiaoer.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_kucun)
public class KucunFragment extends Fragment {
    private static final String TAG = "KucunFragment";

    /**
     * Host activity; the cast in initView throws ClassCastException if any other activity hosts
     * this fragment.
     */
    private MainActivity  context;

    @ViewById
    RadioButton rb_left, rb_middle, rb_right;
    @ViewById
    RadioGroup rg_titile;
    @ViewById
    ViewPager vp_content;
    @ViewById
    ImageView iv_add,iv_filter,iv_left,iv_middle,iv_right;
    @ViewById
    EditText et_search_condition;
    @ViewById
    TextView tv_title;
    /**
     * Pagers in tab order; index points into this list, so it must stay within 0 to 2.
     */
    private List<KuCunPager> pagerList = new ArrayList<>();

    /**
     * Position of the page on screen, set by onPageSelected and reset to 0 by initViewPager;
     * onClick compares against it to tell a repeat tap from a switch.
     */
    private int index = 0;
    /**
     * One sort direction shared by all three pages; it goes back to true whenever another page is
     * selected, so a newly shown page starts descending.
     */
    boolean isDesc = true;

    @AfterViews
    void initView() {
        context = (MainActivity) getActivity();

        tv_title.setText("库存数据");
        iv_filter.setVisibility(View.VISIBLE);
        iv_add.setVisibility(View.INVISIBLE);
        iv_filter.setImageResource(R.mipmap.icon_switch_shop);

        //初始化页面
        initViewPager();
    }

    /**
     * A tap on the tab already shown flips isDesc and reloads that page with an empty search text;
     * a tap on another tab only moves the pager and leaves the rest to onPageSelected, since
     * setCurrentItem on the current item fires no selection. Example: on page 0 with isDesc true,
     * rb_left sets isDesc false, requests (false, "") and shows the up icon; rb_middle instead
     * selects page 1, where isDesc returns to true.
     */
    @Click({R.id.rb_left, R.id.rb_middle, R.id.rb_right,R.id.iv_search_condition,R.id.iv_search_condition1,R.id.iv_filter})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_left:
                if (index == 0) {
                    isDesc = !isDesc;
                    pagerList.get(0).refreshDataRequest(isDesc, "");
                    iv_left.setBackgroundResource(!isDesc?R.mipmap.icon_paixu_up:R.mipmap.icon_paixu_down);
                } else {
                    vp_content.setCurrentItem(0);
                }
                break;
            case R.id.rb_middle:
                if (index == 1) {
                    isDesc = !isDesc;
                    pagerList.get(1).refreshDataRequest(isDesc, "");
                    iv_middle.setBackgroundResource(!isDesc?R.mipmap.icon_paixu_up:R.mipmap.icon_paixu_down);
                } else {
                    vp_content.setCurrentItem(1);
                }
                break;
            case R.id.rb_right:
                if (index == 2) {
                    isDesc = !isDesc;
                    pagerList.get(2).refreshDataRequest(isDesc, "");
                    iv_right.setBackgroundResource(!isDesc?R.mipmap.icon_paixu_up:R.mipmap.icon_paixu_down);
                } else {
                    vp_content.setCurrentItem(2);
                }
                break;
            // Both search icons reload only the page on screen, keeping its sort direction and
            // passing the typed text as the condition.
            case R.id.iv_search_condition:
            case R.id.iv_search_condition1:
                //根据条件搜索
                pagerList.get(index).refreshDataRequest(isDesc, et_search_condition.getText().toString());
                break;
            case R.id.iv_filter:
                // Request code 1000 is what onActivityResult checks; whereFrom names this fragment
                // to the shop list.
                Intent intent = new Intent(context, DianPuListActivity_.class);
                intent.putExtra("whereFrom","KucunFragment");
                startActivityForResult(intent,1000);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not read, and either a code of 1000 or any returned data rebuilds every
        // page, restarting on page 0 with descending order.
        if (requestCode==1000||data!=null){
            //切换门店，重新加载数据
            initViewPager();
        }
    }

    /**
     * Creates new pager objects on every call, so data already loaded in the old pages is dropped
     * and reloaded. The new adapter shows the left page, so the index, sort, tabs and icons start
     * there too.
     */
    private void initViewPager() {
        if (pagerList != null) {
            pagerList.clear();
        }
        index = 0;
        isDesc = true;

        // Left, middle and right pages get "01", "03" and "02" in that order; reordering these
        // lines changes which tab shows which data.
        pagerList.add(new KuCunPager(context, "01"));
        pagerList.add(new KuCunPager(context, "03"));
        pagerList.add(new KuCunPager(context, "02"));

        // A new adapter drops the old page views and shows page 0, matching the index reset above.
        vp_content.setAdapter(new MyPagerAdapter());
        vp_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
               // Selecting a different page resets the sort to descending before index moves on,
               // and every selection reloads that page through initData.
               if (position!=index) isDesc=true ;
                index = position;
                pagerList.get(position).initData();

                //选中单选按钮
                ((RadioButton) ((LinearLayout) rg_titile.getChildAt(position)).getChildAt(0)).setChecked(true);
                // RadioGroup keeps only its direct RadioButton children exclusive, and these
                // buttons sit inside LinearLayouts, so the other two are unchecked here by hand
                // along with the icons.
                switch (position) {
                    case 0:
                        iv_left.setBackgroundResource(R.mipmap.icon_paixu_down);
                        iv_middle.setBackgroundResource(R.mipmap.icon_paixu_normal);
                        iv_right.setBackgroundResource(R.mipmap.icon_paixu_normal);
                        //其他两个group都不选中
                        ((RadioButton) ((LinearLayout) rg_titile.getChildAt(1)).getChildAt(0)).setChecked(false);
                        ((RadioButton) ((LinearLayout) rg_titile.getChildAt(2)).getChildAt(0)).setChecked(false);

                        break;
                    case 1:
                        iv_middle.setBackgroundResource(R.mipmap.icon_paixu_down);
                        iv_left.setBackgroundResource(R.mipmap.icon_paixu_normal);
                        iv_right.setBackgroundResource(R.mipmap.icon_paixu_normal);

                        ((RadioButton) ((LinearLayout) rg_titile.getChildAt(0)).getChildAt(0)).setChecked(false);
                        ((RadioButton) ((LinearLayout) rg_titile.getChildAt(2)).getChildAt(0)).setChecked(false);

                        break;
                    case 2:
                        iv_right.setBackgroundResource(R.mipmap.icon_paixu_down);
                        iv_middle.setBackgroundResource(R.mipmap.icon_paixu_normal);
                        iv_left.setBackgroundResource(R.mipmap.icon_paixu_normal);

                        ((RadioButton) ((LinearLayout) rg_titile.getChildAt(0)).getChildAt(0)).setChecked(false);
                        ((RadioButton) ((LinearLayout) rg_titile.getChildAt(1)).getChildAt(0)).setChecked(false);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //默认显示左边页面
        ((RadioButton) ((LinearLayout) rg_titile.getChildAt(0)).getChildAt(0)).setChecked(true);
        ((RadioButton) ((LinearLayout) rg_titile.getChildAt(1)).getChildAt(0)).setChecked(false);
        ((RadioButton) ((LinearLayout) rg_titile.getChildAt(2)).getChildAt(0)).setChecked(false);
        iv_left.setBackgroundResource(R.mipmap.icon_paixu_down);
        iv_middle.setBackgroundResource(R.mipmap.icon_paixu_normal);
        iv_right.setBackgroundResource(R.mipmap.icon_paixu_normal);

        // The listener reacts only to later page changes, so the first page's data is requested
        // directly.
        pagerList.get(0).initData();
    }

    /**
     * Uses each pager's root view as both page and key, so isViewFromObject compares by identity
     * and destroyItem removes that same view; a page shown again reuses its pager's view.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pagerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pagerList.get(position).getRootView());
            return pagerList.get(position).getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

}
