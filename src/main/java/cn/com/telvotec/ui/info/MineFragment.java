/*
 * Shows the signed-in user's alias, summary, avatar, car type and VIP badge from the "UserInfo"
 * shared preferences, and routes taps on its entries to other screens. onActivityCreated finds the
 * views in init, fills them through setUpDisplay, and then registers this fragment as their click
 * listener. Most taps check isLogin and start LoginActivity when it is false. setUpDisplay runs
 * again when the host reports a change through the UpdateInfo callbacks, or when a car login
 * returns OK. isLogin is the main state shared between methods: setUpDisplay sets it and onClick
 * reads it.
 */
package cn.com.telvotec.ui.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.telvotec.R;
import cn.com.telvotec.manager.ImgLoaderManager;
import cn.com.telvotec.my_interface.UpdateInfo;
import cn.com.telvotec.ui.FavoriteActivity;
import cn.com.telvotec.ui.HelpAndFeedBackActivity;
import cn.com.telvotec.ui.IndexActivity;
import cn.com.telvotec.ui.LoginCarActivity;
import cn.com.telvotec.ui.balance.BalanceActivity;
import cn.com.telvotec.ui.order.ChargeOrderActivity;
import cn.com.telvotec.util.CircleBitmapDisplayer;
import cn.com.telvotec.util.ShowUtil;
import cn.com.telvotec.util.SpUtil;

