// Stand-in for ClusterManager of the Baidu map cluster utility. The app used its own changed copy
// of Baidu's port of android-maps-utils: an item click hands over the item AND its marker
// (OnClusterItemClickListener.onClusterItemClick(item, marker)), and setMyOnMapStatusChangeListener
// passes every finished map move on to the app. Items that lie within CLUSTER_DISTANCE_DP of each
// other on screen at the current zoom form one cluster, drawn as a round bubble with the count;
// an item alone gets a marker with its own BitmapDescriptor. cluster() redraws, and a move that
// ends on another zoom level clusters again. The manager is the map's status and marker-click
// listener and routes marker clicks to the item or cluster listener.
package com.baidu.mapapi.clusterutil.clustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.clusterutil.MarkerManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import cn.com.telvotec.my_interface.MyOnMapStatusChangeListener;

public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener {
    /** Items closer than this on screen share a cluster. */
    private static final int CLUSTER_DISTANCE_DP = 60;
    private static final int BUBBLE_DP = 40;

    private final Context context;
    private final BaiduMap map;
    private final MarkerManager.Collection markers;
    private final MarkerManager.Collection clusterMarkers;
    private final List<T> items = new ArrayList<T>();
    private final Map<T, Marker> itemMarkers = new IdentityHashMap<T, Marker>();
    private final Map<Marker, T> markerItems = new IdentityHashMap<Marker, T>();
    private final Map<Marker, Cluster<T>> markerClusters = new IdentityHashMap<Marker, Cluster<T>>();
    private final Map<String, BitmapDescriptor> bubbles = new HashMap<String, BitmapDescriptor>();
    private float clusteredZoom = Float.NaN;

    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> clusterItemClickListener;
    private MyOnMapStatusChangeListener myOnMapStatusChangeListener;

    public ClusterManager(Context context, BaiduMap map) {
        this.context = context;
        this.map = map;
        MarkerManager markerManager = new MarkerManager(map);
        markers = markerManager.newCollection();
        clusterMarkers = markerManager.newCollection();
    }

    /** Markers of the items shown alone. */
    public MarkerManager.Collection getMarkerCollection() {
        return markers;
    }

    /** Markers of the clusters. */
    public MarkerManager.Collection getClusterMarkerCollection() {
        return clusterMarkers;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void addItems(Collection<T> newItems) {
        items.addAll(newItems);
    }

    /** Forgets the items; their markers stay until the next cluster(). */
    public void clearItems() {
        items.clear();
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        clusterItemClickListener = listener;
    }

    public void setMyOnMapStatusChangeListener(MyOnMapStatusChangeListener listener) {
        myOnMapStatusChangeListener = listener;
    }

    /** Groups the items for the current zoom and redraws their markers. */
    public void cluster() {
        clusteredZoom = map.getMapStatus().zoom;
        Projection projection = map.getProjection();
        float limit = CLUSTER_DISTANCE_DP * context.getResources().getDisplayMetrics().density;

        int n = items.size();
        Point[] points = new Point[n];
        for (int i = 0; i < n; i++) {
            points[i] = projection.toScreenLocation(items.get(i).getPosition());
        }
        boolean[] taken = new boolean[n];
        List<T> singles = new ArrayList<T>();
        List<StaticCluster<T>> clusters = new ArrayList<StaticCluster<T>>();
        for (int i = 0; i < n; i++) {
            if (taken[i]) {
                continue;
            }
            taken[i] = true;
            List<T> group = new ArrayList<T>();
            group.add(items.get(i));
            for (int j = i + 1; j < n; j++) {
                if (!taken[j] && Math.hypot(points[j].x - points[i].x, points[j].y - points[i].y) <= limit) {
                    taken[j] = true;
                    group.add(items.get(j));
                }
            }
            if (group.size() == 1) {
                singles.add(group.get(0));
            } else {
                clusters.add(new StaticCluster<T>(group));
            }
        }

        // Markers of items still alone stay as they are (with any icon the app gave them).
        Map<T, Marker> keep = new IdentityHashMap<T, Marker>();
        for (T item : singles) {
            Marker marker = itemMarkers.get(item);
            if (marker != null && !marker.isRemoved()) {
                keep.put(item, marker);
            }
        }
        for (Marker marker : new ArrayList<Marker>(markers.getMarkers())) {
            if (!keep.containsValue(marker)) {
                markers.remove(marker);
            }
        }
        itemMarkers.clear();
        markerItems.clear();
        for (T item : singles) {
            Marker marker = keep.get(item);
            if (marker == null) {
                marker = markers.addMarker(new MarkerOptions().position(item.getPosition())
                        .icon(item.getBitmapDescriptor()));
            }
            itemMarkers.put(item, marker);
            markerItems.put(marker, item);
        }

        clusterMarkers.clear();
        markerClusters.clear();
        for (StaticCluster<T> cluster : clusters) {
            Marker marker = clusterMarkers.addMarker(new MarkerOptions().position(cluster.getPosition())
                    .icon(bubble(cluster.getSize())).anchor(0.5f, 0.5f));
            markerClusters.put(marker, cluster);
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Panning keeps the groups; only another zoom level regroups.
        if (status.zoom != clusteredZoom) {
            cluster();
        }
        if (myOnMapStatusChangeListener != null) {
            myOnMapStatusChangeListener.onMapChangeFinish(status);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        T item = markerItems.get(marker);
        if (item != null) {
            return clusterItemClickListener != null && clusterItemClickListener.onClusterItemClick(item, marker);
        }
        Cluster<T> cluster = markerClusters.get(marker);
        if (cluster != null) {
            return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
        }
        return false;
    }

    /** A round bubble with the item count ("99+" above 99). */
    private BitmapDescriptor bubble(int count) {
        String text = count > 99 ? "99+" : String.valueOf(count);
        BitmapDescriptor descriptor = bubbles.get(text);
        if (descriptor == null) {
            float density = context.getResources().getDisplayMetrics().density;
            int size = Math.round(BUBBLE_DP * density);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
            paint.setColor(Color.rgb(0x2B, 0x7C, 0xE9));
            canvas.drawCircle(size / 2f, size / 2f, size / 2f - 2 * density, paint);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setFakeBoldText(true);
            paint.setTextSize(14 * density);
            float baseline = size / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text, size / 2f, baseline, paint);
            descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            bubbles.put(text, descriptor);
        }
        return descriptor;
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item, Marker marker);
    }

    /** A cluster centred on the mean position of its items. */
    private static class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        private final List<T> items;
        private final LatLng position;

        StaticCluster(List<T> items) {
            this.items = items;
            double lat = 0;
            double lng = 0;
            for (T item : items) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            position = new LatLng(lat / items.size(), lng / items.size());
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection<T> getItems() {
            return Collections.unmodifiableList(items);
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
