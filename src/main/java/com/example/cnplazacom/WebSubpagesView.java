/*
 * Shows the address from UrlToLoad in a WebView with JavaScript on, keeps links inside it, and
 * maps Back to the page history first. SearchUtilsActivity overrides UrlToLoad to read its own
 * static instead.
 */
package com.example.cnplazacom;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sub-page of the web portal: a WebView on LoadUrlStr, set by the Dashboard and Notifications tabs.
 */
public class WebSubpagesView extends AppCompatActivity {

    //要打开的网址，启动前设置
    public static String LoadUrlStr;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_subpages_view);

        webView = findViewById(R.id.web_subpages_view);
        webView.getSettings().setJavaScriptEnabled(true);
        //链接在本页面里打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(UrlToLoad());
    }

    /**
     * Subclasses override this hook; it is read once in onCreate, so changing the static later
     * doesn't change a page that is already open.
     */
    protected String UrlToLoad() {
        return LoadUrlStr;
    }

    //先在网页历史里后退，没有历史时关闭
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
