/*
 * Holds the string keys for reading-mode and novice-task values kept in SharedPreferences;
 * changing a key string leaves values saved under the old one unread.
 */
package com.solviro.reader.util.constant;

/**
 * SharedPreference配置实体类的key值
 */
public class SpConfigKey{

    public static final String CONFIG_READ_MODE         = "config_read_model";                   // 阅读时上下左右滑动（1.上下左右）／（2.左右上下）
    /**新手任务相关参数*/
    public static final String NOVICE_OPEN_READ_TASK = "novice_open_read_task";// 开启阅读任务的开关
    public static final String NOVICE_AMOUNT = "novice_amount";// 完成任务剩余次数
    public static final String NOVICE_LEVEL = "novice_level";//用户等级
}
