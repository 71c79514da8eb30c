/*
 * Tells whether a string is a mainland mobile number.
 */
package cc.jyslproxy.framework.util;

public class VerifyUtil {

    /**
     * 大陆手机号码：1开头的11位数字
     */
    public static boolean isPhone(String phone) {
        // matches needs the whole string to fit. 13812345678 passes, 12812345678 fails on its
        // second digit, and any extra character fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
