/*
 * Wraps a Pole as a map cluster item. The position is fixed from the pole's coordinates when the
 * item is built, and the marker icon is chosen on every request from the pole's entity_type.
 */
package cn.com.telvotec.bean;

import cn.com.telvotec.R;

import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;

public class MyPointItem implements ClusterItem {
    private LatLng mPosition;
    private Pole pole;

    public MyPointItem(Pole pole) {
        this.pole = pole;
        // Coordinates are parsed through float, which keeps only about seven significant digits. A
        // null or non-numeric coordinate throws here, and later changes to the pole do not move
        // this position.
        mPosition = new LatLng(Float.parseFloat(pole.getPole_latitude()), Float.parseFloat(pole.getPole_longitude()));
    }

    public Pole getPole() {
        return pole;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        BitmapDescriptor mBitmapDescriptor;
        // SELF_SITE is the receiver, so a null entity_type gets the default icon instead of
        // throwing.
        if (Pole.SELF_SITE.equals(pole.getEntity_type())) {
            mBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.mine_pole_blue);
        } else {
            mBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_mark_blue);
        }
        return mBitmapDescriptor;
    }
}
