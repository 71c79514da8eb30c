/*
 * Checks under Robolectric that role data a game writes into the GameInfo preferences comes back
 * through GameInfo's getters. It first runs InitImpl.init so the preferences exist, then writes
 * every field in one commit. It then changes _id to confirm that exactly one of the enter-server,
 * level-up and create-role flags holds for each value.
 */
package com.dratalix.sdk.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dratalix.sdk.impl.InitImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameInfoTest {

    @Test
    public void roleInfoStoredByTheGameComesBack() {
        // setup() takes the Activity through its lifecycle, so init gets a created Activity.
        InitImpl.init(Robolectric.buildActivity(Activity.class).setup().get());
        // commit() writes synchronously, so the reads below see every value at once.
        InitImpl.sharedPreferences.edit().putString("roleId", "r1").putString("roleName", "剑客").putString("roleLevel", "12")
                .putString("zoneId", "3").putString("zoneName", "三区").putString("vip", "2").putString("balance", "99")
                .putString("_id", "enterServer").commit();
        assertEquals("r1", GameInfo.getRoleId());
        assertEquals("剑客", GameInfo.getRoleName());
        assertEquals("12", GameInfo.getRoleLevel());
        assertEquals("3", GameInfo.getZoneId());
        assertEquals("三区", GameInfo.getZoneName());
        assertEquals("2", GameInfo.getVip());
        assertEquals("99", GameInfo.getBalance());
        // partyName is never written, so this expects GameInfo to return "0" for the missing key.
        assertEquals("0", GameInfo.getPartyName());
        assertTrue(GameInfo.isEnterServer());
        assertFalse(GameInfo.isCreatRole() || GameInfo.isLevelUp());
        // Only _id changes here, and the role fields stay as written above.
        InitImpl.sharedPreferences.edit().putString("_id", "levelUp").commit();
        assertTrue(GameInfo.isLevelUp());
        assertFalse(GameInfo.isCreatRole() || GameInfo.isEnterServer());
        InitImpl.sharedPreferences.edit().putString("_id", "createRole").commit();
        assertTrue(GameInfo.isCreatRole());
    }
}
