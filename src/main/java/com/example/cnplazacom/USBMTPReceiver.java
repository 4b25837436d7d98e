/*
 * onCreate registers one receiver for the permission result and for attach and detach.
 * onStartCommand scans the devices that are already plugged in, and each attach runs the same
 * ConnectCamera check. ConnectCamera filters on the interface class and then either starts
 * ptp_camera_service at once or requests permission, whose result comes back to the receiver.
 * Repeated startService calls are harmless to ptp_camera_service because it connects only while
 * its Camera is null.
 */
package com.example.cnplazacom;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.IBinder;

/**
 * Watches the USB port for the camera while it runs: for an attached still-image (PTP) device it
 * asks for permission ("com.android.example.USB_PERMISSION") and starts ptp_camera_service once
 * permission is granted; a detach stops ptp_camera_service. HomeFragment stops it on resume.
 */
public class USBMTPReceiver extends Service {

    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

    private final BroadcastReceiver Usb_Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            // A denied permission result matches none of the branches, so the camera stays
            // unconnected until it is attached again or this service is restarted.
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action) && device != null) {
                ConnectCamera(device);
            } else if (ACTION_USB_PERMISSION.equals(action)
                    && intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                startService(new Intent(context, ptp_camera_service.class));
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                // Any detached device stops the camera service, not only a still-image one.
                stopService(new Intent(context, ptp_camera_service.class));
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 and later need an export flag; the permission intent is made explicit
            // with setPackage, so it still reaches this unexported receiver.
            registerReceiver(Usb_Receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(Usb_Receiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // a camera may already be plugged in
        UsbManager manager = (UsbManager) getSystemService(Context.USB_SERVICE);
        // Runs on every start command, so each start rescans all attached devices.
        for (UsbDevice device : manager.getDeviceList().values()) {
            ConnectCamera(device);
        }
        // If the process is killed, the system does not recreate the service; it runs again only
        // when it is started again.
        return START_NOT_STICKY;
    }

    /** Starts ptp_camera_service for a still-image device, asking for permission first. */
    private void ConnectCamera(UsbDevice device) {
        boolean is_camera = false;
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            // The loop doesn't stop at the first match; one still-image interface anywhere on the
            // device is enough.
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_STILL_IMAGE) {
                is_camera = true;
            }
        }
        if (!is_camera) {
            return;
        }
        UsbManager manager = (UsbManager) getSystemService(Context.USB_SERVICE);
        // When permission is already held, no broadcast follows, so the service is started here
        // directly.
        if (manager.hasPermission(device)) {
            startService(new Intent(this, ptp_camera_service.class));
        } else {
            Intent permission = new Intent(ACTION_USB_PERMISSION).setPackage(getPackageName());
            // FLAG_MUTABLE is needed on Android 12 and later so the system can add the device and
            // the granted extras to this intent before it delivers it.
            manager.requestPermission(device, PendingIntent.getBroadcast(this, 0, permission,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));
        }
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate, so the receiver does not outlive the service.
        unregisterReceiver(Usb_Receiver);
        super.onDestroy();
    }
}
