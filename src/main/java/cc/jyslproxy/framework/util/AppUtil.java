/*
 * Writes a UserData record to a file named userdata in the application's files directory. The
 * record's fields, including the password and both tokens, become keys of one JSON object, which
 * is written as UTF-8 text.
 */
package cc.jyslproxy.framework.util;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

import cc.jyslproxy.framework.utils.x;

public class AppUtil {

    /**
     * 把账号写入应用的文件目录
     */
    public static void saveDatatoFile(UserData userData) {
        // The stream is opened without append, so each save replaces the previous file. x.app()
        // needs JyslSDK to hold an Activity already.
        try (FileOutputStream out = new FileOutputStream(new File(x.app().getFilesDir(), "userdata"))) {
            JSONObject json = new JSONObject();
            json.put("uid", userData.uid);
            json.put("userName", userData.userName);
            json.put("account", userData.account);
            json.put("password", userData.password);
            json.put("token", userData.token);
            json.put("sdkToken", userData.sdkToken);
            json.put("loginTime", userData.loginTime);
            json.put("isLogin", userData.isLogin);
            out.write(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            // Any JSON or I/O failure is only printed, and the caller gets no signal that nothing
            // was written.
            e.printStackTrace();
        }
    }
}
