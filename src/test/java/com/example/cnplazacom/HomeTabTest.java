/*
 * Robolectric tests of the Home tab's camera album. Each test writes pictures into the album
 * folder under the public Downloads directory, then starts MainActivity through Fixtures. It
 * inspects the HomeFragment's TableLayout of AlbumItems cells through the cells, cell, titles and
 * part helpers. setUp resets MainActivity's static flags, shortens the double-tap window, and sets
 * the ptpcamera properties to a cache folder and product id 42; tearDown puts them back and
 * destroys any service. Camera service start and stop are played by hand, because Robolectric only
 * records those calls.
 */
package com.example.cnplazacom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.example.cnplazacom.ptp.model.ObjectInfo;
import com.example.cnplazacom.ui.home.HomeFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Home tab: the camera album, its buttons and cell updates, delete-all, pictures received by FTP,
 * and the USB (PTP) camera through the stand-in in stubs/ptpcamera.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTabTest {

    private Application app;
    private String album;
    private String thumbs;
    private HomeFragment home;
    private File camera;
    private ServiceController<ptp_camera_service> service;

    @Before
    public void setUp() {
        // The assertions expect the album at cnplaza and its thumbnails at
        // cnplaza_thumbnail/Camera under this Downloads folder.
        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        album = root + "/cnplaza";
        thumbs = root + "/cnplaza_thumbnail/Camera";
        // MainActivity's fields are static and outlive each test. Without this reset, checked
        // pictures or transfer and FTP flags from an earlier test would change what buttons and
        // taps do here.
        MainActivity.AlbumItem_All_Check_pics_DataList.clear();
        MainActivity.OnOperateTransmissionPicture = false;
        MainActivity.AutoUploadedPicture = false;
        MainActivity.FTP_IsConnect = false;
        MainActivity.FTP_GetFolderPicture = false;
        // A 100 ms double-tap window keeps doubleTap and startMain's idle short; tearDown restores
        // 500.
        MainActivity.SetDoubleClickTimesFroAlbumList = 100;
        MainActivity.StartPTP_Service = false;
        app = RuntimeEnvironment.getApplication();
        camera = new File(app.getCacheDir(), "camera");
        // The picture folder and USB product id for the camera side. The connection test reads the
        // id back as PTPCurrentProductId 42.
        System.setProperty("ptpcamera.folder", camera.getPath());
        System.setProperty("ptpcamera.productId", "42");
    }

    @After
    public void tearDown() {
        MainActivity.SetDoubleClickTimesFroAlbumList = 500;
        MainActivity.FTP_GetFolderPicture = false;
        if (service != null) {
            // A service left running by a failed assertion is destroyed so the next test starts
            // without it.
            service.destroy();
        }
        System.clearProperty("ptpcamera.folder");
        System.clearProperty("ptpcamera.productId");
    }

    @Test
    public void albumShowsEachPictureThreeToARowWithItsThumbnailAndDatabaseMarks() throws Exception {
        // Five image extensions in mixed case, plus a text file that must not become a cell.
        for (String name : new String[]{"1.jpg", "2.JPEG", "3.png", "4.bmp", "5.gif", "notes.txt"}) {
            Fixtures.write(album, name);
        }
        // A 32-wide thumbnail, unlike the 64-wide pictures, lets preview() tell whether a cell
        // shows its thumbnail or the picture itself.
        Fixtures.write(new File(thumbs), "1.jpg", 32, 24, Color.BLUE);
        MainActivity.DatabasesHelper helper = new MainActivity.DatabasesHelper(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        helper.InsertDataToDatabaseTable("1.jpg", 2, db);
        helper.InsertDataToDatabaseTableForPostToWebSite("3.png", 0, db);
        db.close();

        start();
        TableLayout table = home.image_all_tiem_view;
        // Five cells at three per row fill two rows, 3 then 2.
        assertEquals(2, table.getChildCount());
        assertEquals(3, ((TableRow) table.getChildAt(0)).getChildCount());
        assertEquals(2, ((TableRow) table.getChildAt(1)).getChildCount());
        assertEquals(5, cells().size());
        assertNull(cell("notes.txt"));
        assertEquals(5, MainActivity.picture_count_on_phone);
        // 1.jpg shows its 32-wide thumbnail; 2.JPEG has none and shows the 64-wide picture.
        assertEquals(32, preview(cell("1.jpg")));
        assertEquals(64, preview(cell("2.JPEG")));
        assertEquals("2", cell("1.jpg").GetSendButtonText());
        assertEquals("0", cell("3.png").GetSendButtonText());
        assertEquals(View.VISIBLE, part(cell("3.png"), 3).getVisibility());
        assertEquals(View.INVISIBLE, part(cell("1.jpg"), 3).getVisibility());
    }

    @Test
    public void anAlbumThatCannotBeListedSaysSo() throws Exception {
        // A plain file where the album folder should be makes listing it fail.
        new File(album).getParentFile().mkdirs();
        new File(album).createNewFile();
        MainActivity activity = start();
        assertEquals("未能打开目录", ShadowToast.getTextOfLatestToast());
        // The progress bar must go away after the failure, not keep spinning.
        Fixtures.waitFor(() -> activity.findViewById(R.id.HomeFragment_load_progressBar).getVisibility() != View.VISIBLE);
    }

    @Test
    public void tapOpensTheViewerAndDoubleTapChecksTheCell() throws Exception {
        Fixtures.write(album, "a.jpg");
        Fixtures.write(album, "b.jpg");
        MainActivity activity = start();
        // The second cell, so the checks do not pass only for the first.
        AlbumItems cell = cells().get(1);

        // A single tap opens the viewer, records the picture name and leaves the cell unchecked.
        cell.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Picture_View_Activity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(cell.GetTitles(), Picture_View_Activity.pic_name);
        assertFalse(cell.GetCheckBoxChecked());

        // The second tap comes within the 100 ms window, so it counts as a double tap and checks
        // the cell. doubleTap then waits out the window and taps twice to uncheck.
        cell.performClick();
        assertTrue(cell.GetCheckBoxChecked());
        assertEquals(List.of(cell.GetImagePath()), MainActivity.AlbumItem_All_Check_pics_DataList);
        doubleTap(cell);
        assertFalse(cell.GetCheckBoxChecked());
        assertTrue(MainActivity.AlbumItem_All_Check_pics_DataList.isEmpty());
    }

    @Test
    public void imageCombinationOpensWithUpToSixCheckedPictures() throws Exception {
        // Seven pictures, one more than the combination allows.
        for (int i = 1; i <= 7; i++) {
            Fixtures.write(album, i + ".jpg");
        }
        MainActivity activity = start();
        View button = activity.findViewById(R.id.button_Image_Combination);
        for (AlbumItems cell : cells()) {
            doubleTap(cell);
        }
        // Clearing the recorded intents means a null next intent proves the button opened nothing.
        shadowOf(activity).clearNextStartedActivities();
        button.performClick();
        assertEquals("不能超过6张照片，请重新选择。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Unchecking the seventh cell leaves exactly six, the limit.
        doubleTap(cells().get(6));
        shadowOf(activity).clearNextStartedActivities();
        // Even with six checked, an active assisted transfer keeps the combination screen closed.
        MainActivity.OnOperateTransmissionPicture = true;
        button.performClick();
        assertEquals("请先关闭辅助传图，才能打开图像合成。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        MainActivity.OnOperateTransmissionPicture = false;
        button.performClick();
        assertEquals(ImageCombination.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The combination records which tab opened it.
        assertEquals("CameraTransmission", ImageCombination.Current_Fragment);
        assertEquals(6, MainActivity.AlbumItem_All_Check_pics_DataList.size());
    }

    @Test
    public void updatesChangeTheNamedCell() throws Exception {
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg", "d.jpg"}) {
            Fixtures.write(album, name);
        }
        start();
        // With AutoUploadedPicture on, UpDateButtonText also records the website upload in the
        // database and clears the flag, as the next assertions check.
        MainActivity.AutoUploadedPicture = true;
        home.UpDateButtonText("b.jpg", 3);
        assertEquals("3", cell("b.jpg").GetSendButtonText());
        assertEquals("0", cell("a.jpg").GetSendButtonText());
        assertEquals(View.VISIBLE, part(cell("b.jpg"), 3).getVisibility());
        SQLiteDatabase db = MainActivity.CnPlazaDatabasesHelper.getReadableDatabase();
        assertEquals(1, MainActivity.CnPlazaDatabasesHelper.SelectPicturePostToWebSiteInDatabaseTable("b.jpg", db));
        db.close();
        assertFalse(MainActivity.AutoUploadedPicture);

        // Only the named cell gets its uploaded mark; a.jpg stays unmarked.
        home.UpDateButtonTextForPost("c.jpg");
        assertEquals(View.VISIBLE, part(cell("c.jpg"), 3).getVisibility());
        assertEquals(View.INVISIBLE, part(cell("a.jpg"), 3).getVisibility());

        // d.jpg is checked first so UpDateViewForList can be seen to uncheck it while showing its
        // progress part. An unknown name returns false.
        doubleTap(cell("d.jpg"));
        assertTrue(home.UpDateViewForList("d.jpg"));
        assertEquals(View.VISIBLE, part(cell("d.jpg"), 4).getVisibility());
        assertFalse(cell("d.jpg").GetCheckBoxChecked());
        assertFalse(home.UpDateViewForList("x.jpg"));

        // The file is removed before the call. waitFor then polls, because the table ends up with
        // the three remaining names only after the main looper runs.
        new File(album, "b.jpg").delete();
        home.DeleteTableViewChileForID("b.jpg");
        Fixtures.waitFor(() -> titles().size() == 3);
        assertEquals(List.of("a.jpg", "c.jpg", "d.jpg"), titles());
    }

    @Test
    public void deleteAllEmptiesFolderThumbnailsTableAndCount() throws Exception {
        Fixtures.write(album, "a.jpg");
        Fixtures.write(album, "b.jpg");
        Fixtures.write(new File(thumbs), "a.jpg", 32, 24, Color.BLUE);
        MainActivity activity = start();
        SQLiteDatabase db = MainActivity.CnPlazaDatabasesHelper.getWritableDatabase();
        // A count that delete-all must forget; the last assertion checks it.
        MainActivity.CnPlazaDatabasesHelper.InsertDataToDatabaseTable("a.jpg", 2, db);
        db.close();
        // A checked cell, to show that delete-all also empties the checked list.
        doubleTap(cell("a.jpg"));

        activity.findViewById(R.id.button_delete).performClick();
        // Confirms the dialog. Deletion finishes only once the progress bar hides, so waitFor
        // polls for that.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Fixtures.waitFor(() -> activity.findViewById(R.id.HomeFragment_load_progressBar).getVisibility() != View.VISIBLE);
        assertEquals(0, new File(album).listFiles(File::isFile).length);
        assertFalse(new File(thumbs, "a.jpg").exists());
        assertEquals(0, home.image_all_tiem_view.getChildCount());
        assertEquals(0, MainActivity.picture_count_on_phone);
        assertTrue(MainActivity.AlbumItem_All_Check_pics_DataList.isEmpty());

        // a later picture under an old name starts the table again, without the old print count
        ObjectInfo info = new ObjectInfo();
        info.filename = "a.jpg";
        // Feeds in a camera shot named a.jpg, with a bitmap decoded from a file written into the
        // thumbnail folder.
        MainActivity.TakeCameraPicture(info, BitmapFactory.decodeFile(Fixtures.write(thumbs, "x.jpg").getPath()));
        Fixtures.idle(100);
        assertEquals(List.of("a.jpg"), titles());
        // A count of 0 shows the database row for a.jpg went with the rest.
        assertEquals("0", cell("a.jpg").GetSendButtonText());
    }

    @Test
    public void settingsMenuOpensSystemSettings() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.tran_phone_setting);
        assertEquals(SystemSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void picturesUploadedByFtpBecomeCells() throws Exception {
        MainActivity activity = start();
        // a port of this run's own and a new password, saved in the settings: the server takes them at once
        int port = MainActivity.FTP_Port;
        String password = MainActivity.FTP_Password;
        shadowOf(activity).clickMenuItem(R.id.tran_phone_setting);
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Binding port 0 gets a free port. The socket closes before the save so the server can
        // bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            ((EditText) settings.findViewById(R.id.setting_FTP_Port)).setText(String.valueOf(socket.getLocalPort()));
        }
        ((EditText) settings.findViewById(R.id.setting_FTP_Password)).setText("new");
        settings.findViewById(R.id.setting_save).performClick();
        FTPClient ftp = new FTPClient();
        ftp.connect("127.0.0.1", MainActivity.FTP_Port);
        // The old password must now be refused.
        assertFalse(ftp.login(MainActivity.FTP_UserName, password));
        // A NOOP round trip ensures the server has handled the refused login before FTP_IsConnect
        // is checked.
        ftp.sendNoOp(); // the refused login has been handled
        assertFalse(MainActivity.FTP_IsConnect);
        assertTrue(ftp.login(MainActivity.FTP_UserName, "new"));
        ftp.setFileType(FTP.BINARY_FILE_TYPE);
        ftp.enterLocalPassiveMode();
        upload(ftp, "f1.jpg");
        waitForCells(1);
        // an interrupted poll goes on polling
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().startsWith(HomeFragment.class.getName() + "$")) {
                    thread.interrupt();
                }
            }
        }
        upload(ftp, "f2.jpg");
        ftp.logout();
        ftp.disconnect();
        waitForCells(2);
        assertEquals(List.of("f1.jpg", "f2.jpg"), titles());
        // Received files leave the FTP folder and land in the album.
        assertEquals(0, new File(MainActivity.FTP_SavePath).list().length);
        assertTrue(new File(album, "f2.jpg").isFile());

        // back on a new Home tab, the next client's picture shows there, once
        BottomNavigationView tabs = activity.findViewById(R.id.nav_view);
        // Switching away and back builds a new HomeFragment, as assertNotSame checks.
        tabs.setSelectedItemId(R.id.navigation_phone_camera);
        Fixtures.idle(0);
        tabs.setSelectedItemId(R.id.navigation_home);
        Fixtures.idle(0);
        assertNotSame(home, MainActivity.MyHomeFm);
        home = MainActivity.MyHomeFm;
        ftp.connect("127.0.0.1", MainActivity.FTP_Port);
        assertTrue(ftp.login(MainActivity.FTP_UserName, "new"));
        ftp.enterLocalPassiveMode();
        // waitForCells asserts exactly three, so f3.jpg must appear on the new fragment once, not
        // twice.
        upload(ftp, "f3.jpg");
        ftp.logout();
        ftp.disconnect();
        waitForCells(3);
        assertEquals(List.of("f1.jpg", "f2.jpg", "f3.jpg"), titles());
        // Stops the server and puts back the static settings saved at the start.
        MainActivity.StopFtpServer();
        MainActivity.FTP_Port = port;
        MainActivity.FTP_Password = password;
    }

    @Test
    public void connectedCameraShotsBecomeCellsUntilTheDisconnectIsConfirmed() throws Exception {
        // old.jpg exists before the connection; only the later shots must become cells.
        Fixtures.write(camera, "old.jpg", 64, 48, Color.RED);
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.tran_connect_camera);
        // Plays the system's part: builds and starts the requested service and lists it as
        // running.
        runStartedService();
        assertTrue(MainActivity.StartPTP_Service);
        assertEquals(42, MainActivity.PTPCurrentProductId);

        // Each new file in the camera folder becomes a cell and is copied to the album and
        // thumbnail folders.
        Fixtures.write(camera, "IMG_0001.jpg", 64, 48, Color.GREEN);
        waitForCells(1);
        Fixtures.write(camera, "IMG_0002.jpg", 64, 48, Color.BLUE);
        waitForCells(2);
        assertEquals(List.of("IMG_0001.jpg", "IMG_0002.jpg"), titles());
        assertTrue(new File(album, "IMG_0002.jpg").isFile());
        assertTrue(new File(thumbs, "IMG_0002.jpg").isFile());

        // connected: the menu asks first, and cancelling keeps the camera
        shadowOf(activity).clickMenuItem(R.id.tran_connect_camera);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("设备:42当前已经与相机建立连接，是否要断开相机连接？", shadowOf(ask).getTitle());
        // Cancelling must not request a stopService.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStoppedService());
        shadowOf(activity).clickMenuItem(R.id.tran_connect_camera);
        // Confirming requests stopService. stopStoppedService then destroys the service and lists
        // none as running.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        stopStoppedService();
        assertFalse(MainActivity.isServiceWork(app, ptp_camera_service.class.getName()));
        assertFalse(MainActivity.StartPTP_Service);
        assertEquals(0, MainActivity.PTPCurrentProductId);
    }

    @Test
    public void cameraAlbumOpensOnceTheServiceStoppedAndImportsTheChosenPictures() throws Exception {
        // 640x480 pictures, so the grid's 160-wide images show a downscale.
        Fixtures.write(camera, "c1.jpg", 640, 480, Color.RED);
        Fixtures.write(camera, "c2.jpg", 640, 480, Color.GREEN);
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.tran_connect_camera);
        runStartedService();
        // The home menu entry stops the running service before the camera picture list can open.
        shadowOf(activity).clickMenuItem(R.id.tran_home_menu);
        stopStoppedService();
        // Gives the list activity time to be started after the service stopped.
        Fixtures.idle(1300);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GetCameraAllPicture_Activity.class.getName(), intent.getComponent().getClassName());

        GetCameraAllPicture_Activity list = Robolectric.buildActivity(GetCameraAllPicture_Activity.class, intent).setup().get();
        GridView grid = list.findViewById(R.id.camera_picture_grid);
        assertEquals(2, grid.getAdapter().getCount());
        ViewGroup item = (ViewGroup) grid.getAdapter().getView(1, null, grid);
        assertEquals(160, ((BitmapDrawable) ((ImageView) item.getChildAt(0)).getDrawable()).getBitmap().getWidth());
        // Selects only the second picture, c2.jpg, before importing.
        grid.performItemClick(item, 1, 1);
        list.findViewById(R.id.button_import_camera_picture).performClick();
        assertEquals("已导入1张照片", ShadowToast.getTextOfLatestToast());
        Fixtures.idle(100);
        // Only the chosen picture reaches the album and the table.
        assertEquals(List.of("c2.jpg"), titles());
        assertTrue(new File(album, "c2.jpg").isFile());
    }

    @Test
    public void imageCombinationSaveStoresThePictureInTheAlbumInFront() throws Exception {
        Fixtures.write(album, "p.jpg");
        // q.jpg is in the phone camera subfolder, so it must not become a Home cell.
        Fixtures.write(album + "/phoneCamera", "q.jpg");
        MainActivity activity = start();
        doubleTap(cells().get(0));
        saveCombination(activity, R.id.button_Image_Combination);
        // Saved combinations end in upper-case .JPG, which no test file does.
        String[] saved = new File(album).list((dir, name) -> name.endsWith(".JPG"));
        assertEquals(1, saved.length);
        // The saved picture joins p.jpg as a second cell, with its own thumbnail.
        assertEquals(2, cells().size());
        assertTrue(new File(thumbs, saved[0]).isFile());

        // from the phone camera tab it goes to that tab's folder
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_phone_camera);
        Fixtures.waitFor(() -> MainActivity.MyPhoneCameFm.image_all_tiem_view.getChildCount() > 0);
        TableRow phoneRow = (TableRow) MainActivity.MyPhoneCameFm.image_all_tiem_view.getChildAt(0);
        doubleTap((AlbumItems) phoneRow.getChildAt(0));
        saveCombination(activity, R.id.phone_button_Image_Combination);
        // Saving from the phone tab goes to that subfolder; the album still holds just one saved
        // picture.
        assertEquals(1, new File(album + "/phoneCamera").list((dir, name) -> name.endsWith(".JPG")).length);
        assertEquals(2, phoneRow.getChildCount());
        assertEquals(1, new File(album).list((dir, name) -> name.endsWith(".JPG")).length);
    }

    /**
     * Opens ImageCombination from the given button, advances the looper 600 ms so it can lay out,
     * presses save, then idles for the write.
     */
    private static void saveCombination(MainActivity activity, int button) {
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(button).performClick();
        ImageCombination combination = Robolectric.buildActivity(ImageCombination.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        combination.findViewById(R.id.image_button_save).performClick();
        Fixtures.idle(100);
    }

    // what the system does on the app's startService and stopService of the camera service
    private void runStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(ptp_camera_service.class.getName(), intent.getComponent().getClassName());
        // create then startCommand follows the order the system uses to start a service.
        service = Robolectric.buildService(ptp_camera_service.class, intent).create().startCommand(0, 0);
        setRunning(List.of(service.get()));
    }

    private void stopStoppedService() {
        assertEquals(ptp_camera_service.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        service = null;
        setRunning(List.of());
    }

    /**
     * Loads the ActivityManager shadow's running-service list, which MainActivity.isServiceWork is
     * checked against.
     */
    private void setRunning(List<ptp_camera_service> services) {
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (ptp_camera_service running : services) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, running.getClass());
            infos.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
    }

    private void upload(FTPClient ftp, String name) throws Exception {
        File file = Fixtures.write(app.getCacheDir(), name, 64, 48, Color.GREEN);
        try (FileInputStream in = new FileInputStream(file)) {
            assertTrue(ftp.storeFile(name, in));
        }
    }

    /**
     * Polls up to 60 times at 300 ms, about 18 s, then asserts the exact count, so too many cells
     * fail as well as too few.
     */
    private void waitForCells(int count) {
        for (int i = 0; i < 60 && cells().size() < count; i++) {
            Fixtures.idle(300);
        }
        assertEquals(count, cells().size());
    }

    /**
     * Also keeps MainActivity.MyHomeFm, which the cell helpers read.
     */
    private MainActivity start() {
        MainActivity activity = Fixtures.startMain();
        home = MainActivity.MyHomeFm;
        return activity;
    }

    // a tap after the double-click interval, then a second one within it
    private static void doubleTap(AlbumItems cell) throws InterruptedException {
        // Sleeping past the window stops the first click pairing with an earlier tap; the second
        // click falls inside it.
        Thread.sleep(MainActivity.SetDoubleClickTimesFroAlbumList + 20);
        cell.performClick();
        cell.performClick();
    }

    /**
     * Flattens the rows in reading order, left to right and top to bottom.
     */
    private List<AlbumItems> cells() {
        List<AlbumItems> cells = new ArrayList<>();
        TableLayout table = home.image_all_tiem_view;
        for (int r = 0; r < table.getChildCount(); r++) {
            TableRow row = (TableRow) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                cells.add((AlbumItems) row.getChildAt(c));
            }
        }
        return cells;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (AlbumItems cell : cells()) {
            titles.add(cell.GetTitles());
        }
        // Sorted, so comparisons do not depend on the order pictures arrived.
        titles.sort(null);
        return titles;
    }

    /**
     * Returns null when no cell has the name.
     */
    private AlbumItems cell(String name) {
        for (AlbumItems cell : cells()) {
            if (cell.GetTitles().equals(name)) return cell;
        }
        return null;
    }

    // parts of a cell's picture frame: 0 preview, 3 uploaded mark, 4 transfer progress
    private static View part(AlbumItems cell, int index) {
        return ((ViewGroup) cell.getChildAt(0)).getChildAt(index);
    }

    /**
     * The bitmap width tells a thumbnail from a full picture, for example 32 versus 64.
     */
    private static int preview(AlbumItems cell) {
        return ((BitmapDrawable) ((ImageView) part(cell, 0)).getDrawable()).getBitmap().getWidth();
    }
}
