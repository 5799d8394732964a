/*
 * Stand-in for the WeChat open SDK's com.tencent.mm.sdk.modelmsg.WXMediaMessage (the SDK is served
 * by no registry here): the message of a share. The stand-in's IWXAPI sends no share, so the
 * thumbnail is not kept.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {

    public String title;
    public String description;
    public WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public void setThumbImage(Bitmap bitmap) {
    }
}
