/*
 * Builds a notice dialog in its constructor from dialog_monthly, filling in the title and message;
 * the cancel button shows only when showCancel is set. OK calls the SureListener when one is set
 * and otherwise dismisses, so a listener has to close the dialog itself.
 */
package com.solviro.reader.activity.home.monthly;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solviro.reader.R;

/**
 * Monthly notice dialog: a title and a message, or the monthly rules when there is no message.
 * OK goes to the SureListener; with showCancel a cancel button closes it.
 */
public class MonthlyDialog extends Dialog {
    private SureListener sureListener;

    public MonthlyDialog(Context context, String msg, String title, boolean showCancel) {
        super(context, R.style.setting_dialog);
        // Must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_monthly);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        TextView msgView = (TextView) findViewById(R.id.tv_dialog_msg);
        // Null shows the monthly rules text, while an empty string still shows an empty message.
        if (msg != null) {
            msgView.setText(msg);
        } else {
            msgView.setText(R.string.monthly_rule);
        }
        View cancelView = findViewById(R.id.tv_dialog_cancel);
        cancelView.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the dialog stays open unless onSure dismisses it.
                if (sureListener != null) {
                    sureListener.onSure();
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setSureListener(SureListener listener) {
        this.sureListener = listener;
    }

    public interface SureListener {
        void onSure();
    }
}
