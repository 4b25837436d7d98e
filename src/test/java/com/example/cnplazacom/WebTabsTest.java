package com.example.cnplazacom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.webkit.WebView;

import com.example.cnplazacom.ui.dashboard.DashboardFragment;
import com.example.cnplazacom.ui.notifications.NotificationsFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import webservice.WebService;

/** Dashboard (cloud album) and Notifications (portal) tabs: their pages, js:// commands and page objects. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebTabsTest.PostingWebView.class)
public class WebTabsTest {

    /** A web view that keeps what a page is posted with */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Body of the last postUrl call, decoded as UTF-8; null until the view is posted to, and
         * each post replaces it.
         */
        String posted;

        /**
         * Keeps the body and then loads url, so getLastLoadedUrl names the posted page just as
         * after loadUrl, and tests can check both.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            posted = new String(postData, StandardCharsets.UTF_8);
            loadUrl(url);
        }
    }

    static final String ALBUM = "https://webportal.example/CloudAlbum/index.php?AppViewing=1";
    static final String PORTAL = "https://portal.example/AppMain/index.php?AppViewing=1";

    /**
     * The upload test's server site folder is made here and deleted after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Made by the first open in a test; setting it to null makes the next open start a new
     * MainActivity, as after a restart.
     */
    private MainActivity activity;

    @Before
    public void forgetAccount() {
        // Both lines empty MainActivity's static account and album choice, which outlast each
        // test; stored settings are left alone, which the restart test relies on.
        MainActivity.userName = MainActivity.userPass = MainActivity.AutoLoginToWebServer = "";
        MainActivity.ChooseAlbumClass = MainActivity.ChooseAlbum = MainActivity.ChooseAlbumID = "";
    }

    // Starts the app if needed, opens the tab afresh and returns its WebView
    private WebView open(int tab) {
        if (activity == null) activity = Fixtures.startMain();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        // Switching to home and back replaces the tab's fragment, so it loads again with the
        // account and network as they are now; each switch needs the main looper idled before the
        // views exist.
        nav.setSelectedItemId(R.id.navigation_home);
        ShadowLooper.idleMainLooper();
        nav.setSelectedItemId(tab);
        ShadowLooper.idleMainLooper();
        // Any tab other than the dashboard is taken as the portal, whose WebView has a different
        // id.
        WebView web = activity.findViewById(tab == R.id.navigation_dashboard ? R.id.CloudAlbum_web_View_Index : R.id.web_View_Index);
        // Commands are honoured only while the site's own page is current, so the loaded page is
        // reported as started; with no URL loaded, as when the offline text comes through
        // loadData, this is skipped.
        if (shadowOf(web).getLastLoadedUrl() != null) start(web, shadowOf(web).getLastLoadedUrl());
        return web;
    }

    // The web view starts showing url, as when it loads or a link in the page is followed
    private static void start(WebView web, String url) {
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
    }

    // The page is at url, loaded with the account in the POST body
    private static void assertPostedAccount(WebView web, String url, String account) {
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The URL alone would not show whether the account went in the body, so the body is
        // checked too.
        assertEquals(account, ((PostingWebView) Shadow.extract(web)).posted);
    }

    private static void js(WebView web, String url) {
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
    }

    // The started screen loads url, goes back through the page history, then closes
    private static void assertWebScreen(Intent it, Class<? extends Activity> screenClass, int webId, String url) {
        assertEquals(screenClass.getName(), it.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(screenClass, it).setup().get();
        WebView web = screen.findViewById(webId);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(url + "#more"); // a link followed in the page
        // With two history entries the first back only steps back in the page, leaving the view at
        // url; the second, with no history left, finishes the screen.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals(url, web.getOriginalUrl());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachWebTabLoadsItsPageWithTheEncodedAccountOrSaysOffline() {
        int[] tabs = {R.id.navigation_dashboard, R.id.navigation_notifications};
        for (int tab : tabs) {
            String page = tab == R.id.navigation_dashboard ? ALBUM : PORTAL;
            forgetAccount();
            // Without an account the tab still loads its page.
            assertEquals(page, shadowOf(open(tab)).getLastLoadedUrl());
            MainActivity.userName = "amy";
            MainActivity.userPass = "p&w#1";
            MainActivity.AutoLoginToWebServer = "save";
            // The body is URL-encoded: the & and # in the password become %26 and %23, so p&w#1 is
            // sent as p%26w%231 and cannot split the field list.
            assertPostedAccount(open(tab), page, "userID=amy&UserPass=p%26w%231&SaveInfo=save");
        }
        // activity was made by the first loop; a null active network makes each tab show the
        // offline text through loadData instead of loading its page.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int tab : tabs) {
            assertTrue(shadowOf(open(tab)).getLastLoadData().data.contains("网络状态不可用"));
        }
    }

    @Test
    public void dashboardLoginIsKeptOverARestartUntilLogoutAndAlbumIsChosen() {
        // The save flag stores the account in the settings as well as the statics.
        js(open(R.id.navigation_dashboard), "js://login?amy&secret&save");
        forgetAccount();
        // forgetAccount cleared only the statics, so the account posted next can only come from
        // the stored settings the new MainActivity reads.
        activity = null; // restart: the new MainActivity reads the saved account
        WebView web = open(R.id.navigation_dashboard);
        assertPostedAccount(web, ALBUM, "userID=amy&UserPass=secret&SaveInfo=save");

        js(web, "js://LoginOut");
        assertEquals("", MainActivity.userName + MainActivity.userPass + MainActivity.AutoLoginToWebServer);
        assertFalse(MainActivity.getSettings().contains("userName"));
        // With once in place of save the statics are set but no setting is written.
        js(web, "js://login?bob&secret2&once"); // without "save": logged in, not kept
        assertEquals("bob", MainActivity.userName);
        assertFalse(MainActivity.getSettings().contains("userName"));

        // The three parts after the question mark go, in order, into class, album and album id.
        js(web, "js://SetAlbum?Travel&Beach&12");
        assertArrayEquals(new String[]{"Travel", "Beach", "12"},
                new String[]{MainActivity.ChooseAlbumClass, MainActivity.ChooseAlbum, MainActivity.ChooseAlbumID});
        js(web, "js://ClearChooseAlbum");
        assertEquals("", MainActivity.ChooseAlbumClass + MainActivity.ChooseAlbum + MainActivity.ChooseAlbumID);
    }

    @Test
    public void dashboardUploadPostsThePictureOffTheUiThreadAndToastsTheAnswer() throws Exception {
        File site = tmp.newFolder("site");
        // A local HTTPS server on port 443 serves site; closing it in finally frees the port even
        // when an assert fails.
        WebService server = WebService.start(443, site, new File("src/test/resources/webservice.p12"), "changeit");
        try {
            WebView web = open(R.id.navigation_dashboard);
            js(web, "js://login?amy&secret&save");
            js(web, "js://SetAlbum?Travel&Beach&12");
            File pic = Fixtures.write(MainActivity.App_SavePath, "beach.jpg");
            ((DashboardFragment.JsObject) shadowOf(web).getJavascriptInterface("MyCnPlaza")).WebViewUploadImage();
            // WebViewUploadImage started a chooser for a result; handing back a result whose data
            // is the picture's file Uri is how the picture gets picked.
            ShadowActivity shadow = shadowOf(activity);
            Intent chooser = shadow.getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
            // receiveResult returns before any toast, which shows the upload runs off the main
            // thread.
            assertNull(ShadowToast.getTextOfLatestToast()); // the UI thread did not wait for the upload

            // Idles up to 400 times 50 ms, about 20 seconds, stopping as soon as a toast appears.
            for (int i = 0; i < 400 && ShadowToast.getTextOfLatestToast() == null; i++) Fixtures.idle(50);
            assertEquals("上传完成：上传成功", ShadowToast.getTextOfLatestToast());
            File stored = new File(site, "APP_WebView_upload_Image/beach.jpg");
            assertArrayEquals(Files.readAllBytes(pic.toPath()), Files.readAllBytes(stored.toPath()));
            // The fields file beside the stored picture holds the form fields the upload sent, one
            // name=value per line: the login and the album chosen above.
            assertEquals("userID=amy\nUserPass=secret\nAlbumClass=Travel\nUserAlbum=Beach\nUserAlbumID=12\n",
                    new String(Files.readAllBytes(new File(stored.getPath() + ".fields.txt").toPath()), StandardCharsets.UTF_8));
        } finally {
            server.close();
        }
    }

    @Test
    public void dashboardDownloadQueuesThePictureIntoTheAlbumFolder() {
        WebView web = open(R.id.navigation_dashboard);
        ((DashboardFragment.JsObject) shadowOf(web).getJavascriptInterface("MyCnPlaza"))
                .DownLoadImage("https://webportal.example/CloudAlbum/photos/sea.jpg");
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request is queued; its destination is App_SavePath with the name taken from
        // the URL's last part, sea.jpg.
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("https://webportal.example/CloudAlbum/photos/sea.jpg", request.getUri().toString());
        assertEquals(Uri.fromFile(new File(MainActivity.App_SavePath, "sea.jpg")), request.getDestination());
    }

    @Test
    public void dashboardPageSetsTheTitleAndOpensASubPage() {
        WebView web = open(R.id.navigation_dashboard);
        DashboardFragment.JsObject page = (DashboardFragment.JsObject) shadowOf(web).getJavascriptInterface("MyCnPlaza");
        page.ModifyTitleStr("我的相册");
        // The title is set through the main looper, so it is idled before the check.
        ShadowLooper.idleMainLooper();
        assertEquals("我的相册", activity.getSupportActionBar().getTitle());
        page.OpenWebSubPagesView("https://webportal.example/CloudAlbum/album.php?id=12");
        assertWebScreen(shadowOf(activity).getNextStartedActivity(), WebSubpagesView.class, R.id.web_subpages_view,
                "https://webportal.example/CloudAlbum/album.php?id=12");
    }

    @Test
    public void dashboardMenuLoadsAlbumEssayAndSiteWithTheAccount() {
        WebView web = open(R.id.navigation_dashboard);
        js(web, "js://login?amy&secret&save");
        // The three arrays line up by index: menu item, site section in the path, and action bar
        // title.
        int[] items = {R.id.essay_operate_setting, R.id.site_operate_setting, R.id.album_operate_setting};
        String[] pages = {"Essay", "Site", "CloudAlbum"};
        String[] titles = {"短文章管理", "微网站管理", "云相册管理"};
        for (int i = 0; i < items.length; i++) {
            // Each handled item re-posts the account to its section's page in the same WebView.
            assertTrue(shadowOf(activity).clickMenuItem(items[i]));
            assertPostedAccount(web, "https://webportal.example/" + pages[i] + "/index.php?AppViewing=1", "userID=amy&UserPass=secret&SaveInfo=save");
            assertEquals(titles[i], activity.getSupportActionBar().getTitle());
        }
    }

    @Test
    public void portalLoginOpensSubPagesAndLogoutRestartsTheApp() {
        WebView web = open(R.id.navigation_notifications);
        js(web, "js://login?amy&secret&save");
        assertEquals("amy", MainActivity.getSettings().getString("userName", ""));
        // A relative path is resolved against the portal's root, and the address is checked in
        // WebSubpagesView's static LoadUrlStr rather than in the intent.
        js(web, "js://OpenWebSubPagesView?News/list.php");
        Intent it = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebSubpagesView.class.getName(), it.getComponent().getClassName());
        assertEquals("https://portal.example/News/list.php", WebSubpagesView.LoadUrlStr);

        js(web, "js://LoginOut");
        // Idling lets the restart run; afterwards MainActivity.getActivity() is a new instance and
        // the account is gone from statics and settings.
        ShadowLooper.idleMainLooper();
        assertEquals("", MainActivity.userName + MainActivity.userPass + MainActivity.AutoLoginToWebServer);
        assertFalse(MainActivity.getSettings().contains("userName"));
        assertNotSame(activity, MainActivity.getActivity());
    }

    @Test
    public void portalSearchMenuOpensTheSearchPage() {
        open(R.id.navigation_notifications);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.go_search_activity));
        assertWebScreen(shadowOf(activity).getNextStartedActivity(), SearchUtilsActivity.class, R.id.web_subpages_view,
                "https://portal.example/ProcessSearch.php");
    }

    @Test
    public void portalPageObjectActsAsItsMethodsSay() {
        WebView web = open(R.id.navigation_notifications);
        NotificationsFragment.JsObject page = (NotificationsFragment.JsObject) shadowOf(web).getJavascriptInterface("CnPlaza");
        // hello puts the given name into MainActivity.userName.
        page.hello("amy");
        assertEquals("amy", MainActivity.userName);
        page.ModifyTitleStr("新闻");
        ShadowLooper.idleMainLooper();
        assertEquals("新闻", activity.getSupportActionBar().getTitle());
        // With index this method starts no screen.
        page.CheckIndexDataPagesView("index");
        assertNull(shadowOf(activity).getNextStartedActivity());
        page.OpenWebSubPagesView("https://portal.example/News/item.php?id=3");
        assertWebScreen(shadowOf(activity).getNextStartedActivity(), WebSubpagesView.class, R.id.web_subpages_view,
                "https://portal.example/News/item.php?id=3");
    }

    @Test
    public void pagesOfOtherSitesFollowedInATabCommandNothing() {
        WebView web = open(R.id.navigation_notifications);
        NotificationsFragment.JsObject portal = (NotificationsFragment.JsObject) shadowOf(web).getJavascriptInterface("CnPlaza");
        start(web, "https://www.example.com/"); // a link to another site, followed in the tab
        js(web, "js://login?guest&guest1&save");
        portal.hello("guest");
        portal.OpenWebSubPagesView("https://www.example.com/more.html");
        // Opening the album tab reloads its own page, which open reports as started, before
        // another site is followed there too.
        WebView album = open(R.id.navigation_dashboard);
        DashboardFragment.JsObject site = (DashboardFragment.JsObject) shadowOf(album).getJavascriptInterface("MyCnPlaza");
        start(album, "https://www.example.com/");
        js(album, "js://login?guest&guest1&save");
        site.hello("guest");
        site.DownLoadImage("https://www.example.com/sea.jpg");
        site.OpenWebSubPagesView("https://www.example.com/more.html");
        assertEquals("", MainActivity.userName + MainActivity.userPass);
        assertFalse(MainActivity.getSettings().contains("userName"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());

        start(album, ALBUM); // back on the site's own page, its steps work again
        js(album, "js://login?amy&secret&save");
        assertEquals("amy", MainActivity.getSettings().getString("userName", ""));
    }
}
