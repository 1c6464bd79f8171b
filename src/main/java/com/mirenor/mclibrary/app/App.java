/*
 * Sets up the app-wide context holders when the process starts, and creates a "hongbao" folder in
 * external storage when that storage is mounted. AppContext.init runs first because helpers such
 * as MmkvStore read AppContext.getContext.
 */
package com.mirenor.mclibrary.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Environment;

import com.mirenor.mclibrary.util.ContextInitializer;

import java.io.File;

@SuppressLint("StaticFieldLeak")
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        createAppDirectory();
        initPlaceholder();
        ContextInitializer.init(this);
    }

    private void initPlaceholder() {
    }

    private void createAppDirectory() {
        String dirName = "hongbao";
        String storageState = Environment.getExternalStorageState();
        // When storage is not mounted, the folder is skipped silently. The result of mkdirs is
        // ignored.
        if (!Environment.MEDIA_MOUNTED.equals(storageState)) {
            return;
        }
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        String realPath = externalStorageDirectory + "/" + dirName;
        File file = new File(realPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

}
