/*
 * Shows a web page whose address arrives in the "url" intent extra, inside a WebView with
 * JavaScript enabled and caching turned off. Links followed inside the page load in the same view,
 * and a link whose address starts with the localhost prefix closes the screen instead. A progress
 * bar tracks loading until it reaches 100. The back key walks the page history before leaving the
 * screen.
 */
package cn.com.telvotec.ui.balance;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.util.LogUtil;
import cn.com.telvotec.util.UIUtils;

public class GiftActivity extends BaseActivity {

    @Bind(R.id.back)
    protected LinearLayout back;
    @Bind(R.id.webview)
    protected WebView webView;
    @Bind(R.id.progressBar)
    protected ProgressBar progressBar;
    @Bind(R.id.title)
    protected FrameLayout title;

    @OnClick(R.id.back)
    protected void back() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtils.setTitle(this);
        setContentView(R.layout.activity_gift);
        ButterKnife.bind(this);
        init();
    }

    private String url = null;

    private void init() {
        url = getIntent().getStringExtra("url");
        // Without the extra, the WebView stays blank and no clients are set on it.
        if (url != null) {
            initWebView(url);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(String url) {
        LogUtil.logE("GiftActivity", url);
        webView.loadUrl(url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.logE("GiftActivity", url);
                // An address starting with this localhost prefix works as an exit signal from the
                // page: the screen finishes instead of loading it.
                if (url.startsWith("http://localhost")) {
                    finish();
                } else {
                    webView.loadUrl(url);
                }
                // Returning true tells the WebView this method handled the address, so pages load
                // only through the explicit loadUrl above.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden rather than reset, and nothing here shows it again, so
                // later page loads in the same view have no bar.
                if (newProgress == 100) {
                    //网页加载完成
                    progressBar.setVisibility(View.GONE);
                    title.setBackgroundColor(getResources().getColor(R.color.back_unpressed));
                } else {
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the page has no history left, the key falls through to the activity's default back
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
