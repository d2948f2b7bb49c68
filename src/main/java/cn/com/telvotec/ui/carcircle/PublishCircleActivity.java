/*
 * Lets the user write a titled circle article with up to nine photos and publish it. Photos come
 * from the gallery or the camera through a bottom dialog, are shrunk when over 700 KB, and are
 * pushed to the front of paths, whose last entry is an add-button placeholder until nine photos
 * fill the list. Sending checks the text, fetches an upload token with GetToken, then uploads the
 * photos one at a time: each finished UploadImgTask calls sendMsg again, which counts lastNum down
 * to pick the next path. Once lastNum drops below zero, the collected image ids go with the title
 * and content to SendComment, which closes the activity on success.
 */
package cn.com.telvotec.ui.carcircle;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.adapter.PublishAdapter;
import cn.com.telvotec.bean.Action;
import cn.com.telvotec.dao.TokenDao;
import cn.com.telvotec.manager.PicManager;
import cn.com.telvotec.my_interface.UploadPublish;
import cn.com.telvotec.util.BitmapUtil;
import cn.com.telvotec.util.FileUtil;
import cn.com.telvotec.util.LogUtil;
import cn.com.telvotec.util.ShowUtil;
import cn.com.telvotec.util.UIUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishCircleActivity extends BaseActivity implements UploadPublish, View.OnClickListener {
    public static final int FAIL = 204;
    public static final int SUCCESS = 86;
    private String type = "110";
    private PublishAdapter adapter;
    /**
     * Photo paths, newest first. While isLast is false, the last entry is the placeholder, so the
     * photo count is size() - 1.
     */
    private LinkedList<String> paths;
    private Intent intent;
    /**
     * Set by send to the photo count; each sendMsg call decrements it and then uses it as the
     * index of the next photo to upload.
     */
    private int lastNum;
    /**
     * True once nine photos are held and the placeholder has been removed, which changes how send
     * counts photos.
     */
    boolean isLast;
    /**
     * Publish endpoint, made from the base URL plus the createCircleArticleAction address, and
     * read by SendComment.
     */
    private String uri;
    private String mimeType;
    String token;
    private String action;
    /**
     * Server ids of the uploaded images in upload order, each written as capsule/md5.
     */
    private List<String> imgUrls;
    @Bind(R.id.content_publish_activity)
    protected EditText content;
    @Bind(R.id.gridview_publish_activity)
    protected GridView gridView;
    @Bind(R.id.back_publish_activity)
    protected LinearLayout back;
    @Bind(R.id.parent_publish)
    protected LinearLayout parent;
    @Bind(R.id.send_publish_activity)
    protected Button send;
    @Bind(R.id.title_publish_activity)
    protected EditText title;
    @Bind(R.id.lastSum)
    protected TextView lastSum;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Counts down from 256, so 10 typed characters shows 剩余246个字.
            lastSum.setText("剩余" + String.valueOf(256 - editable.length()) + "个字");
        }
    };

    @OnClick(R.id.send_publish_activity)
    protected void send() {
        // Example: three photos plus the placeholder give size 4, so lastNum is 3; nine photos
        // with isLast give size 9, so lastNum is 8 + 1 = 9.
        lastNum = paths.size() - 1;
        if (isLast) {
            lastNum = lastNum + 1;
        }
        // The checks run in order and stop at the first failure, so content must also have seven
        // characters when photos are attached.
        if (content.getText().toString().trim().equals("") && lastNum <= 0) {
            content.requestFocus();
            content.setError("请输入发表内容");
        } else if (content.getText().toString().trim().length() < 7) {
            content.requestFocus();
            content.setError("发表内容不能少于7个字");
        } else if (title.getText().toString().trim().length() < 5) {
            title.requestFocus();
            title.setError("标题不能少于5个字");
        } else {
            // With no URL list loaded the click does nothing, because sendMsg needs that list to
            // find the publish address.
            if (api.getUrls() != null) {
                // Stays disabled until SendComment finishes or a step before it fails, so one
                // click posts once.
                send.setClickable(false);
                showLoadingDl(R.string.commit_tip);
                // Each attempt uploads every image again, so ids of an earlier attempt are dropped.
                imgUrls.clear();
                // A size above one means at least one photo is attached, so a token is fetched
                // first; with only the placeholder, lastNum is 0 and sendMsg posts at once.
                if (paths.size() > 1) {
                    new GetToken().execute();
                } else {
                    sendMsg();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @OnClick(R.id.back_publish_activity)
    protected void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restored before setContentView so that init keeps the rebuilt list; path matters because
        // the camera writes its shot there while this activity may be recreated.
        if (savedInstanceState != null) {
            path = savedInstanceState.getString("path");
            List<String> mPaths = (List<String>) savedInstanceState
                    .getSerializable("paths");
            paths = new LinkedList<String>();
            for (String c : mPaths) {
                paths.addLast(c);
            }
            isLast = savedInstanceState.getBoolean("isLast");

        }

        setContentView(R.layout.publish_activity);
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("path", path);
        outState.putSerializable("paths", paths);
        outState.putBoolean("isLast", isLast);
        super.onSaveInstanceState(outState);
    }

    private void init() {
        imgUrls = new ArrayList<>();
        intent = getIntent();
        // A list restored in onCreate is kept.
        if (paths == null) {
            paths = new LinkedList<String>();
            // The placeholder is the drawable id as text and stays last; photos are added ahead of
            // it.
            paths.addLast(String.valueOf(R.drawable.add_publish));
        }
        adapter = new PublishAdapter(this, paths);
        adapter.setIslast(isLast);
        gridView.setAdapter(adapter);

        title.setHint("发表文章标题...");
        content.setHint("发表文章内容...");
        content.addTextChangedListener(textWatcher);
    }

    /**
     * Hides the keyboard, then opens the source dialog; the user's choice comes back through
     * onClick.
     */
    @Override
    public void upload() {
        hideKeyboard();// 上传的时候先隐藏输入法
        // 显示popup选择框
        showPopoup();
    }

    private String path;

    /**
     * Puts the chosen or captured photo at the head of paths, then retires the placeholder once
     * the list holds nine photos.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PicManager.REQUEST_ALBUM:
                if (data != null) {
                    Uri uri = data.getData();
                    // A URI with an empty authority is ignored, so no photo is added.
                    if (!TextUtils.isEmpty(uri.getAuthority())) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            path = BitmapUtil.getPath(this, uri);
                        } else {
                            Cursor cursor = getContentResolver().query(uri,
                                    new String[]{MediaStore.Images.Media.DATA},
                                    null, null, null);
                            cursor.moveToFirst();
                            path = cursor.getString(cursor
                                    .getColumnIndex(MediaStore.Images.Media.DATA));
                            cursor.close();
                        }
                        File f = new File(path);
                        try {
                            long size = BitmapUtil.getFileSize(f);
                            // The size is tested in whole KB: 716,800 bytes gives 700 and is kept,
                            // while 717,824 bytes gives 701 and is shrunk into a new file, which
                            // leaves the picked original unchanged.
                            if (size / 1024 > 700) {
                                Bitmap bitmap = BitmapUtil.getimage(path);
                                path = FileUtil.getIconPath();
                                saveMyBitmap(bitmap, new File(path));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LogUtil.logE("图片地址", path);
                        paths.addFirst(path);
                    }
                }
                break;
            case PicManager.REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    try {
                        // path is the file chosen in onClick for the camera to write into; an
                        // oversized shot is shrunk in place.
                        long simpSize = FileUtil.getFileSize(new File(path));
                        if (simpSize / 1024 > 700) {
                            Bitmap bm = FileUtil.getSmalImage(path);
                            if (bm != null) {
                                FileUtil.saveMyBitmap(bm, new File(path));
                            }
                        }
                        // The static dialog is gone when the process was killed meanwhile.
                        if (photoDialog != null) photoDialog.dismiss();
                        paths.addFirst(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            default:
                break;
        }
        // Runs after every result, cancels included. Ten entries means nine photos plus the
        // placeholder, so the placeholder is dropped and isLast is set for both the adapter and
        // send.
        if (paths.size() == 10) {
            paths.removeLast();
            adapter.setIslast(true);
            isLast = true;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Writes the bitmap over f as JPEG at quality 100; each stream error is only printed.
     */
    public void saveMyBitmap(Bitmap mBitmap, File f) {
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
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

    /**
     * One step of the upload chain. With three photos, successive calls upload index 2, then 1,
     * then 0, so the oldest photo goes first, and the fourth call posts the article.
     */
    private void sendMsg() {
        lastNum--;
        LogUtil.logE("图片数量", String.valueOf(lastNum));
        if (lastNum >= 0) {
            LogUtil.logE("上传", String.valueOf(lastNum));
            path = paths.get(lastNum);
            // The type is chosen by file extension only. Any other extension stops the whole
            // publish and re-enables the button; ids from earlier uploads stay until the next send
            // clears them.
            if (path.endsWith(".png")) {
                mimeType = "image/png";
            } else if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
                mimeType = "image/jpeg";
            } else if (path.endsWith(".tif") || path.endsWith(".tiff")) {
                mimeType = "image/tiff";
            } else {
                showShortToast(R.string.not_support_imgtype);
                disLoading();
                send.setClickable(true);
                return;
            }
            // The task's reply handler calls sendMsg again on success, which keeps the uploads one
            // after another.
            new UploadImgTask().execute("https://monitor.example/api/pub/api/upload_file/hash/", mimeType, path);
        } else {
            // The last action named createCircleArticleAction sets both the action field and uri;
            // if none matches, both keep their earlier values.
            for (Action action : api.getUrls()) {
                if (action.getUrlName().equals("createCircleArticleAction")) {
                    this.action = action.getUrlAddress();
                    uri = api.getBase_url() + this.action;
                }
            }
            JSONObject jsonObject = new JSONObject();
            try {
                String urls = "";
                // Joins the ids with commas and strips the trailing one, so [a/1, b/2] becomes
                // a/1,b/2; with no images the value stays empty.
                for (int i = 0; i < imgUrls.size(); i++) {
                    urls = urls + imgUrls.get(i) + ",";
                }
                if (!TextUtils.isEmpty(urls)) {
                    urls = urls.substring(0, urls.length() - 1);
                }
                jsonObject.put("circle_id", "1");
                jsonObject.put("title", title.getText().toString());
                jsonObject.put("article_ctn", content.getText().toString());
                jsonObject.put("url_pic", urls);
                // The request body is {action, params}, with the article fields nested under
                // params.
                JSONObject obj = new JSONObject();
                obj.put("action", this.action);
                obj.put("params", jsonObject);
                new SendComment().execute(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 底部显示修改头像的对话窗口
     */

    // bottom dialog中的各个view
    private View contentView;

    /**
     * Static, so it is shared by all instances; onClick and onActivityResult dismiss whichever
     * dialog was shown last.
     */
    private static AlertDialog photoDialog;

    /**
     * Shows a bottom-aligned dialog 40 narrower than the screen width, offering album, camera and
     * cancel; all three clicks go to this activity's onClick.
     */
    private void showPopoup() {
        contentView = getLayoutInflater().inflate(R.layout.alter_photo, null);
        photoDialog = new AlertDialog.Builder(this, R.style.popupDialog).create();
        photoDialog.show();
        Window window = photoDialog.getWindow();
        window.setContentView(contentView);
        // 这里一定要在show后设置，不然默认就直接设满了
        window.setLayout(UIUtils.getScreenWidth(this) - 40,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        TextView album = (TextView) contentView.findViewById(R.id.album_alterphoto);
        TextView camera = (TextView) contentView.findViewById(R.id.camera_alterphoto);
        Button cancel = (Button) contentView.findViewById(R.id.cancel_alterphoto);

        album.setOnClickListener(this);
        camera.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * Posts the article JSON to uri. The reply must carry a boolean status and, on failure, an
     * error_msg.
     */
    class SendComment extends AsyncTask<JSONObject, Integer, String> {
        @Override
        protected String doInBackground(JSONObject... jsonObjects) {
            String json = null;
            JSONObject object = jsonObjects[0];
            try {
                json = httpTool.doPostApp(uri, object);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            send.setClickable(true);
            if (s != null && !TextUtils.isEmpty(s)) {
                try {
                    JSONObject jo = new JSONObject(s);
                    boolean status = jo.getBoolean("status");
                    if (status) {
                        // RESULT_OK tells the calling screen that the article was published.
                        setResult(RESULT_OK);
                        disLoading();
                        showShortToast("发表成功...");
                        finish();
                    } else {
                        String err = jo.getString("error_msg");
                        disLoading();
                        ShowUtil.showErDialog(getInst(), err);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else {
                ShowUtil.showExe(getInst());
                disLoading();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.camera_alterphoto:
                // Acts only when external storage is mounted; otherwise the dialog stays open.
                // EXTRA_OUTPUT makes the camera write the full-size picture to path, which
                // onActivityResult then reads.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // 存储卡可用的情况下
                    // 设置拍照回调图片的位置
                    path = FileUtil.getIconPath();
                    Intent getImageByCamera = new Intent(
                            "android.media.action.IMAGE_CAPTURE");
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(path)));
                    startActivityForResult(getImageByCamera,
                            PicManager.REQUEST_CAMERA);
                    if (photoDialog != null && photoDialog.isShowing()) {
                        photoDialog.dismiss();
                    }
                }
                break;
            case R.id.album_alterphoto:
                Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                innerIntent.setType("image/*");
                // The intent field, first set from getIntent, is replaced here by the chooser.
                intent = Intent.createChooser(innerIntent, "选择头像");
                startActivityForResult(intent, PicManager.REQUEST_ALBUM);
                photoDialog.dismiss();
                break;
            case R.id.cancel_alterphoto:
                photoDialog.dismiss();
                break;

            default:
                break;
        }

    }

    /**
     * Parameters are passed in the order upload URL, mime type, file path; the token comes from
     * the field that GetToken set.
     */
    class UploadImgTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {
            String json = null;
            String uri = strings[0];
            String mimeType = strings[1];
            String path = strings[2];
            try {
                json = httpTool.postRequestFile(uri, "android", mimeType, path, token);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null && !TextUtils.isEmpty(s)) {
                LogUtil.logE("s", s);
                try {
                    JSONObject jo = new JSONObject(s);
                    boolean status = jo.getBoolean("status");
                    if (status) {
                        JSONObject data = jo.getJSONObject("data");

                        // The id kept is capsule and md5 joined by a slash.
                        imgUrls.add(data.getString("capsule") + "/" + data.getString("md5"));
                        LogUtil.logE("成功之后", data.getString("capsule") + "/" + data.getString("md5"));
                        // Either uploads the next photo or, after the last one, posts the article.
                        sendMsg();
                    } else {
                        String err = jo.getString("error_msg");
                        disLoading();
                        send.setClickable(true);
                        ShowUtil.showErDialog(getInst(), err);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else {
                // A null reply, from a network error, ends publishing like SendComment's.
                ShowUtil.showExe(getInst());
                disLoading();
                send.setClickable(true);
            }
        }
    }

    /**
     * Fetches the upload token in the background; a null result ends publishing with the generic
     * error and re-enables the button.
     */
    class GetToken extends AsyncTask<Void, Void, String> {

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
            if (s != null) {
                // Stored in the field so that every UploadImgTask of this publish uses it.
                token = s;
                sendMsg();
            } else {
                disLoading();
                send.setClickable(true);
                ShowUtil.showExe(getInst());
            }
        }
    }
}
