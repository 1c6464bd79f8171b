package com.example.basemode;

import com.example.basemode.entity.UserInfo;
import com.example.basemode.manager.UserManager;
import com.google.gson.Gson;
import com.mirenor.mclibrary.app.AppManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: the singletons the app keeps across screens start empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void resetSingletons() {
        AppManager.finishAllExcept(Void.class);
        UserManager.getInstance().setUserInfo(null);
    }

    protected static UserInfo user(String json) {
        return new Gson().fromJson(json, UserInfo.class);
    }
}
