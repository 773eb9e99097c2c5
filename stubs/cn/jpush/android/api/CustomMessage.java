/*
 * Stand-in for the JPush Android client (cn.jpush.android), written from the app's calls:
 * a custom (not shown) message pushed to the app.
 */
package cn.jpush.android.api;

public class CustomMessage {
    public String message;

    @Override
    public String toString() {
        return "CustomMessage{message=" + message + "}";
    }
}
