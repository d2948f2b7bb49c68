/*
 * Sends a praise for an article as a GET to the base URL plus the praise action address plus "/"
 * and the article id, on a new thread. The response is ignored, failures only print a stack trace,
 * and the caller gets no callback.
 */
package cn.com.telvotec.api_req;

import cn.com.telvotec.bean.Api;
import cn.com.telvotec.util.HttpTool;

public class AddPraise {
	public static void addPraise(Api api,String article_id,final HttpTool httpTool){
		final String uri = api.getBase_url() + api.getAddressByAction("addCircleArticlePraiseAction") + "/" + article_id;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					httpTool.getRequestApp(uri);
					
				} catch (Exception e) {
					e.printStackTrace();
	
				}
			}
		}).start();
	}
}
