/*
 * Opens the image combination screen from the Home album of MainActivity and checks frames,
 * template settings, background colour, printing, camera capture and saving; it also holds the
 * helpers that ImageCombinationLayerTest imports. album writes single-colour pictures to the
 * Downloads cnplaza folder, starts MainActivity and polls its table until the cells appear. open
 * checks those cells, and reopen taps Home's combination button, builds the activity from the
 * intent it started and, when pictures are checked, waits in settle until composing is finished.
 * The static main links these calls, so album must run before reopen in the same test. Two shadows
 * make MediaStore decode real pixels and keep the adapter handed to printing.
 */
package com.example.cnplazacom;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The image combination screen, opened from the Home album. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ImageCombinationTest.ShadowPrintManager.class, ImageCombinationTest.ShadowImagesMedia.class})
public class ImageCombinationTest {

    // Set by album and used by reopen and by the save test's album check; it stays null until
    // album has run.
    static MainActivity main;

    @Before
    public void reset() {
        // the screen's double-tap guard reads the wall clock: off for these taps
        MainActivity.SetDoubleClickTimes = 0;
        // These static lists and the direction are shared by every screen, so they are cleared
        // before each test.
        MainActivity.AlbumItem_All_Check_pics_DataList.clear();
        // 0 is the direction the frames are counted in by default; the vertical test sets 1 to
        // count column by column.
        MainActivity.Template_image_CalculationDirection = 0;
        ImageCombination.All_Check_pics_DataList.clear();
    }

    @After
    public void restore() {
        // Turns the double-tap guard back on with its 1000 ms window.
        MainActivity.SetDoubleClickTimes = 1000;
    }

