/*
 * Application subclass that, when the process starts, restores the saved session (cookie, user id,
 * device id, push ids, visitor flag) from ConfigService. It builds a hashed device fingerprint for
 * the HTTP cookie header and starts the image loaders, push and analytics libraries. Other code
 * reaches it through the static getInstance() and getContext(), which onCreate assigns, so both
 * are null until the Application has been created. login and logout keep the in-memory user id and
 * ConfigService in step, clear local book storage, and announce the change through "local_notify"
 * broadcasts. The other methods answer network, storage-path, version and channel questions from
 * Android system services.
 */
package com.solviro.reader.application;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.solviro.reader.R;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.dic.EnumThirdpartType;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.model.service.ComicService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.LocalMsgService;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.service.UploadBookMarkAllService;
import com.solviro.reader.util.FileUtil;
import com.solviro.reader.util.ImageFileNameGenerator;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.ManifestUtil;
import com.solviro.reader.util.OkHttp3Downloader;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.UniqueIDUtils;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.squareup.picasso.Picasso;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

/**
 * Implements Handler.Callback so that the handler built in onCreate, on the main thread, passes
 * its messages to handleMessage first.
 */
public class ReaderApplication extends MultiDexApplication implements Handler.Callback {

    private static final String TAG = "ReaderApplication";
    /**
     * Application context saved in onCreate; it is static so callers with no Context of their own
     * can reach it.
     */
    private static Context context;
    /**
     * The private "config" preferences file opened in onCreate and handed out by
     * getSharedPreference.
     */
    protected SharedPreferences sharedPreference;
    /**
     * Session cookie text that getHttpCookies places after the device info; it can be null, and
     * getCookiesStr turns that into an empty string.
     */
    private String cookiesStr;
    /**
     * Zero means nobody is signed in; userIsLogin and setUserAlias both test for that.
     */
    private int userId;

    protected int statusBarHeight;
    private static ReaderApplication instance;
    Handler handler;
    /**
     * Reader state kept only in memory by saveReadInstanceState, so it is lost when the process
     * dies.
     */
    Bundle readInstanceState;
    protected String deviceId;
    /**
     * MD5 fingerprint built by setDeviceInfo; it stays null if Constants.SITE_TYPE matches none of
     * the switch cases.
     */
    protected String info;
    public boolean changeReadOritation;
    private boolean visitor;


