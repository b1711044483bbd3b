/*
 * Tests the city partner application and the partner's dashboard. Each test first gives one
 * account a number of invitees who signed up with its invite code, then opens the partner scheme
 * from the city grid, where the invite count must show. With five invitees the application is
 * accepted. The test then reads the app's partner status through a refresh of the Mine tab, has an
 * invitee publish a packet, and checks the income share, the invitee list and the rules page. With
 * four invitees the screen refuses, and the server keeps the account as a non-partner.
 */
package com.evdarex.mutualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.activity.fragment.gx.IncomeRecordFragment;
import com.evdarex.mutualAid.activity.fragment.gx.InvitationsFragment;
import com.evdarex.mutualAid.activity.gx.CityGridActivity;
import com.evdarex.mutualAid.activity.gx.CityePartnerActivity;
import com.evdarex.mutualAid.activity.gx.PartnerSchemeActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;

import java.util.List;

/** City partners: the application from the city grid's partner entry, and the partner's dashboard. */
public class PartnerTest extends CityAreaTest {
    /**
     * The applicant's account; the refusal test logs in with it again at the end to read its
     * partner status from the server.
     */
    private static final String PHONE = "13800000010";

    /** The user, with that many people who signed up through the user's shared link; returns their tokens. */
    private String[] userWithInvitees(int n) throws Exception {
        grantAllPermissions();
        // The invite code is the link between the applicant and each invitee account created
        // below.
        String code = loginAs(PHONE).inviteCode;
        String[] tokens = new String[n];
        for (int i = 0; i < n; i++) {
            // Appending one digit keeps each invitee's number at eleven digits and distinct for n
            // up to 10; n = 5 gives numbers ending in 0 to 4.
            tokens[i] = invitee(code, "1390000000" + i);
        }
        return tokens;
    }

    private PartnerSchemeActivity openScheme(int invited) {
        // Each call reopens the city grid first, so the scheme screen loads the count that the
        // server holds at that moment.
        openCityGrid();
        host.click(R.id.look_pro);
        PartnerSchemeActivity scheme = host.waitForTop(PartnerSchemeActivity.class, 5000);
        // The count and the share text appear only once the screen's data has arrived, so the test
        // polls instead of reading them at once; the count is shown as invited/5, e.g. 4/5.
        host.waitFor("the invite count and the share", 5000, () -> host.texts().containsAll(List.of(
                "成为合伙人，享红包分成权益\n成功邀请 " + invited + "/5 人", "担任城市合伙人期间，已邀请人员和新邀请人员发布的红包金额按10%分成给所属合伙人；")));
        return scheme;
    }

    @Test
    public void aUserWithFiveInviteesBecomesPartnerAndSeesIncomeAndInvitees() throws Exception {
        // The applicant needs all five invitees to pass the server's threshold.
        String[] invitees = userWithInvitees(5);
        openScheme(5);
        host.click(R.id.tv_look_rule);
        readRules("合伙人规则", "partnerRule");
        host.click(R.id.submit);
        host.waitForTop(CityGridActivity.class, 5000);
        // The toast is read only after the screen has returned to the city grid, so it is the one
        // that closed the scheme screen.
        assertEquals("提交成功", latestToast());

        // The app learns of it when the Mine tab is pulled to refresh.
        host.back();
        host.waitForTop(MainActivity.class, 5000);
        host.click(R.id.tab_mine);
        ((RefreshLayout) host.top().findViewById(R.id.refreshLayout)).autoRefresh();
        host.waitFor("the partner status", 5000, () -> "1".equals(AppApplication.getInfo().isPartner));
        // The nickname set here is the name the income record must show, so it has to be stored
        // before the packet is sent.
        call("info/updateData", "token", invitees[0], "nickName", "小李");
        // Receiving the platform's packets gives the invitee a balance, which the balance payment
        // below (payMethod 0) draws on.
        receivePackets(invitees[0]);
        call("aid/sendBag", "token", invitees[0], "type", "0", "num", "1", "price", "0.10", "lat", LAT, "lng", LNG,
                "subId", "s111", "remark", "帮忙取快递", "payMethod", "0");

        openCityGrid();
        host.click(R.id.look_pro);
        CityePartnerActivity dashboard = host.waitForTop(CityePartnerActivity.class, 5000);
        // The expected 0.01 is the 10% partner share stated on the scheme screen: 0.10 published ×
        // 10% = 0.01. The "5" is the invitee count.
        host.waitFor("the totals and the income record", 5000, () -> host.texts().containsAll(List.of("0.01", "5", "小李发布红包分成")));
        ListView income = null;
        // If no IncomeRecordFragment is attached, income stays null and the pull below fails with
        // a NullPointerException.
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            income = f instanceof IncomeRecordFragment ? (ListView) f.getView().findViewById(R.id.listView) : income;
        }
        // The drag goes to the list's grandparent view, the container that the load-more pull acts
        // on.
        pullUp((View) income.getParent().getParent());
        // A pull for more must add no copy of the one record that is already listed.
        assertEquals("the record once, after a pull for more", 1, income.getAdapter().getCount());
        host.click("邀请的人");
        ViewPager pager = dashboard.findViewById(R.id.vp);
        // Tapping the tab label must move the pager to its second page, index 1.
        assertEquals(1, pager.getCurrentItem());
        ListView users = null;
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            users = f instanceof InvitationsFragment ? (ListView) f.getView().findViewById(R.id.listView) : users;
        }
        assertTrue(users.isShown());
        assertEquals("the five invitees", 5, users.getAdapter().getCount());
        // The details link on the invitees page opens the same partner rules as the scheme screen.
        host.click("详情");
        readRules("合伙人规则", "partnerRule");
    }

    /** A finger drag up over the list, past the end, as for more rows. */
    private void pullUp(View refresh) {
        // The drag itself comes from MineTest; this method only adds the wait for the list to
        // load.
        MineTest.pullUp(refresh);
        long until = System.currentTimeMillis() + 1500;
        // The condition turns true only after 1.5 s of wall-clock time, so this just waits that
        // long, inside the 3 s limit, for the page request to finish.
        host.waitFor("the list to load", 3000, () -> System.currentTimeMillis() > until);
    }

    @Test
    public void fourInviteesAreTooFewAndTheApplicationIsRefused() throws Exception {
        // One invitee short of the five the server requires.
        userWithInvitees(4);
        PartnerSchemeActivity scheme = openScheme(4);
        host.click(R.id.submit);
        // The refusal names the gap: 5 required − 4 invited = 1 more to invite.
        host.waitFor("the refusal", 5000, () -> "邀请人数不足，还需邀请1人".equals(latestToast()));
        // The screen must stay open after the refusal rather than return to the city grid.
        assertTrue(host.top() == scheme);
        assertEquals("0", loginAs(PHONE).isPartner);
    }
}
