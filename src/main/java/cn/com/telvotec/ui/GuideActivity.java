package cn.com.telvotec.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.manager.NavigationManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;

import java.util.List;
import java.util.Locale;

/**
 * Route guidance screen, opened by NavigationManager once the navigation SDK has planned a route.
 * It reads the route's start node from the Serializable extra NavigationManager.ROUTE_PLAN_NODE
 * ("routePlanNode") and shows its name and coordinates; the end node, its coordinates and the
 * straight-line distance show when the end node is known. "结束导航" and back close it.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v_activity_guide);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
        findViewById(R.id.v_guide_back).setOnClickListener(close);
        findViewById(R.id.v_guide_exit).setOnClickListener(close);

        Object extra = getIntent().getSerializableExtra(NavigationManager.ROUTE_PLAN_NODE);
        BNRoutePlanNode start = extra instanceof BNRoutePlanNode ? (BNRoutePlanNode) extra : null;
        // NavigationManager hands over only the start node; the end is the last planned node.
        List<BNRoutePlanNode> nodes = BaiduNaviManager.getInstance().getRoutePlanNodes();
        BNRoutePlanNode end = nodes.size() > 1 ? nodes.get(nodes.size() - 1) : null;
        showRoute(start, end);
    }

    private void showRoute(BNRoutePlanNode start, BNRoutePlanNode end) {
        TextView tip = (TextView) findViewById(R.id.v_guide_tip);
        if (start == null) {
            ((TextView) findViewById(R.id.v_guide_start_name)).setText("未获取到路线信息");
            tip.setText("请返回后重新发起导航。");
            return;
        }
        ((TextView) findViewById(R.id.v_guide_start_name)).setText(nodeName(start, "我的位置"));
        ((TextView) findViewById(R.id.v_guide_start_coord)).setText(coordText(start));
        if (end != null) {
            findViewById(R.id.v_guide_end_block).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.v_guide_end_name)).setText(nodeName(end, "终点"));
            ((TextView) findViewById(R.id.v_guide_end_coord)).setText(coordText(end));
            double metres = DistanceUtil.getDistance(
                    new LatLng(start.getLatitude(), start.getLongitude()),
                    new LatLng(end.getLatitude(), end.getLongitude()));
            ((TextView) findViewById(R.id.v_guide_distance)).setText(metres < 1000
                    ? String.format(Locale.CHINA, "直线距离约%d米", Math.round(metres))
                    : String.format(Locale.CHINA, "直线距离约%.2f公里", metres / 1000));
        }
        tip.setText("路线已规划，请按照道路指示行驶，注意交通安全。");
    }

    private static String nodeName(BNRoutePlanNode node, String fallback) {
        String name = node.getName();
        return name == null || name.equals("") ? fallback : name;
    }

    private static String coordText(BNRoutePlanNode node) {
        String text = String.format(Locale.CHINA, "经度 %.6f，纬度 %.6f", node.getLongitude(), node.getLatitude());
        if (node.getCoordinateType() != null) {
            text += "（" + node.getCoordinateType().name() + "）";
        }
        return text;
    }
}
