/*
 * Robolectric tests, with native graphics, that drive the home map screen for a logged-in user.
 * Each test logs in, opens home, then waits for map markers of a given kind to appear. It taps
 * those markers or the screen's buttons and checks the dialogs, screens and texts that follow.
 * Some results are checked against the server, which the test calls directly with the same token.
 * Private `HomeFragment` fields are read or set by reflection to reach states the screen does not
 * expose.
 */
package com.evdarex.mutualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.blankj.utilcode.util.SPUtils;
import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.activity.fragment.gx.HomeFragment;
import com.evdarex.mutualAid.activity.gx.CityGridActivity;
import com.evdarex.mutualAid.activity.gx.GetPublicRedActivity;
import com.evdarex.mutualAid.activity.gx.InvitationActivity;
import com.evdarex.mutualAid.activity.gx.MyWalletActivity;
import com.evdarex.mutualAid.activity.gx.RedInfosActivity;
import com.evdarex.mutualAid.activity.gx.StrategyActivity;
import com.evdarex.mutualAid.common.Constants;
import com.evdarex.mutualAid.entity.JavaBean.MarkTagBean;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Covers the cast of each button's `Object` entry to `Class<? extends Activity>` in the refresh
 * test.
 */
@SuppressWarnings("unchecked")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeMapTest extends PacketTest {

    @Test
    public void nearbyPacketsAndVipsShowAndAReceivedPacketGoesToTheWallet() throws Exception {
        // The token is kept so the balance can later be read straight from the server and compared
        // with the screen.
        String token = loginAs("13800000011").token;
        openHome();
        // Both the application object and the preference named lng must hold the test location
        // `LAT` and `LNG`, within a millionth of a degree.
        assertEquals(LAT, AppApplication.mInstance.getLat(), 1e-6);
        assertEquals(LNG, Double.parseDouble(SPUtils.getInstance().getString("lng")), 1e-6);
        assertEquals("广东省深圳市南山区", Constants.province + Constants.city + Constants.district);
        assertTrue(host.texts().contains("深圳市南山区"));
        // The stored box prices form a JSON array that must hold exactly 100 entries.
        assertEquals("one price per box of the ranges but the last", 100,
                JsonParser.parseString(SPUtils.getInstance("boxPrice").getString("boxPrice")).getAsJsonArray().size());
        // The map must reach three platform packet markers and two VIP markers before the timeout.
        host.waitFor("the platform's packets and the VIP members about", 5000,
                () -> markers("system").size() == 3 && markers("vip").size() == 2);
        host.screenshot("home-map");

        tap(markers("vip").get(0));
        host.waitFor("the VIP card strip", 3000, () -> host.top().findViewById(R.id.rel_top_rv).isShown());
        // Passing the text list as the message prints every visible text if neither expected line
        // is found.
        assertTrue(host.texts().toString(), host.texts().contains("附近的VIP会员，欢迎关注") || host.texts().contains("常在南山，有事找我"));
        host.screenshot("home-vip-card");

        tap(markers("system").get(0));
        assertTrue(host.texts().contains("共帮共享的红包"));
        // Opening the packet happens inside the dialog that tapping a system marker just showed,
        // so the latest dialog is the one to use.
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.fal_open_red));
        RedInfosActivity details = host.waitForTop(RedInfosActivity.class, 5000);
        assertEquals("time", details.getIntent().getStringExtra("type"));
        TextView money = details.findViewById(R.id.tv_infos_money);
        host.waitFor("the amount received", 5000, () -> money.getText().toString().endsWith("元"));
        String amount = money.getText().toString();
        // The shown amount must equal the whole server balance plus the currency suffix, so this
        // packet must be the account's only money.
        assertEquals(call("info/myData", "token", token).getAsJsonObject("data").get("balance").getAsString() + "元", amount);
        host.screenshot("packet-received");

        // One back press leaves the details screen on top; only after the clock moves on does a
        // second press reach the main screen.
        host.back();
        host.top(RedInfosActivity.class);
        host.advance(6000);
        host.back();
        host.top(MainActivity.class);
        // Receiving the packet takes its marker off the map, so three becomes two.
        assertEquals("the received packet left the map", 2, markers("system").size());
        host.click(R.id.tab_mine);
        host.click(R.id.lin_qianbao);
        host.waitForTop(MyWalletActivity.class, 3000);
        host.waitFor("the balance in the wallet", 5000, () -> host.texts().contains(amount));
    }

    @Test
    public void aPacketAlreadyReceivedOnAnotherPhoneIsRefusedByTheServer() throws Exception {
        String token = loginAs("13800000012").token;
        openHome();
        host.waitFor("the platform's packets", 5000, () -> markers("system").size() == 3);
        Marker marker = markers("system").get(1);
        call("aid/receiveRedBag", "token", token, "publishBagId", ((MarkTagBean) marker.getObject()).publishBagId);
        tap(marker);
        Dialog dialog = ShadowDialog.getLatestDialog();
        host.click(dialog.findViewById(R.id.fal_open_red));
        host.waitFor("the server's message", 5000, () -> "您已经领取过该红包".equals(latestToast()));
        assertTrue(dialog.isShowing());
        host.top(MainActivity.class);
    }

    @Test
    public void closingTheMainScreenWhileTheMapLoadsStopsTheLocation() throws Exception {
        MainActivity main = MainScreenTest.startLoggedIn(host, "13800000016");
        // After the main screen closes, the private location field is cleared. The clock then
        // advances 20 times, with a short real sleep each time, so any late location callback can
        // run. The field must stay null, meaning nothing was reported to the closed page.
        Field located = HomeFragment.class.getDeclaredField("amapLocation");
        located.setAccessible(true);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        host.close();
        located.set(home, null);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            host.advance(500);
        }
        assertEquals("no location reported to the closed page", null, located.get(home));
    }

    @Test
    public void tappingAnotherVipMovesTheHighlightAndTheBarClearsIt() throws Exception {
        loginAs("13800000013");
        openHome();
        host.waitFor("the VIP members about", 5000, () -> markers("vip").size() == 2);
        Marker first = markers("vip").get(0), second = markers("vip").get(1);
        tap(first);
        // Tapping a VIP marker frames it red and leaves the other white; tapping the other moves
        // the frame, and tapping the strip clears both and hides the strip.
        host.waitFor("the first one red", 3000, () -> red(first) && !red(second));
        tap(second);
        host.waitFor("only the second one red", 3000, () -> red(second) && !red(first));
        host.click(R.id.rel_top_rv);
        host.waitFor("none red", 3000, () -> !red(first) && !red(second));
        assertEquals(View.GONE, host.top().findViewById(R.id.rel_top_rv).getVisibility());
    }

    @Test
    public void packetsFoundAfterTheVipMembersLeaveTheirPortraitsOnTheMap() throws Exception {
        loginAs("13702100000");
        // Delaying only the packet search lets the VIP markers land first, so the test can check
        // that packets added later do not remove them.
        server.setSlow("aid/findRedBag", 8000);   // the packets come some location ticks after the VIP members
        openHome();
        host.waitFor("the VIP members about", 8000, () -> markers("vip").size() == 2 && markers("system").isEmpty());
        host.waitFor("the platform's packets", 12000, () -> markers("system").size() == 3);
        host.waitFor("the VIP members still about", 3000, () -> markers("vip").size() == 2);
    }

    /** A VIP portrait marker is framed red while highlighted, white otherwise. */
    private boolean red(Marker marker) {
        // Samples the icon's pixel at the horizontal centre, two pixels below the top edge, where
        // the frame lies, and compares it with `colorPrimary`.
        Bitmap icon = marker.getIcon().getBitmap(host.top().getResources());
        return icon.getPixel(icon.getWidth() / 2, 2) == host.top().getResources().getColor(R.color.colorPrimary);
    }

    @Test
    public void refreshShowsNewPacketsAndTheButtonsOpenTheirScreens() throws Exception {
        Field last = HomeFragment.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The field is static, hence the null target; half of `Long.MIN_VALUE` leaves room to
        // subtract it from a current time in milliseconds without overflow.
        last.setLong(null, Long.MIN_VALUE / 2);
        publishAs("13900000014", "附近新发的红包");
        loginAs("13800000014");
        openHome();
        host.waitFor("the packets about", 5000, () -> markers("USER").size() == 1);
        // A second publisher's packet is published, then the viewer logs in again before
        // refreshing, and only that newer packet must show.
        String newer = publishAs("13900000015", "又一个新红包");   // its publisher also took the first one
        loginAs("13800000014");
        host.click(R.id.iv_shuaxin_home);
        host.waitFor("the new packet", 5000, () -> markers("USER").size() == 1
                && newer.equals(((MarkTagBean) markers("USER").get(0).getObject()).publishBagId));

        // Each entry pairs a button id with the screen it must open; after each one, back must
        // return to the main screen.
        Object[][] buttons = {{R.id.iv_gonglue_home, StrategyActivity.class}, {R.id.rel_city_grid, CityGridActivity.class},
                {R.id.icon_hongbao_home, GetPublicRedActivity.class}, {R.id.icon_yaoqing_home, InvitationActivity.class}};
        for (Object[] b : buttons) {
            host.click((Integer) b[0]);
            host.waitForTop((Class<? extends Activity>) b[1], 3000);
            host.back();
            host.top(MainActivity.class);
        }
        // The first FANWEI marker opens the invitation screen as well.
        tap(markers("FANWEI").get(0));
        host.waitForTop(InvitationActivity.class, 3000);
    }
}
