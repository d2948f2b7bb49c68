/*
 * Catches uncaught exceptions process-wide, writes a plain-text crash report to external storage
 * and records its file name through SpUtil before passing control on. init installs a handler that
 * wraps the default handler found before it. If that handler is already a WriteExeption, init
 * unwraps it first, so repeated calls never chain two of these. uncaughtException runs save inside
 * its own catch, so a failed write still reaches the previous handler, or ends the process when
 * there is none.
 */
package cn.com.telvotec.api_req;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Process;

import cn.com.telvotec.util.FileUtil;
import cn.com.telvotec.util.PackageHelper;
import cn.com.telvotec.util.SpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常的记录: 把崩溃报告写到 {@link #CRASH_FILE_PATH} 下的一个文件, 文件名用
 * {@link SpUtil#updateCrashName} 记下 (IndexActivity.checkCrash 读它, 把内容作为反馈发给
 * 服务器后删掉文件). 写完交给原来的处理器 (一般是系统的, 它结束进程).
 * <p>
 * 安装: 在 Application.onCreate 里调用 {@link #init(Context)}.
 */
public class WriteExeption implements Thread.UncaughtExceptionHandler {

    /** 崩溃文件目录, 以 "/" 结尾 */
    public static final String CRASH_FILE_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/Raltatec/crash/";

    /**
     * Holds the application context when one exists, so the handler does not keep an activity
     * alive for the life of the process.
     */
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public WriteExeption(Context context, Thread.UncaughtExceptionHandler previous) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.previous = previous;
    }

    /**
     * 设为默认的未捕获异常处理器 (已设过时换成新的 context), 原来的处理器接在后面.
     */
    public static synchronized void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this unwrap, a second init would nest two handlers and each crash would be
        // written twice.
        if (current instanceof WriteExeption) {
            current = ((WriteExeption) current).previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(new WriteExeption(context, current));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any error while saving is only printed, so the crash still goes on to the handler below.
        try {
            save(thread, ex);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        } else {
            // With no handler to pass to, the process kills itself and then calls System.exit(10).
            Process.killProcess(Process.myPid());
            System.exit(10);
        }
    }

    /**
     * 写崩溃文件并记下文件名. 之前还没发出的崩溃文件删掉, 只保留最新的一份.
     */
    private void save(Thread thread, Throwable ex) throws Exception {
        Date now = new Date();
        StringBuilder sb = new StringBuilder();
        // The whole report is built in memory before any file is touched. Header lines give time,
        // app version, device, Android release with SDK level and thread name, followed by the
        // stack trace.
        sb.append("time: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now)).append('\n');
        sb.append("version: ").append(PackageHelper.getVersion(context)).append('\n');
        sb.append("device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        sb.append("android: ").append(Build.VERSION.RELEASE).append(" (").append(Build.VERSION.SDK_INT).append(")\n");
        sb.append("thread: ").append(thread == null ? "" : thread.getName()).append('\n');
        StringWriter trace = new StringWriter();
        PrintWriter pw = new PrintWriter(trace);
        ex.printStackTrace(pw);
        pw.flush();
        sb.append(trace.toString());

        File dir = new File(CRASH_FILE_PATH);
        // If the directory cannot be created, the report is dropped and the stored name stays
        // unchanged.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Uses the same moment as the header, at one-second resolution, in the form
        // crash-yyyyMMdd-HHmmss.txt.
        String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(now) + ".txt";
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        try {
            out.write(sb.toString().getBytes(Charset.forName("UTF-8")));
        } finally {
            // The stream is closed even when the write fails. The exception then skips the
            // deletion and name update below.
            out.close();
        }
        String old = SpUtil.getCrashFileName(context);
        // The previous file is removed only after the new one is written. It is kept when the
        // names match, as two crashes in the same second would produce.
        if (old.length() > 0 && !old.equals(name)) {
            FileUtil.deleteFile(new File(CRASH_FILE_PATH + old));
        }
        // Recorded last, so the stored name only points to a file whose write finished.
        SpUtil.updateCrashName(context, name);
    }
}
