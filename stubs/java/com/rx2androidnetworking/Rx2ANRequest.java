/*
 * Part of the small working replacement of Rx2 Fast Android Networking (not served): one request,
 * sent through OkHttp when its Observable is subscribed to. A reply outside 2xx is an ANError.
 */
package com.rx2androidnetworking;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.UploadProgressListener;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Rx2ANRequest {

    enum Method { GET, POST, UPLOAD }

    private final Builder builder;
    private UploadProgressListener uploadProgressListener;

    private Rx2ANRequest(Builder builder) {
        this.builder = builder;
    }

    public Rx2ANRequest setUploadProgressListener(UploadProgressListener listener) {
        this.uploadProgressListener = listener;
        return this;
    }

    public Observable<String> getStringObservable() {
        return Observable.fromCallable(this::execute);
    }

    private String execute() throws ANError {
        Request request = toRequest();
        OkHttpClient client = builder.client != null ? builder.client : AndroidNetworking.getDefaultClient();
        try (Response response = client.newCall(request).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                throw new ANError(response.code(), body);
            }
            // Upload progress is reported once, after a successful reply, with the full body
            // length as both the bytes sent and the total. The library reports it in steps while
            // the body is written.
            if (uploadProgressListener != null && request.body() != null) {
                long length = request.body().contentLength();
                uploadProgressListener.onProgress(length, length);
            }
            return body;
        } catch (IOException e) {
            throw new ANError(e);
        }
    }

    private Request toRequest() {
        HttpUrl.Builder url = HttpUrl.get(builder.url).newBuilder();
        for (Map.Entry<String, String> entry : builder.queryParameters.entrySet()) {
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request.Builder request = new Request.Builder().url(url.build());
        for (Map.Entry<String, String> entry : builder.headers.entrySet()) {
            request.addHeader(entry.getKey(), entry.getValue());
        }
        if (builder.method == Method.POST) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : builder.bodyParameters.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            request.post(form.build());
        } else if (builder.method == Method.UPLOAD) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : builder.bodyParameters.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, File> entry : builder.files.entrySet()) {
                File file = entry.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
            }
            request.post(multipart.build());
        }
        return request.build();
    }

    public static class Builder {

        private final Method method;
        private final String url;
        private OkHttpClient client;
        private final Map<String, String> queryParameters = new LinkedHashMap<>();
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();
        private final Map<String, File> files = new LinkedHashMap<>();

        Builder(Method method, String url) {
            this.method = method;
            this.url = url;
        }

        public Builder setOkHttpClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        /** Requests are not cancelled by tag here, so the tag is only accepted. */
        public Builder setTag(Object tag) {
            return this;
        }

        /** Each request is sent as soon as it is subscribed to, so every priority is the same. */
        public Builder setPriority(Priority priority) {
            return this;
        }

        public Builder addQueryParameter(String key, String value) {
            queryParameters.put(key, value);
            return this;
        }

        public Builder addHeaders(String key, String value) {
            headers.put(key, value);
            return this;
        }

        /** Each entry of the map becomes a form field; null values are left out. */
        public Builder addBodyParameter(Map<String, ?> parameters) {
            putAll(bodyParameters, parameters);
            return this;
        }

        public Builder addMultipartParameter(Map<String, ?> parameters) {
            putAll(bodyParameters, parameters);
            return this;
        }

        public Builder addMultipartFile(Map<String, File> multipartFiles) {
            for (Map.Entry<String, File> entry : multipartFiles.entrySet()) {
                if (entry.getValue() != null) {
                    files.put(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public Rx2ANRequest build() {
            return new Rx2ANRequest(this);
        }

        private static void putAll(Map<String, String> target, Map<String, ?> parameters) {
            for (Map.Entry<String, ?> entry : parameters.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    target.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
    }
}
