package com.dalribex.kuxiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.kuxiaoer.ui.DianPuListActivity_;
import com.dalribex.kuxiaoer.ui.LoginAct_;
import com.dalribex.kuxiaoer.ui.MainActivity_;
import com.dalribex.kuxiaoer.utils.Constant;
import com.dalribex.kuxiaoer.view.pullrefreshview.PullToRefreshListView;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the stand-in ERP server, the way a person uses it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void pointAtStandIn() {
        Constant.SERVER_URL = ErpServer.shared();
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Throwable last = null;
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException | AssertionError e) {
                last = e;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for " + what, last);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Builds the activity that the given one started last. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The login screen with user name and password typed and 登录 clicked. */
    public static LoginAct_ login(String user, String password) {
        LoginAct_ login = start(LoginAct_.class, null);
        waitFor("version check", () -> true);
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        return login;
    }

    /** The shop list as login opens it, once the shops have arrived. */
    public static DianPuListActivity_ shopList() {
        LoginAct_ login = login("admin", "123456");
        waitFor("login", () -> shadowOf(login).peekNextStartedActivity() != null);
        DianPuListActivity_ shops = (DianPuListActivity_) next(login);
        waitFor("shops", () -> count(shops, R.id.lv_datas) > 0);
        return shops;
    }

    /** Taps the row of the list that shows the given text. */
    public static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        fail("no row shows " + text);
    }

    /** The main screen after logging in and choosing the shop of the given name. */
    public static MainActivity_ openMain(String shop) {
        DianPuListActivity_ shops = shopList();
        tapRow(shops.findViewById(R.id.lv_datas), shop);
        return (MainActivity_) next(shops);
    }

    /** Taps the shop icon of a tab, chooses the shop in the list it opens and returns to the tab. */
    public static DianPuListActivity_ switchShop(Activity main, View tab, String shop) {
        tab.findViewById(R.id.iv_filter).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1000, request.requestCode);
        DianPuListActivity_ shops = start(DianPuListActivity_.class, request.intent);
        waitFor("shops", () -> count(shops, R.id.lv_datas) == 2);
        tapRow(shops.findViewById(R.id.lv_datas), shop);
        shadowOf(main).receiveResult(request.intent, shadowOf(shops).getResultCode(), shadowOf(shops).getResultIntent());
        return shops;
    }

    public static int count(Activity activity, int listId) {
        return count((ListView) activity.findViewById(listId));
    }

    /** Rows of data that a list holds, headers and footers left out. */
    public static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The texts of a row as the list's adapter draws it. */
    public static List<String> row(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list));
    }

    /** Every text that the view and its children show. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup && !(view instanceof ListView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The view of the fragment of the last tag, each tag a child of the one before. */
    public static View fragmentView(Activity activity, String... tags) {
        FragmentManager manager = activity.getFragmentManager();
        Fragment fragment = null;
        for (String tag : tags) {
            fragment = manager.findFragmentByTag(tag);
            assertNotNull("no fragment " + tag, fragment);
            manager = fragment.getChildFragmentManager();
        }
        return fragment.getView();
    }

    /** The list of the page that the ViewPager vp_content under root now shows. */
    public static ListView currentList(View root) {
        ViewPager pager = root.findViewById(R.id.vp_content);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (pager.getWidth() > 0 && page.getLeft() / pager.getWidth() == pager.getCurrentItem()) {
                return ((PullToRefreshListView) page.findViewById(R.id.ptrlv)).getRefreshableView();
            }
        }
        throw new AssertionError("no page " + pager.getCurrentItem() + " laid out");
    }

    /** An address on this machine where nothing listens, so that every request to it fails. */
    public static String refused() {
        try (ServerSocket closed = new ServerSocket(0)) {
            return "http://127.0.0.1:" + closed.getLocalPort() + "/";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the pull-down header or the scroll-load footer of the list still shows it loading. */
    public static boolean loading(PullToRefreshListView view) {
        List<String> shown = new ArrayList<>();
        if (view.getHeaderLoadingLayout().getLayoutParams().height > 0) {
            shown.addAll(texts(view.getHeaderLoadingLayout()));
        }
        ListView list = view.getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.addAll(texts(list.getChildAt(i)));
        }
        return shown.contains("正在刷新...") || shown.contains("正在加载...");
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
