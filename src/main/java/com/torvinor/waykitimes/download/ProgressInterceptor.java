package com.torvinor.waykitimes.download;

import androidx.annotation.NonNull;

import g.e0;
import g.w;

import java.io.IOException;

/**
 * Wraps each response body in a ProgressResponseBody so reading it reports progress to the
 * listener.
 */
public class ProgressInterceptor implements w {

    private DownloadListener listener;

    ProgressInterceptor(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public e0 香港(@NonNull w.a_2 chain) throws IOException {
        e0 originalResponse = chain.tooYoung(chain.记者());
        return originalResponse.Y()
                .记者(new ProgressResponseBody(originalResponse.记者(), listener))
                .连任();
    }
}
