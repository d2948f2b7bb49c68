package cn.com.telvotec.util;

import android.graphics.Point;

import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * 地图相关数据计算处理
 *
 */
public class MapUtil {
	public static final String TAG = "MapUtil";

	/**
	 * 获得两点间的距离，单位：m
	 * @param sLl 第一个点的经纬度
	 * @param eLl 第二个点的经纬度
	 * @return 两点间m
	 */
	public static double getDistanceByM(LatLng sLl,LatLng eLl){
		return DistanceUtil.getDistance(sLl, eLl);
	}

	/**
	 * 获得两点间的距离，单位：km
	 * @param sLl 第一个点的经纬度
	 * @param eLl 第二个点的经纬度
	 * @return 两点间km
	 */
	public static double getDistanceByKm(LatLng sLl,LatLng eLl){
		return DistanceUtil.getDistance(sLl, eLl)/1000;
	}
	
	/**
	 * 获得地图左上角至右下角的距离，单位：km（projection为空时返回10）
	 * @param projection 
	 * @param mapScreenWidth 
	 * @param mapScreenHeight
	 * @return km
	 */
	public static double getMapScreenDistance(Projection projection, int mapScreenWidth, int mapScreenHeight){
		double km = 10;
		if(projection != null){
			Point ltPoint = new Point(0,0);
			LatLng ltLl = projection.fromScreenLocation(ltPoint);
			Point rbPoint = new Point(mapScreenWidth,mapScreenHeight);
			LatLng rbLl = projection.fromScreenLocation(rbPoint);

			double distance = DistanceUtil.getDistance(ltLl, rbLl);
			km = distance/1000;
		}else {
			LogUtil.logE(TAG, "projection为NULL");
		}


		return km;
	}
	
}
