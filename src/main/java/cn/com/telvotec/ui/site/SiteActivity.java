/*
 * Detail screen for one pole passed as the "site" extra, with a tab bar over pages for charging
 * points (only for entity type "10"), details and articles. init builds the fragments, tab titles
 * and pager from the intent. onActivityResult and onNewIntent then reload the charging-point or
 * article fragment. Navigation and the StartCharge callback use the stored start coordinates, or
 * the login state, to open navigation, login or charging screens.
 */
package cn.com.telvotec.ui.site;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.adapter.PoleTableAdapter;
import cn.com.telvotec.bean.Pole;
import cn.com.telvotec.manager.ChargeManager;
import cn.com.telvotec.manager.NavigationManager;
import cn.com.telvotec.my_interface.StartCharge;
import cn.com.telvotec.ui.info.LoginActivity;
import cn.com.telvotec.util.ShowUtil;
import cn.com.telvotec.util.SpUtil;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;

import java.util.ArrayList;
import java.util.List;

public class SiteActivity extends BaseActivity implements StartCharge{

    @Bind(R.id.title_pole_activity)
    protected TextView title;
    @Bind(R.id.back_pole_activity)
    protected LinearLayout back;
    @Bind(R.id.tablayout_pole_activity)
    protected TabLayout tabLayout;
    @Bind(R.id.viewPager)
    protected ViewPager viewPager;

    private String[] titles;
    private List<String> titleList;
    private List<Fragment> fragmentList;
    private StateArticleFragment stateArticleFragment;
    private DetailFragment detailFragment;
    private EvseFragment evseFragment;
    private ChargeManager chargeManager;
    private Intent intent;
    private Pole pole;
    private double startLat;
    private double startLon;

    /**
     * 返回
     */
    @OnClick(R.id.back_pole_activity)
    protected void back(){
        finish();
    }


    /**
     * 导航
     */
    @OnClick(R.id.navi_pole_acitivity)
    protected void nav(){
        // Does nothing until the navigation engine has finished starting, which onCreate begins
        // through initNavi.
        if (BaiduNaviManager.isNaviInited()) {
            double lon = Double.parseDouble(pole.getPole_longitude());
            double lat = Double.parseDouble(pole.getPole_latitude());


            NavigationManager navigation = new NavigationManager(this);
            // Routes from the coordinates received in the intent to the pole's parsed coordinates,
            // with both treated as GCJ02 points.
            navigation.setStartLL(new LatLng(startLat,startLon));
            navigation.setEndLL(new LatLng(lat,lon));
            navigation.routeplanToNavi(BNRoutePlanNode.CoordinateType.GCJ02);
        }
    }

    /**
     * SUCCESS is used as a request code in onActivityResult.
     */
    public static final int SUCCESS = 0X5D;
    public static final int FAIL = 0XCC;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // 充电页返回，刷新充电桩列表
            case 2748:
                if (resultCode == RESULT_OK){
                    evseFragment.getData(1);
                }
                break;
            case SUCCESS:
                // This case reloads the charging points whatever the result code is, and it checks
                // for a null fragment first.
                if (evseFragment != null) {
                    evseFragment.getData(1);
                }
                break;
            // 刷新评论列表
            case StateArticleFragment.ONREFRESH:
                if (resultCode == RESULT_OK){
                    // The article list is reset to its first page before reloading, so the
                    // refreshed list starts from the top.
                    stateArticleFragment.page = 1;
                    stateArticleFragment.getData();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The support library's saved fragments are dropped before super.onCreate would restore them.
        if (savedInstanceState != null){
            savedInstanceState.remove("android:support:fragments");
            evseFragment = null;
            detailFragment = null;
            stateArticleFragment = null;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pole_activity);
        init();

        // The navigation engine starts only after its directories are set up, and only after init
        // has built the screen.
        if (NavigationManager.initDirs()) {
            NavigationManager.initNavi(this);
        }
    }

    private void init(){
        titles = getResources().getStringArray(R.array.state_titles);
        intent = getIntent();
        pole = (Pole) intent.getSerializableExtra("site");
        // Without a pole, init returns before any tab, pager adapter or title is set.
        if (pole == null){
            return;
        }
        startLat = intent.getDoubleExtra("lat",0);
        startLon = intent.getDoubleExtra("lon",0);
        titleList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        //有电站
        if ("10".equals(pole.getEntity_type())){
            titleList.add(titles[0]);
            evseFragment = new EvseFragment();
            evseFragment.setId(pole.getEntity_id());
            fragmentList.add(evseFragment);
        }

        titleList.add(titles[1]);
        titleList.add(titles[2]);

        detailFragment = new DetailFragment();
        detailFragment.setPole(pole);
        detailFragment.setStartPosition(new LatLng(startLat,startLon));
        stateArticleFragment = new StateArticleFragment();
        stateArticleFragment.setPole(pole);

        fragmentList.add(detailFragment);
        fragmentList.add(stateArticleFragment);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Two tabs are always added, and a third only for type "10", so each tab matches a
        // fragment in fragmentList.
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(1)));
        //有电站
        if ("10".equals(pole.getEntity_type())) {
            tabLayout.addTab(tabLayout.newTab().setText(titleList.get(2)));
        }

        PoleTableAdapter adapter = new PoleTableAdapter(getSupportFragmentManager(),fragmentList,titleList);
        viewPager.setAdapter(adapter);
        // The tab bar is tied to the pager here, so choosing a tab and swiping pages stay in step.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);

        // The "publish" flag opens the last page, which is the article fragment because it is
        // added to fragmentList last.
        if (intent.getBooleanExtra("publish",false)) {
            viewPager.setCurrentItem(adapter.getCount() - 1);
        }
        title.setText(pole.getPole_name());
        String evseCode = intent.getStringExtra("evse_code");
        // A charging-point code from the intent is handed to the fragment, and only when that tab
        // exists.
        if (evseCode != null && evseFragment != null){
            evseFragment.setEvseCode(evseCode);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent with "evse_code" does not rebuild the screen. It updates the existing
        // fragment and reloads its first page.
        String evseCode = intent.getStringExtra("evse_code");
        if (evseCode != null && evseFragment != null){
            evseFragment.setEvseCode(evseCode);
            evseFragment.getData(1);
        }
    }

    /**
     * 根据是否登录
     * @param isFree
     */
    @Override
    public void startCharge(String evseId,String evseCode,boolean isFree,boolean isBilling,boolean authOk,boolean isInner) {
        // An empty stored user name means no login, so the login screen opens instead of charging.
        if (SpUtil.selectString(getInst(),"user_name").equals("")){
            intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            // Charging starts only when isFree and authOk are both true. isFree without authOk
            // shows the not_vip_tip dialog.
            if (isFree){
                if (authOk){
                    Bundle bundle = new Bundle();
                    bundle.putString("evse_code",evseCode);
                    bundle.putString("evse_id",evseId);
                    bundle.putBoolean("is_inner",isInner);
                    startmActivity(ChargeModleActivity.class,bundle);
                } else {
                    ShowUtil.showErDialog(getInst(),R.string.not_vip_tip);
                }
            }
        }
    }

}
