package cc.jyslproxy.framework.plugin;

import android.util.Log;

/**
 * Stand-in for the analytics plugin: it only logs each event.
 */
public class JYSLStatistics {

    private static final JYSLStatistics sInstance = new JYSLStatistics();

    public static JYSLStatistics getInstance() {
        return sInstance;
    }

    private void log(String event, String value) {
        Log.i("JYSLStatistics", event + " " + value);
    }

    public void onLoginBtn(String value) {
        log("login_btn", value);
    }

    public void setLoginSuccessBusiness(String userId) {
        log("login_success", userId);
    }

    public void onRegisterInter(String value) {
        log("register_inter", value);
    }

    public void onRegisterBtn(String value) {
        log("register_btn", value);
    }
}
