/*
 * Drives the shop application and the owner's shop screens end to end against the test server,
 * using the host helper and the login and call helpers inherited from AppTest. Each test walks
 * screens by clicking view ids or shown texts. Gallery results are fed in by pick, using
 * single-colour JPEG files made by picture. The tests then check both what the screens show and
 * what the server stored. openShopForm gets past the verification-code step to the application
 * form, and publishMenuShopEntry opens the publish tab's shop entry. Both take the latest popup
 * window to be the one the click just opened.
 */
package com.evdarex.mutualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.evdarex.mutualAid.activity.CopperActivity;
import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.activity.gx.ApplyShopActivity;
import com.evdarex.mutualAid.activity.gx.ApplyShopTipsActivity;
import com.evdarex.mutualAid.activity.gx.AuthenticationShopActivity;
import com.evdarex.mutualAid.activity.gx.CouponShopActivity;
import com.evdarex.mutualAid.activity.gx.MyShopActivity;
import com.evdarex.mutualAid.activity.gx.PublicShopRedPackedActivity;
import com.evdarex.mutualAid.activity.gx.RedInfosActivity;
import com.evdarex.mutualAid.activity.gx.SetShopInfos2Activity;
import com.evdarex.mutualAid.activity.gx.SetShopInfosActivity;
import com.evdarex.mutualAid.activity.gx.ShopDetailsActivity;
import com.evdarex.mutualAid.common.Constants;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import standin.Host;

