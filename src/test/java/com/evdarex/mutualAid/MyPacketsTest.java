/*
 * Tests the user's received and sent packet lists, using PacketTest's publishAs, openMyPackets and
 * row helpers. The first test publishes one nearby packet as another user and one as the current
 * user. It checks the received list and its total, opens a row's place on the map and switches to
 * the sent list. The second test pulls both lists and checks that a picture stays only on its own
 * packet's row.
 */
package com.evdarex.mutualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.ListView;

import com.evdarex.mutualAid.activity.gx.RedLocationActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode lets the tests take screenshots and check the drawn red picture.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyPacketsTest extends PacketTest {

    @Test
    public void receivedAndSentPacketsListAndARowsPlaceOpensOnTheMap() throws Exception {
        publishAs("13900000051", "附近的求助红包");
        publishAs("13800000051", "我的第一个红包");
        // The last publishAs leaves the app signed in as that user, whose token the server checks
        // below use.
        String token = AppApplication.getInfo().token;
        ListView list = openMyPackets(false);
        // ListView.getCount includes header views, so the expected 1 + 4 allows for one beside the
        // four packets the description names.
        host.waitFor("the platform's three packets and the other user's", 5000, () -> list.getCount() == 1 + 4);
        assertTrue(host.texts().contains("共帮共享的红包"));
        assertTrue(host.texts().contains(call("aid/myReceiveBagList", "token", token).getAsJsonObject("data").get("totalMoney").getAsString()));
        host.screenshot("my-received");

        host.click(row(list, "附近的求助红包").findViewById(R.id.lin_loc));
        RedLocationActivity place = host.waitForTop(RedLocationActivity.class, 3000);
        // The map screen receives the coordinates as strings in the LAT and LNG extras, and they
        // must parse back to the published values within 1e-9.
        assertEquals(LAT, Double.parseDouble(place.getIntent().getStringExtra("LAT")), 1e-9);
        assertEquals(LNG, Double.parseDouble(place.getIntent().getStringExtra("LNG")), 1e-9);
        host.waitFor("the place's name", 3000, () -> host.texts().contains("红包发布位置：广东省深圳市南山区"));
        host.screenshot("packet-location");
        host.back();

        // tv_offline_recharge switches to the sent list. Once header views are excluded, it must
        // hold only the user's own packet, priced 0.10.
        host.click(R.id.tv_offline_recharge);
        row(list, "我的第一个红包");
        assertEquals(1, list.getCount() - list.getHeaderViewsCount());
        assertTrue(host.texts().contains("0.10"));
    }

    /** A pull on the list, then the new packet's row and the picture shown only on its own packet's row. */
    private void pullShows(ListView list, String remark, String withPicture) {
        // The pull goes to refresh_view on whichever screen is on top.
        MineTest.pullDown(host.top().findViewById(R.id.refresh_view));
        host.waitFor("the new packet", 5000, () -> host.texts().contains(remark));
        host.waitFor("the picture on its own row only", 5000, () -> redPictureOnlyOn(list, R.id.iv_pic, R.id.tv_remark, withPicture));
    }

    @Test
    public void aPulledListShowsThePictureOnlyOnThePacketThatHasOne() throws Exception {
        // Each user publishes a packet with a red stored picture, and the current user receives
        // the other's. The other user's packet without a picture is received only after the list
        // is open, so only the pull can bring it in.
        publishAs("13702300021", "我有图的红包", "pics", "[\"" + storedPicture(loginAs("13702300021").token, Color.RED) + "\"]");
        String withPicture = publishAs("13702300020", "别人有图的红包", "pics", "[\"" + storedPicture(loginAs("13702300020").token, Color.RED) + "\"]");
        String me = loginAs("13702300021").token;
        Thread.sleep(1100);   // the server lists receipts by their time, in whole seconds
        call("aid/receiveRedBag", "token", me, "publishBagId", withPicture);
        String without = publishAs("13702300020", "别人没图的红包");
        // publishAs for the other phone changed the app's login, so the receiving user is signed
        // in again before the list opens.
        loginAs("13702300021");
        ListView list = openMyPackets(false);
        host.waitFor("the picture", 5000, () -> host.texts().contains("别人有图的红包")
                && redPictureOnlyOn(list, R.id.iv_pic, R.id.tv_remark, "别人有图的红包"));
        call("aid/receiveRedBag", "token", me, "publishBagId", without);
        pullShows(list, "别人没图的红包", "别人有图的红包");

        // The sent list is checked the same way: the user's own packet without a picture,
        // published after the list opens, must arrive with the pull and not show the picture.
        host.click(R.id.tv_offline_recharge);
        host.waitFor("my picture", 5000, () -> host.texts().contains("我有图的红包") && redPictureOnlyOn(list, R.id.iv_pic, R.id.tv_remark, "我有图的红包"));
        publishAs("13702300021", "我没图的红包");
        pullShows(list, "我没图的红包", "我有图的红包");
    }
}
