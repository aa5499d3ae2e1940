/*
 * Hosts the four main tabs in one activity, with a RadioGroup as the tab bar and four fragments in
 * R.id.content. Each tab's fragment is created the first time it is chosen and then only hidden or
 * shown, so its state lasts across tab switches. Every switch goes through setTabSelection: it
 * checks the matching radio button, hides all fragments, then adds or shows the chosen one in a
 * single transaction. Back must be pressed twice within three seconds to exit through
 * ActivityManager.
 */
package com.dalribex.kuxiaoer.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dalribex.kuxiaoer.ActivityManager;
import com.dalribex.kuxiaoer.R;
import com.dalribex.kuxiaoer.fragment.KucunFragment;
import com.dalribex.kuxiaoer.fragment.KucunFragment_;
import com.dalribex.kuxiaoer.fragment.MoreFragment;
import com.dalribex.kuxiaoer.fragment.MoreFragment_;
import com.dalribex.kuxiaoer.fragment.PandianFragment;
import com.dalribex.kuxiaoer.fragment.PandianFragment_;
import com.dalribex.kuxiaoer.fragment.XiaoshouFragment;
import com.dalribex.kuxiaoer.fragment.XiaoshouFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.jl_home)
public class MainActivity extends Activity {

    /**
     * Each fragment field stays null until its tab is first opened; hideFragments skips the null
     * ones.
     */
    private FragmentManager fragmentManager;
    private XiaoshouFragment xiaoshouFragment;
    private PandianFragment pandianFragment;
    private KucunFragment kucunFragment;
    private MoreFragment moreFragment;

    @ViewById
    RadioGroup main_radio;
    /**
     * Updated by the first three tab clicks and by switchIndex. The More branch does not set it,
     * so after tapping More it still holds the previous tab.
     */
    int selectedIndex = 0;

    private Context context;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first back
     * press always shows the hint.
     */
    private long firstime;

    @AfterViews
    void initData() {
        context = this;
        ActivityManager.getInstance().add(this);
        fragmentManager = getFragmentManager();
        // 默认选中第一个tab
        setTabSelection(0);
    }

    @Click({R.id.rb_xiaoshou, R.id.rb_pandian, R.id.rb_kucun, R.id.rb_more})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_xiaoshou:
                setTabSelection(0);
                selectedIndex = 0;
                break;
            case R.id.rb_pandian:
                setTabSelection(1);
                selectedIndex = 1;
                break;
            case R.id.rb_kucun:
                setTabSelection(2);
                selectedIndex = 2;
                break;
            case R.id.rb_more:
                setTabSelection(3);

                break;
            default:
                break;
        }
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     */
    private void setTabSelection(int index) {
        // Assumes the radio buttons are the first four children of main_radio in tab order.
        // Checking the button keeps the bar in step when switchIndex changes tabs from code.
        RadioButton rb = (RadioButton) main_radio.getChildAt(index);
        rb.setChecked(true);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding every existing fragment first leaves only the chosen one visible after commit.
        hideFragments(transaction);
        switch (index) {
            case 0: // 销售
                if (xiaoshouFragment == null) {
                    xiaoshouFragment = new XiaoshouFragment_();
                    // Added once with its tag; later visits only show it, so the instance and its
                    // views are reused.
                    transaction.add(R.id.content, xiaoshouFragment, "1100");
                } else {
                    transaction.show(xiaoshouFragment);
                }
                break;
            case 1: // 盘点
                if (pandianFragment == null) {
                    pandianFragment = new PandianFragment_();
                    transaction.add(R.id.content, pandianFragment, "1200");
                } else {
                    transaction.show(pandianFragment);
                }
                break;
            case 2: // 库存


                if (kucunFragment == null) {
                    kucunFragment = new KucunFragment_();
                    transaction.add(R.id.content, kucunFragment, "1300");
                } else {
                    transaction.show(kucunFragment);
                }
                break;
            case 3: // 更多

                if (moreFragment == null) {
                    moreFragment = new MoreFragment_();
                    transaction.add(R.id.content, moreFragment, "1400");
                } else {
                    transaction.show(moreFragment);
                }
                break;
            default:
                break;
        }
        // commit schedules the transaction; the fragment change is applied asynchronously, not on
        // return.
        transaction.commit();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (xiaoshouFragment != null) {
            transaction.hide(xiaoshouFragment);
        }
        if (pandianFragment != null) {
            transaction.hide(pandianFragment);
        }
        if (kucunFragment != null) {
            transaction.hide(kucunFragment);
        }
        if (moreFragment != null) {
            transaction.hide(moreFragment);
        }
    }

    /**
     * 切换fragment
     */
    public void switchIndex(final int index) {
        // Public entry for code outside this activity to switch tabs; it also records the index.
        setTabSelection(index);
        selectedIndex = index;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondtime = System.currentTimeMillis();
            // For example, a press at 10000 ms with firstime 0 shows the hint and sets firstime to
            // 10000. A press at 11500 is within 3000 ms, so the app exits, and the key is then
            // passed to super.
            if (secondtime - firstime > 3000) {
                Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
                firstime = System.currentTimeMillis();
                return true;
            }
            ActivityManager.exit();
        }
        return super.onKeyDown(keyCode, event);
    }


}
