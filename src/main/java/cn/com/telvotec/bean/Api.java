/*
 * Holds the service configuration: auth value, Android version string, base URL, version and a
 * list of named actions. The request classes call getAddressByAction to turn an action name into a
 * path and append that path to base_url.
 */
package cn.com.telvotec.bean;

import java.io.Serializable;
import java.util.List;

//Webservice URL 地址
public class Api implements Serializable{
	private String auth;
	private String SYS_VER_Android;
	private String base_url;
	private String version;
	private List<Action> urls;
	public Api() {
		super();
	}
	public String getAuth() {
		return auth;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	public String getSYS_VER_Android() {
		return SYS_VER_Android;
	}
	public void setSYS_VER_Android(String sYS_VER_Android) {
		SYS_VER_Android = sYS_VER_Android;
	}
	public String getBase_url() {
		return base_url;
	}
	public void setBase_url(String base_url) {
		this.base_url = base_url;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public List<Action> getUrls() {
		return urls;
	}
	public void setUrls(List<Action> urls) {
		this.urls = urls;
	}
	
	/**
	 * @Purpose: 知道了Action名字，在urls集合中查找该名字，查找完，返回url结尾
	 * @param1: Action的name值
	 */
	public String getAddressByAction(String actionName){
		// If urls is null or no name matches, the result is null, and callers treat that as "not
		// configured". If names are duplicated, the first match in list order wins.
		if(urls!=null){
			for(Action action:urls){
				if(action.getUrlName().equals(actionName)){
					return action.getUrlAddress();
				}
			}
		}
		return null;
	}
	
	
}
