package com.example.cnplazacom;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import com.example.cnplazacom.util.CnPlazaImageView;
import com.example.cnplazacom.util.SmartToastUtils;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for combining pictures into a template. Pictures come from three sources: checked album
 * items, repeated camera captures (request code 1001), and gallery picks. Gallery picks can add a
 * free image (3001), set a font (2001) or fill template slots One to Nine (request codes 1 to 9).
 * Most state lives in fields shared between the activity-result branches, so the order of results
 * matters.
 */
public class ImageCombination extends AppCompatActivity implements View.OnTouchListener {
    public static View Template_setting_CurrentView;
    public static String Template_setting_CurrentView_attrib = "text";
    protected TextView Template_img_setting_one_text, Template_img_setting_two_text,Template_img_setting_three_text,
            Template_img_setting_four_text, Template_img_setting_five_text,Template_img_setting_six_text,
            Template_img_setting_seven_text, Template_img_setting_eight_text,Template_img_setting_nine_text;
    private AppBarConfiguration appBarConfiguration;
    private static Context context;
    /**
     * This list is static, so it outlives the activity and is shared by every instance.
     * GetListPicture only appends to it and never clears it, so calling it twice adds each checked
     * path twice.
     */
    public static List<String> All_Check_pics_DataList = new ArrayList<String>();
    private int ImageCount = 0;
    private FrameLayout Template_Text_Setting_layout;
    String Template_Template_Path="not";
    protected boolean ShowTemplateFinish = false;
    List<Bitmap> Combination_Image_List = new ArrayList<Bitmap>();
    private String localFileName = "Capture_Image.jpg";
    private Typeface TextCustomFont;

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_image_combination);
        return NavigationUI.navigateUp(navController, appBarConfiguration)
                || super.onSupportNavigateUp();
    }
    /*************************************************************************************************/
    @SuppressLint("WrongConstant")
    protected synchronized boolean GetListPicture(){
        // Only "CameraTransmission" and "PhoneCameraTransmission" supply rows. Any other fragment
        // name leaves the total at 0, and the method returns false.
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
                    // The transfer flags are checked once per row, not per item, so a row already
                    // started is scanned to its end.
                    if(MainActivity.OnOperateTransmissionPicture) return true;
                    if(MainActivity.TransmissionPictureFail) return true;
                    Thread.sleep(10);
                    TableRow Temp = null;
                    if(Current_Fragment_Name.equals("CameraTransmission")) {
                        Temp = (TableRow) MainActivity.MyHomeFm.image_all_tiem_view.getChildAt(i);
                    }
                    if(Current_Fragment_Name.equals("PhoneCameraTransmission")) {
                        Temp = (TableRow) MainActivity.MyPhoneCameFm.image_all_tiem_view.getChildAt(i);
                    }
                    int TempChildCount = Temp.getChildCount();
                    for (int j = 0; j < TempChildCount; j++) {
                        AlbumItems nowAlbum = (AlbumItems) Temp.getChildAt(j);
                        // The title and button text are read here, but their values are not used.
                        nowAlbum.GetTitles();
                        nowAlbum.GetSendButtonText();
                        String mPicPath = nowAlbum.GetImagePath();
                        Boolean mCheckBoxState = nowAlbum.GetCheckBoxChecked();
                        if (mCheckBoxState) {
                            // ImageCount is never reset in this method, so it keeps growing across
                            // calls, just like the static list.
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
        super.onActivityResult(requestCode, resultCode, data);
        // Result of a camera capture. The capture is read first from
        // Downloads/cnplaza_image/<localFileName>, then from Downloads/image/Capture_Image.jpg. If
        // neither decodes, nothing is added and no dialog is shown.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            String image_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/cnplaza_image/";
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
                // The list holds at most six pictures. The dialog has six preview slots, filled in
                // order from index 0. A seventh capture takes the else branch instead.
                if (NowPhotoCount < 7) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ImageCombination.this);
                    View inflate = LayoutInflater.from(ImageCombination.this).inflate(R.layout.cnplaza_alert_dialog_layout, null);
                    ImageView PhoneCameraTake_imageView1 = inflate.findViewById(R.id.PhoneCameraTake_imageView1);
                    // Index 0 always exists here, because a bitmap was just added.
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
                    // The dialog cannot be cancelled, so the user must leave it through one of the
                    // two buttons or a swipe. Each of these either starts another capture or
                    // renders the template.
                    AL_Dialog.setCancelable(false);

                    Button button_GoOn = (Button) inflate.findViewById(R.id.PhoneCameraTake_button_GoOn);
                    Button button_Done = (Button) inflate.findViewById(R.id.PhoneCameraTake_button_Done);
                    button_GoOn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String mModel = Build.MODEL;
                            String mManufacturer = Build.MANUFACTURER;
                            // The manufacturer is compared as an exact string. A match goes
                            // straight to CnplazaCamera. All other devices first try
                            // dispatchTakePictureIntent and use CnplazaCamera only when that
                            // returns false.
                            if(("HUAWEI1".equals(mManufacturer))||("HONOR1".equals(mManufacturer))) {
                                File Cnplaza_Image_Path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/cnplaza_image");
                                if (!Cnplaza_Image_Path.exists()) {
                                    Cnplaza_Image_Path.mkdirs();
                                }
                                File SaveImageFile = new File(Cnplaza_Image_Path,localFileName);
                                Intent CnplazaCameraIntent = new Intent(MainActivity.getContext(), CnplazaCamera.class);
                                // The same request code 1001 is reused, so the next result comes
                                // back to this branch and appends to the same list. This is how up
                                // to six pictures are gathered.
                                startActivityForResult(CnplazaCameraIntent, 1001);
                            }else {
                                if (!dispatchTakePictureIntent()) {

                                    File Cnplaza_Image_Path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/cnplaza_image");
                                    if (!Cnplaza_Image_Path.exists()) {
                                        Cnplaza_Image_Path.mkdirs();
                                    }
                                    File SaveImageFile = new File(Cnplaza_Image_Path, localFileName);
                                    Intent CnplazaCameraIntent = new Intent(MainActivity.getContext(), CnplazaCamera.class);
                                    startActivityForResult(CnplazaCameraIntent, 1001);
                                }
                            }
                            AL_Dialog.dismiss();
                        }
                    });
                    button_Done.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ImageCount must equal the number of captured pictures before
                            // UpdateTemplateSettingToView runs.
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
                    // The swipe gestures repeat the two buttons. A right-to-left fling of more
                    // than 100 px and faster than 500 px/s continues capturing. A left-to-right
                    // fling with the same limits finishes. Slower or shorter flings return false
                    // and are ignored.
                    final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

                        @Override
                        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                            //从右向左滑动
                            if (e1.getX() - e2.getX() > 100 && (Math.abs(velocityX) > 500)) {

                                // This block matches the Continue button. If one of them is
                                // changed, the other should be changed the same way.
                                String mModel = Build.MODEL;
                                String mManufacturer = Build.MANUFACTURER;
                                if(("HUAWEI1".equals(mManufacturer))||("HONOR1".equals(mManufacturer))) {
                                    File Cnplaza_Image_Path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/cnplaza_image");
                                    if (!Cnplaza_Image_Path.exists()) {
                                        Cnplaza_Image_Path.mkdirs();
                                    }
                                    File SaveImageFile = new File(Cnplaza_Image_Path,localFileName);
                                    Intent CnplazaCameraIntent = new Intent(MainActivity.getContext(), CnplazaCamera.class);
                                    startActivityForResult(CnplazaCameraIntent, 1001);
                                }else {
                                    if (!dispatchTakePictureIntent()) {

                                        File Cnplaza_Image_Path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/cnplaza_image");
                                        if (!Cnplaza_Image_Path.exists()) {
                                            Cnplaza_Image_Path.mkdirs();
                                        }
                                        File SaveImageFile = new File(Cnplaza_Image_Path,localFileName);
                                        Intent CnplazaCameraIntent = new Intent(MainActivity.getContext(), CnplazaCamera.class);
                                        startActivityForResult(CnplazaCameraIntent, 1001);
                                    }
                                }
                                AL_Dialog.dismiss();
                                return true;

                                //从左向右滑动
                            } else if (e2.getX() - e1.getX() > 100 && (Math.abs(velocityX) > 500)) {
                                // This block matches the Done button: ImageCount is synced to the
                                // list size, the template is rendered, and the dialog closes.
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
                    // Only touches on the inflated dialog content reach the gesture detector.
                    // Touches on the dialog frame or title do not.
                    inflate.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return gestureDetector.onTouchEvent(event);
                        }
                    });
                } else {
                    // Index 6 is the seventh picture, the one just added. The list goes back to
                    // six entries, and the template is rendered right away without asking.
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

        // Result of the font picker. The stream is opened only to prove the URI is readable. An
        // IOException there skips the whole branch.
        if (requestCode == 2001 && resultCode == RESULT_OK &&  data!= null) {
            Uri uri = data.getData();
            try(InputStream inputStream = getContentResolver().openInputStream(uri)) {
                // 获取文件路径
                String FontPath = getFilePathFromUri(uri);
                // The typeface is built from the resolved path before that path is checked for
                // null.
                TextCustomFont = Typeface.createFromFile(FontPath);
                // The font is applied only when the current attribute is "text" and a view was
                // tapped first. The selected view must be a TextView for the cast to succeed. The
                // typeface is still kept in TextCustomFont for later use.
                if (Template_setting_CurrentView_attrib.equals("text")) {
                    if (Template_setting_CurrentView != null) {
                        ((TextView) (Template_setting_CurrentView)).setTypeface(TextCustomFont);
                    } else {
                        SmartToastUtils.showShort("请先点一下要调整的文字或图片。");
                    }
                }
                // The fallback lookup runs only after the font attempt, and its result is not
                // stored.
                if (FontPath == null) {
                    handleImageOnKitKat(MainActivity.getContext(), data);
                }
            } catch (IOException  e) {
                e.printStackTrace();
            }
        }

        // Result of the image picker for a free image. It is added as a new CnPlazaImageView on
        // top of the template layout.
        if (requestCode == 3001 && resultCode == RESULT_OK &&  data!= null) {
            Uri uri = data.getData();
            try(InputStream inputStream = getContentResolver().openInputStream(uri)) {
                // 获取文件路径
                String imagePath = getFilePathFromUri(uri);

                // The file is only a test that a path could be resolved. The bitmap itself is
                // always read from the URI.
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
                    Bitmap b = MediaStore.Images.Media.getBitmap(this.getContentResolver(),uri);
                    if (b != null) {
                        // The size is half of what PX_To_DP returns for each side. For example, if
                        // that returns 800 by 600, the view gets 400 by 300.
                        // FrameLayout.LayoutParams treats these numbers as pixels.
                        int w =  PX_To_DP(context,b.getWidth())/2;
                        int h =  PX_To_DP(context,b.getHeight())/2;
                        CnPlazaImageView myImageView = new CnPlazaImageView(this);
                        // CENTER_CROP fills the view and crops the overflow, so images with a
                        // different aspect ratio lose their edges.
                        myImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        myImageView.setImageBitmap(b);
                        FrameLayout.LayoutParams Params = new FrameLayout.LayoutParams(w,h);
                        myImageView.setLayoutParams(Params);
                        // The view keeps the same params object it was laid out with, so later
                        // changes through Layout_params affect its layout directly.
                        myImageView.Layout_params = Params;
                        Template_Text_Setting_layout.addView(myImageView); // 将 CnPlazaImageView 添加到父布局中
                    }
                }
            } catch (IOException  e) {
                e.printStackTrace();
            }
        }

        // Request codes 1 to 9 fill template slots One to Nine. Each branch follows the same
        // steps: resolve a path, show the file name in that slot's label, read the bitmap from the
        // URI, save it as <Slot>.png under MainActivity.Template_image_Path, then persist the
        // settings. The PNG is written before SaveTemplateSettingToFile, so the saved settings
        // refer to a file that already exists.
        if (requestCode == 1 && resultCode == RESULT_OK &&  data!= null) {
            Uri uri = data.getData();
            try(InputStream inputStream = getContentResolver().openInputStream(uri)) {
                // 获取文件路径
                String imagePath = getFilePathFromUri(uri);
                File file = null; // 你的图片文件
                if (imagePath == null) {
                    // If neither path lookup works, the slot is left unchanged and nothing is
                    // saved.
                    imagePath = handleImageOnKitKat(MainActivity.getContext(), data);
                    if (imagePath != null) {
                        file = new File(imagePath);
                        Template_img_setting_one_text.setText(file.getName());
                        Bitmap b = MediaStore.Images.Media.getBitmap(this.getContentResolver(),uri);
                        // Template_Template_Path always holds the slot most recently picked, not a
                        // list of all slots.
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

        // Slot Two. The steps are the same as for slot One, with file Two.png and the second
        // label.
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

        // Slot Three. The steps are the same as for slot One, with file Three.png.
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

        // Slot Four. The steps are the same as for slot One, with file Four.png.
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

        // Slot Five. The steps are the same as for slot One, with file Five.png.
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

        // Slot Six. The steps are the same as for slot One, with file Six.png.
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

        // Slot Seven. The steps are the same as for slot One, with file Seven.png.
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

        // Slot Eight. The steps are the same as for slot One, with file Eight.png.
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

        // Slot Nine. The steps are the same as for slot One, with file Nine.png. Request codes
        // 1001, 2001 and 3001 do not overlap with 1 to 9, so at most one branch handles a given
        // result.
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

}
