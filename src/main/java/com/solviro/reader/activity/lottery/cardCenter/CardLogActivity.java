/*
 * Fetches the user's card log from the card service's "/user/log" path on a StringSyncThread and
 * lists it with CardLogAdapter. handleMessage parses each WHAT_CARD_LOG reply, collects "items"
 * under "rf" into a new list and installs a new adapter.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的优惠卡的日志页面
 */

public class CardLogActivity extends BaseFragmentActivity {
    StringSyncThread syncThread;

    private List<JSONObject> list;
    private CardLogAdapter adapter;
    private ListView logListView;
    /**
     * Message code that matches the thread's reply to its case in handleMessage.
     */
    private final int WHAT_CARD_LOG = 0X2F;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_log);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "抽奖记录", false);
        logListView = (ListView) findViewById(R.id.card_LogList);
        loadData();
    }

    private void loadData() {
        syncThread = new StringSyncThread(handler, Constants.ANDROID_URL_CARD + "/user/log", WHAT_CARD_LOG);
        syncThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The body is parsed before what is checked, so every message's obj is treated as a JSON
        // string.
        JSONObject cardResult = JsonUtil.getJSONObject((String) msg.obj);
        switch (msg.what) {
            case WHAT_CARD_LOG:
                // A new list is built even when status is false or items are absent, so a failed
                // call shows an empty list.
                list = new ArrayList<>();
                if (JsonUtil.getBoolean(cardResult, "status")) {
                    LogUtil.logi("cardloglog", cardResult.toString());
                    JSONObject rf = JsonUtil.getJSONObject(cardResult, "rf");
                    JSONArray jsonArray = JsonUtil.getJSONArray(rf, "items");
                    if (jsonArray != null && jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(JsonUtil.getJSONObject(jsonArray, i));
                        }
                    }
                }
                adapter = new CardLogAdapter(this, list);
                logListView.setAdapter(adapter);
                break;
        }
        // Messages are passed on to the base class after this one is handled.
        return super.handleMessage(msg);
    }
}
