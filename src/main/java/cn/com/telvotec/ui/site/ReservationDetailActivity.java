/*
 * Shows the user's current reservation and lets them cancel it, start charging, or open its
 * station. init starts a location request, registers a receiver for a charge-complete action, and
 * asks GetReservationInfo for the reservation while a loading dialog is created. handler stores
 * the result in reservationInfo and fills the views, and the cancel, startCharge and jump2state
 * taps do nothing until reservationInfo is set. A successful cancel or the charge-complete
 * broadcast sends RESERVATION_ACTION with IS_RESERVATION false and closes the screen; onDestroy
 * stops location updates and unregisters the receiver.
 */
package cn.com.telvotec.ui.site;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.api_req.ClientEvent;
import cn.com.telvotec.api_req.ReservationCharge;
import cn.com.telvotec.bean.GetReservationInfo;
import cn.com.telvotec.bean.Pole;
import cn.com.telvotec.bean.ReservationInfo;
import cn.com.telvotec.manager.LocationMagager;
import cn.com.telvotec.util.ShowUtil;
import cn.com.telvotec.util.TimeUtil;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.mingle.widget.ShapeLoadingDialog;

import org.json.JSONException;

/**
 * 预约详情界面
 */
public class ReservationDetailActivity extends BaseActivity {
    public static final String EVSE="evse";
    //=====控件属性===
    @Bind(R.id.back)
    protected LinearLayout back;
    @Bind(R.id.title)
    protected TextView title;
    @Bind(R.id.nameAndAddr)
    protected TextView nameAndAddr;
    @Bind(R.id.reservationStatus)
    protected TextView reservationStatus;
    @Bind(R.id.stopTime)
    protected TextView stopTime;
    @Bind(R.id.reservationCost)
    protected TextView reservationCost;
    @Bind(R.id.cancel)
    protected Button cancel;
    @Bind(R.id.startCharge)
    protected Button startCharge;
    @Bind(R.id.allViews)
    protected LinearLayout allViews;

    /**
     * One dialog shared by the first load and by cancel: getBean creates it, cancel shows it
     * again, and both handlers dismiss it.
     */
    ShapeLoadingDialog shapeLoadingDialog;
    ReservationInfo reservationInfo;
    private LocationMagager locationMagager;
    /**
     * The last known position, 0.0 until the location callback first fires; jump2state passes
     * whatever is held at the time of the tap.
     */
    double lat;
    double lng;

