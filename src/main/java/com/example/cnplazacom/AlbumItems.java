/*
 * Builds one album grid cell in code: a preview with a checkbox, a print-count badge, an upload
 * mark and a progress spinner laid over it, and a one-line title below. The cell keeps its
 * picture's title and full path. The path is the key it adds to or removes from
 * MainActivity.AlbumItem_All_Check_pics_DataList whenever the check state is set, so SetImagePath
 * must come before any check change. Previews come either from the caller through
 * SetTitleAndPreview or from disk through CreatePreviewImage, which decodes ImagePath with
 * MainActivity.ReviseImageSize.
 */
package com.example.cnplazacom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;

//相册列表的一个单元格：预览图、名称、打印张数红点、复选框、已上传字样和传输进度条
public class AlbumItems extends LinearLayout {

    // true when the last tap came from the checkbox; the fragment's click listener clears it
    public boolean CheckBoxEvent = false;

    /**
     * Bare title without a number; CreatePreviewImage shows a numbered version but leaves this
     * unchanged, so GetTitles returns the plain name.
     */
    private String Titles;
    /**
     * Full path of the picture file, used both as the source that CreatePreviewImage decodes and
     * as this cell's entry in the shared checked list.
     */
    private String ImagePath;

    private ImageView Preview_Image;
    private TextView Title_Text;
    /**
     * A plain TextView used as the print-count badge; its text is the count as a string, and
     * GetSendButtonText reads it back.
     */
    private TextView Send_Button;
    private TextView UpLoad_PictureStr;
    private CheckBox Check_Box;
    private ProgressBar Load_progress;

    private int Preview_Width;
    private int Preview_Height;

    public AlbumItems(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setPadding(6, 0, 6, 0);

        // three cells a row, previews in the 300x250 proportion of the thumbnails
        Preview_Width = context.getResources().getDisplayMetrics().widthPixels / 3 - 12;
        // Integer math with the multiply first: a 1080 px screen gives 1080 / 3 - 12 = 348, then
        // 348 * 250 / 300 = 290, whereas 250 / 300 alone would be 0. The 12 equals the 6 px left
        // and right padding, so three cells of 360 fill the row.
        Preview_Height = Preview_Width * 250 / 300;

        // The FrameLayout lets the badge, checkbox, upload mark and spinner overlap the preview at
        // different corners; children added later are drawn on top.
        FrameLayout frame = new FrameLayout(context);

        Preview_Image = new ImageView(context);
        Preview_Image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The grey shows while no bitmap is set, for example when the file could not be read.
        Preview_Image.setBackgroundColor(Color.LTGRAY);
        frame.addView(Preview_Image, new FrameLayout.LayoutParams(Preview_Width, Preview_Height));

        Check_Box = new CheckBox(context);
        frame.addView(Check_Box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));

        //打印张数红点
        Send_Button = new TextView(context);
        Send_Button.setTextColor(Color.WHITE);
        Send_Button.setBackgroundColor(Color.RED);
        Send_Button.setPadding(8, 0, 8, 0);
        frame.addView(Send_Button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        // Starting at "0" keeps the badge hidden until a real count is set.
        SetSendButtonText("0");

        UpLoad_PictureStr = new TextView(context);
        UpLoad_PictureStr.setText("已上传");
        UpLoad_PictureStr.setTextColor(Color.WHITE);
        // ARGB with alpha 0x80: a half-transparent green strip behind the white text.
        UpLoad_PictureStr.setBackgroundColor(0x8000A000);
        // Hidden until the caller marks the picture as uploaded.
        UpLoad_PictureStr.setVisibility(View.INVISIBLE);
        frame.addView(UpLoad_PictureStr, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));

        Load_progress = new ProgressBar(context);
        Load_progress.setVisibility(View.INVISIBLE);
        frame.addView(Load_progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        addView(frame);

        Title_Text = new TextView(context);
        Title_Text.setSingleLine(true);
        Title_Text.setGravity(Gravity.CENTER);
        // The title gets the preview's width, so a long name is cut on one line instead of
        // widening the cell.
        addView(Title_Text, new LinearLayout.LayoutParams(Preview_Width, LinearLayout.LayoutParams.WRAP_CONTENT));

        // A tap on the checkbox marks CheckBoxEvent and passes the tap on to the cell, whose
        // listener then only clears the flag instead of opening the picture.
        Check_Box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time this listener runs, the CheckBox has already toggled itself, so
                // isChecked is the new state; this call brings the shared checked list into line
                // with it.
                SetCheckBoxChecked(Check_Box.isChecked());
                CheckBoxEvent = true;
                // The flag must be set before performClick, because the cell's own listener runs
                // inside this call and has to see it.
                performClick();
            }
        });
    }

    public void SetTitles(String title) {
        Titles = title;
        Title_Text.setText(title);
    }

    public String GetTitles() {
        return Titles;
    }

    public void SetImagePath(String path) {
        ImagePath = path;
    }

    public String GetImagePath() {
        return ImagePath;
    }

    //bitmap为null时只显示名称
    public void SetTitleAndPreview(String title, Bitmap bitmap) {
        // A null bitmap leaves any earlier preview in place.
        SetTitles(title);
        if (bitmap != null) {
            Preview_Image.setImageBitmap(bitmap);
        }
    }

    //打印张数，0时不显示红点
    public void SetSendButtonText(String text) {
        Send_Button.setText(text);
        // Only the exact text "0" hides the badge; other text, such as "00", still shows it.
        Send_Button.setVisibility("0".equals(text) ? View.INVISIBLE : View.VISIBLE);
    }

    public String GetSendButtonText() {
        // The count is read back from the view itself, so the badge is this cell's only store of
        // it.
        return Send_Button.getText().toString();
    }

    public void SetCheckBoxVisible(boolean visible) {
        Check_Box.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    //勾选的照片全路径记在MainActivity.AlbumItem_All_Check_pics_DataList，供图像合成使用
    public void SetCheckBoxChecked(boolean checked) {
        Check_Box.setChecked(checked);
        // Removing before adding keeps each path in the list at most once across repeated calls,
        // and unchecking simply drops it.
        MainActivity.AlbumItem_All_Check_pics_DataList.remove(ImagePath);
        if (checked) {
            MainActivity.AlbumItem_All_Check_pics_DataList.add(ImagePath);
        }
    }

    public boolean GetCheckBoxChecked() {
        return Check_Box.isChecked();
    }

    public void Set_UpLoad_PictureStr_Visible() {
        UpLoad_PictureStr.setVisibility(View.VISIBLE);
    }

    public void Set_UpLoad_PictureStr_InVisible() {
        UpLoad_PictureStr.setVisibility(View.INVISIBLE);
    }

    /**
     * The spinner is centred over the preview; the cell does not track any transfer itself, so
     * callers switch it on and off.
     */
    public void Set_Load_progress_Visible() {
        Load_progress.setVisibility(View.VISIBLE);
    }

    public void Set_Load_progress_InVisible() {
        Load_progress.setVisibility(View.INVISIBLE);
    }

    //从ImagePath读取预览图，名称前加上序号
    public void CreatePreviewImage(int Number) {
        // Number 3 with title "a.jpg" shows "3. a.jpg". Titles stays "a.jpg", so repeated calls do
        // not stack numbers.
        Title_Text.setText(Number + ". " + Titles);
        try {
            // Decodes at a power-of-two reduction toward 300x250, the same proportion as the
            // preview. A missing file returns null, which keeps the old preview.
            Bitmap bitmap = MainActivity.ReviseImageSize(ImagePath, 300, 250);
            if (bitmap != null) {
                Preview_Image.setImageBitmap(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
