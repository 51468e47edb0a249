/*
 * Covers the member drawer and the avatar change on the main screen, both after logging in through
 * LoginJobTest.login. The drawer test opens the drawer with the member button, checks that it
 * shows the member, then taps each menu item and checks that the drawer closed and the matching
 * screen was started. The avatar test supplies the picked image through Gallery, a content
 * provider registered under the authority "media" that answers every query with one row whose DATA
 * column is the path of a PNG the test wrote. The screen can then read the file, upload it and
 * save the returned URL in the Member. A cancelled camera shot is then checked to show no upload
 * error.
 */
package com.ralrevan.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrevan.base.utils.PreferenceUtils;
import com.ralrevan.parking.model.Member;

import net.simonvt.menudrawer.MenuDrawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs 11 (member drawer) and 12 (change avatar). */
@RunWith(RobolectricTestRunner.class)
public class MemberDrawerJobTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.backend();
        AppDriver.setDeviceLocation(AppDriver.LATITUDE, AppDriver.LONGITUDE);
    }

    @Test
    public void memberButtonTogglesTheDrawerAndItsMenuOpensScreens() throws Exception {
        Activity main = AppDriver.start();
        MenuDrawer drawer = main.findViewById(R.id.drawer);
        LoginJobTest.login(main, "13800000011");
        assertFalse(drawer.isMenuVisible());
        // items and screens are parallel arrays: item i must start screen i.
        int[] items = {R.id.menu_warning, R.id.menu_my_warning, R.id.menu_setting};
        Class<?>[] screens = {OtherActivity.class, MyWarningActivity.class, SettingActivity.class};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(R.id.member).performClick();
            // Advancing 1000 ms lets the drawer settle before its state is read.
            AppDriver.advance(1000);
            assertEquals(MenuDrawer.STATE_OPEN, drawer.getDrawerState());
            assertEquals("13800000011", ((TextView) main.findViewById(R.id.mobile)).getText().toString());
            assertTrue(main.findViewById(R.id.head_pic).isShown());
            main.findViewById(items[i]).performClick();
            AppDriver.advance(1000);
            assertEquals(MenuDrawer.STATE_CLOSED, drawer.getDrawerState());
            // getNextStartedActivity consumes the recorded intent, so each pass sees only the
            // screen started by its own click.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // the member button closes the drawer it opened
        main.findViewById(R.id.member).performClick();
        AppDriver.advance(1000);
        main.findViewById(R.id.member).performClick();
        AppDriver.advance(1000);
        assertEquals(MenuDrawer.STATE_CLOSED, drawer.getDrawerState());
    }

    /** The device's media store: the picked gallery row points at a file the test wrote. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can set it before Robolectric creates the provider; every query
         * returns this path.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection, selection and order: whatever the screen asks, it gets a
         * single row.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        /** The media scanner's answer for the file the camera is to write. */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            // Wraps the path passed as arg in a file URI under EXTRA_STREAM.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        /**
         * The remaining operations do nothing and return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void avatarPickedFromTheAlbumIsUploadedSavedAndShown() throws Exception {
        Activity main = AppDriver.start();
        LoginJobTest.login(main, "13800000012");
        main.findViewById(R.id.member).performClick();
        main.findViewById(R.id.head_pic).performClick();
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The options are then clicked by child index, so their order is checked first: 0 is the
        // camera and 1 is the album.
        assertTrue(AppDriver.texts(sheet).startsWith("拍摄\n从相册选择\n"));
        ((ViewGroup) sheet.findViewById(com.ralrevan.framwork.R.id.lLayout_content)).getChildAt(1).performClick();
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // An 8x8 PNG in the cache directory; its width of 8 is what later identifies this image in
        // the avatar view.
        File image = new File(main.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = image.getPath();
        // Registers Gallery under the "media" authority so the content URI in the result below
        // resolves to it.
        Robolectric.buildContentProvider(Gallery.class).create("media");
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));

        // The upload is asynchronous; the saved avatar is set only after the server answers.
        assertTrue(AppDriver.waitFor(() -> PreferenceUtils.readObject(Member.class).getAvatar() != null));
        String avatar = PreferenceUtils.readObject(Member.class).getAvatar();
        // The saved avatar must be a loopback files URL with a numeric port and ID; the value
        // doubles as the failure message.
        assertTrue(avatar, avatar.matches("http://127\\.0\\.0\\.1:\\d+/files/\\d+"));
        final ImageView head = main.findViewById(R.id.head_pic);
        // The width check tells the uploaded bitmap apart from any other drawable the view might
        // hold.
        assertTrue(AppDriver.waitFor(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 8));

        // a photo not taken (the camera cancelled) is not uploaded
        main.findViewById(R.id.head_pic).performClick();
        sheet = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((ViewGroup) sheet.findViewById(com.ralrevan.framwork.R.id.lLayout_content)).getChildAt(0).performClick();
        IntentForResult shot = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", shot.intent.getAction());
        // A cancelled result carries no data, so no upload may be tried and no error dialog may
        // appear.
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
        // idle runs pending work first, so the null check cannot pass just because the dialog has
        // not appeared yet.
        AppDriver.idle();
        assertNull(AppDriver.dialog("未找到上传的图片"));
    }
}
