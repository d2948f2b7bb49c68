/*
 * Lists the charge points of one station. The caller sets the station id and optionally a charge
 * point code, then init wires the pull-to-refresh list and requests the data. A pull from the top
 * repeats the same request. Each success replaces the list, builds a new adapter, switches between
 * the list and the nothing-here tip, and on the first success with a code it scrolls to that point
 * and expands it.
 */
package cn.com.telvotec.ui.site;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.telvotec.BaseFragment;
import cn.com.telvotec.R;
import cn.com.telvotec.adapter.PolePlaceAdapter;
import cn.com.telvotec.api_req.GetEvseList;
import cn.com.telvotec.bean.EvseListBean;
import cn.com.telvotec.bean.PolePlace;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class EvseFragment extends BaseFragment {
    private List<PolePlace> polePlaces;
    private PolePlaceAdapter adapter;
    private PullToRefreshListView listView;
    private LinearLayout nothingTip;//什么都没有的标签
    private View view;
    /**
     * Nothing in this class changes it, so the first load and every refresh request page 1.
     */
    int page = 1;
    /**
     * Station id sent with each request; it must be set before init runs, otherwise "" is sent.
     */
    String id = "";
    /**
     * Charge point to select and expand once; it is cleared after the first successful load.
     */
    private String evseCode;

    public void setEvseCode(String evseCode) {
        this.evseCode = evseCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.pole_item1, container, false);
        return view;
    }

    public void getData(int page) {
        try {
            // If building the request throws a JSONException, the trace is printed and nothing is
            // requested.
            GetEvseList.get(httpTool, handler, id, page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void init() {
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        listView.setFocusable(false);
        nothingTip = (LinearLayout) view.findViewById(R.id.nothingTip);
        // Only pulling down from the top triggers a refresh; there is no loading of more pages
        // from the bottom.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        polePlaces = new ArrayList<>();
        listView.setOnRefreshListener(onRefreshListener);
        getData(page);
    }

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
           getData(page);
        }
    };

    /**
     * Given to the adapter so that it can scroll the list to a row.
     */
    private PolePlaceAdapter.OpenLast openLast = new PolePlaceAdapter.OpenLast() {
        @Override
        public void open(int position) {
            listView.getRefreshableView().setSelection(position);
        }
    };

    @Override
    protected void complete() {
        // Ends the refresh animation started by the pull.
        listView.onRefreshComplete();
    }

    @Override
    protected void onSuccess(Object object) {
        EvseListBean evseListBean = (EvseListBean) object;
        // Replaces the old items rather than appending, because each request fetches the same
        // page.
        polePlaces.clear();
        polePlaces.addAll(evseListBean.getList());
        // The list is updated even when detached, but views are touched only while the fragment is
        // attached.
        if (!isAdded()) {
            return;
        }
        adapter = new PolePlaceAdapter(mContext, polePlaces, openLast);
        listView.setAdapter(adapter);
        if (polePlaces.size() > 0) {
            nothingTip.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
            nothingTip.setVisibility(View.VISIBLE);
        }
        //定位到指定的充电桩并展开
        if (evseCode != null) {
            for (int i = 0; i < polePlaces.size(); i++) {
                String evseCodeL = polePlaces.get(i).getEvse_code();
                if (evseCode.equals(evseCodeL)) {
                    listView.getRefreshableView().setSelection(i);
                    adapter.showTabs(i);
                    break;
                }
            }
            // Cleared so that later refreshes do not jump back to this point.
            evseCode = null;
        }
    }

}
