/*
 * Robolectric checks of the invite lists: profit details loaded from the test server per openid,
 * the record tabs built from JSON in the intent, and the withdraw options with single selection.
 * Tests that need the server start it and launch the app as an agreed user so the request paths
 * register. They then save a user whose openid picks the server's reply. Results are polled with
 * TestServer.await, because replies land on other threads.
 */
package com.example.basemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.basemode.activity.InviteProfitdetailsActivity;
import com.example.basemode.activity.InviteRecordActivity;
import com.example.basemode.activity.InviteWithDrawActivity;
import com.example.basemode.manager.UserManager;
import com.smail.androidlibrary.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InviteListsTest extends AppTest {

    /**
     * launchAgreed waits until the request paths are registered, so the user is saved and screens
     * open only after that.
     */
    private void signedIn(String openid) throws Exception {
        launchAgreed();
        UserManager.getInstance().saveUserInfo(user("{\"openid\":\"" + openid + "\"}"));
    }

    private static int count(RecyclerView list) {
        // A null adapter counts as zero, so polling can start before the screen sets one.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void profitDetailsShowTheUsersRowsOrTheEmptyText() throws Exception {
        startServer();
        signedIn("openid-1001");
        InviteProfitdetailsActivity profits = Robolectric.buildActivity(InviteProfitdetailsActivity.class).setup().get();
        RecyclerView list = profits.findViewById(R.id.recycler_content_list);
        TestServer.await(() -> count(list) == 2);
        View first = row(list, 0);
        // First row; its sum of 15.5 is the friend 12.5 plus the indirect 3.0.
        assertEquals("2026-12-01", text(first, R.id.tv_invite_profit_date));
        assertEquals("12.5", text(first, R.id.tv_invite_profit_friend));
        assertEquals("3.0", text(first, R.id.tv_invite_profit_indirect));
        assertEquals("15.5", text(first, R.id.tv_invite_profit_sum));

        // A second openid with no rows swaps the list for the empty text.
        UserManager.getInstance().saveUserInfo(user("{\"openid\":\"openid-1002\"}"));
        InviteProfitdetailsActivity none = Robolectric.buildActivity(InviteProfitdetailsActivity.class).setup().get();
        TestServer.await(() -> none.findViewById(R.id.tv_invite_profit_null).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.recycler_content_list).getVisibility());
    }

    @Test
    public void blockedProfitPathSendsNothing() throws Exception {
        // The profit path goes into the server's disabled paths before the app starts.
        startServer().data.getAsJsonArray("disabledPaths").add("/play/invitation/profitdetails");
        signedIn("openid-1001");
        InviteProfitdetailsActivity profits = Robolectric.buildActivity(InviteProfitdetailsActivity.class).setup().get();
        // Gives background work time, then idle runs whatever it posted to the main thread.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The blocked path never reaches the server, yet the list still gets an empty adapter.
        assertFalse(server.requests.contains("/play/invitation/profitdetails"));
        assertEquals(0, ((RecyclerView) profits.findViewById(R.id.recycler_content_list)).getAdapter().getItemCount());
    }

    /**
     * Two friends, no indirect friends and one waiting friend; the createTime values are in
     * seconds.
     */
    private static final String INFO = "{\"friends\":[{\"nickName\":\"老王\",\"createTime\":\"1764547200\"},"
            + "{\"nickName\":\"阿强\",\"createTime\":\"1764633600\"}],\"indirectfriends\":[],"
            + "\"waitfriends\":[{\"nickName\":\"阿花\",\"createTime\":\"1764806400\"}]}";

    private InviteRecordActivity records(String json) {
        // The JSON travels as the inviteInfo extra.
        return Robolectric.buildActivity(InviteRecordActivity.class, new Intent().putExtra("inviteInfo", json)).setup().get();
    }

    @Test
    public void recordTabsShowTheirFriendsOrTheEmptyText() throws Exception {
        InviteRecordActivity records = records(INFO);
        RecyclerView list = records.findViewById(R.id.rv_invite_record);
        View empty = records.findViewById(R.id.tv_invite_record_null);
        // The screen opens on the friends tab.
        assertEquals(2, count(list));
        assertEquals("老王", text(row(list, 0), R.id.tv_invite_record_name_item));
        // The time text begins with the first friend's createTime formatted as a date.
        assertTrue(text(row(list, 0), R.id.tv_invite_record_time_item).startsWith("2025-12-01"));

        // The indirect tab is empty, so the empty text replaces the list.
        records.findViewById(R.id.iv_record_indirect).performClick();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        Thread.sleep(600); // taps within 500 ms count as one
        records.findViewById(R.id.iv_record_wait).performClick();
        // The waiting tab becomes selected and shows its single row.
        assertTrue(records.findViewById(R.id.iv_record_wait).isSelected());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, count(list));
        assertEquals("阿花", text(row(list, 0), R.id.tv_invite_record_name_item));
        // Waiting rows append a note after the time.
        assertTrue(text(row(list, 0), R.id.tv_invite_record_time_item).endsWith("餐厅等级未到3级或未提现"));
    }

    @Test
    public void recordsCloseOnBadJson() {
        // Unparseable JSON closes the screen.
        assertTrue(records("{not json").isFinishing());
    }

    @Test
    public void withdrawListsOptionsAndSelectsOnlyAWithdrawableOne() throws Exception {
        startServer();
        signedIn("openid-1001");
        // A balance of 1234 shows as 12.34元, that is, 1234 divided by 100.
        UserManager.getInstance().setBalanceNum(1234);
        InviteWithDrawActivity withdraw = Robolectric.buildActivity(InviteWithDrawActivity.class).setup().get();
        assertEquals("12.34元", text(withdraw.getWindow().getDecorView(), R.id.tv_invite_withdraw_balance));
        RecyclerView list = withdraw.findViewById(R.id.rv_invite_withdraw);
        // Three options arrive, and the third is drawn disabled.
        TestServer.await(() -> count(list) == 3);
        assertEquals("0.3元", text(row(list, 0), R.id.tv_withdraw_bg));
        assertFalse(row(list, 2).findViewById(R.id.tv_withdraw_bg).isEnabled());

        row(list, 1).performClick();
        assertTrue(row(list, 1).findViewById(R.id.tv_withdraw_bg).isSelected());
        // Selecting row 0 clears row 1; tapping the disabled row 2 then leaves row 0 selected.
        row(list, 0).performClick();
        assertTrue(row(list, 0).findViewById(R.id.tv_withdraw_bg).isSelected());
        assertFalse(row(list, 1).findViewById(R.id.tv_withdraw_bg).isSelected());
        row(list, 2).performClick();
        assertFalse(row(list, 2).findViewById(R.id.tv_withdraw_bg).isSelected());
        assertTrue(row(list, 0).findViewById(R.id.tv_withdraw_bg).isSelected());
    }
}
