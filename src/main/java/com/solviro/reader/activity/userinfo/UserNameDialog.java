/*
 * Nickname editing dialog: before showing it, the caller sets the current name with setUsername
 * and a listener with setListener. The name is put into the edit box once the activity exists.
 * btn1 reports cancel, and btn2 reports the new text unless the text is empty. The dialog does not
 * dismiss itself, so the listener must.
 */
package com.solviro.reader.activity.userinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseDialog;
import com.solviro.reader.util.StringUtil;

public class UserNameDialog extends BaseDialog implements View.OnClickListener {

    public interface IUserNameDialogListener{
        void ok(String usernameNew);
        void cancel();
    }

    private EditText editText;

    /**
     * While this is null every button click is ignored.
     */
    private IUserNameDialogListener listener;

    private String username;

    public UserNameDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_username, null);
        editText = (EditText) view.findViewById(R.id.edit_text);
        view.findViewById(R.id.btn1).setOnClickListener(this);
        view.findViewById(R.id.btn2).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The text is set here from the value given to setUsername, so setUsername must be called
        // before the dialog is created.
        editText.setText(username);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            if (view.getId() == R.id.btn1) {
                listener.cancel();
            } else if (view.getId() == R.id.btn2) {
                String usernameNew = editText.getText().toString();
                // Empty input only shows the "请输入昵称" toast and leaves the dialog open.
                if (StringUtil.strIsNull(usernameNew)) {
                    makeText("请输入昵称");
                } else {
                    listener.ok(usernameNew);
                }
            }
        }
    }

    private void makeText(String info) {
        // isAdded keeps getActivity from being used once the dialog is detached.
        if (isAdded()) {
            Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
        }
    }

    public void setListener(IUserNameDialogListener listener) {
        this.listener = listener;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
