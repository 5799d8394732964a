/*
 * Hosts an in-app web page and turns selected page links into native screens. The page URL, the
 * title and the share texts all arrive as Intent extras. onCreate configures the WebView,
 * registers JavaScript bridges and a download listener, copies the app's HTTP cookies into the
 * WebView store through synCookies, and then loads getLoadUrl. Link navigations go through
 * myShouldOverrideUrlLoading, which either starts an activity or loads the URL in the same view; a
 * login result (request code 0) resyncs cookies before clickRefresh reloads the page.
 * recursiveRequest, WebviewTlsSniSocketFactory and the MIME helpers send HTTP requests to an IP
 * from DNSUtils, keeping the real host in the Host header for SNI and certificate checks and
 * following 3xx redirects by hand.
 */
package com.solviro.reader.activity.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.SSLCertificateSocketFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.bookhistory.BookHistoryActivity;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.home.comic.ComicActivity;
import com.solviro.reader.activity.home.mine.chat.AutoChatActivity;
import com.solviro.reader.activity.home.sort.SearchActivity;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.activity.putForward.PutForwardActivity;
import com.solviro.reader.activity.setting.detail.DealCheckActivity;
import com.solviro.reader.activity.setting.detail.OrderCheckActivity;
import com.solviro.reader.activity.userinfo.BindPhoneActivity;
import com.solviro.reader.activity.userinfo.PasswordActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.thirdpart.iml.ShareListener;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.APKDownloadManager;
import com.solviro.reader.util.DNSUtils;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.ShareBookView;
import com.solviro.reader.widget.ErrorView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class WebActivity extends BaseFragmentActivity implements View.OnClickListener,ErrorView.IErrorViewListener{
    private final String TAG = WebActivity.class.getSimpleName();
    private WebView webView;
    private PopupWindow sharePopupWindow;
    /**
     * Share texts are read from the Intent in onCreate and handed to ShareListener when showShare
     * first builds its popup, so the cached popup keeps whatever values were set at that moment.
     */
    protected String shareTitle;
    protected String shareTitleTimeline;
    protected String shareIntro;
    protected String shareIcon;
    protected String shareUrl;
    protected String title;
    /**
     * Set once in onCreate; setToolBarTitle does nothing while it is null.
     */
    protected View toolBar;
    ProgressBar progressBar;
    ErrorView errorView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        title = getIntent().getStringExtra("title");

        String toolBarTitle;
        // When the "title" extra fails StringUtil.strNotNull, the toolbar shows the fixed default
        // title instead.
        if (StringUtil.strNotNull(title)) {
            toolBarTitle = title;
        } else {
            toolBarTitle = "活动";
        }
        shareTitle = getIntent().getStringExtra("shareTitle");
        shareTitleTimeline = getIntent().getStringExtra("shareTitleTimeline");
        shareIntro = getIntent().getStringExtra("shareIntro");
        shareIcon = getIntent().getStringExtra("shareIcon");
        shareUrl = getIntent().getStringExtra("shareUrl");
        View rootView=findViewById(R.id.root);
        toolBar = findViewById(R.id.toolbar);
        setToolBarHeight(rootView,toolBar,toolBarTitle);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // WebChromeClient reports progress from 0 to 100, so a maximum of 100 lets newProgress be
        // used as is.
        progressBar.setMax(100);
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        // Form data and passwords are not stored, and file access is turned off before any page is
        // loaded.
        mWebSettings.setSaveFormData(false);

        mWebSettings.setSavePassword(false);
        mWebSettings.setAllowFileAccess(false);
        // The two file-URL setters exist only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= 16) {
            mWebSettings.setAllowFileAccessFromFileURLs(false);
            mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        // Below API 17 every public method of an injected object is reachable from page script, so
        // the built-in bridges are removed there and none are added; from API 17 only methods
        // marked @JavascriptInterface are exposed.
        if (Build.VERSION.SDK_INT < 17) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } else {
            // Page script can call window.download.downloadApk(url) to pass a URL to downloadAPK.
            webView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void downloadApk(String url) {
                    WebActivity.this.downloadAPK(url);
                }
            }, "download");
            webView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void shareActivity(String url) {
                }
            }, "activityShare");
        }

        // Downloads that the WebView starts on its own also end up in downloadAPK, whatever their
        // MIME type.
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        errorView=(ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        // INVISIBLE keeps the error view's layout space; clickRefresh sets it back to INVISIBLE on
        // every retry.
        errorView.setVisibility(View.INVISIBLE);

        setLoadingView(rootView);
        loading();

        // Cookies are copied before loadUrl so that the very first request already carries the app
        // session.
        synCookies(this, getLoadUrl());
        // Returning true consumes long presses, so the WebView's own long-press handling, such as
        // text selection, never starts.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        // Returning true from the delegate means the WebView does not load the URL itself;
        // myShouldOverrideUrlLoading decides whether to load it or open a screen.
        webView.setWebViewClient(new WebViewClient(){
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return myShouldOverrideUrlLoading(view,url);
            }


        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // At 100 the bar is hidden; a later value below 100, for example when the next
                // page starts loading, makes it visible again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });

        String loadUrl=getLoadUrl();
        if (DNSUtils.useDNS && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                URL parsedUrl = new URL(loadUrl);
                if (!"https".equalsIgnoreCase(parsedUrl.getProtocol())) {
                    loadUrl=loadUrl.replaceFirst(parsedUrl.getHost(),"203.0.113.10").replaceFirst("https","http");
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        System.out.println("--->正式加载的URL="+loadUrl);
        webView.loadUrl(loadUrl);
    }


    /**
     * Passes each non-empty download URL to downloadAPK; user agent, content disposition, MIME
     * type and length are ignored.
     */
    class MyWebViewDownLoadListener implements DownloadListener {

        private MyWebViewDownLoadListener() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            if (StringUtil.strNotNull(url)) {
                WebActivity.this.downloadAPK(url);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from the login screens opened in myShouldOverrideUrlLoading, with
        // result 1 taken as success; 1001 comes from the money screen. Both cases reload the page,
        // but only a login needs cookies copied again first.
        if ((requestCode == 0 && resultCode == 1) || requestCode==1001) {
            if (requestCode == 0) {//登录成功需要更新cookie
                synCookies(this, getLoadUrl());
            }
            clickRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(webView!=null) {
            webView.destroy();
        }
    }

    /**
     * Does nothing when the toolbar or its title TextView is missing from the layout.
     */
    public void setToolBarTitle(String title) {
        if (toolBar != null) {
            TextView titleTxtView=(TextView)toolBar.findViewById(R.id.text_toolbar_title);
            if (titleTxtView!=null) {
                titleTxtView.setText(title);
            }
        }
    }

    /**
     * 同步一下cookie
     */
    public void synCookies(Context context, String url) {
        // Clears the session cookies and then stores each ';'-separated piece of the application's
        // cookie string as a separate cookie for url. Each piece gets the site domain built from
        // Constants.SITE_TYPE, path / and a Max-Age of 93600 seconds (26 hours); for example,
        // "a=1;b=2" produces two setCookie calls.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies from an earlier sync are cleared first so that values from a previous
        // login are replaced rather than mixed in.
        cookieManager.removeSessionCookie();
        String strCookies=ReaderApplication.getInstance().getHttpCookies();
        String[] cookies=strCookies.split(";");
        LogUtil.logd("cookie","length="+cookies.length);
        for(int i=0;i<cookies.length;i++) {
            String cookieUrl= cookies[i] +
                    ";Max-Age=93600;Domain=." + Constants.SITE_TYPE.getDesc() + "." + Constants.SITE_TYPE.getDomain() + ";Path=/";
            cookieManager.setCookie(url, cookieUrl);
        }
        // Pushes the cookie changes to persistent storage so that the WebView's next request sees
        // them.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Rules are checked top to bottom and the first match wins. Only a null URL returns false and
     * lets the WebView handle it; every other URL returns true, either after starting a screen or
     * after loading the URL explicitly in the same view.
     */
    public boolean myShouldOverrideUrlLoading(WebView view, String url) {
        if (url != null) {
            LogUtil.loge("flag", "---------------------myShouldOverrideUrlLoading url:" + url);
            int bookId = 0;
            // divideUrl[1] is the text between the first "book/" and the next one, if any;
            // StringUtil.str2Int decides whether it counts as an id.
            String[] divideUrl = url.split("book/");
            if (divideUrl != null && divideUrl.length >= 2) {
                bookId = StringUtil.str2Int(divideUrl[1]);
            }
            // The book rule runs first, so a URL whose text after "book/" converts to a non-zero
            // id opens the detail page even if it also contains one of the fragments below.
            if (bookId != 0) {
                //跳转详情页
                Intent intent = new Intent(WebActivity.this, BookDetailActivity.class);
                intent.putExtra("bookId", bookId);
                startActivity(intent);
                return true;
            } else if (url.contains("/package")|| url.contains("/baleActivity")) {
                Intent intent = new Intent(WebActivity.this, DiscountActivity.class);
                startActivity(intent);
                return true;
            }else if (url.contains("/orderActivity")) {
                if(ReaderApplication.getInstance().userIsLogin()) {
                    Intent[] intents=new Intent[2];
                    intents[0]=new Intent(WebActivity.this, MoneyActivity.class);
                    intents[1]=new Intent(WebActivity.this, OrderCheckActivity.class);
                    intents[0].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivities(intents);
                }
                else{
                    Toast.makeText(this, R.string.login_before_to_recharge,Toast.LENGTH_SHORT).show();
                    ReaderApplication.getInstance().logout(true);
                }
                return true;
            }
            else if (url.contains("/dealActivity")) {
                if(ReaderApplication.getInstance().userIsLogin()) {
                    Intent[] intents=new Intent[2];
                    intents[0]=new Intent(WebActivity.this, MoneyActivity.class);
                    intents[1]=new Intent(WebActivity.this, DealCheckActivity.class);
                    intents[0].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivities(intents);
                }
                else{
                    Toast.makeText(this, R.string.login_before_to_recharge,Toast.LENGTH_SHORT).show();
                    ReaderApplication.getInstance().logout(true);
                }
                        return true;
            }else if (url.contains("/moneyActivity")) {
                if(ReaderApplication.getInstance().userIsLogin()) {
                    // Request code 1001 makes onActivityResult reload the page when the money
                    // screen returns, whatever its result code.
                    ActivityUtils.goMoneyActivity(this,1001);
                }
                else{
                    Toast.makeText(this, R.string.login_before_to_recharge,Toast.LENGTH_SHORT).show();
                    ReaderApplication.getInstance().logout(true);
                    // Request code 0 lets a successful login resync cookies and refresh this page.
                    ActivityUtils.goLoginActivity(WebActivity.this,0);
                }
                return true;
            }else if (url.contains("/historyActivity")) {
                Intent intent = new Intent(WebActivity.this, BookHistoryActivity.class);
                startActivity(intent);
                return true;
            }else if (url.contains("/questionActivity")) {
                Intent intent = new Intent(WebActivity.this, FAQActivity.class);
                startActivity(intent);
                return true;
            }else if (url.contains("/feedbackActivity")) {
                Intent intent = new Intent(WebActivity.this, FeedbackActivity.class);
                startActivity(intent);
                return true;
            }else if (url.contains("/searchActivity")) {
                Intent intent = new Intent(WebActivity.this, SearchActivity.class);
                startActivity(intent);
                return true;
            }else if (url.contains("/libraryActivity")) {
                Intent intent = new Intent(WebActivity.this, BookLibraryActivity.class);
                startActivity(intent);
                return true;
            }else if (url.contains("/settingActivity")) {
                Intent intent = new Intent(WebActivity.this, ConfigActivity.class);
                startActivity(intent);
                return true;
            }else if (url.contains("/autoChatActivity")) {
                Intent intent = new Intent(WebActivity.this, AutoChatActivity.class);
                startActivity(intent);
                return true;
            }else if (url.contains("/bindPhoneActivity")) {
                Intent intent = new Intent(WebActivity.this, BindPhoneActivity.class);
                startActivity(intent);
                return true;
            }else if (url.contains("/passwordActivity")) {
                Intent intent = new Intent(WebActivity.this, PasswordActivity.class);
                startActivity(intent);
                return true;
            }
            else if (url.contains("/inviteShareCode") ||url.contains("/share")) {
                showShare();
                return true;
            }else if (url.contains("/cartoon/fromRec")) {
                Intent intent = new Intent(WebActivity.this, ComicActivity.class);
                startActivity(intent);
                return true;
            }else if (url.contains("/beansCash")) {
                PutForwardActivity.start(WebActivity.this);
                return true;
            }
            else if (url.contains("/activity/into/act?test=lottery")||url.contains("page/actAward") ) {
                if(ReaderApplication.getInstance().userIsLogin()) {
                    view.loadUrl(url);
                }
                else{
                    ActivityUtils.goLoginActivity(WebActivity.this,0);
                }
                return true;
            }

            else {
                // The URL is loaded explicitly in this view, and returning true stops the WebView
                // from loading it a second time.
                view.loadUrl(url);
                return true;
            }


        }
        return false;
    }


    /**
     * 显示分享
     */
    final void showShare() {
        // The popup is built once and cached, so later calls only show it again.
        if (sharePopupWindow == null) {
            View view = new ShareBookView(this);
            ((ShareBookView) view).setListener(new ShareListener(this, shareTitle, shareTitleTimeline, shareIntro, shareIcon, shareUrl));
            // The cancel button is routed to onClick, which dismisses the popup.
            view.findViewById(R.id.btn_share_cancel).setOnClickListener(this);
            sharePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-null background drawable is what lets PopupWindow close on an outside touch or
            // the back key on older Android versions.
            sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            sharePopupWindow.setOutsideTouchable(true);
            sharePopupWindow.setFocusable(true);
            sharePopupWindow.setAnimationStyle(R.style.BookShareBottomBarAnim);
        }
        // The popup spans the full width and sits on the window's bottom edge with no offset.
        sharePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }



    /**
     * Read from the Intent on every call, so refreshes and cookie syncs use the URL passed in, not
     * the current page or the DNS-rewritten address.
     */
    public String getLoadUrl() {
        return getIntent().getStringExtra("loadUrl");
    }

    /**
     * webview的返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history and closes the activity only when there
        // is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void clickRefresh() {
        errorView.setVisibility(View.INVISIBLE);
        loading();
        // Reloads the starting URL rather than the current page.
        webView.loadUrl(getLoadUrl());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share_cancel:
                if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
                    sharePopupWindow.dismiss();
                }
                break;
        }
    }

    /**
     * Saves under the user's SD-card path from ReaderApplication; each call creates its own
     * APKDownloadManager.
     */
    private void downloadAPK(final String apkUrl) {
        String currentDir = ReaderApplication.getInstance().getUserSdCardPath();
        APKDownloadManager apkDownload = new APKDownloadManager(this, apkUrl, currentDir);
        apkDownload.download();
    }

    /**
     * Returns the text before the first ';', so "text/html; charset=utf-8" gives "text/html"; null
     * input gives null.
     */
    final String getMime(String mime) {
        String typeWithEncoding = mime;
        if (typeWithEncoding == null) {
            return null;
        }

        String[] array = typeWithEncoding.split(";");
        return array[0];
    }

    /**
     * Takes the text after the first '=' in the second ';' part, so "text/html; charset=utf-8"
     * gives "utf-8". Returns null when there is no second part or that part has no '='.
     */
    final String getCharset(String mime) {
        String typeWithEncoding = mime;
        String charset = null;
        if (typeWithEncoding == null) {
            return null;
        }
        String[] array = typeWithEncoding.split(";");
        if (array.length > 1) {
            String secondPart = array[1];
            if (secondPart.contains("=")) {
                charset = secondPart.substring(secondPart.indexOf("=") + 1);
            }
        }
        return charset;
    }

    /**
     * Matches image, audio and video types by prefix; mime must not be null.
     */
    final boolean isBinaryRes(String mime) {
        if (mime.startsWith("image") || mime.startsWith("audio") || mime.startsWith("video")) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 遍历判断请求头中是否有Cookie。
     */
    private boolean containCookie(Map<String, String> headers) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // Case-sensitive substring match on header names, so both "Cookie" and "Set-Cookie"
            // count, but "cookie" does not.
            if (entry.getKey().contains("Cookie")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通过HTTPDNS解析出的IP请求path，并手动跟随重定向。
     */
    public URLConnection recursiveRequest(String path, Map<String, String> headers, String orignalPath) {
        URL url = null;
        HttpURLConnection conn = null;
        try {
            // This first connection on the original URL is replaced below; only url's host is
            // used, for the HTTPDNS lookup and the Host header.
            url = new URL(path);
            conn =
                    (HttpURLConnection)url.openConnection();
            String ip = DNSUtils.getInstance().getIpByHostAsync(url.getHost());
            // Without an IP from DNSUtils no request is sent, and the result is null.
            if (ip == null) {
                return null;
            }
            Log.d(TAG, "Get IP: " + ip + " for host: " + url.getHost() + " from HTTPDNS successfully!");
            String newUrl = path.replaceFirst(url.getHost(), ip);
            conn =
                    (HttpURLConnection)new URL(newUrl).openConnection();

            // A final alias, so that the anonymous HostnameVerifier can read this same
            // connection's Host header.
            final URLConnection connection=conn;
            LogUtil.logd(TAG, "--->newUrl="+newUrl);


            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // Set after the caller's headers, so it overrides any Host value passed in.
            conn.setRequestProperty("Host", url.getHost());
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            // Automatic redirects are off so that each hop is resolved through HTTPDNS by the
            // recursive call below.
            conn.setInstanceFollowRedirects(false);
            // For HTTPS, the socket factory sends the Host header's name as SNI, and the verifier
            // checks the certificate against that name instead of the IP in the URL.
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(new WebviewTlsSniSocketFactory((HttpsURLConnection) connection));
                // 验证主机名和服务器验证方案是否匹配
                ((HttpsURLConnection) connection).setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostName, SSLSession sslSession) {
                        // 进行HTTPS的主机名核对时，你可以从URLConnection类中获得主机名，而不要使用底层的机制
                        HostnameVerifier hv =
                                HttpsURLConnection.getDefaultHostnameVerifier();
                        // Falls back to the URL's host, which at this point is the IP, only when
                        // no Host header is set.
                        String host = ((HttpsURLConnection) connection).getRequestProperty("Host");
                        if (null == host) {
                            host = ((HttpsURLConnection) connection).getURL().getHost();
                        }
                        return hv.verify(host, sslSession);
                    }
                });
            }
            // getResponseCode sends the request and waits for the status line.
            int code = conn.getResponseCode();
            if (needRedirect(code)) {
                // 带Cookie的请求不跟随重定向
                if (containCookie(headers)) {
                    // Such a redirect is not followed here; the connection is closed and the
                    // caller gets null.
                    conn.disconnect();
                    return null;
                }
                String location = conn.getHeaderField("Location");

                // Both spellings of the header name are tried before the redirect is treated as
                // having no target.
                if (location == null) {
                    location = conn.getHeaderField("location");
                }
                conn.disconnect();

                if (location != null) {
                    if (!(location.startsWith("http://") || location
                            .startsWith("https://"))) {
                        //某些时候会省略host，只返回后面的path，所以需要补全url
                        URL originalUrl = new URL(path);
                        location = originalUrl.getProtocol() + "://" + originalUrl.getHost()+location;
                    }

                    Log.e(TAG, "code:"+code+"; location:"+location+"; path"+path);
                    // Each hop repeats the DNS lookup and header setup with the same headers,
                    // passing the current path as orignalPath.
                    return recursiveRequest(location, headers, path);
                } else {
                    return null;
                }
            } else {
                Log.e(TAG, "redirect finish");
                // For any non-3xx status, the open connection is returned, and the caller is left
                // to read and disconnect it.
                return connection;
            }
        } catch (MalformedURLException e) {
            Log.w(TAG, "recursiveRequest MalformedURLException");
        } catch (IOException e) {
            Log.w(TAG, "recursiveRequest IOException");
        } catch (Exception e) {
            Log.w(TAG, "unknow exception");
        }
        // Every exception path ends here: the connection is closed and null is returned.
        if (conn != null) {
            conn.disconnect();
        }
        return null;
    }

    /**
     * 3xx状态码需要重定向
     */
    private boolean needRedirect(int code) {
        // Covers status codes 300 to 399, inclusive.
        return code >= 300
                && code < 400 ? true : false;
    }

    protected void setRightImageOnly(final int imgSrc, View.OnClickListener onClickListener) {
        // Shows the image, sets it and wires the click listener only when the layout has
        // img_normal.
        if (findViewById(R.id.img_normal) != null) {
            findViewById(R.id.img_normal).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.img_normal)).setImageResource(imgSrc);

            findViewById(R.id.img_normal).setOnClickListener(onClickListener);
        }
    }

    /**
     * A socket is built only by the layered createSocket(Socket, ...). It drops the plain socket's
     * connection and opens a new TLS socket to the same address, sending the connection's Host
     * header as SNI and checking the certificate against it.
     */
    class WebviewTlsSniSocketFactory extends SSLSocketFactory {

        private final String TAG = WebviewTlsSniSocketFactory.class.getSimpleName();

        //  警告下面的代码在不同的Android版本中并不相同
        //  NOTE:This code varies between Android versions

        private HttpsURLConnection conn;

        /**
         * The connection is kept so that its Host header can be read at handshake time, after the
         * URL has been rewritten to an IP.
         */
        public WebviewTlsSniSocketFactory(HttpsURLConnection conn) {
            super();
            this.conn = conn;
        }

        @Override
        public Socket createSocket() throws IOException {
            return null;
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return null;
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress clientHost, int clientPort) throws IOException {
            return null;
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return null;
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress clientAddress, int clientPort) throws IOException {
            return null;
        }

        @Override
        public Socket createSocket(Socket plainSocket, String host, int port, boolean autoClose) throws IOException {
            // SNI and hostname verification use the original host from the Host header
            String peerHost = this.conn.getRequestProperty("Host");
            // Without a Host header, the host passed in by the HTTP stack is used.
            if (peerHost == null)
                peerHost = host;

            Log.i(TAG, "customized createSocket. host: " + peerHost);

            // The address is read before the plain socket may be closed, because the new TLS
            // socket connects to it.
            InetAddress address = plainSocket.getInetAddress();
            if (autoClose) {
                plainSocket.close();
            }
            // getDefault(0) gives a factory with no handshake timeout.
            SSLCertificateSocketFactory sslSocketFactory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);
            SSLSocket ssl = (SSLSocket) sslSocketFactory.createSocket(address, port);
            // Enables every protocol that the socket supports, not just the default set.
            ssl.setEnabledProtocols(ssl.getSupportedProtocols());
            // setHostname exists from API 17. Below that, a same-named method is looked up by
            // reflection, and if that fails the handshake goes on without SNI.
            if (Build.VERSION.SDK_INT >= 17) {
                Log.i(this.TAG, "Setting SNI hostname");
                sslSocketFactory.setHostname(ssl, peerHost);
            } else {
                Log.d(this.TAG, "No documented SNI support sign_on Android <4.2, trying with reflection");

                try {
                    java.lang.reflect.Method setHostnameMethod = ssl.getClass().getMethod("setHostname", new Class[]{String.class});
                    setHostnameMethod.invoke(ssl, new Object[]{peerHost});
                } catch (Exception e) {
                    Log.w(this.TAG, "SNI not useable", e);
                }
            }

            // getSession runs the handshake, and the resulting session is checked against peerHost
            // rather than the IP that was connected to.
            SSLSession session = ssl.getSession();
            if (!this.hostnameVerifier.verify(peerHost, session)) {
                throw new SSLPeerUnverifiedException("Cannot verify hostname: " + peerHost);
            }

            Log.i(this.TAG, "Established " + session.getProtocol() + " connection with " + session.getPeerHost() + " using " + session.getCipherSuite());
            return ssl;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return new String[0];
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return new String[0];
        }

        /**
         * The platform default verifier, used by the layered createSocket to check the peer name
         * after the handshake.
         */
        HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
