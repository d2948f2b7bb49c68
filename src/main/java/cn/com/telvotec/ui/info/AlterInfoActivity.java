/*
 * Edits one profile attribute, chosen by the launching intent's "key" extra (alias, summary,
 * email, phone or community name), starting from its current value. init reads title, key and
 * value from the intent and sets input length caps. The text watcher checks every edit and sets
 * isInput plus the commit button background. commit picks the endpoint from api.getUrls(), putJo
 * wraps the text in an {action, params} JSON, and the UpdateInfo AsyncTask posts it. On success
 * the task stores the result in the "UserInfo" preferences and finishes with RESULT_OK.
 */
package cn.com.telvotec.ui.info;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.bean.Action;
import cn.com.telvotec.util.CheckEtUtil;
import cn.com.telvotec.util.LogUtil;
import cn.com.telvotec.util.ShowUtil;
import cn.com.telvotec.util.Strings;

import com.mingle.widget.ShapeLoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 昵称、个性签名、邮箱、电话、小区 修改页
 */
public class AlterInfoActivity extends BaseActivity {

    @Bind(R.id.back_alter_info)
    protected LinearLayout back;

    @Bind(R.id.title_alter_info)
    protected TextView title;

    @Bind(R.id.et_alter_info)
    protected EditText content;

    @Bind(R.id.commit_alter_info)
    protected Button commit;

    private SharedPreferences sp;

    private Intent intent;

    /**
     * key drives every branch in the class, and value is the starting text that resubmission is
     * compared against. action and uri are filled by commit() before putJo and UpdateInfo read
     * them.
     */
    private String titleContent, key, value, action, uri;

    private ShapeLoadingDialog shapeLoadingDialog;

    JSONObject obj;
    
    /**
     * Written only by the text watcher; commit() returns early while it is false, so it gates
     * submission rather than disabling the button.
     */
    boolean isInput=false;
    
    @OnClick(R.id.back_alter_info)
    protected void back() {
        finish();
    }

    @OnClick(R.id.commit_alter_info)
    protected void commit() {
    	if(!isInput){
    		return;
    	}
        if (api.getUrls() != null) {
        	String actionName;
        	// Community name (resdn_04) is sent to its own endpoint; every other key uses the
        	// personal info endpoint.
        	if(key.equals("resdn_04")){
        		actionName="updateCommunityNameAction";
        	}else{
        		actionName="updatePersonalInfoAction";
        	}
            // The loop does not stop at a match, so the last entry with this name wins; with no
            // match, action and uri keep whatever they held before.
            for (Action action : api.getUrls()) {
                // 上传
                if (action.getUrlName().equals(actionName)) {
                    this.action = action.getUrlAddress();
                    uri = api.getBase_url() + action.getUrlAddress();
                }
            }
            // Clickability is restored only in UpdateInfo.onPostExecute, so a second tap cannot
            // start another request while one is in flight. When api.getUrls() is null nothing is
            // sent and the button stays clickable.
            commit.setClickable(false);
            putJo();
        }
    }

