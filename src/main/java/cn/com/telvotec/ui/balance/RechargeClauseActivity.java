/*
 * Shows the recharge declaration page in a WebView with a progress bar. onCreate sets the layout,
 * binds the views with ButterKnife and then loads the page. The WebViewClient keeps every link
 * inside the same view, and the WebChromeClient drives the progress bar. The back key steps back
 * through the view's history before it leaves the screen.
 */
package cn.com.telvotec.ui.balance;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;

public class RechargeClauseActivity extends BaseActivity {
    @Bind(R.id.webview)
    protected WebView webView;
    @Bind(R.id.back)
    protected LinearLayout back;

    @OnClick(R.id.back)
    protected void back() {
        finish();
    }

    @Bind(R.id.progressBar)
    protected ProgressBar progressBar;

    public static final String url = "https://test01.example/webview/charge/declaration.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clause);
        // Binding must come before initWebView, which uses webView and progressBar.
        ButterKnife.bind(this);
        initWebView(url);
    }

    private void initWebView(String url) {
        webView.loadUrl(url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不读取缓存
        webView.setWebViewClient(new WebViewClient() {
            // Loads each requested url in this same WebView and returns true, so the link is not
            // handed to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }
        });
        //设置加载进度条
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is set to GONE, and nothing here makes it visible again, so later
                // page loads show no progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }

    //捕获回退键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the view has history, back goes to the previous page and the event is consumed;
        // otherwise the default handling of BaseActivity runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
