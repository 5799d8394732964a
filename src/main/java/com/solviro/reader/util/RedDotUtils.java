/*
 * Signals a red-dot state change by broadcasting an "intent_filter_red_dot" intent that carries
 * the type's value under "type". A null type sends nothing.
 */
package com.solviro.reader.util;

import android.content.Intent;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumRedDotType;

public class RedDotUtils {

    /**
     * 设置某个入口小红点的状态
     * @param type
     */
    public static void setRedDotStatus(EnumRedDotType type){
        if(type != null){
            Intent intent = new Intent("intent_filter_red_dot");
            intent.putExtra("type", type.getValue());
            ReaderApplication.getContext().sendBroadcast(intent);
        }
    }
}
