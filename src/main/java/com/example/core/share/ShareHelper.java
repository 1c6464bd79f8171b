/*
 * Reports share actions to the event SDK and shares a bitmap through the system share sheet.
 * shareImage writes the picture to a fixed PNG in the files folder, turns that file into a content
 * URI and starts a chooser around a send intent.
 */
package com.example.core.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.xyz.event.EventInit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享上报（行为事件）与分享图片
 */
public class ShareHelper {

    public static void report(String action) {
        EventInit.getInstance().report(action);
    }

    /**
     * 图片存入应用文件目录，经 FileProvider 交给系统分享面板
     */
    public static void shareImage(Activity activity, Bitmap image) throws IOException {
        // The name is fixed, so each share overwrites the previous card.
        File file = new File(activity.getFilesDir(), "share_card.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Needs a provider declared with this authority whose paths cover the files folder;
        // otherwise getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app cannot read the content URI.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, "分享"));
    }
}
