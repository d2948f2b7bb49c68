package cn.com.telvotec.api_req;

import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.bean.Api;
import cn.com.telvotec.bean.Pole;
import cn.com.telvotec.util.HttpTool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 
 * <p>获取Pole详情</p>
 *
 */
public class GetSiteDetailByEntityId extends ClientEvent{
    
    /**
     * 
     * <p>获取Pole详情</p>
     * @param api
     * @param httpTool
     * @param handler
     * @param entityId
     * @throws Exception
     */
    public static void get(final Api api,final HttpTool httpTool , final Handler handler, String entityId) throws Exception{
        String actionAddr = api.getAddressByAction("getPoleDetailByEntityIdAction");
        if(actionAddr != null){
            // The entity id is appended after a slash as a path segment of a GET.
            final String uri = api.getBase_url() + actionAddr +"/" + entityId;
            
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Obtained before the try so the finally block can always send it. The handler
                    // gets exactly one message per request: SUCC, FAIL or EXE.
                    Message msg = handler.obtainMessage();
                    try {
                        String result = httpTool.getRequestApp(uri);
                        JSONObject root =  new JSONObject(result);
                        if(root.getBoolean("status")){
                            String dataStr = root.getString("data");
                            Gson gson = new Gson();
                            Type type = new TypeToken<Pole>(){}.getType();
                            Pole pole = gson.fromJson(dataStr, type);
                            msg.obj = pole;
                            msg.what = SUCC;
                        }else{
                            msg.what = FAIL;
                            // On failure obj carries the server's error_msg. If that key is
                            // absent, getString throws and the message becomes EXE.
                            msg.obj = root.getString("error_msg");
                        }
                        
                    } catch (Exception e) {
                        e.printStackTrace();
                        msg.what = EXE;
                    }finally{
                        handler.sendMessage(msg);
                    }
                    
                }
            }).start();
        }
    }

}
