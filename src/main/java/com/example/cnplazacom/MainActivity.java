/*
 * Sets up the shared state in onCreate, in order: folder paths under the public Downloads
 * directory, saved settings, the picture database, tab navigation and the FTP receiver. The order
 * matters because later steps read the paths and settings. Most members are static, so tabs,
 * screens and services reach them through the class. Helpers that use the static context therefore
 * need onCreate to have run first. Pictures from the FTP folder or a camera go through
 * TakeCameraPicture, which writes a thumbnail and hands the picture to whichever tab is
 * registered. The database keeps print counts and web posts by picture name.
 */
package com.example.cnplazacom;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.example.cnplazacom.ptp.model.ObjectInfo;
import com.example.cnplazacom.ui.dashboard.DashboardFragment;
import com.example.cnplazacom.ui.home.HomeFragment;
import com.example.cnplazacom.ui.phone_camera.Phone_CameraFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.Ftplet;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Hosts the four tabs (camera album, cloud album, portal, phone camera) under the action bar and
 * holds the state and helpers that the tabs and screens share: paths, settings, transfer flags,
 * the picture database, file and bitmap helpers, the upload, the FTP receiver and the PTP calls.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set in onCreate to the running instance; getSettings and the media scan use it, so they fail
     * before onCreate.
     */
    private static Context context;
    private static Activity activity;

    // Folders, all under the public Downloads folder (the camera capture folder is there too)
    public static String App_SavePath;
    public static String App_ImageThumbnailPath;
    public static String App_ConfigPath;
    public static String Template_image_Path;
    public static String FTP_SavePath;

    // Settings, changed in SystemSettingActivity and kept in the SharedPreferences under the field names
    public static int SetDoubleClickTimes = 1000;
    public static int SetDoubleClickTimesFroAlbumList = 500;
    public static int SavePictureSize = 100;
    public static int SavePictureQuality = 100;
    public static int UpLoadPictureSize = 50;
    public static int UpLoadPictureQuality = 80;
    public static int Template_image_CalculationDirection = 0;
    /**
     * Stored as a Configuration orientation constant, portrait unless the settings say otherwise.
     */
    public static int Screen_orientation = Configuration.ORIENTATION_PORTRAIT;
    public static String SocketRemoteIp = "";
    /**
     * StartFtpServer reads the port and account only when it creates the server, so a change takes
     * effect only after StopFtpServer and a new start.
     */
    public static int FTP_Port = 2121;
    public static String FTP_UserName = "cnplaza";
    public static String FTP_Password = "cnplaza";

    // Web account and the chosen album
    public static String userName = "";
    public static String userPass = "";
    public static String ChooseAlbum = "";
    public static String ChooseAlbumClass = "";
    public static String ChooseAlbumID = "";
    public static String AutoLoginToWebServer = "";

    // Transfer flags
    public static boolean OnOperateTransmissionPicture = false;
    public static boolean TransmissionPictureFail = false;
    public static boolean TransmissionPictureStarted = false;
    public static boolean OnTransmissionPicture = false;
    public static boolean NetWorkOnLine = false;
    public static boolean SocketIsConnect = false;
    public static boolean PostedToWebServer = true;
    public static boolean AutoUploadedPicture = false;
    public static boolean FTP_IsConnect = false;
    public static boolean FTP_GetFolderPicture = false;
    public static boolean FTP_OnReceives = false;
    public static boolean StartPTP_Service = false;
    public static int NetWorkErrorCount = 0;
    public static int PTPCurrentProductId = 0;

    public static PictureTransmissionAsyncTask my_picture_transmission_AT;
    public static String JustNowSendPictureName = "";
    public static int JustNowSendPictureCount = 0;
    public static String JustNowPostPictureName = "";
    public static int picture_count_on_phone = 0;

    /**
     * Name of the tab in front, set by the tabs; TakeCameraPicture compares it with
     * "PhoneCameraTransmission" to choose the target album.
     */
    private static String CurrentFragmentStr = "";
    /**
     * Registered by the tabs; null while that tab does not exist, which TakeCameraPicture and the
     * FTP login handler check before using it.
     */
    public static HomeFragment MyHomeFm;
    public static Phone_CameraFragment MyPhoneCameFm;

    // Full paths of the checked album cells
    public static List<String> AlbumItem_All_Check_pics_DataList = new ArrayList<>();

    public static DatabasesHelper CnPlazaDatabasesHelper;
    public static ReadWriteLock FileReadWriteLock = new ReentrantReadWriteLock();
    /**
     * Null means no server is running; StartFtpServer and StopFtpServer use this to avoid starting
     * twice or stopping nothing.
     */
    private static FtpServer ftpServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because getSettings, called by LoadSettings below, reads the static context.
        context = this;
        activity = this;

        // Every folder hangs off the public Downloads directory; for example, camera thumbnails go
        // to App_ImageThumbnailPath/Camera and phone-camera pictures to App_SavePath/phoneCamera.
        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        App_SavePath = root + "/cnplaza";
        App_ImageThumbnailPath = root + "/cnplaza_thumbnail";
        App_ConfigPath = root + "/cnplaza_config";
        Template_image_Path = root + "/cnplaza_template";
        FTP_SavePath = root + "/cnplaza_ftp";
        for (String dir : new String[]{App_SavePath + "/phoneCamera", App_ImageThumbnailPath + "/Camera",
                App_ImageThumbnailPath + "/PhoneCamera", App_ConfigPath, Template_image_Path, FTP_SavePath}) {
            // mkdirs creates missing parents and leaves existing folders alone, so this runs
            // safely on each start; App_SavePath is created here as the parent of phoneCamera.
            new File(dir).mkdirs();
        }
        // Must come before StartFtpServer, which reads FTP_Port, FTP_UserName and FTP_Password.
        LoadSettings();
        CnPlazaDatabasesHelper = new DatabasesHelper(this);

        setContentView(R.layout.activity_main);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        // All four destinations are top level, so the action bar shows no up arrow when moving
        // between them.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications, R.id.navigation_phone_camera)
                .build();
        NavController navController = ((NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_main)).getNavController();
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navView, navController);

        StartFtpServer();
    }

    public static Context getContext() {
        return context;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static SharedPreferences getSettings() {
        // Looked up on each call; the platform returns the same preferences object for the same
        // name, so edits made through one are seen by the others.
        return context.getSharedPreferences("cnplaza_setting", Context.MODE_PRIVATE);
    }

    /** Reads the settings and the saved web account, each kept under its field's name. */
    public static void LoadSettings() {
        SharedPreferences sp = getSettings();
        // Each value falls back to the field's current value, so a key that was never written
        // keeps the default declared above.
        SetDoubleClickTimes = sp.getInt("SetDoubleClickTimes", SetDoubleClickTimes);
        SetDoubleClickTimesFroAlbumList = sp.getInt("SetDoubleClickTimesFroAlbumList", SetDoubleClickTimesFroAlbumList);
        SavePictureSize = sp.getInt("SavePictureSize", SavePictureSize);
        SavePictureQuality = sp.getInt("SavePictureQuality", SavePictureQuality);
        UpLoadPictureSize = sp.getInt("UpLoadPictureSize", UpLoadPictureSize);
        UpLoadPictureQuality = sp.getInt("UpLoadPictureQuality", UpLoadPictureQuality);
        Template_image_CalculationDirection = sp.getInt("Template_image_CalculationDirection", Template_image_CalculationDirection);
        Screen_orientation = sp.getInt("Screen_orientation", Screen_orientation);
        SocketRemoteIp = sp.getString("SocketRemoteIp", SocketRemoteIp);
        FTP_Port = sp.getInt("FTP_Port", FTP_Port);
        FTP_UserName = sp.getString("FTP_UserName", FTP_UserName);
        FTP_Password = sp.getString("FTP_Password", FTP_Password);
        // The account is restored only when the "save" marker is stored; otherwise userName and
        // userPass keep whatever they held.
        if (sp.getString("AutoLoginToWebServer", "").equals("save")) {
            userName = sp.getString("userName", "");
            userPass = sp.getString("userPass", "");
            AutoLoginToWebServer = "save";
        }
    }

    /** Keeps the web account for the next start, or forgets it. */
    public static void SaveUserAccountInfo(boolean save) {
        SharedPreferences.Editor editor = getSettings().edit();
        if (save) {
            // Writes the fields' current values, so userName and userPass must be set before
            // calling with true.
            editor.putString("userName", userName).putString("userPass", userPass).putString("AutoLoginToWebServer", "save");
        } else {
            // Forgetting removes the stored keys and resets the in-memory marker; the in-memory
            // name and password stay as they are.
            editor.remove("userName").remove("userPass").remove("AutoLoginToWebServer");
            AutoLoginToWebServer = "";
        }
        // apply writes to disk in the background, while the in-memory preferences change at once.
        editor.apply();
    }

    public static void setCurrentFragmentStr(String name) {
        CurrentFragmentStr = name;
    }

    public static String getCurrentFragmentStr() {
        return CurrentFragmentStr;
    }

    public void SetCurHomeFragment(HomeFragment fragment) {
        MyHomeFm = fragment;
    }

    /** A new tab starts with nothing checked. */
    public static void All_Check_pics_DataList_ClearPicturePath() {
        AlbumItem_All_Check_pics_DataList.clear();
    }

    public static void clean_DataList_ALL() {
        // Unlike All_Check_pics_DataList_ClearPicturePath, this also empties the image
        // combination's own checked list.
        AlbumItem_All_Check_pics_DataList.clear();
        ImageCombination.All_Check_pics_DataList.clear();
    }

    /** Empties the frame template folder. */
    public static class ClearTemplate_dir extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // listFiles gives null when the folder is missing or unreadable, hence the check. Only
            // the top-level entries are deleted, and File.delete refuses a folder that is not
            // empty.
            File[] files = new File(Template_image_Path).listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            return null;
        }
    }

    /** The picture table: name, print count and whether it went to the web site. */
    public static class DatabasesHelper extends SQLiteOpenHelper {

        public DatabasesHelper(Context context) {
            // Database version 1: onCreate builds the table on first open, and onUpgrade runs only
            // if this number is raised.
            super(context, "cnplaza.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // name is the primary key, so inserting a name that already exists fails: insert
            // returns -1 and the row stays as it was. Use the update methods for a known name.
            db.execSQL("CREATE TABLE picture_table (name TEXT PRIMARY KEY, print_count INTEGER DEFAULT 0, post_web INTEGER DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /**
         * Reads one integer column of the row for name. A missing row gives 0, the same as the
         * column default, so 0 does not tell an absent picture from an unprinted one.
         */
        private int SelectInt(String column, String name, SQLiteDatabase db) {
            Cursor c = db.query("picture_table", new String[]{column}, "name=?", new String[]{name}, null, null, null);
            int value = c.moveToFirst() ? c.getInt(0) : 0;
            c.close();
            return value;
        }

        public boolean SelectPictureNameInDatabaseTable(String name, SQLiteDatabase db) {
            Cursor c = db.query("picture_table", new String[]{"name"}, "name=?", new String[]{name}, null, null, null);
            // Because name is the primary key, the count is 0 or 1.
            boolean found = c.getCount() > 0;
            c.close();
            return found;
        }

        public int SelectPictureAddPrintCountInDatabaseTable(String name, SQLiteDatabase db) {
            return SelectInt("print_count", name, db);
        }

        public int SelectPicturePostToWebSiteInDatabaseTable(String name, SQLiteDatabase db) {
            return SelectInt("post_web", name, db);
        }

        public void UpDataDatabaseTablePictureAddPrintCount(String name, int count, SQLiteDatabase db) {
            ContentValues values = new ContentValues();
            values.put("print_count", count);
            // update changes nothing when no row has this name; it does not insert one.
            db.update("picture_table", values, "name=?", new String[]{name});
        }

        /**
         * posted is stored as given; the insert methods use 0 for not posted and 1 for posted.
         */
        public void UpDataDatabaseTablePicturePostToWebSite(String name, int posted, SQLiteDatabase db) {
            ContentValues values = new ContentValues();
            values.put("post_web", posted);
            db.update("picture_table", values, "name=?", new String[]{name});
        }

        public void InsertDataToDatabaseTable(String name, int count, SQLiteDatabase db) {
            // Every row made here starts as not posted.
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("print_count", count);
            values.put("post_web", 0);
            db.insert("picture_table", null, values);
        }

        /** A picture that went to the web site before it was printed: its print count and the posted mark. */
        public void InsertDataToDatabaseTableForPostToWebSite(String name, int count, SQLiteDatabase db) {
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("print_count", count);
            values.put("post_web", 1);
            db.insert("picture_table", null, values);
        }

        public void DeleteDataFromPictureTables(String name, SQLiteDatabase db) {
            db.delete("picture_table", "name=?", new String[]{name});
        }
    }

    /** Appends one line to dir/file. */
    public static void writeTxtToFile(String line, String dir, String file) {
        // Creates the folder first, so opening the file cannot fail on a missing directory.
        new File(dir).mkdirs();
        try {
            // true opens in append mode, so each call adds one line after the existing content.
            FileOutputStream fos = new FileOutputStream(new File(dir, file), true);
            // Encoded as UTF-8 with a trailing newline, so non-ASCII text survives and lines stay
            // separate.
            fos.write((line + "\n").getBytes("UTF-8"));
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared writer behind each save below. It creates the parent folder and compresses with the
     * given format and quality. It returns the file object even when writing failed, so callers
     * get a path either way.
     */
    private static File saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        file.getParentFile().mkdirs();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // quality runs from 0 to 100; PNG is lossless and ignores it.
            bitmap.compress(format, quality, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static void save_Bitmap_AsPNG(Bitmap bitmap, String dir, String name) {
        // The extension is appended: name "frame" becomes dir/frame.png, written at 100.
        saveBitmap(bitmap, new File(dir, name + ".png"), Bitmap.CompressFormat.PNG, 100);
    }

    /** Scales a bitmap by percent; 100 keeps it. */
    private static Bitmap ScalePercent(Bitmap bitmap, int percent) {
        // At 100 the same object comes back. Otherwise, 50 percent on 4000x3000 gives 2000x1500.
        if (percent == 100) return bitmap;
        return getScaleBitmap(bitmap, bitmap.getWidth() * percent * 0.01f, bitmap.getHeight() * percent * 0.01f);
    }

    public static Bitmap getScaleBitmap(Bitmap bitmap, float width, float height) {
        Matrix matrix = new Matrix();
        // Scale factors are target over source, for example 2000 / 4000 = 0.5; the filter flag
        // passed to createBitmap smooths the result.
        matrix.postScale(width / bitmap.getWidth(), height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Decodes a picture reduced to about width x height; null when the file is missing. */
    public static Bitmap ReviseImageSize(String path, int width, int height) throws IOException {
        // Existence is checked first, so a missing file gives null rather than a decode attempt.
        if (!new File(path).exists()) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size while the next halving still meets both targets. A 4000x3000
        // file for 300x250 goes 1, 2, 4, 8 and stops because 4000 / 16 = 250 is under 300, so it
        // decodes at 500x375.
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        // The second pass decodes the pixels at that reduced size.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static void App_SaveThumbnailImage(Bitmap bitmap, String name, int percent, int quality, String dir) {
        // The name is used as given, with no extension added. Percent 20 turns 4000x3000 into
        // 800x600 before JPEG compression at the given quality.
        saveBitmap(ScalePercent(bitmap, percent), new File(dir, name), Bitmap.CompressFormat.JPEG, quality);
    }

    /** Saves a picture into the camera album. */
    public static File saveImage(Bitmap bitmap, String name) {
        // Full size, JPEG at the SavePictureQuality setting, into App_SavePath under the given
        // name.
        return saveBitmap(bitmap, new File(App_SavePath, name), Bitmap.CompressFormat.JPEG, SavePictureQuality);
    }

    /** Writes the picture into the gallery's Pictures folder and lets the media scanner know. */
    public static void saveImageToGallery(Bitmap bitmap, String type) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "cnplaza");
        // The file is named by the current time in milliseconds; type only sets the extension,
        // while the bytes are JPEG at quality 100.
        File file = saveBitmap(bitmap, new File(dir, System.currentTimeMillis() + "." + type), Bitmap.CompressFormat.JPEG, 100);
        // The scan makes the new file appear in gallery apps; it runs in the background and needs
        // the static context.
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
    }

    /** Writes a copy of the picture scaled and compressed for the upload; returns its path. */
    public static String saveTempImage(String src, String name, int percent, int quality, String dir) {
        // Decodes the whole source file, scales it, then writes a separate copy, leaving src
        // untouched.
        Bitmap bitmap = ScalePercent(BitmapFactory.decodeFile(src), percent);
        return saveBitmap(bitmap, new File(dir, name), Bitmap.CompressFormat.JPEG, quality).getPath();
    }

    /** Counts the files under a folder and its subfolders, added to count. */
    public static int GetAllFileCountOnFolder(String path, int count) {
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File f : files) {
                // Folders recurse with the running count passed in, and files add one. Start with
                // 0: a folder with 2 files and a subfolder of 3 gives 5.
                count = f.isDirectory() ? GetAllFileCountOnFolder(f.getPath(), count) : count + 1;
            }
        }
        return count;
    }

    /** One picture of the folder, or "" when there is none. */
    public static String GetAllPictureOnFolder(String path) {
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File f : files) {
                // Returns the first image file in listing order, which the platform does not sort,
                // and skips subfolders.
                if (f.isFile() && HomeFragment.checkIsImageFile(f.getName())) return f.getPath();
            }
        }
        return "";
    }

    public static boolean isInternetAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active; isConnected means the network
        // can carry data.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Posts the picture to the photo service as the web page's upload does; runs on a worker thread. */
    public static void uploadFile(String url, String file, String name) {
        // The name is recorded before the post, and PostedToWebServer is set only once
        // uploadImageFile returns.
        JustNowPostPictureName = name;
        DashboardFragment.uploadImageFile(url, file);
        PostedToWebServer = true;
    }

    public static boolean isServiceWork(Context ctx, String className) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks through the device's running services, matching by full class name, and returns on
        // the first match.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) return true;
        }
        return false;
    }

    /**
     * Receives the Wi-Fi camera's pictures into FTP_SavePath. FTP_IsConnect is set while a client is
     * logged in, FTP_OnReceives while a file is being written; the Home tab polls the folder.
     */
    public static void StartFtpServer() {
        // A call while a server exists returns at once, so settings changed since then are not
        // applied until StopFtpServer.
        if (ftpServer != null) return;
        try {
            FtpServerFactory serverFactory = new FtpServerFactory();
            ListenerFactory listenerFactory = new ListenerFactory();
            // The port comes from the settings; a failure to bind lands in the catch below.
            listenerFactory.setPort(FTP_Port);
            serverFactory.addListener("default", listenerFactory.createListener());
            BaseUser user = new BaseUser();
            user.setName(FTP_UserName);
            user.setPassword(FTP_Password);
            user.setHomeDirectory(FTP_SavePath);
            // WritePermission lets the camera upload into its home folder, FTP_SavePath.
            user.setAuthorities(Collections.singletonList(new WritePermission()));
            serverFactory.getUserManager().save(user);
            // a map the server can clear when it stops
            serverFactory.setFtplets(new HashMap<>(Collections.<String, Ftplet>singletonMap("cnplaza", new DefaultFtplet() {
                @Override
                public FtpletResult onLogin(FtpSession session, FtpRequest request) throws FtpException, IOException {
                    // the server calls this after every PASS, also a refused one
                    if (!session.isLoggedIn()) return super.onLogin(session, request);
                    // Only a successful login gets here. FTP_GetFolderPicture makes sure a later
                    // login does not start the Home tab's folder polling again while the flag
                    // stays set.
                    FTP_IsConnect = true;
                    if (MyHomeFm != null && !FTP_GetFolderPicture) {
                        FTP_GetFolderPicture = true;
                        MyHomeFm.AutoGetFtpFolderPictureFunction();
                    }
                    return super.onLogin(session, request);
                }

                @Override
                public FtpletResult onUploadStart(FtpSession session, FtpRequest request) throws FtpException, IOException {
                    FTP_OnReceives = true;
                    return super.onUploadStart(session, request);
                }

                @Override
                public FtpletResult onUploadEnd(FtpSession session, FtpRequest request) throws FtpException, IOException {
                    FTP_OnReceives = false;
                    return super.onUploadEnd(session, request);
                }

                @Override
                public FtpletResult onDisconnect(FtpSession session) throws FtpException, IOException {
                    // Both flags drop on disconnect, which also covers a session that ends
                    // mid-upload without onUploadEnd.
                    FTP_IsConnect = false;
                    FTP_OnReceives = false;
                    return super.onDisconnect(session);
                }
            })));
            ftpServer = serverFactory.createServer();
            ftpServer.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Resetting the field lets the guard at the top allow a later call to try again.
            ftpServer = null;
        }
    }

    public static void StopFtpServer() {
        if (ftpServer != null) {
            // Clearing the field lets StartFtpServer build a new server with the current settings.
            ftpServer.stop();
            ftpServer = null;
        }
    }

    /**
     * Saves a picture from the camera or the image combination into the album in front: the phone
     * camera's folder when that tab is shown, else the camera album; with its thumbnail and cell.
     */
    public static void TakeCameraPicture(ObjectInfo info, Bitmap bitmap) {
        // The phone-camera branch needs both the tab name and a live fragment; otherwise the
        // picture goes to the camera album.
        if (getCurrentFragmentStr().equals("PhoneCameraTransmission") && MyPhoneCameFm != null) {
            // Thumbnail at 20 percent, JPEG quality 80, under the same file name as the picture.
            App_SaveThumbnailImage(bitmap, info.filename, 20, 80, App_ImageThumbnailPath + "/PhoneCamera");
            File file = saveBitmap(bitmap, new File(App_SavePath + "/phoneCamera", info.filename), Bitmap.CompressFormat.JPEG, SavePictureQuality);
            MyPhoneCameFm.SetPerViewImageToTableView(file);
        } else {
            App_SaveThumbnailImage(bitmap, info.filename, 20, 80, App_ImageThumbnailPath + "/Camera");
            // With the Home tab present, it gets the full bitmap and name instead of saveImage
            // being called here; without it, the picture is only written to App_SavePath.
            if (MyHomeFm != null) {
                MyHomeFm.SetPerViewImage(bitmap, info.filename);
            } else {
                saveImage(bitmap, info.filename);
            }
        }
    }

    public static void StartPtpService(FragmentActivity fragmentActivity) {
        // Starting a service that is already running delivers a new start to it rather than
        // creating a second instance.
        fragmentActivity.startService(new Intent(fragmentActivity, ptp_camera_service.class));
    }

    public static void StopPtpService(Activity act) {
        act.stopService(new Intent(act, ptp_camera_service.class));
    }

    public static void GetCameraPicture() {
        ptp_camera_service.GetCameraPicture();
    }

    public static void DisconnectCameraForPTP() {
        // Disconnecting means stopping the PTP service through the stored activity.
        StopPtpService(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false on a configuration change, so a rotation keeps the FTP server
        // running; only leaving the activity for good stops it.
        if (isFinishing()) {
            StopFtpServer();
        }
    }
}
