/*
 * Opens the VIP screen from the Mine tab and checks the plans and the privileges page. The first
 * test pays for one month from the balance: the server must mark the user VIP and lower the
 * balance by 30.00, and both the VIP screen and the Mine tab badge must show it. The second test
 * gets a refusal for too little balance and a cancel message from each of the other two payment
 * options. In that case the server still reports the user as not VIP, with the balance unchanged.
 * openVip waits for the plan panel before returning.
 */
package com.evdarex.mutualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.activity.gx.VipActivity;
import com.evdarex.mutualAid.entity.response.LoginResponse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VipTest extends AppTest {

    @Test
    public void plansShowAndTheBalanceBuysVipThatTheVipScreenAndMineTabShow() throws Exception {
        LoginResponse me = loginAs("13800002001");
        // collect returns the balance after collecting, the value the payment dialog must show and
        // the one the price is taken from below.
        BigDecimal balance = Accounts.collect(server, me.token, "30.00");

        VipActivity vip = openVip();
        assertTrue(host.texts().containsAll(java.util.List.of("1个月", "30.00", "3个月", "80.00", "12个月", "280.00", "当前暂未开通VIP", "开通")));
        assertTrue(shadowOf((WebView) vip.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("VIP会员特权"));
        host.screenshot("vip");

        // Submit opens the payment dialog with the balance as the payment method.
        host.click(R.id.submit);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(host.texts().contains("余额（" + balance + ")"));
        host.click(pay.findViewById(R.id.submit));
        // The dialog's own submit pays; the wait ends when its success view appears, and the next
        // submit closes it.
        host.waitFor("the success stage", 3000, () -> pay.findViewById(R.id.lin_zfcg).getVisibility() == View.VISIBLE);
        host.click(pay.findViewById(R.id.submit));
        JsonObject data = call("info/myData", "token", me.token).getAsJsonObject("data");
        assertEquals("1", data.get("isVip").getAsString());
        // The first plan costs 30.00, so a balance of 30.00, for example, must drop to 0.00.
        assertEquals(balance.subtract(new BigDecimal("30.00")).toPlainString(), data.get("balance").getAsString());
        // The date part of the server's end time, with the suffix the VIP screen puts after it.
        String end = data.get("endTime").getAsString().split(" ")[0] + "到期";
        host.waitFor("VIP on the VIP screen", 3000, () -> host.texts().contains(end) && host.texts().contains("续费"));
        host.screenshot("vip_bought");

        host.back();
        MainActivity main = host.waitForTop(MainActivity.class, 3000);
        // The Mine tab marks a VIP by the badge's background drawable, compared by the resource it
        // was created from.
        host.waitFor("VIP on the mine tab", 3000,
                () -> shadowOf(main.findViewById(R.id.tv_vip).getBackground()).getCreatedFromResId() == R.drawable.circle_most_red_shap);
    }

    @Test
    public void tooLittleBalanceAlipayAndWeChatLeaveTheUserWithoutVip() throws Exception {
        LoginResponse me = loginAs("13800002002");
        BigDecimal balance = Accounts.receivePackets(me.token);
        openVip();
        host.click(R.id.submit);
        Dialog pay = ShadowDialog.getLatestDialog();

        host.click(pay.findViewById(R.id.submit));
        // Paying from a balance too small is refused by the server, and the refusal text appears
        // as the toast.
        host.waitFor("the server's refusal", 3000, () -> "余额不足".equals(latestToast()));
        for (int method : new int[]{R.id.lin_buy_zfb, R.id.lin_buy_wx}) {
            // Clearing the toasts makes each method's cancel message a new one rather than the
            // previous method's.
            org.robolectric.shadows.ShadowToast.reset();
            host.click(pay.findViewById(method));
            host.click(pay.findViewById(R.id.submit));
            host.waitFor("the cancel message", 3000, () -> "支付取消".equals(latestToast()));
            // Each cancelled payment must leave the dialog's notice view visible.
            assertEquals(View.VISIBLE, pay.findViewById(R.id.tv_notice_pop).getVisibility());
        }
        JsonObject data = call("info/myData", "token", me.token).getAsJsonObject("data");
        assertEquals("0", data.get("isVip").getAsString());
        assertEquals(balance.toPlainString(), data.get("balance").getAsString());
        assertTrue(host.texts().contains("当前暂未开通VIP"));
    }

    private VipActivity openVip() {
        host.launch(MainActivity.class);
        host.click(R.id.tab_mine);
        host.click(R.id.tv_vip);
        VipActivity vip = host.waitForTop(VipActivity.class, 3000);
        host.waitFor("the plans", 3000, () -> vip.findViewById(R.id.lin_down).getVisibility() == View.VISIBLE);
        host.settle();
        return vip;
    }
}
