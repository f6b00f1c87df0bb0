/*
 * Part of the small working replacement of Fast Android Networking (not served): a download,
 * fetched through OkHttp on a background thread into dirPath/fileName; progress and the outcome
 * come back on the main thread. A reply outside 2xx is an ANError.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

public class ANRequest {

    private final DownloadBuilder builder;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private DownloadProgressListener progressListener;

    private ANRequest(DownloadBuilder builder) {
        this.builder = builder;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    public void startDownload(DownloadListener listener) {
        new Thread(() -> {
            try {
                download();
                mainThread.post(listener::onDownloadComplete);
            } catch (ANError error) {
                mainThread.post(() -> listener.onError(error));
            }
        }, "download").start();
    }

    private void download() throws ANError {
        Request request = new Request.Builder().url(builder.url).build();
        try (Response response = AndroidNetworking.getDefaultClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new ANError(response.code(), response.body() == null ? "" : response.body().string());
            }
            File file = new File(builder.dirPath, builder.fileName);
            file.getParentFile().mkdirs();
            long total = response.body().contentLength(), done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (progressListener != null) {
                        long bytes = done;
                        mainThread.post(() -> progressListener.onProgress(bytes, total));
                    }
                }
            }
        } catch (IOException e) {
            throw new ANError(e);
        }
    }

    public static class DownloadBuilder {

        private final String url;
        private final String dirPath;
        private final String fileName;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        /** Requests are not cancelled by tag here, so the tag is only accepted. */
        public DownloadBuilder setTag(Object tag) {
            return this;
        }

        /** Each download starts at once, so every priority is the same. */
        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
