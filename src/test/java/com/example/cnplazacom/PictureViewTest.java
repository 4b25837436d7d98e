/*
 * Robolectric tests that put a generated picture in the camera album under Downloads, start the
 * main activity, tap the first album cell and build the Picture_View_Activity that the tap asked
 * for, then press the viewer's buttons and check files, toasts, the database and the album cell.
 * MainActivity keeps its settings in static fields, so reset sets them before each test and
 * restore puts the double-tap interval back afterwards. The static helpers are shared with
 * PrintStationTest.
 */
package com.example.cnplazacom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import webservice.WebService;

/** Picture_View_Activity opened from an album cell: print, upload, delete, save to the gallery, back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureViewTest {

    /**
     * Albums live under this folder: "cnplaza" holds the camera album, "cnplaza/phoneCamera" the
     * phone camera tab and "cnplaza_thumbnail" their thumbnails.
     */
    static File downloads() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    @Before
    public void reset() {
        MainActivity.SetDoubleClickTimes = 0; // the tests tap faster than a user
        MainActivity.PostedToWebServer = true;
        // The upload stores the picture at this percent of its size: the 64 px wide picture
        // arrives 32 px wide.
        MainActivity.UpLoadPictureSize = 50;
        // Empty login and album make the first upload tap stop at the toast saying no target album
        // is set.
        MainActivity.userName = MainActivity.userPass = MainActivity.ChooseAlbum = "";
        // With no transmission task, adding prints toasts that no handshake with the PC was made.
        MainActivity.my_picture_transmission_AT = null;
        MainActivity.NetWorkErrorCount = 0;
    }

    @After
    public void restore() {
        // Puts back the interval that the rest of the app expects between taps.
        MainActivity.SetDoubleClickTimes = 1000;
    }

    /** The app started with one red 64x48 picture in the camera album. */
    static MainActivity startWithPicture() throws Exception {
        // The picture is written before the activity starts, so the album it builds already lists
        // it.
        Fixtures.write(new File(downloads(), "cnplaza").getPath(), "IMG_0001.jpg");
        return Fixtures.startMain();
    }

    /** Taps the first cell of an album table and builds the viewer the tap started. */
    static Picture_View_Activity open(MainActivity main, int table) {
        // The tap only records an intent, which Robolectric does not launch itself.
        cell(main, table).performClick();
        // The viewer is built from that recorded intent, and setup runs it through create, start
        // and resume.
        Picture_View_Activity view = Robolectric.buildActivity(Picture_View_Activity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Gives work the viewer posted while it opened time to run before the test taps anything.
        Fixtures.idle(100);
        return view;
    }

    static AlbumItems cell(MainActivity main, int table) {
        // The first child of the first row is the first album cell.
        return (AlbumItems) ((TableRow) ((TableLayout) main.findViewById(table)).getChildAt(0)).getChildAt(0);
    }

    static boolean shows(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Collects every view in the subtree whose text contains the given text.
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }


    /** A JPEG of the red test picture stays red. */
    static boolean red(Bitmap bitmap) {
        // Reads the centre pixel, and the loose limits leave room for the colour drift of JPEG
        // coding.
        int p = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Color.red(p) > 240 && Color.green(p) < 16 && Color.blue(p) < 16;
    }

    static void click(Picture_View_Activity view, int id) {
        view.findViewById(id).performClick();
        // Lets the button's handlers and any posted work finish before the caller checks the
        // result.
        Fixtures.idle(50);
    }

    @Test
    public void printSendsThePictureToThePrintManager() throws Exception {
        Picture_View_Activity view = open(startWithPicture(), R.id.picture_list);
        // Robolectric's PrintManager has no print service and sees the application, not the
        // screen: give it the screen and a service that records the job
        Object[] job = new Object[2];
        Object printManager = view.getSystemService(Context.PRINT_SERVICE);
        // The field is set to the viewer activity, which the print call then uses as its context.
        ReflectionHelpers.setField(printManager, "mContext", view);
        Class<?> service = Class.forName("android.print.IPrintManager");
        ReflectionHelpers.setField(printManager, "mService",
                Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (p, m, args) -> {
                    // The first two arguments of the service's print call are the job name and the
                    // document adapter wrapper; other calls are answered with null.
                    if (m.getName().equals("print")) System.arraycopy(args, 0, job, 0, 2);
                    return null;
                }));

        click(view, R.id.fab_Wifi_Print_cancel);

        assertEquals("CnPlazaComAppImageView.jpg - Image print", job[0]);
        // The wrapper's mDocumentAdapter holds the bitmap that was handed to printing.
        Bitmap printed = ReflectionHelpers.getField(ReflectionHelpers.getField(job[1], "mDocumentAdapter"), "mBitmap");
        // The 64x48 picture arrives 48 wide because it was turned to fit the portrait screen.
        assertEquals(48, printed.getWidth()); // turned to the portrait screen
        assertTrue(red(printed));
    }

    @Test
    public void uploadPostsThePictureToThePhotoServiceOnceAnAlbumIsChosen() throws Exception {
        MainActivity main = startWithPicture();
        Picture_View_Activity view = open(main, R.id.picture_list);
        click(view, R.id.fab_send);
        assertEquals("还没设置目标相册，请打开云相册和选择要上传的相册。", ShadowToast.getTextOfLatestToast());
        // Without an album the viewer stays open, so the same screen can be used again.
        assertFalse(view.isFinishing());

        // The cloud album page logs in and picks an album
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.navigation_dashboard);
        Fixtures.idle(100);
        WebView web = main.findViewById(R.id.CloudAlbum_web_View_Index);
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        // These values reappear in the posted fields as userID and UserPass.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "js://login?alice&secret&save");
        // These three become AlbumClass, UserAlbum and UserAlbumID.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "js://SetAlbum?Travel&Summer&42");
        nav.setSelectedItemId(R.id.navigation_home);
        Fixtures.idle(MainActivity.SetDoubleClickTimesFroAlbumList + 100); // a new tab: not a double tap

        File service = Files.createTempDirectory("photo-service").toFile();
        // A local HTTPS photo service on port 443 keeps every post under the temp directory, using
        // the test keystore.
        WebService ws = WebService.start(443, service, new File("src/test/resources/webservice.p12"), "changeit");
        try {
            view = open(main, R.id.picture_list);
            click(view, R.id.fab_send);
            // With an album set, the tap closes the viewer at once and the upload carries on
            // without it.
            assertTrue(view.isFinishing());
            // The upload runs in the background, so the test polls until the flag and the
            // completion toast are both seen.
            Fixtures.waitFor(() -> MainActivity.PostedToWebServer && "上传完成：上传成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            ws.close();
        }
        Bitmap stored = BitmapFactory.decodeFile(new File(service, "AppPostData/IMG_0001.jpg").getPath());
        assertEquals(32, stored.getWidth()); // UpLoadPictureSize 50%
        assertTrue(red(stored));
        String fields = new String(Files.readAllBytes(new File(service, "AppPostData/IMG_0001.jpg.fields.txt").toPath()), "UTF-8");
        // Each form field is stored as one name=value line, in the order they were posted.
        assertEquals("userID=alice\nUserPass=secret\nAlbumClass=Travel\nUserAlbum=Summer\nUserAlbumID=42\n", fields);
        SQLiteDatabase db = MainActivity.CnPlazaDatabasesHelper.getReadableDatabase();
        // The database records the picture as posted, and the album cell then shows the uploaded
        // label.
        assertEquals(1, MainActivity.CnPlazaDatabasesHelper.SelectPicturePostToWebSiteInDatabaseTable("IMG_0001.jpg", db));
        assertTrue(shows(cell(main, R.id.picture_list), "已上传"));
    }

    @Test
    public void deleteRemovesPictureThumbnailRowAndCellOfItsOwnTab() throws Exception {
        File thumbs = new File(downloads(), "cnplaza_thumbnail");
        // Each row holds the tab's album folder, the thumbnail folder of its own tab and that of
        // the other tab.
        String[][] tabs = {{"cnplaza", "Camera", "PhoneCamera"}, {"cnplaza/phoneCamera", "PhoneCamera", "Camera"}};
        for (String[] tab : tabs) {
            Fixtures.write(new File(downloads(), tab[0]).getPath(), "IMG_0001.jpg");
        }
        MainActivity main = Fixtures.startMain();
        int[] tables = {R.id.picture_list, R.id.PhoneCamera_picture_list};
        for (int i = 0; i < 2; i++) {
            // The phone camera table is filled only after its tab is chosen, so the test waits
            // until it has a row.
            if (i == 1) {
                ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_phone_camera);
                Fixtures.waitFor(() -> ((TableLayout) main.findViewById(R.id.PhoneCamera_picture_list)).getChildCount() > 0);
            }
            // both albums hold a thumbnail of that name
            Fixtures.write(new File(thumbs, "Camera").getPath(), "IMG_0001.jpg");
            // Both thumbnails are written again on each pass because the previous delete removed
            // one of them.
            Fixtures.write(new File(thumbs, "PhoneCamera").getPath(), "IMG_0001.jpg");
            // Gives the delete a database row for this name to remove.
            MainActivity.CnPlazaDatabasesHelper.InsertDataToDatabaseTable("IMG_0001.jpg", 2,
                    MainActivity.CnPlazaDatabasesHelper.getWritableDatabase());
            // The cell is kept before the viewer opens so that it can be checked once the picture
            // is gone.
            AlbumItems cell = cell(main, tables[i]);
            Picture_View_Activity view = open(main, tables[i]);
            click(view, R.id.fab_delete);
            // The delete waits for the confirmation dialog, and its positive button carries it
            // out.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Fixtures.idle(50);

            assertEquals("照片已删除", ShadowToast.getTextOfLatestToast());
            assertFalse(new File(downloads(), tabs[i][0] + "/IMG_0001.jpg").exists());
            assertFalse(new File(thumbs, tabs[i][1] + "/IMG_0001.jpg").exists());
            // Only the thumbnail of the tab the picture was opened from is removed.
            assertTrue(new File(thumbs, tabs[i][2] + "/IMG_0001.jpg").exists()); // the other tab's
            assertFalse(MainActivity.CnPlazaDatabasesHelper.SelectPictureNameInDatabaseTable("IMG_0001.jpg",
                    MainActivity.CnPlazaDatabasesHelper.getReadableDatabase()));
            // The cell stays in the table but loses its children.
            assertEquals(0, cell.getChildCount());
            assertTrue(view.isFinishing());
        }
    }

    @Test
    public void savePictureAfterRetouchWritesItToTheGallery() throws Exception {
        Picture_View_Activity view = open(startWithPicture(), R.id.picture_list);
        // Retouch mode has to be entered first to reach the save button.
        click(view, R.id.fab_modify);
        click(view, R.id.fab_save_picture);

        // Saved pictures go to a "cnplaza" folder under the public Pictures directory, and exactly
        // one file is expected there.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "cnplaza").listFiles();
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(64, picture.getWidth()); // as in the album, not as turned for the screen
        assertTrue(red(picture));
        // The saved file is also handed to the media scanner so that the gallery lists it.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
    }

    @Test
    public void backClosesTheScreen() throws Exception {
        Picture_View_Activity view = open(startWithPicture(), R.id.picture_list);
        click(view, R.id.fab_comeback_cancel);
        assertTrue(view.isFinishing());
    }
}
