/*
 * Runs one cold start under Robolectric and prints what each screen shows. It starts a GameServer
 * on the port of the host_dev address and builds GameCenterActivity through its lifecycle. It then
 * clicks the agree view in the latest dialog and runs the main looper before handing
 * TestServer.await a check that the event SDK allows /play/login. Last, it reads the intent the
 * launcher started, builds that activity from it and prints its texts. The server is stopped in
 * finally, so it stops even when a step throws.
 */
package com.example.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.basemode.TestServer;
import com.example.basemode.activity.logout.GameCenterActivity;
import com.smail.androidlibrary.R;
import com.xyz.event.EventInit;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start example: launches the app under Robolectric as Android would, against the
 * game-server stand-in, agrees on the first launch and prints what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only the port of the dev address is used, so the server listens where that address
        // points.
        GameServer server = GameServer.start(Uri.parse(app.getString(R.string.host_dev)).getPort());
        try {
            System.out.println("Application: " + app.getClass().getName());
            // setup() drives create, start, postCreate, resume and visible, so anything the
            // launcher shows on start is already up.
            Activity launcher = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
            System.out.println("On top: " + launcher.getClass().getSimpleName());
            // Reads the dialog shown most recently; if none was shown this is null and the next
            // line throws.
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("Agreement dialog shows: " + texts(dialog.getWindow().getDecorView()));

            dialog.findViewById(R.id.iv_history_rank_agree).performClick();
            // Runs the tasks the click posted to the main looper, so their work is done before the
            // wait starts.
            shadowOf(Looper.getMainLooper()).idle();
            TestServer.await(() -> EventInit.getInstance().getHttpCar().checkHttpAction("/play/login"));
            System.out.println("Agreed: event SDK sdkUid=" + EventInit.getInstance().getSdkUid()
                    + " provinceId=" + EventInit.getInstance().getProvinceId());
            System.out.println("Launcher finishing: " + launcher.isFinishing());

            // Takes the intent the launcher passed to startActivity; its component's class name is
            // loaded by reflection.
            Intent next = shadowOf(launcher).getNextStartedActivity();
            // The intent itself is handed to the build, so the new activity sees the same extras
            // and data.
            Activity game = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("On top: " + game.getClass().getName() + ", showing: " + texts(game.getWindow().getDecorView()));
        } finally {
            server.stop();
        }
    }

    /**
     * Collects texts depth-first: a TextView gives "[text] ", a ViewGroup joins its children's
     * results in child order, and any other view gives nothing. For a group holding TextViews "A"
     * and "B" the result is "[A] [B] ".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "] ";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
