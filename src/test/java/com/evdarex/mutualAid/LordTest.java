/*
 * Robolectric tests of applying to be the lord of a district from the city partner screens. A
 * shared helper turns an account into a city partner by signing up five invitees and applying
 * through the server. A second helper opens the application form, and a third fills it in and
 * submits it. The tests then check a successful application and the district income it brings.
 * They also check refusals for one photo, for a district that already has a lord, and for failed
 * photo uploads.
 */
package com.evdarex.mutualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.activity.gx.CityePartnerActivity;
import com.evdarex.mutualAid.activity.gx.LordApplicationActivity;
import com.evdarex.mutualAid.activity.gx.MyApplicationActivity;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

/** District lords: a partner's application from the partner dashboard, and the lord's income. */
public class LordTest extends CityAreaTest {
    /**
     * Every test picks photos and uses location, so all permissions are granted before each one.
     */
    @Before
    public void permissions() throws Exception {
        grantAllPermissions();
    }

    /** A city partner (five people signed up through the link, then the application); returns one invitee's token. */
    private static String partner(String phone, String nickName) throws Exception {
        String token = loginAs(phone).token;
        call("info/updateData", "token", token, "nickName", nickName);
        String code = myData(token).get("inviteCode").getAsString(), invitee = null;
        for (int i = 0; i < 5; i++) {
            // Invitee phones are built from the partner's phone: for 13800000020, substring(5) is
            // 000020, giving 13900000200 to 13900000204.
            invitee = invitee(code, "1390" + phone.substring(5) + i);
        }
        // Status 0 from the partner application is required; the account logs in again afterwards
        // and the last invitee's token is returned.
        assertEquals(0, call("index/applyPartner", "token", token, "province", "广东省", "city", "深圳市", "district", "南山区").get("status").getAsInt());
        loginAs(phone);
        return invitee;
    }

    private LordApplicationActivity openApplication(String entry) {
        openCityGrid();
        // The entry text differs between tests, but both lead to the partner screen and its apply
        // button.
        host.click(entry);
        host.waitForTop(CityePartnerActivity.class, 5000);
        host.click("申请成为本区域领主");
        return host.waitForTop(LordApplicationActivity.class, 5000);
    }

