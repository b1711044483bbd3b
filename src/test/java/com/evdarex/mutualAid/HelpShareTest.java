/*
 * Checks the Help and Share tabs against posts placed at known distances from the default place:
 * tag pages, the filter popup's sub-tags and order, paging, pull to refresh, search with its
 * history, and row pictures. post() publishes through the server from a rotating publisher
 * account. openTab() brings up the main screen once the location is stored. tab(), page() and
 * rows() find the list the user sees and read its remarks from the adapter. The drag helpers send
 * synthetic touch sequences to the refresh layout. Statics that the tabs keep are reset before
 * each test.
 */
package com.evdarex.mutualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.activity.adapter.HelpSubAdapter;
import com.evdarex.mutualAid.activity.adapter.HelpTypesAdapter;
import com.evdarex.mutualAid.activity.fragment.gx.HelpFragment;
import com.evdarex.mutualAid.activity.fragment.gx.HelpSubFragment;
import com.evdarex.mutualAid.activity.fragment.gx.ShareFragment;
import com.evdarex.mutualAid.activity.gx.RedInfosActivity;
import com.evdarex.mutualAid.activity.gx.SearchHelpActivity;
import com.evdarex.mutualAid.activity.gx.SearchShareActivity;
import com.evdarex.mutualAid.common.Constants;
import com.evdarex.mutualAid.entity.JavaBean.MutualAidBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The Help and Share tabs: tag pages of nearby posts, the filter popup, paging and pull to refresh. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpShareTest extends AppTest {

    /** The location stand-in's default place (first row of places.tsv). */
    static final double LAT = 22.5333, LNG = 113.9304;

    /**
     * Count of publisher accounts made so far; it is never reset, so every new publisher gets a
     * phone number not used earlier in the run.
     */
    private static int publishers;
    /**
     * Token of the publisher in use; null means one must be made.
     */
    private static String pubToken;
    /**
     * The publisher's balance in fen, tracked locally.
     */
    private static long pubBalance;

    @Before
    public void forgetTabState() {
        // The tabs keep their filter in statics, which outlive a test in Robolectric's sandbox.
        Constants.helpOrder = Constants.helpOrderBy = 0;
        Constants.SUBID = "";
        HelpFragment.vpInt = ShareFragment.vpInt = 0;
        HelpFragment.sTextViewList.clear();
        ShareFragment.sTextViewList.clear();
        HelpTypesAdapter.mTvType = HelpTypesAdapter.mTvType2 = null;
        // Forces post() to start a fresh publisher in each test.
        pubToken = null;
    }

    /**
     * A user's live 0.10 yuan packet of that sub-tag, north metres from the default place, paid by
     * balance; publishers fill their balance by receiving the platform's packets nearby.
     */
    static String post(String subId, String remark, double north, int scope) throws Exception {
        // Loops until a publisher holds at least 10 fen. Publisher 1 logs in as "13900000001". Its
        // balance string, say "0.35", becomes 35 fen through rounding.
        while (pubToken == null || pubBalance < 10) {
            pubToken = loginAs("1390000" + String.format("%04d", ++publishers)).token;
            JsonObject found = call("aid/findRedBag", "token", pubToken, "lat", "" + LAT, "lng", "" + LNG).getAsJsonObject("data");
            for (JsonElement bag : found.getAsJsonArray("info")) {
                call("aid/receiveRedBag", "token", pubToken, "publishBagId", bag.getAsJsonObject().get("publishBagId").getAsString());
            }
            String balance = call("info/myData", "token", pubToken).getAsJsonObject("data").get("balance").getAsString();
            pubBalance = Math.round(Double.parseDouble(balance) * 100);
        }
        // Places the post north metres from the default place, at about 111,320 m per degree of
        // latitude; 800 m adds about 0.00719 degrees.
        call("aid/sendBag", "token", pubToken, "type", "0", "num", "1", "price", "0.10", "payMethod", "0", "scope", "" + scope,
                "lat", "" + (LAT + north / 111320.0), "lng", "" + LNG, "subId", subId, "remark", remark);
        // Deducts the 0.10 just paid without asking the server again.
        pubBalance -= 10;
        JsonObject mine = call("aid/mySendBagList", "token", pubToken).getAsJsonObject("data");
        return mine.getAsJsonArray("bagList").get(0).getAsJsonObject().get("bagId").getAsString();
    }

    /** Main screen of a new user, located by the home map, on the given tab. */
    MainActivity openTab(int tabId) throws Exception {
        loginAs("13800000099");
        MainActivity main = (MainActivity) host.launch(MainActivity.class);
        // Waits until the home map has saved a latitude in SPUtils, which the tab lists use for
        // their queries.
        host.waitFor("the home map to store the location", 5000, () -> !SPUtils.getInstance().getString("lat").isEmpty());
        host.click(tabId);
        host.settle();
        return main;
    }

    /** The shown tab (help or share) of the main screen. */
    static Fragment tab(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            // Takes the first visible help or share fragment.
            if (f.isVisible() && (f instanceof HelpFragment || f instanceof ShareFragment)) return f;
        }
        throw new AssertionError("neither the help nor the share tab is shown");
    }

    /** The list the user sees: the selected page of the shown tab, or the search results. */
    static View page(Activity screen) {
        // On the main screen the pages are child fragments of the shown tab; on a search screen
        // they are the activity's own fragments.
        List<Fragment> fragments = screen instanceof MainActivity
                ? tab(screen).getChildFragmentManager().getFragments()
                : ((FragmentActivity) screen).getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            // Pager pages off screen can still be attached, so the user-visible hint is checked
            // along with visibility.
            if (f instanceof HelpSubFragment && f.getUserVisibleHint() && f.isVisible()) return f.getView();
        }
        throw new AssertionError("no list shown");
    }

    /** The posts of that list, top first. */
    static List<String> rows(Activity screen) {
        RecyclerView list = page(screen).findViewById(R.id.rv_help_sub);
        List<String> out = new ArrayList<>();
        // Reads the adapter's data rather than the views, so rows scrolled out of sight still
        // count.
        for (MutualAidBean.BagListBean row : ((HelpSubAdapter) list.getAdapter()).getData()) out.add(row.bag.remark);
        return out;
    }

    /** Waits until the list shows these posts, top first, and still does once the app has settled. */
    void shows(Activity screen, String... remarks) {
        List<String> want = Arrays.asList(remarks);
        try {
            host.waitFor("the posts " + want, 3000, () -> rows(screen).equals(want));
        } catch (AssertionError e) {
            // On timeout, asserts the same comparison so the failure shows both lists.
            assertEquals(want, rows(screen));
        }
        // Checks again after settling, which catches a reload that replaces the list late.
        host.settle();
        assertEquals(want, rows(screen));
    }

    /** The shown text view under root that says text, or null. */
    static TextView find(View root, String text) {
        // Depth-first search that skips hidden subtrees and returns the first match.
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** A finger drag of dy pixels down (refresh) or up (load more) over the list. */
    void drag(View refresh, int dy) {
        long t = SystemClock.uptimeMillis();
        // A positive dy starts 10 px from the top and moves down; a negative one starts 10 px
        // above the bottom and moves up. With dy 600, ten moves 10 ms apart go from 70 to 610 px,
        // and the finger lifts at 120 ms.
        float x = refresh.getWidth() / 2f, y = dy > 0 ? 10 : refresh.getHeight() - 10;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        host.settle();
    }

    void loadMore(Activity screen) {
        RecyclerView list = page(screen).findViewById(R.id.rv_help_sub);
        // Scrolls to the last row first, so the upward drag starts at the end of the list and asks
        // for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.settle();
        drag(page(screen).findViewById(R.id.refreshLayout), -600);
    }

    /** Opens the filter popup and taps a sub-tag chip of a tag group. */
    void pickSubTag(Activity main, String group, String name) {
        host.click(tab(main).getView().findViewById(R.id.frame_help_more));
        RecyclerView groups = tab(main).getView().findViewById(R.id.rv_type);
        for (int i = 0; i < groups.getChildCount(); i++) {
            // Finds the group row by its label, then clicks the chip inside that row's content
            // list.
            if (find(groups.getChildAt(i), group) != null) {
                host.click(find(groups.getChildAt(i).findViewById(R.id.rv_help_item_content), name));
                host.settle();
                return;
            }
        }
        throw new AssertionError("no tag group " + group);
    }

    @Test
    public void tagPagesListNearbyPostsAndTheFilterPicksSubTagAndOrder() throws Exception {
        // Three help posts of different sub-tags at 100, 800 and 300 m; a fourth at 20 km with
        // scope 1, which none of the lists below show; and a share post.
        post("s111", "帮忙取快递", 100, 2);
        post("s112", "冰箱坏了求修", 800, 2);
        post("s123", "寻找走失的猫", 300, 2);
        post("s111", "二十公里外求助", 20000, 1);
        post("s211", "这家面馆好吃", 200, 2);
        MainActivity main = openTab(R.id.tab_help);

        for (String title : Arrays.asList("全部", "生活求助", "寻人寻物", "学习工作")) {
            assertNotNull(title, find(tab(main).getView().findViewById(R.id.tl), title));
        }
        // By default the newest post is first.
        shows(main, "寻找走失的猫", "冰箱坏了求修", "帮忙取快递");
        host.screenshot("help_tab");

        pickSubTag(main, "生活求助", "家电维修");
        // Only the repair sub-tag's post remains.
        shows(main, "冰箱坏了求修");
        host.click(tab(main).getView().findViewById(R.id.frame_help_more));
        host.screenshot("help_filter");
        host.click(R.id.lin_dis_pop);
        // The group's "all" chip keeps the posts of both its sub-tags and drops the lost-cat post
        // of another group.
        pickSubTag(main, "生活求助", "全部");
        shows(main, "冰箱坏了求修", "帮忙取快递");

        host.click(tab(main).getView().findViewById(R.id.frame_help_more));
        host.click(tab(main).getView().findViewById(R.id.rbtn_type_distance));
        host.click(tab(main).getView().findViewById(R.id.lin_dis_pop));
        host.settle();
        // Distance order puts the 100 m post before the 800 m one.
        shows(main, "帮忙取快递", "冰箱坏了求修");
        host.click(find(tab(main).getView().findViewById(R.id.tl), "全部"));
        host.settle();
        // The "all" tab in distance order: 100, 300 and 800 m.
        shows(main, "帮忙取快递", "寻找走失的猫", "冰箱坏了求修");

        host.click(R.id.tab_share);
        host.settle();
        shows(main, "这家面馆好吃");
        host.screenshot("share_tab");
        pickSubTag(main, "美食分享", "家常菜谱");
        // A sub-tag with no posts shows the empty text, and the list holds no rows.
        host.waitFor("the empty page", 3000, () -> find(page(main), "暂无数据") != null);
        shows(main);
    }

    @Test
    public void listPagesRefreshesAndARowOpensItsPacket() throws Exception {
        List<String> posted = new ArrayList<>();
        String last = null;
        for (int i = 1; i <= 11; i++) {
            last = post("s131", "求助" + i, 10 * i, 2);
            // Inserting at the front keeps posted newest first, matching the list order.
            posted.add(0, "求助" + i);
        }
        MainActivity main = openTab(R.id.tab_help);
        // The first page holds 10 of the 11 posts.
        shows(main, posted.subList(0, 10).toArray(new String[0]));

        loadMore(main);
        host.waitFor("page 2", 3000, () -> rows(main).size() == 11);
        assertEquals(posted, rows(main));
        loadMore(main);
        // A second load more finds nothing and shows the end-of-list toast, leaving the list
        // unchanged.
        host.waitFor("the end of the list", 3000, () -> "没有更多数据...".equals(latestToast()));
        assertEquals(posted, rows(main));

        post("s131", "新的求助", 10, 2);
        ((RecyclerView) page(main).findViewById(R.id.rv_help_sub)).scrollToPosition(0);
        host.settle();
        drag(page(main).findViewById(R.id.refreshLayout), 600);
        host.waitFor("the refreshed list", 3000, () -> rows(main).get(0).equals("新的求助"));
        // Refresh reloads just the first page: the new post on top and 10 rows in all.
        assertEquals(10, rows(main).size());

        RecyclerView list = page(main).findViewById(R.id.rv_help_sub);
        list.scrollToPosition(0);
        host.settle();
        assertEquals("刚刚", ((TextView) list.getChildAt(1).findViewById(R.id.tv_creat_time)).getText().toString());
        // Row 1 is the 11th post, now under the new one, and its packet screen receives that
        // post's bagId.
        host.click(list.getChildAt(1).findViewById(R.id.help_sub_item));   // 求助11, under the new one
        RedInfosActivity packet = host.waitForTop(RedInfosActivity.class, 3000);
        assertEquals(last, packet.getIntent().getStringExtra("bagId"));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        for (int i = 1; i <= 12; i++) post("s131", "求助" + i, 10 * i, 2);
        MainActivity main = openTab(R.id.tab_help);
        host.waitFor("page 1", 3000, () -> rows(main).size() == 10);
        String online = Constants.BASE_URL;
        // Binds a free port and closes it again, so requests to it fail because nothing listens
        // there.
        try (ServerSocket closed = new ServerSocket(0)) {
            Constants.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";   // the network is down
        }
        try {
            loadMore(main);
            long until = System.currentTimeMillis() + 1000;
            // Waits a second of real time so the failing request has come back before the address
            // is restored.
            host.waitFor("the failed request", 3000, () -> System.currentTimeMillis() > until);
        } finally {
            Constants.BASE_URL = online;
        }
        assertEquals(10, rows(main).size());
        loadMore(main);
        // The retry must ask for page 2 again: 12 rows with no duplicates means no page was
        // skipped or repeated.
        host.waitFor("page 2", 3000, () -> rows(main).size() >= 12);
        assertEquals(12, rows(main).size());
        assertEquals(12, new HashSet<>(rows(main)).size());
    }

    @Test
    public void searchFindsPostsAndKeepsEachKeywordOnceInItsHistory() throws Exception {
        post("s111", "帮忙取快递", 100, 2);
        post("s112", "冰箱坏了求修", 800, 2);
        post("s211", "快递站旁的面馆", 200, 2);
        MainActivity main = openTab(R.id.tab_help);
        host.click(tab(main).getView().findViewById(R.id.lin_search));
        SearchHelpActivity search = host.waitForTop(SearchHelpActivity.class, 3000);
        host.click(R.id.btnSearch);
        // An empty keyword is refused before any history is written.
        assertEquals("请输入搜索内容", latestToast());
        assertEquals(Arrays.asList(), history(search));

        search(search, "快递");
        shows(search, "帮忙取快递");
        host.screenshot("search_results");
        // Searching the same keyword again keeps one history entry, checked after reopening the
        // screen.
        search(search, "快递");
        host.back();
        host.click(tab(main).getView().findViewById(R.id.lin_search));
        search = host.waitForTop(SearchHelpActivity.class, 3000);
        assertEquals(Arrays.asList("快递"), history(search));

        host.click(row(search, "快递").findViewById(R.id.item));
        shows(search, "帮忙取快递");
        search(search, "冰箱");
        // The help search finds only help posts; the share post that also contains the keyword is
        // left out.
        shows(search, "冰箱坏了求修");
        ((EditText) search.findViewById(R.id.etSearch)).setText("");
        host.settle();
        // Clearing the box shows the history, newest keyword first.
        assertEquals(Arrays.asList("冰箱", "快递"), history(search));
        host.screenshot("search_history");
        host.click(row(search, "冰箱").findViewById(R.id.btnDel));
        host.settle();
        assertEquals(Arrays.asList("快递"), history(search));
        search(search, "冰箱");
        ((EditText) search.findViewById(R.id.etSearch)).setText("");
        host.settle();
        // The clear-all button on a row removes every entry, and the history stays empty after
        // reopening.
        host.click(row(search, "快递").findViewById(R.id.btnClearAll));
        host.settle();
        assertEquals(Arrays.asList(), history(search));
        host.back();
        host.click(tab(main).getView().findViewById(R.id.lin_search));
        assertEquals(Arrays.asList(), history(host.waitForTop(SearchHelpActivity.class, 3000)));

        host.back();
        host.click(R.id.tab_share);
        host.click(tab(main).getView().findViewById(R.id.lin_search));
        SearchShareActivity share = host.waitForTop(SearchShareActivity.class, 3000);
        search(share, "快递");
        // The share tab's search finds the share post.
        shows(share, "快递站旁的面馆");
        ((EditText) share.findViewById(R.id.etSearch)).setText("");
        host.settle();
        assertEquals(Arrays.asList("快递"), history(share));
    }

    /** Types the keyword into the search box and taps search. */
    void search(Activity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.etSearch)).setText(keyword);
        host.click(R.id.btnSearch);
    }

    /** The history rows the search screen shows. */
    static List<String> history(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        List<String> out = new ArrayList<>();
        // A hidden history list counts as empty.
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tvHistroy)).getText().toString());
        }
        return out;
    }

    static View row(Activity screen, String keyword) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Uses the keyword's index in history(), so the keyword must be listed.
        return list.getChildAt(history(screen).indexOf(keyword));
    }

    @Test
    public void aRefreshedListShowsPicturesOnlyForPostsThatHaveThem() throws Exception {
        post("s131", "没有图的求助", 10, 2);
        // Sends with pubToken, which the post() call above has set, adding three pictures that
        // post() never sends.
        call("aid/sendBag", "token", pubToken, "type", "0", "num", "1", "price", "0.10", "payMethod", "0", "scope", "2", "lat", "" + LAT,
                "lng", "" + LNG, "subId", "s131", "remark", "三张图的求助", "pics", "[\"uploadFile/a.jpg\",\"uploadFile/b.jpg\",\"uploadFile/c.jpg\"]");
        MainActivity main = openTab(R.id.tab_help);
        shows(main, "三张图的求助", "没有图的求助");
        post("s131", "新的求助", 10, 2);
        drag(page(main).findViewById(R.id.refreshLayout), 600);
        // The rows are checked after a pull refresh.
        shows(main, "新的求助", "三张图的求助", "没有图的求助");
        RecyclerView list = page(main).findViewById(R.id.rv_help_sub);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only adapter position 1, the three-picture post, shows the picture strip; no row
            // shows the single-picture view.
            boolean three = list.getChildAdapterPosition(row) == 1;
            assertEquals(three, row.findViewById(R.id.lin_pic_some).isShown());
            assertFalse(row.findViewById(R.id.iv_pic_one).isShown());
        }
    }

    @Test
    public void tappingTheHighlightedSubTagAgainDeselectsIt() throws Exception {
        post("s112", "冰箱坏了求修", 800, 2);
        MainActivity main = openTab(R.id.tab_help);
        // Opens the group's tab before filtering, so the chip is picked inside that group.
        host.click(find(tab(main).getView().findViewById(R.id.tl), "生活求助"));
        host.settle();
        pickSubTag(main, "生活求助", "家电维修");
        shows(main, "冰箱坏了求修");
        pickSubTag(main, "生活求助", "家电维修");
        View popup = tab(main).getView().findViewById(R.id.lin_pop);
        // Tapping the chosen chip again leaves the popup open, turns the chip back to black and
        // clears Constants.SUBID.
        assertTrue("the filter stays open", popup.isShown());
        assertEquals(main.getResources().getColor(R.color.black), find(popup, "家电维修").getCurrentTextColor());
        assertEquals("", Constants.SUBID);
    }
}
