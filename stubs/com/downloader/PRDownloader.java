// Stand-in for PRDownloader, written for this project.
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequestBuilder;

/**
 * Entry point: initialize once with the timeouts, then download(url, dirPath, fileName).build()
 * gives a request whose start(listener) runs it on a background thread.
 */
public final class PRDownloader {

    private static volatile PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    private PRDownloader() {
    }

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        if (downloaderConfig != null)
            config = downloaderConfig;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /** The configuration given to initialize, or the defaults (20 s timeouts, no resume). */
    public static PRDownloaderConfig getConfig() {
        return config;
    }
}
