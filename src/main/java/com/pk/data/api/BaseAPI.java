/*
 * Supplies subclasses with an OkHttp builder that has long connect, read and write timeouts and
 * the socket factory from TLSSocketFactory with its trust manager; callers add their own
 * interceptors and build it.
 */
package com.pk.data.api;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class BaseAPI {

    protected static OkHttpClient.Builder clientBuilder() {
        OkHttpClient httpClient = new OkHttpClient();
        OkHttpClient.Builder builder = httpClient.newBuilder();
        builder.connectTimeout(200, TimeUnit.SECONDS)
                .readTimeout(200, TimeUnit.SECONDS)
                .writeTimeout(200, TimeUnit.SECONDS);

        // If the factory cannot be created, the error is printed and the builder keeps OkHttp's
        // default socket factory.
        try {
            TLSSocketFactory tlsSocketFactory = new TLSSocketFactory();
            builder.sslSocketFactory(tlsSocketFactory, tlsSocketFactory.trustManager());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        return builder;
    }
}
