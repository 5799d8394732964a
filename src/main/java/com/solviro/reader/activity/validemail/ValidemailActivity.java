/*
 * Email validation screen: tapping the button view starts a request to "/send/email" through the
 * inherited syncThread and handler. The "change" view gets a listener with an empty body, so taps
 * on it do nothing. The reply is read in handleMessage, which then returns false without acting on
 * it.
 */
package com.solviro.reader.activity.validemail;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;

public class ValidemailActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valid_email);
        findViewById(R.id.button).setOnClickListener(this);
        findViewById(R.id.change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        syncThread = new StringSyncThread(handler, "/send/email");
        // An empty method-type array is passed, so StringSyncThread picks the request method.
        syncThread.execute(new EnumMethodType[0]);
    }

    @Override
    public boolean handleMessage(Message msg) {
        String result = (String) msg.obj;

        return false;
    }
}
