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
						message.what=SUCC;
						// A success response without data or order_id throws here, so it reaches
						// the handler as EXE even though the server reported success.
						JSONObject dataObj = retObject.getJSONObject("data");
						String order_id = dataObj.getString("order_id");
						message.obj=order_id;
					}else{
						message.what=FAIL;
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.what=EXE;
				}finally{
					handler.sendMessage(message);
				}
			}
		}).start();
		
	}
}
