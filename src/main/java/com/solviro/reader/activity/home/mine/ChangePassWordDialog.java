package com.solviro.reader.activity.home.mine;

import android.content.Context;

/**
 * Dialog for changing the password. SNDreamMineFragment keeps one to dismiss and takes the old,
 * new and repeated new password through OnChangePasswordOkClickListener.
 */
public class ChangePassWordDialog extends BaseSettingDialog {

    public ChangePassWordDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface OnChangePasswordOkClickListener {
        void clickChangePasswordOk(String oldPwd, String newPwd, String confirmPwd);
    }
}
