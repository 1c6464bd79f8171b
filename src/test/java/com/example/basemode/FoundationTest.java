/*
 * Robolectric checks of the about and agreement screens, stored user data,
 * AppManager.finishAllExcept and the LoadingDialog timer. Each test starts from the singletons
 * that AppTest resets. It builds activities through their full lifecycle with setup and reads
 * results from views, shadows or the main looper clock.
 */
package com.example.basemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.basemode.activity.AboutActivity;
import com.example.basemode.activity.AgreementDetailsActivity;
import com.example.basemode.manager.UserManager;
import com.mirenor.mclibrary.app.AppManager;
import com.mirenor.mclibrary.views.LoadingDialog;
import com.smail.androidlibrary.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class FoundationTest extends AppTest {

    @Test
    public void aboutShowsVersionAndCompanyAndOpensBothAgreements() {
        // The about screen reads the company name from the saved user.
        UserManager.getInstance().saveUserInfo(user("{\"companyName\":\"Acme Games\"}"));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
        assertEquals("Acme Games", ((TextView) about.findViewById(R.id.tv_about_company_name)).getText().toString());

        assertOpensAgreements(about, about.findViewById(R.id.tv_about_user), about.findViewById(R.id.tv_about_privacy));
    }

    /**
     * A null type leaves the extra out entirely, so the page falls back to its no-extra case.
     */
    private AgreementDetailsActivity agreement(Integer type) {
        Intent intent = new Intent();
        if (type != null) intent.putExtra("agreementType", type);
        return Robolectric.buildActivity(AgreementDetailsActivity.class, intent).setup().get();
    }

    private static String title(AgreementDetailsActivity activity) {
        return ((TextView) activity.findViewById(R.id.public_bar_text)).getText().toString();
    }

    private static String page(AgreementDetailsActivity activity) {
        // Null when the WebView was never told to load a page.
        return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void agreementPageFollowsItsType() {
        AgreementDetailsActivity user = agreement(1);
        assertEquals("用户协议", title(user));
        assertTrue(page(user).endsWith("/service.html"));
        AgreementDetailsActivity privacy = agreement(2);
        assertEquals("隐私政策", title(privacy));
        assertTrue(page(privacy).endsWith("/private.html"));
        // With no type, the title is empty and nothing is loaded.
        AgreementDetailsActivity none = agreement(null);
        assertEquals("", title(none));
        assertNull(page(none));
    }

    @Test
    public void storedUserReadsBackAfterRefresh() {
        UserManager.getInstance().saveUserInfo(user("{\"openid\":\"o-1\",\"invitationCode\":\"ABCD1234\"}"));
        // Clearing the in-memory user makes refresh read the saved copy back.
        UserManager.getInstance().setUserInfo(null);
        UserManager.getInstance().refresh();
        assertEquals("o-1", UserManager.getInstance().getUserInfo().getOpenid());
        assertEquals("ABCD1234", UserManager.getInstance().getUserInfo().getInvitationCode());
    }

    @Test
    public void finishAllExceptFinishesOnlyTheOthers() {
        // The about screen reads the saved user, so one is stored first, even an empty one.
        UserManager.getInstance().saveUserInfo(user("{}"));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AgreementDetailsActivity details = agreement(1);
        // Only the exact class passed stays open.
        AppManager.finishAllExcept(AboutActivity.class);
        assertTrue(details.isFinishing());
        assertFalse(about.isFinishing());
    }

    @Test
    public void loadingDialogClosesAfterItsSeconds() {
        // Two-second dialog; the looper clock is advanced by hand, so no real time passes.
        agreement(1).showLoading(2);
        LoadingDialog dialog = (LoadingDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // 1900 ms is still under 2000, so the dialog stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(dialog.isShowing());
        // The total of 2100 ms passes the 2000 ms mark, so the timed dismiss has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(dialog.isShowing());
    }
}
