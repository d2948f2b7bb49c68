/*
 * Sets up a location client with a fixed option set: a request every 3000 ms, with address,
 * location description and POI list included, and GPS off. The first initLocation builds the
 * client, registers the listener, applies the options through the second overload and starts it.
 * The overload can also apply the same options to a client the caller already holds.
 */
package cn.com.telvotec.api_req;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BdLocationEvent {
	/**
	 * Creates and starts a new client on each call and returns it, so the caller can stop it.
	 */
	public static LocationClient initLocation(Context context,BDLocationListener bdLocationListener){
		LocationClient locationClient = new LocationClient(context);
		locationClient.registerLocationListener(bdLocationListener);
		// Options are applied before start() so they govern the client from its first request.
		initLocation(locationClient);
		locationClient.start();
		return locationClient;
	}
	
	public static void initLocation(LocationClient locationClient){
		LocationClientOption option = new LocationClientOption();
		// Scan interval in milliseconds; 3000 asks for a new fix about every three seconds while
		// the client runs.
		int span = 3000;
		option.setScanSpan(span);
		option.setIsNeedAddress(true);
		option.setOpenGps(false);
		option.setLocationNotify(false);
		option.setIgnoreKillProcess(true);
		option.setEnableSimulateGps(false);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		locationClient.setLocOption(option);
	}
}
