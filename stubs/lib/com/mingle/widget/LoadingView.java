// Stand-in for the ShapeLoading library's com.mingle.widget.LoadingView: a "loading" indicator
// usable from XML. This one is a vertical LinearLayout holding a spinning ProgressBar and a text
// ("加载中..." until setLoadingText changes it).
package com.mingle.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Draws a platform spinner above a text, unlike the library's view, which animates jumping shapes.
 */
public class LoadingView extends LinearLayout {
    private TextView loadingText;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // XML attributes reach LinearLayout only; the library's loadingText attribute is ignored
        // here.
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(dp(40), dp(40)));

        loadingText = new TextView(context);
        loadingText.setText("加载中...");
        loadingText.setTextColor(Color.parseColor("#666666"));
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        loadingText.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(8);
        addView(loadingText, lp);
    }

    public void setLoadingText(CharSequence text) {
        loadingText.setText(text);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
