/*
 * Stand-in for the SwiftPass pay SDK's com.switfpass.pay.bean.RequestMsg (the SDK is served by no
 * registry here): the order handed to PayPlugin. The stand-in pays nothing, so it keeps nothing.
 */
package com.switfpass.pay.bean;

public class RequestMsg {

    public void setTokenId(String tokenId) {
    }

    public void setTradeType(String tradeType) {
    }
}
