/*
 * Sends account requests as URL-encoded form POSTs to the JYSL_URL meta-data value followed by an
 * endpoint path. Each public method only names its path and fields. post then does the network
 * work on a new thread and hands the parsed JSON reply to the main thread, where one result
 * dispatch runs. Parameters travel as alternating name and value strings.
 */
package cc.jyslproxy.framework.util;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * 账号服务器接口：表单 POST 到 JYSL_URL + 路径，后台线程请求，主线程回调
 */
public class jyslHttp {

    /**
     * On the main thread, each request delivers either onMessage alone, or onSuccess, or onMessage
     * followed by onFail, and onComplete always comes last.
     */
    public interface HttpCallback {
        void onMessage(String message);

        void onSuccess(JSONObject object);

        void onFail(JSONObject object);

        void onComplete();
    }

    public static void SdkUserLogin(String userName, String password, HttpCallback callback) {
        post("login", callback, "username", userName, "password", password);
    }

    public static void SdkUserTokenLogin(String userId, String sdkToken, HttpCallback callback) {
        post("token_login", callback, "user_id", userId, "sdk_token", sdkToken);
    }

    public static void SdkEditPwdByOld(String userId, String sdkToken, String password, String newPassword, HttpCallback callback) {
        post("edit_pwd", callback, "user_id", userId, "sdk_token", sdkToken, "password", password, "new_password", newPassword);
    }

    public static void SdkUserRegister(String userName, String password, String code, boolean isMobile, HttpCallback callback) {
        // The mobile flag is sent as "1" or "0".
        post("register", callback, "username", userName, "password", password, "code", code, "mobile", isMobile ? "1" : "0");
    }

    public static void SdkSendCode(String phone, String type, HttpCallback callback) {
        post("send_code", callback, "phone", phone, "type", type);
    }

    public static void SdkUserIdCheck(String userId, String sdkToken, String realName, String idNo, HttpCallback callback) {
        post("id_check", callback, "user_id", userId, "sdk_token", sdkToken, "real_name", realName, "id_no", idNo);
    }

    /**
     * params must alternate name and value, so it needs an even count. With an odd count, params[i
     * + 1] throws inside the try, and the request is reported as a network failure.
     */
    private static void post(final String path, final HttpCallback callback, final String... params) {
        // With no JYSL_URL entry the base is empty and the URL is just the path, such as "login".
        // new URL rejects that, and the request ends as a network failure.
        final String url = PlatformConfig.getInstance().getData("JYSL_URL", "") + path;
        // Bound to the main looper, so the result dispatch below runs on the UI thread whatever
        // thread called post.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = null;
                try {
                    StringBuilder form = new StringBuilder();
                    for (int i = 0; i < params.length; i += 2) {
                        // Only values are encoded, and names are appended as given. For
                        // ("username", "a b", "password", "x&y") the body is
                        // username=a+b&password=x%26y. String.valueOf turns a null value into the
                        // text "null".
                        form.append(i == 0 ? "" : "&").append(params[i]).append('=')
                                .append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Ten seconds each for connecting and reading. A timeout is caught below like
                    // any other failure.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // Turning on output makes HttpURLConnection send the request as a POST.
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(form.toString().getBytes("UTF-8"));
                    }
                    try (Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8")) {
                        // The \A delimiter matches only at the start of input, so next() returns
                        // the whole body as one token. An empty body throws and counts as a
                        // failure.
                        answer = new JSONObject(scanner.useDelimiter("\\A").next());
                    }
                } catch (Exception e) {
                    // Any exception leaves answer null. That includes an error status thrown by
                    // getInputStream and a body that is not JSON.
                    e.printStackTrace();
                }
                // Copied into a final local so the anonymous Runnable can capture it.
                final JSONObject result = answer;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            callback.onMessage("网络连接失败，请检查网络");
                        } else if (result.optInt("code", -1) == 0) {
                            callback.onSuccess(result);
                        } else {
                            // optString gives an empty string when msg is absent.
                            callback.onMessage(result.optString("msg"));
                            callback.onFail(result);
                        }
                        callback.onComplete();
                    }
                });
            }
        }).start();
    }
}
