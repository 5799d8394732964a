/*
 * Stand-in for the JPush SDK's cn.jpush.android.data.JPushLocalNotification (the SDK is served by
 * no registry here): a local notification handed to JPushInterface.addLocalNotification. Nothing
 * shows it, so it keeps nothing.
 */
package cn.jpush.android.data;

public class JPushLocalNotification {

    public void setBuilderId(long builderId) {
    }

    public void setNotificationId(long notificationId) {
    }

    public void setTitle(String title) {
    }

    public void setContent(String content) {
    }

    public void setExtras(String extras) {
    }
}
