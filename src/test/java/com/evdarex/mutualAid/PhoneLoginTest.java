/*
 * Drives the phone login screen through its cases. It requests an SMS code and checks the
 * countdown, then logs in with the code that the test server issued. A wrong code must bring the
 * server's own message. The screen's local checks of empty or invalid input are covered, and so
 * are login and phone binding with Constants.BASE_URL pointed at a port where nothing listens.
 * Binding mode is launched with the isBandPhone and TOKEN extras, using a token from the server's
 * wxLogin, and must end with the wxLogin account reporting a bound phone.
 */
package com.evdarex.mutualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.activity.gx.PhoneLoginActivity;
import com.evdarex.mutualAid.common.Constants;
import com.evdarex.mutualAid.entity.response.LoginResponse;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;

public class PhoneLoginTest extends AppTest {
    /**
     * The number that requestCode types; the server issues the SMS code for this number.
     */
    private static final String PHONE = "13912345678";

    @Before
    public void permissions() throws Exception {
        // Granted before every test so that no permission prompt covers the login screen.
        grantAllPermissions();
    }

    /**
     * Sets the text directly instead of typing keys; the screen reads the field only when a button
     * is tapped.
     */
    private void type(int id, String text) {
        ((EditText) host.top().findViewById(id)).setText(text);
    }

    private void requestCode() {
        type(R.id.phone, PHONE);
        // The countdown label must read 60秒 as soon as the button is tapped, before any response
        // from the server.
        host.click(R.id.timer);
        TextView timer = host.top().findViewById(R.id.timer);
        assertEquals("60秒", timer.getText().toString());
        host.waitFor("the code sent", 5000, () -> "短信已发出".equals(latestToast()));
        // Three seconds later the label reads about 57秒; the pattern accepts 50 to 59 so that
        // small timing drift still passes.
        host.advance(3000);
        assertTrue("the countdown runs", timer.getText().toString().matches("5[0-9]秒"));
        // The button must stay unclickable while the countdown runs, so a second request cannot be
        // sent.
        assertFalse(timer.isClickable());
    }

