/*
 * Builds the deposit-order request. The createDepositOrderAction address is found in the Api URL
 * list, and the returned one-entry map sends the body {action, params:{online_pay_sum}} to the
 * base URL plus that address.
 */
package cn.com.telvotec.dao;

import cn.com.telvotec.bean.Action;
import cn.com.telvotec.bean.Api;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrderDao {

    //请求参数
    public static final String ONLINE_PAY_SUM = "online_pay_sum";

    public static HashMap<String, JSONObject> createOrder(Api api, String paysum) throws JSONException {
        HashMap<String, JSONObject> result = new HashMap<>();
        //获取URL地址
        String actionAddr = null;
        String uri = null;
        for (Action action : api.getUrls()) {
            if ("createDepositOrderAction".equals(action.getUrlName())) {
                actionAddr = action.getUrlAddress();
                uri = api.getBase_url() + actionAddr;
            }
        }
        JSONObject jsonObject = new JSONObject();
        // paysum must be a whole-number string: "50" becomes 5000, while "50.5" or an empty string
        // throws NumberFormatException.
        int paySum = Integer.parseInt(paysum) * 100;
        jsonObject.put(ONLINE_PAY_SUM, paySum);

        JSONObject obj = new JSONObject();
        obj.put("action", actionAddr);
        obj.put("params", jsonObject);
        result.put(uri, obj);
        return result;
    }
}
