/*
 * Launches Baidu turn-by-turn navigation between two LatLng points stored on the instance.
 * setStartLL and setEndLL must be called before routeplanToNavi. On a successful plan, the
 * listener opens GuideActivity and passes the start node as a Serializable extra. Static helpers
 * check that external storage is mounted, create a "RaltatecNavi" directory there, and start the
 * navigation SDK with that same root path and directory name.
 */
package cn.com.telvotec.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import cn.com.telvotec.ui.GuideActivity;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NavigationManager {
    private Activity activity;
    /**
     * Bundle key under which the start BNRoutePlanNode travels to GuideActivity.
     */
    public static final String ROUTE_PLAN_NODE = "routePlanNode";

    /**
     * Stays null until setStartLL is called; routeplanToNavi dereferences it without a null check.
     */
    private LatLng startLL;

    public LatLng getStartLL() {
        return startLL;

    }

    public void setStartLL(LatLng startLL) {
        this.startLL = startLL;
    }

    public LatLng getEndLL() {
        return endLL;

    }

    public void setEndLL(LatLng endLL) {
        this.endLL = endLL;
    }

    /**
     * Stays null until setEndLL is called; like startLL, it must be set before routing.
     */
    private LatLng endLL;

    public NavigationManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only GCJ02 builds nodes, with longitude passed before latitude. Any other coordinate type
     * leaves both nodes null, so the method returns quietly without launching anything.
     */
    public void routeplanToNavi(BNRoutePlanNode.CoordinateType coType) {
        BNRoutePlanNode sNode = null;
        BNRoutePlanNode eNode = null;
        switch (coType) {
            case GCJ02: {
                sNode = new BNRoutePlanNode(startLL.longitude, startLL.latitude, "我的位置", null, coType);
                eNode = new BNRoutePlanNode(endLL.longitude, endLL.latitude, "桩", null, coType);
                break;
            }
            default:
                break;
        }

        if (sNode != null && eNode != null) {
            List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
            list.add(sNode);
            list.add(eNode);
            // The listener keeps only the start node, which is what later goes to GuideActivity.
            BaiduNaviManager.getInstance().launchNavigator(activity, list, 1, true, new DemoRoutePlanListener(sNode));
        }

    }

    /**
     * Inner class so it can reach the enclosing activity. Route-plan failure is ignored, so the
     * user sees no reaction when planning fails.
     */
    public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

        private BNRoutePlanNode mBNRoutePlanNode = null;

        public DemoRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
        }

        @Override
        public void onJumpToNavigator() {
            Intent intent = new Intent(activity, GuideActivity.class);
            Bundle bundle = new Bundle();
            // putSerializable compiles only because BNRoutePlanNode is Serializable. The receiver
            // must read it back with ROUTE_PLAN_NODE.
            bundle.putSerializable(ROUTE_PLAN_NODE, mBNRoutePlanNode);
            intent.putExtras(bundle);
            activity.startActivity(intent);

        }

        @Override
        public void onRoutePlanFailed() {

        }
    }

    /**
     * 在sdcard中先建立相应路径
     */
    public static boolean initDirs() {
        // Returns false when storage is not mounted or mkdir throws. It returns true when the
        // directory already exists or mkdir returned without throwing.
        String mSDCardPath = getSdcardDir();
        if (mSDCardPath != null) {

            File f = new File(mSDCardPath, "RaltatecNavi");
            if (!f.exists()) {
                try {
                    f.mkdir();
                } catch (Exception e) {
                    e.printStackTrace();

                    return false;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * 初始化导航
     */
    public static void initNavi(final Activity context) {

        // getSdcardDir may return null here if storage is unmounted. The directory name must match
        // the one created by initDirs. The callbacks only log, and the trailing null leaves the
        // last argument unset.
        BaiduNaviManager.getInstance().init(context,
                getSdcardDir(),
                "RaltatecNavi",
                new BaiduNaviManager.NaviInitListener() {
                    @Override
                    public void onAuthResult(int status, String msg) {
                        // Status 0 counts as a successful key check; any other value is logged as
                        // a failure.
                        if (0 == status) {
                            Log.e("导航初始化", "key校验成功");

                        } else {
                            Log.e("导航初始化", "key校验失败");
                        }
                        // The posted Runnable is empty, so this switch to the UI thread currently
                        // does nothing.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }

                    @Override
                    public void initSuccess() {
                        Log.e("导航初始化", "初始化成功");

                    }

                    @Override
                    public void initStart() {
                        Log.e("导航初始化", "初始化开始");

                    }

                    @Override
                    public void initFailed() {
                        Log.e("导航初始化", "初始化失败");
                    }
                }, null);
    }

    /**
     * 判断SDcard是否存在，存在时返回其路径
     */
    public static String getSdcardDir() {
        // Compares the storage state with MEDIA_MOUNTED, ignoring case. When storage is absent,
        // the null result makes initDirs return false.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }
}
