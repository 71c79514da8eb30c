/*
 * Holds a saved account's id, name, credentials, both tokens, login time and login flag. The
 * fields are package-private, so AppUtil reads them directly when it writes the userdata file.
 */
package cc.jyslproxy.framework.util;

/**
 * 保存的账号
 */
public class UserData {

    String uid;
    String userName;
    String account;
    String password;
    String token;
    String sdkToken;
    /**
     * Kept as a string in whatever form the caller supplies.
     */
    String loginTime;
    boolean isLogin;

    public UserData(String uid, String userName, String account, String password, String token, String sdkToken, String loginTime, boolean isLogin) {
        this.uid = uid;
        this.userName = userName;
        this.account = account;
        this.password = password;
        this.token = token;
        this.sdkToken = sdkToken;
        this.loginTime = loginTime;
        this.isLogin = isLogin;
    }

    public String getUserName() {
        return userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
