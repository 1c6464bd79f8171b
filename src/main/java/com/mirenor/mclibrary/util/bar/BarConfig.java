/*
 * Fluent wrapper over an ImmersionBar for one activity; transparent and darkFont only record
 * settings, which take effect when apply calls init.
 */
package com.mirenor.mclibrary.util.bar;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 状态栏设置
 */
public class BarConfig {
    private final ImmersionBar bar;

    private BarConfig(Activity activity) {
        bar = ImmersionBar.with(activity);
    }

    /**
     * Each call starts a fresh builder.
     */
    public static BarConfig of(Activity activity) {
        return new BarConfig(activity);
    }

    public BarConfig transparent() {
        bar.transparentStatusBar();
        return this;
    }

    public BarConfig darkFont(boolean dark) {
        bar.statusBarDarkFont(dark);
        return this;
    }

    public void apply() {
        bar.init();
    }
}
