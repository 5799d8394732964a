/*
 * Implements a bar for typing and sending a danmaku message: onFinishInflate wires the text field
 * and both buttons to one click handler, which forwards send and close taps to an
 * IReadSendDanmakuViewListener.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solviro.reader.R;

public class ReadSendDanmakuView extends LinearLayout implements View.OnClickListener {

    private EditText editText;
    private Button button_send;
    private View button_close;

    private IReadSendDanmakuViewListener danmakuViewListener;

    public void setListener(IReadSendDanmakuViewListener listener) {
        this.danmakuViewListener = listener;
    }

    public ReadSendDanmakuView(Context context) {
        super(context);
    }

    public ReadSendDanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        editText = (EditText) findViewById(R.id.editText_danmaku);
        button_send = (Button) findViewById(R.id.button_send_danmaku);
        button_close = findViewById(R.id.button_close);
        editText.setOnClickListener(this);
        button_send.setOnClickListener(this);
        button_close.setOnClickListener(this);
    }

    public void clearEditText() {
        if (editText != null)
            editText.setText(null);
    }

    @Override
    public void onClick(View v) {
        // Without a listener every click is ignored; taps on the text field match no case and also
        // do nothing.
        if (danmakuViewListener == null)
            return;
        switch (v.getId()) {
            case R.id.button_send_danmaku: {
                // The raw text, possibly empty, is passed on as it is; the field is not cleared
                // here, so callers use clearEditText for that.
                String str = editText.getText().toString();
                danmakuViewListener.clickSend(str);
            }
            break;
            case R.id.button_close: {
                danmakuViewListener.clickClose();
            }
            break;
        }
    }

    public interface IReadSendDanmakuViewListener {
        public void clickSend(String msg);

        public void clickClose();
    }
}
