/*
 * Points Constant.SERVER_URL at a server that fails or misbehaves, opens the returns list and
 * checks the toast or the list state that follows. answering starts a JDK HttpServer on a free
 * local port that sends one fixed body to every request, and can hold each answer until a latch
 * opens. The server field keeps it so that stop can shut it down after each test. refused gives an
 * address with no listener, so every call fails to connect.
 */
package com.dalribex.kuxiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.dalribex.kuxiaoer.ui.MainActivity_;
import com.dalribex.kuxiaoer.ui.TuiHuoDanListActivity_;
import com.dalribex.kuxiaoer.utils.Constant;
import com.dalribex.kuxiaoer.utils.StorageAppInfoUtil;
import com.dalribex.kuxiaoer.view.pullrefreshview.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What a list shows when the server does not answer with data. */
public class ErrorPathTest extends AppTest {

    private HttpServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void serverCodeOtherThan00ShowsItsHint() {
        // The returns list is opened with this userIdentity stored, and the toast it shows is
        // compared.
        StorageAppInfoUtil.putInfo(RuntimeEnvironment.getApplication(), "userIdentity", "U0001");
        assertEquals("请求信息不完整或格式错误", returnsToast());
    }

    @Test
    public void emptyAnswer() throws IOException {
        Constant.SERVER_URL = answering("");
        assertEquals("服务器没有返回数据", returnsToast());
    }

    @Test
    public void malformedAnswer() throws IOException {
        // Field 39 is 00, but 57 holds a string where a list is expected, which the app reports as
        // a format error.
        Constant.SERVER_URL = answering("{\"39\":\"00\",\"57\":\"not a list\"}");
        assertEquals("服务器返回的数据格式错误", returnsToast());
    }

    @Test
    public void connectionRefused() {
        Constant.SERVER_URL = refused();
        assertEquals("连接服务器失败，请检查网络", returnsToast());
    }

    @Test
    public void cancelledCallEndsQuietly() throws IOException {
        CountDownLatch gate = new CountDownLatch(1);
        // The gate keeps the server from answering until the loading dialog has been cancelled, so
        // the reply reaches a call that has already ended.
        Constant.SERVER_URL = answering("{\"39\":\"01\"}", gate);
        Activity returns = start(TuiHuoDanListActivity_.class, null);
        Dialog loading = ShadowDialog.getLatestDialog();
        loading.cancel();
        waitFor("the cancel", () -> !loading.isShowing());
        gate.countDown();
        // Idles the looper for a full second, so that a late reply, if it were handled, would show
        // a toast or fill the list.
        long end = System.currentTimeMillis() + 1000;
        waitFor("a second", () -> System.currentTimeMillis() > end);
        assertNull(toast());
        assertEquals(0, count(MoreTest.list(returns)));
    }

    @Test
    public void aFailedLoadStopsTheSpinnersAndItsPageIsAskedForAgain() {
        MainActivity_ main = openMain("人民路店");
        // The sales flow and the stock-in flow get the same fail-then-retry check, which expects
        // 13 rows once the next page loads.
        for (int button : new int[]{R.id.bt_liushui, R.id.bt_ruku_liushui}) {
            ListView list = MoreTest.list(MoreTest.open(main, button));
            waitFor("page 1", () -> count(list) == 10);
            PagingTest.failThenLoadNextPage(list, 13);
        }
        Activity returns = MoreTest.open(main, R.id.bt_tuihuo_data);
        waitFor("returns", () -> count(MoreTest.list(returns)) == 3);
        // The URL is swapped only after the first load, so only the pull-down refresh fails.
        Constant.SERVER_URL = refused();
        PagingTest.pullDown(returns.findViewById(R.id.ptrlv));
        waitFor("the failure", () -> "连接服务器失败，请检查网络".equals(toast()));
        View header = ((PullToRefreshListView) returns.findViewById(R.id.ptrlv)).getHeaderLoadingLayout();
        // A header height of zero shows that the refresh spinner folded away after the failure.
        waitFor("the header folded", () -> header.getHeight() == 0);
    }

    /** Opens the returns list and answers the toast it shows. */
    private static String returnsToast() {
        start(TuiHuoDanListActivity_.class, null);
        waitFor("a toast", () -> toast() != null);
        return toast();
    }

    /** A server on this machine that answers every request with the body. */
    private String answering(String body) throws IOException {
        return answering(body, new CountDownLatch(0));
    }

    /** The same, answering once the gate opens. */
    private String answering(String body, CountDownLatch gate) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                // Runs on the server's handler thread. The latch of zero that the one-argument
                // form passes lets the answer go at once.
                gate.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows, which is how the empty answer
            // is sent. A length of 0 would mean chunked output instead.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
