/*
 * Filename filter accepting only names ending in StringFileCache's ".cach" suffix, used by its
 * getSize.
 */
package com.solviro.reader.common.cache;

import java.io.File;
import java.io.FilenameFilter;

final class StringFileCache$1 implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(StringFileCache.FILE_SUFFIX);
    }
}
