/*
 * Shows a paged list of cash account records fetched from the server, with pull-down to reload and
 * pull-up to load the next page. init sets the adapter over the shared data list and starts the
 * first GetDetail task, and each refresh gesture adjusts page and starts another. GetDetail
 * resolves the request address from api in onPreExecute and posts in the background. Back on the
 * UI thread it replaces or extends data, and compares the loaded count with the server's total to
 * choose between two-way and pull-down-only modes. It rolls page back when a load fails.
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
import cn.com.telvotec.bean.Action;
import cn.com.telvotec.bean.PayDetail;
import cn.com.telvotec.util.LogUtil;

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

public class PayDetailActivity extends BaseActivity {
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

    /**
     * Key under which the record type goes into the request's params object.
     */
    public static final String PAY_TYPE = "pay_type";

    /**
     * The adapter renders this same list object, so GetDetail clears and fills it in place and
     * then calls notifyDataSetChanged instead of assigning a new list.
     */
    private List<PayDetail> data;
    private PayDetailAdapter adapter;
    @OnClick(R.id.innerUser)
    protected void goInner(){
        // Opens the inner-user records screen; its trigger is only made visible when this screen
        // is started with is_inner set to true.
        startmActivity(PayDetailInnerActivity.class,null);
    }
    /**
     * Pull-down sets page to 1 so the response replaces the list. Pull-up advances page before
     * starting the task, because GetDetail reads page in onPreExecute.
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
     * One-based page number. onPostExecute treats 1 as a full reload, and after a failed load of a
     * later page it steps back by one.
     */
    int page = 1;//页码
    @Bind(R.id.innerUser)
    protected TextView innerUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paydetail);
        init();
    }

    private void init() {
        data = new ArrayList<>();
        adapter = new PayDetailAdapter(this,data);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(onRefreshListener2);
        // innerUser keeps its layout visibility unless the caller passes is_inner = true.
        if (getIntent().getBooleanExtra("is_inner",false)){
            innerUser.setVisibility(View.VISIBLE);
        }
        // First load runs with page 1, before any gesture.
        new GetDetail().execute();
    }
    /**
     * An AsyncTask can be executed only once, so the init method and both refresh callbacks each
     * create a fresh GetDetail.
     */
    class GetDetail extends AsyncTask<Void,Void,String>{
        String uri = null;
        String actionAddr = null;
        JSONObject obj;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // If api is null or has no entry named getAccountLogListAction, uri and actionAddr
            // stay null. If several entries match, the last one wins.
            if (null != api) {
                for (Action action : api.getUrls()) {
                    if ("getAccountLogListAction".equals(action.getUrlName())) {
                        actionAddr = action.getUrlAddress();
                        uri = api.getBase_url()+actionAddr;
                    }
                }
            }
            // Builds a body such as {"params":{"pay_type":1,"page_now":2},"action":actionAddr}.
            // page is read here on the UI thread, so the value the refresh listener just set is
            // the one sent.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(PAY_TYPE,TYPE_CASH);
                jsonObject.put("page_now",page);
                obj = new JSONObject();
                obj.put("params",jsonObject);
                obj.put("action",actionAddr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String json = null;
            try {
                // Any exception leaves json null, which onPostExecute handles as a failed load.
                json = httpTool.doPostApp(uri,obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The refresh indicator is stopped first so it ends on every outcome, success or
            // failure.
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
                        // Page 1 replaces the list; later pages append to it.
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
                        // Example: with total_num "25" and 20 records held after page 2, the mode
                        // stays BOTH and pull-up remains available. Once all 25 are held, the mode
                        // becomes PULL_FROM_START, so no further page is requested.
                        if (totalSum>data.size()){
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        }else {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        // An empty result after a successful reply hides the list and shows the
                        // empty tip instead.
                        if (data.size()>0){
                            listView.setVisibility(View.VISIBLE);
                            nothingTip.setVisibility(View.GONE);
                        }else {
                            listView.setVisibility(View.GONE);
                            nothingTip.setVisibility(View.VISIBLE);
                        }
                    }else {
                        nothingTip.setVisibility(View.VISIBLE);
                        // A failed pull-up gives its page back, so the next one asks for it again.
                        if (page > 1) page -= 1;
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    // A malformed reply or a missing field rolls page back in the same way as a
                    // false status.
                    if (page > 1) page -= 1;
                }
            }else {
                // A null or empty body, including one caused by an exception in doInBackground, is
                // logged and also rolls page back.
                LogUtil.logE("PayDetail","接口异常");
                if (page > 1) page -= 1;
            }
        }
    }
}
