/*
 * Changes the user's password. commit validates the old, new and confirmation fields in order.
 * alterPsw finds the modify-password endpoint, builds an {action, params} JSON with the stored
 * user name, and posts it on a background thread. The result comes back to handler on the main
 * thread as a SUCCESS or FAIL message. On SUCCESS the new password is saved in the "UserInfo"
 * preferences and the screen closes; on FAIL an error dialog is shown.
 */
package cn.com.telvotec.ui.info;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.bean.Action;
import cn.com.telvotec.util.ShowUtil;
import cn.com.telvotec.util.Strings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class AlterPswActivity extends BaseActivity {

    @Bind(R.id.back_alterpsw_activity)
    protected LinearLayout back;

    @Bind(R.id.old_altpsw_activity)
    protected EditText oldPsw;

    @Bind(R.id.newpsw_altpsw_activity)
    protected EditText newPsw;

    @Bind(R.id.sure_altpsw_activity)
    protected EditText surePsw;

    @Bind(R.id.commit_altpsw_activity)
    protected Button commit;

    private String uri;
    
    private SharedPreferences sp;
    
    private String action;
    
    /**
     * Message codes sent from the worker thread to handler; handleMessage switches on them.
     */
    public static final int SUCCESS=0X0DA;
    public static final int FAIL=0X0CA;
    
    @OnClick(R.id.back_alterpsw_activity)
    protected void back() {
        finish();
    }

    @OnClick(R.id.commit_altpsw_activity)
    protected void commit() {
        // Checks stop at the first failing field, focus it and show its error, so only one message
        // is visible at a time.
        if(TextUtils.isEmpty(oldPsw.getText())){
            oldPsw.requestFocus();
            oldPsw.setError("请输入旧密码");
        }else if(isUnLegal(oldPsw)){
            oldPsw.requestFocus();
            oldPsw.setError("旧密码格式不合法（6-12位）");
        }else if(TextUtils.isEmpty(newPsw.getText())){
            newPsw.requestFocus();
            newPsw.setError("请输入新密码");
        }else if(isUnLegal(newPsw)){
            newPsw.requestFocus();
            newPsw.setError("请输入6-12位新密码");
        }else if(TextUtils.isEmpty(surePsw.getText())){
            surePsw.requestFocus();
            surePsw.setError("请确认新密码");
        }else if(isUnLegal(surePsw)){
            surePsw.requestFocus();
            surePsw.setError("请输入6-12位新密码");
        }else if(!newPsw.getText().toString().equals(surePsw.getText().toString())){
            surePsw.requestFocus();
            surePsw.setError("与上次输入密码不一致");
        }else{
            // With no URL list the click does nothing and no loading dialog appears.
            if(api.getUrls()!=null){
                alterPsw();
            }
        }
    }
    
    /**
     * True when the length from Strings.length is outside 6 to 12; for example 5 or 13 fail, while
     * 6 and 12 pass.
     */
    boolean isUnLegal(EditText et){
        return Strings.length(et.getText().toString())>12||Strings.length(et.getText().toString())<6;
    }
    
    private void alterPsw(){
        // The last entry named modifyPasswordAction wins. With no match, uri and action stay null.
        for (Action action : api.getUrls()) {
            //上传
            if (action.getUrlName().equals("modifyPasswordAction")) {
                this.action=action.getUrlAddress();
                uri = api.getBase_url() + action.getUrlAddress();
            }
        }
        showLoadingDl(R.string.submit);
        JSONObject jsonObject = new JSONObject();
        try {
            // user_name comes from the "UserInfo" preferences and falls back to an empty string
            // when absent.
            jsonObject.put("user_name", sp.getString("user_name", ""));
            jsonObject.put("origin_password", oldPsw.getText().toString());
            jsonObject.put("new_password", newPsw.getText().toString());
            
            JSONObject obj = new JSONObject();
            obj.put("action", this.action);
            obj.put("params", jsonObject);
            
            alterPsw(uri, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
    
    private void alterPsw(final String uri,final JSONObject obj){
        // The request runs on a plain thread, and all view work is routed back through handler.
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                try {
                    String json=httpTool.doPostApp(uri, obj);
                    JSONObject jo=new JSONObject(json);
                    boolean status=jo.getBoolean("status");
                    Message msg=handler.obtainMessage();
                    msg.obj=jo;
                    if(status){
                        msg.what=SUCCESS;
                        handler.sendMessage(msg);
                    }else{
                        msg.what=FAIL;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Network failures and null or malformed responses send FAIL with no obj;
                    // handleMessage then shows the request_error string.
                    handler.sendEmptyMessage(FAIL);
                }
                
            }
        }).start();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alterpsw_activity);
        init();
    }
    
    private void init(){
        sp=getSharedPreferences("UserInfo", MODE_PRIVATE);
    }
    
    /**
     * Created during field initialisation on the thread building the activity (the main thread),
     * so handleMessage can touch views and finish().
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case SUCCESS:
                disLoading();
                showShortToast("修改成功！");
                SharedPreferences.Editor editor=sp.edit();
                // Saves the new field's current text, read when the message is handled rather than
                // when the request was sent.
                editor.putString("password", newPsw.getText().toString());
                editor.commit();
                finish();
                break;
                
            case FAIL:
                disLoading();
                JSONObject obj=(JSONObject) msg.obj;
                try {
                    String err_msg=obj==null?getString(R.string.request_error):obj.getString("error_msg");
                    ShowUtil.showErDialog(getInst(), err_msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
            }
        }
    };
}
