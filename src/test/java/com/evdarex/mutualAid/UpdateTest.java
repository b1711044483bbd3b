/*
 * Both tests run one scenario. With the server set to force an update, launching from the splash
 * to main must show exactly one update dialog. Its OK logs out, shows a download progress dialog,
 * saves the package to the external cache and hands it to the installer as a VIEW intent. The
 * second test clears Constants.VERSION_PACKAGEURL for the run and restores it in finally, so later
 * tests keep the address.
 */
package com.evdarex.mutualAid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.blankj.utilcode.util.SPUtils;
import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.activity.SplashActivity;
import com.evdarex.mutualAid.common.Constants;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The forced update: a reply with status 100000 asks for it, OK downloads the package and offers it to the installer. */
public class UpdateTest extends AppTest {

    /**
     * Dialogs already dismissed are left out, so the count reflects only what is on screen now.
     */
    private static List<Dialog> shown(Class<?> type) {
        List<Dialog> list = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                list.add(d);
            }
        }
        return list;
    }

    @Test
    public void theServersForcedUpdateShowsOneDialogAndOkDownloadsThePackageWithProgress() throws Exception {
        okDownloadsTheServersPackage();
    }

    @Test
    public void withNoPackageAddressOkAsksTheServerForTheNewestVersionAndDownloadsIt() throws Exception {
        String known = Constants.VERSION_PACKAGEURL;
        Constants.VERSION_PACKAGEURL = "";
        try {
            okDownloadsTheServersPackage();
        } finally {
            Constants.VERSION_PACKAGEURL = known;
        }
    }

    private void okDownloadsTheServersPackage() throws Exception {
        grantAllPermissions();
        SPUtils.getInstance().put("isFirst", "Not First");
        loginAs("13800000031");
        // From here on the server answers the app's requests with the forced-update status.
        server.setForceUpdate(true);
        host.launch(SplashActivity.class);
        MainActivity main = host.waitForTop(MainActivity.class, 5000);
        // Lets every request main starts come back; the app must still show a single dialog
        // however many of them report the update.
        host.settle();

        List<Dialog> asks = shown(AlertDialog.class);
        assertEquals("the screen's calls all ask with one dialog", 1, asks.size());
        assertTrue(host.texts().contains("发现新版本，请立即更新！"));
        host.click(((AlertDialog) asks.get(0)).getButton(DialogInterface.BUTTON_POSITIVE));
        // The download runs in the background, so the test waits for its progress dialog to
        // replace the update dialog.
        host.waitFor("the download's progress", 5000, () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertNull("OK logs out", AppApplication.getInfo().token);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("下载进度", Shadows.shadowOf(progress).getMessage());

        // The installer intent is the first and only intent the app sends outside itself here.
        host.waitFor("the installer", 5000, () -> !host.external().isEmpty());
        File apk = new File(main.getExternalCacheDir(), "mutualAid.apk");
        // The saved file must match the server's package byte for byte, fetched directly by URL
        // for comparison.
        try (InputStream served = new URL(server.baseUrl() + "mutualAid/download/mutualAid.apk").openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
        // A finished download leaves the progress at 100 with the dialog closed.
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        Intent install = host.external().get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
