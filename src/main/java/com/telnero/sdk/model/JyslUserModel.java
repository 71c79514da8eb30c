/*
 * Holds the logged-in user in one static field and runs the account flows: password login, token
 * login and password change, each sent through jyslHttp with a callback. Both login paths show a
 * progress dialog while the request runs. On success they either open JyslUserAuth (when id_check
 * is "0" and open_id_check is "1") or call parseSuccessLogin. parseSuccessLogin builds a
 * JyslUserInfo from the response, stores it, copies session fields into JyslSDKConfig, caches the
 * account, shows the welcome toast and float, and reports to the login callback registered in
 * JYSLConfigManager. The "firstReg" flag in the "data" preferences is set to "NO" after every
 * successful parse.
 */
package com.telnero.sdk.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cc.jyslproxy.framework.JyslSDKConfig;
import cc.jyslproxy.framework.plugin.JYSLStatistics;
import cc.jyslproxy.framework.util.AppUtil;
import cc.jyslproxy.framework.util.MessageService;
import cc.jyslproxy.framework.util.SharePreferencesHelper;
import cc.jyslproxy.framework.util.ToastUtil;
import cc.jyslproxy.framework.util.UserData;
import cc.jyslproxy.framework.util.UserDateCacheUtil;
import cc.jyslproxy.framework.util.jyslHttp;
import cc.jyslproxy.framework.utils.x;
import cc.jyslproxy.openapi.JyslSDK;

import com.telnero.sdk.JYSLConfigManager;
import com.telnero.sdk.JYSLPlatform;
import com.telnero.sdk.activity.JyslDialogManager;
import com.telnero.sdk.activity.JyslUserAuth;
import com.telnero.sdk.bean.JyslUserInfo;
import com.telnero.sdk.listener.JyslCallBack;
import com.telnero.sdk.result.JyslBaseResult;
import com.telnero.sdk.result.JyslLoginResult;
import com.telnero.sdk.view.ProgressDialog;
import com.telnero.sdk.view.floatview.FloatManager;
import com.telnero.sdk.view.welcomeToast;

import org.json.JSONObject;

/**
 * 账号模块
 */
public class JyslUserModel {

    /**
     * The single shared login state: null means nobody is logged in. isLogin and getUserToken both
     * read it.
     */
    private static JyslUserInfo user;

    /**
     * Both branches assign the argument as it is, so passing null is how the session is cleared.
     */
    public static void setLoginUserInfo(JyslUserInfo user) {
        if (user == null) {
            JyslUserModel.user = null;
        } else {
            JyslUserModel.user = user;
        }
    }

    /**
     * Returns the same field as getUser.
     */
    public static JyslUserInfo getLoginUserInfo() {
        return user;
    }

    /**
     * 获得当前登录的用户
     */
    public static JyslUserInfo getUser() {
        return user;
    }

    /**
     * 判断当前系统是否是登录状态
     */
    public static boolean isLogin() {
        return JyslUserModel.getUser() != null;
    }

    /**
     * Returns null rather than an empty string when nobody is logged in.
     */
    public static String getUserToken() {
        JyslUserInfo user = getUser();
        if (user == null) {
            return null;
        }
        return user.getToken();
    }

    public static boolean isGuestLogin(Context ctx) {
        return UserDateCacheUtil.isGuestLogin(ctx);
    }