    @Test
    public void theServersCodeLogsIn() throws Exception {
        host.launch(PhoneLoginActivity.class);
        requestCode();
        // server.smsCode reads the code the server just issued to this number, so the login uses a
        // valid code.
        type(R.id.verifyCode, server.smsCode(PHONE));
        host.click(R.id.login);
        host.waitForTop(MainActivity.class, 5000);

        LoginResponse info = AppApplication.getInfo();
        // The stored userId must match the one the server returns for the stored token, which
        // shows that the login's response was saved.
        assertEquals("myData is stored with the login's token",
                call("info/myData", "token", info.token).getAsJsonObject("data").get("userId").getAsString(), info.userId);
        assertNotEquals(null, info.inviteCode);
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStays() throws Exception {
        host.launch(PhoneLoginActivity.class);
        requestCode();
        // Picks a six-digit code that is sure to differ from the issued one: if the server issued
        // 000000, 111111 is used instead.
        String wrong = server.smsCode(PHONE).equals("000000") ? "111111" : "000000";
        type(R.id.verifyCode, wrong);
        host.click(R.id.login);
        // Asks the server directly with the same wrong code to learn its message text, so the
        // toast is compared without hard-coding that text.
        String msg = call("basic/login", "phone", PHONE, "code", wrong).get("msg").getAsString();
        host.waitFor("the server's message", 5000, () -> msg.equals(latestToast()));
        host.settle();
        host.top(PhoneLoginActivity.class);
        // A failed login must leave no token in the app's stored info.
        assertEquals(null, AppApplication.getInfo().token);
    }

    @Test
    public void loginAndBindingSayWhyTheyFailedWhileTheNetworkIsDown() throws Exception {
        // BASE_URL is a static field, so it is saved here and restored in finally; otherwise later
        // tests in the same run would keep failing to connect.
        String online = Constants.BASE_URL;
        Constants.BASE_URL = nowhere();
        try {
            host.launch(PhoneLoginActivity.class);
            type(R.id.phone, "13701910000");
            type(R.id.verifyCode, "123456");
            host.click(R.id.login);
            // The wait checks only the prefix of the connection error, because the rest of the
            // message includes the address.
            host.waitFor("the login's failure", 5000, () -> latestToast() != null && latestToast().startsWith("Failed to connect"));
            host.top(PhoneLoginActivity.class);

            // Closes the login screen so that the bind-mode screen below starts fresh from its own
            // intent.
            host.close();
            host.launch(new Intent(RuntimeEnvironment.getApplication(), PhoneLoginActivity.class)
                    .putExtra("isBandPhone", "isbandphone").putExtra("TOKEN", "wx-token"));
            type(R.id.phone, "13701910000");
            type(R.id.verifyCode, "123456");
            host.advance(1000);
            // The earlier failure toast is still the latest one, so the wait counts toasts to
            // catch the new one rather than rereading the old text.
            int shown = ShadowToast.shownToastCount();
            host.click(R.id.login);
            host.waitFor("the binding's failure", 5000, () -> ShadowToast.shownToastCount() > shown);
            assertTrue(latestToast().startsWith("Failed to connect"));
            host.top(PhoneLoginActivity.class);
        } finally {
            Constants.BASE_URL = online;
        }
    }

    /** An address where nothing listens: the app's requests fail there as with the network down. */
    static String nowhere() throws IOException {
        // Port 0 makes the system choose a free port, and try-with-resources closes the socket
        // before the address is used, so no one listens there.
        try (ServerSocket closed = new ServerSocket(0)) {
            return "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
    }

    @Test
    public void anEmptyPhoneOrCodeIsRefusedByTheScreen() {
        host.launch(PhoneLoginActivity.class);
        host.click(R.id.login);
        // Login and the code button both check the phone number first, so both show the same
        // prompt while it is empty.
        assertEquals("请输入电话号码", latestToast());
        host.click(R.id.timer);
        assertEquals("请输入电话号码", latestToast());
        type(R.id.phone, "12345");
        host.click(R.id.timer);
        // A five-digit number is refused as invalid by the code button's check.
        assertEquals("请输入合法的电话号码", latestToast());
        type(R.id.phone, PHONE);
        host.click(R.id.login);
        // Once the phone number is valid, the next missing field is the code.
        assertEquals("请输入验证码", latestToast());
        host.top(PhoneLoginActivity.class);
    }

    @Test
    public void bindPhoneModeBindsThenLogsIn() throws Exception {
        // The wxLogin call creates the account that binding attaches the phone to and returns that
        // account's token, which the bind screen is given.
        String wxToken = call("basic/wxLogin", "openId", "wx-open-1", "unionId", "wx-union-1",
                "nickName", "微信用户", "portrait", "").getAsJsonObject("data").get("token").getAsString();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), PhoneLoginActivity.class)
                .putExtra("isBandPhone", "isbandphone").putExtra("TOKEN", wxToken));
        // The title tells the binding mode apart from a plain login on the same activity.
        assertEquals("绑定手机号", host.top().getTitle().toString());
        requestCode();
        type(R.id.verifyCode, server.smsCode(PHONE));
        host.click(R.id.login);
        host.waitForTop(MainActivity.class, 5000);

        // After binding, the app holds the wxLogin account's nickname, showing that it logged in
        // as that account.
        assertEquals("微信用户", AppApplication.getInfo().nickName);
        // Calling wxLogin again with the same ids must report isBindPhone 1 for the account.
        assertEquals(1, call("basic/wxLogin", "openId", "wx-open-1", "unionId", "wx-union-1",
                "nickName", "微信用户", "portrait", "").getAsJsonObject("data").get("isBindPhone").getAsInt());
    }
}
