/*
 * Shows the entries of one feedback item passed as the Serializable extra "feedback".
 * getFeedbackInfo posts the feedback id to the monitor endpoint on a background thread, and Gson
 * parses the reply's "data" object into BaseListData<Feedback>. The parsed data goes to handler,
 * which on the main thread builds a fresh adapter for recyclerView. The request runs in onCreate
 * and again in every onResume, so the first time the screen opens it loads twice.
 */
package cn.com.telvotec.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.adapter.FeedbackDetailAdapter;
import cn.com.telvotec.api_req.ClientEvent;
import cn.com.telvotec.bean.BaseListData;
import cn.com.telvotec.bean.Feedback;
import cn.com.telvotec.util.DataUtil;
import cn.com.telvotec.util.UiUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackDetailActivity  extends BaseActivity {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.back)
    LinearLayout back;
    @Bind(R.id.title_userinfo)
    TextView titleUserinfo;


    @OnClick(R.id.back)protected void back(){
        finish();
    }
    Feedback feedback;
    FeedbackDetailAdapter feedbackDetailAdapter;
    List<Feedback> feedbackList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedbackdetail);
        ButterKnife.bind(this);

        // Without the extra, feedback stays null, no request is made, and the list stays empty.
        feedback = (Feedback)getIntent().getSerializableExtra("feedback");
        if (feedback != null){
            try {
                getFeedbackInfo(feedback.getFeedback_id());
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        if (feedback != null){
            try {
                getFeedbackInfo(feedback.getFeedback_id());
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    private void getFeedbackInfo(String id)throws JSONException {
        Map<String, Object> map = new HashMap<>();
        map.put("feedback_id", id);
        final JSONObject object = DataUtil.getReqParams(map, "/api/mni/api/app_get_feedback_info");
        // The network call runs off the main thread, and its result reaches the views only through
        // handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = httpTool.doPostMonitor("https://monitor.example/api/mni/api/app_get_feedback_info/hash/", object);
                    JSONObject obj = new JSONObject(response);
                    // A reply without a "data" object throws here and falls into the catch below.
                    JSONObject data = obj.getJSONObject("data");
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseListData<Feedback>>() {
                    }.getType();
                    BaseListData<Feedback> tDatas = gson.fromJson(data.toString(), type);
                    Message msg = handler.obtainMessage();
                    msg.obj = tDatas;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a failure the message carries no obj, so handler finds tDatas null and
                    // leaves the list unchanged.
                    handler.sendEmptyMessage(ClientEvent.EXE);
                }
            }
        }).start();

    }
    protected Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The null check skips a reply that arrives while recyclerView is not bound.
            if (recyclerView != null){
                // msg.what is not checked, so success is told apart from failure only by whether
                // obj holds parsed data.
                BaseListData<Feedback> tDatas = (BaseListData<Feedback>) msg.obj;
                if (tDatas != null){
                    feedbackList = tDatas.getList();
                    // Each reply sets up the list again and replaces the adapter with one built on
                    // the new list.
                    UiUtil.initListView(FeedbackDetailActivity.this,recyclerView);
                    feedbackDetailAdapter = new FeedbackDetailAdapter(FeedbackDetailActivity.this,feedbackList);
                    recyclerView.setAdapter(feedbackDetailAdapter);
                }
            }
        }
    };
}
