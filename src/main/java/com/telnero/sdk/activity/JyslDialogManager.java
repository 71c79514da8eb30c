/*
 * Switches between the three SDK dialogs. It dismisses the two not chosen before showing the
 * chosen one. sCurrent records the last requested dialog, which lets show detect that the chosen
 * dialog jumped elsewhere while it was being created. onDestory drops all three cached instances,
 * so the next show builds new ones.
 */
package com.telnero.sdk.activity;

import android.app.Dialog;
import android.content.Context;

/**
 * 对话框切换：1 登录，2 用户名注册，3 手机注册
 */
public class JyslDialogManager {

    /**
     * 0 means no dialog has been requested yet.
     */
    private static int sCurrent = 0;

    public static void show(Context context, int n) {
        Dialog dialog;
        switch (n) {
            case 1:
                JyslRegistertActivity.DismissInstance();
                JyslMobileRegistertActivity.DismissInstance();
                dialog = JyslLoginActivity.getInstance(context);
                break;
            case 2:
                JyslLoginActivity.DismissInstance();
                JyslMobileRegistertActivity.DismissInstance();
                dialog = JyslRegistertActivity.getInstance(context);
                break;
            case 3:
                JyslLoginActivity.DismissInstance();
                JyslRegistertActivity.DismissInstance();
                dialog = JyslMobileRegistertActivity.getInstance(context);
                break;
            default:
                // Any other number returns without dismissing anything or changing sCurrent.
                return;
        }
        // Set before show() so that a nested switch made during the dialog's onCreate can
        // overwrite it.
        sCurrent = n;
        // For example, show(ctx, 3) sets sCurrent to 3. If the phone dialog's onCreate calls
        // show(ctx, 1), sCurrent becomes 1, and the check below sees 1 != 3.
        dialog.show();
        // 创建时已跳转到别的对话框（如手机注册的 RegisterType 为 0），本对话框不再显示
        if (sCurrent != n) {
            dialog.dismiss();
        }
    }

    public static void onDestory() {
        JyslLoginActivity.DestoryInstance();
        JyslRegistertActivity.DestoryInstance();
        JyslMobileRegistertActivity.DestoryInstance();
    }
}
