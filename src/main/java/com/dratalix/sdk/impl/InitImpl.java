/*
 * The game calls this first. It opens the private GameInfo preferences and hands the Activity to
 * JyslSDK, after which x.app() and getActivity work.
 */
package com.dratalix.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import cc.jyslproxy.openapi.JyslSDK;

/**
 * 初始化：游戏最先调用
 */
public class InitImpl {

    // 角色信息（GameInfo 读取）
    public static SharedPreferences sharedPreferences;

    public static void init(Activity activity) {
        // sharedPreferences stays null until this runs, so nothing may read it before init.
        sharedPreferences = activity.getSharedPreferences("GameInfo", Context.MODE_PRIVATE);
        JyslSDK.getInstance().init(activity);
    }
}
