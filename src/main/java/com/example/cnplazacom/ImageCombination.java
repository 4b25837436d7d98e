package com.example.cnplazacom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.ui.AppBarConfiguration;

import com.example.cnplazacom.databinding.ActivityImageCombinationBinding;
import com.example.cnplazacom.ui.home.HomeFragment;
import com.example.cnplazacom.ui.phone_camera.Phone_CameraFragment;
import com.example.cnplazacom.util.CnPlazaTextView;
import com.example.cnplazacom.util.PickerScrollView;
import java.util.ArrayList;
import java.util.List;

public class ImageCombination extends AppCompatActivity implements View.OnTouchListener{
    final static int REQUEST_IMAGE_CAPTURE = 1001;
    public static final int MODE_NONE = 0;
    public static final int MODE_DRAG = 1;
    public static final int MODE_SCALE = 2;


    /**
     * These static fields, including context and activity below, hold references beyond the
     * lifetime of any one instance.
     */
    public static String Current_Fragment;
    public static Phone_CameraFragment Camera_Fragment;
    public static HomeFragment home_Fragment;


    private static Context context;
    static Activity activity;

    private boolean Template_bitmap_layout_visible = false;
    private int ImageCount = 0;
    private int Template_BG_Color = Color.WHITE;
    String Template_Template_Path = "not";
    private String Template_Template_Canvas = "6寸";
    private boolean NotTemplateImage = false;
    private String Template_double_row = "off";
    int Template_Text_BG_Color = -1;


    CnPlazaTextView combination_Text_content;


    /**
     * Start and end coordinates are kept as parallel arrays, so the same index in each array
     * refers to the same entry.
     */
    protected int[] s_point_x ;
    protected int[] s_point_y ;
    protected int[] e_point_x ;
    protected int[] e_point_y ;

    protected Bitmap Effect_bitmap;

    int Combination_Canvas_Width = 0;
    int Combination_Canvas_Height = 0;

    long mLastTime = 0L;
    long mCurTime = 0L;

    /**
     * Static, so the list is shared by every instance and outlives any single activity.
     */
    public static List<String> All_Check_pics_DataList = new ArrayList<>();


    protected int A_width = 0;
    protected int A_height = 0;
    protected boolean TemplateCountFinish = false;
    protected boolean ShowTemplateFinish = false;



    List<Bitmap> Combination_Image_List = new ArrayList<Bitmap>();


    /**
     * startMatrix keeps the image matrix taken at touch-down; endMatrix is that matrix plus the
     * current drag offset.
     */
    private Matrix startMatrix = new Matrix();// 开始矩阵
    private Matrix endMatrix = new Matrix();// 结束矩阵
    private PointF startPointF = new PointF();// 开始点（单触点）
    private float distance;// 两根手指间的距离
    private float scaleMultiple;// 缩放倍数
    private int MODE;

