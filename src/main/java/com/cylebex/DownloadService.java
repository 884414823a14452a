/*
 * Downloads the APK named by the intent's "url" extra to update.apk in the app's external files
 * folder, then passes it to the system package installer. The download is asynchronous through
 * xUtils HttpUtils, so onStartCommand returns at once and the callback decides what follows. The
 * file reaches the installer only if SplashActivity.isSignedLikeThisApp accepts it. Every outcome
 * ends in stopSelf, so the service lasts for one download.
 */
package com.cylebex;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.widget.Toast;

import com.cylebex.activity.SplashActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 后台下载新版本apk，完成后校验签名，与本应用一致才打开安装界面
 */
public class DownloadService extends Service {

    /**
     * No binding; the service runs only from startService intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent.getStringExtra("url");
        // The file name is fixed, so each download writes to the same path as the last one.
        String targetPath = new File(getExternalFilesDir(null), "update.apk").getAbsolutePath();
        new HttpUtils().download(url, targetPath, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // 下载完成，签名与本应用一致才打开安装界面
                if (!SplashActivity.isSignedLikeThisApp(DownloadService.this, responseInfo.result)) {
                    Toast.makeText(DownloadService.this, "未知错误", Toast.LENGTH_SHORT).show();
                    stopSelf();
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(responseInfo.result), "application/vnd.android.package-archive");
                // Required because a Service has no task of its own to start an activity in.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                stopSelf();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(DownloadService.this, "下载失败，请检查您的网络", Toast.LENGTH_SHORT).show();
                stopSelf();
            }
        });
        // If the system kills the service mid-download it is not restarted, so the caller must
        // start it again.
        return START_NOT_STICKY;
    }
}
