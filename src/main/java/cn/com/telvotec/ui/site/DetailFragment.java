/*
 * Shows the details of one charging station picked elsewhere. The caller hands over the listed
 * Pole and the user's start position. Then init binds the views and, when a pole is set, getData
 * asks one of two sources for the detail, chosen by the pole's entity type. onSuccess casts the
 * reply by the same test, reduces it to plain values and passes them to setUpDisplay, which fills
 * in address, distance, pictures, charger counts, opening hours, parking fee and the price grid.
 * Tapping the address opens the station map for the same pole.
 */
package cn.com.telvotec.ui.site;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.telvotec.BaseFragment;
import cn.com.telvotec.R;
import cn.com.telvotec.adapter.PriceAdapter;
import cn.com.telvotec.api_req.GetStateDetail;
import cn.com.telvotec.bean.Pole;
import cn.com.telvotec.bean.PoleDetail;
import cn.com.telvotec.bean.PoleDetailM;
import cn.com.telvotec.ui.ShowImgWithVpActivity;
import cn.com.telvotec.ui.view.MyGridView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DetailFragment extends BaseFragment {
    TextView severName;//场站名称
    private TextView addr;//场站地址
    TextView parkFee;//停车费
    private TextView distance;//距离
    TextView openTime;//开放时间
    TextView fastSum;//快冲数量
    TextView slowSum;//慢充数量
    LinearLayout noPoleImg;//场站无图时显示右边无图提示
    ImageView poleImg;//场站图片
    private FrameLayout poleImgFrame;//场站图片的频框
    private TextView imgSum;//场站图片数量


    private LinearLayout allPoleMsg;//数据加载完成后才显示的内容
    private MyGridView payWayGrid;//收费的数据
    private FrameLayout addrFrame;//点击进入场站地图页

    /**
     * Origin of the distance shown; it must be set before a detail arrives, because setUpDisplay
     * passes it straight to the distance calculation.
     */
    private LatLng startLatLng;//开始的坐标点
    /**
     * The station as listed. init only requests data when it is set, and onSuccess,
     * setUpAddrDrawableLeft and the map click all read it afterwards.
     */
    private Pole pole;
    /**
     * Extras key under which the pole is handed to SiteMapActivity.
     */
    public static final String POLE = "my_pole";


    public void setPole(Pole pole) {
        this.pole = pole;
    }

    public void setStartPosition(LatLng startLatLng) {
        this.startLatLng = startLatLng;
    }

    private View view;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so that init can look up the child views after creation.
        view = inflater.inflate(R.layout.pole_item2, container, false);
        return view;
    }

    @Override
    protected void init() {
        severName = (TextView) view.findViewById(R.id.severName);
        addr = (TextView) view.findViewById(R.id.address);
        parkFee = (TextView) view.findViewById(R.id.parkFee);
        distance = (TextView) view.findViewById(R.id.distanceT);
        openTime = (TextView) view.findViewById(R.id.openTime);
        fastSum = (TextView) view.findViewById(R.id.fastSum);
        slowSum = (TextView) view.findViewById(R.id.slow_sum);
        noPoleImg = (LinearLayout) view.findViewById(R.id.noPoleImg);
        poleImg = (ImageView) view.findViewById(R.id.poleImg);
        poleImgFrame = (FrameLayout) view.findViewById(R.id.poleImgFrame);
        imgSum = (TextView) view.findViewById(R.id.imgSum);
        allPoleMsg = (LinearLayout) view.findViewById(R.id.allPoleMsg);
        payWayGrid = (MyGridView) view.findViewById(R.id.payWayGrid);
        addrFrame = (FrameLayout) view.findViewById(R.id.addrFrame);
        addrFrame.setOnClickListener(onClickListener);
        payWayGrid.setFocusable(false);
        // Without a pole nothing is requested, so the detail views keep the state they have in the
        // layout.
        if (pole != null) {
            getData();
        }
    }

    protected void getData() {
        //entity_type 为 "10" 的场站从监控平台获取详情
        if ("10".equals(pole.getEntity_type())) {
            // The two sources take different keys: the monitoring request uses the entity id, the
            // app request the pole id.
            GetStateDetail.getMonitor(httpTool, handler, pole.getEntity_id());
        } else {
            GetStateDetail.getApp(api, httpTool, handler, pole.getPole_id());
        }
    }

    @Override
    protected void complete() {

    }

    @Override
    protected void onSuccess(Object object) {
        // Same test as in getData, so the cast below matches the kind of request that was sent.
        if ("10".equals(pole.getEntity_type())) {
            PoleDetailM poleDetailM = (PoleDetailM) object;
            // A null reply returns before any view is touched, so allPoleMsg is not made visible.
            if (poleDetailM == null) {
                return;
            }
            // Coordinates come back as strings. A missing or empty one is taken from the station
            // as it was listed; a non-numeric value throws here, before anything is shown.
            double endLat = coordinate(poleDetailM.getCharge_station_lat(), pole.getPole_latitude());
            double endLng = coordinate(poleDetailM.getCharge_station_lng(), pole.getPole_longitude());
            // The concatenation only tests whether either end is non-empty. For example "08:00"
            // and "22:00" give "08:00-22:00", while two empty strings give "" and later show as
            // unknown.
            String serviceTime = poleDetailM.getService_start() + poleDetailM.getService_end();
            if (serviceTime != null && !serviceTime.equals("")) {
                serviceTime = poleDetailM.getService_start() + "-" + poleDetailM.getService_end();
            } else {
                serviceTime = "";
            }

            setUpDisplay(poleDetailM.getCharge_station_addr(), endLat, endLng, poleDetailM.getOperator_name(), poleDetailM.getPic(),
                    poleDetailM.getFast_charge_num(), poleDetailM.getSlow_charge_num(),
                    poleDetailM.getCommodity_group_info(), serviceTime, poleDetailM.getParking_fee());
        } else {
            PoleDetail poleDetail = (PoleDetail) object;
            if (poleDetail == null) {
                return;
            }

            double endLat = coordinate(poleDetail.getPole_latitude(), pole.getPole_latitude());
            double endLng = coordinate(poleDetail.getPole_longitude(), pole.getPole_longitude());
            // The app detail supplies no operator name or parking fee here, so the name shows the
            // data-collecting text and the fee is empty.
            setUpDisplay(poleDetail.getPole_addr(), endLat, endLng, "亲，数据正在收集中", poleDetail.getPhoto_url(),
                    poleDetail.getFast_charge_count(), poleDetail.getSlow_charge_count(),
                    poleDetail.getCharging(), poleDetail.getOpening_hours(), "");
        }
        // Reached only when setUpDisplay has returned without throwing.
        allPoleMsg.setVisibility(View.VISIBLE);
    }

    /** A coordinate of the detail, or the listed station's one when the detail has none. */
    private static double coordinate(String detail, String listed) {
        // Example: detail "" with listed "30.52" gives 30.52, and a detail of "30.6" wins over any
        // listed value. If the chosen string is null, parseDouble throws a NullPointerException.
        return Double.parseDouble(detail == null || detail.equals("") ? listed : detail);
    }

    /**
     * The type parameter lets one method take either price form, a comma-separated String or a
     * PoleDetailM.CommodityGroup, which are told apart by instanceof further down.
     */
    private  <T> void setUpDisplay(final String addrSrc, double endLat, double endLng, String
            serverName, String pics, String fast_charge_count, String slow_charge_count, T chargingFee, String opening_hours,
                                   String parkFeeS) {
        setUpAddrDrawableLeft();
        // Only null gets the no-address text; an empty string is shown as it is.
        if (addrSrc == null) {
            addr.setText("暂无地址");
        } else {
            addr.setText(addrSrc);
        }
        LatLng endLatLng = new LatLng(endLat, endLng);
        // The result is treated as metres and shown in kilometres rounded half up to two places:
        // 1234.5 becomes 1.2345 and then "1.23KM".
        double metres = DistanceUtil.getDistance(startLatLng, endLatLng);
        BigDecimal bigDecimal = new BigDecimal(metres / 1000);
        double distanceKm = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        String distanceS = String.valueOf(distanceKm);
        distance.setText("距离约: " + distanceS + "KM");
        severName.setText(serverName);


        // Final because the click listener below captures it, and created as an ArrayList so that
        // the cast when putting it into the intent holds.
        final List<String> strings = new ArrayList<>();
        // pics is a comma-separated list of file hashes, or null when the detail has none. Empty
        // pieces, such as those from ",," or a trailing comma, do not become URLs.
        String[] picHashes = pics == null ? new String[0] : pics.split(",");
        for (int i = 0; i < picHashes.length; i++) {
            if (!picHashes[i].equals("")) {
                // Each non-empty hash becomes a download URL under the API base address.
                String imgUrl = api.getBase_url() + "api/pub/api/get_file/hash/" + picHashes[i];
                strings.add(imgUrl);
            }
        }
        // The first URL is loaded into poleImg. A tap hands the whole list, under the "data"
        // extra, to the image viewer.
        if (strings.size() > 0) {
            ImageLoader.getInstance().displayImage(strings.get(0), poleImg);
            poleImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ShowImgWithVpActivity.class);
                    intent.putStringArrayListExtra("data", (ArrayList<String>) strings);
                    startActivity(intent);
                }
            });
            imgSum.setText(picHashes.length + "张");
            poleImgFrame.setVisibility(View.VISIBLE);
            noPoleImg.setVisibility(View.GONE);
        } else {
            poleImgFrame.setVisibility(View.GONE);
            noPoleImg.setVisibility(View.VISIBLE);
        }

        // The counts are inserted as the strings received, without any parsing.
        fastSum.setText("快充" + fast_charge_count + "个");
        slowSum.setText("慢充" + slow_charge_count + "个");


        // The literal text "null" is treated as missing, the same as null or empty.
        if (opening_hours != null && !opening_hours.equals("") && !opening_hours.equals("null")) {

            openTime.setText("开放时间：" + opening_hours);

        } else {
            openTime.setText("开放时间：未知");
        }
        // Starts empty, so a chargingFee of any other type leaves the price grid with no rows.
        String[] strs = new String[0];
        if (chargingFee instanceof String) {
            // String form: "a,b" gives two rows, while an empty string or "null" gives a single
            // row with the data-collecting text.
            if (chargingFee != null && !chargingFee.equals("") && !chargingFee.equals("null")) {
                strs = ((String) chargingFee).split(",");
            } else {
                strs = new String[1];
                strs[0] = "亲，数据正在收集中";

            }
        } else if (chargingFee instanceof PoleDetailM.CommodityGroup) {
            PoleDetailM.CommodityGroup commodityGroup = (PoleDetailM.CommodityGroup) chargingFee;
            // CommodityGroup form: each commodity becomes one row, for example a name with unit
            // price 1.2 reads "name:1.2元/度". A missing or empty list gives the placeholder row.
            if (commodityGroup == null || commodityGroup.getCommodity_list() == null || commodityGroup.getCommodity_list().size() < 1) {
                strs = new String[1];
                strs[0] = "亲，数据正在收集中";
            } else {
                strs = new String[commodityGroup.getCommodity_list().size()];
                for (int i = 0; i < commodityGroup.getCommodity_list().size(); i++) {
                    PoleDetailM.CommodityGroup.Commodity commodity = commodityGroup.getCommodity_list().get(i);
                    strs[i] = commodity.getCommodity_name() + ":" + commodity.getUnit_price() + "元/度";
                }
            }
        }
        // For an app detail parkFeeS is empty, so this reads just "停车费:".
        parkFee.setText("停车费:" + parkFeeS);
        // A new adapter is built on each call, replacing any rows shown before.
        PriceAdapter adapter = new PriceAdapter(mContext, strs);
        payWayGrid.setAdapter(adapter);
    }

    private void setUpAddrDrawableLeft() {
        // Resources are only read while the fragment is attached; when it is not, the address
        // keeps whatever icon it had.
        if (!isAdded()) {
            return;
        }
        Resources res = mContext.getResources();
        Drawable selfD = res.getDrawable(R.drawable.tag_self_addr_state);
        Drawable otherD = res.getDrawable(R.drawable.tag_other_addr_state);
        if ("10".equals(pole.getEntity_type())) {
            // setCompoundDrawables draws each drawable within its own bounds, so the bounds are
            // first set to its minimum size; without them the icon has no area to draw in.
            selfD.setBounds(0, 0, selfD.getMinimumWidth(), selfD.getMinimumHeight());
            addr.setCompoundDrawables(selfD, null, null, null);
        } else {
            otherD.setBounds(0, 0, otherD.getMinimumWidth(), otherD.getMinimumHeight());
            addr.setCompoundDrawables(otherD, null, null, null);
        }
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.addrFrame:
                    // startActivity needs the fragment to be attached, so a click after detaching
                    // does nothing.
                    if (isAdded()) {
                        Intent intent = new Intent(mContext, SiteMapActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(POLE, pole);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
               default:
                    break;
            }
        }


    };


}
