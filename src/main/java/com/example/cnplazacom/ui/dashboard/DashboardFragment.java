/*
 * Hosts a web view that shows the album, essay and site management pages and lets those pages
 * drive the app. Pages command the app in two ways: by navigating to js: addresses, which the web
 * client routes to handleJsUrl, and by calling JsObject methods from script. Both act only while
 * SitePage is true, and onPageStarted sets it from each page's host. Login details and the chosen
 * album live in static fields of MainActivity, shared by the page commands, LoadSitePage's POST
 * body, the page-finished script and the image upload. Picking an image starts an activity for a
 * result, and onActivityResult uploads the file on a new thread.
 */
package com.example.cnplazacom.ui.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.example.cnplazacom.MainActivity;
import com.example.cnplazacom.R;
import com.example.cnplazacom.WebSubpagesView;
import com.example.cnplazacom.databinding.FragmentDashboardBinding;
import com.example.cnplazacom.util.MyDownloadManager;
import com.example.cnplazacom.util.RealPathFromUriUtils;
import com.example.cnplazacom.util.SmartToastUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class DashboardFragment extends Fragment {

    private DashboardViewModel dashboardViewModel;
    private FragmentDashboardBinding binding;
    /**
     * Created in onCreateView; every loader, client and bridge method here uses this one instance.
     */
    WebView webView;
    volatile boolean SitePage; // the page shown is the site's own: only its pages command the app
    View root;

    String strResult = "";

    /**
     * Decides whether the web view should skip a navigation. Any js: address returns true, so it
     * is never loaded, whatever its authority; every other scheme returns false and loads
     * normally. The authority picks the command; the ifs are checked in turn, but an authority can
     * match only one of them.
     */
    private boolean handleJsUrl(Uri url) {
        if (url.getScheme().equals("js")) {
            // Returns true rather than false, so a js: link from another host is still kept from
            // loading while its command is dropped.
            if (!SitePage) return true; // from another site's page: not acted on
            //webview与js交互入口
            if (url.getAuthority().equals("webview")) {

                Map<String, Object> params = new HashMap<>();
                StringBuffer stringBuffer = new StringBuffer();
                Set<String> collection = url.getQueryParameterNames();
                for (String s : collection) {
                    params.put(s, url.getQueryParameter(s));
                    stringBuffer.append(s + "=" + url.getQueryParameter(s) + ", ");
                }
            }
            if (url.getAuthority().equals("login")) {
                int kk = 0;
                Set<String> collection = url.getQueryParameterNames();
                for (String s : collection) {
                    if (s.length() > 2) {
                        if (kk == 0) MainActivity.userName = s.substring(0, s.length());
                        if (kk == 1) MainActivity.userPass = s.substring(0, s.length());
                        // Saving happens only when the third name is exactly save and both user
                        // name and password are non-empty. Any other third name, or save with an
                        // empty field, calls SaveUserAccountInfo with false. With fewer than three
                        // qualifying names this step is never reached.
                        if (kk == 2) {
                            String SaveInfo = s.substring(0, s.length());
                            if (SaveInfo.equals("save") && !MainActivity.userName.equals("") && !MainActivity.userPass.equals("")) {
                                MainActivity.SaveUserAccountInfo(true);
                                MainActivity.AutoLoginToWebServer = SaveInfo;
                            } else MainActivity.SaveUserAccountInfo(false);
                        }
                        kk++;
                    }
                }
            }
            // Same positional scheme as login, but any non-empty name counts: the first, second
            // and third names become album class, album and album ID. Positions not filled keep
            // their earlier values.
            if (url.getAuthority().equals("SetAlbum")) {
                int kk = 0;
                Set<String> collection = url.getQueryParameterNames();
                for (String s : collection) {
                    if (s.length() > 0) {
                        if (kk == 0) MainActivity.ChooseAlbumClass = s.substring(0, s.length());
                        if (kk == 1) MainActivity.ChooseAlbum = s.substring(0, s.length());
                        if (kk == 2) MainActivity.ChooseAlbumID = s.substring(0, s.length());
                        kk++;
                    }
                }
            }
            // Empties all three album fields, so a later upload sends empty album parts.
            if (url.getAuthority().equals("ClearChooseAlbum")) {
                MainActivity.ChooseAlbumClass = "";
                MainActivity.ChooseAlbum = "";
                MainActivity.ChooseAlbumID = "";
            }
            // With both credentials empty, LoadSitePage falls back to a plain GET afterwards.
            if (url.getAuthority().equals("LoginOut")) {
                MainActivity.userName = "";
                MainActivity.userPass = "";
                MainActivity.SaveUserAccountInfo(false);
            }
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {


        // Scoped to this fragment; its text is observed for the view's lifecycle, so updates stop
        // when the view is destroyed.
        dashboardViewModel =
                new ViewModelProvider(this).get(DashboardViewModel.class);

        binding = FragmentDashboardBinding.inflate(inflater, container, false);
        root = binding.getRoot();

        final TextView textView = binding.textDashboard;
        dashboardViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) { textView.setText(s);
            }
        });


        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("云相册管理");
        webView = root.findViewById(R.id.CloudAlbum_web_View_Index);

        WebSettings ws = webView.getSettings();
        // Script must be on for the page to call JsObject and for the evaluateJavascript calls in
        // onPageFinished and onDestroyView to run.
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setUseWideViewPort(true);
        ws.setSupportZoom(false);
        ws.setBuiltInZoomControls(false);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setDomStorageEnabled(true);
        webView.setWebChromeClient(new CustomWebViewChromeClient());

        // Maps screen density to a starting zoom. HIGH, XHIGH and TV give FAR, LOW gives CLOSE,
        // and MEDIUM gives MEDIUM. Any other density, such as 480 dpi, also gives MEDIUM through
        // the final else.
        DisplayMetrics metrics = new DisplayMetrics();
        MainActivity.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;
        if (density == DisplayMetrics.DENSITY_HIGH) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (density == DisplayMetrics.DENSITY_MEDIUM) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (density == DisplayMetrics.DENSITY_LOW) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (density == DisplayMetrics.DENSITY_XHIGH) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (density == DisplayMetrics.DENSITY_TV) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        // Found by reflection on API 16 and up; any failure to find or call the method is only
        // printed, and setup goes on.
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                Method m = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", new Class[]{Boolean.TYPE});
                if (m != null) {
                    m.invoke(webView.getSettings(), true);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        /**清除缓存**/
        webView.clearCache(true);
        /**清除下本应用之前所有cookies**/
        CookieManager.getInstance().removeSessionCookie();

        // Both clients and the bridge are attached before the first load below, so the first page
        // already gets SitePage tracking and js: routing.
        webView.setWebViewClient(new CustomWebClient());
        // Page scripts reach JsObject under the global name MyCnPlaza.
        webView.addJavascriptInterface(new JsObject(), "MyCnPlaza");

        String url = "";
        // Below API 23 nothing is loaded here, and the web view stays empty until a toolbar item
        // is picked; the toolbar path has the same check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (MainActivity.isInternetAvailable(MainActivity.getContext())) {
                url = "https://webportal.example/CloudAlbum/index.php?AppViewing=1";
                LoadSitePage(url);
            } else {
                String customHtml = "<html><body><br> <H1> &nbsp;&nbsp;&nbsp;网络状态不可用.......</H1></body></html>";
                webView.loadData(customHtml, "text/html", "UTF-8");
            }
        }
        setHasOptionsMenu(true);//注意一定要在创建options menu前调用此方法。

        return root;
    }


    // loads a page of the site; a saved account goes in the POST body, not the address
    void LoadSitePage(String url) {
        // Uses a GET only when both fields are empty; if either is set, the account is posted. For
        // example, user a b with password x&y gives userID=a%20b&UserPass=x%26y&SaveInfo= followed
        // by the saved flag. Uri.encode escapes the space and the ampersand so they cannot split
        // fields.
        if (MainActivity.userName.equals("") && MainActivity.userPass.equals("")) webView.loadUrl(url);
        else webView.postUrl(url, ("userID=" + Uri.encode(MainActivity.userName) + "&UserPass=" + Uri.encode(MainActivity.userPass) + "&SaveInfo=" + MainActivity.AutoLoginToWebServer).getBytes());
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * onJsAlert defers to the base class, so alerts get WebChromeClient's default handling.
     */
    public class CustomWebViewChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    }

    @Override
    public void onDestroyView() {
        // Tells the page through SetAppView before the binding is released; the call is not
        // awaited, and its callback ignores the result. Below API 19, where evaluateJavascript is
        // missing, callJS runs through a javascript: URL instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("javascript:SetAppView()", new ValueCallback<String>() {
                public void onReceiveValue(String value) {
                }
            });
        } else {
            webView.loadUrl("javascript:" + "callJS()");
        }

        super.onDestroyView();
        // Cleared so the fragment does not keep the destroyed view hierarchy.
        binding = null;
    }


    /**
     * Request code shared by WebViewUploadImage and onActivityResult; only results carrying it
     * start an upload.
     */
    private static final int REQUEST_UPLOAD_IMAGE = 101;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick returns a code other than RESULT_OK and is ignored.
        if (requestCode == REQUEST_UPLOAD_IMAGE && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                String sUrl = "https://webportal.example/WebSet/DataInterface/APP_WebView_upload_Image.php";
                // Resolves the content URI to a file path, because uploadImageFile opens the file
                // with a FileInputStream.
                String localPath = RealPathFromUriUtils.getRealPathFromUri(MainActivity.getContext(), data.getData());
                new Thread(() -> uploadImageFile(sUrl, localPath)).start(); // network off the UI thread
                // Runs right after the thread starts, so the page is told ok before the upload
                // finishes or fails; the outcome shows only in the toast.
                webView.evaluateJavascript("javascript:handleImageSelected('ok')", null);
            }
        }
    }

    /**
     * Sends a multipart/form-data POST with five text parts taken from MainActivity's static
     * fields, then the file as uploadedfile, and toasts the first line of the reply. Any
     * exception, from opening the file to reading the reply, is caught and printed, so callers get
     * neither a result nor an exception.
     */
    public static void uploadImageFile(String uploadUrl, String srcPath) {
        String result = null;
        try {
            URL url = new URL(uploadUrl);
            HttpURLConnection conn = null;
            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
            if (url.getProtocol().toLowerCase().equals("https")) {
                conn = https;
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            // Streams in 131072-byte chunks, so the whole body is not buffered in memory before it
            // is sent.
            int CHUNK_LEN = 128 * 1024;
            conn.setChunkedStreamingMode(CHUNK_LEN);
            // The boundary must not occur inside any part. Each part opens with -- and the
            // boundary, and the body closes with -- and the boundary followed by --.
            String BOUNDARY = "Boundary-b1ed-4060-99b9-fca7ff59c113";
            conn.setDoInput(true); // 允许输入流
            conn.setDoOutput(true); // 允许输出流
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST"); // 请求方式
            conn.setRequestProperty("Connection", "Keep-Alive"); // 保持长连接
            conn.setRequestProperty("Charset", "UTF-8"); // 设置编码
            conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY); // 设置请求内容类型
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            StringBuilder sbParamsBuilder = new StringBuilder();
            // Each text part is a boundary line, its headers, a blank line, then the value and
            // CRLF; that CRLF also ends the part before the next boundary.
            sbParamsBuilder.append("--" + BOUNDARY + "\r\n");
            sbParamsBuilder.append("Content-Disposition: form-data; name=\"userID\"" + "\r\n");
            sbParamsBuilder.append("Content-Type: text/plain; charset=UTF-8" + "\r\n\r\n");
            sbParamsBuilder.append(MainActivity.userName + "\r\n");
            sbParamsBuilder.append("--" + BOUNDARY + "\r\n");
            sbParamsBuilder.append("Content-Disposition: form-data; name=\"UserPass\"" + "\r\n");
            sbParamsBuilder.append("Content-Type: text/plain; charset=UTF-8" + "\r\n\r\n");
            sbParamsBuilder.append(MainActivity.userPass + "\r\n");
            sbParamsBuilder.append("--" + BOUNDARY + "\r\n");
            sbParamsBuilder.append("Content-Disposition: form-data; name=\"AlbumClass\"" + "\r\n");
            sbParamsBuilder.append("Content-Type: text/plain; charset=UTF-8" + "\r\n\r\n");
            sbParamsBuilder.append(MainActivity.ChooseAlbumClass + "\r\n");
            sbParamsBuilder.append("--" + BOUNDARY + "\r\n");
            sbParamsBuilder.append("Content-Disposition: form-data; name=\"UserAlbum\"" + "\r\n");
            sbParamsBuilder.append("Content-Type: text/plain; charset=UTF-8" + "\r\n\r\n");
            sbParamsBuilder.append(MainActivity.ChooseAlbum + "\r\n");
            sbParamsBuilder.append("--" + BOUNDARY + "\r\n");
            sbParamsBuilder.append("Content-Disposition: form-data; name=\"UserAlbumID\"" + "\r\n");
            sbParamsBuilder.append("Content-Type: text/plain; charset=UTF-8" + "\r\n\r\n");
            sbParamsBuilder.append(MainActivity.ChooseAlbumID + "\r\n");
            // getBytes encodes the text parts with the platform default charset; writeBytes below
            // writes only the low byte of each char.
            dos.write(sbParamsBuilder.toString().getBytes());
            dos.writeBytes("--" + BOUNDARY + "\r\n");
            // The file name is whatever follows the last slash: /sdcard/DCIM/a.jpg gives a.jpg. A
            // path with no slash gives lastIndexOf of -1, hence index 0 and the whole path.
            dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";" + "filename=\"" + srcPath.substring(srcPath.lastIndexOf("/") + 1) + "\"\r\n");
            dos.writeBytes("\r\n");
            FileInputStream fis = new FileInputStream(srcPath);
            byte[] buffer = new byte[8192]; // 8k
            int count = 0;
            // Copies 8192 bytes at a time; read returns -1 only at end of file.
            while ((count = fis.read(buffer)) != -1) {
                dos.write(buffer, 0, count);
            }
            fis.close();
            dos.writeBytes("\r\n");
            dos.writeBytes("--" + BOUNDARY + "--" + "\r\n");
            dos.flush();
            // getInputStream waits for the response and throws for error statuses, which lands in
            // the catch with no toast.
            InputStream is = conn.getInputStream();
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            BufferedReader br = new BufferedReader(isr);
            // Waits one second and reads only the first line of the reply; an empty reply gives
            // null, which the toast shows as text.
            Thread.sleep(1000);
            result = br.readLine();
            SmartToastUtils.showShort("上传完成："+result);
            dos.close();
            is.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public class CustomWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {//页面加载结束后调用
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript("javascript:SetAppView()", new ValueCallback<String>() {
                    public void onReceiveValue(String value) {
                    }
                });
                if(MainActivity.ChooseAlbum!="")
                { // escape the album name so it stays inside the JS string literal
                    // Backslashes are doubled first so the ones added before quotes are not
                    // doubled again: O'Neil\x becomes O\'Neil\\x.
                    final String escapedAlbum = MainActivity.ChooseAlbum.replace("\\", "\\\\").replace("'", "\\'");
                    String script = "javascript:" + "AppSetChooseAlbumInfo('" + escapedAlbum + "')";
                    webView.evaluateJavascript(script, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            }
                    );
                }
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Runs at each page start, before that page's scripts. A page whose host is not
            // exactly this one sets it false, including the offline notice loaded with loadData,
            // whose host is null.
            SitePage = "webportal.example".equals(Uri.parse(url).getHost());
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleJsUrl(Uri.parse(url));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleJsUrl(request.getUrl());
        }
    }

    /**
     * Script calls these methods on a thread other than the UI thread, which is why SitePage is
     * volatile and the title change is posted to the UI thread. Each method returns at once unless
     * the current page is the site's.
     */
    public class JsObject {
        //暴露给JS调用的方法需要加@JavascriptInterface注解

        //js调用的带参数方法
        @JavascriptInterface
        public void hello(String msg) {
            if (!SitePage) return;
            // Stores the argument as the user name that LoadSitePage and the upload send.
            MainActivity.userName = msg;
        }

        @JavascriptInterface
        public void ModifyTitleStr(String Title) {
            if (!SitePage) return;
            ModifyAppTitle(Title);
        }

        @JavascriptInterface
        public void WebViewUploadImage() {
            if (!SitePage) return;
            Intent getAlbum = new Intent();
            getAlbum.setType("image/*");
            getAlbum.setAction(Intent.ACTION_GET_CONTENT);
            // The pick comes back to onActivityResult under REQUEST_UPLOAD_IMAGE.
            startActivityForResult(Intent.createChooser(getAlbum, "Select Picture"), REQUEST_UPLOAD_IMAGE);
        }

        @JavascriptInterface
        public void DownLoadImage(String pic) {
            if (!SitePage) return;
            MyDownloadManager ddm = new MyDownloadManager();

            // A new manager is made for each call, and the image address is handed over as the
            // page gave it.
            ddm.addDownloadTask(pic);
        }

        @JavascriptInterface
        public void OpenWebSubPagesView(String sb_page_url) {
            if (!SitePage) return;

            // Set before startActivity, so the static field already holds the address when
            // WebSubpagesView starts.
            WebSubpagesView.LoadUrlStr = sb_page_url;
            Intent it = new Intent(MainActivity.getContext(), WebSubpagesView.class);
            startActivity(it);

           }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /***
     * 获取网页内容
     ***/
    public static class HttpUtils {

        /**
         * Returns the body decoded with szCharcode for status 200 and an empty string for any
         * other status. Only the connect timeout, 5000 ms, is set.
         */
        public static String readStringFromUrl(String szUrl, String szCharcode) throws IOException {
            String result = "";
            URL url = new URL(szUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(5000);
            urlConnection.setRequestMethod("GET");
            // The second getResponseCode reuses the status read by the first instead of sending
            // the request again.
            urlConnection.getResponseCode();
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                byte[] btData = readStream(inputStream);
                result = new String(btData, szCharcode);
            }
            return result;
        }

        /**
         * Copies in 1024-byte reads until -1, then closes the input stream, so callers must not
         * reuse it.
         */
        private static byte[] readStream(InputStream inputStream) throws IOException {
            byte[] buffer = new byte[1024];
            int len = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            bos.close();
            inputStream.close();
            return bos.toByteArray();
        }
    }

    public void ModifyAppTitle(String New_Title) {
        // the page calls from its script thread; the title is set on the UI thread
        final AppCompatActivity act = (AppCompatActivity) getActivity();
        act.runOnUiThread(() -> act.getSupportActionBar().setTitle(New_Title));
    }
    /***
     * 在工具栏上新增按钮
     **/

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the work_operate_panel items, whose ids onOptionsItemSelected handles.
        inflater.inflate(R.menu.work_operate_panel,menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /****工具栏按鈕相应*******/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each of the three items sets the toolbar title and loads its section through
        // LoadSitePage, or the offline notice when there is no network. Returning true marks the
        // item as handled; other ids go to the base class.
        int itemId= item.getItemId();
        switch (itemId) {
            case R.id.album_operate_setting:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("云相册管理");
                    if (MainActivity.isInternetAvailable(MainActivity.getContext())) {
                        String url = "https://webportal.example/CloudAlbum/index.php?AppViewing=1";
                        LoadSitePage(url);
                    } else {
                        String customHtml = "<html><body><br> <H1> &nbsp;&nbsp;&nbsp;网络状态不可用.......</H1></body></html>";
                        webView.loadData(customHtml, "text/html", "UTF-8");
                    }
                }
                return true;
            case R.id.essay_operate_setting:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("短文章管理");
                    if (MainActivity.isInternetAvailable(MainActivity.getContext())) {
                        String url = "https://webportal.example/Essay/index.php?AppViewing=1";
                        LoadSitePage(url);
                    } else {
                        String customHtml = "<html><body><br> <H1> &nbsp;&nbsp;&nbsp;网络状态不可用.......</H1></body></html>";
                        webView.loadData(customHtml, "text/html", "UTF-8");
                    }
                }
                return true;
            case R.id.site_operate_setting:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("微网站管理");
                    if (MainActivity.isInternetAvailable(MainActivity.getContext())) {
                        String url = "https://webportal.example/Site/index.php?AppViewing=1";
                        LoadSitePage(url);
                    } else {
                        String customHtml = "<html><body><br> <H1> &nbsp;&nbsp;&nbsp;网络状态不可用.......</H1></body></html>";
                        webView.loadData(customHtml, "text/html", "UTF-8");
                    }
                }
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
