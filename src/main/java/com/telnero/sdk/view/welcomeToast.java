/*
 * Shows a short welcome-back toast that ends with the given name.
 */
package com.telnero.sdk.view;

import android.content.Context;

import cc.jyslproxy.framework.util.ToastUtil;

/**
 * 登录后的欢迎提示
 */
public class welcomeToast {

    public static void Show(Context context, String name) {
        ToastUtil.showToast(context, "欢迎回来，" + name);
    }
}
