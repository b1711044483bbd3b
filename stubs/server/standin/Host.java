/*
 * Acts as a test-side activity stack: it keeps its own list of Robolectric activity controllers,
 * each with the request code it was started for. step() idles the main looper, then repeatedly
 * takes the next started intent (startNext) and removes one finishing activity (finishDone) until
 * neither changes anything. launch, click, back and advance all end in step(). settle() and
 * waitFor() repeat step() with real sleeps in between, so background threads also get time.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Stand-in for the part of the Android system that Robolectric leaves out: the activity stack.
 * It starts the activities the app starts (explicit intents, with CLEAR_TOP, CLEAR_TASK and
 * singleTask), finishes them, hands results back, and lets time pass on the main thread the way
 * a device does. Intents for other apps (gallery, settings, dialer) are kept in external().
 */
public class Host {

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private final List<Intent> external = new ArrayList<>();

    /** Launches an activity as the launcher does and lets the app run until it settles. */
    public Activity launch(Intent intent) {
        stack.add(new Entry(Robolectric.buildActivity(activityClass(intent.getComponent()), intent).setup(), -1));
        return settle();
    }

    public Activity launch(Class<? extends Activity> cls) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> cls) {
        Activity top = top();
        if (!cls.isInstance(top)) {
            throw new AssertionError("expected " + cls.getSimpleName() + " on top, found " + (top == null ? "nothing" : top.getClass().getSimpleName()));
        }
        return (T) top;
    }

    public List<Intent> external() {
        return external;
    }

    /** Lets time pass (main thread and background work) until the condition holds. */
    public void waitFor(String what, long timeoutMs, Callable<Boolean> condition) {
        long deadline = System.nanoTime() + timeoutMs * 1_000_000L;
        try {
            while (true) {
                step(10);
                if (condition.call()) {
                    return;
                }
                if (System.nanoTime() > deadline) {
                    throw new AssertionError("timed out after " + timeoutMs + " ms waiting for " + what + "; on top: " + describe());
                }
                Thread.sleep(10);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the given activity is on top. */
    public <T extends Activity> T waitForTop(Class<T> cls, long timeoutMs) {
        waitFor(cls.getSimpleName() + " on top", timeoutMs, () -> cls.isInstance(top()));
        return top(cls);
    }

    /** Lets the app run until nothing has changed for a while, and returns the top activity. */
    public Activity settle() {
        Activity last = null;
        int quiet = 0;
        for (int i = 0; i < 400 && quiet < 30; i++) {
            step(10);
            Activity now = top();
            quiet = now == last ? quiet + 1 : 0;
            last = now;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return top();
    }

    /** A user's tap: some time passes first, as between a person's taps. */
    public void click(View view) {
        advance(1000);
        if (!view.isShown()) {
            throw new AssertionError("tapping a view that is not shown: " + view);
        }
        view.performClick();
        step(0);
    }

    public void click(int viewId) {
        click(top().findViewById(viewId));
    }

    /** A user's tap on the text they see (on the screen or in a dialog), once it shows. */
    public void click(String text) {
        waitFor("\"" + text + "\" shown", 5000, () -> find(text) != null);
        click(find(text));
    }

    /** The shown view whose text is exactly this: on the top screen, else in a dialog. */
    public View shown(String text) {
        View found = find(text);
        if (found == null) {
            throw new AssertionError("no \"" + text + "\" shown: " + describe());
        }
        return found;
    }

    private View find(String text) {
        View found = find(top().getWindow().getDecorView(), text);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (found == null && dialog.isShowing() && dialog.getWindow() != null) {
                found = find(dialog.getWindow().getDecorView(), text);
            }
        }
        return found;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Moves the app's clock forward, running what falls due. */
    public void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        step(0);
    }

    /** Ends the app's activities, top first, as the system does when the task is closed. */
    public void close() {
        while (!stack.isEmpty()) {
            remove(stack.size() - 1, false);
        }
    }

    /** Presses back on the top activity. */
    public void back() {
        top().onBackPressed();
        step(0);
    }

    private void step(long ms) {
        if (ms > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        } else {
            shadowOf(Looper.getMainLooper()).idle();
        }
        boolean changed = true;
        while (changed) {
            changed = startNext() | finishDone();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private boolean startNext() {
        ShadowActivity.IntentForResult next;
        if (top() != null) {
            next = shadowOf(top()).getNextStartedActivityForResult();
        } else {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            next = started == null ? null : new ShadowActivity.IntentForResult(started, -1);
        }
        if (next == null) {
            return false;
        }
        Intent intent = next.intent;
        ComponentName component = intent.getComponent();
        // Intents with no component, or one in another package, are only recorded in external and
        // never started, where a device would resolve and open the matching app.
        if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            external.add(intent);
            return true;
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                remove(stack.size() - 1, false);
            }
        } else {
            int existing = indexOf(component.getClassName());
            boolean singleTask = launchMode(component) == ActivityInfo.LAUNCH_SINGLE_TASK;
            // With CLEAR_TOP on a standard-mode activity and no FLAG_ACTIVITY_SINGLE_TOP, Android
            // finishes the existing instance and creates a new one; here the existing instance
            // always gets onNewIntent and is resumed.
            if (existing >= 0 && (singleTask || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
                while (stack.size() - 1 > existing) {
                    remove(stack.size() - 1, false);
                }
                ActivityController<? extends Activity> controller = stack.get(existing).controller;
                controller.newIntent(intent);
                if (controller.get().isFinishing()) {
                    return true;
                }
                resume(controller);
                return true;
            }
        }
        Activity previous = top();
        if (previous != null && !previous.isFinishing()) {
            stack.get(stack.size() - 1).controller.pause();
        }
        stack.add(new Entry(Robolectric.buildActivity(activityClass(component), intent).setup(), next.requestCode));
        if (previous != null && !previous.isFinishing()) {
            for (Entry e : stack) {
                if (e.controller.get() == previous) {
                    e.controller.stop();
                }
            }
        }
        return true;
    }

    private boolean finishDone() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).controller.get().isFinishing()) {
                remove(i, true);
                return true;
            }
        }
        return false;
    }

    private void remove(int index, boolean deliverResult) {
        Entry entry = stack.remove(index);
        Activity activity = entry.controller.get();
        boolean wasTop = index == stack.size();
        if (wasTop) {
            entry.controller.pause();
        }
        if (wasTop && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1).controller;
            // The result goes to whichever activity is now on top, not to the one that made the
            // request as on Android. It is delivered only when the removed entry was on top.
            if (deliverResult && entry.requestCode >= 0) {
                ShadowActivity shadow = shadowOf(activity);
                shadowOf(below.get()).callOnActivityResult(entry.requestCode, shadow.getResultCode(), shadow.getResultIntent());
            }
            if (!below.get().isFinishing()) {
                resume(below);
            }
        }
        entry.controller.stop().destroy();
    }

    private void resume(ActivityController<? extends Activity> controller) {
        try {
            // restart() throws when the activity was never stopped; that case is ignored so
            // resume() still runs.
            controller.restart();
        } catch (RuntimeException ignored) {
            // it was not stopped
        }
        controller.resume();
    }

    private int indexOf(String className) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).controller.get().getClass().getName().equals(className)) {
                return i;
            }
        }
        return -1;
    }

    private static int launchMode(ComponentName component) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError("not in the manifest: " + component.getClassName());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(ComponentName component) {
        launchMode(component);
        try {
            return (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts the user sees now: the top screen's, then a dialog's if one is shown. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (top() != null) {
            collect(top().getWindow().getDecorView(), texts);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                collect(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the top screen into target/screenshots/NAME.png. */
    public File screenshot(String name) throws IOException {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("basedir", "."), "target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }

    public String describe() {
        return top() == null ? "nothing" : top().getClass().getSimpleName() + " " + texts();
    }
}
