/*
 * Fetches one page of articles for a pole and reports the result to a Handler. get resolves the
 * action address from Api and builds the body with DataUtil.getReqParams on the caller's thread,
 * then posts it on a new thread. The worker sends exactly one message from its finally block: SUCC
 * with a StateArticleBean, FAIL with the error detail, or EXE. With no address for the action,
 * nothing is sent.
 */
package cn.com.telvotec.api_req;

import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.bean.Api;
import cn.com.telvotec.bean.StateArticleBean;
import cn.com.telvotec.util.DataUtil;
import cn.com.telvotec.util.HttpTool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>获取Pole动态</p>
 *
 */
public class GetStateArticleList extends ClientEvent {

    
    /**
     * Request keys for the page number and the pole whose articles are listed.
     */
    public static final String PAGE_NOW = "page_now";
    public static final String POLE_ID = "pole_id";
    /**
     * 
     * <p>获取Pole动态</p>
     * @param api
     * @param httpTool
     * @param handler
     * @param pageNow
     * @param poleId
     * @throws JSONException
     */
    public static void get(final Api api,final HttpTool httpTool,final Handler handler,int pageNow,String poleId) throws JSONException{
        
        // A null address skips the whole request, and the handler receives no message.
        String actionAddr = api.getAddressByAction("getPoleArticleListAction");
        if(actionAddr != null){
            
            final String uri = api.getBase_url() + actionAddr;
            
            Map<String,Object> params = new HashMap<String,Object>();
            
            params.put(PAGE_NOW, pageNow);
            params.put(POLE_ID, poleId);
            
            // Built up front, so a JSONException from building the body reaches the caller rather
            // than the handler.
            final JSONObject object = DataUtil.getReqParams(params, actionAddr);
            
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Obtained outside the try so that the finally block can always send it,
                    // whichever branch ran.
                    Message msg = handler.obtainMessage();
                    
                    try {
                        String json = httpTool.doPostApp(uri, object);
                        JSONObject root = new JSONObject(json);
                        
                        // A missing status key throws here, and the result becomes EXE rather than
                        // FAIL.
                        if(root.getBoolean("status")){
                            msg.what = SUCC;
                            Gson gson = new Gson();
                            Type type = new TypeToken<StateArticleBean>(){}.getType();
                            String dataStr = root.getString("data");
                            StateArticleBean articleBean = gson.fromJson(dataStr, type);
                            msg.obj = articleBean;
                        }else{
                            msg.what = FAIL;
                            // getErrorMsg(root) is the only detail the handler gets with FAIL.
                            msg.obj = getErrorMsg(root);
                        }
                        
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A network, JSON or Gson failure ends here as EXE.
                        msg.what = EXE;
                    }finally{
                        handler.sendMessage(msg);
                    }
                }
            }).start();
        }
        
        
        
    }
}
