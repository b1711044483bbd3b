/*
 * Checks that the main screen's unread count changes only when a push notification arrives. A
 * second user follows the logged-in user on the server, and the count stays at its first value
 * after a second of virtual time. Only after the notification-received broadcast does the screen
 * read the count again, and it also logs the notification id.
 */
package com.evdarex.mutualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.entity.response.LoginResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class PushTest extends AppTest {

    @Test
    public void aPushBroadcastMakesTheMainScreenReadItsUnreadCountAgain() throws Exception {
        call("basic/verify", "type", "1", "phone", "13800000032");
        // The second user logs in through raw server calls rather than loginAs, so only its token
        // is kept, for the follow below.
        String other = call("basic/login", "phone", "13800000032", "code", server.smsCode("13800000032"))
                .getAsJsonObject("data").get("token").getAsString();
        LoginResponse me = loginAs("13800000031");
        MainActivity main = (MainActivity) host.launch(MainActivity.class);
        TextView unread = main.findViewById(R.id.tv_unread_num);
        host.waitFor("the first count", 3000, () -> "3".equals(unread.getText().toString()));

        // The follow raises the server-side count from 3 to 4, but nothing tells the screen yet.
        call("info/fan", "token", other, "type", "1", "userId", me.userId);
        host.advance(1000);
        assertEquals("the screen does not poll", "3", unread.getText().toString());

        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .addCategory("com.evdarex.mutualAid").setPackage("com.evdarex.mutualAid")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        host.waitFor("the count read again", 3000, () -> "4".equals(unread.getText().toString()));
        // The broadcast's receiver logs the id from the extra, 7 here, under this tag.
        assertTrue(ShadowLog.getLogsForTag("JIGUANG-Example").stream()
                .anyMatch(l -> l.msg.endsWith("通知的ID: 7")));
    }
}
