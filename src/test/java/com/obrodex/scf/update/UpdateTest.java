/*
 * Checks MainActivity's version check against the version the test server is set to report. An
 * equal version shows no dialog, and a newer one shows the UpdateDialog. Its positive button
 * downloads the apk, checks the bytes against the served file, and expects an install intent. Its
 * negative button postpones the check, and a forced update hides that button. @Before and @After
 * reset UserCache's logged-in flag and the server version, so no test leaks state into another.
 */
package com.obrodex.scf.update;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obrodex.scf.AppTestBase;
import com.obrodex.scf.R;
import com.obrodex.scf.activity.MainActivity;
import com.obrodex.scf.cache.AppConstants;
import com.obrodex.scf.cache.UserCache;
import com.obrodex.scf.widget.dialog.UpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 26: MainActivity's version check, the update dialog, the download and the install intent. */
public class UpdateTest extends AppTestBase {

    @Before
    public void noPostponedCheck() {
        // Resets the logged-in flag before each test; the second test resets it again before
        // expecting a new dialog on resume.
        UserCache.setLoggedIn(false);
    }

    @After
    public void restoreVersion() {
        // Puts the server back on the app's own version so later tests see no update.
        server.setVersion(AppConstants.versionCode, AppConstants.versionName, false);
        UserCache.setLoggedIn(false);
    }

    @Test
    public void newerVersionIsDownloadedAndInstalledEqualOneAsksNothing() throws Exception {
        server.setVersion(AppConstants.versionCode, AppConstants.versionName, false);
        Robolectric.buildActivity(MainActivity.class).setup();
        // An equal version shows nothing, so there is nothing to await; settle gives the check
        // time to finish.
        settle();
        assertNull(shownUpdateDialog());

        // One code above the app's own version, which the check treats as newer.
        server.setVersion(AppConstants.versionCode + 1, "1.0.1", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UpdateDialog dialog = awaitUpdateDialog();
        assertEquals("发现新版本", text(dialog, R.id.view_update_msg_tv_title));
        assertEquals("修复已知问题", text(dialog, R.id.view_update_msg_tv_msg));

        // Mounted storage lets the download proceed; the last test shows the removed state failing
        // it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dialog.findViewById(R.id.view_update_msg_btn_positive).performClick();
        // The download runs in the background, so the install intent is awaited.
        Intent install = await(() -> shadowOf(main).getNextStartedActivity());
        // The apk is expected as newest.apk in a folder under external storage, and the install
        // intent must point at that path.
        File apk = new File(new File(Environment.getExternalStorageDirectory(), "examplecorp"), "newest.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        // Fetches the same file straight from the server and requires the saved apk to be byte for
        // byte identical.
        try (InputStream served = new URL(server.baseUrl() + "download/app-1.0.1.apk").openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
        // Progress goes to the log under this tag; a 100% entry shows the download reported
        // completion.
        assertTrue(ShadowLog.getLogsForTag("setUpdateMessage").stream().anyMatch(l -> l.msg.startsWith("正在下载更新 100%")));
        assertEquals("下载完成，正在安装", text(dialog, R.id.view_update_msg_tv_msg));
    }

    @Test
    public void laterPostponesTheCheckAndForcedUpdateHasNoLater() throws Exception {
        server.setVersion(AppConstants.versionCode + 1, "1.0.1", false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        UpdateDialog dialog = awaitUpdateDialog();
        // The negative button closes the dialog.
        dialog.findViewById(R.id.view_update_msg_btn_negative).performClick();
        assertFalse(dialog.isShowing());

        // A resume after postponing shows no dialog; settle waits because there is nothing to
        // await.
        main.pause().resume();
        settle();
        assertNull(shownUpdateDialog());

        UserCache.setLoggedIn(false);
        // The last flag marks the update as forced; with it the dialog offers no negative button.
        server.setVersion(AppConstants.versionCode + 1, "1.0.1", true);
        main.pause().resume();
        dialog = awaitUpdateDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.view_update_msg_btn_negative).getVisibility());
    }

    @Test
    public void unmountedStorageFailsTheDownloadInTheDialog() {
        server.setVersion(AppConstants.versionCode + 1, "1.0.1", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UpdateDialog dialog = awaitUpdateDialog();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        dialog.findViewById(R.id.view_update_msg_btn_positive).performClick();
        // The failure shows at once in the dialog's message, so no wait is needed, and nothing is
        // installed.
        assertEquals("下载失败：存储卡未挂载，无法下载更新", text(dialog, R.id.view_update_msg_tv_msg));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static UpdateDialog awaitUpdateDialog() {
        return await(UpdateTest::shownUpdateDialog);
    }

    /** The update dialog on screen, if any (other dialogs, e.g. loading ones, may come after it). */
    private static UpdateDialog shownUpdateDialog() {
        // Returns the first showing UpdateDialog among all dialogs shown so far, or null.
        return (UpdateDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof UpdateDialog && d.isShowing()).findFirst().orElse(null);
    }

    /** Lets the requests of a resume come back (a check that shows nothing leaves nothing to wait for). */
    private static void settle() throws InterruptedException {
        // Thirty rounds of running the main looper's queued tasks and sleeping 50 ms give
        // background responses about 1.5 s to post back and run.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
