package com.evdarex.mutualAid;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdarex.mutualAid.entity.response.LoginResponse;
import com.evdarex.mutualAid.utils.ButtonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import standin.Host;
import standin.StandInServer;

/**
 * Base of the app's tests: the stand-in server (one per test run, reset before each test) and the
 * host that keeps the activity stack.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final StandInServer server = startServer();
    protected final Host host = new Host();

    private static StandInServer startServer() {
        StandInServer s = StandInServer.start();
        System.setProperty("mutualAid.server", s.baseUrl());
        return s;
    }

    @Before
    public void resetServer() throws Exception {
        server.reset();
        server.setForceUpdate(false);
        // App statics outlive a test in Robolectric's sandbox, while the clock starts again.
        Field lastClick = ButtonUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, Long.MIN_VALUE / 2);
    }

    @After
    public void closeApp() {
        host.close();
    }

    /**
     * Once that many picture uploads wait (StandInServer.holdUploads), answers the first ones in
     * turn and lets the screen take the answers.
     */
    protected void answerUploads(int held, boolean... answers) {
        host.waitFor(held + " uploads", 10000, () -> server.heldUploads() == held);
        for (boolean answer : answers) {
            server.answerUpload(answer);
        }
        host.waitFor("the answers taken", 10000, () -> server.heldUploads() == held - answers.length);
        host.settle();
    }

    /** The user grants every permission the app asks for. */
    protected static void grantAllPermissions() throws PackageManager.NameNotFoundException {
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
    }

    /** A raw call to the server, for a test's own setup or to check what it stored. */
    protected static JsonObject call(String path, String... keysAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "mutualAid/api/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream is = c.getInputStream(); Scanner s = new Scanner(is, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.hasNext() ? s.next() : "").getAsJsonObject();
        }
    }

    /** Logs a user in on the server and stores the login as the app does after phone login. */
    protected static LoginResponse loginAs(String phone) throws Exception {
        call("basic/verify", "type", "1", "phone", phone);
        String token = call("basic/login", "phone", phone, "code", server.smsCode(phone))
                .getAsJsonObject("data").get("token").getAsString();
        LoginResponse info = new Gson().fromJson(call("info/myData", "token", token).get("data"), LoginResponse.class);
        info.token = token;
        AppApplication.savaInfo(info);
        return info;
    }

    protected static String latestToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /** A picture of that colour, uploaded to the server's picture store as the app uploads; returns its key. */
    protected static String storedPicture(String token, int color) throws Exception {
        JsonObject sts = call("basic/OSSTemporaryAuthority", "token", token).getAsJsonObject("data");
        String key = "uploadFile/" + Integer.toHexString(color) + System.nanoTime() + ".png";
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "mutualaid/" + key).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setRequestProperty("x-oss-security-token", sts.get("securitytoken").getAsString());
        c.setRequestProperty("Content-Type", "image/png");
        try (OutputStream os = c.getOutputStream()) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        if (c.getResponseCode() != 200) throw new AssertionError("upload refused: " + c.getResponseCode());
        return key;
    }

    /** Each shown row of the list has the red picture exactly when its text (remarkId) is withPicture. */
    protected static boolean redPictureOnlyOn(ViewGroup list, int pictureId, int remarkId, String withPicture) {
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ImageView picture = row.findViewById(pictureId);
            if (picture == null) continue;
            rows++;
            Drawable d = picture.getDrawable();
            boolean red = d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getPixel(1, 1) == Color.RED;
            if (red != withPicture.equals(((TextView) row.findViewById(remarkId)).getText().toString())) return false;
        }
        return rows > 0;
    }
}
