/*
 * Common base for the app's fragments. It keeps the host activity from onAttach, takes the api and
 * http tool from the application in onCreate, and calls the subclass's init once the host activity
 * is created. Requests report back through the shared handler, which calls complete first and then
 * dispatches on the message code to onSuccess, a failure toast or an error display.
 */
package cn.com.telvotec;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.raltatec.R;
import cn.com.telvotec.api_req.ClientEvent;
import cn.com.telvotec.bean.Api;
import cn.com.telvotec.util.HttpTool;
import cn.com.telvotec.util.ShowUtil;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {
    protected Activity mContext;
    protected static String TAG = "BaseFragment";
    protected BootstrapApplication application;
    protected HttpTool httpTool;
    protected Api api;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Used by hideKeyboard and by the EXE branch of handler.
        mContext = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = BootstrapApplication.getInstance();
        httpTool = application.getHttpTool();
        api = application.getApi();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs after the host activity's onCreate, so subclasses may use the activity and the
        // views from onCreateView.
        init();
    }

    protected abstract void init();

    protected void hideKeyboard() {
        // Nothing to hide while no view has focus.
        if (mContext.getCurrentFocus() == null) return;
        ((InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }


    //显示短时间Toast
    protected void showShortToast(Object msg) {
        // Accepts a String or a string resource id; any other type, or null, shows nothing.
        if (msg instanceof String)
            Toast.makeText(application, (String) msg, Toast.LENGTH_SHORT).show();
        if (msg instanceof Integer)
            Toast.makeText(application, (Integer) msg, Toast.LENGTH_SHORT).show();

    }

    //显示长时间Toast
    protected void showLongToast(int resId) {
        if (isAdded())
            Toast.makeText(application, application.getResources()
                    .getString(resId), Toast.LENGTH_LONG).show();
    }

    //显示长时间Toast
    protected void showLongToast(String text) {
        Toast.makeText(application, text, Toast.LENGTH_LONG).show();
    }

    //edittext错误提示
    protected void tipErrorEdit(EditText editText, String msg) {
        editText.requestFocus();
        editText.setError(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // TAG is one static field shared by every fragment, so page statistics use whatever value
        // it last held.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // complete runs for every message, unknown codes included, before any dispatch.
            complete();
            switch (msg.what) {
                // 请求成功
                case ClientEvent.SUCC:
                    onSuccess(msg.obj);
                    break;
                // 服务器返回错误
                case ClientEvent.FAIL:
                    // msg.obj must be a String or null here; null falls back to the request_fail
                    // text.
                    String error = (String) msg.obj;
                    if (error != null)
                        showShortToast(error);
                    else
                        showShortToast(R.string.request_fail);
                    break;
                // 请求异常
                case ClientEvent.EXE:
                    // Skipped while the fragment is not added to an activity.
                    if (isAdded())
                        ShowUtil.showExe(mContext);
                    break;
                default:
                    break;
            }
        }
    };

    protected abstract void onSuccess(Object o);

    protected abstract void complete();
}
