/*
 * Shows one article and its comments, and lets the user post a new comment. The article's author
 * icon, time, name, text and photo grid come from a PoleArticle or CarArticle passed in the
 * launching Intent. onCreate binds the views and calls init, which reads the extras, copies the
 * article fields into strings in initString, then puts them into the views in initDisPlay. Network
 * results come back through two Handlers keyed on ClientEvent codes: handler fills the comment
 * list, and createCommentHandler ends a posting attempt and, on success, reloads comments through
 * getComment. articleId is shared by both requests.
 */
package cn.com.telvotec.ui.site;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.adapter.ArticlePhotoAdapter;
import cn.com.telvotec.adapter.CommentAdapter;
import cn.com.telvotec.api_req.ClientEvent;
import cn.com.telvotec.api_req.CreateCircleComent;
import cn.com.telvotec.api_req.GetComment;
import cn.com.telvotec.bean.CarArticle;
import cn.com.telvotec.bean.Comment;
import cn.com.telvotec.bean.CommentData;
import cn.com.telvotec.bean.PoleArticle;
import cn.com.telvotec.manager.ImgLoaderManager;
import cn.com.telvotec.ui.info.LoginActivity;
import cn.com.telvotec.ui.view.MyGridView;
import cn.com.telvotec.ui.view.MyListView;
import cn.com.telvotec.util.CircleBitmapDisplayer;
import cn.com.telvotec.util.ShowUtil;
import cn.com.telvotec.util.SpUtil;
import cn.com.telvotec.util.UIUtils;