    /**
     * 用户登录
     */
    @SuppressLint("DefaultLocale")
    public static void login(final Activity context, final String userName, final String password) {

        // Records a login-button event before the request. The dialog opened here stays up until
        // onComplete dismisses it.
        JYSLStatistics.getInstance().onLoginBtn("");
        final ProgressDialog dialog = ProgressDialog.createDialog(context);
        dialog.setMessage("用户登录");
        dialog.show();

        jyslHttp.HttpCallback callback = new jyslHttp.HttpCallback() {
            @Override
            public void onMessage(String message) {
                ToastUtil.showToast(context, message);
            }

            // An id_check other than "0" sets idno_check to true and finishes the login directly.
            // With "0" the flag is cleared, and an open_id_check of "1" opens JyslUserAuth
            // instead, passing the raw response and the credentials so that screen can complete
            // the login. Any other open_id_check value finishes directly.
            public void onSuccess(JSONObject object) {
                String user_id = object.optString("user_id");
                String id_check = object.optString("id_check");
                String open_id_check = object.optString("open_id_check");
                //BI
                JYSLStatistics.getInstance().setLoginSuccessBusiness(user_id);

                if (id_check.equals("0")) {
                    JYSLConfigManager.idno_check = false;
                    if (open_id_check.equals("1")) {
                        Intent intent = new Intent();
                        // The auth screen is launched from the SDK's current activity, not from
                        // the context argument.
                        intent.setClass(JyslSDK.getInstance().getActivity(), JyslUserAuth.class);
                        intent.putExtra("isReg", "false");
                        intent.putExtra("ismobile", "false");
                        intent.putExtra("data", object.toString());
                        intent.putExtra("username", userName);
                        intent.putExtra("password", password);
                        JyslSDK.getInstance().getActivity().startActivity(intent);
                    } else {
                        parseSuccessLogin(context, object, userName, password, false);
                    }
                } else {
                    JYSLConfigManager.idno_check = true;
                    parseSuccessLogin(context, object, userName, password, false);
                }


            }

            // Empty, so a failed request on this path never reaches parseSuccessLogin or the
            // game's login callback.
            public void onFail(JSONObject object) {
            }

            public void onComplete() {
                // The isShowing check keeps the dialog from being dismissed twice.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };

        jyslHttp.SdkUserLogin(userName, password, callback);

    }


    /**
     * 用户token登录
     */
    @SuppressLint("DefaultLocale")
    public static void SdkTokenlogin(final Activity context, final String user_id, final String sdkToken) {

        // Same flow as login, but it authenticates with user_id and sdkToken. These are passed on
        // as the username and password, so the stored user's name becomes the id and its password
        // becomes the token.
        JYSLStatistics.getInstance().onLoginBtn("");
        final ProgressDialog dialog = ProgressDialog.createDialog(context);
        dialog.setMessage("用户登录");
        dialog.show();

        jyslHttp.HttpCallback callback = new jyslHttp.HttpCallback() {
            @Override
            public void onMessage(String message) {
                ToastUtil.showToast(context, message);
            }

            public void onSuccess(JSONObject object) {
                // The response's username is read and then discarded; user_id stays the name used
                // from here on.
                object.optString("username");
                String open_id_check = object.optString("open_id_check");

                String id_check = object.optString("id_check");
                if (id_check.equals("0")) {
                    JYSLConfigManager.idno_check = false;
                    if (open_id_check.equals("1")) {
                        Intent intent = new Intent();
                        intent.setClass(JyslSDK.getInstance().getActivity(), JyslUserAuth.class);
                        intent.putExtra("isReg", "false");
                        intent.putExtra("ismobile", "false");
                        intent.putExtra("data", object.toString());
                        intent.putExtra("username", user_id);
                        intent.putExtra("password", sdkToken);
                        JyslSDK.getInstance().getActivity().startActivity(intent);
                    } else {
                        parseSuccessLogin(context, object, user_id, sdkToken, false);
                    }
                } else {
                    JYSLConfigManager.idno_check = true;
                    parseSuccessLogin(context, object, user_id, sdkToken, false);
                }

            }

            public void onFail(JSONObject object) {
            }

            public void onComplete() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

        };

        jyslHttp.SdkUserTokenLogin(user_id, sdkToken, callback);

    }

    /**
     * Writes "YES" or "NO" under "firstReg" in the private "data" preferences.
     */
    public static void setFirstRegister(boolean reg) {

        if (reg) {
            SharePreferencesHelper.getInstance().setCommonPreferences(x.app(), Context.MODE_PRIVATE, "data", "firstReg", "YES");
        } else {
            SharePreferencesHelper.getInstance().setCommonPreferences(x.app(), Context.MODE_PRIVATE, "data", "firstReg", "NO");
        }

    }

    public static boolean getFirstRegister() {

        // Defaults to "YES" when the key was never written, so a fresh install reports true until
        // a login is parsed.
        return SharePreferencesHelper.getInstance().getCommonPreferences(x.app(), Context.MODE_PRIVATE, "data", "firstReg", "YES").equals("YES");

    }

    public static void parseSuccessLogin(Context context, JSONObject jsonObject, String username, String password, boolean ismobile) {

        // Without a registered login callback, the method only shows a toast and changes no state.
        JyslCallBack<JyslLoginResult> callBack = JYSLConfigManager.getLoginCallback();
        if (null == callBack) {
            ToastUtil.showToast(context, "请设置登陆监听！");
        } else {
            try {
                JyslUserInfo userInfo = new JyslUserInfo();
                userInfo.setUserId(jsonObject.optString("user_id"));
                String token = jsonObject.optString("token");
                String sdk_token = jsonObject.optString("sdk_token");
                String idno_check;
                // A missing id_check counts as "0". Only "1" sets idno_check to true here, which
                // overrides what the caller set earlier; for example, a caller that set true for
                // id_check "2" sees false after this line.
                if (jsonObject.has("id_check")) {
                    idno_check = jsonObject.optString("id_check");
                } else {
                    idno_check = "0";
                }

                JYSLConfigManager.idno_check = idno_check.equals("1") ? true : false;


                userInfo.setUserName(username);
                userInfo.setSpecialUser(jsonObject.optString("specialUser"));
                userInfo.setUserStatus(jsonObject.optInt("userStatus"));
                userInfo.setNickName(jsonObject.optString("nick_name"));
                userInfo.setChannelId(jsonObject.optString("channelId"));
                userInfo.setGameId(jsonObject.optString("gameId"));
                userInfo.setPassword(password);
                userInfo.setToken(token);
                userInfo.setSdkToken(sdk_token);
                userInfo.setMobile(ismobile);
                // Both values are parsed in one try block. If bind_phone is not an integer
                // (optString gives "" when the key is absent), user_type is skipped as well and
                // both keep whatever JyslUserInfo already held.
                try {
                    userInfo.setBindPhone(Integer.parseInt(jsonObject.optString("bind_phone")));
                    userInfo.setUserType(Integer.parseInt(jsonObject.optString("user_type")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The user is stored before the remaining steps, so isLogin is already true if a
                // later step throws and the catch reports -1.
                setLoginUserInfo(userInfo);

                // 保存用户数据
                String iTime = System.currentTimeMillis() + "";
                // The timestamp is the current time in milliseconds as a string, and username
                // fills both name slots.
                UserData userData = new UserData(userInfo.getUserId(), username, username, password, token, sdk_token, iTime, true);
                JYSLPlatform.getInstance().setUserData(userData);

                // 会话赋值
                String name = userInfo.getNickName();
                // Falls back to the login name when nick_name is empty; optString also returns ""
                // when the key is absent.
                if (name.equals("")) {
                    name = username;
                }
                // sUid, sAccount and sNewUid all receive the same user id.
                JyslSDKConfig.sUid = userInfo.getUserId();
                JyslSDKConfig.sAccount = userInfo.getUserId();
                JyslSDKConfig.sNewUid = userInfo.getUserId();
                JyslSDKConfig.sToken = userInfo.getToken();
                JyslSDKConfig.sUserName = userInfo.getUserName();

                // 保存登录用户
                switch (userInfo.getUserType()) {
                    case 3:
                        UserDateCacheUtil.saveThirdLoginUser(userInfo.getUserType(), userInfo.getUserId(), userInfo.getUserName(), userInfo.getToken(), userInfo.getSdkToken(), name);
                        break;
                    case 4:
                        UserDateCacheUtil.saveThirdLoginUser(userInfo.getUserType(), userInfo.getUserId(), userInfo.getUserName(), userInfo.getToken(), userInfo.getSdkToken(), name);
                        break;
                    default:
                        UserDateCacheUtil.saveLoginUser(context, username, password, false);
                        AppUtil.saveDatatoFile(userData);
                        UserDateCacheUtil.setThirdLoginType(false);
                        break;
                }


                // close_float defaults to "0". Only exactly "0" shows the welcome toast and the
                // float; any other value, such as "1", suppresses both.
                String closeFloat = "0";
                if (jsonObject.has("close_float")) {
                    closeFloat = jsonObject.optString("close_float");
                } else {
                    closeFloat = "0";
                }

                if (closeFloat.equals("0")) {
                    // 欢迎框
                    welcomeToast.Show(context, name);
                    // 显示浮标
                    FloatManager.getInstance().showFloat(JyslSDK.getInstance().getActivity());
                }

                // 关闭对话框
                JyslDialogManager.onDestory();

                // 回调登陆成功
                callBack.onCallback(new JyslLoginResult(0, "登录成功", userInfo));
                // 允许自动登录
                UserDateCacheUtil.setCanAutoLogin(true);
                // 绑定提示框
                if (userInfo.getBindPhone() == 0) {
                    // The bind prompt is requested only when the stored bind_phone value is 0.
                    JyslCommonModel.getBindtip(context, userInfo.getUserName(), userInfo.getUserId());
                }
                // 注册即时通讯服务
                MessageService.getConnet(context);

                // Runs on every successful parse, so getFirstRegister returns false afterwards.
                setFirstRegister(false);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception in the steps above reports code -1 with the exception message and
                // a null user. Steps that already ran, such as the stored user and the
                // JyslSDKConfig fields, are not undone.
                callBack.onCallback(new JyslLoginResult(-1, e.getMessage(), null));
            }
        }

    }

    /**
     * Sends the old password and the new one (resetpass), together with the user id and sdk token.
     * Local credentials are updated only on success, and only for the account whose name matches
     * the stored UserData.
     */
    public static void changePwd(final String userId, final String sdk_token, final String username, final String password, final String resetpass, final JyslCallBack<JyslBaseResult> callBack) {

        try {


            jyslHttp.HttpCallback callback = new jyslHttp.HttpCallback() {
                @Override
                public void onMessage(String message) {
                    ToastUtil.showToast(JyslSDK.getInstance().getActivity(), message);
                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    UserData userData = JYSLPlatform.getInstance().getUserData();
                    // On a name match, the new password goes into the UserData, its file, the
                    // in-memory login user (if the names match) and the saved login. The
                    // "autoLogin" preference is also set to "NO".
                    if (username.equals(userData.getUserName())) {
                        userData.setPassword(resetpass);

                        AppUtil.saveDatatoFile(userData);

                        if (JyslUserModel.getLoginUserInfo().getUserName().equals(username)) {
                            JyslUserModel.getLoginUserInfo().setPassword(resetpass);
                        }

                        UserDateCacheUtil.saveLoginUser(JyslSDK.getInstance().getActivity(), username, resetpass, false);

                        SharePreferencesHelper.getInstance().setCommonPreferences(JyslSDK.getInstance().getActivity(), Context.MODE_PRIVATE, "data", "autoLogin", "NO");

                        JYSLPlatform.getInstance().setUserData(userData);

                    }
                    // Success is reported with code 1, unlike the 0 used by login results.
                    if (callBack != null) {
                        callBack.onCallback(new JyslBaseResult(1, "success"));
                    }
                    ToastUtil.showToast(JyslSDK.getInstance().getActivity(), "修改密码成功！");
                }

                @Override
                public void onFail(JSONObject jsonObject) {
                    if (callBack != null) {
                        // Passes on the response's "msg" text with code -1.
                        callBack.onCallback(new JyslBaseResult(-1, jsonObject.optString("msg")));
                    }
                }

                @Override
                public void onComplete() {

                }
            };

            jyslHttp.SdkEditPwdByOld(userId, sdk_token, password, resetpass, callback);

        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are only printed; callBack
            // is not told.
            e.printStackTrace();
        }


    }

}
