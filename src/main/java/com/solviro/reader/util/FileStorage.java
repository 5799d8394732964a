/*
 * Creates empty JPEG files for camera avatar photos in an "icon" folder under the application's
 * base directory, and the constructor makes sure that folder exists.
 */
package com.solviro.reader.util;

import com.solviro.reader.application.ReaderApplication;

import java.io.File;
import java.io.IOException;

/**
 * 拍照头像的存储文件
 */
public class FileStorage {

    private File iconDir;

    public FileStorage() {
        iconDir = new File(ReaderApplication.getInstance().getBaseFile(), "icon");
        if (!iconDir.exists()) {
            iconDir.mkdirs();
        }
    }

    /**
     * 新建一个空的头像文件，失败时返回null
     */
    public File createIconFile() {
        // If a file with this name already exists, createNewFile returns false without throwing,
        // and that existing file is returned.
        File file = new File(iconDir, "icon_" + System.currentTimeMillis() + ".jpg");
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }
}
