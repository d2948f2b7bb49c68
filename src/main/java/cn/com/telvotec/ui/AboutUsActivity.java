/*
 * Sets up the about page: loads its layout, closes the screen when the back view is tapped, and
 * shows the version string from PackageHelper with a "版本 " prefix.
 */
package cn.com.telvotec.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.util.PackageHelper;

/**
 * About page opened from help and feedback: app name, version and a short description.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v_activity_about_us);
        findViewById(R.id.v_about_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView version = (TextView) findViewById(R.id.v_about_version);
        // The text is built from whatever PackageHelper returns, so a null version would show as
        // "版本 null".
        version.setText("版本 " + PackageHelper.getVersion(this));
    }
}
