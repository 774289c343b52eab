/*
 * Callbacks a download reports through: its start, integer percent progress, the written file, or
 * a failure.
 */
package com.torvinor.waykitimes.download;

import java.io.File;

public interface DownloadListener {

    void onStartDownload();

    void onProgress(int progress);

    void onFinishDownload(File file);

    void onFail(Throwable t);
}
