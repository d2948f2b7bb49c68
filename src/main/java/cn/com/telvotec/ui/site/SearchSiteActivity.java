/*
 * Screen for searching charging poles by keyword, with a persisted search history and a paged,
 * pull-to-refresh result list. A query starts from the search button, the keyboard search action
 * or a tapped history entry. It sets searchContent and page, then calls getPoleList, and results
 * come back as messages to handler. handlerListView merges each page into data, sorts it by
 * distance and records the query in a comma-joined history under HISTORYS. Pull gestures change
 * page and issue the same request again, so searchContent must still hold the last query.
 */
package cn.com.telvotec.ui.site;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.adapter.SearchPoleAdapter;
import cn.com.telvotec.api_req.ClientEvent;
import cn.com.telvotec.api_req.GetSearchPole;
import cn.com.telvotec.bean.Pole;
import cn.com.telvotec.bean.PoleBySearch;
import cn.com.telvotec.util.ShowUtil;
import cn.com.telvotec.util.SpUtil;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class SearchSiteActivity extends BaseActivity {

    @Bind(R.id.back)
    protected LinearLayout back;
    @Bind(R.id.listView)
    protected PullToRefreshListView listView;
    @Bind(R.id.searchEdit)
    protected EditText searchEdit;
    @Bind(R.id.search)
    protected TextView search;
    @Bind(R.id.emptyView)
    protected TextView emptyView;
    @Bind(R.id.historyListView)
    protected ListView historyListView;

    /**
     * Current history entries in display order. Row positions in historyListView map to this array
     * shifted by one for the header row.
     */
    String[] historys;
    private SearchPoleAdapter adapter;
    /**
     * One-based result page. Any fresh query resets it to 1 so the next response replaces data
     * instead of appending to it.
     */
    private int page = 1;
    private List<Pole> data;
    private LatLng myLatLng;
    private View footerView;

    public static final String EDIT_ERROR = "请输入检索内容";
    public static final String HISTORYS = "history";

    /**
     * 返回
     */
    @OnClick(R.id.back)
    protected void back(){
        finish();
    }

    /**
     * 搜索
     */
    @OnClick(R.id.search)
    protected void search(){
        // Trimmed before the empty check, so input made only of spaces counts as empty and shows
        // EDIT_ERROR on the field.
        searchContent = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(searchContent)){
            tipErrorEdit(searchEdit,EDIT_ERROR);
        } else {
            hideKeyboard();
            page = 1;
            getPoleList();
        }
    }

    @OnClick(R.id.searchEdit)
    protected void searchEdit(){
        // Tapping the input hides any "no results" view and brings the history list back over the
        // results.
        emptyView.setVisibility(View.GONE);
        handlerHistory();
    }

    String searchContent = "";
    /**
     * Receives the outcome of GetSearchPole.get. SUCC carries a PoleBySearch in msg.obj, FAIL
     * shows a toast and EXE goes to ShowUtil.showExe.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // 搜索成功
                case ClientEvent.SUCC:
                    // The adapter gets the query as its key before the list is refreshed, so the
                    // rows drawn next use the current search text.
                    adapter.setKey(searchContent);
                    PoleBySearch poleBySearch = (PoleBySearch) msg.obj;
                    try {
                        handlerListView(poleBySearch);
                    } catch (Exception e) {
                    }
                    break;
                // 获取失败
                case ClientEvent.FAIL:
                    showShortToast("获取数据失败");
                    break;
                case ClientEvent.EXE:
                    ShowUtil.showExe(getInst());
                    break;
            }
        }
    };

    /**
     * 获取充电站列表
     */
    private void getPoleList(){
        if (searchContent != null) {
            try {
                // The handler is passed in so the request can report back on this activity's
                // thread. page and searchContent are read at call time.
                GetSearchPole.get(application.getApi(), application.getHttpTool(), handler, page,searchContent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置列表
     * @param poleBySearch
     */
    private void handlerListView(PoleBySearch poleBySearch){
        // Skips the whole update when the fields are null, as they are after the binder's unbind.
        if (historyListView != null){
            historyListView.setVisibility(View.GONE);
            listView.onRefreshComplete();
            // Page 1 replaces the results, and any later page appends to them.
            if (page == 1){
                data.clear();
            }
            List<Pole> poles = poleBySearch.getList();

            for (Pole pole : poles){
                // Pole coordinates are kept as strings and parsed here. A value that does not
                // parse throws, and that exception is caught and dropped in handler.
                LatLng latLng = new LatLng(Double.parseDouble(pole.getPole_latitude()),Double.parseDouble(pole.getPole_longitude()));
                if (myLatLng != null){
                    double distance = DistanceUtil.getDistance(myLatLng,latLng);
                    // Turns the distance into kilometres with two decimals, rounding half up. For
                    // example, 1234 becomes 1.234 and then 1.23, shown as "约1.23KM".
                    BigDecimal bigDecimal = new BigDecimal(distance/1000);
                    double distanceKm = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    pole.setDistance("约" + String.valueOf(distanceKm) + "KM");
                    pole.setDist(distanceKm);
                }
                data.add(pole);
            }
            if (myLatLng != null){
                // Sorts with Pole's own ordering across every page loaded so far, so appended rows
                // can move between earlier ones.
                Collections.sort(data);
            }

            // Pull-up paging is enabled only while the server's total exceeds what is loaded. For
            // example, total_num 25 with 10 loaded gives BOTH, and 25 loaded gives
            // PULL_FROM_START.
            if (poleBySearch.getTotal_num() > data.size()) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);

            } else {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            adapter.notifyDataSetChanged();
            if (data.size() > 0) {
                emptyView.setVisibility(View.GONE);

                // History is saved only when the search returned at least one pole. An empty
                // stored value starts the list with this query alone.
                if (SpUtil.selectString(this, HISTORYS).equals("")){
                    SpUtil.update(this,HISTORYS,searchContent);
                } else {
                    // Removes any earlier copy of the query and puts it first. For example, stored
                    // "a,b,c" and query "b" become [b,a,c].
                    String[] historys = SpUtil.selectString(this,HISTORYS).split(",");
                    LinkedList<String> myHist = new LinkedList<>();

                    for (String history : historys){
                        if (!history.equals(searchContent)) {
                            myHist.add(history);
                        }
                    }

                    myHist.add(0,searchContent);
                    String searchs = "";
                    // Keeps at most the 20 newest entries. The loop adds a comma after each one,
                    // and the substring drops the last comma, so [b,a,c] is stored as "b,a,c".
                    for (int i = 0;i < (myHist.size() > 20 ? 20 : myHist.size());i++){
                        searchs += myHist.get(i) + ",";
                    }
                    SpUtil.update(this,HISTORYS,searchs.substring(0,searchs.length() - 1));
                }
            } else {
                // With no results, both pull directions are turned off and the empty view is shown
                // instead.
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_pole);
        ButterKnife.bind(this);
        init();
    }

    private void init(){
        searchEdit.setOnEditorActionListener(onEditorActionListener);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        data = new ArrayList<>();
        // The adapter shares the data list, so handlerListView only has to change data and call
        // notifyDataSetChanged.
        adapter = new SearchPoleAdapter(this,data);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(onRefreshListener2);

        // The argument selects the click branch: 1 opens a result's details and 0 reruns a history
        // entry.
        listView.setOnItemClickListener(new MyOnItemClickListener(1));

        Intent intent = getIntent();
        // The caller's position arrives as "lat" and "lon" extras. Missing extras default to 0,
        // and myLatLng is set in either case.
        double lat = intent.getDoubleExtra("lat",0);
        double lon = intent.getDoubleExtra("lon",0);
        myLatLng = new LatLng(lat,lon);
        emptyView.setVisibility(View.GONE);

        footerView = LayoutInflater.from(this).inflate(R.layout.history_footer_view,null);

        // The header must be added before setAdapter runs in handlerHistory. It takes row 0, which
        // is why history clicks subtract one.
        historyListView.addHeaderView(LayoutInflater.from(this).inflate(R.layout.history_header_view,null));
        historyListView.addFooterView(footerView);
        historyListView.setOnItemClickListener(new MyOnItemClickListener(0));
        // The footer clears the stored history, and the list is rebuilt at once as header and
        // footer only.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpUtil.update(getInst(),HISTORYS,"");
                handlerHistory();
            }
        });
        handlerHistory();
    }

    /**
     * Rebuilds the history list from storage and always leaves it visible. An empty stored string
     * gives an empty array rather than one blank entry.
     */
    private void handlerHistory(){
        String history = SpUtil.selectString(this,HISTORYS);
        if (!history.equals("")){
           historys = history.split(",");
            historyListView.setVisibility(View.VISIBLE);
            historyListView.setAdapter(new ArrayAdapter<>(this,android.R.layout.simple_list_item_1,historys));
        } else {
            historys = new String[]{};
            historyListView.setVisibility(View.VISIBLE);
            historyListView.setAdapter(new ArrayAdapter<>(this,android.R.layout.simple_list_item_1,historys));
        }
    }

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Only the keyboard's search action is consumed. Returning false for other actions
            // leaves them to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                search();
                hideKeyboard();
                return true;
            }
            return false;
        }
    };

    class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        int which = -1;

        public MyOnItemClickListener(int which) {
            this.which = which;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (which){
                case 0:
                    // 第 0 项为列表头
                    if (position != 0){
                        // position 0 is the header and is ignored, so position 1 maps to
                        // historys[0].
                        searchContent = historys[position - 1];
                        searchEdit.setText(searchContent);
                        hideKeyboard();
                        page = 1;
                        getPoleList();
                    }
                    break;
                case 1:
                    Intent intent = new Intent(getInst(), SiteActivity.class);
                    // One row comes before the first pole in position numbering, so position - 1
                    // indexes data. The pole is passed as the "site" extra along with the current
                    // coordinates.
                    intent.putExtra("site",data.get(position - 1));
                    if (myLatLng != null) {
                        intent.putExtra("lat", myLatLng.latitude);
                        intent.putExtra("lon", myLatLng.longitude);
                    }
                    startActivity(intent);
                    break;
            }

        }
    }

    /**
     * 监听器
     */
    private PullToRefreshBase.OnRefreshListener2 onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Pulling down reloads from page 1, and handlerListView then clears data before adding
            // the new rows.
            page = 1;
            getPoleList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Pulling up asks for the next page, and its rows are appended to data.
            page ++;
            getPoleList();
        }
    };
}