/** Applying for a shop, and the shop's own page, details and coupons. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest extends AppTest {
    /**
     * Phone used by the first two tests; the second test also expects it on the details screen,
     * because CouponTest.shopOwner is given this number.
     */
    static final String OWNER = "13600000001";

    @Test
    public void anApplicationWithPicturesMakesTheUserAShopOwner() throws Exception {
        // Granted before any screen opens, as in each test here that picks pictures.
        grantAllPermissions();
        String token = loginAs(OWNER).token;
        openShopForm(OWNER);
        host.click(R.id.lin_shop_logo);
        // The logo tap opens a popup panel; its select button starts the gallery request that pick
        // answers.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        host.click(panel.getContentView().findViewById(R.id.select));
        pick(host, picture("logo", Color.RED));
        // The picked logo goes through the crop screen first, and its done button returns to the
        // form.
        host.waitForTop(CopperActivity.class, 3000);
        host.click(host.shown("完成"));
        host.waitForTop(SetShopInfosActivity.class, 3000);
        type(R.id.et_bind_shop_name, "老王面馆");
        host.click(R.id.tv_classificationId);
        // The shop types arrive asynchronously, so the test waits until the category is listed
        // before tapping it.
        host.waitFor("the shop types", 3000, () -> host.texts().contains("餐饮美食"));
        host.click(host.shown("餐饮美食"));
        type(R.id.et_scope, "面食、小吃");
        host.click(R.id.lin_districts);
        host.click(host.shown("浙江省"));
        host.click(host.shown("上城区"));
        host.click(host.shown("确定"));
        type(R.id.et_detail, "解放路1号");
        type(R.id.et_tel, "057188880000");
        type(R.id.et_linkName, "王师傅");
        type(R.id.et_linkTel, "13600000009");
        host.click(R.id.submit);
        // A submit with no shop photos must be stopped by the form's own check, with this toast,
        // before anything is uploaded.
        assertEquals("the screen's own check", "请上传门店照片", latestToast());
        host.click(R.id.lin_shop_pic);
        // Two files in one pick arrive as ClipData, a multi-select result; the details screen
        // later counts exactly these two photos.
        pick(host, picture("shop1", Color.GREEN), picture("shop2", Color.BLUE));
        host.screenshot("set_shop_infos");
        host.click(R.id.submit);

        // The long wait covers the logo and photo uploads that run before the next screen opens.
        host.waitForTop(SetShopInfos2Activity.class, 10000);
        // Three greys with red channels 17, 85 and 153, one per slot, so each stored image can be
        // matched to the slot it was picked into.
        int[] papers = {0xFF111111, 0xFF555555, 0xFF999999};
        int[] slots = {R.id.iv_sfz_z, R.id.iv_sfz_f, R.id.iv_yyzz};
        for (int i = 0; i < 3; i++) {
            host.click(slots[i]);
            pick(host, picture("paper" + i, papers[i]));
        }
        host.click(R.id.submit);
        host.waitForTop(MainActivity.class, 10000);
        assertEquals("提交成功", latestToast());
        JsonObject me = call("info/myData", "token", token).getAsJsonObject("data");
        assertEquals("1", me.get("isStore").getAsString());
        // The server's paper objects are compared position by position with the slots, so papers
        // stored in a different order fail the check below.
        List<String> sent = server.storePapers(me.get("storeId").getAsString());
        for (int i = 0; i < 3; i++) {
            byte[] b = server.storedObject(sent.get(i));
            // (60, 45) is the centre of the 120x90 picture. JPEG compression shifts colours a
            // little, hence the tolerance of 12. The greys are 68 apart, so one paper cannot pass
            // for another.
            int shownRed = Color.red(BitmapFactory.decodeByteArray(b, 0, b.length).getPixel(60, 45));
            assertTrue("paper " + i + " in its place", Math.abs(shownRed - Color.red(papers[i])) < 12);
        }

        host.click(R.id.tab_mine);
        ((RefreshLayout) host.top().findViewById(R.id.refreshLayout)).autoRefresh();   // the user pulls the Mine tab down
        // Waits until the refresh has updated the app's cached user info before the shop entry is
        // tapped.
        host.waitFor("the shop known", 3000, () -> "1".equals(AppApplication.getInfo().isStore));
        host.click(R.id.lin_dianpu);
        host.waitForTop(MyShopActivity.class, 3000);
        host.waitFor("my shop", 5000, () -> host.texts().containsAll(List.of("老王面馆", "商家地址：浙江省杭州市上城区解放路1号")));
        host.click(R.id.tv_details);
        ShopDetailsActivity details = host.waitForTop(ShopDetailsActivity.class, 3000);
        assertTrue(host.texts().containsAll(List.of("王师傅", "13600000009", "面食、小吃")));
        // Two photos were picked on the form, so the details screen's photo list must hold exactly
        // two.
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.rv_pic)).getAdapter().getItemCount());
        host.back();
        host.back();
        // Back on the main screen, the same publish entry now leads to the shop red packet screen
        // rather than to the application.
        publishMenuShopEntry();
        host.waitForTop(PublicShopRedPackedActivity.class, 3000);
    }

    @Test
    public void myShopShowsItsVisitorsPacketsDetailsAndCoupons() throws Exception {
        String token = CouponTest.shopOwner(OWNER, "1.00");
        String bagId = CouponTest.shopPacket(token);
        // A second user looking up the store counts as its one visitor, which the visit number and
        // visitor list below expect.
        call("info/queryStoreInfo", "token", Accounts.token(server, "13600000002"),
                "storeId", call("info/myData", "token", token).getAsJsonObject("data").get("storeId").getAsString());
        loginAs(OWNER);
        host.launch(MainActivity.class);
        host.click(R.id.tab_mine);
        host.click(R.id.lin_dianpu);
        MyShopActivity shop = host.waitForTop(MyShopActivity.class, 3000);
        host.waitFor("my shop", 5000, () -> host.texts().containsAll(List.of("老王面馆", "商家电话：057188880000", "新店开业")));
        assertEquals("1", ((android.widget.TextView) shop.findViewById(R.id.visitNum)).getText().toString());
        assertEquals(1, ((RecyclerView) shop.findViewById(R.id.rv_fangke)).getAdapter().getItemCount());
        host.screenshot("my_shop");

        // The first trend row must open the packet the owner published, carrying its bagId.
        host.click(((RecyclerView) shop.findViewById(R.id.rv_person_trends)).getChildAt(0));
        RedInfosActivity packet = host.waitForTop(RedInfosActivity.class, 3000);
        assertEquals(bagId, packet.getIntent().getStringExtra("bagId"));
        host.back();
        host.click(R.id.tv_details);
        host.waitForTop(ShopDetailsActivity.class, 3000);
        assertTrue(host.texts().containsAll(List.of("浙江省杭州市上城区解放路1号", "王师傅", OWNER)));
        host.back();

        host.click(R.id.lin_youhuiquan);
        ViewPager tabs = host.waitForTop(CouponShopActivity.class, 3000).findViewById(R.id.vp);
        // The valid-coupon tab must show the coupon amount and its usage count before the expired
        // tab is checked.
        host.waitFor("the valid coupon", 3000, () -> host.texts().containsAll(List.of("20.00", "已使用0(共2)")));
        host.screenshot("shop_coupons");
        host.click(host.shown("已失效"));
        // After the tab switch, the fragment at the pager's current item holds the expired list,
        // and its empty view must show.
        View expired = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(tabs.getCurrentItem()).getView();
        host.waitFor("no expired coupon", 3000, () -> expired.findViewById(R.id.empty).isShown());
    }

    @Test
    public void myShopSaysWhyItDidNotLoadAndAPullLoadsIt() throws Exception {
        // A separate phone keeps this owner's data apart from the other tests.
        CouponTest.shopOwner("13701910001", "1.00");
        loginAs("13701910001");
        host.launch(MainActivity.class);
        host.click(R.id.tab_mine);
        // Lets the Mine tab finish its own loading before the base URL is broken.
        host.settle();
        String online = Constants.BASE_URL;
        // An address that cannot be reached makes the shop screen's load fail, and the toast
        // carries the connection error's message. The finally block restores the address so the
        // pull below, and later tests, reach the server.
        Constants.BASE_URL = PhoneLoginTest.nowhere();
        try {
            host.click(R.id.lin_dianpu);
            host.waitForTop(MyShopActivity.class, 3000);
            host.waitFor("the failure shown", 5000, () -> latestToast() != null && latestToast().startsWith("Failed to connect"));
        } finally {
            Constants.BASE_URL = online;
        }
        // Pulling down after the address is restored must load the shop page.
        MineTest.pullDown(host.top().findViewById(R.id.refreshLayout));
        host.waitFor("my shop", 5000, () -> host.texts().contains("老王面馆"));
    }

    @Test
    public void theLastLogoIsSentAndFailedUploadsCloseTheDialogForAnotherTry() throws Exception {
        String phone = "13702010000";
        grantAllPermissions();
        String token = loginAs(phone).token;
        SetShopInfosActivity form = openShopForm(phone);
        // Red has a green channel of 0 and yellow one of 255, so the green check on the stored
        // logo at the end tells which of the two was sent.
        for (int color : new int[]{Color.RED, Color.YELLOW}) {   // a logo, then another in its place
            host.click(R.id.lin_shop_logo);
            PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            host.click(panel.getContentView().findViewById(R.id.select));
            pick(host, picture("logo" + color, color));
            host.waitForTop(CopperActivity.class, 3000);
            host.click(host.shown("完成"));
            host.waitForTop(SetShopInfosActivity.class, 3000);
        }
        type(R.id.et_bind_shop_name, "小李水果");
        host.click(R.id.tv_classificationId);
        host.click("餐饮美食");
        type(R.id.et_scope, "水果");
        host.click(R.id.lin_districts);
        host.click("浙江省");
        host.click("上城区");
        host.click("确定");
        type(R.id.et_detail, "解放路2号");
        type(R.id.et_tel, "057188880001");
        type(R.id.et_linkName, "小李");
        type(R.id.et_linkTel, phone);
        host.click(R.id.lin_shop_pic);
        // This photo's file is deleted before submitting, so its upload fails.
        File gone = picture("shop2", Color.BLUE);
        pick(host, picture("shop1", Color.GREEN), gone);
        // Opening the logo panel and cancelling it must leave the chosen logo in place; the end of
        // the test still finds the second logo sent.
        host.click(R.id.lin_shop_logo);   // the logo panel, closed again
        host.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.cancel_bt));
        RecyclerView photos = form.findViewById(R.id.recycler);
        // Tapping the second photo opens a preview dialog whose pager must hold both shop photos.
        host.click(photos.getChildAt(1));
        ViewPager preview = (ViewPager) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("the shop photos previewed", 2, preview.getAdapter().getCount());
        ShadowDialog.getLatestDialog().dismiss();

        assertTrue(gone.delete());
        host.click(R.id.submit);
        // A failed upload must show this toast and close the upload dialog, leaving the form open
        // for another try.
        host.waitFor("the failure shown", 10000, () -> "图片上传失败，请重新上传".equals(latestToast()));
        assertFalse("the upload dialog closed", host.texts().contains("图片上传中..."));
        // Removing the photo whose file is gone lets the next submit go through with the one
        // remaining photo.
        host.click(photos.getChildAt(1).findViewById(R.id.tv_delete_picture));
        host.click(R.id.submit);

        host.waitForTop(SetShopInfos2Activity.class, 10000);
        int[] slots = {R.id.iv_sfz_z, R.id.iv_sfz_f, R.id.iv_yyzz};
        for (int i = 0; i < 3; i++) {
            host.click(slots[i]);
            pick(host, picture("paper" + i, Color.GRAY));
        }
        // picture wrote this paper to the cache as paper2.jpg; deleting it makes the third paper's
        // upload fail.
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "paper2.jpg").delete());
        // The toast count is noted first because this failure is checked only by a new toast
        // appearing, not by its text.
        int toasts = ShadowToast.shownToastCount();
        host.click(R.id.submit);
        host.waitFor("the failure shown", 10000, () -> ShadowToast.shownToastCount() > toasts);
        assertFalse("the upload dialog closed", host.texts().contains("图片上传中..."));
        // Rewrites the same cache file, so the retry finds the picture again under the path
        // already chosen.
        picture("paper2", Color.GRAY);   // the licence photo is back in place
        host.click(R.id.submit);
        host.waitForTop(MainActivity.class, 10000);
        assertEquals("提交成功", latestToast());

        String logo = call("info/queryStoreInfo", "token", token).getAsJsonObject("data").get("logo").getAsString();
        // The logo URL holds the stored object's key after "mutualaid/", so the prefix is cut off
        // to fetch the bytes.
        byte[] b = server.storedObject(logo.substring(logo.indexOf("mutualaid/") + "mutualaid/".length()));
        Bitmap sent = BitmapFactory.decodeByteArray(b, 0, b.length);
        assertTrue("the second logo sent", Color.green(sent.getPixel(sent.getWidth() / 2, sent.getHeight() / 2)) > 200);
    }

    /**
     * From the main screen through the shop application's first steps to its form. A code the
     * server never sent is refused; the one it sent opens the form.
     */
    private SetShopInfosActivity openShopForm(String phone) {
        host.launch(MainActivity.class);
        publishMenuShopEntry();
        host.waitForTop(ApplyShopActivity.class, 3000);
        host.click(R.id.submit);
        host.waitForTop(ApplyShopTipsActivity.class, 3000);
        host.click(R.id.submit);
        host.waitForTop(AuthenticationShopActivity.class, 3000);
        type(R.id.phone, phone);
        // The auth screen must refuse the code and stay open before a real code is requested.
        type(R.id.verifyCode, "123456");   // a code the server never sent
        host.click(R.id.submit);
        host.waitFor("the refusal", 3000, () -> "验证码错误".equals(latestToast()));
        host.top(AuthenticationShopActivity.class);
        // The timer button asks the server to send an SMS; server.smsCode reads back the code it
        // sent to this phone.
        host.click(R.id.timer);
        host.waitFor("the code sent", 3000, () -> "短信已发出".equals(latestToast()));
        type(R.id.verifyCode, server.smsCode(phone));
        host.click(R.id.submit);
        return host.waitForTop(SetShopInfosActivity.class, 3000);
    }

    /**
     * The publish tab opens a popup menu; its shop entry leads to the application for a new user
     * and to the shop red packet screen for an owner.
     */
    private void publishMenuShopEntry() {
        host.click(R.id.tab_publish);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        host.click(menu.getContentView().findViewById(R.id.publish_shop));
    }

    /**
     * Sets the field on whichever activity is on top, so callers must first wait for the right
     * screen.
     */
    private void type(int id, String text) {
        ((EditText) host.top().findViewById(id)).setText(text);
    }

    /** A picture of one colour in the app's cache, as a gallery would hand it over. */
    static File picture(String name, int color) throws Exception {
        // 120x90 pixels, so the centre pixel checked by the tests is (60, 45).
        Bitmap b = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        // The same name always maps to the same cache file, which a later call overwrites.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (OutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** The gallery the top screen opened answers with these files. */
    static void pick(Host host, File... files) {
        // Answers the newest intent the app sent outside itself, which is the gallery request the
        // last click raised.
        Intent asked = host.external().get(host.external().size() - 1);
        Intent data = new Intent().setData(Uri.fromFile(files[0]));
        // With more than one file, all of them also go in as ClipData, the first file repeated as
        // its first item, alongside the data URI.
        if (files.length > 1) {
            ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            data.setClipData(clip);
        }
        // Delivered to the top activity as an OK gallery result; settle then lets the screen
        // process it.
        shadowOf(host.top()).receiveResult(asked, Activity.RESULT_OK, data);
        host.settle();
    }
}
