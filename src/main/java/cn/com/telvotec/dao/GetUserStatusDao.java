/*
 * Fetches the user status JSON with a GET through HttpTool.getRequestMonitor to a fixed address,
 * and returns null if the request throws.
 */
package cn.com.telvotec.dao;

import cn.com.telvotec.util.HttpTool;

/**
 * 获取用户状态的类
 */
public class GetUserStatusDao {

    public static String getUserStatus(HttpTool httpTool) {
        String json = null;
        String uri = "https://charge-service.example/api/mni/api/get_user_status_app/hash/";
        try {
            json = httpTool.getRequestMonitor(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
