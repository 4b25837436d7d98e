package com.example.cnplazacom;

/**
 * Search page of the portal: the sub-page screen on its own LoadUrlStr, set by the Notifications tab's search menu.
 */
public class SearchUtilsActivity extends WebSubpagesView {

    //要打开的搜索网址，启动前设置
    public static String LoadUrlStr;

    @Override
    protected String UrlToLoad() {
        return LoadUrlStr;
    }
}
