/*
 * Exercises the first launch of GameCenterActivity, starting each test from a freshly built
 * launcher and whatever dialog it last showed. Agreeing to the dialog stores is_agreement as true,
 * starts the event SDK, opens AppActivity and finishes the launcher. Closing the dialog stores
 * false and opens nothing. A launch through launchAgreed shows no dialog and goes straight to the
 * game. The agree test then checks which paths the SDK's http layer accepts once login has run,
 * and that a return to the game after 31 s starts SplashActivity.
 */
package com.example.basemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.example.basemode.activity.logout.GameCenterActivity;
import com.example.basemode.activity.logout.SplashActivity;
import com.example.basemode.dialog.GameAgreementDialog;
import com.mirenor.mclibrary.util.MmkvStore;
import com.smail.androidlibrary.R;
import com.xyz.event.EventInit;
import com.xyz.event.util.EventPrefs;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class LaunchTest extends AppTest {
    private GameCenterActivity launcher;
    private Dialog dialog;

    /**
     * setup() runs the launcher through onCreate to onResume, so any dialog it shows is already
     * the latest one ShadowDialog recorded.
     */
    @Before
    public void firstLaunch() throws Exception {
        startServer();
        launcher = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
        dialog = ShadowDialog.getLatestDialog();
    }

    /**
     * Pops the next started intent, so each call consumes it and a second call sees only later
     * starts; null means nothing was started.
     */
    private String started(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void agreeStoresFlagStartsSdksAndOpensTheGame() throws Exception {
        // Added before the agree click starts the SDK, so the path is already in the server data
        // when the SDK's requests are answered; the later check expects it to stay rejected.
        server.data.getAsJsonArray("disabledPaths").add("/play/invitation/profitdetails");
        assertTrue(dialog instanceof GameAgreementDialog);
        assertTrue(dialog.isShowing());
        assertOpensAgreements(launcher, dialog.findViewById(R.id.tv_game_user), dialog.findViewById(R.id.tv_game_privacy));

        dialog.findViewById(R.id.iv_history_rank_agree).performClick();
        // Runs the work posted by the click, such as the dismiss and the activity start, before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The default of false makes this pass only if true was actually stored.
        assertTrue(MmkvStore.getBoolean("is_agreement", false));
        assertEquals(AppActivity.class.getName(), started(launcher));
        assertTrue(launcher.isFinishing());

        EventInit sdk = EventInit.getInstance();
        // The login request is answered off the main thread, so the test polls with the looper
        // idled, for up to ten seconds.
        TestServer.await(() -> sdk.getHttpCar().checkHttpAction("/play/login"));
        assertEquals(EventPrefs.get(app).getString("sdkUid"), sdk.getSdkUid());
        assertEquals("440300", sdk.getProvinceId());
        assertFalse(sdk.getHttpCar().checkHttpAction("/play/invitation/profitdetails"));
        assertFalse(sdk.getHttpCar().checkHttpAction("/play/unknown"));

        // the hot-start splash now follows a return from the background past the interval
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Pause, stop and restart model leaving the app and coming back; the splash is expected by
        // restart, without a resume.
        Robolectric.buildActivity(AppActivity.class).setup().pause().stop().restart();
        assertEquals(SplashActivity.class.getName(), started(launcher));
    }

    @Test
    public void closeStoresRefusalAndExitsWithoutTheGame() {
        dialog.findViewById(R.id.iv_history_rank_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The default of true means this passes only if false was written, not merely left unset.
        assertFalse(MmkvStore.getBoolean("is_agreement", true));
        assertTrue(launcher.isFinishing());
        assertNull(started(launcher));
        // A null sdkUid shows the SDK was never started.
        assertNull(EventInit.getInstance().getSdkUid());
    }

    @Test
    public void laterLaunchSkipsDialogStartsSdksAndOpensTheGame() throws Exception {
        // Clears the dialog recorded in @Before, so a null latest dialog afterwards proves this
        // launch showed none.
        ShadowDialog.reset();
        GameCenterActivity later = launchAgreed();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("440300", EventInit.getInstance().getProvinceId());
        assertEquals(AppActivity.class.getName(), started(later));
        assertTrue(later.isFinishing());
    }
}
