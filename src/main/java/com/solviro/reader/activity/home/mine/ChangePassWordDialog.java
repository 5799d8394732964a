package com.solviro.reader.activity.home.mine;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Dialog for changing the password: old, new and repeated new password go to the listener on OK,
 * unchecked.
 */
public class ChangePassWordDialog extends BaseSettingDialog implements BaseSettingDialog.OnOkClickListener {
    private EditText[] editTexts = new EditText[3];
    private OnChangePasswordOkClickListener onChangePasswordOkClickListener;

    public ChangePassWordDialog(Context context, int themeResId) {
        super(context, themeResId);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        String[] hints = {"请输入旧密码", "请输入新密码", "请再次输入新密码"};
        for (int i = 0; i < editTexts.length; i++) {
            editTexts[i] = new EditText(context);
            editTexts[i].setSingleLine(true);
            editTexts[i].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editTexts[i].setHint(hints[i]);
            layout.addView(editTexts[i]);
        }
        setCustomView(layout);
        setOnOkClickListener(this);
        setTitle("修改密码");
    }

    public void setOnChangePasswordOkClickListener(OnChangePasswordOkClickListener listener) {
        this.onChangePasswordOkClickListener = listener;
    }

    @Override
    public void clickOk() {
        if (onChangePasswordOkClickListener != null) {
            onChangePasswordOkClickListener.clickChangePasswordOk(editTexts[0].getText().toString(),
                    editTexts[1].getText().toString(), editTexts[2].getText().toString());
        }
    }

    public interface OnChangePasswordOkClickListener {
        void clickChangePasswordOk(String oldPwd, String newPwd, String confirmPwd);
    }
}
