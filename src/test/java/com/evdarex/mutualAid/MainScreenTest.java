/*
 * Drives the main screen through the shared host object. startLoggedIn grants permissions, sets
 * the first-run preference and signs a user in. It then launches the splash screen and waits for
 * MainActivity, and the other test classes reuse it. The tests check four things: each tab shows a
 * single fragment and sets MainActivity.which; the publish popup opens the personal or shop packet
 * screen, depending on whether openShop has registered a shop; the unread badge follows server
 * events and a push broadcast; and a new login after an expired session brings back the same
 * MainActivity.
 */
package com.evdarex.mutualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.evdarex.mutualAid.activity.LoginActivity;
import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.activity.SplashActivity;
import com.evdarex.mutualAid.activity.fragment.gx.HelpFragment;
import com.evdarex.mutualAid.activity.fragment.gx.HomeFragment;
import com.evdarex.mutualAid.activity.fragment.gx.MineFragment;
import com.evdarex.mutualAid.activity.fragment.gx.ShareFragment;
import com.evdarex.mutualAid.activity.gx.ApplyShopActivity;
import com.evdarex.mutualAid.activity.gx.MessageActivity;
import com.evdarex.mutualAid.activity.gx.PhoneLoginActivity;
import com.evdarex.mutualAid.activity.gx.PublicRedPackedActivity;
import com.evdarex.mutualAid.activity.gx.PublicShopRedPackedActivity;
import com.evdarex.mutualAid.entity.response.LoginResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.Host;


public class MainScreenTest extends AppTest {

    /** The app's start for a logged-in user: splash, then the main screen. */
    static MainActivity startLoggedIn(Host host, String phone) throws Exception {
        grantAllPermissions();
        // The isFirst preference is filled before launch, and the splash screen is expected to go
        // on to MainActivity rather than stop elsewhere.
        SPUtils.getInstance().put("isFirst", "Not First");
        // The login is stored before the splash screen starts, so the splash sees a signed-in
        // user; waitForTop then waits up to 5000 ms for MainActivity to be the top screen.
        loginAs(phone);
        host.launch(SplashActivity.class);
        return host.waitForTop(MainActivity.class, 5000);
    }

    /** The user opens a shop on the server (the shop application's own screens are another job's). */
    static void openShop(String phone) throws Exception {
        // The shop application is posted straight to the server with a fresh token for the phone,
        // and the photo field is a JSON array passed as a string. A later startLoggedIn for the
        // same phone then meets a user who has a shop, which changes what the publish menu and the
        // Mine tab open.
        call("info/applyStore", "token", loginAs(phone).token, "logo", "logo.jpg", "storeName", "小店", "classificationId", "c1",
                "province", "广东省", "city", "深圳市", "district", "南山区", "detail", "科技园1号", "tel", "075512345678",
                "linkName", "店主", "photo", "[\"shop.jpg\"]", "idFront", "f.jpg", "idBack", "b.jpg", "license", "l.jpg");
    }

