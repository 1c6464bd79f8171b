/*
 * Opens the system installer for an APK through a FileProvider content URI, and deletes a file
 * only if it is a regular file.
 */
package com.mirenor.mclibrary.util.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 安装包安装
 */
public class ApkInstaller {

    public static void install(Context context, File apkFile) {
        // Needs a provider with this authority whose paths cover the APK's folder.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer; the read grant lets the
        // installer open the URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static void delete(File file) {
        if (file != null && file.isFile()) {
            file.delete();
        }
    }
}