    /**
     * Photos are given as colours, one picked image per colour; the first photo slot is tapped
     * before picking.
     */
    private void fill(LordApplicationActivity form, int... photos) throws Exception {
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_sfz)).setText("44030519900101123X");
        host.click(((RecyclerView) form.findViewById(R.id.recycler)).getChildAt(0));
        pick(form, photos);
        host.click(R.id.submit);
    }

    @Test
    public void aPartnerBecomesLordAndSeesTheDistrictsPacketAndBoxIncome() throws Exception {
        String invitee = partner("13800000020", "老王");
        LordApplicationActivity form = openApplication("成为合伙人");
        host.click(R.id.tv_look_rule);
        readRules("领主协议", "lordAgreement");
        fill(form, Color.BLUE, Color.GREEN);
        // A successful submission returns to the partner screen with a success toast.
        host.waitForTop(CityePartnerActivity.class, 10000);
        assertEquals("提交成功", latestToast());

        call("info/updateData", "token", invitee, "nickName", "小李");
        // The invitee's packet, sent packet and bought box give the district its packet and box
        // income.
        receivePackets(invitee);
        call("aid/sendBag", "token", invitee, "type", "0", "num", "1", "price", "0.10", "lat", LAT, "lng", LNG,
                "subId", "s111", "remark", "帮忙取快递", "payMethod", "0");
        JsonObject bought = call("index/buyBox", "token", invitee, "remark", "小李的格子", "pic", "[]", "dayNum", "10", "price", "0.1",
                "coverPic", "uploadFile/c.jpg", "boxNo", "101", "province", "广东省", "city", "深圳市", "district", "南山区", "payMethod", "0");
        // The full response is the failure message, so a refused purchase shows the server's
        // reason.
        assertEquals(bought.toString(), 0, bought.get("status").getAsInt());

        host.back();
        host.back();
        host.waitForTop(MainActivity.class, 5000);
        openCityGrid();
        host.waitFor("the user as lord", 5000, () -> host.texts().containsAll(List.of("老王", "VIP", "查看区域收益")));
        host.click("查看区域收益");
        host.waitForTop(MyApplicationActivity.class, 5000);
        host.waitFor("the district's income and its packet row", 5000, () -> host.texts().containsAll(List.of(
                "广东省深圳市南山区", "0.02", "0.01", "小李", "+0.01")));
        host.click("格子收益");
        ListView rows = host.top().findViewById(R.id.listView);
        // The list holds the header row plus one row per income entry, here one box row.
        assertEquals(2, rows.getAdapter().getCount());   // the header and one box row
        assertTrue(host.texts().containsAll(List.of("小李", "+0.01")));

        pullUp(host.top().findViewById(R.id.refresh_view));   // load more: the server has no more rows
        // Loading more adds nothing because the server has no further rows, and switching back to
        // packet income also leaves two rows.
        assertEquals("the same rows", 2, rows.getAdapter().getCount());
        host.click("红包收益");
        assertEquals(2, rows.getAdapter().getCount());
    }

    /** A finger drag up at the bottom of the list, then the wait for the load it starts. */
    private void pullUp(SmartRefreshLayout refresh) throws Exception {
        MineTest.pullUp(refresh);
        Field state = SmartRefreshLayout.class.getDeclaredField("state");
        state.setAccessible(true);
        // The layout's private state must read 2 right after the drag and return to 0 when the
        // load ends.
        assertEquals("loading", 2, state.getInt(refresh));
        host.waitFor("the load ended", 5000, () -> state.getInt(refresh) == 0);
    }

    @Test
    public void onePhotoIsRefusedAndADistrictWithAnotherLordIsRefused() throws Exception {
        partner("13800000030", "先来的");
        // The first partner becomes lord of the same district straight through the server, so the
        // second partner's application must be refused.
        call("index/applyLord", "token", loginAs("13800000030").token, "province", "广东省", "city", "深圳市", "district", "南山区",
                "name", "李四", "IDCard", "440305199001011234", "IDPhoto", "[\"uploadFile/a.jpg\",\"uploadFile/b.jpg\"]");
        partner("13800000031", "后到的");
        LordApplicationActivity form = openApplication("城市合伙人");
        fill(form, Color.BLUE);
        // With one photo the form shows the two-photo message and does not submit.
        assertEquals("请选择手持身份证正反面照片", latestToast());

        // Tapping the second slot adds the missing photo, after which the server's refusal arrives
        // as a toast and the form stays on top.
        host.click(((RecyclerView) form.findViewById(R.id.recycler)).getChildAt(1));
        pick(form, Color.GREEN);
        host.click(R.id.submit);
        host.waitFor("the server's refusal", 10000, () -> "该区域已有领主".equals(latestToast()));
        assertSame(form, host.top());
    }

    /** A refused photo upload closes the upload dialog; each try then waits for both of its own photos. */
    @Test
    public void afterRefusedPhotoUploadsTheApplicationWaitsForBothPhotosOfTheLastTry() throws Exception {
        partner("13702000057", "重试的");
        LordApplicationActivity form = openApplication("成为合伙人");
        // Photo uploads are held by the server until the test answers them.
        server.holdUploads(true);
        fill(form, Color.BLUE, Color.GREEN);
        // Answering the first try's two uploads with one failure shows the failure toast and hides
        // the upload message.
        answerUploads(2, true, false);
        assertEquals("图片上传失败，请重新上传", latestToast());
        assertFalse(host.texts().contains("图片上传中..."));
        host.click(R.id.submit);
        answerUploads(2, false);                  // the other photo of this try is still on its way
        assertFalse(host.texts().contains("图片上传中..."));
        host.click(R.id.submit);
        answerUploads(3, true, true);             // that late photo, then one of the last try's
        assertSame(form, host.top());
        // With one photo of the last try still held, the form stays on top with the upload message
        // showing; answering it finishes the submission.
        assertTrue(host.texts().contains("图片上传中..."));
        server.answerUpload(true);
        host.waitForTop(CityePartnerActivity.class, 10000);
        assertEquals("提交成功", latestToast());
    }
}