import com.mingle.widget.ShapeLoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ArticleDetailActivity extends BaseActivity {

    public static final String TAG = "ArticleDetailActivity";
    @Bind(R.id.back)
    protected LinearLayout back;
    @Bind(R.id.icon)
    protected ImageView icon;
    @Bind(R.id.time)
    protected TextView time;
    @Bind(R.id.name)
    protected TextView name;
    @Bind(R.id.content)
    protected TextView content;
    @Bind(R.id.gridView)
    protected MyGridView gridView;

    @Bind(R.id.listView)
    protected MyListView listView;

    @Bind(R.id.commentEdit)
    protected EditText commentEdit;

    @Bind(R.id.commit)
    protected TextView commit;

    ArticlePhotoAdapter adapter;

    private PoleArticle poleArticle;

    private CarArticle carArticle;

    CommentAdapter listAdapter;

    /**
     * Display values copied from whichever article extra is present. initString fills them before
     * initDisPlay and setUpGridView read them.
     */
    String iconUrl;
    String timeSrc;
    String nameSrc;
    String contentSrc;
    /**
     * Comma-separated photo URLs, split into grid entries by setUpGridView.
     */
    String urlsSrc;
    private Intent intent;
    /**
     * Kept as a field so createCommentHandler can dismiss the dialog that commit opened.
     */
    private ShapeLoadingDialog shapeLoadingDialog;

    /**
     * A stored user_name equal to the empty string counts as logged out and opens LoginActivity
     * instead of posting. Input that is blank after trimming only shows a prompt. Otherwise a
     * loading dialog opens and the request result arrives in createCommentHandler.
     */
    @OnClick(R.id.commit)
    protected void commit() {
        String userName = SpUtil.selectString(this, "user_name");
        if (userName.equals("")) {
            ShowUtil.showToast(this, "您还未登录");
            intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else if (commentEdit.getText().toString().trim().equals("")) {
            ShowUtil.showToast(this, "请输入发表内容");
        } else {
            shapeLoadingDialog = ShowUtil.showLoading(this, "加载中...");
            try {
                // The text is sent as typed, without the trim used in the blank check above, so
                // leading and trailing spaces are kept.
                CreateCircleComent.createCircleComent(application.getApi(),
                        application.getHttpTool(), articleId, commentEdit.getText().toString(), createCommentHandler);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the create-comment result. The dialog is dismissed before the switch, so it closes
     * for every result code, including codes that no case matches.
     */
    private Handler createCommentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShowUtil.disLoading(shapeLoadingDialog);
            switch (msg.what) {

                case ClientEvent.SUCC:
                    ShowUtil.showToast(getInst(),
                            getString(R.string.create_comment_succ));
                    commentEdit.setText("");
                    UIUtils.closeKeyboard(getInst());
                    // Reloads the whole list so the new comment appears; handler then replaces the
                    // adapter rather than appending to it.
                    getComment();
                    break;
                case ClientEvent.FAIL:
                    ShowUtil.showToast(getInst(),
                            getString(R.string.create_comment_fail));
                    break;
                case ClientEvent.EXE:
                    ShowUtil.showToast(getInst(), getString(R.string.exe_tip));
                    break;
            }
        }
    };

    @OnClick(R.id.back)
    protected void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pole_circle_detail);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Receives the comment list. On SUCC, msg.obj must be a CommentData, and each success builds a
     * fresh CommentAdapter for listView.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<Comment> data = new ArrayList<>();
            switch (msg.what) {

                case ClientEvent.SUCC:
                    CommentData commentData = (CommentData) msg.obj;

                    data = commentData.getList();
                    listAdapter = new CommentAdapter(getInst(), data);
                    listView.setAdapter(listAdapter);
                    break;
                case ClientEvent.FAIL:
                    ShowUtil.showToast(getInst(), getString(R.string.req_fail));
                    break;
                case ClientEvent.EXE:
                    ShowUtil.showExe(getInst());
                    break;
            }
        }
    };
    /**
     * Set only in initString. While it is null, no comment request is made from initString.
     */
    String articleId = null;

    /**
     * Requests page 1 of the comments for articleId; the result is delivered to handler.
     */
    private void getComment() {
        //获取评论列表
        try {
            GetComment.getComment(application.getApi(), 1,
                    articleId, application.getHttpTool(), handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * getSerializableExtra returns null for a missing key, so either article field may be null
     * after this.
     */
    private void init() {
        intent = getIntent();
        poleArticle = (PoleArticle) intent
                .getSerializableExtra("pole_circle");
        carArticle = (CarArticle) intent
                .getSerializableExtra("CarArticle");
        initString();
        initDisPlay();
    }

    private void initDisPlay() {

        ImageLoader.getInstance().displayImage(iconUrl, icon, ImgLoaderManager
                .getOptions(R.drawable.default_user_icon,
                        new CircleBitmapDisplayer()));
        time.setText(timeSrc);
        name.setText(nameSrc);
        content.setText(contentSrc);
        setUpGridView();
    }

    private void setUpGridView() {
        List<String> pics = new ArrayList<>();
        // Null or empty urlsSrc gives an empty grid. Example: "a.jpg,b.jpg" splits into two
        // entries. A trailing comma adds no entry because String.split drops trailing empty
        // strings, but ",a.jpg" gives an empty first entry.
        if (urlsSrc != null && !(urlsSrc.equals(""))) {
            String[] urlPics = urlsSrc.split(",");
            for (String picUrl : urlPics) {
                pics.add(picUrl);
            }
        }
        adapter = new ArticlePhotoAdapter(pics, this);
        UIUtils.setListViewHeightBasedOnChildren(gridView);
        gridView.setAdapter(adapter);
    }

    /**
     * If both extras are present, the CarArticle values overwrite the PoleArticle ones, because
     * they are applied second.
     */
    private void initString() {
        if (poleArticle != null) {
            iconUrl = poleArticle.getUser_url_pic();
            timeSrc = poleArticle.getCreate_time();
            nameSrc = poleArticle.getCreate_name();
            contentSrc = poleArticle.getArticle_ctn();
            urlsSrc = poleArticle.getUrl_pic();
            articleId = poleArticle.getArticle_id();
        }
        if (carArticle != null) {
            iconUrl = carArticle.getUser_url_pic();
            timeSrc = carArticle.getCreate_time();
            nameSrc = carArticle.getCreate_name();
            contentSrc = carArticle.getArticle_ctn();
            urlsSrc = carArticle.getUrl_pic();
            articleId = carArticle.getArticle_id();
        }
        // Comments are loaded only once an article id is known.
        if (articleId != null)
            getComment();
    }

}
