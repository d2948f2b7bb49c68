/*
 * Shows one pole on a Baidu map with a marker and an info window, follows the user's own position,
 * and starts navigation from that position to the pole. onCreate inflates the layout and calls
 * init, which loads the marker icons, reads the pole from the intent, starts location updates,
 * registers the map listeners, sets up navigation and then draws the pole. Each location callback
 * overwrites myLocation. Both the locate button and the navigate link in the info window use that
 * value, so neither does its job until a first fix has arrived. onDestroy stops location updates
 * and tears down the map view.
 */
package cn.com.telvotec.ui.site;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.bean.Pole;
import cn.com.telvotec.manager.LocationMagager;
import cn.com.telvotec.manager.NavigationManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;

public class SiteMapActivity extends BaseActivity {

    private BaiduMap baiduMap;
    @Bind(R.id.back)
    protected LinearLayout back;
    @Bind(R.id.mapView)
    protected MapView mapView;
    @Bind(R.id.title)
    protected TextView title;
    private Pole pole;
    @Bind(R.id.location)
    protected ImageView location;
    private LocationMagager locationMagager;
    private BitmapDescriptor other;
    private BitmapDescriptor self;
    /**
     * Stays null until the first location callback, and is replaced on each later one.
     */
    private LatLng myLocation;
    /**
     * Set only when a pole was passed in, so a marker tap before that would show a null window.
     */
    private InfoWindow infoWindow;
    @OnClick(R.id.back)
    protected void back(){
        finish();
    }
    @OnClick(R.id.location)
    protected void location(){
        // Before the first fix the button does nothing.
        if(myLocation!=null){
            // Zoom level 15 is also used when the map first centres on the pole.
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(myLocation,15);
            baiduMap.animateMapStatus(mapStatusUpdate);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.activity_site_map);
        init();
    }
    private void init(){
        other = BitmapDescriptorFactory.fromResource(R.drawable.icon_mark_red);
        self = BitmapDescriptorFactory.fromResource(R.drawable.mine_pole_red);
        // The pole may be null if the extra is missing, and setUpDisplay then leaves the map
        // without a marker or title.
        pole = (Pole) getIntent().getSerializableExtra("my_pole");
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        mapView.showZoomControls(false);
        locationMagager = new LocationMagager(this);
        locationMagager.getLocation(bdLocationListener, 0);
        baiduMap.setOnMarkerClickListener(onMarkerClickListener);
        baiduMap.setOnMapClickListener(onMapClickListener);
        // Navigation is set up only when initDirs returns true. Otherwise the navigate click
        // depends on BaiduNaviManager.isNaviInited() and may only show the toast.
        if (NavigationManager.initDirs()) {
            NavigationManager.initNavi(this);
        }
        // Must run after baiduMap is assigned above, since drawing the pole uses it.
        setUpDisplay();
    }

    private void setUpDisplay(){
        if(pole!=null){
            title.setText(pole.getPole_name());
            // The pole keeps its coordinates as strings, so they are parsed to doubles here and
            // again when navigation starts.
            LatLng location = new LatLng(Double.parseDouble(pole.getPole_latitude()),Double.parseDouble(pole.getPole_longitude()));
            addOverLay(location);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(location,15);
            baiduMap.animateMapStatus(mapStatusUpdate);
            // Inflated with no parent because the view is handed to the InfoWindow, not added to a
            // layout.
            View infoView = LayoutInflater.from(getInst()).inflate(R.layout.info_window,null);
            handlerInfoView(infoView);
            // The third argument is the window's vertical offset from the pole's position.
            infoWindow = new InfoWindow(infoView,location,-70);
            baiduMap.showInfoWindow(infoWindow);
        }
    }

    @Override
    protected void onResume() {
        // The MapView must receive the activity's lifecycle calls so the map pauses and resumes
        // with the screen.
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Location updates are stopped before the map is destroyed, so callbacks no longer reach a
        // map that is torn down.
        if (locationMagager != null) {
            locationMagager.stopLocation();
        }
        // The my-location layer is turned off while the map still exists. The view is then
        // destroyed and the field dropped.
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    private void addOverLay(LatLng location){
        // Removing existing overlays first leaves exactly one marker for the pole.
        baiduMap.clear();
        OverlayOptions option;
        // Entity type "10" gets the self icon and every other value gets the other icon. For
        // example, "10" uses mine_pole_red and "11" uses icon_mark_red.
        if("10".equals(pole.getEntity_type())){
            option = new MarkerOptions().position(location).icon(self);
        }else{
            option = new MarkerOptions().position(location).icon(other);
        }

        baiduMap.addOverlay(option);
    }

    private void handlerInfoView(View infoView){
        TextView name = (TextView) infoView.findViewById(R.id.name);
        TextView addr = (TextView) infoView.findViewById(R.id.addr);
        TextView navi = (TextView) infoView.findViewById(R.id.navi);
        name.setText(pole.getPole_name());
        addr.setText(pole.getPole_addr());
        // Only the navi text is clickable. Name and address are display only.
        navi.setOnClickListener(onClickListener);

    }
    private BaiduMap.OnMapClickListener onMapClickListener =
            new BaiduMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // Tapping empty map hides the info window, and tapping the marker shows it
                    // again.
                    baiduMap.hideInfoWindow();
                }

                @Override
                public boolean onMapPoiClick(MapPoi mapPoi) {
                    // Returning false leaves POI clicks unhandled by this screen.
                    return false;
                }
            };
    private BDLocationListener bdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // The baiduMap check guards against a callback arriving before init has assigned the
            // map.
            if (bdLocation != null && baiduMap != null) {
                myLocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                // Accuracy comes from the fix radius, while the heading is a fixed 100 rather than
                // a measured value.
                MyLocationData data =
                        new MyLocationData.Builder().accuracy(bdLocation.getRadius()).direction(100)
                                .latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude())
                                .build();
                baiduMap.setMyLocationData(data);
            }
        }
    };
    private BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            baiduMap.showInfoWindow(infoWindow);
            return false;
        }
    };
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the navi view is handled, and any other id falls through with no action.
            switch (view.getId()){
                case R.id.navi:
                    // Navigation needs both an initialized navigator and a known position, and if
                    // either is missing the same toast is shown.
                    if(BaiduNaviManager.isNaviInited()&&myLocation!=null){
                        NavigationManager navigationManager = new NavigationManager(getInst());
                        navigationManager.setStartLL(myLocation);
                        navigationManager.setEndLL(new LatLng(Double.parseDouble(pole.getPole_latitude()),Double.parseDouble(pole.getPole_longitude())));
                        // The route is planned with GCJ02 as the coordinate type for both the
                        // start and end points.
                        navigationManager.routeplanToNavi(BNRoutePlanNode.CoordinateType.GCJ02);
                    }else{
                        showShortToast("初始化导航失败");
                    }
                    break;
            }
        }
    };
}
