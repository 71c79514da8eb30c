/*
 * Reads and writes single string values in a named SharedPreferences file through one shared
 * instance. The caller picks the file, the mode and a default for reads.
 */
package cc.jyslproxy.framework.util;

import android.content.Context;

public class SharePreferencesHelper {

    private static final SharePreferencesHelper sInstance = new SharePreferencesHelper();

    public static SharePreferencesHelper getInstance() {
        return sInstance;
    }

    public void setCommonPreferences(Context context, int mode, String file, String key, String value) {
        // apply() writes to disk in the background, but a read in the same process sees the new
        // value at once.
        context.getSharedPreferences(file, mode).edit().putString(key, value).apply();
    }

    public String getCommonPreferences(Context context, int mode, String file, String key, String def) {
        return context.getSharedPreferences(file, mode).getString(key, def);
    }
}
