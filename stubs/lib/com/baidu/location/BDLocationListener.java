// Stand-in for the Baidu Location SDK's com.baidu.location.BDLocationListener (the SDK version
// whose interface has this one method).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
