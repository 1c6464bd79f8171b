/*
 * Singleton that downloads one URL into a folder with OkHttp. It streams the body to a file on
 * OkHttp's thread and posts every listener callback to the main looper. Progress arrives as whole
 * percents, followed by progress 100 and onSuccess. Any failure removes the partial file and
 * reports onFailure unless the call was cancelled.
 */
package com.mirenor.mclibrary.util.download;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载，结果在主线程回调
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds only the latest call; each download replaces it, so cancel reaches that one.
     */
    private Call call;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * name 为 "-1" 时以地址最后一段为文件名
     */
    public void download(final String url, String savePath, String name, final DownloadListener listener) throws IOException {
        File dir = new File(savePath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + savePath);
        }
        // With name "-1", a URL whose path ends in /pkg/app.apk saves as app.apk in dir.
        final File file = new File(dir, "-1".equals(name) ? Uri.parse(url).getLastPathSegment() : name);
        call = client.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cancelled calls stay silent, so cancel never triggers onFailure.
                if (!call.isCanceled()) {
                    mainHandler.post(() -> listener.onFailure(url));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // Non-2xx replies go through the same catch as read errors.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // An unknown length is -1, so percent stays 0 until the final 100.
                    long total = body.contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // Uses long arithmetic; for example, total 200000 and done 8192 give
                            // 819200 / 200000 = 4.
                            final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            // Posts only when the whole percent changes, so a known length gives
                            // at most 101 posts.
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                mainHandler.post(() -> listener.onProgress(url, percent));
                            }
                        }
                    }
                    // Runs after both streams have closed, so the file is complete when onSuccess
                    // gets its path.
                    mainHandler.post(() -> {
                        listener.onProgress(url, 100);
                        listener.onSuccess(url, file.getAbsolutePath());
                    });
                } catch (IOException e) {
                    // Reusing onFailure applies the cancel check, so cancelling mid-read ends here
                    // silently.
                    file.delete();
                    onFailure(call, e);
                }
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    public interface DownloadListener {
        void onSuccess(String url, String path);

        void onProgress(String url, int percent);

        void onFailure(String url);
    }
}
