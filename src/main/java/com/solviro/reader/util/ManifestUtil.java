/*
 * Reads the channel name from the BaiduMobAd_CHANNEL application meta-data through MetaDataUtil.
 */
package com.solviro.reader.util;

import android.content.Context;

public class ManifestUtil {

    /**
     * 渠道号（meta-data BaiduMobAd_CHANNEL），没有时返回null，不抛异常
     */
    public static String getChannel(Context context) {
        return MetaDataUtil.getString(context, "BaiduMobAd_CHANNEL");
    }
}
