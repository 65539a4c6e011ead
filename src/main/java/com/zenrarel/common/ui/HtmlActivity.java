/*
 * Shows a web page or an HTML snippet in a WebView, with the title and content taken from the
 * "title" and "url" extras that openHtmlActivity puts on the intent. onCreate reads the extras
 * before initView, so both values are set when the page loads. A value starting with "http" is
 * loaded as a URL, and anything else as inline HTML.
 */
package com.zenrarel.common.ui;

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
    @BindView(R.id.notes)
    ImageView notes;

    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        setContentView(R.layout.fragment_html);
        ButterKnife.bind(this);
        showBackArrow();
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // Protected so subclasses can read more extras. With no extras, title and url stay
            // null and initView falls back to its defaults.
            getBundleExtras(intent.getExtras());
        }
        initView();
    }

    protected void initView() {
        setTitle(TextUtils.isEmpty(title) ? "详情" : title);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String t) {
                super.onReceivedTitle(view, t);
            }
        });
        initWebSetting();
        LogUtil.getInstance().e(url);
        // With an empty url the WebView stays blank after the tip.
        if (TextUtils.isEmpty(url)) {
            Tip.show("未获取到链接");
            return;
        }
        // Matches both http and https. Other text, such as "<p>Hi</p>", is rendered as HTML data
        // with a UTF-8 MIME type.
        if (url.startsWith("http")) {
            webView.loadUrl(url);
        } else {
            webView.loadData(url, "text/html; charset=UTF-8", null);
        }
    }

    private void initWebSetting() {
        WebSettings webSetting = webView.getSettings();
        webView.requestFocusFromTouch();
        webSetting.setAppCacheEnabled(false);//是否使用缓存
        webSetting.setJavaScriptEnabled(true);//是否允许执行js,默认是false
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);//设置网页渲染的优先级

        webSetting.setUseWideViewPort(true);//将图片调整到手机屏幕的适合大小
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDefaultFontSize(40);//设置默认字体大小，默认是16
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 设置布局方式
        // Together with the app cache switched off, this makes each open fetch the page again.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setNeedInitialFocus(true);

        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setDefaultTextEncodingName("utf-8");//根据utf-8的方式获取网页中的内容
    }

    protected void getBundleExtras(Bundle bundle) {
        title = bundle.getString("title");
        url = bundle.getString("url");
    }

    public static void openHtmlActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, HtmlActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }


}
