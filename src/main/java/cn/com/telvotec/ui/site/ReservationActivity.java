/*
 * Lets the user pick how long to reserve a charging point and then submit that reservation. init
 * reads the PolePlace passed under "evse", fills the hour and minute wheel lists and labels the
 * four preset buttons from its maximum reserve time. A preset click or a wheel confirmation in
 * choiceOk sets the shared min field and, through setUpEndTime, endTime and the stop-time label;
 * the wheel path does this only when min is positive. submit sends the current time and endTime,
 * and reserHandler handles the reply. On success it broadcasts RESERVATION_ACTION with
 * IS_RESERVATION true, sets RESULT_OK and closes; the CATCH_CODE error opens a dialog that leads
 * to RechargeActivity.
 */
package cn.com.telvotec.ui.site;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.R;
import cn.com.telvotec.api_req.ClientEvent;
import cn.com.telvotec.api_req.ReservationCharge;
import cn.com.telvotec.bean.PolePlace;
import cn.com.telvotec.ui.WheelViewActivity;
import cn.com.telvotec.ui.balance.RechargeActivity;
import cn.com.telvotec.util.LogUtil;
import cn.com.telvotec.util.ShowUtil;
import cn.com.telvotec.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 预约界面
 */
public class ReservationActivity extends WheelViewActivity {
    //==========布局属性======
    @Bind(R.id.back)
    protected LinearLayout back;
    @Bind(R.id.title)
    protected TextView title;
    @Bind(R.id.otherTime)
    protected FrameLayout otherTime;
    @Bind(R.id.min15)
    protected TextView min15;
    @Bind(R.id.min30)
    protected TextView min30;
    @Bind(R.id.min45)
    protected TextView min45;
    @Bind(R.id.min60)
    protected TextView min60;
    @Bind(R.id.otherTimeT)
    protected TextView otherTimeT;
    @Bind(R.id.stopTime)
    protected TextView stopTime;
    @Bind(R.id.reservationCost)
    protected TextView reservationCost;
    @Bind(R.id.submit)
    protected Button submit;
    /**
     * Read once in init; submit sends its id, and its maximum reserve time shapes the presets and
     * the hour wheel.
     */
    private PolePlace evse;//电桩对象
    private String endTime;//预约结束时间
    /**
     * Stays -1 until a preset or the wheel sets it; submit goes ahead only when it is above zero.
     */
    private int min = -1;//设定时间
    /**
     * Record which preset is highlighted; after any preset click exactly one of the four is true.
     */
    boolean isMin15;
    boolean isMin30;
    boolean isMin45;
    boolean isMin60;
    /**
     * A quarter of the maximum reserve time, using integer division. It stays -1 if evse is
     * missing or its maximum fails to parse, and then every preset works out to a non-positive
     * value.
     */
    private int presetStep = -1;
    /**预约成功后发送的广播*/
    public static final String RESERVATION_ACTION="cn.com.telvotec.ReservationAction";
    /**
     * Boolean extra of RESERVATION_ACTION: true when sent from here after a reservation, false
     * when ReservationDetailActivity sends it.
     */
    public static final String IS_RESERVATION="isReservation";

    /**
     * 提交预约
     */
    @OnClick(R.id.submit)
    protected void submit() {
        // Zero or negative means no usable choice yet. This includes presets built from a presetStep
        // of -1 or 0.
        if (min > 0) {
            // The evse id is sent with the current time as the start and endTime as the end; the
            // reply arrives on reserHandler.
            try {
                ReservationCharge.reservate(httpTool, reserHandler, evse.getEvse_id()
                        , TimeUtil.getCurrentTime(), endTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showShortToast(R.string.plz_choice_time);
        }
    }

    /**
     * The positive button opens RechargeActivity without finishing this screen, so the chosen time
     * is still set if the user comes back to it.
     */
    void showBalanceNotEnough(String errorMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tip);
        builder.setMessage(errorMsg);
        builder.setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getInst(), RechargeActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Any exception from show is printed and the dialog is skipped rather than crashing the
        // screen.
        try {
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void sendRstBroadcast() {
        Intent i = new Intent();
        i.setAction(RESERVATION_ACTION);
        i.putExtra(IS_RESERVATION,true);
        sendBroadcast(i);
    }

    //======预约后返回码=====
    private Handler reserHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ClientEvent.SUCC:
                    showShortToast(R.string.reservation_succ);
                    sendRstBroadcast();
                    setResult(RESULT_OK);
                    finish();
                    break;
                case ClientEvent.FAIL:
                    // FAIL carries a map in which error_code must be an Integer and error_msg a
                    // String; a missing error_code throws when the null is unboxed.
                    @SuppressWarnings("unchecked")
                    Map<String,Object> data=(Map<String, Object>) msg.obj;
                     int errorCode=(int) data.get("error_code");
                    String errorMsg=(String) data.get("error_msg");
                    // Only CATCH_CODE brings up the recharge dialog; every other code just shows
                    // its message as a toast.
                    if (ReservationCharge.CATCH_CODE==errorCode){
                        showBalanceNotEnough(errorMsg);
                    }else{
                    showShortToast(errorMsg);
                   }
                    break;
                case ClientEvent.EXE:
                    ShowUtil.showExe(getInst());
                    break;
            }
        }
    };
    /**
     * The four presets set min to presetStep times 1 to 4. For example, max_reserve_time 90 gives
     * presetStep 22 and presets of 22, 44, 66 and 88 minutes.
     */
    @OnClick(R.id.min15)
    protected void choice15() {
        // Resets all four presets to the unselected look first, so only the tapped one stays
        // highlighted.
        initBGRAndTc();
        isMin15 = true;
        min15.setBackgroundResource(R.drawable.blue_oval);
        min15.setTextColor(getResources().getColor(R.color.white));
        min = presetStep;
        setUpEndTime(min);
    }

