/*
 * Delivers progress values to a DownloadListener on the Android main thread. init must run before
 * postProgress: it stores the listener and creates a Handler bound to the main looper.
 * postProgress calls the listener directly when it is already on the main thread. Otherwise it
 * packs the value into a Message, which the handler unpacks and forwards.
 */
package com.torvinor.waykitimes.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ProgressNotifier {

    private DownloadListener listener;

    private Handler handler;

    /**
     * Message code and Bundle key shared by postProgress and handleMessage; they must match for
     * the value to arrive.
     */
    private static final int MSG_PROGRESS = 1;

    private static final String PROGRESS_KEY = "progress";

    void postProgress(int progress) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onProgress(progress);
        } else {
            // deliver the progress on the main thread
            Message msg = handler.obtainMessage();
            msg.what = MSG_PROGRESS;
            Bundle data = new Bundle();
            data.putInt(PROGRESS_KEY, progress);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    void init(DownloadListener listener) {
        // A second init on the same instance is ignored and keeps the first listener.
        if (handler != null) {
            return;
        }

        this.listener = listener;

        synchronized (ProgressNotifier.class) {

            if (handler == null) {
                handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg == null) {
                            return;
                        }
                        switch (msg.what) {
                            case MSG_PROGRESS:
                                Bundle data = msg.getData();
                                if (data == null) {
                                    return;
                                }
                                // getInt gives 0 if the key is missing.
                                int progress = data.getInt(PROGRESS_KEY);
                                listener.onProgress(progress);
                                break;
                            default:
                                break;
                        }
                    }
                };
            }
        }
    }

}
