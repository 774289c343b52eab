/*
 * Wraps an OkHttp response body so that every read of its content counts bytes and posts a
 * percentage through a ProgressNotifier. The content type and length are passed through from the
 * wrapped body. source builds the counting, buffered source once and returns that same instance
 * afterwards, so the running total is kept across all reads of the body.
 */
package com.torvinor.waykitimes.download;

import androidx.annotation.NonNull;

import okhttp3.ResponseBody;
import okhttp3.MediaType;

import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

public class ProgressResponseBody extends ResponseBody {

    private ResponseBody responseBody;

    private DownloadListener listener;

    private okio.BufferedSource bufferedSource;

    /**
     * Created per body; the constructor's init call binds it to this listener before any read.
     */
    private ProgressNotifier progressNotifier = new ProgressNotifier();

    ProgressResponseBody(ResponseBody responseBody, DownloadListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
        progressNotifier.init(listener);
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public okio.BufferedSource source() {
        // Wrapping only once matters, because a second wrapper would start its count again at
        // zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    // counts the bytes read and reports them as a percentage of the content length
    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {

            // Running byte total for this body, the numerator of every percentage.
            long totalBytes = 0L;

            @Override
            public long read(@NonNull okio.Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // End of stream (-1) adds nothing, so the total stays equal to the bytes actually
                // delivered.
                totalBytes += bytesRead != -1 ? bytesRead : 0;

                String read = "read: " + (int) (totalBytes * 100 / responseBody.contentLength());

                // Reported only when bytes arrived and the length is known (a chunked body reports
                // -1); e.g. 512 of 2048 bytes gives 25.
                if (listener != null && bytesRead != -1 && responseBody.contentLength() > 0) {
                    int progress = (int) (totalBytes * 100 / responseBody.contentLength());
                    // For a 2048-byte body, the read that brings the total to 2048 posts 100.
                    progressNotifier.postProgress(progress);
                }
                return bytesRead;
            }
        };
    }
}
