/*
 * Builds an error panel in code: a grey message with an orange retry label stacked below it, both
 * centred. The panel itself is its click listener. The two TextViews are not clickable, so a tap
 * on the text, the label or empty space all reach onClick, which calls the listener if one is set.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 网络错误视图。A tap anywhere on it calls IErrorViewListener.clickRefresh; a screen that sets its
 * own OnClickListener replaces that. Screens show and hide it with setVisibility.
 */
public class ErrorView extends LinearLayout implements View.OnClickListener {
    private IErrorViewListener listener;

    public interface IErrorViewListener {
        void clickRefresh();
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Covers the content it is shown over, unless the layout gives a background.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        TextView textView = new TextView(context);
        textView.setText("网络不给力，加载失败");
        textView.setTextColor(0xFF999999);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(textView);

        TextView button = new TextView(context);
        button.setText("点击重试");
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setBackgroundColor(0xFFFF7A22);
        // The sizes are converted from dp so that they keep the same physical size on every screen
        // density.
        int padH = dp(20);
        int padV = dp(8);
        button.setPadding(padH, padV, padH, padV);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(12);
        addView(button, params);

        // Registered on the panel rather than the label, so the whole area acts as the retry
        // button.
        setOnClickListener(this);
    }

    private int dp(int value) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 8dp at density
        // 2.625 is 21.0, giving 21, and 20dp at density 1.5 is 30.0, giving 30.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onClick(View v) {
        // Taps before setListener is called do nothing.
        if (listener != null) {
            listener.clickRefresh();
        }
    }

    public void setListener(IErrorViewListener listener) {
        this.listener = listener;
    }
}
