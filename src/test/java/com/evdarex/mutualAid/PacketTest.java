package com.evdarex.mutualAid;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.activity.gx.GetPublicRedActivity;
import com.evdarex.mutualAid.entity.JavaBean.MarkTagBean;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The home map's markers as a user sees and taps them, and packets other users publish. */
public abstract class PacketTest extends AppTest {
    /** The default location of the location stand-in (first row of places.tsv). */
    static final double LAT = 22.5333, LNG = 113.9304;

    /** Starts the app's main screen on the home tab and waits until the map shows the user's range. */
    protected MainActivity openHome() throws Exception {
        grantAllPermissions();
        host.launch(MainActivity.class);
        host.waitFor("the range on the home map", 10000, () -> !markers("FANWEI").isEmpty());
        return host.top(MainActivity.class);
    }

    /** The markers of one kind (MarkTagBean type) now on the top screen's map. */
    @SuppressWarnings("unchecked")
    protected List<Marker> markers(String type) throws Exception {
        Field f = AMap.class.getDeclaredField("markers");
        f.setAccessible(true);
        List<Marker> out = new ArrayList<>();
        for (Marker m : (List<Marker>) f.get(map().getMap())) {
            if (type.equals(((MarkTagBean) m.getObject()).type)) out.add(m);
        }
        return out;
    }

    /** A finger's tap on a part of the marker's icon that no marker drawn above it covers. */
    @SuppressWarnings("unchecked")
    protected void tap(Marker marker) throws Exception {
        Method bounds = MapView.class.getDeclaredMethod("bounds", Marker.class), order = MapView.class.getDeclaredMethod("markersBottomUp");
        bounds.setAccessible(true);
        order.setAccessible(true);
        List<Marker> drawn = (List<Marker>) order.invoke(map());
        RectF r = (RectF) bounds.invoke(map(), marker);
        for (int i = 0; i < 25; i++) {
            float x = r.left + r.width() * (1 + 2 * (i % 5)) / 10, y = r.top + r.height() * (1 + 2 * (i / 5)) / 10;
            boolean covered = false;
            for (int j = drawn.indexOf(marker) + 1; j < drawn.size(); j++) covered |= ((RectF) bounds.invoke(map(), drawn.get(j))).contains(x, y);
            if (!covered) {
                long t = SystemClock.uptimeMillis();
                map().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                map().dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
                host.advance(500);
                return;
            }
        }
        throw new AssertionError("other markers cover this one");
    }

    /** From the home map's packet button to the list of my packets; sent ones when asked. */
    protected ListView openMyPackets(boolean sent) throws Exception {
        openHome();
        host.click(R.id.icon_hongbao_home);
        host.waitForTop(GetPublicRedActivity.class, 3000);
        if (sent) host.click(R.id.tv_offline_recharge);
        return host.top().findViewById(R.id.listView);
    }

    /** The list's row of the packet with this remark, once it is listed, scrolled into view. */
    protected View row(ListView list, String remark) {
        int[] at = {-1};
        host.waitFor("the row " + remark, 5000, () -> {
            for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (remark.equals(item.getClass().getField("remark").get(item))) at[0] = i;
            }
            return at[0] >= 0;
        });
        list.setSelection(at[0]);
        host.advance(100);
        return list.getChildAt(at[0] - list.getFirstVisiblePosition());
    }

    /** A tap on a list row. */
    protected void tapRow(ListView list, View row) {
        host.advance(1000);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, position);
        host.advance(500);
    }

    private MapView map() {
        return host.top().findViewById(R.id.map);
    }

    /**
     * Another user (a new account that first takes the platform's packets for money) publishes a
     * personal packet of one share here, paid from the balance. Returns its bagId.
     */
    protected static String publishAs(String phone, String remark, String... more) throws Exception {
        String token = loginAs(phone).token;
        call("aid/findRedBag", "token", token, "lat", "" + LAT, "lng", "" + LNG).getAsJsonObject("data")
                .getAsJsonArray("info").forEach(b -> {
                    try {
                        call("aid/receiveRedBag", "token", token, "publishBagId", b.getAsJsonObject().get("publishBagId").getAsString());
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                });
        List<String> form = new ArrayList<>(List.of("token", token, "type", "0", "remark", remark, "num", "1",
                "price", "0.10", "lat", "" + LAT, "lng", "" + LNG, "scope", "1", "subId", "s111", "payMethod", "0"));
        form.addAll(List.of(more));
        call("aid/sendBag", form.toArray(new String[0]));
        return call("aid/mySendBagList", "token", token).getAsJsonObject("data").getAsJsonArray("bagList")
                .get(0).getAsJsonObject().get("bagId").getAsString();
    }
}
