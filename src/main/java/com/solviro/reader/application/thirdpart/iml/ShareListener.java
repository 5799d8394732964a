/*
 * Shares any link, with a title, intro and cover image, to WeChat and QQ. The constructor stores
 * the content, then init creates the Tencent and WeChat helpers and registers with WeChat. WeChat
 * shares fetch the cover with Universal Image Loader and send it with the bitmap, or with null if
 * loading fails. QQ shares pass the stored fields straight to TencentUtil, and sharing to Sina
 * Weibo does nothing here.
 */
package com.solviro.reader.application.thirdpart.iml;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.application.thirdpart.IShareBookListener;
import com.solviro.reader.mvp.utils.HandlerUtils;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.TencentUtil;
import com.solviro.reader.util.WeiXinUtil;
import com.solviro.reader.util.WeiboUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class ShareListener implements IShareBookListener {

    private String TAG = ShareListener.class.getSimpleName();
    String TAG_QQ = "分享到QQ";
    private String TAG_WEIXIN = "分享到微信";
    private String TAG_SINA = "分享到新浪微博";

    private WeiboAuth weiboAuth;

    private TencentUtil tencentUtil;
    private IUiListener uiListener;
    WeiXinUtil weiXinUtil;

    private String iconUrl;
    String title;
    /**
     * Another title, used only for WeChat timeline shares when StringUtil.strNotNull accepts it.
     * Otherwise title is used.
     */
    String titleTimeline;
    String intro;
    String url;

    private Activity mActivity;


    /**
     * Every content field is set before init, although init itself reads only the activity.
     */
    public ShareListener(Activity activity, String title, String titleTimeline, String intro, String iconUrl, String url) {
        LogUtil.logd(TAG, "分享初始化 ShareBookListener(Activity activity, Book book)");
        this.title = title;
        this.titleTimeline = titleTimeline;
        this.intro = intro;
        this.iconUrl = iconUrl;
        this.url = url;

        this.mActivity = activity;
        init(mActivity);
    }

    private void init(Activity context) {
        tencentUtil = new TencentUtil(context);
        weiXinUtil = new WeiXinUtil(context);
        weiXinUtil.regToWx();

        if (weiboAuth == null) {
            weiboAuth = new WeiboAuth(mActivity, WeiboUtil.getAppKey(),
                    WeiboUtil.getRedirectUrl(), "");
        }
        // The default QQ listener for the no-argument share methods. The delayed callback in
        // shareToQqZone(IUiListener) also calls it.
        uiListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                LogUtil.logd(TAG_QQ, "onComplete");
                Toast.makeText(mActivity, "分享朋友圈成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(UiError uiError) {
                LogUtil.logd(TAG_QQ, "uiError=" + uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                LogUtil.logd(TAG_QQ, "onCancel");
            }
        };
    }

    @Override
    public void shareToWeiXinUser() {
        // The cover is loaded first so the message can carry a thumbnail. A failed load sends with
        // null, and a cancelled load sends nothing.
        ImageLoader.getInstance().loadImage(
                iconUrl,
                getImageLoaderOption(),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        // A user share always uses title, never titleTimeline.
                        weiXinUtil.sendUrlToUser(title, intro, null, url);

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        weiXinUtil.sendUrlToUser(title, intro, bitmap, url);

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                }
        );
    }

    @Override
    public void shareToWeiXinFriendZone() {

        ImageLoader.getInstance().loadImage(
                iconUrl,
                getImageLoaderOption(),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        // For example, title "A" with titleTimeline "B" sends "B", and if
                        // strNotNull rejects titleTimeline, "A" is sent.
                        String objTitle = title;
                        if (StringUtil.strNotNull(titleTimeline)) {
                            objTitle = titleTimeline;
                        }
                        weiXinUtil.sendUrlToFriendZone(objTitle, intro, null, url);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        String objTitle = title;
                        if (StringUtil.strNotNull(titleTimeline)) {
                            objTitle = titleTimeline;
                        }
                        // The same title choice as in the failure branch, but the loaded bitmap is
                        // passed.
                        weiXinUtil.sendUrlToFriendZone(objTitle, intro, bitmap, url);

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                }
        );


    }

    @Override
    public void shareToSinaWeiBo() {

    }

    @Override
    public void shareToQqZone() {
        // The shared uiListener receives the result, so its success toast appears when the QQ SDK
        // reports completion.
        tencentUtil.shareToQQZone(mActivity,uiListener, title, intro, iconUrl, url);
    }

    @Override
    public void shareToQqFriend() {
        // Passes the same fields as the Qzone share, including the raw iconUrl, which TencentUtil
        // uses instead of a loaded bitmap.
        tencentUtil.shareToQQFriend(mActivity, uiListener, title, intro, iconUrl, url);

    }

    @Override
    public void shareToQqFriend(IUiListener qqFriendListener) {
        tencentUtil.shareToQQFriend(mActivity,qqFriendListener, title, intro, iconUrl, url);
    }

    /**
     * The caller's listener goes to the SDK. After the 2000 delay passed to
     * HandlerUtils.postDelay, the internal uiListener's onComplete is also called with null, which
     * shows the success toast whatever the SDK reported.
     */
    @Override
    public void shareToQqZone(IUiListener qqZoneListener) {
        tencentUtil.shareToQQZone(mActivity,qqZoneListener, title, intro, iconUrl, url);

        HandlerUtils.postDelay(new Runnable() {
            @Override
            public void run() {
                if (uiListener != null) {
                    uiListener.onComplete(null);
                }
            }
        }, 2000);
    }

    private DisplayImageOptions imageLoaderOption;

    /**
     * Built lazily and cached with the same settings as the book sharer: the default cover for
     * stub, empty URI and failure, no scaling, RGB_565, and caching in memory and on disk.
     */
    private DisplayImageOptions getImageLoaderOption() {
        if (null == imageLoaderOption) {
            imageLoaderOption = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.default_cover)
                    .showImageForEmptyUri(R.drawable.default_cover)
                    .imageScaleType(ImageScaleType.NONE)
                    .showImageOnFail(R.drawable.default_cover)
                    .displayer(new SimpleBitmapDisplayer())
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)
                    .build();
        }
        return imageLoaderOption;
    }


}
