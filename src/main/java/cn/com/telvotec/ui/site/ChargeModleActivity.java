/*
 * Lets the user pick how a charge session runs, then starts it through ChargeManager. The session
 * can run for a typed number of minutes or until the battery is full, and can be charged to
 * another account chosen from a spinner. init reads the charger code and id, the reservation and
 * inner flags, and a PolePlace from the Intent, and fills the spinner only when the inner flag is
 * set. The click handlers maintain the flags isDuration, isFull and isChargeForOther, which
 * startCharge reads to configure the request. ChargeManager calls started() back once charging
 * begins.
 */
package cn.com.telvotec.ui.site;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.bean.ChargeUser;
import cn.com.telvotec.bean.PolePlace;
import cn.com.telvotec.manager.ChargeManager;

import java.util.List;

public class ChargeModleActivity extends BaseActivity implements
        ChargeManager.StartedCharge, ChargeManager.ChargeTimeOutCallBack {
    @Bind(R.id.back)
    protected LinearLayout back;

    @Bind(R.id.title)
    protected TextView title;

    @Bind(R.id.durationDiv)
    protected FrameLayout durationDiv;
    @Bind(R.id.mDuration)
    protected EditText durationEt;

    @Bind(R.id.fullDiv)
    protected FrameLayout fullDiv;

    //是否是分时充电
    boolean isDuration = true;
    //是否是充满即止
    boolean isFull;

    /**
     * initDiv runs first, clearing both modes and both borders. This keeps timed and full modes
     * mutually exclusive before timed mode is set and the minutes field is made editable and
     * focused.
     */
    @OnClick(R.id.durationDiv)
    protected void choiceDuration() {
        initDiv();
        durationDiv.setBackgroundResource(R.drawable.storke_gradient);
        isDuration = true;
        durationEt.setFocusableInTouchMode(true);
        durationEt.setFocusable(true);
        durationEt.requestFocus();
        mSpinner.setEnabled(false);
    }

    /**
     * Full mode clears the minutes field and makes it unfocusable, so startCharge sends a duration
     * of 0.
     */
    @OnClick(R.id.fullDiv)
    protected void choiceFull() {
        initDiv();
        fullDiv.setBackgroundResource(R.drawable.storke_gradient);
        isFull = true;
        hideKeyboard();
        durationEt.setText("");
        durationEt.setFocusable(false);
        durationEt.setFocusableInTouchMode(false);
        mSpinner.setEnabled(false);

    }


    @Bind(R.id.chargeForOtherDiv)
    FrameLayout chargeForOtherDiv;
    @Bind(R.id.mSpinner)
    Spinner mSpinner;
    boolean isChargeForOther;

    /**
     * Toggles the flag. The spinner is enabled, and the frame highlighted, only while the flag is
     * on.
     */
    @OnClick(R.id.chargeForOtherDiv)
    protected void chargeForOther() {
        isChargeForOther = !isChargeForOther;
        mSpinner.setEnabled(isChargeForOther);
        if (isChargeForOther) {
            chargeForOtherDiv.setBackgroundResource(R.drawable.storke_gradient);
        } else {
            chargeForOtherDiv.setBackgroundResource(R.drawable.white_and_storke);
        }

    }

    /**
     * Sets both mode frames back to the plain border and both mode flags to false. The caller then
     * sets one of them again.
     */
    private void initDiv() {
        durationDiv.setBackgroundResource(R.drawable.white_and_storke);
        fullDiv.setBackgroundResource(R.drawable.white_and_storke);
        isDuration = false;
        isFull = false;
    }

    @Bind(R.id.startCharge)
    protected Button startCharge;

    private String evseCode;
    private String evseId;

    boolean isFromReservation;
    boolean isInner;

    /**
     * Checks the chosen mode before starting. Timed mode needs a whole number of minutes, which is
     * turned into seconds: " 15 " is trimmed, parsed to 15 and sent as 900, while "1.5" shows an
     * error and returns. Full mode sends 0. With neither flag set, it stops with a prompt.
     */
    @OnClick(R.id.startCharge)
    protected void startCharge() {
        //充电时间，单位为秒
        int duration = 0;

        if (isDuration) {
            //时段
            if (TextUtils.isEmpty(durationEt.getText().toString().trim())) {
                showShortToast(R.string.notInputDuration);
                return;
            }else{
                try {
                    duration = Integer.parseInt(durationEt.getText().toString()
                            .trim());
                    duration = 60 * duration;
                } catch (NumberFormatException e) {
                    showShortToast(R.string.errorInputDuration);
                    return;
                }
            }
        } else if (isFull) {
            //充满即止
        } else {
            showShortToast(R.string.errorChoiceModel);
            return;
        }

        String accoutName = null;
        // The account name is read at index postion, the spinner's last reported selection. It
        // stays null when charging for oneself.
        if (isChargeForOther){
            accoutName = polePlace.getCharge_user_list().get(postion).getCharge_account_name();
        }

        // A new ChargeManager is built on every tap. The activity registers as both the start and
        // the timeout callback, and all settings are applied before startCharge is called.
        ChargeManager chargeManager = new ChargeManager(getInst(), evseCode, evseId);

        chargeManager.setDuration(duration);
        chargeManager.setStartedCharge(this);
        chargeManager.setChargeTimeOutCallBack(this);
        chargeManager.setInner(isInner);
        chargeManager.setAdmin(isChargeForOther);
        chargeManager.setAccoutName(accoutName);
        chargeManager.startCharge();
    }

    @OnClick(R.id.back)
    protected void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chargemode);
        init();
    }

    PolePlace polePlace;

    private void init() {
        title.setText(R.string.titleChargeModle);
        evseCode = getIntent().getStringExtra("evse_code");
        evseId = getIntent().getStringExtra("evse_id");
        // fromReservation and is_inner default to false when the extras are absent.
        isFromReservation = getIntent().getBooleanExtra("fromReservation", false);
        isInner = getIntent().getBooleanExtra("is_inner", false);
        polePlace = (PolePlace) getIntent().getSerializableExtra("pole_place");
        // The spinner is filled only for inner use. Otherwise chargeForOtherDiv keeps the
        // visibility set by the layout.
        if (isInner) {
            initSpinner();
        }
    }

    /**
     * Index last reported by the spinner's selection listener; it starts at 0.
     */
    int postion;

    /**
     * Runs only when the place has at least one charge user. The spinner starts disabled until
     * chargeForOther enables it. Each label is the account name, followed by the real name and
     * then the plate number, and each of those two parts is added only when it is not an empty
     * string.
     */
    private void initSpinner() {
        if (polePlace != null && polePlace.getCharge_user_list().size() > 0) {
            mSpinner.setEnabled(false);
            chargeForOtherDiv.setVisibility(View.VISIBLE);
            List<ChargeUser> list = polePlace.getCharge_user_list();
            String[] mItems = new String[list.size()];

            for (int i = 0; i < list.size(); i++) {
                ChargeUser user = list.get(i);
                String carNumber = "";
                if (!"".equals(user.getCar_number()))
                    carNumber = " 车牌号:" + user.getCar_number();
                String realName = "";
                if (!"".equals(user.getUser_real_name()))
                    realName = " 姓名:" + user.getUser_real_name();
                mItems[i] = "用户名:" + user.getCharge_account_name() + realName +
                        carNumber;
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, mItems);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinner.setAdapter(adapter);
            mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    postion = pos;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * Sends a broadcast with a fixed action. Receivers registered for that action learn that the
     * start succeeded.
     */
    private void sendStartSuccBroadcast() {
        Intent intent = new Intent();
        intent.setAction("net.telvotec.njint.ReservationActivity.StartchargeComplete");
        sendBroadcast(intent);
    }

    /**
     * When the screen was opened from a reservation, the broadcast goes out first. Charging for
     * another account then shows a dialog and keeps this screen open; otherwise the activity
     * closes.
     */
    @Override
    public void started() {
        if (isFromReservation) {
            sendStartSuccBroadcast();
        }
        if (isChargeForOther) {
            showErDialog("启动成功");
        } else {
            finish();
        }
    }

    @Override
    public void timeOut() {

    }
}
