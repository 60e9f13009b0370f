// Stand-in for PRDownloader, written for this project.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.downloader.Status;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One download of url into dirPath/fileName. The bytes go to fileName + ".temp" first and the
 * file is renamed when complete. Every listener is called on the main thread.
 */
public class DownloadRequest {

    private static final Map<Integer, DownloadRequest> ACTIVE = new HashMap<>();
    private static ExecutorService executor;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private int downloadId;
    private volatile Status status = Status.UNKNOWN;
    private volatile boolean cancelled;

    private volatile OnStartOrResumeListener onStartOrResumeListener;
    private volatile OnPauseListener onPauseListener;
    private volatile OnProgressListener onProgressListener;
    private volatile OnCancelListener onCancelListener;
    private volatile OnDownloadListener onDownloadListener;

    DownloadRequest(DownloadRequestBuilder builder) {
        this.url = builder.url;
        this.dirPath = builder.dirPath;
        this.fileName = builder.fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        this.onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        this.onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    /**
     * Queues the download and returns its id, which is the same for the same url, folder and file
     * name. If that download is still queued or running, it is not started twice: the running one
     * reports to this request's listeners from now on.
     */
    public int start(OnDownloadListener listener) {
        downloadId = idOf(url + File.separator + dirPath + File.separator + fileName);
        synchronized (ACTIVE) {
            DownloadRequest running = ACTIVE.get(downloadId);
            if (running != null) {
                running.onStartOrResumeListener = onStartOrResumeListener;
                running.onPauseListener = onPauseListener;
                running.onProgressListener = onProgressListener;
                running.onCancelListener = onCancelListener;
                running.onDownloadListener = listener;
                return downloadId;
            }
            onDownloadListener = listener;
            status = Status.QUEUED;
            ACTIVE.put(downloadId, this);
            if (executor == null) {
                executor = Executors.newFixedThreadPool(3, runnable -> {
                    Thread thread = new Thread(runnable, "download");
                    thread.setDaemon(true);
                    return thread;
                });
            }
            executor.execute(this::run);
        }
        return downloadId;
    }

    /** Stops the download at the next chunk, drops the partial file and tells the cancel listener. */
    public void cancel() {
        // Only sets a flag, unlike PRDownloader, whose cancel tells the cancel listener at once
        // and deletes the temp file. Here the flag is read before the download starts and between
        // chunks. A cancel after the last chunk therefore still completes the download. A cancel
        // before the start leaves any old .temp file in place.
        cancelled = true;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public Status getStatus() {
        return status;
    }

    private void run() {
        if (cancelled) {
            finish(Status.CANCELLED, null);
            return;
        }
        status = Status.RUNNING;
        post(() -> {
            OnStartOrResumeListener l = onStartOrResumeListener;
            if (l != null)
                l.onStartOrResume();
        });
        PRDownloaderConfig config = PRDownloader.getConfig();
        File dir = new File(dirPath);
        File target = new File(dir, fileName);
        File part = new File(dir, fileName + ".temp");
        HttpURLConnection connection = null;
        try {
            if (!dir.isDirectory() && !dir.mkdirs())
                throw new IOException("cannot create " + dir);
            // With the "database" enabled, a partial file left by an earlier attempt is resumed.
            long resumeFrom = config.isDatabaseEnabled() && part.isFile() ? part.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(config.getConnectTimeout());
            connection.setReadTimeout(config.getReadTimeout());
            if (resumeFrom > 0)
                connection.setRequestProperty("Range", "bytes=" + resumeFrom + "-");
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                if (code == 416)
                    part.delete();
                finish(Status.FAILED, Error.server(code, readText(connection.getErrorStream())));
                return;
            }
            boolean append = resumeFrom > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            long done = append ? resumeFrom : 0;
            long length = parseLength(connection.getHeaderField("Content-Length"));
            final long total = length < 0 ? -1 : done + length;
            long lastReport = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(part, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) {
                        out.close();
                        part.delete();
                        finish(Status.CANCELLED, null);
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.nanoTime();
                    if (now - lastReport >= 100_000_000L) {
                        lastReport = now;
                        reportProgress(done, total);
                    }
                }
            }
            reportProgress(done, total);
            if (target.exists() && !target.delete())
                throw new IOException("cannot replace " + target);
            if (!part.renameTo(target))
                throw new IOException("cannot move " + part + " to " + target);
            finish(Status.COMPLETED, null);
        } catch (IOException | RuntimeException e) {
            if (!config.isDatabaseEnabled())
                part.delete();
            finish(Status.FAILED, Error.connection(e));
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    private void reportProgress(long current, long total) {
        final Progress progress = new Progress(current, total);
        post(() -> {
            OnProgressListener l = onProgressListener;
            if (l != null)
                l.onProgress(progress);
        });
    }

    private void finish(final Status result, final Error error) {
        synchronized (ACTIVE) {
            if (ACTIVE.get(downloadId) == this)
                ACTIVE.remove(downloadId);
            status = result;
        }
        post(() -> {
            if (result == Status.CANCELLED) {
                OnCancelListener l = onCancelListener;
                if (l != null)
                    l.onCancel();
                return;
            }
            OnDownloadListener l = onDownloadListener;
            if (l == null)
                return;
            if (result == Status.COMPLETED)
                l.onDownloadComplete();
            else
                l.onError(error);
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static long parseLength(String header) {
        try {
            return header == null ? -1 : Long.parseLong(header.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String readText(InputStream in) {
        if (in == null)
            return null;
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1)
                bytes.write(buffer, 0, n);
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /** The hash code of the lowercase MD5 hex digest of the joined url, folder and file name. */
    private static int idOf(String joined) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(joined.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest)
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            return hex.toString().hashCode();
        } catch (Exception e) {
            return joined.hashCode();
        }
    }
}
