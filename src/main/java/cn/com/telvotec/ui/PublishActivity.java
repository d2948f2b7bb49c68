/*
 * Lets the user compose a post for a pole with text and photos, then publishes it. Photos from the
 * camera or gallery arrive in onActivityResult and are pushed to the front of paths, whose last
 * entry is a camera placeholder until nine photos are present. send() validates the text, then
 * fetches a token with GetToken when photos exist or posts directly. Photos upload one at a time,
 * each UploadImgTask calling sendMsg again, and when none remain sendMsg posts the article through
 * SendComment. lastNum is the shared cursor for that chain, and path, paths and isLast survive
 * recreation through the saved state.
 */
package cn.com.telvotec.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.BootstrapApplication;
import cn.com.telvotec.R;
import cn.com.telvotec.adapter.PublishAdapter;
import cn.com.telvotec.bean.Action;
import cn.com.telvotec.bean.Api;
import cn.com.telvotec.bean.Pole;
import cn.com.telvotec.dao.TokenDao;
import cn.com.telvotec.manager.PicManager;
import cn.com.telvotec.my_interface.UploadPublish;
import cn.com.telvotec.service.ReLoginService;
import cn.com.telvotec.util.BitmapUtil;
import cn.com.telvotec.util.FileUtil;
import cn.com.telvotec.util.HttpTool;
import cn.com.telvotec.util.LogUtil;
import cn.com.telvotec.util.ShowUtil;
import cn.com.telvotec.util.UIUtils;

import com.mingle.widget.ShapeLoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表
 */
public class PublishActivity extends BaseActivity implements UploadPublish,View.OnClickListener{

    /**
     * Built over paths in init; onActivityResult calls notifyDataSetChanged after each change to
     * the list.
     */
    private PublishAdapter adapter;

    @Bind(R.id.send_publish_activity)
    protected Button send;

    @Bind(R.id.content_publish_activity)
    protected EditText content;

    @Bind(R.id.gridview_publish_activity)
    protected GridView gridView;

    @Bind(R.id.back_publish_activity)
    protected LinearLayout back;

    @Bind(R.id.parent_publish)
    protected LinearLayout parent;

    @Bind(R.id.title_publish_activity)
    protected EditText title;

    @Bind(R.id.discuss)
    protected LinearLayout disuss;

    @Bind(R.id.discussLine)
    protected View line;

    @Bind(R.id.lastSum)
    protected TextView lastSum;

    private Intent intent;
    private SharedPreferences sp;
    String token;
    /**
     * Server references of uploaded photos, in upload order, later joined with commas into
     * url_pic.
     */
    private List<String> imgUrls;
    /**
     * Camera output file awaiting its result, or the last picked photo; sendMsg also reuses it for
     * the file being uploaded.
     */
    private String path;
    /**
     * Photo paths, newest first, followed by the placeholder entry (the start_camera drawable id
     * as text) while isLast is false.
     */
    private LinkedList<String> paths;
    private String mimeType;
    private Pole pole;
    private BootstrapApplication application;
    private Api api;
    private HttpTool httpTool;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Article endpoint, resolved in sendMsg from the api base URL and the createPoleArticleAction
     * entry; SendComment posts to it.
     */
    private String uri;
    private String action;
    private File mCurrentPhotoFile;
    private ReLoginService reLoginService;
    /**
     * Photo-source dialog built in showPopoup; onClick dismisses it after each choice.
     */
    private static AlertDialog adl;
    private View contentView;
    public final static int SUCCESS = 0x56;//发表成功
    public final static int FAIL = 0xcc;
    public final static String PUBLISH_ACTION = "cn.com.publish";
    public static final String PUBLISH_OK = "publish_ok";
    private String type="110";

    /**
     * 返回按钮回调
     */
    @OnClick(R.id.back_publish_activity)
    protected void back(){
        // Closes without setting a result.
        finish();
    }

