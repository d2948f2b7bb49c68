// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Overlay: something added to a BaiduMap
// with addOverlay; it stays on the map until remove() or BaiduMap.clear().
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;
    boolean visible = true;

    public void remove() {
        if (map != null) {
            BaiduMap m = map;
            map = null;
            m.removeOverlay(this);
        }
    }

    public boolean isRemoved() {
        return map == null;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    public boolean isVisible() {
        return visible;
    }

    /** Redraws the map that holds this overlay. */
    void changed() {
        if (map != null) {
            map.invalidate();
        }
    }
}
