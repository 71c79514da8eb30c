/*
 * Reads the current player's role, zone, VIP, party and balance values from the SharedPreferences
 * held in InitImpl.sharedPreferences, returning "0" for any of these keys that was never written.
 * The three boolean checks all read the single "_id" entry and compare it with one event name
 * each, so at most one of them is true at a time. Every call reads the store afresh, so
 * InitImpl.sharedPreferences has to be assigned before any method here runs.
 */
package com.dratalix.sdk.bean;

import android.content.SharedPreferences;

import com.dratalix.sdk.impl.InitImpl;

public class GameInfo {

    /**
     * The "0" default means callers cannot tell a missing role id from one stored as "0"; the
     * other string getters below behave the same way.
     */
    public static String getRoleId() {
        SharedPreferences sp = InitImpl.sharedPreferences;
        return sp.getString("roleId", "0");
    }

    public static String getRoleName() {
        SharedPreferences sp = InitImpl.sharedPreferences;
        return sp.getString("roleName", "0");
    }

    public static String getRoleLevel() {
        SharedPreferences sp = InitImpl.sharedPreferences;
        return sp.getString("roleLevel", "0");
    }

    public static String getZoneId() {
        SharedPreferences sp = InitImpl.sharedPreferences;
        return sp.getString("zoneId", "0");
    }

    public static String getZoneName() {
        SharedPreferences sp = InitImpl.sharedPreferences;
        return sp.getString("zoneName", "0");
    }

    public static String getVip() {
        SharedPreferences sp = InitImpl.sharedPreferences;
        return sp.getString("vip", "0");
    }

    public static String getPartyName() {
        SharedPreferences sp = InitImpl.sharedPreferences;
        return sp.getString("partyName", "0");
    }

    public static String getBalance() {
        SharedPreferences sp = InitImpl.sharedPreferences;
        return sp.getString("balance", "0");
    }

    /**
     * "_id" defaults to an empty string, so when it is unset all three checks return false; for
     * example "_id" = "levelUp" makes only isLevelUp true.
     */
    public static boolean isCreatRole() {
        SharedPreferences sp = InitImpl.sharedPreferences;
        String status = sp.getString("_id", "");
        if (status.equals("createRole")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isEnterServer() {
        SharedPreferences sp = InitImpl.sharedPreferences;
        String status = sp.getString("_id", "");
        if (status.equals("enterServer")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isLevelUp() {
        SharedPreferences sp = InitImpl.sharedPreferences;
        String status = sp.getString("_id", "");
        if (status.equals("levelUp")) {
            return true;
        } else {
            return false;
        }
    }
}
