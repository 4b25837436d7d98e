package com.example.cnplazacom;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.example.cnplazacom.util.SmartToastUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TCP client to the PC print station. doInBackground connects to SocketRemoteIp:SocketPort and
 * starts a thread that reads the PC's reply lines; sendStrSocket queues each command on a single
 * writer thread, so commands go out in order and never on the UI thread.
 *
 * Protocol (UTF-8, one command a line): "size:5000", "add_print:<name>|<copies>;", "cnplaza",
 * "disconnect", and "file:<name>" followed by a line with the byte count and then the JPEG bytes
 * of Send_Bitmap. The PC answers every command with one line "ok:<command>", e.g.
 * "ok:file:IMG_0001.jpg" once the picture is stored.
 */
public class PictureTransmissionAsyncTask extends AsyncTask<Void, Void, Boolean> {

    public static final int SocketPort = 8899;

    private String RemoteIp;
    private Socket socket;
    private OutputStream out;
    private ExecutorService Send_Thread = Executors.newSingleThreadExecutor();
    private Handler Main_Handler = new Handler(Looper.getMainLooper());

    //"Connected" once the PC accepted the connection
    public String Socket_State = "Disconnected";
    //发送照片时的图像，"file:"命令发出前设置
    public Bitmap Send_Bitmap;

    public void SetRemoteIpAddress(String ip) {
        RemoteIp = ip;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(RemoteIp, SocketPort), 5000);
            out = socket.getOutputStream();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        Socket_State = "Connected";
        MainActivity.SocketIsConnect = true;

        // The replies are read on a thread of their own, so this task ends at once and does not
        // hold AsyncTask's serial executor for the whole connection.
        final Socket s = socket;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                    String line;
                    while ((line = in.readLine()) != null) {
                        final String reply = line;
                        Main_Handler.post(new Runnable() {
                            @Override
                            public void run() {
                                OnReply(reply);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                MainActivity.SocketIsConnect = false;
            }
        }).start();
        return true;
    }

    @Override
    protected void onPostExecute(Boolean connected) {
        if (connected) {
            SmartToastUtils.showShort("已连接PC端：" + RemoteIp);
        } else {
            SmartToastUtils.showShort("连接PC端失败：" + RemoteIp);
        }
    }

    //PC端的回复，在主线程处理
    private void OnReply(String reply) {
        if (reply.startsWith("ok:")) {
            //PC端有回复，网络正常
            MainActivity.NetWorkOnLine = true;
            MainActivity.NetWorkErrorCount = 0;
            if (reply.startsWith("ok:file:")) {
                //照片已传到PC端，更新相册里的打印张数
                String name = reply.substring("ok:file:".length());
                MainActivity.OnTransmissionPicture = false;
                MainActivity.TransmissionPictureFail = false;
                if (MainActivity.getCurrentFragmentStr().equals("CameraTransmission") && MainActivity.MyHomeFm != null) {
                    MainActivity.MyHomeFm.UpDateButtonText(name, MainActivity.JustNowSendPictureCount);
                }
                if (MainActivity.getCurrentFragmentStr().equals("PhoneCameraTransmission") && MainActivity.MyPhoneCameFm != null) {
                    MainActivity.MyPhoneCameFm.UpDateButtonText(name, MainActivity.JustNowSendPictureCount);
                }
            }
        }
    }

    /**
     * Called from the UI thread: the command is written on the writer thread. For "file:" the
     * bitmap held now is sent after the command.
     */
    public void sendStrSocket(final String command) {
        final Bitmap bitmap = Send_Bitmap;
        Send_Thread.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    out.write((command + "\n").getBytes("UTF-8"));
                    if (command.startsWith("file:")) {
                        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpg);
                        out.write((jpg.size() + "\n").getBytes("UTF-8"));
                        jpg.writeTo(out);
                    }
                    out.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    MainActivity.NetWorkOnLine = false;
                    if (command.startsWith("file:")) {
                        MainActivity.TransmissionPictureFail = true;
                    }
                }
            }
        });
    }

    //关闭连接，已排队的命令先发出
    public void disSocket() {
        Send_Thread.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (socket != null) socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                MainActivity.SocketIsConnect = false;
            }
        });
        Send_Thread.shutdown();
    }
}
