/*
 * Downloads an update APK on a background thread as soon as the service is created, and installs
 * it only if it matches this app. The download link comes from an ApkVerConfig cached in ACache
 * under "apkVerConfig". Progress goes out as broadcasts: ACTION_START with the total size,
 * ACTION_PROGRESS_CHANGE with the bytes read so far, and ACTION_FINISH when the stream ends or
 * fails. After a complete read, sendFinish checks the package name and signatures with
 * isSignedLikeThisApp before calling FileUtil.installApk, and deletes the file otherwise.
 * onDestroy sets interceptFlag, which the download loop checks after each chunk.
 */
package cn.com.telvotec.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.com.telvotec.bean.ApkVerConfig;
import cn.com.telvotec.core.Constants;
import cn.com.telvotec.util.ACache;
import cn.com.telvotec.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateService extends Service {

    /**
     * 开始下载
     */
    public static final String  ACTION_START = "cn.com.telvotec.service.UpdateService.ACTION_START";
    /**
     * 下载进度发生改变
     */
    public static final String  ACTION_PROGRESS_CHANGE = "cn.com.telvotec.service.UpdateService.ACTION_PROGRESS_CHANGE";
    /**
     * 下载结束 (完成, 或失败)
     */
    public static final String  ACTION_FINISH = "cn.com.telvotec.service.UpdateService.ACTION_FINISH";
    private Thread downLoadThread;
    /**
     * Set by onDestroy and read by the download loop; once true, the loop stops after its current
     * chunk.
     */
    private boolean interceptFlag = false;
    /**
     * A single fixed path, so each download overwrites the previous telvotec.apk.
     */
    private String filePath;

    public UpdateService() {
        filePath = Constants.FileConstants.APK_SAVE_ADDR + "telvotec.apk";
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    public class MyBinder extends Binder {
        public UpdateService getService() {
            return UpdateService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadApk();
    }


    public void downloadApk() {
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    private Runnable mdownApkRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                //进度条相关
                int downloadMaxValue;
                // The cached config supplies the only source URL for the download.
                ApkVerConfig apkVerConfig = (ApkVerConfig) ACache.get(UpdateService.this).getAsObject("apkVerConfig");
                URL url = new URL(apkVerConfig.getDownload_link());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // getContentLength returns -1 when the server sends no length, and that value is
                // broadcast as is.
                downloadMaxValue = conn.getContentLength();
                //进度条最大值
                sendMaxValue(downloadMaxValue);
                InputStream is = conn.getInputStream();
                File file = new File(Constants.FileConstants.APK_SAVE_ADDR);
                // mkdir creates only the last directory level, so the parent of APK_SAVE_ADDR must
                // already exist.
                if (!file.exists()) {
                    file.mkdir();
                }
                File apkFile = new File(filePath);
                FileOutputStream fos = new FileOutputStream(apkFile);
                int count = 0;
                byte[] buffer = new byte[1024];
                int downloadProgress = 0;
                // Reads in 1024-byte chunks. read returns -1 at the end of the stream, which
                // triggers sendFinish.
                while (true) {
                    int numread = is.read(buffer);
                    if (numread <= 0) {
                        sendFinish();
                        break;
                    }
                    fos.write(buffer, 0, numread);
                    //当前读取到的字节数
                    downloadProgress += numread;
                    // A progress broadcast goes out every 101 reads: count reaches 101, passes the
                    // check and resets to 0. With full 1024-byte reads, the first broadcast
                    // reports 103424 bytes.
                    count++;
                    if (count>100) {
                        count = 0;
                        sendProgress(downloadProgress);
                    }
                    // 服务销毁时中断下载
                    if (interceptFlag)
                        break;
                }
                // Reached both at the end of the stream and after interception; an interrupted
                // download sends no ACTION_FINISH from here.
                fos.close();
                is.close();
                stopSelf();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                sendBroadcast(new Intent(ACTION_FINISH));
                stopSelf();
            } catch (IOException e) {
                e.printStackTrace();
                sendBroadcast(new Intent(ACTION_FINISH));
                stopSelf();
            }

        }
    };

    /**
     * 进度条的最大值
     *
     * @param max
     */
    private void sendMaxValue(int max) {
        // Receivers must read the size under the same extra key, downloadMaxValue.
        Intent intent = new Intent(ACTION_START);
        intent.putExtra("downloadMaxValue", max);
        sendBroadcast(intent);
    }

    /**
     * 进度条的当前值
     *
     * @param progress
     */
    private void sendProgress(int progress) {
        Intent intent = new Intent(ACTION_PROGRESS_CHANGE);
        intent.putExtra("downloadProgress", progress);
        sendBroadcast(intent);
    }

    /**
     * 完成后的跳转
     */
    private void sendFinish() {
        // ACTION_FINISH is broadcast before the check, so receivers cannot tell from it whether
        // installation follows.
        Intent intent = new Intent(ACTION_FINISH);
        sendBroadcast(intent);
        if (isSignedLikeThisApp(filePath)) {
            FileUtil.installApk(this, filePath);//安装Apk
        } else {
            new File(filePath).delete();
        }
    }

    /**
     * 校验下载的Apk与当前应用包名及签名一致
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        PackageManager pm = getPackageManager();
        // Reads the downloaded archive's package name and signatures without installing it; the
        // result is null when the file is not a readable APK.
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // The signatures are compared as sets, so order and duplicates are ignored. The APK
            // passes only when it carries exactly the installed app's signatures.
            return installed.signatures != null
                    && new HashSet<>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // The worker thread sees this at its next check, then closes its streams and stops the
        // service itself.
        interceptFlag = true;
        super.onDestroy();
    }
}
