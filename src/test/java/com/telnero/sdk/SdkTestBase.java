/*
 * Sets up, for each test, a local AccountServer on a free loopback port, a plain Activity passed
 * to InitImpl.init, JYSL_URL meta-data pointing at that server, a cleared login, and a callback
 * that appends every login result to results. The helpers never block on the SDK's threads: await
 * polls a condition and runs the main looper's pending work between checks. awaitStarted, auth,
 * newAccount, clickLogin and loggedIn build on await to walk through the dialog, the real-name
 * screen and the callback, in that order. tearDown drops the dialogs and stops the server.
 */
package com.telnero.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.jyslproxy.framework.util.ResourcesUtil;

import com.dratalix.sdk.impl.InitImpl;
import com.telnero.sdk.activity.JyslDialogManager;
import com.telnero.sdk.activity.JyslLoginActivity;
import com.telnero.sdk.activity.JyslUserAuth;
import com.telnero.sdk.model.JyslRegisterModel;
import com.telnero.sdk.model.JyslUserModel;
import com.telnero.sdk.result.JyslLoginResult;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AccountServer;

/** A game activity after InitImpl.init, a login callback, and the stand-in server behind JYSL_URL. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Fits the server's id_check pattern of 17 digits followed by a digit or X.
     */
    protected static final String ID_NO = "11010119900101123X";
    protected final List<JyslLoginResult> results = new ArrayList<>();
    /**
     * Receives the server's printed SMS lines; the autoflush PrintStream made in setUp writes each
     * line at once.
     */
    protected final ByteArrayOutputStream sms = new ByteArrayOutputStream();
    protected AccountServer server;
    protected Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which getPort reads back.
        server = new AccountServer(0, new PrintStream(sms, true, "UTF-8"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        InitImpl.init(activity);
        // Points JYSL_URL at this test's server, whose port differs from run to run.
        setMeta("JYSL_URL", "http://127.0.0.1:" + server.getPort() + "/");
        // Clears any user that an earlier test in the same JVM left logged in.
        JyslUserModel.setLoginUserInfo(null);
        JYSLConfigManager.setLoginCallback(results::add);
    }

    @After
    public void tearDown() {
        JyslDialogManager.onDestory();
        server.stop();
    }

    protected void setMeta(String key, String value) {
        // Edits Robolectric's package info in place, so later meta-data reads through the package
        // manager see the new value.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    protected void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times at 50 ms intervals, about 5 seconds in all; each round idles the
        // main looper so that posted callbacks, toasts and dialog changes run. If the condition is
        // still false at the end, the assertion fails the test.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            TimeUnit.MILLISECONDS.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    protected void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected <T extends View> T view(Dialog dialog, String name) {
        return dialog.findViewById(ResourcesUtil.getViewID(activity, name));
    }

    protected String text(Dialog dialog, String name) {
        return ((TextView) view(dialog, name)).getText().toString();
    }

    protected void type(Dialog dialog, String name, String text) {
        ((EditText) view(dialog, name)).setText(text);
    }

    /** The next screen the game's activity starts. */
    protected Intent awaitStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent, so once found it is kept in the array and
        // not asked for again.
        await(() -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Fills in and submits the real-name screen that the intent starts. */
    protected JyslUserAuth auth(Intent intent, String idNo) {
        // Only the real-name screen is accepted here; any other started activity fails the test.
        assertTrue(intent.getComponent().getClassName().equals(JyslUserAuth.class.getName()));
        JyslUserAuth auth = Robolectric.buildActivity(JyslUserAuth.class, intent).setup().get();
        ((EditText) auth.findViewById(ResourcesUtil.getViewID(auth, "jysl_et_realname"))).setText("张三");
        submit(auth, idNo);
        return auth;
    }

    protected void submit(JyslUserAuth auth, String idNo) {
        ((EditText) auth.findViewById(ResourcesUtil.getViewID(auth, "jysl_et_idno"))).setText(idNo);
        auth.findViewById(ResourcesUtil.getViewID(auth, "jysl_btn_auth")).performClick();
    }

    /** An account on the server whose real-name check is still open. */
    protected void newAccount(String name, String pwd) throws InterruptedException {
        // Registers through the model with no phone and no code, then consumes the intent of the
        // real-name screen that follows, so a later awaitStarted sees only the next screen.
        JyslRegisterModel.registerJYSL(name, pwd, "", false);
        awaitStarted();
    }

    /** Dialog 1 with the fields typed and the login button clicked. */
    protected JyslLoginActivity clickLogin(String name, String pwd) {
        // Reuses the single dialog 1 instance and overwrites both fields each time.
        JyslDialogManager.show(activity, 1);
        JyslLoginActivity dialog = JyslLoginActivity.getInstance(null);
        type(dialog, "et_account", name);
        type(dialog, "et_pwd", pwd);
        view(dialog, "btn_login").performClick();
        return dialog;
    }

    /** A new account logged in through dialog 1 and the real-name check. */
    protected JyslLoginResult loggedIn(String name, String pwd) throws InterruptedException {
        newAccount(name, pwd);
        clickLogin(name, pwd);
        auth(awaitStarted(), ID_NO);
        await(() -> !results.isEmpty());
        // await only checks that results is not empty, so this helper fits a test's first login;
        // after earlier results, it would return at once with an older entry.
        return results.get(results.size() - 1);
    }
}
