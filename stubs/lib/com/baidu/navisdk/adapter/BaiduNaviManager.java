// Stand-in for the Baidu Navi SDK's com.baidu.navisdk.adapter.BaiduNaviManager. init() needs no
// key and no engine: given a storage folder it reports initStart, a passed key check
// (onAuthResult(0, "ok")) and initSuccess at once. launchNavigator() "plans" the straight line
// from the first node to the last and hands over to the app's navigator through
// RoutePlanListener.onJumpToNavigator(). The SDK's guide screen takes the planned route from its
// engine; here getRoutePlanNodes() (not in the SDK) gives the nodes of the last planned route.
package com.baidu.navisdk.adapter;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduNaviManager {
    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    private static BaiduNaviManager instance;
    private static boolean inited;
    private List<BNRoutePlanNode> routePlanNodes = Collections.emptyList();

    private BaiduNaviManager() {
    }

    public static synchronized BaiduNaviManager getInstance() {
        if (instance == null) {
            instance = new BaiduNaviManager();
        }
        return instance;
    }

    public static boolean isNaviInited() {
        return inited;
    }

    /**
     * ttsCallback stands for the SDK's outer TTS player callback; the stand-in speaks nothing and
     * the app passes null.
     */
    public void init(Activity activity, String sdcardDir, String appFolderName,
            NaviInitListener listener, Object ttsCallback) {
        if (listener != null) {
            listener.initStart();
        }
        if (activity == null || sdcardDir == null || appFolderName == null) {
            if (listener != null) {
                listener.initFailed();
            }
            return;
        }
        File folder = new File(sdcardDir, appFolderName);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            if (listener != null) {
                listener.initFailed();
            }
            return;
        }
        inited = true;
        if (listener != null) {
            listener.onAuthResult(0, "ok");
            listener.initSuccess();
        }
    }

    /**
     * Plans a route over the nodes (the straight line from the first to the last) with the given
     * preference; false and onRoutePlanFailed() when not initialised or the nodes do not make a
     * route.
     */
    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference,
            boolean isGPSNav, RoutePlanListener listener) {
        boolean ok = inited && activity != null && nodes != null && nodes.size() >= 2;
        if (ok) {
            for (BNRoutePlanNode node : nodes) {
                if (node == null || Math.abs(node.getLatitude()) > 90 || Math.abs(node.getLongitude()) > 180) {
                    ok = false;
                    break;
                }
            }
        }
        if (ok) {
            routePlanNodes = Collections.unmodifiableList(new ArrayList<BNRoutePlanNode>(nodes));
        }
        if (listener != null) {
            if (ok) {
                listener.onJumpToNavigator();
            } else {
                listener.onRoutePlanFailed();
            }
        }
        return ok;
    }

    /** The nodes of the last route planned, first = start, last = end; empty before any. */
    public List<BNRoutePlanNode> getRoutePlanNodes() {
        return routePlanNodes;
    }
}
