/*
 * Dialog for entering a signature text. A value given through setSign is copied into the edit box
 * once the hosting activity is created. The two buttons report to an ISignDialogListener: btn1 as
 * cancel, and btn2 as confirm with the entered text. Nothing here dismisses the dialog, so the
 * listener callbacks are its only outcome.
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

public class SignDialog extends BaseDialog implements View.OnClickListener {

    private EditText editText;
    private ISignDialogListener listener;
    private String sign;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sign, null);
        editText = (EditText) view.findViewById(R.id.edit_text);
        view.findViewById(R.id.btn1).setOnClickListener(this);
        view.findViewById(R.id.btn2).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setSign must be called before this point for the text to appear. A null sign leaves the
        // box empty.
        editText.setText(sign);
    }

    @Override
    public void onClick(View v) {
        // Without a listener both buttons do nothing, not even the empty-text warning.
        if (listener != null) {
            if (v.getId() == R.id.btn1) {
                listener.cancelSign();
            } else if (v.getId() == R.id.btn2) {
                String sign = editText.getText().toString();
                if (StringUtil.strIsNull(sign)) {
                    makeText("请输入签名");
                    return;
                }
                listener.okSign(sign);
            }
        }
    }

    private void makeText(String text) {
        // Skips the toast when the fragment is not attached, because getActivity would then return
        // null.
        if (isAdded()) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public void setListener(ISignDialogListener listener) {
        this.listener = listener;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public interface ISignDialogListener {
        void cancelSign();

        void okSign(String sign);
    }

}
