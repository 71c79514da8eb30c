/*
 * Waiting dialog shown during requests. It is a same-named subclass of the platform ProgressDialog
 * with a static factory.
 */
package com.telnero.sdk.view;

import android.content.Context;

/**
 * 请求时的等待框
 */
public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
    }

    public static ProgressDialog createDialog(Context context) {
        return new ProgressDialog(context);
    }
}
