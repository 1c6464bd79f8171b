/*
 * Robolectric checks of the invite screen against the test server. They cover the figures and
 * master card per openid, the stored code URL and balance, and the copy and rule buttons. They
 * also cover the share flow that renders a card and a QR code, and the bind dialog's code lookup.
 * open saves a user, builds the screen and waits for the cash text, which fills once the server's
 * reply is shown. RenderingInviteActivity records every view turned into a bitmap, so the share
 * test can inspect them.
 */
package com.example.basemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.example.basemode.activity.InviteActivity;
import com.example.basemode.activity.InviteRuleActivity;
import com.example.basemode.dialog.InviteBindDialog;
import com.example.basemode.manager.UserManager;
import com.example.basemode.share.zxing.QrcodeView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.smail.androidlibrary.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InviteTest extends AppTest {

    /** The invite screen, keeping the views it renders into pictures. */
    public static class RenderingInviteActivity extends InviteActivity {
        /**
         * Views in the order viewToBitmap received them.
         */
        final List<View> rendered = new ArrayList<>();

        @Override
        public Bitmap viewToBitmap(View view, int w, int h) {
            rendered.add(view);
            // Delegates, so the picture itself is unchanged.
            return super.viewToBitmap(view, w, h);
        }
    }

    private RenderingInviteActivity open(String openid, String code) throws Exception {
        startServer();
        launchAgreed();
        // The icon address is on the same host the server listens on, so image loads go to it.
        String icon = app.getString(R.string.host_dev) + "icons/a.png";
        UserManager.getInstance().saveUserInfo(user("{\"openid\":\"" + openid + "\",\"invitationCode\":\"" + code
                + "\",\"nickName\":\"n\",\"userIcon\":\"" + icon + "\"}"));
        RenderingInviteActivity invite = Robolectric.buildActivity(RenderingInviteActivity.class).setup().get();
        // Non-empty cash text marks the server reply as applied.
        TestServer.await(() -> !text(invite.getWindow().getDecorView(), R.id.tv_invite_cash).isEmpty());
        return invite;
    }

    private static String shown(InviteActivity invite, int id) {
        return text(invite.getWindow().getDecorView(), id);
    }

    @Test
    public void showsTheServersFiguresAndStoresUrlAndBalance() throws Exception {
        InviteActivity invite = open("openid-1001", "INV10001");
        assertEquals("12.34元", shown(invite, R.id.tv_invite_cash));
        assertEquals("我的邀请码：INV10001", shown(invite, R.id.tv_invite_code));
        // Figures for openid-1001; the cash text matches the balance of 1234 checked below.
        assertEquals("2", shown(invite, R.id.tv_invite_num));
        assertEquals("56.0元", shown(invite, R.id.tv_invite_totalamount));
        assertEquals("1.2元", shown(invite, R.id.tv_invite_todayamount));
        // A user who already has apprentices gets this note, with no master card and no code
        // entry.
        assertEquals("您已经有徒弟了，无法成为别人的徒弟", shown(invite, R.id.tv_invite_master_tag));
        assertEquals(View.GONE, invite.findViewById(R.id.rl_invite_master_info).getVisibility());
        assertEquals(View.GONE, invite.findViewById(R.id.tv_invite_input_code).getVisibility());
        // refresh reloads from storage, proving the URL and balance were saved and not only held
        // in memory.
        UserManager.getInstance().refresh();
        assertEquals("https://invite.example/r/INV10001", UserManager.getInstance().getCodeUrl());
        assertEquals(1234, UserManager.getInstance().getUserInfo().getBalanceNum());
        // Opening the screen reports its page event to the server.
        assertTrue(server.reports.contains("event_invite_friend"));

        invite.findViewById(R.id.iv_invtie_rule).performClick();
        assertEquals(InviteRuleActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
        // Copy puts the bare invite code on the clipboard.
        invite.findViewById(R.id.iv_invite_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("INV10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void showsTheInviterCard() throws Exception {
        // openid-1003 has an inviter, so the master card shows and code entry is hidden.
        InviteActivity invite = open("openid-1003", "INV10003");
        assertEquals("我的师傅", shown(invite, R.id.tv_invite_master_tag));
        assertEquals("小明", shown(invite, R.id.tv_invite_master_name));
        assertEquals("56.0元", shown(invite, R.id.tv_invite_master_cash));
        assertEquals(View.VISIBLE, invite.findViewById(R.id.rl_invite_master_info).getVisibility());
        assertEquals(View.GONE, invite.findViewById(R.id.tv_invite_input_code).getVisibility());
    }

    @Test
    public void shareRendersCardWithQrOfTheStoredUrlAndReportsIt() throws Exception {
        RenderingInviteActivity invite = open("openid-1001", "INV10001");
        invite.findViewById(R.id.iv_invite_bt).performClick();
        // Reports go out asynchronously; the arrival of share_from_wx is the signal to check the
        // rest.
        TestServer.await(() -> server.reports.contains("share_from_wx"));
        assertTrue(server.reports.contains("event_share"));
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // FileProvider maps the files folder to the files path under the app's authority.
        assertEquals("content://com.example.basemode.fileprovider/files/share_card.png", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(new File(app.getFilesDir(), "share_card.png").length() > 0);
        // The last rendered view wraps the share card; the first one, used below, is the QR view.
        assertEquals(R.id.rl_share_item, ((android.view.ViewGroup) invite.rendered.get(invite.rendered.size() - 1)).getChildAt(0).getId());

        BitMatrix matrix = ((QrcodeView) invite.rendered.get(0)).getBitMatrix();
        // Each module becomes a 4 by 4 pixel block, so a 25-module matrix gives a 100-pixel
        // square.
        int scale = 4;
        int size = matrix.getWidth() * scale;
        int[] pixels = new int[size * size];
        for (int i = 0; i < pixels.length; i++) {
            // Pixel i maps to module x = i % size / scale and y = i / size / scale; with size 100,
            // i = 205 gives module (1, 0).
            pixels[i] = matrix.get(i % size / scale, i / size / scale) ? 0xFF000000 : 0xFFFFFFFF;
        }
        // PURE_BARCODE tells the reader the image holds only the code, so no search is needed.
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(size, size, pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The QR code encodes exactly the code URL that the screen stored.
        assertEquals(UserManager.getInstance().getCodeUrl(), content);
        assertEquals("https://invite.example/r/INV10001", content);
    }

    /**
     * Advances the main looper clock first, so each new code falls outside the lookup window.
     */
    private void type(EditText input, String code) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // one lookup per 2 s
        input.setText(code);
    }

    @Test
    public void bindingAnInviterShowsTheCardOnTheOpenScreen() throws Exception {
        InviteActivity invite = open("openid-1002", "INV10002");
        // openid-1002 has no master, so code entry is offered.
        assertEquals("暂无师傅", shown(invite, R.id.tv_invite_master_tag));
        invite.findViewById(R.id.tv_invite_input_code).performClick();
        InviteBindDialog dialog = (InviteBindDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.et_bind_master);
        View confirm = dialog.findViewById(R.id.iv_invite_bind_enter);

        // A seven-character code sends no lookup.
        type(input, "INV1000");
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(server.requests.contains("/play/invitation/getinvite"));

        // An unknown code is looked up but leaves confirm disabled.
        type(input, "INV99999");
        TestServer.await(() -> server.requests.contains("/play/invitation/getinvite"));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isEnabled());

        // A known code enables confirm; the unknown one that follows disables it again and is the
        // third lookup.
        type(input, "INV10001");
        TestServer.await(confirm::isEnabled);
        type(input, "INV10009"); // an unknown code after a found one
        TestServer.await(() -> Collections.frequency(server.requests, "/play/invitation/getinvite") == 3);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isEnabled());

        input.setText("INV1000");
        input.setText("INV10001"); // within 2 s of the last lookup: looked up once they have passed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestServer.await(confirm::isEnabled);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Binding shows a success toast, closes the dialog and fills the master card on the invite
        // screen that is already open.
        confirm.performClick();
        TestServer.await(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        TestServer.await(() -> invite.findViewById(R.id.rl_invite_master_info).getVisibility() == View.VISIBLE);
        assertEquals("小明", shown(invite, R.id.tv_invite_master_name));
    }
}
