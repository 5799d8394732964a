/*
 * Stand-in for the WeChat open SDK's com.tencent.mm.sdk.modelmsg.WXWebpageObject (the SDK is
 * served by no registry here): the link a share carries.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

    public String webpageUrl;
}
