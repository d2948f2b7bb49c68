package cn.com.telvotec.bean;

import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.api_req.ClientEvent;
import cn.com.telvotec.util.HttpTool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Fetches reservation info on a new thread and reports the result to handler through exactly one
 * message.
 */
public class GetReservationInfo extends ClientEvent {

    public static void get(final HttpTool httpTool, final Handler handler) {
        new Thread(new Runnable() {
            // The message is obtained when the Runnable is built, on the caller's thread. It is
            // sent once from finally, whatever the outcome.
            Message msg = handler.obtainMessage();

            @Override
            public void run() {
                String getUrl = "https://monitor.example/api/mni/api/get_reservation_info_app/hash";
                try {
                    String result = httpTool.getRequestMonitor(getUrl);
                    JSONObject jo = new JSONObject(result);
                    // If status is true, what is SUCC and obj is the parsed ReservationInfo. If
                    // false, what is FAIL and obj is the error_msg text.
                    if (jo.getBoolean("status")) {
                        msg.what = SUCC;
                        String data = jo.getString("data");
                        Gson gson = new Gson();
                        Type type = new TypeToken<ReservationInfo>() {
                        }.getType();
                        ReservationInfo info = gson.fromJson(data, type);

                        msg.obj = info;
                    } else {
                        msg.what = FAIL;
                        msg.obj = jo.getString("error_msg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including bad JSON or a missing key, ends as EXE with obj left
                    // null.
                    msg.what = EXE;
                } finally {
                    handler.sendMessage(msg);
                }
            }
        }).start();

    }
}