    /**
     * Clears every preset flag and restores the gray outline and mid-black text on all four
     * presets; each choice method calls it before marking its own button.
     */
    private void initBGRAndTc() {
        isMin15 = false;
        isMin30 = false;
        isMin45 = false;
        isMin60 = false;
        min15.setBackgroundResource(R.drawable.gray_oval_with_storke);
        min30.setBackgroundResource(R.drawable.gray_oval_with_storke);
        min45.setBackgroundResource(R.drawable.gray_oval_with_storke);
        min60.setBackgroundResource(R.drawable.gray_oval_with_storke);
        min15.setTextColor(getResources().getColor(R.color.mid_black));
        min30.setTextColor(getResources().getColor(R.color.mid_black));
        min45.setTextColor(getResources().getColor(R.color.mid_black));
        min60.setTextColor(getResources().getColor(R.color.mid_black));
    }

    @OnClick(R.id.min30)
    protected void choice30() {
        initBGRAndTc();
        isMin30 = true;
        min30.setBackgroundResource(R.drawable.blue_oval);
        min30.setTextColor(getResources().getColor(R.color.white));
        min = presetStep * 2;
        setUpEndTime(min);
    }

    @OnClick(R.id.min45)
    protected void choice45() {
        initBGRAndTc();
        isMin45 = true;
        min45.setBackgroundResource(R.drawable.blue_oval);
        min45.setTextColor(getResources().getColor(R.color.white));
        min = presetStep * 3;
        setUpEndTime(min);
    }

    @OnClick(R.id.min60)
    protected void choice60() {
        initBGRAndTc();
        isMin60 = true;
        min60.setBackgroundResource(R.drawable.blue_oval);
        min60.setTextColor(getResources().getColor(R.color.white));
        // Because presetStep was truncated, four steps never go past the maximum: 90 gives 22 * 4
        // = 88.
        min = presetStep * 4;
        setUpEndTime(min);
    }

    /**
     * endTime is worked out when the choice is made, while submit takes the start time at the
     * moment it is pressed.
     */
    private void setUpEndTime(int min) {
        endTime = TimeUtil.getTimeAfterAddMin(min);
        stopTime.setText(endTime);
    }

    @OnClick(R.id.otherTime)
    protected void choiceOtherTime() {
        // choiceOk, overridden below, reads the wheels once the user confirms.
        showWheelViewAdl();
    }

    @OnClick(R.id.back)
    protected void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation);
        init();
    }

    private void init() {
        title.setText(getString(R.string.reservation_title));
        evse = (PolePlace) getIntent().getSerializableExtra("evse");//获取传递过来的电桩对象
        if (evse != null) {
            reservationCost.setText("¥" + evse.getReserve_security_money());
            try {
                // Offers 0 up to the whole hours permitted. 150 minutes gives three entries, 0小时,
                // 1小时 and 2小时; anything under 60 gives 0小时 alone.
                int mHour = Integer.parseInt(evse.getMax_reserve_time()) / 60;
                List<String> mFirstData = new ArrayList<String>();
                for (int i = 0; i <= mHour; i++) {
                    mFirstData.add(i + "小时");
                }
                setFirstData(mFirstData);
                List<String> mSecondData = new ArrayList<String>();
                // The minute wheel always runs from 0 to 59, whatever the maximum is.
                for (int i = 0; i < 60; i++) {
                    mSecondData.add(i + "分钟");
                }
                setSecondData(mSecondData);
                presetStep = Integer.parseInt(evse.getMax_reserve_time()) / 4;
                min15.setText(presetStep + "分钟");
                min30.setText((presetStep * 2) + "分钟");
                min45.setText((presetStep * 3) + "分钟");
                min60.setText((presetStep * 4) + "分钟");
            } catch (RuntimeException e) {
                // A non-numeric max_reserve_time throws at the first parse, so no wheel data is
                // set and presetStep stays -1.
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the two-character suffix ("小时" or "分钟") from each wheel label and combines the
     * numbers: 1小时 with 30分钟 gives 60 + 30 = 90 minutes.
     */
    @Override
    protected void choiceOk() {//滚轮确定选择
        String choiceHour = wheelView1.getSeletedItem();
        String choiceMin = wheelView2.getSeletedItem();
        LogUtil.logE(getTAG(), choiceHour + ":" + choiceMin);
        otherTimeT.setText(choiceHour + " " + choiceMin);
        try {
            min = Integer.parseInt(choiceHour.substring(0, choiceHour.length() - 2)) * 60
                    + Integer.parseInt(choiceMin.substring(0, choiceMin.length() - 2));
            // 0小时 with 0分钟 gives 0. min is then 0, so submit refuses it, and endTime keeps its
            // earlier value.
            if (min > 0) {
                setUpEndTime(min);
            } else {
                showShortToast(R.string.plz_choice_right_time);
            }
        } catch (Exception e) {
            // If a label fails to parse, the error is printed and min keeps its earlier value,
            // because the assignment never runs.
            e.printStackTrace();
        }
    }

}
