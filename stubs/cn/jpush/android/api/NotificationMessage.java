/*
 * Stand-in for the JPush Android client (cn.jpush.android), written from the app's calls:
 * a notification pushed to the app.
 */
package cn.jpush.android.api;

public class NotificationMessage {
    public int notificationId;
    public String notificationContent;
    /** The notification's extras, as JSON. */
    public String notificationExtras;
    public String inAppMsgTitle;

    @Override
    public String toString() {
        return "NotificationMessage{notificationId=" + notificationId + ", notificationContent=" + notificationContent
                + ", notificationExtras=" + notificationExtras + ", inAppMsgTitle=" + inAppMsgTitle + "}";
    }
}
