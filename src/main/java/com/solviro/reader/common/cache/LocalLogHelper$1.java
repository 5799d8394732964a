/*
 * Captures a log name and content and, when run, passes them to LocalLogHelper.saveLog, so the
 * save can be handed off as a Runnable.
 */
package com.solviro.reader.common.cache;

final class LocalLogHelper$1 implements Runnable {
    final String logName;
    final String logContent;
    
    LocalLogHelper$1(String s, String s1) {
        this.logName = s;
        this.logContent = s1;
    }
    
    @Override
    public void run() {
        LocalLogHelper.saveLog(this.logName, this.logContent);
    }
}
