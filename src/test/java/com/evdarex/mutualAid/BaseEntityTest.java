/*
 * Sends real API requests through HttpManager to the test server and checks what the app does with
 * each kind of reply status. Each test starts MainActivity so a BaseActivity is on top for the
 * request object, then calls run, which keeps either the parsed data or the ApiException. The
 * failure cases expect error code 5 and then check their side effect: the login screen, the update
 * dialog or a toast with the error's display message.
 */
package com.evdarex.mutualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.evdarex.mutualAid.activity.BaseActivity;
import com.evdarex.mutualAid.activity.LoginActivity;
import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.entity.BaseEntity;
import com.evdarex.mutualAid.entity.api.LoginApi;
import com.evdarex.mutualAid.entity.api.MyDataApi;
import com.evdarex.mutualAid.entity.response.LoginResponse;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** How a reply's status decides what the app does (BaseEntity.call, through HttpManager). */
public class BaseEntityTest extends AppTest {
    /**
     * Set by the listener in run. JUnit makes a new instance for each test, so both start null and
     * a test sees only its own reply.
     */
    private Object result;
    private ApiException error;

    @Before
    public void permissions() throws Exception {
        grantAllPermissions();
    }

    /**
     * Hands the request to HttpManager with a listener that keeps whichever callback comes, then
     * waits up to five seconds until one of the two fields is set.
     */
    private void run(BaseEntity api) {
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                result = o;
            }

            @Override
            public void onError(ApiException e) {
                error = e;
            }
        });
        host.waitFor("the reply", 5000, () -> result != null || error != null);
    }

    private MyDataApi myData(String token) {
        MyDataApi api = new MyDataApi((BaseActivity) host.top());
        api.setToken(token);
        return api;
    }

    @Test
    public void status0GivesTheData() throws Exception {
        LoginResponse me = loginAs("13800000002");
        host.launch(MainActivity.class);
        run(myData(me.token));
        assertEquals(me.userId, ((LoginResponse) result).userId);
    }

    @Test
    public void statusMinus2ClearsTheLoginAndOpensLogin() throws Exception {
        loginAs("13800000003");
        host.launch(MainActivity.class);
        // This token was never issued by the server, while a login is stored, so the test can see
        // that stored login cleared.
        run(myData("no-such-token"));
        assertEquals(5, error.getCode());
        LoginActivity login = host.waitForTop(LoginActivity.class, 3000);
        assertTrue(login.getIntent().hasExtra("status_2"));
        assertNull(AppApplication.getInfo().token);
        assertEquals(error.getDisplayMessage(), latestToast());
    }

    @Test
    public void status100000AsksForTheUpdate() throws Exception {
        LoginResponse me = loginAs("13800000004");
        host.launch(MainActivity.class);
        // Set after the login and the launch, so the forced-update reply comes for the request
        // below.
        server.setForceUpdate(true);
        run(myData(me.token));
        assertEquals(5, error.getCode());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(host.texts().contains("发现新版本，请立即更新！"));
    }

    @Test
    public void anyOtherStatusShowsTheMessageAndFails() {
        host.launch(MainActivity.class);
        LoginApi api = new LoginApi((BaseActivity) host.top());
        api.setPhone("13800000005");
        // This is a fixed code, not the one the server sent by SMS, so the login is refused with a
        // plain failure status.
        api.setCode("123456");
        run(api);
        assertNull(result);
        assertEquals(5, error.getCode());
        assertEquals(error.getDisplayMessage(), latestToast());
    }
}
