/*
 * Requests a server token. The getPubServerTokenAction address is found in the Api URL list and
 * fetched with HttpTool.getRequestApp, and the token is read from the reply's data object.
 */
package cn.com.telvotec.dao;

import cn.com.telvotec.bean.Action;
import cn.com.telvotec.bean.Api;
import cn.com.telvotec.util.HttpTool;

import org.json.JSONObject;

/**
 * 获取访问服务器的token
 */
public class TokenDao {

    public static String getToken(HttpTool httpTool , Api api) throws Exception {
        String token = null;
        String uri = null;
        // With no URL list it returns null without making a request. Parse errors and missing keys
        // propagate to the caller.
        if (api.getUrls()!= null) {
            for (Action action : api.getUrls()) {
                if (action.getUrlName().equals("getPubServerTokenAction")) {
                    uri = api.getBase_url() + action.getUrlAddress();
                }
            }
            String result = httpTool.getRequestApp(uri);
            JSONObject jsonObject = new JSONObject(result);
            JSONObject data = jsonObject.getJSONObject("data");
            token = data.getString("token");
        }
        return token;
    }
}
