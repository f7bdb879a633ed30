/*
 * Streams an HTTP response body into saveDir/fileName on a new thread for each call. It reports
 * percent progress, then the file, or any Exception, to one listener. A non-200 status is turned
 * into an IOException, so it also ends in onDownloadFailed.
 */
package com.dalvevex.arithmeticexerciser.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程下载文件到 saveDir/fileName，回调也在该线程
 */
public class DownloadUtil {

    public void download(final String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // A connect or read that waits longer than 10 s throws and ends in
                    // onDownloadFailed.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + conn.getResponseCode() + ": " + url);
                    }
                    // getContentLength is -1 when the length is unknown, and in that case no
                    // progress is reported.
                    long total = conn.getContentLength();
                    File dir = new File(saveDir);
                    // The result is ignored; if the directory can't be created, opening the file
                    // below throws and is reported as a failure.
                    dir.mkdirs();
                    File file = new File(dir, fileName);
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[2048];
                        long sum = 0;
                        int len;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            if (total > 0) {
                                // Percent is computed from bytes received so far in long math to
                                // avoid overflow: 1024 of 4096 gives 102400 / 4096 = 25. The same
                                // percent can be reported for several chunks in a row.
                                listener.onDownloading((int) (sum * 100 / total));
                            }
                        }
                    } finally {
                        // The streams are closed before success is reported, so the file is fully
                        // written when the listener gets it.
                        fos.close();
                        is.close();
                    }
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    // Exceptions thrown by the listener's own callbacks inside the try also land
                    // here.
                    listener.onDownloadFailed(e);
                } finally {
                    if (conn != null) {
                        // Runs after success and after failure alike.
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * All three callbacks run on the download thread, so view updates must be posted to the main
     * thread.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
