/*
 * Lets the user turn automatic payment on or off and reports the choice back to the calling
 * activity as a result. init reads the stored pay_mode, unchecks the switch when it is "0", then
 * listens for changes and sets RESULT_OK with MODE_RESULT "1" or "0". Nothing is saved in this
 * screen, so acting on the choice is left to the caller.
 */
package cn.com.telvotec.ui.balance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.util.SpUtil;
import cn.com.telvotec.util.UIUtils;

public class PaySetActivity extends BaseActivity {
    @Bind(R.id.back)
    protected LinearLayout back;
    @OnClick(R.id.back)
    protected void back(){
        finish();
    }
    @Bind(R.id.autoPay)
    protected Switch autoPay;
    public static final String MODE_RESULT = "mode_result";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtils.setTitle(this);
        setContentView(R.layout.activity_payset);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Only a stored "0" unchecks the switch; any other value keeps the layout's checked state.
        // This runs before the listener is attached, so loading the stored value does not produce
        // a result.
        if (SpUtil.selectString(this,"pay_mode").equals("0")){
            autoPay.setChecked(false);
        }
        autoPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Intent intent = new Intent();
                if (isChecked){
                    intent.putExtra(MODE_RESULT,"1");
                }else {
                    intent.putExtra(MODE_RESULT,"0");
                }
                // Each toggle overwrites the pending result, so only the last state before the
                // activity finishes reaches the caller.
                setResult(Activity.RESULT_OK,intent);
            }
        });
    }
}
