/*
 * Sends a one-way praise for an article: the article id is appended to the action address and the
 * request runs on a background thread. The response is discarded and errors are only printed, so
 * callers never learn the outcome. With no address for the action, nothing is requested.
 */
package cn.com.telvotec.api_req;

import cn.com.telvotec.bean.Api;
import cn.com.telvotec.util.HttpTool;

/**
 * 
 * <p>点赞</p>
 *
 */
public class Praise {
	
	public static void praise(final Api api,final HttpTool httpTool,final String articleId){
		
		String actionAddr = api.getAddressByAction("addCircleArticlePraiseAction");

		if(actionAddr != null){
			
			final String uri = api.getBase_url() + actionAddr + "/" +articleId;
			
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

}
