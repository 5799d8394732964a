/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.openapi.models.Status (the SDK is served by
 * no registry here): a posted Weibo status. The app only parses it and reads nothing from it.
 */
package com.sina.weibo.sdk.openapi.models;

public class Status {

    public static Status parse(String jsonString) {
        return new Status();
    }
}
