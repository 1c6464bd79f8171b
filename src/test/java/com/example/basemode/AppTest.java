package com.example.basemode;

import com.anythink.core.api.ATSDK;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.manager.UserManager;
import com.google.gson.Gson;
import com.example.basemode.sdk.SdkManager;
import com.mirenor.mclibrary.app.AppManager;
import com.mirenor.mclibrary.util.ClickGuard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.basemode.activity.AgreementDetailsActivity;
import com.example.basemode.activity.logout.GameCenterActivity;
import com.mirenor.mclibrary.util.MmkvStore;
import com.smail.androidlibrary.R;
import com.xyz.event.EventInit;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import java.lang.reflect.Field;
import java.util.Map;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: the singletons the app keeps across screens start empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected GameServer server;
    @Before
    public void resetSingletons() throws Exception {
        AppManager.finishAllExcept(Void.class);
        UserManager.getInstance().setUserInfo(null);
        ATSDK.init(null, null, null);
        // the clock starts again with each test, times kept from the last one would mislead
        ((Map<?, ?>) field(ClickGuard.class, "lastAllowed").get(null)).clear();
        field(SdkManager.class, "instance").set(null, null);
        field(EventInit.class, "instance").set(null, new EventInit());
        field(org.greenrobot.eventbus.EventBus.class, "defaultInstance").set(null, null);
        // each test has its own files folder, and FileProvider keeps the first one it saw
        ((Map<?, ?>) field(androidx.core.content.FileProvider.class, "sCache").get(null)).clear();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** The game-server stand-in at the port the app's host setting names. */
    protected GameServer startServer() throws Exception {
        server = GameServer.start(Uri.parse(app.getString(R.string.host_dev)).getPort());
        return server;
    }

    /** The user-agreement link opens the agreement page with type 1, the privacy link with type 2. */
    protected static void assertOpensAgreements(Activity from, View userLink, View privacyLink) {
        userLink.performClick();
        Intent user = shadowOf(from).getNextStartedActivity();
        assertEquals(AgreementDetailsActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(1, user.getIntExtra("agreementType", 0));
        privacyLink.performClick();
        assertEquals(2, shadowOf(from).getNextStartedActivity().getIntExtra("agreementType", 0));
    }

    /** A row of a list, once the list is laid out on a phone-sized screen. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A later launch, as the game shell starts: the SDKs start and the request paths register. */
    protected GameCenterActivity launchAgreed() throws Exception {
        MmkvStore.putBoolean("is_agreement", true);
        GameCenterActivity launcher = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
        TestServer.await(() -> EventInit.getInstance().getHttpCar().checkHttpAction("/play/login"));
        return launcher;
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    protected static UserInfo user(String json) {
        return new Gson().fromJson(json, UserInfo.class);
    }
}
