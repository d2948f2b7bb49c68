/*
 * Fetches a temporary order id from the monitor server on a background thread. It sends one
 * message from finally: SUCC with the id string, FAIL with the server's error text, or EXE.
 */
package cn.com.telvotec.api_req;

import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.util.HttpTool;

import org.json.JSONObject;

/**
 * 
 * <p>获得临时订单编号</p>
 *
 */
public class GetTmpOrderId extends ClientEvent{
	
	public static void get(final Handler handler,final HttpTool httpTool){
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					String uri = "https://monitor.example/api/mni/api/get_tmp_order_id_app/hash/";
					String resultString = httpTool.getRequestMonitor(uri);
					JSONObject root = new JSONObject(resultString);
					if(root.getBoolean("status")){
						msg.what = SUCC;
						// data must be a nested JSON object holding order_id. If data is not an
						// object or the key is missing, the code throws and the message becomes
						// EXE.
						JSONObject data = root.getJSONObject("data");
						String orderId = data.getString("order_id");
						msg.obj = orderId;
					}else{
						msg.what = FAIL;
						// A missing error_msg also throws, turning FAIL into EXE.
						String errmsg = root.getString("error_msg");
						msg.obj = errmsg;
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
