/*
 * Asks the server whether the current account balance is enough, and reports the answer to a
 * Handler. get resolves the action address from Api and issues a plain GET with no parameters on a
 * new thread. It then sends one message from finally: SUCC with an IsSumEnough, FAIL with no obj,
 * or EXE. With no address for the action, nothing is sent.
 */
package cn.com.telvotec.api_req;

import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.bean.Api;
import cn.com.telvotec.bean.IsSumEnough;
import cn.com.telvotec.util.HttpTool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 
 * <p>描述当前账户金额是否足够</p>
 *
 */
public class GetSumIsEnough extends ClientEvent {

    /**
     * 
     * <p>是否足够</p>
     * @param api
     * @param httpTool
     * @param handler
     */
    public static void get(final Api api,final HttpTool httpTool,final Handler handler){
        // A null address means no request and no message.
        String actionAddr = api.getAddressByAction("isAccountSumEnoughAction");
        if(actionAddr != null){
            final String uri = api.getBase_url() + actionAddr;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Obtained before the try so finally always has a message to send, whichever
                    // branch set what.
                    Message msg = handler.obtainMessage();
                    try {
                        String dataJson = httpTool.getRequestApp(uri);
                        JSONObject root = new JSONObject(dataJson);
                        // Only an explicit true status reaches the Gson parse. A missing status
                        // key throws and ends as EXE.
                        if(root.getBoolean("status")){
                            String data = root.getString("data");
                            Gson gson = new Gson();
                            Type type = new TypeToken<IsSumEnough>(){}.getType();
                            IsSumEnough sumEnough = gson.fromJson(data, type);
                            msg.obj = sumEnough;
                            msg.what = SUCC;
                        }else{
                            // Unlike most requests here, FAIL carries no error text and obj is
                            // left empty.
                            msg.what = FAIL;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Exceptions, including a missing data field or a Gson parse error, become
                        // EXE.
                        msg.what = EXE;
                    }finally{
                        handler.sendMessage(msg);
                    }
                }
            }).start();
        }
    }
}
