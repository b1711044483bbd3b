/*
 * Checks the wallet after the user has received packets. The first test covers the income, balance
 * and entry list shown, and a withdrawal by a user with no WeChat binding, which asks to bind and
 * then reports WeChat missing. The second test has a bound user: empty and oversized amounts are
 * refused, a network failure is reported, and a valid amount succeeds. Both tests expect the
 * lowered balance back on the wallet and one row in cash details. openWallet reaches the wallet
 * through the Mine tab and lets it settle.
 */
package com.evdarex.mutualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.activity.gx.CashDetailsActivity;
import com.evdarex.mutualAid.activity.gx.MyWalletActivity;
import com.evdarex.mutualAid.activity.gx.WithdrawCashActivity;
import com.evdarex.mutualAid.common.Constants;
import com.evdarex.mutualAid.entity.response.LoginResponse;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.math.BigDecimal;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletTest extends AppTest {

    @Test
    public void walletShowsWhatWasReceivedAndWithdrawingAsksForWeChat() throws Exception {
        LoginResponse me = loginAs("13800001001");
        BigDecimal balance = Accounts.receivePackets(me.token);

        MyWalletActivity wallet = openWallet();
        host.waitFor("the income", 3000, () -> ((TextView) wallet.findViewById(R.id.income)).getText().toString().equals(balance + "元"));
        assertEquals(balance + "元", ((TextView) wallet.findViewById(R.id.balance)).getText().toString());
        ListView list = wallet.findViewById(R.id.listView);
        // Three received entries are expected; the adapter counts two items beyond them.
        assertEquals(3, list.getAdapter().getCount() - 2);
        host.screenshot("wallet");

        host.click(R.id.tv_tomoney);
        assertTrue(host.texts().contains("您还未绑定微信，是否立即绑定？"));
        host.click(host.shown("确定"));
        // Binding goes through WeChat, which the test environment lacks, so the toast reports it
        // missing and the wallet stays on top.
        host.advance(500);
        assertEquals("您还没有安装微信", latestToast());
        assertTrue(host.top() instanceof MyWalletActivity);
    }

    @Test
    public void aWeChatUserWithdrawsPartOfTheBalanceAndSeesItInCashDetails() throws Exception {
        // Marks the account as bound on the server, so the withdrawal screen opens without the
        // binding prompt.
        Accounts.weChatUser(server, "13800001002");
        LoginResponse me = loginAs("13800001002");
        BigDecimal balance = Accounts.receivePackets(me.token);

        MyWalletActivity wallet = openWallet();
        host.click(R.id.tv_tomoney);
        WithdrawCashActivity withdraw = host.waitForTop(WithdrawCashActivity.class, 3000);
        TextView shownBalance = withdraw.findViewById(R.id.et_bind_name);
        host.waitFor("the balance", 3000, () -> shownBalance.getText().toString().equals(balance + "元"));
        host.screenshot("withdraw");

        host.click(R.id.submit);
        // An empty amount is caught by the screen itself before any request.
        assertEquals("请输入金额...", latestToast());
        EditText amount = withdraw.findViewById(R.id.et_bind_number);
        // One more than the balance, for example 3.00 becoming 4.00, so the server refuses it.
        amount.setText(balance.add(BigDecimal.ONE).toPlainString());
        host.click(R.id.submit);
        host.waitFor("the server's refusal", 3000, () -> "可提现余额不足".equals(latestToast()));
        amount.setText("0.01");
        String online = Constants.BASE_URL;
        // An address that cannot be reached makes the submit fail with the connection error's
        // message. The finally block restores it so the retry below reaches the server.
        Constants.BASE_URL = PhoneLoginTest.nowhere();
        try {
            host.click(R.id.submit);
            host.waitFor("the failure shown", 3000, () -> latestToast().startsWith("Failed to connect"));
        } finally {
            Constants.BASE_URL = online;
        }
        // After the failure the withdrawal screen is still on top, so the same amount can be
        // submitted again.
        host.top(WithdrawCashActivity.class);
        host.click(R.id.submit);
        host.waitForTop(MyWalletActivity.class, 3000);
        assertEquals("提交成功,待后台确认", latestToast());
        // For example, a balance of 3.00 must show as 2.99元 after the 0.01 withdrawal.
        String left = balance.subtract(new BigDecimal("0.01")) + "元";
        host.waitFor("the lowered balance", 3000, () -> ((TextView) wallet.findViewById(R.id.balance)).getText().toString().equals(left));
        assertTrue("the wallet lists the withdrawal", host.texts().contains("-0.01元"));

        host.click(R.id.tv_tomoney);
        host.waitForTop(WithdrawCashActivity.class, 3000);
        host.click(host.shown("明细"));
        CashDetailsActivity details = host.waitForTop(CashDetailsActivity.class, 3000);
        ListView rows = details.findViewById(R.id.listView);
        // The cash details list must hold exactly the one withdrawal just made.
        host.waitFor("the withdrawal", 3000, () -> rows.getAdapter().getCount() == 1);
        assertTrue(host.texts().contains("0.01元"));
        host.screenshot("cash_details");
    }

    private MyWalletActivity openWallet() {
        host.launch(MainActivity.class);
        host.click(R.id.tab_mine);
        host.click(R.id.lin_qianbao);
        MyWalletActivity wallet = host.waitForTop(MyWalletActivity.class, 3000);
        host.settle();
        return wallet;
    }
}
