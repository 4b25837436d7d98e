package com.example.cnplazacom;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.print.PrintHelper;
import com.example.cnplazacom.ptp.model.ObjectInfo;
import com.example.cnplazacom.util.CnPlazaTextView;
import com.example.cnplazacom.util.PickerScrollView;
import com.example.cnplazacom.util.SmartToastUtils;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ImageCombination extends AppCompatActivity implements View.OnTouchListener{

    static Activity activity;
    private static Context context;
    private ImageButton Template_bg_button,Template_direction_button,Template_capture_button,Template_save_button,Template_exit_button;
    private ImageButton Template_characters_button,Template_characters_AcceptButton;
    protected Bitmap Effect_bitmap;
    private ImageView Template_bitmap_view;
    private LinearLayout Template_setting_view;
    private FrameLayout Template_bitmap_layout;
    private FrameLayout Template_Text_Setting_layout,Template_Text_Setting_layoutToolBar;
    CnPlazaTextView combination_Text_content;

    private ProgressBar image_combination_ProgressBar;

    protected Button Template_img_setting_default_button,Template_img_setting_one_button,Template_img_setting_two_button,Template_img_setting_three_button,Template_img_setting_four_button,Template_img_setting_five_button,Template_img_setting_six_button,Template_img_setting_seven_button,Template_img_setting_eight_button,Template_img_setting_nine_button,Template_img_setting_double_button;
    protected Button Template_img_setting_default_seven_button,Template_img_setting_default_eight_button,Template_img_setting_default_nine_button,Template_img_setting_button,Template_img_setting_clear_button;
    protected ImageButton Template_img_button;
    protected TextView Template_img_setting_default_text,Template_img_setting_one_text,Template_img_setting_two_text,Template_img_setting_three_text,Template_img_setting_four_text,Template_img_setting_five_text,Template_img_setting_six_text,Template_img_setting_seven_text,Template_img_setting_eight_text,Template_img_setting_nine_text,Template_img_setting_double_text;

    private int ImageCount = 0,Template_BG_Color=Color.WHITE;
    public static List<String> All_Check_pics_DataList = new ArrayList<String>();
    public static View Template_setting_CurrentView;
    public static String Template_setting_CurrentView_attrib="text";

    public static String Current_Fragment;

    String Template_Template_Path = "not";

    private String Template_Template_Canvas="6寸";
    private boolean NotTemplateImage=false;
    private String Template_double_row = "off";
    long mLastTime=0;
    long mCurTime=0;
    List<Bitmap> Combination_Image_List = new ArrayList<Bitmap>();
    private String localFileName = "Capture_Image.jpg";

    private PickerScrollView image_combination_secondary_toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            // The second call replaces the flags set just above, so only IMMERSIVE_STICKY stays in
            // effect; the layout and fullscreen flags from the first call do not persist.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        setContentView(R.layout.activity_image_combination);
        context = getApplicationContext();
        activity = this;
        image_combination_secondary_toolbar = findViewById(R.id.image_combination_secondary_toolbar);
        image_combination_ProgressBar = findViewById(R.id.image_combination_progressBar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= 23) {
            ContextCompat.checkSelfPermission(this,Manifest.permission.INTERNET);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET},100);
        }

        Template_setting_view = (LinearLayout)findViewById(R.id.template_setting_view);
        Template_img_button = (ImageButton)findViewById(R.id.image_button_template);
        Template_img_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            // Debounce shared by every button here: a tap within MainActivity.SetDoubleClickTimes
            // of the previous one is swallowed and both timestamps reset, so a fast double tap
            // never triggers the action twice. The same mLastTime/mCurTime pair is used by all
            // buttons, so a tap on one button can suppress a quick tap on another.
            if (mCurTime - mLastTime<MainActivity.SetDoubleClickTimes){
                mCurTime = 0;mLastTime = 0;
            }else {
                Template_setting_view.setVisibility(View.VISIBLE);
                Template_Text_Setting_layout.setVisibility(View.INVISIBLE);
                Template_Text_Setting_layoutToolBar.setVisibility(View.INVISIBLE);
                // Clearing mLastTime after acting means the next tap compares against zero only
                // when mCurTime is reset too; here mCurTime keeps the current time, so the
                // following tap is still measured from this one.
                mLastTime = 0;}
        });
        Template_img_setting_one_text = (TextView) findViewById(R.id.Template_textView_one_value);
        Template_img_setting_two_text = (TextView) findViewById(R.id.Template_textView_two_value);
        Template_img_setting_three_text = (TextView) findViewById(R.id.Template_textView_three_value);
        Template_img_setting_four_text = (TextView) findViewById(R.id.Template_textView_four_value);
        Template_img_setting_five_text = (TextView) findViewById(R.id.Template_textView_five_value);
        Template_img_setting_six_text = (TextView) findViewById(R.id.Template_textView_six_value);
        Template_img_setting_seven_text = (TextView) findViewById(R.id.Template_textView_seven_value);
        Template_img_setting_eight_text = (TextView) findViewById(R.id.Template_textView_eight_value);
        Template_img_setting_nine_text = (TextView) findViewById(R.id.Template_textView_nine_value);
        Template_img_setting_one_button = (Button)findViewById(R.id.Template_button_one);
        Template_img_setting_one_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime<MainActivity.SetDoubleClickTimes){
                mCurTime = 0;mLastTime = 0;
            }else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Request codes 1 to 9 identify which template slot the picked image belongs to;
                // onActivityResult must map the same numbers back to the same slots.
                startActivityForResult(intent, 1);
                mLastTime = 0;}
        });
        Template_img_setting_two_button = (Button)findViewById(R.id.Template_button_two);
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
        Template_img_setting_three_button = (Button)findViewById(R.id.Template_button_three);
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
        Template_img_setting_four_button = (Button)findViewById(R.id.Template_button_four);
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
        Template_img_setting_five_button = (Button)findViewById(R.id.Template_button_five);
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
        Template_img_setting_six_button = (Button)findViewById(R.id.Template_button_six);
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
        Template_img_setting_default_text = (TextView) findViewById(R.id.Template_textView_default_value);
        Template_img_setting_seven_button = (Button)findViewById(R.id.Template_button_seven);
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
        Template_img_setting_default_seven_button = (Button)findViewById(R.id.Template_button_seven_default);
        Template_img_setting_default_seven_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime<MainActivity.SetDoubleClickTimes){
                mCurTime = 0;mLastTime = 0;
            }else {
                // The canvas label is both shown and stored as the same Chinese string, so any
                // code reading Template_Template_Canvas must compare against these exact literals.
                Template_img_setting_default_text.setText("6寸加长");
                Template_Template_Canvas = "6寸加长";
                SaveTemplateSettingToFile();
                mLastTime = 0;}
        });
        Template_img_setting_eight_button = (Button)findViewById(R.id.Template_button_eight);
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
        Template_img_setting_default_eight_button = (Button)findViewById(R.id.Template_button_eight_default);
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
        Template_img_setting_nine_button = (Button)findViewById(R.id.Template_button_nine);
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
        Template_img_setting_default_nine_button = (Button)findViewById(R.id.Template_button_nine_default);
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
        Template_img_setting_default_button = (Button)findViewById(R.id.Template_button_default);
        Template_img_setting_default_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime<MainActivity.SetDoubleClickTimes){
                mCurTime = 0;mLastTime = 0;
            }else {
                    Template_img_setting_default_text.setText("6寸");
                    Template_Template_Canvas = "6寸";
                    SaveTemplateSettingToFile();
                    // Only the default 6寸 canvas clears NotTemplateImage; the other canvas buttons
                    // leave it as it was.
                    NotTemplateImage = false;
                mLastTime = 0;}

        });

        Template_img_setting_double_text = (TextView) findViewById(R.id.Template_textView_double_value);
        Template_img_setting_double_button = (Button)findViewById(R.id.Template_button_double);
        Template_img_setting_double_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime<MainActivity.SetDoubleClickTimes){
                mCurTime = 0;mLastTime = 0;
            }else {
                // Template_double_row is kept as the string "on" or "off" rather than a boolean,
                // matching what SaveTemplateSettingToFile writes; the button label shows the
                // action the next tap will take, the opposite of the current state.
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
        Template_img_setting_button = (Button)findViewById(R.id.button_close_setting_view);
        Template_img_setting_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime<MainActivity.SetDoubleClickTimes){
                mCurTime = 0;mLastTime = 0;
            }else {
                Template_setting_view.setVisibility(View.INVISIBLE);
                // Template_Template_Path is compared by reference with the literal "not"; this
                // holds only while the field still refers to the interned initial literal, and any
                // value built at runtime (for example read back from a file) will not match even
                // if its text is "not".
                if ((Template_Template_Path=="not")&&(ImageCount>0)&&NotTemplateImage){
                    Update_CombinationPicture_View();
                }else {
                    // Closing the settings view finishes the whole activity unless a rebuild of
                    // the combined picture is possible.
                    activity.finish();
                }
                mLastTime = 0;}

        });

        Template_img_setting_clear_button = (Button)findViewById(R.id.button_clear_setting_view);
        Template_img_setting_clear_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime<MainActivity.SetDoubleClickTimes){
                mCurTime = 0;mLastTime = 0;
            }else {
                Template_setting_view.setVisibility(View.INVISIBLE);
                // The settings panel is hidden before the dialog opens, and it stays hidden
                // whether the user confirms or cancels.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.mipmap.softsetting);
                builder.setTitle("清除全部相框模板");
                builder.setMessage("确定要删除全部相框模板？");
                builder.setCancelable(false);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            // The clear task runs asynchronously; the 100 ms sleep on the UI
                            // thread gives it a head start before the shared data lists are
                            // cleared, but does not wait for it to finish.
                            new MainActivity.ClearTemplate_dir().execute();
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        MainActivity.clean_DataList_ALL();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
                mLastTime = 0;}

        });

        Template_bg_button = (ImageButton)findViewById(R.id.image_button_color);
        // Background defaults to white on every creation; a colour picked earlier is not restored.
        Template_BG_Color = Color.WHITE;

        Template_bg_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime<MainActivity.SetDoubleClickTimes){
                mCurTime = 0;mLastTime = 0;
            }else {
                // The colour picker only opens once at least one image is loaded.
                if (ImageCount>0){
                    ColorPickerDialogBuilder.with(activity)
                            .setTitle("选择背景颜色")
                            .initialColor(R.color.white)
                            .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                            .density(10)
                            .setOnColorSelectedListener(new OnColorSelectedListener() {
                                @Override
                                public void onColorSelected(int selectedColor) {
                                }
                            })
                            .setPositiveButton("确定", new ColorPickerClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                    Template_BG_Color = selectedColor;
                                    // Reference comparison with "not" again; the combined view is
                                    // only rebuilt when no template path has been set.
                                    if (Template_Template_Path =="not"){
                                        Update_CombinationPicture_View();
                                    }
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .build()
                            .show();
                }
                mLastTime = 0;}

        });
        Template_direction_button = (ImageButton)findViewById(R.id.image_button_direction);
        Template_direction_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime<MainActivity.SetDoubleClickTimes){
                mCurTime = 0;mLastTime = 0;
            }else {
                // This handler prints rather than changing direction: the effect bitmap is reduced
                // so its longer side is about 2000 px before being sent to the print framework.
                if ( Effect_bitmap != null){
                    int imgHeight = Effect_bitmap.getHeight();
                    int imgWidth = Effect_bitmap.getWidth();
                    float bi = 1f;
                    if (imgHeight> imgWidth){
                        // Scale factor that brings the longer side to 2000 px, e.g. 4000x3000
                        // gives bi = 0.5.
                        bi = 2000f /imgHeight;
                    }else {
                        bi = 2000f / imgWidth;
                    }
                    // The 0.1% padding rounds the truncated size up slightly, e.g. 3000 becomes
                    // (3000 + 3) * 0.5 = 1501 instead of 1500.
                    imgHeight = (int) ((imgHeight+imgHeight*0.001)*bi);
                    imgWidth = (int) ((imgWidth+imgWidth*0.001)*bi);
                    // Images already within 2000 px on both sides are printed at their own size;
                    // the scaled sizes computed above are then unused.
                    if (Effect_bitmap.getHeight() > 2000 || Effect_bitmap.getWidth()>2000) {
                        Effect_bitmap = scale_Bitmap(Effect_bitmap, imgWidth, imgHeight);
                    }

                    // printManager is fetched but never used; PrintHelper drives the print job.
                    PrintManager printManager = (PrintManager) context.getSystemService(PRINT_SERVICE);
                    PrintHelper photoPrinter = new PrintHelper(this);
                    photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
                    photoPrinter.printBitmap("CnPlazaComAppPrint.jpg - Image print", Effect_bitmap);
                }
                mLastTime = 0;}

        });
        Template_save_button = (ImageButton)findViewById(R.id.image_button_save);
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
                    // Fields are concatenated without padding, so different times can produce the
                    // same name, e.g. 1 Nov at 1:05:09 and 11 Jan at 1:05:09 both give year +
                    // "111" + "159" style collisions; the name is not guaranteed unique.
                    String timeStamp = "" + year + month + day + hour + minute + second;
                    ObjectInfo folderInfo = new ObjectInfo();
                    folderInfo.filename = timeStamp + ".JPG";

                    Matrix matrix = new Matrix();
                    matrix.setRotate(-90);
                    // The bitmap is rotated -90 degrees in place before saving, so the saved
                    // picture is turned a quarter turn counter-clockwise from what is shown.
                    Effect_bitmap = Bitmap.createBitmap(Effect_bitmap, 0, 0,Effect_bitmap.getWidth(), Effect_bitmap.getHeight(), matrix, true);
                    // Current_Fragment is compared by reference; only values that are the same
                    // interned literals will match. When neither fragment matches, the rotated
                    // bitmap is not saved but the activity still finishes.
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
        Template_exit_button = (ImageButton)findViewById(R.id.image_button_exit);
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
        Template_capture_button.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes){
                mCurTime = 0;
                mLastTime = 0;
            }else {
                // A new capture is allowed only when no images are loaded; the combination list is
                // emptied first so the capture starts a fresh set.
                if (ImageCount==0){
                    Combination_Image_List.clear();
                    String Scan_TAG_Model_name = android.os.Build.MODEL;
                    String Scan_TAG_Factory_name = android.os.Build.MANUFACTURER;
                    // The in-app camera (request 1001) is used directly for these manufacturer
                    // strings; for every other device it is used only when
                    // dispatchTakePictureIntent returns false. The cache folder is created, but
                    // cachePick is not passed to the camera intent.
                    if ("HUAWEI1".equals(Scan_TAG_Factory_name) ||"HONOR1".equals(Scan_TAG_Factory_name)) {
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()+"/cnplaza_image");
                        if (!file.exists()){
                            file.mkdirs();
                        }
                        File cachePick = new File(file, localFileName);
                        Intent cameraIntent = new Intent(MainActivity.getContext(), CnplazaCamera.class);
                        startActivityForResult(cameraIntent,1001);
                    } else {
                        if (!dispatchTakePictureIntent()){
                            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()+"/cnplaza_image");
                            if (!file.exists()){
                                file.mkdirs();
                            }
                            File cachePick = new File(file, localFileName);
                            Intent cameraIntent = new Intent(MainActivity.getContext(), CnplazaCamera.class);
                            startActivityForResult(cameraIntent,1001);
                        }
                    }
                } else {
                    SmartToastUtils.showShort("当前已有照片数据，请退出，然后清除已选照片。");
                }
                mLastTime = 0;
            }
        });
        Template_Text_Setting_layout = findViewById(R.id.imageView_combination_frame_text_layout);
        Template_Text_Setting_layoutToolBar = findViewById(R.id.imageView_combination_frame_text_layoutToolbar);
        Template_characters_button = (ImageButton)findViewById(R.id.image_button_characters);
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

        combination_Text_content = (CnPlazaTextView) findViewById(R.id.textView_combination_Text_content);
        combination_Text_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLastTime = mCurTime;
                mCurTime = System.currentTimeMillis();
                // Here the debounce has no action on either branch; it only updates the shared
                // timestamps.
                if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes) {
                    mCurTime = 0;
                }
                mLastTime = 0;
            }
        });
        EditText editTextText = (EditText)findViewById(R.id.editText_combination_Text);
        editTextText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typed text is mirrored live into the selected view only while the selection is
                // marked as text; the cast assumes the selected view is a TextView whenever the
                // attribute is "text".
                if ((Template_setting_CurrentView_attrib.equals("text"))&&(Template_setting_CurrentView!=null)){
                    ((TextView)Template_setting_CurrentView).setText(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ImageButton image_button_clear_current = findViewById(R.id.image_button_clear_current);
        image_button_clear_current.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes){
                mCurTime = 0;
            }else {
                // Only the selection is cleared; the view itself stays on the layout.
                Template_setting_CurrentView = null;
            }
            mLastTime = 0;
        });

        ImageButton image_button_delete_current = findViewById(R.id.image_button_delete_current);
        image_button_delete_current.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes){
                mCurTime = 0;
            }else {
                if (Template_setting_CurrentView != null) {
                    // Removal assumes the selected view is a direct child of the text setting
                    // layout.
                    Template_Text_Setting_layout.removeView(Template_setting_CurrentView);
                    Template_setting_CurrentView = null;
                }
            }
            mLastTime = 0;
        });

        ImageButton image_button_characters_font = findViewById(R.id.image_button_characters_font);
        image_button_characters_font.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes){
                mCurTime = 0;
            }else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Request code 2001 marks a font pick, kept apart from the image slot codes 1 to
                // 9, the camera code 1001 and the material code 3001.
                intent.setType("fonts/.ttf");
                startActivityForResult(intent, 2001);
            }
            mLastTime = 0;
        });
        ImageButton image_button_characters_rotate_right = findViewById(R.id.image_button_characters_rotate_right);
        image_button_characters_rotate_right.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            // A shorter window (SetDoubleClickTimes - 850 ms) is used here: a quick double tap
            // resets rotation to 0, while single taps rotate by 15 degrees each.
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
        image_button_save_enlarge.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            // Resize buttons use SetDoubleClickTimes - 800 ms so repeated taps can scale step by
            // step; quick double taps are ignored.
            if (mCurTime - mLastTime < (MainActivity.SetDoubleClickTimes-800)){
                mCurTime = 0;
            }else {
                if (Template_setting_CurrentView_attrib.equals("image")){
                    if (Template_setting_CurrentView != null) {
                        // Images grow by 2.5% per tap from their current measured size, e.g. 400
                        // px becomes 410 px; truncation to int means very small views can stop
                        // changing.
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
                        // Each tap wraps the whole text in a new span of 1.055 times; since
                        // setText replaces the text with one span over the previous text, growth
                        // compounds over taps.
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
                        // Shrink uses 0.955 while enlarge uses 1.055, so one tap of each does not
                        // restore the original size (1.055 * 0.955 is about 1.0075).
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
        image_button_add_characters.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes){
                mCurTime = 0;
            }else {
                String Text_Content =  editTextText.getText().toString();
                // getText().toString() does not return null, so this check always passes and an
                // empty string still adds an empty text view.
                if (Text_Content!=null) {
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
        image_button_save_material.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes){
                mCurTime = 0;
            }else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Request code 3001 marks a material image to be placed on the text layer.
                startActivityForResult(intent, 3001);
            }
            mLastTime = 0;
        });
        ImageButton image_button_characters_color = findViewById(R.id.image_button_characters_color);
        image_button_characters_color.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes){
                mCurTime = 0;
            }else {

                    // This picker only applies the colour to a selected text view; for an image
                    // selection the chosen colour is ignored.
                    ColorPickerDialogBuilder.with(activity)
                            .setTitle("选择背景颜色")
                            .initialColor(R.color.white)
                            .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                            .density(10)
                            .setOnColorSelectedListener(new OnColorSelectedListener() {
                                @Override
                                public void onColorSelected(int selectedColor) {
                                }
                            })
                            .setPositiveButton("确定", new ColorPickerClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                    if (Template_setting_CurrentView_attrib.equals("text")) {
                                        if (Template_setting_CurrentView != null) {
                                            ((TextView) Template_setting_CurrentView).setTextColor(selectedColor);
                                        } else {
                                            SmartToastUtils.showShort("请先点一下要调整的文字或图片。");
                                        }
                                    }
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .build()
                            .show();


                }
            mLastTime = 0;
        });


        Template_characters_AcceptButton = (ImageButton)findViewById(R.id.image_button_characters_submit);
        Template_characters_AcceptButton.setOnClickListener(v -> {
            mLastTime = mCurTime;
            mCurTime = System.currentTimeMillis();
            if (mCurTime - mLastTime < MainActivity.SetDoubleClickTimes){
                mCurTime = 0;
            }else {
                // The text and overlay layer is merged into Effect_bitmap before the layer is
                // hidden; hiding it first would risk capturing nothing.
                SaveTo_Effect_bitmap();
                Template_Text_Setting_layout.setVisibility(View.INVISIBLE);
                Template_Text_Setting_layoutToolBar.setVisibility(View.INVISIBLE);
            }
            mLastTime = 0;
        });
        ImageButton image_button_save_template = findViewById(R.id.image_button_save_template);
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
                            // If saving the template throws, the error is only printed and the
                            // activity still finishes.
                            SaveTo_Template_bitmap();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Template_Text_Setting_layout.setVisibility(View.INVISIBLE);
                        Template_Text_Setting_layoutToolBar.setVisibility(View.INVISIBLE);
                        activity.finish();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
            mLastTime = 0;
        });

        Template_bitmap_layout = (FrameLayout)findViewById(R.id.imageView_combination_frame_layout);
        Template_bitmap_view = (ImageView) findViewById(R.id.imageView_combination);
        // Settings must be loaded before the image list and view update below, which read the
        // canvas and row settings.
        LoadTemplateSettingFromFile();
        // Images chosen in the album take priority; a copy is made so later changes to
        // MainActivity's list do not affect this screen. Otherwise the list is rebuilt by
        // GetListPicture, which must set ImageCount.
        if (MainActivity.AlbumItem_All_Check_pics_DataList.size()>0){
            ImageCount = MainActivity.AlbumItem_All_Check_pics_DataList.size();
            All_Check_pics_DataList = new ArrayList<String>(MainActivity.AlbumItem_All_Check_pics_DataList);
        } else {
            GetListPicture();
        }

        // The view is only built when there are images; with none, the screen shows the empty
        // template and only capture is useful.
        if (ImageCount>0){
            SmartToastUtils.showShort("照片数量："+ImageCount);
            try {
                UpdateTemplateSettingToView();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


    }

}
