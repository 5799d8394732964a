/*
 * A three-row network check. The connection row is filled at once in onCreate. A DNS lookup on a
 * plain thread and a timed request to "/version" through StringSyncThread both report to
 * handleMessage, which overwrites the second or third entry of data and refreshes the list.
 */
package com.solviro.reader.activity.setting;

import android.os.Bundle;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.SolviRoApi;

import java.net.InetAddress;

/**
 * 网络检测: shows the connection type, resolves the API host and times one request to the server,
 * one line each.
 */
public class NetTestActivity extends BaseFragmentActivity {

    private static final int WHAT_DNS = 1;
    private static final int WHAT_SERVER = 2;

    /**
     * The ArrayAdapter wraps this array directly, so writing an entry and calling
     * notifyDataSetChanged updates the row.
     */
    private String[] data = new String[]{"网络连接：检测中…", "域名解析：检测中…", "服务器连接：检测中…"};
    private ArrayAdapter<String> adapter;
    private long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        setTitle("网络检测");
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, data);
        ((ListView) findViewById(R.id.listView_test)).setAdapter(adapter);

        ReaderApplication application = ReaderApplication.getInstance();
        if (application.isWifiConnected()) {
            // Written after setAdapter but before the list is first laid out, so the placeholder
            // for this row never appears on screen.
            data[0] = "网络连接：WiFi";
        } else if (application.isMobileConnected()) {
            data[0] = "网络连接：移动网络";
        } else {
            data[0] = "网络连接：未连接";
        }
        // The host is resolved off the UI thread; the answer comes back through the handler.
        new Thread() {
            public void run() {
                String host = SolviRoApi.SOLVIRO_HOST;
                String result;
                try {
                    result = host + " → " + InetAddress.getByName(host).getHostAddress();
                } catch (Exception e) {
                    result = host + " 解析失败";
                }
                // The result string travels as the message's obj and is read in handleMessage on
                // the handler's thread.
                handler.obtainMessage(WHAT_DNS, result).sendToTarget();
            }
        }.start();
        // Taken just before the request starts, so the time shown includes starting the thread; a
        // start at 1000 ms and a reply at 1250 ms show 250毫秒.
        startTime = System.currentTimeMillis();
        syncThread = new StringSyncThread(handler, "/version", WHAT_SERVER);
        syncThread.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(syncThread);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The DNS thread is never cancelled, so its message may come after onDestroy; such
        // messages are dropped here.
        if (onDestory) {
            return false;
        }
        switch (msg.what) {
            case WHAT_DNS:
                data[1] = "域名解析：" + msg.obj;
                break;
            case WHAT_SERVER:
                // Any non-empty reply counts as reaching the server.
                if (StringUtil.strNotNull((String) msg.obj)) {
                    data[2] = "服务器连接：正常（" + (System.currentTimeMillis() - startTime) + "毫秒）";
                } else {
                    data[2] = "服务器连接：失败";
                }
                break;
        }
        // Runs for every message, including a what that matched neither case.
        adapter.notifyDataSetChanged();
        return true;
    }
}
