/*
 * Offers a debug menu of four fixed rows: toggle logging, share today's log file, clear the log
 * files, and open NetTestActivity. The first row's label mirrors the logging state, and toggling
 * it changes LogUtil in memory and also saves both flags through ConfigService. Clearing runs on a
 * background thread, which reports back through the handler to handleMessage.
 */
package com.solviro.reader.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.cache.LogFileCache;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.LogUtil;

import java.io.File;

public class TestActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

    private final String TXT_OPEN_LOG = "开启日志";
    private final String TXT_CLOSE_LOG = "关闭日志";
    /**
     * Each row's position in this array matches a case in onItemClick; data[0] is edited in place
     * and then the adapter is notified.
     */
    private String[] data = new String[] {
            TXT_OPEN_LOG, "发送日志", "清空日志", "网络检测"
    };

    private ListView listView;
    private ArrayAdapter adapter;

    /**
     * The clearing thread and handleMessage share this code, so the toast is tied to that thread's
     * message.
     */
    private final int WHAT_DELETE_LOG = 5875454;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        listView = (ListView) findViewById(R.id.listView_test);
        // The close label is used only when both debug and save-log are on; any other combination
        // offers to open logging.
        if (LogUtil.isDebug() && LogUtil.isSaveLog()) {
            data[0] = TXT_CLOSE_LOG;
        } else {
            data[0] = TXT_OPEN_LOG;
        }
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory) {
            return false;
        }
        switch (msg.what) {
        case WHAT_DELETE_LOG:
            if (msg.arg1 == 1) {
                Toast.makeText(this, "清理日志文件成功", Toast.LENGTH_SHORT).show();
            }
            break;

        default:
            break;
        }
        // After its own case, every message is still passed on to the base class.
        return super.handleMessage(msg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
        case 0:// 切换调试模式开启和关闭
            // The direction of the toggle is chosen from the current label rather than by reading
            // LogUtil again.
            if (TXT_CLOSE_LOG.equals(data[0])) {
                data[0] = TXT_OPEN_LOG;
                LogUtil.setSaveLog(false);
                LogUtil.setDebug(false);
                adapter.notifyDataSetChanged();
                ConfigService.saveValue("config_debug", false);
                ConfigService.saveValue("config_save_log", false);
            } else {// open log
                data[0] = TXT_CLOSE_LOG;
                LogUtil.setSaveLog(true);
                LogUtil.setDebug(true);
                adapter.notifyDataSetChanged();
                ConfigService.saveValue("config_debug", true);
                ConfigService.saveValue("config_save_log", true);
            }
            break;
        case 1:// 发送日志
            // The path is derived from the current date. When that day's file is missing, a toast
            // asks the user to enable logging and nothing is shared.
            File file = new File(LogFileCache.getLogFilePathFromDate());
            if (!file.exists()) {
                Toast.makeText(this, "当天日志文件不存在，请确认已开启日志功能", Toast.LENGTH_LONG).show();
                return;
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.setType("*/*");
            startActivity(Intent.createChooser(intent, "Share"));
            break;
        case 2:// 清空日志
            // Clearing runs off the UI thread. The result goes back through the handler so the
            // toast is shown by handleMessage.
            new Thread() {
                public void run() {
                    new LogFileCache().deleteCache();
                    Message msg = new Message();
                    msg.arg1 = 1;
                    msg.what = WHAT_DELETE_LOG;
                    handler.sendMessage(msg);
                };
            }.start();
            break;
        case 3:
            startActivity(new Intent(this, NetTestActivity.class));
            break;
        }
    }
}
