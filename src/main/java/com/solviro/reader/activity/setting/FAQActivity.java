/*
 * Shows the FAQ page in a WebView with a progress bar, a loading overlay and an error overlay,
 * plus two rows that open the auto-chat screen or the feedback screen. onCreate locks down the
 * WebView settings. On API 17 and above it adds a "download" script bridge whose loadURL loads a
 * page on the UI thread, then loads getLoadUrl. The WebViewClient sends tel, sms, mailto, about
 * and other non-http links to outside apps. It loads http(s) links inside the view itself and adds
 * a clientinfo header only for the site's own hosts, as judged by isSiteHost. Page callbacks
 * switch loadingView and errorView. clickRefresh resets both and reloads the start page, the back
 * key walks the WebView history first, and onDestroy destroys the view.
 */
package com.solviro.reader.activity.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.mine.chat.AutoChatActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.CommonUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.CustomToast;
import com.solviro.reader.widget.ErrorView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FAQActivity extends WebActivity implements View.OnClickListener{

    /**
     * Its range is set to 0–100 to match the progress values that onProgressChanged reports.
     */
    ProgressBar progressBar;
    View loadingView;
    ErrorView errorView;

    /**
     * Shared by the script bridge, the WebViewClient, the back key handling, clickRefresh and
     * onDestroy.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        ButterKnife.bind(this);
        View root = findViewById(R.id.root);
        toolBar = findViewById(R.id.toolbar);
        setToolBarHeight(root, toolBar, getString(R.string.setting_normal_faq));

        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        progressBar.setMax(100);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // The WebView stores no form entries or passwords, and below it gets no access to file:
        // URLs.
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);

        webSettings.setAllowFileAccess(false);
        // The two file-URL access setters exist only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        // Below API 17, page script can call any public method of an added object, so no bridge is
        // added there. Instead, the interfaces the system WebView injects by itself on those
        // versions are removed. From API 17 on, only @JavascriptInterface methods are exposed.
        if (Build.VERSION.SDK_INT < 17) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } else {
            // Page script reaches this object as window.download, and only loadURL is callable.
            webView.addJavascriptInterface(new Object() {
                @android.webkit.JavascriptInterface
                public void loadURL(final String str) {
                    // Page script calls this on the bridge thread; the WebView is used on the UI
                    // thread only.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            load(str);
                        }
                    });
                }

                // Null or empty input is ignored. A string without an http prefix, such as
                // "help/list", becomes Constants.DEFAULT_DOMAIN_URL followed by "help/list".
                private void load(String str) {
                    if (TextUtils.isEmpty(str)) {
                        return;
                    }
                    // Removes every occurrence of the browser application-id key with its "=". For
                    // example, "com.android.browser.application_id=/faq" becomes "/faq", which the
                    // next step then prefixes.
                    if (str.contains("com.android.browser.application_id")) {
                        str = str.replace("com.android.browser.application_id=", "");
                    }
                    // The "http" prefix check also matches "https", so both are loaded as given.
                    if (!str.startsWith("http")) {
                        str = (Constants.DEFAULT_DOMAIN_URL + str);
                    }
                    Map<String, String> extraHeaders;
                    // The clientinfo header, built by CommonUtil.getClientInfo, is attached only
                    // for the site's own hosts. Every other host gets an empty header map.
                    if (isSiteHost(str)) {
                        extraHeaders = new HashMap<>();
                        extraHeaders.put("clientinfo", CommonUtil.getClientInfo(FAQActivity.this));
                        webView.loadUrl(str, extraHeaders);
                    } else {
                        extraHeaders = new HashMap<>();
                        webView.loadUrl(str, extraHeaders);
                    }
                }
            }, "download");
        }

        // The error overlay starts hidden and is shown only by onReceivedError. The activity
        // registers itself as its listener.
        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);

        // The loading overlay is visible before the first load. It is hidden when progress reaches
        // 100 or an error is reported.
        loadingView = findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);

        webView.loadUrl(getLoadUrl());
        // Returning true consumes every long press, so the WebView's default long-press handling
        // never runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links open the dialer with the number from the URL.
                if (url.startsWith("tel:")) {
                    //跳拨打电话页面; Uri.parse() 做参
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    FAQActivity.this.startActivity(intent);
                    return true;
                } else if(url != null
                        && (url.startsWith(WebView.SCHEME_TEL)
                        || url.startsWith("sms:")
                        || url.startsWith(WebView.SCHEME_MAILTO)
                        || url.startsWith("about:"))){
                    // sms, mailto and about links are handed to whatever app handles ACTION_VIEW
                    // for them.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url != null && webView != null && !(url.startsWith("http") || url.startsWith("https"))) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.putExtra("com.android.browser.application_id", FAQActivity.this.getPackageName());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        FAQActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException localActivityNotFoundException) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            FAQActivity.this.startActivity(intent);
                        } catch (Exception e) {
                            CustomToast.makeText(FAQActivity.this, getString(R.string.unsupported_operation)).show();
                        }
                        if (FAQActivity.this.isFinishing()) {
                            return true;
                        }
                    }
                } else {
                    // http(s) links load in place, with the clientinfo header only when isSiteHost
                    // accepts the host.
                    Map<String, String> extraHeaders;
                    if (isSiteHost(url)) {
                        extraHeaders = new HashMap<>();
                        extraHeaders.put("clientinfo", CommonUtil.getClientInfo(FAQActivity.this));
                        webView.loadUrl(url, extraHeaders);
                    } else {
                        extraHeaders = new HashMap<>();
                        webView.loadUrl(url, extraHeaders);
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String s, Bitmap bitmap) {
                super.onPageStarted(view, s, bitmap);
                loadingView.setVisibility(View.VISIBLE);
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                // A failed image or script leaves the page that did load on screen.
                if (!request.isForMainFrame()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            // Drives the progress bar. At 100 the overlay is hidden even when no onPageFinished
            // has been seen.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                if (newProgress >= 100) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Returns true only for the exact site domain or a subdomain of it. Lowercasing with Locale.US
     * makes "HELP.<domain>" match, while a host that merely ends in the name without a dot does
     * not. URLs with no host, such as mailto: or a relative path, return false.
     */
    private static boolean isSiteHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals("site-a.example") || host.endsWith(".site-a.example");
    }

    @Override
    public String getLoadUrl() {
        return Constants.ANDROID_URL_QUESTIONS;
    }

    /**
     * ButterKnife.bind in onCreate wires both rows to this method through the annotation.
     */
    @OnClick({R.id.ll_little_black, R.id.ll_faq})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_little_black:
                Intent toAutoChatActivity = new Intent(this, AutoChatActivity.class);
                startActivity(toAutoChatActivity);
                break;
            // Feedback needs a logged-in user. Otherwise logout(true) runs first, then the login
            // screen opens.
            case R.id.ll_faq:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    Intent toFAQ = new Intent(this, FeedbackActivity.class);
                    startActivity(toFAQ);
                } else {
                    ReaderApplication.getInstance().logout(true);
                    ActivityUtils.goLoginActivity(FAQActivity.this, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean tag;
        // Back steps through the WebView history; only when there is no earlier page does the key
        // reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            tag = true;
        } else {
            tag = super.onKeyDown(keyCode, event);
        }
        return tag;
    }

    @Override
    public void clickRefresh() {
        errorView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        webView.loadUrl(getLoadUrl());
    }

    @Override
    protected void onDestroy() {
        // webView is null only if onCreate stopped before assigning it. The check keeps destroy
        // from being called on null.
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }
}
