/*
 * Names Universal Image Loader disk-cache files by the 32-character MD5 hex of the image URI.
 */
package com.solviro.reader.util;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/**
 * 图片缓存文件名：图片地址的 MD5
 */
public class ImageFileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String imageUri) {
        return MD5.MD5(imageUri);
    }
}
