/*
 * Downloads a URL to a local file and reports the outcome to a DownloadListener. The constructor
 * builds an OkHttp client carrying a ProgressInterceptor, so every response body read through it
 * reports progress, and wraps that client in Retrofit with an RxJava 2 call adapter. download
 * fetches the body on an I/O thread and writes it to disk in the map step. It then delivers the
 * File or the error on the Android main thread. Only the latest subscription is kept, so each new
 * download first disposes the previous one.
 */
package com.torvinor.waykitimes.download;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

public class FileDownloader {

    /**
     * Applies to connecting and to each read, so a stream that stalls longer than this fails the
     * download through onFail.
     */
    private static final int TIMEOUT_SECONDS = 15;
    private Retrofit service;
    private DownloadListener listener;

    /**
     * Set from onSubscribe so cancel can stop an in-flight download; it is replaced on every
     * download call.
     */
    private io.reactivex.disposables.Disposable disposable;

    public FileDownloader(String baseUrl, DownloadListener listener){
        baseUrl = com.torvinor.waykitimes.AppConfig.serverUrl(baseUrl);
        this.listener = listener;
        // The same listener gets progress from the interceptor and start, finish and fail calls
        // from download.
        ProgressInterceptor interceptor = new ProgressInterceptor(listener);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();

        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Copies the stream to dirPath/fileName in 2 KB chunks, creating missing directories and
     * replacing any existing file. Both streams are closed even when a write throws, and close
     * errors are only printed.
     */
    private File writeToFile(InputStream inputStream, String dirPath, String fileName) throws IOException {
        byte[] buf = new byte[2048];
        int len;
        FileOutputStream fos = null;
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(dir, fileName);
            if (file.exists()) {
                file.delete();
            }

            fos = new FileOutputStream(file);

            // read returns -1 at end of stream; only the len bytes actually read are written,
            // because the last chunk is usually shorter than the buffer.
            while ((len = inputStream.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }

            fos.flush();

            return file;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing when no download has subscribed yet or the last one is already disposed;
     * disposing stops later events from reaching the listener.
     */
    public void cancel(){
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void download(String url, final String dirPath, final String fileName){
        // Disposes any previous download so its results stop reaching the shared listener.
        cancel();

        // Runs synchronously on the caller's thread, before the request is subscribed.
        listener.onStartDownload();
        service.create(DownloadService.class)
                .getFile(url)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(new Function<ResponseBody, File>() {
                    @Override
                    public File apply(ResponseBody responseBody) throws Exception {
                        // Runs on the computation scheduler; byteStream reads through
                        // ProgressResponseBody, so progress is posted while the file is written,
                        // and an IOException here ends in onFailure.
                        return writeToFile(responseBody.byteStream(), dirPath, fileName);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<File>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Called during subscribe, before any result arrives, so cancel already
                        // sees this subscription when download returns.
                        disposable = d;
                    }

                    @Override
                    protected void onSuccess(File file) {
                        listener.onFinishDownload(file);
                    }

                    @Override
                    protected void onFailure(Throwable t) {
                        listener.onFail(t);
                    }
                });
    }
}
