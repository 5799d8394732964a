/*
 * Handles one intent at a time on the IntentService worker thread: it reads the image URL from the
 * "imgUrl" extra, loads it synchronously through the ImageLoader singleton and logs it. The
 * returned bitmap is not kept, so only ImageLoader's own handling of the load matters.
 */
package com.solviro.reader.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.solviro.reader.util.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LoadImageService extends IntentService {
    private final static String TAG = "LoadImageService";

    public LoadImageService() {
        super("LoadImageService");
    }


    /**
     * @param name Used to name the worker thread, important only for debugging.
     */
    public LoadImageService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null){
            return;
        }

        String imageUrl = intent.getStringExtra("imgUrl");
        ImageLoader.getInstance().loadImageSync(imageUrl);
        LogUtil.logd(TAG,"---->加载图片完毕 imageUrl="+imageUrl);
    }
}
