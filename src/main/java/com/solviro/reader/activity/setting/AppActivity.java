/*
 * Loads a shelf of recommended apps and shows each one as a row with name, description and icon.
 * With a network, onCreate starts a StringSyncThread on a shelf URL chosen by site type; without
 * one it only shows a toast. handleMessage appends each entry of "data" to al when "result" is
 * true and refreshes the list. Row clicks go to AppItemClickListener, which gets this activity,
 * and downloadAPK hands a URL to APKDownloadManager.
 */
package com.solviro.reader.activity.setting;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.APKDownloadManager;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用推荐（360 渠道）。The older twin of AppWallFragment: the same shelf of apps as a plain list,
 * whose clicks AppItemClickListener handles.
 */
public class AppActivity extends BaseFragmentActivity {

    private static final int WHAT_APPS = 1;

    /**
     * One row: desc holds the reply's "content" field and apk its "url" field.
     */
    public class AppItem {
        public String name;
        public String desc;
        public String img;
        public String apk;

        AppItem(String name, String desc, String img, String apk) {
            this.name = name;
            this.desc = desc;
            this.img = img;
            this.apk = apk;
        }
    }

    /**
     * The rows shown, in list order; AppItemClickListener reads the clicked one from here.
     */
    ArrayList<AppItem> al = new ArrayList<>();
    private AppAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_app_wall);
        setTitle("应用推荐");
        setLoadingView(findViewById(android.R.id.content));
        ListView listView = (ListView) findViewById(R.id.appList);
        adapter = new AppAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AppItemClickListener(this));
        // Without a network no request is made and no loading view is shown, so the list stays
        // empty.
        if (isNetworkConnected()) {
            loading();
            syncThread = new StringSyncThread(handler, getAppsUrl(), WHAT_APPS);
            syncThread.execute();
        } else {
            Toast.makeText(ReaderApplication.getContext(), R.string.network_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(syncThread);
    }

    private String getAppsUrl() {
        // HEI_YAN gets its own shelf; every other site type gets the _ruochu shelf.
        if (Constants.SITE_TYPE == EnumSiteType.HEI_YAN) {
            return "/ios/shelf/get?shelf=android_app_coper";
        }
        return "/ios/shelf/get?shelf=android_app_coper_ruochu";
    }

    /**
     * Package-private, so AppItemClickListener in this package can reach it.
     */
    final void downloadAPK(String url) {
        new APKDownloadManager(this, url).download();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive after onDestroy are dropped without touching any view.
        if (onDestory) {
            return false;
        }
        // The loading view is hidden for every message, before what is checked.
        disLoading();
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        // A false "result" or another what leaves the list as it was, yet the message is still
        // reported as handled.
        if (msg.what == WHAT_APPS && JsonUtil.getBoolean(json, "result")) {
            JSONArray data = JsonUtil.getJSONArray(json, "data");
            // Rows are appended to al without clearing it first.
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject app = JsonUtil.getJSONObject(data, i);
                al.add(new AppItem(JsonUtil.getString(app, "name"), JsonUtil.getString(app, "content"),
                        JsonUtil.getString(app, "imgUrl"), JsonUtil.getString(app, "url")));
            }
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    class AppAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return al.size();
        }

        @Override
        public AppItem getItem(int position) {
            return al.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row is reused, and its views are looked up again by id on each call.
            if (view == null) {
                view = LayoutInflater.from(AppActivity.this).inflate(R.layout.app_recommend_item, parent, false);
            }
            AppItem item = getItem(position);
            ((TextView) view.findViewById(R.id.name)).setText(item.name);
            ((TextView) view.findViewById(R.id.desc)).setText(item.desc);
            // The icon is requested by URL with the options from ImageLoaderOptUtils.getAppOpt, so
            // a recycled row gets a new request for its current item.
            ImageLoader.getInstance().displayImage(item.img, (ImageView) view.findViewById(R.id.pic), ImageLoaderOptUtils.getAppOpt());
            return view;
        }
    }
}
