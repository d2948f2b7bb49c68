/*
 * Lists the cities of a State passed in the intent. Tapping one opens ChoiceArea under request
 * code 170 with that City, the carried resdn_01, the city name as resdn_02, and the isFromOrder
 * flag. When ChoiceArea reports RESULT_OK, this screen finishes too, and it forwards the three
 * address names only when isFromOrder is set.
 */
package cn.com.telvotec.ui.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.adapter.AddrAdapter;
import cn.com.telvotec.bean.City;
import cn.com.telvotec.bean.State;
import cn.com.telvotec.ui.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ChoiceCity extends BaseActivity {
    @Bind(R.id.sv_choice_addr)
    protected ScrollView sv;
    @Bind(R.id.back_choice_info)
    protected LinearLayout back;
    @Bind(R.id.listview_choiceaddress)
    protected MyListView listView;
    private Intent intent;
    private State state;
    private String resdn_01, resdn_02;
    boolean isFromOrder;

    @OnClick(R.id.back_choice_info)
    protected void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice_address);
        init();
    }

    private void init() {
        intent = getIntent();
        // state is used unguarded by getData and the click handler, so the caller must supply it.
        state = (State) intent.getSerializableExtra("state");
        resdn_01 = intent.getStringExtra("resdn_01");
        isFromOrder = intent.getBooleanExtra("isFromOrder", false);
        sv.smoothScrollTo(0, 0);
        listView.setAdapter(new AddrAdapter(this, getData()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position matches the order of state.getCity() because getData builds the rows in
                // that order.
                resdn_02 = state.getCity().get(position).getC_NAME();
                intent = new Intent(ChoiceCity.this, ChoiceArea.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("city", state.getCity().get(position));
                intent.putExtras(mBundle);
                intent.putExtra("resdn_01", resdn_01);
                intent.putExtra("resdn_02", resdn_02);
                intent.putExtra("isFromOrder", isFromOrder);
                startActivityForResult(intent, 170);
            }
        });
    }

    private List<String> getData() {
        List<String> data = new ArrayList<String>();
        for (City acity : state.getCity()) {
            data.add(acity.getC_NAME());
        }
        return data;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked. Any other result, such as backing out of ChoiceArea, keeps
        // this screen open so another city can be picked.
        if (resultCode == RESULT_OK) {
            // Pass the chosen address on to the caller when opened from an order
            if (isFromOrder) {
                intent = new Intent();
                // ChoiceArea attaches a data intent only in its isFromOrder branch, which is why
                // data is read here and not in the else branch.
                intent.putExtra("resdn_01", data.getStringExtra("resdn_01"));
                intent.putExtra("resdn_02", data.getStringExtra("resdn_02"));
                intent.putExtra("resdn_03", data.getStringExtra("resdn_03"));
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_OK);
            }
            finish();
        }

    }
}
