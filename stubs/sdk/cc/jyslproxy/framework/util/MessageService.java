package cc.jyslproxy.framework.util;

import android.content.Context;
import android.util.Log;

import cc.jyslproxy.framework.JyslSDKConfig;

/**
 * Stand-in for the instant-messaging service: it only logs that the logged-in user connected.
 */
public class MessageService {

    public static void getConnet(Context context) {
        Log.i("MessageService", "connected: " + JyslSDKConfig.sUserName + " (" + JyslSDKConfig.sUid + ")");
    }
}
