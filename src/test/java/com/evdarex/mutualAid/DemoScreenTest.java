/*
 * Launches the demo screen directly and checks its timed widgets on the test clock, its span text,
 * and the button that opens the customer-service web page.
 */
package com.evdarex.mutualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdarex.mutualAid.activity.H5Activity;
import com.evdarex.mutualAid.activity.TestActivity;
import com.evdarex.mutualAid.common.Constants;
import com.evdarex.mutualAid.views.AutoVerticalScrollTextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The demo screen: nothing in the app starts it, so it is launched directly, as a developer does. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoScreenTest extends AppTest {

    @Test
    public void countdownRunsSpanTextAndNoticeShowAndTheDragButtonOpensCustomerService() throws Exception {
        TestActivity demo = (TestActivity) host.launch(TestActivity.class);
        TextView countdown = demo.findViewById(R.id.timeCountDown);
        AutoVerticalScrollTextView notice = demo.findViewById(R.id.auto_roll);
        // The countdown starts at 10 s: after 3 s it shows 00:00:07, and after 11 s in total it
        // has stopped at 00:00:00.
        assertEquals("00:00:10", countdown.getText().toString());
        assertEquals("测试滚动1", ((TextView) notice.getCurrentView()).getText().toString());

        host.advance(3000);
        assertEquals("00:00:07", countdown.getText().toString());
        // The vertical notice has moved to its second line by 3 s and is back on the first by 9 s.
        assertEquals("测试滚动2", ((TextView) notice.getCurrentView()).getText().toString());
        host.advance(6000);
        assertEquals("测试滚动1", ((TextView) notice.getCurrentView()).getText().toString());
        host.advance(2000);
        assertEquals("00:00:00", countdown.getText().toString());
        host.screenshot("demo");

        TextView spans = demo.findViewById(R.id.tvsp);
        Spanned text = (Spanned) spans.getText();
        URLSpan url = text.getSpans(0, text.length(), URLSpan.class)[0];
        // The URL span covers exactly the text "Url" and its newline.
        assertEquals("Url\n", text.subSequence(text.getSpanStart(url), text.getSpanEnd(url)).toString());
        assertTrue(url.getURL().startsWith("https://"));
        // Calls the first clickable span's onClick directly; it must show the "123" toast.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(spans);
        assertEquals("123", latestToast());

        host.click(R.id.btn_kf);
        H5Activity page = host.waitForTop(H5Activity.class, 3000);
        assertEquals("客服", page.getTitle().toString());
        // The customer-service button opens the web screen on the address in Constants.CUSTOM.
        assertEquals(Constants.CUSTOM, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
