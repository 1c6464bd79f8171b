/*
 * Tests LoginActivity and LogoutDialog, with every computation scheduler replaced by a
 * TestScheduler so timed work only moves when a test advances the clock. The tests cover the ad
 * and its five-second countdown before the login views appear, and a stored user skipping to the
 * game. They cover a WeChat login answered by the test server, and a refused login while the
 * agreement is unchecked. They cover the retry and error toasts driven by posted WxLoginEvents, an
 * answer carrying no user, and the three logout dialog buttons, of which only confirm clears state
 * and returns to LoginActivity.
 */
package com.example.basemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.example.basemode.activity.AgreementDetailsActivity;
import com.example.basemode.activity.logout.LoginActivity;
import com.example.basemode.dialog.LogoutDialog;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.event.WxLoginEvent;
import com.example.basemode.manager.UserManager;
import com.example.basemode.model.BaseModel;
import com.example.core.net.HttpEventManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mirenor.mclibrary.util.MmkvStore;
import com.smail.androidlibrary.R;
import com.xyz.event.util.EventPrefs;

import org.cocos2dx.javascript.AppActivity;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

public class LoginTest extends AppTest {
    /**
     * Until a test calls advanceTimeBy, intervals scheduled on this clock never fire.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void permitted() {
        // Granted before any activity is built, so the login screen starts with both permissions
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The handler ignores the default scheduler it is given and always returns the test clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void resetRx() {
        // Undoes the scheduler swap so it does not carry over into other tests run in the same
        // JVM.
        RxJavaPlugins.reset();
    }

    private LoginActivity login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Runs the work posted during start-up, so the views are in their initial state when
        // login() returns.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void withoutUserLoginViewsShowAfterTheAdsCountdown() throws Exception {
        startServer();
        launchAgreed(); // the ad SDK is started
        LoginActivity login = login();
        ViewGroup ad = login.findViewById(R.id.fl_ad_container);
        // One child means the ad is showing, and the login button stays hidden while it does.
        assertEquals(1, ad.getChildCount());
        assertEquals(View.GONE, login.findViewById(R.id.ll_login_wechat).getVisibility());
        // Five seconds on the test clock ends the countdown; the looper is then idled so the view
        // changes it triggers are applied.
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_login_wechat).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_login_content).getVisibility());
        assertEquals(0, ad.getChildCount());
    }

    @Test
    public void storedUserOpensTheGameOnceTheAdIsSkipped() throws Exception {
        startServer();
        launchAgreed();
        UserManager.getInstance().saveUserInfo(user("{\"openid\":\"openid-1001\"}"));
        LoginActivity login = login();
        // The ad view placed in the container; clicking its first child skips the ad, and with a
        // stored user that goes straight to AppActivity.
        ViewGroup ad = (ViewGroup) ((ViewGroup) login.findViewById(R.id.fl_ad_container)).getChildAt(0);
        ad.getChildAt(0).performClick();
        assertEquals(AppActivity.class.getName(), started(login));
        assertTrue(login.isFinishing());
    }

    private LoginActivity loginViews() throws Exception {
        startServer();
        launchAgreed();
        // With a null context ATSDK.init sets its started flag to false, which undoes the start
        // done by launchAgreed.
        com.anythink.core.api.ATSDK.init(null, null, null); // no ad: the login views show at once
        return login();
    }

    @Test
    public void loginStoresTheServersUserAndOpensTheGame() throws Exception {
        LoginActivity login = loginViews();
        login.findViewById(R.id.ll_login_wechat).performClick();
        // The login answer arrives off the main thread, so the test polls until the activity
        // finishes.
        TestServer.await(login::isFinishing);
        JsonObject stored = new Gson().toJsonTree(UserManager.getInstance().getUserInfo()).getAsJsonObject();
        // The fourth entry of the server's users array is the one this login is expected to
        // receive.
        JsonObject onServer = server.data.getAsJsonArray("users").get(3).getAsJsonObject();
        assertEquals(onServer.get("code").getAsString(), stored.get("code").getAsString());
        assertEquals(onServer.get("openid"), stored.get("openid"));
        // The user secret is expected in EventPrefs under userSecret, not in the stored user.
        assertEquals(onServer.get("usersecret").getAsString(), EventPrefs.get(app).getString("userSecret"));
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        assertEquals(AppActivity.class.getName(), started(login));
    }

    @Test
    public void uncheckedAgreementSendsNothing() throws Exception {
        LoginActivity login = loginViews();
        // The agreement box starts checked, so this click unchecks it.
        login.findViewById(R.id.iv_login_user_privacy_select).performClick();
        login.findViewById(R.id.ll_login_wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Gives any request sent off the main thread time to reach the server before the test
        // asserts /play/login never arrived.
        Thread.sleep(200);
        assertFalse(server.requests.contains("/play/login"));
        assertFalse(login.isFinishing());
        View toast = ShadowToast.getLatestToast().getView();
        // The text is read from the message view inside the toast's view.
        assertEquals("请同意用户协议、隐私协议", text(toast, android.R.id.message));
    }

    @Test
    public void retriesWithoutSdkUidThenFailsAndShowsOtherResults() {
        HttpEventManager.getInstance().register(); // paths known, device id not yet
        LoginActivity login = login();
        EventBus.getDefault().post(new WxLoginEvent("token", 1));
        // No toast after two seconds but one after the third: the retries without an sdkUid run
        // for that long before the login fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        // Cleared so the next null check only sees toasts from the new login.
        ShadowToast.reset();
        EventBus.getDefault().post(new WxLoginEvent("token", 1)); // a new login counts its tries afresh
        assertNull(ShadowToast.getTextOfLatestToast());
        // Codes 2 and 3 each show their own toast at once, with no retry.
        EventBus.getDefault().post(new WxLoginEvent(null, 2));
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        EventBus.getDefault().post(new WxLoginEvent(null, 3));
        assertEquals("拒绝授权", ShadowToast.getTextOfLatestToast());

        assertOpensAgreements(login, login.findViewById(R.id.tv_login_user_privacy), login.findViewById(R.id.tv_login_privacy));
    }

    @Test
    public void answerWithoutUserKeepsTheLoginScreen() {
        LoginActivity login = login();
        BaseModel<UserInfo> answer = new BaseModel<>();
        answer.code = 200;
        // A code of 200 with no data is passed straight to onResult; the screen stays and no user
        // is saved.
        login.onResult(answer, true, 1);
        assertFalse(login.isFinishing());
        assertNull(UserManager.getInstance().getUserInfo());
    }

    @Test
    public void logoutConfirmClearsAndReturnsToLogin() {
        // Both are set first so that clearing them by confirm can be observed.
        MmkvStore.putBoolean("is_agreement", true);
        UserManager.getInstance().saveUserInfo(user("{\"openid\":\"openid-1001\"}"));
        // A second activity besides the dialog's host; both are expected to finish on confirm.
        Activity other = Robolectric.buildActivity(AgreementDetailsActivity.class).setup().get();
        Activity host = Robolectric.buildActivity(AgreementDetailsActivity.class).setup().get();
        // Close and cancel are each tried on a new dialog; each one only dismisses it and leaves
        // is_agreement true.
        for (int button : new int[]{R.id.iv_dialog_music_close, R.id.iv_logout_cancle}) {
            LogoutDialog dialog = new LogoutDialog(host);
            dialog.show();
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        assertTrue(MmkvStore.getBoolean("is_agreement", false));

        LogoutDialog dialog = new LogoutDialog(host);
        dialog.show();
        dialog.findViewById(R.id.iv_logout_enter).performClick();
        assertFalse(MmkvStore.getBoolean("is_agreement", false));
        // Right after confirm the held user object remains but has no openid; the user becomes
        // null only after refresh().
        assertNull(UserManager.getInstance().getUserInfo().getOpenid());
        UserManager.getInstance().refresh();
        assertNull(UserManager.getInstance().getUserInfo());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(other.isFinishing());
        assertTrue(host.isFinishing());
    }
}
