/*
 * Small UI helpers used across screens: short toasts, the slide transition when opening a screen,
 * and a two-button AlertDialog whose buttons report back through OnSelectHintDialogCallback.
 */
package com.dalribex.kuxiaoer.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * 提示、对话框与界面切换动画
 */
public class ViewUtils {

    public interface OnSelectHintDialogCallback {
        void leftCancel();

        void rightConfirm();
    }

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void overridePendingTransitionCome(Activity activity) {
        // Takes effect only when called right after startActivity or finish; the new screen slides
        // in from the left while the old one slides out to the right.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * 两个按钮的提示框：左边按钮回调 leftCancel，右边按钮回调 rightConfirm
     */
    public static void showSelectHintDialog(Activity activity, boolean cancelable, String message, String leftText,
                                            String rightText, final OnSelectHintDialogCallback callback) {
        // With cancelable true, the back key dismisses the dialog without calling either callback
        // method; each button dismisses it and calls its own method.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(cancelable)
                .setNegativeButton(leftText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.leftCancel();
                    }
                })
                .setPositiveButton(rightText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.rightConfirm();
                    }
                })
                .show();
    }
}
