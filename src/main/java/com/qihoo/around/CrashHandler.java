/*
 * Installs itself as the default uncaught-exception handler and records each crash as Properties
 * holding the stack trace, version code and name, time and process name. Release builds write the
 * record to a .cr file in the private files directory and kill the process. Other builds write a
 * .txt file under AppConfig.rootDir and pass the crash on to the previous handler. On a later run,
 * reportCrashes uploads only the newest .cr file as a GET request posted to the main thread, then
 * deletes them all. One crashInfo object is reused for saving and for reading, so each pass
 * overwrites the same keys.
 */
package com.qihoo.around;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.around._public.util.BuildChecker;
import com.qihoo.around._public.util.DeviceIdUtil;
import com.qihoo.around._public.util.NetworkUtil;
import com.qihoo.around.config.AppConfig;
import com.qihoo.around.util.AppUtil;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;
import java.util.TreeSet;

/**
 * UncaughtExceptionHandler：线程未捕获异常控制器是用来处理未捕获异常的。 如果程序出现了未捕获异常默认情况下则会出现强行关闭对话框 实现该接口并注册为程序中的默认未捕获异常处理 这样当未捕获异常发生时，就可以做些异常处理操作
 * 例如：收集异常信息，发送错误报告 等。
 *
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录发送错误报告.
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Property keys of a crash record; saveCrashInfo and saveCrashLog write them and
     * uploadCrashInfo reads them back.
     */
    public static final String STACK_TRACE = "STACK_TRACE";
    private static final String STACK_VERSION_CODE = "STACK_VERSION_CODE";
    private static final String STACK_VERSION_NAME = "STACK_VERSION_NAME";
    private static final String STACK_DATE = "STACK_DATE";
    private static final String STACK_PROCESS_NAME = "STACK_PROCESS_NAME";

	// CrashHandler实例
	private static CrashHandler instance;
	// 程序的Context对象
	private Context context;
	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler defaultHandler;
    // 用来存储设备信息和异常信息
    private Properties crashInfo = new Properties();

    private CrashHandler() {
    }

    /** 
     * 获取CrashHandler实例 ,单例模式 
     */
    public static CrashHandler getInstance() {
        // The instance is created on the first call; later calls return the same object, whose
        // context and defaultHandler are set by init.
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /** 
     * 初始化 
     *  
     * @param context 
     */
    public void init(Context context) {
        // init must run before reportCrashes, which lists files through this context, and before
        // any release-build crash, whose file is opened with it. The previous handler is saved
        // first so that crashes this class does not end itself can still reach it.
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /** 
     * 当UncaughtException发生时会转入该函数来处理 
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Only a handled crash with a previous handler present waits one second. Every other case,
        // including non-release builds where handleException returns false, goes to
        // defaultHandler.
        if(handleException(ex) && defaultHandler != null){
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Logger.logException(e);
            }
        }else{
            //其余情况交给系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        }

    }

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        // Non-release builds keep a readable log and return false so the previous handler still
        // runs. Release builds save a .cr file for upload on a later launch and end the process
        // themselves.
        if(!BuildChecker.isReleaseBuild(QihooApplication.getInstance().getApplicationContext())){
            //debug 版本存日志到本地
            saveCrashLog(ex);
            return false;
        }else{
            String fileName = saveCrashInfo(ex);
            Logger.debug("crash fileName = "+fileName);
            if(ex != null)
                ex.printStackTrace();
            // 使应用程序退出
            android.os.Process.killProcess(android.os.Process.myPid());
            return true;
        }
    }

    public void reportCrashes(){
        sendCrashReports(context);
    }

    /** 
     * 发送错误报告 
     *  
     * @param ctx 
     */
    private void sendCrashReports(Context ctx) {
        // list may be null if the files directory cannot be read; null and an empty array both
        // mean there is nothing to report.
        String[] list = listCrashFiles(ctx);
        if (list != null && list.length > 0) {
            //每次只上传最后一个异常文件，然后删除所有异常文件
            TreeSet<String> sortedFiles = new TreeSet<String>();
            try{
                sortedFiles.addAll(Arrays.asList(list));
            }catch(Exception e){
                Logger.logException(e);
                //批量加入失败时，逐个手工加入数组
                for(String item : list){
                    sortedFiles.add(item);
                }
            }

            // TreeSet orders names as strings, so of crash-1000-maround.cr and
            // crash-2000-maround.cr, last() gives the 2000 one. This matches time order only while
            // the timestamps have the same number of digits.
            String fileName =  sortedFiles.last();
            Logger.debug("report crash file : "+fileName);
            File cr = new File(ctx.getFilesDir(), fileName);
            // readCrashFile builds the upload URL before returning, so the deletions below do not
            // affect the queued request.
            readCrashFile(cr);

            // Every .cr file is removed, including the one just read, so the older crash records
            // are dropped without being sent.
            for (String sd : sortedFiles) {
                Logger.debug("report crash file : "+sd);
                cr = new File(ctx.getFilesDir(), sd);
                cr.delete();
            }
        }
    }

    private void readCrashFile(File fn) {
        FileInputStream in = null;
        try {
        	in = new FileInputStream(fn);
        	// Loading into the shared crashInfo adds or replaces keys, and uploadCrashInfo then
        	// reads the five known keys. If the file cannot be read, the catch logs the error and
        	// nothing is uploaded.
        	crashInfo.load(in);
        	uploadCrashInfo(crashInfo);
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
        }

        // In debug mode the raw file is echoed line by line to the log, after the upload has been
        // queued and before sendCrashReports deletes it.
        if(Logger.isDebugMode()){
            try {
                FileReader reader = new FileReader(fn);
                BufferedReader br = new BufferedReader(reader);
                String line = null;
                while ((line = br.readLine()) != null) {
                    Logger.debug("crashinfo = "+ line);
                }
                br.close();
                reader.close();
                }
            catch(Exception e) {
                Logger.logException(e);
            }
        }

    }

    private String[] listCrashFiles(Context ctx) {
        return ctx.getFilesDir().list(new CrashFileFilter(this));
    }

    /**
     * 保存错误信息到文件中
     *
     * crash路径为/files
     * @param ex
     * @return   返回文件名称,便于将文件传送到服务器
     */
    @SuppressLint("SimpleDateFormat")
    private String saveCrashInfo(Throwable ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // printStackTrace already writes the Caused by chain; the loop then appends each cause's
        // own trace again, so a chain of two causes prints three traces.
        ex.printStackTrace(pw);

        Throwable cause = ex.getCause();
        // 循环着把所有的异常信息写入writer中
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        String result = sw.toString();
        pw.close();

        crashInfo.put(STACK_TRACE, result);
        crashInfo.put(STACK_VERSION_CODE, String.valueOf(DeviceIdUtil.getVersionCode()));
        crashInfo.put(STACK_VERSION_NAME, DeviceIdUtil.getVersionName());
        // STACK_DATE is a 14-digit yyyyMMddHHmmss string in local time, sent as the dates
        // parameter on upload.
        crashInfo.put(STACK_DATE, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        String processName = QihooApplication.getProcessName();
        // A null or empty process name is stored as "unknown"; Properties, being a Hashtable,
        // throws on a null value.
        crashInfo.put(STACK_PROCESS_NAME, TextUtils.isEmpty(processName) ? "unknown":processName);

        // 保存文件
        String fileName = null;
        try {
            long timestamp = System.currentTimeMillis();
            // The millisecond timestamp gives each crash its own name and gives sendCrashReports
            // its ordering; the .cr suffix is what CrashFileFilter matches. MODE_PRIVATE writes
            // into getFilesDir, the directory listCrashFiles reads. Any failure makes this method
            // return null, which handleException only logs.
            fileName = "crash-" + timestamp + "-maround.cr";
            FileOutputStream trace = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            crashInfo.store(trace, "");
            trace.flush();
            trace.close();
        } catch (Exception e) {
            Logger.debug("report crash file error");
            fileName = null;
        }

        return fileName;
    }

    /**
     * Writes the same record as saveCrashInfo, but as a .txt file that CrashFileFilter never
     * matches, so this class never uploads or deletes it.
     */
    @SuppressLint("SimpleDateFormat")
    private void saveCrashLog(Throwable ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);

        Throwable cause = ex.getCause();
        // 循环着把所有的异常信息写入writer中
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        String result = sw.toString();
        pw.close();

        crashInfo.put(STACK_TRACE, result);
        crashInfo.put(STACK_VERSION_CODE, String.valueOf(DeviceIdUtil.getVersionCode()));
        crashInfo.put(STACK_VERSION_NAME, DeviceIdUtil.getVersionName());
        crashInfo.put(STACK_DATE, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        String processName = QihooApplication.getProcessName();
        crashInfo.put(STACK_PROCESS_NAME, TextUtils.isEmpty(processName) ? "unknown":processName);

        // 保存文件
        String fileName = null;
        try {
            String path = AppConfig.rootDir + "/.crash/";
            File dir = new File(path);
            if(!dir.isDirectory()){
                dir.mkdirs();
            }

            // The name has one-second resolution, so a second crash within the same second
            // overwrites the first file.
            fileName = path + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".txt";
            FileOutputStream trace = null;
            try {
                File file = new File(fileName);
                trace = new FileOutputStream(file);
                crashInfo.store(trace, "");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (trace != null) {
                    try {
                        trace.flush();
                        trace.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug("report crash file error");
        }
    }

    /**
     * Device id, user id, network type, SDK level and channel are read at upload time, so they
     * describe the current run rather than the run that crashed.
     */
    public void uploadCrashInfo(Properties crashInfo){
    	String exception = crashInfo.getProperty(STACK_TRACE);
        String date = crashInfo.getProperty(STACK_DATE);
        String version_code = crashInfo.getProperty(STACK_VERSION_CODE);
        String version_name = crashInfo.getProperty(STACK_VERSION_NAME);
        String processName = crashInfo.getProperty(STACK_PROCESS_NAME);

        Logger.debug(exception);

        String url = "";
        try {
            // Only the stack trace is URL-encoded, and the phone model has its spaces turned into
            // +; the other values are inserted as they are, and %d takes SDK_INT as an int.
            url = String
                    .format(
                            "http://report.example/crash.htm" +
                            "?userid=%s&dates=%s&deviceid=%s&" +
                                    "device_software_version=%s&" +
                                    "code_version=%s&version_name=%s&" +
                                    "exception_message=%s&phone_type=%s&" +
                                    "network_type=%s&process_name=%s&android_sdk=%d" +
                                    "&last_channel=%s",
                            DeviceIdUtil.getUserId(QihooApplication.getInstance()),
                            date,
                            DeviceIdUtil.getDeviceId(QihooApplication.getInstance()),
                            DeviceIdUtil.getSoftwareVersion(),
                            version_code,
                            version_name,
                            URLEncoder.encode(exception, "utf-8"),
                            DeviceIdUtil.getPhoneModel().replace(" ", "+"),
                            NetworkUtil.getNetworkType(QihooApplication.getInstance()),
                            processName,
                            Build.VERSION.SDK_INT,
                            CrashHandler.getChannel());
        } catch (UnsupportedEncodingException e) {
            //UTF－8是一定支持的，执行均不会到这里
            Logger.logException(e);
            return;
        }

        // The request is posted to the main looper, so this method returns at once even when it is
        // called from a worker thread such as CrashReportThread.
        new Handler(QihooApplication.getInstance().getMainLooper()).post(new UploadTask(this, url));
    }

    /**
     * Reads the "channel" value through AppUtil.readAssetProperty with "MAROUND_CHANNEL"; an empty
     * value or any exception falls back to MAROUND_APP.
     */
    private static String getChannel(){
        String channel = "";
        try{
            Context context = QihooApplication.getInstance();
            channel = AppUtil.readAssetProperty(context, "MAROUND_CHANNEL", "channel");
            if(TextUtils.isEmpty(channel)){
                channel = "MAROUND_APP";
            }
        }catch(Exception e){
            e.printStackTrace();
            channel = "MAROUND_APP";
        }
        return channel;
    }
}