    /**
     * This handler is created on the thread that constructs the activity, normally the main
     * thread, and its posted runnables run there.
     */
    private Handler handler = new Handler();
    /**
     * Repeats every 500 ms on the main thread while the handler keeps it posted. It rebuilds the
     * preview only until ShowTemplateFinish is true, and after that it still reschedules but does
     * nothing.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (!ShowTemplateFinish) {
                        // An empty capture list selects Show_Effect_bitmap; any captured image
                        // switches to Show_Effect_bitmapForCapture.
                        if(Combination_Image_List.size()==0){
                            Show_Effect_bitmap();
                        }else {
                            Show_Effect_bitmapForCapture();
                        }
                    }


                }
            });
            // Rescheduling sits outside the ShowTemplateFinish check, so the loop stops only when
            // this runnable is removed from the handler.
            handler.postDelayed(this, 500);//每过0.5s执行一次run方法
        }
    };

    private String localFileName = "Capture_Image.jpg";
    private final String IMAGE_FILE_LOCATION;


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        boolean isTouch = false;
        ImageView imageView = null;
        // event.getAction() & event.getActionMasked() yields the masked action, since the mask
        // only clears the pointer-index bits that getAction() carries for pointer events. Any
        // action not listed below, such as ACTION_CANCEL, reaches the default branch and throws.
        switch (event.getAction() & event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:
                if (v instanceof ImageView) {
                    isTouch = true;
                    imageView = (ImageView) v;
                    startMatrix.set(imageView.getImageMatrix());
                }
                startPointF.set(event.getX(), event.getY());
                MODE = MODE_DRAG;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                break;

            // Lifting a second finger ends dragging until the next ACTION_DOWN, so later
            // ACTION_MOVE events leave endMatrix unchanged.
            case MotionEvent.ACTION_POINTER_UP:
                MODE = MODE_NONE;
                break;

            case MotionEvent.ACTION_UP:
                break;

            case MotionEvent.ACTION_MOVE:
                if (MODE == MODE_DRAG) {
                    // Each move starts again from the matrix saved on ACTION_DOWN, so the offset
                    // is the total distance from the first touch, not the step since the last
                    // event. For example, a touch at (100, 50) that moves to (130, 40) translates
                    // by (30, -10).
                    endMatrix.set(startMatrix);
                    endMatrix.postTranslate(event.getX() - startPointF.x, event.getY() - startPointF.y);
                }
                break;

            default:
                throw new IllegalStateException("Unexpected value: " + (event.getActionMasked() & event.getAction()));
        }

        // Only an ACTION_DOWN on an ImageView sets isTouch, so the matrix is applied on the down
        // event alone; ACTION_MOVE only updates endMatrix and the view is not redrawn during the
        // drag.
        if (isTouch) {
            imageView.setImageMatrix(endMatrix);
        }
        // Every handled event is consumed, so this listener keeps receiving the rest of the
        // gesture.
        return true;
    }


    public ImageCombination() {
        IMAGE_FILE_LOCATION = "cnplaza_image";
    }

    private AppBarConfiguration appBarConfiguration;
    private ActivityImageCombinationBinding binding;


    // Package template bitmap view
    protected ImageButton Template_img_button;
    private FrameLayout Template_bitmap_layout;
    private FrameLayout Template_Text_Setting_layout;
    private FrameLayout Template_Text_Setting_layoutToolBar;
    private ImageView Template_bitmap_view;
    private Typeface TextCustomFont;
    public static  View Template_setting_CurrentView;
    public static  String Template_setting_CurrentView_attrib = "text";
    protected  Bitmap Template_bitmap;
    protected  Bitmap Template_Bitmap_Copy;
    protected  Button Template_img_setting_button;
    protected  Button Template_img_setting_clear_button;
    private  PickerScrollView image_combination_secondary_toolbar;
    private  LinearLayout Template_setting_view;
    private  ProgressBar image_combination_ProgressBar;
    protected  Button Template_img_setting_default_button;
    protected  Button Template_img_setting_double_button;
    protected  Button Template_img_setting_one_button;
    protected  Button Template_img_setting_two_button;
    protected  Button Template_img_setting_three_button;
    protected  Button Template_img_setting_four_button;
    protected  Button Template_img_setting_five_button;
    protected  Button Template_img_setting_six_button;
    protected  Button Template_img_setting_seven_button;
    protected  Button Template_img_setting_eight_button;
    protected  Button Template_img_setting_nine_button;
    protected  Button Template_img_setting_default_seven_button;
    protected  Button Template_img_setting_default_eight_button;
    protected  Button Template_img_setting_default_nine_button;
    protected  TextView Template_img_setting_double_text;
    protected  TextView Template_img_setting_one_text;
    protected  TextView Template_img_setting_two_text;
    protected  TextView Template_img_setting_three_text;
    protected  TextView Template_img_setting_four_text;
    protected  TextView Template_img_setting_five_text;
    protected  TextView Template_img_setting_six_text;
    protected  TextView Template_img_setting_seven_text;
    protected  TextView Template_img_setting_eight_text;
    protected  TextView Template_img_setting_nine_text;
    protected  TextView Template_img_setting_default_text;

    private  ImageButton Template_exit_button;
    private  ImageButton Template_direction_button;
    private  ImageButton Template_save_button;
    private  ImageButton Template_capture_button;
    private  ImageButton Template_characters_button;
    private  ImageButton Template_bg_button;
    private  ImageButton Template_characters_AcceptButton;

}
