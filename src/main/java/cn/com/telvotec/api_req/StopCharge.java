package cn.com.telvotec.api_req;

import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.util.HttpTool;

import org.json.JSONObject;

/**
 * 停止充电
 *
 */
public class StopCharge extends ClientEvent{
	/**
	 * Sends a parameterless GET to stop charging. On success obj is the order_id taken from
	 * "data".
	 */
	public static void stop(final HttpTool httpTool, final Handler handler){
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message=handler.obtainMessage();
				try {
					String retStr = httpTool.getRequestMonitor("https://monitor.charge-service.example/api/mni/api/app_stop_charge_app/hash/");
					JSONObject retObject=new JSONObject(retStr);
					boolean status=retObject.getBoolean("status");
					if(status){
						message.what=254;
						// A success response without data or order_id throws here, so it reaches
						// the handler as 173 even though the server reported success.
						JSONObject dataObj = retObject.getJSONObject("data");
						String order_id = dataObj.getString("order_id");
						message.obj=order_id;
					}else{
						message.what=202;
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.what=173;
				}finally{
					handler.sendMessage(message);
				}
			}
		}).start();
		
	}
}
