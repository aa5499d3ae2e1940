/*
 * Hosts the three sales-data tabs as child fragments in R.id.content, switched by a title radio
 * group, with a button that opens the shop picker. setTabSelection builds one transaction: it
 * hides every tab created so far, then adds the chosen tab the first time or shows it and calls
 * its refreshView. selectedIndex records the current tab, and onActivityResult uses it to refresh
 * that tab after the picker returns. Tab indexes are 0, 2 and 4 because they double as child
 * positions in rg_titile.
 */
package com.dalribex.kuxiaoer.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalribex.kuxiaoer.R;
import com.dalribex.kuxiaoer.ui.DianPuListActivity_;
import com.dalribex.kuxiaoer.ui.MainActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 销售数据页面的主体fragment
 */
@EFragment(R.layout.fragment_shuju)
public class XiaoshouFragment extends Fragment {
    /**
     * This value is also sent as whereFrom when the shop picker is opened.
     */
    private static final String TAG = "leftFragment";

    /**
     * Each tab fragment is created the first time its tab is chosen and then kept, being hidden or
     * shown after that.
     */
    LeftFragment leftFragment;

    MiddleFragment middleFragment;

    RightFragment rightFragment;

    @ViewById
    RadioGroup rg_titile;

    @ViewById
    RadioButton rb_left;

    @ViewById
    RadioButton rb_middle;

    @ViewById
    RadioButton rb_right;

    @ViewById
    ImageView iv_add;

    @ViewById
    ImageView iv_filter;

    @ViewById
    TextView tv_title;

    private MainActivity context;
    /**
     * A child fragment manager, so the tabs live inside this fragment rather than in the activity.
     */
    FragmentManager childFragmentManager;
    @ViewById
    View line1;
    @ViewById
    View line2;

    @AfterViews
    void initView() {
        context = (MainActivity) getActivity();

        tv_title.setText("销售数据");

        iv_filter.setVisibility(View.VISIBLE);
        iv_add.setVisibility(View.INVISIBLE);
        iv_filter.setImageResource(R.mipmap.icon_switch_shop);

        // 初始化数据
        childFragmentManager = getChildFragmentManager();
        // Tab 0 is created here, so leftFragment is set before any shop-filter result arrives.
        setTabSelection(0);
        // The dividers start in the state that the left tab's click also gives.
        line1.setVisibility(View.INVISIBLE);

    }

    @Click({R.id.rb_left, R.id.rb_middle, R.id.rb_right, R.id.iv_filter})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_left:
                // Divider pattern: the left tab shows line2, the middle tab hides both, and the
                // right tab shows line1.
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.VISIBLE);
                setTabSelection(0);
                selectedIndex = 0;
                break;
            case R.id.rb_middle:
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.INVISIBLE);
                setTabSelection(2);
                selectedIndex = 2;
                break;
            case R.id.rb_right:
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.INVISIBLE);
                setTabSelection(4);
                selectedIndex = 4;
                break;
            case R.id.iv_filter: // 店铺筛选
                Intent intent = new Intent(context, DianPuListActivity_.class);
                intent.putExtra("whereFrom", TAG);
                // Request code 1000 is the one onActivityResult checks for.
                startActivityForResult(intent, 1000);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // selectedIndex only ever holds a tab that setTabSelection has already created, so its
        // field is set.
        if (requestCode == 1000 || data != null) {
            // For example, after the right tab is chosen, selectedIndex is 4 and rightFragment is
            // refreshed.
            switch (selectedIndex) {
                case 0:
                    leftFragment.refreshView();
                    break;
                case 2:
                    middleFragment.refreshView();
                    break;
                case 4:
                    rightFragment.refreshView();
                    break;
            }
        }
    }

    /**
     * 按下标选中对应的tab
     */
    private void checkTab(int index) {
        // Maps 0, 1 and 2 straight to the three buttons, unlike setTabSelection, which uses child
        // positions 0, 2 and 4.
        switch (index) {
            case 0:
                rb_left.setChecked(true);
                break;
            case 1:
                rb_middle.setChecked(true);
                break;
            case 2:
                rb_right.setChecked(true);
                break;
        }
    }

    /**
     * Holds 0, 2 or 4, and is set by setTabSelection before the transaction runs.
     */
    private int selectedIndex;

    private void setTabSelection(int index) {
        // The index is used as a child position in rg_titile to check the matching radio button.
        selectedIndex = index;
        ((RadioButton) rg_titile.getChildAt(index)).setChecked(true);

        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // 隐藏所有的fragment,
        hideFragments(transaction);

        switch (index) {
            case 0:
                // 如果leftFragment为空
                if (leftFragment == null) {
                    leftFragment = new LeftFragment_();
                    // A new tab is added under its tag and is not refreshed here; RightFragment,
                    // for example, loads in its own @AfterViews.
                    transaction.add(R.id.content, leftFragment, "1110");
                } else {
                    transaction.show(leftFragment);
                    // 重新加载数据,用于更新店铺
                    leftFragment.refreshView();
                }
                break;
            case 2:
                if (middleFragment == null) {
                    middleFragment = new MiddleFragment_();
                    transaction.add(R.id.content, middleFragment, "1120");
                } else {
                    transaction.show(middleFragment);
                    // 重新加载数据,用于更新店铺
                    middleFragment.refreshView();
                }
                break;
            case 4:
                if (rightFragment == null) {
                    rightFragment = new RightFragment_();
                    transaction.add(R.id.content, rightFragment, "1130");
                } else {
                    transaction.show(rightFragment);
                    // 重新加载数据,用于更新店铺
                    rightFragment.refreshView();
                }
                break;
        }
        // Hiding, adding or showing and the commit all happen in one transaction.
        transaction.commit();
    }

    /**
     * Only tabs already created are hidden, since the fields stay null until their first
     * selection.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (leftFragment != null) {
            transaction.hide(leftFragment);
        }
        if (middleFragment != null) {
            transaction.hide(middleFragment);
        }
        if (rightFragment != null) {
            transaction.hide(rightFragment);
        }
    }

}
