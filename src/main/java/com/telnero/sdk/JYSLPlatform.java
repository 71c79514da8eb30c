/*
 * Holds the current UserData in one shared instance. getUserData returns whatever setUserData last
 * stored, or null before the first call.
 */
package com.telnero.sdk;

import cc.jyslproxy.framework.util.UserData;

public class JYSLPlatform {

    private static final JYSLPlatform sInstance = new JYSLPlatform();
    private UserData mUserData;

    public static JYSLPlatform getInstance() {
        return sInstance;
    }

    public void setUserData(UserData userData) {
        mUserData = userData;
    }

    public UserData getUserData() {
        return mUserData;
    }
}
