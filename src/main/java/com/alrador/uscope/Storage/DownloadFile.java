/*
 * Downloads one URL to a local file with the FileDownloader library and prints connection,
 * progress, pause, warning, completion and error events to standard output. Each start call
 * overwrites the task field, so only the most recent task is kept.
 */
package com.alrador.uscope.Storage;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.List;

public class DownloadFile {

    private int serverResponseCode;

    private Context mContext;
    List<String> urlArray = new ArrayList<>();

    private BaseDownloadTask task;

    public void start(String url, String path) {
        // setPath with false treats path as the full target file path rather than a directory. The
        // tag is the URL itself, and progress callbacks are capped at 50 with at least 50 ms
        // between speed updates.
        task = FileDownloader.getImpl().create(url)
                .setPath(path, false)
                .setCallbackProgressTimes(50)
                .setMinIntervalUpdateSpeed(50)
                .setTag(url)
                .setListener(new FileDownloadSampleListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.pending(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);

                        // The double division avoids integer truncation: 512 of 2048 bytes gives
                        // 0.25 × 100 = 25.
                        int progress = (int) (((double) soFarBytes / totalBytes) * 100);

                        // Zero and negative values are not printed, which covers the start of the
                        // download and any non-positive total size.
                        if (progress > 0) {
                            System.out.println("---> " +progress + "%");
                        }
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        System.out.println("error: " +e);
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                        System.out.println("connected");
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);
                        System.out.println("paused");
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        System.out.println("completed");
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                        System.out.println("warn");
                    }
                });

        // start() only queues the download, so this method returns before any callback runs.
        task.start();

    }
}
