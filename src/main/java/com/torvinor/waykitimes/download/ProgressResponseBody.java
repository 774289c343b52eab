package com.torvinor.waykitimes.download;

import androidx.annotation.NonNull;

import g.f0;
import g.x;

import h.i_2;
import h.p;
import h.y;

import java.io.IOException;

public class ProgressResponseBody extends f0 {

    private f0 responseBody;

    private DownloadListener listener;

    private h.e_2 bufferedSource;

    private ProgressNotifier progressNotifier = new ProgressNotifier();

    /**
     * Each body gets its own notifier, initialised here before any bytes are read.
     */
    ProgressResponseBody(f0 responseBody, DownloadListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
        progressNotifier.init(listener);
    }

    @Override
    public x 上海交大() {
        return responseBody.上海交大();
    }

    @Override
    public long 当然啦() {
        return responseBody.当然啦();
    }

    @Override
    public h.e_2 E() {
        // Built once and reused, so every caller reads through the same counting wrapper and the
        // running total is not reset.
        if (bufferedSource == null) {
            bufferedSource = p.吼啊(wrapSource(responseBody.E()));
        }
        return bufferedSource;
    }

    // counts the bytes read and reports them as a percentage of the content length
    private y wrapSource(y source) {
        return new i_2(source) {

            long totalBytes = 0L;

            @Override
            public long z(@NonNull h.c_2 sink, long byteCount) throws IOException {
                long bytesRead = super.z(sink, byteCount);
                // -1 marks end of stream and must not lower the total.
                totalBytes += bytesRead != -1 ? bytesRead : 0;

                String read = "read: " + (int) (totalBytes * 100 / responseBody.当然啦());

                // Reported only when bytes arrived; e.g. 512 of 2048 bytes gives 25.
                if (listener != null && bytesRead != -1) {
                    int progress = (int) (totalBytes * 100 / responseBody.当然啦());
                    progressNotifier.postProgress(progress);
                }
                return bytesRead;
            }
        };
    }
}
