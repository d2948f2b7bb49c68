/*
 * Lists the models of the brand passed in as the "car" extra. When one is tapped, it posts the
 * chosen brand and model to the server, saves them locally, joins the brand's circle and moves on
 * to plate-number entry. init fills the list from the Car's own car types, so no fetch is made for
 * it. onItemClick resolves the update URL and stores the pick, loginCar builds the request body,
 * and LoginCar posts it; only a true status starts JoinCircle. The loading dialog opened in
 * LoginCar.onPreExecute stays up across both tasks and is closed on every way out.
 */
package cn.com.telvotec.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.adapter.ModelAdapter;
import cn.com.telvotec.bean.Action;
import cn.com.telvotec.bean.Car;
import cn.com.telvotec.bean.CarType;
import cn.com.telvotec.ui.view.MyListView;
import cn.com.telvotec.util.LogUtil;
import cn.com.telvotec.util.ShowUtil;

import com.mingle.widget.ShapeLoadingDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModelActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private Intent intent;
    private ShapeLoadingDialog shapeLoadingDialog;
    private Car car;
    private ModelAdapter adapter;
    private List<CarType> data;
    private String uri;

    /**
     * action holds the update address, which is also sent in the body; upperBrandId is the brand's
     * car_id, and carTypeId is the picked model's id.
     */
    private String action, upperBrandId, carTypeId;
    String carType;
    /**
     * UserInfo preferences, written only after a successful update.
     */
    private SharedPreferences sp;

    @Bind(R.id.sv_loginmodel_activity)
    protected ScrollView sv;
    @Bind(R.id.listview_loginmodel)
    protected MyListView myListView;
    @Bind(R.id.back_loginmodel_activity)
    protected LinearLayout back;

    @OnClick(R.id.back_loginmodel_activity)
    protected void back(){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_model);
        init();
    }

    private void init(){
        intent = getIntent();
        // init expects the extra: without it car is null and the next line throws. Both tasks read
        // car again later.
        car = (Car) intent.getSerializableExtra("car");
        upperBrandId = car.getCar_id();

        sp = getSharedPreferences("UserInfo", MODE_PRIVATE);

        // The list is the brand's own model list, held by reference, so onItemClick's position
        // indexes the same list the adapter shows.
        data = car.getCar_type();

        adapter = new ModelAdapter(this, data);
        myListView.setAdapter(adapter);

        myListView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Each tap resolves updatePersonalInfoAction again; the last match wins, and with no match
        // action and uri keep their earlier values.
        for (Action action : api.getUrls()){
            if (action.getUrlName().equals("updatePersonalInfoAction")){
                this.action = action.getUrlAddress();
                uri = api.getBase_url() + this.action;
            }
        }
        // The model name is kept for the local save after a successful update.
        carType = data.get(i).getName();
        // The chosen model's id, sent as car_type.
        carTypeId = data.get(i).getCar_id();
        loginCar();
    }

    /**
     * 上传车品牌型号
     */
    private void loginCar(){
        // The body has the shape {action, params: {car_brand, car_type}}. A JSON failure here is
        // only printed, so nothing is sent and no dialog opens.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("car_brand", upperBrandId);
            jsonObject.put("car_type", carTypeId);
            JSONObject obj = new JSONObject();
            obj.put("action", action);
            obj.put("params", jsonObject);
            new LoginCar().execute(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the update on a worker thread. onPreExecute and onPostExecute run on the main thread,
     * where the dialog and the result handling belong.
     */
    class LoginCar extends AsyncTask<JSONObject, Integer, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            shapeLoadingDialog = ShowUtil.showLoading(LoginModelActivity.this, "提交中...");
        }

        @Override
        protected String doInBackground(JSONObject... jsonObjects) {
            String json = null;
            JSONObject obj = jsonObjects[0];
            try {
                // Any failure leaves json null, which onPostExecute treats the same as an empty
                // reply.
                json = httpTool.doPostApp(uri, obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null && !TextUtils.isEmpty(s)){
                try {
                    JSONObject jo = new JSONObject(s);
                    boolean status = jo.getBoolean("status");
                    // The dialog stays open on success; JoinCircle closes it when its own request
                    // ends.
                    if (status){
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("car_brand", car.getName());
                        editor.putString("car_img", car.getImage_url());
                        editor.putString("car_type", carType);
                        // commit writes synchronously before the circle request starts.
                        editor.commit();

                        new JoinCircle().execute();
                    }else {
                        ShowUtil.disLoading(shapeLoadingDialog);
                        String err_msg = jo.getString("error_msg");
                        showErDialog(err_msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ShowUtil.disLoading(shapeLoadingDialog);
                    ShowUtil.showExe(getInst());
                }
            }else {
                ShowUtil.disLoading(shapeLoadingDialog);
                ShowUtil.showExe(getInst());
            }
        }
    }

    /**
     * Second request, made only after a successful update, to join the circle of the chosen brand.
     * It has its own uri field, so the activity's update URL is untouched.
     */
    class JoinCircle extends AsyncTask<Void, Void, String>{
        private String uri;
        private String actionSrc;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Resolved on the main thread before doInBackground reads actionSrc and uri; with no
            // match both stay null.
            for (Action action : api.getUrls()){
                if (action.getUrlName().equals("participateCircleAction")){
                    actionSrc = action.getUrlAddress();
                    uri = api.getBase_url() + action.getUrlAddress();
                }
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            String json = null;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("circle_id", car.getCircle_id());
                JSONObject obj = new JSONObject();
                obj.put("action", actionSrc);
                obj.put("params", jsonObject);
                // The body mirrors loginCar's: {action, params: {circle_id}}. Any failure leaves
                // json null.
                json = httpTool.doPostApp(uri, obj);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The join result does not change the flow: a false status is only logged, and the
            // screen goes on either way.
            showShortToast("成功登记...");
            if (s != null && !TextUtils.isEmpty(s)){
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean status = jsonObject.getBoolean("status");
                    if (!status){
                        String err_msg = jsonObject.getString("error_msg");
                        LogUtil.logE("LoginModelActivity", err_msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ShowUtil.disLoading(shapeLoadingDialog);
            // RESULT_OK reaches LoginCarActivity's onActivityResult for request 92, which finishes
            // that screen too, so the flow ends on PlateNumberActivity.
            setResult(RESULT_OK);
            intent = new Intent(LoginModelActivity.this, PlateNumberActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
