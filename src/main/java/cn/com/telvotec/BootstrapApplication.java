/*
 * Application subclass that, in onCreate, records itself as the process-wide instance, creates the
 * shared Api and HttpTool objects, and starts the Baidu map SDK, JPush, Universal Image Loader, an
 * ACache and Bugly crash reporting. Adapters reach the shared objects through getInstance(), which
 * returns null until onCreate has run. It also keeps a list of activities passed to addActivity,
 * so that exit() can finish them all and kill the process, while reStart() schedules
 * WelcomeActivity to launch one second later.
 */
package cn.com.telvotec;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.telvotec.bean.Api;
import cn.com.telvotec.manager.ImgLoaderManager;
import cn.com.telvotec.ui.WelcomeActivity;
import cn.com.telvotec.util.ACache;
import cn.com.telvotec.api_req.WriteExeption;
import cn.com.telvotec.util.HttpTool;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class BootstrapApplication extends Application{
	public static final int	SUCCESS = 0x0000003D;
	public static final int	FAIL = 0x000000F4;

	/**
	 * Held only in memory; it starts false in every new process and is never saved here.
	 */
	private boolean _chargeStatus;
	public boolean getChargeStatus() { return _chargeStatus; }
	public void setChargeStatus(boolean flag) { _chargeStatus = flag; }

	private String userAgent;
	public String getUserAgent() { return userAgent;	}
	public void setUserAgent(String userAgent) { this.userAgent = userAgent; }

	private HttpTool httpTool;
	public HttpTool getHttpTool() { return httpTool; }
	public void setHttpTool(HttpTool httpTool) { this.httpTool = httpTool; }

	private Api api;
	public Api getApi() { return api; }
	public void setApi(Api api) { this.api = api; }

	/**
	 * Obtained when the class loads, but it can display images only after initImgLoader() has
	 * called init() during onCreate.
	 */
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	public ACache aCache;
	
	public BootstrapApplication(){}
	
	/**
	 * Builds the object outside the normal framework start-up, with the given base context;
	 * onCreate is not called here, so instance, api and httpTool stay null until something calls
	 * it.
	 */
	public BootstrapApplication(Context baseContext) {
		this();
		attachBaseContext(baseContext);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the other start-up steps, so any of them that calls getInstance() gets this
		// object.
		instance = this;
        api = new Api();
        httpTool = new HttpTool();
        WriteExeption.init(this);
        
        //百度地图初始化
		SDKInitializer.initialize(this);
		/**
		 * 推送初始化
		 */
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		
		initImgLoader();

		aCache = ACache.get(getApplicationContext());
		/**
		 * Bugly错误上报初始化
		 */
		Context context = getApplicationContext();
		String packageName = context.getPackageName();// 获取应用程序包名，用于标识应用。
		String processName = getProcessName(android.os.Process.myPid());// 获取进程号对应的进程名
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
		// Uploads happen only when the process name equals the package name or could not be read;
		// a secondary process named, say, the package plus ":remote" does not upload.
		strategy.setUploadProcess(processName == null || processName.equals(packageName));// 只在主进程上报
		CrashReport.initCrashReport(getApplicationContext(),"YOUR_BUGLY_APP_ID", false, strategy);
	}

	/**
	 * Reads the first line of /proc/<pid>/cmdline and returns it trimmed, or null if the file
	 * cannot be opened or read; trim() also strips the trailing NUL characters that separate
	 * cmdline entries, since it removes every char up to U+0020.
	 */
	private static String getProcessName(int pid) {
		BufferedReader reader;
		try {
			reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
		} catch (Throwable ex) {
			ex.printStackTrace();
			return null;
		}
		try {
			String processName = reader.readLine();
			if (!TextUtils.isEmpty(processName)) {
				processName = processName.trim();
			}
			return processName;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			return null;
		} finally {
			try {
				reader.close();
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
	}
	
	
	private void initImgLoader(){
		ImageLoaderConfiguration config = ImgLoaderManager.getConfig(this);
		imageLoader.init(config);
	}
	
	public BootstrapApplication(Instrumentation instrumentation) {
		this();
		attachBaseContext(instrumentation.getTargetContext());
	}
	
	private static BootstrapApplication instance;

	public static BootstrapApplication getInstance() {
		return instance;
	}

	private List<Activity> mList = new LinkedList<Activity>();
	
	public List<Activity> getmList() {
		return mList;
	}

	// add Activity
	public void addActivity(Activity activity) {
		if (activity != null) {
			mList.add(activity);
		}
	}
	
	/**
	 * The kill in finally runs even when finishing an activity throws, so the process always ends.
	 */
	public void exit() {
		try {
			for (Activity activity : mList) {
				if (activity != null)
					activity.finish();
			}
			mList.clear();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}
		
	/**
	 * Only schedules the launch; the current process keeps running, so a caller wanting a restart
	 * must also end it, for example with exit().
	 */
	public void reStart() {
		Intent intent = new Intent(getApplicationContext(),
				WelcomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);

		PendingIntent restartIntent = PendingIntent.getActivity(
				getApplicationContext(), 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
				restartIntent); // 1秒钟后重启应用
	}
	
    @Override
    public void onLowMemory() {  
        super.onLowMemory();   
        System.gc();  
    }  
}
