/*
 * Lists the charging poles of a place, one expandable row per PolePlace, with actions to start
 * charging, reserve and follow. mOpenStatus records for each position whether the row's action
 * panel is shown; tapping the row header toggles that flag and redraws, and a tap on the last row
 * also calls OpenLast. Each action first checks for a stored "user_name" and opens LoginActivity
 * when there is none. Follow and unfollow go through FocusPole, and two Handlers update the
 * clicked row's flag on success. Start requests are passed to the hosting context, which must
 * implement StartCharge.
 */
package cn.com.telvotec.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.telvotec.BootstrapApplication;
import cn.com.telvotec.R;
import cn.com.telvotec.api_req.FocusPole;
import cn.com.telvotec.bean.PolePlace;
import cn.com.telvotec.my_interface.StartCharge;
import cn.com.telvotec.ui.info.LoginActivity;
import cn.com.telvotec.ui.site.ReservationActivity;
import cn.com.telvotec.util.HttpTool;
import cn.com.telvotec.util.ShowUtil;
import cn.com.telvotec.util.SpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PolePlaceAdapter extends android.widget.BaseAdapter {
	/**
	 * Keys are row positions, each set to false in the constructor. getView reads the flag, a
	 * header tap flips it, and showTabs sets it to true.
	 */
	Map<Integer, Boolean> mOpenStatus;
	private Context context;
	private List<PolePlace> data;
	ViewHolder holder;
	/**
	 * The constructor casts the context itself, so a context that does not implement StartCharge
	 * throws ClassCastException there.
	 */
	StartCharge startCharge;

	/**
	 * The host receives the position of the last row whenever that row's header is tapped.
	 */
	public interface OpenLast {

		public void open(int position);
	}

	HttpTool httpTool;
	OpenLast openLast;
	/**
	 * Each action has a "1" drawable used for the active look (available, or followed for focus)
	 * and a "0" drawable for the greyed or unfollowed look.
	 */
	Drawable start1, start0, reservation1, reservation0, focus1, focus0;

	public PolePlaceAdapter(Context context, List<PolePlace> data,OpenLast openLast) {
		this.context = context;
		this.data = data;
		this.openLast =openLast;
		httpTool = BootstrapApplication.getInstance().getHttpTool();
		startCharge  = (StartCharge) context;
		this.mOpenStatus = new HashMap<Integer, Boolean>();
		// Every row starts collapsed.
		for (int i = 0; i < data.size(); i++) {
			mOpenStatus.put(i, false);
		}
		start1 = context.getResources().getDrawable(R.drawable.evse_startcharge_1);
		start0 = context.getResources().getDrawable(R.drawable.evse_startcharge_0);
		// setCompoundDrawables draws with a drawable's existing bounds, so each icon is given its
		// minimum size here once.
		start1.setBounds(0, 0, start1.getMinimumWidth(),start1.getMinimumHeight());
		start0.setBounds(0, 0, start0.getMinimumWidth(),start0.getMinimumHeight());

		reservation1 = context.getResources().getDrawable(R.drawable.evse_reservation_1);
		reservation0 = context.getResources().getDrawable(R.drawable.evse_reservation_0);
		reservation1.setBounds(0, 0, reservation1.getMinimumWidth(),reservation1.getMinimumHeight());
		reservation0.setBounds(0,0, reservation0.getMinimumWidth(), reservation0.getMinimumHeight());

		focus1 = context.getResources().getDrawable(R.drawable.evse_focus_1);
		focus0 = context.getResources().getDrawable(R.drawable.evse_focus_0);
		focus1.setBounds(0, 0, reservation1.getMinimumWidth(),focus1.getMinimumHeight());
		focus0.setBounds(0, 0, reservation0.getMinimumWidth(), focus0.getMinimumHeight());
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Listeners are set again on every bind and replace those from the view's previous row. They
	 * capture this call's position i and the pole status read below.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.place_item,null);
			holder.charge = (TextView) view.findViewById(R.id.charge);
			holder.number = (TextView) view.findViewById(R.id.number);
			holder.status = (TextView) view.findViewById(R.id.status);
			holder.operatingDiv = (LinearLayout) view.findViewById(R.id.operatingDiv);
			holder.openStatus = (ImageView) view.findViewById(R.id.openStatus);
			holder.reservation = (TextView) view.findViewById(R.id.reservation);
			holder.focus = (TextView) view.findViewById(R.id.focus);
			holder.basicInfo = (FrameLayout) view.findViewById(R.id.basicInfo);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Expanded rows show the operating panel and the open indicator. Collapsed rows use GONE,
		// so the panel takes no space.
		if (mOpenStatus.get(i) == true) {
			holder.operatingDiv.setVisibility(View.VISIBLE);
			holder.openStatus.setImageResource(R.drawable.evse_open_status_1);
		} else {
			holder.operatingDiv.setVisibility(View.GONE);
			holder.openStatus.setImageResource(R.drawable.evse_open_status_0);
		}

		// Flipping the flag and calling notifyDataSetChanged makes getView redraw the visible rows
		// with the new panel state.
		holder.basicInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//切换展开标志
				mOpenStatus.put(i, mOpenStatus.get(i) == true ? false : true);
				//通知调用getView（）方法
				PolePlaceAdapter.this.notifyDataSetChanged();
				// Only the last row reports to the host, whether it is opening or closing. For
				// example, with 5 poles a tap on position 4 calls open(4).
				if (i == data.size() - 1) {
					openLast.open(i);
				}

			}
		});

		// Focus_flg "1" means followed; any other value is shown as not followed.
		if("1".equals(data.get(i).getFocus_flg())){
			holder.focus.setText("已关注");
			holder.focus.setCompoundDrawables(null,focus1, null, null);
		}else{
			holder.focus.setText("关注");
			holder.focus.setCompoundDrawables(null,focus0,null,null);
		}

		holder.focus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (!isLogin()) {
					login();
				} else {
					// The position is stored before the request so the handlers know which item to
					// update on success. Only the most recent click's position is kept.
					focusIndex =i;
					if("1".equals(data.get(i).getFocus_flg())){
						// A JSONException is caught and printed here, and the row's flag is not
						// changed by this click.
						try {
							FocusPole.cancel(httpTool, cancelHandler, data.get(i).getEvse_id());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						try {
							FocusPole.focus(httpTool, focusHandler, data.get(i).getEvse_id());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
			}
		});

		// Final so that the reservation and charge listeners see the status read at bind time.
		final String poleStatus =  data.get(i).getCharge_status();

		// Net_status "1" means online, and the charge status then picks the look. "0" enables both
		// actions with a green status. "1" shows "请等待" with the main color. "2", "3" and "4" show
		// "不可操作" in red. Every status except "0" greys out both charge and reservation.
		if ("1".equals(data.get(i).getNet_status())){
			if ("0".equals(poleStatus)) {
				holder.charge.setTextColor(context.getResources().getColor(R.color.hide_evse_item_text_1));
				holder.charge.setCompoundDrawables(null, start1, null, null);
				holder.status.setTextColor(context.getResources().getColor(R.color.green_status));

				// Billing_flg "1" selects the billing-device start label instead of the plain
				// start label.
				if ("1".equals(data.get(i).getBilling_flg())) {
					holder.charge.setText(R.string.start_billing_device);
				} else {
					holder.charge.setText(R.string.start_charge);
				}
				holder.reservation.setCompoundDrawables(null, reservation1, null, null);
				holder.reservation.setTextColor(context.getResources().getColor(R.color.hide_evse_item_text_1));
			} else if ("1".equals(poleStatus)) {
				holder.charge.setTextColor(context.getResources().getColor(R.color.hide_evse_item_text_0));
				holder.charge.setCompoundDrawables(null, start0, null, null);
				holder.status.setTextColor(context.getResources().getColor(R.color.main));
				holder.charge.setText("请等待");
				holder.reservation.setCompoundDrawables(null, reservation0, null, null);
				holder.reservation.setTextColor(context.getResources().getColor(R.color.hide_evse_item_text_0));
			} else if ("2".equals(poleStatus)) {
				holder.charge.setTextColor(context.getResources().getColor(R.color.hide_evse_item_text_0));
				holder.charge.setCompoundDrawables(null, start0, null, null);
				holder.status.setTextColor(context.getResources().getColor(R.color.red_status));
				holder.charge.setText("不可操作");
				holder.reservation.setCompoundDrawables(null, reservation0, null, null);
				holder.reservation.setTextColor(context.getResources().getColor(R.color.hide_evse_item_text_0));
			} else if ("3".equals(poleStatus)) {
				holder.charge.setTextColor(context.getResources().getColor(R.color.hide_evse_item_text_0));
				holder.charge.setCompoundDrawables(null, start0, null, null);
				holder.status.setTextColor(context.getResources().getColor(R.color.red_status));
				holder.charge.setText("不可操作");
				holder.reservation.setCompoundDrawables(null, reservation0, null, null);
				holder.reservation.setTextColor(context.getResources().getColor(R.color.hide_evse_item_text_0));
			} else if ("4".equals(poleStatus)) {
				holder.charge.setTextColor(context.getResources().getColor(R.color.hide_evse_item_text_0));
				holder.charge.setCompoundDrawables(null, start0, null, null);
				holder.status.setTextColor(context.getResources().getColor(R.color.red_status));
				holder.charge.setText("不可操作");
				holder.reservation.setCompoundDrawables(null, reservation0, null, null);
				holder.reservation.setTextColor(context.getResources().getColor(R.color.hide_evse_item_text_0));
			}
			holder.status.setText(data.get(i).getCharge_status_name());
		}else {
			// Offline poles show "未联网" in red with both actions greyed out, whatever their charge
			// status.
			holder.charge.setTextColor(context.getResources().getColor(R.color.hide_evse_item_text_0));
			holder.charge.setCompoundDrawables(null, start0, null, null);
			holder.status.setText("未联网");
			holder.status.setTextColor(context.getResources().getColor(R.color.red_status));

			holder.charge.setText("不可操作");
			holder.reservation.setCompoundDrawables(null, reservation0, null, null);
			holder.reservation.setTextColor(context.getResources().getColor(R.color.hide_evse_item_text_0));

		}

		holder.reservation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//未登录
				if (!isLogin()) {
					login();
					//已登录
				} else {
					// Reservation reacts only when the pole's status was "0" at bind time; any
					// other status ignores the tap.
					if ("0".equals(poleStatus)) {
						if ("1".equals(data.get(i).getReservation_flg())) {
							// The context must be an Activity for the cast below, which receives
							// the result under request code 2748. The pole goes along under the
							// key "evse".
							Intent intent = new Intent(context, ReservationActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("evse", data.get(i));
							intent.putExtras(bundle);
							((Activity)context).startActivityForResult(intent,2748);

						} else {
							ShowUtil.showToast(context,R.string.no_competence_reservate);
						}

					}
				}
			}
		});

		holder.charge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isLogin()) {
					login();
				} else {

					// For online poles the host receives id, code and four booleans. They are:
					// status "0" at bind time, and Billing_flg, Can_charge_flg and
					// Charge_user_type each equal to "1". The host decides what to do with them.
					if ("1".equals(data.get(i).getNet_status())){
						startCharge.startCharge(
								data.get(i).getEvse_id(),
								data.get(i).getEvse_code(),
								"0".equals(poleStatus),
								"1".equals(data.get(i).getBilling_flg()),
								"1".equals(data.get(i).getCan_charge_flg()),
								"1".equals(data.get(i).getCharge_user_type())
						);
					}else{
						// Offline poles only get a toast, and StartCharge is not called.
						ShowUtil.showToast(context,R.string.site_offline);
					}


				}
			}
		});

		holder.number.setText(data.get(i).getEvse_name());
		return view;
	}

	/**
	 * Unlike a header tap, this only opens a row. An already open row stays open, and OpenLast is
	 * never called from here.
	 */
	public void showTabs(int position) {
		mOpenStatus.put(position, true);
		//通知调用getView（）方法
		PolePlaceAdapter.this.notifyDataSetChanged();
	}

	/**
	 * 是否登陆
	 */
	private boolean isLogin() {
		// Any stored user_name other than the empty string counts as logged in.
		if ("".equals(SpUtil.selectString(context, "user_name"))) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 登陆
	 */
	private void login() {

		// Only opens the login screen; the tapped action is not repeated after login.
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	class ViewHolder {
		TextView charge;
		TextView number;
		ImageView openStatus;
		TextView status;
		LinearLayout operatingDiv;
		FrameLayout basicInfo;
		TextView reservation;
		TextView focus;
	}

	/**
	 * Set by a follow click and read by both handlers when a result arrives.
	 */
	int focusIndex;

	@SuppressLint("HandlerLeak")
	Handler focusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// 子线程向主线程发请求时的返回码
				case FocusPole.SUCC:

					ShowUtil.showToast(context,R.string.focus_succ);
					data.get(focusIndex).setFocus_flg("1");
					notifyDataSetChanged();

					break;
				case FocusPole.FAIL:
					ShowUtil.showToast(context,(String)msg.obj);
					break;
				case FocusPole.EXE:
					ShowUtil.showExe(context);
					break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler cancelHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// 子线程向主线程发请求时的返回码
				case FocusPole.SUCC:

					ShowUtil.showToast(context,R.string.cancel_focus_succ);
					data.get(focusIndex).setFocus_flg("0");
					notifyDataSetChanged();

					break;
				case FocusPole.FAIL:
					ShowUtil.showToast(context,(String)msg.obj);
					break;
				case FocusPole.EXE:
					ShowUtil.showExe(context);
					break;
			}
		}
	};
}
