/*
 * Builds the phone-side album for the camera transmission screen: it lists the pictures saved
 * under MainActivity.App_SavePath and lays each one out as an AlbumItems cell in a TableLayout.
 * onCreateView wires the buttons, registers this fragment with MainActivity and calls
 * GetAllPictureForPhone, which clears the table and starts getFilesAllName. That scan starts one
 * worker thread per image file, and each worker calls SetPerViewImageToTableView, which posts the
 * row-building work to the main-thread handler. When FTP is connected, a polling thread decodes
 * each newly received file and adds it through SetPerViewImage. Other screens call
 * UpDateViewForList, UpDateButtonText and UpDateButtonTextForPost to change cells by picture name,
 * and all of them share the row counters, the current row and the selection list.
 */
package com.example.cnplazacom.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.example.cnplazacom.AlbumItems;
import com.example.cnplazacom.GetCameraAllPicture_Activity;
import com.example.cnplazacom.ImageCombination;
import com.example.cnplazacom.MainActivity;
import com.example.cnplazacom.Picture_View_Activity;
import com.example.cnplazacom.R;
import com.example.cnplazacom.SystemSettingActivity;
import com.example.cnplazacom.USBMTPReceiver;
import com.example.cnplazacom.databinding.FragmentHomeBinding;
import com.example.cnplazacom.ptp_camera_service;
import com.example.cnplazacom.util.SmartToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fragment behind the camera transmission tab, which keeps the table of saved pictures up to date
 * while PTP, FTP or background scans add files.
 */
public class HomeFragment extends Fragment {

    private HomeViewModel homeViewModel;
    private FragmentHomeBinding binding;
    private View root;

    private Button PTP_con;
    private Button SendImg;
    private Button DeleteImg;
    private ImageView ImagePreview;
    private ProgressBar HomeFragment_load_ProgressBar;

    private ImageButton ImageCombinationButton;

    /**
     * Table of TableRow children, each holding AlbumItems cells; the update methods cast children
     * to these two types, so any other kind of child throws a ClassCastException.
     */
    public TableLayout image_all_tiem_view;
    /**
     * Row that is still being filled; cells that do not start a new row are appended here.
     */
    public TableRow Table_rows;
    /**
     * Index of Table_rows inside the table, refreshed each time the first overload of
     * SetPerViewImageToTableView adds a cell.
     */
    public int Table_row_index = 0;
    /**
     * Total number of cells added so far; a value of 1 means the first cell, which always opens a
     * new row.
     */
    private int Data_Count = 0;
    /**
     * Position counter within the current row, compared with Column_All to decide when a new row
     * starts.
     */
    private int Column_count = 0;
    private int Column_All = 3;
    /**
     * Holds the list returned by the latest scan; getFilesAllName fills it from worker threads
     * after it has been returned.
     */
    private List<String> All_pics_DataList = new ArrayList<String>();
    /**
     * Names of the pictures selected in this table, in the order they were ticked; a double tap
     * adds or removes the name.
     */
    public List<String> All_Check_pics_DataList = new ArrayList<String>();
    /**
     * Passed to every new cell to decide whether its checkbox is shown.
     */
    public boolean DisplayCheckBox = true;
    /**
     * Monitor held by the scan thread while it starts each per-file worker and then sleeps.
     */
    public Object Read_Picture_lock_Obj = new Object();
    /**
     * Time of the previous tap in milliseconds, shared by every cell, so two quick taps on
     * different cells also count as a double tap.
     */
    long mLastTime = System.currentTimeMillis();
    long mCurTime = 0;

    /**
     * Log tag taken from MainActivity's simple class name, not from this fragment's name.
     */
    private final String TAG = MainActivity.class.getSimpleName();
    /**
     * No-argument Handler, bound to the looper of the thread that constructs the fragment; every
     * runnable posted to it touches views, so that thread must be the main thread.
     */
    protected final Handler handler = new Handler();

