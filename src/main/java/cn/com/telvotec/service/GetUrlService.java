/*
 * Fetches the server's API configuration once, when the service is created, and publishes it into
 * the application-wide Api object. onCreate takes the shared HttpTool and Api from
 * BootstrapApplication and calls getUrl. getUrl makes the request on a new thread and posts the
 * outcome to the handler as SUCCESS, FAIL or EXCEPTION. The handler runs on the thread that
 * created the service. It parses the data object, fills Api and tells a bound client true or false
 * through OnGotUrlListener. Every outcome ends in stopSelf, so each start of the service is a
 * single fetch.
 */
package cn.com.telvotec.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import cn.com.telvotec.BootstrapApplication;
import cn.com.telvotec.bean.Action;
import cn.com.telvotec.bean.Api;
import cn.com.telvotec.my_interface.OnGotUrlListener;
import cn.com.telvotec.util.HttpTool;
import cn.com.telvotec.util.LogUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUrlService extends Service {
    public static final String SERVICE_ACTION = "com.clink.sllianchong.service.GetUrlService";
    /**
     * Set by a client after binding through MyBinder. It is called only if it was set by the time
     * the handler runs; otherwise no one hears the result.
     */
    private OnGotUrlListener listener;
    private BootstrapApplication application;
    private HttpTool httpTool;
    private Api api;
    /**
     * Holds the Action parsed last. Each pass of the loop in handleMessage overwrites it, and an
     * empty urls array leaves it unchanged.
     */
    private Action url;
    private String versionNo;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    public class MyBinder extends Binder {
        public GetUrlService getService() {
            return GetUrlService.this;
        }
    }

    public void setOnGotUrlListener(OnGotUrlListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = BootstrapApplication.getInstance();
        httpTool = application.getHttpTool();
        api = application.getApi();
        httpClient = new DefaultHttpClient();
        LogUtil.logE("获取url", "获取");
        getUrl();
    }

    HttpClient httpClient;

    /**
     * Runs on the thread that created the service, so Api and the listener are touched there
     * rather than on the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    try {
                        JSONObject dataObj = (JSONObject) msg.obj;
                        versionNo = dataObj.getString("SYS_VER_Android");
                        String base_url = dataObj.getString("base_url");
                        String version = dataObj.getString("version");
                        // Each element of urls is a JSON string that Gson maps to one Action. A
                        // three-element array gives a list of three Actions in the same order.
                        JSONArray ja = dataObj.getJSONArray("urls");
                        List<Action> list = new ArrayList<>();
                        for (int i = 0; i < ja.length(); i++) {
                            String src = ja.getString(i);
                            Gson gson = new Gson();
                            Type type = new TypeToken<Action>() {
                            }.getType();
                            url = gson.fromJson(src, type);
                            list.add(url);
                        }
                        // Api is changed only after every field and every url has parsed, so a
                        // JSONException above leaves the previous configuration in place.
                        api.setBase_url(base_url);
                        api.setVersion(version);
                        api.setUrls(list);
                        api.setSYS_VER_Android(versionNo);
                        // The same Api and HttpTool objects taken in onCreate are stored back on
                        // the application.
                        application.setApi(api);
                        application.setHttpTool(httpTool);
                        if (listener != null) {
                            listener.onGot(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onGot(false);
                        }
                    }
                    break;
                case FAIL:
                    if (listener != null) {
                        listener.onGot(false);
                    }
                    break;
                case EXCEPTION:
                    if (listener != null) {
                        listener.onGot(false);
                    }
                    break;
            }
            // Reached for every message code, including unknown ones, so the service stops after
            // one result.
            stopSelf();
        }
    };

    /**
     * The network call runs off the main thread; only Message objects cross back, through handler.
     */
    public void getUrl() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any failure of the request itself lands in the outermost catch and is
                    // reported as EXCEPTION.
                    String json = httpTool.getRequestApp("https://monitor.example");
                    try {
                        JSONObject jo = new JSONObject(json);
                        boolean status = jo.getBoolean("status");
                        // A reply whose status is false maps to FAIL; a missing or non-boolean
                        // status throws and maps to EXCEPTION.
                        if (status) {
                            try {
                                // data is read as a string and parsed again, so it must hold a
                                // JSON object; the parsed JSONObject travels to the handler in
                                // msg.obj.
                                String data = jo.getString("data");
                                JSONObject dataObj = new JSONObject(data);
                                Message msg = handler.obtainMessage();
                                msg.what = SUCCESS;
                                msg.obj = dataObj;
                                handler.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(EXCEPTION);
                            }
                        } else {
                            handler.sendEmptyMessage(FAIL);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(EXCEPTION);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(EXCEPTION);
                }
            }
        }).start();
    }

    /**
     * Message codes shared by getUrl and the handler; they only need to differ from each other.
     */
    public static final int SUCCESS = 0xAD;
    public static final int EXCEPTION = 0xCB;
    public static final int FAIL = 0xCC;

}
