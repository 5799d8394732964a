/*
 * Stand-in for the WeChat open SDK's com.tencent.mm.sdk.modelmsg.SendMessageToWX (the SDK is
 * served by no registry here): a share to a WeChat chat or to Moments, and WeChat's answer to it.
 * The stand-in's IWXAPI shares nothing: its answer is always cancelled.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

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

    public static class Resp extends BaseResp {

        @Override
        public int getType() {
            // 2: send a message
            return 2;
        }
    }
}
