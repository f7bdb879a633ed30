/*
 * Checks helpers that touch files, the network, settings and dialogs. It covers the AdCountControl
 * cap and its count file in the app's SD folder, and DownloadUtil against a local HttpServer,
 * followed by BlacklistUtil reading the fetched list. It also covers UUIDUtil's eight-character id
 * surviving a cleared singleton and cleared settings, the progress dialog, and the VIP page's
 * permission prompt. setUp resets the app statics and the UUID singleton, then builds a plain
 * Activity as the context for the helpers that need one.
 */
package com.dalvevex.arithmeticexerciser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dalvevex.arithmeticexerciser.ad.AdCountControl;
import com.dalvevex.arithmeticexerciser.ui.MainActivity;
import com.dalvevex.arithmeticexerciser.util.DownloadUtil;
import com.dalvevex.arithmeticexerciser.util.UiUtil;
import com.dalvevex.arithmeticexerciser.view.CommonProgressView;
import com.dalvevex.arithmeticexerciser.vip.BlacklistUtil;
import com.dalvevex.arithmeticexerciser.vip.UUIDUtil;
import com.dalvevex.arithmeticexerciser.vip.VIPActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The ad cap, downloads and the blacklist, the device id, dialogs and the permission prompt. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private Activity activity;

    @Before
    public void setUp() {
        Screen.reset();
        UUIDUtil.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void adLoadsAreAllowedUpToTheCapAndTheCountIsKeptInItsFile() throws Exception {
        AdCountControl ads = AdCountControl.get();
        // Refreshing before the loop makes the run start from the base count, which the exact file
        // value checked below depends on.
        ads.refreshCount();
        // The loop runs MAX_COUNT + 1 times, each time checking then saving. With a cap of 5, six
        // loads pass, the file ends at "6", and the seventh check is refused.
        for (int i = 0; i <= AdCountControl.MAX_COUNT; i++) {
            assertTrue(ads.isLoadAd(activity));
            ads.saveCount();
        }
        assertFalse(ads.isLoadAd(activity));
        // The count is kept as plain decimal text in a file named ".system_confl" under the app's
        // SD path.
        File file = new File(UiUtil.getSdPath(activity), ".system_confl");
        assertEquals(String.valueOf(AdCountControl.MAX_COUNT + 1), new String(Files.readAllBytes(file.toPath())));
        ads.refreshCount();
    }

    @Test
    public void downloadDeliversTheWholeFileWithProgressAndTheBlacklistReadsIt() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server address
        // below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The body holds 11 bytes of ids plus 5000 spaces, 5011 bytes in all, sent with that exact
        // length. That makes 5011 the size the downloaded file must match.
        final byte[] body = ("qr1,qr2,qr3" + new String(new char[5000]).replace('\0', ' ')).getBytes(StandardCharsets.UTF_8);
        server.createContext("/blacklist.txt", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            final List<Object> results = new ArrayList<>();
            String folder = UiUtil.getSdPath(activity);
            download(base + "/blacklist.txt", folder, results);
            // The listener appends progress values as they arrive and the file last, so the entry
            // before the file must be the final 100.
            File file = (File) results.get(results.size() - 1);
            assertEquals(100, results.get(results.size() - 2));
            assertEquals(body.length, file.length());

            // Reads the file that the download just wrote under the name
            // BlacklistUtil.DISMISS_FILE; qr2 sits between commas, and qr9 was never sent.
            BlacklistUtil.readAdChangeFile();
            assertTrue(BlacklistUtil.isInBlackList("qr2"));
            assertFalse(BlacklistUtil.isInBlackList("qr9"));

            results.clear();
            // No context serves this path, so the server answers 404. The first entry must then be
            // the failure, with no progress reported before it.
            download(base + "/missing.txt", folder, results);
            assertTrue(results.get(0) instanceof Exception);
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            server.stop(0);
        }
    }

    /**
     * Blocks until the listener reports success or failure, each of which counts the latch down
     * once; progress does not. The ten-second wait fails the test instead of hanging it.
     */
    private static void download(String url, String folder, final List<Object> results) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        new DownloadUtil().download(url, folder, BlacklistUtil.DISMISS_FILE, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                results.add(file);
                done.countDown();
            }

            @Override
            public void onDownloading(int progress) {
                results.add(progress);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                results.add(e);
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void theDeviceIdIsMadeOnceAndReadBackFromSettingsAndFromItsFile() {
        // Starting MainActivity is what creates and keeps the id read next.
        Robolectric.buildActivity(MainActivity.class).setup();
        String id = UUIDUtil.get().getUuid();
        assertEquals(8, id.length());
        assertFalse(UUIDUtil.get().writeFile());

        UUIDUtil.clear();
        // With only the singleton cleared, the same id comes back from settings.
        assertEquals(id, UUIDUtil.get().getUuid());
        Myapp.mSettings.edit().clear().commit();
        UUIDUtil.clear();
        // With settings cleared as well, the id is still recovered, this time from its file.
        assertEquals(id, UUIDUtil.get().getUuid());
    }

    @Test
    public void progressDialogShowsItsMessageAndDismissesAndCanShowAgain() {
        // Two rounds show that a dismissed dialog does not stop a later one from showing.
        for (int i = 0; i < 2; i++) {
            CommonProgressView.showProgressDialog(activity, null, R.string.loading);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(activity.getString(R.string.loading), Screen.text(dialog.findViewById(R.id.progress_message)));
            // The title passed is null, so the title view stays gone.
            assertEquals(View.GONE, dialog.findViewById(R.id.common_title).getVisibility());
            CommonProgressView.dismissProgressDialog();
            // Runs pending main-looper work before checking that the dialog is closed.
            Screen.idle();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void thePermissionPromptOfTheVipPageAsksOnlyWhenConfirmed() {
        // The VIP page shows the permission prompt as it is created.
        Activity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(vip.getString(R.string.permission_query_packages), Screen.text(prompt.findViewById(R.id.main_text)));
        prompt.findViewById(R.id.cancel_button).performClick();
        // Cancelling leaves no permission request behind.
        assertNull(shadowOf(vip).getLastRequestedPermission());

        vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertEquals("android.permission.QUERY_ALL_PACKAGES", shadowOf(vip).getLastRequestedPermission().requestedPermissions[0]);
    }
}
