/*
 * Shows either a web page or an inline HTML string in a WebView, with the screen title and the
 * content taken from the launching Intent. openHtmlActivity packs the "title" and "url" extras.
 * onCreate copies them into the title and url fields through getBundleExtras, and only then does
 * initView set the caption, apply initWebSetting and load the content. The two fields are shared
 * state, so getBundleExtras must run before initView.
 */
package com.pelvabex.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chef.com.lib.framework.utils.LogUtil;

import com.common.util.Tip;
import com.pelvabex.R;

public class HtmlActivity extends EventBusActivity {


    @BindView(R.id.webView)
    WebView webView;

    private String title;
    private String url;
    @BindView(R.id.notes)
    ImageView notes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_html);
        ButterKnife.bind(this);
        showBackArrow();
        Intent intent = getIntent();
        // Extras are optional. Without them title and url stay null, which gives the default
        // caption and the empty-link tip in initView.
        if (intent != null && intent.getExtras() != null) {
            getBundleExtras(intent.getExtras());
        }
        initView();
    }


    protected void initView() {
        // A null or empty title falls back to the fixed default caption.
        setTitle(TextUtils.isEmpty(title) ? "详情" : title);

        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                    }
                });
        initWebSetting();
        LogUtil.getInstance().e(url);
        // An empty url shows a tip and returns after the settings are applied, which leaves the
        // WebView blank.
        if (TextUtils.isEmpty(url)) {
            Tip.show("未获取到链接");
            return;
        }

        // anything not starting with "http" is treated as inline HTML
        if (url.startsWith("http")) {
            webView.loadUrl(url);
        } else {
            // With a null base URL the string is rendered as a UTF-8 HTML document, so relative
            // links in it have no page address to resolve against.
            webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        }

    }


    /**
     * Turns JavaScript on and turns caching off through both the app cache and the cache mode. A
     * wide viewport with overview mode fits pages to the screen width, alongside a single-column
     * layout and a default font size of 40.
     */
    @SuppressLint({"DefaultLocale", "SetJavaScriptEnabled"})
    private void initWebSetting() {

        WebSettings websetting = webView.getSettings();
        webView.requestFocusFromTouch();
        websetting.setAppCacheEnabled(false);
        websetting.setJavaScriptEnabled(true);
        websetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        websetting.setUseWideViewPort(true);
        websetting.setLoadWithOverviewMode(true);
        websetting.setDefaultFontSize(40);
        websetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        websetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        websetting.setNeedInitialFocus(true);
        websetting.setJavaScriptCanOpenWindowsAutomatically(true);
        websetting.setLoadsImagesAutomatically(true);
        websetting.setDefaultTextEncodingName("utf-8");

    }


    /**
     * Reads the same keys that openHtmlActivity writes; a missing key yields null.
     */
    protected void getBundleExtras(Bundle extras) {
        title = extras.getString("title");
        url = extras.getString("url");
    }


    /**
     * Static entry point. The title may be null, and the url may be an http(s) address or raw HTML
     * text.
     */
    public static void openHtmlActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, HtmlActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
