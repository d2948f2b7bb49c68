/*
 * Builds Universal Image Loader display options and a loader-wide configuration through two
 * independent static factories. Each call returns a fresh object and keeps no state. The
 * configuration sends network image fetches through MappedImageDownloader, so every remote image
 * URI is rewritten by HttpTool.mapUrl before it is downloaded.
 */
package cn.com.telvotec.manager;

import android.app.Application;
import android.content.Context;

import cn.com.telvotec.util.HttpTool;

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
import java.io.IOException;
import java.io.InputStream;

public class ImgLoaderManager {

    /**
     * One drawable id serves as the placeholder while loading, for an empty URI and on failure.
     * Every image is cached in both memory and disk, and the caller's displayer decides how a
     * loaded bitmap is put on screen.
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
        // The cache directory comes from the application context, so it does not depend on any
        // Activity's lifetime.
        File cacheDir = StorageUtils.getCacheDirectory(application.getApplicationContext());
        // Sizes work out as 2*1024*1024 = 2 MiB for memory and 50*1024*1024 = 50 MiB for disk.
        // Decoded bitmaps kept in memory are capped at 480x800, and only one size per URI is held
        // there. Thread priority is NORM_PRIORITY - 2 = 3. LIFO means the most recently requested
        // image loads first. Timeouts are 5*1000 = 5000 ms to connect and 30*1000 = 30000 ms to
        // read.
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
                .imageDownloader(new MappedImageDownloader(application, 5 * 1000, 30 * 1000)) //连接超时，下载超时
                .writeDebugLogs()
                .build();
        return config;

    }

    /**
     * Fetches network images from the URL as mapped by HttpTool.mapUrl, so images follow the same
     * server setting as the app's requests.
     */
    static class MappedImageDownloader extends BaseImageDownloader {
        /**
         * Both timeouts are in milliseconds and go to the base downloader unchanged.
         */
        MappedImageDownloader(Context context, int connectTimeout, int readTimeout) {
            super(context, connectTimeout, readTimeout);
        }

        /**
         * The base downloader calls this only for http/https URIs, so file, asset and drawable
         * URIs are never mapped. Only the fetched address changes.
         */
        @Override
        protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
            return super.getStreamFromNetwork(HttpTool.mapUrl(imageUri), extra);
        }
    }
}
