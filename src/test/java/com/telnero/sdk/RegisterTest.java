/*
 * Drives the two registration dialogs that JyslDialogManager.show opens: number 2 for a username
 * and number 3 for a phone number with an SMS code, both against the local account server. The
 * helpers open a dialog and take its single instance back from getInstance(null), then type into
 * fields found by resource name and click. The same dialog object is therefore reused across calls
 * until DestoryInstance or JyslDialogManager.onDestory drops it. The tests check the order of
 * field validation through the latest toast, switching between the login and register dialogs, the
 * SMS countdown, the real-name screen launched after registering, and the branding that meta-data
 * JYSL_NOMARKED=9130 turns on.
 */
package com.telnero.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cc.jyslproxy.framework.util.ResourcesUtil;
import cc.jyslproxy.framework.util.VerifyUtil;

import com.telnero.sdk.activity.JyslDialogManager;
import com.telnero.sdk.activity.JyslGoWebsiteActivity;
import com.telnero.sdk.activity.JyslLoginActivity;
import com.telnero.sdk.activity.JyslMobileRegistertActivity;
import com.telnero.sdk.activity.JyslRegistertActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterTest extends SdkTestBase {

    /**
     * Opens dialog 2 and returns its instance; when called again, the tests expect the same object
     * back with its typed fields kept.
     */
    private JyslRegistertActivity nameDialog() {
        JyslDialogManager.show(activity, 2);
        return JyslRegistertActivity.getInstance(null);
    }

    private JyslMobileRegistertActivity mobileDialog() {
        JyslDialogManager.show(activity, 3);
        return JyslMobileRegistertActivity.getInstance(null);
    }

    /**
     * Validation runs on the click itself, so the latest toast is read without waiting; only the
     * cases that need the server use awaitToast.
     */
    private void assertToastAfter(String message, JyslRegistertActivity dialog, String name, String pwd) {
        type(dialog, "et_account", name);
        type(dialog, "et_pwd", pwd);
        view(dialog, "btn_register").performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Phone variant: the code field sits between the number and the password, and each call
     * overwrites all three fields so that earlier typing does not carry into the next case.
     */
    private void assertToastAfter(String message, JyslMobileRegistertActivity dialog, String phone, String code, String pwd) {
        type(dialog, "et_account", phone);
        type(dialog, "jysl_edt_veficode", code);
        type(dialog, "et_pwd", pwd);
        view(dialog, "btn_register").performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Unticks the agreement checkbox, presses Done on the password field and expects the agreement
     * toast, then ticks the box again so the dialog is left as it was found.
     */
    private void assertDoneNeedsAgreement(Dialog dialog) {
        view(dialog, "jysl_checkbox").performClick();
        EditText pwd = view(dialog, "et_pwd");
        pwd.requestFocus();
        pwd.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("请同意下方的服务协议，即可进入游戏", ShadowToast.getTextOfLatestToast());
        view(dialog, "jysl_checkbox").performClick();
    }

    /**
     * Uses a number that the server's pattern (1, then 3 to 9, then nine digits) accepts; await
     * idles the main looper until the button turns disabled, which marks the start of the
     * countdown.
     */
    private Button sendCode(JyslMobileRegistertActivity dialog) throws InterruptedException {
        Button send = view(dialog, "jysl_get_veticode");
        type(dialog, "et_account", "13800138000");
        send.performClick();
        await(() -> !send.isEnabled());
        return send;
    }

    /**
     * Gives the resource id the image's drawable was created from, for comparison with ids looked
     * up by name through ResourcesUtil.
     */
    private int drawableOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void usernameRegistrationLogsInTheSuggestedAccount() throws Exception {
        JyslRegistertActivity dialog = nameDialog();
        String name = text(dialog, "et_account");
        // The dialog pre-fills a suggested name of 6 to 12 lowercase letters or digits; it must
        // not look like a phone number, which would divert the user to phone registration (see the
        // 13800138000 case below).
        assertTrue(name.matches("[a-z0-9]{6,12}") && !VerifyUtil.isPhone(name));
        assertTrue(text(dialog, "et_pwd").matches("[a-z0-9]{6,12}"));
        view(dialog, "btn_register").performClick();
        Intent intent = awaitStarted();
        // isReg is a string extra and is compared as "true", not as a boolean.
        assertEquals("true", intent.getStringExtra("isReg"));
        auth(intent, ID_NO);
        await(() -> !results.isEmpty());
        assertEquals(0, results.get(0).getCode());
        assertEquals(name, results.get(0).getUserInfo().getUserName());
    }

    @Test
    public void usernameRegistrationChecksItsFieldsInOrder() throws Exception {
        JyslRegistertActivity dialog = nameDialog();
        // Each case fails exactly one check, so the toast shows which check runs first; for
        // example, abc with a good password reaches the name-length check, and a 14-character
        // password gets the same length message as a short one.
        assertToastAfter("请输入用户名", dialog, "", "");
        assertToastAfter("请输入密码", dialog, "player01", "");
        assertToastAfter("用户名过短,用户名为6-12个字母或数字", dialog, "abc", "pass1234");
        assertToastAfter("密码过短,密码为6-12个字母或数字", dialog, "player01", "pass1234567890");
        // An 11-digit phone number typed as a username hands over to the phone dialog and closes
        // this one.
        assertToastAfter("请使用手机注册", dialog, "13800138000", "");
        assertTrue(JyslMobileRegistertActivity.getInstance(null).isShowing());
        assertFalse(dialog.isShowing());

        // newAccount registers through the model, not through this dialog, so dialog 2 stays
        // cached; reopening it must return the same instance without the phone number in its
        // account field.
        newAccount("taken01", "pass1234");
        assertSame(dialog, nameDialog());
        assertFalse(text(dialog, "et_account").equals("13800138000"));
        assertToastAfter("请输入用户名", dialog, "", "pass1234");
        type(dialog, "et_account", "taken01");
        view(dialog, "btn_register").performClick();
        // Only this case reaches the server, which answers code 5 for a name already taken, so the
        // toast is awaited.
        awaitToast("用户名已存在");
    }

    @Test
    public void usernameDialogLinksAndIcons() {
        JyslRegistertActivity dialog = nameDialog();
        // Three ways out of dialog 2: the login link and the back key both show dialog 1, and the
        // mobile link shows dialog 3; each must also hide dialog 2.
        view(dialog, "jysl_tv_login").performClick();
        assertTrue(JyslLoginActivity.getInstance(null).isShowing() && !dialog.isShowing());
        nameDialog().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(JyslLoginActivity.getInstance(null).isShowing() && !dialog.isShowing());
        view(nameDialog(), "jysl_tv_mobilereg").performClick();
        assertTrue(JyslMobileRegistertActivity.getInstance(null).isShowing() && !dialog.isShowing());

        // Reopens dialog 2 with its pre-filled password, so the delete icon starts out visible;
        // clearing the field hides it.
        nameDialog();
        EditText pwd = view(dialog, "et_pwd");
        View delete = view(dialog, "jysl_iv_password_delete");
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals("", pwd.getText().toString());
        assertEquals(View.GONE, delete.getVisibility());

        ImageView see = view(dialog, "jysl_iv_pwd_see");
        // The eye icon toggles: the first click shows plain text with the see icon, and the second
        // restores masking with the nosee icon.
        see.performClick();
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(ResourcesUtil.getDrawableId(activity, "jyslpsdk_see"), drawableOf(see));
        see.performClick();
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(ResourcesUtil.getDrawableId(activity, "jyslpsdk_nosee"), drawableOf(see));
    }

    @Test
    public void mobileRegistrationWithTheSmsCode() throws Exception {
        JyslMobileRegistertActivity dialog = mobileDialog();
        Button send = sendCode(dialog);
        // Advances the main looper's clock by two seconds; the label must then read 5, one more
        // digit and s, so the countdown started in the fifties and has moved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(send.getText().toString().matches("5\\ds"));

        // sms holds the lines the server prints as "SMS to <phone>: <code>"; the six digits are
        // taken from there, as a user would take them from the message.
        Matcher code = Pattern.compile("13800138000: (\\d{6})").matcher(sms.toString("UTF-8"));
        assertTrue(code.find());
        type(dialog, "jysl_edt_veficode", code.group(1));
        type(dialog, "et_pwd", "pass1234");
        view(dialog, "btn_register").performClick();
        Intent intent = awaitStarted();
        // Phone registration marks the launched screen with ismobile instead of isReg.
        assertEquals("true", intent.getStringExtra("ismobile"));
        auth(intent, ID_NO);
        await(() -> !results.isEmpty());
        assertEquals(0, results.get(0).getCode());
        // The server answers bind_phone 1 for a phone registration; unlike the username login in
        // LoginTest, no alert dialog is left showing.
        assertEquals(1, results.get(0).getUserInfo().getBindPhone());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void mobileRegistrationChecksItsFieldsInOrder() throws Exception {
        JyslMobileRegistertActivity dialog = mobileDialog();
        // The send-code button checks the number on the client: first that it is not empty, then
        // that a ten-digit number fails the format check, with no request made.
        view(dialog, "jysl_get_veticode").performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(dialog, "et_account", "1380013800");
        view(dialog, "jysl_get_veticode").performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

        assertToastAfter("手机号码不能为空", dialog, "", "", "");
        assertToastAfter("验证码不能为空", dialog, "13800138000", "", "");
        assertToastAfter("请输入密码", dialog, "13800138000", "123456", "");
        // A 13-digit number gets past the phone checks but gets the name-length message.
        assertToastAfter("用户名过短,用户名为6-12个字母或数字", dialog, "1380013800012", "123456", "pass1234");
        assertToastAfter("密码过短,密码为6-12个字母或数字", dialog, "13800138000", "123456", "pass");
        // Every field now passes locally, but the server never sent 123456 for this number, so it
        // has no code stored and the register request gets code 4.
        type(dialog, "et_pwd", "pass1234");
        view(dialog, "btn_register").performClick();
        awaitToast("验证码错误");
    }

    @Test
    public void mobileDialogSwitchesAndKeepsItsFields() throws Exception {
        JyslMobileRegistertActivity dialog = mobileDialog();
        Button send = sendCode(dialog);
        // Back resets the countdown button to enabled with its first label and shows dialog 1.
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(JyslLoginActivity.getInstance(null).isShowing() && !dialog.isShowing());

        // The same instance comes back with the phone number kept, and iv_callback leads to dialog
        // 2.
        assertSame(dialog, mobileDialog());
        assertEquals("13800138000", text(dialog, "et_account"));
        view(dialog, "iv_callback").performClick();
        assertTrue(JyslRegistertActivity.getInstance(null).isShowing() && !dialog.isShowing());

        // DestoryInstance drops the cached instance, so the next show builds a new dialog with
        // empty fields.
        JyslMobileRegistertActivity.DestoryInstance();
        assertNotSame(dialog, mobileDialog());
        assertEquals("", text(mobileDialog(), "et_account"));

        JyslMobileRegistertActivity.DestoryInstance();
        // RegisterType is static and outlives this test; with 0, show(activity, 3) opens dialog 2
        // instead, and the finally block restores 1 so that later tests still get dialog 3.
        JyslMobileRegistertActivity.RegisterType = 0;
        try {
            JyslDialogManager.show(activity, 3);
            assertTrue(JyslRegistertActivity.getInstance(null).isShowing());
            assertFalse(JyslMobileRegistertActivity.getInstance(null).isShowing());
        } finally {
            JyslMobileRegistertActivity.RegisterType = 1;
        }
    }

    @Test
    public void brand9130ShowsItsLogoLicenceAndAgreement() throws Exception {
        // setMeta writes into the package's meta-data; with 9130 both dialogs show the jysl_9130
        // logo and require the agreement checkbox.
        setMeta("JYSL_NOMARKED", "9130");
        JyslRegistertActivity dialog = nameDialog();
        assertEquals(ResourcesUtil.getDrawableId(activity, "jysl_9130"), drawableOf(view(dialog, "iv_logo")));
        assertDoneNeedsAgreement(dialog);
        JyslMobileRegistertActivity mobile = mobileDialog();
        assertEquals(ResourcesUtil.getDrawableId(activity, "jysl_9130"), drawableOf(view(mobile, "iv_logo")));
        assertDoneNeedsAgreement(mobile);

        // The licence link starts JyslGoWebsiteActivity; once built from that intent, its WebView,
        // the first child of the content view, must load the url extra.
        view(nameDialog(), "licese").performClick();
        Intent intent = awaitStarted();
        assertEquals(JyslGoWebsiteActivity.class.getName(), intent.getComponent().getClassName());
        JyslGoWebsiteActivity web = Robolectric.buildActivity(JyslGoWebsiteActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(intent.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());

        ImageView checkbox = view(dialog, "jysl_checkbox");
        checkbox.performClick();
        // Unticked, the checkbox shows jyslnew_checkbox_no, and register is refused with the
        // agreement toast ahead of any field check; ticked again, the empty-name check comes
        // first.
        assertEquals(ResourcesUtil.getDrawableId(activity, "jyslnew_checkbox_no"), drawableOf(checkbox));
        assertToastAfter("请同意下方的服务协议，即可进入游戏", dialog, "", "");
        checkbox.performClick();
        assertEquals(ResourcesUtil.getDrawableId(activity, "jyslnew_checkbox"), drawableOf(checkbox));
        assertToastAfter("请输入用户名", dialog, "", "");

        // Back to a plain brand, then onDestory, so the next show builds new dialogs; both must
        // still open.
        setMeta("JYSL_NOMARKED", "game");
        JyslDialogManager.onDestory();
        assertTrue(nameDialog().isShowing());
        assertTrue(mobileDialog().isShowing());
    }
}
