/*
 * Builds the request for the pay-sum calculation and turns the server's reply into a CalculateSum.
 * calulateSum finds the calculatePaySumAction entry in the Api URL list and joins its address to
 * the base URL. It returns that URL mapped to the JSON body, and handlerResult later parses the
 * response text for that request.
 */
package cn.com.telvotec.dao;

import android.text.TextUtils;

import cn.com.telvotec.bean.Action;
import cn.com.telvotec.bean.Api;
import cn.com.telvotec.bean.CalculateSum;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CalculatePaySumDao {

    //请求参数
    public static final String ORDER_ID = "order_id";
    public static final String USE_TELVOTEC_FLG = "use_telvotec_flg";

    /**
     * Builds a one-entry map from the full request URL to the body {"action": ..., "params":
     * {order_id, use_telvotec_flg}}.
     */
    public static HashMap<String, JSONObject> calulateSum(Api api, String oderId, boolean flg) throws JSONException {
        HashMap<String, JSONObject> result = new HashMap<>();
        //获取URL地址
        String actionAddr = null;
        String uri = null;
        // Every entry is scanned, so if several share the name the last one wins. If none match,
        // actionAddr and uri stay null and the map's single key is null.
        for (Action action : api.getUrls()) {
            if ("calculatePaySumAction".equals(action.getUrlName())) {
                actionAddr = action.getUrlAddress();
                uri = api.getBase_url() + actionAddr;
            }
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(ORDER_ID, oderId);
        jsonObject.put(USE_TELVOTEC_FLG, flg);

        JSONObject obj = new JSONObject();
        obj.put("action", actionAddr);
        obj.put("params", jsonObject);
        result.put(uri, obj);
        return result;
    }

    /**
     * 处理服务器返回的结果
     */
    public static CalculateSum handlerResult(String res){
        CalculateSum calculateSum=null;
        // Returns null when the text is null or empty, when status is false, or when a
        // JSONException is thrown, for example for a missing status or data key.
        if (res != null && !TextUtils.isEmpty(res)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(res);
                boolean result = jsonObject.getBoolean("status");
                if (result) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    Gson gson = new Gson();
                    Type type = new TypeToken<CalculateSum>(){}.getType();
                    calculateSum = gson.fromJson(data.toString(), type);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return calculateSum;
    }
}
