/*
 * Base class for the SDK's dialogs. It keeps the creating Context in mContext so subclasses can
 * look up resources and show toasts with it.
 */
package com.telnero.sdk.activity;

import android.app.Dialog;
import android.content.Context;

/**
 * SDK 对话框的基类
 */
public class JyslBaseDialog extends Dialog {

    protected Context mContext;

    public JyslBaseDialog(Context context) {
        super(context);
        mContext = context;
    }

    public JyslBaseDialog(Context context, int style) {
        super(context, style);
        mContext = context;
    }
}
