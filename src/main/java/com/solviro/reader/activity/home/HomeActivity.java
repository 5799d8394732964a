/*
 * Hosts the app's main tabbed screen: it builds the store, shelf, discover or welfare, and mine
 * fragments, keeps them all attached, and shows one at a time through clickItem as the TabView
 * reports taps. During onCreate it caches the status bar height, starts an hourly version check,
 * handles deep-link or shared-file intents, fetches a one-time home popup, registers two broadcast
 * receivers and binds ShelfCheckService, and it undoes this registration and binding in onDestroy.
 * Version replies come back through handleMessage into the optional or forced update dialogs. The
 * list field's order is the tab order, and clickItem, onKeyDown, the guide overlays and the
 * EventBus handlers all look fragments up by that index. A chain of guide overlays walks the user
 * across tabs, and each overlay's dismissal starts the next one.
 */
package com.solviro.reader.activity.home;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.home.BookStore.BookStoreFragment;
import com.solviro.reader.activity.home.BookStore.FramentChange;
import com.solviro.reader.activity.home.discover.DiscoverFragment;
import com.solviro.reader.activity.home.mine.MineFragment;
import com.solviro.reader.activity.home.shelf.ShelfFragment;
import com.solviro.reader.activity.home.views.InvateFriendsDialog;
import com.solviro.reader.activity.home.welfare.GiftExchangeActivity;
import com.solviro.reader.activity.home.welfare.WelfareFragment;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.read.LocalReadActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumRedDotType;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.BookmarkLocal;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.LocalBookmarkService;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.EventClick;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.service.ChapterDownloadService;
import com.solviro.reader.service.ShelfCheckService;
import com.solviro.reader.util.APKDownloadManager;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.guideComponent.DiscoverComp;
import com.solviro.reader.view.guideComponent.MineComp;
import com.solviro.reader.view.guideComponent.ShelfComp;
import com.solviro.reader.view.guideComponent.StoreComp1;
import com.solviro.reader.view.guideComponent.StoreComp2;
import com.solviro.reader.view.guideComponent.ToDiscoverComp;
import com.solviro.reader.view.guideComponent.ToMineComp;
import com.solviro.reader.view.guideComponent.ToShelfComp;
import com.solviro.reader.widget.ItemsView;
import com.solviro.reader.widget.TabView;
import com.solviro.reader.widget.magicindicator.MagicIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeActivity extends BaseFragmentActivity implements Handler.Callback, ItemsView.IItemsViewListener {

    private static final String TAG = "HomeActivity";

    /**
     * Message codes read by handleMessage. Here, versioncheck posts WHAT_VERSION_NEW to the shared
     * handler. The other codes decide which config keys a reply writes, if any.
     */
    private static final int WHAT_VERSION_NEW = 1;
    private static final int WHAT_USER_INFO = 2;
    private static final int WHAT_AD_SHOW = 3;
    private static final int CHECK_REDAD_END_AD = 4;
    private static final int WHAT_TOP_ADVERTISE_SHOW = 5;
    private static final int WHAT_USE_WEB_TEMPATE = 6;
    /**
     * Passed to forceLogOutAndToLoginKeepBookMark and matched in onActivityResult, so a deep link
     * that needed a login can be replayed afterwards.
     */
    private static final int REQUEST_CODE_LOGIN = 744;
    private View rootView;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first back
     * press always shows the toast, because the current time minus 0 is far above 2000.
     */
    private long exitTime;
    /**
     * The guide overlay currently being built. Each guide step overwrites it, and the delayed
     * runnables read it only when they fire, so they show whichever guide was assigned last.
     */
    Guide guide;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is added, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Runs before useNative creates the fragments, so the application already holds a status
        // bar height when they are built.
        initStatusBarHeight();
        // Needed for the toBookStore and toLibrary subscribers. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        rootView = findViewById(R.id.root);
        // Must run before clickItem and list.indexOf below, because both read the list that
        // useNative fills.
        useNative();
        layoutInflater = getLayoutInflater();

        tabLayout = (TabView) findViewById(R.id.tab_layout);
        tabLayout.setListener(this);
        // Example: for a non-RUO_CHU site with showShelf=true, the shelf sits at index 1, so tab 1
        // opens. Without the extra, tab 0 (the store) opens.
        int tabSelect = getIntent().getBooleanExtra("showShelf", false) ? list.indexOf(shelfFragment) : 0;
        // For RUO_CHU the list order is shelf, store, welfare, mine, so index 1 always starts the
        // activity on the store tab.
        if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
            tabSelect = 1;
        }
        // The null view is allowed because clickItem only uses the position.
        clickItem(tabSelect, null);
        // Red-dot views are looked up after the tab layout is inflated. redDotReceiver reads them,
        // and it is registered below, after these lookups.
        redDot_store = tabLayout.findViewById(R.id.imageView_home_dote_store);
        redDot_shelf = tabLayout.findViewById(R.id.imageView_home_dote_shelf);
        redDot_sort = tabLayout.findViewById(R.id.imageView_home_dote_sort);
        redDot_discover = tabLayout.findViewById(R.id.imageView_home_dote_discover);
        redDot_mine = tabLayout.findViewById(R.id.imageView_home_dote_mine);
        // May start the hourly /version request; its reply reaches handleMessage as
        // WHAT_VERSION_NEW.
        initSyncThread();
        // Handles a deep link or shared text file that launched the activity. Later intents arrive
        // through onNewIntent.
        handleScheme(getIntent());
        // Both receivers are unregistered in onDestroy. The action strings must match what the
        // senders broadcast.
        registerReceiver(homeReceiver, new IntentFilter("intent_filter_service_check"));
        registerReceiver(redDotReceiver, new IntentFilter("intent_filter_red_dot"));
        // BIND_AUTO_CREATE creates the service if needed. The check starts only after
        // onServiceConnected stores checkBinder.
        bindService(new Intent(HomeActivity.this, ShelfCheckService.class), connection, Context.BIND_AUTO_CREATE);
        System.out.println("--->JPushInterface RegistrationID=" + JPushInterface.getRegistrationID(this));
        // Fires the popup request. Its reply is handled asynchronously in showInviteFriends.
        checkShelfDialog();
        LogUtil.logd("flag","-------------------mipush:"+ MiPushClient.getRegId(getApplicationContext()));
    }

    /**
     * 获取首页弹窗
     */
    private void checkShelfDialog() {
      // Without a network connection no request is made, so no popup can appear this launch.
      if (isNetworkConnected()) {
          // Site types other than RUO_CHU and HEI_YAN keep the empty path. Their reply is then
          // dropped by the site check in showInviteFriends.
          String url = "";
          if (EnumSiteType.RUO_CHU == Constants.SITE_TYPE) {
              url = "/recommend/shelfs?shelfs=APP_RUOCHU_HOME_WINDOW";
          }else if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
              url = "/recommend/shelfs?shelfs=APP_HOME_DIALOG_SOLVIRO";
          }
          NetModel netModel = new NetModel();
          // A failure passes an empty JSONObject. Its missing "result" makes the guard in
          // showInviteFriends fail, so nothing is shown.
          netModel.doGet(url, new HashMap<>(), new INetCallBack<JSONObject>() {
              @Override
              public void onSuccess(JSONObject json) {
                  showInviteFriends(true,json);
              }

              @Override
              public void onFail(String message) {
                  showInviteFriends(false,new JSONObject());
              }
          });
      }
    }

    /**
     * 显示邀请好友的对话框
     * @param succeed 请求是否成功
     */
    final void showInviteFriends(boolean succeed,JSONObject object){
        // All three must hold: a matching site type, "result" true in the reply, and a successful
        // request.
        if ((EnumSiteType.HEI_YAN == Constants.SITE_TYPE || EnumSiteType.RUO_CHU == Constants.SITE_TYPE) && JsonUtil.getBoolean(object, "result") && succeed) {
            JSONArray dataArray = JsonUtil.getJSONArray(object, "data");
            if (dataArray != null && dataArray.length() != 0) {
                // Only the first shelf in "data" is used, and within it only the first entry of
                // its list.
                JSONObject json = JsonUtil.getJSONObject(dataArray, 0);
                BaseShelf baseShelf = new BaseShelf(json);
                JSONArray sArray = baseShelf.list;
                if (sArray == null || sArray.length() == 0) {
                    return;
                }
                // The image comes from "imageUrl". When that is null or blank, the entry's
                // "iconUrlSmall" is used instead.
                String signInImageUrl = sArray.optJSONObject(0).optString("imageUrl");
                if (!StringUtil.strNotNull(signInImageUrl)) {
                    signInImageUrl = sArray.optJSONObject(0).optString("iconUrlSmall");
                }
                if (StringUtil.strIsNull(signInImageUrl)) {
                    return;
                }
                // The last image shown is saved under config_start_dialog_url. If the server
                // returns the same image again, the popup is skipped, so each distinct image
                // appears at most once.
                if (signInImageUrl.equals(ConfigService.getStringValue("config_start_dialog_url"))) {
                    return;
                }
                // An entry without a target url is not shown, because the sure button would have
                // nowhere to go.
                final String targetUrl = sArray.optJSONObject(0).optString("url");
                if (StringUtil.strIsNull(targetUrl)) {
                    return;
                }
                final InvateFriendsDialog dialog = new InvateFriendsDialog(this, signInImageUrl);
                // When the activity is not active, the dialog is built but neither shown nor
                // recorded. That leaves the url unsaved, so a later launch can still show it.
                if (isActive) {
                    dialog.setSureListener(new InvateFriendsDialog.SureListener() {
                        @Override
                        public void onSure() {
                            ActivityUtils.goWebViewActivity(HomeActivity.this, targetUrl);
                            dialog.dismiss();
                        }
                    });
                    // The url is saved at the moment of showing, so dismissing the dialog without
                    // tapping still counts as seen.
                    ConfigService.saveValue("config_start_dialog_url", signInImageUrl);
                    dialog.show();
                }
            }
        }
    }

    /**
     * 获取时间
     */
    private String getNewDate() {
        Date date = new Date();
        System.out.println(date);
        // Formats the current date as an eight-digit year, month and day string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(date);
    }
    /**
     * The latest intent from onNewIntent. onActivityResult replays it after a successful login and
     * then clears it; when it is null, the launch intent is replayed instead.
     */
    private Intent newIntent;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        System.out.println("-->onNewIntent被调用");
        // Stored before handling so that, if handleScheme sends the user to log in, the same link
        // can be processed again afterwards.
        newIntent = intent;
        handleScheme(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * scheme:heiyanapp://web?Url=''
     */
    private void handleScheme(Intent intent) {
        if (intent == null) {
            LogUtil.logd(TAG, "--->intent == null");
            return;
        }
        LogUtil.logd(TAG, "--->getDataString=" + intent.getDataString());
        Uri uri = intent.getData();
        if (uri == null) {
            LogUtil.logd(TAG, "--->uri == null");
            return;
        }
        String scheme = uri.getScheme();
        String host = uri.getHost();
        int port = uri.getPort();
        String path = uri.getPath();
        System.out.println("--->scheme=" + scheme + ",host=" + host + ",port=" + port + ",path=" + path);
        // Only these three app schemes are treated as deep links. Any other uri falls to the
        // shared-file branch below.
        if ("heiyanapp".equals(scheme) ||
                "ruochuapp".equals(scheme) ||
                "ruoxiaapp".equals(scheme)) {
            System.out.println("--->*****app");
            // The web host matches "web" or "WebView" in any case, while "gifexchange" below must
            // match exactly. A uri's host can match only one of these checks.
            if ("web".equalsIgnoreCase(host) || "WebView".equalsIgnoreCase(host)) {

                    // A logged-out user is sent to login with REQUEST_CODE_LOGIN. onActivityResult
                    // then calls handleScheme again with the same intent.
                    if (isLogin()) {
                        String url = uri.getQueryParameter("Url");
                        LogUtil.logd(TAG, "raw url=" + url);
                        // The page gets the user's key, so only the app's own site may be opened.
                        if (StringUtil.strIsNull(url) || !("." + Uri.parse(url).getHost()).endsWith("." + Constants.SITE_DOMAIN)) {
                            return;
                        }

                        String param = null;
                        // Separates the query string from the page. For example, "page?a=1"
                        // becomes url "page" and param "a=1". With several '?' marks, only the
                        // text between the first and second one is kept as param.
                        String[] array = url.split("\\?");
                        if (array.length > 1) {
                            param = array[1];
                            url = array[0];
                        }
                        LogUtil.logd(TAG, "url=" + url + ",param=" + param);
                        // LotteryActivity receives the page and its query string as separate
                        // extras, "loadUrl" and "param".
                        Intent intent1 = new Intent(this, LotteryActivity.class);
                        intent1.putExtra("loadUrl", url);
                        intent1.putExtra("param", param);
                        startActivity(intent1);
                    } else {
                        forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN);
                        Toast.makeText(this, R.string.login_please, Toast.LENGTH_SHORT).show();
                    }

            }
            if ("gifexchange".equals(host)) {
                Log.i("WZ", "gifexchange");
                startActivity(new Intent(HomeActivity.this, GiftExchangeActivity.class));
            }
        } else {
            System.out.println("--->type=" + intent.getType());

            // A shared plain-text file opens in LocalReadActivity. If a bookmark is saved under
            // the uri string, its chapter and position are passed along so reading resumes there.
            if ("text/plain".equals(intent.getType())) {
                Intent intent1 = new Intent(this, LocalReadActivity.class);
                intent1.putExtra("bookUri",uri.toString());
                BookmarkLocal bookmarkLocal = LocalBookmarkService.getBookmark(uri.toString());
                if(bookmarkLocal !=null){
                    intent1.putExtra("chapterId",bookmarkLocal.getChapterId());
                    intent1.putExtra("position",bookmarkLocal.getPosition());
                }
                startActivity(intent1);
            }
            return;
        }
    }

    /**
     * 获得状态栏高度
     */
    private void initStatusBarHeight() {
        // A cached value of 0 means the height has never been measured, so the measurement chain
        // below runs. Any other value is reused directly.
        int statusBarHeight = ConfigService.getIntValue("config_status_bar_height");
        if (statusBarHeight == 0) {
            // Measurement falls back step by step: the platform dimen through reflection, then the
            // top of the visible window frame, then a fixed 15dp.
            statusBarHeight = getStatusBarHeight_1();
            System.out.println("----->获得状态栏高度1=" + statusBarHeight);
            if (statusBarHeight == 0) {
                statusBarHeight = getStatusBarHeight_2();
                System.out.println("----->获得状态栏高度2=" + statusBarHeight);
                if (statusBarHeight == 0) {
                    statusBarHeight = DensityUtil.dip2px(this, 15);
                }
            }
            // The result is stored in the application for other screens and cached in config, so
            // later launches skip measuring.
            ReaderApplication.getInstance().setStatusBarHeight(statusBarHeight);
            ConfigService.saveValue("config_status_bar_height", statusBarHeight);
        } else {
            ReaderApplication.getInstance().setStatusBarHeight(statusBarHeight);
        }
    }

    /**
     * 获得状态栏高度
     */
    public int getStatusBarHeight_1() {
        int result = 0;
        try {
            // Reads the status_bar_height resource id from the platform's internal R$dimen class
            // by reflection. Any exception along the way leaves result at 0, which makes the
            // caller try the next method.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field's value is a resource id. It is turned back into an int and then resolved
            // to a pixel size.
            int x = StringUtil.str2Int(field.get(obj).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getStatusBarHeight_2() {
        Rect rectangle = new Rect();
        Window window = getWindow();
        // The visible display frame's top edge is the status bar's height once the window is laid
        // out. This method is called from onCreate, so it can return 0, which the caller then
        // replaces with 15dp.
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        return rectangle.top;
    }

    TabView tabLayout;
    private LayoutInflater layoutInflater;
    /**
     * Fragments in tab order. The index here equals the TabView position used by clickItem,
     * onKeyDown and the guide steps.
     */
    private List<Fragment> list = new ArrayList<Fragment>();

    BookStoreFragment bookStoreFragment;
    private WelfareFragment welfareFragment;
    ShelfFragment shelfFragment;
    private MineFragment mineFragment;

    /**
     * 发现
     */
    private DiscoverFragment discoverFragment;

    /**
     * 使用研发的东西
     */
    private void useNative() {
        // Each fragment is created only when its field is still null, and fragments already
        // created are reused.
        if (bookStoreFragment == null) {
            bookStoreFragment = new BookStoreFragment();
        }
        // The "storeIndex" extra, 0 by default, is passed to the store fragment as an argument.
        int storeIndex = getIntent().getIntExtra("storeIndex", 0);
        Bundle bundle = new Bundle();
        bundle.putInt("storeIndex", storeIndex);
        bookStoreFragment.setArguments(bundle);
        if (shelfFragment == null) {
            shelfFragment = new ShelfFragment();
        }
        if (mineFragment == null) {
            mineFragment = new MineFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // RUO_CHU swaps the shelf to index 0 and uses a welfare tab instead of discover. The else
        // branch keeps store, shelf, discover, mine.
        if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
            if (welfareFragment == null) {
                welfareFragment = new WelfareFragment();
            }
            list.add(shelfFragment);
            list.add(bookStoreFragment);
            list.add(welfareFragment);
            list.add(mineFragment);
            // All four fragments are added at once, and only the store is shown, so later tab
            // switches just toggle visibility and never re-add anything.
            transaction.add(R.id.layout_home_contaner, list.get(1)).show(list.get(1));
            transaction.add(R.id.layout_home_contaner, list.get(0)).hide(list.get(0));
            transaction.add(R.id.layout_home_contaner, list.get(2)).hide(list.get(2));
            transaction.add(R.id.layout_home_contaner, list.get(3)).hide(list.get(3));
        } else {
            if(discoverFragment == null){
                discoverFragment = new DiscoverFragment();
            }
            list.add(bookStoreFragment);
            list.add(shelfFragment);
            list.add(discoverFragment);
            list.add(mineFragment);
            transaction.add(R.id.layout_home_contaner, list.get(0)).show(list.get(0));
            transaction.add(R.id.layout_home_contaner, list.get(1)).hide(list.get(1));
            transaction.add(R.id.layout_home_contaner, list.get(2)).hide(list.get(2));
            transaction.add(R.id.layout_home_contaner, list.get(3)).hide(list.get(3));
        }

        // commitAllowingStateLoss lets the commit go through even if the state has already been
        // saved.
        transaction.commitAllowingStateLoss();
    }

    private StringSyncThread versioncheck;

    private void initSyncThread() {
        // On the very first launch the stored time is 0, so it is only recorded here and no
        // version request is sent until a later launch.
        long getVersionTime = ConfigService.getLongValue("config_get_version_time_1");
        if (getVersionTime == 0) {
            ConfigService.saveValue("config_get_version_time_1", System.currentTimeMillis());
        }
        if (ReaderApplication.getInstance().isNetworkConnected()) {
            // Example: if the stored time is T, a launch at T+30 minutes skips the check, while a
            // launch at T+61 minutes sends it. openUpdateDialog then stores the new time.
            if (getVersionTime > 0 && System.currentTimeMillis() > getVersionTime + 60 * 60 * 1000) {
                versioncheck = new StringSyncThread(handler, "/version", WHAT_VERSION_NEW);
                versioncheck.execute();
            }
        }
    }

    /**
     * The override does not call super, so nothing is written into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private BroadcastReceiver redDotReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to -1. A value that getEnum cannot map yields null, and
            // then no dot changes.
            EnumRedDotType type = EnumRedDotType.getEnum(intent.getIntExtra("type", -1));

            if (type != null) {
                switch (type) {
                    case STORE_SHOW:
                        redDot_store.setVisibility(View.VISIBLE);
                        break;
                    case STORE_HIDE:
                        redDot_store.setVisibility(View.GONE);
                        break;
                    case SHELF_SHOW:
                        redDot_shelf.setVisibility(View.VISIBLE);
                        break;
                    case SHELF_HIDE:
                        redDot_shelf.setVisibility(View.GONE);
                        break;
                    case DISCOVER_SHOW:
                        redDot_discover.setVisibility(View.VISIBLE);
                        break;
                    case DISCOVER_HIDE:
                        redDot_discover.setVisibility(View.GONE);
                        break;
                    case MINE_SHOW:
                        redDot_mine.setVisibility(View.VISIBLE);
                        break;
                    case MINE_HIDE:
                        redDot_mine.setVisibility(View.GONE);
                        break;
                    // The welfare events drive redDot_sort.
                    case WELFARE_SHOW:
                        redDot_sort.setVisibility(View.VISIBLE);
                        break;
                    case WELFARE_HIDE:
                        redDot_sort.setVisibility(View.GONE);
                        break;
                }
            }
        }
    };

    View redDot_store;
    View redDot_shelf;
    View redDot_sort;
    View redDot_discover;
    View redDot_mine;

    /**
     * Null until onServiceConnected runs. homeReceiver and the app foreground and background hooks
     * check for null before using it.
     */
    ShelfCheckService.CheckBinder checkBinder;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.logi(TAG, "onServiceDisconnected checkBinder");
            if (checkBinder != null) {
                // Stops the check through the last binder received when the connection drops.
                checkBinder.stopCheck();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.logi(TAG, "onServiceConnected checkBinder");
            // The cast holds only while ShelfCheckService returns a CheckBinder from its onBind.
            checkBinder = (ShelfCheckService.CheckBinder) service;
            checkBinder.startCheck();
        }
    };

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate: EventBus, both receivers and the service binding are
        // released.
        super.onDestroy(); 
        EventBus.getDefault().unregister(this);
        unregisterReceiver(homeReceiver);
        unregisterReceiver(redDotReceiver);
        unbindService(connection);
        // handleMessage reads this flag and drops any replies that arrive after destruction.
        onDestory = true;
        // Cancels the version request if it is still running. A null thread is ignored.
        cancelThread(versioncheck);
        if (onActivityListener != null) {
            onActivityListener.onActivityDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (onActivityListener != null) {
            onActivityListener.onActivityPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (onActivityListener != null) {
            onActivityListener.onActivityResume();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (EnumSiteType.RUO_CHU != Constants.SITE_TYPE) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (onActivityListener != null) {
            onActivityListener.onActivityStop();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A reply that arrives after onDestroy is ignored and returns false.
        if (onDestory) {
            return false;
        }
        // Every reply is expected to be the response body as a String in msg.obj, and it is parsed
        // to JSON before the switch.
        String result = (String) msg.obj;
        JSONObject json = JsonUtil.getJSONObject(result);

        switch (msg.what) {
            case WHAT_USER_INFO: // 用户信息
                break;

            case WHAT_VERSION_NEW: // 检查新版
                LogUtil.logd("WHAT_VERSION_NEW", result);
                // A version reply without "result" true does not call openUpdateDialog, so the
                // stored check time is not updated.
                if (JsonUtil.getBoolean(json, "result")) {
                    openUpdateDialog(json);
                }
                break;

            case WHAT_TOP_ADVERTISE_SHOW:
                LogUtil.logd("WHAT_TOP_ADVERTISE_SHOW", result);
                if (JsonUtil.getBoolean(json, "result")) {
                    if (json.has("message") && JsonUtil.getString(json, "message").equals("true")) {
                    }
                }
                break;
            case WHAT_AD_SHOW: // 退出广告
                LogUtil.logd("WHAT_AD_SHOW", result);
                // ad_exit is stored as true only when "result" is true and "message" is the string
                // "true". Every other reply stores false.
                if (JsonUtil.getBoolean(json, "result")) {
                    if (json.has("message") && JsonUtil.getString(json, "message").equals("true")) {
                        ConfigService.saveValue("ad_exit", true);
                    } else {
                        ConfigService.saveValue("ad_exit", false);
                    }
                } else {
                    ConfigService.saveValue("ad_exit", false);
                }
                break;
            case CHECK_REDAD_END_AD: // 阅读结束广告
                LogUtil.logd("CHECK_REDAD_END_AD", result);
                // A successful reply stores its "message" under ad_read_end, and a failed one
                // clears it to an empty string.
                if (JsonUtil.getBoolean(json, "result")) {
                    ConfigService.saveValue("ad_read_end", JsonUtil.getString(json, "message"));
                } else {
                    ConfigService.saveValue("ad_read_end", "");
                }
                break;
        }
        return true;
    }

    public void openUpdateDialog(final JSONObject json) {
        long nowTime = System.currentTimeMillis();
        // Recording the time here makes initSyncThread wait another hour before the next check.
        ConfigService.saveValue("config_get_version_time_1", nowTime);
        int remindCount = ConfigService.getIntValue("config_update_remind_count_1");
        Long updateTime = ConfigService.getLongValue("config_update_time_1");
        int versionCode = JsonUtil.getInt(json, "versionCode"); // 版本号
        int lowestVersionCode = JsonUtil.getInt(json, "lowestVersionCode"); // 最低可用版本号
        int nowVersionCode = ReaderApplication.getInstance().getVersionCode();
        apkUrl = JsonUtil.getString(json, "apkUrl");
        // Example: running version 10 with lowest 12 forces an update. With lowest 8 and latest
        // 11, it shows an optional reminder when it is due. With latest 10, it resets the reminder
        // state.
        if (nowVersionCode < lowestVersionCode) {
            forceUpdateDialog("当前版本已不可用，请升级新版本。");

        } else if (nowVersionCode < versionCode) {
            // updateTime is when the next optional reminder becomes due, so reminders shown before
            // then are skipped.
            if (nowTime > updateTime) {
                updateDialog(JsonUtil.getString(json, "message"));

                // 提醒间隔（小时）：4 8 16 32 24 24......
                if (remindCount <= 0) {
                    // Trace: a stored count of 0 becomes 2 and then doubles to 4. Later reminders
                    // give 8, 16, 32 (since 16 is below 24), and from there 24 each time, because
                    // 32 is not below 24.
                    remindCount = 2;
                }
                if (remindCount < 24) {
                    remindCount = remindCount * 2;
                } else {
                    remindCount = 24;
                }
                ConfigService.saveValue("config_update_remind_count_1", remindCount);
                // Example: with a count of 4, the next reminder becomes due four hours after now,
                // which is 4 × 3,600,000 ms later.
                ConfigService.saveValue("config_update_time_1", nowTime + remindCount * 60 * 60 * 1000);
            }
        } else {
            // Once the app is up to date, both the interval and the due time reset, so a future
            // new version reminds right away.
            ConfigService.saveValue("config_update_remind_count_1", 0);
            ConfigService.saveValue("config_update_time_1", nowTime);
        }
    }

    private void updateDialog(final String message) {
        if (StringUtil.strIsNull(message)) {
            return;
        }
        // Splits the message on ASCII or full-width semicolons and puts each part on its own line.
        // For example, "a;b；c" becomes "a", "b" and "c", each followed by a newline.
        StringBuffer sb = new StringBuffer();
        message.replace(";", "；");
        if (StringUtil.strNotNull(message)) {
            String[] array = message.replace(";", "；").split("；");
            for (int i = 0; i < array.length; i++) {
                sb.append(array[i]);
                if (i < array.length) {
                    sb.append("\n");
                }
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("现在更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On Wi-Fi the download starts directly. On mobile data the user must confirm
                // first. With neither connection, tapping does nothing.
                if (ReaderApplication.getInstance().isWifiConnected()) {
                    downloadAPK(apkUrl);
                } else if (ReaderApplication.getInstance().isMobileConnected()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloadAPK(apkUrl);
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.setTitle("温馨提示");
                    builder.setMessage("您正在使用移动网络，确定现在下载吗？");
                    builder.show();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.setTitle(getString(R.string.find_new_version));
        builder.setMessage(sb.toString());
        builder.show();
    }

    /**
     * Set by openUpdateDialog before either dialog opens. The button listeners read it when they
     * are tapped.
     */
    String apkUrl;

    /**
     * This is the forced variant: the dialog cannot be cancelled, and every exit path other than
     * downloading ends the process.
     */
    private void forceUpdateDialog(final String message) {
        if (StringUtil.strIsNull(message)) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        message.replace(";", "；");
        if (StringUtil.strNotNull(message)) {
            String[] array = message.replace(";", "；").split("；");
            for (int i = 0; i < array.length; i++) {
                sb.append(array[i]);
                if (i < array.length) {
                    sb.append("\n");
                }
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (ReaderApplication.getInstance().isWifiConnected()) {
                    downloadAPK(apkUrl);
                } else if (ReaderApplication.getInstance().isMobileConnected()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloadAPK(apkUrl);
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining the mobile-data download ends the process, so the app is
                            // not used below the lowest allowed version.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    });
                    builder.setTitle("温馨提示");
                    builder.setMessage("您正在使用移动网络，确定现在下载吗？");
                    builder.show();
                }
            }
        });
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        // Setting the check time to 1 makes the next launch pass the over-an-hour
                        // test in initSyncThread, so the forced dialog appears again.
                        ConfigService.saveValue("config_get_version_time_1", 1L);
                        // The home screen is opened before the process is killed, so the user
                        // lands on the launcher.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        break;
                    default:
                        break;
                }
            }
        });
        builder.setTitle(getString(R.string.find_new_version));
        builder.setMessage(sb.toString());
        builder.setCancelable(false);
        builder.show();
    }

    private APKDownloadManager apkDownloadManager;

    final void downloadAPK(String url) {
        String sdcardPath = ReaderApplication.getInstance().getUserSdCardPath();
        // Only one download runs at a time. While the current manager reports isInTask, further
        // taps just show a toast.
        if (apkDownloadManager != null && apkDownloadManager.isInTask) {
            Toast.makeText(ReaderApplication.getContext(), "下载任务正在后台进行中", Toast.LENGTH_SHORT).show();
        } else {
            apkDownloadManager = new APKDownloadManager(this, url, sdcardPath);
            apkDownloadManager.download();
        }
    }

    @Override
    public void clickItem(int position, View view) {
        // Selects the tab visually first. The fragment switch below does the rest, by index into
        // list.
        tabLayout.setTabSelected(position);
        // Opening the welfare tab records that it was clicked, then lets the fragment re-check its
        // red dot.
        if (list.get(position) instanceof WelfareFragment) {
            ConfigService.saveValue("key_click_welfare", true);
            welfareFragment.checkShowRedDot();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every other fragment is hidden and the chosen one shown in a single transaction, so
        // exactly one stays visible.
        for (int i = 0; i < list.size(); i++) {
            if (position != i) {
                transaction.hide(list.get(i));
            }
        }
        transaction.show(list.get(position));
        transaction.commitAllowingStateLoss();
        // The mine and discover tabs refresh their data each time they are selected.
        if (list.get(position) == mineFragment) {
            mineFragment.syncUserInfo();
        } else if (list.get(position) == discoverFragment) {
            discoverFragment.syncSignInInfo();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed and does nothing.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The visible fragment gets the first chance to handle back, and returning true keeps
            // the activity open.
            Fragment fragment = list.get(tabLayout.getTabSelected());
            if (fragment instanceof BaseNetListFragment) {
                if (((BaseNetListFragment) fragment).onBack()) {
                    return true;
                }
            } else if (fragment instanceof ShelfFragment) {
                if (((ShelfFragment) fragment).onBack()) {
                    return true;
                }
            }
            // While ChapterDownloadService is running, back asks the user first. Choosing not to
            // wait finishes the activity and exits the process.
            if (isDownloadServiceRunning()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setPositiveButton("等待下载完成", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setNegativeButton("不等了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        MobclickAgent.onKillProcess(HomeActivity.this);
                        System.exit(0);
                    }
                });
                builder.setTitle(getString(R.string.dialog_title_friendly));
                builder.setMessage("下载任务进行中，您要等待下载完成吗？");
                builder.show();
            } else {
                // Double-press exit: a press at time t shows the toast and stores t. A second
                // press at t+1500 ms finishes the activity, while a press at t+2500 ms shows the
                // toast again.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(ReaderApplication.getContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                    return true;
                } else {
                    finish();
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void cancelThread(StringSyncThread thread) {
        if (thread != null) {
            thread.cancel(true);
        }
    }

    private BroadcastReceiver homeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.logd(TAG, intent.toString());
            // A missing "type" extra falls back to NONE's value, which has no case below and so
            // does nothing.
            EnumServiceType type = EnumServiceType.
                    getEnum(intent.getIntExtra("type", EnumServiceType.NONE.
                            getValue()));
            if (type != null) {
                System.out.println("--->广播=" + type);
                switch (type) {
                    // START and RESTART both call restartCheck, while STOP halts the check. Before
                    // the service binds, each one only logs.
                    case START:
                        if (checkBinder != null) {
                            checkBinder.restartCheck();
                        } else {
                            LogUtil.logd(TAG, "ShelfCheckService还没有绑定");
                        }
                        break;
                    case STOP:
                        if (checkBinder != null) {
                            checkBinder.stopCheck();
                        } else {
                            LogUtil.logd(TAG, "ShelfCheckService还没有绑定");
                        }
                        break;
                    case RESTART:
                        if (checkBinder != null) {
                            checkBinder.restartCheck();
                        } else {
                            LogUtil.logd(TAG, "ShelfCheckService还没有绑定");
                        }
                        break;
                }
            }
        }
    };

    @Override
    public void onAppToBack() {
        LogUtil.logd(TAG, "onAppToBack");
        super.onAppToBack();
        // Checks pause while the app is in the background, and only after the service is bound and
        // the binder received.
        if (ShelfCheckService.isBind && checkBinder != null) {
            checkBinder.stopCheck();
        }
    }

    @Override
    public void onBackToApp() {
        LogUtil.logd(TAG, "onBackToApp");
        super.onBackToApp();
        if (ShelfCheckService.isBind && checkBinder != null) {
            checkBinder.restartCheck();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toBookStore(EventClick event) {
        // Each event type is tested separately, and every store event first switches to the store
        // tab through its list index.
        if (event.type == EventClick.TO_BOOK_STORE) {
            clickItem(list.indexOf(bookStoreFragment), null);
        }
        if (event.type == EventClick.TO_BOOK_STORE_SELECTER) {
            clickItem(list.indexOf(bookStoreFragment), null);
            // Opens the store's page at index 0. The BAOYUE and DISCOUNT events below use pages 3
            // and 5.
            bookStoreFragment.setCurrentPage(0);
        }
        if (event.type == EventClick.TO_BOOK_STORE_BAOYUE) {
            clickItem(list.indexOf(bookStoreFragment), null);
            bookStoreFragment.setCurrentPage(3);
        }
        if (event.type == EventClick.TO_BOOK_STORE_DISCOUNT) {
            clickItem(list.indexOf(bookStoreFragment), null);
            bookStoreFragment.setCurrentPage(5);
        }
    }

    // 书城工具栏的书库按钮
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toLibrary(FramentChange event) {
        // Only events tagged TAG_LIBRARY open the book library. Other FramentChange tags are
        // ignored here.
        if (Constants.TAG_LIBRARY.equals(event.getTag())) {
            startActivity(new Intent(this, BookLibraryActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login request started from handleScheme is handled here.
        switch (requestCode) {
            case REQUEST_CODE_LOGIN:
                // A result code of 1 counts as a successful login and replays the deep link that
                // required it. Any other code shows a failure toast.
                if (resultCode == 1) {
                    if (newIntent != null) {
                        handleScheme(newIntent);
                        newIntent = null;
                    } else {
                        handleScheme(getIntent());
                    }
                    // When clickLock is set, a successful login also opens the invite screen.
                    if (clickLock) {
                        ActivityUtils.goInviteActivity(this);
                    }
                } else {
                    Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private boolean clickLock = false;

    public boolean isDownloadServiceRunning() {//循环遍历服务是否正在运行
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Looks through at most 200 running services. An empty list returns false.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(200);
        if (!(serviceList.size() > 0)) {
            return false;
        }

        for (int i = 0; i < serviceList.size(); i++) {
            // Services are matched by fully qualified class name against ChapterDownloadService.
            if (serviceList.get(i).service.getClassName().equals(ChapterDownloadService.class.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * This is the first guide step. It highlights the fourth tab title in the store's indicator,
     * and dismissing it starts StoreGuideView1.
     */
    private void StoreGuideView() {
        // getView is null before the store fragment's view exists, and in that case no guide is
        // shown.
        View view = bookStoreFragment.getView();
        if (view != null) {
            final MagicIndicator mi = (MagicIndicator) view.findViewById(R.id.magic_indicator_book_store);

            CommonNavigator mNavigator = (CommonNavigator) mi.getNavigator();
            LinearLayout layout = mNavigator.getTitleContainer();
            // The target is the child at index 3, so at least four titles are needed.
            if (layout != null && layout.getChildCount() >= 4) {
                final View v1 = layout.getChildAt(3);

                GuideBuilder builder = new GuideBuilder();
                builder.setTargetView(v1)
                        .setAlpha(220)
                        .setHighTargetCorner(15)
                        .setHighTargetPadding(10)
                        .setHighTargetPaddingTop(-20)
                        .setHighTargetPaddingBottom(40)
                        .setOverlayTarget(false)
                        .setOutsideTouchable(false)
                        .setHighTargetGraphStyle(0);
                builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                    @Override
                    public void onShown() {
                    }

                    @Override
                    public void onDismiss() {
                        StoreGuideView1();
                    }
                });
                builder.setOnMaskClickListener(new GuideBuilder.OnMaskClickListener() {
                    @Override
                    public void onMaskClick() {
                    }
                });
                builder.addComponent(new StoreComp1());

                guide = builder.createGuide();
                guide.setShouldCheckLocInWindow(true);
                if (v1 != null) {
                    guide.show(this);
                }
            }
        }
    }

    /**
     * The second store step highlights the same fourth title. Tapping the mask moves the store
     * pager to page 3, and dismissing it continues to ToShelfGuideView.
     */
    final void StoreGuideView1() {
        View view = bookStoreFragment.getView();
        if (view != null) {
            final MagicIndicator mi = (MagicIndicator) view.findViewById(R.id.magic_indicator_book_store);

            CommonNavigator mNavigator = (CommonNavigator) mi.getNavigator();
            LinearLayout layout = mNavigator.getTitleContainer();
            if (layout != null && layout.getChildCount() >= 4) {
                View v1 = layout.getChildAt(3);
                GuideBuilder builder = new GuideBuilder();
                builder.setTargetView(v1)
                        .setAlpha(200)
                        .setHighTargetCorner(15)
                        .setHighTargetPaddingTop(-20)
                        .setHighTargetPaddingBottom(35)
                        .setOverlayTarget(false)
                        .setOutsideTouchable(false)
                        .setHighTargetGraphStyle(1);
                builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                    @Override
                    public void onShown() {
                    }

                    @Override
                    public void onDismiss() {
                        ToShelfGuideView();
                    }
                });
                builder.setOnMaskClickListener(new GuideBuilder.OnMaskClickListener() {
                    @Override
                    public void onMaskClick() {
                        bookStoreFragment.getViewPager().setCurrentItem(3);
                    }
                });
                builder.addComponent(new StoreComp2());

                guide = builder.createGuide();
                guide.setShouldCheckLocInWindow(true);
                if (v1 != null) {
                    guide.show(this);
                }
            }
        }
    }

    /**
     * Highlights the guide_view_shelf view by id. Tapping the mask selects tab 1 and the shelf
     * pager's page 1, and dismissing it starts shelfGuideView.
     */
    final void ToShelfGuideView() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetViewId(R.id.guide_view_shelf)
                .setAlpha(200)
                .setHighTargetPadding(-20)
                .setHighTargetPaddingBottom(35)
                .setOverlayTarget(false)
                .setOutsideTouchable(false)
                .setHighTargetGraphStyle(1);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                shelfGuideView();
            }
        });
        builder.setOnMaskClickListener(new GuideBuilder.OnMaskClickListener() {
            @Override
            public void onMaskClick() {
                // Index 1 is the shelf only for non-RUO_CHU sites. For RUO_CHU, index 1 is the
                // store.
                clickItem(1, tabLayout.getChildAt(1));
                shelfFragment.getViewPager().setCurrentItem(1);
            }
        });
        builder.addComponent(new ToShelfComp());

        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(this);
    }

    /**
     * This is the last step of the store-to-shelf chain. It highlights the second title of the
     * shelf indicator and needs at least three titles.
     */
    final void shelfGuideView() {
        GuideBuilder builder = new GuideBuilder();
        // Found through rootView, so the shelf fragment's view must already be attached for the
        // indicator to exist.
        MagicIndicator mi = (MagicIndicator) rootView.findViewById(R.id.magic_indicator_shelf);
        CommonNavigator mNavigator = (CommonNavigator) mi.getNavigator();
        LinearLayout layout = mNavigator.getTitleContainer();
        if (layout == null || layout.getChildCount() < 3) {
            return;
        }
        View v1 = layout.getChildAt(1);
        builder.setTargetView(v1)
                .setAlpha(200)
                .setHighTargetCorner(15)
                .setHighTargetPaddingTop(-20)
                .setHighTargetPaddingBottom(35)
                .setOverlayTarget(false)
                .setOutsideTouchable(false)
                .setHighTargetGraphStyle(1);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {

            }
        });
        builder.setOnMaskClickListener(new GuideBuilder.OnMaskClickListener() {
            @Override
            public void onMaskClick() {
            }
        });
        builder.addComponent(new ShelfComp());

        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);

        // The guide is shown 500 ms after being posted on the target view, instead of immediately.
        v1.postDelayed(new Runnable() {
            @Override
            public void run() {
                guide.show(HomeActivity.this);
            }
        }, 500l);


    }


    /**
     * Highlights the discover tab button. Tapping the mask selects tab 2, and dismissing it starts
     * DiscoverGuideView.
     */
    private void ToDiscoverGuideView() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetViewId(R.id.guide_view_discover)
                .setAlpha(220)
                .setHighTargetCorner(30)
                .setHighTargetPadding(-10)
                .setHighTargetPaddingBottom(20)
                .setOverlayTarget(false)
                .setOutsideTouchable(false)
                .setHighTargetGraphStyle(1);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                DiscoverGuideView();
            }
        });
        builder.setOnMaskClickListener(new GuideBuilder.OnMaskClickListener() {
            @Override
            public void onMaskClick() {
                clickItem(2, tabLayout.getChildAt(2));
            }
        });
        builder.addComponent(new ToDiscoverComp());

        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(this);
    }

    final void DiscoverGuideView() {
        GuideBuilder builder = new GuideBuilder();
        // The discount layout is looked up from rootView, so it is found only while the discover
        // fragment's view is attached.
        final View view = (View) rootView.findViewById(R.id.layout_discover_discount);
        builder.setTargetView(view)
                .setAlpha(220)
                .setHighTargetCorner(30)
                .setHighTargetPadding(-20)
                .setHighTargetPaddingTop(100)
                .setHighTargetPaddingBottom(100)
                .setOverlayTarget(false)
                .setOutsideTouchable(false)
                .setHighTargetGraphStyle(0);

        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {

            }
        });
        builder.setOnMaskClickListener(new GuideBuilder.OnMaskClickListener() {
            @Override
            public void onMaskClick() {
            }
        });
        builder.addComponent(new DiscoverComp());

        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                guide.show(HomeActivity.this);
            }
        }, 500l);
    }

    /**
     * Highlights the mine tab button. Tapping the mask selects tab 3, and dismissing it starts
     * MineGuideView.
     */
    private void ToMineGuideView() {
        GuideBuilder builder = new GuideBuilder();
        final View view = (View) rootView.findViewById(R.id.guide_view_mine);
        builder.setTargetView(view)
                .setAlpha(220)
                .setHighTargetCorner(30)
                .setHighTargetPadding(-10)
                .setHighTargetPaddingBottom(20)
                .setOverlayTarget(false)
                .setOutsideTouchable(false)
                .setHighTargetGraphStyle(1);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                MineGuideView();
            }
        });
        builder.setOnMaskClickListener(new GuideBuilder.OnMaskClickListener() {
            @Override
            public void onMaskClick() {
                clickItem(3, tabLayout.getChildAt(3));
            }
        });
        builder.addComponent(new ToMineComp());

        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                guide.show(HomeActivity.this);
            }
        }, 500l);
    }

    final void MineGuideView() {
        GuideBuilder builder = new GuideBuilder();
        // mine_money is looked up from rootView, so the mine fragment's view has to be attached.
        final View view = rootView.findViewById(R.id.mine_money);
        builder.setTargetView(view)
                .setAlpha(220)
                .setHighTargetCorner(15)
                .setHighTargetPadding(-10)
                .setHighTargetPaddingTop(-25)
                .setHighTargetPaddingBottom(120)
                .setOverlayTarget(false)
                .setOutsideTouchable(false)
                .setHighTargetGraphStyle(0);

        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
            }
        });
        builder.setOnMaskClickListener(new GuideBuilder.OnMaskClickListener() {
            @Override
            public void onMaskClick() {

            }
        });
        builder.addComponent(new MineComp());

        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Shows the guide only if the shared field still holds one when the delayed
                // runnable fires.
                if (guide != null) {
                    guide.show(HomeActivity.this);
                }

            }
        }, 500l);
    }

    // 监听本 Activity 的生命周期
    private OnActivityListener onActivityListener;

    /**
     * 设置生命周期监听
     */
    public void setOnActivityListener(OnActivityListener onActivityListener) {
        // Holds a single listener, and each call replaces the previous one. onPause, onResume,
        // onStop and onDestroy forward to it when it is set.
        this.onActivityListener = onActivityListener;
    }

    /**
     * HomeActivity 生命周期回调
     */
    public interface OnActivityListener{
        /**
         * onPause 时回调
         */
        void onActivityPause();

        /**
         * onResume 时回调
         */
        void onActivityResume();

        /**
         * onDestroy 时回调
         */
        void onActivityDestroy();

        /**
         * onStop 时回调
         */
        void onActivityStop();
    }

}
