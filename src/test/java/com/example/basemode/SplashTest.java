/*
 * Tests SplashActivity and HotStartCallbacks, with the ad countdown running on a TestScheduler.
 * splash() launches through SplashActivity.start, checks that an intent was issued, and builds the
 * activity from that intent; tick advances the clock and then idles the looper. The tests cover
 * skipping the ad, the countdown closing the splash, a paused splash closing on its next resume
 * and opening the game, and an ad load that fails when the ad SDK was never started. They also
 * cover the hot-start rules: SplashActivity.start does nothing while a splash runs or for 2 s
 * after one closes, and a return to the game opens the splash only once both the interval and the
 * throttle have passed.
 */
package com.example.basemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.example.basemode.activity.logout.HotStartCallbacks;
import com.example.basemode.activity.logout.SplashActivity;
import com.example.basemode.sdk.SdkManager;
import com.smail.androidlibrary.R;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

public class SplashTest extends AppTest {
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void countdownOnTestClock() {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /**
     * Without these three calls the ad cannot load, which is the case the failed-load test relies
     * on.
     */
    private void startAdSdk() {
        SdkManager.getInstance(app).init(app);
        SdkManager.getInstance(app).setAppKeys("app-id", "app-key");
        SdkManager.getInstance(app).start();
    }

    /**
     * finishGotoMain is carried in the intent; when true, closing the splash starts AppActivity.
     */
    private ActivityController<SplashActivity> splash(boolean finishGotoMain) {
        SplashActivity.start(app, finishGotoMain);
        // Popping the intent here means later null checks see only starts made afterwards.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private void tick(int seconds) {
        // The clock is advanced first so the scheduled ticks fire; the looper is then idled so any
        // work they posted runs.
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void adShowsAndItsSkipClosesTheSplash() {
        startAdSdk();
        SplashActivity activity = splash(false).get();
        ViewGroup container = activity.findViewById(R.id.splash_fl_ad_container);
        assertEquals(1, container.getChildCount());

        SplashActivity.start(app, false); // one is running
        assertNull(shadowOf(app).getNextStartedActivity());
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        // With finishGotoMain false, a skip closes the splash and opens nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        SplashActivity.start(app, false); // within 2 s
        assertNull(shadowOf(app).getNextStartedActivity());
        // Two seconds of looper time ends the guard, so the next start issues an intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SplashActivity.start(app, false);
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void countdownClosesWhileResumed() {
        startAdSdk();
        SplashActivity activity = splash(false).get();
        // After 5 s the splash is still open, and it closes during the sixth second.
        tick(5);
        assertFalse(activity.isFinishing());
        tick(1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pausedSplashClosesOnNextResumeAndOpensTheGame() {
        startAdSdk();
        ActivityController<SplashActivity> controller = splash(true);
        controller.pause();
        // Seven seconds pass while paused, beyond the closing point, yet the splash waits for a
        // resume.
        tick(7);
        assertFalse(controller.get().isFinishing());
        controller.resume();
        // On resume the splash closes, and because finishGotoMain is true it starts AppActivity.
        assertTrue(controller.get().isFinishing());
        assertEquals(AppActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedLoadClosesTheSplash() {
        // No ad SDK start here, so the load fails, the container stays empty and the splash
        // finishes at once.
        SplashActivity activity = splash(false).get();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.splash_fl_ad_container)).getChildCount());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hotStartOpensSplashOnlyOnReturnPastIntervalAndThrottle() {
        startAdSdk();
        app.registerActivityLifecycleCallbacks(new HotStartCallbacks(app));
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // The game's first launch is no return, so no splash is started.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        // Twenty-nine seconds are short of the interval, so this return opens nothing.
        game.pause().stop().restart().resume();
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // At 31 s the interval has passed, but only 2 s have gone by since the previous return.
        game.pause().stop().restart().resume(); // interval reached, within 3 s
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A second AppActivity that is built and stopped counts as moving within the app, not as
        // leaving it.
        Robolectric.buildActivity(AppActivity.class).setup().pause().stop(); // in-app navigation is no return
        assertNull(shadowOf(app).getNextStartedActivity());
        // At 34 s, five seconds after the last return and past the interval, the return opens the
        // splash.
        game.pause().stop().restart().resume();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
