/*
 * Stand-in for the WeChat open SDK's com.tencent.mm.sdk.modelmsg.SendAuth (the SDK is served by no
 * registry here): the WeChat sign-in request and its answer.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {

        public String scope;
        public String state;

        @Override
        public int getType() {
            // 1: sign-in
            return 1;
        }
    }

    public static class Resp extends BaseResp {

        /** The sign-in code; only an answer with errCode ERR_OK carries one. */
        public String code;

        @Override
        public int getType() {
            // 1: sign-in
            return 1;
        }
    }
}
