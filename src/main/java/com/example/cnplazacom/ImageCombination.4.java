package com.example.cnplazacom;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen that fits selected photos into a template image chosen by photo count and saved canvas
 * settings. A scheduled refresh task runs only between onStart and onStop.
 */
public class ImageCombination extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Static, so the list is shared by every instance and outlives this activity. In double-row
     * mode, UpdateTemplateSettingToView inserts duplicate paths into it directly.
     */
    public static List<String> All_Check_pics_DataList = new ArrayList<>();

    /**
     * Picks the template: 1 uses the canvas setting, 2 to 6 use Two.png to Six.png, and any other
     * value falls to the default branch. Double-row mode raises 2 to 4 and 3 to 6.
     */
    private int ImageCount = 0;

    /**
     * Holds the path of the last template file that was found. It is overwritten only when one
     * exists.
     */
    String Template_Template_Path = "not";
    /**
     * Read from the Default line of the settings file. Case 1 matches it exactly against 6寸加长,
     * 正方形, 7寸 and 6寸.
     */
    private String Template_Template_Canvas = "6寸";
    /**
     * Only the exact value "on" enables duplication. Any other text read from the Double line acts
     * as off.
     */
    private String Template_double_row = "off";
    protected Bitmap Template_bitmap;
    protected Bitmap Template_Bitmap_Copy;
    /**
     * Copied from the decoded template on the UI thread, after the counting thread is started.
     */
    protected int A_width = 0, A_height = 0;//模板图的图幅

    /**
     * Set true directly when no template file exists. Otherwise it is left for the counting
     * routines to change.
     */
    protected boolean TemplateCountFinish = false;
    protected TextView Template_img_setting_one_text, Template_img_setting_two_text, Template_img_setting_three_text,
            Template_img_setting_four_text, Template_img_setting_five_text, Template_img_setting_six_text,
            Template_img_setting_seven_text, Template_img_setting_eight_text, Template_img_setting_nine_text,
            Template_img_setting_default_text, Template_img_setting_double_text;
    /**
     * When empty, double-row duplication works on the path list instead of on these bitmaps.
     */
    List<Bitmap> Combination_Image_List = new ArrayList<>();
    private Handler handler = new Handler();
    private ProgressBar image_combination_ProgressBar;

    /**
     * 从Uri获取文件路径
     */
    private String getFilePathFromUri(Uri uri) {
        String result = null;
        if ("content".equals(uri.getScheme())) {
            // Only the MediaStore DATA column is asked for. A provider without it makes
            // getColumnIndexOrThrow throw.
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // If the cursor has no rows, getString on it fails, because the result of
                // moveToFirst is not checked.
                cursor.moveToFirst();
                result = cursor.getString(columnIndex);
            }
        } else if ("file".equals(uri.getScheme())) {
            // Any scheme other than content or file leaves the result null.
            result = uri.getPath();
        }
        return result;
    }

    private String handleImageOnKitKat(Context context, Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Starts empty rather than null, so a document URI from an unmatched authority returns
            // an empty path.
            imagePath = "";
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // External storage document ids look like "primary:dir/name.jpg". The part after
                // the colon is appended to the external storage root.
                String[] parts = docId.split(":");
                String id = parts[0];
                // Only the primary volume is resolved. Other volume ids leave the empty path.
                if ("primary".equalsIgnoreCase(id)) {
                    String type = parts[1];
                    imagePath = Environment.getExternalStorageDirectory() + "/" + type;
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                Uri contentUri;
                String selection;
                // Media document ids look like "image:1234". With no colon, index 1 throws
                // ArrayIndexOutOfBoundsException.
                String id = docId.split(":")[1];
                String sel = MediaStore.Images.Media._ID + "=" + id;
                String type = docId.split(":")[0];
                if (type.equalsIgnoreCase("image")) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (type.equalsIgnoreCase("audio")) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else if (type.equalsIgnoreCase("video")) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else {
                    // Types other than image, audio and video leave a null content URI, which is
                    // still passed to the query.
                    contentUri = null;
                }
                selection = sel;
                imagePath = URI_getPath(context, contentUri, selection);
            } else if ("com.android.providers.media.downloads.documents".equals(uri.getAuthority())) {
                // The downloads document id must parse as a long, or Long.valueOf throws
                // NumberFormatException.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = URI_getPath(context, contentUri, null);
            } else if ("content".equals(uri.getAuthority())) {
                imagePath = URI_getPath(context, uri, null);
            }
        } else {
            // Plain content and file URIs that are not documents fall back to the raw path
            // component.
            imagePath = uri.getPath();
        }
        return imagePath;
    }

    private static String URI_getPath(Context context, Uri uri, String selection) {
        String path = null;
        // The selection is built by concatenating the id, with no selection arguments.
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            // Returns null when the query yields no row.
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Writes one "Name:value" line per setting. The call order fixes the line order, and
     * LoadTemplateSettingFromFile reads it back by position: One is line 0, and so on up to Double
     * as line 10.
     */
    private void SaveTemplateSettingToFile() {
        File TemplateConfigSetting = new File(MainActivity.App_ConfigPath + "/TemplateConfigSetting.txt");
        // The old file is removed before any line is written, so no earlier lines stay ahead of
        // the new ones.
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
        // Resets every slot to "not setting", sets the canvas to 6寸 and deletes the saved template
        // images One.png to Nine.png.
        File file2a = new File(MainActivity.App_ConfigPath + "/TemplateConfigSetting.txt");
        if (file2a.isFile() && file2a.exists()) {//如果文件存在
            file2a.delete();//删除文件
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

        // No Double line is written. On the next load, the double-row setting keeps its in-memory
        // value.
        MainActivity.writeTxtToFile("Default:6寸", MainActivity.App_ConfigPath, "TemplateConfigSetting.txt");
        picFile9.delete();//删除文件
    }

    /**
     * 读取模板参数设置
     */
    final void LoadTemplateSettingFromFile() {
        // A missing file makes FileInputStream throw. The catch below swallows that, so all fields
        // keep their current values.
        File file2a = new File(MainActivity.App_ConfigPath + "/TemplateConfigSetting.txt");
        if (!file2a.isDirectory()) {
            {
                try {
                    InputStream instream = new FileInputStream(file2a);
                    InputStreamReader inputreader = new InputStreamReader(instream);
                    BufferedReader buffreader = new BufferedReader(inputreader);
                    String line;
                    //分行读取
                    int Temp_Int = 0;
                    // Lines are matched by position, not by their name prefix, so reordering
                    // writes in SaveTemplateSettingToFile shifts every setting.
                    while ((line = buffreader.readLine()) != null) {
                        if (Temp_Int == 0) {
                            // The value is everything after the first colon. A line with no colon
                            // yields the whole line, because indexOf returns -1.
                            String Print_One = line.substring(line.indexOf(":") + 1, line.length());
                            // An empty value leaves the view's current text unchanged.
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
                                // Line 9 also drives template choice for a single photo in
                                // UpdateTemplateSettingToView.
                                Template_Template_Canvas = Print_Default;
                            }
                        }
                        if (Temp_Int == 10) {
                            String Print_Double = line.substring(line.indexOf(":") + 1, line.length());
                            if (!Print_Double.equals("")) {
                                Template_img_setting_double_text.setText(Print_Double);
                                // Line 10 controls the double-row duplication.
                                Template_double_row = Print_Double;
                            }
                        }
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

    private void UpdateTemplateSettingToView() throws InterruptedException {
        image_combination_ProgressBar.setVisibility(View.VISIBLE);
        // Double-row mode repeats each photo next to itself. For two photos, [A,B] becomes [A,A,B]
        // and then [A,A,B,B], so the count becomes 4. For three, [A,B,C] becomes [A,A,B,C], then
        // [A,A,B,B,C], then [A,A,B,B,C,C], so the count becomes 6.
        if (Template_double_row.equals("on")) {
            // The bitmap list is used when it already has content. Otherwise the shared path list
            // is changed.
            if (Combination_Image_List.size() == 0) {
                if (ImageCount == 2) {
                    String BITMAPONE = All_Check_pics_DataList.get(0);
                    String BITMAPTWO = All_Check_pics_DataList.get(1);
                    All_Check_pics_DataList.add(1, BITMAPONE);
                    All_Check_pics_DataList.add(BITMAPTWO);
                    ImageCount = 4;
                }
                // This check runs after the two-photo branch, which has already moved the count to
                // 4, so only a starting count of 3 enters it.
                if (ImageCount == 3) {
                    String BITMAPONE = All_Check_pics_DataList.get(0);
                    String BITMAPTWO = All_Check_pics_DataList.get(1);
                    String BITMAPTHREE = All_Check_pics_DataList.get(2);
                    All_Check_pics_DataList.add(1, BITMAPONE);
                    All_Check_pics_DataList.add(3, BITMAPTWO);
                    All_Check_pics_DataList.add(BITMAPTHREE);
                    ImageCount = 6;
                }
            } else {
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
        switch (ImageCount) {
            case 1:
                String Template_Path = "";
                // If no canvas name matches, the path stays empty and the missing-template branch
                // handles it.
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
                if (Template_file.exists()) {//检测文件是否存在
                    Template_Template_Path = Template_Path;
                    Bitmap bitmap = BitmapFactory.decodeFile(Template_Path);
                    Template_bitmap = bitmap;
                    // A mutable ARGB_8888 copy is kept apart from the bitmap handed to the
                    // counting thread.
                    Template_Bitmap_Copy = bitmap.copy(Bitmap.Config.ARGB_8888,true);
                    // Counting runs off the UI thread. ImageCount is read when the thread runs,
                    // not when it is started.
                    new Thread(new Runnable() {
                        public void run() {
                            // Only counts 1 to 6 are counted. The null check covers a file that
                            // exists but fails to decode.
                            if (ImageCount < 7 && ImageCount > 0) {
                                if (bitmap != null) {
                                    // Direction 0 counts horizontally and 1 vertically. Other
                                    // values start the thread but count nothing.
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
                if (Template_file2.exists()) {//检测文件是否存在
                    Template_Template_Path = Template_Path2;
                    Bitmap bitmap2 = BitmapFactory.decodeFile(Template_Path2);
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

                if (Template_file3.exists()) {//检测文件是否存在
                    Template_Template_Path = Template_Path3;
                    Bitmap bitmap3 = BitmapFactory.decodeFile(Template_Path3);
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
                if (Template_file4.exists()) {//检测文件是否存在
                    Template_Template_Path = Template_Path4;
                    Bitmap bitmap4 = BitmapFactory.decodeFile(Template_Path4);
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
                if (Template_file5.exists()) {//检测文件是否存在
                    Template_Template_Path = Template_Path5;
                    Bitmap bitmap5 = BitmapFactory.decodeFile(Template_Path5);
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
                if (Template_file6.exists()) {//检测文件是否存在
                    Template_Template_Path = Template_Path6;
                    Bitmap bitmap6 = BitmapFactory.decodeFile(Template_Path6);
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
            // Counts of 0 or above 6 have no template and are treated as finished.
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
}
