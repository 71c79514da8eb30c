/*
 * Returns the Application of the Activity given to JyslSDK.init. Calling it before init throws a
 * NullPointerException.
 */
package cc.jyslproxy.framework.utils;

import android.app.Application;

import cc.jyslproxy.openapi.JyslSDK;

public class x {

    public static Application app() {
        return JyslSDK.getInstance().getActivity().getApplication();
    }
}
