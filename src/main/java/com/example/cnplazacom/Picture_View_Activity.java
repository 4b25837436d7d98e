/*
 * Shows one stored photo full screen, turned to match the screen, and offers actions on it. It can
 * send the photo and a print count to the PC through the socket task held in MainActivity, upload
 * it to a web album, delete it with its thumbnail and database row, print it through PrintHelper,
 * or save it to the gallery. A caller stores the path with SetBitMapToImageView, and the album
 * cell, name and fragment in static fields, before the activity opens. In edit mode, the public
 * callbacks reached through the RootActivity links given to the zoom view and picker choose a
 * filter group and item. Each step is applied at once to the scaled preview, and to the full
 * bitmap on a worker thread when the finger lifts. bitmap is the full-size working image;
 * zoomBitmap is its displayed copy, rebuilt under a write lock that the filter threads also take.
 */
package com.example.cnplazacom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.print.PrintManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.print.PrintHelper;

import com.example.cnplazacom.ui.home.HomeFragment;
import com.example.cnplazacom.ui.phone_camera.Phone_CameraFragment;
import com.example.cnplazacom.util.NDKUtils;
import com.example.cnplazacom.util.PickerScrollView;
import com.example.cnplazacom.util.SmartToastUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The static fields hold one open viewer's state: a second instance would overwrite activity,
 * pic_path and the album links that every button handler reads.
 */
public class Picture_View_Activity extends AppCompatActivity {

    public ImageView preview_image;
    /**
     * Full-size working image: decoded from pic_path, turned by Open_Rotate, changed in place by
     * the filter threads, and the source for sending, printing and saving.
     */
    protected Bitmap bitmap;
    /**
     * Backup of bitmap taken when edit mode opens; cancelling the save dialog copies it back into
     * bitmap.
     */
    protected Bitmap resultImg;
    /**
     * Copy used only for printing, shrunk when a side exceeds 2000 pixels, so bitmap itself is
     * left as it is.
     */
    protected Bitmap Print_bitmap;

    private FloatingActionButton fab_comeback_cancel;
    private FloatingActionButton fab_send;
    private FloatingActionButton fab_delete;
    private FloatingActionButton fab_modify;
    private FloatingActionButton fab_back_menu;
    private FloatingActionButton fab_addprint;
    private FloatingActionButton fab_save_picture;
    private FloatingActionButton wifi_print_picture;
    private FloatingActionButton fab_Photo_exposure;
    private FloatingActionButton fab_Photo_MakeUp;

    private EditText Picture_AddPrint;
    /**
     * Print count typed into Picture_AddPrint. 0 means none entered yet, which makes the add-print
     * button show the field instead of sending; it is reset to 0 after a send.
     */
    private int add_print_count = 0;
    // the turn made at opening so that the picture fits the screen; undone before it leaves the screen
    private int Open_Rotate = 0;
    private boolean NoSetCount = false;

    /**
     * Path of the photo to show. It must be set through SetBitMapToImageView before the activity
     * starts, since onCreate opens it right away.
     */
    private static String pic_path;
    public static int pic_numID;
    /**
     * File name of the photo: the database key, the name in the file command, and, up to its first
     * dot, the name given to the PC in print messages.
     */
    public static String pic_name;
    /**
     * Album cell of this photo; sending and uploading change its indicators and deleting empties
     * it.
     */
    public static AlbumItems my_list_item;

    private static Context context;
    /**
     * This instance, kept so the anonymous listeners and dialogs can reach it through
     * getActivity().
     */
    private static Activity activity;
    /**
     * Click times shared by every button's double-click guard, so two quick clicks on different
     * buttons also count as one double click.
     */
    long mLastTime = 0;
    long mCurTime =0;

    public ZoomImageView Zoom_Image;
    private CoordinatorLayout main_view;

// 移动开始的位置和结束的位置，以此判断是否手指滑动
    private float posX = 0,posY = 0,curPosX = 0, curPosY = 0;
    private LinearLayout modify_toolbar;
    private PickerScrollView modify_secondary_toolbar;
    private TextView modify_Title;
    private TextView modify_Value;
    protected Bitmap zoomBitmap;
    //判断修改模式
    private int modify_mode = 0;
    /**
     * Index of the chosen item in the current group's menu and value arrays; -1 means none chosen,
     * which makes Set_Modify_Value ignore input.
     */
    private int Sub_level_mode = -1;
    /**
     * True while the item picker is shown and no item has been confirmed by Set_Modify_Title;
     * Set_Modify_Value does nothing meanwhile.
     */
    private boolean On_Choose_Sub_level_Menu = false;
    /**
     * Item labels in picker order. Set_Modify_Title maps each label back to its index, so this
     * order must match the switch there and the value array below.
     */
    String[] Photo_exposure_menu = {"亮度", "对比度", "饱和度", "高光", "阴影","清晰度","暖色调","降噪"};
    /**
     * Running total of steps for each exposure item, at the same index as its label; shown in
     * modify_Value and reset to zeros on cancel.
     */
    int[] Photo_exposure_Value = {0,0,0,0,0,0,0,0};
    String[] Photo_MakeUp_menu = {"脸部提亮", "嫩肤", "亮眼", "大眼", "瘦身","瘦脸","大长腿"};
    int[] Photo_MakeUp_Value = {0,0,0,0,0,0,0};


    //实例化Java端的NDK类
    private NDKUtils MyNDK_Utils = new NDKUtils();

    //ReadWriteLock
    private ReadWriteLock Modify_readWriteLock = new ReentrantReadWriteLock();

    private float sigma = 30;

    //修图状态，以及子线程是否正在处理原图
    private boolean OnModifyMode = false;
    /**
     * Raised by a full-size filter thread while it holds the lock; the save dialog checks it and
     * skips the preview rebuild while such a pass runs.
     */
    public boolean ThreadIsRunning = false;
    /**
     * True when a transmission task exists but is not connected; the add-print button then shows a
     * toast and closes the viewer instead of sending.
     */
    private  boolean OnAutoTransmissionPic = false;

    public static HomeFragment home_Fragment;
    public static Phone_CameraFragment Camera_Fragment;
    /**
     * Album the photo was opened from; the delete handler compares it with CameraTransmission or
     * PhoneCameraTransmission to pick the thumbnail folder and fragment.
     */
    public static String Current_Fragment;

    /**
     * Only records the path; the decode happens in the next onCreate, so this must be called
     * before the activity is started.
     */
    public static void SetBitMapToImageView(String strBitMapPath){

         pic_path = strBitMapPath;

    }

    public static Activity getActivity(){

        return activity;
    }

