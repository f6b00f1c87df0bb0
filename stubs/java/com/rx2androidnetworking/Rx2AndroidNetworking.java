/*
 * Small working replacement of Rx2 Fast Android Networking (not served): it builds the request
 * and hands it on to OkHttp; the reply body comes back through an RxJava Observable.
 */
package com.rx2androidnetworking;

public final class Rx2AndroidNetworking {

    private Rx2AndroidNetworking() {
    }

    public static Rx2ANRequest.Builder get(String url) {
        return new Rx2ANRequest.Builder(Rx2ANRequest.Method.GET, url);
    }

    public static Rx2ANRequest.Builder post(String url) {
        return new Rx2ANRequest.Builder(Rx2ANRequest.Method.POST, url);
    }

    public static Rx2ANRequest.Builder upload(String url) {
        return new Rx2ANRequest.Builder(Rx2ANRequest.Method.UPLOAD, url);
    }
}
