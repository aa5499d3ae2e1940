/*
 * Shows three XiaoshouliangPager pages in a ViewPager, switched by swiping or by a tab row of
 * RadioButtons. Pagers and adapter are built once; initViewPager, reached from initView and
 * refreshView, then re-registers the page listener and reloads the page that index points at, so a
 * refresh keeps the user on the same tab.
 */
package com.dalribex.kuxiaoer.fragment;

import android.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalribex.kuxiaoer.R;
import com.dalribex.kuxiaoer.pager.XiaoshouliangPager;
import com.dalribex.kuxiaoer.ui.MainActivity;
import com.dalribex.kuxiaoer.utils.BasePager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_left)
public class LeftFragment extends Fragment {
    private static final String TAG = "LeftFragment";

    /**
     * Host activity; the cast in initView requires a MainActivity host.
     */
    private MainActivity context;

    @ViewById
    RadioButton rb_left, rb_middle, rb_right;
    @ViewById
    RadioGroup rg_titile;
    @ViewById
    ViewPager vp_content;

    private List<BasePager> pagerList = new ArrayList<>();

    /**
     * Survives refreshView, so a refresh reloads the page on screen rather than page 0.
     */
    private int index = 0;




    @AfterViews
    void initView() {
        context = (MainActivity) getActivity();

        initViewPager();
    }

    @Click({R.id.rb_left, R.id.rb_middle, R.id.rb_right})
    public void onClick(View view) {
        switch (view.getId()) {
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

    /**
     * Reloads only the current page, without new pagers or adapter; while page 2 shows, it calls
     * initData on the third pager alone.
     */
    public void refreshView(){
        initViewPager();
    }

    private void initViewPager() {
        // Only the first call builds pagers and sets the adapter; later calls keep both, so the
        // page on screen stays put.
        if (pagerList.size() == 0) {
            pagerList.add(new XiaoshouliangPager(context, "01"));
            pagerList.add(new XiaoshouliangPager(context, "02"));
            pagerList.add(new XiaoshouliangPager(context, "03"));

            vp_content.setAdapter(new MyPagerAdapter());


        }


        // Replaces the previous listener, so repeated refreshes do not stack listeners.
        vp_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                index = position;
                // Each page change reloads the selected page; the RadioButtons are direct children
                // of rg_titile, so checking one lets the group uncheck the rest.
                pagerList.get(position).initData();

                //选中单选按钮
                ((RadioButton) rg_titile.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener reacts only to page changes, so the page on screen is loaded directly here.
        pagerList.get(index).initData();

    }

    /**
     * Uses each pager's root view as both page and key, so isViewFromObject compares by identity
     * and destroyItem removes that view.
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
