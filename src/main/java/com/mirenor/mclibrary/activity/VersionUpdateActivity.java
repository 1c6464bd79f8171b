/*
 * Downloads a file from the URL passed in the launching Intent, shows its progress, and hands the
 * file to the installer when the type is "apk". onCreate shows a short loading dialog and then
 * calls initView, which reads the extras, and startDownload, which checks the URL and calls
 * requestAndDownload. That method asks for the write-storage permission at most once, and
 * otherwise starts the download through the shared DownloadManager. The permission result calls it
 * again. The listener updates the progress views and finishes the activity on both success and
 * failure, and onDestroy cancels the download.
 */
package com.mirenor.mclibrary.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mirenor.mclibrary.basic.BaseActivity;
import com.mirenor.mclibrary.util.app.ApkInstaller;
import com.mirenor.mclibrary.util.download.DownloadManager;
import com.mirenor.mclibrary.views.CustomProgressBar;
import com.smail.androidlibrary.R;

import java.io.File;
import java.io.IOException;

public class VersionUpdateActivity extends BaseActivity {
    /**
     * Only permissions[0] is checked, but the whole array is passed to requestPermissions under
     * request code 321.
     */
    private static String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set from the listener's path on success, or rebuilt from savePath and the URL on failure.
     * installApk reads it, so the retry in onActivityResult uses the file from the last callback.
     */
    File apkFile;
    private CustomProgressBar progressBar;
    private TextView percentView;
    private TextView msgView;
    private String downloadUrl;
    private String message;
    /** 下载文件存储路径 */
    String savePath = null;
    private String type;
    /** 存储权限只申请一次：拒绝后仍下载到 savePath（默认的应用目录无需此权限） */
    private boolean permissionAsked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoading(1);
        initView();
        startDownload();
    }

    public void initView() {
        setContentView(R.layout.dialog_download_progress);

        progressBar = findView(R.id.jindu);
        percentView = findView(R.id.baifenbi);
        msgView = findView(R.id.tv_msg);

        // The extras are "url", "msg", "path" and "type". Only path and msg get defaults below, so
        // url and type may stay null.
        downloadUrl = getIntent().getStringExtra("url");
        message = getIntent().getStringExtra("msg");
        savePath = getIntent().getStringExtra("path");
        type = getIntent().getStringExtra("type");

        if (TextUtils.isEmpty(savePath)) {
            savePath = getFilesDir().getAbsolutePath();
        }

        if (TextUtils.isEmpty(message)) {
            message = "正在下载中，请稍候";
        }
    }

    public void startDownload() {
        // With no URL the activity shows a toast but does not finish.
        if (TextUtils.isEmpty(downloadUrl)) {
            showToast("文件下载地址不可为空");
            return;
        }
        percentView.setText("0%");
        msgView.setText(message);

        requestAndDownload();
    }

    private void requestAndDownload() {
        // On the first call without the permission, this sets the flag, asks for the permission
        // and returns. onRequestPermissionsResult then calls back in, and because the flag is now
        // set, the download starts whether or not the permission was granted.
        if (!permissionAsked && ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            permissionAsked = true;
            ActivityCompat.requestPermissions(this, permissions, 321);
        } else {
            try {
                DownloadManager.getInstance().download(downloadUrl, savePath, "-1", new DownloadManager.DownloadListener() {
                    @Override
                    public void onSuccess(String url, String path) {
                        // The result is set before the install attempt, so the caller sees 1002
                        // even if the install throws.
                        setResult(1002);
                        Log.e("VersionUpdate", "下载成功:" + type);
                        apkFile = new File(path);
                        if ("apk".equals(type)) {
                            try {
                                installApk();
                            } catch (Exception e) {
                                try {
                                    ApkInstaller.delete(apkFile);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                e.printStackTrace();
                            }
                        }
                        finish();
                    }

                    @Override
                    public void onProgress(String url, int percent) {
                        // percent is on a 0–100 scale and the bar takes a fraction; for example 45
                        // becomes 0.45.
                        progressBar.setPercent(percent / 100.0);

                        percentView.setText(percent + "%");
                    }

                    @Override
                    public void onFailure(String url) {
                        showToast("文件下载失败,请重试");
                        try {
                            // This callback only receives the URL, so the file path is rebuilt
                            // from savePath and the URL's last path segment. For example,
                            // ".../app.apk" gives savePath/app.apk. Any exception here, such as
                            // one from a missing segment, is caught.
                            apkFile = new File(savePath, Uri.parse(url).getLastPathSegment());
                            ApkInstaller.delete(apkFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finish();
                    }
                });
            } catch (IOException e) {
                // A failure to start the download shows the same toast and finishes, but deletes
                // no file.
                e.printStackTrace();
                showToast("文件下载失败,请重试");
                finish();
            }
        }

    }

    private void installApk() {
        // Both branches make the same call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ApkInstaller.install(this, apkFile);
        } else {
            ApkInstaller.install(this, apkFile);
        }

    }

    @Override
    protected void onDestroy() {
        if (DownloadManager.getInstance() != null) {
            // Leaving the screen stops the transfer, so no listener callback touches the destroyed
            // views.
            DownloadManager.getInstance().cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant results are not inspected. The permissionAsked flag makes the second call
        // download in either case.
        if (requestCode == 321) {
            requestAndDownload();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 runs the install again on apkFile.
        if (requestCode == 1000) {
            installApk();
        }
    }

}
