package cn.com.telvotec.util;

public enum NetStatus {
	/**
	 * 没有可以联网的网络
	 */
	OFFLINE,

	/**
	 * 普通移动网络
	 */
	MOBILE,

	/**
	 * WiFi网络
	 */
	WIFI
}
