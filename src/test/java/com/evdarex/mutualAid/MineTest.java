/*
 * Covers the Mine tab. It checks the header's user data and its refresh by a pull, and the screen
 * each entry opens for a user without a shop and for one with a shop. It also checks that a
 * packet's picture stays on its own row after a refresh, on both the personal and the shop page.
 * pullDown and pullUp build touch gestures, and other test classes also use pullDown. shopPacket
 * posts a packet straight to the server after Accounts.receivePackets. Server data is changed
 * between UI steps, and the following pull must bring the screen up to date.
 */
package com.evdarex.mutualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.activity.gx.ApplyShopActivity;
import com.evdarex.mutualAid.activity.gx.CancelCouponsListActivity;
import com.evdarex.mutualAid.activity.gx.CollectionActivity;
import com.evdarex.mutualAid.activity.gx.CouponActivity;
import com.evdarex.mutualAid.activity.gx.FollowActivity;
import com.evdarex.mutualAid.activity.gx.InvitationActivity;
import com.evdarex.mutualAid.activity.gx.MyShopActivity;
import com.evdarex.mutualAid.activity.gx.MyWalletActivity;
import com.evdarex.mutualAid.activity.gx.PersonalPageActivity;
import com.evdarex.mutualAid.activity.gx.SettingsActivity;
import com.evdarex.mutualAid.activity.gx.StrategyActivity;
import com.evdarex.mutualAid.activity.gx.VipActivity;
import com.evdarex.mutualAid.entity.response.LoginResponse;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MineTest extends AppTest {

    /** A finger pulls the page down from its top. */
    static void pullDown(View layout) {
        // Every event carries the same time t. The finger goes down at y 20 and makes ten moves in
        // 40-pixel steps, from 40 to 400, then lifts at 400, for a 380-pixel pull at x 100.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 400; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** A finger drags up from the bottom of the list, past its end, as for more rows. */
    static void pullUp(View refresh) {
        long t = SystemClock.uptimeMillis();
        // The finger starts at the horizontal centre, 10 pixels above the bottom edge. It then
        // makes ten 60-pixel moves 10 ms apart and lifts at t + 120. On a 1920-pixel view it runs
        // from 1910 up to 1310.
        float x = refresh.getWidth() / 2f, y = refresh.getHeight() - 10;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - 60 * i, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    @Test
    public void theHeaderShowsTheLoginAndAPullReadsItAgainFromTheServer() throws Exception {
        MainActivity main = MainScreenTest.startLoggedIn(host, "13800000041");
        host.click(R.id.tab_mine);
        // The new user's header shows the default name, the empty-signature text and a zero count.
        assertTrue(host.texts().containsAll(Arrays.asList("用户0041", "暂无签名", "0")));

        LoginResponse me = AppApplication.getInfo();
        call("info/updateData", "token", me.token, "nickName", "新昵称", "signature", "今天也要加油");
        // loginAs changes the stored login, so the first user's info is saved back before the
        // fan's follow.
        LoginResponse fan = loginAs("13800000042");
        AppApplication.savaInfo(me);
        call("info/fan", "token", fan.token, "type", "1", "userId", me.userId);
        // One pull must update the nickname, signature and fan count on screen, and also the
        // nickname in AppApplication's stored login.
        pullDown(main.findViewById(R.id.refreshLayout));
        host.waitFor("the new header", 3000, () -> host.texts().contains("新昵称"));
        assertTrue(host.texts().contains("今天也要加油"));
        assertEquals("1", ((TextView) main.findViewById(R.id.fansNum)).getText().toString());
        assertEquals("新昵称", AppApplication.getInfo().nickName);
    }

    private void opens(int entry, Class<? extends Activity> screen) {
        // Each entry is opened from MainActivity and left with back, so the next entry starts from
        // the Mine page again.
        host.click(entry);
        host.waitForTop(screen, 3000);
        host.back();
        host.waitForTop(MainActivity.class, 3000);
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        // The arrays are parallel. Following and fans both open FollowActivity, and without a shop
        // the shop entry opens ApplyShopActivity.
        int[] entries = {R.id.tv_vip, R.id.tv_my_home, R.id.lin_qianbao, R.id.lin_guanzhu, R.id.lin_fensi, R.id.lin_shoucang,
                R.id.lin_youhuiquan, R.id.lin_gonglue, R.id.lin_dianpu, R.id.lin_yaoqingyouli, R.id.lin_shezhi};
        Class<?>[] screens = {VipActivity.class, PersonalPageActivity.class, MyWalletActivity.class, FollowActivity.class,
                FollowActivity.class, CollectionActivity.class, CouponActivity.class, StrategyActivity.class,
                ApplyShopActivity.class, InvitationActivity.class, SettingsActivity.class};
        MainScreenTest.startLoggedIn(host, "13800000043");
        host.click(R.id.tab_mine);
        // The coupon-check entry is hidden for a user without a shop.
        assertEquals(View.GONE, host.top().findViewById(R.id.ll_hexiao).getVisibility());
        for (int i = 0; i < entries.length; i++) {
            opens(entries[i], screens[i].asSubclass(Activity.class));
        }
        // A user with a shop gets the coupon-check entry, and the shop entry now opens
        // MyShopActivity instead of the application screen.
        host.close();
        MainScreenTest.openShop("13800000044");
        MainScreenTest.startLoggedIn(host, "13800000044");
        host.click(R.id.tab_mine);
        opens(R.id.lin_hexiao, CancelCouponsListActivity.class);
        opens(R.id.lin_dianpu, MyShopActivity.class);
    }

    /** A shop packet of the user (money from the platform's packets nearby), with these extra fields. */
    private static void shopPacket(String token, String remark, String... more) throws Exception {
        Accounts.receivePackets(token);
        // The form describes one packet of 0.10 at Accounts' coordinates. The more pairs, such as
        // pics, are added after it, and the server must answer status 0.
        List<String> form = new ArrayList<>(List.of("token", token, "type", "1", "num", "1", "price", "0.10", "lat", Accounts.LAT,
                "lng", Accounts.LNG, "subId", "s111", "remark", remark, "payMethod", "0"));
        form.addAll(List.of(more));
        assertEquals(0, call("aid/sendBag", form.toArray(new String[0])).get("status").getAsInt());
    }

    /** After a new packet and a pull, only the row of the packet with a picture shows it. */
    private void refreshShowsThePictureOnlyOnItsRow(Activity page, String token, String remark) throws Exception {
        RecyclerView posts = page.findViewById(R.id.rv_person_trends);
        // The picture is checked before and after the pull, so the new packet's row must not show
        // it.
        host.waitFor("the picture", 5000, () -> redPictureOnlyOn(posts, R.id.pic, R.id.remark, "有图的红包"));
        shopPacket(token, remark);
        pullDown(page.findViewById(R.id.refreshLayout));
        host.waitFor("the new packet", 5000, () -> host.texts().contains(remark));
        host.waitFor("the picture on its own row only", 5000, () -> redPictureOnlyOn(posts, R.id.pic, R.id.remark, "有图的红包"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPulledPageShowsThePictureOnlyOnThePacketThatHasOne() throws Exception {
        MainScreenTest.openShop("13702300010");
        String token = loginAs("13702300010").token;
        // The packet with a picture is posted before the app starts, so it is already on both
        // pages. Each page then gets its own packet without a picture, with a different remark, so
        // the wait for the new row cannot be met by the earlier one.
        shopPacket(token, "有图的红包", "pics", "[\"" + storedPicture(token, Color.RED) + "\"]");
        MainScreenTest.startLoggedIn(host, "13702300010");
        host.click(R.id.tab_mine);
        host.click(R.id.tv_my_home);
        refreshShowsThePictureOnlyOnItsRow(host.waitForTop(PersonalPageActivity.class, 5000), token, "没有图的红包");
        host.back();
        host.click(R.id.lin_dianpu);
        refreshShowsThePictureOnlyOnItsRow(host.waitForTop(MyShopActivity.class, 5000), token, "又一个没有图的红包");
    }
}
