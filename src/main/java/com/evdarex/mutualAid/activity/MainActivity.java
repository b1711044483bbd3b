package com.evdarex.mutualAid.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.listener.FragmentKeyeventListener;

/**
 * The main screen: the bottom bar home | help | publish | share | mine over the tab pages.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /** The selected tab: 0 home, 1 help, 3 share, 4 mine (2 is the publish button). */
    public static int which;

    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_help, R.id.tab_publish, R.id.tab_share, R.id.tab_mine};

    private final Fragment[] mFragments = new Fragment[TAB_IDS.length];
    private FragmentKeyeventListener mFragmentKeyeventListener;
    private long exitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        selectTab(0);
    }

    public void setFragmentKeyeventListener(FragmentKeyeventListener listener) {
        mFragmentKeyeventListener = listener;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId() && i != 2) {
                selectTab(i);
            }
        }
    }

    /**
     * Shows the page of a tab, creating it the first time; the other pages stay alive, hidden.
     */
    private void selectTab(int index) {
        which = index;
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mFragments[index] == null) {
            mFragments[index] = createPage(index);
            if (mFragments[index] != null) {
                transaction.add(R.id.main_content, mFragments[index]);
            }
        }
        for (int i = 0; i < mFragments.length; i++) {
            if (mFragments[i] != null) {
                if (i == index) {
                    transaction.show(mFragments[i]);
                } else {
                    transaction.hide(mFragments[i]);
                }
                mFragments[i].setUserVisibleHint(i == index);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * The page of a tab; the pages join as they come into the app.
     */
    private Fragment createPage(int index) {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mFragmentKeyeventListener != null && mFragmentKeyeventListener.onFragmentKeyEvent()) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                moveTaskToBack(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
