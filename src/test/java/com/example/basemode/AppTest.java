package com.example.basemode;

import com.anythink.core.api.ATSDK;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.manager.UserManager;
import com.google.gson.Gson;
import com.example.basemode.sdk.SdkManager;
import com.mirenor.mclibrary.app.AppManager;
import com.mirenor.mclibrary.util.ClickGuard;

import org.junit.Before;
import org.junit.runner.RunWith;
import java.lang.reflect.Field;
import java.util.Map;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: the singletons the app keeps across screens start empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void resetSingletons() throws Exception {
        AppManager.finishAllExcept(Void.class);
        UserManager.getInstance().setUserInfo(null);
        ATSDK.init(null, null, null);
        // the clock starts again with each test, times kept from the last one would mislead
        ((Map<?, ?>) field(ClickGuard.class, "lastAllowed").get(null)).clear();
        field(SdkManager.class, "instance").set(null, null);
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
