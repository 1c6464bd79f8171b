/*
 * Tests VersionUpdateActivity, which downloads a file from TestServer into files/update and then
 * starts an install. Each test gets a fresh server that serves a 100000-byte body at any /files/
 * path except /files/missing, which answers 404. open() builds the activity with url, path and
 * type extras, and grants storage first only when asked to. The tests cover a full download with
 * progress, result code and install intent; a null url and a 404; and a storage request that is
 * denied and still leads to a download.
 */
package com.example.basemode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.mirenor.mclibrary.activity.VersionUpdateActivity;
import com.smail.androidlibrary.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class VersionUpdateTest extends AppTest {
    private final byte[] apk = new byte[100_000];
    private HttpServer server;
    private File dir;

    @Before
    public void serve() throws Exception {
        // With one byte set, the body differs from an all-zero file of the same length, so the
        // byte comparison checks content and not just size.
        apk[7] = 42;
        server = TestServer.serve(apk);
        // The directory is not created here, so until a download writes to it dir.list() returns
        // null.
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "update");
    }

    @After
    public void stop() {
        // Zero means the server stops without waiting for exchanges still in progress.
        server.stop(0);
    }

    private VersionUpdateActivity open(String url, boolean granted) {
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The path points into the app's own files directory, which is where the file is saved
        // whether or not storage is granted.
        Intent intent = new Intent().putExtra("url", url).putExtra("path", dir.getPath()).putExtra("type", "apk");
        return Robolectric.buildActivity(VersionUpdateActivity.class, intent).setup().get();
    }

    @Test
    public void downloadsShowsProgressAndInstalls() throws Exception {
        VersionUpdateActivity activity = open(TestServer.url(server, "/files/game.apk"), true);
        // The download runs off the main thread, so the test waits for the activity to finish.
        TestServer.await(activity::isFinishing);
        File saved = new File(dir, "game.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        assertEquals("100%", ((TextView) activity.findViewById(R.id.baifenbi)).getText().toString());
        assertEquals(1002, shadowOf(activity).getResultCode());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install uri goes through the app's file provider rather than a file path.
        assertEquals("content://com.example.basemode.fileprovider/files/update/game.apk", install.getData().toString());
    }

    @Test
    public void emptyOrFailingUrlDownloadsNothing() throws Exception {
        VersionUpdateActivity none = open(null, true);
        assertEquals("文件下载地址不可为空", ShadowToast.getTextOfLatestToast());
        assertFalse(none.isFinishing());
        // A null listing shows the directory was never created, so nothing was written.
        assertNull(dir.list());

        VersionUpdateActivity failing = open(TestServer.url(server, "/files/missing"), true);
        // The 404 still finishes the activity, showing a failure toast and starting no install.
        TestServer.await(failing::isFinishing);
        assertEquals("文件下载失败,请重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(failing).getNextStartedActivity());
    }

    @Test
    public void asksForStorageAndDownloadsIntoItsOwnFilesEvenIfDenied() throws Exception {
        VersionUpdateActivity activity = open(TestServer.url(server, "/files/game.apk"), false);
        assertEquals(321, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Nothing is downloaded while the permission request is still unanswered.
        assertFalse(new File(dir, "game.apk").exists());
        // The answer is delivered directly, and a denial still starts the download into the app's
        // own files.
        activity.onRequestPermissionsResult(321, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        TestServer.await(activity::isFinishing);
        assertTrue(new File(dir, "game.apk").exists());
    }
}
