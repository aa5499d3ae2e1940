/*
 * Builds its content in code: a vertical, centered column with a state line and a last-updated
 * line, both hidden until they are given text. setState is how the pull and scroll views show
 * progress, and an empty or null state hides the line.
 */
package com.dalribex.kuxiaoer.view.pullrefreshview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新的头部和滚动加载的底部：一行状态文字，头部另有最后更新时间
 */
public class LoadingLayout extends LinearLayout {
    private final TextView stateText;
    private final TextView lastUpdatedText;

    public LoadingLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        stateText = new TextView(context);
        lastUpdatedText = new TextView(context);
        lastUpdatedText.setVisibility(GONE);
        addView(stateText);
        addView(lastUpdatedText);
        setState(null);
    }

    public void setLastUpdatedLabel(CharSequence label) {
        // Once set, the label stays visible; nothing here hides it again.
        lastUpdatedText.setText("最后更新：" + label);
        lastUpdatedText.setVisibility(VISIBLE);
    }

    /**
     * 空文字时隐藏状态行
     */
    void setState(CharSequence state) {
        stateText.setText(state);
        stateText.setVisibility(TextUtils.isEmpty(state) ? View.GONE : View.VISIBLE);
    }
}