    /**
     * Clears the flag onCreate raised and frees the full-size pixels; bitmap must still be
     * non-null at this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainActivity.OnOperateTransmissionPicture = false;
        bitmap.recycle();bitmap = null;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application context is stored in a static field, so it outlives this activity.
        context = getApplicationContext();

        modify_secondary_toolbar = findViewById(R.id.modify_secondary_toolbar);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_picture__view_);

        // Set before the buttons are wired, since their listeners and dialogs reach the activity
        // through it.
        activity = this;

        //预览大图显示程序，读取pic_path路径的bitmap，即照片
        FileInputStream input_stream = null;
        try {
            // If the file is missing, input_stream stays null and decodeStream returns null.
            // Closing it below then throws, so a readable path is a precondition.
            input_stream = new FileInputStream(pic_path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // decoded mutable, so the filters can write into bitmap and zoomBitmap is a copy of it
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        bitmap = BitmapFactory.decodeStream(input_stream, null, options);
        try {
            input_stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Marks that a picture is open for transmission work; onDestroy clears it again.
        MainActivity.OnOperateTransmissionPicture = true;

        //判断手机和图片的横屏竖屏是否一致
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Strict comparison: a square screen counts as landscape, and so does a square photo, so
        // on a portrait phone a 3000x3000 photo is still turned and Open_Rotate becomes 90.
        boolean isPortrait = screenHeight > screenWidth;//自适应屏幕 竖屏判断
        //获取Bitmap对象的宽和高
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        boolean isPortraitBitmap = bitmapHeight > bitmapWidth;//是否竖屏图
        Matrix matrix = new Matrix();
        // Rotates by 90 degrees when the photo and the screen differ in orientation. For example,
        // a 4000x3000 landscape photo on a portrait screen becomes 3000x4000. Sending and saving
        // later rotate it by -Open_Rotate to undo this.
        if (isPortrait != isPortraitBitmap) {
            Open_Rotate = 90;
            matrix.setRotate(90);
        } else {
            matrix.setRotate(0);
        }

        //根据Matrix对象创建Bitmap，使图片方向与手机屏幕方向一致
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);

        //网络出现异常时，重新连接PC端
        if (MainActivity.NetWorkErrorCount == 3){
            SmartToastUtils.showShort("网络异常，重新连接。");
            MainActivity.my_picture_transmission_AT = new PictureTransmissionAsyncTask();
            MainActivity.my_picture_transmission_AT.SetRemoteIpAddress(MainActivity.SocketRemoteIp);
            MainActivity.my_picture_transmission_AT.execute();
            MainActivity.TransmissionPictureStarted = false;
            MainActivity.NetWorkErrorCount = 0;
            activity.finish();
        }



        // A connected task lets the photo go straight to the PC. NetWorkOnLine is cleared here, so
        // a later add-print click sends only if it has been set true again by then; otherwise the
        // click counts as a network error.
        if (MainActivity.my_picture_transmission_AT != null) {
            if (MainActivity.my_picture_transmission_AT.Socket_State == "Connected") {
                MainActivity.NetWorkOnLine = false;
                OnAutoTransmissionPic = false;
                SmartToastUtils.showShort("照片:"+pic_name);
            }else{
                OnAutoTransmissionPic = true;
            }


        }else {
            // With no task at all, sending to the PC is unavailable, but viewing, editing,
            // printing and deleting still work.
            SmartToastUtils.showShort("还没连接PC端，请打开设置并进行连接。");
            MainActivity.NetWorkOnLine = false;
        }

        //图片缩放类实例化
        Zoom_Image = findViewById(R.id.zoom_image);
        //设置回调函数，参与手机端修图功能
        Zoom_Image.RootActivity = this;

        //绘制图片
        UpDateImageView();

        preview_image = findViewById(R.id.imageView_preview);

        //退出Activity
        fab_comeback_cancel = findViewById(R.id.fab_comeback_cancel);
        fab_comeback_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Double-click guard used by every button: the previous click time moves to
                // mLastTime and the current one to mCurTime. A gap under SetDoubleClickTimes
                // resets both to 0 and drops the click; otherwise the action runs and mLastTime is
                // zeroed. With a 500 ms window, clicks at 1000 and 1300 ms act once, and a third
                // at 1400 ms acts again because the reset made the gap large.
                mLastTime = mCurTime;
                mCurTime = System.currentTimeMillis();
                if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes) {
                    mCurTime = 0;
                    mLastTime = 0;
                }else {
                    activity.finish();
                    mLastTime = 0;
                }
            }
        });


        wifi_print_picture = findViewById(R.id.fab_Wifi_Print_cancel);
        wifi_print_picture.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                mLastTime = mCurTime;
                mCurTime = System.currentTimeMillis();
                if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes) {
                    mCurTime = 0;
                    mLastTime = 0;
                }else {
                    if (bitmap != null) {

                        //初始化，设置一些参数，供缩放使用
                        Print_bitmap =   bitmap.copy(Bitmap.Config.ARGB_8888, true);

                        int img_height = Print_bitmap.getHeight();
                        int img_width = Print_bitmap.getWidth();

                        // The longest side is brought to about 2000 pixels: myscale is 2000 over
                        // that side, and each side first grows by 0.1%. A 3000x4000 picture gives
                        // myscale 0.5, New_Width (int)(3003*0.5)=1501 and New_Height
                        // (int)(4004*0.5)=2002.
                        float baseScale = 2000f;
                        float myscale = 1.0f;

                        if (img_height >= img_width) {
                            myscale = baseScale / img_height;
                        } else {
                            myscale = baseScale / img_width;
                        }

                        int New_Height = (int) ((img_height + img_height * 0.001) * myscale);
                        int New_Width = (int) ((img_width + img_width * 0.001) * myscale);



                        //按比例进行缩放
                        if (img_height > 2000 || img_width > 2000){

                        Print_bitmap = scale_Bitmap_ToPrint(Print_bitmap, New_Width,New_Height);

                        }
                        //PrintManager  打印管理类


                        PrintManager printManager = (PrintManager) Picture_View_Activity.this.getSystemService(Context.PRINT_SERVICE);
                        // PrintHelper opens the platform print flow for the bitmap.
                        PrintHelper helper = new PrintHelper(activity);
                        //设置缩放方式
                        helper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
                        String title = "CnPlazaComAppImageView.jpg" + " - Image print";
                        if (Print_bitmap != null) {
                            //调用android SDK打印方法
                            helper.printBitmap(title, Print_bitmap);
                        }

                    }

                    mLastTime = 0;
                }

            }
        });


        //上传到云相册
        fab_send = findViewById(R.id.fab_send);
        fab_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mLastTime = mCurTime;
                mCurTime = System.currentTimeMillis();
                if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes) {
                    mCurTime = 0;
                    mLastTime = 0;
                }else {

                    // PostedToWebServer is true when no upload is in flight; the worker thread
                    // clears it as it starts, so a later tap gets the toast below until it is set
                    // true again.
                    if (MainActivity.PostedToWebServer) {

                        // An album and a login must be chosen before uploading; otherwise only a
                        // toast is shown.
                        if (MainActivity.ChooseAlbum != "" && MainActivity.userName != "" && MainActivity.userPass != "") {

                            // rotateBitmap recycles its input whenever it makes a new bitmap, so
                            // the old bitmap object may be recycled after this call; the handler
                            // ends by closing the viewer.
                            Bitmap rotatedBitmap = rotateBitmap(bitmap, -90);
                            int t = rotatedBitmap.getByteCount();
                            MainActivity.JustNowPostPictureName = pic_name;
                            SmartToastUtils.showShort("上传照片:" + pic_name);
                            // The upload runs on its own thread. It writes a copy of the file at
                            // pic_path into UpLoadTempPath under App_SavePath through
                            // saveTempImage, using the configured size and quality, and sends that
                            // copy under pic_name. The file on disk is sent, not the edited
                            // bitmap, and the upload carries on after the activity closes.
                            new Thread(new Runnable() {
                                @Override
                               public void run() {
                                    MainActivity.PostedToWebServer = false;
                                    if (MainActivity.UpLoadPictureSize == 100 && MainActivity.UpLoadPictureQuality == 100){
                                        String temppath = MainActivity.App_SavePath + "/UpLoadTempPath";
                                        String TempImageToUpLoad = MainActivity.saveTempImage(pic_path, pic_name, MainActivity.UpLoadPictureSize, MainActivity.UpLoadPictureQuality, temppath);
                                        MainActivity.uploadFile("https://photo-service.example/WebSet/DataInterface/AppPostData.php", TempImageToUpLoad, pic_name);

                                    }
                                    else{
                                        String temppath = MainActivity.App_SavePath + "/UpLoadTempPath";
                                        String TempImageToUpLoad = MainActivity.saveTempImage(pic_path, pic_name, MainActivity.UpLoadPictureSize, MainActivity.UpLoadPictureQuality, temppath);
                                        MainActivity.uploadFile("https://photo-service.example/WebSet/DataInterface/AppPostData.php", TempImageToUpLoad, pic_name);


                                    }

                                }
                            }).start();
                            my_list_item.Set_UpLoad_PictureStr_Visible();

                            // A photo that already has a row gets its web flag updated to 1; a
                            // photo without one gets a new row with 0.
                            SQLiteDatabase db = MainActivity.CnPlazaDatabasesHelper.getWritableDatabase();
                            if (MainActivity.CnPlazaDatabasesHelper.SelectPictureNameInDatabaseTable(pic_name, db)) {
                                MainActivity.CnPlazaDatabasesHelper.UpDataDatabaseTablePicturePostToWebSite(pic_name, 1, db);
                            } else {
                                MainActivity.CnPlazaDatabasesHelper.InsertDataToDatabaseTableForPostToWebSite(pic_name, 0, db);
                            }
                            db.close();

                            activity.finish();
                        } else {
                            SmartToastUtils.showShort("还没设置目标相册，请打开云相册和选择要上传的相册。");
                        }
                    }
                    else{
                        SmartToastUtils.showShort("某个照片正在上传，请稍后。。。");
                    }
                    mLastTime = 0;
                }

            }
        });


        //删除
        fab_delete = findViewById(R.id.fab_delete);
        fab_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mLastTime = mCurTime;
                mCurTime = System.currentTimeMillis();
                if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes) {
                    mCurTime = 0;
                    mLastTime = 0;
                }else {

                    // The confirm dialog cannot be cancelled by tapping outside, so only its two
                    // buttons close it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                    // Add the buttons
                    builder.setIcon(R.mipmap.softsetting);
                    builder.setTitle("删除照片？");
                    builder.setMessage("确定要删除照片吗？");
                    builder.setCancelable(false);

                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // The photo's file name also names its thumbnail, so tempmatch is
                            // reused for the thumbnail path below.
                            File file = new File(pic_path);
                            String tempmatch = file.getName();
                            if (!file.exists()) {
                                SmartToastUtils.showShort("该照片不存在");
                                return;
                            } else if (!file.isFile()) {
                                SmartToastUtils.showShort("该照片不存在");
                                return;
                            } else {
                                // Thumbnail and database cleanup run only after the photo file
                                // itself has been removed; a failed delete leaves everything in
                                // place and keeps the viewer open.
                                if (file.delete()) {
                                    SmartToastUtils.showShort("照片已删除");
                                    // Current_Fragment names the album the picture was opened
                                    // from, so only that album's thumbnail and cell go.
                                    if (Current_Fragment == "CameraTransmission") {

                                        // The thumbnail and the row are removed only when the
                                        // matching fragment reference is set; otherwise only the
                                        // photo file goes.
                                        if (home_Fragment != null) {

                                            String TemPicturesInRecycleGridView = MainActivity.App_ImageThumbnailPath + "/Camera";
                                            File file_jpg = new File(TemPicturesInRecycleGridView, tempmatch);
                                            file_jpg.delete();

                                            //同时删除数据库中的记录
                                            SQLiteDatabase db = MainActivity.CnPlazaDatabasesHelper.getWritableDatabase();
                                            if (MainActivity.CnPlazaDatabasesHelper.SelectPictureNameInDatabaseTable(pic_name, db)) {
                                                MainActivity.CnPlazaDatabasesHelper.DeleteDataFromPictureTables(pic_name, db);
                                            }
                                            db.close();
                                            // Empties the album cell so the deleted photo no
                                            // longer shows in the grid.
                                            my_list_item.removeAllViewsInLayout();

                                        }
                                    }


                                    if (Current_Fragment == "PhoneCameraTransmission") {

                                        if (Camera_Fragment != null) {

                                            String TemPicturesInRecycleGridView = MainActivity.App_ImageThumbnailPath + "/PhoneCamera";
                                            File file_jpg = new File(TemPicturesInRecycleGridView, tempmatch);
                                            file_jpg.delete();

                                            //同时删除数据库中的记录
                                            SQLiteDatabase db = MainActivity.CnPlazaDatabasesHelper.getWritableDatabase();
                                            if (MainActivity.CnPlazaDatabasesHelper.SelectPictureNameInDatabaseTable(pic_name, db)) {
                                                MainActivity.CnPlazaDatabasesHelper.DeleteDataFromPictureTables(pic_name, db);
                                            }
                                            db.close();
                                            my_list_item.removeAllViewsInLayout();

                                        }
                                    }
                                    // Closes the viewer only after a successful delete; the early
                                    // returns above keep it open.
                                    activity.finish();
                                } else {
                                    SmartToastUtils.showShort("未能删除该照片");
                                    return;
                                }
                            }

                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });


                    builder.show();


                    mLastTime = 0;
                }

            }
        });

        Picture_AddPrint = findViewById(R.id.editText_add_print);
        Picture_AddPrint.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        Picture_AddPrint.setGravity(Gravity.CENTER);

        //字符串监控事件
        Picture_AddPrint.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field returns early and leaves add_print_count unchanged: typing 12
                // and then deleting both digits leaves 1, not 0. Any other text goes through
                // Integer.parseInt, so the field is read as a whole number.
                if(s == null || s.toString() == "" || s.length()<=0){
                    return;
                }else {
                    add_print_count = Integer.parseInt(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        //先由EditText输入打印数量，再点击“增加打印”按钮发送数据，然后隐藏EditText
        fab_addprint = findViewById(R.id.fab_add_print);
        fab_addprint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mLastTime = mCurTime;
                mCurTime = System.currentTimeMillis();
                if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes) {
                    mCurTime = 0;
                    mLastTime = 0;
                }else {

                    boolean ed_visible_state = (Picture_AddPrint.getVisibility() == View.VISIBLE);

                    // First tap, with no count yet: the keyboard and the count field open, and if
                    // connected the PC is sent size:5000. A second tap after typing a number takes
                    // the branch below instead.
                    if (add_print_count == 0) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        Picture_AddPrint.setVisibility(View.VISIBLE);
                        Picture_AddPrint.requestFocus();
                        NoSetCount = true;
                        if (OnAutoTransmissionPic == false) {
                            if (MainActivity.my_picture_transmission_AT != null && MainActivity.my_picture_transmission_AT.Socket_State == "Connected") {
                                MainActivity.my_picture_transmission_AT.sendStrSocket("size:" + 5000);
                            } else {
                                SmartToastUtils.showShort("还没有跟电脑进行握手连接。");
                            }
                        } else {
                            // The task exists but is not connected, which this code treats as
                            // another picture in transfer, so the viewer closes.
                            SmartToastUtils.showShort("某个照片，正在传输...");
                            activity.finish();
                        }
                    }

                    // Runs only once a count has been typed; in a tap where the count is still 0,
                    // the block above ran instead.
                    if (MainActivity.my_picture_transmission_AT != null && add_print_count != 0) {
                        if (MainActivity.my_picture_transmission_AT.Socket_State == "Connected" && MainActivity.NetWorkOnLine) {

                            // Base name up to the first dot, e.g. IMG_0012.jpg gives IMG_0012.
                            // pic_name must contain a dot, since indexOf returns -1 otherwise and
                            // substring then throws.
                            int pos = pic_name.indexOf(".");
                            String pic_base_name = pic_name.substring(0, pos);

                            // A readable handle is used for the lookup; a writable one is taken
                            // before any change.
                            SQLiteDatabase db = MainActivity.CnPlazaDatabasesHelper.getReadableDatabase();
                            // A picture that is already recorded, with any count except the 9999
                            // marker, has its count updated and extra prints requested; the file
                            // itself is sent only if its stored count is 0.
                            if (MainActivity.CnPlazaDatabasesHelper.SelectPictureNameInDatabaseTable(pic_name, db) && (add_print_count !=9999)) {
                                db = MainActivity.CnPlazaDatabasesHelper.getWritableDatabase();
                                int temp_add_count = MainActivity.CnPlazaDatabasesHelper.SelectPictureAddPrintCountInDatabaseTable(pic_name, db);
                                // The PC gets the count minus one: a count of 3 sends
                                // add_print:IMG_0012|2; and the toasts call this the number of
                                // extra prints.
                                MainActivity.my_picture_transmission_AT.sendStrSocket("add_print:" + pic_base_name + "|" + (add_print_count-1) + ";");
                                MainActivity.CnPlazaDatabasesHelper.UpDataDatabaseTablePictureAddPrintCount(pic_name, add_print_count, db);

                                // A stored count of 0 means the file is also sent: the bitmap is
                                // turned back by -Open_Rotate, handed to the task, and the file
                                // command follows.
                                if (temp_add_count == 0) {
                                    Bitmap rotatedBitmap = rotateBitmap(bitmap, -Open_Rotate);
                                    MainActivity.my_picture_transmission_AT.Send_Bitmap = rotatedBitmap;
                                    SmartToastUtils.showShort("发送照片:" + pic_base_name);
                                    MainActivity.JustNowSendPictureName = pic_name;//发送过程为异步线程，当返回完成的时候，需要记下照片的名称，以供我们修改红点
                                    MainActivity.my_picture_transmission_AT.sendStrSocket("file:" + pic_name);
                                    my_list_item.Set_Load_progress_Visible();
                                    MainActivity.JustNowSendPictureCount = add_print_count;
                                    SmartToastUtils.showShort("发送照片:" + pic_base_name + "和设置增加打印" + (add_print_count - 1) + "张");

                                } else {
                                    SmartToastUtils.showShort("照片:" + pic_base_name + "设置增加打印" + add_print_count + "张");

                                }

                                // The album cell's send button shows the new count.
                                my_list_item.SetSendButtonText(String.valueOf(add_print_count));
                                MainActivity.TransmissionPictureStarted = true;

                            } else {

                                // 9999 becomes a count of 1, so temp_add_print is 0, no
                                // extra-print message goes out and only the file is sent.
                                if (add_print_count == 9999) {
                                    add_print_count = 1;
                                }
                                int temp_add_print = add_print_count - 1;
                                // The extra-print message goes first, and the UI thread pauses 300
                                // ms before the bitmap and the file command follow.
                                if (temp_add_print > 0) {
                                    MainActivity.my_picture_transmission_AT.sendStrSocket("add_print:" + pic_base_name + "|" + temp_add_print + ";");
                                    try {
                                        Thread.sleep(300);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Undoes the opening turn so the PC receives the picture in its
                                // stored orientation; rotateBitmap may recycle bitmap here.
                                Bitmap rotatedBitmap = rotateBitmap(bitmap, -Open_Rotate);
                                MainActivity.my_picture_transmission_AT.Send_Bitmap = rotatedBitmap;

                                SmartToastUtils.showShort("发送照片:" + pic_base_name);

                                MainActivity.OnTransmissionPicture = true;
                                MainActivity.JustNowSendPictureName = pic_name;//发送过程为异步线程，当返回完成的时候，需要记下照片的名称，以供我们修改红点
                                SmartToastUtils.showShort("发送照片:" + pic_base_name + "和设置增加打印" + temp_add_print + "张");
                                MainActivity.my_picture_transmission_AT.sendStrSocket("file:" + pic_name);

                                my_list_item.Set_Load_progress_Visible();
                                MainActivity.JustNowSendPictureCount = add_print_count;
                                //存储照片与它的打印数量到SQLite数据库
                                db = MainActivity.CnPlazaDatabasesHelper.getWritableDatabase();
                                // Stores the photo with its count, so the next send of this photo
                                // takes the update branch above.
                                MainActivity.CnPlazaDatabasesHelper.InsertDataToDatabaseTable(pic_name, add_print_count, db);
                                MainActivity.TransmissionPictureStarted = true;
                            }
                            db.close();

                            // Hiding the field and clearing the count make the next open start
                            // from the first-tap branch again.
                            Picture_AddPrint.setVisibility(View.INVISIBLE);
                            add_print_count = 0;

                            InputMethodManager methodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            boolean isOpen = methodManager.isActive();  // isOpen若返回true，则表示输入法打开
                            if (isOpen) {
                                // toggleSoftInput flips the keyboard state, which closes the
                                // keyboard when it is showing.
                                methodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                            }

                            activity.finish();

                        } else if (MainActivity.NetWorkOnLine == false) {
                            MainActivity.NetWorkErrorCount++;

                            if (MainActivity.NetWorkErrorCount == 2) {
                                SmartToastUtils.showShort("网络异常,断开连接");
                                MainActivity.my_picture_transmission_AT.sendStrSocket("disconnect");
                                MainActivity.my_picture_transmission_AT.cancel(true);
                                MainActivity.my_picture_transmission_AT.disSocket();
                                MainActivity.my_picture_transmission_AT = null;
                                MainActivity.NetWorkErrorCount = 3;
                                activity.finish();
                            } else {
                                MainActivity.my_picture_transmission_AT.sendStrSocket("cnplaza");
                            }
                        }
                    }

                    mLastTime = 0;


                }
            }
        });


        fab_modify = findViewById(R.id.fab_modify);
        fab_modify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mLastTime = mCurTime;
                mCurTime = System.currentTimeMillis();
                if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes) {
                    mCurTime = 0;
                    mLastTime = 0;
                }else {

                    //复制一份原图到resultImg，取消修改时用它恢复bitmap
                    resultImg = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                    Paint paint = new Paint();
                    Canvas canvas = new Canvas(resultImg);
                    canvas.drawBitmap(bitmap,new Matrix(),paint);

                    // modify_toolbar and modify_Title are looked up only here, and the back and
                    // save handlers use them, so those handlers rely on edit mode having been
                    // entered first.
                    modify_toolbar = findViewById(R.id.modify_toolbar);
                    // OnModifyMode lets the picker and value callbacks act; the normal buttons are
                    // hidden while editing.
                    OnModifyMode = true;
                    modify_Title = findViewById(R.id.text_edit_value);
                    modify_toolbar.setVisibility(View.VISIBLE);
                    fab_back_menu.setVisibility(View.VISIBLE);
                    fab_save_picture.setVisibility(View.VISIBLE);

                    fab_modify.setVisibility(View.INVISIBLE);
                    fab_send.setVisibility(View.INVISIBLE);
                    fab_delete.setVisibility(View.INVISIBLE);
                    fab_addprint.setVisibility(View.INVISIBLE);
                    fab_comeback_cancel.setVisibility(View.INVISIBLE);
                    wifi_print_picture.setVisibility(View.INVISIBLE);
                    mLastTime = 0;
                }
            }
        });


        //返回大菜单
        fab_back_menu = findViewById(R.id.fab_back_menu);
        fab_back_menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mLastTime = mCurTime;
                mCurTime = System.currentTimeMillis();
                if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes) {
                    mCurTime = 0;
                    mLastTime = 0;
                }else {

                    // Leaving edit mode hides the edit tools and brings back the normal buttons
                    // before asking whether to keep the changes.
                    OnModifyMode = false;
                    Zoom_Image.RootOnModifyMode = false;
                    modify_toolbar.setVisibility(View.INVISIBLE);
                    fab_back_menu.setVisibility(View.INVISIBLE);
                    fab_save_picture.setVisibility(View.INVISIBLE);

                    modify_Title.setVisibility(View.INVISIBLE);
                    modify_secondary_toolbar = findViewById(R.id.modify_secondary_toolbar);
                    modify_secondary_toolbar.setVisibility(View.INVISIBLE);
                    modify_Value = findViewById(R.id.int_edit_value);
                    modify_Value.setVisibility(View.INVISIBLE);

                    fab_modify.setVisibility(View.VISIBLE);
                    fab_send.setVisibility(View.VISIBLE);
                    fab_delete.setVisibility(View.VISIBLE);
                    fab_addprint.setVisibility(View.VISIBLE);
                    fab_comeback_cancel.setVisibility(View.VISIBLE);
                    wifi_print_picture.setVisibility(View.VISIBLE);

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                    // Add the buttons
                    builder.setIcon(R.mipmap.softsetting);
                    builder.setTitle("保存修改？");
                    builder.setMessage("确定要保存修改？");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            //子线程如果处在工作状态，则提醒用户稍后再试
                            if (ThreadIsRunning){
                                SmartToastUtils.showShort("子线程正在努力计算，请耐心等待...");
                            }else{
                                // Keeping the changes only rebuilds the preview from the edited
                                // bitmap; nothing is written to disk here.
                                UpDateImageView();
                            }

                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //用备份的原图恢复bitmap
                            bitmap = Bitmap.createBitmap(resultImg.getWidth(), resultImg.getHeight(), resultImg.getConfig());
                            Paint paint = new Paint();
                            Canvas canvas = new Canvas(bitmap);
                            canvas.drawBitmap(resultImg,new Matrix(),paint);
                            //更新图片
                            UpDateImageView();
                            //恢复修图时的数值
                            Photo_exposure_Value = new int[]{0, 0, 0, 0, 0, 0, 0,0};
                            Photo_MakeUp_Value = new int[]{0, 0, 0, 0, 0, 0, 0};


                        }
                    });


                    builder.show();


                    // modify_mode 0 stops the picker from showing until a group button is pressed
                    // again.
                    modify_mode = 0;
                    mLastTime = 0;
                }
            }
        });



        fab_save_picture = findViewById(R.id.fab_save_picture);
        fab_save_picture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mLastTime = mCurTime;
                mCurTime = System.currentTimeMillis();
                if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes) {
                    mCurTime = 0;
                    mLastTime = 0;
                }else {

                    // Leaves edit mode like the back button, but without the dialog, and resultImg
                    // is left as it is.
                    OnModifyMode = false;
                    Zoom_Image.RootOnModifyMode = false;
                    modify_toolbar.setVisibility(View.INVISIBLE);
                    fab_back_menu.setVisibility(View.INVISIBLE);
                    fab_save_picture.setVisibility(View.INVISIBLE);

                    modify_Title.setVisibility(View.INVISIBLE);
                    modify_secondary_toolbar = findViewById(R.id.modify_secondary_toolbar);
                    modify_secondary_toolbar.setVisibility(View.INVISIBLE);
                    modify_Value = findViewById(R.id.int_edit_value);
                    modify_Value.setVisibility(View.INVISIBLE);

                    fab_modify.setVisibility(View.VISIBLE);
                    fab_send.setVisibility(View.VISIBLE);
                    fab_delete.setVisibility(View.VISIBLE);
                    fab_addprint.setVisibility(View.VISIBLE);
                    fab_comeback_cancel.setVisibility(View.VISIBLE);
                    wifi_print_picture.setVisibility(View.VISIBLE);

                    //保存图片到相册
                    Matrix matrix = new Matrix();
                    // Undoes the opening turn so the saved JPEG has the photo's own orientation;
                    // the on-screen bitmap stays turned.
                    matrix.setRotate(-Open_Rotate);
                    MainActivity.saveImageToGallery(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true),"jpg");

                    modify_mode = 0;
                    mLastTime = 0;
                }
            }
        });

        //调整等级
        fab_Photo_exposure = findViewById(R.id.fab_Photo_exposure);
        fab_Photo_exposure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mLastTime = mCurTime;
                mCurTime = System.currentTimeMillis();
                if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes) {
                    mCurTime = 0;
                    mLastTime = 0;
                }else {

                    modify_Title.setVisibility(View.VISIBLE);
                    // Group 1 is exposure; Set_Modify_Title and Set_Modify_Value read it to choose
                    // the value array and the filter.
                    modify_mode = 1;
                    // the item picked under the other category does not carry over
                    Sub_level_mode = -1;
                    modify_Title.setText("调整照片");
                    modify_secondary_toolbar = findViewById(R.id.modify_secondary_toolbar);
                    // An alpha of 20 out of 255 makes the picker background almost transparent.
                    modify_secondary_toolbar.getBackground().setAlpha(20);
                    // Loads the picker with this group's labels, whose order must match the
                    // indexes in Set_Modify_Title.
                    modify_secondary_toolbar.initData(Photo_exposure_menu);


                    mLastTime = 0;
                }
            }
        });

        //美颜瘦身
        fab_Photo_MakeUp= findViewById(R.id.fab_Photo_MakeUp);
        fab_Photo_MakeUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mLastTime = mCurTime;
                mCurTime = System.currentTimeMillis();
                if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes) {
                    mCurTime = 0;
                    mLastTime = 0;
                }else {

                    modify_Title.setVisibility(View.VISIBLE);
                    // Group 2 is makeup; the same picker is reloaded with the makeup labels.
                    modify_mode = 2;
                    Sub_level_mode = -1;
                    modify_Title.setText("美颜瘦身");
                    modify_secondary_toolbar = findViewById(R.id.modify_secondary_toolbar);
                    modify_secondary_toolbar.getBackground().setAlpha(20);
                    modify_secondary_toolbar.initData(Photo_MakeUp_menu);
                    mLastTime = 0;
                }
            }
        });

        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Scales each axis on its own to reach the given size, so the aspect ratio is kept only when
     * the caller's sizes keep it. From 3000x4000 to 1501x2002 the factors are about 0.5003 and
     * 0.5005, and filtering is on for a smoother result.
     */
    public Bitmap scale_Bitmap_ToPrint(Bitmap Save_bitmap, int New_Width,int New_Height) {

        int Width = Save_bitmap.getWidth();
        int Height = Save_bitmap.getHeight();

        Matrix matrix = new Matrix();
        //计算缩放比例
        float scaleWidth = (float) New_Width / Width;
        float scaleHeight = (float) New_Height / Height;
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(Save_bitmap, 0, 0, Width, Height, matrix, true);

    }


