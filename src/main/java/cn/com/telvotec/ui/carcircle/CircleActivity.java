/*
 * Shows the article list of one car circle, which the starting activity passes as an extra.
 * onCreate binds the views, then init reads the shared Api and HttpTool, builds the list and
 * adapter, sets up the pull-to-refresh scroll view and fills the header, and only then requests
 * page 1. Every list request goes through GetCircleArticleList with the handler, and the handler
 * then updates the shared data list on the UI thread. The page field is shared between the request
 * sites and the handler: page 1 replaces the list and a higher page appends to it. Pulling down,
 * and coming back from a successful publish, reset page to 1; pulling up moves it forward.
 */
package cn.com.telvotec.ui.carcircle;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.BootstrapApplication;
import cn.com.telvotec.R;
import cn.com.telvotec.adapter.CarCirclesAdapter;
import cn.com.telvotec.api_req.ClientEvent;
import cn.com.telvotec.api_req.GetCircleArticleList;
import cn.com.telvotec.bean.Action;
import cn.com.telvotec.bean.Api;
import cn.com.telvotec.bean.CarArticle;
import cn.com.telvotec.bean.CarCircle;
import cn.com.telvotec.bean.CircleData;
import cn.com.telvotec.ui.info.LoginActivity;
import cn.com.telvotec.ui.site.ArticleDetailActivity;
import cn.com.telvotec.ui.view.MyListView;
import cn.com.telvotec.util.CircleBitmapDisplayer;
import cn.com.telvotec.util.HttpTool;
import cn.com.telvotec.util.ShowUtil;
import cn.com.telvotec.util.SpUtil;
import cn.com.telvotec.util.UIUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mingle.widget.LoadingView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleActivity extends BaseActivity {
    /**
     * This is the bundle key under which a tapped article is sent to ArticleDetailActivity.
     */
    public static final String CAR_ARTICLE = "CarArticle";
    /**
     * This is the request code for the publish screen, and onActivityResult checks it before
     * reloading.
     */
    public static final int ONREFRESH = 0x56;
    /**
     * Holds the page most recently requested. The handler treats 1 as a fresh load and clears the
     * list before adding the new rows.
     */
    int page = 1;
    @Bind(R.id.back_carcircles_activity)
    protected LinearLayout back;
    @Bind(R.id.listview_carcircle)
    protected MyListView listView;
    @Bind(R.id.icon_circle_activity)
    protected ImageView circleIcon;
    @Bind(R.id.personal_circle_artivity)
    protected ImageView persionalIcon;
    @Bind(R.id.publish_car_circles)
    protected ImageView publish;
    @Bind(R.id.loadView_carcircle)
    protected LoadingView loadingView;
    @Bind(R.id.circle_focus_num)
    protected TextView circleFocusNum;
    @Bind(R.id.circle_activity)
    protected TextView circleActivity;
    @Bind(R.id.nothing_car_circle)
    protected LinearLayout nothing;
    @Bind(R.id.scrollView)
    protected PullToRefreshScrollView scrollView;
    @Bind(R.id.title)
    protected TextView title;
    private CarCirclesAdapter adapter;
    /**
     * The adapter holds this same list, so it is only ever changed in place and then notified.
     * Assigning a new list would leave the adapter showing the old one.
     */
    private List<CarArticle> data;
    private BootstrapApplication application;
    private Api api;
    private HttpTool httpTool;
    private Intent intent;
    private SharedPreferences sp;
    private CarCircle carCircle;
    private CarArticle carArticle;
    private DisplayImageOptions options;
    private String uri;
    /**
     * This Handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there and can touch the views directly. msg.what carries a ClientEvent
     * code, and on success msg.obj carries a CircleData.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every outcome, including failure, first ends the refresh animation and hides the
            // loading view, so the spinners never stay on after a reply.
            scrollView.onRefreshComplete();
            loadingView.setVisibility(View.GONE);
            switch (msg.what) {
                case ClientEvent.SUCC:
                    // For example, a pull-down sets page to 1, so 20 old rows are replaced by the
                    // new 20. A pull-up to page 2 adds its rows after them.
                    if (page == 1) {
                        data.clear();
                    }
                    CircleData circleData = (CircleData) msg.obj;
                    data.addAll(circleData.getList());
                    adapter.notifyDataSetChanged();
                    if (data.size() > 0) {
                        nothing.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        nothing.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                    // Pull-up stays enabled only while the server reports more rows than are
                    // shown. With a total of 25 and 20 shown the mode is BOTH; with 20 of 20 only
                    // pull-down remains.
                    if (circleData.getTotal_num() > data.size()) {
                        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    break;
                // On failure or the EXE event only a toast is shown, and the list on screen is
                // left as it was.
                case ClientEvent.FAIL:
                    ShowUtil.showToast(getInst(), getString(R.string.req_fail));
                    break;
                case ClientEvent.EXE:
                    ShowUtil.showToast(getInst(), getString(R.string.exe_tip));
                    break;

            }
        }
    };

    @OnClick(R.id.back_carcircles_activity)
    protected void back() {
        finish();
    }

    @OnClick(R.id.publish_car_circles)
    protected void publish() {
        // A user who is not logged in is sent to login without a result request, so coming back
        // from there does not reload the list.
        if (!isLogin()) {
            showShortToast(R.string.mine_not_login);
            intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            intent = new Intent(this, PublishCircleActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("carCircle", carCircle);
            intent.putExtras(bundle);

            // Started for a result so that a successful publish triggers the reload in
            // onActivityResult.
            startActivityForResult(intent, ONREFRESH);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ONREFRESH && resultCode == RESULT_OK) {
            // The page is reset so the handler replaces the list and the new post appears at the
            // top of a fresh first page.
            page = 1;
            try {
                GetCircleArticleList.getArticleList(api, page, httpTool, handler);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtils.setTitle(this);
        setContentView(R.layout.car_circles);
        // Binding has to happen before init, because init and setSv use listView, scrollView and
        // the header views.
        ButterKnife.bind(this);
        init();

        try {
            // The first request comes after init, because it needs the api and httpTool that init
            // fetches.
            GetCircleArticleList.getArticleList(api, page, httpTool, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setUpDisPlay() {
        // The circle's photo path is joined to a fixed host prefix. It is loaded without the
        // circle-crop options, unlike the user icon.
        String circleIconUrl = "https://monitor.example" + carCircle.getPhoto_url();
        ImageLoader.getInstance().displayImage(circleIconUrl, circleIcon);
        String circleName = carCircle.getCircle_name();
        title.setText(circleName);
        // The user's photo URL is read from stored preferences. If it is empty or fails to load,
        // options shows the default user icon, drawn as a circle.
        String userIconUrl = SpUtil.selectString(this, "photo_url");
        ImageLoader.getInstance().displayImage(userIconUrl, persionalIcon, options);
    }

    private void init() {
        application = BootstrapApplication.getInstance();
        api = application.getApi();
        httpTool = application.getHttpTool();
        sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
        intent = getIntent();
        // The circle is read under the lowercase key "carcircle", while publish forwards it under
        // "carCircle".
        carCircle = (CarCircle) intent.getSerializableExtra("carcircle");

        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_user_icon) //空图片的时候的默认图片
                .showImageOnFail(R.drawable.default_user_icon) //加载失败的默认图片
                .showImageOnLoading(R.drawable.default_user_icon) //设置努力加载时候的默认图片
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer())
                .build();
        // The list and adapter are created before setSv, which attaches the adapter to listView.
        data = new ArrayList<>();
        adapter = new CarCirclesAdapter(this, data);
        setSv();
        // This runs last because the user icon it loads needs the options built above.
        setUpDisPlay();
    }

    private void setSv() {
        // A getLoadingLayoutProxy(false, true) call sets the pull-up (load more) labels, and a
        // (true, false) call sets the pull-down (refresh) labels.
        scrollView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        scrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        scrollView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载");
        scrollView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        scrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        scrollView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新");
        scrollView.setOnRefreshListener(new MySvListener());
        listView.setAdapter(adapter);
        // Keeping the list from taking focus stops it from scrolling the enclosing scroll view to
        // itself when its rows load.
        listView.setFocusable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(CircleActivity.this, ArticleDetailActivity.class);
                Bundle bundle = new Bundle();
                // The position indexes data directly, in the same order that was handed to the
                // adapter.
                bundle.putSerializable(CAR_ARTICLE, data.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * Builds the praise URL for the article at position. It scans the API actions for the praise
     * action name and joins the base URL, that action's address and the article id; if several
     * actions match, the last one wins. The request then runs on a Prasise task.
     */
    private void clickPraise(int position) {
        List<Action> urls = api.getUrls();
        for (Action action : urls) {
            if (action.getUrlName().equals("addCircleArticlePraiseAction")) {
                uri = api.getBase_url() + action.getUrlAddress() + "/" + data.get(position).getArticle_id();
            }
        }
        new Prasise().execute(uri);
    }

    /**
     * Connects the scroll view's two pull gestures to list requests, and the handler applies the
     * replies.
     */
    class MySvListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            page = 1;
            try {
                GetCircleArticleList.getArticleList(api, page, httpTool, handler);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // The page advances before the request, so the handler sees page greater than 1 and
            // appends the new rows.
            page++;
            try {
                GetCircleArticleList.getArticleList(api, page, httpTool, handler);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the GET for a praise URL off the main thread and reads the reply on the main thread.
     */
    class Prasise extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {
            String uri = strings[0];
            String json = null;
            try {
                // Any exception from the request is printed and leaves json null, which becomes
                // the result passed to onPostExecute.
                json = httpTool.getRequestApp(uri);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // The reply is expected to carry a boolean "status". When it is false, "error_msg"
                // is shown in a dialog; a true status shows nothing.
                JSONObject jo = new JSONObject(result);
                boolean status = jo.getBoolean("status");
                if (!status) {
                    String err = jo.getString("error_msg");
                    ShowUtil.showErDialog(getInst(), err);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
