/*
 * Queues a web image with the system DownloadManager. The file is named from the URL and saved in
 * MainActivity.App_SavePath, with a notification shown while downloading and after it completes.
 */
package com.example.cnplazacom.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;

import com.example.cnplazacom.MainActivity;

import java.io.File;

//用系统DownloadManager把网页上的图片下载到相册文件夹
public class MyDownloadManager {

    public void addDownloadTask(String url) {
        // No content disposition or MIME type is passed, so the name comes from the URL alone. It
        // serves as both title and file name.
        String name = URLUtil.guessFileName(url, null, null);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(new File(MainActivity.App_SavePath, name)));
        DownloadManager downloadManager = (DownloadManager) MainActivity.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }
}
