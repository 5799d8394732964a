/*
 * Shows the local comic shelf ordered by shelf position and keeps it current. While the activity
 * lives, it is bound to ComicShelfCheckService and starts a check when the binder arrives. A
 * "local_notify" broadcast makes it reload the list from the local table through the inherited
 * loadComics.
 */
package com.solviro.reader.activity.home.comic;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.solviro.reader.R;
import com.solviro.reader.activity.comicDetail.ComicRankActivity;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.model.service.ComicService;
import com.solviro.reader.service.ComicShelfCheckService;

import java.util.List;

/**
 * 漫画：本地漫画书架（Comic表，按书架位置排序）。绑定ComicShelfCheckService检查书架，
 * 收到"local_notify"（检查完、登出等）时从本地表重新加载。
 */
public class ComicActivity extends ComicRankActivity {
    ComicShelfCheckService.CheckBinder checkBinder;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (checkBinder != null) {
                checkBinder.stopCheck();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            checkBinder = (ComicShelfCheckService.CheckBinder) service;
            // The binder is kept so a disconnect can stop the check.
            checkBinder.startCheck();
        }
    };

    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadComics();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent onCreate has already loaded the list once, through the listComics override
        // below.
        super.onCreate(savedInstanceState);
        registerReceiver(localReceiver, new IntentFilter("local_notify"));
        bindService(new Intent(this, ComicShelfCheckService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(localReceiver);
        // Both pair with the calls in onCreate; each registration must be undone before the
        // activity is gone.
        unbindService(connection);
    }

    @Override
    protected String getRankName() {
        return getString(R.string.comic_title);
    }

    @Override
    protected List<Comic> listComics() {
        // Ignores the parent's rankType filter and returns the whole shelf in position order.
        return ComicService.listBookShelfOrderByPosition();
    }
}
