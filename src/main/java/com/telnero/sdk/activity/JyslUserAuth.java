/*
 * Real-name verification screen, started after registration when the server asks for it. It reads
 * the account, password, mobile flag and the server's JSON reply from intent extras. It sends the
 * entered name and ID number, with the reply's user_id and sdk_token, to the id_check endpoint. On
 * success it completes login through JyslUserModel.parseSuccessLogin and closes.
 */
package com.telnero.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cc.jyslproxy.framework.util.ResourcesUtil;
import cc.jyslproxy.framework.util.ToastUtil;
import cc.jyslproxy.framework.util.jyslHttp;
import cc.jyslproxy.openapi.JyslSDK;

import com.telnero.sdk.model.JyslUserModel;

import org.json.JSONObject;

/**
 * 实名认证
 */
public class JyslUserAuth extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayoutId(this, "jyslnew_userauth"));
        final EditText nameEdit = findViewById(ResourcesUtil.getViewID(this, "jysl_et_realname"));
        final EditText idnoEdit = findViewById(ResourcesUtil.getViewID(this, "jysl_et_idno"));
        final String username = getIntent().getStringExtra("username");
        final String password = getIntent().getStringExtra("password");
        // Extras arrive as strings, so only the exact text "true" sets the flag. JyslRegisterModel
        // passes String.valueOf(isMobile).
        final boolean ismobile = "true".equals(getIntent().getStringExtra("ismobile"));
        JSONObject data;
        try {
            // A missing or malformed data extra falls back to an empty object, which makes user_id
            // and sdk_token empty strings.
            data = new JSONObject(getIntent().getStringExtra("data"));
        } catch (Exception e) {
            data = new JSONObject();
        }
        final String userId = data.optString("user_id");
        final String sdkToken = data.optString("sdk_token");

        findViewById(ResourcesUtil.getViewID(this, "jysl_btn_auth")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are trimmed but not checked here. Empty input still goes to the
                // server, and its error text appears through onMessage.
                jyslHttp.SdkUserIdCheck(userId, sdkToken, nameEdit.getText().toString().trim(), idnoEdit.getText().toString().trim(), new jyslHttp.HttpCallback() {
                    @Override
                    public void onMessage(String message) {
                        ToastUtil.showToast(JyslUserAuth.this, message);
                    }

                    @Override
                    public void onSuccess(JSONObject object) {
                        // Passes the game's Activity rather than this one, because finish() is
                        // about to close this screen.
                        JyslUserModel.parseSuccessLogin(JyslSDK.getInstance().getActivity(), object, username, password, ismobile);
                        finish();
                    }

                    @Override
                    public void onFail(JSONObject object) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        });
    }
}
