/*
 * OkHttp interceptor that lets the request proceed unchanged and swaps the response body for a
 * ProgressResponseBody, so reading that body reports download progress to the listener.
 */
package com.torvinor.waykitimes.download;

import androidx.annotation.NonNull;

import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

public class ProgressInterceptor implements Interceptor {

    private DownloadListener listener;

    ProgressInterceptor(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        // Bytes are counted only later, as the caller reads the body, not here.
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder()
                .body(new ProgressResponseBody(originalResponse.body(), listener))
                .build();
    }
}
