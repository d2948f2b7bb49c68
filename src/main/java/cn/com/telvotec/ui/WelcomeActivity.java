/*
 * Drives the launch screen. It asks for storage, camera and coarse-location permissions one at a
 * time, then fetches the API description, and when an 11-digit mobile number is stored it logs in
 * with the saved credentials. Both network steps answer through Handlers, and every message to the
 * login handler ends in initOk. On the first launch initOk shows a four-page guide whose last page
 * opens IndexActivity. On later launches it goes straight to IndexActivity and forwards any JPush
 * payload, while a failed API fetch shows a retry view.
 */
package cn.com.telvotec.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.telvotec.BootstrapApplication;
import cn.com.telvotec.R;
import cn.com.telvotec.api_req.ClientEvent;
import cn.com.telvotec.api_req.GetUrlEvent;
import cn.com.telvotec.api_req.LoginEvent;
import cn.com.telvotec.bean.Api;
import cn.com.telvotec.bean.UserInfo;
import cn.com.telvotec.jpush.JPushActivity;
import cn.com.telvotec.ui.bt.BleScanActivity;
import cn.com.telvotec.util.ACache;
import cn.com.telvotec.util.PackageHelper;
import cn.com.telvotec.util.SpUtil;
import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 *欢迎 界面
 */
public class WelcomeActivity extends Activity implements ViewPager.OnPageChangeListener {
	public static final String TAG = "WelcomeActivity";

	/**
	 * Pages of the first-launch guide, in pager order; filled only by setUpFirstView.
	 */
	private List<View> views;
	private SharedPreferences sp;
	private Intent intent;
	LayoutInflater layoutInflater;
	/**
	 * Read from preferences in init; decides whether initOk shows the guide or goes straight to
	 * IndexActivity.
	 */
	private boolean isFirst;

	@Bind(R.id.initFail)
	protected LinearLayout initFail;
	@Bind(R.id.bluetooth)
	protected ImageView bluetooth;
	/**
	 * These views are found by id in init, not bound by Butter Knife, so they are null until init
	 * runs.
	 */
	protected LinearLayout initProgress;
	protected ViewPager viewPager;
	protected TextView version;
	protected TextView identifying;
	protected TextView exeTip;
	protected RelativeLayout relativeLayout;
	private BootstrapApplication application;
	TextView start;
	View view1;
	View view2;
	View view3;
	View view4;

