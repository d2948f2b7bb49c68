/*
 * A test screen for JPush tags and aliases. On create it binds the views, logs the registration id
 * and device details, and takes HttpTool from the application. The tag and alias buttons validate
 * the typed text and post a message to mHandler, which calls JPushInterface.setAliasAndTags with
 * the matching callback. Each callback toasts the result. On a timeout code while the network is
 * connected, it posts the same request again after a minute. TestMonitor performs a background GET
 * and logs the response.
 */
package cn.com.telvotec.jpush;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.BootstrapApplication;
import cn.com.telvotec.R;
import cn.com.telvotec.util.HttpTool;
import cn.com.telvotec.util.JPushUtil;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 极光推送的设置与测试页面
 */

public class JPushSetActivity extends BaseActivity {

    //定义view
    @Bind(R.id.bt_tag)
    protected Button setTag;
    @Bind(R.id.bt_alias)
    protected Button setAlias;
    @Bind(R.id.setStyle1)
    protected Button setStyle1;
    @Bind(R.id.setStyle2)
    protected Button setStyle2;
    @Bind(R.id.bu_setTime)
    protected Button setTime;
    @Bind(R.id.et_tag)
    protected EditText etTag;
    @Bind(R.id.et_alias)
    protected EditText etAlias;
    //初始化其它变量
    private static final String TAG = "JPush";

    /**
     * Set from the application in init(), so it exists before testMonitor() can start TestMonitor.
     */
    private HttpTool httpTool;
    private BootstrapApplication application ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_set_activity);

        // ButterKnife.bind must run after setContentView so that the bound ids exist in the
        // layout.
        ButterKnife.bind(this);

        //初始化
        init();
    }




    /**
     * 该方法的功能：初始化数据
     */
    private void init() {
        //获取registerID
        String registerID = JPushInterface.getRegistrationID(this);
        Log.e("REGISTERID", registerID);
        String model = android.os.Build.MODEL;
        String sdkV = android.os.Build.VERSION.RELEASE;
        String manufacturer = android.os.Build.MANUFACTURER;
        //获取手机相关信息
        Log.e("信息", model + " " + sdkV + "\n" + manufacturer);
        //初始化HttpTool
        application = BootstrapApplication.getInstance();
        // HttpTool is taken from the application singleton rather than created here.
        httpTool = application.getHttpTool();
    }

    /**
     * Fixed address handed to TestMonitor by testMonitor().
     */
    String uri = "http://192.168.1.99/monitor/api/mni/api/get_geo_list/hash/1";


    @OnClick(R.id.bt_tag)
    protected void mSetTag() {
        //监听set_tag按钮
        setTag();
    }

    private void testMonitor() {

        new TestMonitor().execute(uri);

    }

    class TestMonitor extends AsyncTask<String,Integer,String>{

        /**
         * Runs off the main thread; any exception from the request leaves json null.
         */
        @Override
        protected String doInBackground(String... strings) {
            String json = null;
            String uri = strings[0];
            try{
                json = httpTool.getRequestMonitor(uri);
            }catch (Exception e){
                e.printStackTrace();
            }
             return json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread; String.valueOf logs a null result as the text "null".
            Log.e(TAG, String.valueOf(result));
        }
    }


    private void setTag() {
        //检查有效性
        String tag = etTag.getText().toString().trim();
        // Empty or whitespace-only input stops here with a toast.
        if (TextUtils.isEmpty(tag)) {
            Toast.makeText(this, R.string.error_tag_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: "a,b,a" gives the set {a, b} in first-seen order. A trailing comma, as in
        // "a,b,", adds no empty item because split drops trailing empties.
        String[] sArray = tag.split(",");
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String sTagItme : sArray) {
            // A single invalid item rejects the whole input, so no tags are sent.
            if (!JPushUtil.isValidTagAndAlias(sTagItme)) {
                Toast.makeText(this, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            tagSet.add(sTagItme);
        }
        //通过handler设置标签
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));

    }

    @OnClick(R.id.bt_alias)
    protected void mSetAlias() {
        //监听set_alias按钮
        setAlias();
    }

    private void setAlias() {
        // Looks up the same et_alias view that is bound to etAlias.
        EditText aliasEdit = (EditText) findViewById(R.id.et_alias);
        String alias = aliasEdit.getText().toString().trim();
        if (TextUtils.isEmpty(alias)) {
            Toast.makeText(this, R.string.error_alias_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The alias goes through the same validity check as each tag item.
        if (!JPushUtil.isValidTagAndAlias(alias)) {
            Toast.makeText(this, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        //调用JPush 接口 设置别名
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    @OnClick(R.id.setStyle1)
    protected void mSetStyle1() {
        //监听set_style1按钮
    }

    @OnClick(R.id.setStyle2)
    protected void mSetStyle2() {
        //监听set_style2 按钮
    }

    @OnClick(R.id.bu_setTime)
    protected void mSetTime() {
        //监听set_time 按钮
    }


    //分别定义两个回调，用于异步来处理设置别名和标签的结果
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            // Code 0 is success and only 6002 is retried. Every code ends in a toast of the logged
            // text.
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    if (JPushUtil.isConnected(getApplicationContext())) {
                        // Retries with the alias from the callback after 60,000 ms, and only when
                        // connected; otherwise the attempt is dropped.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
            JPushUtil.showToast(logs, getApplicationContext());
        }


    };

    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    if (JPushUtil.isConnected(getApplicationContext())) {
                        // Re-posts the callback's tag set through MSG_SET_TAGS, so the retry goes
                        // through the same handler path and callback as the first try.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }

            JPushUtil.showToast(logs, getApplicationContext());
        }

    };

    /**
     * msg.what codes for mHandler: MSG_SET_ALIAS carries a String in msg.obj, and MSG_SET_TAGS
     * carries a Set<String>.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    /**
     * Created with the activity on the main thread, so both the first requests and the delayed
     * retries are issued from the main looper.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    // The alias call passes null tags and the tag call passes a null alias, each
                    // with its own callback, so results are reported per kind.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                case MSG_SET_TAGS:
                    Log.d(TAG, "Set tags in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;

                default:
                    // Unknown codes are only logged.
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };
}
