/*
 * Drives the coupon flows through the app's screens against the test server: an owner publishes a
 * shop packet carrying a coupon, a buyer pays for that coupon, the owner writes it off, and the
 * owner grants and revokes write-off staff. The static helpers reach each test's starting state by
 * direct server calls, chaining shopOwner into shopPacket into boughtCoupon. The UI is then driven
 * through host, and results are checked both on screen and by querying the server again. The
 * private helpers type text, pick dates, read coupon rows and walk the owner to write-off
 * management.
 */
package com.evdarex.mutualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.activity.gx.AddCouponActivity;
import com.evdarex.mutualAid.activity.gx.AddEmpowerUserActivity;
import com.evdarex.mutualAid.activity.gx.CancelCouponsListActivity;
import com.evdarex.mutualAid.activity.gx.ChoiceLocationActivity;
import com.evdarex.mutualAid.activity.gx.ConfirmCouponActivity;
import com.evdarex.mutualAid.activity.gx.CouponActivity;
import com.evdarex.mutualAid.activity.gx.HelpShareTypeActivity;
import com.evdarex.mutualAid.activity.gx.ManagerWriteOffCouponActivity;
import com.evdarex.mutualAid.activity.gx.MyShopActivity;
import com.evdarex.mutualAid.activity.gx.PublicShopRedPackedActivity;
import com.evdarex.mutualAid.activity.gx.RedInfosActivity;
import com.evdarex.mutualAid.activity.gx.WriteOffCouponActivity;
import com.evdarex.mutualAid.activity.gx.WriteOffCouponDetailedActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Shop packets with a coupon, buying coupons, my coupons, and the write-off of coupons with its staff. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponTest extends PacketTest {
    /**
     * Phone numbers that name the three roles; tests get tokens and log in by them, so a test
     * reusing one acts as the same account.
     */
    static final String OWNER = "13600000011", BUYER = "13600000012", STAFF = "13600000013";

    /** A user with a shop (applied for through the server's own call) and some balance; answers the token. */
    static String shopOwner(String phone, String yuan) throws Exception {
        String token = Accounts.token(server, phone);
        // Applies for the shop with every field filled in. photo is passed as a JSON array string,
        // while each of the other pictures is a single upload path.
        call("info/applyStore", "token", token, "logo", "uploadFile/l.jpg", "storeName", "老王面馆", "classificationId", "c1",
                "province", "浙江省", "city", "杭州市", "district", "上城区", "detail", "解放路1号", "tel", "057188880000",
                "linkName", "王师傅", "linkTel", phone, "photo", "[\"uploadFile/p.jpg\"]", "idFront", "uploadFile/f.jpg",
                "idBack", "uploadFile/b.jpg", "license", "uploadFile/c.jpg");
        // The balance is what shopPacket later pays from, since that call sends payMethod 0.
        Accounts.collect(server, token, yuan);
        return token;
    }

    /** The owner's shop packet of two shares here, with a coupon of 20 yuan for the next 30 days; answers its bagId. */
    static String shopPacket(String token) throws Exception {
        // The coupon runs from today 00:00:00 to 30 days on at 23:59:59, both formatted in the
        // default locale. The L keeps 30 * 86400000 = 2,592,000,000 ms in a long; as an int it
        // would pass 2,147,483,647 and wrap negative.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        call("aid/sendBag", "token", token, "type", "1", "remark", "新店开业", "num", "2", "price", "0.50", "lat", "" + LAT,
                "lng", "" + LNG, "scope", "1", "subId", "s211", "couponPrice", "20", "couponRemark", "满100元可用",
                "couponStartTime", day.format(System.currentTimeMillis()) + " 00:00:00",
                "couponEndTime", day.format(System.currentTimeMillis() + 30 * 86400000L) + " 23:59:59", "payMethod", "0");
        // Takes the first entry of the owner's sent list as the packet just sent, which holds when
        // the owner has sent only this one.
        return call("aid/mySendBagList", "token", token).getAsJsonObject("data").getAsJsonArray("bagList")
                .get(0).getAsJsonObject().get("bagId").getAsString();
    }

    /** The buyer pays the packet's coupon from the balance; answers its number. */
    static String boughtCoupon(String ownerToken, String buyerToken) throws Exception {
        String bagId = shopPacket(ownerToken);
        // The coupon id is read from the packet detail as the buyer sees it, then bought from the
        // buyer's balance.
        String couponId = call("aid/getRedBagDetail", "token", buyerToken, "bagId", bagId).getAsJsonObject("data")
                .getAsJsonObject("bag").getAsJsonObject("coupon").get("couponId").getAsString();
        call("info/buyCoupon", "token", buyerToken, "couponId", couponId, "payMethod", "0");
        // Type 0 is the usable list, and its first entry is taken as the coupon just bought.
        return myCoupons(buyerToken, 0).get(0).getAsJsonObject().get("couponNo").getAsString();
    }

    /**
     * type picks the list: 0 is usable, and 1 holds coupons after write-off, as the write-off test
     * shows.
     */
    static JsonArray myCoupons(String token, int type) throws Exception {
        return call("info/myCouponList", "token", token, "type", "" + type).getAsJsonObject("data").getAsJsonArray("myCouponList");
    }

    @Test
    public void theOwnerPublishesAShopPacketWithACouponPaidFromTheBalance() throws Exception {
        // 1.00 yuan covers the packet of 2 shares at 0.50 each, paid later from the balance.
        String token = shopOwner(OWNER, "1.00");
        loginAs(OWNER);
        openHome();
        host.click(R.id.tab_publish);
        // The publish tab opens a popup menu rather than a screen, so the popup is fetched from
        // the application's shadow.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        host.click(menu.getContentView().findViewById(R.id.publish_shop));
        PublicShopRedPackedActivity publish = host.waitForTop(PublicShopRedPackedActivity.class, 3000);
        host.waitFor("the shop header", 3000, () -> host.texts().containsAll(List.of("老王面馆", "地址:浙江省杭州市上城区解放路1号")));
        type(R.id.et_rp_count, "2");
        type(R.id.et_rp_money, "0.50");
        type(R.id.et_to_talk, "新店开业，进店有礼");
        // The first cell of the picture grid opens the picker, and one picture is chosen. The
        // server check at the end counts exactly one.
        host.click(((ViewGroup) publish.findViewById(R.id.recycler)).getChildAt(0));
        ShopTest.pick(host, ShopTest.picture("dish", 0xFFCC8822));
        host.click(R.id.lin_type);
        host.waitForTop(HelpShareTypeActivity.class, 3000);
        host.waitFor("the tags", 3000, () -> host.texts().contains("探店打卡"));
        host.click(host.shown("探店打卡"));
        host.click(host.shown("确定"));
        host.waitForTop(PublicShopRedPackedActivity.class, 3000);
        host.click(R.id.lin_loc);
        host.waitForTop(ChoiceLocationActivity.class, 3000);
        host.settle();
        // Picks the scope the publish screen then shows as 3 km; it is stored as scope 2, which
        // the final check expects.
        host.click(R.id.tv_sangongli);
        host.click(R.id.submit);
        host.waitForTop(PublicShopRedPackedActivity.class, 3000);

        host.click(R.id.lin_add_coupon);
        host.waitForTop(AddCouponActivity.class, 3000);
        type(R.id.et_price, "20");
        // The end date is set to today and the start to 30 days on, so the end comes first and
        // submit is refused with the date-order toast. The end is then set to the same day as the
        // start, which is accepted.
        Calendar day = Calendar.getInstance();
        date(R.id.tv_end_time, day);
        day.add(Calendar.DAY_OF_MONTH, 30);
        date(R.id.tv_start_time, day);
        type(R.id.et_remark, "满100元可用");
        host.click(R.id.submit);
        assertEquals("结束日期不能早于开始日期", latestToast());
        date(R.id.tv_end_time, day);
        host.screenshot("add_coupon");
        host.click(R.id.submit);
        host.waitForTop(PublicShopRedPackedActivity.class, 3000);
        assertTrue(host.texts().containsAll(List.of("已添加", "3公里", "探店打卡")));

        host.click(R.id.submit);
        // Submit uploads the picture before the payment dialog opens, so this waits longer than
        // the other steps.
        host.waitFor("the payment", 10000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.lin_buy_zfb) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        // Each of the two non-balance methods ends cancelled here. Resetting the toasts makes the
        // second wait see its own toast rather than the first one's.
        for (int method : new int[]{R.id.lin_buy_zfb, R.id.lin_buy_wx}) {
            ShadowToast.reset();
            host.click(pay.findViewById(method));
            host.click(pay.findViewById(R.id.submit));
            host.waitFor("the cancel message", 3000, () -> "支付取消".equals(latestToast()));
        }
        // Until payment succeeds, the server holds no packet for the owner.
        assertEquals("unpaid: not published", 0, call("aid/mySendBagList", "token", token).getAsJsonObject("data").getAsJsonArray("bagList").size());
        host.click(pay.findViewById(R.id.lin_buy_yue));
        host.click(pay.findViewById(R.id.submit));
        // After a balance payment the same dialog switches to its success stage. Its submit button
        // then closes it and returns to the main screen.
        host.waitFor("the success stage", 3000, () -> pay.findViewById(R.id.lin_zfcg).getVisibility() == View.VISIBLE);
        host.click(pay.findViewById(R.id.submit));
        host.waitForTop(MainActivity.class, 3000);
        JsonArray sent = call("aid/mySendBagList", "token", token).getAsJsonObject("data").getAsJsonArray("bagList");
        JsonObject bag = call("aid/getRedBagDetail", "token", token, "bagId", sent.get(0).getAsJsonObject().get("bagId").getAsString())
                .getAsJsonObject("data").getAsJsonObject("bag");
        // Expected: type 1, scope 2 (the 3 km choice), the typed remark, 0.50 per share, the
        // coupon at 20.00, its remark, and an end time of the chosen day at 23:59:59.
        assertEquals(List.of("1", "2", "新店开业，进店有礼", "0.50", "20.00", "满100元可用", new SimpleDateFormat("yyyy-MM-dd 23:59:59", Locale.getDefault()).format(day.getTime())),
                List.of(bag.get("bagType").getAsString(), bag.get("scope").getAsString(), bag.get("remark").getAsString(), bag.get("price").getAsString(),
                        bag.getAsJsonObject("coupon").get("price").getAsString(), bag.getAsJsonObject("coupon").get("remark").getAsString(),
                        bag.getAsJsonObject("coupon").get("endTime").getAsString()));
        // Counts pictures by splitting on the upload prefix. "uploadFile/a.jpg" splits into "" and
        // "a.jpg", a length of 2, so one picture is counted.
        assertEquals(1, bag.get("pics").getAsString().split("uploadFile/").length - 1);
    }

    /** A refused picture upload closes the upload dialog, and the next submit waits for both pictures. */
    @Test
    public void aShopPacketSubmittedAgainAfterARefusedUploadWaitsForAllItsPictures() throws Exception {
        shopOwner("13702000058", "1.00");
        loginAs("13702000058");
        openHome();
        host.click(R.id.tab_publish);
        host.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.publish_shop));
        PublicShopRedPackedActivity publish = host.waitForTop(PublicShopRedPackedActivity.class, 3000);
        type(R.id.et_to_talk, "新店开业");
        type(R.id.et_rp_count, "1");
        type(R.id.et_rp_money, "0.10");
        host.click(((ViewGroup) publish.findViewById(R.id.recycler)).getChildAt(0));
        ShopTest.pick(host, ShopTest.picture("dish", 0xFFCC8822), ShopTest.picture("soup", 0xFF2288CC));
        host.click(R.id.lin_type);
        host.waitForTop(HelpShareTypeActivity.class, 3000);
        host.click("探店打卡");
        host.click("确定");
        host.waitForTop(PublicShopRedPackedActivity.class, 3000);
        // Uploads now wait until the test answers them, so the screen can be checked while a
        // picture is still pending.
        server.holdUploads(true);
        host.click(R.id.submit);
        answerUploads(2, true, false);
        // Once an upload is refused, the retry toast shows and the uploading text must be gone.
        assertEquals("图片上传失败，请重新上传", latestToast());
        assertFalse(host.texts().contains("图片上传中..."));
        host.click(R.id.submit);
        // After the second submit, answering two uploads still leaves the uploading text showing.
        // The payment dialog appears only once a further held upload is answered.
        answerUploads(2, true);
        assertTrue(host.texts().contains("图片上传中..."));
        server.answerUpload(true);
        host.waitFor("the payment", 10000, () -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.lin_buy_yue) != null && !host.texts().contains("图片上传中..."));
    }

    @Test
    public void aBuyerPaysTheCouponOfAShopPacketAndFindsItUsable() throws Exception {
        String token = Accounts.token(server, BUYER);
        // The buyer gets 2.00 yuan, which is the coupon's cost; the balance check at the end
        // expects exactly that drop.
        Accounts.collect(server, token, "2.00");
        shopPacket(shopOwner(OWNER, "1.00"));
        loginAs(BUYER);
        openHome();
        // Waits for the owner's packet to appear as the single shop marker on the home map, then
        // opens it through the marker's dialog.
        host.waitFor("the shop packet", 5000, () -> markers("SHOP").size() == 1);
        tap(markers("SHOP").get(0));
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.fal_open_red));
        host.waitForTop(RedInfosActivity.class, 5000);
        // The packet screen shows the coupon's face value of 20.00 and its price of 2.00.
        host.waitFor("the coupon", 5000, () -> host.texts().containsAll(List.of("老王面馆的红包", "20.00", "2.00")));
        host.screenshot("packet_coupon");

        java.math.BigDecimal before = Accounts.balance(token);
        host.click(R.id.lin_buy_coupon);
        host.waitFor("the payment", 3000, () -> ShadowDialog.getLatestDialog().isShowing() && host.texts().contains("支付宝"));
        Dialog pay = ShadowDialog.getLatestDialog();
        host.click(pay.findViewById(R.id.lin_buy_wx));
        host.click(pay.findViewById(R.id.submit));
        host.waitFor("the cancel message", 3000, () -> "支付取消".equals(latestToast()));
        // A cancelled payment must not leave a coupon on the server.
        assertEquals("no coupon without payment", 0, myCoupons(token, 0).size());
        host.click(pay.findViewById(R.id.lin_buy_yue));
        host.click(pay.findViewById(R.id.submit));
        host.waitFor("the success stage", 3000, () -> pay.findViewById(R.id.lin_zfcg).getVisibility() == View.VISIBLE);
        host.click(host.shown("查看优惠券"));

        CouponActivity coupons = host.waitForTop(CouponActivity.class, 3000);
        String no = myCoupons(token, 0).get(0).getAsJsonObject().get("couponNo").getAsString();
        // The row shows the shop, the face value and the number the server gave the coupon.
        host.waitFor("the usable coupon", 3000, () -> host.texts().containsAll(List.of("老王面馆", "20.00", "优惠码：" + no)));
        host.screenshot("my_coupons");
        ListView list = coupons.findViewById(R.id.listView);
        host.advance(1000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.waitFor("the coupon's description", 3000, () -> host.texts().containsAll(List.of("优惠券说明", "满100元可用")));
        // Only the coupon's 2.00 left the balance; the cancelled attempt took nothing.
        assertEquals(before.subtract(new java.math.BigDecimal("2.00")), Accounts.balance(token));
    }

    @Test
    public void theOwnerWritesOffABoughtCouponOnceAndItShowsAsUsed() throws Exception {
        String owner = shopOwner(OWNER, "1.00"), buyer = Accounts.token(server, BUYER);
        Accounts.collect(server, buyer, "2.00");
        String no = boughtCoupon(owner, buyer);
        loginAs(OWNER);
        host.launch(MainActivity.class);
        host.click(R.id.tab_mine);
        host.click(R.id.lin_hexiao);
        CancelCouponsListActivity stores = host.waitForTop(CancelCouponsListActivity.class, 3000);
        host.waitFor("my shop listed", 3000, () -> host.texts().contains("老王面馆(店主)"));
        // The owner's own shop is the first row of the write-off store list.
        host.click(((RecyclerView) stores.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.root));
        host.waitForTop(WriteOffCouponActivity.class, 3000);
        // An unknown number reaches the server and is refused there, not by the screen.
        type(R.id.et_coupon_no, "12345");
        host.click(R.id.submit);
        host.waitFor("the server's refusal", 3000, () -> "优惠券不存在".equals(latestToast()));
        type(R.id.et_coupon_no, no);
        host.click(R.id.submit);
        host.waitForTop(ConfirmCouponActivity.class, 3000);
        assertTrue(host.texts().containsAll(List.of("编号：" + no, "满100元可用", "20")));
        host.screenshot("confirm_coupon");
        host.click(R.id.submit);
        host.waitForTop(WriteOffCouponActivity.class, 3000);
        assertEquals("核销成功", latestToast());
        // After write-off the coupon is in the buyer's type 1 list.
        assertEquals(no, myCoupons(buyer, 1).get(0).getAsJsonObject().get("couponNo").getAsString());

        // Submitting again with the same number still opens the confirm screen, but the server
        // refuses the second write-off.
        host.click(R.id.submit);
        host.waitForTop(ConfirmCouponActivity.class, 3000);
        host.click(R.id.submit);
        host.waitFor("the second write-off refused", 3000, () -> "该优惠券已使用".equals(latestToast()));
        host.close();
        // Logs in as the owner again and opens the shop's write-off management, whose own entry
        // lists the history.
        writeOffManagement();
        host.click(R.id.lin_hexiao);
        host.waitForTop(WriteOffCouponDetailedActivity.class, 3000);
        host.waitFor("the history", 3000, () -> host.texts().toString().contains(no));
        host.screenshot("write_off_history");
    }

    @Test
    public void staffGrantedByTheOwnerSeeTheShopUntilRevoked() throws Exception {
        // The owner needs a shop but hardly any balance, since no packet is sent here.
        shopOwner(OWNER, "0.10");
        String staff = Accounts.token(server, STAFF);
        RecyclerView people = writeOffManagement();
        // Before any grant, the owner is the only row.
        host.waitFor("the owner listed", 3000, () -> people.getAdapter().getItemCount() == 1);
        host.click(R.id.lin_shouquan);
        AddEmpowerUserActivity add = host.waitForTop(AddEmpowerUserActivity.class, 3000);
        type(R.id.et_search, STAFF);
        host.click(R.id.tv_search);
        RecyclerView found = add.findViewById(R.id.recycler);
        host.waitFor("the user found", 3000, () -> found.getChildCount() == 1);
        host.click(found.getChildAt(0).findViewById(R.id.tvAddEmpowerUser));
        host.waitForTop(ManagerWriteOffCouponActivity.class, 3000);
        // people still belongs to the management screen underneath, so it shows the granted user
        // as a second row after returning.
        host.waitFor("the staff listed", 3000, () -> people.getAdapter().getItemCount() == 2);
        host.screenshot("staff");

        host.close();
        loginAs(STAFF);
        host.launch(MainActivity.class);
        host.click(R.id.tab_mine);
        host.click(R.id.lin_hexiao);
        host.waitForTop(CancelCouponsListActivity.class, 3000);
        // The granted staff account sees the owner's shop as one it can write off for.
        host.waitFor("the shop to write off for", 3000, () -> host.texts().contains("老王面馆"));

        host.close();
        RecyclerView again = writeOffManagement();
        host.waitFor("the staff listed", 3000, () -> again.getAdapter().getItemCount() == 2);
        // Row 1 is the granted user. A 300 px leftward swipe that starts 10 px inside the right
        // edge, with events at 0, 50 and 100 ms, exposes its delete button.
        View row = again.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f, x = row.getWidth() - 10;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 300, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 300, y, 0));
        host.click(row.findViewById(R.id.tv_delete));
        host.waitFor("revoked", 3000, () -> "撤销成功".equals(latestToast()) && again.getAdapter().getItemCount() == 1);
        // The revoke is checked on the server too: the staff's store list is empty.
        assertEquals(0, call("info/storeList", "token", staff).getAsJsonObject("data").getAsJsonArray("store").size());
    }

    @Test
    public void myCouponTabsKeepTheirKindsWhenTheScreenIsRecreated() throws Exception {
        String owner = shopOwner("13702100002", "1.00"), buyer = Accounts.token(server, "13702100001");
        Accounts.collect(server, buyer, "2.00");
        String no = boughtCoupon(owner, buyer);
        loginAs("13702100001");
        host.launch(MainActivity.class);
        host.click(R.id.tab_mine);
        host.click(R.id.lin_youhuiquan);
        host.waitForTop(CouponActivity.class, 3000);
        host.waitFor("the usable coupon", 3000, () -> coupons(0).contains("优惠码：" + no));

        // Recreation rebuilds the screen and its pager's fragments, so coupons() finds each page
        // again by tag.
        host.top().recreate();   // e.g. the phone turned
        host.settle();
        host.click("已使用");
        host.settle();
        // Nothing has been written off, so the used tab reads as an empty string.
        assertEquals("", coupons(1));
        host.click("可使用");
        host.waitFor("the usable coupon again", 3000, () -> coupons(0).contains("优惠码：" + no));
    }

    /** The texts of the rows the top screen's coupon page of that tab shows. */
    private String coupons(int tab) {
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and position,
        // so a tab's fragment is found after recreation without holding a reference.
        ListView list = (ListView) ((android.support.v4.app.FragmentActivity) host.top()).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp + ":" + tab).getView().findViewById(R.id.listView);
        StringBuilder out = new StringBuilder();
        // A list that is not shown counts as having no rows.
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) out.append(texts(list.getChildAt(i)));
        return out.toString();
    }

    /**
     * Depth-first concatenation of all text views under v, each followed by a space. A row holding
     * "A" and "B" gives "A B ". Views that are neither text views nor groups add nothing.
     */
    private static String texts(View v) {
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText() + " ";
        StringBuilder out = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    /** The owner's way from the Mine tab to the shop's write-off management; answers its staff list. */
    private RecyclerView writeOffManagement() throws Exception {
        // Logs in as OWNER every time, so a test that calls this acts as the owner afterwards.
        loginAs(OWNER);
        host.launch(MainActivity.class);
        host.click(R.id.tab_mine);
        host.click(R.id.lin_dianpu);
        host.waitForTop(MyShopActivity.class, 3000);
        host.click(R.id.lin_hexiao);
        return host.waitForTop(ManagerWriteOffCouponActivity.class, 3000).findViewById(R.id.recycler);
    }

    /**
     * Tapping the field opens a DatePickerDialog. Calendar.MONTH is zero-based, the same as
     * updateDate expects, so the fields pass straight through.
     */
    private void date(int id, Calendar day) {
        host.click(id);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        host.click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Sets the text directly on the top screen's field, without key events.
     */
    private void type(int id, String text) {
        ((EditText) host.top().findViewById(id)).setText(text);
    }
}
