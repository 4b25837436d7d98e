/*
 * Shows the pictures stored in the app's phoneCamera folder as a grid of AlbumItems cells inside a
 * TableLayout, and adds new pictures to that folder either from a camera app or from an image
 * picked through the system chooser. Loading starts in onCreateView: GetAllPictureForPhone clears
 * the table and calls getFilesAllName, whose background threads filter image files and pass each
 * one to SetPerViewImageToTableView, which builds the cell on the handler's thread. A captured or
 * picked image is re-encoded as JPEG into the same folder, given a thumbnail, and sent through the
 * same cell builder from onActivityResult. The layout counters, the double-tap timestamps and the
 * checked-name list are fields shared by every cell, and other screens reach this instance through
 * static fields such as MainActivity.MyPhoneCameFm and Picture_View_Activity.Camera_Fragment to
 * update cells by file name.
 */
package com.example.cnplazacom.ui.phone_camera;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.icu.text.SimpleDateFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.example.cnplazacom.AlbumItems;
import com.example.cnplazacom.CnplazaCamera;
import com.example.cnplazacom.ImageCombination;
import com.example.cnplazacom.MainActivity;
import com.example.cnplazacom.Picture_View_Activity;
import com.example.cnplazacom.R;
import com.example.cnplazacom.SystemSettingActivity;
import com.example.cnplazacom.util.RealPathFromUriUtils;
import com.example.cnplazacom.util.SmartToastUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Phone_CameraFragment extends Fragment {

    /**
     * Request code for the picker opened from the options menu; onActivityResult handles every
     * RESULT_OK result whose code is not REQUEST_IMAGE_CAPTURE, this one included, in its
     * path-resolution block.
     */
    private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Request code used by dispatchTakePictureIntent; onActivityResult decodes the captured file
     * only when this code arrives with RESULT_OK.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1001;


    private ImageView Came_View_preview;
    /**用于保存拍摄图片的文件名*/
    private String localFileName = "Capture_Image.jpg";
    //输出文件夹名
    private final String IMAGE_FILE_LOCATION = "cnplaza_image";

    /**
     * Kept after onCreateView returns so the scroll runnable posted by SetPerViewImageToTableView
     * can still find the NestedScrollView.
     */
    private View root;
    /**
     * Holds one TableRow per grid row; UpDateButtonText and UpDateButtonTextForPost cast every
     * child to TableRow and every row child to AlbumItems, so any other kind of view added here
     * makes them throw ClassCastException.
     */
    public TableLayout image_all_tiem_view;
    /**
     * The row currently being filled; SetPerViewImageToTableView replaces it when a new row starts
     * and appends to it otherwise.
     */
    public TableRow Table_rows;
    //table布局
    public int Table_row_index = 0;
    /**
     * Counts cells added since the table was last cleared; ClearAllDataForTableView resets it, so
     * the first cell of each listing sees the value 1 that takes the first-row branch.
     */
    private int Data_Count = 0;
    /**
     * Incremented for every cell and compared with Column_All to decide when a new row starts; set
     * back to 1 whenever a new row is opened.
     */
    private int Column_count = 0;   //列的记数器
    private int Column_All = 3;
    /**
     * Receives the list returned by getFilesAllName, which worker threads are still filling after
     * the assignment.
     */
    private List<String> All_pics_DataList = new ArrayList<String>();
    /**
     * Created with the looper of the thread that constructs the fragment, normally the main
     * thread, so runnables posted here from worker threads touch views on that thread.
     */
    protected final Handler handler = new Handler();
    //进度条
    private ProgressBar PhoneCamera_load_ProgressBar;
    //图像合成
    private ImageButton PhoneImageCombinationButton;

    /**
     * Times of the last two cell taps, shared by all cells; a gap below
     * MainActivity.SetDoubleClickTimesFroAlbumList counts as a double tap even when the two taps
     * land on different cells.
     */
    long mLastTime = 0;
    long mCurTime = 0;

    //获取选择的数据
    public List<String> All_Check_pics_DataList = new ArrayList<String>();
    /**
     * Read when each cell is built, so changing it affects only cells created afterwards.
     */
    public boolean DisplayCheckBox = true;//默认显示复选框


    /**
     * Requested below SDK 33.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Requested from SDK 33 on, where media reads need the per-type permissions.
     */
    private static String[] PERMISSIONS_STORAGE_13 = {

            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * ActivityCompat.requestPermissions is called with the activity, so the result for this code
     * is delivered to the activity, not to this fragment.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        root = inflater.inflate(R.layout.phone_camera, container, false);

        Came_View_preview = root.findViewById(R.id.imageViewCameraView);
        FloatingActionButton fab_btn_take_pic = root.findViewById(R.id.floatingActionButtonTakePicture);


        setHasOptionsMenu(true);

        fab_btn_take_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //同菜单的拍照，没有相机应用时用自带的相机
                if(dispatchTakePictureIntent() == false){
                    CnplazaCamera.Camera_Fragment = Phone_CameraFragment.this;
                    startActivity(new Intent(MainActivity.getContext(), CnplazaCamera.class));
                }
            }
        });
        // The request is only started here; the folder listing below runs without waiting for the
        // user's answer.
        verifyStoragePermissions(MainActivity.getActivity());

        // The progress bar and the table must be bound before GetAllPictureForPhone runs, because
        // it shows the bar and clears the table straight away.
        PhoneCamera_load_ProgressBar = root.findViewById(R.id.phoneCamera_load_progressBar);
        image_all_tiem_view = root.findViewById(R.id.PhoneCamera_picture_list);

        // Tells MainActivity which screen is active; the same string is given to
        // ImageCombination.Current_Fragment below.
        MainActivity.setCurrentFragmentStr("PhoneCameraTransmission");

