package com.example.cnplazacom;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.example.cnplazacom.ptp.model.ObjectInfo;

import java.io.IOException;

import ptpcamera.StandInCamera;

/**
 * Keeps the PTP camera connected while it runs: on start it connects (PTPCurrentProductId,
 * StartPTP_Service) and a worker thread polls the camera every 500 ms, passing each new shot to
 * MainActivity.TakeCameraPicture; pictures already on the camera at connect are left alone.
 * Stopping the service disconnects the camera.
 */
public class ptp_camera_service extends Service {

    private static ptp_camera_service Running_Service;
    private StandInCamera Camera;
    private volatile boolean Watching = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Camera == null) {
            ConnectCamera();
        }
        return START_NOT_STICKY;
    }

    private void ConnectCamera() {
        Camera = StandInCamera.open(this);
        MainActivity.PTPCurrentProductId = Camera.getProductId();
        MainActivity.StartPTP_Service = true;
        Running_Service = this;
        Watching = true;
        final StandInCamera camera = Camera;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // watch the camera for new shots until the service stops
                while (Watching) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        return;
                    }
                    for (String name : camera.pollNewObjects()) {
                        ImportPicture(camera, name);
                    }
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** Reads one picture off the camera and saves it into the album. */
    private static void ImportPicture(StandInCamera camera, String name) {
        try {
            Bitmap bitmap = camera.readPicture(name);
            if (bitmap != null) {
                ObjectInfo info = new ObjectInfo();
                info.filename = name;
                MainActivity.TakeCameraPicture(info, bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * For MainActivity.GetCameraPicture: imports the camera's newest picture now, on a worker
     * thread. Does nothing while the service is not running.
     */
    public static void GetCameraPicture() {
        final ptp_camera_service service = Running_Service;
        if (service == null) {
            return;
        }
        final StandInCamera camera = service.Camera;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String name = camera.newestObject();
                if (name != null) {
                    ImportPicture(camera, name);
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        Watching = false;
        Running_Service = null;
        if (Camera != null) {
            Camera.close();
            Camera = null;
        }
        MainActivity.StartPTP_Service = false;
        MainActivity.PTPCurrentProductId = 0;
        super.onDestroy();
    }
}
