/*
 * Lets the user rate a finished charging service. onCreate sets the texts, reads the order id from
 * the intent and requests the list of evaluation items. When that list arrives it is parsed into
 * an Evaluate, shown through EvaluateAdapter, and the content area is revealed. submit posts the
 * scores, the order id and the free text only once every item has a non-zero score, and a
 * successful post shows a toast and closes the screen. Every response, whichever request it
 * answers, dismisses the loading dialog in onResp.
 */
package cn.com.telvotec.ui.site;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.adapter.EvaluateAdapter;
import cn.com.telvotec.api_req.EvaluateSite;
import cn.com.telvotec.bean.Evaluate;
import cn.com.telvotec.ui.IndexActivity;
import cn.com.telvotec.ui.PayActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class EvaluateSiteActivity extends BaseActivity {


    @Bind(R.id.back)
    protected LinearLayout back;
    @Bind(R.id.title)
    protected TextView title;
    @Bind(R.id.submit)
    protected Button submit;
    @Bind(R.id.listView)
    protected ListView listView;
    @Bind(R.id.evaContent)
    protected EditText evaContent;
    @Bind(R.id.content)
    protected RelativeLayout content;
    @Bind(R.id.rightOperation)
    protected TextView jump;
    private EvaluateAdapter evaluateAdapter;
    public static final String EVA_CONTENT_TAG = "eva_content";
    public static final String SEND_EVA = "send_eva";
    private Evaluate evaluate;
    /**
     * Read from the "orderId" extra; while it is null, submit does nothing.
     */
    private String cssId;


    @OnClick(R.id.rightOperation)
    protected void jump() {
        Intent intent = new Intent(this, IndexActivity.class);
        // With CLEAR_TOP, an IndexActivity already in the task is brought forward and the
        // activities above it are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent );
    }

    @OnClick(R.id.back)
    protected void back() {
        finish();
    }

    @OnClick(R.id.submit)
    protected void submit() {
        // Nothing is sent until the item list has loaded and an order id is known.
        if (evaluate == null || cssId == null) {
            return;
        }
        boolean isEvaluated = true;
        for (Evaluate.Css css : evaluate.getCss_list()) {
            // A score of 0 marks an item the user has not rated, and one such item is enough to
            // stop the submission.
            if (css.getCss_score() == 0) {
                isEvaluated = false;
                break;
            }
        }

        if (!isEvaluated) {
            showSnackbar(R.string.eva_not_complete);//还有项目没有评价完成。
            return;
        }
        // The dialog is closed in onResp when the answer comes back.
        showLoadingDl(R.string.submitting);
        JSONObject jsonObject = EvaluateSite.getParams(evaluate, cssId, evaContent.getText().toString());
        postReqMni("https://monitor.chargeapp.example/api/mni/api/submit_css/hash", jsonObject, SEND_EVA);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluate_activity);
        init();
        getEvaContent();
    }

    private void init() {
        jump.setText(R.string.jump_over);
        title.setText(R.string.eva_site_title);
        submit.setText(R.string.eva_site_submit);
        // Must run before getEvaContent's answer can lead to a submit, since submit needs this id.
        cssId = getIntent().getStringExtra("orderId");


    }

    private void getEvaContent() {
        getReqMni("https://monitor.chargeapp.example/api/mni/api/get_css_list_of_charge_service_app/hash", EVA_CONTENT_TAG);
    }

    @Override
    protected void onResp(String tag, String msg) {
        super.onResp(tag, msg);
        // Runs for every tag, so the loading dialog closes whether the list or the submission
        // answered.
        disLoading();
    }

    @Override
    protected void onHttpSucc(String tag, String data) {
        super.onHttpSucc(tag, data);
        switch (tag) {
            case EVA_CONTENT_TAG:
                // Clears the shared static order id on PayActivity once the list arrives.
                PayActivity.mOrderId = null;
                Gson gson = new Gson();
                TypeToken<Evaluate> typeToken = new TypeToken<Evaluate>() {
                };
                Type type = typeToken.getType();
                evaluate = gson.fromJson(data, type);
                try {
                    evaluateAdapter = new EvaluateAdapter(getInst(), evaluate);
                    listView.setAdapter(evaluateAdapter);
                    // The content area becomes visible only after the adapter is attached.
                    content.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
                break;
            case SEND_EVA:
                showShortToast(R.string.eva_site_succ);
                finish();
                break;
        }
    }
}
