/*
 * Shows the counties of a City passed in the intent and, once one is tapped, either returns the
 * full three-level address to the caller or saves it to the server. init takes resdn_01 and
 * resdn_02 from the intent that ChoiceCity builds, fills the list through getData and sets
 * resdn_03 on a tap. With isFromOrder set, the three names go back in a result intent. Otherwise
 * commit looks up the update URL, putJo builds the request and UpdateInfo posts it in the
 * background. Only a reply whose status is true stores the names in the "UserInfo" preferences and
 * finishes with RESULT_OK.
 */
package cn.com.telvotec.ui.info;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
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
import cn.com.telvotec.bean.Action;
import cn.com.telvotec.bean.Area;
import cn.com.telvotec.bean.City;
import cn.com.telvotec.ui.view.MyListView;
import cn.com.telvotec.util.ShowUtil;

import com.mingle.widget.ShapeLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceArea extends BaseActivity {
    @Bind(R.id.sv_choice_addr)
    protected ScrollView sv;
    @Bind(R.id.back_choice_info)
    protected LinearLayout back;
    @Bind(R.id.listview_choiceaddress)
    protected MyListView listView;
    private Intent intent;
    private City city;
    /**
     * The first two names are carried in from the intent, and resdn_03 is set only when a county
     * row is tapped.
     */
    private String resdn_01, resdn_02, resdn_03;
    boolean isFromOrder;
    SharedPreferences sp;
    /**
     * uri is the base URL plus the action path; both stay null when no entry named
     * "updatePersonalInfoAction" exists.
     */
    private String action, uri;
    private ShapeLoadingDialog shapeLoadingDialog;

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
        sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        intent = getIntent();
        city = (City) intent.getSerializableExtra("city");
        // Without a city extra, no adapter or click listener is set, so the only thing the screen
        // can do is go back.
        if (city != null) {
            resdn_01 = intent.getStringExtra("resdn_01");
            resdn_02 = intent.getStringExtra("resdn_02");
            isFromOrder = intent.getBooleanExtra("isFromOrder", false);
            sv.smoothScrollTo(0, 0);
            listView.setAdapter(new AddrAdapter(this, getData()));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes city.getCounty() directly, which lines up because getData
                    // builds the adapter rows from that list in the same order.
                    resdn_03 = city.getCounty().get(position).getC_NAME();
                    // When opened from an order, hand the address back instead of saving it
                    if (isFromOrder) {
                        // The fresh intent carries only the three names, which ChoiceCity reads in
                        // its onActivityResult.
                        intent = new Intent();
                        intent.putExtra("resdn_01", resdn_01);
                        intent.putExtra("resdn_02", resdn_02);
                        intent.putExtra("resdn_03", resdn_03);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        commit();
                    }
                }
            });
        }
    }

    private void commit() {
        // When api has no URL list, nothing is sent and the screen stays open. If several entries
        // match, the last one wins.
        if (api.getUrls() != null) {
            for (Action action : api.getUrls()) {
                if (action.getUrlName().equals("updatePersonalInfoAction")) {
                    this.action = action.getUrlAddress();
                    uri = api.getBase_url() + this.action;
                }
            }
            // A JSONException is only printed, so no request is sent.
            try {
                putJo();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Produces, for example, {"action": <path>, "params": {"resdn_01": ..., "resdn_02": ...,
     * "resdn_03": ...}}. It posts to uri, and the "action" field carries just the path.
     */
    private void putJo() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("resdn_01", resdn_01);
        jo.put("resdn_02", resdn_02);
        jo.put("resdn_03", resdn_03);
        JSONObject jsonobj = new JSONObject();
        jsonobj.put("action", action);
        jsonobj.put("params", jo);

        new UpdateInfo().execute(jsonobj);
    }

    /**
     * Row order here sets which county each list position maps to in the click handler.
     */
    private List<String> getData() {
        List<String> data = new ArrayList<String>();
        for (Area area : city.getCounty()) {
            data.add(area.getC_NAME());
        }
        return data;
    }

    class UpdateInfo extends AsyncTask<JSONObject, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is stored in the activity field so that onPostExecute, back on the UI
            // thread, can dismiss it.
            shapeLoadingDialog = ShowUtil.showLoading(ChoiceArea.this, "正在提交...");
        }

        @Override
        protected String doInBackground(JSONObject... params) {
            // str stays null on any exception, and onPostExecute treats a null result as a silent
            // failure.
            String str = null;
            JSONObject jo = params[0];
            try {
                str = httpTool.doPostApp(uri, jo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null) {
                ShowUtil.disLoading(shapeLoadingDialog);
                return;
            }
            try {
                JSONObject jo = new JSONObject(result);
                // getBoolean throws when "status" is missing or not a boolean, which lands in the
                // outer catch.
                boolean status = jo.getBoolean("status");
                if (status) {
                    ShowUtil.disLoading(shapeLoadingDialog);
                    // Preferences are updated only after the server confirms, so a failed post
                    // leaves the stored address unchanged.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("resdn_01", resdn_01);
                    editor.putString("resdn_02", resdn_02);
                    editor.putString("resdn_03", resdn_03);
                    editor.commit();

                    // This result carries no data; ChoiceCity, seeing RESULT_OK, finishes as well.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    try {
                        ShowUtil.disLoading(shapeLoadingDialog);
                        // The server's message is shown in a dialog, and the screen stays open so
                        // the user can try another county.
                        String err_msg = jo.getString("error_msg");
                        ShowUtil.showErDialog(getInst(), err_msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
