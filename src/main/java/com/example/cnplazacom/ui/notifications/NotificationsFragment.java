package com.example.cnplazacom.ui.notifications;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.example.cnplazacom.MainActivity;
import com.example.cnplazacom.R;
import com.example.cnplazacom.SearchUtilsActivity;
import com.example.cnplazacom.WebSubpagesView;
import com.example.cnplazacom.databinding.FragmentNotificationsBinding;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class NotificationsFragment extends Fragment {

    //创建一个WebView对象
    WebView webView;
    /**
     * volatile because JsObject methods read it on the WebView's script thread while onPageStarted
     * writes it on the UI thread.
     */
    volatile boolean PortalPage; // the page shown is the portal's own: only its pages command the app
    private FragmentNotificationsBinding binding;
    private NotificationsViewModel notificationsViewModel;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Scoped to this fragment, so the same model survives view re-creation while the fragment
        // lives.
        notificationsViewModel =
                new ViewModelProvider(this).get(NotificationsViewModel.class);

        binding = FragmentNotificationsBinding.inflate(inflater, container, false);

        View root = binding.getRoot();
        final TextView textView = binding.textNotifications;
        // Observed with the view's lifecycle owner, so updates stop once the view is destroyed and
        // no stale TextView is touched.
        notificationsViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                textView.setText(s);

            }
        });
        // Without this, onCreateOptionsMenu and onOptionsItemSelected below are never called for
        // this fragment.
        setHasOptionsMenu(true);

        webView = root.findViewById(R.id.web_View_Index);//找到WebView的id

        webView.getSettings().setJavaScriptEnabled(true);//启动js支持
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);

        //手机屏幕自适应
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        //WebView页面加载
        webView.setWebViewClient(new WebViewClient());//如果是超链接就不使用默认浏览器
        webView.setWebChromeClient(new CustomWebViewChromeClient());//启动网页支持js

        DisplayMetrics metrics = new DisplayMetrics();
        MainActivity.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Maps screen density to a default zoom: high, extra-high and TV get FAR, low gets CLOSE,
        // and medium or any other density falls back to MEDIUM.
        if(metrics.densityDpi==DisplayMetrics.DENSITY_HIGH)
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        else
        if(metrics.densityDpi==DisplayMetrics.DENSITY_MEDIUM)
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        else
        if(metrics.densityDpi==DisplayMetrics.DENSITY_LOW)
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        else
        if(metrics.densityDpi==DisplayMetrics.DENSITY_XHIGH)
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        else
        if(metrics.densityDpi==DisplayMetrics.DENSITY_TV)
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        else
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        // Turns off universal access for pages loaded from file addresses; the call is made by
        // reflection and only on API 16 or later. Any reflection failure is only printed, and
        // setup carries on with the default setting.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Method m = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (m != null) {
                    m.invoke(webView.getSettings(), false);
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

        // Clears memory and disk cache and drops session cookies, so every view creation starts
        // the portal without a carried-over session.
        webView.clearCache(true);//不缓存
        CookieManager.getInstance().removeSessionCookie();//不缓存

        // Replaces the plain WebViewClient set above. It must be in place before the load below so
        // that onPageStarted sets PortalPage for the very first page.
        webView.setWebViewClient(new CustomWebClient());
        // Registered before the first load so the page's scripts can find CnPlaza on that page.
        webView.addJavascriptInterface(new JsObject(),"CnPlaza");//2、注册并调用

        // Below API 23 nothing is loaded and the WebView stays blank.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(MainActivity.isInternetAvailable( MainActivity.getContext() )) //网络可用
             {
                 // With both credentials empty the page is fetched by GET; otherwise they are sent
                 // as a form POST. Each value is Uri.encode'd, so a password such as a&b travels
                 // as a%26b and does not split into extra fields.
                 if(MainActivity.userName.equals("") && MainActivity.userPass.equals("") )
                 {
                     webView.loadUrl( "https://portal.example/AppMain/index.php?AppViewing=1" );
                 }
                 else
                 {
                     webView.postUrl( "https://portal.example/AppMain/index.php?AppViewing=1", ("userID=" + Uri.encode(MainActivity.userName) + "&UserPass="+ Uri.encode(MainActivity.userPass) + "&SaveInfo=" + MainActivity.AutoLoginToWebServer).getBytes() ); // account in the POST body, not the address
                 }
             }
            else //网络不可用
             {
                 // Offline: an inline notice page is shown instead; it has no host, so PortalPage
                 // becomes false for it.
                 webView.loadData("<html><body><br> <H1> &nbsp;&nbsp;&nbsp;网络状态不可用.......</H1></body></html>", "text/html", "UTF-8");
             }
        }

        return root;
    }

    //创建菜单
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main_index_menu, menu);

    }

    //准备菜单
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    //返回菜单项的应用否可以继续处理它,如果你处理了该菜单项返回true,否则返回false,跳过将它处理。
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

       // Only the search item is handled here; every other id goes to the default handling.
       int id = item.getItemId();
       switch ( id )
       {
         case R.id.go_search_activity: //搜索
               // The search address is handed over through a static field, set before the activity
               // starts, rather than through the Intent.
               SearchUtilsActivity.LoadUrlStr = "https://portal.example/ProcessSearch.php";
               Intent it = new Intent(MainActivity.getContext(), SearchUtilsActivity.class);
               startActivity(it); //跳转到搜索界面
             return  true;
       }
       return super.onOptionsItemSelected(item);
    }

    //处理网页发出的js://地址，已处理返回true，否则返回false
    private boolean handleJsUrl(Uri url) {
        //HashMap适用在Map 中插入、删除和定位元素

        //控制APP与网站一些功能
        if (url.getScheme().equals("js")) {
            // Any js: address returns true, so the WebView never tries to load it, even when it is
            // ignored. Addresses with other schemes return false and load normally.
            if (!PortalPage) return true; // from another site's page: not acted on
            if (url.getAuthority().equals("webview")) {

                HashMap<String, String> params = new HashMap<String, String>();
                StringBuffer set = new StringBuffer();

                for (String name : url.getQueryParameterNames()) {
                    String value = url.getQueryParameter(name);
                    params.put(name, value);
                    set.append(name + "=" + value + ", ");
                }

            }

            if (url.getAuthority().equals("login")) //App与网站之间的同步管理程序
             {
                   int i=0;
                   for (String name : url.getQueryParameterNames())
                   {
                        if(name.length() > 2 )
                         {
                            if(i==0)  { MainActivity. userName = name.substring(0, name.length()); } //账号
                            if(i==1)  { MainActivity. userPass = name.substring(0, name.length()); } //密码
                            // Only save, with both credentials non-empty, persists the account and
                            // copies the flag into AutoLoginToWebServer. Any other third name, or
                            // save while a credential is empty, stores false and leaves the flag
                            // unchanged.
                            if(i==2)  { String SaveInfo = name.substring(0, name.length());
                                if(SaveInfo.equals("save") && !MainActivity.userName.equals("") && !MainActivity.userPass.equals("") )  {
                                    MainActivity.SaveUserAccountInfo( true  ); //保存自动登入帐户
                                    MainActivity.AutoLoginToWebServer = SaveInfo; }  //同步自动登入识别标识
                                else {
                                    MainActivity.SaveUserAccountInfo( false  ); //保存自动登入帐户
                                }
                            }

                            i++;
                         }
                   }
            }

            // The first qualifying name is appended to the portal's base address and opened in
            // WebSubpagesView. Later names only advance i.
            if (url.getAuthority().equals("OpenWebSubPagesView")) //打开新的网页
            {
                int i=0;
                for (String name : url.getQueryParameterNames())
                {
                   if(name.length() > 2 )
                   {
                      if(i==0) { WebSubpagesView.LoadUrlStr = "https://portal.example/" + name.substring(0, name.length()); //打开新的网址
                                 Intent it = new Intent(MainActivity.getContext(), WebSubpagesView.class);
                                 startActivity(it); //跳转到子页面
                               }
                    i++;
                   }
                  }
              }

            // Clears the in-memory account, stores false, and recreates the main activity, so this
            // fragment rebuilds and reloads through the GET path.
            if (url.getAuthority().equals("LoginOut")) //App登出网站
            {
                MainActivity. userName = "";
                MainActivity. userPass = "";
                MainActivity.SaveUserAccountInfo( false  ); //保存自动登入帐户
                MainActivity.getActivity().recreate();
            }

            // The authority checks are independent ifs. An unknown authority falls through all of
            // them and is still consumed here.
            return true;
        }

        return false;
    }

    //webview加载状态参数改变监听
    public class CustomWebClient extends WebViewClient {

        /**
         * Runs for every finished page, portal or not, and calls the page's SetAppView and
         * LoadAllData on API 19 or later; the returned values are ignored.
         */
        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                webView.evaluateJavascript("javascript:SetAppView()", new ValueCallback<String>() { //调用html网页内标签js
                    @Override
                    public void onReceiveValue(String value) {
                        // 可拿到要返回的结果，即value
                    }
                });

                webView.evaluateJavascript("LoadAllData()", new ValueCallback<String>() { //调用html网页内标签js
                    @Override
                    public void onReceiveValue(String value) {
                        // 可拿到要返回的结果，即value
                    }
                });
            }

            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Set before the new page's scripts run. Only an exact host match counts, so another
            // host or a host-less page (such as loadData content) gives false.
            PortalPage = "portal.example".equals(Uri.parse(url).getHost());
            super.onPageStarted(view, url, favicon);
        }

        /**
         * The string overload serves older systems and the request overload newer ones. Both feed
         * handleJsUrl, so a js: address is caught whichever one the system calls.
         */
        @SuppressLint("NewApi")
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return handleJsUrl(Uri.parse(url));//js代理
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {

            //这里一般采用来设置一些特别请求地址拦截，不让其跳转加载
            return handleJsUrl(request.getUrl());//js代理
        }
    }

    //网页alert处理
    public class CustomWebViewChromeClient extends WebChromeClient {
        /**
         * Falls back to the WebView's default alert handling.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            //在这里可自定义alert的处理
            return super.onJsAlert(view, url, message, result);
        }
    }

    //js与java之间互调
    public class JsObject {
        /**
         * Page script reaches these methods as CnPlaza.name(...). Every method that changes app
         * state returns at once unless PortalPage is set.
         */
        @JavascriptInterface //js进行java操作的注解
        public void hello(String msg)
        {
            if (!PortalPage) return;
            // Overwrites only the in-memory userName; nothing is persisted here.
            MainActivity.userName = msg;
        }

        @JavascriptInterface
        public void ModifyTitleStr(String Title){
            if (!PortalPage) return;
            ModifyAppTitle( Title  );  //更新App标题名称
        }

        @JavascriptInterface
        public void OpenWebSubPagesView(String sb_page_url){   //打开分页功能
            if (!PortalPage) return;
            WebSubpagesView.LoadUrlStr = sb_page_url;
            Intent it = new Intent(MainActivity.getContext(), WebSubpagesView.class);
            startActivity(it); //跳转到子页面
        }

        @JavascriptInterface
        public void CheckIndexDataPagesView(String sb_page_Str){
            if(!sb_page_Str.equals(""))  {}
        }
    }

    /**
     * Gives the page one last SetAppView call before teardown; below API 19 it loads
     * javascript:callJS() instead. The binding is dropped after super so it is not used past the
     * view's life.
     */
    @Override
    public void onDestroyView(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            webView.evaluateJavascript("javascript:SetAppView()", new ValueCallback<String>()
            {
                @Override
                public void onReceiveValue(String value) {
                    // 可拿到要返回的结果，即value
                }
            });
        }
        else {
            webView.loadUrl("javascript:callJS()");
        }

        super.onDestroyView();
        binding = null;

    }
    public void ModifyAppTitle(String Title){
        // the page calls from its script thread; the title is set on the UI thread
        final AppCompatActivity act = (AppCompatActivity) getActivity();
        // Title is captured by the lambda, so the posted task shows the value passed to this call
        // even if another call follows before it runs.
        act.runOnUiThread(() -> act.getSupportActionBar().setTitle(Title));
    }
}
