/*
 * Shows a paged, pull-to-refresh list of articles about one pole, and lets a logged-in user
 * publish a new one. setPole must be called before init, because getData reads the pole id. init
 * wires the views and requests the current page, and results come back through onSuccess, which
 * merges them into the list shared with the adapter. The page field is the shared paging state: a
 * pull down resets it to 1 and replaces the list, and a pull up advances it and appends.
 */
package cn.com.telvotec.ui.site;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.com.telvotec.BaseFragment;
import cn.com.telvotec.R;
import cn.com.telvotec.adapter.ArticleAdapter;
import cn.com.telvotec.api_req.GetStateArticleList;
import cn.com.telvotec.bean.Pole;
import cn.com.telvotec.bean.PoleArticle;
import cn.com.telvotec.bean.StateArticleBean;
import cn.com.telvotec.ui.PublishActivity;
import cn.com.telvotec.ui.info.LoginActivity;
import cn.com.telvotec.util.SpUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class StateArticleFragment extends BaseFragment{
    /**
     * The intent extra key under which a clicked article is passed to ArticleDetailActivity.
     */
    public static final String POLE_CIRCLE="pole_circle";
    /**
     * The request code for PublishActivity, so its result can be told apart when it returns.
     */
    public static final int ONREFRESH=2733;
    /**
     * A 1-based page number sent with each request. Its value decides whether onSuccess replaces
     * the list or appends to it.
     */
    public int page=1;
    /**
     * The adapter holds this same list, so changes show only after notifyDataSetChanged.
     */
    private List<PoleArticle> data;
    private View view;
    private PullToRefreshListView listView;
    private ArticleAdapter adapter;
    private LinearLayout nothingTip;
    private Pole pole;
    private LinearLayout publish;

    public void setPole(Pole pole){
        this.pole = pole;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept because init looks up its children from it.
        view = inflater.inflate(R.layout.pole_item3,container,false);
        return view;
    }

    @Override
    protected void init() {
        listView = (PullToRefreshListView) view.findViewById(R.id.autolist_pole_activity);
        nothingTip = (LinearLayout) view.findViewById(R.id.nothing);
        publish = (LinearLayout) view.findViewById(R.id.publish_pole);
        publish.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                publishArticle();
            }
        });
        // The list must exist before the adapter is built, since the adapter is given this
        // reference.
        data = new ArrayList<PoleArticle>();
        adapter = new ArticleAdapter(mContext,data);
        listView.setOnRefreshListener(onRefreshListener2);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        // The first load uses whatever page is current, which is 1 on a fresh fragment.
        getData();
    }

    @Override
    protected void complete() {
        // Ends the refresh indicator that a pull started.
        listView.onRefreshComplete();
    }
    public void getData(){
        try {
            // Sends the page number and the pole id. A JSON build failure is only printed and no
            // request goes out.
            GetStateArticleList.get(api,httpTool,handler,page,pole.getPole_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    protected void publishArticle(){
        // A blank stored user name is treated as logged out and leads to the login screen instead.
        if (SpUtil.selectString(mContext,"user_name").equals("")) {
            showShortToast(R.string.login_first);
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, PublishActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("pole", pole);
            intent.putExtras(bundle);
            // Started through mContext, so that activity receives the result under ONREFRESH.
            mContext.startActivityForResult(intent, ONREFRESH);
        }
    }
    @Override
    protected void onSuccess(Object object) {
        // If the response is not a StateArticleBean, the failed cast is caught and the screen is
        // left unchanged.
        StateArticleBean stateArticleBean = null;
        try{
            stateArticleBean = (StateArticleBean) object;
        }catch (ClassCastException e){
            e.printStackTrace();
        }
        if(stateArticleBean!=null){
            // Page 1 replaces the list, and later pages append to it.
            if (page==1) {
                data.clear();
            }
            data.addAll(stateArticleBean.getList());
            // Pull-up is allowed only while fewer items are held than the server total. With a
            // total of 25, holding 20 keeps BOTH, and reaching 25 limits the list to pull-down
            // only.
            if(data.size()>=stateArticleBean.getTotal_num()){
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }else{
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            adapter.notifyDataSetChanged();
            // An empty result hides the list and shows the nothing tip instead.
            if(data.size()>0){
                nothingTip.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }else{
                listView.setVisibility(View.GONE);
                nothingTip.setVisibility(View.VISIBLE);
            }
        }
    }

    private PullToRefreshBase.OnRefreshListener2 onRefreshListener2 =new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // A pull down reloads from the first page, and onSuccess then clears the old items.
            page=1;
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // A pull up requests the next page, which onSuccess appends to the list.
            page++;
            getData();
        }
    };
    private AdapterView.OnItemClickListener onItemClickListener= new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(mContext,ArticleDetailActivity.class);
            // position 0 is the list header
            intent.putExtra(POLE_CIRCLE,data.get(position-1));
            startActivity(intent);
        }
    };

}