import com.mingle.widget.ShapeLoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class MineFragment extends Fragment implements View.OnClickListener, UpdateInfo {

	private View view;
	private ImageView icon, vipTag;
	private TextView custAlias, introSummary, carType;

	private String summary, userName, iconUrl;

	/**
	 * Hosting activity, set in onAttach. It is used for preferences, resources and for starting
	 * activities whose results go to the activity rather than to this fragment.
	 */
	private Activity mContext;
	private Intent intent;
	ShapeLoadingDialog shapeLoadingDialog;

    /**
     * Within this class, path is only saved and restored across instance state.
     */
    private String path, mimeType;

    /**
     * LOGIN_REQUEST and ALTER_INFO requests are started through mContext, so their results reach
     * the host activity. Only LOGIN_CAR is started from the fragment and handled in
     * onActivityResult here.
     */
    public static final int LOGIN_REQUEST = 0x7e;

	public static final int UPLOAD_FAIL = 0xa7;
	public static final int UPLOAD_SUCCESS = 0xa9;


	private SharedPreferences sp;

	private LinearLayout repair, consult, complaint;
	private FrameLayout info, pay, pile, car, aboutus, evaluate, favoriteMine, balance;

	public static final int LOGIN_CAR = 0xcc;

    public static final String SIT_PATH = "path";
	public static final int ALTER_INFO = 0xf4;

    public static final String TAG = "MineFragment";

    TextView notLoginTag;

	private boolean isLogin;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.mine_fragment, container, false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The saved path is taken only when present, so a null saved value leaves path unchanged.
		if(savedInstanceState!=null){
			if(null!=savedInstanceState.getString(SIT_PATH)){
				path = savedInstanceState.getString(SIT_PATH);
			}}

		init();
		addListener();
	}

	private void init() {
		pay = (FrameLayout) view
				.findViewById(R.id.aboutus_pay);
		custAlias = (TextView) view
				.findViewById(R.id.alias_mine);
		introSummary = (TextView) view
				.findViewById(R.id.sumary_mine);
		icon = (ImageView) view.findViewById(R.id.icon_mine);

		consult = (LinearLayout) view
				.findViewById(R.id.consult_mine);
		repair = (LinearLayout) view
				.findViewById(R.id.repair_mine);
		complaint = (LinearLayout) view
				.findViewById(R.id.complaint_mine);

		info = (FrameLayout) view.findViewById(R.id.info_mine);
		pile = (FrameLayout) view.findViewById(R.id.pile_mine);
		car = (FrameLayout) view.findViewById(R.id.car_mine);
		aboutus = (FrameLayout) view
				.findViewById(R.id.aboutus_mine);
		evaluate = (FrameLayout) view
				.findViewById(R.id.evaluate_mine);
		favoriteMine = (FrameLayout) view
				.findViewById(R.id.favorite_mine);
		balance = (FrameLayout) view
				.findViewById(R.id.balanceMine);
		carType = (TextView) view.findViewById(R.id.carType);
		notLoginTag = (TextView) view.findViewById(R.id.notLoginTag);

		vipTag = (ImageView) view.findViewById(R.id.vipTag);

		setUpDisplay();

	}

	/**
	 * Public because it also refreshes the screen after updateIcon, updateAlias and a car login.
	 * The guard below returns early until the activity is attached and init has found carType.
	 */
	public void setUpDisplay() {
		// Not attached yet: init() sets up the display once the views exist.
		if (mContext == null || carType == null) return;
		sp = mContext.getSharedPreferences(
				"UserInfo", Context.MODE_PRIVATE);
		userName = sp.getString("user_alias",
				"");
		summary = sp.getString("intro_summary",
				"");
		iconUrl = sp.getString("photo_path", "");
		carType.setText(sp.getString("car_type",
				""));

        // The badge is shown only when both the isVip and chargeVIP preferences are true.
        if(SpUtil.selectBoolean(mContext,"isVip")&&
                SpUtil.selectBoolean(mContext,"chargeVIP")){
            vipTag.setVisibility(View.VISIBLE);
        }else
            vipTag.setVisibility(View.GONE);

		// Name resolution: a non-empty user_alias wins, otherwise user_name is used, and an empty
		// user_name means not logged in. An alias holding the literal string "null" also falls
		// back to user_name.
		if (userName.equals("")) {
			userName = sp.getString("user_name",
					"");
			if (userName.equals("")) {
				isLogin = false;
				custAlias.setText(mContext.getResources()
						.getString(R.string.mine_not_login));
                notLoginTag.setVisibility(View.VISIBLE);
			} else {
				isLogin = true;
				// For a logged-in user without an alias, the not-login tag stays visible when
				// isUnique holds, that is, when user_name is longer than 11 characters.
				if (isUnique()) {
					custAlias.setText(mContext.getResources()
							.getString(R.string.mine_userid)
							+ userName);
					notLoginTag.setVisibility(View.VISIBLE);
				} else {
					custAlias.setText(mContext.getResources()
							.getString(R.string.mine_userid)
							+ userName);
                    notLoginTag.setVisibility(View.GONE);
				}
			}
		} else {
            if(userName.equals("null")){
                notLoginTag.setVisibility(View.GONE);
                isLogin = true;
                userName = sp.getString("user_name",
                        "");
                custAlias.setText(userName);
            }else {
                notLoginTag.setVisibility(View.GONE);
                isLogin = true;
                custAlias.setText(userName);
            }
		}

		// The summary is hidden when it is empty or the literal string "null".
		if (summary.equals("")|| summary.equals("null")) {
			introSummary.setVisibility(View.GONE);
		} else {
			introSummary.setVisibility(View.VISIBLE);
			introSummary.setText(summary);

		}

        DisplayImageOptions options = ImgLoaderManager.getOptions(
                R.drawable.default_user_icon,new CircleBitmapDisplayer());

        // Avatar priority: a local photo_path loaded as a file URI, then a remote photo_url, then
        // the bundled default icon.
        if (iconUrl.equals("")){
            iconUrl = sp.getString("photo_url","");
            if (!iconUrl.equals("")){
                ImageLoader.getInstance().displayImage(iconUrl,icon, options);
            }else {
                Bitmap bt = BitmapFactory.decodeResource(getResources(), R.drawable.default_user_icon);
                icon.setImageBitmap(bt);
            }
        }else {
            iconUrl = "file://"+iconUrl;
            ImageLoader.getInstance().displayImage(iconUrl,icon, options);

        }
	}

	private void addListener() {
		custAlias.setOnClickListener(this);
		introSummary.setOnClickListener(this);
		icon.setOnClickListener(this);
		consult.setOnClickListener(this);
		complaint.setOnClickListener(this);
		repair.setOnClickListener(this);
		pay.setOnClickListener(this);
		info.setOnClickListener(this);
		pile.setOnClickListener(this);
		car.setOnClickListener(this);
		aboutus.setOnClickListener(this);
		evaluate.setOnClickListener(this);
		favoriteMine.setOnClickListener(this);
		balance.setOnClickListener(this);
	}

	/**
	 * Starts LoginActivity from the host activity with LOGIN_REQUEST and shows a login-first
	 * toast; every login-gated entry in onClick falls back to this.
	 */
	private void login() {
		intent = new Intent(mContext, LoginActivity.class);
		mContext.startActivityForResult(intent, LOGIN_REQUEST);
		ShowUtil.showToast(mContext, R.string.login_first);
	}

	/**
	 * True only when user_name is non-empty and longer than 11 characters: 11 characters gives
	 * false, 12 gives true. A logged-in user for whom this holds is sent to login instead of the
	 * profile editor.
	 */
	protected boolean isUnique() {
		if ("".equals(SpUtil.selectString(
				mContext, "user_name"))
				|| SpUtil.selectString(mContext,
				"user_name").length() <= 11) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.icon_mine:
			if (isLogin) {
				intent = new Intent(mContext,
						UserInfoActivity.class);
				mContext.startActivityForResult(intent, ALTER_INFO);
			} else {
				login();
			}
			break;
		// Taps on the alias, pile and evaluate entries do nothing for a logged-in user; they only
		// prompt login otherwise.
		case R.id.alias_mine:
			if(!isLogin) {
				login();
			}
			break;
		case R.id.info_mine:
			if (isLogin) {
				if (!isUnique()) {
					intent = new Intent(mContext,
							UserInfoActivity.class);
					mContext.startActivityForResult(intent, ALTER_INFO);
				} else {
					login();
				}
			} else {
				login();
			}
			break;
		case R.id.pile_mine:
			if(!isLogin){
				login();
			}
			break;
		case R.id.car_mine:
			if (isLogin) {
				intent = new Intent(mContext, LoginCarActivity.class);
				// Started from the fragment itself, so the result comes back to this fragment's
				// onActivityResult.
				startActivityForResult(intent, LOGIN_CAR);
			} else {
				login();
			}
			break;
		case R.id.balanceMine:
			if (isLogin) {
				Intent intent = new Intent(mContext, BalanceActivity.class);
				startActivity(intent);
			} else {
				login();
			}
			break;
		case R.id.favorite_mine:
			if (isLogin) {
				Intent intent = new Intent(mContext, FavoriteActivity.class);
				startActivity(intent);
			} else {
				login();
			}
			break;
		case R.id.aboutus_pay:
			if (isLogin) {
				Intent intent = new Intent(mContext, ChargeOrderActivity.class);
				startActivity(intent);
			} else {
				login();
			}
			break;
		// Help and feedback opens whatever the login state.
		case R.id.aboutus_mine:
			Intent intent = new Intent(mContext, HelpAndFeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.evaluate_mine:
			if(!isLogin){
				login();
			}
			break;
		default:
			break;
		}
	}

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause under TAG for analytics.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }


    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case LOGIN_CAR:
			if (resultCode == Activity.RESULT_OK) {
				// After a successful car login, the display is refreshed and the host, cast to
				// IndexActivity, is told to set its car fragment with null.
				setUpDisplay();
				((IndexActivity) mContext).setCarFragment(null);
			}
			break;

		default:
			break;
		}
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored before the superclass call and read back in onActivityCreated.
        outState.putString(SIT_PATH,path);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void updateIcon() {
        setUpDisplay();
    }

    @Override
    public void updateAlias() {
        setUpDisplay();
    }

    @Override
	public void updateCircle(String id) {
        
    }
}
