/*
 * A confirmation dialog with an optional title, an optional description and a confirm button, plus
 * a cancel button unless single-button mode is set. The setters only store values. onCreate later
 * copies that stored state onto the views inflated from cartoon_dialog_view. A Dialog runs
 * onCreate once, when it is first shown or created, so setter calls after that do not change what
 * is displayed. A click on either button runs the caller's listener, if one was given, and then
 * dismisses the dialog.
 */
package com.solviro.reader.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solviro.reader.R;

/**
 * The suppression covers Resources.getColor(int), which both color setters use to turn a color
 * resource id into an ARGB value.
 */
@SuppressWarnings("deprecation")
public class LemonDialog extends Dialog {
    /**
     * These views are looked up in onCreate and stay null until then, which is why no setter
     * touches them.
     */
    private TextView mDialogTitleTv, mDialogBtnCancelMsgTv, tv_des;
    private View dialog_item_divider;
    /**
     * It starts as an empty string, so without a setDes call the description view is hidden
     * instead of showing blank text.
     */
    private String strDes = "";
    private String mDialogTitleContent, mDialogSureContent, mDialogCancleContent;
    View.OnClickListener mDialogSureBtnListener, mDialogCancelBtnListener;
    private Context mContext;
    /**
     * These hold resolved ARGB values, not resource ids. Zero means no color was set, and the
     * layout's own text color is then kept.
     */
    private int cancelColor, sureColor;
    private boolean isSingleButton;
    private TextView mDialogBtnSureMsgTv;

