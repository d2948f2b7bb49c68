/*
 * Loads pole detail from two sources, each on its own background thread, and reports to a Handler.
 * getApp resolves its address from Api, appends the pole id and parses a PoleDetail. getMonitor
 * calls a fixed monitor address through getRequestMonitor and parses a PoleDetailM. Both obtain
 * the message before the try and send it in finally, so each call yields one SUCC, FAIL or EXE
 * message. getApp sends nothing if Api has no address for its action.
 */
package cn.com.telvotec.api_req;

import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.bean.Api;
import cn.com.telvotec.bean.PoleDetail;
import cn.com.telvotec.bean.PoleDetailM;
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
public class GetStateDetail extends ClientEvent{
    
    
    /**
     * 
     * <p>获取Pole详情</p>
     * @param api
     * @param httpTool
     * @param handler
     */
    public static void getApp(final Api api,final HttpTool httpTool,final Handler handler,String poleId){
        
        String actionAddr = api.getAddressByAction("getPoleDetailAction");
        if(actionAddr != null){
            // The pole id becomes a path segment. For example, poleId "42" gives base_url +
            // actionAddr + "/42".
            final String uri = api.getBase_url() + actionAddr +"/"+ poleId;
            
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Obtained before the try so finally always delivers one message: SUCC with a
                    // PoleDetail, FAIL with getErrorMsg(root), or EXE.
                    Message msg = handler.obtainMessage();
                    try {
                        String dataStr = httpTool.getRequestApp(uri);
                        JSONObject root = new JSONObject(dataStr);
                        // A missing status key throws and ends as EXE; only an explicit false
                        // takes the FAIL branch.
                        if (root.getBoolean("status")) {
                            String data = root.getString("data");
                            Gson gson = new Gson();
                            Type type = new TypeToken<PoleDetail>(){}.getType();
                            PoleDetail poleDetail = gson.fromJson(data, type);
                            msg.what = SUCC;
                            msg.obj = poleDetail;
                        } else {
                            msg.obj = getErrorMsg(root);
                            msg.what = FAIL;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        msg.what = EXE;
                    } finally {
                        handler.sendMessage(msg);
                    }

                }
            }).start();;
        }
    }
    
    public static void handlerResult(){
        
    }

    /**
     * Same message contract as getApp, but the address does not come from Api, so it runs even
     * when the Api holds no entry for the action.
     */
    public static void getMonitor(final HttpTool httpTool,final Handler handler,String poleId){
        
        // poleId is appended to the end of the fixed path. An empty poleId leaves the path ending
        // in a slash.
        final String uri = "https://monitor.example/api/mni/api/get_charge_station_info_app/hash/"+poleId;
        
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    // Goes through getRequestMonitor, not the getRequestApp that getApp uses.
                    String result = httpTool.getRequestMonitor(uri);
                    JSONObject root = new JSONObject(result);

                    if (root.getBoolean("status")) {

                        String data = root.getString("data");
                        Gson gson = new Gson();
                        Type type = new TypeToken<PoleDetailM>() {
                        }.getType();
                        // The data string is parsed into PoleDetailM, a different bean from the
                        // PoleDetail that getApp produces.
                        PoleDetailM entity = gson.fromJson(data, type);
                        msg.what = SUCC;
                        msg.obj = entity;
                    } else {
                        // The detail sent with FAIL comes from getErrorMsg on the monitor
                        // response.
                        msg.obj = getErrorMsg(root);
                        msg.what = FAIL;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including a missing status key, ends as EXE.
                    msg.what = EXE;
                } finally {
                    handler.sendMessage(msg);
                }
                
            }
        }).start();
        
    }

}
