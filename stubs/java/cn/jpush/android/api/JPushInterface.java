package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push service's JPushInterface: there is no push service here, so these
 * calls do nothing. Push broadcasts still reach the app's receiver.MyReceiver.
 */
public class JPushInterface {

    public static void init(Context context) {
    }

    public static void cleanTags(Context context, int sequence) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }
}
