/*
 * Holds the current session's user ids, account, token and user name as mutable static strings
 * that any part of the program can read or overwrite.
 */
package cc.jyslproxy.framework;

/**
 * 当前会话
 */
public class JyslSDKConfig {
    public static String sUid;
    public static String sAccount;
    public static String sNewUid;
    public static String sToken;
    public static String sUserName;
}
