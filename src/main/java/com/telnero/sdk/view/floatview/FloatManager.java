/*
 * Adds a floating icon to the game Activity, pinned to the left edge and centred vertically. One
 * shared instance remembers the last Activity it decorated, so repeated calls for that same
 * Activity add nothing.
 */
package com.telnero.sdk.view.floatview;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cc.jyslproxy.framework.util.ResourcesUtil;

/**
 * 游戏界面上的浮标
 */
public class FloatManager {

    private static final FloatManager sInstance = new FloatManager();
    private Activity mActivity;

    public static FloatManager getInstance() {
        return sInstance;
    }

    public void showFloat(Activity activity) {
        // 每个 Activity 只添加一次
        if (activity == mActivity) {
            return;
        }
        // Only the most recent Activity is remembered, so switching back and forth between two
        // Activities adds a new icon each time.
        mActivity = activity;
        ImageView floatView = new ImageView(activity);
        floatView.setImageResource(ResourcesUtil.getDrawableId(activity, "jysl_float"));
        // addContentView layers the icon over the existing content instead of replacing it.
        activity.addContentView(floatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
    }
}
