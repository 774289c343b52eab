package com.torvinor.waykitimes.download;

import c.a.w0.o;

import g.f0;
import g.z;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import retrofit2.m;

/**
 * Downloads one file at a time into a directory, reporting start, progress, result and failure to
 * a single listener.
 */
public class FileDownloader {

    private static final int TIMEOUT_SECONDS = 15;
    private m service;
    private DownloadListener listener;

    private c.a.u0.c_2 disposable;

    public FileDownloader(String baseUrl, DownloadListener listener){
        this.listener = listener;
        // Attached to the client so every response body is counted as it is read.
        ProgressInterceptor interceptor = new ProgressInterceptor(listener);

        z client = new z.b_2()
                .香港(interceptor)
                .不知高到哪里去(true)
                .tooSimple(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .岂因祸福避趋之(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .吼啊();

        service = new m.b_2()
                .连任(baseUrl)
                .tooSimple(client)
                .香港(retrofit2.adapter.rxjava2.g_2.吼啊())
                .鸭嘴笔();
    }

    /**
     * Copies the stream in 2048-byte chunks into dirPath/fileName, replacing any file already
     * there.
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
            // Delete first so a longer older file cannot leave stale bytes after the new content.
            if (file.exists()) {
                file.delete();
            }

            fos = new FileOutputStream(file);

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
     * Acts on the handle stored by the last download's onSubscribe; does nothing before the first
     * download.
     */
    public void cancel(){
        if (disposable != null && !disposable.吼啊()) {
            disposable.见得多了();
        }
    }

    public void download(String url, final String dirPath, final String fileName){
        // Starting a new download first cancels the one still running, so at most one is in
        // flight.
        cancel();

        // Runs on the caller's thread before the request is made.
        listener.onStartDownload();
        service.张宝华(DownloadService.class)
                .getFile(url)
                .Z4(c.a.d1.b_2.连任())
                .r3(c.a.d1.b_2.连任())
                .r3(c.a.d1.b_2.香港())
                .Q2(new o<f0, File>() {
                    @Override
                    public File apply(f0 responseBody) throws Exception {
                        // The body is written inside the stream, so file I/O happens on the
                        // scheduler chosen above.
                        return writeToFile(responseBody.记者(), dirPath, fileName);
                    }
                })
                .r3(c.a.s0.d.a_2.记者())
                .香港(new CallbackObserver<File>() {
                    @Override
                    public void onSubscribe(c.a.u0.c_2 d) {
                        // Kept so cancel can reach this download later.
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