    /**
     * 发布按钮回调
     */
    @OnClick(R.id.send_publish_activity)
    protected void send(){
        // Counts photos as paths minus the placeholder, or all entries once isLast has removed it.
        // E.g. two photos give size 3 and lastNum 2; nine photos give size 9, plus 1, so 9.
        lastNum = paths.size()-1;
        if (isLast){
            ++lastNum;
        }
        LogUtil.logE("图片数量",String.valueOf(lastNum));
        // Text is checked after trimming: a blank post without photos gets the first message, any
        // other text shorter than three characters the second.
        if (content.getText().toString().trim().equals("") && lastNum<=0){
            content.requestFocus();
            content.setError("请输入发表内容");
        } else if (content.getText().toString().trim().length()<3){
            content.requestFocus();
            content.setError("发表内容不能少于3个字");
        } else if (api.getUrls()!=null){
            // Made clickable again when SendComment finishes or a step before it fails.
            send.setClickable(false);
            shapeLoadingDialog = ShowUtil.showLoading(this,"提交中...");
            // Each attempt uploads every image again, so URLs of an earlier attempt are dropped.
            imgUrls.clear();
            // Only uploads need a token; with just the placeholder there is nothing to upload and
            // sendMsg goes straight to posting.
            if (paths.size()>1){
                new GetToken().execute();
            } else {
                sendMsg();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera path, the photo list and the full flag, so init keeps them
        // instead of building a fresh list.
        if (savedInstanceState!=null){
            path = savedInstanceState.getString("path");
            List<String> mPaths = (List<String>) savedInstanceState.getSerializable("paths");
            paths = new LinkedList<String>();
            // Appending in saved order keeps the newest photo first and the placeholder last.
            for (String item : mPaths){
                paths.addLast(item);
            }
            isLast = savedInstanceState.getBoolean("isLast");
        }
        UIUtils.setTitle(this);
        setContentView(R.layout.publish_activity);
        // Views must be bound before init uses gridView, content and the others.
        ButterKnife.bind(this);
        init();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void init() {
        application = BootstrapApplication.getInstance();
        api = application.getApi();
        httpTool = application.getHttpTool();
        imgUrls = new ArrayList<String>();
        intent = this.getIntent();
        pole = (Pole) intent.getSerializableExtra("pole");
        sp = this.getSharedPreferences("UserInfo", 0);
        // A list restored in onCreate is kept.
        if (paths == null) {
            paths = new LinkedList<String>();
            // Placeholder tile, kept at the end of the list so photos can be added in front of it.
            paths.addLast(String.valueOf(R.drawable.start_camera));
        }
        adapter = new PublishAdapter(this,paths);
        adapter.setIslast(isLast);
        gridView.setAdapter(adapter);
        disuss.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        content.setHint("在此输入评论内容（256个字以内）");
        content.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Shows how many of 256 characters remain; e.g. 10 typed characters display 246.
            lastSum.setText("剩余"+String.valueOf(256-editable.length())+"个字");

        }
    };
    boolean isLast;
    private int lastNum;
    String localTempImageFileName;

    @Override
    public void upload() {
        // Starts the camera writing to a fresh file at path. The result comes back as request
        // PicManager.REQUEST_CAMERA.
        hideKeyboard();
        // Without mounted external storage nothing happens and no request is started.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = FileUtil.getIconPath();
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(path)));
            getImageByCamera.putExtra("android.intent.extra.videoQuality",1);
            startActivityForResult(getImageByCamera, PicManager.REQUEST_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case PicManager.REQUEST_ALBUM: {
                // Cancelled or data-less results add nothing.
                if (resultCode== Activity.RESULT_OK && data!=null){
                    Uri uri = data.getData();
                    // A URI without an authority is ignored.
                    if (!TextUtils.isEmpty(uri.getAuthority())){
                        //获取选择照片的路径
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            // From KitKat the path is resolved by BitmapUtil; older versions read
                            // the MediaStore DATA column instead.
                            path = BitmapUtil.getPath(this, uri);
                        } else {
                            Cursor cursor = getContentResolver().query(uri,
                                    new String[] { MediaStore.Images.ImageColumns.DATA },
                                    null, null, null);
                            cursor.moveToFirst();
                            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                            cursor.close();
                        }
                        File f = new File(path);
                        try {
                            //上传图片超过700kb时对图片进行压缩
                            if (BitmapUtil.getFileSize(f)/1024>700){
                                // A file above 700 KB (size / 1024 > 700, e.g. an 800 KB photo) is
                                // shrunk by BitmapUtil.getimage and saved as JPEG to a new path,
                                // which is added in place of the original. If this throws, the
                                // exception is only printed and the original path is still added.
                                Bitmap bitmap = BitmapUtil.getimage(path);
                                path = FileUtil.getIconPath();
                                saveMyBitmap(bitmap,new File(path));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // addFirst keeps the placeholder at the end and the newest photo first.
                        paths.addFirst(path);
                        UIUtils.setListViewHeightBasedOnChildren(gridView);
                    }
                }
            }
            break;

            case PicManager.REQUEST_CAMERA:{ //拍照
                if (resultCode==Activity.RESULT_OK){
                    //获取拍摄的照片
                    try {
                        // The camera wrote to the path chosen before launch; it is added only if
                        // handlerImgFromCamera does not throw.
                        FileUtil.handlerImgFromCamera(path);
                        paths.addFirst(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
        }
        // Runs after either request: ten entries mean nine photos plus the placeholder, so the
        // placeholder is dropped and isLast tells the adapter and send() that the list holds
        // photos only.
        if (paths.size()==10){
            paths.removeLast();
            adapter.setIslast(true);
            isLast=true;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // path is kept so a camera result arriving after recreation still finds its file.
        outState.putString("path", path);
        outState.putSerializable("paths", paths);
        outState.putBoolean("isLast", isLast);
        super.onSaveInstanceState(outState);
    }


    /**
     * Writes the bitmap as JPEG at quality 100 into f, printing rather than throwing on I/O
     * errors.
     */
    public void saveMyBitmap(Bitmap mBitmap,File f){
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        //将图片以JPEG格式写入文件
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void sendMsg(){
        // Decrementing first moves lastNum from the oldest photo (highest index) down to 0, so
        // uploads follow the order photos were added. E.g. with two photos, calls read index 1,
        // then 0, then lastNum -1 leads to posting.
        --lastNum;
        if (lastNum>=0){
            path = paths.get(lastNum);
            // 根据扩展名确定图片类型
            if (path.endsWith(".png")) {
                mimeType = "image/png";
            } else if ((path.endsWith(".jpg") || path.endsWith(".jpeg"))) {
                mimeType = "image/jpeg";
            } else if ((path.endsWith(".tif") || path.endsWith(".tiff"))) {
                mimeType = "image/tiff";
            } else {
                // Any other suffix, including upper-case ones such as .PNG, ends the whole
                // publish: the dialog closes and send is enabled again.
                showShortToast(R.string.not_support_imgtype);
                ShowUtil.disLoading(shapeLoadingDialog);
                send.setClickable(true);
                return;
            }
            // The upload result continues the chain in UploadImgTask.onPostExecute, which calls
            // sendMsg again.
            new UploadImgTask().execute("https://monitor.example/api/pub/api/upload_file/hash/",mimeType,path);
        } else if (api.getUrls()!=null){
            // Finds the article endpoint by name; if several entries match the last wins, and if
            // none match, action and uri keep their previous values.
            for (Action action:api.getUrls()){
                if (action.getUrlName().equals("createPoleArticleAction")){
                    this.action = action.getUrlAddress();
                    uri = api.getBase_url()+this.action;
                }
            }
            JSONObject jsonObject = new JSONObject();
            try {
                String urls = "";
                // Joins the uploaded references with commas and trims the trailing one, e.g. a/1
                // and b/2 become "a/1,b/2"; no uploads leave an empty string.
                for (int i=0;i<imgUrls.size();i++){
                    urls+=imgUrls.get(i)+",";
                }
                if (!TextUtils.isEmpty(urls)) urls=urls.substring(0,urls.length()-1);
                LogUtil.logE("PublishActivity",urls);
                jsonObject.put("pole_id",pole.getPole_id());
                jsonObject.put("title","android");
                jsonObject.put("article_ctn", content.getText().toString() );
                jsonObject.put("url_pic", urls);
                // Request envelope: action names the server operation and params carries the
                // article fields.
                JSONObject obj = new JSONObject();
                obj.put("action",this.action);
                obj.put("params",jsonObject);
                new SendComment().execute(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a bottom-aligned photo-source dialog, 40 narrower than the screen width UIUtils
     * reports, whose three options are handled by onClick.
     */
    private void showPopoup() {
        contentView = this.getLayoutInflater().inflate(R.layout.alter_photo,null);
        adl = new AlertDialog.Builder(this,R.style.popupDialog).create(); //实例化AlertDialog
        adl.show();
        Window window = adl.getWindow(); //获得Window窗体
        window.setContentView(contentView);
        //设置大小
        window.setLayout(UIUtils.getScreenWidth(this)-40, ViewPager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        TextView album = (TextView) contentView.findViewById(R.id.album_alterphoto);
        TextView camera = (TextView) contentView.findViewById(R.id.camera_alterphoto);
        Button cancel = (Button) contentView.findViewById(R.id.cancel_alterphoto);
        album.setOnClickListener(this);
        camera.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.camera_alterphoto: {//打开摄像机
                // Same camera launch as upload(), without the quality extra; without mounted
                // storage the dialog stays open.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    path = FileUtil.getIconPath();
                    Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
                    startActivityForResult(getImageByCamera, PicManager.REQUEST_CAMERA);
                    adl.dismiss();
                }
            }
            break;
            case R.id.album_alterphoto: {//打开相册
                Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); //"android.intent.action.GET_CONTENT"
                innerIntent.setType("image/*");
                Intent wrapperIntent = Intent.createChooser(innerIntent, "选择图片");
                // Must match the REQUEST_ALBUM case in onActivityResult.
                startActivityForResult(wrapperIntent, PicManager.REQUEST_ALBUM);
                adl.dismiss();
            }
            break;
            case R.id.cancel_alterphoto: {
                adl.dismiss();
            }
            break;
        }
    }

    /**
     * 杆塔评论异步请求
     */
    class SendComment extends AsyncTask<JSONObject,Integer,String> {

        @Override
        protected String doInBackground(JSONObject... jsonObjects) {
            // Returns null when the post throws, which onPostExecute handles with
            // ShowUtil.showExe.
            JSONObject object = jsonObjects[0];
            String json = null;
            try {
                json = httpTool.doPostApp(uri,object);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // send is enabled again before the response is examined.
            send.setClickable(true);
            if (s!=null && !TextUtils.isEmpty(s)){
                try {
                    JSONObject jo = new JSONObject(s);
                    boolean status = jo.getBoolean("status");
                    ShowUtil.disLoading(shapeLoadingDialog);
                    if (status){
                        // RESULT_OK tells the caller the article was created before this screen
                        // closes.
                        setResult(RESULT_OK);
                        showShortToast("发表成功...");
                        finish();
                    } else {
                        String err = jo.getString("error_msg");
                        showErDialog(err);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ShowUtil.disLoading(shapeLoadingDialog);
                ShowUtil.showExe(getInst());
            }
        }
    }

    /**
     * 图片上传异步请求
     */
    class UploadImgTask extends AsyncTask<String,Integer,String> {

        @Override
        protected String doInBackground(String... strings) {
            String json = null;
            String uri = strings[0];
            String mimeType =strings[1];
            String path = strings[2];
            try {
                // Sends the file with the token stored by GetToken.
                json =  httpTool.postRequestFile(uri,"android",mimeType,path,token);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s!=null && !TextUtils.isEmpty(s)){
                try {
                    JSONObject jo = new JSONObject(s);
                    boolean status = jo.getBoolean("status");
                    if (status) {
                        JSONObject data = jo.getJSONObject("data");
                        // Stores capsule/md5 as the image reference, then sendMsg uploads the next
                        // photo or posts the article.
                        imgUrls.add(data.getString("capsule")+"/"+data.getString("md5"));
                        sendMsg();
                    } else {
                        ShowUtil.disLoading(shapeLoadingDialog);
                        send.setClickable(true);
                        String err = jo.getString("error_msg");
                        showErDialog(err);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ShowUtil.disLoading(shapeLoadingDialog);
                send.setClickable(true);
                ShowUtil.showExe(getInst());
            }
        }
    }

    /**
     * 获取token异步请求
     */
    class GetToken extends AsyncTask<Void,Void,String>{

        @Override
        protected String doInBackground(Void... voids) {
            LogUtil.logE("PublishActivity","获取Token");
            String token = null;
            try {
                // Runs off the main thread; a failure returns null, and onPostExecute then stops
                // the publish.
                token = TokenDao.getToken(httpTool, api);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return token;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Without a token nothing is uploaded; the loading dialog is closed and send re-enabled.
            if (s!=null){
                token = s;
                sendMsg();
            } else {
                ShowUtil.disLoading(shapeLoadingDialog);
                send.setClickable(true);
            }
        }
    }

}
