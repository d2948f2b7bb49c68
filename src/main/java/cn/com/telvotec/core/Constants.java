package cn.com.telvotec.core;

import android.os.Environment;

/**
 * 常量
 */
public class Constants {

    /**
     * 文件位置
     */
    public static final class FileConstants {
        /** 下载的新版本 apk 存放的目录 (以 "/" 结尾, 上一级是外部存储根目录) */
        public static final String APK_SAVE_ADDR =
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/RaltatecApk/";
    }
}
