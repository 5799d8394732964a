/*
 * Stand-in for the WeChat open SDK's com.tencent.mm.sdk.modelmsg.SendMessageToWX (the SDK is
 * served by no registry here): a share to a WeChat chat or to Moments. The stand-in's IWXAPI sends
 * no share.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {

        /** Share to a chat. */
        public static final int WXSceneSession = 0;
        /** Share to Moments. */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            // 2: send a message
            return 2;
        }
    }
}
