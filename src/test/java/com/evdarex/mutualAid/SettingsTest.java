/*
 * Robolectric tests of the settings screen, reached from the main screen's mine tab. They cover
 * the cache size shown and its clearing, the feedback form and its refusal of blank text, the
 * about page, and logging out through a confirmation dialog. Each test starts with openSettings
 * for its own phone number, which logs that user in first; the logout test keeps the main activity
 * it returns so it can check afterwards that it was destroyed.
 */
package com.evdarex.mutualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.evdarex.mutualAid.activity.LoginActivity;
import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.activity.SplashActivity;
import com.evdarex.mutualAid.activity.gx.AboutUsActivity;
import com.evdarex.mutualAid.activity.gx.FeedBackActivity;
import com.evdarex.mutualAid.activity.gx.SettingsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class SettingsTest extends AppTest {

    private MainActivity openSettings(String phone) throws Exception {
        // Starts the main screen already logged in as the given phone, then walks the mine tab to
        // settings.
        MainActivity main = MainScreenTest.startLoggedIn(host, phone);
        host.click(R.id.tab_mine);
        host.click(R.id.lin_shezhi);
        host.waitForTop(SettingsActivity.class, 3000);
        return main;
    }

    /**
     * Reads the cache size label of whatever activity is on top, so it is only meaningful while
     * settings is shown.
     */
    private String cacheShown() {
        return ((TextView) host.top().findViewById(R.id.tv_how_cache)).getText().toString();
    }

    @Test
    public void theCacheSizeShowsAndClearingEmptiesTheAppsCache() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The cache is seeded with a 200 KB file in the internal image cache folder and a 56 KB
        // file in the external cache, so settings must show 200 + 56 = 256K.
        File images = new File(app.getCacheDir(), "image_manager_disk_cache");
        images.mkdirs();
        Files.write(new File(images, "portrait.0").toPath(), new byte[200 * 1024]);
        Files.write(new File(app.getExternalCacheDir(), "mutualAid.apk").toPath(), new byte[56 * 1024]);
        openSettings("13800000051");
        assertEquals("256K", cacheShown());

        host.click(R.id.clearcache);
        assertEquals("清除成功", latestToast());
        assertEquals("0K", cacheShown());
        // Both cache directories must be empty, not just the label reset, while the stored login
        // info stays in place.
        assertEquals(0, app.getCacheDir().list().length);
        assertEquals(0, app.getExternalCacheDir().list().length);
        assertEquals("the login stays", "用户0051", AppApplication.getInfo().nickName);
        host.back();
        // Reopening settings computes the size again, and it must still be 0K.
        host.click(R.id.lin_shezhi);
        assertEquals("0K", cacheShown());
    }

    @Test
    public void feedbackReachesTheServerAndAnEmptyOneIsRefused() throws Exception {
        openSettings("13800000052");
        host.click(R.id.lin_feedback);
        FeedBackActivity feedback = host.waitForTop(FeedBackActivity.class, 3000);
        ((EditText) feedback.findViewById(R.id.et_comment)).setText("   ");
        host.click(R.id.submit);
        assertEquals("请输入意见或建议", latestToast());
        assertTrue(server.feedbacks().isEmpty());

        ((EditText) feedback.findViewById(R.id.et_comment)).setText("地图上的红包太少了");
        // The counter shows the typed length against a 300 limit; the text is 9 characters.
        assertEquals("9/300", ((TextView) feedback.findViewById(R.id.tv_num)).getText().toString());
        host.click(R.id.submit);
        host.waitForTop(SettingsActivity.class, 3000);
        assertEquals("提交成功", latestToast());
        // The server stores feedback as the sender's user id, a colon and the text.
        assertEquals(AppApplication.getInfo().userId + ": 地图上的红包太少了", server.feedbacks().get(0));
    }

    @Test
    public void aboutShowsTheAppsNameAndVersion() throws Exception {
        openSettings("13800000053");
        host.click(R.id.lin_about_us);
        host.waitForTop(AboutUsActivity.class, 3000);
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("关于我们", "共帮共享", "版本号 V1.0")));
    }

    /**
     * Checks that the dialog shown is the logout confirmation, then taps the given button.
     */
    private void answer(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(host.texts().contains("是否退出该账号？"));
        host.click(dialog.findViewById(button));
    }

    @Test
    public void logoutReturnsToLoginOnAFreshTaskAndANewStartOpensLogin() throws Exception {
        MainActivity main = openSettings("13800000054");
        host.click(R.id.login_out);
        // The positive button is labelled cancel and only closes the dialog, leaving settings on
        // top.
        answer(R.id.tv_dialog_positive);
        assertEquals("取消", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        host.top(SettingsActivity.class);

        host.click(R.id.login_out);
        // The negative button confirms: the login screen opens, the main screen is destroyed and
        // the token is cleared.
        answer(R.id.tv_dialog_negative);
        host.waitForTop(LoginActivity.class, 3000);
        assertTrue("the main screen is gone", main.isDestroyed());
        assertNull(AppApplication.getInfo().token);

        host.close();
        // With the token gone, a fresh start from the splash screen must lead to the login screen.
        host.launch(SplashActivity.class);
        host.waitForTop(LoginActivity.class, 5000);
    }
}
