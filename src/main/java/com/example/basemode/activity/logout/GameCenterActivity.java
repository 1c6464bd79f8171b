/*
 * Ends the SDK splash by opening the game activity, which it loads by class name and enters with a
 * fade. When the stored is_agreement flag is false, it first shows the agreement dialog and only
 * continues once the dialog is dismissed. Otherwise it starts the SDKs through the dialog class
 * without showing it. Both paths store a userSecret value and finish this activity after launching
 * the game.
 */
package com.example.basemode.activity.logout;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;

import com.example.basemode.dialog.GameAgreementDialog;
import com.mirenor.mclibrary.app.AppManager;
import com.mirenor.mclibrary.util.MmkvStore;
import com.quicksdk.QuickSdkSplashActivity;
import com.smail.androidlibrary.R;
import com.xyz.event.util.EventPrefs;

public class GameCenterActivity extends QuickSdkSplashActivity {
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        // Registers this activity with the app-wide activity manager before either branch runs.
        AppManager.getInstance().addActivity(this);
        // A missing key reads as false, so a fresh install takes the dialog path.
        if (!MmkvStore.getBoolean("is_agreement", false)) {
            GameAgreementDialog dialog = new GameAgreementDialog(this);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // This listener does not check how the dialog was closed: any dismissal stores
                    // the secret and goes on to the game.
                    EventPrefs.get(GameCenterActivity.this).putString("userSecret", "YOUR_USER_SECRET");
                    try {
                        Class<?> mainActivity = Class.forName("org.cocos2dx.javascript.AppActivity");
                        if (mainActivity != null) {
                            Intent intent = new Intent(GameCenterActivity.this, mainActivity);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                            finish();
                        }
                    } catch (Exception ex) {
                        // This catch takes any exception, wider than the else branch, which
                        // handles only a missing class. Either way the splash closes.
                        finish();
                    }
                }
            });
            dialog.show();
        } else {
            // A new process starts the SDKs here, as agreeing does on the first launch.
            new GameAgreementDialog(this).agreeAndInit();
            EventPrefs.get(GameCenterActivity.this).putString("userSecret", "YOUR_USER_SECRET");
            try {
                Class<?> mainActivity = Class.forName("org.cocos2dx.javascript.AppActivity");
                if (mainActivity != null) {
                    Intent intent = new Intent(this, mainActivity);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                    finish();
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                finish();
            }
        }
    }
}
