/*
 * Shows charging poles on a Baidu map around the user's position, groups them into clusters, and
 * opens a bottom popup for the pole the user taps. Marker icons are loaded in onAttach, and
 * onActivityCreated runs init, which wires the views and the ClusterManager and asks for a
 * location. The first location fix centres the map, loads the poles and, if a user is logged in,
 * fetches the user's status. After that, map moves and zooms reload the poles around the new
 * centre through getPole, and the handler swaps in the cluster items. The popup's buttons and the
 * favourite requests share the same handler and the same fields (pole, items, the popup views),
 * while statusHandler drives the charging icon and the reservation icon. The host must be an
 * IndexActivity, because several paths cast mContext to it.
 */
package cn.com.telvotec.ui.site;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.telvotec.BootstrapApplication;
import cn.com.telvotec.R;
import cn.com.telvotec.api_req.AddCollection;
import cn.com.telvotec.api_req.CancelCollection;
import cn.com.telvotec.api_req.ClientEvent;
import cn.com.telvotec.api_req.GetPoleList;
import cn.com.telvotec.api_req.GetUserStatus;
import cn.com.telvotec.bean.Api;
import cn.com.telvotec.bean.MyPointItem;
import cn.com.telvotec.bean.Pole;
import cn.com.telvotec.bean.UserStatus;
import cn.com.telvotec.manager.LocationMagager;
import cn.com.telvotec.manager.NavigationManager;
import cn.com.telvotec.my_interface.ChargingListener;
import cn.com.telvotec.my_interface.MenuClickListener;
import cn.com.telvotec.my_interface.MyOnMapStatusChangeListener;
import cn.com.telvotec.ui.FavoriteActivity;
import cn.com.telvotec.ui.IndexActivity;
import cn.com.telvotec.ui.bt.BleScanActivity;
import cn.com.telvotec.ui.info.LoginActivity;
import cn.com.telvotec.ui.info.MineFragment;
import cn.com.telvotec.ui.order.ChargeActivity;
import cn.com.telvotec.ui.order.ChargingActivity;
import cn.com.telvotec.util.HttpTool;
import cn.com.telvotec.util.LogUtil;
import cn.com.telvotec.util.MapUtil;
import cn.com.telvotec.util.ShowUtil;
import cn.com.telvotec.util.SpUtil;
import cn.com.telvotec.util.UIUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.mingle.widget.LoadingView;
import com.umeng.analytics.MobclickAgent;
import com.victor.loading.rotate.RotateLoading;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonChargeFragment extends Fragment implements
		MenuClickListener,ChargingListener {
	public static final String TAG = "CommonChargeFragment";
	/**
	 * Keys under which the last located latitude and longitude are passed to the activities this
	 * fragment starts.
	 */
	public static final String LAT = "lat";
	public static final String LON = "lon";
	/**
	 * Request code for LoginActivity; those launches go through mContext.startActivityForResult,
	 * so the result is delivered to the host activity.
	 */
	public static final int FPF_LOGIN_REQUEST = 2730;
	/**
	 * Request code for FavoriteActivity; a RESULT_OK reply reloads the poles in onActivityResult.
	 */
	public static final int GO_FAVORITE = 61;
	private Activity mContext;
	private BaiduMap baiduMap;
	private MapView mapView;
	private FrameLayout charging;
	private ImageView reservation_map;// 预约标示
	private ImageView location_map;
	private ImageView favorite;
	private ImageView scanner;
	private LinearLayout title;
	private ImageView bluetooth;
	private BootstrapApplication application;
	private Api api;
	/**
	 * Blue icons mark unselected poles and red icons the selected one; the "mine" pair is used for
	 * entity_type "10".
	 */
	BitmapDescriptor mineRed;// 私桩标注
	BitmapDescriptor mineBlue;
	BitmapDescriptor normalRed;// 普通标注
	BitmapDescriptor normalBlue;
	/**
	 * Filter value sent with every GetPoleList request; no code here changes it from "0".
	 */
	private String type = "0";
	/**
	 * Zoom level of the last zoom-triggered reload; it starts at 15, the zoom each location fix
	 * animates to.
	 */
	int zoom = 15;

	private HttpTool httpTool;

	/**
	 * Cleared on the first fix; until then map moves never trigger a reload.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	private LocationMagager locationMagager;

	private View view;
	private ClusterManager mClusterManager;
	/**
	 * Pole items from the last successful load, replaced on every success; favourite updates
	 * search it for the selected pole.
	 */
	List<MyPointItem> items = new ArrayList<>();

	/**
	 * Last located position, used for popup distances and as the navigation start; 0,0 until the
	 * first fix arrives.
	 */
	double mLat1;
	double mLon1;

	/**
	 * The selected pole and its marker, kept so the marker's icon can be reset to blue when
	 * another pole is tapped.
	 */
	Pole lastPole;
	Marker lastMarker;

	/**
	 * Anchor view below which the popup drops down.
	 */
	private View target;
	private View contentView;
	private PopupWindow popupWindow;

	private LoadingView loadingView;

	private Intent intent;

	/**
	 * Popup views rebound by initPopupWiglet on each show; the handler re-enables or updates them
	 * after favourite requests.
	 */
	LinearLayout favoriteBtn;
	TextView favoriteText;
	ImageView isFavoriteImg;
	LinearLayout wd_relative;// pop点击区域

	private LatLng centerLatlng;// 地图中心点
	private Pole pole;// 当前选中桩
	/**
	 * Set only by getPole; the map-change listener compares moves against it.
	 */
	private double distanceSpan;// 地图可视范围距离
	RotateLoading rotateLoading;// 充电标示

	/**
	 * Reports false before the popup has been created.
	 */
	public boolean isPopupShowing() {
		return popupWindow == null ? false : popupWindow.isShowing();
	}

	public void showReservationTag() {
		reservation_map.setVisibility(View.VISIBLE);
	}

	public void hideReservationTag() {
		reservation_map.setVisibility(View.GONE);
	}

	/**
	 * Only inflates the layout; the views are looked up later in init, once the activity exists.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_common_charge, container,
				false);

		return view;
	}

	/**
	 * The marker descriptors are built once per attach, before init can need them for marker
	 * clicks.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		normalRed = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_mark_red);
		normalBlue = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_mark_blue);

		mineRed = BitmapDescriptorFactory
				.fromResource(R.drawable.mine_pole_red);
		mineBlue = BitmapDescriptorFactory
				.fromResource(R.drawable.mine_pole_blue);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init depends on view being set by onCreateView, which runs before this callback.
		init();

	}

	/**
	 * Re-runs the whole init, which builds a new ClusterManager, a new location request and a new
	 * popup.
	 */
	public void setReNetView() {
		init();
	}

	/**
	 * 重新获取充电桩及用户信息
	 */
	public void refreshPoleAndStatus() {
		// Does nothing on the pole side while no centre is known; the status request is sent
		// either way.
		getPole();
		GetUserStatus.getUserStatus(httpTool, statusHandler);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	// 初始化各控件及监听
	private void init() {
		application = BootstrapApplication.getInstance();
		api = application.getApi();
		httpTool = application.getHttpTool();
		mapView = (MapView) view.findViewById(R.id.mapview);
		charging = (FrameLayout) view.findViewById(R.id.chargeStatus);
		location_map = (ImageView) view.findViewById(R.id.location_map);
		favorite = (ImageView) view.findViewById(R.id.favorite_map);
		rotateLoading = (RotateLoading) view.findViewById(R.id.rotateloading);
		scanner = (ImageView) view.findViewById(R.id.scaner);
		title = (LinearLayout) view.findViewById(R.id.title);
		target = view.findViewById(R.id.popupTarget);
		bluetooth = (ImageView) view.findViewById(R.id.bluetooth);
		reservation_map = (ImageView) view.findViewById(R.id.reservation_map);

		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		mapView.showZoomControls(false);// 隐藏缩放控件
		baiduMap.setOnMapClickListener(onMapClickListener);
		mClusterManager = new ClusterManager<MyPointItem>(mContext, baiduMap);
		// The ClusterManager takes the map's status changes to re-cluster, and passes each
		// finished change on to mapStatusChangeListener.
		baiduMap.setOnMapStatusChangeListener(mClusterManager);

		mClusterManager.setMyOnMapStatusChangeListener(mapStatusChangeListener);

		mClusterManager
				.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener() {
					@Override
					public boolean onClusterItemClick(ClusterItem clusterItem,
							Marker marker) {
						onMarkerClick(clusterItem, marker);
						return false;
					}
				});

		mClusterManager
				.setOnClusterClickListener(new ClusterManager.OnClusterClickListener() {
					@Override
					public boolean onClusterClick(Cluster cluster) {
						LogUtil.logE(getTag(), "clusteritem集合点击");
						return false;
					}
				});
		// Marker taps also go to the ClusterManager, which resolves them to an item and calls the
		// item listener above.
		baiduMap.setOnMarkerClickListener(mClusterManager);

		locationMagager = new LocationMagager(mContext);
		// The fix arrives asynchronously in bdLocationListener, which sets the centre and makes
		// the first load.
		locationMagager.getLocation(bdLocationListener, 0);// 获取位置

		favorite.setOnClickListener(onClickListener);
		location_map.setOnClickListener(onClickListener);
		charging.setOnClickListener(onClickListener);
		scanner.setOnClickListener(onClickListener);
		title.setOnClickListener(onClickListener);
		reservation_map.setOnClickListener(onClickListener);
		bluetooth.setOnClickListener(onClickListener);

		loadingView = (LoadingView) view.findViewById(R.id.loadView_findpile);

		// The navigation engine is set up only when its directories could be prepared; nav_popup
		// checks isNaviInited before routing.
		if (NavigationManager.initDirs()) {
			NavigationManager.initNavi(mContext);
		}

		// The popup window is created once here, and showPopup only refreshes its contents
		// afterwards.
		initPopupWindow();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GO_FAVORITE && resultCode == Activity.RESULT_OK) {
			// 获取桩信息
			getPole();
		}
	}

	private MyOnMapStatusChangeListener mapStatusChangeListener = new MyOnMapStatusChangeListener() {
		@Override
		public void onMapChangeFinish(MapStatus mapStatus) {
			LatLng currLatlng = mapStatus.bound.getCenter();
			double moveDis = DistanceUtil
					.getDistance(currLatlng, centerLatlng);
			// moveDis is in metres, so distanceSpan * 500 treats the span as kilometres and
			// reloads once the centre moves past half of it. For example, a 4 km span reloads
			// after 2000 m. Moves are ignored until the first location fix has cleared isFirstLoc;
			// a zoom change reloads around the new centre at any time.
			if (moveDis > distanceSpan * 500 && !isFirstLoc) {// 超过可视范围1/2的距离则重新加载
				centerLatlng = currLatlng;
				getPole();
			} else if (Math.abs(mapStatus.zoom - zoom) > 1) {
				zoom = (int) mapStatus.zoom;
				centerLatlng = currLatlng;
				getPole();
			}

		}
	};

	/**
	 * 多Marker点击
	 */
	private void onMarkerClick(ClusterItem clusterItem, Marker marker) {
		LatLng currLl = clusterItem.getPosition();
		LatLng mLl = new LatLng(mLat1, mLon1);
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(currLl);
		baiduMap.animateMapStatus(msu);
		final double distance = DistanceUtil.getDistance(currLl, mLl);
		final MyPointItem item = (MyPointItem) clusterItem;
		pole = item.getPole();
		LogUtil.logE(getTag(), "标注总个数=="
				+ mClusterManager.getMarkerCollection().getMarkers().size());
		// With no pole or no marker, nothing is recoloured and no popup opens.
		if (pole != null && marker != null) {
			if ("10".equals(pole.getEntity_type())) {// 私桩
				marker.setIcon(mineRed);
			} else {
				marker.setIcon(normalRed);
			}

			// The previous marker goes back to blue; it gets the private-pole blue only when the
			// previous pole was type "10" and differs from the new one.
			if (lastMarker != null && !lastMarker.equals(marker)) {
				if (lastPole != null
						&& "10".equals(lastPole.getEntity_type())
						&& !lastPole.equals(pole)) {// 上一个为私桩
					lastMarker.setIcon(mineBlue);
				} else {
					lastMarker.setIcon(normalBlue);
				}

			}
			lastPole = pole;
			lastMarker = marker;
			showPopup(distance, pole);
		}
	}

	// ================popup

	private void initPopupWindow() {
		contentView = mContext.getLayoutInflater().inflate(
				R.layout.map_popoup, null);
		int width = UIUtils.getScreenWidth(mContext);
		popupWindow = new PopupWindow(contentView, width - 40,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(false);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * Refreshes the contents for the given pole on every call, and shows the popup only if it is
	 * hidden, so tapping another pole updates it in place.
	 */
	private void showPopup(Double distance, Pole pole) {
		initPopupWiglet(distance, pole);
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(target, 20, 0);

		}
	}

	/**
	 * Looks up the popup's views on each call and rebinds every listener, so all actions act on
	 * the pole passed in.
	 */
	private void initPopupWiglet(Double dist, final Pole pole) {
		wd_relative = (LinearLayout) contentView
				.findViewById(R.id.window_select);
		TextView name = (TextView) contentView.findViewById(R.id.name_window);
		name.getPaint().setFakeBoldText(true);
		TextView distance = (TextView) contentView
				.findViewById(R.id.distance_window);
		name.setText(pole.getPole_name());

		LinearLayout nav = (LinearLayout) contentView
				.findViewById(R.id.nav_popup);
		LinearLayout discuss = (LinearLayout) contentView
				.findViewById(R.id.discuss_popup);
		favoriteBtn = (LinearLayout) contentView
				.findViewById(R.id.favorite_popup);
		ImageView charge = (ImageView) contentView.findViewById(R.id.charge);
		TextView chargeCount = (TextView) contentView
				.findViewById(R.id.chargeCount);
		chargeCount.setText("快充"+pole.getFast_charge_count()+"个，慢充"+pole.getSlow_charge_count()+"个");
		isFavoriteImg = (ImageView) contentView.findViewById(R.id.isFavorite);
		favoriteText = (TextView) contentView.findViewById(R.id.favoriteText);
		// The charge button is offered only for private poles; INVISIBLE keeps its layout space so
		// the row does not shift.
		if ("10".equals(pole.getEntity_type())) {
			charge.setVisibility(View.VISIBLE);
		} else {
			charge.setVisibility(View.INVISIBLE);
		}

		// A collection value of "1" means the user has already favourited this pole.
		if ("1".equals(pole.getCollection())) {
			favoriteText.setText("已收藏");
			isFavoriteImg.setImageResource(R.drawable.favorite_popup_f);
		} else {
			favoriteText.setText("收藏");
			isFavoriteImg.setImageResource(R.drawable.favorite_popup_n);
		}

		nav.setOnClickListener(onClickListener);
		discuss.setOnClickListener(onClickListener);
		favoriteBtn.setOnClickListener(onClickListener);
		charge.setOnClickListener(onClickListener);

		// Converts metres to kilometres with two decimals, half up: 2346 m becomes 2.346, shown as
		// 2.35.
		BigDecimal dists = new BigDecimal(dist.doubleValue() / 1000);
		double distanceKm = dists.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		distance.setText("约" + String.valueOf(distanceKm) + "KM  |  "
				+ pole.getPole_addr());
		// 点击详情跳转
		wd_relative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The detail screen gets the pole captured at bind time together with the user's
				// position.
				intent = new Intent(mContext, SiteActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("site", pole);
				bundle.putDouble(LAT, mLat1);
				bundle.putDouble(LON, mLon1);
				intent.putExtras(bundle);
				CommonChargeFragment.this.startActivity(intent);
			}
		});
	}

	// ==============click

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// A single listener serves the map buttons and the popup buttons, and dispatches on
			// the view id.
			switch (view.getId()) {
			case R.id.title:
				intent = new Intent(mContext, SearchSiteActivity.class);
				intent.putExtra(LAT, mLat1);
				intent.putExtra(LON, mLon1);
				startActivity(intent);
				break;
			case R.id.charge:
				intent = new Intent(mContext, ChargeActivity.class);
				startActivity(intent);
				break;
			case R.id.chargeStatus:// 正在充电图标
				intent = new Intent(mContext, ChargingActivity.class);
				// The evse_id was stored by statusHandler when the user status reported charging.
				intent.putExtra("evse_id", SpUtil.selectString(mContext,"evse_id"));
				startActivity(intent);
				break;
			case R.id.scaner:
				((IndexActivity) (mContext)).goScan();
				break;
			case R.id.reservation_map:
				intent = new Intent(mContext, ReservationDetailActivity.class);
				startActivity(intent);
				break;
			case R.id.bluetooth:
				LogUtil.logE(TAG, "用户状态码：" + SpUtil.selectString(mContext,"user_status"));
				// An empty stored user_name means nobody is logged in; a user_status of "3" blocks
				// Bluetooth charging with a toast.
				if (SpUtil.selectString(mContext, "user_name").equals("")) {
					intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivityForResult(intent, FPF_LOGIN_REQUEST);
				} else if ("3".equals(SpUtil.selectString(mContext, "user_status"))) {
					ShowUtil.showToast(mContext, R.string.bt_not_pay);
				} else {
					intent = new Intent(mContext, BleScanActivity.class);
					startActivity(intent);
				}

				break;
			case R.id.location_map:
				// Asks for a fresh fix; the listener re-centres the map but does not reload
				// directly, so any reload comes from the map-change thresholds.
				if (locationMagager != null) {
					locationMagager.getLocation(bdLocationListener, 0);
				}
				break;
			case R.id.favorite_map:
				if ("".equals(SpUtil.selectString(mContext, "user_name"))) {
					intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivityForResult(intent, FPF_LOGIN_REQUEST);
				} else { // 收藏
					// The popup is dismissed first so it does not stay over the favourites screen.
					if (popupWindow!=null && popupWindow.isShowing()){
						popupWindow.dismiss();
					}
					intent = new Intent(mContext, FavoriteActivity.class);
					intent.putExtra(LAT, mLat1);
					intent.putExtra(LON, mLon1);
					startActivityForResult(intent, GO_FAVORITE);
				}
				break;
			case R.id.favorite_popup:
				if (SpUtil.selectString(mContext, "user_name").equals("")) {
					intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivityForResult(intent, FPF_LOGIN_REQUEST);
				} else {
				//将收藏按钮与整个pop防重复点击
				favoriteBtn.setClickable(false);
				wd_relative.setClickable(false);
                	// Toggles the current state: a favourited pole is removed, and any other pole
                	// is added.
                	if (pole.getCollection().equals("1")) {
						cancelCollection();
					} else
						addCollection();
				}
				break;
			case R.id.nav_popup:// 导航触发
				// Without an initialised navigation engine the tap does nothing; the end point is
				// parsed from the pole's string coordinates and routed as GCJ02.
				if (BaiduNaviManager.isNaviInited()) {
					double endLon = Double.parseDouble(pole.getPole_longitude());
					double endLat = Double.parseDouble(pole.getPole_latitude());
					NavigationManager navigation = new NavigationManager(
							mContext);
					navigation.setStartLL(new LatLng(mLat1, mLon1));
					navigation.setEndLL(new LatLng(endLat, endLon));
					navigation.routeplanToNavi(BNRoutePlanNode.CoordinateType.GCJ02);
				}
				break;
			case R.id.discuss_popup:// 点评
				// Reviews need a login; the publish flag opens the detail screen on its review
				// path.
				if (SpUtil.selectString(mContext, "user_name").equals("")) {
					intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivityForResult(intent, FPF_LOGIN_REQUEST);
				} else {
				intent = new Intent(mContext, SiteActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("site", pole);
				bundle.putDouble(LAT, mLat1);
				bundle.putDouble(LON, mLon1);
				intent.putExtras(bundle);
				intent.putExtra("publish", true);
				startActivity(intent);
				break;
				}
			}
		}
	};

	// 添加收藏
	private void addCollection() {
		try {
			AddCollection.add(api, httpTool, handler, pole.getPole_id());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 取消收藏
	private void cancelCollection() {
		// The result comes back to handler as CancelCollection.SUCC or FAIL.
		try {
			CancelCollection.cancel(api, httpTool, handler, pole.getPole_id());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// =======handler

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingView.setVisibility(View.GONE);
			if (favoriteBtn != null) {
				favoriteBtn.setClickable(true);
			}
			if (wd_relative != null) {
				wd_relative.setClickable(true);
			}
			switch (msg.what) {
			case ClientEvent.EXE:// 请求异常
				ShowUtil.showExe(mContext);
				break;
			case ClientEvent.SUCC:// 获取桩成功
				// On a successful load all map overlays and cluster items are cleared and the new
				// list is clustered from scratch.
				baiduMap.clear();
				mClusterManager.clearItems();
				items = (List<MyPointItem>) msg.obj;
				mClusterManager.addItems(items);
				mClusterManager.cluster();
				break;
			case ClientEvent.FAIL: // 数据处理错误
				// A FAIL reply carries the server JSON, whose error_msg is shown in a dialog.
				JSONObject obj = (JSONObject) msg.obj;
				try {
					String err_msg = obj.getString("error_msg");
					ShowUtil.showErDialog(mContext, err_msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case CancelCollection.SUCC:// 取消收藏成功后更新显示
				ShowUtil.showToast(mContext, "已取消");
				// The popup's pole and the first item whose pole equals it are updated; after a
				// reload the popup's pole is no longer in items.
				pole.setCollection("0");
				for (MyPointItem item : items) {
					if (item.getPole().equals(pole)) {
						item.getPole().setCollection("0");
						break;
					}
				}
				isFavoriteImg.setImageResource(R.drawable.favorite_popup_n);
				favoriteText.setText("收藏");
				break;
			case AddCollection.SUCC:// 收藏成功
				ShowUtil.showToast(mContext, "收藏成功...");
				// Same update as the cancel case, with the favourite state set to "1".
				pole.setCollection("1");
				for (MyPointItem item : items) {
					if (item.getPole().equals(pole)) {
						item.getPole().setCollection("1");
						break;
					}
				}
				isFavoriteImg.setImageResource(R.drawable.favorite_popup_f);
				favoriteText.setText("已收藏");
				break;
			case AddCollection.FAIL:// 收藏失败
				ShowUtil.showToast(mContext,
						mContext.getString(R.string.add_collection_fail));
				break;
			case CancelCollection.FAIL:// 取消失败
				ShowUtil.showToast(mContext,
						mContext.getString(R.string.cancel_colletion_fail));
				break;
			case AddCollection.EXE:// 请求异常
				ShowUtil.showExe(mContext);
				break;
				default:
					break;
			}
		}
	};

	// =======statusHandler

	private Handler statusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GetUserStatus.SUCC:// 获取用户状态成功
				UserStatus userStatus = (UserStatus) msg.obj;
				// While charging, the charger and order ids are stored for the charging screen;
				// otherwise evse_id is overwritten with the string "null".
				if (userStatus.isCharging_status()) {// 充电中显示正在充电状态图标
					application.setChargeStatus(true);
					showChargeIdent(true);
					SpUtil.update(mContext,"evse_id", userStatus.getCharging_evse_id());
					SpUtil.update(mContext,"order_id", userStatus.getOrder_id());
				} else {
					application.setChargeStatus(false);
					showChargeIdent(false);
					SpUtil.update(mContext,"evse_id", "null");
				}

				// A pending payment opens the payment prompt for that order.
				if (userStatus.isPay_status()) {// 待支付，弹支付界面
					ShowUtil.showPayAsk(mContext, userStatus.getOrder_id());
				}
				// Lets the Mine tab refresh its display from the same status update.
				MineFragment mineFragment = ((IndexActivity) (mContext))
						.getMineFragment();
				if (mineFragment != null) {
					mineFragment.setUpDisplay();
				}
				// A reservation flag of "1" shows the reservation icon, and any other value hides
				// it.
				if ("1".equals(userStatus.getReservation_flg())) {// 预约状态
					showReservationTag();
				} else {
					hideReservationTag();
				}
				break;
				default:
					break;
			}
		}
	};

	// ===========
	// bdlocationlistener
	/**
	 * 实现定位回调监听
	 */
	private BDLocationListener bdLocationListener = new BDLocationListener() {

		// Every fix, including ones asked for by the location button, updates the my-location dot,
		// stores the position, resets the load centre and animates the map to zoom 15.
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// 定位失败或地图不可用时提示
			if (bdLocation == null || baiduMap == null) {
				loadingView.setVisibility(View.GONE);
				ShowUtil.showToast(mContext, mContext.getString(R.string.loca_fail));
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(bdLocation.getRadius())
					// 方向，顺时针0-360
					.direction(100)
					.latitude(bdLocation.getLatitude())
					.longitude(bdLocation.getLongitude()).build();
			// 设置定位数据
			baiduMap.setMyLocationData(locData);
			mLat1 = bdLocation.getLatitude();
			mLon1 = bdLocation.getLongitude();
			centerLatlng = new LatLng(mLat1, mLon1);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(bdLocation.getLatitude(),
					bdLocation.getLongitude()), 15f);
			baiduMap.animateMapStatus(u);
			// 首次定位
			if (isFirstLoc && mContext != null) {
				((IndexActivity) mContext).checkUpdate();// 检测更新
				isFirstLoc = false;
				// 获取桩信息
				getPole();
				if (!SpUtil.selectString(mContext, "user_name").equals("")) {
					GetUserStatus.getUserStatus(httpTool, statusHandler);
				}

			}


		}
	};

	/**
	 * Hides the loading view, for use when there is no network.
	 */
	public void setNoNetView() {
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * 获取充电桩
	 */
	public void getPole() {
		// The span is re-measured on every load, and the move threshold in mapStatusChangeListener
		// reads it. Before centerLatlng is first set (a location fix or a zoom) there is nothing to
		// load around, and the first fix loads the poles.
		if (centerLatlng == null) {
			return;
		}
		// The span is taken from the current map projection, and half of it is sent as the search
		// range around the centre.
		distanceSpan = getMapScreenDistance();
		GetPoleList.get(api, httpTool, handler, centerLatlng.latitude,
				centerLatlng.longitude, type, distanceSpan / 2);
	}

	/**
	 * 获取地图屏幕范围对应的距离
	 */
	protected double getMapScreenDistance() {
		IndexActivity indexActivity = (IndexActivity) mContext;
		int sWidth = indexActivity.getmScreenWidth();
		int sHeight = indexActivity.getmScreenHeight();
		return MapUtil
				.getMapScreenDistance(baiduMap.getProjection(), sWidth,
						sHeight);
	}

	@Override
	public void onDestroy() {
		if (locationMagager != null) {
			locationMagager.stopLocation();
		}
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Forwards the pause to the map view and ends the analytics page timing under TAG.
		mapView.onPause();
		MobclickAgent.onPageEnd(TAG);
		super.onPause();
	}

	@Override
	public void onResume() {
		// Forwards the resume to the map view and starts the analytics page timing.
		mapView.onResume();
		MobclickAgent.onPageStart(TAG);
		super.onResume();
	}

	/**
	 * A tap on blank map closes the popup; POI taps are not handled here.
	 */
	private BaiduMap.OnMapClickListener onMapClickListener = new BaiduMap.OnMapClickListener() {
		@Override
		public void onMapClick(LatLng latLng) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}

		@Override
		public boolean onMapPoiClick(MapPoi mapPoi) {
			return false;
		}
	};

	@Override
	public void clickAll() {
		// Each menu filter only reloads around the current centre, since the type sent stays the
		// same.
		getPole();
	}

	@Override
	public void clickPoint() {
		getPole();
	}

	@Override
	public void clickHome() {
		getPole();
	}

	@Override
	public void clickStation() {
		getPole();
	}

	@Override
	public void clickNearby() {
		getPole();
	}

	@Override
	public void clickOther() {
		// Any other menu choice closes the pole popup.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void showChargeIdent(boolean flag) {
		if (flag){
			rotateLoading.start();
			charging.setVisibility(View.VISIBLE);
		}else {
			charging.setVisibility(View.GONE);
		}
	}
}
