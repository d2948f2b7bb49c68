/*
 * Shows the car-circle feed: a header with the user's alias, avatar and car, and a paged article
 * list inside a pull-to-refresh scroll view. Once the hosting activity is created, init wires the
 * views and requests page 1. Every request goes through getCircleDetail, and its result arrives on
 * the handler, which ends the refresh and merges the page into the shared data list through
 * handleScrollView. The page field is the only paging state: pull-down and a successful publish
 * reset it to 1, and pull-up increments it before fetching. Tapping an item opens its detail, and
 * the add button opens publishing or, when logged out, login.
 */
package cn.com.telvotec.ui.carcircle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.telvotec.BootstrapApplication;
import cn.com.telvotec.R;
import cn.com.telvotec.adapter.CarCirclesAdapter;
import cn.com.telvotec.api_req.ClientEvent;
import cn.com.telvotec.api_req.GetCircleArticleList;
import cn.com.telvotec.bean.CarArticle;
import cn.com.telvotec.bean.CircleData;
import cn.com.telvotec.manager.ImgLoaderManager;
import cn.com.telvotec.ui.info.LoginActivity;
import cn.com.telvotec.ui.info.MineFragment;
import cn.com.telvotec.ui.site.ArticleDetailActivity;
import cn.com.telvotec.ui.view.MyListView;
import cn.com.telvotec.util.CircleBitmapDisplayer;
import cn.com.telvotec.util.ShowUtil;
import cn.com.telvotec.util.SpUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CarFragment extends Fragment {

	private View view;

	private TextView custAlias, myCar;
	private ImageView userIcon, addArticle;
	private MyListView listView;
	private FrameLayout title;

	Activity mContext;

	private int page = 1;
	private List<CarArticle> data;
	private CarCirclesAdapter adapter;
	private ProgressBar myProgressBar;
	private PullToRefreshScrollView scrollView;
	
	public static final String TAG = "CarFragment";

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.addArticle:
				// An empty stored user_name means not logged in. The login screen is started from
				// the activity, so its result goes to the activity and not to this fragment's
				// onActivityResult.
				if (SpUtil.selectString(mContext, "user_name").equals("")) {
					ShowUtil.showToast(mContext, R.string.mine_not_login);
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivityForResult(intent, MineFragment.LOGIN_REQUEST);
				} else {
					Intent intent = new Intent(mContext,
							PublishCircleActivity.class);
					// Started from the fragment with ONREFRESH, so the result returns to
					// onActivityResult here and can trigger a reload.
					startActivityForResult(intent, ONREFRESH);
				}
				break;
			default:
				break;
			}
		}
	};

	BootstrapApplication application;

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(mContext, ArticleDetailActivity.class);
			Bundle bundle = new Bundle();
			// position indexes data directly, which matches the rows because the adapter was built
			// on this same list.
			bundle.putSerializable("CarArticle", data.get(position));
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	public static final int ONREFRESH = 3002;

	/**
	 * Pull-up is possible only after handleScrollView switches the mode to BOTH, so page++ runs
	 * only while more articles remain.
	 */
	private PullToRefreshBase.OnRefreshListener2 onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			page = 1;
			getCircleDetail();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			page++;
			getCircleDetail();
		}
	};

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The spinner and the refresh indicator are cleared for every outcome before the
			// message type is checked, and EXE and FAIL share one toast.
			myProgressBar.setVisibility(View.GONE);
			scrollView.onRefreshComplete();
			switch (msg.what) {
			case ClientEvent.SUCC:
				CircleData circleData = (CircleData) msg.obj;
				handleScrollView(circleData);
				break;
			case ClientEvent.EXE:
			case ClientEvent.FAIL:
				ShowUtil.showToast(mContext, "获取数据失败");
				break;
			}
		}
	};

	// 1.当activity调用fragment的onAttach(Activity)方法时，将调用这个回调函数
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	// 这个函数只有当fragment有个用户界面显示的时候才调用。
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 可以第一时间返回Fragment创建的一个视图
		view = inflater.inflate(R.layout.fragment_car_circle, container, false);
		return view;
	}

	// 当fragment关联的activity已经执行了onCreate方法时，调用这个方法
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init needs both the view inflated in onCreateView and mContext from onAttach, so it runs
		// here, after both.
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@SuppressLint("InlinedApi")
	private void init() {
		application = BootstrapApplication.getInstance();

		title = (FrameLayout) view.findViewById(R.id.title);
		addArticle = (ImageView) view.findViewById(R.id.addArticle);
		addArticle.setOnClickListener(onClickListener);
		custAlias = (TextView) view.findViewById(R.id.custAlias);
		myCar = (TextView) view.findViewById(R.id.myCar);
		userIcon = (ImageView) view.findViewById(R.id.userIcon);
		listView = (MyListView) view.findViewById(R.id.listView);
		myProgressBar = (ProgressBar) view.findViewById(R.id.myProgressBar);
		scrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.pullToRefreshView);
		// Starts in pull-down-only mode; handleScrollView enables pull-up once the total is known
		// to exceed what is loaded.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		data = new ArrayList<CarArticle>();
		adapter = new CarCirclesAdapter(mContext, data);
		listView.setAdapter(adapter);

		scrollView.setOnRefreshListener(onRefreshListener2);
		listView.setFocusable(false);
		listView.setOnItemClickListener(onItemClickListener);

		initDisplay();

		getCircleDetail();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case ONREFRESH:
			// The list reloads from page 1 only after a successful publish.
			if (resultCode == Activity.RESULT_OK) {
				page = 1;
				getCircleDetail();
			}
			break;
		}
	}

	private void getCircleDetail() {
		myProgressBar.setVisibility(View.VISIBLE);
		try {
			GetCircleArticleList.getArticleList(application.getApi(), page,
					application.getHttpTool(), handler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void handleScrollView(CircleData circleData) {
		// Page 1 replaces the list and later pages append to it. Example: if total_num is 25 and
		// each page brings 10, after page 1 data holds 10 and 25 > 10 selects BOTH. After page 3
		// data holds 25, and the mode falls back to PULL_FROM_START.
		if (page == 1) {
			data.clear();
		}
		data.addAll(circleData.getList());
		adapter.notifyDataSetChanged();
		if (circleData.getTotal_num() > data.size()) {
			scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	public void initDisplay() {

		// The header name falls back from user_alias to user_name and then to the not-logged-in
		// text.
		if (SpUtil.selectString(mContext, "user_alias").equals("")) {
			if (SpUtil.selectString(mContext, "user_name").equals("")) {
				custAlias.setText("未登录");
			} else {
				custAlias.setText(SpUtil.selectString(mContext, "user_name"));
			}
		} else {
			custAlias.setText(SpUtil.selectString(mContext, "user_alias"));
		}

		DisplayImageOptions options = ImgLoaderManager.getOptions(
				R.drawable.default_user_icon, new CircleBitmapDisplayer());
		// With no photo_url the default icon is set directly; otherwise the URL is loaded with
		// options built around the same default drawable.
		if (!SpUtil.selectString(mContext, "photo_url").equals("")) {
			ImageLoader.getInstance().displayImage(
					SpUtil.selectString(mContext, "photo_url"), userIcon,
					options);
		} else {
			userIcon.setImageResource(R.drawable.default_user_icon);
		}

		// Brand and type are joined with no separator.
		myCar.setText(SpUtil.selectString(mContext, "car_brand")
				+ SpUtil.selectString(mContext, "car_type"));
	}
}
