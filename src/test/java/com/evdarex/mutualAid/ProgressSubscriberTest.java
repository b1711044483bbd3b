/*
 * Tests how ProgressSubscriber turns request failures into an ApiException for its listener. The
 * test builds subscribers on a fresh MainActivity, and each one's listener stores the error in a
 * shared field. One subscriber is started so that its progress dialog shows; it must close when
 * the error arrives. The error mappings are an HttpTimeException to code 5 with the message, a
 * ConnectException to code 4 with its message, and an ApiException passed through as the same
 * object.
 */
package com.evdarex.mutualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.exception.HttpTimeException;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.subscribers.ProgressSubscriber;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.ConnectException;

/** How a failed request reaches the screen: always as an ApiException, with the dialog closed. */
public class ProgressSubscriberTest extends AppTest {
    /**
     * Shared by every subscriber made here, so each onError overwrites it and every assertion
     * reads the latest error.
     */
    private ApiException received;

    private ProgressSubscriber<Object> subscriber() {
        // Each subscriber gets a newly set-up MainActivity as the context for its dialog.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return new ProgressSubscriber<>(new HttpOnNextListener<Object>() {
            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onError(ApiException e) {
                // onNext is left empty: only errors are recorded.
                received = e;
            }
        }, activity, "加载中...", true, false);
    }

    @Test
    public void errorsAreMappedAndTheDialogCloses() {
        ProgressSubscriber<Object> s = subscriber();
        // onStart shows the progress dialog, which the error must then close.
        s.onStart();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        s.onError(new HttpTimeException("余额不足"));
        // An HttpTimeException's message is shown as given, with code 5.
        assertEquals(5, received.getCode());
        assertEquals("余额不足", received.getDisplayMessage());
        assertFalse(dialog.isShowing());

        // This subscriber was never started, so it shows no dialog; only the mapping to code 4 is
        // checked.
        subscriber().onError(new ConnectException("Failed to connect"));
        assertEquals(4, received.getCode());
        assertEquals("Failed to connect", received.getDisplayMessage());

        ApiException own = new ApiException(null, 7, "own");
        subscriber().onError(own);
        // An ApiException is passed through as the same object, not wrapped.
        assertSame(own, received);
    }
}
