/*
 * Hosts a new ShareBookView as a dialog's content and wires its cancel button to dismiss the
 * dialog. setListener forwards to that view, so share clicks reach the given IShareBookListener.
 */
package com.solviro.reader.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.solviro.reader.R;
import com.solviro.reader.application.thirdpart.IShareBookListener;

/**
 * The share bar of ShareBookView as a dialog at the bottom of the screen; cancel closes it.
 */
public class ShareBookDialog extends Dialog {
    private ShareBookView shareBookView;

    public ShareBookDialog(Context context, int themeResId) {
        super(context, themeResId);
        shareBookView = new ShareBookView(context);
        // The view leaves cancel's click to its holder, so the dialog sets it here to close
        // itself.
        shareBookView.findViewById(R.id.btn_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(shareBookView);
        setCanceledOnTouchOutside(true);
        // Full width and content height in a window with bottom gravity make the bar sit along the
        // bottom edge. This is skipped when there is no window.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setListener(IShareBookListener listener) {
        shareBookView.setListener(listener);
    }
}
