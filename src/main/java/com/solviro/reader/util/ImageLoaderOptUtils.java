/*
 * Builds Universal Image Loader display options once per kind and hands out the same object
 * afterwards. Only two option sets exist: the cover set, which the landscape-cover, app-icon and
 * feedback getters also return, and the avatar set.
 */
package com.solviro.reader.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.solviro.reader.R;

/**
 * 图片加载配置
 */
public class ImageLoaderOptUtils {

    /**
     * Built lazily by the first getter call and then kept in this static field.
     */
    private static DisplayImageOptions bookCoverOpt;
    private static DisplayImageOptions headerOpt;

    /**
     * 书封面，加载中、为空或失败时显示默认封面
     */
    public static DisplayImageOptions getBookCoverOpt() {
        if (bookCoverOpt == null) {
            bookCoverOpt = build(R.drawable.default_cover);
        }
        return bookCoverOpt;
    }

    /**
     * 横版书封面
     */
    public static DisplayImageOptions getBookCoverOptH() {
        return getBookCoverOpt();
    }

    /**
     * 用户头像
     */
    public static DisplayImageOptions getHeaderOpt() {
        if (headerOpt == null) {
            headerOpt = build(R.drawable.head_pic);
        }
        return headerOpt;
    }

    /**
     * 应用推荐图标
     */
    public static DisplayImageOptions getAppOpt() {
        return getBookCoverOpt();
    }

    /**
     * 反馈里的图片
     */
    public static DisplayImageOptions getFeedBackOpt() {
        return getBookCoverOpt();
    }

    /**
     * One drawable stands in while loading, for empty URIs and on failure. Images are cached in
     * memory and on disk, decoded with an integer sample size, and stored as RGB_565, which uses
     * two bytes per pixel and has no alpha.
     */
    private static DisplayImageOptions build(int defaultRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
