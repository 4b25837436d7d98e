/*
 * Retouch tests on a 4x8 PNG whose top half is dark and bottom half light. Each test starts with
 * the picture written to the camera album, the viewer opened on it and retouch mode entered. pick
 * opens a category and taps an item on its PickerScrollView toolbar, drag moves one finger
 * sideways to change the value, and measure turns each exposure item's effect at the dark and
 * light edge pixels into a number that rises when the filter acts. The checks read both the shown
 * bitmap in Zoom_Image and the full picture in a.bitmap.
 */
package com.example.cnplazacom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cnplazacom.util.PickerScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** Retouching a picture opened from the album: exposure filters, make-up values, back and save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RetouchTest {

    // a 4x8 picture, dark top half and light bottom half; rows 3 and 4 meet at the edge
    static final int W = 4, H = 8, DARK = 0xff803010, LIGHT = 0xffe0b090;
    /**
     * Holds the app's double-tap interval so that tearDown can put it back.
     */
    int Click_Times;
    Picture_View_Activity a;

    @Before
    public void setUp() throws Exception {
        // buttons pressed one after another are not taken for double clicks
        Click_Times = MainActivity.SetDoubleClickTimes;
        MainActivity.SetDoubleClickTimes = 0;
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "cnplaza");
        dir.mkdirs();
        int[] px = new int[W * H];
        // The array is 32 pixels long, so its first 16, rows 0 to 3 at 4 pixels a row, are dark.
        for (int i = 0; i < px.length; i++) px[i] = i < px.length / 2 ? DARK : LIGHT;
        try (FileOutputStream out = new FileOutputStream(new File(dir, "retouch.png"))) {
            // PNG is lossless, so the decoded picture keeps exactly the DARK and LIGHT colours.
            Bitmap.createBitmap(px, W, H, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity main = Fixtures.startMain();
        Fixtures.idle(300);
        // Picks the first album cell found anywhere in the picture list.
        cell(main.findViewById(R.id.picture_list)).performClick();
        a = Robolectric.buildActivity(Picture_View_Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Fixtures.idle(200);
        click(R.id.fab_modify);
    }

    @After
    public void tearDown() {
        MainActivity.SetDoubleClickTimes = Click_Times;
    }

    /**
     * Searches depth first and returns the first AlbumItems found, or null when the subtree has
     * none.
     */
    static View cell(View v) {
        if (v instanceof AlbumItems) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = cell(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    void click(int id) {
        a.findViewById(id).performClick();
    }

    static void touch(View v, int action, float x, float y) {
        // A single-pointer event with zero down and event times and no meta state.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    // one finger on the picture, moved in steps of (dx, dy)
    void slide(int steps, int dx, int dy) {
        touch(a.Zoom_Image, MotionEvent.ACTION_DOWN, 100, 200);
        // With 0 steps only the down and the up are sent, at the same point, which is a tap.
        for (int k = 1; k <= steps; k++) touch(a.Zoom_Image, MotionEvent.ACTION_MOVE, 100 + k * dx, 200 + k * dy);
        touch(a.Zoom_Image, MotionEvent.ACTION_UP, 100 + steps * dx, 200 + steps * dy);
    }

    // a horizontal slide of n steps of 10 px, then time for the full picture's thread
    void drag(int n) {
        // Each 10 px step moves the shown value by one, so drag(10) shows 10 and drag(-10) brings
        // it back to 0.
        slide(Math.abs(n), n > 0 ? 10 : -10, 0);
        Fixtures.idle(200);
    }

    // opens the category, shows its toolbar with a vertical slide and taps the item
    void pick(int category, int item) throws Exception {
        click(category);
        // A downward slide of 6 steps of 10 px brings up the secondary toolbar.
        slide(6, 0, 10);
        PickerScrollView picker = a.findViewById(R.id.modify_secondary_toolbar);
        assertEquals(View.VISIBLE, picker.getVisibility());
        // The item width is private, so it is read by reflection.
        Field f = PickerScrollView.class.getDeclaredField("Item_Width");
        f.setAccessible(true);
        // Item 0 lies at the toolbar's centre and each further item one item width to the right,
        // so item 2 is tapped at the centre plus twice the width.
        float x = picker.getWidth() / 2f + item * f.getFloat(picker);
        touch(picker, MotionEvent.ACTION_DOWN, x, 20);
        touch(picker, MotionEvent.ACTION_UP, x, 20);
    }

    String value() {
        return ((TextView) a.findViewById(R.id.int_edit_value)).getText().toString();
    }

    Bitmap shown() {
        return ((BitmapDrawable) a.Zoom_Image.getDrawable()).getBitmap();
    }

    static int sum(int c) {
        return Color.red(c) + Color.green(c) + Color.blue(c);
    }

    // how far the colour is from grey
    static int spread(int c) {
        return Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c))) - Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c)));
    }

    // what each exposure item raises, read at the dark and the light pixel beside the edge
    static int measure(int item, Bitmap b) {
        // Row 3 is the last dark row and row 4 the first light row, so these two pixels lie on
        // either side of the edge.
        int d = b.getPixel(1, 3), l = b.getPixel(1, 4);
        switch (item) {
            case 0: return sum(d) + sum(l);                 // brighter
            case 1: case 5: return sum(l) - sum(d);         // more contrast, sharper edge
            case 2: return spread(d) + spread(l);           // more saturated
            case 3: return sum(l);                          // lighter highlights
            case 4: return sum(d);                          // lighter shadows
            case 6: return Color.red(d) - Color.blue(d) + Color.red(l) - Color.blue(l); // warmer
            default: return sum(d) - sum(l);                // smoother edge
        }
    }

    @Test
    public void eachExposureItemChangesThePictureByTheDragAndBack() throws Exception {
        String[] items = {"亮度", "对比度", "饱和度", "高光", "阴影", "清晰度", "暖色调", "降噪"};
        for (int i = 0; i < items.length; i++) {
            pick(R.id.fab_Photo_exposure, i);
            assertEquals(items[i], ((TextView) a.findViewById(R.id.text_edit_value)).getText().toString());
            // Both the preview and the full-size picture are measured, since a drag changes them
            // separately.
            int shownBefore = measure(i, shown()), fullBefore = measure(i, a.bitmap);
            drag(10);
            assertEquals("10", value());
            int shownAfter = measure(i, shown()), fullAfter = measure(i, a.bitmap);
            // A 10-step drag must raise the measure by more than 10 in both pictures.
            assertTrue(items[i], shownAfter > shownBefore + 10 && fullAfter > fullBefore + 10);
            drag(-10);
            assertEquals("0", value());
            // Back at 0 the preview returns to within 3, while the full picture only has to undo
            // more than half of the change.
            assertTrue(items[i], Math.abs(measure(i, shown()) - shownBefore) <= 3);
            assertTrue(items[i], Math.abs(measure(i, a.bitmap) - fullBefore) < (fullAfter - fullBefore) / 2);
        }
        // the brightness drag lifts every channel by 2 a step, shown and full picture alike
        pick(R.id.fab_Photo_exposure, 0);
        int before = shown().getPixel(0, 0), fullBefore = a.bitmap.getPixel(0, 0);
        drag(5);
        // drag(5) gives 5 steps × 2 × 3 channels = 30 more in the sum.
        assertEquals(sum(before) + 30, sum(shown().getPixel(0, 0)));
        assertEquals(sum(fullBefore) + 30, sum(a.bitmap.getPixel(0, 0)));
    }

    @Test
    public void makeUpItemsShowAndKeepTheirValues() throws Exception {
        // 降噪 is the eighth exposure item; the seven make-up values must not take its place
        pick(R.id.fab_Photo_exposure, 7);
        click(R.id.fab_Photo_MakeUp);
        // Before a make-up item is picked, a drag leaves the value at 0.
        drag(3);
        assertEquals("0", value());
        // Item 1 is dragged to 5 and item 3 to -3, then each is opened again without a drag to
        // show that it kept its value.
        int[] items = {1, 3, 1, 3}, drags = {5, -3, 0, 0};
        String[] shows = {"5", "-3", "5", "-3"};
        for (int i = 0; i < items.length; i++) {
            pick(R.id.fab_Photo_MakeUp, items[i]);
            drag(drags[i]);
            assertEquals(shows[i], value());
        }
        // The make-up values leave the dark pixel unchanged.
        assertEquals(DARK, shown().getPixel(1, 3));
        // a tap on the picture hides the toolbar
        slide(0, 0, 0);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.modify_secondary_toolbar).getVisibility());
    }

    /**
     * Opens the back dialog, presses the given button and waits for the pictures to update.
     */
    void backMenu(int button) {
        click(R.id.fab_back_menu);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        Fixtures.idle(200);
    }

    @Test
    public void backMenuRestoresOrKeepsThePicture() throws Exception {
        pick(R.id.fab_Photo_exposure, 0);
        drag(10);
        // The negative button drops the retouch: both pictures return to their colours, and
        // retouch mode is left, so fab_modify is visible again.
        backMenu(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(DARK, shown().getPixel(1, 3));
        assertEquals(LIGHT, a.bitmap.getPixel(1, 4));
        assertEquals(View.VISIBLE, a.findViewById(R.id.fab_modify).getVisibility());
        click(R.id.fab_modify);
        pick(R.id.fab_Photo_exposure, 0);
        // A new retouch session starts from 0.
        assertEquals("0", value());
        // 确定 keeps the retouched picture
        drag(10);
        backMenu(DialogInterface.BUTTON_POSITIVE);
        // The kept picture is 10 steps × 2 × 3 channels = 60 brighter than DARK.
        assertEquals(sum(DARK) + 60, sum(shown().getPixel(1, 3)));
    }

    @Test
    public void saveKeepsTheRetouchedPictureInTheGalleryAndZoomWorksAgain() throws Exception {
        pick(R.id.fab_Photo_exposure, 0);
        drag(10);
        click(R.id.fab_save_picture);
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "cnplaza").listFiles();
        assertEquals(1, saved.length);
        // Pixel (1, 0) lies in the dark top half of the saved file.
        int c = BitmapFactory.decodeFile(saved[0].getPath()).getPixel(1, 0);
        // The saved pixel may drift from the shown one, so a difference of up to 15 is allowed.
        assertTrue(Math.abs(sum(c) - sum(DARK) - 60) < 15);
        assertEquals(sum(DARK) + 60, sum(shown().getPixel(1, 3)));
        // back in the main menu, two fingers zoom the picture again
        float scale = scale();
        // The gesture goes from fingers 100 px apart to 320 px apart, a wider spread than the 1.5
        // times the scale has to grow.
        pinch(MotionEvent.ACTION_DOWN, 1, 50);
        // Pointer index 1 is placed in the action's index bits, so the second finger goes down.
        pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 50);
        for (int s = 100; s <= 160; s += 20) pinch(MotionEvent.ACTION_MOVE, 2, s);
        pinch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 160);
        pinch(MotionEvent.ACTION_UP, 1, 160);
        assertTrue(scale() > scale * 1.5f);
    }

    float scale() {
        float[] v = new float[9];
        a.Zoom_Image.getImageMatrix().getValues(v);
        // The x scale of the image matrix gives the zoom.
        return v[Matrix.MSCALE_X];
    }

    // fingers at the centre +- spread
    void pinch(int action, int fingers, float spread) {
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            pc[i] = new MotionEvent.PointerCoords();
            // Finger 0 is placed left of x = 160 and finger 1 right of it, so their distance is
            // twice the spread.
            pc[i].x = 160 + (i == 0 ? -spread : spread);
            pc[i].y = 200;
        }
        // Both ids are passed, but only as many pointers as fingers are used, with ids 0 and 1.
        a.Zoom_Image.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, fingers, new int[]{0, 1}, pc, 0, 1, 1, 0, 0, 0, 0));
    }
}
