/*
 * Tests the edit-profile screen reached from the Mine tab. Pictures come either from the gallery
 * or from the camera. A gallery pick is answered by the Gallery content provider, registered under
 * the media store's authority, which returns a file path. A camera photo is written into the
 * output URI that the app handed out. Either way the picture goes through the crop screen and is
 * uploaded, and the test checks the server's stored object pixel by pixel with native graphics.
 * Other tests cover nickname, signature, sex and region round-trips, an upload refused after
 * logout, and the 30-character cap on the signature.
 */
package com.evdarex.mutualAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdarex.mutualAid.activity.CopperActivity;
import com.evdarex.mutualAid.activity.MainActivity;
import com.evdarex.mutualAid.activity.UpdateUserActivity;
import com.evdarex.mutualAid.activity.gx.NickNameActivity;
import com.evdarex.mutualAid.activity.gx.PersonalPageActivity;
import com.evdarex.mutualAid.activity.gx.SignatureActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Edit profile, reached from the Mine tab: my page, then its "编辑资料" menu. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTest {
    private static final String PHONE = "13700000001";
    /**
     * The picked pictures are painted in this colour, and isRed compares against it.
     */
    private static final int RED = Color.rgb(200, 30, 30);
    private String token;

    @Before
    public void logIn() throws Exception {
        grantAllPermissions();
        // The login runs before every test, so each one starts with this account's token.
        token = loginAs(PHONE).token;
    }

    private JsonObject myData() throws Exception {
        return call("info/myData", "token", token).getAsJsonObject("data");
    }

    private UpdateUserActivity openEditProfile() {
        host.launch(MainActivity.class);
        host.click(R.id.tab_mine);
        host.click(R.id.tv_my_home);
        host.waitForTop(PersonalPageActivity.class, 5000);
        host.click("编辑资料");
        // The path goes through the Mine tab and the personal page's 编辑资料 menu, the way a user
        // reaches the screen.
        return host.waitForTop(UpdateUserActivity.class, 5000);
    }

    @Test
    public void aPickedPictureIsCroppedUploadedAndShownFromTheServer() throws Exception {
        UpdateUserActivity edit = openEditProfile();
        // Red, with green bands at the sides that the square crop leaves out.
        Bitmap wide = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // The whole 400 × 300 picture starts green; the clip below limits the red paint to x
        // 40..360.
        wide.eraseColor(Color.GREEN);
        Canvas inner = new Canvas(wide);
        // This leaves two green bands, 40 px wide, at the left and right edges. A 300 × 300 square
        // taken from x 50..350 falls wholly inside the red.
        inner.clipRect(40, 0, 360, 300);
        inner.drawColor(RED);
        File picture = new File(edit.getCacheDir(), "gallery.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = choose(R.id.select);
        // The select button must start a gallery pick, and that pick's intent is the one whose
        // result is delivered below.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery answers with a media-store row whose file is the picture.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Gallery.path = picture.getAbsolutePath();
        // Gallery.query ignores the URI, so the row id only has to form a valid media-store image
        // URI.
        Uri row = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        // Delivers the gallery's answer to the edit screen as its activity result for the pick
        // intent.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(row));

        host.waitForTop(CopperActivity.class, 5000);
        host.click("完成");
        host.waitForTop(UpdateUserActivity.class, 5000);
        // The upload ends asynchronously, so the test polls the server until the profile holds a
        // portrait URL.
        host.waitFor("the portrait stored", 10000, () -> !myData().get("portrait").getAsString().isEmpty());
        String url = myData().get("portrait").getAsString();
        assertTrue(url.startsWith(server.baseUrl()));
        // Cuts the object key from the URL, starting just after the slash before uploadFile/, e.g.
        // .../uploadFile/a.png gives uploadFile/a.png.
        byte[] stored = server.storedObject(url.substring(url.indexOf("/uploadFile/") + 1));
        assertNotNull("the object is on the server", stored);
        BitmapDrawable cropped = new BitmapDrawable(edit.getResources(), BitmapFactory.decodeByteArray(stored, 0, stored.length));
        assertEquals(cropped.getIntrinsicWidth(), cropped.getIntrinsicHeight());
        // x = 0 tests the leftmost column and x = 1 the rightmost one; both are red only if the
        // crop dropped the green bands.
        assertTrue("the crop leaves the sides out", isRed(cropped, 0) && isRed(cropped, 1));

        host.back();
        // Two steps back, from the edit screen and then the personal page, return to the main
        // screen's Mine tab.
        host.back();
        ImageView head = host.top(MainActivity.class).findViewById(R.id.head_image);
        // The head image is loaded from the server's URL, so the test polls until its centre
        // column turns red.
        host.waitFor("the portrait loaded from " + url, 10000, () -> isRed(head.getDrawable(), 0.5f));
    }

    @Test
    public void aPickedPictureGoneFromTheGallerySaysSoAndTheScreenStays() throws Exception {
        UpdateUserActivity edit = openEditProfile();
        Intent pick = choose(R.id.select);
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // With a null path, query returns an empty cursor, which is how a deleted gallery row
        // looks to the app.
        Gallery.path = null;   // the row was deleted meanwhile: the gallery answers no row
        Uri row = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "8");
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(row));
        // The screen must report the missing picture and stay, without opening the crop screen.
        assertEquals(edit.getString(R.string.cant_find_pictures), latestToast());
        host.top(UpdateUserActivity.class);
    }

    @Test
    public void aPhotoFromTheCameraIsCroppedAndUploaded() throws Exception {
        UpdateUserActivity edit = openEditProfile();
        Intent take = choose(R.id.create);
        // The camera intent carries the EXTRA_OUTPUT URI that the app wants the photo written to;
        // the test writes it there itself.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(RED);
        // A JPEG is used, so later colour checks rely on isRed's tolerance.
        try (OutputStream out = edit.getContentResolver().openOutputStream(take.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The result's data is null because the photo goes to the output URI and not into the
        // intent.
        shadowOf(edit).receiveResult(take, Activity.RESULT_OK, null);
        host.waitForTop(CopperActivity.class, 5000);
        host.click("完成");
        host.waitFor("the portrait stored", 10000, () -> !myData().get("portrait").getAsString().isEmpty());
    }

    @Test
    public void nicknameSignatureSexAndRegionAreStoredAndShown() throws Exception {
        UpdateUserActivity edit = openEditProfile();
        // Before any edit, an empty signature shows the placeholder 暂无签名.
        assertTrue(host.texts().contains("暂无签名"));
        host.click(R.id.lin_nickname);
        host.waitForTop(NickNameActivity.class, 5000);
        // A nickname of spaces only is refused like an empty one, and the nickname screen stays
        // open.
        type(R.id.et_nickname, "   ");
        host.click("保存");
        assertEquals("请输入昵称...", latestToast());
        host.top(NickNameActivity.class);
        type(R.id.et_nickname, "小明");
        host.click("保存");
        host.waitForTop(UpdateUserActivity.class, 5000);
        assertEquals("小明", ((TextView) edit.findViewById(R.id.tv_nickname)).getText().toString());

        host.click(R.id.lin_qianming);
        host.waitForTop(SignatureActivity.class, 5000);
        type(R.id.et_comment, "助人为乐");
        host.click("保存");
        host.waitForTop(UpdateUserActivity.class, 5000);
        // The signature is shown in the view whose id is tv_phone on the edit screen.
        assertEquals("助人为乐", ((TextView) edit.findViewById(R.id.tv_phone)).getText().toString());

        host.click(R.id.lin_sex);
        host.click("女");
        host.click("确定");
        host.waitFor("女 shown", 5000, () -> "女".equals(((TextView) edit.findViewById(R.id.tv_sex)).getText().toString()));
        // Choosing 女 is stored on the server as sex "0".
        assertEquals("0", myData().get("sex").getAsString());

        host.click(R.id.lin_diqu);
        // Only a province and a district are tapped; the city shown and stored between them comes
        // from the picker.
        host.click("浙江省");
        host.click("上城区");
        host.click("确定");
        TextView location = edit.findViewById(R.id.tv_location);
        host.waitFor("the region shown", 5000, () -> "浙江省杭州市上城区".equals(location.getText().toString()));
        JsonObject me = myData();
        // The server's three fields, joined in order, must equal the shown region text.
        assertEquals("浙江省杭州市上城区", me.get("province").getAsString() + me.get("city").getAsString() + me.get("district").getAsString());

        host.back();
        host.waitForTop(PersonalPageActivity.class, 5000);
        // Going back must reload my page, and then the Mine tab, with the new nickname and
        // signature.
        host.waitFor("my page reloaded", 5000, () -> host.texts().contains("小明") && host.texts().contains("助人为乐"));
        host.back();
        host.waitForTop(MainActivity.class, 5000);
        host.waitFor("the Mine tab reloaded", 5000, () -> host.texts().contains("小明") && host.texts().contains("助人为乐"));
    }

    @Test
    public void anUploadTheServerRefusesLeavesThePortraitAndSaysSo() throws Exception {
        UpdateUserActivity edit = openEditProfile();
        call("basic/logout", "token", token);   // the login ends elsewhere: no temporary key is handed out
        File picture = new File(edit.getCacheDir(), "file.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picture is delivered as a file URI in the result's data, so the gallery provider is
        // not needed here.
        shadowOf(edit).receiveResult(choose(R.id.select), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        host.waitForTop(CopperActivity.class, 5000);
        host.click("完成");
        // After the logout the upload cannot go ahead, so the screen shows the failure toast
        // instead of a new portrait.
        host.waitFor("the failure shown", 10000, () -> "图片上传失败，请重新上传".equals(latestToast()));
        // A fresh login reads the portrait from the server, and it must still be empty.
        assertEquals("no portrait on the server", "", loginAs(PHONE).portrait);
    }

    @Test
    public void aSignatureStopsAtThirtyCharacters() {
        openEditProfile();
        host.click(R.id.lin_qianming);
        EditText input = host.waitForTop(SignatureActivity.class, 5000).findViewById(R.id.et_comment);
        // Thirty-one digits are inserted one at a time at the cursor, cycling 0..9, so the last
        // one meets the 30-character cap.
        for (int i = 0; i < 31; i++) {
            input.getText().insert(input.getSelectionStart(), String.valueOf(i % 10));
        }
        // The 31st digit (0) is dropped: the text stops at 30 characters, and the counter below
        // reads 30/30.
        assertEquals("012345678901234567890123456789", input.getText().toString());
        assertTrue(host.texts().contains("30/30字"));
    }

    /** Taps the portrait row, then that button of the panel; answers the intent it starts. */
    private Intent choose(int button) {
        host.click(R.id.lin_head);
        // The portrait row opens a popup panel, and the latest popup window is taken to be that
        // panel.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        host.click(panel.getContentView().findViewById(button));
        // The intent the button started is the last one the host recorded as leaving the app.
        return host.external().get(host.external().size() - 1);
    }

    private void type(int id, String text) {
        ((EditText) host.top().findViewById(id)).setText(text);
    }

    /** Whether the picture is the picked red at that share of its width, half way down (JPEG keeps it close). */
    private static boolean isRed(Drawable d, float x) {
        // A drawable that is not loaded yet (null or zero width) counts as not red, so polling
        // waits keep polling.
        if (d == null || d.getIntrinsicWidth() <= 0) {
            return false;
        }
        // Draws the drawable at its intrinsic size into a bitmap, so that its pixels can be read
        // whatever type of drawable it is.
        Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(new Canvas(b));
        // The column is the fraction of the width, capped at width − 1; for a width of 300, x =
        // 0.5 gives column 150 and x = 1 gives 299.
        int c = b.getPixel(Math.min(b.getWidth() - 1, (int) (b.getWidth() * x)), b.getHeight() / 2);
        // Each channel must be within 9 of RED, i.e. of (200, 30, 30).
        return Math.abs(Color.red(c) - Color.red(RED)) < 10 && Math.abs(Color.green(c) - Color.green(RED)) < 10
                && Math.abs(Color.blue(c) - Color.blue(RED)) < 10;
    }

    /** The media store as far as the gallery's answer needs it: a picked row's file, or no row. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the test can set it before the app's query reaches this provider.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor takes the caller's projection as its columns. The row below has one
            // value, which fits a projection of one column.
            MatrixCursor cursor = new MatrixCursor(columns);
            // A null path leaves the cursor without rows, which is what the missing-picture test
            // relies on.
            if (path != null) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        /**
         * The other operations are inert: the app only queries this provider.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

}
