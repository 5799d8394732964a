/*
 * Writes timestamped log lines through one LogFileCache that is created on first use. saveLogAsync
 * hands each entry to a new thread, while saveLog builds the line and writes it.
 */
package com.solviro.reader.common.cache;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 本地日志：追加到当天的日志文件（LogFileCache），写文件在后台线程中进行。
 */
public class LocalLogHelper {

    private static LogFileCache logFileCache;

    /**
     * 在后台线程保存一条日志
     */
    public static void saveLogAsync(String logName, String logContent) {
        // Each call starts its own thread, so lines from calls made in quick succession may be
        // written in any order.
        new Thread(new LocalLogHelper$1(logName, logContent)).start();
    }

    /**
     * synchronized ensures concurrent callers create only one LogFileCache and write their lines
     * one at a time.
     */
    public static synchronized void saveLog(String logName, String logContent) {
        if (logFileCache == null) {
            logFileCache = new LogFileCache();
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // The line is the time, a space, the name, a colon and a space, then the content.
        logFileCache.saveLog(time + " " + logName + ": " + logContent);
    }
}
