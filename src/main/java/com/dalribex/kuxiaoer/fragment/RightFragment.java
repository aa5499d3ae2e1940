/*
 * Shows two sales-ranking pages, one for goods and one for staff, in a ViewPager with matching
 * title radio buttons and a day/month/year filter. period holds the chosen span (1, 2 or 3). Each
 * filter click or page change asks the visible page to reload with a code built from page and
 * span: 0101 to 0103 for goods and 0201 to 0203 for staff. initViewPager creates the two pages
 * once; on every call it re-registers the page listener and reloads the page at index. refreshView
 * calls it again after a shop change.
 */
package com.dalribex.kuxiaoer.fragment;

import android.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalribex.kuxiaoer.R;
import com.dalribex.kuxiaoer.pager.DianyuanXiaoshouPaimingPager;
import com.dalribex.kuxiaoer.pager.ShangpinXiaoshouPaimingPager;
import com.dalribex.kuxiaoer.ui.MainActivity;
import com.dalribex.kuxiaoer.utils.BasePager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_right)
public class RightFragment extends Fragment {

    private static final String TAG = "RightFragment";
    private MainActivity context;
    @ViewById
    ViewPager vp_content;
    @ViewById
    RadioGroup rg_titile;

    @ViewById
    RadioButton rb_left;
    @ViewById
    RadioButton rb_middle;
    @ViewById
    RadioGroup rg_filter;
    @ViewById
    RadioButton rb_filter_day;
    @ViewById
    ImageView iv_filter2;
    @ViewById
    LinearLayout ll_filter_content;


    /**
     * The order matters: position 0 is always cast to the goods pager and position 1 to the staff
     * pager.
     */
    private List<BasePager> pagerList = new ArrayList<>();

    /**
     * Set only by onPageSelected, and initViewPager uses it to choose which page to reload.
     */
    private int index = 0;
    private int period = 1; // 选择日 月 年

    @AfterViews
    void initView() {
        context = (MainActivity) getActivity();

        // Day starts checked to match period's starting value of 1.
        rb_filter_day.setChecked(true);

        // 加载数据
        initViewPager();
    }

    @Click({R.id.rb_left, R.id.rb_middle, R.id.ll_filter2,
            R.id.rb_filter_day, R.id.rb_filter_month, R.id.rb_filter_year})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_left:
                vp_content.setCurrentItem(0);
                break;
            case R.id.rb_middle:
                vp_content.setCurrentItem(1);
                break;
            case R.id.ll_filter2: // 筛选
                // The filter row toggles between shown and gone.
                ll_filter_content.setVisibility(ll_filter_content.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.rb_filter_day:
                period = 1;
                // Choosing a span reloads only the visible page. The other page picks up the new
                // period through onPageSelected when the user swipes to it.
                if (vp_content.getCurrentItem() == 0) {
                    ((ShangpinXiaoshouPaimingPager) pagerList.get(0)).filterListRequest("0101");
                } else {
                    ((DianyuanXiaoshouPaimingPager) pagerList.get(1)).filterListRequest("0201");
                }
                ll_filter_content.setVisibility(View.GONE);
                break;
            case R.id.rb_filter_month:
                period = 2;
                if (vp_content.getCurrentItem() == 0) {
                    ((ShangpinXiaoshouPaimingPager) pagerList.get(0)).filterListRequest("0102");
                } else {
                    ((DianyuanXiaoshouPaimingPager) pagerList.get(1)).filterListRequest("0202");
                }
                ll_filter_content.setVisibility(View.GONE);
                break;
            case R.id.rb_filter_year:
                period = 3;
                if (vp_content.getCurrentItem() == 0) {
                    ((ShangpinXiaoshouPaimingPager) pagerList.get(0)).filterListRequest("0103");
                } else {
                    ((DianyuanXiaoshouPaimingPager) pagerList.get(1)).filterListRequest("0203");
                }
                ll_filter_content.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 店铺筛选之后刷新界面
     */
    public void refreshView() {
        initViewPager();
    }

    /**
     * 加载填充ViewPager
     */
    private void initViewPager() {

        // The pages and the adapter are made only on the first call, so later refreshes keep the
        // same pager objects.
        if (pagerList.size() == 0) {
            pagerList.add(new ShangpinXiaoshouPaimingPager(context, "0101"));
            pagerList.add(new DianyuanXiaoshouPaimingPager(context, "0201"));
            vp_content.setAdapter(new MyPagerAdapter());
        }

        // 监听ViewPager页面改变
        vp_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                index = position;
                ((RadioButton) rg_titile.getChildAt(position)).setChecked(true);

                // Turns period and position into a request code. For example, with month chosen,
                // swiping to the staff page requests "0202".
                switch (period) {
                    case 1:
                        if (position == 0) {
                            ((ShangpinXiaoshouPaimingPager) pagerList.get(0)).filterListRequest("0101");
                        } else {
                            ((DianyuanXiaoshouPaimingPager) pagerList.get(1)).filterListRequest("0201");
                        }
                        break;
                    case 2:
                        if (position == 0) {
                            ((ShangpinXiaoshouPaimingPager) pagerList.get(0)).filterListRequest("0102");
                        } else {
                            ((DianyuanXiaoshouPaimingPager) pagerList.get(1)).filterListRequest("0202");
                        }
                        break;
                    case 3:
                        if (position == 0) {
                            ((ShangpinXiaoshouPaimingPager) pagerList.get(0)).filterListRequest("0103");
                        } else {
                            ((DianyuanXiaoshouPaimingPager) pagerList.get(1)).filterListRequest("0203");
                        }
                        break;

                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Reloads only the current page, which is what refreshView relies on after a shop change.
        pagerList.get(index).initData();
    }

    // 商品和店员销售排名页面适配器
    class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pagerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's root view as its key, so a view matches its page
            // by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each pager owns a single root view, which is added here and returned as the key.
            container.addView(pagerList.get(position).getRootView());
            return pagerList.get(position).getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the page's view leaves the container; the pager object stays in pagerList for
            // reuse.
            container.removeView((View) object);
        }
    }

}
