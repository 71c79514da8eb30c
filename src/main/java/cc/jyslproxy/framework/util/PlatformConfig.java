/*
 * Reads string settings from the application's manifest meta-data through one shared instance, and
 * returns a caller-supplied default when a key is absent.
 */
package cc.jyslproxy.framework.util;

import android.content.pm.PackageManager;
import android.os.Bundle;

import cc.jyslproxy.framework.utils.x;

/**
 * 读取 AndroidManifest.xml 中的 meta-data 配置
 */
public class PlatformConfig {

    private static final PlatformConfig sInstance = new PlatformConfig();

    public static PlatformConfig getInstance() {
        return sInstance;
    }

    public String getData(String key, String def) {
        try {
            // The meta-data is fetched again on every call and never cached.
            Bundle metaData = x.app().getPackageManager().getApplicationInfo(x.app().getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.get(key) != null) {
                // A value of any type is returned as its String.valueOf text, so an integer 3
                // comes back as "3".
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when there is no meta-data, the key is missing, or the package lookup failed.
        return def;
    }
}
