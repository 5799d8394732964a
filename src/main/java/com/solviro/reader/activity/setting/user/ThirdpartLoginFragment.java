/*
 * Third-party login panel offering Weibo, Baidu, QQ, WeChat and visitor sign-in. onClick starts
 * the chosen SDK's authorization, and the QQ and Weibo listeners turn their results into an access
 * token for loginOnThirdpart, which posts it to the app server. Visitor and web logins instead run
 * a LoginSyncThread given handler and a what code that handleMessage switches on. Progress is
 * shown and hidden by posting messages to handler, and the cancel flag, set on dialog cancel and
 * cleared when a login starts, makes handleMessage drop later messages. A successful server reply
 * ends in finishMe, which returns the money value to the caller and closes the activity.
 */
package com.solviro.reader.activity.setting.user;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.api.AsyncBaiduRunner;
import com.baidu.api.Baidu;
import com.baidu.api.BaiduDialog;
import com.baidu.api.BaiduDialogError;
import com.baidu.api.BaiduException;
import com.baidu.mobstat.StatService;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.LoginSyncThread;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumThirdpartType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.WeiXinUtil;
import com.solviro.reader.util.WeiboUtil;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ThirdpartLoginFragment extends BaseFragment implements DialogInterface.OnCancelListener, View.OnClickListener {

    /**
     * Serves as both the request code and the expected result code of the web login screen;
     * onActivityResult acts only when both equal 1000.
     */
    public static final int WEB_LOGIN = 1000;

    /**
     * Static and filled by initWeiboParam, so every instance shares the latest values; WeiboAuth
     * and fetchTokenAsync read them.
     */
    public static String APP_KEY = "";
    public static String APP_SECRET = "";
    public static String REDIRECT_URL = "";
    public static String SCOPE = "";
    private static String OAUTH2_ACCESS_TOKEN_URL = "";

    TextView versionText;

    Baidu baidu;

    private boolean visitorLoginFlag;

    /**
     * The what code given to LoginSyncThread for third-party logins; handleMessage uses it to pick
     * setNormLogin.
     */
    private final int WHAT_THIRD_PARTY_LOGIN = 63574;

    /**
     * The what code for visitor login replies; handleMessage uses it to pick setVisitorLogin.
     */
    private final int WHAT_VISITOR_LOGIN = 61474;


    /**
     * Progress codes posted by showLoading and hideLoading; they must differ from the two login
     * codes so handleMessage does not treat them as server replies.
     */
    private static final int WHAT_SHOW_PROGRESS = 10;
    private static final int WHAT_HIDE_PROGRESS = 11;

    /**
     * Set by onCancel and cleared when a login starts; while true, handleMessage ignores messages
     * after dismissing the dialog.
     */
    private boolean cancel;

    /**
     * Created in handleMessage and also dismissed directly by ThirdpartLoginFragment$1 when the
     * third-party login reply arrives.
     */
    ProgressDialog pd;

    protected LoginSyncThread thirdThread;

    /**
     * QQ登录相关
     */
    private Tencent tencent;

    /**
     * One instance is given both to tencent.login and to Tencent.onActivityResultData in
     * onActivityResult.
     */
    private MyQQUiListener qqLoginListener = new MyQQUiListener();

    /**
     * 微博登录相关
     */
    private WeiboAuth weiboAuth;

    /**
     * 微信登录相关	WeiXinUtil	BroadcastReceiver
     */
    private WeiXinUtil weiXinUtil;
    /**
     * Registered in onCreate and unregistered in onDestroy for the WeChat login broadcast.
     */
    private BroadcastReceiver weixinReceiver = new ThirdpartLoginFragment$2(this);

    /**
     * Must run before WeiboAuth is built and before any token request, because both read these
     * static values.
     */
    private void initWeiboParam() {
        APP_KEY = WeiboUtil.getAppKey();
        APP_SECRET = WeiboUtil.getAppSecret();
        REDIRECT_URL = WeiboUtil.getRedirectUrl();
        SCOPE = "get_user_info";
        OAUTH2_ACCESS_TOKEN_URL = "https://open.weibo.cn/oauth2/access_token";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_thirdpart_login, container, false);
        view.findViewById(R.id.tvWeibo).setOnClickListener(this);
        view.findViewById(R.id.tvQq).setOnClickListener(this);
        view.findViewById(R.id.tvBd).setOnClickListener(this);
        view.findViewById(R.id.tvWx).setOnClickListener(this);
        view.findViewById(R.id.tvVT).setOnClickListener(this);

        versionText = (TextView) view.findViewById(R.id.login_version);
        versionText.setText(ReaderApplication.getVersionName());
        return view;
    }

    /**
     * Measures the view with no size limits, lays it out at its measured size and returns its
     * drawing cache, so the view gets a size even if it was not laid out on screen.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tencent = Tencent.createInstance(getString(R.string.tencent_appid), getActivity().getApplicationContext());
        // Runs before WeiboAuth is constructed, since that constructor takes APP_KEY, REDIRECT_URL
        // and SCOPE.
        initWeiboParam();
        weiboAuth = new WeiboAuth(getActivity(), APP_KEY, REDIRECT_URL, SCOPE);
        weiXinUtil = new WeiXinUtil(getActivity());
        weiXinUtil.regToWx();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SiteTypeUtil.getWxLoginIntentFilterAction());
        // Registered on the activity, so onDestroy must unregister it from the same activity.
        getActivity().registerReceiver(weixinReceiver, intentFilter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ SDK request codes
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        }
        // A web login result carries the server key in the key extra, which is sent with a GET and
        // handled as a third-party login.
        if (WEB_LOGIN == requestCode && resultCode == WEB_LOGIN) {
            showLoading();
            String value = data.getStringExtra("key");
            syncThread = new LoginSyncThread(handler, value, WHAT_THIRD_PARTY_LOGIN);
            syncThread.execute(EnumMethodType.GET);
        }
    }

    @Override
    public void onClick(View v) {
        // Any button press clears the visitor flag; visitorLogin sets it again.
        visitorLoginFlag = false;
        if (!isNetworkConnected()) {
            if (isAdded()) {
                Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (v.getId() == R.id.tvWeibo) {
                cancel = false;
                weiboAuth.authorize(new MyWeiboAuthListener(), 0);
            } else if (v.getId() == R.id.tvBd) {
                cancel = false;
                // A new Baidu client is created on each tap, and MyBaiduDialogListener's user
                // request uses whichever one is current in baidu.
                baidu = new Baidu("YOUR_BAIDU_API_KEY", getActivity().getApplicationContext());
                baidu.init(getActivity().getApplicationContext());
                baidu.authorize(getActivity(), true, true, new MyBaiduDialogListener());
            } else if (v.getId() == R.id.tvQq) {
                cancel = false;
                // With a valid QQ session, a tap logs out instead of logging in.
                if (!tencent.isSessionValid()) {
                    tencent.login(this, "all", qqLoginListener);
                } else {
                    tencent.logout(getActivity());
                }
            } else if (v.getId() == R.id.tvWx) {
                if (weiXinUtil.isWXAppInstalledAndSupported()) {
                    weiXinUtil.sendAuth();
                } else {
                    if (isAdded()) {
                        Toast.makeText(getActivity(), getString(R.string.wx_not_installed), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (v.getId() == R.id.tvVT) {
                visitorLogin();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Nothing is done after the fragment is destroyed, since the dialog and toasts need a live
        // activity.
        if (onDestory) {
            return false;
        }
        // Every message dismisses the current dialog first. This is all a hide message does, and
        // it keeps a show message from stacking a second dialog.
        if (pd != null) {
            pd.dismiss();
        }
        // After a cancel, the dialog is still closed, but replies and progress requests are
        // ignored until the next login clears the flag.
        if (cancel) {
            return false;
        }
        if (msg.what == WHAT_SHOW_PROGRESS) {
            // The fragment is registered as the cancel listener, so a cancel of this dialog goes
            // through onCancel.
            pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.login_waiting), true, true, this);
            pd.setCancelable(false);
        } else if (msg.what == WHAT_HIDE_PROGRESS) {

        } else {
            // Any remaining code is a server reply whose obj is the response text; null means no
            // response came back.
            String response = (String) msg.obj;
            if (response == null) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), R.string.network_server_fail, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
            JSONObject json = JsonUtil.getJSONObject(response);
            String message = JsonUtil.getString(json, "message");
            int money = JsonUtil.getInt(json, "money");
            // For example, a reply with result true and money 5 stores the login for its code and
            // calls finishMe(5). A result of false shows message, or the default failure text when
            // message is empty.
            if (JsonUtil.getBoolean(json, "result")) {
                switch (msg.what) {
                    case WHAT_THIRD_PARTY_LOGIN:
                        setNormLogin(json);
                        if (isAdded()) {
                            StatService.onEvent(getActivity(), "login_third_party", "第三方登录", 1);
                        }
                        break;
                    case WHAT_VISITOR_LOGIN:
                        setVisitorLogin(json);
                        if (isAdded()) {
                            StatService.onEvent(getActivity(), "login_visitor", "游客登录", 1);
                        }
                        break;
                    default:
                        break;
                }
                // Runs for every successful reply, including codes matched by neither case.
                finishMe(money);
            } else {
                /** 做错误处理 */
                showErrorLogin(message);
            }
            return true;
        }
        return false;
    }

    final void showErrorLogin(String message) {
        // Also posts a hide message, so any open progress dialog closes after the error toast.
        showToast(StringUtil.strIsNull(message) ? getString(R.string.login_failed) : message);
        hideLoading();
    }

    public void login(String email, String password) {
        // Sends the credentials to the encoded login endpoint and saves the email in ConfigService
        // before any reply arrives.
        cancel = false;
        Map<String, Object> map = new HashMap<>();
        map.put("email", email);
        map.put("password", password);
        syncThread = new LoginSyncThread(handler, "/accounts/login/encode", map);
        syncThread.execute(EnumMethodType.POST);

        ConfigService.saveValue("email", email);
    }

    /**
     * 处理完成
     */
    final void finishMe(int money) {
        // Does nothing when detached. Otherwise it hides the soft keyboard if the window has a
        // decor view, then returns result code 1 with money and the caller's dType (0 when
        // absent), and finishes the activity.
        if (isAdded()) {
            View view = getActivity().getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            Intent retrunIntent = new Intent();
            retrunIntent.putExtra("money", money);
            retrunIntent.putExtra("dType", getActivity().getIntent().getIntExtra("dType", 0));
            getActivity().setResult(1, retrunIntent);
            getActivity().finish();

        }
    }

    final void loginOnThirdpart(EnumThirdpartType type, String token) {

        // The enum's getValue result is sent as text alongside the token. The reply goes to
        // ThirdpartLoginFragment$1, not to handleMessage.
        System.out.println("ThirdpartLoginFragment.loginOnThirdpart type = [" + type + "]");
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type.getValue() + "");
        map.put("accessToken", token);

        new NetModel().doPost("/third/part/login", map, new ThirdpartLoginFragment$1(this));
    }

    public void visitorLogin() {
        // An already logged-in user just closes the activity, without setting a result or calling
        // the server.
        if (ReaderApplication.getInstance().userIsLogin()) {
            getActivity().finish();
        } else {
            cancel = false;
            syncThread = new LoginSyncThread(handler, "/visitor", WHAT_VISITOR_LOGIN, new HashMap());
            syncThread.execute(EnumMethodType.POST);
            visitorLoginFlag = true;
            showLoading();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Marks the login as cancelled and stops the running sync thread; the flag also silences
        // any reply that still arrives.
        cancel = true;
        cancelThread(syncThread);
    }

    /**
     * QQ登录监听
     */
    public class MyQQUiListener implements IUiListener {

        /** The enclosing fragment, used by the user info callback. */
        final ThirdpartLoginFragment fragment = ThirdpartLoginFragment.this;

        /**
         * No loading has been shown before onComplete, so there is nothing to close here.
         */
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object response) {
            // Shows loading before the user-info request. The follow-up listener hides it on
            // cancel, and the error path and the login reply close it later.
            showLoading();
            JSONObject jsonResponse = JsonUtil.getJSONObject(response.toString());
            String access_token = JsonUtil.getString(jsonResponse, "access_token");// 用户access_token
            String expires_in = JsonUtil.getString(jsonResponse, "expires_in");

            String openID = JsonUtil.getString(jsonResponse, "openid");// 提供用户标识
            // Token and expiry are set on the Tencent session only when both are non-empty, and
            // the openid only when non-empty, so a partial reply keeps earlier values.
            if (StringUtil.strNotNull(access_token) && StringUtil.strNotNull(expires_in)) {
                tencent.setAccessToken(access_token, expires_in);
            }
            if (StringUtil.strNotNull(openID)) {
                tencent.setOpenId(openID);
            }

            UserInfo qqUserInfo = new UserInfo(getActivity(), tencent.getQQToken());
            // The access token read here is passed along so the user-info callback can log in with
            // it.
            qqUserInfo.getUserInfo(new ThirdpartLoginFragment$MyQQUiListener$1(this, access_token));

        }

        @Override
        public void onError(UiError error) {
            // Uses the SDK's error detail; showErrorLogin falls back to the generic text if it is
            // empty.
            showErrorLogin(error.errorDetail);
        }
    }

    /**
     * 百度登录的监听
     */
    public class MyBaiduDialogListener implements BaiduDialog.BaiduDialogListener {

        /** The enclosing fragment, used by the user info callback. */
        final ThirdpartLoginFragment fragment = ThirdpartLoginFragment.this;

        @Override
        public void onBaiduException(BaiduException exception) {
            showErrorLogin(exception.getErrorDesp());
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Bundle values) {
            // Requests the logged-in Baidu user with the client created in onClick;
            // ThirdpartLoginFragment$MyBaiduDialogListener$1 receives the reply.
            showLoading();
            // 获取数据
            AsyncBaiduRunner bdAsyncRunner = new AsyncBaiduRunner(baidu);
            bdAsyncRunner.request("https://openapi.baidu.com/rest/2.0/passport/users/getLoggedInUser", null, "POST",
                    new ThirdpartLoginFragment$MyBaiduDialogListener$1(this));
        }

        @Override
        public void onError(BaiduDialogError error) {
            showErrorLogin(getString(R.string.login_failed));
        }
    }

    /**
     * 新浪登录监听
     */
    public class MyWeiboAuthListener implements WeiboAuthListener {

        /** The enclosing fragment, used by the token response handler. */
        final ThirdpartLoginFragment fragment = ThirdpartLoginFragment.this;

        @Override
        public void onCancel() {
            System.out.println("--->微博回调取消");
            // Shows only a toast, since no loading is shown before authorization completes.
            showToast(getString(R.string.login_canceled));

        }

        @Override
        public void onComplete(Bundle values) {
            showLoading();
            System.out.println("--->微博回调成功");
            // The authorization code from the Weibo dialog is exchanged for an access token in
            // fetchTokenAsync.
            String code = values.getString("code");
            System.out.println("--->微博登录");
            this.fetchTokenAsync(code, APP_SECRET);
        }

        public void fetchTokenAsync(String code, String secret) {

            WeiboParameters params = new WeiboParameters();
            params.put("client_id", APP_KEY);
            params.put("client_secret", secret);
            params.put("grant_type", "authorization_code");
            params.put("code", code);
            params.put("redirect_uri", REDIRECT_URL);

            // The form sent to the token endpoint is an OAuth2 authorization_code exchange with
            // client credentials and the redirect URI.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("client_id", APP_KEY);
            map.put("client_secret", secret);
            map.put("grant_type", "authorization_code");
            map.put("code", code);
            map.put("redirect_uri", REDIRECT_URL);

            // The response handler is bound to the main looper, so the token handling and the UI
            // calls that follow run on the main thread.
            StringSyncThread syncThread = new StringSyncThread(
                    new ThirdpartLoginFragment$MyWeiboAuthListener$1(this, Looper.getMainLooper()),
                    OAUTH2_ACCESS_TOKEN_URL, 254, map);

            syncThread.execute(EnumMethodType.POST);
        }

        @Override
        public void onWeiboException(WeiboException e) {
            System.out.println("--->微博回调异常:" + e);
            // Appends the exception message to the generic failure text.
            showErrorLogin(getString(R.string.login_failed) + e.getMessage());
        }

    }

    final void showLoading() {
        // Goes through handler instead of showing the dialog directly, so SDK callbacks can call
        // it; handleMessage creates the dialog.
        Message msg = handler.obtainMessage();
        msg.what = WHAT_SHOW_PROGRESS;
        msg.sendToTarget();
    }

    final void hideLoading() {
        Message msg = handler.obtainMessage();
        msg.what = WHAT_HIDE_PROGRESS;
        msg.sendToTarget();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the activity would keep holding the
        // receiver.
        getActivity().unregisterReceiver(weixinReceiver);
    }
}