    private BDLocationListener bdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null location leaves the previous coordinates in place.
            if (bdLocation != null) {
                lat = bdLocation.getLatitude();
                lng = bdLocation.getLongitude();
            }
        }
    };

    /** 现在充电 */
    @OnClick(R.id.startCharge)
    protected void startCharge() {
        // Passes the evse code and id to ChargeModleActivity, with fromReservation set to true to
        // mark where the request came from.
        if (reservationInfo !=null){
         Bundle b=new Bundle();
         b.putString("evse_code",reservationInfo.getEvse_code());
         b.putString("evse_id",reservationInfo.getEvse_id());
         b.putBoolean("fromReservation",true);
         startmActivity(ChargeModleActivity.class,b);

        }
    }

    @OnClick(R.id.nameAndAddr)
    protected void jump2state() {
        if (reservationInfo != null) {
            // Builds a Pole from the reservation's station fields so that SiteActivity can show
            // that station, with the entity type fixed at "10".
            Pole pole = new Pole();
            pole.setEntity_type("10");
            pole.setEntity_id(reservationInfo.getCharge_station_id());
            pole.setPole_name(reservationInfo.getCharge_station_name());
            pole.setPole_id(reservationInfo.getPole_id());
            pole.setPole_latitude(reservationInfo.getEvse_latitude());
            pole.setPole_longitude(reservationInfo.getEvse_longitude());
            Intent mIntent = new Intent(this, SiteActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("site", pole);
            mBundle.putDouble("lat", lat);
            mBundle.putDouble("lon", lng);
            mIntent.putExtras(mBundle);
            startActivity(mIntent);
        }
    }

    @OnClick(R.id.back)
    protected void back() {
        finish();
    }

    @OnClick(R.id.cancel)
    protected void cancel() {
        // Nothing is sent until the details have loaded, because the reservation id comes from
        // them.
        if (reservationInfo != null) {
            if (shapeLoadingDialog!=null){
                shapeLoadingDialog.show();
            }
            try {
                ReservationCharge.cancel(httpTool, cancleHandler, reservationInfo.getReservation_id());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike reserHandler in ReservationActivity, FAIL here carries the message itself as a String
     * in msg.obj.
     */
    private Handler cancleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed before the switch, so it closes for every outcome, including
            // codes the switch ignores.
            if (shapeLoadingDialog!=null){
                shapeLoadingDialog.dismiss();
            }
            switch (msg.what) {
                case ClientEvent.SUCC:
                    showShortToast(R.string.reservation_detail_cancel_succ);
                    sendCompleteBroadCast();
                    finish();
                    break;
                case ClientEvent.EXE:
                    ShowUtil.showExe(getInst());
                    break;
                case ClientEvent.FAIL:
                    ShowUtil.showToast(getInst(), (String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_detail);
        init();
    }

    protected void init() {
        title.setText(getString(R.string.reservation_detail_title));
        locationMagager=new LocationMagager(this);
        locationMagager.getLocation(bdLocationListener, 0);
        // The receiver is registered before the load starts, so a charge-complete broadcast that
        // arrives during the load still closes the screen.
        chargeBroadCastReceiver=new ChargeBroadCastReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("net.telvotec.njint.ReservationActivity.StartchargeComplete");
        registerReceiver(chargeBroadCastReceiver,intentFilter);
       getBean();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationMagager!=null){
            locationMagager.stopLocation();
        }
        // Null only if init never ran; unregistering a receiver that was never registered would
        // throw.
        if (chargeBroadCastReceiver!=null){
            unregisterReceiver(chargeBroadCastReceiver);
        }
    }
    private void getBean() {
        shapeLoadingDialog = ShowUtil.showLoading(this, R.string.more);
        GetReservationInfo.get(httpTool, handler);
    }
   /**
    * IS_RESERVATION false tells RESERVATION_ACTION listeners that there is no longer an active
    * reservation.
    */
   private void sendCompleteBroadCast() {
         Intent i=new Intent();
         i.setAction(ReservationActivity.RESERVATION_ACTION);
       i.putExtra(ReservationActivity.IS_RESERVATION,false);
        sendBroadcast(i);
    }
    ChargeBroadCastReceiver chargeBroadCastReceiver;
    class ChargeBroadCastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            // The filter admits only this action, so the check matters only if more actions are
            // added to the filter later.
            if ("net.telvotec.njint.ReservationActivity.StartchargeComplete".equals(action)){
                sendCompleteBroadCast();
                finish();
            }
        }
    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (shapeLoadingDialog!=null){
                shapeLoadingDialog.dismiss();
            }
            switch (msg.what) {
                case ClientEvent.SUCC:
                    // Kept for the tap handlers, which read ids and station fields from it.
                    reservationInfo = (ReservationInfo) msg.obj;
                    setUpDisplay(reservationInfo);
                    break;
                case ClientEvent.EXE:
                    ShowUtil.showExe(getInst());
                    break;
                case ClientEvent.FAIL:
                    ShowUtil.showToast(getInst(), (String) msg.obj);
                    break;
            }
        }
    };
    private void setUpDisplay(ReservationInfo reservationInfo) {
        stopTime.setText(reservationInfo.getEnd_time());
        reservationCost.setText(reservationInfo.getReserve_security_money()+"元");
        nameAndAddr.setText(reservationInfo.getEvse_name()+" | "+reservationInfo.getCharge_station_addr());
        long nowTime=System.currentTimeMillis();
        long endtime=TimeUtil.getStringToDate(reservationInfo.getEnd_time());
        // Splits the time left into whole minutes and leftover seconds: an end time 630000 ms
        // ahead gives 630000/1000/60 = 10 and 630000/1000%60 = 30, shown as 10分钟30秒.
        String leftTime=((endtime-nowTime)/1000/60)+"分钟"+((endtime-nowTime)/1000%60)+"秒";
        reservationStatus.setText("预约将在"+leftTime+"后过期");
       // A billing flag of "1" gives the button the start_billing_device text instead of the
       // charge-now text; either way the tap goes to startCharge.
       if ("1".equals(reservationInfo.getBilling_flg())){
           startCharge.setText(R.string.start_billing_device);
       }else{
           startCharge.setText(R.string.reservation_detail_chargenow);
       }
        // allViews becomes visible only here, after every field has been filled.
        allViews.setVisibility(View.VISIBLE);
    }
}
