/*
 * Common base for the app's screens. onCreate registers the activity with the application,
 * relaunches the app when state is restored without the notNeedRestart flag, and caches the api,
 * http tool and screen metrics; setContentView binds views, and onDestroy unbinds them and drops
 * the network receiver. HttpAsyncTask runs one of four HttpTool calls off the main thread and
 * passes the text to onResp, which splits it by status into onHttpSucc or onHttpFail; a null
 * result goes to onHttpExe. Subclasses override those hooks and the permission hooks, and use the
 * toast, snackbar, dialog and loading helpers.
 */
package cn.com.telvotec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.com.raltatec.R;
import cn.com.telvotec.bean.Api;
import cn.com.telvotec.broadcast.NetBroadCastReceiver;
import cn.com.telvotec.my_interface.NetListener;
import cn.com.telvotec.util.HttpTool;
import cn.com.telvotec.util.ShowUtil;
import cn.com.telvotec.util.SpUtil;
import cn.com.telvotec.util.UIUtils;

import com.mingle.widget.ShapeLoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends AppCompatActivity {

    public static final String TAG = "BaseActivity";
    public static final String FRAGMENTS_TAG = "Android:support:fragments";
    protected float mDensity;
    protected int mScreenWidth;
    protected int mScreenHeight;

    public int getmScreenWidth() {
        return mScreenWidth;
    }

    public int getmScreenHeight() {
        return mScreenHeight;
    }

    protected View contentView;
    protected Api api;
    protected HttpTool httpTool;
    //网络是否改变
    protected NetListener netListener;
    //网络广播
    protected NetBroadCastReceiver netReceiver;
    protected BootstrapApplication application;
    //加载框
    protected ShapeLoadingDialog shapeLoadingDialog;

    /**
     * This class never sets it true; only a restored bundle carrying notNeedRestart as true does,
     * through onRestoreInstanceState.
     */
    boolean notNeedRestart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化应用对象
        application = BootstrapApplication.getInstance();
        application.addActivity(this);
        if (savedInstanceState != null) {
            //恢复保存的状态
            onRestoreInstanceState(savedInstanceState);
            // With the default false, any restored activity relaunches the app from its launcher
            // intent, while this activity still runs the rest of onCreate.
            if (!notNeedRestart)
                reStartApp();
        }
        UIUtils.setTitle(this);
        api = application.getApi();
        httpTool = application.getHttpTool();
        // Metrics of the default display in pixels; mDensity is the scale factor, e.g. 3.0 for a
        // screen 360 dp and 1080 pixels wide.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        mScreenWidth = metric.widthPixels;
        mScreenHeight = metric.heightPixels;
        mDensity = metric.density;
    }

    /**
     * True only for PERMISSION_GRANTED.
     */
    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for one permission; the answer arrives in onRequestPermissionsResult with the same
     * reqCode.
     */
    public void reqPermission(String permission, int reqCode) {
        ActivityCompat.requestPermissions(this, new String[]{permission}, reqCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, matching reqPermission's single-permission request. An
        // empty array, which Android passes when a request is interrupted, counts as a refusal.
        int grantResult = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            onReqPermissionSucc(requestCode);
        } else {
            onReqPermissionFail(requestCode);
        }
    }

    /**
     * Empty hooks; subclasses override the one they need and tell requests apart by reqCode.
     */
    protected void onReqPermissionSucc(int reqCode) {
    }

    protected void onReqPermissionFail(int reqCode) {
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key reads as false, which makes onCreate relaunch the app.
        notNeedRestart = savedInstanceState.getBoolean("notNeedRestart", false);
    }


    /**
     * Launches clz with the bundle's extras copied in; a null bundle starts it with none.
     */
    public void startmActivity(Class<? extends Activity> clz, Bundle bundle) {
        Intent intent = new Intent(getInst(), clz);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }


    public void backStack() {
        this.finish();
    }

    protected void showLoadingDl(int msgID) {
        showLoadingDl(getString(msgID));
    }

    /**
     * Creates the dialog once and reuses it; each later call only swaps the text and shows it
     * again.
     */
    protected void showLoadingDl(String msg) {
        if (shapeLoadingDialog == null)
            shapeLoadingDialog = ShowUtil.getLoadingDl(this);
        shapeLoadingDialog.setLoadingText(msg);
        shapeLoadingDialog.show();
    }

    protected void disLoading() {
        if (shapeLoadingDialog != null) {
            try {
                // dismiss can throw when the window is already gone, for example after the
                // activity finished; any such exception is swallowed.
                shapeLoadingDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    protected String getTAG() {
        return this.getClass().getName();
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // contentView is captured after inflation as the snackbar anchor; before the first
        // setContentView it is null and showSnackbar(String) and showSnackbar(int) do nothing.
        contentView = getContentView();
        // Binding here lets every subclass use its @Bind fields right after setContentView.
        ButterKnife.bind(this);
    }

    protected View getContentView() {
        // android.R.id.content is the frame that holds the inflated layout.
        return this.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    protected void initContentView(int layoutResID) {
        setContentView(layoutResID);
    }

    protected void reStartApp() {
        // The package must have a launcher activity, since getLaunchIntentForPackage returns null
        // otherwise.
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        // CLEAR_TOP with NEW_TASK brings the launcher activity forward, finishing activities above
        // it in its task.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Each call registers a new receiver and overwrites netReceiver, and onDestroy unregisters
     * only the last one, so call it once per activity.
     */
    protected void setNetListener(NetListener netListener) {
        this.netListener = netListener;
        registerNetReceiver();
    }

    protected BaseActivity getInst() {
        return this;
    }

    protected void registerNetReceiver() {
        //注册广播接收器
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        netReceiver = new NetBroadCastReceiver();
        registerReceiver(netReceiver, filter);
        netReceiver.setNetListener(netListener);
    }


    /**
     * Only the length counts: an 11-character user_name gives false, a 12-character one true.
     */
    protected boolean isUnique() {
        return SpUtil.selectString(this, "user_name").length() > 11;
    }

    protected boolean isLogin() {
        // Logged in means a non-empty stored user_name; this requires selectString to return a
        // non-null string.
        return !SpUtil.selectString(this, "user_name").equals("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only if setNetListener was called.
        if (netReceiver != null)
            unregisterReceiver(netReceiver);
        // Unbinding nulls the @Bind fields, so callbacks arriving later must check them, as
        // WXPayEntryActivity's handler does.
        ButterKnife.unbind(this);
    }

    protected void hideKeyboard() {
        // getCurrentFocus is null when no view has focus; the resulting NullPointerException is
        // caught and the keyboard is left as is.
        try {
            ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(this.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException ignored) {

        }
    }

    public void showErDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // show can fail once the activity window is gone; the exception is swallowed and no dialog
        // appears.
        try {
            builder.show();
        } catch (Exception ignored) {
        }
    }

    public void showErDialog(int msgId) {
        showErDialog(getString(msgId));
    }


    //显示短时间Toast
    public void showShortToast(int resId) {
        Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show();
    }

    //显示短时间Toast
    protected void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    //显示长时间Toast
    protected void showLongToast(int resId) {
        Toast.makeText(this, getString(resId), Toast.LENGTH_LONG).show();
    }

    //显示长时间Toast
    protected void showLongToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    //显示Snackbar
    protected void showSnackbar(View view, String msg) {
        Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
    }

    //显示Snackbar
    public void showSnackbar(String msg) {
        // Skipped until setContentView has set contentView.
        if (contentView != null)
            showSnackbar(contentView, msg);
    }

    //显示Snackbar
    public void showSnackbar(int msgId) {
        if (contentView != null)
            showSnackbar(contentView, getString(msgId));
    }

    //edittext错误提示
    protected void tipErrorEdit(EditText editText, String msg) {
        editText.requestFocus();
        editText.setError(msg);
    }

    protected void tipErrorEdit(EditText editText, int msgId) {
        tipErrorEdit(editText, getString(msgId));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume so the analytics agent can time this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 网络请求
     */
    //post请求至监护平台
    protected void postReqMni(String uri, JSONObject obj, String tag) {
        // Each call starts its own task; the result comes back through onResp or onHttpExe with
        // the same tag, which tells concurrent requests apart.
        new HttpAsyncTask(uri, obj, ReqType.MNI_POST, tag).execute();
    }

    //post请求至app服务器
    protected void postReqAPP(String uri, JSONObject obj, String tag) {
        new HttpAsyncTask(uri, obj, ReqType.APP_POST, tag).execute();
    }

    //get请求至监护平台
    protected void getReqMni(String uri, String tag) {
        // GET tasks carry no body, so obj stays null.
        new HttpAsyncTask(uri, null, ReqType.MNI_GET, tag).execute();
    }

    //get请求至app服务器
    protected void getReqAPP(String uri, String tag) {
        new HttpAsyncTask(uri, null, ReqType.APP_GET, tag).execute();
    }

    /**
     * An inner class, so doInBackground uses the outer httpTool and onPostExecute the outer
     * callbacks; it holds the activity until the request ends.
     */
    public class HttpAsyncTask extends AsyncTask<Void, Void, String> {

        String uri;
        JSONObject obj;
        ReqType reqType;
        String tag;

        public HttpAsyncTask(String uri, JSONObject obj, ReqType reqType, String tag) {
            this.uri = uri;
            this.obj = obj;
            this.reqType = reqType;
            this.tag = tag;
        }

        @Override
        protected String doInBackground(Void... unused) {
            // Stays null on any exception other than a timeout, or when the HttpTool call itself
            // returns null.
            String json = null;
            try {
                switch (reqType) {
                    case APP_POST:
                        json = httpTool.doPostApp(uri, obj);
                        break;
                    case MNI_POST:
                        json = httpTool.doPostMonitor(uri, obj);
                        break;
                    case APP_GET:
                        json = httpTool.getRequestApp(uri);
                        break;
                    case MNI_GET:
                        json = httpTool.getRequestMonitor(uri);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A timeout becomes HttpTool's prepared JSON reply, so it reaches onResp like a
                // server answer instead of onHttpExe.
                if (e instanceof SocketTimeoutException) {
                    try {
                        json = HttpTool.getTimeOutJoString();
                    } catch (JSONException exe) {
                        exe.printStackTrace();
                    }
                }
            }
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // null means no reply at all: the user sees request_error and the subclass gets
            // onHttpExe.
            if (s == null) {
                showSnackbar(R.string.request_error);
                onHttpExe(tag);
            } else {
                onResp(tag, s);
            }
        }
    }

    /**
     * Selects which of the four HttpTool methods doInBackground calls.
     */
    public enum ReqType {
        APP_GET,
        MNI_GET,
        APP_POST,
        MNI_POST
    }

    /**
     * Expects a JSON object with a boolean status: true passes data, as its string form, to
     * onHttpSucc; false passes error_msg to onHttpFail. Invalid JSON or a missing key is only
     * logged, and neither hook runs.
     */
    protected void onResp(String tag, String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            boolean status = jsonObject.getBoolean("status");
            if (status) {
                String data = jsonObject.getString("data");
                onHttpSucc(tag, data);
            } else {
                String errorMsg = jsonObject.getString("error_msg");
                onHttpFail(tag, errorMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook for a request that returned nothing; empty by default.
     */
    protected void onHttpExe(String tag) {
    }

    protected void onHttpSucc(String tag, String s) {
    }

    /**
     * The default shows the server's message in a snackbar; subclasses may override it.
     */
    protected void onHttpFail(String tag, String errorMsg) {
        showSnackbar(errorMsg);
    }


    /**
     * Any network type other than mobile or Wi-Fi, such as Ethernet, reports OFFLINE, as does
     * having no active network.
     */
    public static NetStatus getNetStatus(Context context) {
        NetStatus ns = NetStatus.OFFLINE;
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                ns = NetStatus.MOBILE;
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                ns = NetStatus.WIFI;
            }
        }
        return ns;
    }

    public enum NetStatus {OFFLINE, MOBILE, WIFI}


}
