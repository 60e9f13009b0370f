package app.ui.dialog;

import android.content.Context;

import b.y.z;

import com.norverio.phosphor.data.model.content.Content;

import d.d.c_2;
import d.d.e_2;
import d.d.p.d_2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ContentDownloader {
    public Context context;

    public ContentDownloader(Context context) {
        this.context = context;
    }

    /**
     * Queues one download task and returns at once. Errors reach callback through ErrorCallback.
     */
    public void download(Content content, DownloadCallback callback) {

        // Build the download request from the content's url, target folder and file name
        d_2 request = new d_2(
                content.getUrl(),
                z.b(context, content),
                z.a(content)
        );
        d.d.p.a_2
                downloadTask = new d.d.p.a_2(request);
        downloadTask.m = NoOpCallback.INSTANCE;
        downloadTask.n = new ErrorCallback(callback);
        new ContentCallbackWrapper(callback);

        final e_2 noOpListener = NoOpListener.INSTANCE;

        downloadTask.k = noOpListener;

        c_2 downloadTaskWrapper =
                new c_2() {
                };

        downloadTask.l = downloadTaskWrapper;

        // The download id is the hash code of the MD5 hex digest of the joined request fields
        String first = downloadTask.b;
        String second = downloadTask.c;
        String third = downloadTask.d_4;
        String joined = d.a.a.a.a_2.a(d.a.a.a.a_2.a(first).append(File.separator).append(second), File.separator, third);
        byte[] digest;
        try {
            // MD5 and UTF-8 are required on every Java platform, so these catches aren't expected
            // to run.
            digest = MessageDigest.getInstance("MD5").digest(joined.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        // Each byte gives two lowercase hex digits, with a leading 0 below 16: 0x0a becomes "0a".
        // 16 bytes give 32 characters.
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte value : digest) {
            int unsigned = value & 0xff;
            if (unsigned < 16) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(unsigned));
        }
        // Equal joined strings give equal ids. The id must be set before it is used as the queue
        // key below.
        downloadTask.o = hex.toString().hashCode();
        d.d.o.b_2 downloadTaskQueue = d.d.o.b_2.a();
        downloadTaskQueue.a.put(downloadTask.o, downloadTask);
        downloadTask.q = d.d.j.QUEUED;
        // The sequence number comes from the queue's counter after the task is registered.
        downloadTask.e = downloadTaskQueue.b.incrementAndGet();
        ((d.d.k.b_2) d.d.k.a_2.a().a).a.submit(new d.d.o.c_2(downloadTask));
    }

    public interface DownloadCallback {
        void onSuccess(Object data);

        void onFailure(Object data);


    }


}
