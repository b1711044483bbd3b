/*
 * A Robolectric test, with native graphics, of the invitation screen reached from the mine tab.
 * Two phones are first signed up through the logged-in user's invite link, then the screen's list,
 * rules page and share flow are checked in turn.
 */
package com.evdarex.mutualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.activity.MsgContentActivity;
import com.evdarex.mutualAid.activity.gx.InvitationActivity;
import com.evdarex.mutualAid.entity.response.LoginResponse;
import com.evdarex.mutualAid.window.CustomProgress;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvitationTest extends AppTest {

    @Test
    public void rulesAndInvitedUsersShowAndSharingTheLinkEndsInTheFailureMessageAndHidesTheLoading() throws Exception {
        LoginResponse me = loginAs("13800003001");
        for (String phone : new String[]{"13800003002", "13800003003"}) {
            // Requesting the download page with the invite code and a phone ties that phone to the
            // inviter, and `Accounts.token` then gives it an account.
            new URL(server.baseUrl() + "mutualAid/h5/download.html?inviteCode=" + me.inviteCode + "&phone=" + phone).openStream().close();
            Accounts.token(server, phone);
        }

        host.launch(MainActivity.class);
        host.click(R.id.tab_mine);
        host.click(R.id.lin_yaoqingyouli);
        InvitationActivity invitation = host.waitForTop(InvitationActivity.class, 3000);
        ListView list = invitation.findViewById(R.id.listView);
        // The list must reach three rows while the header text reports two invited users.
        host.waitFor("the invited users", 3000, () -> list.getAdapter().getCount() == 3);
        host.settle();
        assertTrue(host.texts().containsAll(java.util.List.of("成功邀请2人", "用户3003", "用户3002")));
        assertTrue(((TextView) invitation.findViewById(R.id.tv_invitation_2)).getText().toString().contains("邀请5人以上"));
        host.screenshot("invitation");

        host.click(R.id.tv_yqgl);
        MsgContentActivity rules = host.waitForTop(MsgContentActivity.class, 3000);
        WebView web = rules.findViewById(R.id.webview);
        // The rules arrive through `loadDataWithBaseURL`, so the shadow's last such load, once
        // set, holds the page markup.
        host.waitFor("the rules", 3000, () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("邀请规则", rules.getTitle().toString());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>邀请规则</h3>"));
        host.back();

        host.waitForTop(InvitationActivity.class, 3000);
        host.click(R.id.submit);
        Dialog share = ShadowDialog.getLatestDialog();
        host.click(share.findViewById(R.id.lin_wx));
        // Choosing the share target shows a `CustomProgress` loading dialog. The share then fails
        // with a toast, and the dialog must be hidden while the invitation screen stays on top.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof CustomProgress);
        host.waitFor("the failure message", 3000, () -> "分享失败".equals(latestToast()));
        assertTrue(host.top() instanceof InvitationActivity);
        assertFalse("the loading dialog is hidden when the share ends", loading.isShowing());
    }
}