	/**
	 * Receives the API fetch result. SUCC carries an Api in msg.obj, which is stored on the
	 * application before any login starts. FAIL swaps the progress view for the retry view, and
	 * other codes do nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case ClientEvent.SUCC:
					Api api = (Api) msg.obj;
					application.setApi(api);
					String mobile = SpUtil.selectString(WelcomeActivity.this, "user_name");
					// only an 11-digit mobile number is a usable login
					if (mobile.length() != 11) {
						// A stored name of any other length is cleared and startup goes on without
						// logging in; for example, a 10-digit value never reaches LoginEvent.
						SpUtil.update(WelcomeActivity.this, "user_name", "");
						initOk();
					} else {
						// A JSONException thrown while building the login request is only printed,
						// and initOk is not called from this path.
						try {
							LoginEvent.login(api, application.getHttpTool(),
									loginHandler, mobile, SpUtil.selectString(WelcomeActivity.this, "password"),
											JPushInterface.getRegistrationID(WelcomeActivity.this)
									);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				case ClientEvent.FAIL:
					initProgress.setVisibility(View.GONE);
					initFail.setVisibility(View.VISIBLE);
					break;
			}
		}
	};

	/**
	 * Receives the login result. SUCC with a UserInfo copies the stored password onto it and saves
	 * it through SpUtil.addAll. A null user, FAIL or EXE clear all stored values instead. initOk
	 * runs after any message, so a failed login does not stop startup.
	 */
	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case ClientEvent.SUCC:
					UserInfo userInfo = (UserInfo) msg.obj;
					if (userInfo != null) {
						userInfo.setPassword(SpUtil.selectString(WelcomeActivity.this, "password"));
						SpUtil.addAll(WelcomeActivity.this, userInfo);
					} else {
						SpUtil.clearAll(WelcomeActivity.this);
					}
					break;
				case ClientEvent.FAIL:
				case ClientEvent.EXE:
					SpUtil.clearAll(WelcomeActivity.this);
					break;
			}
			initOk();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_activity);
		// Must run before init, which sets a click listener on the bound bluetooth field.
		ButterKnife.bind(this);
		// Turns off the analytics library's own capture of uncaught exceptions.
		MobclickAgent.setCatchUncaughtExceptions(false);
		init();
		// Runs after init because init assigns application, which getAgent writes the user agent
		// to.
		getAgent();
	}

	/**
	 * Shows the progress view and starts the fetch, whose result arrives on handler. An
	 * IOException or JSONException thrown while starting is only printed, which leaves the
	 * progress view up and the retry view hidden.
	 */
	private void getApi() {
		initProgress.setVisibility(View.VISIBLE);
		try {
			GetUrlEvent.getApi(application.getHttpTool(), handler);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Last startup step, reached from handler when no login is needed or from loginHandler after a
	 * login reply.
	 */
	private void initOk() {
		initProgress.setVisibility(View.GONE);
		if (isFirst) {
			setUpFirstView();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, IndexActivity.class);
			startActivity(intent);
			handlerJpush();
			finish();
		}
	}

	/**
	 * The WebView exists only to read the system's default user agent, which is stored with the
	 * "Raltatec " prefix.
	 */
	private void getAgent() {
		WebView webView = new WebView(this);
		webView.layout(0, 0, 0, 0);
		WebSettings webSettings = webView.getSettings();
		String ua = webSettings.getUserAgentString();
		application.setUserAgent("Raltatec " + ua);
	}

	private void init() {

		// Must be set before handler, loginHandler or getAgent use it.
		application = BootstrapApplication.getInstance();
		// This preferences file holds the isFirst flag.
		sp = getSharedPreferences("user_name", Activity.MODE_PRIVATE);

		viewPager = (ViewPager) findViewById(R.id.viewpager_welcome);
		version = (TextView) findViewById(R.id.version_welcome);
		relativeLayout = (RelativeLayout) findViewById(R.id.rt_not_first);
		identifying = (TextView) findViewById(R.id.identifying);
		exeTip = (TextView) findViewById(R.id.exeTip);
		initProgress = (LinearLayout) findViewById(R.id.initProgress);

		exeTip.setOnClickListener(onClickListener);
		bluetooth.setOnClickListener(onClickListener);
		// Defaults to true, so a fresh install shows the guide; setUpFirstView writes false.
		isFirst = sp.getBoolean("isFirst", true);
		if (!isFirst) {
			viewPager.setVisibility(View.GONE);
			relativeLayout.setVisibility(View.VISIBLE);
			version.setText(PackageHelper.getVersion(this));
		}

		// Starts the permission chain, which ends in getApi only when all three permissions are
		// held.
		initFiles();
	}

	// permissions are requested one after another: storage, camera, location, then the API is loaded
	private void initFiles() {
		if (hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
			// The cache is opened only once storage permission is held.
			ACache.get(getApplicationContext());
			initCamera();
		} else {
			// The answer comes back through onRequestPermissionsResult, whose code re-enters this
			// same method. For example, once code 1866 is granted, initFiles runs again, passes
			// the check and moves on to initCamera.
			reqPermission("android.permission.READ_EXTERNAL_STORAGE", 1866);
		}
	}

	private void initCamera() {
		if (hasPermission("android.permission.CAMERA")) {
			initLoc();
		} else {
			reqPermission("android.permission.CAMERA", 565);
		}
	}

	private void initLoc() {
		if (hasPermission("android.permission.ACCESS_COARSE_LOCATION")) {
			getApi();
		} else {
			reqPermission("android.permission.ACCESS_COARSE_LOCATION", 29866);
		}
	}

	public boolean hasPermission(String permission) {
		return (ContextCompat.checkSelfPermission(this, permission)
						== PackageManager.PERMISSION_GRANTED);
	}
	/**
	 * Each call asks for exactly one permission, so the request code alone tells which step is
	 * answering.
	 */
	public void reqPermission(String permission, int reqCode){
		ActivityCompat.requestPermissions(this, new String[] {permission}, reqCode);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Each request asks for a single permission, so only the first result is read; an
		// interrupted request (empty arrays) counts as a refusal.
		int grantResult = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
		if (grantResult == PackageManager.PERMISSION_GRANTED) {
			onReqPermissionSucc(requestCode);
		} else {
			onReqPermissionFail(requestCode);
		}
	}
	/**
	 * Re-enters the step that matches the code; that step re-checks and, now granted, continues
	 * the chain. Unknown codes do nothing.
	 */
	protected void onReqPermissionSucc(int reqCode) {
		switch (reqCode) {
			case 1866:
				initFiles();
				break;
			case 565:
				initCamera();
				break;
			case 29866:
				initLoc();
				break;
		}
	}

	/**
	 * A refusal shows a toast and stops the chain at that step. No step is re-entered from here,
	 * so getApi is not reached.
	 */
	protected void onReqPermissionFail(int reqCode) {
		switch (reqCode) {
			case 1866:
				Toast.makeText(this, "需要您允许读写权限才能使用", Toast.LENGTH_LONG).show();
				break;
			case 565:
				Toast.makeText(this, "需要您允许相机权限才能使用", Toast.LENGTH_LONG).show();
				break;
			case 29866:
				Toast.makeText(this, "需要您允许位置权限才能使用", Toast.LENGTH_LONG).show();
				break;

		}
	}


	/**
	 * When the launching intent carries JPushInterface.EXTRA_EXTRA, that same intent with its
	 * extras is retargeted to JPushActivity and started. It is called after IndexActivity is
	 * started, so the push screen opens above it. An intent without extras or without that key
	 * starts nothing.
	 */
	private void handlerJpush() {
		Intent i = getIntent();
		if (i != null) {
			Bundle bundle = i.getExtras();
			if (bundle != null) {
				String data = bundle.getString(JPushInterface.EXTRA_EXTRA);
				if (data != null) {
					i.setClass(this, JPushActivity.class);
					startActivity(i);
				}
			}
		}
	}

	/**
	 * exeTip is the retry control on the failure view: it hides that view and repeats the fetch.
	 * bluetooth opens the BLE scan screen from either layout.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.exeTip:
					initFail.setVisibility(View.GONE);
					getApi();
					break;
				case R.id.bluetooth:
					Intent i = new Intent(WelcomeActivity.this, BleScanActivity.class);
					startActivity(i);
					break;
			}
		}

	};

	/**
	 * Builds the first-launch guide. isFirst is committed as false before the pages are shown, so
	 * the guide appears only once even if the user leaves before pressing start.
	 */
	private void setUpFirstView() {

		layoutInflater = LayoutInflater.from(this);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isFirst", false);
		editor.commit();
		identifying.setText("● ○ ○ ○");
		relativeLayout.setVisibility(View.GONE);
		viewPager.setVisibility(View.VISIBLE);
		view1 = layoutInflater.inflate(R.layout.a_welc_frag, null);
		view2 = layoutInflater.inflate(R.layout.b_welc_frag, null);
		view3 = layoutInflater.inflate(R.layout.c_welc_frag, null);
		view4 = layoutInflater.inflate(R.layout.d_welc_frag, null);
		views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		// Pages are added as view1, view2, view4, view3, so view3, which holds the start control,
		// is the fourth and last page.
		views.add(view4);
		views.add(view3);

		start = (TextView) view3.findViewById(R.id.experience_welcome);
		// Opens IndexActivity and finishes; unlike the later-launch path, handlerJpush is not
		// called here.
		start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				isClickStart = true;
				intent = new Intent();
				intent.setClass(WelcomeActivity.this, IndexActivity.class);
				startActivity(intent);
				finish();
			}
		});

		adapter = new MyPagerAdapter(views);
		viewPager.setAdapter(adapter);

		// Page changes reach onPageSelected, which moves the dot indicator.
		viewPager.addOnPageChangeListener(this);

	}

	boolean isClickStart = false;
	boolean isLast = false;

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);

		MobclickAgent.onResume(this);
	}

	/**
	 * Serves a fixed list of inflated pages. Each page view is also its key object, so
	 * isViewFromObject compares by identity, and destroyItem removes the view at that position
	 * from the container.
	 */
	class MyPagerAdapter extends PagerAdapter {
		private List<View> mViewList;

		public MyPagerAdapter(List<View> mViewList) {
			this.mViewList = mViewList;

		}

		@Override
		public int getCount() {

			return mViewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			container.addView(mViewList.get(position));

			return mViewList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView(mViewList.get(position));
		}

	}

	@Override
	public void onPageScrollStateChanged(int status) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		switch (index) {
			case 0:
				identifying.setText("● ○ ○ ○");
				break;
			case 1:
				identifying.setText("○ ● ○ ○");
				break;
			case 2:
				identifying.setText("○ ○ ● ○");
				break;
			case 3:
				isLast = true;
				identifying.setText("○ ○ ○ ●");
				break;
		}

	}

	private MyPagerAdapter adapter;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMessageReceiver != null) {
			unregisterReceiver(mMessageReceiver);
		}
	}

	private MessageReceiver mMessageReceiver;
	public static final String MESSAGE_RECEIVED_ACTION = "cn.com.telvotec.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_MESSAGE = "jpush_id";

	/**
	 * Listens for MESSAGE_RECEIVED_ACTION at the highest filter priority; the registration is
	 * undone in onDestroy.
	 */
	public void registerJpushIdReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	/**
	 * On MESSAGE_RECEIVED_ACTION it starts the API fetch again through getApi. Other actions are
	 * ignored.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				getApi();
			}
		}
	}
}