    //在子线程中把bitmap缩放到最长边不超过2000后显示，用读写锁与修图线程互斥
    public void UpDateImageView() {

        // Runs off the UI thread and takes the write lock, so it waits for any full-size filter
        // pass and blocks new ones until the preview copy is made. The longest side is capped at
        // 2000 with the ratio kept: 4000x3000 becomes 2000x1500, while 1800x1200 is used as it is.
        new Thread(new Runnable()
        {

            public void run(){
                try {

                    Modify_readWriteLock.writeLock().lock();
                    float longestSide = 1;
                    float bitmapWidth = bitmap.getWidth();
                    float bitmapHeight = bitmap.getHeight();
                    float zoomedWidth = 0;
                    float zoomedHeight = 0;

                    //进行高清图屏幕适配处理
                    if (bitmapWidth>2000 || bitmapHeight>2000) {
                        if (bitmapWidth > bitmapHeight) {
                            longestSide = 2000;
                            zoomedWidth = longestSide;
                            zoomedHeight = (bitmapHeight / bitmapWidth) * longestSide;
                        } else {
                            longestSide = 2000;
                            zoomedHeight = longestSide;
                            zoomedWidth = (bitmapWidth / bitmapHeight) * longestSide;
                        }
                    }else{
                        zoomedWidth = bitmapWidth;
                        zoomedHeight = bitmapHeight;
                    }

                    // The preview filters in Set_Modify_Value later write into zoomBitmap
                    // directly.
                    zoomBitmap = MainActivity.getScaleBitmap(bitmap,zoomedWidth,zoomedHeight);

                    //显示图片
                    Zoom_Image.setImageBitmap(zoomBitmap);


                } catch (Exception e) {
                    e.printStackTrace();
                }finally{

                    // Unlocking in finally frees the lock even when scaling or display throws.
                    Modify_readWriteLock.writeLock().unlock();
                }
            }

        }).start();


    }



