/*
 * Shows the user's past feedback in a list and has a button that opens the screen for new
 * feedback. Each time the screen resumes, it requests the whole list on a worker thread, parses
 * the "data" object with Gson and passes it to handler on the main thread. The handler then
 * rebuilds the adapter and shows or hides the empty-state view. Because the fetch runs in
 * onResume, coming back from the new-feedback screen reloads the list.
 */
package cn.com.telvotec.ui.info;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.adapter.FeedbackAdapter;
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

/*
*@描述       我的反馈
*/
public class FeedbackListActivity extends BaseActivity {


    @Bind(R.id.feedBackBtn)
    Button feedBackBtn;
    @Bind(R.id.nilImg)
    TextView nilImg;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    List<Feedback> feedbackList;
    FeedbackAdapter feedbackAdapter;

    @OnClick(R.id.feedBackBtn)
    public void onViewClicked() {
        startActivity(new Intent(this,FeedBackActivity.class));
    }

    @Bind(R.id.back)
    protected LinearLayout back;
    @OnClick(R.id.back)
    protected void back() {
        finish();
    }

    /**
     * Runs on the main thread. A failed fetch arrives as an empty message with a null obj and is
     * ignored, and the recyclerView check skips updates that arrive after the views were unbound.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(recyclerView!=null) {
                BaseListData<Feedback> baseListData= (BaseListData<Feedback>) msg.obj;
                if(baseListData!=null) {
                    feedbackList = baseListData.getList();
                    // A new adapter is built on every load instead of the old one being updated,
                    // so the list always matches the latest response.
                    feedbackAdapter=new FeedbackAdapter(FeedbackListActivity.this,feedbackList);
                    recyclerView.setAdapter(feedbackAdapter);
                    if(nilImg!=null)
                    {
                        // The empty-state text is shown for a null list as well as for an empty
                        // one.
                        if(feedbackList==null||feedbackList.size()<1)
                        {
                            nilImg.setVisibility(View.VISIBLE);
                        }else {
                            nilImg.setVisibility(View.GONE);
                        }
                    }
                }

            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedbacklist);
        UiUtil.initListView(this,recyclerView);

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A JSONException here can only come from building the request; network and parse
            // errors are handled inside the thread.
            getFeedBackList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void getFeedBackList() throws JSONException {
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("page_now",1);
        // Page 1 with a limit of Integer.MAX_VALUE asks for every entry in a single page.
        map.put("limit",Integer.MAX_VALUE);
        final JSONObject object = DataUtil.getReqParams(map, "/api/mni/api/app_get_feedback_list");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String json
                            = httpTool.doPostMonitor("https://monitor.chargeapp.example/api/mni/api/app_get_feedback_list/hash/", object);
                    JSONObject jsonObject=new JSONObject(json);
                    jsonObject = jsonObject.getJSONObject("data");
                    Gson gson=new Gson();
                    // The anonymous TypeToken subclass keeps the generic argument Feedback, which
                    // Gson needs to build the list elements as Feedback objects.
                    Type type = new TypeToken<BaseListData<Feedback>>() {}.getType();
                    BaseListData<Feedback> orders=
                            gson.fromJson(jsonObject.toString(), type);

                    Message msg = handler.obtainMessage();
                    msg.obj = orders;
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(ClientEvent.EXE);
                }
            }
        }).start();
    }
}