    /**
     * Goes through every fragment the activity's manager holds and returns the class of the
     * visible one, or null if none is visible. A second visible fragment fails the assertion, so a
     * tab switch that leaves the old page showing is caught.
     */
    private static Class<?> shownPage(MainActivity main) {
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertEquals("one page at a time", null, shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    private static PopupWindow latestPopup() {
        // Robolectric records the most recently shown popup on the application's shadow, which is
        // how the publish menu is reached without a reference to it.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private PopupWindow publishMenu() {
        // The click must leave a showing popup; the caller uses it to click an entry or to dismiss
        // it.
        host.click(R.id.tab_publish);
        PopupWindow menu = latestPopup();
        assertTrue(menu.isShowing());
        return menu;
    }

    @Test
    public void theTabsSwitchPagesAndWhichFollows() throws Exception {
        MainActivity main = startLoggedIn(host, "13800000021");
        // MainActivity must have been started by the splash screen with isSplashIn set to true,
        // and it opens on the home page.
        assertTrue(main.getIntent().getBooleanExtra("isSplashIn", false));
        assertEquals(HomeFragment.class, shownPage(main));
        // The three arrays are parallel: clicking tabs[i] must set the static MainActivity.which
        // to which[i], show pages[i] and mark that tab selected. For example, the mine tab gives 4
        // and MineFragment. The run ends on home, back where it started.
        int[] tabs = {R.id.tab_help, R.id.tab_share, R.id.tab_mine, R.id.tab_home};
        Class<?>[] pages = {HelpFragment.class, ShareFragment.class, MineFragment.class, HomeFragment.class};
        int[] which = {1, 3, 4, 0};
        for (int i = 0; i < tabs.length; i++) {
            host.click(tabs[i]);
            assertEquals(which[i], MainActivity.which);
            assertEquals(pages[i], shownPage(main));
            assertTrue(main.findViewById(tabs[i]).isSelected());
        }
        // The publish menu is opened and dismissed from the share page, and which must still be 3
        // with ShareFragment showing.
        host.click(R.id.tab_share);
        publishMenu().dismiss();
        assertEquals("the publish button is no page", 3, MainActivity.which);
        assertEquals(ShareFragment.class, shownPage(main));
        // One back press shows the exit hint as a toast, and MainActivity is then asked for as the
        // top screen, so the first press must not close it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", latestToast());
        host.top(MainActivity.class);
    }

    @Test
    public void thePublishMenuOpensThePacketScreensAndClosesWhenOneOpens() throws Exception {
        startLoggedIn(host, "13800000022");
        PopupWindow menu = publishMenu();
        // The personal entry is checked by its label before it is clicked.
        assertEquals("发个人红包", ((TextView) menu.getContentView().findViewById(R.id.publish_personal)).getText().toString());
        host.click(menu.getContentView().findViewById(R.id.publish_personal));
        host.waitForTop(PublicRedPackedActivity.class, 3000);
        // The menu reference is kept from before the click, so this checks that opening the packet
        // screen also closed the popup.
        assertFalse("event 1027 closed the menu", menu.isShowing());
        host.back();

        // A user without a shop gets ApplyShopActivity with type "0" from the shop entry.
        // host.close ends this session before the shop case.
        host.click(publishMenu().getContentView().findViewById(R.id.publish_shop));
        assertEquals("0", host.waitForTop(ApplyShopActivity.class, 3000).getIntent().getStringExtra("type"));
        host.close();

        // openShop runs before startLoggedIn, so the new session's user already has a shop, and
        // the same entry must open PublicShopRedPackedActivity instead.
        openShop("13800000023");
        startLoggedIn(host, "13800000023");
        host.click(publishMenu().getContentView().findViewById(R.id.publish_shop));
        host.waitForTop(PublicShopRedPackedActivity.class, 3000);
    }

    @Test
    public void theMessagesEntryShowsTheUnreadCountAndReadsItAgainOnAPush() throws Exception {
        MainActivity main = startLoggedIn(host, "13800000024");
        TextView unread = main.findViewById(R.id.tv_unread_num);
        // The badge text is polled until it reads 3, the count the description gives to the
        // welcome message and two notices.
        host.waitFor("the welcome message and the two notices counted", 3000, () -> "3".equals(unread.getText().toString()));

        LoginResponse me = AppApplication.getInfo();
        // loginAs for the second user changes the stored login, so the first user's info is saved
        // back right away; the fan's token is used only for the server call.
        LoginResponse fan = loginAs("13800000025");
        AppApplication.savaInfo(me);
        call("info/fan", "token", fan.token, "type", "1", "userId", me.userId);
        // A notification-received broadcast, limited to the app's package, is sent after the
        // follow. The badge must then move from 3 to 4 and stay visible.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7).setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        host.waitFor("the new dynamic counted", 3000, () -> "4".equals(unread.getText().toString()));
        assertEquals(View.VISIBLE, unread.getVisibility());

        host.click(R.id.lin_message);
        host.waitForTop(MessageActivity.class, 3000);
    }

    @Test
    public void aNewLoginOverTheMainScreenKeepsOneMainScreenForTheNewUser() throws Exception {
        MainActivity main = startLoggedIn(host, "13800000026");
        host.click(R.id.tab_mine);
        // The server drops the token the app still holds, and the pull on the Mine page then makes
        // a request with it.
        call("basic/logout", "token", AppApplication.getInfo().token);
        MineTest.pullDown(main.findViewById(R.id.refreshLayout));
        // the expired login sends the user to the login screen, above the main screen
        host.waitForTop(LoginActivity.class, 5000);
        host.click(R.id.tv_phone_login);
        host.waitForTop(PhoneLoginActivity.class, 3000);
        String phone = "13800000027";
        ((EditText) host.top().findViewById(R.id.phone)).setText(phone);
        // The timer button asks for a code. The test waits until the server has recorded one for
        // the phone, then types that code in.
        host.click(R.id.timer);
        host.waitFor("the code", 3000, () -> server.smsCode(phone) != null);
        ((EditText) host.top().findViewById(R.id.verifyCode)).setText(server.smsCode(phone));
        host.click(R.id.login);

        // Identity, not just type: the same MainActivity instance must return to the top, showing
        // the new user's header and none of the old user's.
        assertTrue(main == host.waitForTop(MainActivity.class, 5000));
        host.waitFor("the new user's header", 3000, () -> host.texts().contains("用户0027"));
        assertFalse(host.texts().contains("用户0026"));
    }
}
