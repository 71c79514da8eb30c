/*
 * Caches the last login in the private preferences file named data, with every value stored as a
 * string. Booleans are saved as "YES" or "NO" and read back by comparing with "YES", so any other
 * stored text counts as false. Third-party login details sit in the same file under keys that
 * begin with "third".
 */
package cc.jyslproxy.framework.util;

import android.content.Context;

import cc.jyslproxy.framework.utils.x;

/**
 * 登录用户的缓存
 */
public class UserDateCacheUtil {

    private static void save(Context context, String key, String value) {
        SharePreferencesHelper.getInstance().setCommonPreferences(context, Context.MODE_PRIVATE, "data", key, value);
    }

    public static void saveLoginUser(Context context, String userName, String password, boolean isGuest) {
        save(context, "userName", userName);
        save(context, "password", password);
        // Saved as "YES" or "NO", the only values isGuestLogin compares against.
        save(context, "isGuest", isGuest ? "YES" : "NO");
    }

    public static boolean isGuestLogin(Context context) {
        // The default "NO" makes a device that never saved a login report a non-guest.
        return SharePreferencesHelper.getInstance().getCommonPreferences(context, Context.MODE_PRIVATE, "data", "isGuest", "NO").equals("YES");
    }

    /**
     * Uses x.app() instead of a passed Context, so JyslSDK must already hold an Activity. Each key
     * is written by its own apply.
     */
    public static void saveThirdLoginUser(int type, String uid, String userName, String token, String sdkToken, String nickName) {
        // The type is stored as decimal text, so 2 becomes "2".
        save(x.app(), "thirdType", String.valueOf(type));
        save(x.app(), "thirdUid", uid);
        save(x.app(), "thirdUserName", userName);
        save(x.app(), "thirdToken", token);
        save(x.app(), "thirdSdkToken", sdkToken);
        save(x.app(), "thirdNickName", nickName);
    }

    public static void setThirdLoginType(boolean third) {
        save(x.app(), "thirdLogin", third ? "YES" : "NO");
    }

    public static void setCanAutoLogin(boolean auto) {
        save(x.app(), "autoLogin", auto ? "YES" : "NO");
    }
}
