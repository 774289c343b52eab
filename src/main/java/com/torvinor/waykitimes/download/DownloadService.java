package com.torvinor.waykitimes.download;

import c.a.b0;

import g.f0;

import retrofit2.q.w;
import retrofit2.q.x;

/**
 * The path given here is the url passed to FileDownloader.download.
 */
public interface DownloadService{
    @w
    @retrofit2.q.f_2
    b0<f0> getFile(@x String path);
}
