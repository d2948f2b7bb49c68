/*
 * Loads one order with its details. A background thread issues a GET for order_id on the monitor
 * API and sends the handler one message holding an OrderAndDetail parsed by Gson.
 */
package cn.com.telvotec.api_req;

import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.bean.OrderAndDetail;
import cn.com.telvotec.util.HttpTool;
import cn.com.telvotec.util.LogUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class GetOrderDetail extends ClientEvent{
	public static void get(final HttpTool httpTool,final Handler handler,final String order_id){
		Thread thread=new Thread(new Runnable() {
			@Override
			public void run() {
				// finally always sends one message. On FAIL, obj is error_code rather than
				// error_msg, and a missing key turns it into EXE.
				Message msg=handler.obtainMessage();
				// The URI is built before the try, with the order id appended as given: order_id
				// "1001" ends the path with /hash/1001.
				String uri="https://charge-api.example/api/mni/api/get_order_and_details_app/hash/"+order_id;
				try {
					String result=httpTool.getRequestMonitor(uri);
					LogUtil.logE("GETORDER_DETAIL",result);
					JSONObject jsonObject=new JSONObject(result);
					boolean status = jsonObject.getBoolean("status");
					if (status) {
						msg.what = SUCC;
						// The data key must exist, because a missing key throws and the message
						// goes out as EXE instead of SUCC.
						String details = jsonObject.getString("data");
						Gson gson = new Gson();
						Type type = new TypeToken<OrderAndDetail>() {
						}.getType();
						OrderAndDetail orderDetail = gson.fromJson(details, type);
						msg.obj = orderDetail;
					} else {
						msg.obj = jsonObject.getString("error_code");
						msg.what = FAIL;
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = EXE;
				}finally {
					handler.sendMessage(msg);
				}
			}
		});
		thread.start();
	}
}
