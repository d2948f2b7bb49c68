/*
 * Lists account records for the inner-user view, paged in the same way as PayDetailActivity: pull
 * down to reload and pull up to load more. init sets the title text, attaches the adapter over the
 * shared data list and starts GetDetail, and refresh gestures change page and start a new task.
 * GetDetail posts only the page number to a fixed address through doPostMonitor. On the UI thread
 * it rebuilds or extends data, sets the list mode from the server's total and toggles the empty
 * tip. It rolls page back when a later page fails.
 */
package cn.com.telvotec.ui.balance;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.adapter.PayDetailAdapter;
import cn.com.telvotec.bean.PayDetail;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayDetailInnerActivity extends BaseActivity {
    @Bind(R.id.back)
    protected LinearLayout back;
    @OnClick(R.id.back)
    protected void back(){
        finish();
    }
    @Bind(R.id.listView)
    protected PullToRefreshListView listView;
    @Bind(R.id.nothingTip)
    protected LinearLayout nothingTip;
    public static final int TYPE_CASH = 1;//金额明细
    public static final int TYPE_POINT = 2;//积分明细

    public static final String PAY_TYPE = "pay_type";

    /**
     * The adapter renders this same list object, so it is cleared and filled in place and then
     * followed by notifyDataSetChanged.
     */
    private List<PayDetail> data;
    private PayDetailAdapter adapter;
    /**
     * Pull-down sets page to 1 so the response replaces the list. Pull-up advances page before the
     * new task reads it in onPreExecute.
     */
    private PullToRefreshBase.OnRefreshListener2 onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            page = 1;
            new GetDetail().execute();
        }
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            page += 1;
            new GetDetail().execute();
        }
    };
    /**
     * One-based page number; 1 means the response replaces the list.
     */
    int page = 1;//页码
    @Bind(R.id.title_userinfo)
    protected TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses activity_paydetail, the same layout as PayDetailActivity, and init then relabels
        // its title view.
        setContentView(R.layout.activity_paydetail);
        init();
    }

    private void init() {
        data = new ArrayList<>();
        adapter = new PayDetailAdapter(this,data);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(onRefreshListener2);
        title.setText("内部用户");
        new GetDetail().execute();
    }
    /**
     * Each GetDetail instance runs once, so init and both refresh callbacks create a new one.
     */
    class GetDetail extends AsyncTask<Void,Void,String> {
        JSONObject obj;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Body is {"params":{"page_now":n},"action":""}; no pay_type is sent, unlike
            // PayDetailActivity.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("page_now",page);
                obj = new JSONObject();
                obj.put("params",jsonObject);
                obj.put("action","");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String json = null;
            try {
                // The address is fixed here instead of being looked up from api. Any exception
                // leaves json null.
                json = httpTool.doPostMonitor("https://monitor.example/api/mni/api/get_charge_user_log_list_app/hash",obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            // Any exception not caught further in, such as a NumberFormatException from parsing
            // total_num, ends here and the task finishes without further action.
            try{
                super.onPostExecute(result);
                listView.onRefreshComplete();
                if (null != result && !TextUtils.isEmpty(result)){
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean status = jsonObject.getBoolean("status");
                        if (status){
                            JSONObject jData = jsonObject.getJSONObject("data");
                            JSONArray jsonArray = jData.getJSONArray("list");
                            Gson gson = new Gson();
                            Type type = new TypeToken<PayDetail>() {}.getType();
                            // Page 1 replaces the list; later pages append.
                            if (page == 1){
                                data.clear();
                            }
                            for (int i=0;i<jsonArray.length();i++){
                                String item = jsonArray.getString(i);
                                PayDetail payDetail = gson.fromJson(item,type);
                                data.add(payDetail);
                            }
                            adapter.notifyDataSetChanged();
                            //check more data
                            String total_sum = jData.getString("total_num");
                            int totalSum = Integer.parseInt(total_sum);
                            // Example: with total_num "30" and 20 records held, the mode stays
                            // BOTH so pull-up can fetch more. With 30 held, it switches to
                            // PULL_FROM_START.
                            if (totalSum>data.size()){
                                listView.setMode(PullToRefreshBase.Mode.BOTH);
                            }else {
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            // An empty result hides the list and shows the empty tip.
                            if (data.size()>0){
                                listView.setVisibility(View.VISIBLE);
                                nothingTip.setVisibility(View.GONE);
                            }else {
                                listView.setVisibility(View.GONE);
                                nothingTip.setVisibility(View.VISIBLE);
                            }
                        }else {
                            nothingTip.setVisibility(View.VISIBLE);
                            // A failed pull-up gives its page back, so the next one asks for it
                            // again.
                            if (page > 1) page -= 1;
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                        // A malformed reply or a missing field rolls page back, the same as a
                        // false status.
                        if (page > 1) page -= 1;
                    }
                }else if (page > 1) {
                    page -= 1;
                }
            }catch (Exception e){

            }
        }
    }
}
