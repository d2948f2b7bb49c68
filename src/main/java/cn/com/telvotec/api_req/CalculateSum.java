/*
 * Asks the server to calculate an order's payable sum and passes the raw response string to the
 * Handler as NORMAL, or sends EXE when the request throws. CalculatePaySumDao.calulateSum supplies
 * a map from URL to request body built from orderId and flg. The status is not checked here, so
 * the receiver must parse the response itself.
 */
package cn.com.telvotec.api_req;

import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.bean.Api;
import cn.com.telvotec.dao.CalculatePaySumDao;
import cn.com.telvotec.util.HttpTool;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CalculateSum {
	public static final int NORMAL = 221;
	public static final int EXE = 255;
	public static void calculateSum(final Api mApi,String orderId,final boolean flg,final HttpTool httpTool,final Handler handler) throws JSONException{
		
		String uri = null;
        JSONObject obj = null;
		Map<String, JSONObject> map = CalculatePaySumDao.calulateSum(mApi, orderId, flg);
		// Only the last entry iterated is used; with one entry that is simply the URL and body,
		// and HashMap iteration order is unspecified if there are more.
		for(Map.Entry<String, JSONObject> entry : map.entrySet()){
			uri = entry.getKey();
			obj = entry.getValue();
		}
		final String finalUri = uri;
		final JSONObject finalObj = obj;
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String result = httpTool.doPostApp(finalUri, finalObj);
					Message msg = handler.obtainMessage();
					msg.what = NORMAL;
					msg.obj = result;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(EXE);
				}
			}
		}).start();
	}
}
