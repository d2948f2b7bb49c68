/*
 * Searches poles by name or address, one page at a time, and reports the result to an Android
 * Handler. get looks up the search action's address in Api and builds the request body on the
 * calling thread. It then posts the body from a new background thread. The worker reads the
 * reply's status flag and sends the handler one message: SUCC with a PoleBySearch, FAIL with no
 * obj, or EXE if any step throws. If Api has no address for the action, no thread starts and the
 * handler never hears back.
 */
package cn.com.telvotec.api_req;

import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.bean.Api;
import cn.com.telvotec.bean.PoleBySearch;
import cn.com.telvotec.util.DataUtil;
import cn.com.telvotec.util.HttpTool;
import cn.com.telvotec.util.LogUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>获取搜索的poles</p>
 *
 */
public class GetSearchPole {
    
    /**
     * Request keys under which the page number and the search text go into the params map.
     */
    public static final String PAGE_NOW = "page_now";
    public static final String NAME_OR_ADDR = "pole_name_or_addr";
    /**
     * 
     * <p>获取搜索Pole</p>
     * @param api
     * @param httpTool
     * @param handler
     * @param page
     * @param name_or_addr
     * @throws JSONException
     */
    public static void get(final Api api,final HttpTool httpTool,final Handler handler,int page,String name_or_addr) throws JSONException{
        // A null address makes get return quietly, so a caller waiting on the handler gets
        // nothing.
        String actionAddr = api.getAddressByAction("getPoleSearchListAction");
        if(actionAddr != null){
            final String url = api.getBase_url() + actionAddr;
            LogUtil.logE("GetSearchPole",url);
            Map<String,Object> params = new HashMap<String,Object>();
            params.put(PAGE_NOW, page);
            params.put(NAME_OR_ADDR, name_or_addr);
            // The body is built before the thread starts, so the worker captures only the finished
            // url and object. A JSONException here reaches the caller directly rather than the
            // handler.
            final JSONObject object = DataUtil.getReqParams(params, actionAddr);
            
            new Thread(new Runnable() {
                
                @Override
                public void run() {
                    try {
                        // Blocking network call, which is why it runs off the calling thread.
                        String json = httpTool.doPostApp(url, object);
                        LogUtil.logE("GetSearchPole",json);
                        JSONObject root = new JSONObject(json);
                        Message msg = handler.obtainMessage();
                        // Status true sends SUCC with a PoleBySearch parsed from the data string.
                        // Status false sends FAIL with no obj.
                        if(root.getBoolean("status")){
                            msg.what = ClientEvent.SUCC;
                            String dataStr = root.getString("data");
                            Gson gson = new Gson();
                            Type type = new TypeToken<PoleBySearch>(){}.getType();
                            PoleBySearch pole_search = gson.fromJson(dataStr, type);
                            msg.obj = pole_search;
                            
                        }else{
                            msg.what = ClientEvent.FAIL;
                            
                        }
                        handler.sendMessage(msg);
                        
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any network, JSON or Gson failure sends an empty EXE instead.
                        handler.sendEmptyMessage(ClientEvent.EXE);
                    }
                    
                    
                }
            }).start();
        }
    }

}
