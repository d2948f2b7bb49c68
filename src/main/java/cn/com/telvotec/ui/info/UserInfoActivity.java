/*
 * Shows the signed-in user's profile from the UserInfo shared preferences and lets the user edit
 * fields, change the avatar, change the password and log out. Field edits open AlterInfoActivity
 * or ChoiceState under one request code; when they return OK, the screen reloads from preferences
 * and hands UPDATE_INFO back to its caller. An avatar change runs camera or album, then crop, then
 * GetToken, then a file upload on a worker thread, then UploadIcon, which sends the uploaded
 * address to the server; the path field carries the image file through every step and across state
 * saves. Worker threads report back through the handler, which runs on the main thread.
 */
package cn.com.telvotec.ui.info;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.bean.Action;
import cn.com.telvotec.dao.TokenDao;
import cn.com.telvotec.manager.PicManager;
import cn.com.telvotec.util.BitmapUtil;
import cn.com.telvotec.util.CircleBitmapDisplayer;
import cn.com.telvotec.util.FileUtil;
import cn.com.telvotec.util.LogUtil;
import cn.com.telvotec.util.ShowUtil;
import cn.com.telvotec.util.SpUtil;
import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息界面
 */

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    public static final String Tag = "UserInfoActivity";
    /**
     * Message codes for the handler; UPDATE_ICON and UPDATE_INFO are also passed to setResult as
     * result codes for the calling screen.
     */
    public static final int SUCCESS = 0xaa;
    public static final int FAIL = 0xbd;
    public static final int UPDATE_ICON = 0x9a;
    public static final int UPLOAD_FAIL = 0xb3;
    public static final int UPLOAD_SUCCESS = 0xe5;
    public static final int UPDATE_INFO = 0x7D;
    public static final int EXIT_SUCCESS = 0xea;
    public static final int EXIT_FAIL = 0xdd;
    /**
     * Used both as the preference key for the remote avatar address and as the JSON parameter name
     * UploadIcon sends.
     */
    public static final String ICON_URL = "photo_url";
    private AlertDialog adl;
    private File mCurrentPhotoFile;
    private View contentView;
    @Bind(R.id.back_user_info)
    protected LinearLayout back;
    @Bind(R.id.title_userinfo)
    protected TextView title;
    @Bind(R.id.userinfo_userinfo)
    protected LinearLayout info;
    @Bind(R.id.exit_login)
    protected Button exit;
    @Bind(R.id.nickname_userinfo)
    protected TextView nickname;
    @Bind(R.id.autograph_userinfo)
    protected TextView autograph;
    @Bind(R.id.phone_userinfo)
    protected TextView phone;
    @Bind(R.id.addr_userinfo_activity)
    protected TextView addr;
    @Bind(R.id.email_userinfo)
    protected TextView email;
    @Bind(R.id.photo_userinfo)
    protected ImageView photo;
    @Bind(R.id.alterpsw_userinfo)
    protected LinearLayout alterPsw;
    @Bind(R.id.main_userinfo)
    protected LinearLayout parent;
    @Bind(R.id.country_userinfo)
    protected TextView country;
    @Bind(R.id.address_userinfo_activity)
    protected FrameLayout address;
    @Bind(R.id.nickname_frame)
    protected FrameLayout nick_frame;
    @Bind(R.id.autograph_frag_userinfo)
    FrameLayout auto;
    @Bind(R.id.phone_frag_userinfo)
    FrameLayout phoneFrag;
    @Bind(R.id.email_frag_userinfo)
    FrameLayout emailFrag;
    @Bind(R.id.county_frag_userinfo)
    FrameLayout conuntyFrag;

    /**
     * File path of the image being edited: first the camera file, or the path resolved from the
     * album, then the crop output. It is saved in the instance state because the activity can be
     * recreated while the camera or crop screen is open.
     */
    private String path;
    private String mimeType;
    boolean isLoginOut;
    String stateName;
    String cityName;
    String areaName;
    private SharedPreferences sp;
    private Intent intent;
    private String uri;
    private String action;
    /**
     * Replaced with a new instance each time the chooser opens, so the camera, crop and MIME calls
     * use the manager that opened the current chooser.
     */
    private PicManager picManager = new PicManager();
    String token;
    private String iconUrl;

    /**
     * Created as a field of the activity, so it is bound to the main thread's looper and may touch
     * views. msg.obj is a JSONObject for upload results and null for exit messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jo = (JSONObject) msg.obj;
            String err_msg = null;
            // err_msg stays null when there is no object or the object has no error_msg key; the
            // JSONException is only printed.
            if (jo != null) {
                try {
                    err_msg = jo.getString("error_msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            switch (msg.what) {
                //登出
                case EXIT_SUCCESS:
                    // Clears the stored user data before finishing, and RESULT_OK tells the caller
                    // the session ended.
                    SpUtil.clearAll(getInst());
                    isLoginOut = true;
                    application.setChargeStatus(false);
                    setResult(RESULT_OK);
                    disLoading();
                    showShortToast("退出成功");
                    JPushInterface.clearAllNotifications(UserInfoActivity.this);
                    finish();
                    break;
                case EXIT_FAIL:
                    disLoading();
                    showErDialog(err_msg);
                    break;

                case UPLOAD_SUCCESS:
                    try {
                        // A reply without a data object ends in the catch below, which closes the
                        // loading dialog so it does not stay up.
                        jo = jo.getJSONObject("data");
                        //保存图片地址
                        SpUtil.update(UserInfoActivity.this, "photo_path", path);
                        // Builds the stored image address from two reply fields, e.g. capsule "a1"
                        // and md5 "ff00" give "a1/ff00". The loading dialog stays open until
                        // UploadIcon finishes.
                        String imgAddr = jo.getString("capsule") + "/" + jo.getString("md5");
                        new UploadIcon().execute(imgAddr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        disLoading();
                    }
                    break;
                case UPLOAD_FAIL:
                    disLoading();
                    break;
                case FAIL:
                    disLoading();
                    showErDialog(err_msg);
                    break;
            }
        }
    };

    //登出
    @OnClick(R.id.exit_login)
    protected void exit() {
        showLoadingDl("正在退出...");
        //获取action
        if (api.getUrls()!=null){
            for (Action action : api.getUrls()) {
                if (action.getUrlName().equals("logoutAction")) {
                    this.action = action.getUrlAddress();
                    uri = api.getBase_url() + this.action;
                }
            }
        }
        // Inside the loop, action is the loop variable; from here on it is the field set above
        // again.
        JSONObject obj = new JSONObject();
        try {
            obj.put("action", action);
            loginOut(uri, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //选择地址
    @OnClick(R.id.address_userinfo_activity)
    protected void choiceAddr() {
        // Uses the same request code as jump, so an address chosen here goes through the same
        // reload branch in onActivityResult.
        intent = new Intent(UserInfoActivity.this, ChoiceState.class);
        startActivityForResult(intent, 0xcf);
    }

    @OnClick(R.id.nickname_frame)
    protected void alterNickName() {
        // The current text comes from the view, which setUpDisplay has already cleared of the
        // literal "null".
        jump("cust_alias", "昵称", nickname.getText().toString());
    }

    @OnClick(R.id.autograph_frag_userinfo)
    protected void alterGraph() {
        jump("intro_summary", "签名", autograph.getText().toString());
    }

    @OnClick(R.id.phone_frag_userinfo)
    protected void alterPhone() {
    }

    @OnClick(R.id.email_frag_userinfo)
    protected void alterUserinfo() {
        jump("email", "邮箱", email.getText().toString());
    }

    @OnClick(R.id.county_frag_userinfo)
    protected void alterCountry() {
        jump("resdn_04", "小区", country.getText().toString());
    }

    //更改用户信息
    private void jump(String key, String title, String value) {
        intent = new Intent(UserInfoActivity.this, AlterInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putString("value", value);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0xcf);
    }

    //登出
    private void loginOut(final String uri, final JSONObject obj) {
        // The request runs on a new thread because Android forbids network calls on the main
        // thread; the handler brings the outcome back to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = httpTool.doPostApp(uri, obj);
                    JSONObject jo = new JSONObject(json);
                    boolean status = jo.getBoolean("status");
                    Message msg = handler.obtainMessage();
                    if (status) {
                        msg.what = EXIT_SUCCESS;
                        handler.sendMessage(msg);
                    } else {
                        msg.what = EXIT_SUCCESS;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(EXIT_SUCCESS);
                }
            }
        }).start();
    }

    //修改密码
    @OnClick(R.id.alterpsw_userinfo)
    protected void alterPsw() {
        // Started without a request code, so coming back from the password screen does not reload
        // the profile.
        intent = new Intent(this, AlterPswActivity.class);
        startActivity(intent);
    }


    //修改照片
    @OnClick(R.id.photo_userinfo)
    protected void alterPhoto() {
        // The chooser gets this activity as its click listener, so its camera, album and cancel
        // buttons arrive in onClick. adl keeps the dialog so it can be closed later.
        picManager = new PicManager();
        adl = picManager.showChoiceWindow(getInst(), this);
    }

    @OnClick(R.id.back_user_info)
    protected void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The path is restored before any result is delivered, so a camera or crop result after
        // recreation still finds its file.
        if (savedInstanceState != null) {
            path = savedInstanceState.getString("path");
        }
        // The layout is set before setUpDisplay because that method writes into the bound view
        // fields.
        setContentView(R.layout.userinfo_activity);
        setUpDisplay();
    }

    /**
     * Reads every field again each time it is called, including after each edit returns. A stored
     * literal "null" and a missing key both show as empty text.
     */
    private void setUpDisplay() {
        sp = getSharedPreferences("UserInfo", 0);
        nickname.setText(sp.getString("user_alias", "").equals("null") ? "" : sp.getString("user_alias", ""));
        autograph.setText(sp.getString("intro_summary", "").equals("null") ? "" : sp.getString("intro_summary", ""));
        country.setText(sp.getString("resdn_04", "").equals("null") ? "" : sp.getString("resdn_04", ""));
        email.setText(sp.getString("email", "").equals("null") ? "" : sp.getString("email", ""));
        phone.setText(sp.getString("user_name", "").equals("null") ? "" : sp.getString("user_name", ""));
        //获取头像
        iconUrl = sp.getString("photo_path", "");
        // Caches in memory and on disk, falls back to the default icon for an empty or failed
        // address, uses the smaller RGB_565 pixel format and draws the image as a circle.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.default_user_icon)
                .showImageOnFail(R.drawable.default_user_icon)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new CircleBitmapDisplayer())
                .build();
        if (iconUrl.equals("")) {
            iconUrl = sp.getString(ICON_URL, "");
            if (!iconUrl.equals(""))
                ImageLoader.getInstance().displayImage(iconUrl, photo, options);
        } else {
            iconUrl = "file://" + iconUrl;
            ImageLoader.getInstance().displayImage(iconUrl, photo, options);
        }

        stateName = sp.getString("resdn_01", "");
        cityName = sp.getString("resdn_02", "");
        areaName = sp.getString("resdn_03", "");
        stateName = stateName.equals("null") ? "" : stateName;
        cityName = cityName.equals("null") ? "" : cityName;
        areaName = areaName.equals("null") ? "" : areaName;
        // The three parts are always joined with spaces, so when all three are empty the view
        // shows two spaces.
        addr.setText(stateName + " " + cityName + " " + areaName);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current image path so onCreate or onRestoreInstanceState can bring it back
        // after recreation.
        outState.putString("path", path);
        outState.putBoolean("notNeedRestart", true);
        LogUtil.logE(getTAG(), "onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only fills path if onCreate did not already restore it.
        if (TextUtils.isEmpty(path)) {
            path = savedInstanceState.getString("path");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            /*拍照*/
            case PicManager.REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    try {
                        // The camera wrote to the file at path. The crop call returns the crop
                        // output path, which replaces path and is the file uploaded later.
                        FileUtil.handlerImgFromCamera(path);
                        path = picManager.callCrop(this, path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            /*相册选择*/
            case PicManager.REQUEST_ALBUM:
                if (resultCode == RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    // An album result whose URI has no authority is skipped, so no crop starts.
                    if (!TextUtils.isEmpty(uri.getAuthority())) {
                        path = picManager.getPathByUri(this, uri);
                        path = picManager.callCrop(this, path);
                    }
                }
                break;
            /*裁剪*/
            case PicManager.REQUEST_CROP:
                if (resultCode == RESULT_OK && data != null) {
                    // The MIME type is taken from the cropped file; an unsupported type shows a
                    // toast and stops before any network work.
                    mimeType = picManager.getMimeType(path);
                    if (mimeType == null) {
                        showShortToast(getString(R.string.not_support_imgtype));
                        return;
                    }
                    // Closes the chooser dialog, which is still open after the camera or album
                    // round trip, before the upload starts.
                    if (adl != null)
                        adl.dismiss();
                    showLoadingDl(R.string.img_uploading);
                    new GetToken().execute();
                }
                break;
            // Shared result from the address picker and the field editor: on OK the returned data
            // is passed on to this screen's caller under UPDATE_INFO, and the profile is read
            // again from preferences.
            case 0xcf:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        setResult(UPDATE_INFO, data);
                    } else {
                        setResult(UPDATE_INFO);
                    }
                    setUpDisplay();
                }
                break;

        }
    }

    /**
     * 调用http工具 >
     * 上传文件
     */
    private void upLoad(final String uri, final String mimeType, final String path, final String token) {
        // Runs on its own thread and reports through the handler; the parsed reply goes with both
        // success and failure, while any exception sends UPLOAD_FAIL with no object.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = httpTool.postRequestFile(uri, "android", mimeType, path, token);
                    JSONObject jo = new JSONObject(json);
                    boolean status = jo.getBoolean("status");
                    Message msg = handler.obtainMessage();
                    msg.obj = jo;
                    if (status) {
                        msg.what = UPLOAD_SUCCESS;
                        handler.sendMessage(msg);
                    } else {
                        msg.what = UPLOAD_FAIL;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(UPLOAD_FAIL);
                }
            }
        }).start();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /*拍照 */
            case R.id.camera_alterphoto:
                // The camera opens only if the permission is already granted; callCamera returns
                // the file the camera will write, which the REQUEST_CAMERA branch reads.
                if (hasPermission(Manifest.permission.CAMERA))
                    path = picManager.callCamera(this);
                break;
            /*相册选择*/
            case R.id.album_alterphoto:
                picManager.callAlbum(UserInfoActivity.this);
                break;
            /*取消 */
            case R.id.cancel_alterphoto:
                // adl was set in alterPhoto before the chooser was shown, so it is set whenever
                // this button can be pressed.
                adl.dismiss();
                break;
        }
    }

    @Override
    protected void onReqPermissionSucc(int reqCode) {
        super.onReqPermissionSucc(reqCode);
    }

    /**
     * 调用接口获取token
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
                // The token is kept in the outer field and passed to the upload together with the
                // MIME type and path from the crop step.
                token = s;
                //上传服务器
                upLoad("https://upload.example/api/pub/api/upload_file/hash/", mimeType, path, token);
            } else {
                disLoading();
                ShowUtil.showExe(getInst());
            }
        }
    }

    /**
     * 上传用户头像
     */
    class UploadIcon extends AsyncTask<String, Integer, String> {
        /**
         * These fields hide the activity's action and uri, so the profile update does not change
         * the logout address.
         */
        String action;
        String uri;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (api.getUrls()!=null){
                for (Action action : api.getUrls()) {
                    if (action.getUrlName().equals("updatePersonalInfoAction")) {
                        this.action = action.getUrlAddress();
                        uri = api.getBase_url() + this.action;
                    }
                }
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String json = null;
            String imgAddr = strings[0];
            // Sends a body of the form {"action": ..., "params": {"photo_url": imgAddr}}; any
            // failure leaves json null, which onPostExecute treats as an error.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(ICON_URL, imgAddr);
                JSONObject obj = new JSONObject();
                obj.put("action", action);
                obj.put("params", jsonObject);
                json = httpTool.doPostApp(uri, obj);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null or empty response, like an unreadable one, shows the generic error.
            if (s != null && !TextUtils.isEmpty(s)) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        disLoading();
                        showShortToast(getString(R.string.uploadimg_succed));
                        // On success the avatar view shows the local cropped file, decoded and
                        // made round, instead of loading the uploaded copy.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        options.outWidth = 200;
                        options.outHeight = 200;
                        options.inJustDecodeBounds = false;
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                        photo.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
                        // setResult replaces any earlier result, so UPDATE_ICON takes the place of
                        // an UPDATE_INFO set during this visit.
                        setResult(UPDATE_ICON);
                    } else {
                        disLoading();
                        // A failed reply with no error_msg key raises JSONException, which leads
                        // to the generic error below.
                        String error_msg = jsonObject.getString("error_msg");
                        showErDialog(error_msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    disLoading();
                    ShowUtil.showExe(getInst());
                }
            } else {
                disLoading();
                ShowUtil.showExe(getInst());
            }
        }
    }
}
