/*
 * Drives the SDK's account login from the game activity that SdkTestBase builds, against the local
 * AccountServer it starts. Most tests first create an account with newAccount, then log in through
 * dialog 1 with clickLogin. The test expects that login to open the real-name screen until an ID
 * check has passed; auth fills that screen in, and the login callback then appends a
 * JyslLoginResult to results. The assertions cover the callback result, toasts, the float icon
 * added to the activity's content view, the static JyslSDKConfig fields, and the copies of the
 * user kept in shared preferences and in the userdata file.
 */
package com.telnero.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.ViewGroup;

import cc.jyslproxy.framework.JyslSDKConfig;

import com.telnero.sdk.activity.JyslLoginActivity;
import com.telnero.sdk.activity.JyslUserAuth;
import com.telnero.sdk.bean.JyslUserInfo;
import com.telnero.sdk.model.JyslUserModel;
import com.telnero.sdk.result.JyslBaseResult;
import com.telnero.sdk.result.JyslLoginResult;
import com.telnero.sdk.view.ProgressDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class LoginTest extends SdkTestBase {

    /**
     * Counts the children of the activity's content view; after a login the tests expect exactly
     * one, and a second login of the same user must not add another.
     */
    private int floatIcons() {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount();
    }

    /**
     * Reads from the shared preferences file named data; gives null when the key was never
     * written.
     */
    private String saved(String key) {
        return activity.getSharedPreferences("data", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Reads the userdata file in the app's files directory as UTF-8; it throws if the file is
     * absent, so the tests call it only after a login or a password change.
     */
    private String savedFile() throws Exception {
        return new String(Files.readAllBytes(new File(activity.getFilesDir(), "userdata").toPath()), "UTF-8");
    }

    @Test
    public void loginDialogLogsInThroughTheRealNameCheck() throws Exception {
        newAccount("player01", "pass1234");
        JyslLoginActivity dialog = clickLogin("player01", "pass1234");
        // The progress dialog must already be up right after the click, before the server has
        // answered and before the real-name screen is filled in.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        auth(awaitStarted(), ID_NO);
        await(() -> !results.isEmpty());

        JyslLoginResult result = results.get(0);
        JyslUserInfo user = result.getUserInfo();
        assertEquals(0, result.getCode());
        assertEquals("登录成功", result.getMsg());
        assertEquals("player01", user.getUserName());
        assertFalse(user.getUserId().isEmpty() || user.getToken().isEmpty() || user.getSdkToken().isEmpty());
        assertFalse(dialog.isShowing());
        assertEquals("欢迎回来，player01", ShadowToast.getTextOfLatestToast());
        assertEquals(1, floatIcons());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(user.getUserId(), JyslSDKConfig.sUid);
        assertEquals(user.getToken(), JyslSDKConfig.sToken);
        assertEquals("player01", saved("userName"));
        assertTrue(savedFile().contains("\"userName\":\"player01\""));
    }

    @Test
    public void realNameCheckStaysOnABadIdNumberAndIsDoneOnce() throws Exception {
        newAccount("player02", "pass1234");
        clickLogin("player02", "pass1234");
        // A five-digit number fails the server's pattern of 17 digits then a digit or X, so the
        // screen must stay open and no result may reach the callback.
        JyslUserAuth auth = auth(awaitStarted(), "12345");
        awaitToast("身份证号码格式不正确");
        assertFalse(auth.isFinishing());
        assertTrue(results.isEmpty());

        // Resubmits the same screen with a valid number; only now does it finish.
        submit(auth, ID_NO);
        await(() -> results.size() == 1);
        assertTrue(auth.isFinishing());
        assertTrue(JYSLConfigManager.idno_check);

        // With idno_check set, a second login of the same account must reach the callback without
        // starting the real-name screen again, which a null from getNextStartedActivity confirms.
        clickLogin("player02", "pass1234");
        await(() -> results.size() == 2);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tokenLoginLogsInAgain() throws Exception {
        JyslUserInfo user = loggedIn("player03", "pass1234").getUserInfo();
        // Reuses the sdk token from the first login; the server issues new tokens on every login,
        // so at this point it is still the current one.
        JyslUserModel.SdkTokenlogin(activity, user.getUserId(), user.getSdkToken());
        await(() -> results.size() == 2);
        assertEquals(0, results.get(1).getCode());
        assertEquals(user.getUserId(), results.get(1).getUserInfo().getUserId());
        assertEquals(1, floatIcons());

        // A token that does not match makes the server answer code 3; the count staying at 2 shows
        // that the callback is not called on this failure.
        JyslUserModel.SdkTokenlogin(activity, user.getUserId(), "wrong");
        awaitToast("登录已失效，请重新登录");
        assertEquals(2, results.size());
    }

    @Test
    public void changePasswordSavesAndLogsInWithTheNewOne() throws Exception {
        JyslUserInfo user = loggedIn("player04", "pass1234").getUserInfo();
        List<JyslBaseResult> changed = new ArrayList<>();
        // Collects into its own list, apart from results, which keeps only logins.
        JyslUserModel.changePwd(user.getUserId(), user.getSdkToken(), "player04", "pass1234", "newpass99", changed::add);
        await(() -> !changed.isEmpty());
        // The test expects the result handed to the callback to carry code 1 and msg success, not
        // the server's code 0 and its message.
        assertEquals(1, changed.get(0).getCode());
        assertEquals("success", changed.get(0).getMsg());
        assertEquals("修改密码成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass99", saved("password"));
        assertTrue(savedFile().contains("\"password\":\"newpass99\""));

        // Still sends the old password, which is now wrong, so the server answers code 7 and that
        // message becomes the second entry in the list.
        JyslUserModel.changePwd(user.getUserId(), user.getSdkToken(), "player04", "pass1234", "other999", changed::add);
        awaitToast("原密码错误");
        assertEquals("原密码错误", changed.get(1).getMsg());

        // The old password is refused at login and the new one works; the account already passed
        // the ID check in loggedIn, so the second result arrives without the real-name screen.
        clickLogin("player04", "pass1234");
        awaitToast("密码错误");
        clickLogin("player04", "newpass99");
        await(() -> results.size() == 2);
    }

    @Test
    public void sessionFollowsTheLogin() throws Exception {
        // Before any login there is no session and getFirstRegister reads true; a login is
        // expected to clear it.
        assertFalse(JyslUserModel.isLogin());
        assertTrue(JyslUserModel.getFirstRegister());
        JyslLoginResult result = loggedIn("player05", "pass1234");
        assertTrue(JyslUserModel.isLogin());
        assertEquals("player05", JyslUserModel.getUser().getUserName());
        assertEquals(result.getUserInfo().getToken(), JyslUserModel.getUserToken());
        assertFalse(JyslUserModel.isGuestLogin(activity));
        assertFalse(JyslUserModel.getFirstRegister());
    }

    @Test
    public void loginRefusesBadInputAndAMissingCallback() throws Exception {
        // Empty fields are refused at once, with no request, so the latest toast can be read
        // without waiting.
        clickLogin("", "pass1234");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        clickLogin("player06", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        newAccount("player06", "pass1234");
        // A wrong password gets code 2 from the server; its message shows as a toast, and nothing
        // reaches the callback.
        clickLogin("player06", "wrong99");
        awaitToast("密码错误");
        assertTrue(results.isEmpty());

        // Without a login callback, the flow still reaches the real-name screen and complains only
        // when it has a result to deliver.
        JYSLConfigManager.setLoginCallback(null);
        clickLogin("player06", "pass1234");
        auth(awaitStarted(), ID_NO);
        awaitToast("请设置登陆监听！");
    }
}
