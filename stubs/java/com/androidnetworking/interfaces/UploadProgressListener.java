/*
 * Part of the small working replacement of Fast Android Networking (not served).
 */
package com.androidnetworking.interfaces;

public interface UploadProgressListener {

    void onProgress(long bytesUploaded, long totalBytes);
}
