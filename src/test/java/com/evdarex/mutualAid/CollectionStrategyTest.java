/*
 * Tests two screens reached from the mine tab: the list of collected packets and the list of
 * guides. Setup runs through raw server calls: the first test receives and collects a packet near
 * Accounts.LAT and Accounts.LNG, and the third publishes two packets through PacketTest.publishAs
 * and collects them one at a time. Each test then clicks through the screens and checks which
 * activity opens with which extras, title or web content. The third test also checks that a
 * pull-to-refresh keeps the red picture on the right row.
 */
package com.evdarex.mutualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.evdarex.mutualAid.activity.H5Activity;
import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.activity.MsgContentActivity;
import com.evdarex.mutualAid.activity.gx.CollectionActivity;
import com.evdarex.mutualAid.activity.gx.RedInfosActivity;
import com.evdarex.mutualAid.activity.gx.RedLocationActivity;
import com.evdarex.mutualAid.activity.gx.StrategyActivity;
import com.evdarex.mutualAid.entity.response.LoginResponse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics draw pictures and screenshots with real pixels, which the red-picture check
 * reads.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollectionStrategyTest extends AppTest {

    @Test
    public void aCollectedPacketListsAndOpensAgainWithItsPlace() throws Exception {
        LoginResponse me = loginAs("13800004001");
        // The second packet of the list, at index 1, is the one received and collected.
        JsonObject bag = call("aid/findRedBag", "token", me.token, "lat", Accounts.LAT, "lng", Accounts.LNG)
                .getAsJsonObject("data").getAsJsonArray("info").get(1).getAsJsonObject();
        String bagId = bag.get("publishBagId").getAsString();
        call("aid/receiveRedBag", "token", me.token, "publishBagId", bagId);
        call("info/addCollect", "token", me.token, "bagId", bagId);

        host.launch(MainActivity.class);
        host.click(R.id.tab_mine);
        host.click(R.id.lin_shoucang);
        CollectionActivity collection = host.waitForTop(CollectionActivity.class, 3000);
        ListView list = collection.findViewById(R.id.listView);
        // Exactly one row is expected, since this new user has collected a single packet.
        host.waitFor("the collected packet", 3000, () -> list.getAdapter().getCount() == 1);
        host.settle();
        assertTrue(host.texts().containsAll(java.util.List.of("共帮共享", "共帮共享全城红包，同城好友一起抢")));
        host.screenshot("collection");

        View row = list.getChildAt(0);
        host.click(row.findViewById(R.id.lin_loc));
        RedLocationActivity place = host.waitForTop(RedLocationActivity.class, 3000);
        // The location screen receives the packet's own coordinates as string extras.
        assertEquals(bag.get("lat").getAsString(), place.getIntent().getStringExtra("LAT"));
        assertEquals(bag.get("lng").getAsString(), place.getIntent().getStringExtra("LNG"));
        host.back();
        host.waitForTop(CollectionActivity.class, 3000);
        // A click on the row itself, rather than its place link, opens the packet's details with
        // its id.
        list.performItemClick(row, 0, 0);
        RedInfosActivity packet = host.waitForTop(RedInfosActivity.class, 3000);
        assertEquals(bagId, packet.getIntent().getStringExtra("bagId"));
    }

    @Test
    public void guidesListAndOneOpensAsTextAndOneAsAPage() throws Exception {
        loginAs("13800004002");
        host.launch(MainActivity.class);
        host.click(R.id.tab_mine);
        host.click(R.id.lin_gonglue);
        StrategyActivity strategy = host.waitForTop(StrategyActivity.class, 3000);
        ListView list = strategy.findViewById(R.id.listView);
        // Five guides are expected. The first opens as text and the fifth as a web page.
        host.waitFor("the guides", 3000, () -> list.getAdapter().getCount() == 5);
        host.settle();
        assertTrue(host.texts().containsAll(java.util.List.of("如何领取红包", "如何提现", "遇到问题找客服")));
        host.screenshot("strategy");

        list.performItemClick(list.getChildAt(0), 0, 0);
        MsgContentActivity text = host.waitForTop(MsgContentActivity.class, 3000);
        assertEquals("攻略", text.getTitle().toString());
        // The text screen loads the guide's HTML as data, starting with the guide's title in an
        // h3.
        assertTrue(shadowOf((WebView) text.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.startsWith("<h3>如何领取红包</h3>"));
        host.back();
        host.waitForTop(StrategyActivity.class, 3000);
        // The last guide, at position 4, opens the service page at the server's base URL.
        list.performItemClick(list.getChildAt(4), 4, 4);
        H5Activity page = host.waitForTop(H5Activity.class, 3000);
        assertEquals("遇到问题找客服", page.getTitle().toString());
        assertEquals(server.baseUrl() + "mutualAid/h5/service.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPulledListShowsThePictureOnlyOnTheCollectedPacketThatHasOne() throws Exception {
        // The first packet carries a red picture uploaded to the picture store. Its key is passed
        // as a one-item JSON array.
        String withPicture = PacketTest.publishAs("13702300030", "有图的收藏", "pics", "[\"" + storedPicture(loginAs("13702300030").token, Color.RED) + "\"]");
        String without = PacketTest.publishAs("13702300030", "没图的收藏");
        // A different user collects the packets, starting with only the one that has a picture.
        String me = loginAs("13702300031").token;
        call("info/addCollect", "token", me, "bagId", withPicture);
        host.launch(MainActivity.class);
        host.click(R.id.tab_mine);
        host.click(R.id.lin_shoucang);
        ListView list = host.waitForTop(CollectionActivity.class, 3000).findViewById(R.id.listView);
        host.waitFor("the picture", 5000, () -> redPictureOnlyOn(list, R.id.iv_pic, R.id.tv_remark, "有图的收藏"));
        call("info/addCollect", "token", me, "bagId", without);
        // After the second collect, pulling the refresh view reloads the list.
        MineTest.pullDown(host.top().findViewById(R.id.refresh_view));
        host.waitFor("the new collection", 5000, () -> host.texts().contains("没图的收藏"));
        // Rechecked after the reload: the new row without a picture must not show red, while the
        // old row still does.
        host.waitFor("the picture on its own row only", 5000, () -> redPictureOnlyOn(list, R.id.iv_pic, R.id.tv_remark, "有图的收藏"));
    }
}
