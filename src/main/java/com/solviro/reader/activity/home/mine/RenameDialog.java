/*
 * Shows a single-line text box with a hint inside the setting frame and acts as its own OK
 * listener, passing the trimmed text on.
 */
package com.solviro.reader.activity.home.mine;

import android.content.Context;
import android.widget.EditText;

/**
 * Dialog for a new user name; OK hands the entered name to the listener.
 */
public class RenameDialog extends BaseSettingDialog implements BaseSettingDialog.OnOkClickListener {
    private EditText editText;
    private OnRenameOkClickListenr onRenameOkClickListenr;

    public RenameDialog(Context context, int themeResId) {
        super(context, themeResId);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint("请输入新昵称");
        setCustomView(editText);
        // The dialog listens to its own OK button; callers register through
        // setOnRenameOkClickListenr instead.
        setOnOkClickListener(this);
        setTitle("修改昵称");
    }

    public void setOnRenameOkClickListenr(OnRenameOkClickListenr onRenameOkClickListenr) {
        this.onRenameOkClickListenr = onRenameOkClickListenr;
    }

    public void setUserName(String userName) {
        // Prefills the box and puts the cursor after the last character, e.g. at 4 for a
        // four-letter name.
        editText.setText(userName);
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void clickOk() {
        // Surrounding spaces are trimmed, an empty name is still passed on, and the dialog is not
        // closed here.
        if (onRenameOkClickListenr != null) {
            onRenameOkClickListenr.clickRenameOk(editText.getText().toString().trim());
        }
    }

    public interface OnRenameOkClickListenr {
        void clickRenameOk(String username);
    }
}
