/*
 * Robolectric tests for extra prints sent to a PC print station. Before each test a PrintStation
 * runs on the port the transmission task uses and writes what it receives into a temp folder:
 * picture files and lines in orders.txt. The app connects through the settings screen, and
 * addPrints then opens the viewer from the album, taps the add-print button once to show the count
 * field and probe the PC, and taps again to send the count. The checks cover what the station
 * received, the print count in the database, the album cell's button text, and the error count
 * when the station is gone.
 */
package com.example.cnplazacom;

import static com.example.cnplazacom.PictureViewTest.cell;
import static com.example.cnplazacom.PictureViewTest.click;
import static com.example.cnplazacom.PictureViewTest.open;
import static com.example.cnplazacom.Fixtures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import printstation.PrintStation;

/** Extra prints on the PC print station: connect in the settings, then add prints from the picture view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintStationTest {

    /**
     * The station writes received pictures and orders.txt here.
     */
    private File folder;
    private PrintStation station;

    @Before
    public void start() throws Exception {
        // Reuses the viewer tests' static settings so that both classes start from the same state.
        new PictureViewTest().reset();
        // addPrints waits for this flag to become true as its sign that the PC answered the probe.
        MainActivity.NetWorkOnLine = false;
        folder = Files.createTempDirectory("printstation").toFile();
        // The station must listen on the same port the app's transmission task connects to.
        station = PrintStation.start(PictureTransmissionAsyncTask.SocketPort, folder);
    }

    @After
    public void stop() {
        new PictureViewTest().restore();
        // Both ends are closed so that no connection or listening port outlives the test.
        station.close();
        if (MainActivity.my_picture_transmission_AT != null) {
            MainActivity.my_picture_transmission_AT.disSocket();
        }
    }

    /** Home menu, settings, this machine's address, connect. */
    private static MainActivity connect() throws Exception {
        MainActivity main = PictureViewTest.startWithPicture();
        // The settings screen is only reached through the home menu, and is built from the intent
        // that the menu item recorded.
        shadowOf(main).clickMenuItem(R.id.tran_phone_setting);
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) settings.findViewById(R.id.setting_SocketRemoteIp)).setText("127.0.0.1");
        settings.findViewById(R.id.setting_connect).performClick();
        // The connection is made in the background, so the test polls for the toast naming the
        // address.
        waitFor(() -> "已连接PC端：127.0.0.1".equals(ShadowToast.getTextOfLatestToast()));
        return main;
    }

    /** The first tap opens the count field and probes the PC, the second sends the count. */
    private static Picture_View_Activity addPrints(MainActivity main, String count) {
        Picture_View_Activity view = open(main, R.id.picture_list);
        click(view, R.id.fab_add_print);
        // The count field is filled only once the probe has come back.
        waitFor(() -> MainActivity.NetWorkOnLine);
        ((EditText) view.findViewById(R.id.editText_add_print)).setText(count);
        click(view, R.id.fab_add_print);
        // After a successful send the viewer closes itself.
        assertTrue(view.isFinishing());
        return view;
    }

    private String orders() throws Exception {
        return new String(Files.readAllBytes(new File(folder, "orders.txt").toPath()), "UTF-8");
    }

    private static int printCount() {
        return MainActivity.CnPlazaDatabasesHelper.SelectPictureAddPrintCountInDatabaseTable("IMG_0001.jpg",
                MainActivity.CnPlazaDatabasesHelper.getReadableDatabase());
    }

    @Test
    public void connectFromTheSettingsScreen() throws Exception {
        connect();
        assertEquals("Connected", MainActivity.my_picture_transmission_AT.Socket_State);
        assertEquals("127.0.0.1", MainActivity.SocketRemoteIp);
    }

    @Test
    public void addPrintsToANewPictureSendsThePictureAndTheOrder() throws Exception {
        MainActivity main = connect();
        // a portrait picture, shown on the portrait screen as it is
        Fixtures.write(new File(PictureViewTest.downloads(), "cnplaza"), "IMG_0001.jpg", 48, 64, Color.RED);
        addPrints(main, "3");
        // The cell's button shows the count once the send is recorded, and that is what the test
        // waits for.
        waitFor(() -> "3".equals(cell(main, R.id.picture_list).GetSendButtonText()));

        Bitmap received = BitmapFactory.decodeFile(new File(folder, "IMG_0001.jpg").getPath());
        assertEquals(48, received.getWidth()); // as it is in the album
        assertTrue(PictureViewTest.red(received));
        // One order line per picture: the name without its extension and the number of copies
        // beyond the first, so 3 copies give 2.
        assertEquals("IMG_0001|2\n", orders()); // copies beyond the first
        assertEquals(3, printCount());
    }

    @Test
    public void addPrintsToAPictureAlreadySentSendsOnlyTheOrder() throws Exception {
        MainActivity main = connect();
        // A database row marks the picture as already sent; 4 prints then give an order of 3 and
        // no picture file.
        MainActivity.CnPlazaDatabasesHelper.InsertDataToDatabaseTable("IMG_0001.jpg", 2,
                MainActivity.CnPlazaDatabasesHelper.getWritableDatabase());
        addPrints(main, "4");
        waitFor(() -> new File(folder, "orders.txt").exists());
        // The order file appears before the app updates its database and cell, so the test idles a
        // little longer before reading them.
        Fixtures.idle(300);

        assertEquals("IMG_0001|3\n", orders());
        assertFalse(new File(folder, "IMG_0001.jpg").exists());
        assertEquals(4, printCount());
        assertEquals("4", cell(main, R.id.picture_list).GetSendButtonText());
    }

    @Test
    public void networkErrorsPingThenDisconnectThenReconnectOnReopen() throws Exception {
        MainActivity main = connect();
        // With the station closed, the probe gets no answer.
        station.close();
        Picture_View_Activity view = open(main, R.id.picture_list);
        click(view, R.id.fab_add_print);
        ((EditText) view.findViewById(R.id.editText_add_print)).setText("2");
        click(view, R.id.fab_add_print); // no answer to the probe: ping
        // The first failed send counts one error and leaves the viewer open.
        assertEquals(1, MainActivity.NetWorkErrorCount);
        assertFalse(view.isFinishing());
        // The next tap ends with the count at 3, the task dropped, the network-error toast shown
        // and the viewer closing.
        click(view, R.id.fab_add_print);
        assertEquals("网络异常,断开连接", ShadowToast.getTextOfLatestToast());
        assertNull(MainActivity.my_picture_transmission_AT);
        assertEquals(3, MainActivity.NetWorkErrorCount);
        assertTrue(view.isFinishing());

        station = PrintStation.start(PictureTransmissionAsyncTask.SocketPort, folder);
        Thread.sleep(600); // the album takes a quicker tap for a double tap
        // With the task gone, opening the viewer closes it at once, clears the error count and
        // connects again to the restarted station.
        assertTrue(open(main, R.id.picture_list).isFinishing());
        assertEquals(0, MainActivity.NetWorkErrorCount);
        waitFor(() -> "已连接PC端：127.0.0.1".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Connected", MainActivity.my_picture_transmission_AT.Socket_State);
    }

    @Test
    public void addPrintWithoutConnectionToastsNotHandshaken() throws Exception {
        Picture_View_Activity view = open(PictureViewTest.startWithPicture(), R.id.picture_list);
        // No connect step was made here, and reset left no transmission task.
        click(view, R.id.fab_add_print);
        assertEquals("还没有跟电脑进行握手连接。", ShadowToast.getTextOfLatestToast());
    }
}
