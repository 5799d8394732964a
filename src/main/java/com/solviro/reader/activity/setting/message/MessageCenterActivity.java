package com.solviro.reader.activity.setting.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.FeedbackActivity;
import com.solviro.reader.dic.EnumMessageType;
import com.solviro.reader.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 消息中心: one row per message type (通知, 评论与回复, 帮助反馈). The feedback row opens the
 * feedback screen. MineFragment reloads the user info (and its unread count) when this closes.
 */
public class MessageCenterActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

    private List<JSONObject> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "消息中心");

        // Rows carry the type value the adapter maps back to EnumMessageType; no row has a notice
        // yet, so each shows the adapter's "no new message" text.
        for (EnumMessageType type : EnumMessageType.values()) {
            JSONObject row = new JSONObject();
            JsonUtil.put(row, "value", type.getValue());
            JsonUtil.put(row, "count", 0);
            list.add(row);
        }
        ListView listView = (ListView) findViewById(R.id.listView_message);
        listView.setAdapter(new ListAdapterMessageCenter(this, list));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (EnumMessageType.getEnum(JsonUtil.getInt(list.get(position), "value")) == EnumMessageType.FEEDBACK) {
            startActivity(new Intent(this, FeedbackActivity.class));
        }
    }
}
