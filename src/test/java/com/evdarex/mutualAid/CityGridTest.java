/*
 * Tests the box grid reached from the home map's city button: prices on the first and second page,
 * a purchase paid from the balance, failures while buying, and another district's boxes. Each test
 * logs in one fixed user, names the shop and collects nearby packets so the account has a small
 * balance. The buy helper fills a box's purchase screen. The test then adds a cover and submits,
 * and reads the server back through raw calls to confirm the charge or that no box was stored.
 */
package com.evdarex.mutualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdarex.mutualAid.activity.gx.BuyGridActivity;
import com.evdarex.mutualAid.activity.gx.CityGridActivity;
import com.evdarex.mutualAid.activity.gx.GridInfosActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The city grid of the user's district, reached from the home map: buying a box, a sold box, other areas. */
public class CityGridTest extends CityAreaTest {
    private String token;

    @Before
    public void logIn() throws Exception {
        grantAllPermissions();
        token = loginAs("13800000001").token;
        call("info/updateData", "token", token, "nickName", "小店");
        // The packets give a balance of a few fen. That is enough for the 0.03 purchase below but,
        // as the second test expects, not for 1825.00.
        receivePackets(token);
    }

    /**
     * Clicks the box's buy button and opens the picker through the first cell of the picture list.
     * It answers the picker with the given colours, then types the text and the number of days.
     * Adding the cover and submitting are left to the caller.
     */
    private BuyGridActivity buy(CityGridActivity grid, int boxNo, String text, String days, int... pictures) throws Exception {
        host.click(cell(grid, boxNo).findViewById(R.id.lin_buy_grid));
        BuyGridActivity buy = host.waitForTop(BuyGridActivity.class, 5000);
        host.click(((RecyclerView) buy.findViewById(R.id.recycler)).getChildAt(0));
        pick(buy, pictures);
        ((EditText) buy.findViewById(R.id.et_to_talk)).setText(text);
        ((EditText) buy.findViewById(R.id.et_day)).setText(days);
        return buy;
    }

    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    @Test
    public void aBoxBoughtWithTheBalanceShowsSoldAndOpensItsTextPicturesAndBuyer() throws Exception {
        // Balance is kept in whole fen. Rounding after multiplying by 100 turns a double such as
        // 0.03 into exactly 3, so the later check compares integers.
        long before = Math.round(myData(token).get("balance").getAsDouble() * 100);
        CityGridActivity grid = openCityGrid();
        assertEquals("￥5.00", ((TextView) cell(grid, 1).findViewById(R.id.tv_price)).getText().toString());
        // Box 101 lies past the first hundred boxes, so cell loads the next page before its price
        // can be read.
        assertEquals("the second page", "￥0.01", ((TextView) cell(grid, 101).findViewById(R.id.tv_price)).getText().toString());

        BuyGridActivity buy = buy(grid, 101, "本店开业，欢迎光临", "3", Color.BLUE, Color.GREEN);
        assertEquals("0.01元/1天", text(R.id.tv_price_oneday));
        // The price is the day price times the days: 0.01 × 3 = 0.03.
        assertEquals("0.03", text(R.id.price));
        host.click(R.id.tv_logo);
        pick(buy, Color.RED);
        host.click(R.id.submit);
        host.waitFor("the payment choice", 10000, () -> dialogWith(R.id.lin_buy_yue) != null);
        // The balance label shows the fen amount in yuan with two decimals; for example, 7 fen
        // reads 余额（0.07).
        assertTrue(host.texts().contains(String.format("余额（%.2f)", before / 100.0)));
        host.click(dialogWith(R.id.submit).findViewById(R.id.submit));   // the balance is chosen at first
        host.waitFor("paid", 5000, () -> host.texts().contains("支付成功"));
        // Exactly the 3 fen of the purchase is taken from the balance.
        assertEquals(before - 3, Math.round(myData(token).get("balance").getAsDouble() * 100));
        host.click(dialogWith(R.id.submit).findViewById(R.id.submit));
        assertSame(grid, host.waitForTop(CityGridActivity.class, 5000));

        ImageView cover = cell(grid, 101).findViewById(R.id.iv_cover);
        // The red comes from the cover picked above. It can load after the cell is shown, which is
        // why the test waits.
        host.waitFor("the sold box's cover", 5000, () -> cover.isShown() && colorOf(cover.getDrawable()) == Color.RED);
        host.click(cover);
        GridInfosActivity info = host.waitForTop(GridInfosActivity.class, 5000);
        host.waitFor("the buyer and the text", 5000, () -> host.texts().containsAll(List.of("小店", "本店开业，欢迎光临")));
        RecyclerView pictures = info.findViewById(R.id.recycler);
        // The detail screen shows the two extra pictures in the order they were picked: blue, then
        // green.
        host.waitFor("the pictures", 5000, () -> pictures.getChildCount() == 2
                && colorOf(((ImageView) pictures.getChildAt(0).findViewById(R.id.fiv)).getDrawable()) == Color.BLUE
                && colorOf(((ImageView) pictures.getChildAt(1).findViewById(R.id.fiv)).getDrawable()) == Color.GREEN);
    }

