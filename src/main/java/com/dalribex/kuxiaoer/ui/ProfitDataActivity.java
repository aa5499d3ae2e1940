/*
 * Shows three ProfitDataPager pages, built with the codes "01", "02" and "03", in a ViewPager
 * whose current page is kept in step with a three-button radio group. Tapping a radio button moves
 * the pager. Selecting a page records its position in index, loads that page's data and checks the
 * radio child at the same position, so the group's children must stay in the same order as the
 * pages. The pages and adapter are created only on the first initViewPager call, and later calls
 * from refreshView reload just the current page.
 */
package com.dalribex.kuxiaoer.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalribex.kuxiaoer.R;
import com.dalribex.kuxiaoer.pager.ProfitDataPager;
import com.dalribex.kuxiaoer.utils.BasePager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

//利润数据
@EActivity(R.layout.activity_profit_data)
public class ProfitDataActivity extends BaseActivity {
    private static final String TAG = "ProfitDataActivity";
    @ViewById
    LinearLayout ll_title_back;
    @ViewById
    TextView tv_title;
    @ViewById
    ViewPager vp_content;
    @ViewById
    RadioGroup rg_titile;
    @ViewById
    RadioButton rb_left;
    @ViewById
    RadioButton rb_middle;
    @ViewById
    RadioButton rb_right;
    private List<BasePager> pagerList = new ArrayList<>();
    /**
     * Position of the selected page, 0 to 2. refreshView reloads the page at this position.
     */
    private int index;

    @AfterViews
    void initView() {
        tv_title.setText("利润数据");
        ll_title_back.setVisibility(View.VISIBLE);
        initViewPager();
    }

    /**
     * The radio positions 0, 1 and 2 match the order the pages are added in initViewPager.
     */
    @Click({R.id.rb_right, R.id.rb_middle, R.id.rb_left, R.id.ll_title_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.rb_left:
                vp_content.setCurrentItem(0);
                break;
            case R.id.rb_middle:
                vp_content.setCurrentItem(1);
                break;
            case R.id.rb_right:
                vp_content.setCurrentItem(2);
                break;
        }
    }

    //刷新当前界面
    public void refreshView() {
        initViewPager();
    }

    private void initViewPager() {
        // The guard stops repeat calls from adding pages twice or replacing the adapter, so the
        // existing pages and their views are kept.
        if (pagerList.size() == 0) {
            pagerList.add(new ProfitDataPager(ProfitDataActivity.this, "01"));
            pagerList.add(new ProfitDataPager(ProfitDataActivity.this, "02"));
            pagerList.add(new ProfitDataPager(ProfitDataActivity.this, "03"));
            vp_content.setAdapter(new MyPagerAdapter());
        }
        // The listener is set again on every call, and each new one replaces the last.
        vp_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                // getChildAt(position) relies on the group's child at each page position being a
                // RadioButton.
                pagerList.get(position).initData();
                ((RadioButton) rg_titile.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The current page is loaded directly because the pager does not report a selection for
        // the page already shown, e.g. page 0 at start.
        pagerList.get(index).initData();

    }

    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pagerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Each page keeps one root view, which is both added to the container and returned as the
         * key, so isViewFromObject matches by identity.
         */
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
