/*
 * Shows images in a full-screen ViewPager: onCreate hides the status bar, inflates
 * pole_img_activity and binds views, then init reads the "data" string list extra from the
 * starting Intent and hands it to a PoleImgAdapter.
 */
package cn.com.telvotec.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.telvotec.R;
import cn.com.telvotec.adapter.PoleImgAdapter;

import java.util.List;

public class ShowImgWithVpActivity extends Activity {

    @Bind(R.id.viewpager)
    protected ViewPager viewPager;

    private View main;
    private List<String> data;
    private PoleImgAdapter adapter;
    private Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏状态栏
        getLayoutInflater();
        main = LayoutInflater.from(this).inflate(R.layout.pole_img_activity,null);
        setContentView(main);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        intent = this.getIntent();
        data = intent.getStringArrayListExtra("data");
        // Without that extra the pager gets no adapter and stays empty.
        if(data!=null){
            adapter=new PoleImgAdapter(this, data);
            viewPager.setAdapter(adapter);
        }
    }

}
