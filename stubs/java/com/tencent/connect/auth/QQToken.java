/*
 * Stand-in for the Tencent QQ open SDK's com.tencent.connect.auth.QQToken (the SDK is served by no
 * registry here): the session a Tencent instance hands to UserInfo. It carries nothing here, as
 * no QQ session is ever made.
 */
package com.tencent.connect.auth;

public class QQToken {
}
