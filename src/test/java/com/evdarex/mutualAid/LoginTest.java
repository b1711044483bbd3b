/*
 * Checks the login screen's three paths in order: the WeChat button, the agreement link and phone
 * login. The agreement text shown in the web view must match exactly what the server returns.
 */
package com.evdarex.mutualAid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.evdarex.mutualAid.activity.LoginActivity;
import com.evdarex.mutualAid.activity.MsgContentActivity;
import com.evdarex.mutualAid.activity.gx.PhoneLoginActivity;

import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void wechatIsNotInstalledProtocolComesFromServerPhoneLoginOpens() throws Exception {
        grantAllPermissions();
        host.launch(LoginActivity.class);

        host.click(R.id.login);
        // The test device has no WeChat, so the login button only shows a toast and the login
        // screen stays.
        host.waitFor("the not-installed message", 3000, () -> "您还没有安装微信".equals(latestToast()));

        host.click(R.id.tv_protocol);
        MsgContentActivity protocol = host.waitForTop(MsgContentActivity.class, 3000);
        // The agreement is fetched straight from the server so the web view's loaded data can be
        // compared with it exactly.
        String agreement = call("info/registrationAgreement").getAsJsonObject("data")
                .getAsJsonObject("info").get("content").getAsString();
        WebView web = protocol.findViewById(R.id.webview);
        host.waitFor("the agreement", 5000, () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals(agreement, shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals("注册协议", protocol.getTitle().toString());

        host.back();
        // Back must return to the login screen before phone login is tried.
        host.top(LoginActivity.class);
        host.click(R.id.tv_phone_login);
        host.waitForTop(PhoneLoginActivity.class, 3000);
    }
}
