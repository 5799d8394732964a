package com.solviro.reader.net.okhttp;

import android.text.TextUtils;
import android.util.Log;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.LogUtil;

import java.util.List;

/**
 * Reduces Set-Cookie header values to one "name=value;" string and stores it for later requests.
 */
public class CookieUtils {
    /**
     * Only the text before the first ';' of each header is kept, e.g. "a=1; Path=/" becomes
     * "a=1;"; a header with no ';' is kept whole. An empty list saves nothing, since the result is
     * then empty.
     */
    public static void setCookies(List<String> cookies){
        StringBuilder cookiesStr = new StringBuilder();
        if( !cookies.isEmpty() ){
            for (String header : cookies) {
                String cookieStr = header;
                if(header.contains(";")){
                    cookieStr = header.substring(0, header.indexOf(";"));
                }
                if(cookieStr.contains("=")){
                    LogUtil.loge("flag","----------------------cookieItem--name:"+cookieStr.substring(0, cookieStr.indexOf("=")));
                }
                // A cookie is skipped when a cookie of the same name is already in the string built
                // so far, so the first header for a name wins.
                if(cookieStr.contains("=") && (";" + cookiesStr.toString()).contains(";" + cookieStr.substring(0, cookieStr.indexOf("=") + 1))){
                    continue;
                }
                cookiesStr.append(cookieStr).append(";");
            }
        }
        saveCookies(cookiesStr);
    }

    private static void saveCookies(StringBuilder cookiesStr){
        String str = cookiesStr.toString().trim();
        // Saving happens only when the trimmed string is non-empty and contains "ud"; otherwise
        // the previously stored cookies stay in place.
        if (!TextUtils.isEmpty(str) && str.contains("ud")) {
            // The untrimmed string is stored in config and on the application object.
            ConfigService.saveValue(ConfigKey.CONFIG_COOKIE_STRING, cookiesStr.toString());
            ReaderApplication.getInstance().setCookiesStr(cookiesStr.toString());
            Log.i("flag", "---------------saveCookies:" + cookiesStr.length());
        }
    }
}
