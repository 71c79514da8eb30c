/*
 * Username-and-password login dialog, kept as one cached instance per process. Its login button
 * checks that both trimmed fields are non-empty and passes them to JyslUserModel.login. The
 * register link asks JyslDialogManager for the phone registration dialog, which dismisses this one
 * first. getInstance, DismissInstance and DestoryInstance let the manager show, hide and drop the
 * cached dialog.
 */
package com.telnero.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cc.jyslproxy.framework.util.ResourcesUtil;
import cc.jyslproxy.framework.util.ToastUtil;

import com.telnero.sdk.model.JyslUserModel;

/**
 * 登录界面
 */
public class JyslLoginActivity extends JyslBaseDialogAct {

    /**
     * Built by the first getInstance call with a non-null context and reused until DestoryInstance
     * clears it. It holds on to that first context.
     */
    private static JyslLoginActivity sDialog = null;

    private EditText mAccountEdit, mPwdEdit;

    public JyslLoginActivity(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_login"));
        // Makes the dialog window fill the screen instead of wrapping its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mAccountEdit = findViewById(ResourcesUtil.getViewID(mContext, "et_account"));
        mPwdEdit = findViewById(ResourcesUtil.getViewID(mContext, "et_pwd"));
        Button loginBtn = findViewById(ResourcesUtil.getViewID(mContext, "btn_login"));
        TextView registerTv = findViewById(ResourcesUtil.getViewID(mContext, "jysl_tv_register"));

        // 登录
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mAccountEdit.getText().toString().trim();
                // Both values are trimmed, so input made only of spaces counts as empty.
                String pwd = mPwdEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(mContext, "请输入用户名");
                } else if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.showToast(mContext, "请输入密码");
                } else {
                    // The cast needs mContext to be an Activity. Any other context throws
                    // ClassCastException here.
                    JyslUserModel.login((Activity) mContext, name, pwd);
                }
            }
        });

        // 跳转手机注册
        registerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JyslDialogManager.show(mContext, 3);
            }
        });
    }

    /**
     * Double-checked creation: the inner check stops two threads from each building a dialog. With
     * no cached dialog, a null context returns null. Once built, the dialog keeps its first
     * context even when a different one is passed.
     */
    public static JyslLoginActivity getInstance(Context context) {
        if (sDialog == null && context != null) {
            synchronized (JyslBaseDialog.class) {
                if (sDialog == null) {
                    sDialog = new JyslLoginActivity(context);
                }
            }
        }
        return sDialog;
    }

    /**
     * Hides the dialog but keeps the instance, so the next getInstance returns it with its typed
     * text intact.
     */
    public static void DismissInstance() {
        if (sDialog != null) {
            sDialog.dismiss();
        }
    }

    /**
     * Clearing sDialog makes the next getInstance build a new dialog with the context it is given.
     */
    public static void DestoryInstance() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}
