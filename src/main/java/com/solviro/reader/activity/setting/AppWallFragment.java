/*
 * Shows a list of recommended apps fetched from the server and acts on taps. onCreateView builds
 * the list and calls search, which starts a StringSyncThread on the path from getAppsUrl. The
 * response comes back as a Message to handleMessage, which parses the "data" array into AppItem
 * objects and appends them through AppAdapter.setData. Tapping a row either confirms and downloads
 * an APK through APKDownloadManager or opens the link in WebActivity. The loading view is shown
 * when a request starts and hidden when no request can be made or a response arrives.
 */
package com.solviro.reader.activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.APKDownloadManager;
import com.solviro.reader.util.CommonUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppWallFragment extends BaseFragment
    implements android.widget.AdapterView.OnItemClickListener
{
    /**
     * Holder for one row; apk holds whatever link the server sent in "url", which need not point
     * to an APK.
     */
    public class AppItem
    {
        public String name;
        public String desc;
        public String img;
        public String apk;

        AppItem(String name, String desc, String img, String apk)
        {
            this.name = name;
            this.desc = desc;
            this.img = img;
            this.apk = apk;
        }
    }

    /**
     * Adapter over a list it owns; rows are inflated from the layout id given to the constructor,
     * using the fragment's inflater.
     */
    public class AppAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return mAppItemList.size();
        }

        @Override
        public AppItem getItem(int i)
        {
            return mAppItemList.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            // Every row reports id 0, so item ids cannot tell rows apart.
            return 0L;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewgroup)
        {
            LogUtil.logd("adapter", "getView.............................");
            AppItem appitem = getItem(position);
            // Recycled rows keep their ViewCache in the tag, so findViewById runs only when a new
            // row is inflated.
            if (view == null)
            {
                // inflater is the fragment field assigned in onCreateView, so rows can only be
                // built after that method has run.
                view = inflater.inflate(res, null);
                ViewCache viewcache = new ViewCache();
                viewcache.pic = (ImageView)view.findViewById(R.id.pic);
                viewcache.name = (TextView)view.findViewById(R.id.name);
                viewcache.desc = (TextView)view.findViewById(R.id.desc);
                view.setTag(viewcache);
            }
            ViewCache viewcache1 = (ViewCache)view.getTag();
            viewcache1.name.setText(appitem.name);
            viewcache1.desc.setText(appitem.desc);
            ImageLoader.getInstance().displayImage(appitem.img, viewcache1.pic, ImageLoaderOptUtils.getAppOpt());
            return view;
        }

        /**
         * Appends rather than replaces, so each successful response adds its items after the
         * existing ones, and two responses for the same data show every entry twice.
         */
        public void setData(List<AppItem> list)
        {
            mAppItemList.addAll(list);
            notifyDataSetChanged();
        }

        private int res;
        private List<AppItem> mAppItemList;

        /**
         * The context argument is not stored; only the layout id is kept.
         */
        public AppAdapter(Context context, int j)
        {
            res = j;
            mAppItemList = new ArrayList<>();
        }

        class ViewCache
        {
            public TextView desc;
            public TextView name;
            public ImageView pic;
        }
    }


    public AppWallFragment()
    {
        REQUEST_SEARCH = 1;
    }

    /**
     * The download target directory is the path returned by getUserSdCardPath, and the manager
     * gets the fragment's current activity as its context.
     */
    final void downloadAPK(String s)
    {
        String s1 = ReaderApplication.getInstance().getUserSdCardPath();
        (new APKDownloadManager(getActivity(), s, s1)).download();
    }

    private void setupListeners()
    {
        appListView.setOnItemClickListener(this);
    }

    private void setupViews()
    {
        // Registers the loading view with the base class; showLoading does nothing while
        // loadingView is null.
        setLoadingView(rootView);
        appListView = (ListView)rootView.findViewById(R.id.appList);
        appListView.setFooterDividersEnabled(true);
        appListView.setBackgroundResource(R.color.white);
        appListView.setSelector(ContextCompat.getDrawable(getContext(), R.drawable.selector_white));
        appListView.setCacheColorHint(ContextCompat.getColor(getContext(), R.color.white));
        appAdapter = new AppAdapter(mActivity, R.layout.app_recommend_item);
        appListView.setAdapter(appAdapter);
    }

    public void alert(String s)
    {
        // 0 is Toast.LENGTH_SHORT.
        Toast.makeText(mActivity, s, 0).show();
    }

    private String getAppsUrl()
    {
        String s;
        // Only HEI_YAN gets its own shelf name; RUO_CHU, RUO_XIA and every other site type share
        // the second one. String.format with no arguments and no format specifiers returns the
        // text unchanged.
        if (Constants.SITE_TYPE == EnumSiteType.HEI_YAN)
        {
            s = String.format("/ios/shelf/get?shelf=android_app_coper");
        } else
        if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU)
        {
            s = String.format("/ios/shelf/get?shelf=android_app_coper_ruochu");
        } else
        if (Constants.SITE_TYPE == EnumSiteType.RUO_XIA)
        {
            s = String.format("/ios/shelf/get?shelf=android_app_coper_ruochu");
        } else
        {
            s = String.format("/ios/shelf/get?shelf=android_app_coper_ruochu");
        }
        return s;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        // Once the onDestory flag is set, responses are dropped and false is returned, so no view
        // is touched after destruction.
        if (onDestory)
        {
            return false;
        }
        // The loading indicator is hidden whatever the response holds.
        showLoading(false);
        String s = (String)message.obj;
        LogUtil.logd("handleMessage", s);
        JSONObject jsonobject = JsonUtil.getJSONObject(s);
        // When "result" is not true, the list is left as it is and no message is shown.
        if (JsonUtil.getBoolean(jsonobject, "result"))
        {
            JSONArray jsonarray = JsonUtil.getJSONArray(jsonobject, "data");
            ArrayList<AppItem> arraylist = new ArrayList<>();
            for (int i = 0; i < jsonarray.length(); i++)
            {
                JSONObject jsonobject1 = JsonUtil.getJSONObject(jsonarray, i);
                LogUtil.logd("AppWallFragment", (new StringBuilder()).append("appJSONObj=").append(jsonobject1).toString());
                String s1 = JsonUtil.getString(jsonobject1, "name");
                String s2 = JsonUtil.getString(jsonobject1, "content");
                String s3 = JsonUtil.getString(jsonobject1, "url");
                String s4 = JsonUtil.getString(jsonobject1, "imgUrl");
                // The constructor takes (name, desc, img, apk), so "imgUrl" becomes img and "url"
                // becomes apk; for example
                // {"name":"A","content":"B","url":"u.apk","imgUrl":"p.png"} gives a row showing A
                // and B whose tap offers to download u.apk.
                arraylist.add(new AppItem(s1, s2, s4, s3));
            }

            appAdapter.setData(arraylist);
        }
        return true;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Kept for building the adapter and showing toasts.
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // Each call builds a new adapter in setupViews and starts a new request, so the list is
        // reloaded from the server whenever the view is recreated.
        rootView = layoutinflater.inflate(R.layout.fragment_app_wall, null);
        inflater = layoutinflater;
        setupViews();
        setupListeners();
        search();
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Passes the request thread to cancelThread; responses that still arrive are dropped by
        // the onDestory check in handleMessage.
        cancelThread(searchSyncThread);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // No header views are added to appListView, so the click position is used directly as the
        // adapter index.
        final AppItem item = appAdapter.getItem(i);
        if (item == null || item.apk == null)
        {
            return;
        }
        // Same substring test as elsewhere: only the exact ".apk" or ".APK" casings lead to the
        // download dialog.
        if (item.apk.contains(".apk") || item.apk.contains(".APK"))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setPositiveButton(R.string.ok, new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialoginterface, int j)
                {
                    // If neither Wi-Fi nor mobile is reported as connected, pressing OK does
                    // nothing.
                    if (ReaderApplication.getInstance().isWifiConnected())
                    {
                        downloadAPK(item.apk);
                    } else
                    if (ReaderApplication.getInstance().isMobileConnected())
                    {
                        // ask before downloading over a mobile connection
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setPositiveButton(R.string.ok, new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialoginterface, int j)
                            {
                                downloadAPK(item.apk);
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.setTitle("\u6E29\u99A8\u63D0\u793A");
                        builder.setMessage("\u60A8\u6B63\u5728\u4F7F\u7528\u79FB\u52A8\u7F51\u7EDC\uFF0C\u786E\u5B9A\u73B0\u5728\u4E0B\u8F7D\u5417\uFF1F");
                        builder.show();
                    }
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.setTitle(R.string.dialog_title);
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("\u786E\u8BA4\u4E0B\u8F7D \"");
            String s;
            // item is already known to be non-null here; a name rejected by StringUtil.strNotNull
            // is replaced with a fixed fallback string.
            if (item == null || !StringUtil.strNotNull(item.name))
            {
                s = "\u8BE5\u5E94\u7528";
            } else
            {
                s = item.name;
            }
            stringbuilder.append(s);
            stringbuilder.append("\" \u5417\uFF1F");
            builder.setMessage(stringbuilder.toString());
            builder.show();
            return;
        } else
        {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("loadUrl", item.apk);
            intent.putExtra("title", "\u5E94\u7528\u4E0B\u8F7D");
            startActivity(intent);
            return;
        }
    }

    public void search()
    {
        // Without a network, a toast is shown and the loader is hidden so it does not spin
        // forever, and no request is made.
        if (!isNetworkConnected())
        {
            Toast.makeText(ReaderApplication.getContext(), R.string.network_fail, 0).show();
            showLoading(false);
            return;
        }
        // A call that CommonUtils counts as a fast double click is dropped without changing the
        // loading view.
        if (CommonUtils.isFastDoubleClick())
        {
            return;
        } else
        {
            showLoading(true);
            // The handler passed here delivers the response to handleMessage, which reads
            // message.obj as the response String.
            searchSyncThread = new StringSyncThread(handler, getAppsUrl(), 1);
            searchSyncThread.execute(new EnumMethodType[0]);
            return;
        }
    }

    private void showLoading(boolean flag)
    {
        if (loadingView != null)
        {
            View view = loadingView;
            int i;
            // 0 and 8 are View.VISIBLE and View.GONE.
            if (flag)
            {
                i = 0;
            } else
            {
                i = 8;
            }
            view.setVisibility(i);
        }
    }

    private static final String TAG = "AppWallFragment";
    private AppAdapter appAdapter;
    private ListView appListView;
    private DisplayImageOptions displayImageOptions;
    private LayoutInflater inflater;
    private Activity mActivity;
    private final int REQUEST_SEARCH;
    private View rootView;
    /**
     * Holds the latest request; a new search replaces the reference, so onDestroy cancels only the
     * most recent one.
     */
    private StringSyncThread searchSyncThread;
}