    static File downloads(String dir) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), dir);
    }

    /** Puts the pictures in the camera album, starts the app and returns the Home tab's cells. */
    static List<AlbumItems> album(int... colors) throws IOException {
        // Each colour becomes a 64 x 48 picture, named p0.png, p1.png and so on.
        for (int i = 0; i < colors.length; i++) Fixtures.write(downloads("cnplaza"), "p" + i + ".png", 64, 48, colors[i]);
        main = Fixtures.startMain();
        List<AlbumItems> cells = new ArrayList<>();
        TableLayout table = main.findViewById(R.id.picture_list);
        // Polls up to 200 times, 100 ms of background idling each, until there are as many cells
        // as colours; cells is rebuilt each pass, so no cell is counted twice.
        for (int i = 0; i < 200 && cells.size() < colors.length; i++) {
            Fixtures.idle(100); // the album is scanned in the background
            cells.clear();
            for (int r = 0; r < table.getChildCount(); r++) {
                TableRow row = (TableRow) table.getChildAt(r);
                for (int c = 0; c < row.getChildCount(); c++) cells.add((AlbumItems) row.getChildAt(c));
            }
        }
        return cells;
    }

    /** Checks every picture of the album, as a double tap on its cell does, and opens the combination. */
    static ImageCombination open(int... colors) throws IOException {
        // Checks each cell directly; with no colours nothing is checked, which the capture tests
        // need.
        for (AlbumItems cell : album(colors)) cell.SetCheckBoxChecked(true);
        return reopen();
    }

    /** Taps the Home tab's image-combination button and builds the screen it starts. */
    static ImageCombination reopen() {
        main.findViewById(R.id.button_Image_Combination).performClick();
        Intent intent;
        // Skips any other activities main has started until the combination screen's intent is
        // found.
        do {
            intent = shadowOf(main).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(ImageCombination.class.getName()));
        // setup runs create, start and resume on the screen built from that intent.
        ImageCombination ic = Robolectric.buildActivity(ImageCombination.class, intent).setup().get();
        // With nothing checked, no pictures are composed, so there is nothing to wait for.
        if (!MainActivity.AlbumItem_All_Check_pics_DataList.isEmpty()) settle(ic);
        return ic;
    }

    /** Lets the frame counting thread finish and the 500 ms refresh compose the picture. */
    static void settle(ImageCombination ic) {
        // At most 200 rounds, each idling background work for 100 ms and then the main looper for
        // 500 ms so that the refresh runs.
        for (int i = 0; i < 200 && !ic.ShowTemplateFinish; i++) {
            Fixtures.idle(100);
            wait(500);
        }
    }

    static void wait(int ms) {
        // Advances the paused main looper's clock, running the tasks posted within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Gives the click's posted work 50 ms of looper time.
        wait(50);
    }

    /** Answers the screen's GET_CONTENT picker with the file. */
    static void pick(Activity a, int requestCode, File file) {
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals(requestCode, picker.requestCode);
        // Delivers a file URI as the picker's result, as if the user had chosen the file.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        wait(50);
    }

    /** A green frame with transparent holes {left, top, right, bottom}. */
    static void frame(String name, int w, int h, int[]... holes) throws IOException {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GREEN);
        // Writing an all-zero array makes each hole transparent; right and bottom are exclusive,
        // so {20, 20, 280, 190} clears x 20..279 and y 20..189.
        for (int[] r : holes) b.setPixels(new int[w * h], 0, w, r[0], r[1], r[2] - r[0], r[3] - r[1]);
        // The folder the screen reads frames from; the clearing test writes here and then finds
        // Template_image_Path empty.
        downloads("cnplaza_template").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(downloads("cnplaza_template"), name))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The composed pixel in the middle of slot i. */
    static int middle(ImageCombination ic, int i) {
        // Integer midpoint of the slot: slot {20, 20, 280, 190} gives pixel (150, 105).
        return ic.Effect_bitmap.getPixel((ic.s_point_x[i] + ic.e_point_x[i]) / 2, (ic.s_point_y[i] + ic.e_point_y[i]) / 2);
    }

    /** The colour of the i-th checked picture. */
    static int checked(int i) {
        // The pictures are single-coloured, so pixel (0, 0) gives the picture's colour.
        return BitmapFactory.decodeFile(ImageCombination.All_Check_pics_DataList.get(i)).getPixel(0, 0);
    }

    static void confirm() {
        // Presses the positive button of the latest dialog and gives its work 50 ms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        wait(50);
    }

    /** Touches yellow (outer ring, 60 degrees) in the shown colour picker and presses OK; returns its first colour. */
    static int chooseYellow() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ColorPickerView picker = (ColorPickerView) shadowOf(dialog).getView();
        // Read before the touch, so the caller learns the colour the picker started with.
        int first = picker.getSelectedColor();
        // The touch lies about 0.95 r from the centre at about 60 degrees below the horizontal
        // axis, since atan(0.82 / 0.47) is about 60.
        float r = picker.getWidth() / 2f, x = r + r * 0.47f, y = r + r * 0.82f;
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        confirm();
        return first;
    }

    static List<String> settings() throws IOException {
        // The template settings, one line per frame followed by any extra keys.
        return Files.readAllLines(new File(MainActivity.App_ConfigPath, "TemplateConfigSetting.txt").toPath());
    }

    /** The settings file's lines with every frame unset. */
    static List<String> unset(String... more) {
        List<String> lines = new ArrayList<>();
        // Nine frames, One to Nine, each written as "not setting" while unset.
        for (String n : "One Two Three Four Five Six Seven Eight Nine".split(" ")) lines.add(n + ":not setting");
        // Extra lines such as the canvas or the double setting follow the nine frame lines.
        lines.addAll(Arrays.asList(more));
        return lines;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void templateSettingsPickFramesAndCanvasAndAreReadBack() throws Exception {
        ImageCombination ic = open(Color.RED, Color.BLUE);
        tap(ic, R.id.image_button_template);
        assertEquals(View.VISIBLE, ic.findViewById(R.id.template_setting_view).getVisibility());
        tap(ic, R.id.Template_button_two);
        // Frame Two's picker uses request code 2; the chosen picture is stored as Two.png and
        // keeps its 30 px width.
        pick(ic, 2, Fixtures.write(downloads("Pictures"), "heart.png", 30, 40, Color.YELLOW));
        assertEquals(30, BitmapFactory.decodeFile(MainActivity.Template_image_Path + "/Two.png").getWidth());
        tap(ic, R.id.Template_button_eight_default);
        tap(ic, R.id.Template_button_double);
        List<String> expected = unset("Default:正方形", "Double:on");
        // Index 1 is frame Two's line.
        expected.set(1, "Two:heart.png");
        assertEquals(expected, settings());
        tap(ic, R.id.button_close_setting_view);
        assertTrue(ic.isFinishing());

        // The new screen reads the values back from the settings file into its labels.
        ImageCombination again = reopen();
        assertEquals("heart.png", text(again, R.id.Template_textView_two_value));
        assertEquals("正方形", text(again, R.id.Template_textView_default_value));
        assertEquals("on", text(again, R.id.Template_textView_double_value));
    }

    @Test
    public void closingTheSettingsWithoutAFrameRecomposesOnTheNewCanvas() throws Exception {
        ImageCombination ic = open(Color.RED, Color.BLUE);
        tap(ic, R.id.image_button_template);
        tap(ic, R.id.Template_button_nine_default);
        tap(ic, R.id.button_close_setting_view);
        // Closing without a frame keeps the screen open and recomposes on the chosen canvas within
        // 600 ms.
        wait(600);
        assertFalse(ic.isFinishing());
        assertEquals(View.INVISIBLE, ic.findViewById(R.id.template_setting_view).getVisibility());
        // The ninth default canvas is 3000 x 4204.
        assertEquals(3000, ic.Effect_bitmap.getWidth());
        assertEquals(4204, ic.Effect_bitmap.getHeight());
    }

    @Test
    public void clearAllTemplatesEmptiesTheFolderAndTheSettings() throws Exception {
        frame("Five.png", 300, 400, new int[]{20, 20, 280, 380});
        Fixtures.write(downloads("cnplaza_template"), "old.png", 30, 40, Color.YELLOW);
        ImageCombination ic = open(Color.RED, Color.BLUE);
        tap(ic, R.id.image_button_template);
        tap(ic, R.id.button_clear_setting_view);
        confirm();
        File templates = new File(MainActivity.Template_image_Path);
        // Files are deleted in the background, so the folder is polled for up to 20 s.
        for (int i = 0; i < 200 && templates.list().length > 0; i++) Fixtures.idle(100);
        assertEquals(0, templates.list().length);
        // Clearing resets every frame to unset and the canvas to the 6寸 default.
        assertEquals(unset("Default:6寸"), settings());
        assertTrue(MainActivity.AlbumItem_All_Check_pics_DataList.isEmpty());
        assertTrue(ic.isFinishing());
    }

    @Test
    public void aFramesTwoHolesTakeThePicturesCheckedByDoubleTap() throws Exception {
        // Two holes, one above the other, separated by a green band at y 190..209.
        frame("Two.png", 300, 400, new int[]{20, 20, 280, 190}, new int[]{20, 210, 280, 380});
        List<AlbumItems> cells = album(Color.RED, Color.BLUE);
        Fixtures.idle(600); // the album takes a first tap this soon after it starts as a second one
        for (AlbumItems cell : cells) {
            // Two clicks in a row count as the double tap that checks a cell.
            cell.performClick();
            cell.performClick();
        }
        ImageCombination ic = reopen();
        // The slots take their corners from the holes, in frame order.
        assertArrayEquals(new int[]{20, 20}, ic.s_point_x);
        assertArrayEquals(new int[]{20, 210}, ic.s_point_y);
        assertArrayEquals(new int[]{280, 280}, ic.e_point_x);
        assertArrayEquals(new int[]{190, 380}, ic.e_point_y);
        for (int i = 0; i < 2; i++) assertEquals(checked(i), middle(ic, i));
        // (5, 200) lies in the frame's left border, beside the band between the holes, so the
        // frame must still show there.
        assertEquals(Color.GREEN, ic.Effect_bitmap.getPixel(5, 200));
    }

    @Test
    public void holesAreCountedColumnByColumnWhenSetVerticalAndEachPictureStaysInItsHole() throws Exception {
        // Four 180 x 180 holes in a 2 x 2 grid; the three pictures fill three of them.
        frame("Three.png", 400, 400, new int[]{10, 10, 190, 190}, new int[]{210, 10, 390, 190},
                new int[]{10, 210, 190, 390}, new int[]{210, 210, 390, 390});
        MainActivity.Template_image_CalculationDirection = 1;
        ImageCombination ic = open(Color.RED, Color.BLUE, Color.CYAN);
        // Counting column by column puts slot 2 below slot 1 at (10, 210) and slot 3 at the top of
        // the right column.
        assertArrayEquals(new int[]{10, 10, 210}, ic.s_point_x);
        assertArrayEquals(new int[]{10, 210, 10}, ic.s_point_y);
        for (int i = 0; i < 3; i++) assertEquals(checked(i), middle(ic, i));
        // the third picture, enlarged past its hole, leaves the empty hole below it as it is
        assertEquals(ic.Effect_bitmap.getPixel(300, 300), ic.Effect_bitmap.getPixel(300, 215));
    }

    @Test
    public void anUnreadableFrameCountsAsNoneAndAnUnreadablePictureLeavesItsHoleEmpty() throws Exception {
        downloads("cnplaza_template").mkdirs();
        // Three bytes that no decoder reads as a picture.
        Files.write(new File(downloads("cnplaza_template"), "Two.png").toPath(), new byte[]{1, 2, 3});
        for (AlbumItems cell : album(Color.RED, Color.BLUE)) cell.SetCheckBoxChecked(true);
        // The second checked picture is spoiled after checking, so its path is kept but cannot be
        // decoded.
        Files.write(new File(MainActivity.AlbumItem_All_Check_pics_DataList.get(1)).toPath(), new byte[]{1, 2, 3});
        ImageCombination ic = reopen();
        // The width matches the 2007 of the 6寸 canvas.
        assertEquals(2007, ic.Effect_bitmap.getWidth()); // the 6寸 canvas, as with no frame
        assertEquals(checked(0), middle(ic, 0));
        // The hole stays transparent because nothing is drawn into it.
        assertEquals(Color.TRANSPARENT, middle(ic, 1));
    }

    @Test
    public void backgroundColourPickerStartsWhiteAndRepaintsTheCanvas() throws Exception {
        ImageCombination ic = open(Color.RED, Color.BLUE);
        assertEquals(Color.WHITE, ic.Effect_bitmap.getPixel(5, 5));
        tap(ic, R.id.image_button_color);
        assertEquals(Color.WHITE, chooseYellow());
        wait(600);
        // Choosing yellow repaints the canvas background within 600 ms.
        assertEquals(Color.YELLOW, ic.Effect_bitmap.getPixel(5, 5));
    }

    @Test
    public void printSendsTheComposedPictureReducedTo2000Pixels() throws Exception {
        ImageCombination ic = open(Color.RED, Color.BLUE);
        tap(ic, R.id.image_button_direction);
        // The adapter keeps the bitmap in a private field, read here by reflection.
        Bitmap printed = ReflectionHelpers.getField(ShadowPrintManager.printed, "mBitmap");
        // Both sides are exact, so any change to how the reduction rounds changes them.
        assertEquals(2002, printed.getHeight());
        assertEquals(1342, printed.getWidth());
        assertEquals(checked(0), printed.getPixel(670, 500));
    }

    /** Answers the camera the screen started with a picture of the colour; returns the latest dialog. */
    static AlertDialog capture(ImageCombination ic, int color) throws IOException {
        ShadowActivity.IntentForResult camera = shadowOf(ic).getNextStartedActivityForResult();
        // The camera must be the app's own CnplazaCamera activity, started with request code 1001.
        assertEquals(CnplazaCamera.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(1001, camera.requestCode);
        // The photo is written to the file the screen reads before the result is delivered; the
        // result carries no data.
        Fixtures.write(downloads("image"), "Capture_Image.jpg", 48, 64, color);
        shadowOf(ic).receiveResult(camera.intent, Activity.RESULT_OK, null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void captureTakesPicturesUntilDoneAndComposesThem() throws Exception {
        ImageCombination ic = open();
        tap(ic, R.id.image_button_capture);
        // GoOn asks for another photo, so a second capture follows.
        capture(ic, Color.BLACK).findViewById(R.id.PhoneCameraTake_button_GoOn).performClick();
        AlertDialog dialog = capture(ic, Color.WHITE);
        // The dialog title counts the photos taken so far, here 2.
        assertEquals("已拍 [ 2 ] 张照片，继续拍照？", shadowOf(dialog).getTitle().toString());
        dialog.findViewById(R.id.PhoneCameraTake_button_Done).performClick();
        settle(ic);
        assertEquals(Color.BLACK, middle(ic, 0));
        assertEquals(Color.WHITE, middle(ic, 1));

        tap(ic, R.id.image_button_capture);
        // Once photos are composed, capture is refused with a toast.
        assertEquals("当前已有照片数据，请退出，然后清除已选照片。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSeventhCaptureIsDroppedAndTheSixAreComposed() throws Exception {
        ImageCombination ic = open();
        tap(ic, R.id.image_button_capture);
        // Six photos, each followed by GoOn; the seventh capture gets no answer to its dialog.
        for (int i = 0; i < 6; i++) capture(ic, Color.BLACK).findViewById(R.id.PhoneCameraTake_button_GoOn).performClick();
        capture(ic, Color.WHITE);
        settle(ic);
        // Only six slots are made, so the seventh photo is not composed.
        assertEquals(6, ic.s_point_x.length);
        for (int i = 0; i < 6; i++) assertEquals(Color.BLACK, middle(ic, i));
    }

    @Test
    public void saveAddsTheComposedPictureToTheAlbum() throws Exception {
        ImageCombination ic = open(Color.RED, Color.BLUE);
        tap(ic, R.id.image_button_save);
        assertTrue(ic.isFinishing());
        // The saved picture is a .JPG in the album folder the app scans.
        File[] saved = downloads("cnplaza").listFiles((dir, name) -> name.endsWith(".JPG"));
        Bitmap b = BitmapFactory.decodeFile(saved[0].getPath());
        // Saved as 2992 x 2007.
        assertEquals(2992, b.getWidth());
        assertEquals(2007, b.getHeight());
        TableLayout table = main.findViewById(R.id.picture_list);
        TableRow last = (TableRow) table.getChildAt(table.getChildCount() - 1);
        // The saved photo is added as the last cell of the album on Home.
        assertEquals(saved[0].getPath(), ((AlbumItems) last.getChildAt(last.getChildCount() - 1)).GetImagePath());
    }

    /** The platform's getBitmap (Robolectric's own answers a blank 100 x 100 picture). */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowImagesMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
            try (InputStream in = cr.openInputStream(url)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** Keeps the adapter PrintHelper hands to the print framework. */
    @Implements(PrintManager.class)
    public static class ShadowPrintManager {
        /**
         * Static so a test can read the adapter after printing; holds only the latest one.
         */
        static PrintDocumentAdapter printed;

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            printed = documentAdapter;
            // No print job is made; only the adapter is kept.
            return null;
        }
    }
}