    /**
     * The theme is fixed to R.style.LemonDialog. The context is kept so the setters can resolve
     * string and color resources.
     */
    public LemonDialog(Context context) {
        super(context, R.style.LemonDialog);
        this.mContext = context;
        // 使用 R.style.LemonDialog 样式
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cartoon_dialog_view);
        // dimAmount runs from 0, no dimming, to 1, fully dark. FLAG_DIM_BEHIND must also be set
        // for the dim to be drawn at all.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialogTitleTv = (TextView) findViewById(R.id.dialog_title_msg);
        mDialogBtnCancelMsgTv = (TextView) findViewById(R.id.dialog_btn_cancel_msg);
        mDialogBtnSureMsgTv = (TextView) findViewById(R.id.dialog_btn_sure_msg);
        dialog_item_divider = findViewById(R.id.dialog_item_divider);
        tv_des = (TextView) findViewById(R.id.tv_des);
        // A null or empty title hides the title view instead of leaving it blank.
        if (null != mDialogTitleTv) {
            if (null == mDialogTitleContent || mDialogTitleContent.length() == 0) {
                mDialogTitleTv.setVisibility(View.GONE);
            } else {
                mDialogTitleTv.setVisibility(View.VISIBLE);
                mDialogTitleTv.setText(mDialogTitleContent);
            }
        }
        // Zero doubles as the unset marker. A resolved color whose value is 0 is therefore treated
        // like no call and is not applied.
        if (cancelColor != 0) {
            mDialogBtnCancelMsgTv.setTextColor(cancelColor);
        }
        if (sureColor != 0) {
            mDialogBtnSureMsgTv.setTextColor(sureColor);
        }
        // Null or empty button texts keep whatever text the layout defines, so passing "" does not
        // blank a button.
        if (null != mDialogCancleContent && mDialogCancleContent.length() != 0) {
            mDialogBtnCancelMsgTv.setText(mDialogCancleContent);
        }
        if (null != mDialogSureContent && mDialogSureContent.length() != 0) {
            mDialogBtnSureMsgTv.setText(mDialogSureContent);
        }
        // The description is set only when it is non-empty. A null or "" value hides the view.
        if (null != tv_des && null != strDes && strDes.length() != 0) {
            tv_des.setText(strDes);
        } else if (null != tv_des) {
            tv_des.setVisibility(View.GONE);
        }
        // Single-button mode hides the cancel button and the divider beside it, leaving only the
        // confirm button. The step is skipped entirely if any of the three views is missing from
        // the layout.
        if (null != mDialogBtnCancelMsgTv && null != mDialogBtnSureMsgTv && null != dialog_item_divider) {
            mDialogBtnCancelMsgTv.setVisibility(isSingleButton ? View.GONE : View.VISIBLE);
            dialog_item_divider.setVisibility(isSingleButton ? View.GONE : View.VISIBLE);
        }
        // Listeners are attached only after the lookups above, because they are set on the
        // looked-up button views.
        setNormalListener();
    }

    /**
     * Both buttons follow one rule: the caller's listener runs first, then dismiss. If a listener
     * throws, dismiss is never reached and the dialog stays open.
     */
    private void setNormalListener() {
        mDialogBtnSureMsgTv.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialogSureBtnListener == null) {
                            LemonDialog.this.dismiss();
                        } else {
                            mDialogSureBtnListener.onClick(v);
                            LemonDialog.this.dismiss();
                        }
                    }
                });
        mDialogBtnCancelMsgTv.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialogCancelBtnListener == null) {
                            LemonDialog.this.dismiss();
                        } else {
                            mDialogCancelBtnListener.onClick(v);
                            LemonDialog.this.dismiss();
                        }
                    }
                });
    }

    /**
     * 设置是否是单个按钮
     */
    public void setSingleButton(boolean isSingleButton) {
        // The flag is read only in onCreate, so it must be set before the dialog is first shown.
        this.isSingleButton = isSingleButton;
    }

    /**
     * 设置取消按钮文字颜色
     */
    public void setDialogCancleTvColor(int color) {
        // The argument is a color resource id, resolved immediately through the stored context. An
        // unknown id makes Resources throw.
        cancelColor = mContext.getResources().getColor(color);
    }

    /**
     * 设置确定按钮文字颜色
     */
    public void setDialogSureColor(int sureColor) {
        this.sureColor = mContext.getResources().getColor(sureColor);

    }

    /**
     * 设置取消按钮的显示标题 及 监听
     */
    public void setDialogCancleBtn(int stringId, android.view.View.OnClickListener onClickListener) {
        // A null listener keeps the default behaviour, in which the button only dismisses the
        // dialog.
        this.mDialogCancelBtnListener = onClickListener;
        // getText returns a CharSequence. The cast to String holds only for plain, unstyled string
        // resources.
        this.mDialogCancleContent = (String) mContext.getResources().getText(stringId);
    }

    /**
     * 设置取消按钮的显示标题 及 监听
     */
    public void setDialogCancleBtn(String leftBtnTitle, android.view.View.OnClickListener onClickListener) {
        this.mDialogCancelBtnListener = onClickListener;
        this.mDialogCancleContent = leftBtnTitle;
    }

    /**
     * 设置确定按钮的显示标题 及 监听
     */
    public void setDialogSureBtn(int rightBtnTitle, android.view.View.OnClickListener onClickListener) {
        this.mDialogSureBtnListener = onClickListener;
        // The same cast rule as the cancel overload applies here.
        this.mDialogSureContent = (String) mContext.getResources().getText(rightBtnTitle);
    }

    /**
     * 设置确定按钮的显示标题 及 监听
     */
    public void setDialogSureBtn(String rightBtnTitle, android.view.View.OnClickListener onClickListener) {
        this.mDialogSureBtnListener = onClickListener;
        this.mDialogSureContent = rightBtnTitle;
    }

    /**
     * 设置标题内容
     */
    public void setMessage(int message) {
        // This sets the title line. A null or empty value hides the title view in onCreate.
        this.mDialogTitleContent = (String) mContext.getResources().getText(message);
    }

    /**
     * 设置描述内容
     */
    public void setDes(String des) {
        // A null or empty value hides the description view in onCreate.
        this.strDes = des;
    }

    /**
     * 设置标题内容
     */
    public void setMessage(String message) {
        this.mDialogTitleContent = message;
    }


}
