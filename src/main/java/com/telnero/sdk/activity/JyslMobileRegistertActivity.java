/*
 * Shows a phone-number registration dialog and sends its input on to the registration model.
 * onCreate picks a layout from the PlatformConfig value "JYSL_NOMARKED" and stretches the window
 * to full size; initView then binds the views and attaches the listeners, and finally branches on
 * the static RegisterType. The send-code button checks the phone and passes it to
 * JyslCommonModel.getVerCode. The register button checks isAgree, and MobileNameRegister then
 * checks the fields before calling JyslRegisterModel.registerJYSL. One shared instance lives in
 * sDialog, and the back key stops the code timer and switches to dialog 1 through
 * JyslDialogManager.
 */
package com.telnero.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.jyslproxy.framework.util.PlatformConfig;
import cc.jyslproxy.framework.util.ResourcesUtil;
import cc.jyslproxy.framework.util.ToastUtil;
import cc.jyslproxy.framework.util.VerifyUtil;
import cc.jyslproxy.openapi.JyslSDK;

import com.telnero.sdk.model.JyslCommonModel;
import com.telnero.sdk.model.JyslRegisterModel;

/**
 * 手机注册(包括普通用户名注册)
 */

public class JyslMobileRegistertActivity extends JyslBaseDialogAct {


    // 普通用户名注册、手机注册
    public static int RegisterType = 1;

    // 获取验证码Button
    private Button mSendCodeBtn;
    // 注册Button
    private Button mRegisterBtn;

    // 输入用户名EditView
    private EditText mPhoneEdit;

    // 用户协议
    private TextView mLiceseTv;

    //手机验证码EditView
    private EditText mVerificationCodeEdit;

    //注册密码EditView
    private EditText mPwdEdit;

    //密码区域LinearLayout
    private LinearLayout mPasswordLin;

    // 回调开关
    private ImageView mCallbackAllow;


    /**
     * The two delete icons start hidden in initView. jysl_checkbox only gets a click listener when
     * type is "9130".
     */
    private ImageView iv_account_delete, iv_password_delete, jysl_checkbox;

    // 密码是否可视
    private ImageView jysl_iv_pwd_see;

    //logo
    private ImageView iv_logo;


    private boolean isMobileRegister = true;

    /**
     * Holds the instance shared by getInstance. Only DestoryInstance sets it back to null.
     */
    private static JyslMobileRegistertActivity sDialog = null;
    /**
     * Stays "" until onCreate reads the config. initView and setListener both branch on it, so
     * they must run after that read.
     */
    String type = "";

    //用户协议
    private String userInfoUrl = "http://m.example/licence/agreement.html";


    //是否勾选了协议接口
    private boolean isAgree = true;


    public JyslMobileRegistertActivity(Context context, int Style) {
        super(context, Style);
    }

    public JyslMobileRegistertActivity(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default "" means a missing key takes the first case below.
        type = PlatformConfig.getInstance().getData("JYSL_NOMARKED", "");
        // Only "game" picks jyslnew_mobileregister_2. "0", "true", "", "9130" and any unknown
        // value all load jyslnew_mobileregister.
        switch (type) {
            case "0":
            case "true":
            case "":
                setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_mobileregister"));
                break;
            case "9130":
                setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_mobileregister"));
                break;
            case "game":
                setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_mobileregister_2"));
                break;
            default:
                setContentView(ResourcesUtil.getLayoutId(mContext, "jyslnew_mobileregister"));
        }

        /**
         * 设置可以全屏显示
         */
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Must come after setContentView, because every findViewById in initView looks in the
        // layout chosen above.
        initView();

    }


    /**
     * Uses a double-checked lock on JyslBaseDialog.class. With no instance and a null context it
     * returns null. Once an instance exists, the context argument is ignored, so a later caller
     * gets the dialog built with the first context.
     */
    public static JyslMobileRegistertActivity getInstance(Context context) {
        if (sDialog == null && context != null) {
            synchronized (JyslBaseDialog.class) {
                if (sDialog == null) {
                    sDialog = new JyslMobileRegistertActivity(context);
                }
            }
        }
        return sDialog;
    }


    /**
     * Only hides the dialog, so getInstance keeps returning the same object. DestoryInstance also
     * clears sDialog so that a new one is built.
     */
    public static void DismissInstance() {
        if (sDialog != null) {
            sDialog.dismiss();
        }
    }


