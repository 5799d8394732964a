/*
 * Shows a screen with a toolbar and one text item. Tapping the item copies a fixed account name to
 * the system clipboard as plain text, shows a confirmation toast and closes the activity.
 */
package com.solviro.reader.activity.setting;

import android.content.ClipData;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class FollowWeiXinActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_wei_xin);

        final View toolbar = findViewById(R.id.toolbar);
        setToolBarHeight(findViewById(R.id.root), toolbar, "微信公众号");

        TextView textView = (TextView) findViewById(R.id.textView_follow);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((android.content.ClipboardManager) getSystemService(
                        Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData
                        .newPlainText("example_account", "example_account"));
                // The toast uses the activity context, so it stays visible after finish closes the
                // screen.
                Toast.makeText(FollowWeiXinActivity.this, "已复制到剪切板", Toast.LENGTH_SHORT)
                        .show();
                FollowWeiXinActivity.this.finish();
            }
        });
    }
}
