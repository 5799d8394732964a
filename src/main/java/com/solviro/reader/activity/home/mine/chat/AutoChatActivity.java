/*
 * On create it builds the list over msgList and asks /feedback for the thread; each reply reaches
 * handleMessage, keyed by WHAT_LIST or WHAT_SEND, which turns JSON entries into Msg rows through
 * addMsg, refreshes the adapter and scrolls to the last row. The send button posts the trimmed
 * text together with the handset info and, on success, clears the box and appends the entry the
 * server sends back. A long press on a row copies its text to the clipboard.
 */
package com.solviro.reader.activity.home.mine.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在线客服：the thread with the service desk shown as a chat. The code names no chat service, so the
 * thread is the feedback one: /feedback gives the user's entries ("send") and the desk's answers,
 * and what the user sends is posted there; each row shown is an entry the server gave.
 */
public class AutoChatActivity extends BaseFragmentActivity implements View.OnClickListener, ChatAdapter.OnClickMsgListener {
    /**
     * Codes that tell handleMessage which request a reply belongs to.
     */
    private static final int WHAT_LIST = 1;
    private static final int WHAT_SEND = 2;
    private static final String TYPE_TEXT = "msg_type_text";

    private ListView listView;
    private EditText editText;
    private ChatAdapter adapter;
    private List<Msg> msgList = new ArrayList<>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private StringSyncThread sendThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_chat);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "在线客服");
        listView = (ListView) findViewById(R.id.list_chat);
        editText = (EditText) findViewById(R.id.edit_chat);
        findViewById(R.id.tv_send).setOnClickListener(this);
        adapter = new ChatAdapter(this, msgList, this);
        listView.setAdapter(adapter);
        // Asks for up to 20 entries of the thread; the reply comes back under WHAT_LIST.
        syncThread = new StringSyncThread(handler, "/feedback?size=20&lastFeedbackId=0", WHAT_LIST);
        syncThread.execute();
    }

    private void addMsg(JSONObject entry) {
        if (entry != null) {
            // An entry with send true becomes isComing 1, the user's own message, and any other
            // entry becomes 0; time is read as epoch milliseconds and shown in yyyy-MM-dd HH:mm
            // form.
            msgList.add(new Msg(TYPE_TEXT, JsonUtil.getBoolean(entry, "send") ? 1 : 0,
                    dateFormat.format(new Date(JsonUtil.getLong(entry, "time"))), JsonUtil.getString(entry, "content")));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_send) {
            return;
        }
        String content = editText.getText().toString().trim();
        // Blank or all-space input sends nothing.
        if (StringUtil.strIsNull(content)) {
            return;
        }
        if (!isNetworkConnected()) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("content", content);
        map.put("remark", ReaderApplication.getInstance().getHandSetInfo());
        // An earlier send is passed to cancelThread before the new post starts.
        cancelThread(sendThread);
        sendThread = new StringSyncThread(handler, "/feedback", WHAT_SEND, map);
        sendThread.execute(EnumMethodType.POST);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies that arrive after the activity is destroyed are dropped.
        if (onDestory) {
            return false;
        }
        // msg.obj is the response text of either request.
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        if (msg.what == WHAT_LIST) {
            JSONArray array = JsonUtil.getJSONArray(json, "data");
            for (int i = 0; array != null && i < array.length(); i++) {
                addMsg(array.optJSONObject(i));
            }
        } else if (msg.what == WHAT_SEND) {
            // On success the server's copy of the entry is appended, not the local text.
            if (JsonUtil.getBoolean(json, "result")) {
                editText.setText("");
                addMsg(JsonUtil.getJSONObject(json, "data"));
            } else {
                Toast.makeText(this, R.string.send_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Other message codes are not handled here and return false.
            return false;
        }
        adapter.notifyDataSetChanged();
        // Keeps the newest row in view after each update.
        listView.setSelection(msgList.size() - 1);
        return true;
    }

    @Override
    public void click(int position) {
    }

    /**
     * A long press copies the message.
     */
    @Override
    public void longClick(int position) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // position indexes msgList, the same list the adapter shows.
        clipboard.setPrimaryClip(ClipData.newPlainText("chat", msgList.get(position).getContent()));
        Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show();
    }
}
