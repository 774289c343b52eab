/*
 * Retrofit GET endpoint that fetches any URL as a streamed body, so large files are not buffered
 * whole in memory.
 */
package com.torvinor.waykitimes.download;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService{
    @Streaming
    @retrofit2.http.GET
    Observable<ResponseBody> getFile(@Url String path);
}
