/*
 * Robolectric tests of the packet details screen, driven through the real views against the test
 * server. One user publishes a packet; another receives it from the home map, or the owner opens
 * it from the sent list. The tests then like, comment, reply, follow, collect, complain, delete,
 * call, open links and preview pictures. Each action is checked on screen and, where it changes
 * data, again through direct server calls such as detail. receiveFromTheMap must run after the
 * viewer has logged in and another user has published, and menu, type and posted act on whatever
 * activity is on top.
 */
package com.evdarex.mutualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdarex.mutualAid.activity.H5Activity;
import com.evdarex.mutualAid.activity.gx.CommentMoreActivity;
import com.evdarex.mutualAid.activity.gx.GetPublicRedActivity;
import com.evdarex.mutualAid.activity.gx.RedInfosActivity;
import com.evdarex.mutualAid.activity.gx.RedPackMoreInfosActivity;
import com.evdarex.mutualAid.entity.JavaBean.CommentListBean;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Native graphics mode makes Robolectric draw and measure views as on a device, which the
 * screenshots and the width-based swipe below work with.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RedInfosTest extends PacketTest {
    /**
     * OWNER publishes the packets and ME views them; the phone numbers serve as the login
     * identities.
     */
    private static final String OWNER = "13900000031", ME = "13800000032";

    /** The user receives the other user's packet from the home map and its details open. */
    private RedInfosActivity receiveFromTheMap() throws Exception {
        // Expects exactly one other user's packet on the map. It waits up to five seconds for its
        // marker, taps it, then taps the open button in the dialog the tap shows.
        openHome();
        host.waitFor("the other user's packet", 5000, () -> markers("USER").size() == 1);
        tap(markers("USER").get(0));
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.fal_open_red));
        RedInfosActivity details = host.waitForTop(RedInfosActivity.class, 5000);
        // The details count as loaded once the received amount appears among the screen's texts.
        host.waitFor("the details", 5000, () -> host.texts().contains("0.10元"));
        return details;
    }

    /**
     * Sets the text directly on the field of the top activity, with no key events, so the change
     * shows at once.
     */
    private void type(int id, String text) {
        ((EditText) host.top().findViewById(id)).setText(text);
    }

    /** The screen empties its input once the server has taken the comment. */
    private boolean posted() {
        // A refused post leaves the text in the field, so a zero length means the server accepted
        // it.
        return ((EditText) host.top().findViewById(R.id.et_comment)).length() == 0;
    }

    /** Opens the top-right menu and taps its row. */
    private void menu(int row) {
        // Tapping content_ll opens the popup menu. Row 0 toggles collecting; row 1 complains on
        // another user's packet and deletes the owner's own packet, as the tests below use them.
        host.click(R.id.content_ll);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView items = popup.getContentView().findViewById(R.id.trm_recyclerview);
        // The row is found through the layout manager, so the popup's list has to be laid out by
        // the time of this click.
        host.click(items.getLayoutManager().findViewByPosition(row));
    }

    /**
     * Reads the packet as the given user sees it on the server, so flags such as isLike and
     * isCollect can be compared with what the screen did.
     */
    private JsonObject detail(String token, String bagId) throws Exception {
        return call("aid/getRedBagDetail", "token", token, "bagId", bagId).getAsJsonObject("data").getAsJsonObject("bag");
    }

    @Test
    public void othersPacketLikeCommentReplyRecipientsFollowCollectComplain() throws Exception {
        String bagId = publishAs(OWNER, "帮忙取快递，谢谢大家");
        String token = loginAs(ME).token;
        RedInfosActivity details = receiveFromTheMap();
        host.screenshot("details-others");

        // Two taps on the like button must return the count to 0, and the server flag must agree.
        host.click(R.id.lin_dianzan);
        host.waitFor("liked", 3000, () -> "1".equals(((TextView) details.findViewById(R.id.tv_likeNum)).getText().toString()));
        host.click(R.id.lin_dianzan);
        host.waitFor("unliked", 3000, () -> "0".equals(((TextView) details.findViewById(R.id.tv_likeNum)).getText().toString()));
        assertEquals(0, detail(token, bagId).get("isLike").getAsInt());

        // An empty comment is refused with a toast before anything is posted.
        host.click(R.id.tv_reply_public);
        assertEquals("请输入评论", latestToast());
        type(R.id.et_comment, "谢谢分享");
        host.click(R.id.tv_reply_public);
        RecyclerView comments = details.findViewById(R.id.rv_comment);
        host.waitFor("the comment", 3000, () -> posted() && host.texts().contains("谢谢分享"));
        // The new comment is the first row; its reply link opens CommentMoreActivity, where the
        // reply is posted.
        host.click(comments.getChildAt(0).findViewById(R.id.tv_relpy_comment));
        host.waitForTop(CommentMoreActivity.class, 3000);
        type(R.id.et_comment, "不客气");
        host.click(R.id.tv_reply_public);
        host.waitFor("the reply", 3000, () -> posted() && host.texts().contains("不客气"));
        host.back();
        // The list is joined with toString because the reply sits inside a longer text of the
        // comment row, so an exact element match would miss it.
        host.waitFor("the reply under the comment", 3000, () -> host.top() == details && host.texts().toString().contains("不客气"));

        // Receiving the packet made the current user a recipient, so their nickname must appear on
        // the recipients screen.
        host.click(R.id.iv_lingqu_more);
        host.waitForTop(RedPackMoreInfosActivity.class, 3000);
        String myName = AppApplication.getInfo().nickName;
        host.waitFor("who received", 3000, () -> host.texts().contains(myName));
        host.screenshot("recipients");
        host.back();

        host.click(R.id.iv_guanzhu);
        // Following is checked on the server through the viewer's own followNum, which starts at
        // 0.
        host.waitFor("followed", 3000, () -> "1".equals(call("info/myData", "token", token).getAsJsonObject("data").get("followNum").getAsString()));
        // Row 0 twice collects and then uncollects, each confirmed by its toast and by the server
        // flag.
        menu(0);
        host.waitFor("collected", 3000, () -> "收藏成功".equals(latestToast()));
        assertEquals(1, detail(token, bagId).get("isCollect").getAsInt());
        menu(0);
        host.waitFor("uncollected", 3000, () -> "取消收藏".equals(latestToast()));
        assertEquals(0, detail(token, bagId).get("isCollect").getAsInt());
        menu(1);
        host.waitFor("complained", 3000, () -> "投诉成功".equals(latestToast()));
        // The server records the complaint with the packet id at its end.
        assertTrue(server.complaints().get(0).endsWith(bagId));
    }

    @Test
    public void theOwnerDeletesACommentAndThePacketFromTheSentList() throws Exception {
        String bagId = publishAs(OWNER, "求助：寻找走失的猫");
        String other = loginAs(ME).token;
        // Another user comments through the server only, so the owner finds a count of 1 in the
        // sent list.
        call("aid/comment", "token", other, "bagId", bagId, "content", "广告评论");
        loginAs(OWNER);
        ListView list = openMyPackets(true);
        assertEquals("1", ((TextView) row(list, "求助：寻找走失的猫").findViewById(R.id.tv_commentNum)).getText().toString());
        tapRow(list, row(list, "求助：寻找走失的猫"));
        RedInfosActivity details = host.waitForTop(RedInfosActivity.class, 3000);
        host.waitFor("the comment", 3000, () -> host.texts().contains("广告评论"));
        // The owner's details screen shows the hint that comments can be deleted by swiping left.
        assertTrue(host.texts().contains("恶意评论，左滑删除"));

        View comment = ((RecyclerView) details.findViewById(R.id.rv_comment)).getChildAt(0);
        // A left swipe is made by hand: down 10 px inside the right edge at mid-height, a move 300
        // px left after 50 ms and up after 100 ms, which reveals the row's delete button.
        long t = SystemClock.uptimeMillis();
        float y = comment.getHeight() / 2f, x = comment.getWidth() - 10;
        comment.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        comment.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 300, y, 0));
        comment.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 300, y, 0));
        host.click(comment.findViewById(R.id.tv_delete));
        host.waitFor("the comment deleted", 3000, () -> "删除成功".equals(latestToast()) && !host.texts().contains("广告评论"));
        // The deletion is confirmed on the server too: the comment list is empty.
        assertEquals(0, call("aid/commentList", "token", other, "bagId", bagId).getAsJsonObject("data").getAsJsonArray("commentList").size());
        host.back();
        host.waitForTop(GetPublicRedActivity.class, 7000);
        // The same list view is read again, so the sent list must refresh its count in place after
        // returning from details.
        assertEquals("0", ((TextView) row(list, "求助：寻找走失的猫").findViewById(R.id.tv_commentNum)).getText().toString());

        tapRow(list, row(list, "求助：寻找走失的猫"));
        host.waitForTop(RedInfosActivity.class, 3000);
        host.waitFor("the details", 3000, () -> host.texts().contains("求助：寻找走失的猫"));
        // On the owner's own packet, row 1 deletes it and closes the details screen.
        menu(1);
        host.waitForTop(GetPublicRedActivity.class, 3000);
        assertEquals("删除成功", latestToast());
        assertEquals("红包不存在或已删除", call("aid/getRedBagDetail", "token", other, "bagId", bagId).get("msg").getAsString());
    }

    @Test
    public void callLinkShareAndPicturesOfAPacket() throws Exception {
        // The link points at the test server, and the same value is expected as the page's loaded
        // URL.
        String link = server.baseUrl() + "mutualAid/h5/download.html?inviteCode=ABC";
        publishAs(OWNER, "新店开业", "pics", "[\"uploadFile/a.jpg\",\"uploadFile/b.jpg\"]",
                "linkTel", OWNER, "linkTitle", "开业活动", "linkAddr", link);
        loginAs(ME);
        RedInfosActivity details = receiveFromTheMap();

        // The contact dialog's negative button is the one that places the call.
        host.click(R.id.btn_contact);
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_negative));
        // The last recorded outgoing intent must be a direct call to the owner's number.
        Intent dial = host.external().get(host.external().size() - 1);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + OWNER, dial.getDataString());

        // The link button opens an in-app web page titled with linkTitle and loading linkAddr.
        host.click(R.id.btn_red_herf);
        H5Activity page = host.waitForTop(H5Activity.class, 3000);
        assertEquals("开业活动", page.getTitle().toString());
        assertEquals(link, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        host.back();

        // Both share taps must add no outgoing intent, and the details screen must stay on top.
        int before = host.external().size();
        host.click(R.id.lin_wx);
        host.click(R.id.lin_pyq);
        assertEquals("nothing leaves the app without WeChat", before, host.external().size());
        host.top(RedInfosActivity.class);

        // Tapping the second picture opens a preview dialog whose pager holds both pictures and
        // starts at index 1.
        host.click(((RecyclerView) details.findViewById(R.id.recycler)).getChildAt(1));
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        ViewPager pages = (ViewPager) ((android.view.ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
    }

    /** Another user's comment on the packet with that many replies. */
    private static void commentWithReplies(String token, String bagId, String content, int replies) throws Exception {
        // Posts the comment, then takes the id of the first listed comment, which relies on the
        // newest comment coming first. Each reply is posted with that id as commentId.
        call("aid/comment", "token", token, "bagId", bagId, "content", content);
        String id = call("aid/commentList", "token", token, "bagId", bagId).getAsJsonObject("data").getAsJsonArray("commentList")
                .get(0).getAsJsonObject().get("commentId").getAsString();
        for (int i = 1; i <= replies; i++) call("aid/comment", "token", token, "bagId", bagId, "content", "回复" + i, "commentId", id);
    }

    /** The user posts a comment; then each row shows its own replies (three at most) and the count line only past three. */
    private void commentAndCheckTheRows(RecyclerView comments, String text) {
        type(R.id.et_comment, text);
        host.click(R.id.tv_reply_public);
        host.waitFor("the comment", 3000, () -> posted() && host.texts().contains(text));
        List<?> data = ((BaseQuickAdapter<?, ?>) comments.getAdapter()).getData();
        int[] lines = {R.id.tv_ur_1, R.id.tv_ur_2, R.id.tv_ur_3};
        for (int i = 0; i < comments.getChildCount(); i++) {
            View row = comments.getChildAt(i);
            // The adapter position, rather than the child index, picks the data item, so each row
            // is checked against the comment it is bound to.
            int n = ((CommentListBean.CommentListsBean) data.get(comments.getChildAdapterPosition(row))).subCommentList.size();
            // Line k shows only when the comment has more than k replies: with 4 replies all three
            // lines and the count line show, and with 1 only the first line does.
            for (int k = 0; k < 3; k++) assertEquals(n + " replies, line " + (k + 1), n > k, row.findViewById(lines[k]).isShown());
            assertEquals(n + " replies, count line", n > 3, row.findViewById(R.id.tv_ur_all).isShown());
        }
    }

    @Test
    public void aNewCommentMovesTheRowsDownAndEachShowsOnlyItsOwnReplies() throws Exception {
        // The publisher, the commenter and the viewer are three separate accounts, so the viewer's
        // comment is the only one without replies.
        String bagId = publishAs("13702300001", "周末一起爬山");
        String other = loginAs("13702300002").token;
        commentWithReplies(other, bagId, "四条回复的评论", 4);
        commentWithReplies(other, bagId, "一条回复的评论", 1);
        loginAs("13702300003");
        RedInfosActivity details = receiveFromTheMap();
        host.waitFor("the comments", 3000, () -> host.texts().contains("一条回复的评论"));
        commentAndCheckTheRows(details.findViewById(R.id.rv_comment), "路过");
        // Closes the screens before switching to the owner, who opens the same packet from the
        // sent list and repeats the row checks.
        host.close();

        loginAs("13702300001");
        ListView list = openMyPackets(true);
        tapRow(list, row(list, "周末一起爬山"));
        RedInfosActivity own = host.waitForTop(RedInfosActivity.class, 3000);
        host.waitFor("the comments", 3000, () -> host.texts().contains("一条回复的评论"));
        commentAndCheckTheRows(own.findViewById(R.id.rv_comment), "谢谢关注");
    }
}
