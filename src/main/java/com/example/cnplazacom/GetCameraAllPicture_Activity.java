/*
 * Lists the pictures on the connected PTP camera in a grid and imports the chosen ones. onCreate
 * opens the camera once and reads the name list once. It then sizes two arrays that share the
 * list's indices: a thumbnail cache the adapter fills on demand, and a checked flag per position
 * that grid taps flip. The import walks those flags, reads each full picture and passes it on,
 * clearing each flag it visits. onDestroy closes the camera.
 */
package com.example.cnplazacom;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.example.cnplazacom.ptp.model.ObjectInfo;
import com.example.cnplazacom.util.SmartToastUtils;

import java.io.IOException;
import java.util.List;

import ptpcamera.StandInCamera;

/**
 * Camera album: lists the pictures on the PTP camera with thumbnails. Tapping a cell checks it,
 * and the import button saves the checked pictures into the album through
 * MainActivity.TakeCameraPicture. Opened from the Home menu once ptp_camera_service has stopped,
 * since the camera takes one connection at a time.
 */
public class GetCameraAllPicture_Activity extends AppCompatActivity {

    /**
     * Held open from onCreate to onDestroy; every thumbnail and picture read goes through this one
     * object.
     */
    private StandInCamera Camera;
    /**
     * Read once in onCreate. Thumbnails and Checked are sized from it, so all three must keep the
     * same length and order.
     */
    private List<String> Picture_Names;
    /**
     * Per-position cache: null means not read yet or a failed read, and in both cases getView
     * tries again on its next call for that position.
     */
    private Bitmap[] Thumbnails;
    private boolean[] Checked;
    private BaseAdapter Picture_Adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_camera_all_picture);

        Camera = StandInCamera.open(this);
        Picture_Names = Camera.listObjects();
        Thumbnails = new Bitmap[Picture_Names.size()];
        Checked = new boolean[Picture_Names.size()];

        Picture_Adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return Picture_Names.size();
            }

            @Override
            public Object getItem(int position) {
                return Picture_Names.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new cell is built on every call instead of reusing convertView, so
                // notifyDataSetChanged rebuilds each visible cell from Checked and the cached
                // thumbnails.
                LinearLayout cell = new LinearLayout(GetCameraAllPicture_Activity.this);
                cell.setOrientation(LinearLayout.VERTICAL);
                ImageView image = new ImageView(GetCameraAllPicture_Activity.this);
                image.setAdjustViewBounds(true);
                if (Thumbnails[position] == null) {
                    try {
                        // Only the first getView for a position reads from the camera. Later
                        // redraws, such as the one after a tap, use the cached bitmap.
                        Thumbnails[position] = Camera.readThumbnail(Picture_Names.get(position));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                image.setImageBitmap(Thumbnails[position]);
                // the cell takes the tap, not the checkbox
                CheckBox check = new CheckBox(GetCameraAllPicture_Activity.this);
                check.setText(Picture_Names.get(position));
                check.setChecked(Checked[position]);
                check.setClickable(false);
                // A clickable or focusable child inside a GridView item takes the touch, and the
                // grid's item click listener would then not fire.
                check.setFocusable(false);
                cell.addView(image);
                cell.addView(check);
                return cell;
            }
        };
        GridView grid = findViewById(R.id.camera_picture_grid);
        grid.setAdapter(Picture_Adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // Only the flag changes here; the redraw then shows each checkbox from the array,
            // which is the single record of the check state.
            Checked[position] = !Checked[position];
            Picture_Adapter.notifyDataSetChanged();
        });

        Button import_button = findViewById(R.id.button_import_camera_picture);
        import_button.setOnClickListener(v -> ImportCheckedPicture());
    }

    /** Saves each checked picture into the album and clears the checks. */
    private void ImportCheckedPicture() {
        // Counts only pictures that decoded and were handed on; a failed or null read is skipped
        // without a message.
        int count = 0;
        for (int i = 0; i < Checked.length; i++) {
            if (!Checked[i]) {
                continue;
            }
            // Because the flag is cleared before the read, a picture whose read fails is also left
            // unchecked after the import.
            Checked[i] = false;
            try {
                Bitmap bitmap = Camera.readPicture(Picture_Names.get(i));
                if (bitmap != null) {
                    // A fresh ObjectInfo carrying only the file name, which TakeCameraPicture uses
                    // to name the saved picture and its thumbnail.
                    ObjectInfo info = new ObjectInfo();
                    info.filename = Picture_Names.get(i);
                    MainActivity.TakeCameraPicture(info, bitmap);
                    count++;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Picture_Adapter.notifyDataSetChanged();
        // With three checked and one failed read, the message shows a count of 2.
        SmartToastUtils.showShort("已导入" + count + "张照片");
    }

    @Override
    protected void onDestroy() {
        // Releases the camera opened in onCreate before the activity goes away.
        Camera.close();
        super.onDestroy();
    }
}
