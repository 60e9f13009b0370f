// Stand-in for PRDownloader, written for this project.
package com.downloader;

/**
 * Told once on the main thread how a download ended.
 */
public interface OnDownloadListener {

    void onDownloadComplete();

    void onError(Error error);
}