    /**
     * Inflates the layout, hides the debug text and the send, delete, preview and PTP controls,
     * and wires the buttons. It then registers this fragment as MainActivity's current home
     * fragment and clears MainActivity's selection list. Only after the views are bound does it
     * call GetAllPictureForPhone, because that method needs the progress bar and the table.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        homeViewModel =
                new ViewModelProvider(this).get(HomeViewModel.class);

        binding = FragmentHomeBinding.inflate(inflater, container, false);
        root = binding.getRoot();

        final TextView textView = binding.textHome;
        // The observed text goes to a view that is made invisible just below, so the value is kept
        // but never shown.
        homeViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                textView.setText(s);
            }
        });
        textView.setVisibility(View.INVISIBLE);
        image_all_tiem_view = root.findViewById(R.id.picture_list);

        ImagePreview = root.findViewById(R.id.imagePreView);
        SendImg = root.findViewById(R.id.button_send);
        DeleteImg = root.findViewById(R.id.button_delete);
        PTP_con = root.findViewById(R.id.button_PTP);

        SendImg.setVisibility(View.INVISIBLE);
        DeleteImg.setVisibility(View.INVISIBLE);
        ImagePreview.setVisibility(View.INVISIBLE);
        PTP_con.setVisibility(View.INVISIBLE);

        HomeFragment_load_ProgressBar = root.findViewById(R.id.HomeFragment_load_progressBar);

        ImageCombinationButton = root.findViewById(R.id.button_Image_Combination);
        // Opens the image combination screen, which is blocked while picture transmission is
        // running.
        ImageCombinationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MainActivity.OnOperateTransmissionPicture) {
                    SmartToastUtils.showShort("请先关闭辅助传图，才能打开图像合成。");
                    return;
                }

                // The check uses MainActivity's selection list, not this fragment's
                // All_Check_pics_DataList; with 6 selected the screen opens, and with 7 a toast is
                // shown instead.
                if (MainActivity.AlbumItem_All_Check_pics_DataList.size() < 7) {
                    // Sets a static field read by ImageCombination, so it must be set before the
                    // activity starts.
                    ImageCombination.Current_Fragment = "CameraTransmission";

                    Intent intent = new Intent(MainActivity.getContext(), ImageCombination.class);
                    startActivity(intent);
                }
                else {
                    SmartToastUtils.showShort("不能超过6张照片，请重新选择。");
                }

            }
        });

        SendImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.DisconnectCameraForPTP();
            }
        });
        DeleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClearAllPictureForFolder();
            }
        });
        PTP_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.GetCameraPicture();
            }
        });
        // Keeps the PTP button hidden when the PTP service has already been started; it is hidden
        // earlier in any case.
        if (MainActivity.StartPTP_Service) {
            PTP_con.setVisibility(View.INVISIBLE);
        }
        // Tells MainActivity which fragment is in front and gives it this instance, so its PTP and
        // FTP callbacks can reach UpDateButtonText and the other update methods.
        MainActivity.setCurrentFragmentStr("CameraTransmission");
        ((MainActivity) getActivity()).SetCurHomeFragment(this);

        MainActivity.All_Check_pics_DataList_ClearPicturePath();

        setHasOptionsMenu(true);

        // Starts the asynchronous scan of the save folder; cells appear later, as the posted
        // runnables run.
        GetAllPictureForPhone();
        return root;
    }


    /**
     * Clearing FTP_GetFolderPicture ends the polling loop in AutoGetFtpFolderPictureFunction at its
     * next check, so the next login starts one for the Home tab then on screen. Dropping the
     * binding releases the view tree.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MainActivity.FTP_GetFolderPicture = false;
        binding = null;
    }

    /**
     * Raises FTP_GetFolderPicture before starting the poller, because the loop exits at once when
     * the flag is false.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (MainActivity.FTP_IsConnect) {
            MainActivity.FTP_GetFolderPicture = true;
            AutoGetFtpFolderPictureFunction();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    /**
     * Adds the transmission menu with the connect-camera, camera-album and settings entries that
     * onOptionsItemSelected handles.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.tranmission_home_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onPrimaryNavigationFragmentChanged(boolean isPrimaryNavigationFragment) {
        super.onPrimaryNavigationFragmentChanged(isPrimaryNavigationFragment);
    }


    /**
     * Handles the three menu entries and returns true for each one, and passes any other item to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.tran_connect_camera:
                // The fragment registers itself again before any service starts, so service
                // callbacks reach this instance.
                FragmentActivity activity = getActivity();
                ((MainActivity) activity).SetCurHomeFragment(this);

                // The PTP connection counts as live if either service name is reported as running;
                // in that case the user is asked to confirm a disconnect, and otherwise the PTP
                // service is started.
                if (MainActivity.isServiceWork(MainActivity.getContext(), "com.android.example.USB_PERMISSION")
                        || MainActivity.isServiceWork(MainActivity.getContext(), ptp_camera_service.class.getName())) {
                    final AlertDialog.Builder Alert = new AlertDialog.Builder(getActivity());
                    Alert.setIcon(R.mipmap.softsetting);
                    Alert.setTitle("设备:" + MainActivity.PTPCurrentProductId + "当前已经与相机建立连接，是否要断开相机连接？");
                    Alert.setMessage("确定要断开PTP相机连接吗？");
                    Alert.setCancelable(false);

                    Alert.setPositiveButton("确定", new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Stops the PTP service only after the user confirms; cancelling
                            // leaves the connection as it is.
                            MainActivity.StopPtpService(getActivity());
                        }
                    });
                    Alert.setNegativeButton("取消", new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    Alert.show();
                } else {
                    MainActivity.StartPtpService(activity);

                }
                return true;

            case R.id.tran_home_menu:

                // Stops the PTP service first, because the camera picture list is opened only
                // after the service is no longer running.
                MainActivity.StopPtpService(getActivity());
                // give the PTP service time to stop before opening the camera picture list
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // If the service is still running after the first second, the thread waits
                        // one more second and then ends without opening the list; the user has to
                        // choose the entry again.
                        if (MainActivity.isServiceWork(MainActivity.getContext(), ptp_camera_service.class.getName())) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Opened from the worker thread once the service is no longer reported
                            // as running.
                            Intent intent = new Intent(MainActivity.getContext(), GetCameraAllPicture_Activity.class);
                            startActivity(intent);
                        }
                    }
                });
                thread.start();

                return true;
            case R.id.tran_phone_setting:
                Intent intent = new Intent(MainActivity.getContext(), SystemSettingActivity.class);
                startActivity(intent);

                return true;
            default:

                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reloads the whole table from the save folder. The progress bar is shown here and hidden
     * when the scan has started every per-file worker or failed. It creates the folder if it is
     * missing, empties the table, resets MainActivity.picture_count_on_phone to 0, because each
     * added cell counts it up again, and then starts the scan.
     */
    public void GetAllPictureForPhone() {
        HomeFragment_load_ProgressBar.setVisibility(View.VISIBLE);
        File CnplazaFolder = new File(MainActivity.App_SavePath);
        if (!CnplazaFolder.exists()) {
            CnplazaFolder.mkdir();
        }

        ClearAllDataForTableView();
        MainActivity.picture_count_on_phone = 0;
        All_pics_DataList = getFilesAllName(CnplazaFolder.getPath());
    }

