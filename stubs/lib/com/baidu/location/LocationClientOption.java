// Stand-in for the Baidu Location SDK's com.baidu.location.LocationClientOption: the settings a
// LocationClient works with. The stand-in acts on scanSpan (below 1000 ms: a single fix),
// openGps (listen to the GPS provider), isNeedAddress (fill the address parts) and coorType (named
// in the result; the position itself is the one Android reports, not converted); the others are
// kept only.
package com.baidu.location;

public final class LocationClientOption {
    String coorType = "gcj02";
    int scanSpan = 0;
    boolean isNeedAddress;
    boolean openGps;
    boolean locationNotify;
    boolean ignoreKillProcess = true;
    boolean enableSimulateGps;
    boolean isNeedLocationDescribe;
    boolean isNeedLocationPoiList;

    public LocationClientOption() {
    }

    public LocationClientOption(LocationClientOption other) {
        coorType = other.coorType;
        scanSpan = other.scanSpan;
        isNeedAddress = other.isNeedAddress;
        openGps = other.openGps;
        locationNotify = other.locationNotify;
        ignoreKillProcess = other.ignoreKillProcess;
        enableSimulateGps = other.enableSimulateGps;
        isNeedLocationDescribe = other.isNeedLocationDescribe;
        isNeedLocationPoiList = other.isNeedLocationPoiList;
    }

    /** "gcj02", "bd09ll" or "bd09". */
    public void setCoorType(String coorType) {
        String type = coorType == null ? "" : coorType.toLowerCase();
        if (type.equals("gcj02") || type.equals("bd09") || type.equals("bd09ll")) {
            this.coorType = type;
        }
    }

    public String getCoorType() {
        return coorType;
    }

    /** Milliseconds between fixes; below 1000 the client locates once per start/request. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    public void setEnableSimulateGps(boolean enableSimulateGps) {
        this.enableSimulateGps = enableSimulateGps;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        this.isNeedLocationDescribe = isNeedLocationDescribe;
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
        this.isNeedLocationPoiList = isNeedLocationPoiList;
    }
}
