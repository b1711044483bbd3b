package com.evdarex.mutualAid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.activity.MsgContentActivity;
import com.evdarex.mutualAid.activity.gx.CityGridActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** What the city grid, partner and lord tests share: the way in from the home map, money, invitees, pictures. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class CityAreaTest extends AppTest {
    /** The default location (深圳市南山区), where the platform's packets lie. */
    static final String LAT = "22.5333", LNG = "113.9304";

    /** The home tab's city button, once the home map has its place and has cached the box prices. */
    protected CityGridActivity openCityGrid() {
        if (!(host.top() instanceof MainActivity)) {
            host.launch(MainActivity.class);
        }
        host.click(R.id.tab_home);
        TextView city = host.top().findViewById(R.id.tv_city);
        host.waitFor("the home map's place and box prices", 10000, () -> !"正在获取...".equals(city.getText().toString().trim())
                && !SPUtils.getInstance("boxPrice").getString("boxPrice", "").isEmpty());
        host.click(R.id.rel_city_grid);
        CityGridActivity grid = host.waitForTop(CityGridActivity.class, 5000);
        RecyclerView rv = grid.findViewById(R.id.rv_city_grid);
        host.waitFor("the first page of boxes", 5000, () -> rv.getAdapter().getItemCount() == 100);
        return grid;
    }

    /** The cell of that box, scrolled to; reaching the end of the shown boxes loads the next page. */
    protected View cell(CityGridActivity grid, int boxNo) {
        RecyclerView rv = grid.findViewById(R.id.rv_city_grid);
        while (rv.getAdapter().getItemCount() < boxNo) {
            int shown = rv.getAdapter().getItemCount();
            rv.scrollToPosition(shown - 1);
            host.waitFor("the next page of boxes", 5000, () -> rv.getAdapter().getItemCount() > shown);
        }
        rv.scrollToPosition(boxNo - 1);
        host.waitFor("box " + boxNo + " laid out", 5000, () -> rv.findViewHolderForAdapterPosition(boxNo - 1) != null);
        return rv.findViewHolderForAdapterPosition(boxNo - 1).itemView;
    }

    /** Money: the platform's packets near the default location, received on the server (at least 3 fen). */
    protected static void receivePackets(String token) throws Exception {
        for (JsonElement bag : call("aid/findRedBag", "token", token, "lat", LAT, "lng", LNG).getAsJsonObject("data").getAsJsonArray("info")) {
            call("aid/receiveRedBag", "token", token, "publishBagId", bag.getAsJsonObject().get("publishBagId").getAsString());
        }
    }

    /** A new user who enters that phone on the inviter's shared page and then logs in; returns the token. */
    protected static String invitee(String inviteCode, String phone) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "mutualAid/h5/download.html?inviteCode=" + inviteCode + "&phone=" + phone).openStream()) {
            in.readAllBytes();
        }
        call("basic/verify", "type", "1", "phone", phone);
        return call("basic/login", "phone", phone, "code", server.smsCode(phone)).getAsJsonObject("data").get("token").getAsString();
    }

    protected static JsonObject myData(String token) throws Exception {
        return call("info/myData", "token", token).getAsJsonObject("data");
    }

    /** Answers the picker the screen just started, as the system picker does, with new pictures of those colours. */
    protected void pick(Activity screen, int... colors) throws Exception {
        ClipData clip = null;
        for (int color : colors) {
            Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            b.eraseColor(color);
            File f = File.createTempFile("picked", ".png", screen.getCacheDir());
            try (OutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(f));
            if (clip == null) {
                clip = new ClipData("", new String[]{"image/png"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent picker = host.external().get(host.external().size() - 1);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, result);
        host.advance(500);
    }

    /** The shown dialog that holds that view, or null. */
    protected static View dialogWith(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d.getWindow().getDecorView();
            }
        }
        return null;
    }


    /** The rules page opened: its title, and the server's text for it shown in the page; then back. */
    protected void readRules(String title, String call) throws Exception {
        MsgContentActivity page = host.waitForTop(MsgContentActivity.class, 5000);
        String content = call("info/" + call).getAsJsonObject("data").getAsJsonObject("info").get("content").getAsString();
        WebView web = page.findViewById(R.id.webview);
        host.waitFor(title, 5000, () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals(content, shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals(title, page.getTitle().toString());
        host.back();
    }

    /** The colour in the middle of a drawable, or 0 before it is loaded. */
    protected static int colorOf(Drawable d) {
        if (d == null || d.getIntrinsicWidth() <= 0) {
            return 0;
        }
        Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(new Canvas(b));
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
