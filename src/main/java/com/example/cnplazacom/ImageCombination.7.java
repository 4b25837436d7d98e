package com.example.cnplazacom;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ImageCombination extends AppCompatActivity implements View.OnTouchListener {
    private String localFileName = "Capture_Image.jpg";
    /**
     * This list is static, so it is shared by every instance and outlives any single activity.
     */
    public static List<String> All_Check_pics_DataList = new ArrayList<>();

    /**
     * Returns true only when some app handles ACTION_IMAGE_CAPTURE and the capture was started.
     * False means no camera app resolved and nothing was launched.
     */
    private boolean dispatchTakePictureIntent() {
        boolean ret = false;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        String Current_Model = android.os.Build.MODEL;
        String Manufacture = android.os.Build.MANUFACTURER;
        // Xiaomi/Redmi devices get a unique file name per capture
        if ( (Objects.equals(Manufacture, "Xiaomi")) || (Objects.equals(Manufacture, "Redmi")) ) {
            // A millisecond count such as 1234567890123 gives 1234567890123.jpg. Other makers keep
            // reusing Capture_Image.jpg.
            localFileName = System.currentTimeMillis() + ".jpg";
        }

        ComponentName name = takePictureIntent.resolveActivity(MainActivity.getContext().getPackageManager());
        if (name != null) {
            // Allow passing a file:// Uri to the camera app
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();

            File PicCaptureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()+"/cnplaza_image");
            if (!PicCaptureDir.exists())
                PicCaptureDir.mkdirs();
            else {
                // On Xiaomi/Redmi, clear the capture folder once it holds more than 30 files
                if ( (Objects.equals(Manufacture, "Xiaomi")) || (Objects.equals(Manufacture, "Redmi")) ) {
                    String SlashPathStr = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + "cnplaza_image");
                    int FolderCount = MainActivity.GetAllFileCountOnFolder(SlashPathStr, 0);
                    if (FolderCount > 30) {
                        File[] Files = PicCaptureDir.listFiles();
                        for (int i = 0; i < Files.length; i++) {
                            if (!Files[i].isDirectory()) {
                                Files[i].delete();
                            } else {
                                // Subfolders are emptied only one level deep. The subfolders
                                // themselves are kept.
                                String DirectoryName = Files[i].getName();
                                File DirectoryFile = new File(Files[i].getPath());
                                File[] DircFiles = DirectoryFile.listFiles();
                                for (int j = 0; j < DircFiles.length; j++) {
                                    DircFiles[j].delete();
                                }
                            }
                        }
                    }
                }
            }

            File localFile = new File(PicCaptureDir, localFileName);
            // An earlier capture under the same name is removed first, so any file found here
            // afterwards comes from this capture.
            if (localFile.exists()) localFile.delete();

            Uri localUri = Uri.fromFile(localFile);
            takePictureIntent.putExtra("orientation", 0);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, localUri );

            if ( (Objects.equals(Manufacture, "Xiaomi")) || (Objects.equals(Manufacture, "Redmi")) ) {
                // Both branches use request code 1001, which the result handler must match.
                startActivityForResult(takePictureIntent, 1001);
            } else {
                startActivityForResult(takePictureIntent, 1001);
            }
            ret = true;
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared static list is emptied whenever this activity is destroyed, including by any
        // other instance.
        All_Check_pics_DataList.clear();
    }
}