    /**
     * Registered in onCreate for connectivity changes; each change schedules the pre-download
     * chapter broadcast 1500 ms later.
     */
    private BroadcastReceiver networdNotice = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sendPreDownloadChapterBroadCast(1500);
        }
    };

    private static final int PER_SEND_COUNT = 10;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new NetModel());
        context = getApplicationContext();
        instance = this;
        handler = new Handler(this);
        // No batch of local messages is pending at startup; handleMessage resets this value again
        // after each reply.
        sendMaxId = 0;

        sharedPreference = getSharedPreferences("config", MODE_PRIVATE);
        // Restores the persisted session into fields, so login state survives a process restart
        // without another sign-in.
        setCookiesStr(ConfigService.getStringValue("cookie"));
        setUserId(ConfigService.getIntValue("userId"));
        setDeviceId(ConfigService.getStringValue("deviceId"));
        setBdId(ConfigService.getStringValue("bd-userId", ""));
        setBcId(ConfigService.getStringValue("bd-channelId", ""));
        setVisitor(ConfigService.getBooleanValue("visiterLogin"));

        // Must run before any getHttpCookies call, because the info value built here is the first
        // part of the cookie.
        setDeviceInfo();
        // 网络状态改变监听
        registerReceiver(networdNotice, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));

        // 默认值状态栏高度
        statusBarHeight = ConfigService.getIntValue("config_status_bar_height");

        // Runs on every start; only the very first run on a device deletes the stored books.
        updateVersion();
        //初始化 Fresco 库
        Fresco.initialize(this);

        //第一次使用默认的加载图片配置进行初始化图片加载器
        initImageLoader(this);
        //第二次使用Picasso加载器
        initPicasso();
        //极光init
        initJPush();

        // The manifest channel is read once and used for both the Baidu and the Umeng analytics
        // setup.
        String channel = ManifestUtil.getChannel(ReaderApplication.this);
        StatService.setAppChannel(ReaderApplication.this, channel, true);

        // Chooses the Umeng key from manifest flags: WIFI_EXTENSION wins if both flags are true,
        // and with neither flag the literal key "0" is passed.
        if (isWIFIExtension()) {
            MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, SiteTypeUtil.getUMengAPPKey(), channel));
        } else if (isASOExtension()) {
            MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, SiteTypeUtil.getUMengAPPKeyASOBD(), channel));
        } else {
            MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, "0", channel));
        }


        // Only ASO builds get the site-specific TalkingData key.
        if (isASOExtension()) {
            TalkingDataAppCpa.init(this, SiteTypeUtil.getTDAPPKeyBD(), "TalkingData");
        } else {
            TalkingDataAppCpa.init(this, "0", "TalkingData");
        }

        // Turning on log saving also forces debug logging on, so a saved log always comes with
        // debug output.
        if (ConfigService.getBooleanValue("config_save_log")) {
            ConfigService.saveValue("config_debug", true);
        }
        LogUtil.setDebug(ConfigService.getBooleanValue("config_debug"));
        LogUtil.setSaveLog(ConfigService.getBooleanValue("config_save_log"));
        MobclickAgent.setDebugMode(false);
    }

    public static Context getContext() {
        return context;
    }


    /**
     * 获取登录来源类型
     *
     * @return
     */
    public EnumThirdpartType getFromType() {
        // The stored int is cast to byte before lookup, so values outside the byte range wrap
        // around; for example 300 becomes 44.
        return EnumThirdpartType.getEnum((byte) ConfigService.getIntValue("fromType"));
    }

    public boolean isBindedMobile() {
        // The "phoneNum" key holds a boolean written by saveLoginUserInfoToDB from the "mobile"
        // field; it is false when missing.
        return ConfigService.getBooleanValue("phoneNum", false);
    }

    /**
     * 极光推送
     */
    private void initJPush() {
        // Push is always initialized and then stopped if the user turned notifications off
        // ("config_accept_notify", which defaults to true).
        JPushInterface.setDebugMode(false);//这里需要关闭SDK的调试
        JPushInterface.init(getApplicationContext());//初始化jpush
        if (!ConfigService.getBooleanValue("config_accept_notify", true)) {
            JPushInterface.stopPush(getApplicationContext());
        }
        // Registers the alias only when a user id was restored from config.
        setUserAlias();
    }

    public void setUserAlias() {
        // The alias is "a_" plus the user id, so user 42 becomes "a_42". After logout the id is 0,
        // so nothing is registered.
        if (userIsLogin()) {
            JPushInterface.setAlias(getApplicationContext(), 10, "a_" + userId);
            MJPushUtil.registerSignTags(userId, getContext());
        }
    }

    public boolean isVisitor() {
        return visitor;
    }

    public void setVisitor(boolean visitor) {
        this.visitor = visitor;
    }

    /**
     * 默认的photo配置
     *
     * @param context
     */
    private void initImageLoader(Context context) {
        // Resolves the relative folder name from getImageLoaderCacheDirName to an app-owned cache
        // directory.
        File cacheDir = StorageUtils.getOwnCacheDirectory(this, getImageLoaderCacheDirName());
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves bitmap
        // memory. Empty URIs and failed loads both show default_cover.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.default_cover)
                .showImageOnFail(R.drawable.default_cover)
                .build();
        // The disk cache refuses writes whenever showImage() is false, so the "no images" setting
        // on mobile data also stops images from being cached.
        DiskCache diskCache = new UnlimitedDiskCache(cacheDir) {
            @Override
            public boolean save(String imageUri, Bitmap bitmap) throws IOException {
                if (!showImage()) {
                    return false;
                }
                return super.save(imageUri, bitmap);
            }

            @Override
            public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
                if (!showImage()) {
                    return false;
                }
                return super.save(imageUri, imageStream, listener);
            }
        };

        // Four loader threads; disk file names come from ImageFileNameGenerator. The result
        // becomes the process-wide ImageLoader singleton, which must be initialized before any
        // display call.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPoolSize(4)
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(12 * 1024 * 1024)
                .diskCacheSize(500 * 1024 * 1024)
                .diskCache(diskCache)
                .diskCacheFileNameGenerator(new ImageFileNameGenerator())
                .diskCacheFileCount(2000)
                .defaultDisplayImageOptions(defaultOptions)

                .build();
        ImageLoader.getInstance().init(config);
    }

    public String getImageLoaderCacheDirName() {
        // A relative path under Constants.CONFIG_FOLDER; StorageUtils decides the actual root.
        return Constants.CONFIG_FOLDER + File.separator + "imageloader_cache";
    }

    /**
     * With external storage mounted, Picasso gets an OkHttp client with 15-second connect and read
     * timeouts and a 100 MB HTTP cache under getPicassoCacheDir. Otherwise it uses the default
     * Picasso setup.
     */
    public void initPicasso() {
        String sDStateString = Environment.getExternalStorageState();
        if (sDStateString.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            File httpCacheDir = new File(getPicassoCacheDir());
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                    .readTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                    .cache(new Cache(httpCacheDir, 100 * 1024 * 1024))
                    .build();
            Picasso picasso = new Picasso.Builder(this)
                    .downloader(new OkHttp3Downloader(client))
                    .build();
            // Picasso throws IllegalStateException if the singleton is set twice, so the return
            // below keeps the fallback from running, and initPicasso may only be called once per
            // process.
            Picasso.setSingletonInstance(picasso);
            return;
        }
        Picasso picasso = new Picasso.Builder(this).build();
        Picasso.setSingletonInstance(picasso);
    }

    public String getPicassoCacheDir() {
        // For example "<base>/picasso_cache", where the base comes from getBasePath.
        return getUserSdCardPath() + File.separator + "picasso_cache";
    }


    /**
     * WiFi渠道书籍id
     *
     * @return
     */
    public int getRecommendBookId() {
        // Reads the third "_"-separated part of the manifest channel, so a channel "a_b_123_456"
        // gives 123. The result is 0 for non-WiFi builds, an empty channel, fewer than three
        // parts, or any exception.
        int bookId = 0;
        if (isWIFIExtension()) {
            try {
                String channel = ManifestUtil.getChannel(ReaderApplication.this);
                if (StringUtil.strNotNull(channel)) {
                    String[] c = channel.split("_");
                    if (c.length >= 3) {
                        bookId = StringUtil.str2Int(c[2]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bookId;
    }

    /**
     * WiFi渠道章节id
     *
     * @return
     */
    public int getRecommendBookChapterId() {
        // Same parsing as getRecommendBookId but uses the fourth part, so "a_b_123_456" gives 456.
        // The result is 0 when there are fewer than four parts.
        int bookId = 0;
        if (isWIFIExtension()) {
            try {
                String channel = ManifestUtil.getChannel(ReaderApplication.this);
                if (StringUtil.strNotNull(channel)) {
                    String[] c = channel.split("_");
                    if (c.length >= 4) {
                        bookId = StringUtil.str2Int(c[3]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bookId;
    }

    /**
     * 获取imei号
     *
     * @return
     */
    public String getImei(String imei) {
        // Without the READ_PHONE_STATE permission it returns a pseudo ID right away. With it, a
        // NoSuchMethodError also falls back to the pseudo ID, and a null result becomes "".
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(
                this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            imei = UniqueIDUtils.getUniquePsuedoID();
            return imei;
        }
        try {
            imei = tm.getDeviceId();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
            imei = UniqueIDUtils.getUniquePsuedoID();
        }
        if (imei == null) {
            imei = "";
        }
        LogUtil.loge("IMEI", "-------------IMEI:" + imei);
        return imei;
    }

    /**
     * 首次安装时删除本地所有书，并记录版本号
     */

    private void updateVersion() {
        // -1 means no version was ever stored, which marks a first install: the version is saved
        // and every local book is deleted. An upgrade, for example stored 12 and current 15, only
        // saves 15. An equal or lower stored version changes nothing.
        int saveV = ConfigService.getIntValue("v", -1);
        int v = getVersionCode();
        if (saveV == -1) {
            ConfigService.saveValue("v", v);
            ChapterService.delBookAll();
            LogUtil.logd("updateVersion", "delBookAll");
        } else if (saveV < v) {
            LogUtil.logd("updateVersion", "saveVersion");
            ConfigService.saveValue("v", v);
        } else {
            LogUtil.logd("updateVersion", "not");
        }
    }

    public String getHttpCookies() {
        StringBuilder str = new StringBuilder();
        // The format is "inf=<info>;<cookies>;", so info "abc" with cookies "sid=1" gives
        // "inf=abc;sid=1;".
        str.append("inf=").append(info).append(";").append(cookiesStr).append(";");

        return str.toString();
    }

    /**
     * 设置设备信息
     */
    @SuppressLint("MissingPermission")
    public void setDeviceInfo() {
        // Each placeholder is replaced only if its lookup succeeds; a lookup that throws leaves
        // the placeholder text in the hash input.
        String m_szImei = "IMEI"; // Requires READ_PHONE_STATE设备ID
        String m_szDevIDShort = "macAddress";
        String m_szAndroidID = "m_szAndroidID";

        TelephonyManager TelephonyMgr = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        try {
            m_szImei = TelephonyMgr.getDeviceId(); // Requires
            // READ_PHONE_STATE
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("--->TelephonyManager Exception" + e.toString());
        }

        WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        try {
            m_szDevIDShort = wm.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("--->macAddress Exception=" + e.toString());
        }

        try {
            m_szAndroidID = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("--->macAddress Exception=" + e.toString());
        }

        // HEI_YAN hashes IMEI, MAC and Android ID in that order with no prefix. The other site
        // types add a site prefix and use the reverse order, so each site gets a different
        // fingerprint for the same device.
        switch (Constants.SITE_TYPE) {
            case HEI_YAN:
                info = MD5.MD5(m_szImei + m_szDevIDShort + m_szAndroidID);
                break;
            case RUO_CHU:
                info = MD5.MD5("ruochu" + m_szAndroidID + m_szDevIDShort + m_szImei);
                break;
            case RUO_XIA:
                info = MD5.MD5("ruoxia" + m_szAndroidID + m_szDevIDShort + m_szImei);
                break;
            case SN_DREAM:
                info = MD5.MD5("sndream" + m_szAndroidID + m_szDevIDShort + m_szImei);
                break;
            case ZHANG_WEN:
                info = MD5.MD5("zhangwen" + m_szAndroidID + m_szDevIDShort + m_szImei);
                break;
        }
    }

    public String getDeviceInfo() {
        return this.info;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.logd(TAG, "onLowMemory");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LogUtil.logd(TAG, "onTerminate");
    }

    public static ReaderApplication getInstance() {
        return instance;
    }

    public void saveReadInstanceState(Bundle outState) {
        this.readInstanceState = outState;
    }

    public Bundle getReadInstanceState() {
        return this.readInstanceState;
    }

    public String getCookiesStr() {
        return cookiesStr == null ? "" : cookiesStr;
    }

    public void setCookiesStr(String cookiesStr) {
        this.cookiesStr = cookiesStr;
    }

    /**
     * Checks only the active network; false when there is none or it is not connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Returns "wifi", the mobile subtype name (for example "LTE"), or "" when there is no active
     * network or it is some other type.
     */
    public String getSubtype() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            } else {
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return activeNetworkInfo.getSubtypeName();
                }
            }
        }
        return "";

    }

    /**
     * Checks the mobile network directly, whether or not it is the active one.
     */
    public boolean isMobileConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return networkInfo != null ? networkInfo.isConnected() : false;
    }

    public boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo != null ? networkInfo.isConnected() : false;
    }

    public static boolean isSdcardExisting() {
        final String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Uses the external cache directory when storage is mounted and the directory is available;
     * otherwise it uses internal cache.
     */
    public String getCachePath() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File ext = getExternalCacheDir();
            if (ext != null) {
                return ext.getAbsolutePath();
            }
        }
        return getCacheDir().getAbsolutePath();
    }

    public String getUserSdCardPath() {
        return getBasePath();
    }

    /**
     * Appends Constants.CONFIG_FOLDER to the external storage root without adding a separator.
     * Without mounted storage it falls back to the internal files directory, which has no
     * CONFIG_FOLDER suffix.
     */
    public String getBasePath() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File base = Environment.getExternalStorageDirectory();
            if (base != null) {
                return base.getAbsoluteFile() + Constants.CONFIG_FOLDER;
            }
        }
        return getFilesDir().getAbsolutePath();
    }

    /**
     * Unlike getBasePath, this returns the external storage root itself.
     */
    public String getTTSPath() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File base = Environment.getExternalStorageDirectory();
            if (base != null) {
                return base.getAbsoluteFile().getAbsolutePath();
            }
        }
        return getFilesDir().getAbsolutePath();
    }

    public File getBaseFile() {
        File base = new File(getBasePath());
        return base;
    }

    public int getDisplayWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getDisplayHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public SharedPreferences getSharedPreference() {
        return sharedPreference;
    }

    public void logout() {
        logout(false);
    }

    public void logout(boolean isAssets) {
        // Clears the user profile keys; "cookie" and "dd" below are set to empty strings instead
        // of being removed.
        ConfigService.remove("userName", "userIcon", "userId", "visiterLogin",
                "phoneNum", "config_bind_wifi", "config_bind_A8", "fromType",
                "config_channel", "userIsVip", "userVipDay", "phone_sex",
                "phone_preference", "phone_birth", "phone_sign");
        ConfigService.saveValue("cookie", "");
        ConfigService.saveValue("dd", "");

        setDeviceId("");
        setCookiesStr("");

        // The id is zeroed before setUserAlias and the logout broadcast, so the alias is not
        // registered again and receivers that check getMyUserId see a signed-out state.
        userId = 0;
        // Tells the check service to stop for a signed-out user.
        sendRestartCheckTaskBroadCast(EnumServiceType.STOP);
        // Deletes both books and comics, passing isAssets through to both services.
        BookService.delBookAll(isAssets);
        ComicService.delBookAll(isAssets);
        Intent intent = new Intent("local_notify");
        intent.putExtra("type", EnumLocalTType.LOGOUT.getValue());
        sendBroadcast(intent);
        setUserAlias();
        MobclickAgent.onProfileSignOff();
        StringHelper.deleteCache();
    }

    /**
     * Callers must call setCookiesStr (and setVisitor) before this, because saveLoginUserInfoToDB
     * saves getCookiesStr() and the visitor flag decides how the shelf reloads.
     */
    public void login(JSONObject result) {
        String bookDir = ChapterService.getBookBasePath();
        FileUtil.deleteFile(bookDir);
        FileUtil.mkdirs(bookDir);
        TalkingDataAppCpa.onLogin(JsonUtil.getString(result, "userId"));
        saveLoginUserInfoToDB(result);
        // A visitor's shelf reloads from the local database; a full account's shelf reloads from
        // the network.
        if (!isVisitor()) {
            Intent intent = new Intent("local_notify");
            intent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_NET.getValue());
            sendBroadcast(intent);
        } else {
            Intent intent = new Intent("local_notify");
            intent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
            sendBroadcast(intent);
        }
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
            }
        }, 300);

        // Starts the bookmark upload service for the new account.
        startService(new Intent(this, UploadBookMarkAllService.class));
        // Runs after saveLoginUserInfoToDB has set userId, so the push alias uses the new id.
        setUserAlias();
        MobclickAgent.onProfileSignIn(JsonUtil.getString(result, "userId"));
        // The LOGIN broadcast goes out last, after the user data is saved and the alias is set.
        Intent intent = new Intent("local_notify");
        intent.putExtra("type", EnumLocalTType.LOGIN.getValue());
        sendBroadcast(intent);

    }

    private void saveLoginUserInfoToDB(JSONObject result) {
        String name = JsonUtil.getString(result, "name");
        JsonUtil.getString(result, "money");
        String icon = JsonUtil.getString(result, "icon");
        // "from" is saved as fromType, which getFromType reads back as a byte.
        int from = JsonUtil.getInt(result, "from");
        int userId = JsonUtil.getInt(result, "userId");
        boolean mobile = JsonUtil.getBoolean(result, "mobile");

        String bookDir = ChapterService.getBookBasePath();
        FileUtil.deleteFile(bookDir);
        FileUtil.mkdirs(bookDir);

        // Saves whatever cookie is already in memory, which is why the cookie must be set before
        // login is called.
        ConfigService.saveValue("cookie", ReaderApplication.getInstance()
                .getCookiesStr());
        ConfigService.saveValue("userName", name);
        ConfigService.saveValue("userIcon", icon);
        ConfigService.saveValue("userId", userId);
        ConfigService.saveValue("fromType", from);
        ConfigService.saveValue("phoneNum", mobile);

        // The in-memory id is updated after the config writes, and userIsLogin depends on it.
        this.userId = userId;
        LogUtil.logd("ReaderApplication", "登陆成功userId=" + userId);
    }


    /**
     * 状态栏高度
     *
     * @return
     */
    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    /**
     * 设置状态栏高度
     *
     * @param statusBarHeight
     */
    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    /**
     * 获取用户id
     *
     * @return
     */
    public int getMyUserId() {
        return this.userId;
    }

    public boolean userIsLogin() {
        return getMyUserId() != 0;
    }

    /**
     * 设置用户id
     *
     * @param userId
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }


    /**
     * 是否是WIFI推广
     *
     * @return
     */
    public boolean isWIFIExtension() {
        // Reads the boolean meta-data WIFI_EXTENSION (false when absent). Every call queries
        // PackageManager again.
        boolean extension = false;
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            extension = appInfo.metaData.getBoolean("WIFI_EXTENSION");
            LogUtil.logd("", "---->WiFi渠道推广=" + extension);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return extension;
    }

    /**
     * 是否是ASO推广
     *
     * @return
     */
    public boolean isASOExtension() {
        // Same check as isWIFIExtension, for the ASO_EXTENSION meta-data key.
        boolean extension = false;
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            extension = appInfo.metaData.getBoolean("ASO_EXTENSION");
            LogUtil.logd("", "---->ASO渠道推广=" + extension);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return extension;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    /**
     * The id passed to LocalMsgService.delGEMsgId when a send succeeds; it is reset to 0 after
     * every reply.
     */
    private int sendMaxId;


    /**
     * Only msg.obj equal to the string "true" triggers the delete; either way sendMaxId returns to
     * 0. Returning false lets Handler's own handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {

        //发送打点结果
        if ("true".equals(msg.obj)) {
            LocalMsgService.delGEMsgId(sendMaxId);
            sendMaxId = 0;
        } else {
            sendMaxId = 0;
        }
        return false;
    }

    /**
     * Loaded from "bd-userId" and "bd-channelId" in onCreate, with "" as the default.
     */
    private String bdId;
    private String bcId;

    public String getBdId() {
        return bdId;
    }

    public void setBdId(String bdId) {
        this.bdId = bdId;
    }

    public String getBcId() {
        return bcId;
    }

    public void setBcId(String bcId) {
        this.bcId = bcId;
    }

    /**
     * True only when the top activity's class name starts with this package name; a null name
     * counts as background.
     */
    public boolean isRunningForeground() {
        String packageName = getPackageName();
        String topActivityClassName = getTopActivityName(this);
        if (packageName != null && topActivityClassName != null
                && topActivityClassName.startsWith(packageName)) {
            return true;
        } else {
            return false;
        }
    }

    public String getTopActivityName(Context context) {
        String topActivityClassName = null;
        ActivityManager activityManager =
                (ActivityManager) (context.getSystemService(android.content.Context.ACTIVITY_SERVICE));
        // Asks only for the single top task; an empty or null list leaves the result null.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            topActivityClassName = topActivity.getClassName();
        }
        return topActivityClassName;
    }

    /**
     * 是否显示图片
     *
     * @return
     */
    public boolean showImage() {
        // False only when there is a connection, it is not Wi-Fi, and "config_show_image" (default
        // true) is off. Offline means true, so cached images can still be shown.
        return !isNetworkConnected() || isWifiConnected() ||
                ConfigService.getBooleanValue("config_show_image", true);
    }

    /**
     * 获取设备及应用信息
     *
     * @return
     */
    public String getHandSetInfo() {
        // For example
        // "model:X,release:9,versionName:1.2,versionCode:12,channel:c,connectType:wifi,size:1080x1920".
        return "model:" + Build.MODEL + ",release:" + Build.VERSION.RELEASE + ","
                + "versionName:" + ReaderApplication.getVersionName() + ",versionCode:" + getVersionCode()
                + ",channel:" + ReaderApplication.getChannel() + ",connectType:" + getSubtype()
                + ",size:" + getDisplayWidth() + "x" + getDisplayHeight();

    }

    public void sendRestartCheckTaskBroadCast(@Nullable final EnumServiceType type) {
        sendRestartCheckTaskBroadCast(type, 0);

    }


    /**
     * Posts to the main looper, so it can be called from any thread; delay is in milliseconds. A
     * null type is sent as RESTART.
     */
    public void sendRestartCheckTaskBroadCast(@Nullable final EnumServiceType type, int delay) {
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("intent_filter_service_check");
                if (type != null) {
                    intent.putExtra("type", type.getValue());
                } else {
                    intent.putExtra("type", EnumServiceType.RESTART.getValue());
                }
                sendBroadcast(intent);
            }
        }, delay);

    }


    /**
     * Like the check-task broadcast, this is posted to the main looper after delay milliseconds;
     * the connectivity receiver uses 1500.
     */
    public void sendPreDownloadChapterBroadCast(int delay) {
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Constants.PRE_DOWNLOAD_CHAPTER_ACTION);
                sendBroadcast(intent);
            }
        }, delay);
    }

    /**
     * Returns 0 when package info cannot be read; updateVersion then compares against 0.
     */
    public int getVersionCode() {
        PackageInfo pinfo = getPackageInfo();
        if (pinfo == null) {
            return 0;
        }
        return pinfo.versionCode;
    }

    public static String getVersionName() {
        PackageInfo pinfo = getPackageInfo();
        if (pinfo == null) {
            return "";
        }
        return pinfo.versionName;
    }

    /**
     * Static, but it depends on the instance set in onCreate. It returns null if the package
     * lookup fails.
     */
    public static PackageInfo getPackageInfo() {
        PackageInfo pinfo = null;
        try {
            Context c = ReaderApplication.getInstance().getApplicationContext();
            pinfo = c.getPackageManager().getPackageInfo(
                    c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pinfo;
    }

    /**
     * Uses the application instance, so it is only valid after onCreate has run.
     */
    public static String getChannel() {
        return ManifestUtil.getChannel(ReaderApplication.getInstance().getApplicationContext());
    }
}
