/*
 * Shows the user's charge orders page by page, grouped under month-like headers. refreshOrder asks
 * GetOrderList for the current page, and the replies arrive at handler as EXE, FAIL or SUCC
 * messages. SUCC adds the page to mChargeOrders, regroups the whole list into data and refreshes
 * the adapter. The load-more listener stays attached only while the server reports more orders
 * than are held. Returning from a payment with RESULT_OK reloads from page 1. A location request
 * starts in onCreate and is stopped in onDestroy.
 */
package cn.com.telvotec.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.adapter.ChargeOrderAdapter;
import cn.com.telvotec.api_req.ClientEvent;
import cn.com.telvotec.api_req.GetOrderList;
import cn.com.telvotec.bean.ChargeOrder;
import cn.com.telvotec.bean.ChargeOrderList;
import cn.com.telvotec.bean.ChargeOrderListBean;
import cn.com.telvotec.manager.LocationMagager;
import cn.com.telvotec.ui.view.pinned_listview.UpLoadPinnedHeaderListView;
import cn.com.telvotec.util.ShowUtil;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ChargeOrderActivity extends BaseActivity {


    public static final String TAG = "ChargeOrderActivty";
    /**
     * Request code that onActivityResult matches in order to reload from the first page.
     */
    public static final int GO_PAY = 1354;


    @Bind(R.id.listView)
    protected UpLoadPinnedHeaderListView listView;


    @Bind(R.id.back)
    protected LinearLayout back;

    @OnClick(R.id.back)
    protected void back() {
        finish();
    }

    @Bind(R.id.nothingTip)
    protected LinearLayout nothingTip;

    /**
     * 1-based page number passed to GetOrderList. The load-more listener increments it, and a
     * successful payment result resets it to 1.
     */
    int page = 1;
    /**
     * Holds all orders fetched so far across pages. data holds the same orders regrouped and is
     * the list the adapter shows.
     */
    List<ChargeOrder> mChargeOrders = new ArrayList<>();
    private ChargeOrderAdapter adapter;
    List<ChargeOrderListBean> data;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ClientEvent.EXE:
                    ShowUtil.showExe(getInst());

                    break;

                case ClientEvent.FAIL:

                    showShortToast((String) msg.obj);

                    break;
                case ClientEvent.SUCC:
                    ChargeOrderList chargeOrderList = (ChargeOrderList) msg.obj;
                    if (chargeOrderList != null) {
                        // A page-1 reply replaces what was held, while later pages append. data is
                        // always rebuilt from the full list, since a new page may add orders to a
                        // group that already exists.
                        if (page == 1) {
                            mChargeOrders.clear();
                        }
                        data.clear();
                        mChargeOrders.addAll(chargeOrderList.getList());
                        data.addAll(handerList(mChargeOrders));
                        adapter.notifyDataSetChanged();


                        if (data.size() < 1) {
                            listView.setVisibility(View.GONE);
                            nothingTip.setVisibility(View.VISIBLE);
                        }

                        // Example: with total_num 25 and 20 orders held, the listener stays, so
                        // the next scroll fetches another page. Once 25 are held, it is removed
                        // and loading stops.
                        if (chargeOrderList.getTotal_num() > mChargeOrders.size()) {
                            listView
                                    .setLoadingMoreListener(onLoadingMoreLinstener);
                        } else {
                            listView.setLoadingMoreListener(null);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };
    private UpLoadPinnedHeaderListView.OnLoadingMoreLinstener onLoadingMoreLinstener = new UpLoadPinnedHeaderListView.OnLoadingMoreLinstener() {
        @Override
        public void OnLoadingMore() {
            // page is increased before the request, so the SUCC reply for it is appended rather
            // than replacing the list.
            page++;
            refreshOrder();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myorder_activity);
        init();
        initLCT();
    }

    private void init() {

        // data must exist before the adapter is built on it, because the handler later clears and
        // refills this same list in place.
        data = new ArrayList<>();
        adapter = new ChargeOrderAdapter(this, data);
        listView.setAdapter(adapter);
        listView.setLoadingMoreListener(null);
        refreshOrder();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GO_PAY && resultCode == RESULT_OK) {
            page = 1;
            refreshOrder();
        }
    }

    public void refreshOrder() {
        try {
            GetOrderList.get(httpTool, handler, page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the first seven characters of each create_time as the group key. A key is added only
     * when it differs from the previous order's key, so grouping relies on orders arriving sorted
     * by time. create_time needs at least seven characters, or substring throws.
     */
    private List<String> getGroupStrings(List<ChargeOrder> data) {
        List<String> result = new ArrayList<>();
        String tag = "";
        for (ChargeOrder chargeOrder : data) {
            String createTime = chargeOrder.getCreate_time().substring(0, 7);
            if (!tag.equals(createTime)) {
                result.add(createTime);
            }
            tag = createTime;
        }
        return result;
    }

    /**
     * Builds one ChargeOrderListBean per key, holding every order whose create_time contains that
     * key, in input order. Each key scans the whole list once.
     */
    private List<ChargeOrderListBean> handerList(List<ChargeOrder> data) {
        List<String> dates = getGroupStrings(data);
        List<ChargeOrderListBean> result = new ArrayList<>();
        for (String date : dates) {
            ChargeOrderListBean chargeOrderListBean = new ChargeOrderListBean();
            List<ChargeOrder> myChargeOrders = new ArrayList<>();
            for (ChargeOrder chargeOrder : data) {
                if (chargeOrder.getCreate_time().contains(date)) {
                    myChargeOrders.add(chargeOrder);
                }
            }
            chargeOrderListBean.setDate(date);
            chargeOrderListBean.setList(myChargeOrders);
            result.add(chargeOrderListBean);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private LocationMagager locationMagager;

    double lat, lng;

    /**
     * Stores the latest fix in lat and lng. A null location keeps the previous values.
     */
    private BDLocationListener bdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                lat = bdLocation.getLatitude();
                lng = bdLocation.getLongitude();
            }
        }
    };

    private void initLCT() {
        locationMagager = new LocationMagager(this);
        locationMagager.getLocation(bdLocationListener, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationMagager != null) {
            locationMagager.stopLocation();
        }
    }


}