    //旋转图片，生成新图后回收原图
    private Bitmap rotateBitmap(Bitmap origin, float degrees) {
        // Returns null for null input. When createBitmap hands back origin itself it is returned
        // as is; otherwise origin is recycled, so a caller must not use the bitmap it passed in
        // afterwards. Filtering is off, so pixels are moved without smoothing.
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        // 围绕原地进行旋转
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);

        if (newBM.equals(origin)) {
            return newBM;
        }
        origin.recycle();

        return newBM;
    }

    //修图功能设置，修图二级菜单的出来和消失
    public void Set_modify_secondary_toolbar_Visibility(){
        // Shows the picker only in edit mode, with a group chosen and the picker hidden. It also
        // marks a pick in progress, which blocks Set_Modify_Value until Set_Modify_Title confirms
        // an item.
        if (OnModifyMode && modify_mode > 0 && modify_secondary_toolbar.getVisibility() == View.INVISIBLE){
            modify_secondary_toolbar.setVisibility(View.VISIBLE);
            // The picker gets this activity so it can report the chosen label back.
            modify_secondary_toolbar.RootActivity = this;
            On_Choose_Sub_level_Menu = true;
        }

    }
    //修图功能设置，修图二级菜单的出来和消失
    public void Set_modify_secondary_toolbar_inVisibility(){
        // Hides the picker without clearing On_Choose_Sub_level_Menu, so value input stays blocked
        // until an item is confirmed.
        if (OnModifyMode && modify_mode > 0 && modify_secondary_toolbar.getVisibility() == View.VISIBLE){
            modify_secondary_toolbar.setVisibility(View.INVISIBLE);
            modify_secondary_toolbar.RootActivity = this;
        }

    }

    //修图功能设置，接受回调函数的主控制区域：设置标题
    public void Set_Modify_Title(String Title){

        // Shows the chosen label and its stored total. A label that is not in the current group
        // leaves Sub_level_mode as it was, which is -1 right after a group button, so value input
        // stays ignored.
        modify_Title.setText(Title);
        modify_Value = findViewById(R.id.int_edit_value);
        modify_Value.setVisibility(View.VISIBLE);

        //更新当前进行的修图操作
        if (modify_mode == 1){

        // Each label maps to its position in Photo_exposure_menu, which is also its slot in
        // Photo_exposure_Value.
        switch (Title){
            case "亮度":
                Sub_level_mode =0;
                modify_Value.setText(Photo_exposure_Value[Sub_level_mode] + "");
                break;
            case "对比度":
                Sub_level_mode =1;
                modify_Value.setText(Photo_exposure_Value[Sub_level_mode] + "");
                break;
            case "饱和度":
                Sub_level_mode =2;
                modify_Value.setText(Photo_exposure_Value[Sub_level_mode] + "");
                break;
            case "高光":
                Sub_level_mode =3;
                modify_Value.setText(Photo_exposure_Value[Sub_level_mode] + "");
                break;
            case "阴影":
                Sub_level_mode =4;
                modify_Value.setText(Photo_exposure_Value[Sub_level_mode] + "");
                break;
            case "清晰度":
                Sub_level_mode =5;
                modify_Value.setText(Photo_exposure_Value[Sub_level_mode] + "");
                break;
            case "暖色调":
                Sub_level_mode =6;
                modify_Value.setText(Photo_exposure_Value[Sub_level_mode] + "");
                break;
            case "降噪":
                Sub_level_mode =7;
                modify_Value.setText(Photo_exposure_Value[Sub_level_mode] + "");
                break;
        }
        }

        if (modify_mode == 2){

            switch (Title){
                case "脸部提亮":
                    Sub_level_mode =0;
                    modify_Value.setText(Photo_MakeUp_Value[Sub_level_mode] + "");
                    break;
                case "嫩肤":
                    Sub_level_mode =1;
                    modify_Value.setText(Photo_MakeUp_Value[Sub_level_mode] + "");
                    break;
                case "亮眼":
                    Sub_level_mode =2;
                    modify_Value.setText(Photo_MakeUp_Value[Sub_level_mode] + "");
                    break;
                case "大眼":
                    Sub_level_mode =3;
                    modify_Value.setText(Photo_MakeUp_Value[Sub_level_mode] + "");
                    break;
                case "瘦身":
                    Sub_level_mode =4;
                    modify_Value.setText(Photo_MakeUp_Value[Sub_level_mode] + "");
                    break;
                case "瘦脸":
                    Sub_level_mode =5;
                    modify_Value.setText(Photo_MakeUp_Value[Sub_level_mode] + "");
                    break;
                case "大长腿":
                    Sub_level_mode =6;
                    modify_Value.setText(Photo_MakeUp_Value[Sub_level_mode] + "");
                    break;
            }
        }
        // Ends the pick, so value steps are accepted again.
        On_Choose_Sub_level_Menu = false;

    }

    //修图功能设置，接受回调函数的主控制区域：Set_Modify_Value确定对应的数值
    public void Set_Modify_Value(int value,boolean touchUp,int r_v){

        // Runs only in edit mode with an item confirmed. value is a step: it is added to the
        // stored total and applied to the preview at once. r_v is passed to the full-size pass,
        // which starts only when touchUp is true.
        if (OnModifyMode && On_Choose_Sub_level_Menu == false && Sub_level_mode >= 0){

            modify_Value = findViewById(R.id.int_edit_value);
            modify_Value.setVisibility(View.VISIBLE);
            if (modify_mode == 1){

                // Tells the zoom view an edit is under way; the back and save buttons clear it.
                Zoom_Image.RootOnModifyMode = true;

                // Totals add up: steps of 2, 3 and -1 on one item leave 4 shown.
                Photo_exposure_Value[Sub_level_mode] +=value;
                modify_Value.setText(Photo_exposure_Value[Sub_level_mode] + "");
                //显示实时编辑照片，手指抬起时在子线程中处理原图
                int width = zoomBitmap.getWidth();
                int height = zoomBitmap.getHeight();
                int[] pix = new int[width*height];
                zoomBitmap.getPixels(pix, 0, width, 0, 0, width, height);

                switch (Sub_level_mode){
                    case 0:
                        //亮度
                        if (touchUp == true){
                            // The full-size pass runs on its own thread under the write lock, so
                            // it cannot overlap a preview rebuild or another full-size pass;
                            // ThreadIsRunning is raised while it works.
                            new Thread(new Runnable() {

                                public void run(){
                                    try {
                                        Modify_readWriteLock.writeLock().lock();
                                        ThreadIsRunning = true;
                                        int w = bitmap.getWidth();
                                        int h = bitmap.getHeight();
                                        int[] pix = new int[w * h];
                                        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
                                        // The full pass puts 0 in the second argument and the
                                        // scaled r_v last; the preview call below does the reverse
                                        // with the scaled step.
                                        pix = MyNDK_Utils.AdjustBrightness(pix,0, w, h,r_v*2);
                                        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }finally{
                                        ThreadIsRunning = false;
                                        Modify_readWriteLock.writeLock().unlock();
                                    }
                                }

                            }).start();
                        }

                        // Scaling per filter: AdjustBrightness, DefinitionAdjustment,
                        // WarmColorAdjustment and NoiseReduction double the number,
                        // SaturationLevel multiplies it by 10, and ContrastRatio, HighLights and
                        // ShadowAdjustment take it as it is; the full passes scale r_v the same
                        // way.
                        pix = MyNDK_Utils.AdjustBrightness(pix,value*2, width, height,0);
                        zoomBitmap.setPixels(pix, 0, width, 0, 0, width, height);
                        break ;
                    case 1:
                        //对比度
                        if (touchUp == true){
                            new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        Modify_readWriteLock.writeLock().lock();
                                        ThreadIsRunning = true;
                                        int w = bitmap.getWidth();
                                        int h = bitmap.getHeight();
                                        int[] pix = new int[w * h];
                                        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
                                        pix = MyNDK_Utils.ContrastRatio(pix,0, w, h,r_v);
                                        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }finally{
                                        ThreadIsRunning = false;
                                        Modify_readWriteLock.writeLock().unlock();
                                    }
                                }
                            }).start();
                        }
                        pix = MyNDK_Utils.ContrastRatio(pix,value, width, height,0);
                        zoomBitmap.setPixels(pix, 0, width, 0, 0, width, height);
                        break ;
                    case 2:
                        //饱和度
                        if (touchUp == true){
                            new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        Modify_readWriteLock.writeLock().lock();
                                        ThreadIsRunning = true;
                                        int w = bitmap.getWidth();
                                        int h = bitmap.getHeight();
                                        int[] pix = new int[w * h];
                                        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
                                        pix = MyNDK_Utils.SaturationLevel(pix,0, w, h,r_v*10);
                                        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }finally{
                                        ThreadIsRunning = false;
                                        Modify_readWriteLock.writeLock().unlock();
                                    }
                                }
                            }).start();
                        }
                        // A step of 2 sends 20 to SaturationLevel.
                        pix = MyNDK_Utils.SaturationLevel(pix,value*10, width, height,0);
                        zoomBitmap.setPixels(pix, 0, width, 0, 0, width, height);
                        break ;
                    case 3:
                        //高光
                        if (touchUp == true){
                            new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        Modify_readWriteLock.writeLock().lock();
                                        ThreadIsRunning = true;
                                        int w = bitmap.getWidth();
                                        int h = bitmap.getHeight();
                                        int[] pix = new int[w * h];
                                        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
                                        pix = MyNDK_Utils.HighLights(pix,0, w, h,r_v);
                                        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }finally{
                                        ThreadIsRunning = false;
                                        Modify_readWriteLock.writeLock().unlock();
                                    }
                                }
                            }).start();
                        }
                        pix = MyNDK_Utils.HighLights(pix,value, width, height,0);
                        zoomBitmap.setPixels(pix, 0, width, 0, 0, width, height);
                        break;
                    case 4:
                        //阴影
                        if (touchUp == true){
                            new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        Modify_readWriteLock.writeLock().lock();
                                        ThreadIsRunning = true;
                                        int w = bitmap.getWidth();
                                        int h = bitmap.getHeight();
                                        int[] pix = new int[w * h];
                                        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
                                        pix = MyNDK_Utils.ShadowAdjustment(pix,0, w, h,r_v);
                                        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }finally{
                                        ThreadIsRunning = false;
                                        Modify_readWriteLock.writeLock().unlock();
                                    }
                                }
                            }).start();
                        }
                        pix = MyNDK_Utils.ShadowAdjustment(pix,value, width, height,0);
                        zoomBitmap.setPixels(pix, 0, width, 0, 0, width, height);
                        break;

                    case 5:
                        //清晰度
                        if (touchUp == true){
                            new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        Modify_readWriteLock.writeLock().lock();
                                        ThreadIsRunning = true;
                                        int w = bitmap.getWidth();
                                        int h = bitmap.getHeight();
                                        int[] pix = new int[w * h];
                                        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
                                        pix = MyNDK_Utils.DefinitionAdjustment(pix,0, w, h,r_v*2);
                                        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }finally{
                                        ThreadIsRunning = false;
                                        Modify_readWriteLock.writeLock().unlock();
                                    }
                                }
                            }).start();
                        }
                        pix = MyNDK_Utils.DefinitionAdjustment(pix,value*2, width, height,0);
                        zoomBitmap.setPixels(pix, 0, width, 0, 0, width, height);
                        break;

                    case 6:
                        //暖色调
                        if (touchUp == true){
                            new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        Modify_readWriteLock.writeLock().lock();
                                        ThreadIsRunning = true;
                                        int w = bitmap.getWidth();
                                        int h = bitmap.getHeight();
                                        int[] pix = new int[w * h];
                                        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
                                        pix = MyNDK_Utils.WarmColorAdjustment(pix,0, w, h,r_v*2);
                                        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }finally{
                                        ThreadIsRunning = false;
                                        Modify_readWriteLock.writeLock().unlock();
                                    }
                                }
                            }).start();
                        }
                        pix = MyNDK_Utils.WarmColorAdjustment(pix,value*2, width, height,0);
                        zoomBitmap.setPixels(pix, 0, width, 0, 0, width, height);
                        break;

                    case 7:
                        //降噪
                        if (touchUp == true){
                            new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        Modify_readWriteLock.writeLock().lock();
                                        ThreadIsRunning = true;
                                        int w = bitmap.getWidth();
                                        int h = bitmap.getHeight();
                                        int[] pix = new int[w * h];
                                        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
                                        pix = MyNDK_Utils.NoiseReduction(pix,0, w, h,r_v*2);
                                        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }finally{
                                        ThreadIsRunning = false;
                                        Modify_readWriteLock.writeLock().unlock();
                                    }
                                }
                            }).start();
                        }
                        pix = MyNDK_Utils.NoiseReduction(pix,value*2, width, height,0);
                        zoomBitmap.setPixels(pix, 0, width, 0, 0, width, height);
                        break;
                }
                // The view is given the changed preview after every step.
                Zoom_Image.setImageBitmap(zoomBitmap);
            }
            // In the makeup group the step is added to the item's total and shown.
            if (modify_mode == 2){

                Zoom_Image.RootOnModifyMode = true;
                Photo_MakeUp_Value[Sub_level_mode] +=value;
                modify_Value.setText(Photo_MakeUp_Value[Sub_level_mode] + "");


                switch (Sub_level_mode){
                    case 0:
                        //脸部提亮
                         NDKUtils.stringFromJNI();
                         break ;
                }
            }

        }

    }

    /**
     * Swipe detection: the press position is saved on down. On move, a vertical travel over 25
     * pixels with horizontal travel of 25 or less shows the picker when a group is chosen, and
     * lifting the finger hides it. From (100,100) to (110,140), dx is 10 and dy 40, so the picker
     * appears.
     */
    private void setOnViewTouchListener() {
        modify_Title = findViewById(R.id.text_edit_value);
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        main_view = (CoordinatorLayout) mLayoutInflater.inflate(R.layout.activity_picture__view_, null);
        main_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    //按下
                    case MotionEvent.ACTION_DOWN:
                        posX = event.getX();
                        posY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        //抬起时隐藏二级菜单
                        modify_secondary_toolbar.setVisibility(View.INVISIBLE);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        curPosX = event.getX();
                        curPosY = event.getY();
                        // The two checks on each axis add up to a plain distance test: swipe_x is
                        // true when the horizontal travel exceeds 25 pixels in either direction.
                        boolean swipe_x = curPosX - posX > 0 && Math.abs(curPosX - posX) > 25;
                        swipe_x = swipe_x || curPosX - posX < 0 && Math.abs(curPosX - posX) > 25;

                        boolean swipe_y = curPosY - posY > 0 && Math.abs(curPosY - posY) > 25;
                        swipe_y = swipe_y || curPosY - posY < 0 && Math.abs(curPosY - posY) > 25;
                        if (swipe_y && !swipe_x && modify_mode > 0) {
                            //纵向滑动时显示二级菜单
                            modify_secondary_toolbar.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                // Returning true consumes every event, so this listener receives the rest of each
                // gesture.
                return true;
            }
        });
    }
}
