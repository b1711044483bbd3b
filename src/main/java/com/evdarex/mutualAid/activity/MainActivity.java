/*
 * Hosts the four tab pages and the bottom bar. selectTab creates a page on first use and
 * afterwards only shows or hides pages. Clicks on the bar, the publish menu and the messages entry
 * all go through one onClick. Event bus messages close the menu or refresh the unread count. After
 * a login, a new intent reloads the user's data from the server, saves it through AppApplication
 * and tells the pages to reload. Back goes to the current page's key listener first, then needs a
 * second press within two seconds to send the app to the background.
 */
package com.evdarex.mutualAid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.fragment.gx.HelpFragment;
import com.evdarex.mutualAid.activity.fragment.gx.HomeFragment;
import com.evdarex.mutualAid.activity.fragment.gx.MineFragment;
import com.evdarex.mutualAid.activity.fragment.gx.ShareFragment;
import com.evdarex.mutualAid.activity.gx.ApplyShopActivity;
import com.evdarex.mutualAid.activity.gx.MessageActivity;
import com.evdarex.mutualAid.activity.gx.PublicRedPackedActivity;
import com.evdarex.mutualAid.activity.gx.PublicShopRedPackedActivity;
import com.evdarex.mutualAid.entity.JavaBean.UnreadNumBean;
import com.evdarex.mutualAid.entity.api.GetUnreadNumApi;
import com.evdarex.mutualAid.entity.api.MyDataApi;
import com.evdarex.mutualAid.entity.response.LoginResponse;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.FragmentKeyeventListener;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.eventbus.EventManager;
import com.evdarex.mutualAid.utils.eventbus.PostEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * The main screen: the bottom bar home | help | publish | share | mine over the tab pages, the
 * publish menu and the messages entry with its unread count.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /** The selected tab: 0 home, 1 help, 3 share, 4 mine (2 is the publish button). */
    public static int which;

    /**
     * The order gives each tab its index, which is shared by mFragments, which and createPage.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_help, R.id.tab_publish, R.id.tab_share, R.id.tab_mine};

    /**
     * Slot 2 is never filled, because the publish button opens the menu instead of reaching
     * selectTab.
     */
    private final Fragment[] mFragments = new Fragment[TAB_IDS.length];
    /**
     * Lets a page take a key press before the back handling below.
     */
    private FragmentKeyeventListener mFragmentKeyeventListener;
    private PopupWindow mPublishMenu;
    private TextView mUnreadNum;
    /**
     * Time of the last back press that showed the exit toast; 0 until the first press.
     */
    private long exitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered here and unregistered in onDestroy, so events reach onEventMainThread only
        // while the screen exists.
        EventManager.register(this);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.lin_message).setOnClickListener(this);
        mUnreadNum = findViewById(R.id.tv_unread_num);
        selectTab(0);
    }

    /**
     * Login, phone login and the shop application open this screen again (singleTask): the stored
     * login is read again from the server, and the pages that show it reload (event 1015).
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the new intent from here on.
        setIntent(intent);
        // Captured before the request so the saved reply keeps the token that this request used.
        final String token = AppApplication.getInfo().token;
        MyDataApi api = new MyDataApi(this);
        api.setToken(token);
        api.setShowProgress(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                LoginResponse response = (LoginResponse) o;
                response.token = token;
                AppApplication.savaInfo(response);
                EventManager.post(1015, "");
            }

            // A failed reload leaves the stored login and the pages as they were.
            @Override
            public void onError(ApiException e) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every return to the screen, so counts change after the message screen is
        // visited.
        getUnreadNum();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
    }

    public void setFragmentKeyeventListener(FragmentKeyeventListener listener) {
        mFragmentKeyeventListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_publish:
                showPublishMenu(v);
                break;
            case R.id.lin_message:
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.publish_personal:
                startActivity(new Intent(this, PublicRedPackedActivity.class));
                break;
            case R.id.publish_shop:
                // Only "1" opens the shop publishing screen; any other value, null included, opens
                // the shop application and passes the value as "type".
                String isStore = AppApplication.getInfo().isStore;
                if ("1".equals(isStore)) {
                    startActivity(new Intent(this, PublicShopRedPackedActivity.class));
                } else {
                    startActivity(new Intent(this, ApplyShopActivity.class).putExtra("type", isStore));
                }
                break;
            case R.id.publish_cancel:
                mPublishMenu.dismiss();
                break;
            default:
                // Ids outside TAB_IDS match nothing and are ignored.
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == v.getId()) {
                        selectTab(i);
                    }
                }
                break;
        }
    }

    /**
     * Shows the page of a tab, creating it the first time; the other pages stay alive, hidden.
     */
    private void selectTab(int index) {
        // Static, so other classes can read which tab was chosen last.
        which = index;
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        // The messages entry floats over the home map; on the list pages it would cover rows.
        findViewById(R.id.lin_message).setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mFragments[index] == null) {
            mFragments[index] = createPage(index);
            transaction.add(R.id.main_content, mFragments[index]);
        }
        for (int i = 0; i < mFragments.length; i++) {
            if (mFragments[i] != null) {
                if (i == index) {
                    transaction.show(mFragments[i]);
                } else {
                    transaction.hide(mFragments[i]);
                }
                // Pages learn which one is on screen, since hidden pages stay alive and get no
                // other signal.
                mFragments[i].setUserVisibleHint(i == index);
            }
        }
        // Runs the change at once and does not throw when the state has already been saved, as can
        // happen when a click arrives late.
        transaction.commitNowAllowingStateLoss();
    }

    private Fragment createPage(int index) {
        switch (index) {
            case 1:
                return new HelpFragment();
            case 3:
                return new ShareFragment();
            case 4:
                return new MineFragment();
            default:
                // Index 0 lands here, and so would 2 if it were ever passed.
                return new HomeFragment();
        }
    }

    /**
     * The publish menu: a personal packet, or a shop packet (the shop application for a user
     * without a shop). It closes when a publish screen opens (event 1027).
     */
    private void showPublishMenu(View anchor) {
        // Built once and reused; the click handlers are this screen's onClick.
        if (mPublishMenu == null) {
            View menu = getLayoutInflater().inflate(R.layout.popup_publish, null);
            menu.findViewById(R.id.publish_personal).setOnClickListener(this);
            menu.findViewById(R.id.publish_shop).setOnClickListener(this);
            menu.findViewById(R.id.publish_cancel).setOnClickListener(this);
            // Full screen width and focusable, so the popup takes key events such as back while it
            // shows.
            mPublishMenu = new PopupWindow(menu, getResources().getDisplayMetrics().widthPixels,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPublishMenu.setAnimationStyle(R.style.popwindow_anim_style);
        }
        mPublishMenu.showAtLocation(anchor, android.view.Gravity.BOTTOM, 0, 0);
    }

    private void getUnreadNum() {
        GetUnreadNumApi api = new GetUnreadNumApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setShowProgress(false);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                UnreadNumBean bean = (UnreadNumBean) o;
                // Both counts arrive as strings; a missing or non-numeric value counts as 0, so
                // "3" and "abc" give 3.
                int count = parse(bean.redNum) + parse(bean.systemNum);
                mUnreadNum.setText(String.valueOf(count));
                // The badge is hidden at zero instead of showing "0".
                mUnreadNum.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Subscribe
    public void onEventMainThread(PostEvent event) {
        // 1027 only closes a menu that is showing; 1004 asks for the count again.
        if (event.what == 1027 && mPublishMenu != null && mPublishMenu.isShowing()) {
            mPublishMenu.dismiss();
        } else if (event.what == 1004) {
            getUnreadNum();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A page that returns true consumes the key, and the screen does nothing more with it.
        if (mFragmentKeyeventListener != null && mFragmentKeyeventListener.onFragmentKeyEvent()) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A first press, or one more than 2000 ms after the last, shows the toast and starts
            // the window; a press at 11,500 after one at 10,000 is within 2000 ms and sends the
            // task to the background without finishing it.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                moveTaskToBack(true);
            }
            return true;
        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
}