    public static void DestoryInstance() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }


    protected void initView() {

        mPhoneEdit = findViewById(ResourcesUtil.getViewID(mContext, "et_account"));
        // The cursor stays hidden until the phone field is clicked, and the click listener in
        // setListener turns it back on.
        mPhoneEdit.setCursorVisible(false);//初始化时没有光标
        mVerificationCodeEdit = findViewById(ResourcesUtil.getViewID(mContext, "jysl_edt_veficode"));
        mPwdEdit = findViewById(ResourcesUtil.getViewID(mContext, "et_pwd"));
        mSendCodeBtn = findViewById(ResourcesUtil.getViewID(mContext, "jysl_get_veticode"));
        mRegisterBtn = findViewById(ResourcesUtil.getViewID(mContext, "btn_register"));

        mPasswordLin = findViewById(ResourcesUtil.getViewID(mContext, "jysl_lin_password"));
        mCallbackAllow = findViewById(ResourcesUtil.getViewID(mContext, "iv_callback"));
        iv_account_delete = findViewById(ResourcesUtil.getViewID(mContext, "jysl_iv_account_delete"));
        iv_password_delete = findViewById(ResourcesUtil.getViewID(mContext, "jysl_iv_password_delete"));
        jysl_iv_pwd_see = findViewById(ResourcesUtil.getViewID(mContext, "jysl_iv_pwd_see"));
        iv_logo = findViewById(ResourcesUtil.getViewID(mContext, "iv_logo"));
        mLiceseTv = findViewById(ResourcesUtil.getViewID(mContext, "licese"));
        jysl_checkbox = findViewById(ResourcesUtil.getViewID(mContext, "jysl_checkbox"));


        // Only "9130" replaces the logo, using the SDK's activity rather than mContext to look up
        // the drawable. Every other type keeps the image from the layout.
        if (iv_logo != null) {
            //动态修改商家的客户LOGO
            switch (type) {
                case "game":
                    break;
                case "0":
                case "true":
                case "":
                    break;
                case "9130":
                    iv_logo.setImageResource(ResourcesUtil.getDrawableId(JyslSDK.getInstance().getActivity(), "jysl_9130"));
                    break;
            }
        }

        // 构建设置下方删除图标
        iv_account_delete.setVisibility(View.GONE);
        iv_password_delete.setVisibility(View.GONE);
        // The icons are hidden just above, and showing them is left to setEditTextWithDelete.
        setEditTextWithDelete(mPhoneEdit, iv_account_delete);
        setEditTextWithDelete(mPwdEdit, iv_password_delete);


        // 设置事件监听
        setListener();


        // RegisterType is static and starts at 1, so the mobile form is the default. A value of 0,
        // or any value other than 1 (say 5), calls registerCommon, which shows dialog 2.
        switch (RegisterType) {
            case 0://普通用户名注册
                registerCommon();
                break;
            case 1:// 手机注册
                registerMobile();
                break;
            default:
                registerCommon();
        }
    }


    /**
     * 设置事件监听
     */
    public void setListener() {



        /*
         * 回调开关
         */
        mCallbackAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shows dialog 2, the same dialog registerCommon opens for username registration.
                JyslDialogManager.show(mContext, 2);


            }
        });


        // 删除账号
        iv_account_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the phone field and enables it again in case it was disabled.
                mPhoneEdit.setText(null);
                mPhoneEdit.setEnabled(true);
            }

        });

        // 删除密码
        iv_password_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPwdEdit.setText(null);
                mPwdEdit.setEnabled(true);
            }
        });


        //点击键盘提交
        mPwdEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action submits, through the register button and so its isAgree
                // check, and returning true consumes it. Other editor actions return false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) mPwdEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);


                    // 手机注册
                    mRegisterBtn.performClick();

                    return true;
                }
                return false;
            }
        });


        // 获取焦点 设置光标
        mPhoneEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPhoneEdit.setCursorVisible(true);
            }
        });


        // 密码是否可视
        jysl_iv_pwd_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasswordTransformat(mPwdEdit, jysl_iv_pwd_see, "jyslpsdk_see", "jyslpsdk_nosee");
            }
        });


        /*
         * 获取验证码
         */
        mSendCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only phone takes part in this check. The empty test comes first, so a blank
                // field gets the "cannot be empty" toast and not the format toast.
                String phone = mPhoneEdit.getText().toString().trim();
                String codeStr = mVerificationCodeEdit.getText().toString().trim();
                String pwd = mPwdEdit.getText().toString().trim();

                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(mContext, "手机号码不能为空");
                } else if (!VerifyUtil.isPhone(phone)) {
                    ToastUtil.showToast(mContext, "手机号码格式不正确");
                } else {
                    // Casting mContext requires the dialog's context to be an Activity. The button
                    // is passed along with the phone and the purpose "reg".
                    JyslCommonModel.getVerCode((Activity) mContext, mSendCodeBtn, phone, "reg");
                }


            }
        });


        /*
         * 注册
         */
        mRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // isAgree starts true and can only change through the checkbox listener, which
                // exists only for type "9130". For every other type this check always passes.
                if (!isAgree) {
                    ToastUtil.showToast(mContext, "请同意下方的服务协议，即可进入游戏");
                } else {
                    String username = mPhoneEdit.getText().toString().trim();
                    String codeStr = mVerificationCodeEdit.getText().toString().trim();
                    String pwd = mPwdEdit.getText().toString().trim();

                    // 手机注册
                    MobileNameRegister(username, pwd, codeStr);
                }

            }
        });


        // 用户协议点击事件
        if (type.equals("9130")) {


            // The licence link and the agreement checkbox are wired only in the "9130" branch. The
            // link opens JyslGoWebsiteActivity with userInfoUrl as the "url" extra.
            mLiceseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, JyslGoWebsiteActivity.class);
                    intent.putExtra("url", userInfoUrl);
                    mContext.startActivity(intent);
                }
            });


            //勾选事件
            jysl_checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click flips isAgree and swaps the checkbox drawable to match, so the
                    // image always shows the current state.
                    if (isAgree == false) {  //选中
                        isAgree = true;
                        jysl_checkbox.setImageResource(ResourcesUtil.getDrawableId(mContext, "jyslnew_checkbox"));
                    } else {  //没选中
                        isAgree = false;
                        jysl_checkbox.setImageResource(ResourcesUtil.getDrawableId(mContext, "jyslnew_checkbox_no"));
                    }
                }
            });

        }


    }


    /* 手机注册*/
    private void MobileNameRegister(String username, String pwd, String code) {

        // The checks run in order, and the first failure shows its toast and stops. Both lengths
        // must be 6 to 12 inclusive. An 11-digit phone passes, but "12345" fails on length. The
        // phone is not run through VerifyUtil here, only length-checked.
        if (TextUtils.isEmpty(username)) {
            ToastUtil.showToast(mContext, "手机号码不能为空");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(mContext, "验证码不能为空");
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showToast(mContext, "请输入密码");
        } else if ((username.length() < 6) || (username.length() > 12)) {
            ToastUtil.showToast(mContext, "用户名过短,用户名为6-12个字母或数字");
        } else if ((pwd.length() < 6) || (pwd.length() > 12)) {
            ToastUtil.showToast(mContext, "密码过短,密码为6-12个字母或数字");
        } else {
            // Reached only when all five checks pass, with the trimmed username, password and
            // code.
            JyslRegisterModel.registerJYSL(username, pwd, code, true);
        }
    }


    /**
     * 键盘的监听事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key keeps true, so the event is consumed and never reaches super.onKeyDown.
        // Other keys take the parent's result.
        boolean result = true;

        // Stops JyslCommonModel's timer before switching to dialog 1.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 禁止Dialog点击返回键时dismiss掉
            JyslCommonModel.stopTimer();
            // 跳转登录界面
            JyslDialogManager.show(mContext, 1);

        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    protected void registerMobile() {
        // Only sets the flag, since the mobile form is already the layout loaded in onCreate.
        isMobileRegister = true;
    }

    protected void registerCommon() {
        // 跳转普通用户名注册界面
        JyslDialogManager.show(mContext, 2);
    }


    /*
     设置注册类型  0普通用户名注册  1普通手机注册
    */
    public void setRegisterType(int Type) {

        // The field is static, so it changes the type for every instance. It takes effect at the
        // next initView, not in a dialog that is already built.
        JyslMobileRegistertActivity.RegisterType = Type;

    }

    /*
     获取注册类型  0普通用户名注册  1普通手机注册
    */
    public int getRegisterType() {
        return JyslMobileRegistertActivity.RegisterType;
    }

}
