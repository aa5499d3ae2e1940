/*
 * Runs GET requests on OkHttp's background threads and delivers results on the main thread.
 * getAsyn and downloadAsyn differ only in the BodyReader that turns a response into a string: the
 * body text, or the path of the saved file. enqueue starts the call, optionally shows a loading
 * dialog whose cancel also cancels the call, and routes every outcome through deliver. There, the
 * dialog is dismissed first, and a cancelled call is reported as onError with message "Canceled"
 * before any real error or result is considered.
 */
package com.dalribex.kuxiaoer.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.dalribex.kuxiaoer.R;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 异步网络请求：结果在主线程回调；可显示可取消的加载框，取消后以 "Canceled" 回调 onError
 */
public class OkHttpUtils {

    /**
     * One client is shared by all requests, so they share its connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Bound to the main looper, so callbacks can touch views.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static abstract class ResultCallback<T> {
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }

    /**
     * 读取响应体，在后台线程执行
     */
    private interface BodyReader {
        /**
         * Runs on the OkHttp thread, so blocking I/O is allowed here; a thrown IOException becomes
         * onError.
         */
        String read(Response response) throws IOException;
    }

    public static void getAsyn(Context context, String url, ResultCallback<String> callback) {
        getAsyn(context, url, true, callback);
    }

    public static void getAsyn(Context context, String url, boolean showDialog, ResultCallback<String> callback) {
        enqueue(context, url, showDialog, new BodyReader() {
            @Override
            public String read(Response response) throws IOException {
                // The status code is not checked, so a non-2xx body reaches onResponse like a
                // normal one.
                return response.body().string();
            }
        }, callback);
    }

    /**
     * 下载文件到 destDir，成功时回调文件路径
     */
    public static void downloadAsyn(Context context, String url, final String destDir, ResultCallback<String> callback) {
        enqueue(context, url, true, new BodyReader() {
            @Override
            public String read(Response response) throws IOException {
                // Unlike getAsyn, a non-2xx status fails the download instead of saving the error
                // body.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                File dir = new File(destDir);
                dir.mkdirs();
                // The file is named after the last path segment of the request URL, so a later
                // download with the same name overwrites the earlier one.
                File file = new File(dir, Uri.parse(response.request().urlString()).getLastPathSegment());
                // Try-with-resources closes both streams even if the copy fails partway.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                return file.getAbsolutePath();
            }
        }, callback);
    }

    private static void enqueue(Context context, String url, boolean showDialog, final BodyReader reader,
                                final ResultCallback<String> callback) {
        final Request request = new Request.Builder().url(url).build();
        final Call call = CLIENT.newCall(request);
        // Null when no dialog is wanted; deliver checks for that before dismissing.
        final Dialog dialog = showDialog ? showLoadingDialog(context, call) : null;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                deliver(null, e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    deliver(reader.read(response), null);
                } catch (IOException e) {
                    deliver(null, e);
                }
            }

            private void deliver(final String result, final Exception error) {
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Checked first, so a call cancelled from the dialog reports "Canceled"
                        // even if its body was already read.
                        if (call.isCanceled()) {
                            callback.onError(request, new IOException("Canceled"));
                        } else if (error != null) {
                            callback.onError(request, error);
                        } else {
                            callback.onResponse(result);
                        }
                    }
                });
            }
        });
    }

    private static Dialog showLoadingDialog(Context context, final Call call) {
        Dialog dialog = new Dialog(context, R.style.MyProgressDialog);
        dialog.setContentView(new ProgressBar(context));
        // The back key cancels the dialog, which the listener turns into call.cancel(); touches
        // outside do nothing.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                call.cancel();
            }
        });
        dialog.show();
        return dialog;
    }
}
