/*
 * Builds the frame that every setting dialog shares, from dialog_base_setting: each constructor
 * runs init, which inflates the layout and keeps the top bar, icon, title and content holder for
 * the setters. Subclasses put their body in through setCustomView and react to OK through
 * setOnOkClickListener. OK never closes the dialog by itself, so the listener decides when to
 * dismiss, while cancel always dismisses.
 */
package com.solviro.reader.activity.home.mine;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;

/**
 * Setting dialog frame: a coloured top with icon and title, the subclass's content, and cancel / OK
 * buttons. OK goes to the OnOkClickListener; cancel closes the dialog.
 */
public class BaseSettingDialog extends Dialog {
    private View topView;
    private ImageView iconView;
    private TextView titleView;
    private FrameLayout contentLayout;
    private OnOkClickListener onOkClickListener;

    protected BaseSettingDialog(Context context) {
        super(context);
        init();
    }

    protected BaseSettingDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        // The window feature has to be requested before setContentView adds content, or the
        // platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base_setting);
        topView = findViewById(R.id.layout_dialog_top);
        iconView = (ImageView) findViewById(R.id.img_dialog_icon);
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        contentLayout = (FrameLayout) findViewById(R.id.layout_dialog_content);
        findViewById(R.id.tv_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, OK does nothing and the dialog stays open.
                if (onOkClickListener != null) {
                    onOkClickListener.clickOk();
                }
            }
        });
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnOkClickListener(OnOkClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }

    public void setCustomView(View view) {
        // Replaces any earlier body; the new view fills the width and takes its own height.
        contentLayout.removeAllViews();
        contentLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTopBackground(int resId) {
        topView.setBackgroundResource(resId);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public interface OnOkClickListener {
        void clickOk();
    }
}
