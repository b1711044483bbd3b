/*
 * Checks following between two users across the Mine tab, the follows and fans lists, and personal
 * pages. Setup goes through server calls: B gets a nickname and signature, follows A, and
 * publishes a packet. A then follows B through the UI, and B unfollows A the same way. Each step
 * is checked on screen and against the server. The helpers read the Mine counters, find the list
 * shown by the follow screen's pager, and tap a row by nickname.
 */
package com.evdarex.mutualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.activity.gx.FollowActivity;
import com.evdarex.mutualAid.activity.gx.PersonalPageActivity;
import com.evdarex.mutualAid.entity.response.LoginResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;

import java.util.List;

/** People: another user's page, following and unfollowing, and the follows and fans lists. */
public class FollowTest extends AppTest {

    @Test
    public void followingFromAPageListsBothUsersAndUnfollowingRemovesThem() throws Exception {
        grantAllPermissions();
        LoginResponse b = loginAs("13600000002");
        call("info/updateData", "token", b.token, "nickName", "小B", "signature", "B的签名");
        LoginResponse a = loginAs("13600000001");
        call("info/updateData", "token", a.token, "nickName", "小A");
        // B follows A, so A has B as a fan before the UI starts.
        call("info/fan", "token", b.token, "type", "1", "userId", a.userId);
        post(b.token, "B的动态");

        // A finds B among A's fans and follows B from B's page.
        openMine();
        host.click(R.id.lin_fensi);
        // The fans entry opens the follow screen on page 1; the follows entry opens it on page 0.
        tapRow(host.waitForTop(FollowActivity.class, 5000), 1, "小B");
        PersonalPageActivity page = host.waitForTop(PersonalPageActivity.class, 5000);
        host.waitFor("B's page with B's post", 5000, () -> host.texts().containsAll(List.of("小B", "B的签名", "B的动态")));
        host.click(R.id.iv_guanzhu);
        host.waitFor("A follows B", 5000, () -> call("info/queryUserInfo", "token", a.token, "userId", b.userId)
                .getAsJsonObject("data").get("isFollow").getAsInt() == 1);
        host.back();
        host.back();
        // Refreshes the Mine page so its counters are reloaded after coming back.
        refreshMine();
        host.waitFor("A's counts", 5000, () -> text(R.id.followNum).equals("1") && text(R.id.fansNum).equals("1"));
        host.click(R.id.lin_guanzhu);
        tapRow(host.waitForTop(FollowActivity.class, 5000), 0, "小B");
        host.waitForTop(PersonalPageActivity.class, 5000);
        host.close();

        // B sees A's visit on B's own page and A among B's fans, and unfollows A from A's page.
        String bToken = loginAs("13600000002").token;
        openMine();
        host.waitFor("B's counts", 5000, () -> text(R.id.followNum).equals("1") && text(R.id.fansNum).equals("1"));
        host.click(R.id.tv_my_home);
        PersonalPageActivity mine = host.waitForTop(PersonalPageActivity.class, 5000);
        host.waitFor("B's own page", 5000, () -> host.texts().containsAll(List.of("最近访客", "B的动态")));
        // A opened B's page once, which gives B exactly one visitor entry.
        assertEquals("A's visit", 1, ((RecyclerView) mine.findViewById(R.id.rv_fangke)).getAdapter().getItemCount());
        assertFalse("no follow button on my own page", mine.findViewById(R.id.iv_guanzhu).isShown());
        assertEquals("1", text(R.id.followNum));
        host.back();
        host.click(R.id.lin_guanzhu);
        tapRow(host.waitForTop(FollowActivity.class, 5000), 0, "小A");
        host.waitForTop(PersonalPageActivity.class, 5000);
        host.waitFor("A's page", 5000, () -> host.texts().contains("小A"));
        host.click(R.id.iv_guanzhu);
        host.waitFor("B no longer follows A", 5000, () -> call("info/fansList", "token", bToken, "type", "1")
                .getAsJsonObject("data").getAsJsonArray("fansList").size() == 0);
        host.back();
        host.back();
        refreshMine();
        host.waitFor("B's counts after unfollowing", 5000, () -> text(R.id.followNum).equals("0"));
        host.click(R.id.lin_guanzhu);
        FollowActivity follows = host.waitForTop(FollowActivity.class, 5000);
        // The list is null until the pager has laid out its shown page, so it is checked before
        // its adapter.
        host.waitFor("an empty follows list", 5000, () -> list(follows, 0) != null && list(follows, 0).getAdapter().getCount() == 0);
    }

    /** A packet the user publishes, paid from money received from the platform's packets nearby. */
    private static void post(String token, String remark) throws Exception {
        // Receives the platform packets found at this spot so the user has balance, then sends a
        // 0.10 packet from it. The status assert carries the whole response as its message.
        String lat = "22.5333", lng = "113.9304";
        for (JsonElement bag : call("aid/findRedBag", "token", token, "lat", lat, "lng", lng).getAsJsonObject("data").getAsJsonArray("info")) {
            call("aid/receiveRedBag", "token", token, "publishBagId", bag.getAsJsonObject().get("publishBagId").getAsString());
        }
        JsonObject sent = call("aid/sendBag", "token", token, "type", "0", "num", "1", "price", "0.10", "lat", lat, "lng", lng,
                "subId", "s111", "remark", remark, "payMethod", "0");
        assertEquals(sent.toString(), 0, sent.get("status").getAsInt());
    }

    private void openMine() {
        host.launch(MainActivity.class);
        host.click(R.id.tab_mine);
    }

    private void refreshMine() {
        MainActivity main = host.waitForTop(MainActivity.class, 5000);
        ((RefreshLayout) main.findViewById(R.id.refreshLayout)).autoRefresh();
    }

    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    private ListView list(FollowActivity screen, int page) {
        ViewPager pager = screen.findViewById(R.id.vp);
        // Fails if the pager is not on the expected page, before anything else is read.
        assertEquals(page, pager.getCurrentItem());
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The shown page is the child whose left edge equals the pager's scroll. With 1080 px
            // pages on page 1, scrollX is 1080 and so is that child's left.
            if (child.getLeft() == pager.getScrollX()) {
                shown = child;
            }
        }
        return shown == null ? null : shown.findViewById(R.id.listView);
    }

    /** Waits for the open tab's list to show that person, and taps the row. */
    private void tapRow(FollowActivity screen, int page, String nickName) {
        // Waits only for some rows, then scans them once. If the nickname is missing, the
        // AssertionError includes the host's description of the screen.
        host.waitFor(nickName + " listed", 5000, () -> list(screen, page) != null && list(screen, page).getChildCount() > 0);
        ListView lv = list(screen, page);
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            if (nickName.equals(((TextView) row.findViewById(R.id.nick_name)).getText().toString())) {
                host.advance(1000);
                // Clicks through the list's item-click path with the row's position and adapter
                // id.
                lv.performItemClick(row, i, lv.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError(nickName + " is not listed: " + host.describe());
    }
}
