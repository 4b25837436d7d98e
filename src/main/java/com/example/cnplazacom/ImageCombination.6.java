package com.example.cnplazacom;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import com.example.cnplazacom.util.SmartToastUtils;
import java.util.ArrayList;
import java.util.List;

public class ImageCombination extends AppCompatActivity implements View.OnTouchListener {

    public static List<String> All_Check_pics_DataList = new ArrayList<>();

    private static Context context;
    private int ImageCount = 0;

    private FrameLayout Template_bitmap_layout;
    private ImageView Template_bitmap_view;
    private ProgressBar image_combination_ProgressBar;

    protected Bitmap Template_bitmap;
    private int Template_BG_Color = Color.WHITE;
    private String Template_Template_Canvas = "6寸";

    private boolean NotTemplateImage = false;

    protected Bitmap Effect_bitmap;

    protected int[] e_point_x;
    protected int[] e_point_y;

    protected int[] s_point_x;
    protected int[] s_point_y;


    int Combination_Canvas_Width = 0;
    int Combination_Canvas_Height = 0;

    protected boolean TemplateCountFinish = false;
    protected boolean ShowTemplateFinish = false;


    List<Bitmap> Combination_Image_List = new ArrayList<>();

    /**
     * Builds the composite preview. It does nothing until TemplateCountFinish is set. It needs
     * ImageCount entries in All_Check_pics_DataList and in the s_point and e_point arrays. It also
     * fills Combination_Image_List, which the capture pass reads later.
     */
    protected void Show_Effect_bitmap() {
        if (TemplateCountFinish) {
            image_combination_ProgressBar.setVisibility(View.VISIBLE);
            // The size chosen here is used only when there is no template bitmap or the slot
            // points are regenerated. Otherwise the output takes the template's own size. Any
            // unknown label falls back to the "6寸" size.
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
                // With no template, the output takes the print size. NotTemplateImage is set here,
                // and nothing in this class sets it back to false.
                Effect_bitmap = Bitmap.createBitmap(Combination_Canvas_Width, Combination_Canvas_Height, Bitmap.Config.ARGB_8888);
                NotTemplateImage = true;
            } else {
                Effect_bitmap = Bitmap.createBitmap(Template_bitmap.getWidth(), Template_bitmap.getHeight(), Bitmap.Config.ARGB_8888);

                // A slot whose end point is still (0,0) counts as not yet measured. One such slot
                // forces the slot data to be regenerated below.
                for (int z = 0; z <= ImageCount - 1; z++) {
                    if (e_point_x[z] == 0 && e_point_y[z] == 0) {
                        DrawImage = false;
                    }
                }
            }

            Canvas Canvas_Temp = new Canvas(Effect_bitmap);

            // This builds a base bitmap, either a plain background colour or a copy of the
            // template, and hands it to GenerateCombinationPointData. The result then becomes the
            // new Template_bitmap.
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
                // A mutable ARGB_8888 copy is stored, so later drawing never writes into
                // ChangeBitmap itself.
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

            // The list is cleared so that index i always matches photo i for the capture pass.
            Combination_Image_List.clear();

            for (int i = 0; i <= ImageCount - 1; i++) {

                // BitmapFactory.decodeFile returns null for a missing or undecodable file, and the
                // next line would then throw.
                Bitmap WaitForCombinationImage = BitmapFactory.decodeFile(All_Check_pics_DataList.get(i));
                Rect src_Image = new Rect(0, 0, WaitForCombinationImage.getWidth(), WaitForCombinationImage.getHeight());//图片
                int ca_height = e_point_y[i] - s_point_y[i];
                int ca_width = e_point_x[i] - s_point_x[i];
                int image_height = WaitForCombinationImage.getHeight(); //获取图片的高度
                int image_width = WaitForCombinationImage.getWidth(); //获取图片的宽度

                // Orientation codes: 0 means taller than wide, 1 means wider than tall, 2 means
                // square. The same coding is used for the slot and for the photo.
                int min = ca_height > ca_width ? 0 : 1; //如果返回 1是 宽边长，返回 0是长边长
                min = ca_height == ca_width ? 2 : min; //如果是正方形，则返回 2

                int image_min = image_height > image_width ? 0 : 1; //如果返回 1是 宽边长，返回 0是长边长
                image_min = image_height == image_width ? 2 : image_min; //如果是正方形，则返回 2

                // The photo is turned 90 degrees whenever the two codes differ. A square slot with
                // a non-square photo, or the reverse, therefore always rotates.
                if (min != image_min) { //这里判断图片尺寸和坐标的长宽关系，是否一致，
                    //(如果是 0和 2) 屏幕的长边小，遇到图片的宽边长 大时，需要给图片旋转 90度
                    //(如果是 1和 2) 屏幕的宽边小，遇到图片的长边长 大时，需要给图片旋转 90度
                    Matrix matrix = new Matrix();
                    matrix.setRotate(90);
                    WaitForCombinationImage = Bitmap.createBitmap(WaitForCombinationImage, 0, 0, image_width, image_height, matrix, true);

                }
                // The size is read again after rotation, because width and height swap.
                image_height = WaitForCombinationImage.getHeight(); //从新获取图片的高度
                image_width = WaitForCombinationImage.getWidth(); //从新获取图片的宽度

                float SX = (float) ca_width / image_width;
                float SY = (float) ca_height / image_height;
                // A portrait photo is fitted by width (SX) and any other photo by height (SY).
                float zoom = image_width < image_height ? SX : SY; //模板的宽 ca_width 除图片的宽 image_width 得到 X放大的比例，模板的高 ca_height 除图片的高 image_height 得到 Y放大的比例，
                // The margin factor is the short side over the long side, divided by 5, taking the
                // larger of slot and photo. For a 600x400 slot that gives 0.133, and for a
                // 3000x4000 photo 0.15, so zom is 0.15.
                double zom = ca_width > ca_height ? (double) ca_height / ca_width / 5.0 : (double) ca_width / ca_height / 5.0;
                double image_zom = image_width > image_height ? (double) image_height / image_width / 5.0 : (double) image_width / image_height / 5.0;
                zom = image_zom > zom ? image_zom : zom;

                // Target size is photo size × (1 + zom) × zoom. Example: a 600x400 slot with a
                // 3000x4000 photo. The photo is rotated to 4000x3000, so zoom = SY = 0.1333. That
                // gives 613x460, which covers the slot, so the fallback below is skipped.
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
                WaitForCombinationImage = scale_Bitmap(WaitForCombinationImage, scal_width, scal_height);
                Combination_Image_List.add(WaitForCombinationImage);
                // Leave_width and Leave_height are half the overflow on each axis. In the example
                // they are 6 and 30. Drawing at the slot origin minus these centres the enlarged
                // photo on the slot.
                int Leave_height = (scal_height - ca_height) / 2;
                int Leave_width = (scal_width - ca_width) / 2;
                // With more than one photo, each scaled photo is also added as a separate
                // ImageView over the layout. Sizes and margins are divided by screen density and
                // then scaled by 0.9.
                if (ImageCount > 1) {
                    ImageView Combination_img = new ImageView(this);

                    Combination_img.setImageBitmap(WaitForCombinationImage);
                    //得到该放大的图片的 dp宽高
                    double scal_width_dp = scal_width / context.getResources().getDisplayMetrics().density;
                    double scal_height_dp = scal_height / context.getResources().getDisplayMetrics().density;

                    FrameLayout.LayoutParams combination_img_Layout_View = new FrameLayout.LayoutParams((int) (scal_width_dp * 0.9), (int) (scal_height_dp * 0.9));

                    int combination_img_Left = (int)((s_point_x[i]-5)/context.getResources().getDisplayMetrics().density);   //设置定位距离左侧位置 像素值dp
                    // The top margin includes the layout's own top offset. The left and top
                    // positions are also shifted by 5 px before the density division.
                    int combination_img_Top = (int)((s_point_y[i]+Template_bitmap_layout.getTop()+5)/context.getResources().getDisplayMetrics().density);    //设置定位距离顶部位置 像素值dp

                    combination_img_Layout_View.leftMargin = combination_img_Left;
                    combination_img_Layout_View.topMargin = combination_img_Top;

                    Combination_img.setLayoutParams(combination_img_Layout_View);
                    Template_bitmap_layout.addView(Combination_img);
                }
                if (ImageCount > 1) {
                    // The photo is redrawn into a same-size bitmap with a clip. Because r and b
                    // equal roughly the scaled width and height, the clip removes only the left
                    // and top overflow bands.
                    Bitmap IMCA = Bitmap.createBitmap(WaitForCombinationImage.getWidth(), WaitForCombinationImage.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas smallCanvas = new Canvas(IMCA);

                    float l = Leave_width;
                    float t = Leave_height;
                    float r = ca_width + Leave_width * 2;
                    float b = Leave_height * 2 + ca_height;

                    smallCanvas.clipRect(l, t, r, b);
                    smallCanvas.drawBitmap(WaitForCombinationImage, 0, 0, null);
                    Canvas_Temp.drawBitmap(IMCA, s_point_x[i] - Leave_width, s_point_y[i] - Leave_height, null);
                } else {
                    // A single photo is drawn without clipping. Its overflow is left for the
                    // template drawn on top to cover.
                    Canvas_Temp.drawBitmap(WaitForCombinationImage, s_point_x[i] - Leave_width, s_point_y[i] - Leave_height, null);
                }

            }
            // The template is drawn last, over every photo. Only its transparent areas let the
            // photos show through.
            Canvas_Temp.drawBitmap(Template_bitmap, 0, 0, null);

            image_combination_ProgressBar.setVisibility(View.INVISIBLE);
            Template_bitmap_view.setImageBitmap(Effect_bitmap); //将方框画笔的数据重画

            // This marks that a preview exists, so the capture pass can reuse
            // Combination_Image_List.
            ShowTemplateFinish = true;

        }
    }