    private void putJo() {
        JSONObject jsonObject = new JSONObject();

        try {
            // Alias and phone go out under renamed fields (user_alias, phone_no); summary, email
            // and community keep their own names. A key matching none of these sends empty params.
            if (key.equals("cust_alias")) {
                jsonObject.put("user_alias", content.getText().toString());
            }
            if (key.equals("intro_summary")) {
                jsonObject.put(key, content.getText().toString());
            }
            if (key.equals("email")) {
                jsonObject.put(key, content.getText().toString());
            }
            if (key.equals("tel_mbl")) {
                jsonObject.put("phone_no", content.getText().toString());
            }
            if (key.equals("resdn_04")) {
                jsonObject.put(key, content.getText().toString());
            }
            // The request envelope is {"action": url address, "params": {...}}, with params built
            // just above.
            obj = new JSONObject();
            obj.put("action", action);
            obj.put("params", jsonObject);
            new UpdateInfo().execute(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alterinfo_activity);
        // init must run before addListener because the watcher reads key. It also means the
        // initial setText(value) does not trigger validation, so isInput stays false until the
        // user edits.
        init();
        addListener();
    }

    private void addListener() {
        content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @TargetApi(16)
            @Override
            public void afterTextChanged(Editable s) {
            	// Whitespace-only text counts as empty and disables submit whatever the key.
            	if(s.toString().trim().length()>0){
            		if(key.equals("email")){
            			if(CheckEtUtil.checkEmail(content.getText().toString()) && s.length()<=128){
            				isInput=true;
            				commit.setBackground(getResources().getDrawable(R.drawable.btn_orange));
            			}else{
            				isInput=false;
            				commit.setBackground(getResources().getDrawable(R.drawable.btn_cannot));
            			}
            		}else if(key.equals("cust_alias")){
            			// These length limits (alias 16, summary 32, community 64) are separate
            			// from the typing caps set in initEt.
            			if(s.length()>16){
            				isInput=false;
            				content.setError("昵称长度不能大于16个字节");
            				commit.setBackground(getResources().getDrawable(R.drawable.btn_cannot));
            			}else{
            				isInput=true;
            				commit.setBackground(getResources().getDrawable(R.drawable.btn_orange));
            			}
            		}else if(key.equals("intro_summary")){
            			if(s.length()>32){
            				isInput=false;
            				content.setError("签名长度不能大于32个字节");
            				commit.setBackground(getResources().getDrawable(R.drawable.btn_cannot));
            			}else{
            				isInput=true;
            				commit.setBackground(getResources().getDrawable(R.drawable.btn_orange));
            			}
            		}else if(key.equals("tel_mbl")){
            			// A failing phone number disables submit quietly while it is being typed.
            			// The error text appears only once Strings.length reports 11, i.e. a
            			// full-length number in the wrong format.
            			if(CheckEtUtil.checkPhone(content.getText().toString())){
            				isInput=true;
            				commit.setBackground(getResources().getDrawable(R.drawable.btn_orange));
            			}else{
            				isInput=false;
            				commit.setBackground(getResources().getDrawable(R.drawable.btn_cannot));
            				if(Strings.length(content.getText().toString())==11){
            					content.setError("手机格式不正确");
            				}
            			}
            		}else if(key.equals("resdn_04")){
            			if(s.length()>64){
            				isInput=false;
            				content.setError("小区长度不能大于64个字节");
            				commit.setBackground(getResources().getDrawable(R.drawable.btn_cannot));
            			}else{
            				isInput=true;
            				commit.setBackground(getResources().getDrawable(R.drawable.btn_orange));
            			}
            		}else{
            			isInput=true;
            			commit.setBackground(getResources().getDrawable(R.drawable.btn_orange));
            		}
            		// Runs after the per-key checks and overrides them. For example, opening with
            		// value "abc", typing "abcd" then deleting back to "abc" disables commit
            		// again.
            		if(content.getText().toString().equals(value)){
            			isInput=false;
            			commit.setBackground(getResources().getDrawable(R.drawable.btn_cannot));
            		}
            	}else{
            		isInput=false;
            		commit.setBackground(getResources().getDrawable(R.drawable.btn_cannot));
            	}
            }
        });

    }

    private void init() {
        // Mode 0 is MODE_PRIVATE; the same "UserInfo" file is written after a successful update.
        sp = getSharedPreferences("UserInfo", 0);

        intent = getIntent();

        titleContent = intent.getStringExtra("title");
        key = intent.getStringExtra("key");
        value = intent.getStringExtra("value");

        title.setText(titleContent);
        content.setHint("请填写" + titleContent);
        content.setText(value);

        initEt();
    }

    /**
     * These caps limit typing per key (email 128, alias 8, summary 32, phone 11, community 16). A
     * key not listed gets no filter.
     */
    private void initEt() {
        if (key.equals("email")) {
            content.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(128) });
        } else if (key.equals("cust_alias")) {
            content.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(8) });
        } else if (key.equals("intro_summary")) {
            content.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(32) });
        } else if (key.equals("tel_mbl")) {
            content.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(11) });
        } else if (key.equals("resdn_04")) {
        	content.setFilters(new InputFilter[] {
        			new InputFilter.LengthFilter(16) });
        }
    }

    // 修改 个人信息
    class UpdateInfo extends AsyncTask<JSONObject, Integer, String> {
        /**
         * "0" means the server returned no circle_id. Each commit runs a new task, so the value
         * starts at "0" every time.
         */
        String circle_id="0";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in an activity field so onPostExecute can dismiss it on every
            // outcome.
            shapeLoadingDialog = ShowUtil.showLoading(AlterInfoActivity.this, "提交中...");
        }

        @Override
        protected String doInBackground(JSONObject... params) {
            JSONObject obj = params[0];
            String json = null;

            try {
                // Any exception leaves json null, which onPostExecute handles like an empty
                // response: re-enable the button, dismiss the loading dialog, show the generic
                // error.
                json = httpTool.doPostApp(uri, obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            if(json!=null && !TextUtils.isEmpty(json)){
            	LogUtil.logE("AlterInf0", json);
                try {
                    JSONObject jo = new JSONObject(json);
                    boolean status = jo.getBoolean("status");
                    // Re-enabled once status parses. If status itself is missing, the outer catch
                    // re-enables the button instead.
                    commit.setClickable(true);
                    if (status) {
                        ShowUtil.disLoading(shapeLoadingDialog);
                        JSONObject data=jo.getJSONObject("data");
                        if(data.has("circle_id")){
                        	circle_id=data.getString("circle_id");
                        }
                        // modified_value must be present. If it is missing, the JSONException
                        // reaches the outer catch, which shows the generic error and leaves the
                        // activity open.
                        String modified_value=data.getString("modified_value");
                        SharedPreferences.Editor editor=sp.edit();
                        if(key.equals("cust_alias")){
                        	editor.putString("user_alias", modified_value);
                        }
                        if(key.equals("intro_summary")){
                        	editor.putString("intro_summary", modified_value);
                        }
                        // Email and phone are saved from the edited text rather than from
                        // modified_value; phone is stored under "phone_no".
                        if(key.equals("email")){
                        	editor.putString("email", content.getText().toString());
                        }
                        if(key.equals("tel_mbl")){
                        	editor.putString("phone_no", content.getText().toString());
                        }
                        if(key.equals("resdn_04")){
                        	editor.putString("resdn_04", modified_value);
                        	LogUtil.logE("添加", key);
                        }
                        // The stored circle_id changes only when the server supplied a value other
                        // than "0".
                        if(!circle_id.equals("0")){
                        	editor.putString("circle_id", circle_id);
                        }
                        editor.commit();
                        // Only a community update that returned a circle_id passes it back to the
                        // caller in the result intent. All other cases return a plain RESULT_OK.
                        if(circle_id.equals("0")){
                        	setResult(RESULT_OK);
                        }else{
                        	if(key.equals("resdn_04")){
                        		Intent intent=new Intent();
                        		intent.putExtra("circle_id", circle_id);
                        		setResult(RESULT_OK, intent);
                        	}else{
                        		setResult(RESULT_OK);
                        	}
                        }
                        finish();
                    } else {
                        try {
                            ShowUtil.disLoading(shapeLoadingDialog);
                            // A failed status must come with error_msg; if it is absent, the
                            // loading dialog is already gone and nothing is shown.
                            String err_msg = jo.getString("error_msg");
                            ShowUtil.showErDialog(getInst(), err_msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    commit.setClickable(true);
                    ShowUtil.disLoading(shapeLoadingDialog);
                    ShowUtil.showExe(getInst());
                }
            }else{
            	commit.setClickable(true);
            	ShowUtil.disLoading(shapeLoadingDialog);
            	ShowUtil.showExe(getInst());
            }
        }
    }
}
