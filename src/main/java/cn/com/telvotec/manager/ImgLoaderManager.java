package cn.com.telvotec.manager;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImgLoaderManager {

    /**
     * The one drawable is shown while loading, for an empty URI and on failure, so callers need
     * only one placeholder.
     */
    public static DisplayImageOptions getOptions(int defalutImg, BitmapDisplayer bitmapDisplayer) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(defalutImg)     //设置图片Uri为空时显示的图片
                .showImageOnFail(defalutImg)          //设置图片加载/解码过程中错误时候显示的图片
                .showImageOnLoading(defalutImg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(bitmapDisplayer)
                .build();
        return options;
    }

    public static ImageLoaderConfiguration getConfig(Application application) {
        File cacheDir = StorageUtils.getCacheDirectory(application.getApplicationContext());
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(application.getApplicationContext())
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3) //线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(100) //缓存的文件数量
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(application, 5 * 1000, 30 * 1000)) //连接超时，下载超时
                .writeDebugLogs()
                .build();
        return config;

    }
}
