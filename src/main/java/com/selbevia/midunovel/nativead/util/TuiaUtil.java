/*
 * Screen-size helpers, APK download and install, and download progress notifications.
 * downloadAndInstall names the target file from the URL's MD5 under the "tm" folder of internal
 * storage, enqueues a DownloadTask, forwards each callback to the caller's listener and opens the
 * file for install only after a completed result. The notification helpers create the channel on
 * each show and post or cancel under the channel id as tag with notification id 0.
 */
package com.selbevia.midunovel.nativead.util;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.util.DisplayMetrics;

import androidx.core.app.NotificationCompat;

import com.download.core.DownloadTask;
import com.download.core.internal.result.DownloadResult;
import com.selbevia.midunovel.base.util.FoxBaseAppUtil;
import com.selbevia.midunovel.base.util.FoxBaseCommonUtils;
import com.selbevia.midunovel.base.util.FoxBaseEncryptUtils;
import com.selbevia.midunovel.base.util.FoxBaseUtils;
import com.selbevia.midunovel.nativead.listener.TmDownloadListener;

import java.io.File;

public final class TuiaUtil {
    public static int getScreenShortSide() {
        DisplayMetrics metrics = FoxBaseUtils.getApp().getResources().getDisplayMetrics();
        // The short side is the same in either orientation, e.g. 1080 for a 1080x2340 display in
        // portrait or landscape.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getScreenLongSide() {
        DisplayMetrics metrics = FoxBaseUtils.getApp().getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public static void downloadAndInstall(Activity activity, String url, TmDownloadListener listener) {
        // The same URL always maps to the same name, 32 hex characters plus "tm.apk", so a repeat
        // download reuses that path.
        File file = FoxBaseCommonUtils.checkFileExit("tm", FoxBaseEncryptUtils.encryptMD5ToString(url) + "tm.apk");
        new DownloadTask(url, file).enqueue(new TmDownloadListener() {
            public void taskStart(DownloadTask task) {
                listener.taskStart(task);
            }

            public void fetchProgress(DownloadTask task, long increaseBytes, long totalBytes) {
                listener.fetchProgress(task, increaseBytes, totalBytes);
            }

            public void taskEnd(DownloadTask task, DownloadResult result, Exception realCause) {
                listener.taskEnd(task, result, realCause);
                // The caller's listener hears the end first; install opens only when the result is
                // COMPLETED.
                if (result == DownloadResult.COMPLETED) {
                    FoxBaseAppUtil.openFile(activity, file);
                }
            }
        });
    }

    public static void showChannel1Notification(Context context, String id, String title, String text,
                                                String subText, int progress, PendingIntent intent, String ticker) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Creating a channel that already exists again does no harm, so each show can call this.
        manager.createNotificationChannel(new NotificationChannel(id, title, NotificationManager.IMPORTANCE_LOW));
        // Notification id 0 under tag id pairs with cancelNotify; progress is a percentage of the
        // fixed maximum of 100.
        manager.notify(id, 0, new NotificationCompat.Builder(context, id).setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title).setContentText(text)
                .setProgress(100, progress, false).setContentIntent(intent).build());
    }

    public static void cancelNotify(Context context, String id) {
        context.getSystemService(NotificationManager.class).cancel(id, 0);
    }
}
