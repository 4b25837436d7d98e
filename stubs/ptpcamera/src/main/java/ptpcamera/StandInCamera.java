/*
 * Stand-in for the USB (PTP) camera, which these machines lack. ptp_camera_service and
 * GetCameraAllPicture_Activity talk to it in place of the device: the camera's pictures are the
 * picture files in one folder, and a file that appears there later is a new shot.
 * Settings, read at open(): system property ptpcamera.folder (default <app files>/ptpcamera)
 * and ptpcamera.productId (default 1), so a run points the camera at a folder of its own.
 */
package ptpcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StandInCamera {

    private final File Folder;
    private final int ProductId;
    private boolean Opened = true;
    // pictures already reported (or there at open)
    private final Set<String> Known = new HashSet<>();
    // new files and their size at the last poll; reported once the size stops changing
    private final Map<String, Long> Pending = new HashMap<>();

    private StandInCamera(File folder, int productId) {
        Folder = folder;
        ProductId = productId;
    }

    /** Connects to the camera; pictures already on it count as old. */
    public static StandInCamera open(Context context) {
        File folder = new File(System.getProperty("ptpcamera.folder",
                new File(context.getFilesDir(), "ptpcamera").getPath()));
        folder.mkdirs();
        StandInCamera camera = new StandInCamera(folder,
                Integer.parseInt(System.getProperty("ptpcamera.productId", "1")));
        camera.Known.addAll(camera.listObjects());
        return camera;
    }

    public int getProductId() {
        return ProductId;
    }

    /** File names of the pictures on the camera, oldest first; none once closed. */
    public synchronized List<String> listObjects() {
        List<String> names = new ArrayList<>();
        File[] files = Folder.listFiles();
        if (!Opened || files == null) {
            return names;
        }
        Arrays.sort(files, (a, b) -> a.lastModified() != b.lastModified()
                ? Long.compare(a.lastModified(), b.lastModified()) : a.getName().compareTo(b.getName()));
        for (File file : files) {
            String end = file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase();
            if (file.isFile() && Arrays.asList("jpg", "jpeg", "png", "gif", "bmp").contains(end)) {
                names.add(file.getName());
            }
        }
        return names;
    }

    /** Newest picture on the camera, or null when it has none. */
    public synchronized String newestObject() {
        List<String> names = listObjects();
        return names.isEmpty() ? null : names.get(names.size() - 1);
    }

    /** Names of the shots taken since the last poll (a file whose size held between two polls). */
    public synchronized List<String> pollNewObjects() {
        List<String> added = new ArrayList<>();
        for (String name : listObjects()) {
            if (Known.contains(name)) {
                continue;
            }
            long size = new File(Folder, name).length();
            Long last = Pending.put(name, size);
            if (last != null && last == size && size > 0) {
                Pending.remove(name);
                Known.add(name);
                added.add(name);
            }
        }
        return added;
    }

    /** Reads a picture in full. */
    public Bitmap readPicture(String name) throws IOException {
        return BitmapFactory.decodeFile(check(name).getPath());
    }

    /** Reads a small (about 160 px) copy of a picture. */
    public Bitmap readThumbnail(String name) throws IOException {
        String path = check(name).getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 160);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private synchronized File check(String name) throws IOException {
        File file = new File(Folder, name);
        if (!Opened || !file.isFile()) {
            throw new IOException("no picture " + name + " on the camera");
        }
        return file;
    }

    /** Disconnects; the camera then lists and reads nothing. */
    public synchronized void close() {
        Opened = false;
        Known.clear();
        Pending.clear();
    }
}