//显示目录下的文件
       GetAllPictureForPhone();
        // Column_All starts at 3, so this only matters if a lower value was set earlier on this
        // same instance.
        if(Column_All < 3){
            Column_All = 3;//默认一行3张图片
        }

        // Publishes this instance so code outside the fragment can call UpDateButtonText and
        // UpDateButtonTextForPost on it.
        MainActivity.MyPhoneCameFm = this;

        //图像合成
        PhoneImageCombinationButton = root.findViewById(R.id.phone_button_Image_Combination);
        PhoneImageCombinationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Image combination cannot open while MainActivity.OnOperateTransmissionPicture is
                // true.
                if(MainActivity.OnOperateTransmissionPicture){
                        SmartToastUtils.showShort("请先关闭辅助传图，才能打开图像合成。");
                }else{



                    // The limit is checked against MainActivity.AlbumItem_All_Check_pics_DataList,
                    // not this fragment's All_Check_pics_DataList; a size of 6 opens
                    // ImageCombination, 7 shows the toast.
                    if(MainActivity.AlbumItem_All_Check_pics_DataList.size() < 7 ) {
                        ImageCombination.Current_Fragment = "PhoneCameraTransmission";
                        Intent intent = new Intent(MainActivity.getContext(), ImageCombination.class);
                        startActivity(intent);
                    }else {
                        SmartToastUtils.showShort("不能超过6张照片，请重新选择。");
                    }
                }
            }
        });




        // Runs on every view creation, so MainActivity's selection does not survive the view being
        // rebuilt.
        MainActivity.All_Check_pics_DataList_ClearPicturePath();
        return root;
    }



    /**
     * 更新table view 里面的按钮的文字改成pName的照片的打印张数
     * @param pName 照片名字
     * @param SetCount 照片下载后，应该更新成打印的张数
     */
    public void UpDateButtonText(String pName,int SetCount){

        // Scans every row and cell and matches each cell's title, which is the file name set when
        // the cell was built, against pName; every match gets its send-button text set to SetCount
        // and its load progress hidden. A negative count is shown as 0, so -2 becomes "0".
        int childCount = image_all_tiem_view.getChildCount();

        if(childCount > 0){
            for(int i = 0; i < childCount ; i++) {
                // 获得第i行tableRow
                TableRow mRow = (TableRow) image_all_tiem_view.getChildAt(i);
                int row_childCount = mRow.getChildCount();
                for(int j = 0; j <  row_childCount ; j++) {
                    // 获得第j列
                    AlbumItems mColum = (AlbumItems) mRow.getChildAt(j);
                    String CheckPicName = mColum.GetTitles();
                    if(CheckPicName.equals(pName)){
                        if(SetCount < 0){
                            SetCount = 0;
                        }
                        mColum.SetSendButtonText(SetCount + "");
                        mColum.Set_Load_progress_InVisible();

                        // Cleared as soon as a matching cell is found.
                        MainActivity.JustNowSendPictureName = "";
                        //发送完成后，如果是自动传图，记录上传信息
                        if(MainActivity.AutoUploadedPicture == true){
                            // With AutoUploadedPicture set, the cell shows its uploaded marker and
                            // the database is written: a file name that already has a record is
                            // updated with 1, otherwise a record is inserted with 0. The flag is
                            // cleared afterwards, so if several cells share the name only the
                            // first writes to the database.
                            mColum.Set_UpLoad_PictureStr_Visible();
                            SQLiteDatabase db = MainActivity.CnPlazaDatabasesHelper.getWritableDatabase();
                            boolean exsPicName = MainActivity.CnPlazaDatabasesHelper.SelectPictureNameInDatabaseTable(CheckPicName,db);

                            if(exsPicName){ //如果有记录，更新
                                MainActivity.CnPlazaDatabasesHelper.UpDataDatabaseTablePicturePostToWebSite(CheckPicName,1,db);
                            }else{
                                MainActivity.CnPlazaDatabasesHelper.InsertDataToDatabaseTableForPostToWebSite(CheckPicName,0,db);
                            }
                            // A new writable handle is opened for each match and closed here.
                            db.close();
                            //表示本次自动传图结束。
                            MainActivity.AutoUploadedPicture = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * 将table view 里面名为pName的照片标记为已上传
     * @param pName 照片名字
     */
    public void UpDateButtonTextForPost(String pName){

        // Same scan as UpDateButtonText, but it only shows the uploaded marker on matching cells
        // and touches neither the database nor any MainActivity flag.
        int childCount = image_all_tiem_view.getChildCount();

        if(childCount > 0){
            for(int i = 0; i < childCount ; i++) {
                // 获得第i行tableRow
                TableRow mRow = (TableRow) image_all_tiem_view.getChildAt(i);
                int row_childCount = mRow.getChildCount();
                for(int j = 0; j <  row_childCount ; j++) {
                    // 获得第j列
                    AlbumItems mColum = (AlbumItems) mRow.getChildAt(j);
                    String CheckPicName = mColum.GetTitles();
                    if(CheckPicName.equals(pName)){
                         mColum.Set_UpLoad_PictureStr_Visible();
                    }
                }
            }
        }
    }





    /* 获取所有的文件到imagePaths中*/
    public void GetAllPictureForPhone(){
        // Shown here and hidden by the listing thread in getFilesAllName once it has started every
        // worker.
        PhoneCamera_load_ProgressBar.setVisibility(View.VISIBLE);

        // mkdir creates only the last level, so MainActivity.App_SavePath must already exist; if
        // the folder cannot be made, listFiles returns null and getFilesAllName shows its toast.
        String APP_FILE_PATH = MainActivity.App_SavePath + "/phoneCamera/";
        File Dir = new File(APP_FILE_PATH);
        if (!Dir.exists()) {//如果目录不存在的话
            Dir.mkdir();//创建该目录
        }
        // Clearing first keeps a reload from stacking a second copy of every cell under the old
        // ones.
        ClearAllDataForTableView();//清除上次，避免重复记载数据。

        // The list stays empty here and fills as the workers find image files.
        All_pics_DataList = getFilesAllName(Dir.getPath());

    }





    /**
     * 启动手机相册
     */
    private void getPhoneImage(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, 11101);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, 11101);
        }
    }

    //清除TableView所有的数据
    public void ClearAllDataForTableView(){
        // Removes every row from the table and then empties All_pics_DataList; with no rows
        // the list is left as it is. The layout counters Data_Count and Column_count start
        // again either way, also for a rebuilt view's empty table.
        int childCount = image_all_tiem_view.getChildCount();

        if(childCount > 0){

            for(int i = childCount ; i > -1 ; i--){
                image_all_tiem_view.removeView(image_all_tiem_view.getChildAt(i));
            }
            All_pics_DataList.clear();
        }
        Data_Count = 0;
        Column_count = 0;
    }

    /**
     * 返回此文件路径中的图像 path文件夹下所有图片文件的文件名
     *
     * @param path
     * @return List<String>
     */
    public List<String> getFilesAllName(final String path) {
        // Returns at once; an outer thread lists path under MainActivity.FileReadWriteLock's read
        // lock and starts one worker per entry, and each worker that finds an image adds its path
        // here and passes the file to SetPerViewImageToTableView. Callers must not rely on the
        // list being complete when it is returned.
        final List<String> imagePaths = Collections.synchronizedList(new ArrayList<String>());

        new Thread(new Runnable() {
            public void run() {
                try {
                    // Holding the read lock lets other readers list in parallel while blocking
                    // code that takes the write lock of the same lock.
                    MainActivity.FileReadWriteLock.readLock().lock();
                    final File[] files = new File(path).listFiles();
                    // listFiles gives null when path is missing, not a directory or cannot be
                    // read.
                    if (files != null) {
                        int  file_count = files.length;
                        for (int i = 0; i < files.length; i++) {
                             final int  f_i = i;

                             new Thread(new Runnable() {
                                            public void run() {
                                                try {

                                                    // Any exception in a worker is swallowed and that
                                                    // entry is simply skipped.
                                                    if (checkIsImageFile(files[f_i].getPath())) {
                                                        // Cells are appended in the order workers reach
                                                        // handler.post, which need not match the order
                                                        // listFiles returned.
                                                        imagePaths.add(files[f_i].getPath());
                                                        SetPerViewImageToTableView(files[f_i]);

                                                    }

                                                } catch (Exception e) {
                                                }

                                            }
                            }).start();
                            // Pauses file_count milliseconds between starts, so the delay grows
                            // with folder size: 50 files wait 50 ms each, about 2.5 s for the
                            // whole loop.
                            Thread.sleep(file_count);
                        }
                        // Hidden on the handler's thread once the last worker has been started;
                        // cells can still be arriving after this.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                PhoneCamera_load_ProgressBar.setVisibility(View.INVISIBLE);
                            }
                        });
                    }else{
                        SmartToastUtils.showShort("未能打开目录");
                    }
                } catch (Exception e) {

                } finally {
                    // Released in finally so an exception cannot leave the lock held; workers
                    // started above may still be reading files after it is released.
                    MainActivity.FileReadWriteLock.readLock().unlock();
                }
            }

        }).start();
        return imagePaths;
    }


    // 判断是否是照片
    public  boolean  checkIsImageFile(String fName){
        // Takes the text after the last dot, lowercased, and accepts jpg, png, gif, jpeg or bmp.
        // "/x/IMG.JPEG" gives "jpeg" and passes; "/x/readme" has no dot, so the whole path is
        // compared and fails; "/a.b/c" gives "b/c" and fails.
        boolean isImageFile = false;

        //小写名字
        String FileEnd = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        if     (FileEnd.equals("jpg") || FileEnd.equals("png") || FileEnd.equals("gif")
                || FileEnd.equals("jpeg") || FileEnd.equals("bmp") ) {
            isImageFile = true;
        }
        else
        {
            isImageFile = false;
        }
        return isImageFile;
    }


    //为TableView添加子项
    public boolean SetPerViewImageToTableView(final File i_path){
        // Lets Picture_View_Activity reach this fragment once a cell opens it.
        Picture_View_Activity.Camera_Fragment = this;
        // All cell building runs inside this posted runnable on the handler's thread; the method
        // itself only queues work and returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                //设置数据库查询
                SQLiteDatabase db = MainActivity.CnPlazaDatabasesHelper.getReadableDatabase();
                String ThumbnailPath = MainActivity.App_ImageThumbnailPath + "/PhoneCamera";//缩略图路径
                // Layout trace with Column_All 3: cell 1 has Data_Count 1 and starts the first
                // row; cells 2 and 3 join it; cell 4 passes 3, opens a new row and resets to 1,
                // so each row holds three cells.
                Data_Count++;
                Column_count++;

                //开始一行
                if( Data_Count == 1) {//说明第一次添加，没数据
                    //开始一行
                    Table_rows = new TableRow(MainActivity.getContext());
                    //开始列
                    AlbumItems a_list_item = new AlbumItems(MainActivity.getContext());
                    // The title is the file name; UpDateButtonText and UpDateButtonTextForPost
                    // find cells by it.
                    a_list_item.SetTitles(i_path.getName());
                    a_list_item.SetImagePath(i_path.getPath());

                    String TumbPath = ThumbnailPath + "/" + i_path.getName();
                    Bitmap preview_bitmap = null;
                    // The thumbnail of the same name under ThumbnailPath is tried first at 300 by
                    // 250; if that returns null the full image is used at the same size. An
                    // IOException leaves the bitmap null and the cell is shown without a preview.
                    try {
                        //显示小图
                         preview_bitmap = MainActivity.ReviseImageSize(TumbPath, 300, 250);
                         if(preview_bitmap == null){
                             //说明没有缩略图，显示原始图
                             preview_bitmap = MainActivity.ReviseImageSize(i_path.getPath(), 300, 250);
                         }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    //显示预览图
                    a_list_item.SetTitleAndPreview(i_path.getName(), preview_bitmap);

                    //设置文件打印分数，按照名称在数据库里查询
                    int printCount = MainActivity.CnPlazaDatabasesHelper.SelectPictureAddPrintCountInDatabaseTable(i_path.getName(),db);
                    // A stored count of 0 leaves the button text as AlbumItems set it.
                    if(printCount != 0){//有打印张数
                        a_list_item.SetSendButtonText(String.valueOf(printCount));
                    }



                    //设置上传到网站字样
                    int picturePostToWebSite = MainActivity.CnPlazaDatabasesHelper.SelectPicturePostToWebSiteInDatabaseTable(i_path.getName(),db);

                    // Only the value 1 shows the uploaded marker; every other value hides it.
                    if(picturePostToWebSite == 1){//已上传到网站
                        a_list_item.Set_UpLoad_PictureStr_Visible();
                    }else{
                        a_list_item.Set_UpLoad_PictureStr_InVisible();
                    }


                    //设置复选框
                    a_list_item.SetCheckBoxVisible(DisplayCheckBox);
                    // Every cell starts unchecked; All_Check_pics_DataList is not consulted here.
                    a_list_item.SetCheckBoxChecked(false);//默认不选中

                    // This name is what goes into All_Check_pics_DataList, so the list holds file
                    // names, not full paths.
                    final String f_name = i_path.getName();

                    a_list_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each tap shifts mCurTime into mLastTime. With a threshold of 400 and
                            // taps 250 ms apart, 250 < 400 toggles the checkbox; the very first
                            // tap compares against 0, so the gap is the whole clock value and it
                            // counts as a single tap.
                            mLastTime = mCurTime;
                            mCurTime = System.currentTimeMillis();
                            if (mCurTime - mLastTime <  MainActivity.SetDoubleClickTimesFroAlbumList) {
                                //双击勾选或取消勾选
                                mCurTime = 0;
                                // Both times are zeroed so a third quick tap starts over as a
                                // single tap.
                                mLastTime = 0;
                                if( a_list_item.GetCheckBoxChecked() == true ){
                                    a_list_item.SetCheckBoxChecked(false);
                                    All_Check_pics_DataList.remove(f_name);
                                }else{
                                    a_list_item.SetCheckBoxChecked(true);
                                    All_Check_pics_DataList.add(f_name);
                                }


                            } else{

                                // CheckBoxEvent true means the tap came from the checkbox; the
                                // flag is cleared instead of opening the viewer.
                                if( a_list_item.CheckBoxEvent == false) { //复选框不被点击
                                    //显示图片
                                    if (i_path.exists() && i_path.isFile()) {
                                        // The viewer receives its data only through these static
                                        // fields, since the intent carries no extras, so they must
                                        // all be set before startActivity.
                                        Picture_View_Activity.SetBitMapToImageView(i_path.getPath());
                                        // Data_Count is read at tap time, so this is the number of
                                        // cells added so far minus one, not this cell's position.
                                        Picture_View_Activity.pic_numID = Data_Count - 1;
                                        //设置删除图片用的名称
                                        Picture_View_Activity.pic_name = i_path.getName();
                                        Picture_View_Activity.Current_Fragment = "PhoneCameraTransmission";
                                        Picture_View_Activity.my_list_item = a_list_item;

                                        Intent intent = new Intent(MainActivity.getContext(), Picture_View_Activity.class);
                                        startActivity(intent);

                                       }
                                }else{
                                    //让CheckBox 触发完事件后恢复初始状态
                                    a_list_item.CheckBoxEvent = false;
                                }
                                // mCurTime keeps this tap's time, so a quick next tap is still
                                // measured against it.
                                mLastTime = 0;


                           }



                        }//onClick结尾

                    });




                    Table_rows.addView(a_list_item);

                    // Every row gets 30 pixels of padding above and below.
                    Table_rows.setPadding(0, 30, 0, 30);
                    //关联布局
                    image_all_tiem_view.addView(Table_rows);
                    // Records where the current row sits in the table.
                    Table_row_index = image_all_tiem_view.indexOfChild(Table_rows);
                }
                else if(Column_count > Column_All){//需要换行
                    // A fresh row is opened and this cell becomes its first entry.
                    Table_rows = new TableRow(MainActivity.getContext());


                    //开始列
                    AlbumItems a_list_item = new AlbumItems(MainActivity.getContext());
                    a_list_item.SetTitles(i_path.getName());
                    a_list_item.SetImagePath(i_path.getPath());

                    String TumbPath = ThumbnailPath + "/" + i_path.getName();
                    Bitmap preview_bitmap = null;
                    try {
                        //显示小图
                        preview_bitmap = MainActivity.ReviseImageSize(TumbPath, 300, 250);
                        if(preview_bitmap == null){
                            //说明没有缩略图，显示原始图
                            preview_bitmap = MainActivity.ReviseImageSize(i_path.getPath(), 300, 250);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    //显示预览图
                    a_list_item.SetTitleAndPreview(i_path.getName(), preview_bitmap);

                    //设置复选框
                    a_list_item.SetCheckBoxVisible(DisplayCheckBox);
                    a_list_item.SetCheckBoxChecked(false);//默认不选中

                    final String f_name = i_path.getName();
                    //设置文件打印分数，按照名称在数据库里查询
                    int printCount = MainActivity.CnPlazaDatabasesHelper.SelectPictureAddPrintCountInDatabaseTable(i_path.getName(),db);
                    if(printCount != 0){//有打印张数
                        a_list_item.SetSendButtonText(String.valueOf(printCount));
                    }


                    //设置上传到网站字样
                    int picturePostToWebSite = MainActivity.CnPlazaDatabasesHelper.SelectPicturePostToWebSiteInDatabaseTable(i_path.getName(),db);

                    if(picturePostToWebSite == 1){//已上传到网站
                        a_list_item.Set_UpLoad_PictureStr_Visible();
                    }else{
                        a_list_item.Set_UpLoad_PictureStr_InVisible();
                    }

                    //事件
                    a_list_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            mLastTime = mCurTime;
                            mCurTime = System.currentTimeMillis();
                            if (mCurTime - mLastTime <  MainActivity.SetDoubleClickTimesFroAlbumList) {
                                //双击勾选或取消勾选
                                mCurTime = 0;
                                mLastTime = 0;
                                if( a_list_item.GetCheckBoxChecked() == true ){
                                    a_list_item.SetCheckBoxChecked(false);
                                    All_Check_pics_DataList.remove(f_name);
                                }else{
                                    a_list_item.SetCheckBoxChecked(true);
                                    All_Check_pics_DataList.add(f_name);
                                }


                            } else{

                                if( a_list_item.CheckBoxEvent == false) { //复选框不被点击
                                    //显示图片
                                    if (i_path.exists() && i_path.isFile()) {
                                        Picture_View_Activity.SetBitMapToImageView(i_path.getPath());
                                        Picture_View_Activity.pic_numID = Data_Count - 1;
                                        //设置删除图片用的名称
                                        Picture_View_Activity.pic_name = i_path.getName();
                                        Picture_View_Activity.Current_Fragment = "PhoneCameraTransmission";
                                        Picture_View_Activity.my_list_item = a_list_item;

                                        Intent intent = new Intent(MainActivity.getContext(), Picture_View_Activity.class);
                                        startActivity(intent);

                                    }
                                }else{
                                    //让CheckBox 触发完事件后恢复初始状态
                                    a_list_item.CheckBoxEvent = false;
                                }
                                mLastTime = 0;


                            }

                       }

                    });


                    //结束行
                    Table_rows.addView(a_list_item);
                    Table_rows.setPadding(0, 30, 0, 30);
                    //关联布局
                    image_all_tiem_view.addView(Table_rows);
                    Table_row_index = image_all_tiem_view.indexOfChild(Table_rows);



                    // Set to 1 because this cell is the first one in the new row.
                    Column_count = 1;//重置列数为1
                }else{ //没换行的情况

                    //开始列
                    AlbumItems a_list_item = new AlbumItems(MainActivity.getContext());
                    // Same cell setup as the other branches, but the cell joins the existing
                    // Table_rows, which is already in the table, so the table itself is not
                    // changed.
                    a_list_item.SetTitles(i_path.getName());
                    a_list_item.SetImagePath(i_path.getPath());

                    String TumbPath = ThumbnailPath + "/" + i_path.getName();
                    Bitmap preview_bitmap = null;
                    try {
                        //显示小图
                        preview_bitmap = MainActivity.ReviseImageSize(TumbPath, 300, 250);
                        if(preview_bitmap == null){
                            //说明没有缩略图，显示原始图
                            preview_bitmap = MainActivity.ReviseImageSize(i_path.getPath(), 300, 250);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    //显示预览图
                    a_list_item.SetTitleAndPreview(i_path.getName(), preview_bitmap);

                    //设置复选框
                    a_list_item.SetCheckBoxVisible(DisplayCheckBox);
                    a_list_item.SetCheckBoxChecked(false);//默认不选中

                    final String f_name = i_path.getName();
                    //设置文件打印分数，按照名称在数据库里查询
                    int printCount = MainActivity.CnPlazaDatabasesHelper.SelectPictureAddPrintCountInDatabaseTable(i_path.getName(),db);
                    if(printCount != 0){//有打印张数
                        a_list_item.SetSendButtonText(String.valueOf(printCount));
                    }


                    //设置上传到网站字样
                    int picturePostToWebSite = MainActivity.CnPlazaDatabasesHelper.SelectPicturePostToWebSiteInDatabaseTable(i_path.getName(),db);

                    if(picturePostToWebSite == 1){//已上传到网站
                        a_list_item.Set_UpLoad_PictureStr_Visible();
                    }else{
                        a_list_item.Set_UpLoad_PictureStr_InVisible();
                    }

                    //事件
                    a_list_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            mLastTime = mCurTime;
                            mCurTime = System.currentTimeMillis();
                            if (mCurTime - mLastTime <  MainActivity.SetDoubleClickTimesFroAlbumList) {
                                //双击勾选或取消勾选
                                mCurTime = 0;
                                mLastTime = 0;
                                if( a_list_item.GetCheckBoxChecked() == true ){
                                    a_list_item.SetCheckBoxChecked(false);
                                    All_Check_pics_DataList.remove(f_name);
                                }else{
                                    a_list_item.SetCheckBoxChecked(true);
                                    All_Check_pics_DataList.add(f_name);
                                }


                            } else{

                                if( a_list_item.CheckBoxEvent == false) { //复选框不被点击
                                    //显示图片
                                    if (i_path.exists() && i_path.isFile()) {
                                        Picture_View_Activity.SetBitMapToImageView(i_path.getPath());
                                        Picture_View_Activity.pic_numID = Data_Count - 1;
                                        //设置删除图片用的名称
                                        Picture_View_Activity.pic_name = i_path.getName();
                                        Picture_View_Activity.Current_Fragment = "PhoneCameraTransmission";
                                        Picture_View_Activity.my_list_item = a_list_item;

                                        Intent intent = new Intent(MainActivity.getContext(), Picture_View_Activity.class);
                                        startActivity(intent);



                                    }
                                }else{
                                    //让CheckBox 触发完事件后恢复初始状态
                                    a_list_item.CheckBoxEvent = false;
                                }
                                mLastTime = 0;


                            }

                        }

                    });

                    //结束行
                    Table_rows.addView(a_list_item);

                    // The index stays that of the row this cell was appended to.
                    Table_row_index  =  image_all_tiem_view.indexOfChild(Table_rows);
                }
                // Closes the handle opened at the start of this runnable after all three lookups
                // are done.
                db.close();
                Thread.yield();

            }

        });

        //滑到最下方
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Posted after the cell runnable on the same handler, so the scroll always runs
                // after this cell is in the table; it runs once per cell.
                NestedScrollView scrollView = root.findViewById(R.id.PhoneCameraScrollView_Main);
                // 全完向下滚动
                scrollView.fullScroll(View.FOCUS_DOWN);
                Thread.yield();
            }
        });


        // Always true; building and scrolling happen later on the handler's thread.
        return true;
    }



    /**
     * Asks a camera app to write to Downloads/IMAGE_FILE_LOCATION/localFileName and returns
     * whether one was found. onActivityResult reads the photo back from that same path, so folder
     * and localFileName must match in both places.
     */
    private boolean dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String manufacturer = android.os.Build.MANUFACTURER;

        // On these makers each shot gets a millisecond timestamp name; everywhere else
        // "Capture_Image.jpg" is reused for every shot.
        if ("Xiaomi".equals(manufacturer) || "Redmi".equals(manufacturer)) {
            //小米手机每次使用新的文件名
            localFileName = System.currentTimeMillis() + ".jpg";
        }

        boolean take_ok = false;

        //先判断相机是否可用
        if (takePictureIntent.resolveActivity(MainActivity.getContext().getPackageManager()) != null) {

            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();

            // Create the File where the photo should go
            File photoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + IMAGE_FILE_LOCATION);
            //先判断文件目录是否存在，否则创建
            if (!photoFile.exists())
            {
                // mkdirs creates every missing level; its result is not checked.
                photoFile.mkdirs();//创建目录
            }else{
                //如果是小米手机，文件夹数量超过30个，全部清空
                if("Xiaomi".equals(manufacturer) || "Redmi".equals(manufacturer)) {
                    String Pic_Dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()+ "/" +IMAGE_FILE_LOCATION;
                    // A count above 30 from MainActivity.GetAllFileCountOnFolder triggers the
                    // clearing below.
                    int count = MainActivity.GetAllFileCountOnFolder(Pic_Dir, 0);

                    if (count > 30) {
                        //文件数量大于30的时候，自动清理

                        File[] all_Files = photoFile.listFiles();
                        // Plain files are deleted, and for each subfolder only the entries
                        // directly inside it; the subfolders themselves remain.
                        for (int j = 0; j < all_Files.length; j++) {

                                if (!all_Files[j].isDirectory()) {
                                all_Files[j].delete();
                            } else {
                                all_Files[j].getName();
                                File[] Camera_Files_two = new File(all_Files[j].getPath()).listFiles(); //列出所有文件
                                for (int jj = 0; jj < Camera_Files_two.length; jj++) {
                                    Camera_Files_two[jj].delete();
                                }//FOR()
                            }//ARSE

                        }//FOR
                    }

                }


            }

            //文件真正名字
            File file_name = new File(photoFile, localFileName);
            // Removing an old file of the same name keeps onActivityResult from decoding a stale
            // picture as the new capture.
            if(file_name.exists()){
                file_name.delete();
            }

            Uri photoURI = Uri.fromFile(file_name);
            // Passed as an extra; whether it is honoured is up to the camera app.
            takePictureIntent.putExtra("orientation", 0);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

            if ("Xiaomi".equals(manufacturer) || "Redmi".equals(manufacturer)) {// 小米

            }

            // The result comes back to onActivityResult under REQUEST_IMAGE_CAPTURE.
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            // true means a camera app was launched, not that a photo was taken.
            take_ok = true;
        }
        return take_ok;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, so the PTP service is stopped whenever this screen comes to the
        // front.
        MainActivity.StopPtpService(this.getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Runs only because setHasOptionsMenu(true) is called in onCreateView.
        super.onCreateOptionsMenu(menu, menuInflater);
        //不写这一句，不显示菜单项
        menuInflater.inflate(R.menu.camera_home_menu,menu);
    }
    @Override
    public  void onPrepareOptionsMenu(Menu menu){
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id)
        {
            case R.id.tran_camera_phone_SysSetting:
                Intent IntSys = new Intent(MainActivity.getContext(), SystemSettingActivity.class);
                startActivity(IntSys);

                return true;
            // The chosen image comes back to onActivityResult under
            // PICK_IMAGE_ACTIVITY_REQUEST_CODE and is copied into the phoneCamera folder.
            case R.id.tran_camera_phone_setting_menu:
                Intent IntPhone = new Intent(Intent.ACTION_GET_CONTENT);
                IntPhone.setType("image/*");
                IntPhone.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(IntPhone, PICK_IMAGE_ACTIVITY_REQUEST_CODE);

                return true;
            case R.id.tran_camera_phone_start_menu:

                String manufacturer = android.os.Build.MANUFACTURER;
                // When Build.MANUFACTURER equals either literal, the app's own CnplazaCamera opens
                // directly; otherwise the system camera is tried first.
                if ("HUAWEI1".equals(manufacturer) || "HONOR1".equals(manufacturer) ){
                    CnplazaCamera.Camera_Fragment = this;
                    Intent intent = new Intent(MainActivity.getContext(), CnplazaCamera.class);
                    startActivity(intent);
                }else{
                    // No app answers ACTION_IMAGE_CAPTURE, so the app's own CnplazaCamera is used
                    // instead.
                    if(dispatchTakePictureIntent() == false){//不能打开自带的摄像头
                        CnplazaCamera.Camera_Fragment = this;
                        Intent intent = new Intent(MainActivity.getContext(), CnplazaCamera.class);
                        startActivity(intent);
                    }
                }

                return true;
            default:
                // 如果我们不能处理，将交给超类进行处理。
                return super.onOptionsItemSelected(item);

        }

    }

    private void init_Photo() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }
    private void open_Phone_Cream() {
        //用于保存调用相机拍照后所生成的文件
        localFileName = System.currentTimeMillis() + ".jpg";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try
            {
                File file = new File(Environment
                        .getExternalStorageDirectory() + "/" + IMAGE_FILE_LOCATION);
                if (!file.exists()) {//如果目录不存在的话
                    file.mkdirs();//创建目录
                }

                final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri = Uri.fromFile(new File(file, localFileName));

                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);//将拍取的照片保存到指定URI
                startActivityForResult(intent, 1);
            }
            catch (ActivityNotFoundException e)
            {
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            Bitmap takenImage = null;

                // Must be the same folder and localFileName that dispatchTakePictureIntent passed
                // as EXTRA_OUTPUT.
                String select_pic_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/"+ IMAGE_FILE_LOCATION + "/"  + localFileName;
                // Full-size decode; null when the file is missing or cannot be decoded.
                takenImage = BitmapFactory.decodeFile(select_pic_path);

            if (takenImage == null) {
                String path = "";
                if (path != "") {
                    File file = new File(path);
                }


                SmartToastUtils.showShort("未能获取照片：" + Environment.getExternalStorageDirectory()  + "/" + IMAGE_FILE_LOCATION + "/"  + localFileName);
            }

            if (takenImage != null) {
                    // The new name is ten digits of month, day, hour, minute and second plus
                    // ".JPG", so two captures within the same second write to the same file.
                    SimpleDateFormat df = new SimpleDateFormat("MMddHHmmss");
                    Date date = new Date(System.currentTimeMillis());
                    String newPath = MainActivity.App_SavePath + "/phoneCamera/" + df.format(date) + ".JPG";
                    File myCaptureFile = new File(newPath);

                    // Scales both sides by SavePictureSize percent: at 50, a 4000 by 3000 image
                    // gives 4000 * 0.5 = 2000 and a factor of 2000 / 4000 = 0.5, so 2000 by 1500.
                    // At 100 the bitmap is kept as decoded.
                    if (MainActivity.SavePictureSize != 100) {
                        int ImageWidth = takenImage.getWidth();
                        int ImageHeight = takenImage.getHeight();
                        Matrix matrix = new Matrix();
                        // 设置图片缩放的尺寸比例 1.0 表示不变大小
                        double matrix_Change = ImageWidth * (MainActivity.SavePictureSize * 0.01);
                        double matrix_Change_Y = ImageHeight * (MainActivity.SavePictureSize * 0.01);
                        matrix.postScale((float) matrix_Change / ImageWidth, (float) matrix_Change_Y / ImageHeight); // 长和宽放大缩小的比例

                        // 获得变换了尺寸的图片
                        takenImage = Bitmap.createBitmap(takenImage, 0, 0, ImageWidth, ImageHeight, matrix, true);
                    }
                    String small_path_name = MainActivity.App_ImageThumbnailPath + "/PhoneCamera";
                    // The thumbnail gets the same name as the saved picture, which is how
                    // SetPerViewImageToTableView finds it.
                    MainActivity.App_SaveThumbnailImage(takenImage, df.format(date) + ".JPG", 20, 80, small_path_name);

                    // Write failures are only printed; the cell is still added below.
                    try (FileOutputStream fos = new FileOutputStream(myCaptureFile)) {
                        // 利用文件输出流写入文件输出流对应的文件
                        takenImage.compress(Bitmap.CompressFormat.JPEG, MainActivity.SavePictureQuality, fos);
                        // 刷新输出流
                        fos.flush();

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Goes through the same cell builder as the folder listing.
                    SetPerViewImageToTableView(myCaptureFile);

            }
        }
        // This block handles every successful result except the camera one, the menu picker
        // included.
        if (resultCode == Activity.RESULT_OK && requestCode != REQUEST_IMAGE_CAPTURE) {
            try {
                if (requestCode == 11101 && data != null) {
                    String Path = null;

                    Path = RealPathFromUriUtils.getRealPathFromUri(MainActivity.getContext(), data.getData());

                }

                String imagePath = "";

                // Both branches try the cursor lookup first and fall back to parsing the document
                // id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    imagePath = getFile_PathFromUri(data.getData());
                    if (imagePath == null) {
                        imagePath = handleImageOnKitKat(MainActivity.getContext(), data);
                    }
                } else {
                    imagePath = getFile_PathFromUri(data.getData());
                    if (imagePath == null) {
                        imagePath = handleImageOnKitKat(MainActivity.getContext(), data);
                    }
                }

                if (imagePath != "") {

                    // The copy keeps the source's file name, so an existing picture of the same
                    // name is overwritten, and the pixels are re-encoded as JPEG even when the
                    // name ends in png or gif.
                    File my_imagePath = new File(imagePath);

                    String newPath = MainActivity.App_SavePath + "/phoneCamera/" + my_imagePath.getName();
                    // A path that cannot be decoded gives null, and the createBitmap call then
                    // throws; the catch below ends the handling and no cell is added.
                    Bitmap oldBitmap = BitmapFactory.decodeFile(imagePath);
                    Bitmap bitmap = Bitmap.createBitmap(oldBitmap, 0, 0, oldBitmap.getWidth(), oldBitmap.getHeight());
                    int bitmap_height = bitmap.getHeight();
                    int bitmap_width = bitmap.getWidth();
                    // 建立缩略图的存放路径
                    String small_path_name = MainActivity.App_ImageThumbnailPath + "/PhoneCamera";

                    //保存缩略图
                    MainActivity.App_SaveThumbnailImage(bitmap, my_imagePath.getName(), 20, 80, small_path_name);

                    File myCaptureFile = new File(newPath);

                    try (FileOutputStream fos = new FileOutputStream(myCaptureFile)) {
                        // 利用文件输出流写入文件输出流对应的文件
                        bitmap.compress(Bitmap.CompressFormat.JPEG, MainActivity.SavePictureQuality, fos);
                        // 刷新输出流
                        fos.flush();
                    }

                    // The new cell is built from the copy in the phoneCamera folder, not from the
                    // picked source.
                    SetPerViewImageToTableView(myCaptureFile);
                }

            } catch (Exception e) {
                // Null data, unresolvable paths and decode or write failures all end here with
                // only a stack trace.
                e.printStackTrace();
            }
        }
    }



    /**
     * 从选择图片的Intent中解析出原图的绝对路径
     */
    public static String handleImageOnKitKat(Context context,Intent data) {
        // Turns a picked document Uri into a file path. Examples: id "primary:Pictures/a.jpg" on
        // the external storage authority gives external storage + "/Pictures/a.jpg"; id "image:42"
        // on the media authority queries the images table with "_id=42". When no branch matches,
        // the empty string is returned.
        String imgPath = "";
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 如果是document 类型的Uri，则通过document id 处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                String[] split = docId.split(":");
                // Only the primary volume is mapped; any other volume falls through and the method
                // returns "".
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // The part after the colon is the row id, the part before it chooses the table.
                String id = docId.split(":")[1]; //解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;

                String type = docId.split(":")[0];
                Uri contentUri = null;
                // A type other than image, audio or video leaves contentUri null for the query.
                if (type.equalsIgnoreCase("image")) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (type.equalsIgnoreCase("audio")) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else if (type.equalsIgnoreCase("video")) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }

                imgPath = getPath(context,contentUri, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // The document id is parsed as a long; a non-numeric id throws
                // NumberFormatException to the caller.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));

                imgPath = getPath(context,contentUri, null);
            } else if ("content".equals(uri.getAuthority())) {
                imgPath = getPath(context,uri, null);
            }
        } else { //处理普通的Uri,获取路径
            // A non-document Uri returns its path part as is.
            imgPath = uri.getPath();
        }
        return imgPath;
    }

    /**
     * Queries the Uri with the given selection and returns the DATA column of the first row, or
     * null when the resolver gives no cursor or no rows.
     */
    private static String getPath(Context act,Uri uri, String selection) {
        String path = null;
        Cursor cursor = act.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
    /**
     * 从选择图片的Intent中解析出原图的绝对路径
     */
    public static String handleImageBeforeKitKat(Context context,Intent data) {
        // Resolves the Uri by querying its DATA column directly through getPath, without any
        // document-id parsing.
        Uri uri = data.getData();
        String imagePath = getPath(context,uri, null);
        return imagePath;
    }

    /**
     * Only content and file schemes are handled; any other scheme returns null, which makes
     * onActivityResult fall back to handleImageOnKitKat.
     */
    private String getFile_PathFromUri(Uri uri) {
        //根据URI 获取路径，分content和file两种
        String file_path = null;
        if ("content".equals(uri.getScheme())) { //内容提供者
            Cursor cursor = MainActivity.getContext().getContentResolver().query(uri,
                    new String[] {MediaStore.Images.Media.DATA},
                    null,
                    null,
                    null);
            if (cursor != null) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // DATA column; onActivityResult's catch ends the handling.
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                file_path = cursor.getString(columnIndex);
                cursor.close();
            }
        } else if ("file".equals(uri.getScheme())) {
            file_path = uri.getPath();
        }
        return file_path;
    }




    /**
     * Copies fromFile to toFile in 1024-byte chunks and returns 0 on success or -1 on any
     * exception.
     */
    public int copySdcardFile(String fromFile, String toFile)
    {
        try
        {
            InputStream fosfrom = new FileInputStream(fromFile);
            OutputStream fosto = new FileOutputStream(toFile);
            byte bt[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) > 0)
            {
                fosto.write(bt, 0, c);
            }
            fosfrom.close();
            fosto.close();
            return 0;

        } catch (Exception ex)
        {
            return -1;
        }

    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked; when it is missing the permission set is chosen by
     * SDK level, the pre-33 pair or the SDK 33 media set.
     */
    public static void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {

            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);

            }else{
                // We don't have permission, so prompt the user
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE_13, REQUEST_EXTERNAL_STORAGE);

            }
        }
    }


    // 图片旋转
    private Bitmap rotateBitmap(Bitmap origin, float alpha) { if (origin == null) { return null; } int width = origin.getWidth(); int height = origin.getHeight(); Matrix matrix = new Matrix(); matrix.setRotate(alpha); Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false); if (newBM.equals(origin)) { return newBM; } origin.recycle();//回收原图
        // If createBitmap returns the original object it is returned unrecycled; otherwise the
        // original has just been recycled, so callers must not use it after this call.
        return newBM; }

}