    /**
     * Asks for confirmation and then deletes every picture listed directly in the save folder,
     * with its thumbnail and database record. If the folder is missing, it is only created. The
     * table is then reloaded, now empty.
     */
    public void ClearAllPictureForFolder() {

        final AlertDialog.Builder Alert = new AlertDialog.Builder(MainActivity.getActivity());
        Alert.setIcon(R.mipmap.softsetting);
        Alert.setTitle("清空全部已保存到手机上的照片？");
        Alert.setMessage("确定要清空cnplaza目录上的照片吗？");
        Alert.setCancelable(false);

        Alert.setPositiveButton("确定", new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                File CnplazaFolder = new File(MainActivity.App_SavePath);
                if (!CnplazaFolder.exists()) {
                    CnplazaFolder.mkdir();
                } else {
                    File[] files = CnplazaFolder.listFiles();
                    // as the viewer's delete: the picture, its thumbnail and its database record
                    SQLiteDatabase db = MainActivity.CnPlazaDatabasesHelper.getWritableDatabase();
                    for (int i2 = 0; i2 < files.length; i2++) {
                        if (files[i2].delete()) {
                            new File(MainActivity.App_ImageThumbnailPath + "/Camera", files[i2].getName()).delete();
                            MainActivity.CnPlazaDatabasesHelper.DeleteDataFromPictureTables(files[i2].getName(), db);
                        }
                    }
                    db.close();

                }
                GetAllPictureForPhone();
            }
        });
        Alert.setNegativeButton("取消", new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        Alert.show();
    }

    /**
     * Removes every row from the table, empties All_pics_DataList and resets the row counters, but
     * only when the table has children; an empty table leaves them untouched.
     */
    public void ClearAllDataForTableView() {
        int ChildCount = image_all_tiem_view.getChildCount();
        if (ChildCount > 0) {
            for (int idx = ChildCount; idx > -1; idx--) {
                image_all_tiem_view.removeView(image_all_tiem_view.getChildAt(idx));
            }
            All_pics_DataList.clear();
            // the next cell opens the first row again
            Data_Count = 0;
            Column_count = 0;
            // the checked pictures were cells of this table
            MainActivity.All_Check_pics_DataList_ClearPicturePath();
        }
    }

    /**
     * Rebuilds the whole table from the save folder through the same clear-and-scan path as
     * GetAllPictureForPhone, rather than removing a single cell. Unlike that method, it does not
     * show the progress bar or reset picture_count_on_phone.
     */
    public void DeleteTableViewChileForID(String p_id) {
        File CnplazaFolder = new File(MainActivity.App_SavePath);
        if (!CnplazaFolder.exists()) {
            CnplazaFolder.mkdir();
        }
        ClearAllDataForTableView();
        All_pics_DataList = getFilesAllName(CnplazaFolder.getPath());
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Each time the fragment resumes, it stops the USBMTPReceiver service if the USB permission
     * service is reported as running.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (MainActivity.isServiceWork(MainActivity.getContext(), "com.android.example.USB_PERMISSION")) {
            //stop user usb service
            Intent intentUsbService = new Intent(MainActivity.getContext(), USBMTPReceiver.class);
            MainActivity.getActivity().stopService(intentUsbService);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Writes a message into the home text view but keeps it invisible, so the text is stored
     * without being shown.
     */
    public void GetMessageToTextview(String data_str) {
        TextView gui_text = root.findViewById(R.id.text_home);
        gui_text.setText(data_str);
        gui_text.setVisibility(View.INVISIBLE);
    }

    /**
     * Finds every cell whose title equals PicName, writes PrintCount on its send button, hides its
     * loading indicator and clears MainActivity.JustNowSendPictureName. A negative count is shown
     * as 0, so -1 becomes "0". When AutoUploadedPicture is set, the cell also shows the uploaded
     * marker and the database records the post: an existing row is updated to 1, and a missing row
     * is inserted with 0. The flag is then cleared, so only the first matching cell does the
     * database step.
     */
    public void UpDateButtonText(String PicName, int PrintCount) {
        int ChildCount = image_all_tiem_view.getChildCount();
        if (ChildCount > 0) {
            for (int ChildIdx = 0; ChildIdx < ChildCount; ChildIdx++) {
                TableRow temp_child = (TableRow) image_all_tiem_view.getChildAt(ChildIdx);
                int TableRowChildCount = temp_child.getChildCount();
                for (int i = 0; i < TableRowChildCount; i++) {
                    AlbumItems im_child = (AlbumItems) temp_child.getChildAt(i);
                    String CheckPicName = im_child.GetTitles();
                    if (CheckPicName.equals(PicName)) {
                        if (PrintCount < 0) {
                            PrintCount = 0;
                        }
                        im_child.SetSendButtonText(PrintCount + "");
                        im_child.Set_Load_progress_InVisible();
                        MainActivity.JustNowSendPictureName = "";
                        if (MainActivity.AutoUploadedPicture) {

                            im_child.Set_UpLoad_PictureStr_Visible();

                            // A writable handle is opened for this single record and closed right
                            // after.
                            SQLiteDatabase db = MainActivity.CnPlazaDatabasesHelper.getWritableDatabase();
                            boolean check_pic = MainActivity.CnPlazaDatabasesHelper.SelectPictureNameInDatabaseTable(PicName, db);
                            if (check_pic) {
                                MainActivity.CnPlazaDatabasesHelper.UpDataDatabaseTablePicturePostToWebSite(PicName, 1, db);
                            } else {
                                MainActivity.CnPlazaDatabasesHelper.InsertDataToDatabaseTableForPostToWebSite(PicName, 0, db);
                            }
                            db.close();

                            MainActivity.AutoUploadedPicture = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the uploaded marker on every cell whose title equals PicName and changes nothing else.
     */
    public void UpDateButtonTextForPost(String PicName) {
        int ChildCount = image_all_tiem_view.getChildCount();
        if (ChildCount > 0) {
            for (int ChildIdx = 0; ChildIdx < ChildCount; ChildIdx++) {
                TableRow temp_child = (TableRow) image_all_tiem_view.getChildAt(ChildIdx);
                int TableRowChildCount = temp_child.getChildCount();
                for (int i = 0; i < TableRowChildCount; i++) {
                    AlbumItems im_child = (AlbumItems) temp_child.getChildAt(i);
                    String CheckPicName = im_child.GetTitles();
                    if (CheckPicName.equals(PicName)) {
                        im_child.Set_UpLoad_PictureStr_Visible();

                    }
                }
            }
        }
    }

    /**
     * Saves the bitmap under f_name through MainActivity.saveImage and adds the returned file to
     * the table. Callers may be on a worker thread, because the table work is posted to the
     * handler.
     */
    public void SetPerViewImage(Bitmap g_bitMap, String f_name) {
        File image_path = MainActivity.saveImage(g_bitMap, f_name);
        SetPerViewImageToTableView(image_path);
        return;
    }

    private void getAllPhotoInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }

    /**
     * Starts a background scan of oriFilePath and returns the paths list right away, while it is
     * still empty; worker threads add image paths to it and add their cells to the table later.
     * The scan holds MainActivity's shared read lock for the whole loop, and the finally block
     * releases it even when an exception ends the scan silently.
     */
    public List<String> getFilesAllName(final String oriFilePath) {
        // the workers add to it at the same time
        final List<String> paths = Collections.synchronizedList(new ArrayList<String>());

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MainActivity.FileReadWriteLock.readLock().lock();
                    File file = new File(oriFilePath);

                    // listFiles returns only the direct entries of the folder, so pictures in
                    // subfolders are not shown.
                    final File[] files = file.listFiles();

                    if (files == null) {
                        SmartToastUtils.showShort("未能打开目录");
                        return;
                    } else {
                        final int arrayLength = files.length;
                        for (int i = 0; i < files.length; i++) {

                            // Each per-file worker is started while the monitor is held, and the
                            // scan then sleeps for as many milliseconds as the folder has entries.
                            // With 50 entries, workers start about 50 ms apart and the loop takes
                            // about 2.5 s, which spaces out the posts to the handler.
                            synchronized (Read_Picture_lock_Obj) {
                                final int f_i = i;
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Non-image files are skipped by name only, and the
                                            // worker swallows any exception, so a file that fails
                                            // to load just gets no cell.
                                            if (checkIsImageFile(files[f_i].getPath())) {
                                                paths.add(files[f_i].getPath());
                                                SetPerViewImageToTableView(files[f_i]);

                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                }).start();
                                Thread.sleep(arrayLength);
                            }
                        }
                    }
                } catch (Exception e) {
                } finally {
                    MainActivity.FileReadWriteLock.readLock().unlock();
                    // Reached after every worker has been started, not when they finish, so
                    // cells may still be arriving after the bar is hidden; also when the folder
                    // cannot be listed. The bar is the main thread's.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            HomeFragment_load_ProgressBar.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        }).start();
        return paths;
    }

    /**
     * Takes the text after the last dot, lowercases it and matches it against jpg, png, gif, jpeg
     * and bmp: "IMG_01.JPG" gives "jpg" and returns true. A name with no dot is compared whole, so
     * "notes" returns false.
     */
    public static boolean checkIsImageFile(String fName) {
        boolean isImageFile = false;
        String FileEnd = fName.substring(fName.lastIndexOf(".") + 1,
                fName.length()).toLowerCase();
        if (FileEnd.equals("jpg") || FileEnd.equals("png") || FileEnd.equals("gif")
                || FileEnd.equals("jpeg") || FileEnd.equals("bmp")) {
            isImageFile = true;
        } else {
            isImageFile = false;
        }
        return isImageFile;
    }

    /**
     * Adds one saved picture as a cell. The synchronized part only posts two runnables and counts
     * the picture in MainActivity.picture_count_on_phone, which happens before the cell is built.
     * The handler runs posts in order, so the scroll to the bottom always follows the new cell.
     */
    public synchronized boolean SetPerViewImageToTableView(final File i_path) {
        // Gives the viewer a reference back to this fragment, so it can call into the album after
        // a picture is opened.
        Picture_View_Activity.home_Fragment = this;
        handler.post(new Runnable() {
            @Override
            public void run() {

                SQLiteDatabase db = MainActivity.CnPlazaDatabasesHelper.getReadableDatabase();
                // Thumbnails are looked up under the Camera folder of App_ImageThumbnailPath by
                // the same file name as the original.
                String f_root = MainActivity.App_ImageThumbnailPath + "/Camera";

                // Row placement traced from zero: cell 1 gives Data_Count 1 and opens row one, and
                // cells 2 and 3 join it. Cell 4 passes Column_All, opens a new row and resets
                // Column_count to 1, so each row holds Column_All cells.
                Data_Count += 1;
                Column_count += 1;
                // the cell's own position, kept for its taps
                final int pic_num = Data_Count - 1;

                if (Data_Count == 1) {
                    Table_rows = new TableRow(MainActivity.getContext());
                    AlbumItems a_list_item = new AlbumItems(MainActivity.getContext());
                    a_list_item.SetTitles(i_path.getName());
                    a_list_item.SetImagePath(i_path.getPath());
                    Bitmap bmp = null;
                    String FileName = f_root + "/" + i_path.getName();
                    try {
                        // prefer the stored thumbnail, fall back to the original picture
                        bmp = MainActivity.ReviseImageSize(FileName, 300, 250);
                        if (bmp == null) {
                            bmp = MainActivity.ReviseImageSize(i_path.getPath(), 300, 250);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    a_list_item.SetTitleAndPreview(i_path.getName(), bmp);

                    // A print count of 0 leaves the cell's default send button text, and any other
                    // value is shown as a number.
                    int PrintCount = MainActivity.CnPlazaDatabasesHelper.SelectPictureAddPrintCountInDatabaseTable(i_path.getName(), db);
                    if (PrintCount != 0) {
                        a_list_item.SetSendButtonText(String.valueOf(PrintCount));
                    }
                    a_list_item.SetCheckBoxVisible(DisplayCheckBox);
                    a_list_item.SetCheckBoxChecked(false);
                    final String f_name = i_path.getName();

                    // Only a stored value of 1 shows the uploaded marker; any other value hides
                    // it.
                    int postToWebsite = MainActivity.CnPlazaDatabasesHelper.SelectPicturePostToWebSiteInDatabaseTable(i_path.getName(), db);
                    if (postToWebsite == 1) {
                        a_list_item.Set_UpLoad_PictureStr_Visible();
                    } else {
                        a_list_item.Set_UpLoad_PictureStr_InVisible();
                    }

                    a_list_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // a single tap opens the picture, a quick second tap toggles its selection
                            mCurTime = System.currentTimeMillis();
                            // With this first-cell listener, a tap that comes longer than the
                            // double-click interval after the previous tap opens the picture. When
                            // the cell's CheckBoxEvent flag is set, the tap only clears that flag.
                            // A quicker second tap toggles the selection and adds or removes the
                            // name in All_Check_pics_DataList.
                            if (mCurTime - mLastTime > MainActivity.SetDoubleClickTimesFroAlbumList) {

                                if (!a_list_item.CheckBoxEvent) {

                                    if (i_path.exists()) {
                                        if (i_path.isFile()) {

                                            Picture_View_Activity.SetBitMapToImageView(i_path.getPath());
                                            Picture_View_Activity.pic_numID = pic_num;
                                            Picture_View_Activity.pic_name = i_path.getName();
                                            Picture_View_Activity.Current_Fragment = "CameraTransmission";

                                            // The viewer receives the cell itself, so it can
                                            // update this cell directly.
                                            Picture_View_Activity.my_list_item = a_list_item;

                                            Intent intent = new Intent(MainActivity.getContext(), Picture_View_Activity.class);
                                            startActivity(intent);
                                        }
                                    }
                                } else {
                                    a_list_item.CheckBoxEvent = false;
                                }
                            } else {
                                if (a_list_item.GetCheckBoxChecked() == true) {
                                    a_list_item.SetCheckBoxChecked(false);

                                    All_Check_pics_DataList.remove(f_name);
                                } else {
                                    a_list_item.SetCheckBoxChecked(true);

                                    All_Check_pics_DataList.add(f_name);
                                }
                            }
                            mLastTime = mCurTime;
                        }
                    });
                    Table_rows.addView(a_list_item);
                    Table_rows.setPadding(0, 30, 0, 30);
                    image_all_tiem_view.addView(Table_rows);   //append this TableRow

                    // Table_row_index is recorded after the row is attached, because indexOfChild
                    // returns -1 for a view that is not in the table.
                    Table_row_index = image_all_tiem_view.indexOfChild(Table_rows);
                } else if (Column_count > Column_All)
                {
                    Table_rows = new TableRow(MainActivity.getContext());
                    AlbumItems a_list_item = new AlbumItems(MainActivity.getContext());
                    a_list_item.SetTitles(i_path.getName());
                    a_list_item.SetImagePath(i_path.getPath());
                    Bitmap bmp = null;
                    String FileName = f_root + "/" + i_path.getName();
                    try {
                        bmp = MainActivity.ReviseImageSize(FileName, 300, 250);
                        if (bmp == null) {
                            bmp = MainActivity.ReviseImageSize(i_path.getPath(), 300, 250);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    a_list_item.SetTitleAndPreview(i_path.getName(), bmp);
                    a_list_item.SetCheckBoxVisible(DisplayCheckBox);
                    a_list_item.SetCheckBoxChecked(false);
                    final String f_name = i_path.getName();

                    int PrintCount = MainActivity.CnPlazaDatabasesHelper.SelectPictureAddPrintCountInDatabaseTable(i_path.getName(), db);
                    if (PrintCount != 0) {
                        a_list_item.SetSendButtonText(String.valueOf(PrintCount));
                    }
                    int postToWebsite = MainActivity.CnPlazaDatabasesHelper.SelectPicturePostToWebSiteInDatabaseTable(i_path.getName(), db);
                    if (postToWebsite == 1) {
                        a_list_item.Set_UpLoad_PictureStr_Visible();
                    } else {
                        a_list_item.Set_UpLoad_PictureStr_InVisible();
                    }
                    a_list_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            mLastTime = mCurTime;
                            mCurTime = System.currentTimeMillis();
                            // These listeners first move the previous tap time into mLastTime. A
                            // gap shorter than the interval toggles the selection and then zeroes
                            // both times, so a third quick tap is not taken as another double tap.
                            if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimesFroAlbumList) {

                                if (a_list_item.GetCheckBoxChecked() == true) {
                                    a_list_item.SetCheckBoxChecked(false);

                                    All_Check_pics_DataList.remove(f_name);
                                } else {
                                    a_list_item.SetCheckBoxChecked(true);

                                    All_Check_pics_DataList.add(f_name);
                                }
                                mCurTime = 0;
                                mLastTime = 0;
                            } else {
                                if (!a_list_item.CheckBoxEvent) {

                                    if (i_path.exists()) {
                                        if (i_path.isFile()) {

                                            Picture_View_Activity.SetBitMapToImageView(i_path.getPath());
                                            Picture_View_Activity.pic_numID = pic_num;
                                            Picture_View_Activity.pic_name = i_path.getName();
                                            Picture_View_Activity.Current_Fragment = "CameraTransmission";

                                            Picture_View_Activity.my_list_item = a_list_item;

                                            Intent intent = new Intent(MainActivity.getContext(), Picture_View_Activity.class);
                                            startActivity(intent);
                                        }
                                    }
                                } else {
                                    a_list_item.CheckBoxEvent = false;
                                }

                                // After a single tap, the last time is zeroed, so the next tap is
                                // measured against 0 and counts as a single tap unless it comes
                                // within the interval after it.
                                mLastTime = 0;
                            }


                        }
                    });
                    Table_rows.addView(a_list_item);
                    Table_rows.setPadding(0, 30, 0, 30);
                    image_all_tiem_view.addView(Table_rows);   //append this TableRow

                    Table_row_index = image_all_tiem_view.indexOfChild(Table_rows);
                    Column_count = 1;
                } else {
                    // A cell that neither starts the table nor fills the count is appended to the
                    // current Table_rows, which must already exist from an earlier cell.
                    AlbumItems a_list_item = new AlbumItems(MainActivity.getContext());
                    a_list_item.SetTitles(i_path.getName());
                    a_list_item.SetImagePath(i_path.getPath());
                    Bitmap bmp = null;
                    String FileName = f_root + "/" + i_path.getName();
                    try {
                        bmp = MainActivity.ReviseImageSize(FileName, 300, 250);
                        if (bmp == null) {
                            bmp = MainActivity.ReviseImageSize(i_path.getPath(), 300, 250);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    a_list_item.SetTitleAndPreview(i_path.getName(), bmp);
                    a_list_item.SetCheckBoxVisible(DisplayCheckBox);
                    a_list_item.SetCheckBoxChecked(false);
                    final String f_name = i_path.getName();

                    int PrintCount = MainActivity.CnPlazaDatabasesHelper.SelectPictureAddPrintCountInDatabaseTable(i_path.getName(), db);
                    if (PrintCount != 0) {
                        a_list_item.SetSendButtonText(String.valueOf(PrintCount));
                    }
                    int postToWebsite = MainActivity.CnPlazaDatabasesHelper.SelectPicturePostToWebSiteInDatabaseTable(i_path.getName(), db);
                    if (postToWebsite == 1) {
                        a_list_item.Set_UpLoad_PictureStr_Visible();
                    } else {
                        a_list_item.Set_UpLoad_PictureStr_InVisible();
                    }

                    a_list_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            mLastTime = mCurTime;
                            mCurTime = System.currentTimeMillis();
                            if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimesFroAlbumList) {

                                if (a_list_item.GetCheckBoxChecked() == true) {
                                    a_list_item.SetCheckBoxChecked(false);

                                    All_Check_pics_DataList.remove(f_name);
                                } else {
                                    a_list_item.SetCheckBoxChecked(true);

                                    All_Check_pics_DataList.add(f_name);
                                }
                                mCurTime = 0;
                                mLastTime = 0;
                            } else {
                                if (!a_list_item.CheckBoxEvent) {

                                    if (i_path.exists()) {
                                        if (i_path.isFile()) {

                                            Picture_View_Activity.SetBitMapToImageView(i_path.getPath());
                                            Picture_View_Activity.pic_numID = pic_num;
                                            Picture_View_Activity.pic_name = i_path.getName();
                                            Picture_View_Activity.Current_Fragment = "CameraTransmission";

                                            Picture_View_Activity.my_list_item = a_list_item;

                                            Intent intent = new Intent(MainActivity.getContext(), Picture_View_Activity.class);
                                            startActivity(intent);
                                        }
                                    }
                                } else {
                                    a_list_item.CheckBoxEvent = false;
                                }

                                mLastTime = 0;
                            }

                        }
                    });
                    Table_rows.addView(a_list_item);

                    Table_row_index = image_all_tiem_view.indexOfChild(Table_rows);
                }
                // The readable database handle opened for this cell is closed once its print count
                // and post flag have been read.
                db.close();

            }
        });

        handler.post(new Runnable() {
            @Override
            public void run() {
                ((NestedScrollView) root.findViewById(R.id.HomeScrollView_Main)).fullScroll(View.FOCUS_DOWN);
            }
        });

        MainActivity.picture_count_on_phone += 1;


        return true;
    }

    /**
     * Second overload that adds a cell whose preview comes from AlbumItems.CreatePreviewImage with
     * the running count, using the same row stepping. It does not read the database, does not
     * update Table_row_index or picture_count_on_phone, and does not scroll.
     */
    public boolean SetPerViewImageToTableView(final File i_path, final Bitmap bmp) {
        Picture_View_Activity.home_Fragment = this;
        handler.post(new Runnable() {
            @Override
            public void run() {
                Data_Count += 1;
                Column_count += 1;

                if (Data_Count == 1) {
                    Table_rows = new TableRow(MainActivity.getContext());
                    AlbumItems a_list_item = new AlbumItems(MainActivity.getContext());
                    a_list_item.SetTitles(i_path.getName());
                    a_list_item.SetImagePath(i_path.getPath());
                    a_list_item.CreatePreviewImage(Data_Count);

                    a_list_item.SetCheckBoxVisible(DisplayCheckBox);
                    a_list_item.SetCheckBoxChecked(false);
                    final String f_name = i_path.getName();
                    a_list_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (a_list_item.GetCheckBoxChecked() == true) {
                                a_list_item.SetCheckBoxChecked(false);

                                All_Check_pics_DataList.remove(f_name);
                            } else {
                                a_list_item.SetCheckBoxChecked(true);

                                All_Check_pics_DataList.add(f_name);
                            }

                        }
                    });

                    // A later setOnClickListener call on the same view replaces the earlier one,
                    // so a tap on these cells opens the viewer with pic_numID set to the current
                    // Data_Count.
                    a_list_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            Picture_View_Activity.SetBitMapToImageView(i_path.getPath());
                            Picture_View_Activity.pic_numID = Data_Count;
                            Picture_View_Activity.pic_name = i_path.getName();
                            Picture_View_Activity.Current_Fragment = "CameraTransmission";

                            Intent intent = new Intent(MainActivity.getContext(), Picture_View_Activity.class);
                            startActivity(intent);


                        }
                    });

                    Table_rows.addView(a_list_item);
                    Table_rows.setPadding(10, 30, 10, 30);
                    image_all_tiem_view.addView(Table_rows);   //append this TableRow

                } else if (Column_count > Column_All)
                {
                    Table_rows = new TableRow(MainActivity.getContext());
                    AlbumItems a_list_item = new AlbumItems(MainActivity.getContext());
                    a_list_item.SetTitles(i_path.getName());
                    a_list_item.SetImagePath(i_path.getPath());
                    a_list_item.CreatePreviewImage(Data_Count);
                    a_list_item.SetCheckBoxVisible(DisplayCheckBox);
                    a_list_item.SetCheckBoxChecked(false);
                    final String f_name = i_path.getName();
                    a_list_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (a_list_item.GetCheckBoxChecked() == true) {
                                a_list_item.SetCheckBoxChecked(false);

                                All_Check_pics_DataList.remove(f_name);
                            } else {
                                a_list_item.SetCheckBoxChecked(true);

                                All_Check_pics_DataList.add(f_name);
                            }

                        }
                    });
                    a_list_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            Picture_View_Activity.SetBitMapToImageView(i_path.getPath());
                            Picture_View_Activity.pic_numID = Data_Count;
                            Picture_View_Activity.pic_name = i_path.getName();
                            Picture_View_Activity.Current_Fragment = "CameraTransmission";

                            Intent intent = new Intent(MainActivity.getContext(), Picture_View_Activity.class);
                            startActivity(intent);


                        }
                    });

                    Table_rows.addView(a_list_item);
                    Table_rows.setPadding(10, 30, 10, 30);
                    image_all_tiem_view.addView(Table_rows);   //append this TableRow
                    Column_count = 1;
                } else {
                    AlbumItems a_list_item = new AlbumItems(MainActivity.getContext());
                    a_list_item.SetTitles(i_path.getName());
                    a_list_item.SetImagePath(i_path.getPath());
                    a_list_item.CreatePreviewImage(Data_Count);
                    a_list_item.SetCheckBoxVisible(DisplayCheckBox);
                    a_list_item.SetCheckBoxChecked(false);
                    final String f_name = i_path.getName();
                    a_list_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (a_list_item.GetCheckBoxChecked() == true) {
                                a_list_item.SetCheckBoxChecked(false);

                                All_Check_pics_DataList.remove(f_name);
                            } else {
                                a_list_item.SetCheckBoxChecked(true);

                                All_Check_pics_DataList.add(f_name);
                            }

                        }
                    });
                    a_list_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            Picture_View_Activity.SetBitMapToImageView(i_path.getPath());
                            Picture_View_Activity.pic_numID = Data_Count;
                            Picture_View_Activity.pic_name = i_path.getName();

                            Picture_View_Activity.Current_Fragment = "CameraTransmission";
                            Intent intent = new Intent(MainActivity.getContext(), Picture_View_Activity.class);
                            startActivity(intent);


                        }
                    });

                    Table_rows.addView(a_list_item);
                }


            }
        });
        return true;
    }

    /**
     * Shows a toast that the named picture is being sent, then marks every cell with that title as
     * loading and unticks it. It returns true if at least one cell matched. Cells with a null
     * title are skipped.
     */
    public boolean UpDateViewForList(final String UpDateViewForName) {
        SmartToastUtils.showShort("照片" + UpDateViewForName + "正在传输。");

        boolean re_value = false;
        int ChildCount = image_all_tiem_view.getChildCount();
        if (ChildCount > 0) {
            for (int ChildIdx = 0; ChildIdx < ChildCount; ChildIdx++) {
                TableRow temp_child = (TableRow) image_all_tiem_view.getChildAt(ChildIdx);
                int TableRowChildCount = temp_child.getChildCount();
                for (int i = 0; i < TableRowChildCount; i++) {
                    AlbumItems im_child = (AlbumItems) temp_child.getChildAt(i);
                    String CheckPicName = im_child.GetTitles();
                    if (CheckPicName != null) {
                        if (CheckPicName.equals(UpDateViewForName)) {
                            im_child.Set_Load_progress_Visible();
                            im_child.SetCheckBoxChecked(false);
                            re_value = true;
                        }
                    }
                }
            }
        }

        return re_value;
    }

    /**
     * When FTP is connected, starts a thread that keeps polling the FTP save folder while
     * FTP_GetFolderPicture stays true and this is the Home tab on screen, and returns true;
     * otherwise it returns false and starts nothing. onDestroyView stops the loop by clearing the
     * flag.
     */
    public boolean AutoGetFtpFolderPictureFunction() {
        boolean re_value = false;
        if (MainActivity.FTP_IsConnect) {
            re_value = true;

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String ftp_file_name = "";
                    // poll the FTP folder for received pictures while the fragment is shown
                    while (MainActivity.FTP_GetFolderPicture && MainActivity.MyHomeFm == HomeFragment.this) {
                        try {
                            Thread.sleep(500);
                            // Each pass takes one picture name from the folder. A new file is
                            // handled only while no FTP transfer is in progress, so a picture that
                            // is still being written is left for a later pass.
                            ftp_file_name = MainActivity.GetAllPictureOnFolder(MainActivity.FTP_SavePath);
                            if (ftp_file_name != "" && !MainActivity.FTP_OnReceives) {
                                File file = new File(ftp_file_name);
                                Bitmap g_bitMap = BitmapFactory.decodeStream(new FileInputStream(ftp_file_name));
                                String f_root = MainActivity.App_ImageThumbnailPath + "/Camera";
                                // A thumbnail is saved under the Camera thumbnail folder first, so
                                // the cell built from the saved copy can find it.
                                MainActivity.App_SaveThumbnailImage(g_bitMap, file.getName(), 20, 80, f_root);
                                SetPerViewImage(g_bitMap, file.getName());
                                // The received file is deleted after it has been copied into the
                                // album, so the next pass does not return it again.
                                file.delete();
                                Thread.sleep(500);
                            } else {
                                Thread.sleep(500);
                            }
                            // Every pass waits 1.5 s in total, whether or not a picture was found,
                            // which limits the loop to about one picture every 1.5 s.
                            Thread.sleep(500);
                        } catch (InterruptedException | FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            thread.start();
        }
        return re_value;
    }

    /**
     * Callback contract taking a single Uri, for an owner that wants to hear about interactions
     * with this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
