// Stand-in for ClusterItem of the Baidu map cluster utility (the app's changed copy): an item
// with a position and the marker image it shows when it stands alone.
package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    BitmapDescriptor getBitmapDescriptor();
}
