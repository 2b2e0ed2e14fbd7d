/*
 * Lets the user switch navigation voice roles, downloading a role's voice file when it is not yet
 * on disk. applicateVoicePacket applies the file at once if it exists; otherwise it shows a
 * confirm dialog built from the builder that init creates, so init must run first. Confirming
 * starts a background thread that probes the size with a HEAD request, checks free storage and
 * streams the file into a temporary file while a progress dialog is shown. On success the
 * main-thread handler switches the role; on failure failDownload reverts to the mediator's current
 * role. The volatile mIsdownloading flag blocks a second download while one runs.
 */
package com.qihoo.around.qmap.control;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qihoo.around.qmap.NavigationActivity;
import com.qihoo.around.qmap.bean.Constant;
import com.qihoo.around.qmap.utils.LogUtils;
import com.norbelix.mobile.lbs.appfactory.QHAppFactory;
import com.norbelix.mobile.lbs.navi.QHNavi;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VoicePacketController extends ViewController<RelativeLayout> implements
        android.content.DialogInterface.OnClickListener {

    /**
     * Holds the role last requested through applicateVoicePacket; the confirm button downloads
     * this role and the finish message switches to it.
     */
    int mSpeakRole;
    public static final int DOWNLOAD_FINISH = 1;
    protected static final int CUSTOM_NOTIFICATION = 0;
    public static final int DOWNLOADING = 0;
    private File voicePacket;
    /**
     * Holds the role whose download is running; applicateVoicePacket compares it to choose which
     * wait message to show.
     */
    private int isDownloadPocket;
    /**
     * Holds the percent done, 0 to 100, recomputed after every read in downloadVoicePacketThread.
     */
    public int progress;
    ProgressDialog progressDialog;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;

    /**
     * Bound to the main looper so the finish work (dismissing the dialog, the toast, the role
     * switch) runs on the UI thread, even though the message is sent from the download thread.
     * DOWNLOADING messages match no case and have no effect.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_FINISH:
                    LogUtils.d("mHandler.sendEmptyMessage(DOWNLOAD_FINISH)");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(mapMediator.getHostActivity(), "语音包下载成功，已自动切换",
                            Toast.LENGTH_SHORT).show();
                    if (NavigationActivity.dotUtils != null) {
                        NavigationActivity.dotUtils.markYuYin(mSpeakRole);
                    }
                    useVoicePacket(mSpeakRole);
                    mIsdownloading = false;
                    break;
            }
        }
    };

    /**
     * Volatile because the download thread writes it and the UI thread reads it. It is true from
     * the confirm click until the download finishes or fails.
     */
    public volatile boolean mIsdownloading = false;

    /**
     * Must be called after the mediator is set and before applicateVoicePacket, because
     * showDownloadAlertDialog reuses this builder. Both buttons route back to onClick below.
     */
    @SuppressLint("NewApi")
    public void init(){
        builder = new AlertDialog.Builder(mapMediator.getHostActivity(), AlertDialog.THEME_HOLO_LIGHT);
        builder.setNeutralButton("取消", VoicePacketController.this);
        builder.setPositiveButton("确定", VoicePacketController.this);
    }


    @Override
    protected void initAfterSetMainView(RelativeLayout mainView) {
    }

    /**
     * A null path, which an unknown role produces, counts as missing.
     */
    private boolean isExist(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        return file.exists();
    }


    /**
     * Has three outcomes. A file already on disk is marked and applied directly. While another
     * download runs, a wait toast is shown for a XiaoFeng or XiaoMei download and the mediator's
     * current role is reapplied; a running download of any other role shows nothing. Otherwise the
     * download dialog is offered.
     */
    public void applicateVoicePacket(int speakRole) {
        // Stored before any branch so the confirm button knows which role to fetch.
        this.mSpeakRole = speakRole;
        if (isExist(getVoiceStrPath(speakRole))) {
            if (NavigationActivity.dotUtils != null) {
                NavigationActivity.dotUtils.markYuYin(speakRole);
            }
            useVoicePacket(speakRole);
        } else {
            if (mIsdownloading) {
                if (isDownloadPocket == QHNavi.kSpeakerRoleXiaoFeng) {
                    Toast.makeText(mapMediator.getHostActivity(), "男声正在下载中，请稍等...",
                            Toast.LENGTH_SHORT).show();

                    useVoicePacket(mapMediator.getSpeakRole());
                }

                if (isDownloadPocket == QHNavi.kSpeakerRoleXiaoMei) {
                    Toast.makeText(mapMediator.getHostActivity(), "粤语正在下载中，请稍等...",
                            Toast.LENGTH_SHORT).show();
                    useVoicePacket(mapMediator.getSpeakRole());
                }
            } else {
                showDownloadAlertDialog(speakRole);
            }
        }
    }

    /**
     * 根据当前网络类型显示下载语音包提示信息
     */
    private String getNetworkType() {
        // Returns the generic notice at the end when there is no mediator or the network is
        // neither wifi nor mobile. With no active network it returns the no-network notice.
        if (mapMediator != null) {
            ConnectivityManager connectivity = (ConnectivityManager) mapMediator.getHostActivity()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info == null) {
                return "当前无网络，请打开网络重试";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "当前处于WIFI网络下";
            }

            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "当前处于移动网络下，下载语音包可能会消耗您部分流量";
            }
        }

        return "当前处于普通网络下，下载语音包可能会消耗您部分流量";
    }


    /**
     * 下载语音包提示对话框
     */
    private void showDownloadAlertDialog(int speakRole) {
        String networkType = getNetworkType();

        // Any role other than XiaoYan and XiaoFeng falls to the last branch, so it gets the
        // XiaoMei title and size.
        if (speakRole == QHNavi.kSpeakerRoleXiaoYan) {
            builder.setTitle("下载女声导航语音");
            builder.setMessage(networkType + "\n将下载的语音包大小为：4M");
        } else if (speakRole == QHNavi.kSpeakerRoleXiaoFeng) {
            builder.setTitle("下载男声导航语音");
            builder.setMessage(networkType + "\n将下载的语音包大小为：6M");
        } else {
            builder.setTitle("下载粤语导航语音");
            builder.setMessage(networkType + "\n将下载的语音包大小为：7M");
        }
        // Creates a fresh dialog each time and keeps it in alertDialog so onClick can dismiss it.
        alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * 使用 对应角色语音包
     */
    final void useVoicePacket(int speakRole) {
        if (mapMediator != null) {
            mapMediator.setSpeakRole(speakRole);
        }
    }

    /**
     * 获取指定语音包存储路径
     */
    private String getVoiceStrPath(int speakRole) {
        // Stays null for a role outside the three known ones, which isExist treats as not
        // downloaded.
        String path = null;
        if (speakRole == QHNavi.kSpeakerRoleXiaoYan) {
            path = Constant.VOICE_XIAOYAN_FILD_URL;
        } else if (speakRole == QHNavi.kSpeakerRoleXiaoFeng) {
            path = Constant.VOICE_XIAOFENG_FILD_URL;
        }else if(speakRole ==  QHNavi.kSpeakerRoleXiaoMei) {
            path = Constant.VOICE_XIAOMEI_FILD_URL;
        }
        return path;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Confirm does nothing while a download is already running, and the dialog stays open. The
        // neutral button closes the dialog and reapplies the mediator's current role.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // 下载并使用
                if (!mIsdownloading) {
                    dowloadAndUseVoicePacket(mSpeakRole);
                    alertDialog.dismiss();
                }
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                // 先不下载
                alertDialog.dismiss();
                useVoicePacket(mapMediator.getSpeakRole());
                break;
        }
    }



    @SuppressLint("InlinedApi")
    private void dowloadAndUseVoicePacket(int speakRole) {

        String downloadIRFURL = null;
        String voicePackageName = null;

        if (QHNavi.kSpeakerRoleXiaoYan == speakRole) {
            downloadIRFURL = "http://voice.example/irf/v1/xiaoyan.irf";
            voicePackageName = "xiaoyan.irf";
        } else if (QHNavi.kSpeakerRoleXiaoFeng == speakRole) {
            downloadIRFURL = "http://voice.example/irf/v1/xiaofeng.irf";
            voicePackageName = "xiaofeng.irf";
        }

        // This XiaoMei check is a separate if, not part of the chain above. For any other role
        // both values stay null, so no thread starts, but the progress dialog is still shown.
        if (QHNavi.kSpeakerRoleXiaoMei == speakRole) {
            downloadIRFURL = "http://voice.example/irf/v1/xiaomei.irf";
            voicePackageName = "xiaomei.irf";
        }

        LogUtils.d("dowloadAndUseVoicePacket" + downloadIRFURL + "  " + voicePackageName);
        progressDialog = new ProgressDialog(mapMediator.getHostActivity(),
                ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置进度条风格，风格为长形，有标题，有进度条
        progressDialog.setTitle("正在下载中...");
        progressDialog.setCancelable(true);
        progressDialog.setMax(100);//设置进度条最大值
        // This button only hides the dialog; the thread keeps downloading and the handler still
        // switches the role when it finishes.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "后台下载",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.dismiss();
                    }
                });

        // The busy flag and the role are set here on the UI thread before the thread starts, so a
        // second confirm is refused at once.
        if (downloadIRFURL != null && voicePackageName != null) {
            isDownloadPocket = speakRole;
            mIsdownloading = true;
            new downloadThread(downloadIRFURL, voicePackageName).start();
        }

        progressDialog.show();
    }

    /**
     * Runs off the UI thread: it probes the size, requires a storage area with more than 8 MB
     * free, then downloads on this same thread.
     */
    private class downloadThread extends Thread {

        private String downloadUrl;
        private String voicePackageName;
        private int contentLength;


        public downloadThread(String downloadUrl, String voicePackageName) {
            this.downloadUrl = downloadUrl;
            this.voicePackageName = voicePackageName;
        }

        @Override
        public void run() {
            // 先用 HEAD 请求获取语音包大小
            HttpURLConnection connection = null;
            try {
                URL url = new URL(downloadUrl);
                connection = (HttpURLConnection) url
                        .openConnection();
                // Identity encoding asks for an uncompressed body, so Content-Length matches the
                // bytes read later.
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.setRequestMethod("HEAD");
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                connection.connect();

                // getContentLength gives -1 when the header is absent, and any exception also sets
                // -1; the download step then throws and takes the failure path.
                contentLength = connection.getContentLength();
                LogUtils.d("connection.getHeaderFields():" + connection.getHeaderFields());
                LogUtils.d("connection.getHeaderField(\"Content-Length\"):" + contentLength);

            } catch (Exception e) {
                e.printStackTrace();
                contentLength = -1;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }


            mIsdownloading = true;

            // Needs a mounted external card with more than 8 MB free, or else more than 8 MB free
            // on the data partition. This check only decides whether to go on, since the file path
            // comes from QHAppFactory.getDataPath in both cases.
            if (android.os.Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED)
                    && getSDFreeSize() > 8f) {

                downloadVoicePacketThread(downloadUrl, voicePackageName, contentLength);
            } else if (getAvailableInternalMemorySize() > 8f) {
                downloadVoicePacketThread(downloadUrl, voicePackageName, contentLength);
            } else {
                // The toast is posted to the UI thread because this code runs on the worker
                // thread.
                mapMediator.getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mapMediator.getHostActivity(), "手机存储空间不足，请清理手机文件垃圾", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }



    /**
     * Streams into orate/<name>.downloading under the data path and renames the file to its final
     * name at end of stream, so isExist only sees finished files.
     */
    final void downloadVoicePacketThread(String downloadIRFURL, String voicePackageName, int contentLength) {

        FileOutputStream fileOutputStream = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            int count = 0;

            StringBuilder builder = new StringBuilder();
            builder.append(QHAppFactory.getDataPath());
            builder.append(File.separator);
            builder.append("orate");
            builder.append(File.separator);
            String filePath = builder.toString();

            URL url = new URL(downloadIRFURL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.connect();
            // A -1 length from the HEAD probe is thrown after connecting, which sends control to
            // the failure path that deletes the partial file and tells the user.
            if (contentLength == -1) {
                throw new IOException("contentlength == 0!");
            }

            is = conn.getInputStream();

            File fileOrate = new File(filePath);
            if (!fileOrate.exists()) {
                fileOrate.mkdir();
            }
            String filePathName = voicePackageName + ".downloading";
            voicePacket = new File(filePath, filePathName);
            fileOutputStream = new FileOutputStream(voicePacket);
            byte buf[] = new byte[8192];
            int length;
            int prevprogress = 0;
            do {
                length = is.read(buf);
                count = count + length;
                // Computes the percent from the bytes read so far; for example, 2,097,152 of
                // 4,194,304 bytes gives 50. On the final read the length is -1, so count drops by
                // one just before the loop exits.
                progress = (int) ((float) count / contentLength * 100);
                progressDialog.setProgress(progress);
                LogUtils.d("count:" + count + "length:" + contentLength);
                // Only jumps of more than one point post DOWNLOADING; starting from 0, the first
                // post comes at 2%.
                if (progress - prevprogress > 1) {
                    prevprogress = progress;
                    mHandler.sendEmptyMessage(DOWNLOADING);
                    LogUtils.d("mHandler.sendEmptyMessage(DOWNLOADING)");
                }
                // read returns -1 at end of stream. The temporary file is renamed before
                // DOWNLOAD_FINISH is posted, so the final name exists before the handler switches
                // the role.
                if (length <= 0) {
                    if (voicePacket.exists()) {
                        File newPath = new File(filePath, voicePackageName);
                        voicePacket.renameTo(newPath);
                    }
                    mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                    break;
                }
                fileOutputStream.write(buf, 0, length);
            } while (true);
            fileOutputStream.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(fileOutputStream);
            closeQuietly(is);
            if (voicePacket != null) {
                voicePacket.delete();
            }
            failDownload();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

    }

    private void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns free space in whole megabytes, truncated. For example, 2,000 free blocks of 4,096
     * bytes are 8,192,000 bytes, which gives 7 and fails the greater-than-8 check.
     */
    final long getSDFreeSize() {
        //取得sd卡文件路路径
        File path = Environment.getExternalStorageDirectory();
        StatFs fs = new StatFs(path.getPath());
        //获取单个数据块的大小(Byte)
        long blockSize = fs.getBlockSize();
        //空闲的数据块的数量
        long freeBlocks = fs.getAvailableBlocks();
        //返回SD卡空闲大小
        return (freeBlocks * blockSize) / 1024 / 1024; //单位MB
    }

    /**
     * Uses the same computation for the internal data partition, which is the fallback when
     * external storage is missing or too full.
     */
    final long getAvailableInternalMemorySize() {
        //取得系统文件路路径
        File path = Environment.getDataDirectory();
        StatFs fs = new StatFs(path.getPath());
        //获取单个数据块的大小(Byte)
        long blockSize = fs.getBlockSize();
        //空闲的数据块的数量
        long freeBlocks = fs.getAvailableBlocks();
        //返回内部存储空闲大小
        return (freeBlocks * blockSize) / 1024 / 1024; //单位MB
    }

    /**
     * Posts the toast, the progress-dialog cancel and the role revert to the UI thread, but clears
     * the busy flag at once on the calling thread.
     */
    public void failDownload() {
        mapMediator.getHostActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mapMediator.getHostActivity(), "语音包下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                if (mapMediator != null) {
                    progressDialog.cancel();
                    useVoicePacket(mapMediator.getSpeakRole());
                }
            }
        });
        mIsdownloading = false;
    }
}
