/*
 * Runs a full-screen still camera: onCreate opens the back camera (id 0), sets JPEG output with
 * preview and picture sizes checked against the supported lists, and starts the preview on a
 * SurfaceView. The holder callbacks re-attach the preview and set display orientation from
 * MainActivity.Screen_orientation. A touch on the preview becomes a focus area through onFocus and
 * focus, and the button takes one picture into jpegCallback. When the static Camera_Fragment is
 * set, the picture is scaled and saved for it with a thumbnail; when it is null, the picture goes
 * to a fixed Downloads file that is returned as the activity result. After a save the camera is
 * released and the activity finishes, and onDestroy releases it too.
 */
package com.example.cnplazacom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.icu.text.SimpleDateFormat;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.example.cnplazacom.ui.phone_camera.Phone_CameraFragment;
import com.example.cnplazacom.util.SmartToastUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CnplazaCamera extends AppCompatActivity implements SurfaceHolder.Callback {

    /**
     * Null before Camera.open succeeds and after releaseCamera; onFocus, the surface callbacks and
     * the shutter button check for null before using it.
     */
    private Camera M_camera;
    private MediaRecorder mediaRecorder;
    private SurfaceView Came_Take_Picture;
    private SurfaceHolder mHolder;
    private Camera.CameraInfo cameraInfo;
    /**
     * Static and shared with the tab fragment: when set, pictures go to the phone-camera folder
     * and the fragment is told; when null, the picture becomes this activity's result.
     */
    public static Phone_CameraFragment Camera_Fragment;
    public static Activity Capture_Image_Activity;

    /**
     * Set only after a successful save, and it blocks further shots while the activity finishes.
     */
    private boolean PictureTaken=false;

    /**
     * Scales the JPEG by SavePictureSize percent, saves it, then releases the camera and finishes.
     * A failed save is told and the preview starts again, so PictureTaken stays false and the
     * user can shoot once more.
     */
    private Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {



            Bitmap source_bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // The name is month, day, hour, minute and second, so two shots in the same second
            // share a name; the same day value names both the picture and its thumbnail.
            SimpleDateFormat namef = new SimpleDateFormat("MMddHHmmss");
            Date day=new Date(System.currentTimeMillis());
            String Save_Path= MainActivity.App_SavePath+"/phoneCamera/"+namef.format(day)+".JPG";
            File outFile = new File(Save_Path);


            try {
                Bitmap new_bitmap;
                // A value of 100 keeps the decoded bitmap as it is, and any other percent scales
                // both sides by it.
                if (MainActivity.SavePictureSize == 100) {
                    new_bitmap = source_bitmap;
                }else {
                    int width = source_bitmap.getWidth();
                    int height = source_bitmap.getHeight();
                    // Example: SavePictureSize 50 on a 4000x3000 picture gives w 2000 and h 1500,
                    // so both scale factors are 0.5 and createBitmap returns a 2000x1500 bitmap
                    // with filtering on.
                    double w = MainActivity.SavePictureSize * 0.01 * width;
                    double h = MainActivity.SavePictureSize * 0.01 * height;
                    float scaleWidth = (float) w / width;
                    float scaleHeight = (float) h / height;
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleWidth, scaleHeight);
                    new_bitmap = Bitmap.createBitmap(source_bitmap, 0, 0, width, height, matrix, true);
                }

                if (Camera_Fragment!=null) {

                    String thumbnail_path=MainActivity.App_ImageThumbnailPath+"/PhoneCamera";
                    String Image_name_Thumbnail = namef.format(day) + ".JPG";
                    // The thumbnail is written first, from the same scaled bitmap, into the
                    // PhoneCamera thumbnail folder under the same file name.
                    MainActivity.App_SaveThumbnailImage(new_bitmap, Image_name_Thumbnail, 20, 80, thumbnail_path);


                    // try-with-resources closes the stream before the fragment is given the file,
                    // so the fragment sees the finished JPEG; an IOException here skips the
                    // fragment call and goes to the catch below.
                    try (FileOutputStream foutCurrent = new FileOutputStream(outFile)) {
                        new_bitmap.compress(Bitmap.CompressFormat.JPEG, MainActivity.SavePictureQuality, foutCurrent);
                        foutCurrent.flush();
                    }

                    Camera_Fragment.SetPerViewImageToTableView(outFile);
                }else {

                    // Result mode always writes to one fixed file, so each shot replaces the
                    // previous one; mkdirs creates the image folder if it is missing.
                    File downloadFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/image/" + "Capture_Image.jpg");
                    downloadFile.getParentFile().mkdirs();
                    try (FileOutputStream fout = new FileOutputStream(downloadFile)) {
                        new_bitmap.compress(Bitmap.CompressFormat.JPEG, MainActivity.SavePictureQuality, fout);
                        fout.flush();
                    }


                    Intent intent = new Intent();
                    // The extra carries the file path as a string, not the image bytes.
                    intent.putExtra("data", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/image/" + "Capture_Image.jpg");
                    setResult(RESULT_OK, intent);

                }
                // Reached only when saving did not throw; resetCamera then releases the camera and
                // finishes, which hands the result set above back to the caller in result mode.
                PictureTaken=true;
                resetCamera();
            } catch (Exception e) {
                //保存失败：告诉用户，预览重新开始
                SmartToastUtils.showShort("未能保存照片");
                // takePicture leaves the preview stopped, so it is started again here for another
                // try.
                camera.startPreview();
            }

        }
    };




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cnplaza_camera);
        // started for a result (the image combination): the shot goes back there, not to the tab
        if (getCallingActivity() != null) Camera_Fragment = null;
        Came_Take_Picture=findViewById(R.id.surface_view_phone_camera);


        // Returns false so the touch is not consumed; each touch event, moves included, sends a
        // new focus request.
        Came_Take_Picture.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();
                Point p = new Point();
                // View pixels become the camera's -1000..1000 area; the portrait preview is
                // turned 90 degrees.
                if (MainActivity.Screen_orientation== Configuration.ORIENTATION_PORTRAIT) {
                    // Portrait example on a 1080x1920 view: a touch at x 540, y 960 gives p.x =
                    // 960*2000/1920-1000 = 0 and p.y = 1000-540*2000/1080 = 0, the centre, while
                    // the top-left corner gives (-1000, 1000).
                    p.x = (int)(y * 2000 / v.getHeight()) - 1000;
                    p.y = 1000 - (int)(x * 2000 / v.getWidth());
                } else {
                    p.x = (int)(x * 2000 / v.getWidth()) - 1000;
                    p.y = (int)(y * 2000 / v.getHeight()) - 1000;
                }
                onFocus(p,null);
                return false;
            }
        });

        int numberOfCameras = Camera.getNumberOfCameras();
        cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
        }

        // Without camera hardware only a toast is shown; the open below is still tried, and if
        // open throws, M_camera stays null.
        if (! checkCameraHardware(MainActivity.getContext())) {

            SmartToastUtils.showShort("没有手机照相机");
        }


        try {
            mHolder = Came_Take_Picture.getHolder();
            mHolder.addCallback(this);
            mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            M_camera  = Camera.open(0); //打开后置摄像头
            Camera.Parameters params = M_camera.getParameters();

            List<Camera.Size> previewList = params.getSupportedPreviewSizes();
            for (Camera.Size size : previewList) {
            }

            List<Integer> previewFormatList = params.getSupportedPreviewFormats();
            for (Integer format : previewFormatList) {
            }

            List<Camera.Size> pictureSizeList = params.getSupportedPictureSizes();
            // Picks the largest size by pixel area, starting from the first entry; for example,
            // 4000x3000 (12,000,000 pixels) beats 1920x1080.
            Camera.Size maxPictureSize = pictureSizeList.get(0);
            for (Camera.Size size : pictureSizeList) {
                if (size.width * size.height > maxPictureSize.width * maxPictureSize.height) maxPictureSize = size;
            }

            List<Integer> pictureFormatList = params.getSupportedPictureFormats();
            for (Integer format : pictureFormatList) {
            }

            List<Camera.Size> videoSizeList = params.getSupportedVideoSizes();
            if (videoSizeList != null) {//不支持时为null
                for (Camera.Size size : videoSizeList) {
                }
            }

            List<String> focusModeList = params.getSupportedFocusModes();
            for (String mode : focusModeList) {
            }

            params.getMinExposureCompensation();
            params.getMaxExposureCompensation();

            List<String> flashModeList = params.getSupportedFlashModes();
            if (flashModeList != null) {//不支持时为null
                for (String mode : flashModeList) {
                }
            }

            List<String> wbModeList = params.getSupportedWhiteBalance();
            if (wbModeList != null) {//不支持时为null
                for (String mode : wbModeList) {
                }
            }

            List<String> sceneModeList = params.getSupportedSceneModes();
            if (sceneModeList != null) {//不支持时为null
                for (String mode : sceneModeList) {
                }
            }


            // The preview and picture sizes are fixed; a device without them takes its first
            // preview size and its largest picture size.
            params.setPictureFormat(ImageFormat.JPEG);
            params.setPreviewSize(400, 300);
            params.setPictureSize(4608,3456);
            // Camera.Size equality compares width and height, so this asks whether the exact size
            // set above is in the supported list; if 400x300 is not there, the first listed
            // preview size is used.
            if (!previewList.contains(params.getPreviewSize()))
                params.setPreviewSize(previewList.get(0).width, previewList.get(0).height);
            if (!pictureSizeList.contains(params.getPictureSize()))
                params.setPictureSize(maxPictureSize.width, maxPictureSize.height);

            // The parameters are applied before the preview starts; surfaceCreated later attaches
            // the holder again and restarts the preview.
            M_camera.setParameters(params);
            M_camera.setPreviewDisplay(mHolder);
            M_camera.startPreview();
        } catch (Exception e) {
        }

        FloatingActionButton Take_Button = findViewById(R.id.fabTakePicture);
        Take_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // M_camera is null here if opening failed above.
                if(!PictureTaken && M_camera != null) {
                    // Only a JPEG callback is passed, with no shutter or raw callbacks.
                    M_camera.takePicture(null, null, jpegCallback);
                }
            }
        });



    }

    // the camera is given back whenever the screen closes, also without a shot
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
    }

    //重置Camera
    private void resetCamera() {
        // Release comes before finish, so the camera is free before onDestroy runs; onDestroy then
        // finds M_camera null.
        releaseCamera();
        finish();
    }

    private void releaseCamera() {
        // The null check makes a second call do nothing, which happens when resetCamera runs and
        // onDestroy follows.
        if (M_camera != null) {
            M_camera.setPreviewCallback(null);
            M_camera.stopPreview();         //停掉原来摄像头的预览
            M_camera.release();             //释放资源
            M_camera = null;                //取消原来摄像头
        }
    }


    /**
     * Opens the default camera into M_camera and hands it to a new MediaRecorder with camcorder
     * audio, camera video and the high-quality profile; it returns true only if prepare succeeds.
     */
    private boolean prepareVideoRecorder() {
        M_camera = getCameraInstance();
        mediaRecorder = new MediaRecorder();
        // Step 1: Unlock and set camera to MediaRecorder
        M_camera.unlock();

        // The camera is unlocked first so the recorder can take it over through setCamera.
        mediaRecorder.setCamera(M_camera);

        // Step 2: Set sources
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        // Step 3: Set a CamcorderProfile
        mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));

        // Step 4: Prepare configured MediaRecorder
        try {
            mediaRecorder.prepare();
        } catch (IllegalStateException e) {

            return false;
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * True when the package manager reports the camera feature; onCreate uses the result only to
     * warn.
     */
    private boolean checkCameraHardware(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

    public static Camera getCameraInstance(){
        Camera c = null;
        try {
            // Camera.open() without an id opens the first back-facing camera; an exception leaves
            // c null.
            c = Camera.open(); // attempt to get a Camera instance
        }
        catch (Exception e){
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (M_camera == null) {//相机没有打开
            return;
        }
        try {
            M_camera.setPreviewDisplay(holder);
            // The back camera's picture lies sideways: portrait turns it 90 and landscape 0,
            // based on MainActivity's stored orientation.
            if (MainActivity.Screen_orientation== Configuration.ORIENTATION_PORTRAIT)
                M_camera.setDisplayOrientation(90);
            else
                M_camera.setDisplayOrientation(0);

            M_camera.startPreview();
        } catch (IOException e) {
        }
    }

    /**
     * Runs on each surface size or format change: the orientation is applied again, then the
     * preview is stopped and restarted on mHolder, the holder this activity registered.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (M_camera == null) {//相机没有打开
            return;
        }

        if (MainActivity.Screen_orientation== Configuration.ORIENTATION_PORTRAIT)
            M_camera.setDisplayOrientation(90);
        else
            M_camera.setDisplayOrientation(0);

        if (mHolder.getSurface() == null){
            return;
        }

        // Stop preview before making changes
        try {
            M_camera.stopPreview();
        } catch (Exception e){
            // 这里出错不要紧
        }
        // start preview again
        try {
            M_camera.setPreviewDisplay(mHolder);
            M_camera.startPreview();
        } catch (Exception e){
        }

    }

    /**
     * Nothing is released here; the camera is freed in resetCamera or onDestroy.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }


    /**
     * Sets a focus area around pt, given in the camera's -1000..1000 space, then starts autofocus;
     * it returns false if the camera is absent or a parameter call fails, and otherwise returns
     * focus's result. callback may be null, as the touch handler passes it.
     */
    protected boolean onFocus(Point pt, Camera.AutoFocusCallback callback) {
        if (M_camera == null) {
            return false;
        }

        Camera.Parameters parameters = null;
        try {
            parameters = M_camera.getParameters();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Focus areas exist only from API 14, so older systems go straight to plain autofocus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // A device without focus-area support just autofocuses over its default region.
            if (parameters.getMaxNumFocusAreas() <= 0) {
                return focus(callback);
            }

            List<Camera.Area> areas = new ArrayList<Camera.Area>();
            // A 600x600 box centred on pt, clamped to the valid range; for example, pt (900, 0)
            // gives left 600, top -300, right 1200 cut to 1000, and bottom 300.
            int left = pt.x - 300;
            int top = pt.y - 300;
            int right = pt.x + 300;
            int bottom = pt.y + 300;
            if (left < -1000) {
                left = -1000;
            }
            if (top < -1000) {
                top = -1000;
            }
            if (right > 1000) {
                right = 1000;
            }
            if (bottom > 1000) {
                bottom = 1000;
            }
            // A single area with weight 100, so only this box guides focus.
            areas.add(new Camera.Area(new Rect(left, top, right, bottom), 100));
            parameters.setFocusAreas(areas);
            try {
                M_camera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return focus(callback);
    }

    /**
     * Any exception from autoFocus is logged and reported as false.
     */
    private boolean focus(Camera.AutoFocusCallback callback) {
        try {
            M_camera.autoFocus(callback);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }



}