    /**
     * This is the higher-resolution pass for output. Each print size is about 1.2 times the
     * preview size (2007 × 1.2 ≈ 2409). It reads photos from Combination_Image_List instead of
     * decoding files. Show_Effect_bitmap must have run first with the same ImageCount, or get(i)
     * throws.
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

                // These bitmaps were already rotated and scaled by the preview pass. The
                // orientation check and scaling below run again on those sizes.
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
                WaitForCombinationImage = scale_Bitmap(WaitForCombinationImage, scal_width, scal_height);
                int Leave_height = (scal_height - ca_height) / 2;
                int Leave_width = (scal_width - ca_width) / 2;
                // This pass also adds ImageViews to Template_bitmap_layout. Views added by the
                // preview pass stay, so repeated calls stack views.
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
                    float r = ca_width + Leave_width * 2;
                    float b = Leave_height * 2 + ca_height;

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
     * This scales width and height independently, so the aspect ratio is not kept. A zero-width or
     * zero-height source gives an infinite scale factor. The filter flag smooths the result.
     */
    public Bitmap scale_Bitmap(Bitmap bitmap, int new_width, int new_height) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();

        float scaleWidht = ((float) new_width / width);
        float scaleHeight = ((float) new_height / height);

        matrix.postScale(scaleWidht, scaleHeight); // 长和宽放大缩小的比例

        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newbm;

    }

    /**
     * This rotates by any angle. Bitmap.createBitmap grows the result to the rotated bounds, so 90
     * or 270 degrees swaps width and height.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Only request code 100 is handled. An empty result array, which happens when the request
        // is cancelled, is treated the same as a denial.
        if(requestCode==100)
        {
            if (grantResults.length<=0||grantResults[0]!= PackageManager.PERMISSION_GRANTED) {
                SmartToastUtils.showShort("没有网络权限。");
            }
        }
    }
}