    @Test
    public void withoutACoverNothingIsSentAndAlipayWeChatOrTooSmallABalanceLeaveTheBoxFree() throws Exception {
        CityGridActivity grid = openCityGrid();
        BuyGridActivity buy = buy(grid, 1, "招租", "365", Color.BLUE);
        // This is 365 days at the first box's 5.00 a day: 5 × 365 = 1825.00.
        assertEquals("1825.00", text(R.id.price));
        host.click(R.id.submit);
        assertEquals("请上传封面", latestToast());
        assertNull(dialogWith(R.id.lin_buy_yue));

        host.click(R.id.tv_logo);
        pick(buy, Color.RED);
        host.click(R.id.submit);
        host.waitFor("the payment choice", 10000, () -> dialogWith(R.id.lin_buy_yue) != null);
        View dialog = dialogWith(R.id.lin_buy_yue);
        host.click(dialog.findViewById(R.id.lin_buy_zfb));
        host.click(dialog.findViewById(R.id.submit));
        host.waitFor("Alipay's cancel message", 5000, () -> "支付取消".equals(latestToast()));
        host.click(dialog.findViewById(R.id.lin_buy_yue));
        host.click(dialog.findViewById(R.id.submit));
        // The balance way is refused because 1825.00 is more than the packets gave.
        host.waitFor("the refusal", 5000, () -> "余额不足".equals(latestToast()));
        host.click(dialog.findViewById(R.id.lin_buy_wx));
        host.click(dialog.findViewById(R.id.submit));
        host.waitFor("WeChat's cancel message", 5000, () -> "支付取消".equals(latestToast()));
        assertTrue(dialog.isShown());
        assertSame(buy, host.top());
        // The server holds no box for 南山区 afterwards, so none of the three attempts bought one.
        assertEquals(0, call("index/getBox", "token", token, "province", "广东省", "city", "深圳市", "district", "南山区", "type", "1")
                .getAsJsonObject("data").getAsJsonArray("boxList").size());
    }

