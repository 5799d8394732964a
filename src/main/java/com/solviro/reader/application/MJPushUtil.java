/*
 * Sets the push tags for a signed-in user to the single tag "sign", passing userId as the int
 * argument of JPushInterface.setTags.
 */
package com.solviro.reader.application;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的标签
 */
public class MJPushUtil {

    /**
     * 给登录用户设置签到提醒的推送标签
     */
    public static void registerSignTags(int userId, Context context) {
        Set<String> tags = new HashSet<String>();
        tags.add("sign");
        JPushInterface.setTags(context, userId, tags);
    }
}
