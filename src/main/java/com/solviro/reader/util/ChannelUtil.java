/*
 * Maps the BaiduMobAd_CHANNEL meta-data string, read through MetaDataUtil, to an EnumChannelType
 * via EnumChannelType.getEnum.
 */
package com.solviro.reader.util;

import android.content.Context;

import com.solviro.reader.dic.EnumChannelType;

/**
 * 渠道管理类
 */
public class ChannelUtil {
    public static EnumChannelType getCurrentChannel(Context context) {
        return EnumChannelType.getEnum(MetaDataUtil.getString(context, "BaiduMobAd_CHANNEL"));
    }

}
