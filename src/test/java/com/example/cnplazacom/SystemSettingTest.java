/*
 * Robolectric tests of the settings screen reached from the phone camera tab's menu. Each test
 * starts the app through PhoneCameraTest's helpers, builds SystemSettingActivity from the intent
 * the menu click queued, edits a field and presses save. It then checks MainActivity's static
 * settings, the stored preferences and later behaviour: picture size and JPEG quality, the album
 * double-tap time and the order in which template holes are filled. Those settings live in statics
 * that outlast a test, so PhoneCameraTest's reset runs around every test.
 */
package com.example.cnplazacom;

import static com.example.cnplazacom.PhoneCameraTest.cell;
import static com.example.cnplazacom.PhoneCameraTest.doubleTap;
import static com.example.cnplazacom.PhoneCameraTest.showTab;
import static com.example.cnplazacom.PhoneCameraTest.startWith;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.Switch;

import com.example.cnplazacom.ui.phone_camera.Phone_CameraFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The settings screen, opened from the Phone camera tab's menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SystemSettingTest {

    /**
     * Running both before and after each test means a test neither sees nor leaves behind the
     * statics and files another test changed.
     */
    @Before
    @After
    public void reset() {
        new PhoneCameraTest().reset();
    }

    static SystemSettingActivity openSettings(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.tran_camera_phone_SysSetting);
        // The menu click only queues an intent; building the activity from it with setup takes it
        // through create, start and resume so its fields exist and can be edited.
        return Robolectric.buildActivity(SystemSettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Only the given field is changed before save, so every other field is saved with whatever the
     * screen already showed.
     */
    static void save(SystemSettingActivity settings, int field, String value) {
        ((EditText) settings.findViewById(field)).setText(value);
        settings.findViewById(R.id.setting_save).performClick();
    }

    @Test
    public void pictureSizeAndQuality_holdAfterRestart_andGoIntoTheNextPicture() throws Exception {
        MainActivity main = startWith();
        showTab(main);
        SystemSettingActivity settings = openSettings(main);
        ((EditText) settings.findViewById(R.id.setting_SavePictureSize)).setText("50");
        ((EditText) settings.findViewById(R.id.setting_SocketRemoteIp)).setText("127.0.0.1");
        // Size, address and quality are all filled before this one save, which stores them
        // together.
        save(settings, R.id.setting_SavePictureQuality, "60");
        assertEquals("设置已保存。", ShadowToast.getTextOfLatestToast());
        settings.finish();

        // a new process starts with the defaults and reads the saved settings
        MainActivity.SavePictureSize = 100;
        // With the statics back at 100, 100 and empty, the values asserted after startWith can
        // only come from what the save stored.
        MainActivity.SavePictureQuality = 100;
        MainActivity.SocketRemoteIp = "";
        main = startWith();
        assertEquals(50, MainActivity.SavePictureSize);
        assertEquals(60, MainActivity.SavePictureQuality);
        assertEquals("127.0.0.1", MainActivity.SocketRemoteIp);

        showTab(main);
        PhoneCameraTest.registerCameraApp(main);
        main.findViewById(R.id.floatingActionButtonTakePicture).performClick();
        // The camera app returns a 200 by 100 picture; with size 50 the stored file is 100 by 50,
        // half of each side.
        PhoneCameraTest.cameraAppShoots(main, 200, 100);
        File saved = PhoneCameraTest.newPicture();
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(100, bitmap.getWidth());
        assertEquals(50, bitmap.getHeight());
        // dqt of the saved bytes must equal dqtAt(60), so the JPEG was written with quality 60
        // rather than the default 100.
        assertArrayEquals(PhoneCameraTest.dqtAt(60), PhoneCameraTest.dqt(Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void albumDoubleTap_followsTheNewTime() throws Exception {
        MainActivity main = startWith("a.jpg");
        Phone_CameraFragment fm = showTab(main);
        save(openSettings(main), R.id.setting_SetDoubleClickTimesFroAlbumList, "2000");

        AlbumItems a = cell(fm, "a.jpg");
        a.performClick();
        // 1500 ms between the taps is inside the saved 2000 ms, so the second click counts as a
        // double tap and checks the cell.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        a.performClick();
        assertTrue(a.GetCheckBoxChecked());
    }

    @Test
    public void templateDirection_choosesRowOrColumnOrderOfTheHoles() throws Exception {
        MainActivity main = startWith("a.jpg", "b.jpg");
        Phone_CameraFragment fm = showTab(main);
        // an opaque frame with a hole top right and a hole bottom left
        Bitmap frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xffffffff);
        // The opaque white frame gets a fresh int array, all 0 and so fully transparent, written
        // into 30 by 30 squares from x 60, y 10 and from x 10, y 60.
        frame.setPixels(new int[900], 0, 30, 60, 10, 30, 30);
        frame.setPixels(new int[900], 0, 30, 10, 60, 30, 30);
        MainActivity.save_Bitmap_AsPNG(frame, MainActivity.Template_image_Path, "Two");
        doubleTap(cell(fm, "a.jpg"));
        doubleTap(cell(fm, "b.jpg"));

        // With the default direction the holes are taken top row first, so the first slot is the
        // top-right hole, at x 60.
        assertEquals(60, combination(main)[0]);
        SystemSettingActivity settings = openSettings(main);
        ((Switch) settings.findViewById(R.id.setting_Template_image_CalculationDirection)).setChecked(true);
        // A Switch is not an EditText, so save() cannot be used and the save button is clicked
        // directly.
        settings.findViewById(R.id.setting_save).performClick();
        assertEquals(1, MainActivity.Template_image_CalculationDirection);
        // Direction 1 takes the holes column by column from the left, so the first slot becomes
        // the bottom-left hole, at x 10.
        assertEquals(10, combination(main)[0]);
    }

    /** Opens the image combination for the checked pictures; the left edges of its slots. */
    private static int[] combination(MainActivity main) {
        // Drops intents still queued from earlier clicks, so the next one taken is the combination
        // screen's.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.phone_button_Image_Combination).performClick();
        ImageCombination combination = Robolectric.buildActivity(ImageCombination.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // s_point_x is read only after waitFor sees TemplateCountFinish turn true.
        Fixtures.waitFor(() -> combination.TemplateCountFinish);
        return combination.s_point_x;
    }

    @Test
    public void emptySize_isRefusedWithToast_andTheOldValueStays() throws Exception {
        MainActivity main = startWith();
        showTab(main);
        SystemSettingActivity settings = openSettings(main);
        save(settings, R.id.setting_SavePictureSize, "");
        assertEquals("拍照保存尺寸须填数字，保留原值100。", ShadowToast.getTextOfLatestToast());
        assertEquals(100, MainActivity.SavePictureSize);
        assertEquals("100", ((EditText) settings.findViewById(R.id.setting_SavePictureSize)).getText().toString());
        // The -1 default makes a missing key fail, so the stored value must still be 100.
        assertEquals(100, MainActivity.getSettings().getInt("SavePictureSize", -1));
        // The refusal stops the whole save, so the toast a successful save shows never appears.
        assertFalse(ShadowToast.showedToast("设置已保存。"));
    }
}
