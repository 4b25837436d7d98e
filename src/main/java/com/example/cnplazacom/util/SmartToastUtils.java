/*
 * Shows a short toast from any thread. On the main thread it shows at once; elsewhere the same
 * call is posted to the main looper.
 */
package com.example.cnplazacom.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.example.cnplazacom.MainActivity;

//短提示，子线程里调用时转到主线程显示
public class SmartToastUtils {

    /**
     * Bound to the main looper when the class loads, so runnables posted from any thread run on
     * the UI thread.
     */
    private static Handler Main_Handler = new Handler(Looper.getMainLooper());

    public static void showShort(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MainActivity.getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            Main_Handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
