/*
 * Shows the user's saved car and a list of car brands fetched from the server, and hands a tapped
 * brand to LoginModelActivity to pick a model. onCreate first fills the saved-car header from
 * SpUtil preferences in init, then getCarModel resolves the brand-list URL from api and fetches it
 * on a worker thread. The reply comes back through handler, which parses each list entry into a
 * Car, appends it to data and attaches CarListAdapter and the item listener. init must run before
 * the fetch because handler appends to the list created there. A RESULT_OK from the model screen
 * is passed on as this activity's own result before it finishes.
 */
package cn.com.telvotec.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.bean.Action;
import cn.com.telvotec.bean.Car;
import cn.com.telvotec.ui.view.MyListView;
import cn.com.telvotec.util.SpUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mingle.widget.LoadingView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的爱车品牌
 */
public class LoginCarActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Holds the last Car parsed by handler; each parsed entry overwrites it.
     */
    private Car car;

    private CarListAdapter adapter;
    private Intent intent;
    /**
     * Brand list shared by handler, which fills it, the adapter, which shows it, and onItemClick,
     * which indexes it by row position.
     */
    private List<Car> data;
    /**
     * Set in init: memory and disk caching with RGB_565 bitmaps, used for the header logo and for
     * every row icon.
     */
    private DisplayImageOptions options;
    /**
     * Brand-list URL; left unset when no Action is named getCarBrandListAction.
     */
    private String uri;

    @Bind(R.id.sv_login_car)
    protected ScrollView sv;
    @Bind(R.id.listview_login_car)
    protected MyListView listView;
    @Bind(R.id.back_logincar_activity)
    protected LinearLayout back;
    @Bind(R.id.loading_view_logincar)
    protected LoadingView loadingView;
    @Bind(R.id.myCarLogo)
    protected ImageView logo;
    @Bind(R.id.myCarModel)
    protected TextView myCarModel;
    @Bind(R.id.myCarNo)
    protected TextView myCarNo;
    @Bind(R.id.myLoveCar)
    protected LinearLayout myLoveCar;

    /**
     * Key for the Car extra; onItemClick writes the same value as a literal, and
     * LoginModelActivity reads it back.
     */
    public final static String CAR = "car";

    /**
     * Wired to the back layout's click by the view binder; it closes the screen without setting a
     * result.
     */
    @OnClick(R.id.back_logincar_activity)
    protected void back(){
        finish();
    }

    /**
     * 车品牌型号
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 61 means the reply's status was true; msg.obj is the whole reply, and its
                // data.list array holds one brand per element.
                case 61:
                    loadingView.setVisibility(View.INVISIBLE);
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        JSONArray ja = obj.getJSONObject("data").getJSONArray("list");
                        for (int i=0; i<ja.length(); i++){
                            // Each element is read as a string and parsed by Gson into a Car.
                            // Entries are appended, so a second successful reply would add to the
                            // brands already held.
                            String c = ja.getString(i);
                            Gson gson = new Gson();
                            Type type = new TypeToken<Car>(){}.getType();
                            car = gson.fromJson(c, type);
                            data.add(car);
                        }
                        // Returns the scroll view to its top before the list is attached.
                        sv.smoothScrollTo(0, 0);
                        // A new adapter is made for each reply. The item listener is set only
                        // here, so no row reacts to taps before a list arrives.
                        adapter = new CarListAdapter(LoginCarActivity.this, data);
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(LoginCarActivity.this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // msg.obj is either the failed reply, which carries error_msg, or null when the
                // worker threw.
                case 244:
                    loadingView.setVisibility(View.INVISIBLE);
                    JSONObject errorObj = (JSONObject) msg.obj;
                    try {
                        // With no reply object the generic request_error text is shown; a reply
                        // without error_msg throws here and no toast appears.
                        String err_msg = errorObj == null ? getString(R.string.request_error) : errorObj.getString("error_msg");
                        showShortToast(err_msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_car);
        init();
        getCarModel();
    }

    /**
     * Joins api's base URL with the address of the Action named getCarBrandListAction; if several
     * match, the last wins. With no URL list nothing is requested.
     */
    private void getCarModel(){
        if (api.getUrls() != null){
            for (Action action : api.getUrls()){
                if (action.getUrlName().equals("getCarBrandListAction")){
                    uri = api.getBase_url() + action.getUrlAddress();
                }
            }
            // The request runs off the main thread. Results reach the UI only through handler. Any
            // exception sends 244 without a reply, which shows the generic request error.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String json = httpTool.getRequestApp(uri);
                        JSONObject jo = new JSONObject(json);
                        boolean status = jo.getBoolean("status");
                        // The reply goes into msg.obj on both branches; only what differs.
                        Message msg = handler.obtainMessage();
                        msg.obj = jo;
                        if (status){
                            msg.what = 61;
                            handler.sendMessage(msg);
                        } else {
                            msg.what = 244;
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(244);
                    }
                }
            }).start();
        }
    }

    /**
     * 初始化组件
     */
    private void init() {
        // data must exist before getCarModel's reply reaches handler, which appends to it.
        data = new ArrayList<>();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Hides the saved-car header only when the brand and image strings joined together are
        // empty.
        if ((SpUtil.selectString(this, "car_brand")+SpUtil.selectString(this, "car_img")).equals("")){
            myLoveCar.setVisibility(View.GONE);
        }
        // The logo address is the saved image path appended to a fixed host; each row icon uses
        // the same prefix.
        ImageLoader.getInstance().displayImage("https://images.example" + SpUtil.selectString(this, "car_img"), logo, options);
        // Brand and type are joined with a single space, e.g. brand A and type B give "A B".
        myCarModel.setText(SpUtil.selectString(this, "car_brand") + " " + SpUtil.selectString(this, "car_type"));
        myCarNo.setText(SpUtil.selectString(this, "car_no"));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes data directly, which matches the rows because the adapter holds the
        // same list.
        intent = new Intent(this, LoginModelActivity.class);
        intent.putExtra("car", data.get(i));
        startActivityForResult(intent, 92);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from request 92 closes this screen too and passes RESULT_OK up; a plain
        // back press from the model screen leaves this list open.
        if (requestCode == 92 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 车品牌 viewholder
     */
    class ViewHolder{
        ImageView icon;
        TextView model;
        ImageView select;
    }

    /**
     * 车品牌适配器
     */
    class CarListAdapter extends BaseAdapter {

        private Context context;
        private List<Car> data;
        /**
         * Selection state set only through the setters; holder is also reassigned on every getView
         * call, so getSelectHolder returns the holder of the last row drawn.
         */
        private int curSelectedPosition = -1;
        ViewHolder holder;
        public CarListAdapter(Context context, List<Car> data){
            this.context = context;
            this.data = data;
        }
        public void setCurSelectPosition(int position){
            curSelectedPosition = position;
        }
        public void setSelectHolder(ViewHolder sholder){
            this.holder = sholder;
        }
        public ViewHolder getSelectHolder(){
            return holder;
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
            // The row id is simply its position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // view is null when there is no row to recycle; then a row is inflated and its views
            // cached in a new holder, otherwise the cached holder is reused.
            if (view == null){
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_car_list, null);
                holder.icon = (ImageView) view.findViewById(R.id.icon_item_car);
                holder.model = (TextView) view.findViewById(R.id.model_item_car);
                holder.select = (ImageView) view.findViewById(R.id.check_item_car);
                view.setTag(holder);
            }else {
                holder = (ViewHolder) view.getTag();
            }
            holder.model.setText(data.get(i).getName());
            // The icon path is appended to the same fixed host as the header logo and loaded with
            // the shared options.
            ImageLoader.getInstance().displayImage("https://images.example" + data.get(i).getImage_url(), holder.icon, options);
            return view;
        }
    }
}
