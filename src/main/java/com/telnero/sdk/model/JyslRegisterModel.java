/*
 * Registers accounts through jyslHttp and routes the result. If the reply shows the account is
 * unverified and the server requires verification, it starts JyslUserAuth with the reply and the
 * credentials. Otherwise it completes login at once through JyslUserModel.parseSuccessLogin. It
 * also fills in a suggested username and password.
 */
package com.telnero.sdk.model;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cc.jyslproxy.framework.util.ToastUtil;
import cc.jyslproxy.framework.util.jyslHttp;
import cc.jyslproxy.openapi.JyslSDK;

import com.telnero.sdk.JYSLConfigManager;
import com.telnero.sdk.activity.JyslUserAuth;

import org.json.JSONObject;

import java.util.Random;

/**
 * 注册模块
 */
public class JyslRegisterModel {

    /**
     * 24 lower-case letters; l and o are absent.
     */
    private static final String LETTERS = "abcdefghijkmnpqrstuvwxyz";
    /**
     * One generator is shared by all suggestions.
     */
    private static final Random sRandom = new Random();

    /**
     * 注册：手机号加验证码，或用户名
     */
    public static void registerJYSL(final String userName, final String password, String code, final boolean isMobile) {
        // Read once when the request starts, so both callbacks use the Activity held at that
        // moment.
        final Activity activity = JyslSDK.getInstance().getActivity();
        jyslHttp.SdkUserRegister(userName, password, code, isMobile, new jyslHttp.HttpCallback() {
            @Override
            public void onMessage(String message) {
                ToastUtil.showToast(activity, message);
            }

            @Override
            public void onSuccess(JSONObject object) {
                // Any id_check other than "0" counts as verified, including a missing field, which
                // reads as an empty string.
                JYSLConfigManager.idno_check = !object.optString("id_check").equals("0");
                // The verification screen opens only when the account is unverified and
                // open_id_check is exactly "1". For example, id_check "0" with open_id_check "0"
                // goes straight to login.
                if (!JYSLConfigManager.idno_check && object.optString("open_id_check").equals("1")) {
                    Intent intent = new Intent(activity, JyslUserAuth.class);
                    intent.putExtra("isReg", "true");
                    intent.putExtra("ismobile", String.valueOf(isMobile));
                    intent.putExtra("data", object.toString());
                    intent.putExtra("username", userName);
                    intent.putExtra("password", password);
                    activity.startActivity(intent);
                } else {
                    JyslUserModel.parseSuccessLogin(activity, object, userName, password, isMobile);
                }
            }

            @Override
            public void onFail(JSONObject object) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 生成推荐的账号（字母开头，不会是手机号）和密码
     */
    public static void getRegisterName(EditText name, EditText pwd) {
        // Two letters then six digits, such as "kq305812". Starting with a letter means the name
        // can never pass VerifyUtil.isPhone.
        name.setText(random(LETTERS, 2) + random("0123456789", 6));
        // Eight characters drawn from letters and digits together, so a password may contain no
        // digit at all.
        pwd.setText(random(LETTERS + "0123456789", 8));
    }

    private static String random(String chars, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // nextInt(n) gives an index from 0 to n-1, so each character is picked uniformly. An
            // empty chars string would throw.
            sb.append(chars.charAt(sRandom.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
