/*
 * Holds the host game's Activity in one shared instance. init sets it, and the rest of the SDK
 * reads it through getActivity.
 */
package cc.jyslproxy.openapi;

import android.app.Activity;

public class JyslSDK {

    private static final JyslSDK sInstance = new JyslSDK();
    private Activity mActivity;

    public static JyslSDK getInstance() {
        return sInstance;
    }

    public void init(Activity activity) {
        // A later call replaces the stored Activity, and getActivity returns null until the first
        // call.
        mActivity = activity;
    }

    /**
     * 游戏的 Activity
     */
    public Activity getActivity() {
        return mActivity;
    }
}
