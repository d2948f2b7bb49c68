/*
 * Help-and-feedback screen. onCreate sets the layout, and init writes the app version into the
 * version label. The feedback row opens the feedback list when a user name is stored and the login
 * screen otherwise. The about-us row always opens AboutUsActivity, and back closes the screen.
 */
package cn.com.telvotec.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.ui.info.FeedbackListActivity;
import cn.com.telvotec.ui.info.LoginActivity;
import cn.com.telvotec.util.PackageHelper;
import cn.com.telvotec.util.SpUtil;

public class HelpAndFeedBackActivity extends BaseActivity {


    @Bind(R.id.back)
    protected LinearLayout back;

    @Bind(R.id.feedback)
    protected FrameLayout feedback;

    @Bind(R.id.aboutUs)
    protected FrameLayout aboutUs;

    @Bind(R.id.version)
    protected TextView version;

    @OnClick(R.id.back)
    protected void back() {
        finish();
    }

    @OnClick(R.id.aboutUs)
    protected void aboutUs() {
        Intent intent = new Intent(HelpAndFeedBackActivity.this,
                AboutUsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.feedback)
    protected void feedBack() {
        Intent intent;
        // The saved "user_name" preference decides the target; an empty value is treated as not
        // logged in.
        if (SpUtil.selectString(this, "user_name").equals("")) {
            intent = new Intent(HelpAndFeedBackActivity.this,
                    LoginActivity.class);
        } else {
            intent = new Intent(HelpAndFeedBackActivity.this,
                    FeedbackListActivity.class);
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_feedback);
        init();
    }

    private void init() {
        // init is called from onCreate after setContentView, and it takes the label text from
        // PackageHelper.getVersion.
        version.setText(PackageHelper.getVersion(HelpAndFeedBackActivity.this));

    }

    /**
     * Shows an AlertDialog whose content is replaced with R.layout.dialog on its window after
     * show(). The dialog's sure_dialog view dismisses it.
     */
    private void popupMsg() {
        final AlertDialog adl = new AlertDialog.Builder(
                HelpAndFeedBackActivity.this).create();
        adl.show();
        Window window = adl.getWindow();
        // 设置显示内容
        window.setContentView(R.layout.dialog);
        TextView sure = (TextView) window.findViewById(R.id.sure_dialog);
        sure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                adl.dismiss();
            }
        });

    }
}
