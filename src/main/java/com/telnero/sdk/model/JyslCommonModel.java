/*
 * Helpers shared by the account dialogs. One sends a verification code and runs a 60-second
 * countdown on its button. The other shows a notice urging the user to bind a phone. Only one
 * countdown exists at a time. The timer, its button and that button's first text live in static
 * fields, so stopTimer can restore the button from anywhere.
 */
package com.telnero.sdk.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import cc.jyslproxy.framework.util.ToastUtil;
import cc.jyslproxy.framework.util.jyslHttp;

import org.json.JSONObject;

public class JyslCommonModel {

    /**
     * Non-null exactly while a countdown runs. sCodeBtn and sCodeText are set alongside it.
     */
    private static CountDownTimer sTimer;
    private static Button sCodeBtn;
    private static CharSequence sCodeText;

    /**
     * 发送验证码，成功后按钮倒计时60秒
     */
    public static void getVerCode(final Activity context, final Button button, String phone, String type) {
        jyslHttp.SdkSendCode(phone, type, new jyslHttp.HttpCallback() {
            @Override
            public void onMessage(String message) {
                ToastUtil.showToast(context, message);
            }

            @Override
            public void onSuccess(JSONObject object) {
                // Ends any countdown still running and restores its button before saving this
                // button's text. Otherwise a label such as "42s" could be saved as the text to
                // restore.
                stopTimer();
                sCodeBtn = button;
                // Saved before the first tick replaces the text, so stopTimer can put the label
                // back.
                sCodeText = button.getText();
                button.setEnabled(false);
                // 60000 ms in total, with a tick every 1000 ms.
                sTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Rounds the time left up to whole seconds. 59400 ms gives (59400 + 999) /
                        // 1000 = 60, shown as "60s", and 400 ms gives 1.
                        button.setText((millisUntilFinished + 999) / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        // When the minute runs out, the button gets its label back and becomes
                        // enabled again.
                        stopTimer();
                    }
                }.start();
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
     * 结束倒计时，按钮恢复
     */
    public static void stopTimer() {
        // Does nothing when no timer is running, so callers may call it at any time.
        if (sTimer != null) {
            sTimer.cancel();
            sTimer = null;
            sCodeBtn.setText(sCodeText);
            sCodeBtn.setEnabled(true);
        }
    }

    /**
     * 提示绑定手机
     */
    public static void getBindtip(Context context, String userName, String userId) {
        // Only informs. The confirm button just closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle("绑定手机")
                .setMessage("账号 " + userName + "（ID：" + userId + "）尚未绑定手机，为了账号安全，请尽快绑定手机")
                .setPositiveButton("确定", null)
                .show();
    }
}
