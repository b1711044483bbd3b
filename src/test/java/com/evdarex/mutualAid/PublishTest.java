/*
 * Tests publishing a personal red packet through the main screen's publish menu. The @Before login
 * funds the wallet by taking the platform's packets at LAT, LNG. Helper methods play the user's
 * part: fill sets the form's text, count, total, range, category and pictures, pick answers the
 * picture picker with ClipData, and pay submits and chooses a payment method. Each result is
 * checked on the server, through the packet list, the stored upload objects and the balance in
 * cents, and on the maps of the publisher and a second user. Further tests cover refused payments,
 * the screen's own checks, uploads still running at submit, importing an earlier packet, the
 * nine-picture cap and the import list's pictures.
 */
package com.evdarex.mutualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.blankj.utilcode.util.SPUtils;
import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.activity.fragment.gx.HomeFragment;
import com.evdarex.mutualAid.activity.gx.ChoiceLocationActivity;
import com.evdarex.mutualAid.activity.gx.HelpShareTypeActivity;
import com.evdarex.mutualAid.activity.gx.HistoryImportActivity;
import com.evdarex.mutualAid.activity.gx.MyWalletActivity;
import com.evdarex.mutualAid.activity.gx.PublicRedPackedActivity;
import com.evdarex.mutualAid.activity.gx.RedInfosActivity;
import com.evdarex.mutualAid.entity.JavaBean.MarkTagBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Publishing a personal red packet from the main screen's publish menu, and paying for it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest extends AppTest {
    /**
     * The place where the server's platform packets are found and where new packets are published.
     */
    private static final double LAT = 22.5333, LNG = 113.9304;
    private String token;

    /** The publisher, whose wallet holds what the platform's packets nearby gave. */
    @Before
    public void logIn() throws Exception {
        grantAllPermissions();
        token = loginAs("13600000001").token;
        // Every packet found here is taken, so the publisher's wallet has a balance to pay with.
        JsonObject found = call("aid/findRedBag", "token", token, "lat", "" + LAT, "lng", "" + LNG).getAsJsonObject("data");
        for (JsonElement bag : found.getAsJsonArray("info")) {
            call("aid/receiveRedBag", "token", token, "publishBagId", bag.getAsJsonObject().get("publishBagId").getAsString());
        }
    }

    @Test
    public void aPacketPaidByBalanceGoesLiveForAnotherUserAndDebitsTheWallet() throws Exception {
        // The balance in cents, so the debit can be compared exactly.
        long before = balance();
        PublicRedPackedActivity pub = openPublish();
        fill(pub, "帮忙取个快递", "2", "0.5", "跑腿代办");
        type(R.id.et_rp_title, "快递点位置");
        type(R.id.et_rp_addr, "https://example.com/where");
        type(R.id.et_rp_phone, "13600000001");
        // Screenshots are written to target/screenshots under the name given.
        host.screenshot("publish-filled");
        Dialog pay = pay(R.id.lin_buy_yue);
        // With enough balance, the balance payment succeeds at once and the dialog's title turns
        // to 支付成功.
        assertEquals("支付成功", ((TextView) pay.findViewById(R.id.tv_buy_title)).getText().toString());
        host.click(pay.findViewById(R.id.submit));
        MainActivity main = host.waitForTop(MainActivity.class, 5000);

        // This account's first publish, so the list holds exactly this packet.
        JsonObject bag = sent().get(0).getAsJsonObject();
        String bagId = bag.get("bagId").getAsString();
        assertEquals("帮忙取个快递", bag.get("remark").getAsString());
        JsonArray pics = bag.getAsJsonArray("pic");
        assertEquals(2, pics.size());
        for (JsonElement url : pics) {
            // Each picture URL must point to an object that the server really stored; the key
            // starts at uploadFile/.
            assertNotNull("stored " + url, server.storedObject(url.getAsString().substring(url.getAsString().indexOf("uploadFile/"))));
        }
        // 0.5 yuan is 50 cents, so the balance must fall by exactly 50.
        assertEquals(before - 50, balance());
        // event 1026: the home map asks again and shows the new packet as the user's own
        host.waitFor("the home map to show the packet", 10000, () -> homeMarker(main, bagId) != null);

        host.click(R.id.tab_mine);
        host.click(R.id.lin_qianbao);
        host.waitForTop(MyWalletActivity.class, 5000);
        host.settle();
        // The texts are the failure message, so a mismatch shows what the wallet screen listed.
        assertTrue(host.texts().toString(), host.texts().contains("发布红包") && host.texts().contains("-0.50元"));
        host.close();

        // A second account logs in, and the main screen is launched anew for it.
        loginAs("13600000002");
        MainActivity other = (MainActivity) host.launch(MainActivity.class);
        host.waitFor("the packet on the other user's map", 10000, () -> homeMarker(other, bagId) != null);
        // The marker click is sent straight to the HomeFragment, without a simulated touch on the
        // map.
        home(other).onMarkerClick(homeMarker(other, bagId));
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.fal_open_red));
        host.waitForTop(RedInfosActivity.class, 5000);
        host.settle();
        // The packet's details show the link title entered while publishing.
        assertTrue(host.texts().toString(), host.texts().contains("快递点位置"));
        JsonObject help = call("aid/mutualAids", "token", AppApplication.getInfo().token, "type", "1", "lat", "" + LAT, "lng", "" + LNG);
        assertTrue(help.toString().contains(bagId));
        JsonObject detail = call("aid/getRedBagDetail", "token", AppApplication.getInfo().token, "bagId", bagId).getAsJsonObject("data");
        // isReceive 1 means opening the packet took a share of it for this second user.
        assertEquals(1, detail.getAsJsonObject("bag").get("isReceive").getAsInt());
    }

    @Test
    public void unpaidPublishesShowWhyAndNothingGoesLive() throws Exception {
        long before = balance();
        PublicRedPackedActivity pub = openPublish();
        fill(pub, "周末一起爬山", "1", "0.1", "跑腿代办");
        Dialog pay = pay(R.id.lin_buy_wx);
        // The wx payment does not complete here, and the screen shows 支付取消.
        assertEquals("支付取消", latestToast());
        // After a cancelled payment the pay dialog stays open, with its notice shown, for another
        // choice.
        assertTrue("still choosing how to pay", pay.isShowing() && pay.findViewById(R.id.tv_notice_pop).isShown());
        // The toasts are cleared so that the next assertion reads only the zfb attempt's toast.
        ShadowToast.reset();
        host.click(pay.findViewById(R.id.lin_buy_zfb));
        host.click(pay.findViewById(R.id.submit));
        host.settle();
        assertEquals("支付取消", latestToast());
        host.click(pay.findViewById(R.id.iv_close));
        // A total of 9999 is far beyond the wallet, so the balance payment is refused with 余额不足.
        type(R.id.et_rp_money, "9999");
        pay(R.id.lin_buy_yue);
        assertEquals("余额不足", latestToast());
        host.top(PublicRedPackedActivity.class);
        assertEquals(0, sent().size());
        // No payment succeeded, so nothing was published and nothing was debited.
        assertEquals(before, balance());
    }

    /** The screen's own checks, each shown as a message while the screen stays. */
    @Test
    public void theScreenRefusesATotalBelowATenthPerShare() throws Exception {
        PublicRedPackedActivity pub = openPublish();
        host.click(R.id.submit);
        // An empty form is refused before any other check.
        assertEquals("请填写红包信息", latestToast());
        fill(pub, "帮忙取个快递", "3", "0.2", "跑腿代办");
        host.click(R.id.submit);
        // Each share must be at least 0.10, so 3 shares need at least 3 × 0.10 = 0.30, and 0.2 is
        // refused.
        assertEquals("金额不能小于最小金额：0.30元", latestToast());
        type(R.id.et_rp_money, "0.3");
        // Once a link address is given, it needs a link title too.
        type(R.id.et_rp_addr, "www.example");
        host.click(R.id.submit);
        assertEquals("请填写链接标题", latestToast());
        // None of the refused submits may have opened a pay dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse("no pay dialog", d.isShowing());
    }

    /** Pictures still uploading at submit go up again and only those uploads count; a refused one closes the dialog. */
    @Test
    public void aSubmitWhilePicturesUploadWaitsForItsOwnUploads() throws Exception {
        // The server holds uploads until answerUploads lets them finish, so the test controls the
        // order in which they end.
        server.holdUploads(true);
        PublicRedPackedActivity pub = openPublish();
        fill(pub, "帮忙遛狗", "1", "0.1", "跑腿代办");
        // The two pictures from fill start uploading as soon as they are picked.
        host.waitFor("the picked pictures uploading", 10000, () -> server.heldUploads() == 2);
        host.click(R.id.submit);
        answerUploads(4, true, true);             // the uploads the pick started end first
        // The screen still shows it is uploading, so the early uploads did not settle the submit.
        assertTrue(host.texts().contains("图片上传中..."));
        answerUploads(2, false, true);
        assertEquals("图片上传失败，请重新上传", latestToast());
        // A failed upload closes the uploading state and shows the failure toast.
        assertFalse(host.texts().contains("图片上传中..."));
        // Uploads are answered at once from here on, so the retry through pay can complete.
        server.holdUploads(false);
        host.click(pay(R.id.lin_buy_yue).findViewById(R.id.submit));
        host.waitForTop(MainActivity.class, 5000);
        JsonArray pics = sent().get(0).getAsJsonObject().getAsJsonArray("pic");
        // Only the two pictures are published, even though their uploads ran more than once.
        assertEquals(2, pics.size());
        for (JsonElement url : pics) {
            assertNotNull(server.storedObject(url.getAsString().substring(url.getAsString().indexOf("uploadFile/"))));
        }
    }

    @Test
    public void aSecondPublishImportsTheFirstPacketsTextAndPictures() throws Exception {
        PublicRedPackedActivity pub = openPublish();
        fill(pub, "寻找走失的小猫", "1", "0.2", "寻找宠物");
        host.click(pay(R.id.lin_buy_yue).findViewById(R.id.submit));
        host.waitForTop(MainActivity.class, 5000);
        JsonArray firstPics = sent().get(0).getAsJsonObject().getAsJsonArray("pic");

        pub = openPublish();
        host.click("导入");
        host.waitForTop(HistoryImportActivity.class, 5000);
        host.settle();
        host.screenshot("publish-import");
        ListView records = host.top().findViewById(R.id.listView);
        // The first record is the packet published above.
        records.performItemClick(records.getChildAt(0), 0, 0);
        host.click("确定");
        pub = host.waitForTop(PublicRedPackedActivity.class, 5000);
        // The import restores the earlier packet's text.
        assertEquals("寻找走失的小猫", ((EditText) pub.findViewById(R.id.et_to_talk)).getText().toString());
        // The recycler view holds two items after the import.
        assertEquals(2, ((RecyclerView) pub.findViewById(R.id.recycler)).getAdapter().getItemCount());
        host.settle();
        host.screenshot("publish-imported");
        // Count, total and category are entered again after the import.
        type(R.id.et_rp_count, "1");
        type(R.id.et_rp_money, "0.1");
        host.click(R.id.lin_type);
        host.waitForTop(HelpShareTypeActivity.class, 5000);
        host.settle();
        host.click("寻找宠物");
        host.click("确定");
        host.waitForTop(PublicRedPackedActivity.class, 5000);
        host.click(pay(R.id.lin_buy_yue).findViewById(R.id.submit));
        host.waitForTop(MainActivity.class, 5000);
        JsonArray list = sent();
        assertEquals(2, list.size());
        assertEquals("寻找走失的小猫", list.get(0).getAsJsonObject().get("remark").getAsString());
        // The pictures of the packet compared here are the first packet's stored URLs.
        assertEquals(firstPics, list.get(0).getAsJsonObject().getAsJsonArray("pic"));
    }

    /** At most nine pictures are kept; one removed before publishing is not published. */
    @Test
    public void aRemovedPictureIsNotPublished() throws Exception {
        PublicRedPackedActivity pub = openPublish();
        fill(pub, "闲置物品免费送", "1", "0.1", "跑腿代办");
        RecyclerView grid = pub.findViewById(R.id.recycler);
        // Nine more pictures join the red and blue ones from fill, 11 in all, but only nine are
        // kept.
        pick(pub, Color.GREEN, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.GRAY, Color.BLACK, Color.WHITE, Color.DKGRAY, Color.LTGRAY);
        host.settle();
        assertEquals("nine pictures and no add cell", 9, grid.getAdapter().getItemCount());
        // The first cell holds the red picture from fill; its delete button removes it.
        host.click(grid.getChildAt(0).findViewById(R.id.tv_delete_picture));
        host.settle();
        // Eight pictures remain, and the add cell comes back, so the adapter again counts 9.
        assertEquals(9, grid.getAdapter().getItemCount());
        host.click(pay(R.id.lin_buy_yue).findViewById(R.id.submit));
        host.waitForTop(MainActivity.class, 5000);
        JsonArray pics = sent().get(0).getAsJsonObject().getAsJsonArray("pic");
        assertEquals(8, pics.size());
        // picture() writes the same red PNG again, so its bytes can be compared with each stored
        // object.
        byte[] red = Files.readAllBytes(picture(pub, Color.RED).toPath());
        for (JsonElement url : pics) {
            byte[] stored = server.storedObject(url.getAsString().substring(url.getAsString().indexOf("uploadFile/")));
            assertNotNull(stored);
            assertFalse("the removed red picture", Arrays.equals(red, stored));
        }
    }

    @Test
    public void tappingThePickedCategoryAgainDeselectsIt() throws Exception {
        openPublish();
        host.click(R.id.lin_type);
        HelpShareTypeActivity types = host.waitForTop(HelpShareTypeActivity.class, 5000);
        host.settle();
        host.click("寻找宠物");
        TextView chip = (TextView) host.shown("寻找宠物");
        // A picked category's label turns white; tapping it again turns it black, which means
        // deselected.
        assertEquals(types.getResources().getColor(R.color.white), chip.getCurrentTextColor());
        host.click(chip);
        assertEquals(types.getResources().getColor(R.color.black), chip.getCurrentTextColor());
    }

    @Test
    public void aPulledImportListShowsThePictureOnlyOnThePacketThatHasOne() throws Exception {
        // Published directly on the server with one stored red picture, so the import list has a
        // packet that has a picture.
        call("aid/sendBag", "token", token, "type", "0", "num", "1", "price", "0.10", "lat", "" + LAT, "lng", "" + LNG, "subId", "s111",
                "remark", "有图的旧红包", "payMethod", "0", "pics", "[\"" + storedPicture(token, Color.RED) + "\"]");
        openPublish();
        host.click("导入");
        ListView records = host.waitForTop(HistoryImportActivity.class, 5000).findViewById(R.id.listView);
        host.waitFor("the picture", 5000, () -> redPictureOnlyOn(records, R.id.pic, R.id.remark, "有图的旧红包"));
        // A second packet without pictures is published while the import list is open.
        call("aid/sendBag", "token", token, "type", "0", "num", "1", "price", "0.10", "lat", "" + LAT, "lng", "" + LNG, "subId", "s111",
                "remark", "没图的旧红包", "payMethod", "0");
        // A pull-down refresh must list the new packet while the picture stays only on the row of
        // the packet that has one.
        MineTest.pullDown(host.top().findViewById(R.id.refresh_view));
        host.waitFor("the new record", 5000, () -> host.texts().contains("没图的旧红包"));
        host.waitFor("the picture on its own row only", 5000, () -> redPictureOnlyOn(records, R.id.pic, R.id.remark, "有图的旧红包"));
    }

    // ---- the user's steps --------------------------------------------------------------------------

    private PublicRedPackedActivity openPublish() {
        host.launch(MainActivity.class);
        // The location saved under lat is empty until the home map has located the user;
        // publishing needs it.
        host.waitFor("the home map to locate", 5000, () -> !SPUtils.getInstance().getString("lat").isEmpty());
        host.click(R.id.tab_publish);
        // The publish tab opens a popup menu, and the personal option is chosen from it.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        host.click(menu.getContentView().findViewById(R.id.publish_personal));
        return host.waitForTop(PublicRedPackedActivity.class, 5000);
    }

    /** Text, count, total, a place 3 km round, the category and, last, a red and a blue picture from the gallery. */
    private void fill(PublicRedPackedActivity pub, String text, String count, String total, String category) throws Exception {
        type(R.id.et_to_talk, text);
        type(R.id.et_rp_count, count);
        type(R.id.et_rp_money, total);
        host.click(R.id.lin_loc);
        host.waitForTop(ChoiceLocationActivity.class, 5000);
        host.settle();
        host.screenshot("publish-location");
        host.click("3公里");
        host.click("确定");
        host.waitForTop(PublicRedPackedActivity.class, 5000);
        // The chosen range must show on the form before the next field is filled.
        assertEquals("3公里", ((TextView) pub.findViewById(R.id.province)).getText().toString());
        host.click(R.id.lin_type);
        host.waitForTop(HelpShareTypeActivity.class, 5000);
        host.settle();
        host.screenshot("publish-category");
        host.click(category);
        host.click("确定");
        host.waitForTop(PublicRedPackedActivity.class, 5000);
        // The pictures come last because their uploads start as soon as they are picked.
        pick(pub, Color.RED, Color.BLUE);
    }

    /** Taps the grid's add cell and hands back pictures of these colours as the system's picker does. */
    private void pick(PublicRedPackedActivity pub, int... colors) throws Exception {
        RecyclerView grid = pub.findViewById(R.id.recycler);
        host.settle();
        // The add cell is the grid's last child.
        host.click(grid.getChildAt(grid.getChildCount() - 1));
        // The first picture starts the ClipData, and the rest are added as items, the way a
        // multiple pick returns its results.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(picture(pub, colors[0])));
        for (int i = 1; i < colors.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(picture(pub, colors[i]))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // The result answers the last intent the host saw leave the app, which is the picker that
        // the add cell started.
        shadowOf(pub).receiveResult(host.external().get(host.external().size() - 1), Activity.RESULT_OK, picked);
    }

    /** Submits, chooses how to pay and confirms; answers the pay dialog. */
    private Dialog pay(int method) throws Exception {
        host.click(R.id.submit);
        // The dialog is recognised by holding the method's view, so a leftover dialog from earlier
        // does not count.
        host.waitFor("the pay dialog", 10000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(method) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        host.click(pay.findViewById(method));
        shot(pay, "publish-pay");
        host.click(pay.findViewById(R.id.submit));
        // settle lets the payment's response arrive before the caller reads toasts or the dialog's
        // state.
        host.settle();
        return pay;
    }

    private void type(int id, String text) {
        ((EditText) host.top().findViewById(id)).setText(text);
    }


    /**
     * Each colour writes one file, named after its hex value; Color.RED gives pictureffff0000.png,
     * so repeated calls overwrite the same file with the same bytes.
     */
    private static File picture(Activity a, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(a.getCacheDir(), "picture" + Integer.toHexString(color) + ".png");
        try (OutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static void shot(Dialog d, String name) throws Exception {
        View decor = d.getWindow().getDecorView();
        // The size is at least 1 × 1, because a bitmap cannot be made at zero size, as a dialog
        // not yet laid out would need.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Saved under target/screenshots beneath the basedir property, or beneath the working
        // directory when that property is not set.
        try (OutputStream os = new FileOutputStream(new File(System.getProperty("basedir", "."), "target/screenshots/" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    // ---- what the app and the server hold --------------------------------------------------------

    private static HomeFragment home(MainActivity main) {
        // The first HomeFragment attached to the main screen is returned.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        throw new AssertionError("no home map");
    }

    @SuppressWarnings("unchecked")
    private static Marker homeMarker(MainActivity main, String bagId) throws Exception {
        // The fragment's private marker list is read through reflection, because the map's markers
        // are reached only this way here.
        Field markers = HomeFragment.class.getDeclaredField("mMarkerList");
        markers.setAccessible(true);
        for (Marker m : (List<Marker>) markers.get(home(main))) {
            MarkTagBean tag = (MarkTagBean) m.getObject();
            // Only the user-published markers (type USER) are compared with the packet's id.
            if ("USER".equals(tag.type) && bagId.equals(tag.publishBagId)) return m;
        }
        // Null means not shown yet, which lets the polling waits keep trying.
        return null;
    }

    private JsonArray sent() throws Exception {
        return call("aid/mySendBagList", "token", token).getAsJsonObject("data").getAsJsonArray("bagList");
    }

    private long balance() throws Exception {
        // The yuan string is turned into whole cents and rounded, so a value such as 0.29 × 100 =
        // 28.999… still gives 29.
        return Math.round(Double.parseDouble(call("info/myData", "token", token).getAsJsonObject("data").get("balance").getAsString()) * 100);
    }
}
