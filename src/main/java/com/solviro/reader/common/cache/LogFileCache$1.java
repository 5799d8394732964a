/*
 * Filename filter accepting only names ending in LogFileCache's ".log" suffix; getSize uses it to
 * pick out log files.
 */
package com.solviro.reader.common.cache;

import java.io.File;
import java.io.FilenameFilter;

final class LogFileCache$1 implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(LogFileCache.FILE_SUFFIX);
    }
}
