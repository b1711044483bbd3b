/*
 * Checks where the splash screen leads. On the first run it shows the permissions screen, then a
 * four-page guide whose tappable last page opens login and stores the "isFirst" flag. On later
 * runs it goes to login or to main, depending on whether a user is logged in. lastPage finds the
 * tappable guide page among the pager's laid-out children.
 */
package com.evdarex.mutualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.evdarex.mutualAid.activity.LoginActivity;
import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.activity.PermissionsActivity;
import com.evdarex.mutualAid.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class StartTest extends AppTest {

    @Test
    public void firstRunAsksForPermissionsThenShowsTheGuideOnce() throws Exception {
        host.launch(SplashActivity.class);
        PermissionsActivity permissions = host.top(PermissionsActivity.class);
        // The permission request the permissions screen sent to the system, replayed below as if
        // the user answered it.
        ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
        assertNotNull("the permission screen asks the system", request);

        grantAllPermissions();
        // A fresh int array is all zeros, which is PERMISSION_GRANTED, so every requested
        // permission is answered as granted.
        int[] granted = new int[request.requestedPermissions.length];
        permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // settle returns the top activity, which must be the splash screen again, now showing the
        // guide.
        SplashActivity splash = (SplashActivity) host.settle();

        ViewPager guide = splash.findViewById(R.id.vp);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(4, guide.getAdapter().getCount());
        // Moves to the fourth page (index 3) and advances time so the page is laid out before it
        // is searched for.
        guide.setCurrentItem(3);
        host.advance(500);
        View last = lastPage(guide);
        host.click(last);
        host.waitForTop(LoginActivity.class, 3000);
        assertEquals("Not First", SPUtils.getInstance().getString("isFirst"));
    }

    @Test
    public void laterStartWithoutLoginOpensLoginAndWithLoginOpensMain() throws Exception {
        grantAllPermissions();
        // Marks the guide as already seen, so the splash skips it.
        SPUtils.getInstance().put("isFirst", "Not First");
        host.launch(SplashActivity.class);
        host.waitForTop(LoginActivity.class, 5000);

        // Closes the first run so the logged-in launch below starts fresh.
        host.close();

        loginAs("13800000001");
        host.launch(SplashActivity.class);
        host.waitForTop(MainActivity.class, 5000);
    }

    /** The last guide image is the only one that can be tapped. */
    private static View lastPage(ViewPager pager) {
        // Scans the pager's laid-out children rather than adapter positions and returns the first
        // one with a click listener.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("the last guide page is not laid out");
    }
}
