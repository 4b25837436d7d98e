/*
 * Builds a printable collage: checked album photos or a series of camera shots are fitted into the
 * transparent holes of a saved frame template, or into holes punched by fixed layouts when no
 * template applies, and the result can be annotated, printed, saved or stored back as a template.
 * onCreate loads the settings file, gathers photo paths and calls UpdateTemplateSettingToView,
 * which loads the template for the photo count and starts a background hole count. A 500 ms
 * refresh task then draws once TemplateCountFinish is set and ShowTemplateFinish is clear.
 * Show_Effect_bitmap decodes photo paths, while Show_Effect_bitmapForCapture uses bitmaps already
 * held in Combination_Image_List, and the refresh task picks between them by whether that list is
 * empty. Slot rectangles live in the shared s_point/e_point arrays, written either by the hole
 * counter or by GenerateCombinationPointData, and slot templates and canvas choices persist as
 * positional lines in TemplateConfigSetting.txt.
 */
package com.example.cnplazacom;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.print.PrintManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.print.PrintHelper;

import com.example.cnplazacom.databinding.ActivityImageCombinationBinding;
import com.example.cnplazacom.ptp.model.ObjectInfo;
import com.example.cnplazacom.ui.home.HomeFragment;
import com.example.cnplazacom.ui.phone_camera.Phone_CameraFragment;
import com.example.cnplazacom.util.CnPlazaImageView;
import com.example.cnplazacom.util.CnPlazaTextView;
import com.example.cnplazacom.util.PickerScrollView;
import com.example.cnplazacom.util.SmartToastUtils;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Screen for combining pictures into a template. Pictures come from three sources: checked album
 * items, repeated camera captures (request code 1001), and gallery picks. Gallery picks can add a
 * free image (3001), set a font (2001) or fill template slots One to Nine (request codes 1 to 9).
 * Most state lives in fields shared between the activity-result branches, so the order of results
 * matters.
 *
 * Screen that fits selected photos into a template image chosen by photo count and saved canvas
 * settings. A scheduled refresh task runs only between onStart and onStop.
 */
public class ImageCombination extends AppCompatActivity implements View.OnTouchListener{
    /**
     * Request code shared by the system camera intent and the in-app CnplazaCamera activity, so
     * onActivityResult handles both the same way: it decodes the file named by localFileName from
     * disk rather than reading anything from the returned Intent.
     */
    final static int REQUEST_IMAGE_CAPTURE = 1001;
    /**
     * Touch states for onTouch. Only MODE_DRAG lets ACTION_MOVE translate the picture. A second
     * finger lifting drops back to MODE_NONE until the next first-finger down.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_DRAG = 1;
    public static final int MODE_SCALE = 2;


    /**
     * Static name that the save handler checks before handing the finished bitmap to
     * MainActivity.TakeCameraPicture; this class reads it but does not assign it.
     */
    public static String Current_Fragment;
    public static Phone_CameraFragment Camera_Fragment;
    public static HomeFragment home_Fragment;


    /**
     * Application context, set in onCreate and used later for the print service and display
     * density, so those calls depend on onCreate having run. Being static, it outlives this
     * screen.
     */
    private static Context context;
    /**
     * Static reference to the most recently created instance; button and dialog handlers close the
     * screen through activity.finish() rather than through this.
     */
    static Activity activity;

    private boolean Template_bitmap_layout_visible = false;
    //Number of photos placed into the template
    private int ImageCount = 0;
    /**
     * Fill for the canvas when no template exists. Only the no-template branch of the draw
     * routines paints it, and the color picker redraws straight away only while no template path
     * has been recorded.
     */
    private int Template_BG_Color = Color.WHITE;
    /**
     * Holds the path of the last template file that was found. It is overwritten only when one
     * exists and decodes.
     */
    String Template_Template_Path = "not";
    /**
     * Read from the Default line of the settings file. Case 1 matches it exactly against 6寸加长,
     * 正方形, 7寸 and 6寸.
     * Template label that selects the layout family. It is matched by exact string equality
     * against the case labels in GenerateCombinationPointData.
     */
    private String Template_Template_Canvas = "6寸";
    /**
     * Set true when a draw starts without a template bitmap. While it is true, draws that need
     * fixed layouts paint Template_BG_Color instead of copying the template, and the close button
     * redraws instead of finishing the screen.
     */
    private boolean NotTemplateImage = false;
    /**
     * Only the exact value "on" enables duplication. Any other text read from the Double line acts
     * as off.
     * Only the value "on" changes the four and six image layouts. Every other value behaves like
     * "off".
     */
    private String Template_double_row = "off";
    int Template_Text_Color = -1;


    CnPlazaTextView combination_Text_content;


    /**
     * Slot rectangles in template pixels, indexed by photo order: slot i spans s_point_x[i] to
     * e_point_x[i] and s_point_y[i] to e_point_y[i], end exclusive as with drawRect. Both the hole
     * counter and GenerateCombinationPointData replace all four arrays, and a slot whose end is
     * (0, 0) marks a hole that was not found.
     */
    protected int[] s_point_x ;
    protected int[] s_point_y ;
    protected int[] e_point_x ;
    protected int[] e_point_y ;

    /**
     * Latest finished collage shown in Template_bitmap_view. The print, save and text-merge
     * actions read and replace it, so print downscaling and the save rotation both carry into any
     * later use of this field.
     */
    protected Bitmap Effect_bitmap;

    /**
     * Print canvas size chosen from the canvas label at the start of each draw; it becomes the
     * bitmap size only when no template is loaded.
     */
    int Combination_Canvas_Width = 0;
    int Combination_Canvas_Height = 0;

    /**
     * Tap-timing pair shared by every button on this screen: each handler shifts mCurTime into
     * mLastTime and reads the clock, and a gap under the threshold swallows the tap. Because the
     * pair is shared, a tap on one button shortly after a handled tap on another is swallowed too.
     */
    long mLastTime = 0L;
    long mCurTime = 0L;

    /**
     * Static, so the list is shared by every instance and outlives this activity. In double-row
     * mode, UpdateTemplateSettingToView inserts duplicate paths into it directly.
     * GetListPicture only appends to it and never clears it, so calling it twice adds each checked
     * path twice.
     */
    public static List<String> All_Check_pics_DataList = new ArrayList<>();


    /**
     * Set to the loaded template's size whenever UpdateTemplateSettingToView finds and decodes a
     * template file.
     */
    protected int A_width = 0, A_height = 0;//模板图的图幅
    /**
     * Set true directly when no template file exists or decodes. Otherwise it is left for the
     * counting routines to change.
     */
    protected boolean TemplateCountFinish = false;
    /**
     * Gate for the refresh task: false asks for one more draw, and each draw routine sets it true
     * when it finishes. Update_CombinationPicture_View clears it to request a redraw.
     */
    protected boolean ShowTemplateFinish = false;



    /**
     * Bitmaps for the slots. The capture flow fills it with decoded camera shots, while
     * Show_Effect_bitmap clears it and refills it with the scaled album photos. A non-empty list
     * makes the refresh task choose Show_Effect_bitmapForCapture, so after a first album draw,
     * later redraws reuse these scaled bitmaps instead of decoding the paths again.
     */
    List<Bitmap> Combination_Image_List = new ArrayList<Bitmap>();


    /**
     * startMatrix keeps the picture's matrix at finger down. Each move rebuilds endMatrix from it
     * plus the total finger offset, so small per-event errors do not build up over a long drag.
     */
    private Matrix startMatrix = new Matrix();// 开始矩阵
    private Matrix endMatrix = new Matrix();// 结束矩阵
    private PointF startPointF = new PointF();// 开始点（单触点）
    private float distance;// 两根手指间的距离
    private float scaleMultiple;// 缩放倍数
    private int MODE;

    /**
     * Created along with the activity on the main thread, so refreshTask runs on the main looper
     * and the runOnUiThread call inside it runs its body at once.
     */
    private Handler handler = new Handler();
    /**
     * Polls twice a second. Each run may draw, then posts itself again, so it keeps going until
     * onStop removes it. A run draws only when ShowTemplateFinish is false and the chosen draw
     * routine finds TemplateCountFinish set; otherwise it does nothing.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (!ShowTemplateFinish) {
                        // The list picks the source: empty means decode the checked paths,
                        // non-empty means use bitmaps already held, either camera shots or the
                        // scaled photos from an earlier album draw.
                        if(Combination_Image_List.size()==0){
                            Show_Effect_bitmap();
                        }else {
                            Show_Effect_bitmapForCapture();
                        }
                    }


                }
            });
            // Posting again from inside run keeps one run pending for each post made in onStart;
            // removeCallbacks in onStop cancels it.
            handler.postDelayed(this, 500);//每过0.5s执行一次run方法
        }
    };

    /**
     * Name of the capture file inside Downloads/cnplaza_image. dispatchTakePictureIntent changes
     * it to a millisecond timestamp on Xiaomi and Redmi devices, and onActivityResult decodes
     * whatever name it holds when the result arrives.
     */
    private String localFileName = "Capture_Image.jpg";
    private final String IMAGE_FILE_LOCATION;


    /**
     * Drags an ImageView's picture by rewriting its image matrix, and returns true for every
     * listed action so the view keeps receiving the rest of the gesture. Example: a finger down at
     * (100, 200) followed by a move to (130, 180) sets endMatrix to startMatrix translated by (30,
     * -20).
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Views that are not ImageViews still update the drag state, but nothing is drawn for
        // them.
        boolean isImageView = v instanceof ImageView;
        ImageView imageView = isImageView ? (ImageView) v : null;
        // event.getAction() & event.getActionMasked() yields the masked action, since the mask
        // only clears the pointer-index bits that getAction() carries for pointer events. Any
        // action not listed below reaches the default branch and throws.
        switch (event.getAction() & event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:
                if (isImageView) {
                    // Starting from the current matrix makes a new drag continue from where the
                    // last one left the picture, not from its original placement.
                    startMatrix.set(imageView.getImageMatrix());
                    endMatrix.set(startMatrix);
                }
                startPointF.set(event.getX(), event.getY());
                MODE = MODE_DRAG;
                break;

            // A second finger changes nothing, so the first finger keeps dragging.
            case MotionEvent.ACTION_POINTER_DOWN:
                break;

            // Once an extra finger lifts, later moves stop translating until a fresh ACTION_DOWN
            // starts a new drag.
            case MotionEvent.ACTION_POINTER_UP:
                MODE = MODE_NONE;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;

            case MotionEvent.ACTION_MOVE:
                // The offset is measured from the finger-down point and applied to startMatrix,
                // not added to the previous move.
                if (MODE == MODE_DRAG) {
                    endMatrix.set(startMatrix);
                    endMatrix.postTranslate(event.getX() - startPointF.x, event.getY() - startPointF.y);
                }
                break;

            default:
                throw new IllegalStateException("Unexpected value: " + (event.getActionMasked() & event.getAction()));
        }

        // On an ImageView every event applies endMatrix, so the image follows the drag.
        if (isImageView) {
            imageView.setImageMatrix(endMatrix);
        }
        return true;
    }


    /**
     * Runs before onCreate and sets only the final folder-name field; every other field comes from
     * its initialiser.
     */
    public ImageCombination() {
        IMAGE_FILE_LOCATION = "cnplaza_image";
    }

    private AppBarConfiguration appBarConfiguration;
    private ActivityImageCombinationBinding binding;


    // Package template bitmap view
    protected ImageButton Template_img_button;
    private FrameLayout Template_bitmap_layout;
    /**
     * Overlay layer for added text and pictures. Draw_Text_Setting_Layout maps its children onto
     * the collage, and the delete button removes the selected child from it.
     */
    private FrameLayout Template_Text_Setting_layout;
    private FrameLayout Template_Text_Setting_layoutToolBar;
    private ImageView Template_bitmap_view;
    private Typeface TextCustomFont;
    /**
     * Currently selected overlay view. This activity only clears it, reads it or removes it from
     * the layer; the rotate, resize, font and delete actions all act on whatever view it holds.
     */
    public static  View Template_setting_CurrentView;
    /**
     * Kind of the selected view: "text" sends resizing through text spans and lets typing and
     * fonts change it, "image" sends resizing through layout params. With any other value those
     * resize buttons do nothing.
     */
    public static  String Template_setting_CurrentView_attrib = "text";
    /**
     * Frame drawn over the photos. It starts as the decoded template file; when a draw has to lay
     * out slots itself it becomes the copy with holes punched by GenerateCombinationPointData.
     * Null means no template.
     */
    protected  Bitmap Template_bitmap;
    /**
     * Mutable ARGB_8888 copy taken each time a template file loads.
     */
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

