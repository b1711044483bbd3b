/*
 * Exercises the message centre reached from the main screen. It covers the counts and push switch,
 * the dynamics and notice lists and what each row opens, the empty state of a user with no
 * activity, and a notice refresh that fails. Each test first prepares data on the server with
 * call, loginAs or token, then enters the screens through openMessages. Results are checked both
 * on screen and through unread, which reads back what the server stored for the user. Rows are
 * reached through row, which measures the list before looking up a holder, and web content through
 * loaded.
 */
package com.evdarex.mutualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdarex.mutualAid.activity.H5Activity;
import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.activity.MsgContentActivity;
import com.evdarex.mutualAid.activity.gx.DynamicActivity;
import com.evdarex.mutualAid.activity.gx.MessageActivity;
import com.evdarex.mutualAid.activity.gx.RedInfosActivity;
import com.evdarex.mutualAid.activity.gx.SystemActivity;
import com.evdarex.mutualAid.common.Constants;
import com.evdarex.mutualAid.entity.response.LoginResponse;
import com.evdarex.mutualAid.views.ToggleButton.MyToggleButton;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Native graphics mode makes Robolectric draw real pixels, which the screenshots taken through
 * host.screenshot depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageTest extends AppTest {

    @Test
    public void countsShowPushSwitchIsStoredAndCustomerServiceOpens() throws Exception {
        // The other user's follow makes tv_redNum visible; the quiet-user test has no follow and
        // expects it hidden.
        String other = token("13800000012");
        LoginResponse me = loginAs("13800000011");
        call("info/fan", "token", other, "type", "1", "userId", me.userId);

        MessageActivity messages = openMessages();
        assertEquals(View.VISIBLE, messages.findViewById(R.id.tv_redNum).getVisibility());
        assertEquals(View.VISIBLE, messages.findViewById(R.id.tv_systemNum).getVisibility());
        host.screenshot("messages");

        MyToggleButton toggle = messages.findViewById(R.id.tgBtn);
        assertTrue("pushes are on for a new user", toggle.getToggle());
        // Turning pushes off needs no confirmation, and the server then holds isOpen "1". Turning
        // them on below goes through a dialog and stores "0".
        host.click(toggle);
        host.waitFor("the switch turned off", 3000, () -> !toggle.getToggle());
        assertEquals("1", unread(me).get("isOpen").getAsString());

        // Leaving and reopening the screen shows that the switch state is read back from the
        // server, not kept by the screen.
        host.back();
        messages = openMessages();
        MyToggleButton reopened = messages.findViewById(R.id.tgBtn);
        host.waitFor("the stored setting", 3000, () -> !reopened.getToggle());
        host.click(reopened);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        // Until the dialog's confirm button is clicked, the switch must stay off.
        assertFalse("nothing switches before the user confirms", reopened.getToggle());
        host.click(info.findViewById(R.id.btn_i_know));
        host.waitFor("the switch turned on", 3000, reopened::getToggle);
        assertEquals("0", unread(me).get("isOpen").getAsString());

        host.click(R.id.lin_kefu);
        H5Activity service = host.waitForTop(H5Activity.class, 3000);
        assertEquals("客服", service.getTitle().toString());
        String url = shadowOf((WebView) service.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(Constants.CUSTOM, url);
        // The URL is also fetched over plain HttpURLConnection and must answer 200. The \A
        // delimiter makes Scanner return the whole body as one token.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        try (Scanner s = new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(s.next().contains("客服中心"));
        }
    }

    @Test
    public void dynamicsAndNoticesListAndARowOpensWhatItNames() throws Exception {
        String other = token("13800000022");
        LoginResponse me = loginAs("13800000021");
        // Server setup: the first packet found near the coordinates, my comment on it, the other
        // user's reply to that comment, and a follow. Together they give the two dynamics the list
        // must show.
        String bagId = call("aid/findRedBag", "token", me.token, "lat", "22.5333", "lng", "113.9304")
                .getAsJsonObject("data").getAsJsonArray("info").get(0).getAsJsonObject().get("publishBagId").getAsString();
        call("aid/comment", "token", me.token, "bagId", bagId, "content", "谢谢");
        String commentId = call("aid/commentList", "token", me.token, "bagId", bagId, "page", "1", "pageSize", "10")
                .getAsJsonObject("data").getAsJsonArray("commentList").get(0).getAsJsonObject().get("commentId").getAsString();
        call("aid/comment", "token", other, "bagId", bagId, "content", "不客气", "commentId", commentId);
        call("info/fan", "token", other, "type", "1", "userId", me.userId);

        openMessages();
        host.click(R.id.lin_dongtai);
        DynamicActivity dynamics = host.waitForTop(DynamicActivity.class, 3000);
        RecyclerView list = dynamics.findViewById(R.id.rv_dynamic);
        host.waitFor("two dynamics", 3000, () -> list.getAdapter().getItemCount() == 2);
        assertTrue(host.texts().contains("用户0022关注了你"));
        assertTrue(host.texts().contains("用户0022回复了你的评论"));
        host.screenshot("dynamics");
        // Row 1, the reply, opens the packet's detail with its bagId. Row 0, the follow, opens a
        // content page with the follow's text.
        host.click(row(list, 1, R.id.lin_update_userinfo));
        RedInfosActivity packet = host.waitForTop(RedInfosActivity.class, 3000);
        assertEquals(bagId, packet.getIntent().getStringExtra("bagId"));
        host.back();
        host.click(row(list, 0, R.id.lin_update_userinfo));
        assertEquals("用户0022关注了你", loaded(host.waitForTop(MsgContentActivity.class, 3000)));
        host.back();
        // The two presses leave the content page and the dynamics list, returning to the message
        // screen.
        host.back();

        host.click(R.id.lin_gonggao);
        SystemActivity notices = host.waitForTop(SystemActivity.class, 3000);
        RecyclerView rows = notices.findViewById(R.id.rv_system_notice);
        host.waitFor("three notices", 3000, () -> rows.getAdapter().getItemCount() == 3);
        host.screenshot("notices");
        // The three notices open in different ways. Row 0 opens the online service page at
        // Constants.CUSTOM, row 1 opens an HTML notice under its own title, and row 2 opens the
        // welcome text.
        host.click(row(rows, 0, R.id.card_view));
        H5Activity page = host.waitForTop(H5Activity.class, 3000);
        assertEquals("在线客服", page.getTitle().toString());
        assertEquals(Constants.CUSTOM, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        host.back();
        host.click(row(rows, 1, R.id.card_view));
        MsgContentActivity html = host.waitForTop(MsgContentActivity.class, 3000);
        assertEquals("文明发红包公告", html.getTitle().toString());
        assertTrue(loaded(html).startsWith("<h3>文明发红包公告</h3>"));
        host.back();
        host.click(row(rows, 2, R.id.card_view));
        assertTrue(loaded(host.waitForTop(MsgContentActivity.class, 3000)).startsWith("欢迎加入"));

        // The three presses leave the content page, the notice list and the message screen. After
        // both lists have been seen, the badge must disappear and the server must report systemNum
        // and redNum as 0.
        host.back();
        host.back();
        host.back();
        MainActivity main = host.waitForTop(MainActivity.class, 3000);
        host.waitFor("the unread count read again", 3000,
                () -> main.findViewById(R.id.tv_unread_num).getVisibility() == View.GONE);
        assertEquals("0", unread(me).get("systemNum").getAsString());
        assertEquals("0", unread(me).get("redNum").getAsString());
    }

    @Test
    public void aQuietUserSeesNoRedDotNoDynamicsAndClosingThePushExplanationChangesNothing() throws Exception {
        LoginResponse me = loginAs("13800000041");
        // isOpen "1" is set on the server before the screen opens, so the switch must start off.
        call("index/getOpenType", "token", me.token, "isOpen", "1");

        MessageActivity messages = openMessages();
        // With no follows or comments there is no red dot, but the notice count still shows.
        assertEquals(View.GONE, messages.findViewById(R.id.tv_redNum).getVisibility());
        assertEquals(View.VISIBLE, messages.findViewById(R.id.tv_systemNum).getVisibility());
        MyToggleButton toggle = messages.findViewById(R.id.tgBtn);
        assertFalse(toggle.getToggle());
        host.click(toggle);
        Dialog info = ShadowDialog.getLatestDialog();
        // The dialog is closed with iv_close instead of the confirm button. After a second of
        // simulated time, the switch must still be off both on screen and on the server.
        host.click(info.findViewById(R.id.iv_close));
        assertFalse(info.isShowing());
        host.advance(1000);
        assertFalse(toggle.getToggle());
        assertEquals("1", unread(me).get("isOpen").getAsString());

        host.click(R.id.lin_dongtai);
        DynamicActivity dynamics = host.waitForTop(DynamicActivity.class, 3000);
        // A user with no dynamics gets the empty view and its text, not an empty list.
        host.waitFor("the empty view", 3000, () -> dynamics.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertTrue(host.texts().contains("暂无消息"));
    }

    @Test
    public void aFailedPullOfTheNoticesLeavesNoStaleRowToTap() throws Exception {
        loginAs("13701910002");
        openMessages();
        host.click(R.id.lin_gonggao);
        SystemActivity notices = host.waitForTop(SystemActivity.class, 3000);
        host.waitFor("the notices", 3000, () -> host.texts().contains("文明发红包公告"));
        String online = Constants.BASE_URL;
        // BASE_URL points at PhoneLoginTest.nowhere for this one pull and is restored in finally,
        // so later tests and the next pull reach the server again. The failed pull must remove the
        // old rows, and a normal pull must bring them back.
        Constants.BASE_URL = PhoneLoginTest.nowhere();
        try {
            MineTest.pullDown(notices.findViewById(R.id.refreshLayout));
            host.waitFor("the rows gone with their data", 3000, () -> !host.texts().contains("文明发红包公告"));
        } finally {
            Constants.BASE_URL = online;
        }
        MineTest.pullDown(notices.findViewById(R.id.refreshLayout));
        host.waitFor("the notices again", 3000, () -> host.texts().contains("文明发红包公告"));
    }

    private MessageActivity openMessages() {
        // MainActivity is launched only when another screen is on top. host.settle is called
        // before the message screen is returned, so callers check its views after the pending work
        // has run.
        if (!(host.top() instanceof MainActivity)) {
            host.launch(MainActivity.class);
        }
        host.click(R.id.lin_message);
        MessageActivity messages = host.waitForTop(MessageActivity.class, 3000);
        host.settle();
        return messages;
    }

    private View row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position that has no bound holder,
        // so the list is first measured at an exact 1080 by 1920.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String loaded(Activity screen) {
        WebView web = screen.findViewById(R.id.webview);
        // Waits until the web view's shadow has recorded a loadDataWithBaseURL call, then returns
        // the data passed to it; a page loaded by URL would not end the wait.
        host.waitFor("the page", 3000, () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static JsonObject unread(LoginResponse me) throws Exception {
        // Returns the data object of index/getUnreadNum for the user; the tests read isOpen,
        // systemNum and redNum from it.
        return call("index/getUnreadNum", "token", me.token).getAsJsonObject("data");
    }

    /** Another user, signed in on the server only. */
    private static String token(String phone) throws Exception {
        // Asks for a code with type 1, then logs in with the code the server recorded. Nothing
        // here touches AppApplication, so the app stays signed in as before.
        call("basic/verify", "type", "1", "phone", phone);
        return call("basic/login", "phone", phone, "code", server.smsCode(phone))
                .getAsJsonObject("data").get("token").getAsString();
    }
}
