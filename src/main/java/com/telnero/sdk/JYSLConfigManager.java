/*
 * Holds global login state. It keeps the real-name flag that registration sets from the server
 * reply, and the game's login listener as a single static reference.
 */
package com.telnero.sdk;

import com.telnero.sdk.listener.JyslCallBack;
import com.telnero.sdk.result.JyslLoginResult;

public class JYSLConfigManager {

    // 是否已实名认证
    public static boolean idno_check = false;

    /**
     * Only one listener is kept. A later setLoginCallback replaces the earlier one, and
     * getLoginCallback returns null if none was ever set.
     */
    private static JyslCallBack<JyslLoginResult> loginCallback;

    /**
     * 游戏设置登录监听
     */
    public static void setLoginCallback(JyslCallBack<JyslLoginResult> callBack) {
        loginCallback = callBack;
    }

    public static JyslCallBack<JyslLoginResult> getLoginCallback() {
        return loginCallback;
    }
}
