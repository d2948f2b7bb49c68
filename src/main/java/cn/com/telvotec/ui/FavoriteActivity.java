/*
 * Shows the user's favorite poles in a swipe-menu list, with the distance to each pole measured
 * from a start point. The start point comes from the "lat"/"lon" intent extras or, when lat is 0,
 * from a location fix. Either path then calls getData, which requests the favorites for the
 * current page. Replies arrive on handler: a success fills and sorts data and refreshes the
 * adapter. A CancelCollection success, triggered from a row's swipe menu through cancelFvi,
 * removes the named pole. Tapping a row opens SiteActivity, and clickNavi plans a route from
 * startLL once the navigation SDK is ready.
 */
package cn.com.telvotec.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.adapter.FavoriteAdapter;
import cn.com.telvotec.api_req.AddCollection;
import cn.com.telvotec.api_req.CancelCollection;
import cn.com.telvotec.api_req.ClientEvent;
import cn.com.telvotec.api_req.GetCollection;
import cn.com.telvotec.bean.Pole;
import cn.com.telvotec.bean.PoleData;
import cn.com.telvotec.manager.LocationMagager;
import cn.com.telvotec.manager.MenuListViewManager;
import cn.com.telvotec.manager.NavigationManager;
import cn.com.telvotec.my_interface.NaviClickListener;
import cn.com.telvotec.ui.site.SiteActivity;
import cn.com.telvotec.util.ShowUtil;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class FavoriteActivity extends BaseActivity implements NaviClickListener {
    @Bind(R.id.back) protected LinearLayout back;
    @Bind(R.id.listView) protected SwipeMenuListView listView;
    @Bind(R.id.nothingTip) protected LinearLayout nothingTip;
    /**
     * Created only when no start latitude was passed, and stopped in onDestroy.
     */
    private LocationMagager locationMagager;
    private FavoriteAdapter adapter;
    private List<Pole> data;
    private Intent intent;
    private double lat;
    private double lng;
    /**
     * Stays null until a start point is known, and the distance loop in handler measures from it.
     */
    private LatLng startLL;
    /**
     * Set by cancelFvi. The 3499 reply names its pole, so a row is removed by that id and not by
     * this position, which points at the last cancel only.
     */
    int position;
    /**
     * Index 0 is the only menu item this screen creates (the cancel-favorite button), so any other
     * index does nothing.
     */
    private SwipeMenuListView.OnMenuItemClickListener onMenuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            switch (index) {
                case 0:
                    cancelFvi(position);
                    break;
            }
            return false;
        }
    };
    private BDLocationListener bdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null fix is ignored. Each non-null fix replaces the start point and reloads the
            // list.
            if (bdLocation != null) {
                lat = bdLocation.getLatitude();
                lng = bdLocation.getLongitude();
                startLL = new LatLng(lat, lng);
                getData();
            }
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ClientEvent.SUCC:
                    // On page 1 the list is cleared first, so a repeated load, such as a second
                    // location fix, replaces the rows instead of duplicating them.
                    if (page == 1) {
                        data.clear();
                    }
                    PoleData poleData = (PoleData) msg.obj;
                    for (Pole pole : poleData.getList()) {
                        LatLng latLng = new LatLng(Double.parseDouble(pole.getPole_latitude()), Double.parseDouble(pole.getPole_longitude()));
                        double distance = DistanceUtil.getDistance(startLL, latLng);//当前位置到电站的距离
                        // Metres are turned into kilometres rounded half-up to two places. For
                        // example, 12345.6 m becomes 12.3456 and then 12.35, giving the label
                        // "约12.35KM" with dist 12.35.
                        double distanceKm = new BigDecimal(distance / 1000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        pole.setDistance("约" + String.valueOf(distanceKm) + "KM");
                        pole.setDist(distanceKm);
                        data.add(pole);
                    }
                    // Uses Pole's own ordering, so Pole must be Comparable.
                    Collections.sort(data);
                    adapter.setStart(lat, lng);
                    adapter.notifyDataSetChanged();
                    // The empty-state tip is only ever shown here, never hidden again.
                    if (data.size() <= 0) {
                        nothingTip.setVisibility(View.VISIBLE);
                    }
                    break;
                // These failure kinds show the generic message from ShowUtil, while
                // ClientEvent.FAIL shows the server's own text as a toast.
                case ClientEvent.EXE:
                case AddCollection.EXE:
                case CancelCollection.FAIL:
                    ShowUtil.showExe(getInst());
                    break;
                case ClientEvent.FAIL:
                    showShortToast((String) msg.obj);
                    break;
                // The cancel succeeded, so the row of the pole it names is removed. RESULT_OK tells
                // the caller that the favorites changed.
                case CancelCollection.SUCC:
                    showShortToast("已取消");
                    for (int i = 0; i < data.size(); i++) {
                        // msg.obj is compared with each pole id by equals, and only the first
                        // match is removed.
                        if (data.get(i).getPole_id().equals(msg.obj)) {
                            data.remove(i);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    if (data.size()<1){
                        nothingTip.setVisibility(View.VISIBLE);
                    }
                    setResult(RESULT_OK);
                    break;
            }
        }
    };

    @OnClick(R.id.back)protected void back(){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_activity);
        init();
        // Navigation is set up only when the directories initialise; clickNavi checks
        // isNaviInited, so a tap without it does nothing.
        if (NavigationManager.initDirs()) {
            NavigationManager.initNavi(this);
        }
    }

    @Override
    public void clickNavi(LatLng endLL) {
        if (BaiduNaviManager.isNaviInited()) {
            NavigationManager navigation = new NavigationManager(this);
            navigation.setStartLL(startLL);
            navigation.setEndLL(endLL);
            navigation.routeplanToNavi(BNRoutePlanNode.CoordinateType.GCJ02);
        }
    }

    int page = 1;
    /**
     * position indexes data as it stands when the swipe happens. If building the request throws
     * JSONException, the error is only logged and nothing is sent.
     */
    public void cancelFvi(int position) {
        this.position = position;
        try {
            CancelCollection.cancel(application.getApi(), application.getHttpTool(), handler, data.get(position).getPole_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void init(){
        intent = getIntent();
        // Both extras default to 0, and a lat of exactly 0 counts as no extra, so a location fix
        // is requested instead.
        lat = intent.getDoubleExtra("lat",0);
        lng = intent.getDoubleExtra("lon", 0);
        if (lat != 0) {
            startLL = new LatLng(lat, lng);
            // getData runs before initMenuListView creates data and adapter, so this relies on the
            // reply being handled through handler after init has finished.
            getData();
        } else {
            locationMagager = new LocationMagager(this);
            locationMagager.getLocation(bdLocationListener, 0);
        }
        initMenuListView();
    }

    private void initMenuListView() {
        data=new ArrayList<>();
        adapter = new FavoriteAdapter(this, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(FavoriteActivity.this, SiteActivity.class);
                // The cast needs Pole to be Serializable for the extra to be stored.
                intent.putExtra("site", (Serializable) data.get(position));
                intent.putExtra("lat",lat);
                intent.putExtra("lon",lng);
                startActivity(intent);
            }
        });
        MenuListViewManager menuListView = new MenuListViewManager(this, listView, onMenuItemClickListener);
        menuListView.initMenu("取消\n收藏");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationMagager != null) {
            locationMagager.stopLocation();
        }
    }

    private void getData() {
        try {
            GetCollection.get(application.getApi(),handler,application.getHttpTool(),page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
