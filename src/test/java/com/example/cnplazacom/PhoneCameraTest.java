/*
 * Drives the Phone camera tab end to end under Robolectric: the album listing, checking pictures,
 * importing through the picker, and taking pictures either with an outside camera app or with
 * CnplazaCamera. The nested shadow stands in for the device camera and holds static state that
 * every test resets: the camera opened last, the JPEG bytes the shutter returns, and the
 * parameters added to or taken from the camera. The helpers start the app with pictures on disk,
 * wait for the tab's background listing to finish, and then read cells, started intents and saved
 * files. The tests call them in that order.
 */
package com.example.cnplazacom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TableRow;

import com.example.cnplazacom.ui.phone_camera.Phone_CameraFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/** The Phone camera tab: its album, taking and importing pictures, and the app's own camera screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhoneCameraTest.DeviceCamera.class)
public class PhoneCameraTest {

    /**
     * Robolectric's camera as a device has it: a second open before release throws, sizes it lacks are refused,
     * the shutter stops the preview and gives a JPEG.
     */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * The camera returned by the last open. Tests reach the device through this field, and the
         * next open checks it to refuse a second holder.
         */
        static Camera opened;
        /**
         * The bytes every shutter press hands to the JPEG callback. Each test sets this before
         * pressing the button.
         */
        static byte[] jpeg;
        /** The parameters the device has beyond Robolectric's camera, and one it lacks. */
        static String adds, lacks;

        /**
         * The no-argument open goes through the same busy check and parameter edits as open(0).
         */
        @Implementation
        protected static Camera open() {
            return open(0);
        }

        /**
         * This mirrors a real device: opening while the previous camera is still unreleased
         * throws. That is how the busy-camera test makes CnplazaCamera fail to get the camera.
         */
        @Implementation
        protected static Camera open(int id) {
            if (opened != null && !((ShadowCamera) Shadow.extract(opened)).isReleased()) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            opened = ShadowCamera.open(id);
            Camera.Parameters params = opened.getParameters();
            // Flattening gives semicolon-separated key=value pairs, so appending adds starts with
            // a semicolon and merges extra keys into the Robolectric defaults.
            params.unflatten(params.flatten() + adds);
            params.remove(lacks);
            return opened;
        }

        /**
         * Refuses any preview or picture size that is not in the supported lists. The camera
         * screen therefore has to choose sizes from those lists or its parameters fail.
         */
        @Implementation
        protected void setParameters(Camera.Parameters params) {
            if (!params.getSupportedPreviewSizes().contains(params.getPreviewSize())
                    || !params.getSupportedPictureSizes().contains(params.getPictureSize())) {
                throw new RuntimeException("setParameters failed");
            }
            super.setParameters(params);
        }

        /**
         * The shutter and raw callbacks are never called. The preview is stopped before the JPEG
         * callback runs synchronously, so the code under test must restart the preview itself
         * after a failed save.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpg) {
            stopPreview();
            jpg.onPictureTaken(jpeg, opened);
        }
    }

    /**
     * These settings are statics that tests change, so each test starts from full picture size,
     * full quality, portrait orientation and no camera opened.
     */
    @Before
    public void reset() {
        MainActivity.SavePictureSize = 100;
        MainActivity.SavePictureQuality = 100;
        MainActivity.SetDoubleClickTimesFroAlbumList = 500;
        MainActivity.Template_image_CalculationDirection = 0;
        MainActivity.OnOperateTransmissionPicture = false;
        DeviceCamera.opened = null;
        // The default device adds two preview and two picture sizes. With 4608x3456 as its largest
        // picture size, the first camera test expects a 4608-wide picture.
        DeviceCamera.adds = ";video-size-values=640x480;flash-mode-values=off;whitebalance-values=auto;scene-mode-values=auto"
                + ";preview-size-values=320x240,400x300;picture-size-values=1280x960,4608x3456";
        DeviceCamera.lacks = "";
        MainActivity.Screen_orientation = Configuration.ORIENTATION_PORTRAIT;
        // the device has been up a while, so the first tap is not taken for a double tap
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
    }

    /** Starts the app and writes the named pictures into the Phone camera folder. */
    static MainActivity startWith(String... names) throws Exception {
        // The pictures are written after the app starts and before the tab is shown, so the first
        // listing sees them.
        MainActivity main = Fixtures.startMain();
        for (String name : names) {
            Fixtures.write(MainActivity.App_SavePath + "/phoneCamera", name);
        }
        return main;
    }

    static Phone_CameraFragment showTab(MainActivity main) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_phone_camera);
        // Running pending transactions creates the fragment's view at once, which starts the
        // folder listing.
        main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main).getChildFragmentManager().executePendingTransactions();
        // the listing holds the read lock until every worker is started, then has the main thread hide its progress bar
        View loading = main.findViewById(R.id.phoneCamera_load_progressBar);
        // The short sleep lets the listing take the read lock before the loop waits for the
        // read-lock count to fall to zero. The cast requires FileReadWriteLock to hold a
        // ReentrantReadWriteLock.
        Thread.sleep(100);
        while (((ReentrantReadWriteLock) MainActivity.FileReadWriteLock).getReadLockCount() > 0) Thread.sleep(50);
        // Workers are started by this point, but the progress bar is hidden only by work posted to
        // the main thread. So it is still visible here, and the helper then waits for it to go.
        assertEquals(View.VISIBLE, loading.getVisibility());
        Fixtures.waitFor(() -> loading.getVisibility() != View.VISIBLE);
        // A further idle lets cells added after the bar hides reach the table.
        Fixtures.idle(200);
        // The fragment comes from the static that MainActivity keeps, not from the fragment
        // manager.
        return MainActivity.MyPhoneCameFm;
    }

    /**
     * Returns the first cell whose title equals the name, or null when no cell has it.
     */
    static AlbumItems cell(Phone_CameraFragment fm, String name) {
        for (AlbumItems item : cells(fm)) {
            if (item.GetTitles().equals(name)) return item;
        }
        return null;
    }

    /**
     * Flattens the table row by row. Every child of every row is cast to AlbumItems, so any other
     * view in a row would throw.
     */
    static List<AlbumItems> cells(Phone_CameraFragment fm) {
        List<AlbumItems> all = new ArrayList<>();
        for (int i = 0; i < fm.image_all_tiem_view.getChildCount(); i++) {
            TableRow row = (TableRow) fm.image_all_tiem_view.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) all.add((AlbumItems) row.getChildAt(j));
        }
        return all;
    }

    static void doubleTap(AlbumItems item) {
        // Moving the clock two seconds ahead first keeps an earlier tap from pairing with this
        // one. The two clicks then fall at the same clock time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        item.performClick();
        item.performClick();
    }

    static String started(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        // An explicit intent is reported by its class name and an implicit one by its action, such
        // as ACTION_IMAGE_CAPTURE. The result is null when nothing was started.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    /** The new picture of the folder after a shot: the one not named in the list. */
    static File newPicture(String... old) {
        // This relies on the shot being the only file not named in old, since listFiles gives no
        // order. It returns null if no new file exists.
        for (File f : new File(MainActivity.App_SavePath + "/phoneCamera").listFiles()) {
            if (!Arrays.asList(old).contains(f.getName())) return f;
        }
        return null;
    }

    /** The first quantization table of a JPEG, which the encoder derives from the quality alone. */
    static byte[] dqt(byte[] jpeg) {
        // Scanning starts at 2 to skip the start-of-image marker. Each segment is two marker bytes
        // followed by a big-endian length that counts the length bytes themselves. For example, a
        // DQT segment with length 67 is copied as 69 bytes from its marker.
        for (int i = 2; i + 4 < jpeg.length; ) {
            int len = ((jpeg[i + 2] & 255) << 8) | (jpeg[i + 3] & 255);
            if ((jpeg[i + 1] & 255) == 0xDB) return Arrays.copyOfRange(jpeg, i, i + 2 + len);
            // This step is only right for marker segments that carry a length. The quantization
            // table comes before the entropy-coded data, so the scan reaches it first.
            i += 2 + len;
        }
        return null;
    }

    static byte[] dqtAt(int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The image content does not affect the table, so an empty 8x8 bitmap gives the reference
        // table for a quality.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, quality, out);
        return dqt(out.toByteArray());
    }

    static void registerCameraApp(MainActivity main) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.camera";
        info.activityInfo.name = "com.android.camera.Camera";
        // Once ACTION_IMAGE_CAPTURE resolves, the fragment sends the take-picture button and the
        // start menu to this app instead of CnplazaCamera.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), info);
    }

    /** The camera app writes a w x h picture where the fragment asked and answers RESULT_OK. */
    static void cameraAppShoots(MainActivity main, int w, int h) throws Exception {
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // The picture is written to the path the fragment put in EXTRA_OUTPUT, and the result is
        // sent without data. The fragment must therefore find the shot by the path it chose.
        File out = new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Fixtures.write(out.getParentFile(), out.getName(), w, h, Color.GREEN);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        // The result is handled through main-thread work, so the looper is idled before callers
        // check files and cells.
        Fixtures.idle(0);
    }

    @Test
    public void albumShowsCellsWithThumbnailCountAndMark_tapOpens_doubleTapChecks_combinationTakesSix() throws Exception {
        // Seven pictures give one more than the six that combination accepts, and fill three rows
        // (3, 3 and 1).
        String[] names = {"a.jpg", "b.jpg", "c.jpg", "d.jpg", "e.jpg", "f.jpg", "g.jpg"};
        MainActivity main = startWith(names);
        Fixtures.write(new File(MainActivity.App_ImageThumbnailPath + "/PhoneCamera"), "a.jpg", 64, 48, Color.BLUE);
        // The text file is in the folder but must not become a cell, because only the seven
        // pictures are counted below.
        Fixtures.write(MainActivity.App_SavePath + "/phoneCamera", "notes.txt");
        SQLiteDatabase db = MainActivity.CnPlazaDatabasesHelper.getWritableDatabase();
        MainActivity.CnPlazaDatabasesHelper.InsertDataToDatabaseTable("a.jpg", 3, db);
        MainActivity.CnPlazaDatabasesHelper.InsertDataToDatabaseTableForPostToWebSite("b.jpg", 0, db);
        Phone_CameraFragment fm = showTab(main);

        assertEquals(7, cells(fm).size());
        assertEquals(3, fm.image_all_tiem_view.getChildCount());
        AlbumItems a = cell(fm, "a.jpg"), b = cell(fm, "b.jpg");
        ImageView preview = (ImageView) ((ViewGroup) a.getChildAt(0)).getChildAt(0);
        int pixel = ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(5, 5);
        // The preview pixel is blue, which shows the cell took its image from the 64x48 thumbnail
        // written above.
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);
        assertEquals("3", a.GetSendButtonText());
        assertEquals("0", b.GetSendButtonText());
        // Only b was inserted into the upload table, so b alone shows one uploaded mark.
        assertEquals(1, uploadedMarks(b));
        assertEquals(0, uploadedMarks(a));

        // A single tap opens the picture viewer with the cell's name and leaves the checkbox
        // unchecked.
        a.performClick();
        assertEquals(Picture_View_Activity.class.getName(), started(main));
        assertEquals("a.jpg", Picture_View_Activity.pic_name);
        assertFalse(a.GetCheckBoxChecked());

        doubleTap(b);
        assertTrue(b.GetCheckBoxChecked());
        assertEquals(Arrays.asList(b.GetImagePath()), MainActivity.AlbumItem_All_Check_pics_DataList);
        // Five more double taps bring the checked list to six, which combination accepts.
        for (String name : Arrays.asList("a.jpg", "c.jpg", "d.jpg", "e.jpg", "f.jpg")) doubleTap(cell(fm, name));
        View combination = fm.getView().findViewById(R.id.phone_button_Image_Combination);
        combination.performClick();
        assertEquals(ImageCombination.class.getName(), started(main));
        doubleTap(cell(fm, "g.jpg"));
        assertEquals(7, MainActivity.AlbumItem_All_Check_pics_DataList.size());
        // The queue is cleared so that started() sees only what the second combination click
        // starts.
        shadowOf(main).clearNextStartedActivities();
        combination.performClick();
        assertNull(started(main));
        // With seven pictures checked, the click starts nothing and shows this toast instead.
        assertEquals("不能超过6张照片，请重新选择。", ShadowToast.getTextOfLatestToast());

        // the view rebuilt on the same fragment lists the folder again, three a row
        fm.getParentFragmentManager().beginTransaction().detach(fm).commitNow();
        fm.getParentFragmentManager().beginTransaction().attach(fm).commitNow();
        // Reattaching creates a new view, whose listing runs in the background again, so the test
        // waits for all seven cells.
        Fixtures.waitFor(() -> cells(fm).size() == 7);
        assertEquals(3, fm.image_all_tiem_view.getChildCount());
    }

    /** Visible uploaded marks of the cell. */
    private static int uploadedMarks(AlbumItems item) {
        // This counts views whose text contains the mark string, so the mark text must appear in
        // the cell's view tree.
        ArrayList<View> found = new ArrayList<>();
        item.findViewsWithText(found, "已上传", View.FIND_VIEWS_WITH_TEXT);
        return found.size();
    }

    @Test
    public void takePictureButton_usesCameraAppWhenThereIsOne_elseCnplazaCamera() throws Exception {
        MainActivity main = startWith("a.jpg");
        Phone_CameraFragment fm = showTab(main);
        View takePicture = fm.getView().findViewById(R.id.floatingActionButtonTakePicture);

        // No app answers ACTION_IMAGE_CAPTURE yet, so the button falls back to CnplazaCamera.
        takePicture.performClick();
        assertEquals(CnplazaCamera.class.getName(), started(main));

        registerCameraApp(main);
        takePicture.performClick();
        cameraAppShoots(main, 200, 100);
        File saved = newPicture("a.jpg");
        // The saved name is ten digits followed by .JPG, whatever name the camera app wrote.
        assertTrue(saved.getName().matches("\\d{10}\\.JPG"));
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
        // Picture size is reset to 100, so the 200-wide shot keeps its width.
        assertEquals(200, bitmap.getWidth());
        assertTrue(new File(MainActivity.App_ImageThumbnailPath + "/PhoneCamera", saved.getName()).exists());
        assertEquals(saved.getPath(), cell(fm, saved.getName()).GetImagePath());
        assertEquals(2, cells(fm).size());
    }

    @Test
    public void cameraAppResultWithoutPicture_isToldAndAddsNothing() throws Exception {
        MainActivity main = startWith();
        Phone_CameraFragment fm = showTab(main);
        registerCameraApp(main);
        fm.getView().findViewById(R.id.floatingActionButtonTakePicture).performClick();
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The app answers RESULT_OK but writes no file, so the fragment finds nothing at the path
        // it gave.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        Fixtures.idle(0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("未能获取照片："));
        assertEquals(0, cells(fm).size());
    }

    @Test
    public void menu_settingsOpensSettings_pickCopiesImage_startOpensCamera() throws Exception {
        MainActivity main = startWith();
        Phone_CameraFragment fm = showTab(main);

        shadowOf(main).clickMenuItem(R.id.tran_camera_phone_SysSetting);
        assertEquals(SystemSettingActivity.class.getName(), started(main));

        // Picking is checked with a file in public Pictures, which the result hands back as a file
        // URI.
        File picked = Fixtures.write(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pick.png", 80, 60, Color.BLUE);
        shadowOf(main).clickMenuItem(R.id.tran_camera_phone_setting_menu);
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Fixtures.idle(0);
        // The copy keeps the picked file's name and gets a thumbnail and a cell.
        File copy = new File(MainActivity.App_SavePath + "/phoneCamera/pick.png");
        assertEquals(80, BitmapFactory.decodeFile(copy.getPath()).getWidth());
        assertTrue(new File(MainActivity.App_ImageThumbnailPath + "/PhoneCamera/pick.png").exists());
        assertEquals(copy.getPath(), cell(fm, "pick.png").GetImagePath());

        // the Downloads section of the picker: the downloads provider knows the file by its number
        File download = Fixtures.write(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "dl.png", 40, 30, Color.RED);
        String authority = "com.android.providers.downloads.documents";
        ResolveInfo documents = new ResolveInfo();
        documents.providerInfo = new ProviderInfo();
        documents.providerInfo.authority = authority;
        // The resolve info makes the authority answer PROVIDER_INTERFACE, so its URIs are treated
        // as document URIs.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), documents);
        // The provider on the downloads authority returns the file's path in the DATA column only
        // for id 12 and null otherwise. The copy below appears only if the fragment reads the path
        // from this query.
        ShadowContentResolver.registerProviderInternal("downloads", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor found = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
                found.addRow(new Object[] {uri.getLastPathSegment().equals("12") ? download.getPath() : null});
                return found;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        shadowOf(main).clickMenuItem(R.id.tran_camera_phone_setting_menu);
        request = shadowOf(main).getNextStartedActivityForResult();
        // The result is a document URI with id 12 under the downloads documents authority.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(DocumentsContract.buildDocumentUri(authority, "12")));
        Fixtures.idle(0);
        assertEquals(40, BitmapFactory.decodeFile(MainActivity.App_SavePath + "/phoneCamera/dl.png").getWidth());

        // The start menu follows the same choice as the button: CnplazaCamera with no camera app,
        // and ACTION_IMAGE_CAPTURE once one is registered.
        shadowOf(main).clickMenuItem(R.id.tran_camera_phone_start_menu);
        assertEquals(CnplazaCamera.class.getName(), started(main));
        registerCameraApp(main);
        shadowOf(main).clickMenuItem(R.id.tran_camera_phone_start_menu);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started(main));
    }

    @Test
    public void cnplazaCamera_opensOnce_fullScreen_shutterSavesScaledPictureAndFinishes() throws Exception {
        MainActivity main = startWith("a.jpg");
        Phone_CameraFragment fm = showTab(main);
        // Size and quality are set after the tab is shown and before the camera opens. At 50, a
        // 400x300 shot should save as 200x150.
        MainActivity.SavePictureSize = 50;
        MainActivity.SavePictureQuality = 60;
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap shot = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.GREEN);
        // The device JPEG is encoded at quality 95. The saved file's table must match quality 60,
        // which shows it was encoded again.
        shot.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        DeviceCamera.jpeg = jpeg.toByteArray();

        shadowOf(main).clickMenuItem(R.id.tran_camera_phone_start_menu);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // a visit left without a shot gives the camera back to the next one
        Robolectric.buildActivity(CnplazaCamera.class, intent).setup().pause().stop().destroy();
        CnplazaCamera camera = Robolectric.buildActivity(CnplazaCamera.class, intent).setup().get();
        Camera device = DeviceCamera.opened;
        ShadowCamera shadow = Shadow.extract(device);
        // one open only: the parameters are set and the preview runs
        assertEquals(4608, device.getParameters().getPictureSize().width);
        assertTrue(shadow.isPreviewing());
        assertTrue((camera.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Only the camera screen's window is full screen, and the main activity's flags are left
        // as they were.
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        camera.findViewById(R.id.fabTakePicture).performClick();
        Fixtures.idle(0);
        File saved = newPicture("a.jpg");
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(200, bitmap.getWidth());
        assertEquals(150, bitmap.getHeight());
        // Matching the table encoded at 60 shows the saved file used the quality setting rather
        // than copying the device bytes.
        assertArrayEquals(dqtAt(60), dqt(Files.readAllBytes(saved.toPath())));
        assertTrue(new File(MainActivity.App_ImageThumbnailPath + "/PhoneCamera", saved.getName()).exists());
        assertEquals(saved.getPath(), cell(fm, saved.getName()).GetImagePath());
        // After a saved shot the camera is released and the screen finishes.
        assertTrue(shadow.isReleased());
        assertTrue(camera.isFinishing());
    }

    /**
     * Robolectric makes no real surface, so the helper calls surfaceCreated on every registered
     * callback itself. It then sends surfaceChanged with the view's size, as a shown surface
     * would.
     */
    static ShadowSurfaceView.FakeSurfaceHolder surfaceShown(CnplazaCamera camera) {
        SurfaceView surface = camera.findViewById(R.id.surface_view_phone_camera);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        holder.emitSurfaceChanged(0, surface.getWidth(), surface.getHeight());
        return holder;
    }

    @Test
    public void cnplazaCamera_withoutFlashOrTheSizes_previews_portraitTurns90_focusesWhereTouched() throws Exception {
        MainActivity main = startWith();
        showTab(main);
        // Robolectric's camera: no video sizes, white balance, scene modes, flash, 400x300 or 4608x3456
        DeviceCamera.adds = "";
        DeviceCamera.lacks = "flash-mode-values";
        shadowOf(main).clickMenuItem(R.id.tran_camera_phone_start_menu);
        CnplazaCamera camera = Robolectric.buildActivity(CnplazaCamera.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowCamera shadow = Shadow.extract(DeviceCamera.opened);
        Camera.Parameters params = DeviceCamera.opened.getParameters();
        assertTrue(shadow.isPreviewing());
        // Neither 400x300 nor 4608x3456 exists here, so the camera screen must fall back to sizes
        // from Robolectric's own lists.
        assertEquals(320, params.getPreviewSize().width);
        assertEquals(800, params.getPictureSize().width);

        surfaceShown(camera);
        // The portrait orientation set in reset gives a 90-degree display rotation.
        assertEquals(90, shadow.getDisplayOrientation());
        // a quarter across and down the portrait preview is a quarter up and left of the camera's middle
        SurfaceView surface = camera.findViewById(R.id.surface_view_phone_camera);
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, surface.getWidth() / 4f, surface.getHeight() / 4f, 0));
        // Focus areas use the camera's -1000..1000 space. The rectangle is 600 wide and high,
        // centred on (-500, 500).
        assertEquals(new Rect(-800, 200, -200, 800), params.getFocusAreas().get(0).rect);
    }

    @Test
    public void cnplazaCamera_busyCameraIgnoresTheButton_failedSaveIsToldAndPreviewsAgain_withoutAlbumSavesToDownloads() throws Exception {
        MainActivity main = startWith();
        showTab(main);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        DeviceCamera.jpeg = jpeg.toByteArray();
        shadowOf(main).clickMenuItem(R.id.tran_camera_phone_start_menu);
        Intent intent = shadowOf(main).getNextStartedActivity();

        // another app holds the camera
        Camera other = Camera.open(0);
        CnplazaCamera busy = Robolectric.buildActivity(CnplazaCamera.class, intent).setup().get();
        surfaceShown(busy);
        busy.findViewById(R.id.fabTakePicture).performClick();
        // With no camera, the shutter button does nothing, and the screen stays open.
        assertFalse(busy.isFinishing());
        other.release();

        CnplazaCamera camera = Robolectric.buildActivity(CnplazaCamera.class, intent).setup().get();
        // The folder was created empty because startWith got no names, so delete succeeds and the
        // save has nowhere to go.
        assertTrue(new File(MainActivity.App_SavePath + "/phoneCamera").delete());
        camera.findViewById(R.id.fabTakePicture).performClick();
        assertEquals("未能保存照片", ShadowToast.getTextOfLatestToast());
        // takePicture stopped the preview, so previewing again shows the screen restarted it after
        // the failed save.
        assertTrue(((ShadowCamera) Shadow.extract(DeviceCamera.opened)).isPreviewing());
        assertFalse(camera.isFinishing());

        // with the album folder back the next shot is saved
        assertTrue(new File(MainActivity.App_SavePath + "/phoneCamera").mkdir());
        camera.findViewById(R.id.fabTakePicture).performClick();
        assertTrue(camera.isFinishing());

        // started for a result by the image combination after the tab: the shot goes back to it
        ActivityController<CnplazaCamera> forResult = Robolectric.buildActivity(CnplazaCamera.class, intent);
        // The calling activity is set before setup so the screen sees it while it is created.
        shadowOf(forResult.get()).setCallingActivity(new ComponentName(main, ImageCombination.class));
        camera = forResult.setup().get();
        camera.findViewById(R.id.fabTakePicture).performClick();
        // For a caller, the screen returns the saved path in the data extra, and that file holds
        // the 40-wide shot.
        assertEquals(40, BitmapFactory.decodeFile(shadowOf(camera).getResultIntent().getStringExtra("data")).getWidth());
        assertTrue(camera.isFinishing());
    }
}
