/*
 * Login screen shown in a web view: it loads a login page chosen by the build's site type. Once
 * the page navigates to a verification callback, it hands that URL back to the caller and closes.
 */
package com.solviro.reader.activity.setting.user;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.solviro.reader.activity.setting.WebActivity;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.constant.Constants;

public class WebLoginActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("登录");
    }


    @Override
    public String getLoadUrl() {
        // The address depends only on Constants.SITE_TYPE. Two site types build the host from the
        // type's getDesc() value, with fromAndroid true for one and false for the other. One more
        // type adds a state parameter, and every other type uses the default address.
        if (Constants.SITE_TYPE == EnumSiteType.RUO_XIA) {
            return "https://apk1." + Constants.SITE_TYPE.getDesc() + ".example/web2/qq/login?fromAndroid=true";
        } else if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
            return "https://apk1." + Constants.SITE_TYPE.getDesc() + ".example/web2/qq/login?fromAndroid=false";
        } else if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
            return "https://apk1.reader-site.example/web2/qq/login?fromAndroid=false&state=sndream";
        } else {
            return "https://apk1.reader-site.example/web2/qq/login?fromAndroid=false";
        }
    }


    @Override
    public boolean myShouldOverrideUrlLoading(WebView view, String url) {
        // When a URL being loaded contains the verify path, the full URL, query included, is
        // returned in the key extra with result code 1000, and the load is reported as handled.
        // Other URLs go to the base class.
        if (url.contains("/third/part/verfiy")) {//返回到了
            Intent intent = new Intent();
            intent.putExtra("key", url);
            setResult(1000, intent);
            finish();
        } else {
            return super.myShouldOverrideUrlLoading(view, url);
        }
        return true;
    }
}