    /**
     * Wires every control, then loads the saved template settings, gathers photos and, when there
     * are any, starts loading the template. The settings load has to follow the findViewById calls
     * for the slot text views, because it writes into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Immersive full-screen flags are applied only from API 19, where IMMERSIVE_STICKY exists.
        if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        setContentView(R.layout.activity_image_combination);
        // Kept in the static field for the density and print-service lookups made later.
        context = getApplicationContext();
        activity = this;
        image_combination_secondary_toolbar = findViewById(R.id.image_combination_secondary_toolbar);
        image_combination_ProgressBar = findViewById(R.id.image_combination_progressBar);
        // Keeps the screen on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Asks for INTERNET under request code 100; onRequestPermissionsResult shows a notice when
        // the answer is empty or denied.
        if (Build.VERSION.SDK_INT >= 23) {
            ContextCompat.checkSelfPermission(this,Manifest.permission.INTERNET);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET},100);
        }

        Template_setting_view = findViewById(R.id.template_setting_view);
        Template_img_button = findViewById(R.id.image_button_template);
        // Opens the template settings panel and hides the overlay layer and its toolbar, so only
        // one panel shows at a time.
        Template_img_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            // The guard used by every handler acts on a tap only when more than
            // MainActivity.SetDoubleClickTimes has passed since the previous tap. With a 500 ms
            // threshold, taps at 0 and 300 ms act once; the second tap resets both times to 0, so
            // a third tap at 900 ms acts again.
            if (mCurTime - mLastTime<MainActivity.SetDoubleClickTimes){
                mCurTime = 0;mLastTime = 0;
            }else {
                Template_setting_view.setVisibility(View.VISIBLE);
                Template_Text_Setting_layout.setVisibility(View.INVISIBLE);
                Template_Text_Setting_layoutToolBar.setVisibility(View.INVISIBLE);
                mLastTime = 0;}
        });
        Template_img_setting_one_text = findViewById(R.id.Template_textView_one_value);
        Template_img_setting_two_text = findViewById(R.id.Template_textView_two_value);
        Template_img_setting_three_text = findViewById(R.id.Template_textView_three_value);
        Template_img_setting_four_text = findViewById(R.id.Template_textView_four_value);
        Template_img_setting_five_text = findViewById(R.id.Template_textView_five_value);
        Template_img_setting_six_text = findViewById(R.id.Template_textView_six_value);
        Template_img_setting_seven_text = findViewById(R.id.Template_textView_seven_value);
        Template_img_setting_eight_text = findViewById(R.id.Template_textView_eight_value);
        Template_img_setting_nine_text = findViewById(R.id.Template_textView_nine_value);
        Template_img_setting_one_button = findViewById(R.id.Template_button_one);
        // Each slot button, One to Nine, asks for any image and uses its slot number as the
        // request code; onActivityResult then stores the pick as that slot's template PNG.
        Template_img_setting_one_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime<MainActivity.SetDoubleClickTimes){
                mCurTime = 0;mLastTime = 0;
            }else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 1);
                mLastTime = 0;}
        });
        Template_img_setting_two_button = findViewById(R.id.Template_button_two);
        Template_img_setting_two_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime<MainActivity.SetDoubleClickTimes){
                mCurTime = 0;mLastTime = 0;
            }else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 2);
                mLastTime = 0;}
        });
        Template_img_setting_three_button = findViewById(R.id.Template_button_three);
        Template_img_setting_three_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime<MainActivity.SetDoubleClickTimes){
                mCurTime = 0;mLastTime = 0;
            }else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 3);
                mLastTime = 0;}
        });
        Template_img_setting_four_button = findViewById(R.id.Template_button_four);
        Template_img_setting_four_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime<MainActivity.SetDoubleClickTimes){
                mCurTime = 0;mLastTime = 0;
            }else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 4);
                mLastTime = 0;}
        });
        Template_img_setting_five_button = findViewById(R.id.Template_button_five);
        Template_img_setting_five_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime<MainActivity.SetDoubleClickTimes){
                mCurTime = 0;mLastTime = 0;
            }else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 5);
                mLastTime = 0;}
        });
        Template_img_setting_six_button = findViewById(R.id.Template_button_six);
        Template_img_setting_six_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime<MainActivity.SetDoubleClickTimes){
                mCurTime = 0;mLastTime = 0;
            }else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 6);
                mLastTime = 0;}
        });
        Template_img_setting_default_text = findViewById(R.id.Template_textView_default_value);
        Template_img_setting_seven_button = findViewById(R.id.Template_button_seven);
        Template_img_setting_seven_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime<MainActivity.SetDoubleClickTimes){
                mCurTime = 0;mLastTime = 0;
            }else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 7);
                mLastTime = 0;}
        });
        Template_img_setting_default_seven_button = findViewById(R.id.Template_button_seven_default);
        // The three default-canvas buttons choose a canvas label and save it at once. The label
        // decides both the single-photo template file and the layout family used for fixed
        // layouts.
        Template_img_setting_default_seven_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime<MainActivity.SetDoubleClickTimes){
                mCurTime = 0;mLastTime = 0;
            }else {
                Template_img_setting_default_text.setText("6寸加长");
                Template_Template_Canvas = "6寸加长";
                SaveTemplateSettingToFile();
                mLastTime = 0;}
        });
        Template_img_setting_eight_button = findViewById(R.id.Template_button_eight);
        Template_img_setting_eight_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime<MainActivity.SetDoubleClickTimes){
                mCurTime = 0;mLastTime = 0;
            }else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 8);
                mLastTime = 0;}
        });
        Template_img_setting_default_eight_button = findViewById(R.id.Template_button_eight_default);
        Template_img_setting_default_eight_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime<MainActivity.SetDoubleClickTimes){
                mCurTime = 0;mLastTime = 0;
            }else {
                Template_img_setting_default_text.setText("正方形");
                Template_Template_Canvas = "正方形";
                SaveTemplateSettingToFile();
                mLastTime = 0;}
        });
        Template_img_setting_nine_button = findViewById(R.id.Template_button_nine);
        Template_img_setting_nine_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime<MainActivity.SetDoubleClickTimes){
                mCurTime = 0;mLastTime = 0;
            }else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 9);
                mLastTime = 0;}
        });
        Template_img_setting_default_nine_button = findViewById(R.id.Template_button_nine_default);
        Template_img_setting_default_nine_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime<MainActivity.SetDoubleClickTimes){
                mCurTime = 0;mLastTime = 0;
            }else {
                Template_img_setting_default_text.setText("7寸");
                Template_Template_Canvas = "7寸";
                SaveTemplateSettingToFile();
                mLastTime = 0;}

        });
        Template_img_setting_default_button = findViewById(R.id.Template_button_default);
        Template_img_setting_default_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime<MainActivity.SetDoubleClickTimes){
                mCurTime = 0;mLastTime = 0;
            }else {
                    Template_img_setting_default_text.setText("6寸");
                    Template_Template_Canvas = "6寸";
                    SaveTemplateSettingToFile();
                    // Clearing the flag here makes the close button finish the screen instead of
                    // redrawing, until the next draw without a template sets it again.
                    NotTemplateImage = false;
                mLastTime = 0;}

        });

        Template_img_setting_double_text = findViewById(R.id.Template_textView_double_value);
        Template_img_setting_double_button = findViewById(R.id.Template_button_double);
        // Flips double-row mode and saves it. The button label names the action of the next tap,
        // so it reads 关闭 while the mode is on. A stored value other than "on" counts as off and
        // flips to on.
        Template_img_setting_double_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime<MainActivity.SetDoubleClickTimes){
                mCurTime = 0;mLastTime = 0;
            }else {
                if (Template_double_row.equals("on")) {
                    Template_img_setting_double_text.setText("off");
                    Template_double_row = "off";
                    Template_img_setting_double_button.setText("开启");
                } else {
                    Template_img_setting_double_text.setText("on");
                    Template_double_row = "on";
                    Template_img_setting_double_button.setText("关闭");
                }
                SaveTemplateSettingToFile();
                mLastTime = 0;}

        });
        Template_img_setting_button = findViewById(R.id.button_close_setting_view);
        // Hides the panel. It redraws in place only when no template path was ever recorded,
        // photos exist and the last draw had no template; in every other case the screen closes.
        Template_img_setting_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime<MainActivity.SetDoubleClickTimes){
                mCurTime = 0;mLastTime = 0;
            }else {
                Template_setting_view.setVisibility(View.INVISIBLE);
                // The path test holds only while the field still holds its initial "not" literal;
                // a slot pick or a loaded template replaces it with a built path.
                if ((Template_Template_Path=="not")&&(ImageCount>0)&&NotTemplateImage){
                    Update_CombinationPicture_View();
                }else {
                    activity.finish();
                }
                mLastTime = 0;}

        });

        Template_img_setting_clear_button = findViewById(R.id.button_clear_setting_view);
        // Asks for confirmation before SaveTemplateAndFinishListener runs; the negative button
        // goes to EmptyDialogClickListener.
        Template_img_setting_clear_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime<MainActivity.SetDoubleClickTimes){
                mCurTime = 0;mLastTime = 0;
            }else {
                Template_setting_view.setVisibility(View.INVISIBLE);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.mipmap.softsetting);
                builder.setTitle("清除全部相框模板");
                builder.setMessage("确定要删除全部相框模板？");
                // Not cancelable, so Back or a tap outside cannot close the dialog and one of the
                // two buttons must be chosen.
                builder.setCancelable(false);
                builder.setPositiveButton("确定", new SaveTemplateAndFinishListener(this));
                builder.setNegativeButton("取消", new EmptyDialogClickListener(this));
                builder.show();
                mLastTime = 0;}

        });

        Template_bg_button = findViewById(R.id.image_button_color);
        // Every new screen starts with a white background.
        Template_BG_Color = Color.WHITE;

        Template_bg_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime<MainActivity.SetDoubleClickTimes){
                mCurTime = 0;mLastTime = 0;
            }else {
                // The color picker opens only once photos exist. Confirming stores the color; it
                // redraws straight away only while no template path has been recorded, otherwise
                // the color waits for a later no-template draw.
                if (ImageCount>0){
                    ColorPickerDialogBuilder.with(activity)
                            .setTitle("选择背景颜色")
                            .initialColor(ContextCompat.getColor(activity, R.color.white))
                            .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                            .density(10)
                            .setOnColorSelectedListener(new EmptyColorSelectedListener(this))
                            .setPositiveButton("确定", new ColorPickerClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                    Template_BG_Color = selectedColor;
                                    if (Template_Template_Path =="not"){
                                        Update_CombinationPicture_View();
                                    }
                                }
                            })
                            .setNegativeButton("取消", new EmptyDialogClickListener(this))
                            .build()
                            .show();
                }
                mLastTime = 0;}

        });
        Template_direction_button = findViewById(R.id.image_button_direction);
        // Prints the current collage with PrintHelper's fit-to-page mode. A bitmap over 2000 px on
        // either side is first scaled so its longer side is about 2000 px: a 4000 x 3000 collage
        // gives bi = 0.5, width (4000 + 4) x 0.5 = 2002 and height (3000 + 3) x 0.5 = 1501. The
        // scaled bitmap replaces Effect_bitmap.
        Template_direction_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime<MainActivity.SetDoubleClickTimes){
                mCurTime = 0;mLastTime = 0;
            }else {
                if ( Effect_bitmap != null){
                    int imgHeight = Effect_bitmap.getHeight();
                    int imgWidth = Effect_bitmap.getWidth();
                    float bi = 1f;
                    if (imgHeight> imgWidth){
                        bi = 2000f /imgHeight;
                    }else {
                        bi = 2000f / imgWidth;
                    }
                    // The extra 0.1% makes the long side land just above 2000 rather than below
                    // it, as in the 2002 above.
                    imgHeight = (int) ((imgHeight+imgHeight*0.001)*bi);
                    imgWidth = (int) ((imgWidth+imgWidth*0.001)*bi);
                    if (Effect_bitmap.getHeight() > 2000 || Effect_bitmap.getWidth()>2000) {
                        Effect_bitmap = scale_Bitmap(Effect_bitmap, imgWidth, imgHeight);
                    }

                    PrintManager printManager = (PrintManager) context.getSystemService(PRINT_SERVICE);
                    PrintHelper photoPrinter = new PrintHelper(this);
                    photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
                    photoPrinter.printBitmap("CnPlazaComAppPrint.jpg - Image print", Effect_bitmap);
                }
                mLastTime = 0;}

        });
        Template_save_button = findViewById(R.id.image_button_save);
        // With photos present, rotates the collage, names it from the current time and hands it to
        // MainActivity.TakeCameraPicture under either transmission fragment name. The screen
        // closes in every case, whether there were photos or not.
        Template_save_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime<MainActivity.SetDoubleClickTimes){
                mCurTime = 0;mLastTime = 0;
            }else {
                if (ImageCount>0){
                    Calendar c= Calendar.getInstance();
                    Integer year=c.get(Calendar.YEAR);
                    Integer month=c.get(Calendar.MONTH)+1;
                    Integer day=c.get(Calendar.DAY_OF_MONTH);
                    Integer hour=c.get(Calendar.HOUR_OF_DAY);
                    Integer minute=c.get(Calendar.MINUTE);
                    Integer second=c.get(Calendar.SECOND);
                    // The fields are joined without zero padding, so month 3, day 5 and hour 9
                    // appear as 359 inside the name.
                    String timeStamp = "" + year + month + day + hour + minute + second;
                    ObjectInfo folderInfo = new ObjectInfo();
                    folderInfo.filename = timeStamp + ".JPG";

                    Matrix matrix = new Matrix();
                    // A negative angle turns the picture counter-clockwise, so width and height
                    // swap in the bitmap handed on.
                    matrix.setRotate(-90);
                    Effect_bitmap = Bitmap.createBitmap(Effect_bitmap, 0, 0,Effect_bitmap.getWidth(), Effect_bitmap.getHeight(), matrix, true);
                    if (Current_Fragment=="CameraTransmission"){
                        MainActivity.TakeCameraPicture(folderInfo,Effect_bitmap);
                    }
                    if (Current_Fragment=="PhoneCameraTransmission"){
                        MainActivity.TakeCameraPicture(folderInfo,Effect_bitmap);
                    }
                }
                activity.finish();
                mLastTime = 0;}
        });
        Template_exit_button = findViewById(R.id.image_button_exit);
        // Closes without saving; the static photo list is cleared in onDestroy.
        Template_exit_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes){
                mCurTime = 0;
                mLastTime = 0;
            }else {
                activity.finish();
                mLastTime = 0;
            }
        });
        Template_capture_button = findViewById(R.id.image_button_capture);
        // Starts a capture series, only when no photos are loaded yet. Combination_Image_List is
        // emptied so the series starts fresh, and each shot returns to onActivityResult under
        // REQUEST_IMAGE_CAPTURE.
        Template_capture_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes){
                mCurTime = 0;
                mLastTime = 0;
            }else {
                if (ImageCount==0){
                    Combination_Image_List.clear();
                    String Scan_TAG_Model_name = android.os.Build.MODEL;
                    String Scan_TAG_Factory_name = android.os.Build.MANUFACTURER;
                    // For these two manufacturer strings the in-app CnplazaCamera is used
                    // directly; for all others the system camera intent is tried first.
                    if ("HUAWEI1".equals(Scan_TAG_Factory_name) ||"HONOR1".equals(Scan_TAG_Factory_name)) {
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()+"/cnplaza_image");
                        if (!file.exists()){
                            file.mkdirs();
                        }
                        File cachePick = new File(file, localFileName);
                        Intent cameraIntent = new Intent(MainActivity.getContext(), CnplazaCamera.class);
                        startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);
                    } else {
                        // dispatchTakePictureIntent returns false only when no activity handles
                        // ACTION_IMAGE_CAPTURE, and that is the case that falls back to
                        // CnplazaCamera.
                        if (!dispatchTakePictureIntent()){
                            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()+"/cnplaza_image");
                            if (!file.exists()){
                                file.mkdirs();
                            }
                            File cachePick = new File(file, localFileName);
                            Intent cameraIntent = new Intent(MainActivity.getContext(), CnplazaCamera.class);
                            startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);
                        }
                    }
                } else {
                    SmartToastUtils.showShort("当前已有照片数据，请退出，然后清除已选照片。");
                }
                mLastTime = 0;
            }
        });
        Template_Text_Setting_layout = findViewById(R.id.imageView_combination_frame_text_layout);
        // the current view is static: one left from an earlier screen is not on this layer
        Template_setting_CurrentView = null;
        // Starting in text mode lets typed text reach a view as soon as one is selected.
        Template_setting_CurrentView_attrib = "text";
        Template_Text_Setting_layoutToolBar = findViewById(R.id.imageView_combination_frame_text_layoutToolbar);
        Template_characters_button = findViewById(R.id.image_button_characters);
        // Shows the overlay layer and its toolbar only when photos exist, and hides the settings
        // panel so the two do not overlap.
        Template_characters_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes){
                mCurTime = 0;
                mLastTime = 0;
            }else {
                if (ImageCount>0){
                    Template_Text_Setting_layout.setVisibility(View.VISIBLE);
                    Template_Text_Setting_layoutToolBar.setVisibility(View.VISIBLE);
                    Template_setting_view.setVisibility(View.INVISIBLE);
                }
                mLastTime = 0;
            }
        });

        combination_Text_content = findViewById(R.id.textView_combination_Text_content);
        // A tap on the content label only moves the shared tap timing forward; nothing else
        // happens, but a tap on another button within the threshold is then swallowed.
        combination_Text_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLastTime = mCurTime;
                mCurTime = System.currentTimeMillis();
                if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes) {
                    mCurTime = 0;
                }
                mLastTime = 0;
            }
        });
        EditText editTextText = findViewById(R.id.editText_combination_Text);
        editTextText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke copies the whole field into the selected view while the selection
                // is text; with nothing selected the text stays in the field until the add button
                // uses it.
                if ((Template_setting_CurrentView_attrib.equals("text"))&&(Template_setting_CurrentView!=null)){
                    ((TextView)Template_setting_CurrentView).setText(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ImageButton image_button_clear_current = findViewById(R.id.image_button_clear_current);
        // Only deselects; the view stays on the layer and can be selected again.
        image_button_clear_current.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes){
                mCurTime = 0;
            }else {
                Template_setting_CurrentView = null;
            }
            mLastTime = 0;
        });

        ImageButton image_button_delete_current = findViewById(R.id.image_button_delete_current);
        // Removes the selected view from the layer, so Draw_Text_Setting_Layout no longer draws
        // it, and clears the selection.
        image_button_delete_current.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes){
                mCurTime = 0;
            }else {
                if (Template_setting_CurrentView != null) {
                    Template_Text_Setting_layout.removeView(Template_setting_CurrentView);
                    Template_setting_CurrentView = null;
                }
            }
            mLastTime = 0;
        });

        ImageButton image_button_characters_font = findViewById(R.id.image_button_characters_font);
        // Allows any file type because font files have no image MIME type; the pick returns under
        // request 2001 and becomes the selected text's typeface.
        image_button_characters_font.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes){
                mCurTime = 0;
            }else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                startActivityForResult(intent, 2001);
            }
            mLastTime = 0;
        });
        ImageButton image_button_characters_rotate_right = findViewById(R.id.image_button_characters_rotate_right);
        // A single tap adds 15 degrees. A second tap within SetDoubleClickTimes - 850 ms resets
        // rotation to 0; the first tap of that pair has already rotated, so the net result is an
        // upright view.
        image_button_characters_rotate_right.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime < (MainActivity.SetDoubleClickTimes-850)){
                mCurTime = 0;
                if (Template_setting_CurrentView != null) {
                    Template_setting_CurrentView.setRotation(0);
                } else {
                    SmartToastUtils.showShort("请先点一下要调整的文字或图片。");
                }
            }else {
                if (Template_setting_CurrentView != null) {
                    Template_setting_CurrentView.setRotation(Template_setting_CurrentView.getRotation() + 15);
                } else {
                    SmartToastUtils.showShort("请先点一下要调整的文字或图片。");
                }
            }
            mLastTime = 0;
        });
        ImageButton image_button_characters_rotate_left = findViewById(R.id.image_button_characters_rotate_left);
        // Mirror of right rotation: 15 degrees counter-clockwise per tap, reset to 0 by a quick
        // second tap.
        image_button_characters_rotate_left.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime < (MainActivity.SetDoubleClickTimes-850)){
                mCurTime = 0;
                if (Template_setting_CurrentView != null) {
                    Template_setting_CurrentView.setRotation(0);
                } else {
                    SmartToastUtils.showShort("请先点一下要调整的文字或图片。");
                }
            }else {
                if (Template_setting_CurrentView != null) {
                    Template_setting_CurrentView.setRotation(Template_setting_CurrentView.getRotation() - 15);
                } else {
                    SmartToastUtils.showShort("请先点一下要调整的文字或图片。");
                }
            }
            mLastTime = 0;
        });
        ImageButton image_button_save_enlarge = findViewById(R.id.image_button_save_enlarge);
        // Grows the selection by about 2.5% per tap. Picture views change their layout size,
        // truncated, so 400 x 300 becomes 410 x 307. Text views get a 1.055 RelativeSizeSpan over
        // all their text; a SpannableString built from spanned text keeps the earlier spans, so
        // two taps give about 1.055 x 1.055 = 1.113 times the size. A repeat within
        // SetDoubleClickTimes - 800 ms is ignored.
        image_button_save_enlarge.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime < (MainActivity.SetDoubleClickTimes-800)){
                mCurTime = 0;
            }else {
                if (Template_setting_CurrentView_attrib.equals("image")){
                    if (Template_setting_CurrentView != null) {
                        // Uses the measured size, so a view not laid out yet measures 0 and stays
                        // 0.
                        int width = (int) (Template_setting_CurrentView.getWidth() * 1.025F);
                        int height = (int) (Template_setting_CurrentView.getHeight() * 1.025F);
                        ViewGroup.LayoutParams lp = Template_setting_CurrentView.getLayoutParams();
                        lp.width = width;
                        lp.height = height;
                        Template_setting_CurrentView.setLayoutParams(lp);
                    } else {
                        SmartToastUtils.showShort("请先点一下要调整的文字或图片。");
                    }
                }
                if (Template_setting_CurrentView_attrib.equals("text")){
                    if (Template_setting_CurrentView != null) {
                        TextView TextView_Style = (TextView) Template_setting_CurrentView;
                        SpannableString spannableString = new SpannableString(TextView_Style.getText());
                        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.055F);
                        spannableString.setSpan(sizeSpan, 0, spannableString.length(), 0);
                        TextView_Style.setText(spannableString);
                    } else {
                        SmartToastUtils.showShort("请先点一下要调整的文字或图片。");
                    }
                }
            }
            mLastTime = 0;
        });
        ImageButton image_button_save_dwindle = findViewById(R.id.image_button_save_dwindle);
        // Shrinks by 2.5% per tap under the same rules: 400 x 300 becomes 390 x 292, and text gets
        // a 0.955 span that stacks with the earlier ones.
        image_button_save_dwindle.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime < (MainActivity.SetDoubleClickTimes-800)){
                mCurTime = 0;
            }else {
                if (Template_setting_CurrentView_attrib.equals("image")){
                    if (Template_setting_CurrentView != null) {
                        int width = (int) (Template_setting_CurrentView.getWidth() * 0.975F);
                        int height = (int) (Template_setting_CurrentView.getHeight() * 0.975F);
                        ViewGroup.LayoutParams lp = Template_setting_CurrentView.getLayoutParams();
                        lp.width = width;
                        lp.height = height;
                        Template_setting_CurrentView.setLayoutParams(lp);
                    } else {
                        SmartToastUtils.showShort("请先点一下要调整的文字或图片。");
                    }
                }
                if (Template_setting_CurrentView_attrib.equals("text")){
                    if (Template_setting_CurrentView != null) {
                        TextView TextView_Style = (TextView) Template_setting_CurrentView;
                        SpannableString spannableString = new SpannableString(TextView_Style.getText());
                        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.955F);
                        spannableString.setSpan(sizeSpan, 0, spannableString.length(), 0);
                        TextView_Style.setText(spannableString);
                    } else {
                        SmartToastUtils.showShort("请先点一下要调整的文字或图片。");
                    }
                }
            }
            mLastTime = 0;
        });
        ImageButton image_button_add_characters = findViewById(R.id.image_button_add_characters);
        // Adds the typed text as a new 50 sp label at the layer's top-left corner, where
        // FrameLayout puts children without gravity. Empty input adds nothing, and the new label
        // is not selected here.
        image_button_add_characters.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes){
                mCurTime = 0;
            }else {
                String Text_Content =  editTextText.getText().toString();
                if (!Text_Content.isEmpty()) {
                    CnPlazaTextView Add_TextView_Style = new CnPlazaTextView(this);
                    Add_TextView_Style.setTextSize(50.0f);
                    Add_TextView_Style.setText(Text_Content);
                    Add_TextView_Style.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT));
                    Template_Text_Setting_layout.addView(Add_TextView_Style);
                }
            }
            mLastTime = 0;
        });
        ImageButton image_button_save_material = findViewById(R.id.image_button_save_material);
        // Picks an image to place on the overlay as a movable picture; it returns under request
        // 3001.
        image_button_save_material.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes){
                mCurTime = 0;
            }else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 3001);
            }
            mLastTime = 0;
        });
        ImageButton image_button_characters_color = findViewById(R.id.image_button_characters_color);
        // The chosen color is applied through TextColorPickListener when the positive button is
        // pressed.
        image_button_characters_color.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes){
                mCurTime = 0;
            }else {

                    ColorPickerDialogBuilder.with(activity)
                            .setTitle("选择背景颜色")
                            .initialColor(ContextCompat.getColor(activity, R.color.white))
                            .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                            .density(10)
                            .setOnColorSelectedListener(new EmptyColorSelectedListener(this))
                            .setPositiveButton("确定", new TextColorPickListener(this))
                            .setNegativeButton("取消", new EmptyDialogClickListener(this))
                            .build()
                            .show();


                }
            mLastTime = 0;
        });


        Template_characters_AcceptButton = findViewById(R.id.image_button_characters_submit);
        // Merges the overlay into Effect_bitmap, then hides the layer. The overlay views stay in
        // the layer, so a later merge or template save draws them again.
        Template_characters_AcceptButton.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes){
                mCurTime = 0;
            }else {
                SaveTo_Effect_bitmap();
                Template_Text_Setting_layout.setVisibility(View.INVISIBLE);
                Template_Text_Setting_layoutToolBar.setVisibility(View.INVISIBLE);
            }
            mLastTime = 0;
        });
        ImageButton image_button_save_template = findViewById(R.id.image_button_save_template);
        // After confirmation, writes the frame plus the overlay as the template for this photo
        // count and closes the screen. An IOException is only logged, and the screen closes
        // anyway.
        image_button_save_template.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes){
                mCurTime = 0;
            }else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.mipmap.softsetting);
                builder.setTitle("保存为相框模板");
                builder.setMessage("确定要保存为相框模板？");
                builder.setCancelable(false);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            SaveTo_Template_bitmap();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Template_Text_Setting_layout.setVisibility(View.INVISIBLE);
                        Template_Text_Setting_layoutToolBar.setVisibility(View.INVISIBLE);
                        activity.finish();
                    }
                });
                builder.setNegativeButton("取消", new EmptyDialogClickListener(this));
                builder.show();
            }
            mLastTime = 0;
        });

        Template_bitmap_layout = findViewById(R.id.imageView_combination_frame_layout);
        Template_bitmap_view = findViewById(R.id.imageView_combination);
        // Must run before UpdateTemplateSettingToView, which reads the canvas label and double-row
        // value this load sets.
        LoadTemplateSettingFromFile();
        // A selection handed over in MainActivity's album list takes priority. It is copied, so
        // later doubling and clearing touch only this screen's list; otherwise the checked items
        // of the current fragment's grid are appended to the static list.
        if (MainActivity.AlbumItem_All_Check_pics_DataList.size()>0){
            // Here ImageCount takes the list size directly, whereas GetListPicture increments it
            // once per checked item.
            ImageCount = MainActivity.AlbumItem_All_Check_pics_DataList.size();
            All_Check_pics_DataList = new ArrayList<String>(MainActivity.AlbumItem_All_Check_pics_DataList);
        } else {
            GetListPicture();
        }

        // With no photos nothing loads, so TemplateCountFinish stays false and the refresh task
        // draws nothing until a capture series supplies photos.
        if (ImageCount>0){
            SmartToastUtils.showShort("照片数量："+ImageCount);
            try {
                UpdateTemplateSettingToView();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Passes Up navigation to the nav host's controller and falls back to the default handling.
     */
    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_image_combination);
        return NavigationUI.navigateUp(navController, appBarConfiguration)
                || super.onSupportNavigateUp();
    }
    /*************************************************************************************************/
    @SuppressLint("WrongConstant")
    protected synchronized boolean GetListPicture(){
        String Current_Fragment_Name = MainActivity.getCurrentFragmentStr();
        int theChildTotals = 0;
        if(Current_Fragment_Name.equals("CameraTransmission")) {
            theChildTotals = MainActivity.MyHomeFm.image_all_tiem_view.getChildCount();
        }
        if(Current_Fragment_Name.equals("PhoneCameraTransmission")) {
            theChildTotals = MainActivity.MyPhoneCameFm.image_all_tiem_view.getChildCount();
        }
        if(theChildTotals >0) {
            for (int i = 0; i < theChildTotals; i++) {
                try{
                    // Both flags are checked once per row, so a transfer that starts mid-scan ends
                    // it at the next row.
                    if(MainActivity.OnOperateTransmissionPicture) return true;
                    if(MainActivity.TransmissionPictureFail) return true;
                    // The 10 ms pauses run per row and per item on the caller's thread: 5 rows of
                    // 4 items take at least 5 x 10 + 20 x 10 = 250 ms, and onCreate is the caller.
                    Thread.sleep(10);
                    TableRow Temp = null;
                    if(Current_Fragment_Name.equals("CameraTransmission")) {
                        Temp = (TableRow) MainActivity.MyHomeFm.image_all_tiem_view.getChildAt(i);
                    }
                    if(Current_Fragment_Name.equals("PhoneCameraTransmission")) {
                        Temp = (TableRow) MainActivity.MyPhoneCameFm.image_all_tiem_view.getChildAt(i);
                    }
                    // A failure inside a row, such as a child that is not a TableRow or an
                    // AlbumItems, is swallowed and the scan moves to the next row; items from that
                    // row already counted stay counted.
                    int TempChildCount = Temp.getChildCount();
                    for (int j = 0; j < TempChildCount; j++) {
                        AlbumItems nowAlbum = (AlbumItems) Temp.getChildAt(j);
                        nowAlbum.GetTitles();
                        nowAlbum.GetSendButtonText();
                        String mPicPath = nowAlbum.GetImagePath();
                        Boolean mCheckBoxState = nowAlbum.GetCheckBoxChecked();
                        if (mCheckBoxState) {
                            ImageCount++;
                            All_Check_pics_DataList.add(mPicPath);
                        }
                        Thread.sleep(10);
                    }
                }catch (Exception e){
                }
            }
            return true;
        }
        return false;
    }
    /*************************************************************************************************/
    protected synchronized void Update_CombinationPicture_View(){
            // Requests a fresh draw: the template for the current count is reloaded, and clearing
            // ShowTemplateFinish lets the next refresh tick draw again.
            try {
                ShowTemplateFinish = false;
                UpdateTemplateSettingToView();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
    }
    /****************************************************************************************************/
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on request code: 1001 adds a camera shot to the capture series, 2001 applies
        // a font, 3001 adds an overlay picture, and 1 to 9 store a slot template. Every branch but
        // the camera one needs RESULT_OK and a non-null Intent; the camera branch reads its file
        // from disk instead.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            String image_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/cnplaza_image/";
            // The shot is looked up under localFileName in Downloads/cnplaza_image first, then as
            // Capture_Image.jpg under Downloads/image; a shot that decodes from neither is dropped
            // without any message.
            Bitmap bm = BitmapFactory.decodeFile(image_path + localFileName);
            image_path = "";
            if (bm == null) {
                image_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/image/Capture_Image.jpg";
                bm = BitmapFactory.decodeFile(image_path);
                image_path = "";
            }

            if (bm != null) {
                Combination_Image_List.add(bm);
                int NowPhotoCount = Combination_Image_List.size();
                // Up to six shots, each one opens a dialog with thumbnails of the shots so far and
                // asks whether to go on. A seventh shot is not kept: it is removed and the six are
                // built, so a series holds at most six photos.
                if (NowPhotoCount < 7) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ImageCombination.this);
                    View inflate = LayoutInflater.from(ImageCombination.this).inflate(R.layout.cnplaza_alert_dialog_layout, null);
                    ImageView PhoneCameraTake_imageView1 = inflate.findViewById(R.id.PhoneCameraTake_imageView1);
                    // Thumbnails fill from the first image view on; views for shots not taken yet
                    // keep their layout content.
                    PhoneCameraTake_imageView1.setImageBitmap(Combination_Image_List.get(0));
                    if (NowPhotoCount > 1) {
                        ImageView PhoneCameraTake_imageView2 = inflate.findViewById(R.id.PhoneCameraTake_imageView2);
                        PhoneCameraTake_imageView2.setImageBitmap(Combination_Image_List.get(1));
                    }
                    if (NowPhotoCount > 2) {
                        ImageView PhoneCameraTake_imageView3 = inflate.findViewById(R.id.PhoneCameraTake_imageView3);
                        PhoneCameraTake_imageView3.setImageBitmap(Combination_Image_List.get(2));
                    }
                    if (NowPhotoCount > 3) {
                        ImageView PhoneCameraTake_imageView4 = inflate.findViewById(R.id.PhoneCameraTake_imageView4);
                        PhoneCameraTake_imageView4.setImageBitmap(Combination_Image_List.get(3));
                    }
                    if (NowPhotoCount > 4) {
                        ImageView PhoneCameraTake_imageView5 = inflate.findViewById(R.id.PhoneCameraTake_imageView5);
                        PhoneCameraTake_imageView5.setImageBitmap(Combination_Image_List.get(4));
                    }
                    if (NowPhotoCount > 5) {
                        ImageView PhoneCameraTake_imageView6 = inflate.findViewById(R.id.PhoneCameraTake_imageView6);
                        PhoneCameraTake_imageView6.setImageBitmap(Combination_Image_List.get(5));
                    }
                    final AlertDialog AL_Dialog = builder.create();
                    AL_Dialog.setTitle("已拍 [ " + NowPhotoCount + " ] 张照片，继续拍照？");
                    AL_Dialog.setView(inflate);
                    // Not cancelable, so the series moves on only through the two buttons or a
                    // swipe.
                    AL_Dialog.setCancelable(false);

                    Button button_GoOn = inflate.findViewById(R.id.PhoneCameraTake_button_GoOn);
                    Button button_Done = inflate.findViewById(R.id.PhoneCameraTake_button_Done);
                    // Continue starts another capture the same way as the capture button and
                    // closes this dialog; the next result opens a new dialog.
                    button_GoOn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String mModel = Build.MODEL;
                            String mManufacturer = Build.MANUFACTURER;
                            if(("HUAWEI1".equals(mManufacturer))||("HONOR1".equals(mManufacturer))) {
                                File Cnplaza_Image_Path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/cnplaza_image");
                                if (!Cnplaza_Image_Path.exists()) {
                                    Cnplaza_Image_Path.mkdirs();
                                }
                                File SaveImageFile = new File(Cnplaza_Image_Path,localFileName);
                                Intent CnplazaCameraIntent = new Intent(MainActivity.getContext(), CnplazaCamera.class);
                                startActivityForResult(CnplazaCameraIntent, REQUEST_IMAGE_CAPTURE);
                            }else {
                                if (!dispatchTakePictureIntent()) {

                                    File Cnplaza_Image_Path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/cnplaza_image");
                                    if (!Cnplaza_Image_Path.exists()) {
                                        Cnplaza_Image_Path.mkdirs();
                                    }
                                    File SaveImageFile = new File(Cnplaza_Image_Path, localFileName);
                                    Intent CnplazaCameraIntent = new Intent(MainActivity.getContext(), CnplazaCamera.class);
                                    startActivityForResult(CnplazaCameraIntent, REQUEST_IMAGE_CAPTURE);
                                }
                            }
                            AL_Dialog.dismiss();
                        }
                    });
                    // Done sets ImageCount to the number of shots and loads the template for it;
                    // the refresh task then draws through Show_Effect_bitmapForCapture because the
                    // list is not empty.
                    button_Done.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImageCount = Combination_Image_List.size();
                            try {
                                UpdateTemplateSettingToView();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            AL_Dialog.dismiss();
                        }
                    });
                    AL_Dialog.show();
                    // Swipes on the dialog body work like the buttons: right to left by more than
                    // 100 px at over 500 px/s continues, left to right under the same limits
                    // finishes. Shorter or slower flings return false and do nothing.
                    final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

                        @Override
                        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                            //从右向左滑动
                            if (e1.getX() - e2.getX() > 100 && (Math.abs(velocityX) > 500)) {

                                String mModel = Build.MODEL;
                                String mManufacturer = Build.MANUFACTURER;
                                if(("HUAWEI1".equals(mManufacturer))||("HONOR1".equals(mManufacturer))) {
                                    File Cnplaza_Image_Path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/cnplaza_image");
                                    if (!Cnplaza_Image_Path.exists()) {
                                        Cnplaza_Image_Path.mkdirs();
                                    }
                                    File SaveImageFile = new File(Cnplaza_Image_Path,localFileName);
                                    Intent CnplazaCameraIntent = new Intent(MainActivity.getContext(), CnplazaCamera.class);
                                    startActivityForResult(CnplazaCameraIntent, REQUEST_IMAGE_CAPTURE);
                                }else {
                                    if (!dispatchTakePictureIntent()) {

                                        File Cnplaza_Image_Path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/cnplaza_image");
                                        if (!Cnplaza_Image_Path.exists()) {
                                            Cnplaza_Image_Path.mkdirs();
                                        }
                                        File SaveImageFile = new File(Cnplaza_Image_Path,localFileName);
                                        Intent CnplazaCameraIntent = new Intent(MainActivity.getContext(), CnplazaCamera.class);
                                        startActivityForResult(CnplazaCameraIntent, REQUEST_IMAGE_CAPTURE);
                                    }
                                }
                                AL_Dialog.dismiss();
                                return true;

                                //从左向右滑动
                            } else if (e2.getX() - e1.getX() > 100 && (Math.abs(velocityX) > 500)) {
                                ImageCount = Combination_Image_List.size();
                                try {
                                    UpdateTemplateSettingToView();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                AL_Dialog.dismiss();
                                return true;
                            }
                            return false;
                        }

                    });
                    inflate.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return gestureDetector.onTouchEvent(event);
                        }
                    });
                } else {
                    // Index 6 is the seventh, newest shot, so the first six are kept.
                    Combination_Image_List.remove(6);
                    ImageCount = Combination_Image_List.size();
                    try {
                        UpdateTemplateSettingToView();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Font pick: the path comes from the provider's data column, else from the document Uri,
        // and Typeface.createFromFile loads it. Opening the stream first means a Uri that cannot
        // be opened throws IOException and skips the rest. The typeface is stored even with no
        // text selected, but applied only to a selected text view.
        if (requestCode == 2001 && resultCode == RESULT_OK &&  data!= null) {
            Uri uri = data.getData();
            try(InputStream inputStream = getContentResolver().openInputStream(uri)) {
                // 获取文件路径
                String FontPath = getFilePathFromUri(uri);
                // A path the provider does not give is looked up from the document address.
                if (FontPath == null) {
                    FontPath = handleImageOnKitKat(MainActivity.getContext(), data);
                }
                TextCustomFont = Typeface.createFromFile(FontPath);
                if (Template_setting_CurrentView_attrib.equals("text")) {
                    if (Template_setting_CurrentView != null) {
                        ((TextView) Template_setting_CurrentView).setTypeface(TextCustomFont);
                    } else {
                        SmartToastUtils.showShort("请先点一下要调整的文字或图片。");
                    }
                }
            } catch (IOException  e) {
                e.printStackTrace();
            }
        }

        // Overlay picture: added to the layer as a CnPlazaImageView that crops to fill half its dp
        // size, passed as pixels. A 1200 x 800 px picture at density 2.0 gives 600 x 400 dp,
        // halved to 300 x 200. Nothing is added when no file path is found.
        if (requestCode == 3001 && resultCode == RESULT_OK &&  data!= null) {
            Uri uri = data.getData();
            try(InputStream inputStream = getContentResolver().openInputStream(uri)) {
                // 获取文件路径
                String imagePath = getFilePathFromUri(uri);

                File file = null; // 你的图片文件
                if (imagePath == null) {
                    imagePath = handleImageOnKitKat(MainActivity.getContext(), data);
                    if (imagePath != null) {
                        file = new File(imagePath);
                    }
                }else{
                    file = new File(imagePath);
                }
                if(file != null) {
                    file = new File(imagePath);
                    // The bitmap is decoded from the Uri; the path only decides whether to go on.
                    Bitmap b = MediaStore.Images.Media.getBitmap(this.getContentResolver(),uri);
                    if (b != null) {
                        int w =  PX_To_DP(context,b.getWidth())/2;
                        int h =  PX_To_DP(context,b.getHeight())/2;
                        CnPlazaImageView myImageView = new CnPlazaImageView(this);
                        myImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        myImageView.setImageBitmap(b);
                        FrameLayout.LayoutParams Params = new FrameLayout.LayoutParams(w,h);
                        myImageView.setLayoutParams(Params);
                        // The same params object is also kept in the view's Layout_params field.
                        myImageView.Layout_params = Params;
                        Template_Text_Setting_layout.addView(myImageView); // 将 CnPlazaImageView 添加到父布局中
                    }
                }
            } catch (IOException  e) {
                e.printStackTrace();
            }
        }

        // Slot One: the picked image is saved as One.png in the template folder, its file name
        // shows in the slot's text view and is written to the settings file. Both path branches do
        // the same once a path is known; with no path nothing happens. One.png is the single-photo
        // template for the 6寸 label. The slots below repeat this under their own names.
        if (requestCode == 1 && resultCode == RESULT_OK &&  data!= null) {
            Uri uri = data.getData();
            try(InputStream inputStream = getContentResolver().openInputStream(uri)) {
                // 获取文件路径
                String imagePath = getFilePathFromUri(uri);
                File file = null; // 你的图片文件
                if (imagePath == null) {
                    imagePath = handleImageOnKitKat(MainActivity.getContext(), data);
                    if (imagePath != null) {
                        file = new File(imagePath);
                        Template_img_setting_one_text.setText(file.getName());
                        Bitmap b = MediaStore.Images.Media.getBitmap(this.getContentResolver(),uri);
                        // Recording the path also tells the close and color handlers that a
                        // template now exists.
                        Template_Template_Path = MainActivity.Template_image_Path+"/One.png";
                        MainActivity.save_Bitmap_AsPNG(b,MainActivity.Template_image_Path,"One");
                        SaveTemplateSettingToFile();
                    }
                }else{
                    file = new File(imagePath);
                    Template_img_setting_one_text.setText(file.getName());
                    Bitmap b = MediaStore.Images.Media.getBitmap(this.getContentResolver(),uri);
                    Template_Template_Path = MainActivity.Template_image_Path+"/One.png";
                    MainActivity.save_Bitmap_AsPNG(b,MainActivity.Template_image_Path,"One");
                    SaveTemplateSettingToFile();
                }
            } catch (IOException  e) {
                e.printStackTrace();
            }
        }

        // Slot Two, stored as Two.png and used whenever two photos are combined.
        if (requestCode == 2  && resultCode == RESULT_OK  &&  data!= null) {
            Uri uri = data.getData();
            try(InputStream inputStream = getContentResolver().openInputStream(uri)) {
                // 获取文件路径
                String imagePath = getFilePathFromUri(uri);
                File file = null; // 你的图片文件
                if (imagePath == null) {
                    imagePath = handleImageOnKitKat(MainActivity.getContext(), data);
                    if (imagePath != null) {
                        file = new File(imagePath);
                        Template_img_setting_two_text.setText(file.getName());
                        Bitmap b = MediaStore.Images.Media.getBitmap(this.getContentResolver(),uri);
                        Template_Template_Path = MainActivity.Template_image_Path+"/Two.png";
                        MainActivity.save_Bitmap_AsPNG(b,MainActivity.Template_image_Path,"Two");
                        SaveTemplateSettingToFile();
                    }
                }else{
                    file = new File(imagePath);
                    Template_img_setting_two_text.setText(file.getName());
                    Bitmap b = MediaStore.Images.Media.getBitmap(this.getContentResolver(),uri);
                    Template_Template_Path = MainActivity.Template_image_Path+"/Two.png";
                    MainActivity.save_Bitmap_AsPNG(b,MainActivity.Template_image_Path,"Two");
                    SaveTemplateSettingToFile();
                }
            } catch (IOException  e) {
                e.printStackTrace();
            }
        }

        // Slot Three, stored as Three.png and used for three photos.
        if (requestCode == 3  && resultCode == RESULT_OK  &&  data!= null) {
            Uri uri = data.getData();
            try(InputStream inputStream = getContentResolver().openInputStream(uri)) {
                // 获取文件路径
                String imagePath = getFilePathFromUri(uri);
                File file = null; // 你的图片文件
                if (imagePath == null) {
                    imagePath = handleImageOnKitKat(MainActivity.getContext(), data);
                    if (imagePath != null) {
                        file = new File(imagePath);
                        Template_img_setting_three_text.setText(file.getName());
                        Bitmap b = MediaStore.Images.Media.getBitmap(this.getContentResolver(),uri);
                        Template_Template_Path = MainActivity.Template_image_Path+"/Three.png";
                        MainActivity.save_Bitmap_AsPNG(b,MainActivity.Template_image_Path,"Three");
                        SaveTemplateSettingToFile();
                    }
                }else{
                    file = new File(imagePath);
                    Template_img_setting_three_text.setText(file.getName());
                    Bitmap b = MediaStore.Images.Media.getBitmap(this.getContentResolver(),uri);
                    Template_Template_Path = MainActivity.Template_image_Path+"/Three.png";
                    MainActivity.save_Bitmap_AsPNG(b,MainActivity.Template_image_Path,"Three");
                    SaveTemplateSettingToFile();
                }
            } catch (IOException  e) {
                e.printStackTrace();
            }
        }

        // Slot Four, stored as Four.png; used for four photos, and also for two photos once
        // double-row mode has doubled them.
        if (requestCode == 4  && resultCode == RESULT_OK  &&  data!= null) {
            Uri uri = data.getData();
            try(InputStream inputStream = getContentResolver().openInputStream(uri)) {
                // 获取文件路径
                String imagePath = getFilePathFromUri(uri);
                File file = null; // 你的图片文件
                if (imagePath == null) {
                    imagePath = handleImageOnKitKat(MainActivity.getContext(), data);
                    if (imagePath != null) {
                        file = new File(imagePath);
                        Template_img_setting_four_text.setText(file.getName());
                        Bitmap b = MediaStore.Images.Media.getBitmap(this.getContentResolver(),uri);
                        Template_Template_Path = MainActivity.Template_image_Path+"/Four.png";
                        MainActivity.save_Bitmap_AsPNG(b,MainActivity.Template_image_Path,"Four");
                        SaveTemplateSettingToFile();
                    }
                }else{
                    file = new File(imagePath);
                    Template_img_setting_four_text.setText(file.getName());
                    Bitmap b = MediaStore.Images.Media.getBitmap(this.getContentResolver(),uri);
                    Template_Template_Path = MainActivity.Template_image_Path+"/Four.png";
                    MainActivity.save_Bitmap_AsPNG(b,MainActivity.Template_image_Path,"Four");
                    SaveTemplateSettingToFile();
                }
            } catch (IOException  e) {
                e.printStackTrace();
            }
        }

        // Slot Five, stored as Five.png and used for five photos.
        if (requestCode == 5  && resultCode == RESULT_OK  &&  data!= null) {
            Uri uri = data.getData();
            try(InputStream inputStream = getContentResolver().openInputStream(uri)) {
                // 获取文件路径
                String imagePath = getFilePathFromUri(uri);
                File file = null; // 你的图片文件
                if (imagePath == null) {
                    imagePath = handleImageOnKitKat(MainActivity.getContext(), data);
                    if (imagePath != null) {
                        file = new File(imagePath);
                        Template_img_setting_five_text.setText(file.getName());
                        Bitmap b = MediaStore.Images.Media.getBitmap(this.getContentResolver(),uri);
                        Template_Template_Path = MainActivity.Template_image_Path+"/Five.png";
                        MainActivity.save_Bitmap_AsPNG(b,MainActivity.Template_image_Path,"Five");
                        SaveTemplateSettingToFile();
                    }
                }else{
                    file = new File(imagePath);
                    Template_img_setting_five_text.setText(file.getName());
                    Bitmap b = MediaStore.Images.Media.getBitmap(this.getContentResolver(),uri);
                    Template_Template_Path = MainActivity.Template_image_Path+"/Five.png";
                    MainActivity.save_Bitmap_AsPNG(b,MainActivity.Template_image_Path,"Five");
                    SaveTemplateSettingToFile();
                }
            } catch (IOException  e) {
                e.printStackTrace();
            }
        }

        // Slot Six, stored as Six.png; used for six photos, and for three photos doubled in
        // double-row mode.
        if (requestCode == 6  && resultCode == RESULT_OK  &&  data!= null) {
            Uri uri = data.getData();
            try(InputStream inputStream = getContentResolver().openInputStream(uri)) {
                // 获取文件路径
                String imagePath = getFilePathFromUri(uri);
                File file = null; // 你的图片文件
                if (imagePath == null) {
                    imagePath = handleImageOnKitKat(MainActivity.getContext(), data);
                    if (imagePath != null) {
                        file = new File(imagePath);
                        Template_img_setting_six_text.setText(file.getName());
                        Bitmap b = MediaStore.Images.Media.getBitmap(this.getContentResolver(),uri);
                        Template_Template_Path = MainActivity.Template_image_Path+"/Six.png";
                        MainActivity.save_Bitmap_AsPNG(b,MainActivity.Template_image_Path,"Six");
                        SaveTemplateSettingToFile();
                    }
                }else{
                    file = new File(imagePath);
                    Template_img_setting_six_text.setText(file.getName());
                    Bitmap b = MediaStore.Images.Media.getBitmap(this.getContentResolver(),uri);
                    Template_Template_Path = MainActivity.Template_image_Path+"/Six.png";
                    MainActivity.save_Bitmap_AsPNG(b,MainActivity.Template_image_Path,"Six");
                    SaveTemplateSettingToFile();
                }
            } catch (IOException  e) {
                e.printStackTrace();
            }
        }

        // Slot Seven, stored as Seven.png and used for a single photo on the 6寸加长 label.
        if (requestCode == 7  && resultCode == RESULT_OK  &&  data!= null) {
            Uri uri = data.getData();
            try(InputStream inputStream = getContentResolver().openInputStream(uri)) {
                // 获取文件路径
                String imagePath = getFilePathFromUri(uri);
                File file = null; // 你的图片文件
                if (imagePath == null) {
                    imagePath = handleImageOnKitKat(MainActivity.getContext(), data);
                    if (imagePath != null) {
                        file = new File(imagePath);
                        Template_img_setting_seven_text.setText(file.getName());
                        Bitmap b = MediaStore.Images.Media.getBitmap(this.getContentResolver(),uri);
                        Template_Template_Path = MainActivity.Template_image_Path+"/Seven.png";
                        MainActivity.save_Bitmap_AsPNG(b,MainActivity.Template_image_Path,"Seven");
                        SaveTemplateSettingToFile();
                    }
                }else{
                    file = new File(imagePath);
                    Template_img_setting_seven_text.setText(file.getName());
                    Bitmap b = MediaStore.Images.Media.getBitmap(this.getContentResolver(),uri);
                    Template_Template_Path = MainActivity.Template_image_Path+"/Seven.png";
                    MainActivity.save_Bitmap_AsPNG(b,MainActivity.Template_image_Path,"Seven");
                    SaveTemplateSettingToFile();
                }
            } catch (IOException  e) {
                e.printStackTrace();
            }
        }

        // Slot Eight, stored as Eight.png and used for a single photo on the 正方形 label.
        if (requestCode == 8  && resultCode == RESULT_OK  &&  data!= null) {
            Uri uri = data.getData();
            try(InputStream inputStream = getContentResolver().openInputStream(uri)) {
                // 获取文件路径
                String imagePath = getFilePathFromUri(uri);
                File file = null; // 你的图片文件
                if (imagePath == null) {
                    imagePath = handleImageOnKitKat(MainActivity.getContext(), data);
                    if (imagePath != null) {
                        file = new File(imagePath);
                        Template_img_setting_eight_text.setText(file.getName());
                        Bitmap b = MediaStore.Images.Media.getBitmap(this.getContentResolver(),uri);
                        Template_Template_Path = MainActivity.Template_image_Path+"/Eight.png";
                        MainActivity.save_Bitmap_AsPNG(b,MainActivity.Template_image_Path,"Eight");
                        SaveTemplateSettingToFile();
                    }
                }else{
                    file = new File(imagePath);
                    Template_img_setting_eight_text.setText(file.getName());
                    Bitmap b = MediaStore.Images.Media.getBitmap(this.getContentResolver(),uri);
                    Template_Template_Path = MainActivity.Template_image_Path+"/Eight.png";
                    MainActivity.save_Bitmap_AsPNG(b,MainActivity.Template_image_Path,"Eight");
                    SaveTemplateSettingToFile();
                }
            } catch (IOException  e) {
                e.printStackTrace();
            }
        }

        // Slot Nine, stored as Nine.png and used for a single photo on the 7寸 label.
        if (requestCode == 9  && resultCode == RESULT_OK  &&  data!= null) {
            Uri uri = data.getData();
            try(InputStream inputStream = getContentResolver().openInputStream(uri)) {
                // 获取文件路径
                String imagePath = getFilePathFromUri(uri);
                File file = null; // 你的图片文件
                if (imagePath == null) {
                    imagePath = handleImageOnKitKat(MainActivity.getContext(), data);
                    if (imagePath != null) {
                        file = new File(imagePath);
                        Template_img_setting_nine_text.setText(file.getName());
                        Bitmap b = MediaStore.Images.Media.getBitmap(this.getContentResolver(),uri);
                        Template_Template_Path = MainActivity.Template_image_Path+"/Nine.png";
                        MainActivity.save_Bitmap_AsPNG(b,MainActivity.Template_image_Path,"Nine");
                        SaveTemplateSettingToFile();
                    }
                }else{
                    file = new File(imagePath);
                    Template_img_setting_nine_text.setText(file.getName());
                    Bitmap b = MediaStore.Images.Media.getBitmap(this.getContentResolver(),uri);
                    Template_Template_Path = MainActivity.Template_image_Path+"/Nine.png";
                    MainActivity.save_Bitmap_AsPNG(b,MainActivity.Template_image_Path,"Nine");
                    SaveTemplateSettingToFile();
                }
            } catch (IOException  e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从Uri获取文件路径
     */
    private String getFilePathFromUri(Uri uri) {
        // Returns the path from the provider's DATA column for content Uris and the Uri's own path
        // for file Uris; any other scheme, a null cursor or a cursor with no rows gives null.
        String result = null;
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // A cursor with no rows leaves the result null.
                if (cursor.moveToFirst()) {
                    result = cursor.getString(columnIndex);
                }
                cursor.close();
            }
        } else if ("file".equals(uri.getScheme())) {
            result = uri.getPath();
        }
        return result;
    }

    /**
     * Resolves a path from a document Uri. External storage ids such as primary:DCIM/a.jpg map to
     * the external storage root plus /DCIM/a.jpg, and other volumes give an empty string. Media
     * ids such as image:42 query the image table with _id=42. Download ids are read as a number
     * and appended to the public downloads Uri. Uris that are not documents return their own path.
     */
    private String handleImageOnKitKat(Context context, Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(context, uri)) {
            imagePath = "";
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                String[] parts = docId.split(":");
                String volume = parts[0];
                if ("primary".equalsIgnoreCase(volume)) {
                    String relativePath = parts[1];
                    imagePath = Environment.getExternalStorageDirectory() + "/" + relativePath;
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                Uri contentUri;
                String selection;
                // The row id follows the colon and the media type comes before it; the type
                // chooses which table to query.
                String id = docId.split(":")[1];
                selection = MediaStore.Images.Media._ID + "=" + id;
                String type = docId.split(":")[0];
                if (type.equalsIgnoreCase("image")) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (type.equalsIgnoreCase("audio")) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else if (type.equalsIgnoreCase("video")) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else {
                    // Types other than image, audio and video are looked up among all files.
                    contentUri = MediaStore.Files.getContentUri("external");
                }
                imagePath = URI_getPath(context, contentUri, selection);
            } else if ("com.android.providers.media.downloads.documents".equals(uri.getAuthority())) {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = URI_getPath(context, contentUri, null);
            } else if ("content".equals(uri.getAuthority())) {
                imagePath = URI_getPath(context, uri, null);
            }
        } else {
            imagePath = uri.getPath();
        }
        return imagePath;
    }

    /**
     * Returns the DATA column of the first matching row, or null when the query gives no cursor or
     * no rows.
     */
    private static String URI_getPath(Context context, Uri uri, String selection) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Rewrites the settings from the on-screen values: nine slot names, the canvas label and the
     * double-row value, in the order LoadTemplateSettingFromFile reads them by line position. The
     * file is deleted first; reordering the writes would shift every value on the next load.
     */
    private void SaveTemplateSettingToFile() {
        File TemplateConfigSetting = new File(MainActivity.App_ConfigPath + "/TemplateConfigSetting.txt");
        if (TemplateConfigSetting.isFile() && TemplateConfigSetting.exists()) {//如果文件存在
            TemplateConfigSetting.delete();//删除文件
        }
        MainActivity.writeTxtToFile("One:" + Template_img_setting_one_text.getText(), MainActivity.App_ConfigPath, "TemplateConfigSetting.txt");
        MainActivity.writeTxtToFile("Two:" + Template_img_setting_two_text.getText(), MainActivity.App_ConfigPath, "TemplateConfigSetting.txt");
        MainActivity.writeTxtToFile("Three:" + Template_img_setting_three_text.getText(), MainActivity.App_ConfigPath, "TemplateConfigSetting.txt");
        MainActivity.writeTxtToFile("Four:" + Template_img_setting_four_text.getText(), MainActivity.App_ConfigPath, "TemplateConfigSetting.txt");
        MainActivity.writeTxtToFile("Five:" + Template_img_setting_five_text.getText(), MainActivity.App_ConfigPath, "TemplateConfigSetting.txt");
        MainActivity.writeTxtToFile("Six:" + Template_img_setting_six_text.getText(), MainActivity.App_ConfigPath, "TemplateConfigSetting.txt");
        MainActivity.writeTxtToFile("Seven:" + Template_img_setting_seven_text.getText(), MainActivity.App_ConfigPath, "TemplateConfigSetting.txt");
        MainActivity.writeTxtToFile("Eight:" + Template_img_setting_eight_text.getText(), MainActivity.App_ConfigPath, "TemplateConfigSetting.txt");
        MainActivity.writeTxtToFile("Nine:" + Template_img_setting_nine_text.getText(), MainActivity.App_ConfigPath, "TemplateConfigSetting.txt");
        MainActivity.writeTxtToFile("Default:" + Template_img_setting_default_text.getText(), MainActivity.App_ConfigPath, "TemplateConfigSetting.txt");
        MainActivity.writeTxtToFile("Double:" + Template_img_setting_double_text.getText(), MainActivity.App_ConfigPath, "TemplateConfigSetting.txt");
    }

    /**
     * 清除模板默认设置
     */
    final void SaveTemplateClearSettingToFile() {
        // Resets the settings to "not setting" for all nine slots and the 6寸 label, and deletes
        // the nine slot PNGs. No Double line is written, so the next load leaves double-row mode
        // at its field default of off.
        File TemplateConfigSetting = new File(MainActivity.App_ConfigPath + "/TemplateConfigSetting.txt");
        if (TemplateConfigSetting.isFile() && TemplateConfigSetting.exists()) {//如果文件存在
            TemplateConfigSetting.delete();//删除文件
        }

        MainActivity.writeTxtToFile("One:not setting", MainActivity.App_ConfigPath, "TemplateConfigSetting.txt");
        String PicPath1 = MainActivity.Template_image_Path + "/One.png";
        File picFile1 = new File(PicPath1);
        picFile1.delete();

        MainActivity.writeTxtToFile("Two:not setting", MainActivity.App_ConfigPath, "TemplateConfigSetting.txt");
        String PicPath2 = MainActivity.Template_image_Path + "/Two.png";
        File picFile2 = new File(PicPath2);
        picFile2.delete();

        MainActivity.writeTxtToFile("Three:not setting", MainActivity.App_ConfigPath, "TemplateConfigSetting.txt");
        String PicPath3 = MainActivity.Template_image_Path + "/Three.png";
        File picFile3 = new File(PicPath3);
        picFile3.delete();

        MainActivity.writeTxtToFile("Four:not setting", MainActivity.App_ConfigPath, "TemplateConfigSetting.txt");
        String PicPath4 = MainActivity.Template_image_Path + "/Four.png";
        File picFile4 = new File(PicPath4);
        picFile4.delete();

        MainActivity.writeTxtToFile("Five:not setting", MainActivity.App_ConfigPath, "TemplateConfigSetting.txt");
        String PicPath5 = MainActivity.Template_image_Path + "/Five.png";
        File picFile5 = new File(PicPath5);
        picFile5.delete();

        MainActivity.writeTxtToFile("Six:not setting", MainActivity.App_ConfigPath, "TemplateConfigSetting.txt");
        String PicPath6 = MainActivity.Template_image_Path + "/Six.png";
        File picFile6 = new File(PicPath6);
        picFile6.delete();

        MainActivity.writeTxtToFile("Seven:not setting", MainActivity.App_ConfigPath, "TemplateConfigSetting.txt");
        String PicPath7 = MainActivity.Template_image_Path + "/Seven.png";
        File picFile7 = new File(PicPath7);
        picFile7.delete();

        MainActivity.writeTxtToFile("Eight:not setting", MainActivity.App_ConfigPath, "TemplateConfigSetting.txt");
        String PicPath8 = MainActivity.Template_image_Path + "/Eight.png";
        File picFile8 = new File(PicPath8);
        picFile8.delete();

        MainActivity.writeTxtToFile("Nine:not setting", MainActivity.App_ConfigPath, "TemplateConfigSetting.txt");
        String PicPath9 = MainActivity.Template_image_Path + "/Nine.png";
        File picFile9 = new File(PicPath9);

        MainActivity.writeTxtToFile("Default:6寸", MainActivity.App_ConfigPath, "TemplateConfigSetting.txt");
        picFile9.delete();//删除文件
    }

    /**
     * 读取模板参数设置
     */
    final void LoadTemplateSettingFromFile() {
        File TemplateConfigSetting = new File(MainActivity.App_ConfigPath + "/TemplateConfigSetting.txt");
        if (!TemplateConfigSetting.isDirectory()) {
            {
                try {
                    InputStream instream = new FileInputStream(TemplateConfigSetting);
                    InputStreamReader inputreader = new InputStreamReader(instream);
                    BufferedReader buffreader = new BufferedReader(inputreader);
                    String line;
                    //分行读取
                    int Temp_Int = 0;
                    while ((line = buffreader.readLine()) != null) {
                        if (Temp_Int == 0) {
                            String Print_One = line.substring(line.indexOf(":") + 1, line.length());
                            if (!Print_One.equals("")) {
                                Template_img_setting_one_text.setText(Print_One);
                            }
                        }
                        if (Temp_Int == 1) {
                            String Print_Two = line.substring(line.indexOf(":") + 1, line.length());
                            if (!Print_Two.equals("")) {
                                Template_img_setting_two_text.setText(Print_Two);
                            }
                        }
                        if (Temp_Int == 2) {
                            String Print_Three = line.substring(line.indexOf(":") + 1, line.length());
                            if (!Print_Three.equals("")) {
                                Template_img_setting_three_text.setText(Print_Three);
                            }
                        }
                        if (Temp_Int == 3) {
                            String Print_Four = line.substring(line.indexOf(":") + 1, line.length());
                            if (!Print_Four.equals("")) {
                                Template_img_setting_four_text.setText(Print_Four);
                            }
                        }
                        if (Temp_Int == 4) {
                            String Print_Five = line.substring(line.indexOf(":") + 1, line.length());
                            if (!Print_Five.equals("")) {
                                Template_img_setting_five_text.setText(Print_Five);
                            }
                        }
                        if (Temp_Int == 5) {
                            String Print_Six = line.substring(line.indexOf(":") + 1, line.length());
                            if (!Print_Six.equals("")) {
                                Template_img_setting_six_text.setText(Print_Six);
                            }
                        }
                        if (Temp_Int == 6) {
                            String Print_Seven = line.substring(line.indexOf(":") + 1, line.length());
                            if (!Print_Seven.equals("")) {
                                Template_img_setting_seven_text.setText(Print_Seven);
                            }
                        }
                        if (Temp_Int == 7) {
                            String Print_Eight = line.substring(line.indexOf(":") + 1, line.length());
                            if (!Print_Eight.equals("")) {
                                Template_img_setting_eight_text.setText(Print_Eight);
                            }
                        }
                        if (Temp_Int == 8) {
                            String Print_Nine = line.substring(line.indexOf(":") + 1, line.length());
                            if (!Print_Nine.equals("")) {
                                Template_img_setting_nine_text.setText(Print_Nine);
                            }
                        }
                        if (Temp_Int == 9) {
                            String Print_Default = line.substring(line.indexOf(":") + 1, line.length());
                            if (!Print_Default.equals("")) {
                                Template_img_setting_default_text.setText(Print_Default);
                                Template_Template_Canvas = Print_Default;
                            }
                        }
                        if (Temp_Int == 10) {
                            String Print_Double = line.substring(line.indexOf(":") + 1, line.length());
                            if (!Print_Double.equals("")) {
                                Template_img_setting_double_text.setText(Print_Double);
                                Template_double_row = Print_Double;
                            }
                        }
                        // Lines after the eleventh are read but change nothing.
                        Temp_Int = Temp_Int + 1;
                    }
                    instream.close();
                } catch (IOException ignored) {
                }
            }
        }

        /*模板参数 读取结束
         * */

    }

    /**
     * Prepares the frame for the current photo count. In double-row mode two or three photos are
     * first duplicated in place. Then the count picks the template file: one photo by canvas label
     * (Seven, Eight, Nine or One), two to six photos Two to Six. A template that exists and
     * decodes is kept and a background thread counts its holes; otherwise Template_bitmap is
     * cleared and fixed layouts are used at draw time.
     */
    private void UpdateTemplateSettingToView() throws InterruptedException {
        image_combination_ProgressBar.setVisibility(View.VISIBLE);
        if (Template_double_row.equals("on")) {
            if (Combination_Image_List.size() == 0) {
                // Paths [A, B] become [A, A, B] and then [A, A, B, B], with ImageCount 4; [A, B,
                // C] goes through [A, A, B, C] and [A, A, B, B, C] to [A, A, B, B, C, C], with
                // ImageCount 6. The three-photo test comes after the two-photo one and 4 does not
                // match it, so a list is doubled only once per call.
                if (ImageCount == 2) {
                    String PATHONE = All_Check_pics_DataList.get(0);
                    String PATHTWO = All_Check_pics_DataList.get(1);
                    All_Check_pics_DataList.add(1, PATHONE);
                    All_Check_pics_DataList.add(PATHTWO);
                    ImageCount = 4;
                }
                if (ImageCount == 3) {
                    String PATHONE = All_Check_pics_DataList.get(0);
                    String PATHTWO = All_Check_pics_DataList.get(1);
                    String PATHTHREE = All_Check_pics_DataList.get(2);
                    All_Check_pics_DataList.add(1, PATHONE);
                    All_Check_pics_DataList.add(3, PATHTWO);
                    All_Check_pics_DataList.add(PATHTHREE);
                    ImageCount = 6;
                }
            } else {
                // Captured bitmaps are doubled the same way, so the same Bitmap object sits twice
                // in the list.
                if (ImageCount == 2) {
                    Bitmap BITMAPONE = Combination_Image_List.get(0);
                    Bitmap BITMAPTWO = Combination_Image_List.get(1);
                    Combination_Image_List.add(1, BITMAPONE);
                    Combination_Image_List.add(BITMAPTWO);
                    ImageCount = 4;
                }
                if (ImageCount == 3) {
                    Bitmap BITMAPONE = Combination_Image_List.get(0);
                    Bitmap BITMAPTWO = Combination_Image_List.get(1);
                    Bitmap BITMAPTHREE = Combination_Image_List.get(2);
                    Combination_Image_List.add(1, BITMAPONE);
                    Combination_Image_List.add(3, BITMAPTWO);
                    Combination_Image_List.add(BITMAPTHREE);
                    ImageCount = 6;
                }
            }
        }
        // A count of 0 or above 6 reaches the default branch and is drawn with fixed layouts.
        switch (ImageCount) {
            case 1:
                // A label matching none of the four leaves the path empty; an empty path names no
                // file, so no template is used.
                String Template_Path = "";
                if (Template_Template_Canvas.equals("6寸加长")) {
                    Template_Path = MainActivity.Template_image_Path + "/Seven.png";
                }
                if (Template_Template_Canvas.equals("正方形")) {
                    Template_Path = MainActivity.Template_image_Path + "/Eight.png";
                }
                if (Template_Template_Canvas.equals("7寸")) {
                    Template_Path = MainActivity.Template_image_Path + "/Nine.png";
                }
                if (Template_Template_Canvas.equals("6寸")) {
                    Template_Path = MainActivity.Template_image_Path + "/One.png";
                }
                File Template_file = new File(Template_Path);
                Bitmap bitmap = BitmapFactory.decodeFile(Template_Path);
                // A file that does not decode counts as no template.
                if (Template_file.exists() && bitmap != null) {//检测文件是否存在
                    Template_Template_Path = Template_Path;
                    Template_bitmap = bitmap;
                    Template_Bitmap_Copy = bitmap.copy(Bitmap.Config.ARGB_8888,true);
                    // Counting runs off the main thread because it reads every pixel row of the
                    // template. It ends by setting the slot arrays and TemplateCountFinish, which
                    // lets the refresh task draw; a direction value other than 0 or 1 starts no
                    // count.
                    new Thread(new Runnable() {
                        public void run() {
                            // Only counts 1 to 6 are counted.
                            if (ImageCount < 7 && ImageCount > 0) {
                                if (bitmap != null) {
                                    if (MainActivity.Template_image_CalculationDirection == 0) {
                                        CountTemplateAlphaRegion(bitmap, ImageCount);
                                    }
                                    if (MainActivity.Template_image_CalculationDirection == 1) {
                                        CountTemplateAlphaRegionVertical(bitmap, ImageCount);
                                    }
                                }
                            }
                        }
                    }).start();
                    // The template's size is recorded straight away, before counting ends.
                    A_width = Template_bitmap.getWidth();
                    A_height = Template_bitmap.getHeight();
                } else {
                    Template_bitmap = null;
                    TemplateCountFinish = true;
                }
                break;
            case 2:
                String Template_Path2 = MainActivity.Template_image_Path + "/Two.png";
                //第二个
                File Template_file2 = new File(Template_Path2);
                Bitmap bitmap2 = BitmapFactory.decodeFile(Template_Path2);
                if (Template_file2.exists() && bitmap2 != null) {//检测文件是否存在
                    Template_Template_Path = Template_Path2;
                    Template_bitmap = bitmap2;
                    Template_Bitmap_Copy = bitmap2.copy(Bitmap.Config.ARGB_8888,true);
                    new Thread(new Runnable() {
                        public void run() {
                            if (ImageCount < 7 && ImageCount > 0) {
                                if (bitmap2 != null) {
                                    if (MainActivity.Template_image_CalculationDirection == 0) {
                                        CountTemplateAlphaRegion(bitmap2, ImageCount);
                                    }
                                    if (MainActivity.Template_image_CalculationDirection == 1) {
                                        CountTemplateAlphaRegionVertical(bitmap2, ImageCount);
                                    }
                                }
                            }
                        }
                    }).start();
                    A_width = Template_bitmap.getWidth();
                    A_height = Template_bitmap.getHeight();
                } else {
                    Template_bitmap = null;
                    TemplateCountFinish = true;
                }
                break;
            case 3:
                String Template_Path3 = MainActivity.Template_image_Path + "/Three.png";
                //第三个
                File Template_file3 = new File(Template_Path3);

                Bitmap bitmap3 = BitmapFactory.decodeFile(Template_Path3);
                if (Template_file3.exists() && bitmap3 != null) {//检测文件是否存在
                    Template_Template_Path = Template_Path3;
                    Template_bitmap = bitmap3;
                    Template_Bitmap_Copy = bitmap3.copy(Bitmap.Config.ARGB_8888,true);
                    new Thread(new Runnable() {
                        public void run() {
                            if (ImageCount < 7 && ImageCount > 0) {
                                if (bitmap3 != null) {
                                    if (MainActivity.Template_image_CalculationDirection == 0) {
                                        CountTemplateAlphaRegion(bitmap3, ImageCount);
                                    }
                                    if (MainActivity.Template_image_CalculationDirection == 1) {
                                        CountTemplateAlphaRegionVertical(bitmap3, ImageCount);
                                    }
                                }
                            }
                        }
                    }).start();
                    A_width = Template_bitmap.getWidth();
                    A_height = Template_bitmap.getHeight();
                } else {
                    Template_bitmap = null;
                    TemplateCountFinish = true;
                }
                break;
            case 4:
                String Template_Path4 = MainActivity.Template_image_Path + "/Four.png";
                //第四个
                File Template_file4 = new File(Template_Path4);
                Bitmap bitmap4 = BitmapFactory.decodeFile(Template_Path4);
                if (Template_file4.exists() && bitmap4 != null) {//检测文件是否存在
                    Template_Template_Path = Template_Path4;
                    Template_bitmap = bitmap4;
                    Template_Bitmap_Copy = bitmap4.copy(Bitmap.Config.ARGB_8888,true);
                    new Thread(new Runnable() {
                        public void run() {
                            if (ImageCount < 7 && ImageCount > 0) {
                                if (bitmap4 != null) {
                                    if (MainActivity.Template_image_CalculationDirection == 0) {
                                        CountTemplateAlphaRegion(bitmap4, ImageCount);
                                    }
                                    if (MainActivity.Template_image_CalculationDirection == 1) {
                                        CountTemplateAlphaRegionVertical(bitmap4, ImageCount);
                                    }
                                }
                            }
                        }
                    }).start();
                    A_width = Template_bitmap.getWidth();
                    A_height = Template_bitmap.getHeight();
                } else {
                    Template_bitmap = null;
                    TemplateCountFinish = true;
                }
                break;
            case 5:
                String Template_Path5 = MainActivity.Template_image_Path + "/Five.png";
                //第五个
                File Template_file5 = new File(Template_Path5);
                Bitmap bitmap5 = BitmapFactory.decodeFile(Template_Path5);
                if (Template_file5.exists() && bitmap5 != null) {//检测文件是否存在
                    Template_Template_Path = Template_Path5;
                    Template_bitmap = bitmap5;
                    Template_Bitmap_Copy = bitmap5.copy(Bitmap.Config.ARGB_8888,true);
                    new Thread(new Runnable() {
                        public void run() {
                            if (ImageCount < 7 && ImageCount > 0) {
                                if (bitmap5 != null) {
                                    if (MainActivity.Template_image_CalculationDirection == 0) {
                                        CountTemplateAlphaRegion(bitmap5, ImageCount);
                                    }
                                    if (MainActivity.Template_image_CalculationDirection == 1) {
                                        CountTemplateAlphaRegionVertical(bitmap5, ImageCount);
                                    }
                                }
                            }
                        }
                    }).start();
                    A_width = Template_bitmap.getWidth();
                    A_height = Template_bitmap.getHeight();
                } else {
                    Template_bitmap = null;
                    TemplateCountFinish = true;
                }
                break;
            case 6:
                String Template_Path6 = MainActivity.Template_image_Path + "/Six.png";
                //第六个
                File Template_file6 = new File(Template_Path6);
                Bitmap bitmap6 = BitmapFactory.decodeFile(Template_Path6);
                if (Template_file6.exists() && bitmap6 != null) {//检测文件是否存在
                    Template_Template_Path = Template_Path6;
                    Template_bitmap = bitmap6;
                    Template_Bitmap_Copy = bitmap6.copy(Bitmap.Config.ARGB_8888,true);
                    new Thread(new Runnable() {
                        public void run() {
                            if (ImageCount < 7 && ImageCount > 0) {
                                if (bitmap6 != null) {
                                    if (MainActivity.Template_image_CalculationDirection == 0) {
                                        CountTemplateAlphaRegion(bitmap6, ImageCount);
                                    }
                                    if (MainActivity.Template_image_CalculationDirection == 1) {
                                        CountTemplateAlphaRegionVertical(bitmap6, ImageCount);
                                    }
                                }
                            }
                        }
                    }).start();
                    A_width = Template_bitmap.getWidth();
                    A_height = Template_bitmap.getHeight();
                } else {
                    Template_bitmap = null;
                    TemplateCountFinish = true;
                }
                break;
            default:
                //无对应模板
                Template_bitmap = null;
                TemplateCountFinish = true;
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //启动定时刷新屏
        handler.postDelayed(refreshTask, 500);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //清除定时刷新屏
        handler.removeCallbacks(refreshTask);
    }


    /********************* Generate coordinate data for each image insertion ****************************/

    /*
     * Computes the rectangle corner coordinates for each photo slot of the selected template
     * and clears those rectangles on the supplied canvas.
     */
    protected Canvas GenerateCombinationPointData(Canvas Template_Canvas, Bitmap Temp_Template_bitmap){

        // Slots keep a 130 px border from the bitmap edges and 130 px gaps, split as 65 on each
        // side of a centre line, though a few layouts use a 65 px gap; several layouts also leave
        // a band empty at the bottom. Slot i reads earlier slots' ends, so the indices are filled
        // in order. The width and height are those of the bitmap passed in: the template's size,
        // or the print size when there is none.
        Paint paint_temp = new Paint();

        // All four arrays are replaced with length ImageCount, dropping any counted holes.
        s_point_x = new int[ImageCount];
        e_point_x = new int[ImageCount];
        s_point_y = new int[ImageCount];
        e_point_y = new int[ImageCount];

        //Get the width and height of the template
        int width = Temp_Template_bitmap.getWidth();
        int height = Temp_Template_bitmap.getHeight();

        // Setting Image are Transparent
        paint_temp.setColor(Color.TRANSPARENT);
        paint_temp.setStyle(Paint.Style.FILL);
        // SRC_IN keeps the source where the destination already has alpha; with a fully
        // transparent source, every drawn rectangle becomes transparent, punching a hole through
        // which the photos show once the frame is drawn over them.
        paint_temp.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // The switch compares labels with equals, so only 7寸, 6寸加长 and 正方形 have their own
        // families; 6寸 and any other label share the default family.
        switch (Template_Template_Canvas){
            case "7寸":
                switch (ImageCount){
                    // Two full-width slots stacked: on a 2500 x 3503 canvas slot 0 spans y 130 to
                    // 1686 (3503 / 2 = 1751, minus 65) and slot 1 y 1816 to 3373, both x 130 to
                    // 2370.
                    case 2:
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=130;
                                e_point_y[i]=height/2-65;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            else {
                                s_point_x[i]=130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=e_point_y[i-1]+130;
                                e_point_y[i]=height-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    // One wide slot on top and two side by side below: on 2500 x 3503 the lower
                    // left spans x 130 to 1185 and the lower right x 1250 to 2370, both y 1816 to
                    // 3373.
                    case 3:
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=130;
                                e_point_y[i]=height/2-65;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==1){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=130+e_point_y[i-1];
                                e_point_y[i]=height-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==2){
                                s_point_x[i]=e_point_x[i-1]+65;
                                e_point_x[i]=width-130;
                                s_point_y[i]=130+e_point_y[0];
                                e_point_y[i]=height-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    case 4:
                        // Double-row 2 x 2 grid lifted off the bottom: on 2500 x 3503 the top row
                        // ends at y 1296 (1751 - 65 - 390) and the bottom row runs 1426 to 2632,
                        // since 130 x 6.7 = 871 px are left below.
                        if(Template_double_row.equals("on")){
                            for(int i=0;i<=ImageCount-1;i++){
                                if(i==0){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=130;
                                    e_point_y[i]=height/2-65-390;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==1){
                                    s_point_x[i]=130+e_point_x[0];
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=130;
                                    e_point_y[i]=height/2-65-390;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==2){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=130+e_point_y[0];
                                    e_point_y[i]=(int)(height-130*6.7);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==3){
                                    s_point_x[i]=130+e_point_x[i-1];
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=130+e_point_y[0];
                                    e_point_y[i]=(int)(height-130*6.7);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                            }
                        }
                        else {
                            // Plain 2 x 2 grid: columns x 130 to 1185 and 1315 to 2370, rows y 130
                            // to 1686 and 1816 to 3373 on 2500 x 3503.
                            for(int i=0;i<=ImageCount-1;i++){
                                if(i==0){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=130;
                                    e_point_y[i]=height/2-65;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==1){
                                    s_point_x[i]=130+e_point_x[0];
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=130;
                                    e_point_y[i]=height/2-65;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==2){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=130+e_point_y[0];
                                    e_point_y[i]=height-130;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==3){
                                    s_point_x[i]=130+e_point_x[i-1];
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=130+e_point_y[0];
                                    e_point_y[i]=height-130;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                            }
                        }
                        break;
                    case 5:
                        // Two on top, three below: the lower row splits into thirds, x 130 to 768,
                        // 898 to 1536 and 1666 to 2370 on a 2500-wide canvas, ending at y 2742,
                        // because 18% of 3503 is 630.54 and (int)(3503 - 630.54) - 130 = 2742.
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=130;
                                e_point_y[i]=height/2-65;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==1){
                                s_point_x[i]=130+e_point_x[0];
                                e_point_x[i]=width-130;
                                s_point_y[i]=130;
                                e_point_y[i]=height/2-65;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==2){
                                s_point_x[i]=130;
                                e_point_x[i]=width/3-65;
                                s_point_y[i]=130+e_point_y[0];
                                e_point_y[i]=(int)(height-height*0.18)-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==3){
                                s_point_x[i]=130+e_point_x[i-1];
                                e_point_x[i]=width/3-65+ e_point_x[i-1];
                                s_point_y[i]=130+e_point_y[0];
                                e_point_y[i]=(int)(height-height*0.18)-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==4){
                                s_point_x[i]=130+e_point_x[i-1];
                                e_point_x[i]=width-130;
                                s_point_y[i]=130+e_point_y[0];
                                e_point_y[i]=(int)(height-height*0.18)-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    case 6:
                        // Three rows of two with extra room at the bottom: on 2500 x 3503 the
                        // first row ends at y 862 ((3503 - 525.45) / 3 - 130), the second runs 992
                        // to 1672 (3503 - 1050.9 - 780) and the third 1802 to 2554 (3503 - 949).
                        if(Template_double_row.equals("on")){
                            for(int i=0;i<=ImageCount-1;i++){
                                if(i==0){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=130;
                                    e_point_y[i]=(int)((height-height*0.15)/3.0-130);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==1){
                                    s_point_x[i]=e_point_x[0]+130;
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=130;
                                    e_point_y[i]=(int)((height-height*0.15)/3.0-130);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==2){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=e_point_y[0]+130;
                                    e_point_y[i]=(int)(height-height*0.3-780);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==3){
                                    s_point_x[i]=130+e_point_x[i-1];
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=130+e_point_y[0];
                                    e_point_y[i]=(int)(height-height*0.3-780);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==4){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=130+e_point_y[2];
                                    e_point_y[i]=(int)(height-130*7.3);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==5){
                                    s_point_x[i]=130+e_point_x[i-1];
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=130+e_point_y[2];
                                    e_point_y[i]=(int)(height-130*7.3);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                            }
                        }
                        else {
                            // Three rows of two starting 260 px down: on a 3503-high canvas rows
                            // run 260 to 862, 992 to 2452 (70% of the height) and 2582 to 3243.
                            for(int i=0;i<=ImageCount-1;i++){
                                if(i==0){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=260;
                                    e_point_y[i]=(int)((height-height*0.15)/3.0-130);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==1){
                                    s_point_x[i]=130+e_point_x[0];
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=260;
                                    e_point_y[i]=(int)((height-height*0.15)/3.0-130);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==2){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=130+e_point_y[0];
                                    e_point_y[i]=(int)(height-height*0.3);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==3){
                                    s_point_x[i]=130+e_point_x[i-1];
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=130+e_point_y[0];
                                    e_point_y[i]=(int)(height-height*0.3);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==4){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=130+e_point_y[2];
                                    e_point_y[i]=height-260;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==5){
                                    s_point_x[i]=130+e_point_x[i-1];
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=130+e_point_y[2];
                                    e_point_y[i]=height-260;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                            }
                        }
                        break;
                    default:
                        // One photo, or any count above six: a single slot ending at y 2847 on a
                        // 3503-high canvas ((int)(3503 - 525.45) - 130). Only index 0 is written,
                        // so further indices stay 0.
                        s_point_x[0]=130;
                        e_point_x[0]=width-130;
                        s_point_y[0]=130;
                        e_point_y[0]=(int)(height-0.15*height)-130;
                        Template_Canvas.drawRect(s_point_x[0],s_point_y[0], e_point_x[0], e_point_y[0], paint_temp);
                        break;
                }
                break;
            case "6寸加长":
                switch (ImageCount){
                    // Two stacked full-width slots in the upper 70%: on 2007 x 3996 slot 0 ends at
                    // y 1398 ((3996 - 1198.8) / 2) and slot 1 runs 1528 to 2797, both x 130 to
                    // 1877.
                    case 2:
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=130;
                                e_point_y[i]=(int)((height-height*0.3)/2.0);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            else {
                                s_point_x[i]=130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=e_point_y[i-1]+130;
                                e_point_y[i]=(int)(height-height*0.3);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    case 3:
                        // Wide top slot and two below meeting with a 65 px gap: lower left x 130
                        // to 938, lower right x 1003 to 1877 on a 2007-wide canvas.
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=130;
                                e_point_y[i]=(int)((height-height*0.3)/2.0);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==1){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=e_point_y[i-1]+130;
                                e_point_y[i]=(int)(height-height*0.3);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==2){
                                s_point_x[i]=65+e_point_x[i-1];
                                e_point_x[i]=width-130;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=(int)(height-height*0.3);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    case 4:
                        // 2 x 2 grid in the top 70%: columns 130 to 938 and 1068 to 1877, rows 130
                        // to 1398 and 1528 to 2797 on 2007 x 3996.
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=130;
                                e_point_y[i]=(int)((height-height*0.3)/2.0);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==1){
                                s_point_x[i]=e_point_x[0]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=130;
                                e_point_y[i]=(int)((height-height*0.3)/2.0);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==2){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=(int)(height-height*0.3);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==3){
                                s_point_x[i]=e_point_x[i-1]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=(int)(height-height*0.3);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    case 5:
                        // The same 2 x 2 grid plus one full-width slot starting 65 px below it, y
                        // 2862 to 3866 on a 3996-high canvas.
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=130;
                                e_point_y[i]=(int)((height-height*0.3)/2.0);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==1){
                                s_point_x[i]=e_point_x[0]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=130;
                                e_point_y[i]=(int)((height-height*0.3)/2.0);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==2){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=(int)(height-height*0.3);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==3){
                                s_point_x[i]=e_point_x[i-1]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=(int)(height-height*0.3);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==4){
                                s_point_x[i]=130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=65+e_point_y[i-1];
                                e_point_y[i]=height-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    case 6:
                        // The 2 x 2 grid with a third row of two below it, y 2927 to 3866 on a
                        // 3996-high canvas.
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=130;
                                e_point_y[i]=(int)((height-height*0.3)/2.0);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==1){
                                s_point_x[i]=e_point_x[0]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=130;
                                e_point_y[i]=(int)((height-height*0.3)/2.0);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==2){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=(int)(height-height*0.3);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==3){
                                s_point_x[i]=e_point_x[i-1]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=(int)(height-height*0.3);
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==4){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=e_point_y[2]+130;
                                e_point_y[i]=height-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==5){
                                s_point_x[i]=e_point_x[i-1]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=e_point_y[2]+130;
                                e_point_y[i]=height-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    default:
                        // A single slot over the top 70%: y 130 to 2797 on a 3996-high canvas.
                        s_point_x[0]=130;
                        e_point_x[0]=width-130;
                        s_point_y[0]=130;
                        e_point_y[0]=(int)(height-0.3*height);
                        Template_Canvas.drawRect(s_point_x[0],s_point_y[0], e_point_x[0], e_point_y[0], paint_temp);
                        break;
                }
                break;
            case "正方形":
                switch (ImageCount){
                    case 2:
                        // Two stacked slots confined to the left 70% of the width: x 130 to 1620
                        // ((int)(2500 - 750) - 130), y 130 to 1185 and 1315 to 2370 on 2500 x
                        // 2500.
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=(int)(width-width*0.3)-130;
                                s_point_y[i]=130;
                                e_point_y[i]=height/2-65;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            else {
                                s_point_x[i]=130;
                                e_point_x[i]=(int)(width-width*0.3)-130;
                                s_point_y[i]=e_point_y[i-1]+130;
                                e_point_y[i]=height-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    case 3:
                        // Top slot as wide as in the two-photo case; below it two halves of that
                        // width, x 130 to 810 and 875 to 1620.
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=(int)(width-width*0.3)-130;
                                s_point_y[i]=130;
                                e_point_y[i]=height/2-65;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==1){
                                s_point_x[i]=130;
                                e_point_x[i]=(int)((width-width*0.3)/2.0-65);
                                s_point_y[i]=e_point_y[i-1]+130;
                                e_point_y[i]=height-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==2){
                                s_point_x[i]=65+e_point_x[i-1];
                                e_point_x[i]=(int)(width-width*0.3)-130;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=height-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    case 4:
                        // 2 x 2 grid over the full width, rows 130 to 860 and 990 to 1720 on 2500
                        // x 2500, leaving 780 px at the bottom.
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=130;
                                e_point_y[i]=height/2-390;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==1){
                                s_point_x[i]=e_point_x[0]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=130;
                                e_point_y[i]=height/2-390;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==2){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=height-780;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==3){
                                s_point_x[i]=e_point_x[i-1]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=height-780;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    case 5:
                        // Two on top ending at y 730 (1250 - 520), three below from 860 to 1920
                        // ((int)(2500 - 450) - 130), split at x 768 and 1536 on a 2500-wide
                        // canvas.
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=130;
                                e_point_y[i]=height/2-520;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==1){
                                s_point_x[i]=e_point_x[0]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=130;
                                e_point_y[i]=height/2-520;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==2){
                                s_point_x[i]=130;
                                e_point_x[i]=width/3-65;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=(int)(height-height*0.18)-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==3){
                                s_point_x[i]=e_point_x[i-1]+130;
                                e_point_x[i]=width/3-65+ e_point_x[i-1];
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=(int)(height-height*0.18)-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==4){
                                s_point_x[i]=e_point_x[i-1]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=(int)(height-height*0.18)-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    case 6:
                        // Three rows of two on 2500 high: 130 to 703, 833 to 1406 and 1536 to
                        // 2110, where 703 = 2500 / 3 - 130 and the middle row is as tall as the
                        // first.
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=130;
                                e_point_y[i]=height/3-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==1){
                                s_point_x[i]=e_point_x[0]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=130;
                                e_point_y[i]=height/3-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==2){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=height/3-130+ e_point_y[0];
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==3){
                                s_point_x[i]=e_point_x[i-1]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=height/3-130+ e_point_y[0];
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==4){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=e_point_y[2]+130;
                                e_point_y[i]=height-390;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==5){
                                s_point_x[i]=e_point_x[i-1]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=e_point_y[2]+130;
                                e_point_y[i]=height-390;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    default:
                        // A single slot ending at y 1620 ((int)(2500 x 0.7) - 130) on a 2500-high
                        // canvas.
                        s_point_x[0]=130;
                        e_point_x[0]=width-130;
                        s_point_y[0]=130;
                        e_point_y[0]=(int)(height-0.3*height)-130;
                        Template_Canvas.drawRect(s_point_x[0],s_point_y[0], e_point_x[0], e_point_y[0], paint_temp);
                        break;
                }
                break;
            default:
                switch (ImageCount){
                    case 2:
                        // Two stacked full-width slots: on 2007 x 2992 slot 0 spans y 130 to 1431
                        // and slot 1 y 1561 to 2862, both x 130 to 1877.
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=130;
                                e_point_y[i]=height/2-65;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            else {
                                s_point_x[i]=130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=e_point_y[i-1]+130;
                                e_point_y[i]=height-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    case 3:
                        // Wide top slot, then halves at x 130 to 938 and 1003 to 1877, y 1561 to
                        // 2862 on 2007 x 2992.
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=130;
                                e_point_y[i]=height/2-65;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==1){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=e_point_y[i-1]+130;
                                e_point_y[i]=height-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==2){
                                s_point_x[i]=65+e_point_x[i-1];
                                e_point_x[i]=width-130;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=height-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    case 4:
                        // Double-row 2 x 2 grid: the top row ends at y 1041 (1496 - 65 - 390) and
                        // the bottom row runs 1171 to 2134, leaving 130 x 6.6 = 858 px below on a
                        // 2992-high canvas.
                        if(Template_double_row.equals("on")){
                            for(int i=0;i<=ImageCount-1;i++){
                                if(i==0){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=130;
                                    e_point_y[i]=height/2-65-390;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==1){
                                    s_point_x[i]=e_point_x[0]+130;
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=130;
                                    e_point_y[i]=height/2-65-390;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==2){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=e_point_y[0]+130;
                                    e_point_y[i]=(int)(height-130*6.6);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==3){
                                    s_point_x[i]=e_point_x[i-1]+130;
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=e_point_y[0]+130;
                                    e_point_y[i]=(int)(height-130*6.6);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                            }
                        }
                        else {
                            // Plain 2 x 2 grid: columns 130 to 938 and 1068 to 1877, rows 130 to
                            // 1431 and 1561 to 2862 on 2007 x 2992.
                            for(int i=0;i<=ImageCount-1;i++){
                                if(i==0){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=130;
                                    e_point_y[i]=height/2-65;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==1){
                                    s_point_x[i]=e_point_x[0]+130;
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=130;
                                    e_point_y[i]=height/2-65;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==2){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=e_point_y[0]+130;
                                    e_point_y[i]=height-130;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==3){
                                    s_point_x[i]=e_point_x[i-1]+130;
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=e_point_y[0]+130;
                                    e_point_y[i]=height-130;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                            }
                        }
                        break;
                    case 5:
                        // Two on top, thirds below at x 130 to 604, 734 to 1208 and 1338 to 1877
                        // on a 2007-wide canvas, ending at y 2323 ((int)(2992 - 538.56) - 130).
                        for(int i=0;i<=ImageCount-1;i++){
                            if(i==0){
                                s_point_x[i]=130;
                                e_point_x[i]=width/2-65;
                                s_point_y[i]=130;
                                e_point_y[i]=height/2-65;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==1){
                                s_point_x[i]=e_point_x[0]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=130;
                                e_point_y[i]=height/2-65;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==2){
                                s_point_x[i]=130;
                                e_point_x[i]=width/3-65;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=(int)(height-height*0.18)-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==3){
                                s_point_x[i]=e_point_x[i-1]+130;
                                e_point_x[i]=width/3-65+ e_point_x[i-1];
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=(int)(height-height*0.18)-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                            if(i==4){
                                s_point_x[i]=e_point_x[i-1]+130;
                                e_point_x[i]=width-130;
                                s_point_y[i]=e_point_y[0]+130;
                                e_point_y[i]=(int)(height-height*0.18)-130;
                                Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                            }
                        }
                        break;
                    case 6:
                        // Three rows of two on 2992 high: 130 to 717, 847 to 1366 (2992 - 897.6 -
                        // 728) and 1496 to 2043 (2992 - 949).
                        if(Template_double_row.equals("on")){
                            for(int i=0;i<=ImageCount-1;i++){
                                if(i==0){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=130;
                                    e_point_y[i]=(int)((height-height*0.15)/3.0-130);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==1){
                                    s_point_x[i]=e_point_x[0]+130;
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=130;
                                    e_point_y[i]=(int)((height-height*0.15)/3.0-130);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==2){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=e_point_y[0]+130;
                                    e_point_y[i]=(int)(height-height*0.3-130*5.6);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==3){
                                    s_point_x[i]=e_point_x[i-1]+130;
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=e_point_y[0]+130;
                                    e_point_y[i]=(int)(height-height*0.3-130*5.6);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==4){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=e_point_y[2]+130;
                                    e_point_y[i]=(int)(height-130*7.3);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==5){
                                    s_point_x[i]=e_point_x[i-1]+130;
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=e_point_y[2]+130;
                                    e_point_y[i]=(int)(height-130*7.3);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                            }
                        }
                        else {
                            // Three rows of two starting 260 px down: 260 to 717, 847 to 2094 and
                            // 2224 to 2732 on a 2992-high canvas.
                            for(int i=0;i<=ImageCount-1;i++){
                                if(i==0){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=260;
                                    e_point_y[i]=(int)((height-height*0.15)/3.0-130);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==1){
                                    s_point_x[i]=e_point_x[0]+130;
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=260;
                                    e_point_y[i]=(int)((height-height*0.15)/3.0-130);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==2){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=e_point_y[0]+130;
                                    e_point_y[i]=(int)(height-height*0.3);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==3){
                                    s_point_x[i]=e_point_x[i-1]+130;
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=e_point_y[0]+130;
                                    e_point_y[i]=(int)(height-height*0.3);
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==4){
                                    s_point_x[i]=130;
                                    e_point_x[i]=width/2-65;
                                    s_point_y[i]=e_point_y[2]+130;
                                    e_point_y[i]=height-260;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                                if(i==5){
                                    s_point_x[i]=e_point_x[i-1]+130;
                                    e_point_x[i]=width-130;
                                    s_point_y[i]=e_point_y[2]+130;
                                    e_point_y[i]=height-260;
                                    Template_Canvas.drawRect(s_point_x[i],s_point_y[i], e_point_x[i], e_point_y[i], paint_temp);
                                }
                            }
                        }
                        break;
                    default:
                        // A single slot ending 650 px above the bottom: y 130 to 2342 on a
                        // 2992-high canvas.
                        s_point_x[0]=130;
                        e_point_x[0]=width-130;
                        s_point_y[0]=130;
                        e_point_y[0]=height-650;
                        Template_Canvas.drawRect(s_point_x[0],s_point_y[0], e_point_x[0], e_point_y[0], paint_temp);
                        break;
                }
                break;
        }
        return Template_Canvas;
    }

    /**
     * Draws the collage from the checked paths once TemplateCountFinish is set. The output takes
     * the template's size when one is loaded, otherwise the print size for the label. With no
     * template, or a slot that counting left empty, fixed layouts punch holes into a
     * background-filled canvas or a copy of the template, and that copy becomes Template_bitmap.
     * Each photo is then turned to match its slot, scaled to overfill it, clipped and drawn, and
     * the frame goes on top last.
     */
    protected void Show_Effect_bitmap() {
        if (TemplateCountFinish) {
            image_combination_ProgressBar.setVisibility(View.VISIBLE);
            switch (Template_Template_Canvas) { //这里需要得到印刷工序的数据
                case "6寸加长":
                    Combination_Canvas_Width = 2007; //最终打印结果
                    Combination_Canvas_Height = 3996; //最终打印结果
                    break;

                case "6寸":
                    Combination_Canvas_Width = 2007; //最终打印结果
                    Combination_Canvas_Height = 2992; //最终打印结果
                    break;

                case "7寸":
                    Combination_Canvas_Width = 2500; //最终打印结果
                    Combination_Canvas_Height = 3503; //最终打印结果
                    break;

                case "正方形":
                    Combination_Canvas_Width = 2500; //最终打印结果
                    Combination_Canvas_Height = 2500; //最终打印结果
                    break;

                default:
                    Combination_Canvas_Width = 2007; //最终打印结果
                    Combination_Canvas_Height = 2992; //最终打印结果
                    break;
            }
            boolean DrawImage = true;
            if (Template_bitmap == null) {
                // With no template, the output takes the print size. NotTemplateImage is set here;
                // only the default 6寸 canvas button sets it back to false.
                Effect_bitmap = Bitmap.createBitmap(Combination_Canvas_Width, Combination_Canvas_Height, Bitmap.Config.ARGB_8888);
                NotTemplateImage = true;
            } else {
                Effect_bitmap = Bitmap.createBitmap(Template_bitmap.getWidth(), Template_bitmap.getHeight(), Bitmap.Config.ARGB_8888);

                for (int z = 0; z <= ImageCount - 1; z++) {
                    // Counting leaves (0, 0) ends for slots with no hole; one such slot switches
                    // every slot to fixed layouts.
                    if (e_point_x[z] == 0 && e_point_y[z] == 0) {
                        DrawImage = false;
                    }
                }
            }

            Canvas Canvas_Temp = new Canvas(Effect_bitmap);

            // The base follows NotTemplateImage, not Template_bitmap: once a draw without a
            // template has set the flag, a later draw with an empty counted slot also paints the
            // background color instead of the template, until the 6寸 button clears the flag.
            // Afterwards Template_bitmap is the punched frame.
            if (Template_bitmap == null || DrawImage == false) {//以现有的底图为成图

                //这里进行底图数据以及透明区域数据的采集，给采集按钮点击事件做准备
                //这里是产生透明数据
                Bitmap ChangeBitmap = Bitmap.createBitmap(Combination_Canvas_Width, Combination_Canvas_Height, Bitmap.Config.ARGB_8888);
                if (NotTemplateImage == false) {
                    ChangeBitmap  = Bitmap.createBitmap(Template_bitmap.getWidth(), Template_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                }
                Canvas ChangeBtimap_Canvas = new Canvas(ChangeBitmap);

                if (NotTemplateImage == true) {
                    ChangeBtimap_Canvas.drawColor(Template_BG_Color);
                }else{
                    ChangeBtimap_Canvas.drawBitmap(Template_bitmap, 0, 0, null);
                }
                // Holes are punched into ChangeBitmap, and their coordinates land in the slot
                // arrays the loop below reads.
                GenerateCombinationPointData(ChangeBtimap_Canvas,ChangeBitmap);
                Template_bitmap =ChangeBitmap.copy(Bitmap.Config.ARGB_8888,true); //将透明底图赋值给底图

            }
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ImageCombination.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            int dm_width = displayMetrics.widthPixels; //手机屏幕的宽
            int dm_height = displayMetrics.heightPixels; //手机屏幕的高
            Rect src = new Rect(0, 0, Template_bitmap.getWidth(), Template_bitmap.getHeight());//底图
            Rect dst = new Rect(0, 0, Combination_Canvas_Width, Combination_Canvas_Height);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            //设置图片过滤
            paint.setFilterBitmap(true);
            paint.setDither(true);

            // Cleared so the list ends up holding exactly this draw's scaled photos, in slot
            // order.
            Combination_Image_List.clear();

            for (int i = 0; i <= ImageCount - 1; i++) {

                // A missing or undecodable photo is drawn as a clear pixel: its hole stays empty.
                Bitmap WaitForCombinationImage = BitmapFactory.decodeFile(All_Check_pics_DataList.get(i));
                if (WaitForCombinationImage == null) WaitForCombinationImage = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                Rect src_Image = new Rect(0, 0, WaitForCombinationImage.getWidth(), WaitForCombinationImage.getHeight());//图片
                int ca_height = e_point_y[i] - s_point_y[i];
                int ca_width = e_point_x[i] - s_point_x[i];
                int image_height = WaitForCombinationImage.getHeight(); //获取图片的高度
                int image_width = WaitForCombinationImage.getWidth(); //获取图片的宽度

                // Orientation classes: 0 taller than wide, 1 wider than tall, 2 square. A photo
                // whose class differs from its slot's turns 90 degrees clockwise, so a square slot
                // turns every non-square photo and a square photo turns in any non-square slot.
                int min = ca_height > ca_width ? 0 : 1; //如果返回 1是 宽边长，返回 0是长边长
                min = ca_height == ca_width ? 2 : min; //如果是正方形，则返回 2

                int image_min = image_height > image_width ? 0 : 1; //如果返回 1是 宽边长，返回 0是长边长
                image_min = image_height == image_width ? 2 : image_min; //如果是正方形，则返回 2

                if (min != image_min) { //这里判断图片尺寸和坐标的长宽关系，是否一致，
                    //(如果是 0和 2) 屏幕的长边小，遇到图片的宽边长 大时，需要给图片旋转 90度
                    //(如果是 1和 2) 屏幕的宽边小，遇到图片的长边长 大时，需要给图片旋转 90度
                    Matrix matrix = new Matrix();
                    matrix.setRotate(90);
                    WaitForCombinationImage = Bitmap.createBitmap(WaitForCombinationImage, 0, 0, image_width, image_height, matrix, true);

                }
                image_height = WaitForCombinationImage.getHeight(); //从新获取图片的高度
                image_width = WaitForCombinationImage.getWidth(); //从新获取图片的宽度

                // zoom follows the photo's shape: a portrait photo scales by the width ratio, a
                // landscape or square one by the height ratio. zom is the larger of the slot's and
                // the photo's short-to-long side ratio, divided by 5, and acts as an overscale
                // margin.
                float SX = (float) ca_width / image_width;
                float SY = (float) ca_height / image_height;
                float zoom = image_width < image_height ? SX : SY; //模板的宽 ca_width 除图片的宽 image_width 得到 X放大的比例，模板的高 ca_height 除图片的高 image_height 得到 Y放大的比例，
                double zom = ca_width > ca_height ? (double) ca_height / ca_width / 5.0 : (double) ca_width / ca_height / 5.0;
                double image_zom = image_width > image_height ? (double) image_height / image_width / 5.0 : (double) image_width / image_height / 5.0;
                zom = image_zom > zom ? image_zom : zom;

                // Example: a 1747 x 1301 slot (two photos on 2007 x 2992) and a 4000 x 3000 photo,
                // both landscape, so no turn. zoom = 1301 / 3000, about 0.4337, and zom =
                // max(0.149, 0.15) = 0.15, giving 3450 x 0.4337 = 1496 high and 4600 x 0.4337 =
                // 1994 wide, both larger than the slot.
                int scal_height = (int) ((image_height + image_height * zom) * zoom);
                int scal_width = (int) ((image_width + image_width * zom) * zoom);
                //需要缩放图片的大小，在此基础上拉伸。
                if (scal_height < ca_height) {
                    // If the first result still falls short of the slot on either side, it is
                    // recomputed with twice the margin and the width ratio SX.
                    scal_height = (int) ((image_height + (image_height * zom) * 2) * SX);
                    scal_width = (int) ((image_width + (image_width * zom) * 2) * SX); //给图片头两边再加一版照片的宽
                }
                if (scal_width < ca_width) {
                    scal_height = (int) ((image_height + (image_height * zom) * 2) * SX);
                    scal_width = (int) ((image_width + (image_width * zom) * 2) * SX);
                }
                WaitForCombinationImage = scale_Bitmap(WaitForCombinationImage, scal_width, scal_height);
                Combination_Image_List.add(WaitForCombinationImage);
                // The Leave values are the overhang on each side: in the example (1496 - 1301) / 2
                // = 97 and (1994 - 1747) / 2 = 123, so the photo is drawn at (130 - 123, 130 - 97)
                // = (7, 33) and its centre lines up with the slot's.
                int Leave_height = (scal_height - ca_height) / 2;
                int Leave_width = (scal_width - ca_width) / 2;
                // With several photos, each one also gets a preview ImageView over the frame
                // layout, sized at 90% of the scaled photo divided by density and placed by the
                // slot start divided by density. At density 3.0 a 1994-wide photo gives
                // (int)(664.67 x 0.9) = 598, and a slot starting at x 130 gives a left margin of
                // (130 - 5) / 3 = 41.
                if (ImageCount > 1) {
                    ImageView Combination_img = new ImageView(this);

                    Combination_img.setImageBitmap(WaitForCombinationImage);
                    //得到该放大的图片的 dp宽高
                    double scal_width_dp = scal_width / context.getResources().getDisplayMetrics().density;
                    double scal_height_dp = scal_height / context.getResources().getDisplayMetrics().density;

                    FrameLayout.LayoutParams combination_img_Layout_View = new FrameLayout.LayoutParams((int) (scal_width_dp * 0.9), (int) (scal_height_dp * 0.9));

                    int combination_img_Left = (int)((s_point_x[i]-5)/context.getResources().getDisplayMetrics().density);   //设置定位距离左侧位置 像素值dp
                    int combination_img_Top = (int)((s_point_y[i]+Template_bitmap_layout.getTop()+5)/context.getResources().getDisplayMetrics().density);    //设置定位距离顶部位置 像素值dp

                    combination_img_Layout_View.leftMargin = combination_img_Left;
                    combination_img_Layout_View.topMargin = combination_img_Top;

                    Combination_img.setLayoutParams(combination_img_Layout_View);
                    Template_bitmap_layout.addView(Combination_img);
                }
                if (ImageCount > 1) {
                    // The photo is redrawn into a same-size bitmap clipped to the template's hole.
                    Bitmap IMCA = Bitmap.createBitmap(WaitForCombinationImage.getWidth(), WaitForCombinationImage.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas smallCanvas = new Canvas(IMCA);

                    float l = Leave_width;
                    float t = Leave_height;
                    float r = Leave_width + ca_width;
                    float b = Leave_height + ca_height;

                    // Only the slot-sized centre survives the clip, so the overhang cannot reach
                    // into a neighbouring hole.
                    smallCanvas.clipRect(l, t, r, b);
                    smallCanvas.drawBitmap(WaitForCombinationImage, 0, 0, null);
                    Canvas_Temp.drawBitmap(IMCA, s_point_x[i] - Leave_width, s_point_y[i] - Leave_height, null);
                } else {
                    // A single photo is drawn unclipped; its overhang is covered only where the
                    // frame drawn next is opaque.
                    Canvas_Temp.drawBitmap(WaitForCombinationImage, s_point_x[i] - Leave_width, s_point_y[i] - Leave_height, null);
                }

            }
            // The frame goes last: its opaque areas hide the photos and its holes let them
            // through.
            Canvas_Temp.drawBitmap(Template_bitmap, 0, 0, null);

            image_combination_ProgressBar.setVisibility(View.INVISIBLE);
            Template_bitmap_view.setImageBitmap(Effect_bitmap); //将方框画笔的数据重画

            // Marking the draw done stops the refresh task from repeating it.
            ShowTemplateFinish = true;

        }
    }

    /**
     * Same compositing as Show_Effect_bitmap, but the bitmaps come from Combination_Image_List
     * instead of decoded paths, the list is not refilled, and the print sizes are about 1.2 times
     * the album ones (2409 against 2007, 3590 against 2992). The list must hold at least
     * ImageCount bitmaps.
     */
    protected void Show_Effect_bitmapForCapture() {
        if (TemplateCountFinish) {
            image_combination_ProgressBar.setVisibility(View.VISIBLE);
            switch (Template_Template_Canvas) { //这里需要得到印刷工序的数据
                case "6寸加长":
                    Combination_Canvas_Width = 2409; //最终打印结果
                    Combination_Canvas_Height = 4795; //最终打印结果
                    break;

                case "6寸":
                    Combination_Canvas_Width = 2409; //最终打印结果
                    Combination_Canvas_Height = 3590; //最终打印结果
                    break;

                case "7寸":
                    Combination_Canvas_Width = 3000; //最终打印结果
                    Combination_Canvas_Height = 4204; //最终打印结果
                    break;

                case "正方形":
                    Combination_Canvas_Width = 3000; //最终打印结果
                    Combination_Canvas_Height = 3000; //最终打印结果
                    break;

                default:
                    Combination_Canvas_Width = 2409; //最终打印结果
                    Combination_Canvas_Height = 3590; //最终打印结果
                    break;
            }
            boolean DrawImage = true;
            // With no template the background canvas uses these larger sizes, so a captured
            // collage without a template on 6寸 comes out at 2409 x 3590.
            if (Template_bitmap == null) {
                Effect_bitmap = Bitmap.createBitmap(Combination_Canvas_Width, Combination_Canvas_Height, Bitmap.Config.ARGB_8888);
                NotTemplateImage = true;
            } else {
                Effect_bitmap = Bitmap.createBitmap(Template_bitmap.getWidth(), Template_bitmap.getHeight(), Bitmap.Config.ARGB_8888);

                for (int z = 0; z <= ImageCount - 1; z++) {
                    if (e_point_x[z] == 0 && e_point_y[z] == 0) {
                        DrawImage = false;
                    }
                }
            }

            Canvas Canvas_Temp = new Canvas(Effect_bitmap);

            if (Template_bitmap == null || DrawImage == false) {//以现有的底图为成图

                //这里进行底图数据以及透明区域数据的采集，给采集按钮点击事件做准备
                //这里是产生透明数据
                Bitmap ChangeBitmap = Bitmap.createBitmap(Combination_Canvas_Width, Combination_Canvas_Height, Bitmap.Config.ARGB_8888);
                if (NotTemplateImage == false) {
                    ChangeBitmap  = Bitmap.createBitmap(Template_bitmap.getWidth(), Template_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                }
                Canvas ChangeBtimap_Canvas = new Canvas(ChangeBitmap);

                if (NotTemplateImage == true) {
                    ChangeBtimap_Canvas.drawColor(Template_BG_Color);
                }else{
                    ChangeBtimap_Canvas.drawBitmap(Template_bitmap, 0, 0, null);
                }
                GenerateCombinationPointData(ChangeBtimap_Canvas,ChangeBitmap);
                Template_bitmap =ChangeBitmap.copy(Bitmap.Config.ARGB_8888,true); //将透明底图赋值给底图

            }
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ImageCombination.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            int dm_width = displayMetrics.widthPixels; //手机屏幕的宽
            int dm_height = displayMetrics.heightPixels; //手机屏幕的高
            Rect src = new Rect(0, 0, Template_bitmap.getWidth(), Template_bitmap.getHeight());//底图
            Rect dst = new Rect(0, 0, Combination_Canvas_Width, Combination_Canvas_Height);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            //设置图片过滤
            paint.setFilterBitmap(true);
            paint.setDither(true);

            for (int i = 0; i <= ImageCount - 1; i++) {

                // Index i exists because the capture flow sets ImageCount to the list size, and
                // double-row mode grows both together.
                Bitmap WaitForCombinationImage = Combination_Image_List.get(i);
                Rect src_Image = new Rect(0, 0, WaitForCombinationImage.getWidth(), WaitForCombinationImage.getHeight());//图片
                int ca_height = e_point_y[i] - s_point_y[i];
                int ca_width = e_point_x[i] - s_point_x[i];
                int image_height = WaitForCombinationImage.getHeight(); //获取图片的高度
                int image_width = WaitForCombinationImage.getWidth(); //获取图片的宽度

                int min = ca_height > ca_width ? 0 : 1; //如果返回 1是 宽边长，返回 0是长边长
                min = ca_height == ca_width ? 2 : min; //如果是正方形，则返回 2

                int image_min = image_height > image_width ? 0 : 1; //如果返回 1是 宽边长，返回 0是长边长
                image_min = image_height == image_width ? 2 : image_min; //如果是正方形，则返回 2

                if (min != image_min) { //这里判断图片尺寸和坐标的长宽关系，是否一致，
                    //(如果是 0和 2) 屏幕的长边小，遇到图片的宽边长 大时，需要给图片旋转 90度
                    //(如果是 1和 2) 屏幕的宽边小，遇到图片的长边长 大时，需要给图片旋转 90度
                    Matrix matrix = new Matrix();
                    matrix.setRotate(90);
                    WaitForCombinationImage = Bitmap.createBitmap(WaitForCombinationImage, 0, 0, image_width, image_height, matrix, true);

                }
                image_height = WaitForCombinationImage.getHeight(); //从新获取图片的高度
                image_width = WaitForCombinationImage.getWidth(); //从新获取图片的宽度

                float SX = (float) ca_width / image_width;
                float SY = (float) ca_height / image_height;
                float zoom = image_width < image_height ? SX : SY; //模板的宽 ca_width 除图片的宽 image_width 得到 X放大的比例，模板的高 ca_height 除图片的高 image_height 得到 Y放大的比例，
                double zom = ca_width > ca_height ? (double) ca_height / ca_width / 5.0 : (double) ca_width / ca_height / 5.0;
                double image_zom = image_width > image_height ? (double) image_height / image_width / 5.0 : (double) image_width / image_height / 5.0;
                zom = image_zom > zom ? image_zom : zom;

                int scal_height = (int) ((image_height + image_height * zom) * zoom);
                int scal_width = (int) ((image_width + image_width * zom) * zoom);
                //需要缩放图片的大小，在此基础上拉伸。
                if (scal_height < ca_height) {
                    scal_height = (int) ((image_height + (image_height * zom) * 2) * SX);
                    scal_width = (int) ((image_width + (image_width * zom) * 2) * SX); //给图片头两边再加一版照片的宽
                }
                if (scal_width < ca_width) {
                    scal_height = (int) ((image_height + (image_height * zom) * 2) * SX);
                    scal_width = (int) ((image_width + (image_width * zom) * 2) * SX);
                }
                // Only the local variable gets the scaled photo; the list keeps the bitmap it
                // held, so each redraw starts from the same source.
                WaitForCombinationImage = scale_Bitmap(WaitForCombinationImage, scal_width, scal_height);
                int Leave_height = (scal_height - ca_height) / 2;
                int Leave_width = (scal_width - ca_width) / 2;
                if (ImageCount > 1) {
                    ImageView Combination_img = new ImageView(this);

                    Combination_img.setImageBitmap(WaitForCombinationImage);
                    //得到该放大的图片的 dp宽高
                    double scal_width_dp = scal_width / context.getResources().getDisplayMetrics().density;
                    double scal_height_dp = scal_height / context.getResources().getDisplayMetrics().density;

                    FrameLayout.LayoutParams combination_img_Layout_View = new FrameLayout.LayoutParams((int) (scal_width_dp * 0.9), (int) (scal_height_dp * 0.9));

                    int combination_img_Left = (int)((s_point_x[i]-5)/context.getResources().getDisplayMetrics().density);   //设置定位距离左侧位置 像素值dp
                    int combination_img_Top = (int)((s_point_y[i]+Template_bitmap_layout.getTop()+5)/context.getResources().getDisplayMetrics().density);    //设置定位距离顶部位置 像素值dp

                    combination_img_Layout_View.leftMargin = combination_img_Left;
                    combination_img_Layout_View.topMargin = combination_img_Top;

                    Combination_img.setLayoutParams(combination_img_Layout_View);
                    Template_bitmap_layout.addView(Combination_img);
                }
                if (ImageCount > 1) {
                    Bitmap IMCA = Bitmap.createBitmap(WaitForCombinationImage.getWidth(), WaitForCombinationImage.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas smallCanvas = new Canvas(IMCA);

                    float l = Leave_width;
                    float t = Leave_height;
                    float r = Leave_width + ca_width;
                    float b = Leave_height + ca_height;

                    smallCanvas.clipRect(l, t, r, b);
                    smallCanvas.drawBitmap(WaitForCombinationImage, 0, 0, null);
                    Canvas_Temp.drawBitmap(IMCA, s_point_x[i] - Leave_width, s_point_y[i] - Leave_height, null);
                } else {
                    Canvas_Temp.drawBitmap(WaitForCombinationImage, s_point_x[i] - Leave_width, s_point_y[i] - Leave_height, null);
                }

            }
            Canvas_Temp.drawBitmap(Template_bitmap, 0, 0, null);

            image_combination_ProgressBar.setVisibility(View.INVISIBLE);
            Template_bitmap_view.setImageBitmap(Effect_bitmap); //将方框画笔的数据重画

            ShowTemplateFinish = true;

        }
    }

    /**
     * Stretches to the given size with filtering. Width and height scale separately, so the aspect
     * ratio shifts when the two ratios differ: 4000 x 3000 to 1994 x 1496 uses 0.4985 and about
     * 0.4987.
     */
    public Bitmap scale_Bitmap(Bitmap bitmap, int new_width, int new_height) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();

        float scaleWidth = (float) new_width / width;
        float scaleHeight = (float) new_height / height;

        matrix.postScale(scaleWidth, scaleHeight); // 长和宽放大缩小的比例

        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newbm;

    }

    /**
     * Rotates about the origin; createBitmap then sizes the result to the rotated bounds, so 90 or
     * 270 degrees swaps width and height and other angles give a larger bitmap with empty corners.
     */
    public static Bitmap rotate_Bitmap(Bitmap bitmap, float rotate) { //旋转多少度
        Bitmap newbitMap = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);

        newbitMap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newbitMap;
    }

    /**
     * Finds the transparent holes of the template frame, one per picture, row by row (left to
     * right, rows top to bottom) like GenerateCombinationPointData. Runs on the counting thread.
     */
    void CountTemplateAlphaRegion(Bitmap bitmap, int count) {
        CountTemplateAlphaRegion(bitmap, count, false);
    }

    /**
     * Same as CountTemplateAlphaRegion, but column by column (top to bottom, columns left to
     * right).
     */
    void CountTemplateAlphaRegionVertical(Bitmap bitmap, int count) {
        CountTemplateAlphaRegion(bitmap, count, true);
    }

    /**
     * Each hole is a 4-connected area of fully transparent pixels; the count largest ones give
     * the slots, as bounding boxes with the end exclusive like drawRect. Slots with no hole stay
     * (0,0), so Show_Effect_bitmap falls back to GenerateCombinationPointData.
     */
    private void CountTemplateAlphaRegion(Bitmap bitmap, int count, boolean vertical) {
        // Single pass over rows: transparent runs in each row are linked to overlapping runs of
        // the row above, and regions that meet are joined through parent links, a union-find kept
        // in the regions list.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Pixels are read one row at a time into this buffer rather than copying the whole bitmap.
        int[] line = new int[width];
        List<int[]> regions = new ArrayList<>(); // {parent, left, top, right, bottom}
        List<int[]> lastRuns = new ArrayList<>(); // transparent runs of the row above: {start, end, region}
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(line, 0, width, 0, y, width, 1);
            List<int[]> runs = new ArrayList<>();
            int x = 0;
            while (x < width) {
                // Only alpha 0 counts as hole; a pixel with alpha 1 already belongs to the frame.
                if (Color.alpha(line[x]) != 0) {
                    x++;
                    continue;
                }
                int start = x;
                while (x < width && Color.alpha(line[x]) == 0) x++;
                int region = -1;
                for (int[] last : lastRuns) {
                    // Half-open overlap test: runs [10, 20) above and [20, 30) below share no
                    // column and stay apart, so touching only at a corner does not join two holes.
                    if (last[0] < x && start < last[1]) {
                        // Parent links are followed to the root, because regions that were joined
                        // keep pointing at the region they joined.
                        int root = last[2];
                        while (regions.get(root)[0] != root) root = regions.get(root)[0];
                        if (region == -1) {
                            region = root;
                        } else if (root != region) {
                            // two holes meet in this run: join them
                            int[] a = regions.get(region), b = regions.get(root);
                            // Only left, top and right are merged; bottom is set to this row just
                            // below, which is the lowest row either region has reached.
                            b[0] = region;
                            a[1] = Math.min(a[1], b[1]);
                            a[2] = Math.min(a[2], b[2]);
                            a[3] = Math.max(a[3], b[3]);
                        }
                    }
                }
                // A run touching nothing above starts a new region whose parent is itself.
                if (region == -1) {
                    region = regions.size();
                    regions.add(new int[]{region, start, y, x, y + 1});
                }
                int[] r = regions.get(region);
                r[1] = Math.min(r[1], start);
                r[3] = Math.max(r[3], x);
                r[4] = y + 1;
                runs.add(new int[]{start, x, region});
            }
            // This row's runs become the reference for the next; a region reached by no run is not
            // extended again.
            lastRuns = runs;
        }

        List<int[]> holes = new ArrayList<>(); // {left, top, right, bottom, row}
        for (int i = 0; i < regions.size(); i++) {
            int[] r = regions.get(i);
            // Only roots are holes; joined regions are skipped because their box was folded into
            // the root.
            if (r[0] == i) holes.add(new int[]{r[1], r[2], r[3], r[4], 0});
        }
        // Largest area first, so when there are more holes than photos the smallest, such as stray
        // transparent specks, are dropped.
        Collections.sort(holes, (a, b) -> (b[2] - b[0]) * (b[3] - b[1]) - (a[2] - a[0]) * (a[3] - a[1]));
        if (holes.size() > count) holes = new ArrayList<>(holes.subList(0, count));

        // p is the axis the rows (columns) are stacked on, q the axis along a row (column).
        // A hole whose middle lies past the end of the row's first hole starts the next row.
        final int p = vertical ? 0 : 1;
        final int q = 1 - p;
        // Example of grouping: holes A (y 130 to 1431, left), B (same height, right) and C (y 1561
        // to 2862). A starts the first row, B's middle 780 is before A's bottom 1431 so it joins
        // that row, and C's middle 2211 is past 1431 so it starts a second row. The final order is
        // A, B, C.
        Collections.sort(holes, (a, b) -> a[p] - b[p]);
        int[] first = null;
        for (int[] hole : holes) {
            if (first == null || (hole[p] + hole[p + 2]) / 2 >= first[p + 2]) first = hole;
            hole[4] = first[p];
        }
        // Rows are ordered by their first hole's start, then holes along a row by left, or by top
        // when counting vertically.
        Collections.sort(holes, (a, b) -> a[4] != b[4] ? a[4] - b[4] : a[q] - b[q]);

        // Fresh arrays of length count: with fewer holes than photos, the trailing slots stay (0,
        // 0).
        int[] sx = new int[count], sy = new int[count], ex = new int[count], ey = new int[count];
        for (int i = 0; i < holes.size(); i++) {
            sx[i] = holes.get(i)[0];
            sy[i] = holes.get(i)[1];
            ex[i] = holes.get(i)[2];
            ey[i] = holes.get(i)[3];
        }
        // The slot arrays are set before TemplateCountFinish, which is the flag that lets the
        // refresh task draw.
        s_point_x = sx;
        s_point_y = sy;
        e_point_x = ex;
        e_point_y = ey;
        TemplateCountFinish = true;
    }

    // px to dp by the screen density, rounded
    public static int PX_To_DP(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds half up: 1200 px at density 2.75 is 436.36, giving
        // 436.
        return (int) (px / density + 0.5f);
    }

    /**
     * Merges the text/image layer into Effect_bitmap and shows the result.
     */
    void SaveTo_Effect_bitmap() {
        // Drawing goes onto a mutable copy, since createBitmap with a matrix, used by the print
        // scaling and the save rotation, returns an immutable bitmap that a Canvas cannot draw on.
        if (Effect_bitmap == null) return;
        Bitmap bitmap = Effect_bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Draw_Text_Setting_Layout(new Canvas(bitmap));
        Effect_bitmap = bitmap;
        Template_bitmap_view.setImageBitmap(Effect_bitmap);
    }

    /**
     * Saves the frame under the pictures (Template_bitmap, its holes take the photos) with the
     * text/image layer drawn on it as the frame template for this picture count, the way the
     * template setting picks (request codes 1 to 9) do, so the next combination with this count
     * uses it.
     */
    void SaveTo_Template_bitmap() throws IOException {
        // A single photo picks the file by canvas label as UpdateTemplateSettingToView does;
        // counts 2 to 6 map to Two to Six.
        String Template_Name = null;
        TextView Template_Text = null;
        switch (ImageCount) {
            case 1:
                if (Template_Template_Canvas.equals("6寸加长")) {
                    Template_Name = "Seven";
                    Template_Text = Template_img_setting_seven_text;
                }
                if (Template_Template_Canvas.equals("正方形")) {
                    Template_Name = "Eight";
                    Template_Text = Template_img_setting_eight_text;
                }
                if (Template_Template_Canvas.equals("7寸")) {
                    Template_Name = "Nine";
                    Template_Text = Template_img_setting_nine_text;
                }
                if (Template_Template_Canvas.equals("6寸")) {
                    Template_Name = "One";
                    Template_Text = Template_img_setting_one_text;
                }
                break;
            case 2:
                Template_Name = "Two";
                Template_Text = Template_img_setting_two_text;
                break;
            case 3:
                Template_Name = "Three";
                Template_Text = Template_img_setting_three_text;
                break;
            case 4:
                Template_Name = "Four";
                Template_Text = Template_img_setting_four_text;
                break;
            case 5:
                Template_Name = "Five";
                Template_Text = Template_img_setting_five_text;
                break;
            case 6:
                Template_Name = "Six";
                Template_Text = Template_img_setting_six_text;
                break;
        }
        // Counts with no template file, or no frame drawn yet: nothing to save
        if (Template_Name == null || Template_bitmap == null) return;
        // The drawing goes onto a mutable copy, leaving the frame on screen unchanged.
        Bitmap bitmap = Template_bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Draw_Text_Setting_Layout(new Canvas(bitmap));
        // The slot text shows the saved file's name, and SaveTemplateSettingToFile writes it with
        // the other lines.
        Template_Text.setText(Template_Name + ".png");
        Template_Template_Path = MainActivity.Template_image_Path + "/" + Template_Name + ".png";
        MainActivity.save_Bitmap_AsPNG(bitmap, MainActivity.Template_image_Path, Template_Name);
        SaveTemplateSettingToFile();
    }

    /**
     * Draws the children of Template_Text_Setting_layout onto a canvas the size of the picture
     * shown in Template_bitmap_view, each where it stands over the picture, with its size and
     * rotation scaled from the screen to the bitmap.
     */
    private void Draw_Text_Setting_Layout(Canvas canvas) {
        // picture -> layer coordinates: the view's image matrix, its padding and the offset
        // between the picture view and the layer
        Rect bounds = Template_bitmap_view.getDrawable().getBounds();
        Matrix toLayer = new Matrix(Template_bitmap_view.getImageMatrix());
        // preScale first maps canvas pixels to drawable units: a 2007-wide canvas shown through a
        // drawable 669 units wide scales x by one third, before the image matrix fits the drawable
        // into the view.
        toLayer.preScale((float) bounds.width() / canvas.getWidth(), (float) bounds.height() / canvas.getHeight());
        int[] viewPos = new int[2];
        int[] layerPos = new int[2];
        Template_bitmap_view.getLocationInWindow(viewPos);
        Template_Text_Setting_layout.getLocationInWindow(layerPos);
        toLayer.postTranslate(Template_bitmap_view.getPaddingLeft() + viewPos[0] - layerPos[0],
                Template_bitmap_view.getPaddingTop() + viewPos[1] - layerPos[1]);
        Matrix toBitmap = new Matrix();
        // The inverse maps layer coordinates back to canvas pixels; it is set once on the canvas,
        // so every child below is drawn in layer units.
        toLayer.invert(toBitmap);
        canvas.concat(toBitmap);
        for (int i = 0; i < Template_Text_Setting_layout.getChildCount(); i++) {
            View child = Template_Text_Setting_layout.getChildAt(i);
            // Children that are not visible are left out.
            if (child.getVisibility() != View.VISIBLE) continue;
            // save and restore keep each child's transform from carrying into the next child.
            canvas.save();
            // as the layer draws it: position, then translation, rotation and scale
            canvas.translate(child.getLeft(), child.getTop());
            canvas.concat(child.getMatrix());
            // child.draw paints the child's background and content in its own local coordinates,
            // so the translate and matrix above put it in place.
            child.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Handles only request 100, the INTERNET request from onCreate; an empty result, as when the
     * request is interrupted, counts as denied and shows a notice.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        if(requestCode==100)
        {
            if (grantResults.length<=0||grantResults[0]!= PackageManager.PERMISSION_GRANTED) {
                SmartToastUtils.showShort("没有网络权限。");
            }
        }
    }

    /**
     * Launches the system camera to write into Downloads/cnplaza_image under localFileName and
     * returns true, or returns false when no camera activity resolves. On Xiaomi and Redmi the
     * file name changes to a timestamp first, even when nothing resolves, and the folder is
     * emptied once it holds more than 30 files.
     */
    private boolean dispatchTakePictureIntent() {
        boolean ret = false;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        String Current_Model = android.os.Build.MODEL;
        String Manufacture = android.os.Build.MANUFACTURER;
        // Xiaomi/Redmi devices get a unique file name per capture
        if ( (Objects.equals(Manufacture, "Xiaomi")) || (Objects.equals(Manufacture, "Redmi")) ) {
            localFileName = System.currentTimeMillis() + ".jpg";
        }

        ComponentName name = takePictureIntent.resolveActivity(MainActivity.getContext().getPackageManager());
        if (name != null) {
            // Allow passing a file:// Uri to the camera app
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // A VmPolicy built from a fresh builder has no checks enabled, which is what lets the
            // file Uri below reach the camera app.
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
                    // Files directly in the folder are deleted, and for subfolders only the files
                    // inside them; the subfolders themselves stay. The count comes from
                    // MainActivity.GetAllFileCountOnFolder.
                    if (FolderCount > 30) {
                        File[] Files = PicCaptureDir.listFiles();
                        for (int i = 0; i < Files.length; i++) {
                            if (!Files[i].isDirectory()) {
                                Files[i].delete();
                            } else {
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
            // Removing an old file of the same name keeps a stale shot from being decoded when the
            // camera writes nothing.
            if (localFile.exists()) localFile.delete();

            Uri localUri = Uri.fromFile(localFile);
            // The orientation extra is passed to the camera app as it stands; EXTRA_OUTPUT tells
            // it where to write the shot.
            takePictureIntent.putExtra("orientation", 0);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, localUri );

            if ( (Objects.equals(Manufacture, "Xiaomi")) || (Objects.equals(Manufacture, "Redmi")) ) {
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            } else {
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Clearing the static list means the next screen that scans the grid starts empty; when
     * onCreate copied MainActivity's album list, only that copy is cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        All_Check_pics_DataList.clear();
    }
}
