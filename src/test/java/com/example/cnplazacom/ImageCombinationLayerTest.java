/*
 * Drives the text and image layer of the combination screen under Robolectric with native
 * graphics, reusing the helpers and the media shadow of ImageCombinationTest. Every test starts
 * from a screen opened with two checked pictures (red and blue) and the characters button tapped,
 * which shows the layer. The helpers add a text or a picture to the layer and tap it, which makes
 * it the current view held in ImageCombination's static fields. Each test then taps buttons and
 * checks the current view, the composed bitmap or the files written. Because that state is static,
 * the shared reset runs before each test and the shared restore runs after it.
 */
package com.example.cnplazacom;

import static com.example.cnplazacom.ImageCombinationTest.downloads;
import static com.example.cnplazacom.ImageCombinationTest.open;
import static com.example.cnplazacom.ImageCombinationTest.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipDescription;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cnplazacom.util.CnPlazaImageView;
import com.example.cnplazacom.util.CnPlazaTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

/** The text and image layer of the image combination screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ImageCombinationTest.ShadowImagesMedia.class)
public class ImageCombinationLayerTest {

    /**
     * The toast expected when a button that acts on the current view is tapped while no view is
     * current.
     */
    static final String TAP_FIRST = "请先点一下要调整的文字或图片。";
    /**
     * A fresh screen for each test; layer is the frame that receives every added text and picture.
     */
    ImageCombination ic;
    FrameLayout layer;

    @Before
    public void openLayer() throws Exception {
        // The lists and flags it clears are static, so calling it on a new instance resets the
        // state every screen shares, and it turns the double-tap guard off.
        new ImageCombinationTest().reset();
        // Writes two 64 x 48 pictures, checks both, opens the combination and waits until it has
        // composed them.
        ic = open(Color.RED, Color.BLUE);
        // Shows the layer; the first test asserts it is VISIBLE.
        tap(ic, R.id.image_button_characters);
        layer = ic.findViewById(R.id.imageView_combination_frame_text_layout);
    }

    @After
    public void restore() {
        // Puts the double-tap guard back to 1000 ms for whatever runs next in the same process.
        new ImageCombinationTest().restore();
    }

    /** Types the text, adds it to the layer and taps it. */
    CnPlazaTextView addText(String text) {
        ((EditText) ic.findViewById(R.id.editText_combination_Text)).setText(text);
        // The added view is read as the layer's last child, which relies on an add appending to
        // the layer.
        tap(ic, R.id.image_button_add_characters);
        CnPlazaTextView view = (CnPlazaTextView) layer.getChildAt(layer.getChildCount() - 1);
        // A drag of zero distance acts as a tap, and the tap makes the view current.
        drag(view, 0, 0);
        return view;
    }

    /** Adds a 200 x 100 green picture through the material picker (request 3001). */
    CnPlazaImageView addImage() throws Exception {
        tap(ic, R.id.image_button_save_material);
        // Request code 3001 tells this picker apart from the font picker (2001) and the camera
        // (1001).
        ShadowActivity.IntentForResult picker = shadowOf(ic).getNextStartedActivityForResult();
        assertEquals(3001, picker.requestCode);
        File green = Fixtures.write(downloads("Pictures"), "green.png", 200, 100, Color.GREEN);
        // Answers with a file URI; the short wait lets any work the result posts run before the
        // layer is read.
        shadowOf(ic).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(green)));
        ImageCombinationTest.wait(50);
        return (CnPlazaImageView) layer.getChildAt(layer.getChildCount() - 1);
    }

    /** One finger down, moved by dx, dy, and up. */
    static void drag(View v, float dx, float dy) {
        // All three events share time 0 and start at (10, 10), so the view's expected offset is
        // exactly dx, dy.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
        ImageCombinationTest.wait(50);
    }

    static int width(TextView v) {
        // An UNSPECIFIED spec lets the text take its natural width, so the width grows and shrinks
        // with the text size rather than with any layout bounds.
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return v.getMeasuredWidth();
    }

    @Test
    public void typedTextIsAddedAndATapMakesItCurrent() {
        assertEquals(View.VISIBLE, layer.getVisibility());
        int views = layer.getChildCount();
        // The edit field is still empty here, so the child count must stay unchanged.
        tap(ic, R.id.image_button_add_characters); // nothing typed: nothing added
        assertEquals(views, layer.getChildCount());
        CnPlazaTextView text = addText("生日快乐");
        assertEquals("生日快乐", text.getText().toString());
        // The current view and its kind are static fields on ImageCombination, not fields of this
        // screen.
        assertSame(text, ImageCombination.Template_setting_CurrentView);
        assertEquals("text", ImageCombination.Template_setting_CurrentView_attrib);
        ((EditText) ic.findViewById(R.id.editText_combination_Text)).setText("新年快乐");
        assertEquals("新年快乐", text.getText().toString());
    }

    @Test
    public void exitClosesTheScreenAndItsCurrentViewIsNotCurrentOnTheNext() {
        addText("一");
        tap(ic, R.id.image_button_exit);
        assertTrue(ic.isFinishing());
        // The next screen must start with nothing current even though the static field was set on
        // the last one.
        ic = ImageCombinationTest.reopen();
        tap(ic, R.id.image_button_characters_rotate_right);
        assertEquals(TAP_FIRST, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textColourGoesToTheCurrentTextOrAsksForOne() {
        // With nothing current, the colour dialog still opens, and the toast comes only after a
        // colour is chosen.
        tap(ic, R.id.image_button_characters_color);
        assertEquals(Color.WHITE, ImageCombinationTest.chooseYellow());
        assertEquals(TAP_FIRST, ShadowToast.getTextOfLatestToast());

        CnPlazaTextView text = addText("生日快乐");
        tap(ic, R.id.image_button_characters_color);
        ImageCombinationTest.chooseYellow();
        assertEquals(Color.YELLOW, text.getCurrentTextColor());
        // The colour is kept on the screen as well as set on the view.
        assertEquals(Color.YELLOW, ic.Template_Text_Color);
    }

    @Test
    public void aPickedTtfFileBecomesTheTextsTypeface() throws Exception {
        CnPlazaTextView text = addText("12:30");
        Object before = text.getTypeface();
        tap(ic, R.id.image_button_characters_font);
        ShadowActivity.IntentForResult picker = shadowOf(ic).getNextStartedActivityForResult();
        // The font picker asks for TrueType files under request code 2001.
        assertEquals(2001, picker.requestCode);
        assertTrue(ClipDescription.compareMimeTypes("application/x-font-ttf", picker.intent.getType()));
        File font = new File(downloads("Fonts"), "clock.ttf");
        font.getParentFile().mkdirs();
        // A real TrueType font from the test resources, so the typeface can actually be built from
        // it.
        try (InputStream in = getClass().getResourceAsStream("/fonts/AndroidClock.ttf")) {
            Files.copy(in, font.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(ic).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(font)));
        assertNotEquals(before, text.getTypeface());

        // the same font picked as a storage document, whose provider gives no path
        before = text.getTypeface();
        ResolveInfo storage = new ResolveInfo();
        storage.providerInfo = new ProviderInfo();
        storage.providerInfo.authority = "com.android.externalstorage.documents";
        // Registers a documents provider with that authority, so a query for PROVIDER_INTERFACE
        // resolves to it.
        shadowOf(ic.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), storage);
        tap(ic, R.id.image_button_characters_font);
        picker = shadowOf(ic).getNextStartedActivityForResult();
        // The same font is copied to the external storage root, so the document id
        // primary:clock.ttf names a file that exists.
        Files.copy(font.toPath(), new File(Environment.getExternalStorageDirectory(), "clock.ttf").toPath());
        Uri document = DocumentsContract.buildDocumentUri(storage.providerInfo.authority, "primary:clock.ttf");
        shadowOf(ic).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(document));
        assertNotEquals(before, text.getTypeface());
    }

    @Test
    public void theScreensTouchListenerDragsAnImageWithOneFingerAndTakesACancel() {
        ImageView[] images = new ImageView[2];
        for (int i = 0; i < 2; i++) {
            images[i] = new ImageView(ic);
            // MATRIX scale type makes a drag show up in the image matrix, which is read back
            // below.
            images[i].setScaleType(ImageView.ScaleType.MATRIX);
            images[i].setImageBitmap(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
            images[i].layout(0, 0, 100, 100);
            // The screen itself handles their touches, as it does for its own picture.
            images[i].setOnTouchListener(ic);
        }
        drag(images[0], 30, 20);
        float[] m = new float[9];
        images[0].getImageMatrix().getValues(m);
        // A 30, 20 drag becomes exactly a 30, 20 translation in the matrix.
        assertEquals(30f, m[Matrix.MTRANS_X], 0);
        assertEquals(20f, m[Matrix.MTRANS_Y], 0);
        // a touch on the other image leaves it where it is; a cancelled gesture ends quietly
        images[1].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Only a down on the second image, so its matrix stays the identity.
        assertTrue(images[1].getImageMatrix().isIdentity());
        // The gesture ends with a cancel rather than an up; passing means no exception is thrown.
        images[1].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
    }

    @Test
    public void rotateEnlargeAndShrinkChangeTheCurrentText() {
        tap(ic, R.id.image_button_characters_rotate_right);
        assertEquals(TAP_FIRST, ShadowToast.getTextOfLatestToast());
        CnPlazaTextView text = addText("生日快乐");
        tap(ic, R.id.image_button_characters_rotate_right);
        // One right tap gives 15 degrees; two left taps then give 15 - 15 - 15 = -15.
        assertEquals(15f, text.getRotation(), 0);
        tap(ic, R.id.image_button_characters_rotate_left);
        tap(ic, R.id.image_button_characters_rotate_left);
        assertEquals(-15f, text.getRotation(), 0);
        // Sizes are compared only as larger or smaller, not by an exact step.
        int w = width(text);
        tap(ic, R.id.image_button_save_enlarge);
        int larger = width(text);
        assertTrue(larger > w);
        tap(ic, R.id.image_button_save_dwindle);
        assertTrue(width(text) < larger);
    }

    @Test
    public void anAddedImageCanBeSelectedMovedAndScaled() throws Exception {
        CnPlazaImageView image = addImage();
        // The 200 x 100 picture is placed at half size, 100 x 50.
        assertEquals(100, image.getWidth());
        assertEquals(50, image.getHeight());
        drag(image, 30, 20);
        assertEquals(30f, image.getTranslationX(), 0);
        assertEquals(20f, image.getTranslationY(), 0);
        assertSame(image, ImageCombination.Template_setting_CurrentView);
        assertEquals("image", ImageCombination.Template_setting_CurrentView_attrib);
        // Enlarge takes the width from 100 to 102 and dwindle then takes 102 to 99; both are exact
        // integer checks.
        tap(ic, R.id.image_button_save_enlarge);
        assertEquals(102, image.getWidth());
        tap(ic, R.id.image_button_save_dwindle);
        assertEquals(99, image.getWidth());
    }

    @Test
    public void clearAndDeleteActOnTheCurrentViewOnly() {
        CnPlazaTextView first = addText("一");
        CnPlazaTextView second = addText("二");
        // Clear only drops the current selection and keeps the second text on the layer.
        tap(ic, R.id.image_button_clear_current);
        assertNull(ImageCombination.Template_setting_CurrentView);
        assertSame(layer, second.getParent());
        // Tapping the first text makes it current again, so delete removes it and leaves the
        // second.
        drag(first, 0, 0);
        tap(ic, R.id.image_button_delete_current);
        assertNull(first.getParent());
        assertSame(layer, second.getParent());
        assertNull(ImageCombination.Template_setting_CurrentView);
    }

    @Test
    public void applyDrawsTheLayerIntoThePictureWhereItStandsAndSaveKeepsIt() throws Exception {
        CnPlazaImageView image = addImage();
        drag(image, 100, 20);
        // Applying hides the layer and draws it into Effect_bitmap, which the preview then shows.
        tap(ic, R.id.image_button_characters_submit);
        assertEquals(View.INVISIBLE, layer.getVisibility());
        ImageView preview = ic.findViewById(R.id.imageView_combination);
        Bitmap effect = ic.Effect_bitmap;
        assertSame(effect, ((BitmapDrawable) preview.getDrawable()).getBitmap());

        // the image stands at 100..200, 20..70 on the layer: inside that it is in the picture, outside not
        Matrix toPicture = new Matrix();
        int[] at = new int[2], layerAt = new int[2];
        preview.getLocationInWindow(at);
        layer.getLocationInWindow(layerAt);
        preview.getImageMatrix().invert(toPicture);
        toPicture.preTranslate(layerAt[0] - at[0], layerAt[1] - at[1]);
        // Pairs of layer points: the first three lie inside the dragged picture at 100..200 x
        // 20..70, the last three lie 3 px outside it on the left, right and bottom.
        float[] p = {102, 22, 198, 68, 150, 45, 97, 45, 203, 45, 150, 73};
        toPicture.mapPoints(p);
        // i < 6 marks the first three pairs as expected green and the other three as not.
        for (int i = 0; i < p.length; i += 2) assertEquals(i < 6, effect.getPixel((int) p[i], (int) p[i + 1]) == Color.GREEN);

        tap(ic, R.id.image_button_save);
        File[] saved = downloads("cnplaza").listFiles((dir, name) -> name.endsWith(".JPG"));
        Bitmap album = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved photo is the picture turned a quarter: the picture's pixel (x, y) is read at
        // (y, width - 1 - x), here for the centre point (150, 45).
        int green = album.getPixel((int) p[5], effect.getWidth() - 1 - (int) p[4]);
        // JPEG is lossy, so green is checked within thresholds rather than as an exact colour.
        assertTrue(Color.green(green) > 240 && Color.red(green) < 16 && Color.blue(green) < 16);
    }

    @Test
    public void saveAsTemplateMakesTheNextCombinationUseIt() throws Exception {
        // Slot 1's corners before saving, to compare with the screen built from the saved frame.
        int[] slot = {ic.s_point_x[1], ic.s_point_y[1], ic.e_point_x[1], ic.e_point_y[1]};
        addText("模板");
        tap(ic, R.id.image_button_save_template);
        // Saving as a template asks first; confirming writes the frame and closes the screen.
        ImageCombinationTest.confirm();
        assertTrue(ic.isFinishing());
        Bitmap frame = BitmapFactory.decodeFile(MainActivity.Template_image_Path + "/Two.png");
        // The written frame is transparent at (1000, 700).
        assertEquals(0, Color.alpha(frame.getPixel(1000, 700)));
        // the frame is white with holes; opaque pixels of another colour are the text
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        assertTrue(Arrays.stream(pixels).anyMatch(p -> Color.alpha(p) == 255 && p != Color.WHITE));
        // The settings file now names Two.png for frame Two.
        assertTrue(ImageCombinationTest.settings().contains("Two:Two.png"));

        ImageCombination next = ImageCombinationTest.reopen();
        assertEquals(MainActivity.Template_image_Path + "/Two.png", next.Template_Template_Path);
        // The next screen composes with the saved frame and places slot 1 where it was before.
        assertArrayEquals(slot, new int[]{next.s_point_x[1], next.s_point_y[1], next.e_point_x[1], next.e_point_y[1]});
    }
}
