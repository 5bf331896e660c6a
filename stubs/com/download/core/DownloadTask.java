// Stand-in for the download library: an HTTP download to a file, with callbacks on the main thread.
package com.download.core;

import android.os.Handler;
import android.os.Looper;

import com.download.core.internal.result.DownloadResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask {
    public interface Listener {
        void taskStart(DownloadTask task);

        void fetchProgress(DownloadTask task, long increaseBytes, long totalBytes);

        void taskEnd(DownloadTask task, DownloadResult result, Exception realCause);
    }

    private final String url;
    private final File file;

    public DownloadTask(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public void enqueue(Listener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.taskStart(this));
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                long total = connection.getContentLengthLong();
                long done = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        long sofar = done += n;
                        main.post(() -> listener.fetchProgress(this, sofar, total));
                    }
                }
                main.post(() -> listener.taskEnd(this, DownloadResult.COMPLETED, null));
            } catch (IOException e) {
                file.delete();
                main.post(() -> listener.taskEnd(this, DownloadResult.ERROR, e));
            }
        }).start();
    }
}
