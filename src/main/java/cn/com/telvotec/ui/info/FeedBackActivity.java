/*
 * Collects a written feedback message with up to four images and submits it to the monitor
 * service. On commit, images are uploaded one at a time: GetToken fetches a token in a background
 * task, upLoad posts the file on a worker thread, and handler records the returned image address
 * in jsonArray, then starts the next image or calls sendFeedback after the last one. Failed
 * uploads go back through the same chain. handlerTJ receives the final outcome, re-enables the
 * button and dismisses the loading dialog. The static jsonArray and feedback are set in onCreate
 * and read by the static sendFeedback.
 */
package cn.com.telvotec.ui.info;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.Callbacksetting;
import cn.com.telvotec.R;
import cn.com.telvotec.adapter.FeedBackImgAdapter;
import cn.com.telvotec.api_req.ClientEvent;
import cn.com.telvotec.bean.Api;
import cn.com.telvotec.bean.Feedback;
import cn.com.telvotec.bean.ImageRes;
import cn.com.telvotec.dao.TokenDao;
import cn.com.telvotec.manager.ImgLoaderManager;
import cn.com.telvotec.manager.PicManager;
import cn.com.telvotec.util.CircleBitmapDisplayer;
import cn.com.telvotec.util.DataUtil;
import cn.com.telvotec.util.FileUtil;
import cn.com.telvotec.util.HttpTool;
import cn.com.telvotec.util.PhotoManager;
import cn.com.telvotec.util.ShowUtil;
import cn.com.telvotec.util.SysUtil;
import cn.com.telvotec.util.UiUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.LoadEngine;
import io.valuesfeng.picker.utils.PicturePickerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
*@描述       意见反馈
*/
public class FeedBackActivity extends BaseActivity
        implements TextWatcher, FeedBackImgAdapter.OnPhotoChoiceListener, LoadEngine, Callbacksetting {


    @Bind(R.id.back)
    protected LinearLayout back;
    @Bind(R.id.editText)
    EditText editText;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.countText)
    TextView countText;
    @Bind(R.id.commit)
    Button commit;
    @Bind(R.id.imgCountText)
    TextView imgCountText;
    //图片的集合
    List<String> pathList;
    /**
     * Created in onCreate over the pathList instance made there.
     */
    FeedBackImgAdapter feedBackImgAdapter;

    List<ImageRes> imageResList;

    /**
     * Request code for the picker result, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_GALLERY = 2772;
    public static final String COUNTENT = "feedback_content";
    /**
     * UPLOAD_SUCCESS and UPLOAD_FAIL are the message codes the upload thread sends to handler.
     */
    public static final int UPLOAD_SUCCESS = 3540;
    public static final int UPLOAD_FAIL = 3549;
    private DisplayImageOptions options;
    private PicManager picManager;
    public static final String TYPE="type";
    /**
     * These are static so the static sendFeedback can read them: feedback comes from the launching
     * intent and may be null, and jsonArray collects the uploaded image addresses.
     */
    private static Feedback feedback;
    private
    static
    JSONArray jsonArray;

    @OnClick(R.id.back)
    protected void back() {
        finish();
    }

    String token;
    private int uploadIndex = 0;

    @OnClick(R.id.commit)
    void commit() {
        // The text must have at least 10 characters after trimming and at most 200 before
        // trimming, which is the same length the counter in afterTextChanged shows. For example,
        // 195 characters plus 10 trailing spaces gives 205 and is rejected.
        if (!TextUtils.isEmpty(editText.getText()) && editText.getText().toString().trim().length() >= 10) {
            if (editText.getText().length() > 200) {
                showToast("最多输入200字");
            } else {
                // The button stays disabled until handlerTJ receives an outcome, which keeps a
                // second submission from starting mid-upload.
                commit.setEnabled(false);
                String ed = editText.getText().toString().trim();
                if (ed == null || ed.equals(R.string.hint_feedback) || ed.length() <= 0) {

                } else {
                    // uploadIndex is the index in pathList of the next image to upload. It must restart at
                    // 0 because the success handler increments it after each upload.
                    uploadIndex = 0;
                    failedUploads = 0;
                    showLoadingDl("正在提交");
                    // With images, the token-and-upload chain runs first and sendFeedback follows
                    // the last upload. Without images, the feedback is sent at once with type -1,
                    // which leaves out the type field.
                    if (pathList != null && pathList.size() > 0) {
                        new GetToken().execute();
                    } else {
                        try {
                            sendFeedback(application.getApi(), application.getHttpTool(),handlerTJ,editText.getText().toString(),-1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            showToast("请输入不少于10个字的描述");
        }

    }

    private String mimeType;

    @Override
    public void listSet(List<String> list) {
        pathList = list;
        //将图片的数量单独写一个布局
        imgCountText.setText(pathList.size() + "/4");
    }

    @Override
    public void setHint(ViewGroup.LayoutParams params) {

    }

    /**
     * Fetches a fresh token before every single image upload, including retries. A null token
     * ends the submission as a failed request (173) and uploads nothing.
     */
    class GetToken extends AsyncTask<Void, Void, String> {

        /**
         * Runs off the main thread and fetches the token with the activity's httpTool and api
         * fields.
         */
        @Override
        protected String doInBackground(Void... voids) {
            String token = null;
            try {
                token = TokenDao.getToken(httpTool, api);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return token;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Errors from fetching the token are caught in doInBackground and arrive here as null.
            if (s != null)
            {
                token = s;
                // Uploads the image at index uploadIndex, which is the next one not yet uploaded.
                mimeType = picManager.getMimeType(pathList.get(uploadIndex));
                upLoad("https://monitor.chargeapp.example/api/pub/api/upload_file/hash/", mimeType, pathList.get(uploadIndex), token);
            }else
            {
                handlerTJ.sendEmptyMessage(ClientEvent.EXE);
            }
        }
    }

    /**
     * Counts failed uploads of one submission as a whole, not per image. commit() resets it, so
     * three failures in one submission use up all retries.
     */
    private int failedUploads = 0;

    /**
     * Posts the file at path with its MIME type and token. The status field of the reply chooses
     * between UPLOAD_SUCCESS and UPLOAD_FAIL, and the parsed reply goes along as msg.obj.
     */
    private void upLoad(final String uri, final String mimeType, final String path,
                        final String token) {
        // The network call runs off the main thread and the result is posted to handler. An
        // exception counts as a failed upload.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jo=null;
                try {
                    String json = httpTool.postRequestFile(uri, "android", mimeType, path, token);
                    jo = new JSONObject(json);
                    boolean status = jo.getBoolean("status");
                    Message msg= handler.obtainMessage();
                    msg.obj=jo;
                    if (status) {
                        msg.what=UPLOAD_SUCCESS;
                        handler.sendMessage(msg);
                    } else {
                        msg.what=UPLOAD_FAIL;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // This message has no obj, and the fail case in handler does not read it.
                    handler.sendEmptyMessage(UPLOAD_FAIL);
                }
            }
        }).start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj is null for empty messages; only the success case uses jo.
            JSONObject jo=(JSONObject)msg.obj;
            switch (msg.what) {
                // 上传图片成功的消息
                case UPLOAD_SUCCESS:
                    try {
                    JSONObject data = jo.getJSONObject("data");
                    // The stored address is the reply's capsule and md5 joined by a slash; for
                    // example, capsule "a" and md5 "b" give "a/b".
                    String imgAddr = data.getString("capsule")+"/"+data.getString("md5");
                    // Addresses are appended in upload order, which follows pathList order.
                    jsonArray.put(imgAddr);
                    uploadIndex++;
                    // With two images, uploadIndex is 1 after the first success, and 1 < 2, so the
                    // second image is fetched. After the second success it is 2, so sendFeedback
                    // runs with both addresses in jsonArray.
                    if (uploadIndex < pathList.size()) {
                        new GetToken().execute();
                    } else {
                        sendFeedback(application.getApi(),application.getHttpTool(),handlerTJ,editText.getText().toString(),-1);
                    }
                    }catch (JSONException e)
                    {
                        e.printStackTrace();
                        // A reply without data, capsule or md5 ends the submission with the
                        // exception outcome.
                        handlerTJ.sendEmptyMessage(ClientEvent.EXE);
                    }
                    break;
                // 上传图片失败的消息，最多重试3次
                case UPLOAD_FAIL:
                    // After the third retry a further failure ends the submission as a failed request.
                    if(failedUploads<3)
                    {
                        // A retry fetches a new token and uploads the same uploadIndex again,
                        // because the index only advances on success.
                        failedUploads++;
                        new GetToken().execute();
                    }else
                    {
                        handlerTJ.sendEmptyMessage(ClientEvent.EXE);
                    }
                    break;
            }
        }
    };

    public
    static
    void sendFeedback(Api api,HttpTool httpTool,Handler handler,String content,int type) throws JSONException{
        // The request body sends the content under feedback_content and the image addresses under
        // feedback_img.
        Map<String,Object> map = new HashMap<String,Object>();
        map.put(FeedBackActivity.COUNTENT,content);
        map.put("feedback_img",jsonArray);
        // Any type other than -1 is sent as "type".
        if(type!=-1)
        {
            map.put(TYPE,type);
        }
        // feedback_id is added only when the screen was opened with a Feedback extra.
        if(feedback!=null)
        {
            map.put("feedback_id",feedback.getFeedback_id());
        }
        // The request object is built on the calling thread; only the post runs on the worker
        // thread.
        final JSONObject jsonObject = DataUtil.getReqParams(map,"/api/mni/api/app_add_feedback");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String json
                            = httpTool.doPostMonitor("https://monitor.chargeapp.example/api/mni/api/app_add_feedback/hash/", jsonObject);
                    JSONObject jo = new JSONObject(json);
                    boolean status = jo.getBoolean("status");
                    // Each outcome reaches the caller's handler as an empty message: SUCC, FAIL,
                    // or EXE when any exception is thrown.
                    if(status)
                    {
                        handler.sendEmptyMessage(ClientEvent.SUCC);
                    }else {
                        handler.sendEmptyMessage(ClientEvent.FAIL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(ClientEvent.EXE);
                }
            }
        }).start();
    }

    private Handler handlerTJ = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
           // This runs for every message, including what values that no case matches.
           commit.setEnabled(true);//按钮恢复可点击
            switch (msg.what) {
                // 提交成功的消息
                case ClientEvent.SUCC:
                    showShortToast("成功提交");
                    // Every case dismisses the loading dialog. The 202 case then finishes too, and
                    // 173 keeps the screen open.
                    disLoading();
                    finish();
                    break;
                // 提交失败的消息
                case ClientEvent.FAIL:
                    showShortToast("提交失败");
                    disLoading();
                    finish();
                    break;
                case ClientEvent.EXE:
                    disLoading();
                    ShowUtil.showExe(FeedBackActivity.this);
                    break;
            }
        }
    };

    private List<Uri> mSelected;

    @Override
    protected void onReqPermissionSucc(int reqCode) {
        super.onReqPermissionSucc(reqCode);
        switch (reqCode) {
            case 565:
                PhotoManager.getInstance().callCamera(this);
                break;
            // 1866 is the code onPhotoChoice uses when storage permission is missing, so granting
            // it opens the picker again.
            case 1866:
                onPhotoChoice();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_GALLERY:
                if (resultCode == RESULT_OK) {
                    mSelected = PicturePickerUtils.obtainResult(data);
                    // Each picked Uri is turned into an absolute path and then into the path
                    // returned by FileUtil.handlerImgFromCamera. An image that throws is skipped,
                    // and the rest are still added.
                    for (Uri u : mSelected) {
                        String path = FileUtil.getImageAbsolutePath(this, u);
                        try {
                            pathList.add(FileUtil.handlerImgFromCamera(path));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    feedBackImgAdapter.notifyDataSetChanged();
                    // The label counts against the limit of four, for example "3/4".
                    imgCountText.setText(pathList.size() + "/4");
                }
                break;
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        editText.addTextChangedListener(this);
        // pathList must exist before the adapter is built on it and before onPhotoChoice or
        // onActivityResult use it.
        pathList = new ArrayList<>();
        UiUtil.initGridView(this, recyclerView, 4);
        feedBackImgAdapter = new FeedBackImgAdapter(this, pathList, getScreenWidth(), this);
        recyclerView.setAdapter(feedBackImgAdapter);
        feedBackImgAdapter.setOnPhotoChoiceListener(this);
        imageResList = new ArrayList<>();
        // jsonArray is static and shared with sendFeedback; each new instance starts it empty.
        jsonArray=new JSONArray();//上传图片使用
        // This is null when no Feedback extra was passed, and sendFeedback then leaves out
        // feedback_id.
        feedback= (Feedback) getIntent().getSerializableExtra("feedback");
        options = ImgLoaderManager.getOptions(R.drawable.ic_img_tag, new CircleBitmapDisplayer());
        picManager = new PicManager();
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.width= (int) getScreenWidth();
        // The grid row is a quarter of the screen width plus 20; on a screen 1080 pixels wide that
        // gives 290.
        layoutParams.height= (int) ((getScreenWidth()/4)+20);
        recyclerView.setLayoutParams(layoutParams);
    }

    /**
     * 获取屏宽
     */
    protected double getScreenWidth() {
        return SysUtil.getScreenAttr(this, SysUtil.ScreenAttr.WIDTH);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // This counts the raw length including spaces, which is the value commit checks against
        // 200.
        countText.setText(editable.length() + "/200");
    }


    @Override
    public void onPhotoChoice() {

        // Without storage permission, the request goes out with code 1866, and onReqPermissionSucc
        // calls back here once it is granted.
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            Picker.from(this)
                    .count(4 - pathList.size())
                    .enableCamera(true)
                    .setEngine(new FeedBackActivity())
                    .forResult(REQUEST_CODE_GALLERY);
        else reqPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1866);


    }


    /**
     * displayCameraItem, displayImage and scrolling are the picker's LoadEngine hooks, and images
     * load through Universal Image Loader with the options built in onCreate.
     */
    @Override
    public void displayCameraItem(ImageView imageView) {
        imageView.setImageResource(R.drawable.ic_camera_tag);
    }

    @Override
    public void displayImage(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    @Override
    public void scrolling(GridView gridView) {

    }

    /**
     * The Parcelable members write nothing, and createFromParcel returns a new instance, so no
     * state is carried through a parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
    public
    static final Parcelable.Creator<FeedBackActivity> CREATOR = new Parcelable.Creator<FeedBackActivity>() {
        @Override
        public FeedBackActivity createFromParcel(Parcel source) {
            return new FeedBackActivity();
        }

        @Override
        public FeedBackActivity[] newArray(int size) {
            return new FeedBackActivity[size];
        }
    };

}