    @Test
    public void aFailedPictureUploadClosesTheDialogAndAFailedCoverIsAskedForAgain() throws Exception {
        CityGridActivity grid = openCityGrid();
        BuyGridActivity buy = buy(grid, 1, "招租", "1", Color.BLUE, Color.GREEN);
        RecyclerView pictures = buy.findViewById(R.id.recycler);
        host.click(R.id.tv_logo);
        pick(buy, Color.RED);
        // Deleting the green file from the cache makes its upload fail once the submit sends the
        // pictures.
        File gone = removePicked(buy, Color.GREEN);
        host.click(R.id.submit);
        host.waitFor("the failure shown", 10000, () -> "图片上传失败，请重新上传".equals(latestToast()));
        assertFalse("the upload dialog closed", host.texts().contains("图片上传中..."));
        // Index 1 is the green picture. Removing it leaves blue followed by the add cell.
        host.click(pictures.getChildAt(1).findViewById(R.id.tv_delete_picture));
        host.click(R.id.lin_type);   // another cover
        pick(buy, Color.RED);
        host.settle();
        // Choosing a new cover on its own sends nothing. The payment choice only follows a submit.
        assertNull("nothing sent before the submit", dialogWith(R.id.lin_buy_yue));

        // After the delete, index 1 holds the add cell. It picks a yellow picture, whose file is
        // then removed so its upload fails too.
        host.click(pictures.getChildAt(1));   // the add cell
        pick(buy, Color.YELLOW);
        removePicked(buy, Color.YELLOW);
        int toasts = ShadowToast.shownToastCount();
        host.click(R.id.submit);
        // Any new toast counts here, since the check only needs to see that the failed yellow
        // upload was reported.
        host.waitFor("the failure shown", 10000, () -> ShadowToast.shownToastCount() > toasts);
        host.click(pictures.getChildAt(1).findViewById(R.id.tv_delete_picture));
        host.click(R.id.submit);
        host.waitFor("the payment choice", 10000, () -> dialogWith(R.id.lin_buy_yue) != null);
        ShadowDialog.getLatestDialog().onBackPressed();   // the user leaves the payment for now

        int before = ShadowToast.shownToastCount();
        // The green file deleted earlier is offered as the cover. Its upload fails and no cover is
        // kept, which the next submit reports.
        host.click(R.id.lin_type);   // a cover that is no longer on the phone
        Intent picker = host.external().get(host.external().size() - 1);
        shadowOf(buy).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
        host.waitFor("the cover's upload failed", 10000, () -> ShadowToast.shownToastCount() > before);
        host.click(R.id.submit);
        assertEquals("请上传封面", latestToast());
    }

    /** The picked picture of that colour is removed from the phone; returns its file. */
    private static File removePicked(Activity screen, int color) {
        // Only files made by the pick helper start with "picked". Each is one solid colour, so its
        // top-left pixel identifies it.
        for (File f : screen.getCacheDir().listFiles((dir, name) -> name.startsWith("picked"))) {
            Bitmap b = BitmapFactory.decodeFile(f.getPath());
            if (b != null && b.getPixel(0, 0) == color && f.delete()) {
                // The returned File still names the deleted path, which the test later offers to
                // the picker.
                return f;
            }
        }
        throw new AssertionError("no picked picture of that colour");
    }

    @Test
    public void anotherAreaShowsItsOwnBoxesAndTheRulesOpen() throws Exception {
        // A second account, made through the first user's invite code, owns the box in the other
        // district.
        String other = invitee(myData(token).get("inviteCode").getAsString(), "13800000002");
        receivePackets(other);
        // Buys box 101 in 福田区 directly through the API, so that district's grid shows it as sold.
        call("index/buyBox", "token", other, "remark", "福田的格子", "pic", "[]", "dayNum", "1", "price", "0.01", "coverPic", "uploadFile/c.jpg",
                "boxNo", "101", "province", "广东省", "city", "深圳市", "district", "福田区", "payMethod", "0");
        CityGridActivity grid = openCityGrid();
        host.click("规则");
        readRules("格子规则", "latticeRule");

        host.click(R.id.other_area);
        host.click("福田区");
        host.click("确定");
        host.waitFor("the picked area", 5000, () -> grid.getTv_title().getText().toString().startsWith("深圳市福田区\n"));
        View sold = cell(grid, 101).findViewById(R.id.iv_cover);
        assertTrue(sold.isShown());
        host.click(sold);
        host.waitForTop(GridInfosActivity.class, 5000);
        host.waitFor("its details", 5000, () -> host.texts().contains("福田的格子"));
    }
}
