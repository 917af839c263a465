// Part of the video-cache stand-in (package-private): fetches one source over HTTP (OkHttp) into its partial cache file "<name>.download", resuming from the bytes already there, and renames it to "<name>" when complete. Readers of the local proxy wait on it for bytes. It stops when no reader has been attached for a while, leaving the partial file for a later resume.
package com.video.cache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

final class SourceFetcher implements Runnable {

    /** How long the fetch goes on with no reader attached. */
    private static final long IDLE_STOP_MS = 10000L;

    interface Callback {
        /** Progress in the partial file (percent below 100), or completion (complete file, 100). */
        void onProgress(SourceFetcher fetcher, File file, int percent);

        /** Called once when the fetch ends, however it ends. */
        void onFinished(SourceFetcher fetcher, boolean completed);
    }

    final String fileName;
    final String sourceKey;
    final String url;
    final File partFile;
    final File completeFile;

    private final OkHttpClient client;
    private final Callback callback;

    // All guarded by this.
    private boolean headersKnown;
    private boolean completed;
    private boolean failed;
    private boolean stopped;
    private long total = -1L;
    private long available;
    private String contentType;
    private int readers;
    private long lastReaderSeen = System.currentTimeMillis();
    private Call call;

    SourceFetcher(OkHttpClient client, File cacheRoot, String fileName, String sourceKey, String url, Callback callback) {
        this.client = client;
        this.fileName = fileName;
        this.sourceKey = sourceKey;
        this.url = url;
        this.partFile = new File(cacheRoot, fileName + VideoCacheServer.PARTIAL_SUFFIX);
        this.completeFile = new File(cacheRoot, fileName);
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean done = false;
        RandomAccessFile out = null;
        Response response = null;
        try {
            File dir = partFile.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create cache directory " + dir);
            }
            out = new RandomAccessFile(partFile, "rw");
            long offset = out.length();
            Request.Builder request = new Request.Builder().url(url);
            if (offset > 0) {
                request.header("Range", "bytes=" + offset + "-");
            }
            Call c;
            synchronized (this) {
                if (stopped) {
                    return;
                }
                c = client.newCall(request.build());
                call = c;
            }
            response = c.execute();
            ResponseBody body = response.body();
            int code = response.code();
            if (code == 416 && offset > 0) {
                // The partial file already holds the whole source.
                synchronized (this) {
                    total = offset;
                    available = offset;
                    contentType = typeOf(response);
                    headersKnown = true;
                    notifyAll();
                }
            } else if ((code == 200 || code == 206) && body != null) {
                if (code == 200 && offset > 0) {
                    // The server ignored the range: start again from the first byte.
                    out.setLength(0);
                    offset = 0;
                }
                long length = body.contentLength();
                synchronized (this) {
                    total = length >= 0 ? offset + length : -1L;
                    available = offset;
                    contentType = typeOf(response);
                    headersKnown = true;
                    notifyAll();
                }
                copy(body.byteStream(), out, offset);
            } else {
                throw new IOException("HTTP " + code + " for " + url);
            }
            out.close();
            out = null;
            done = finish();
        } catch (IOException e) {
            done = false;
        } finally {
            ProxyCacheUtils.closeQuietly(out);
            ProxyCacheUtils.closeQuietly(response);
            synchronized (this) {
                if (!completed) {
                    failed = true;
                }
                headersKnown = true;
                notifyAll();
            }
            callback.onFinished(this, done);
        }
    }

    private void copy(InputStream in, RandomAccessFile out, long offset) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        long position = offset;
        int lastPercent = -1;
        long lastFileCheck = System.currentTimeMillis();
        out.seek(position);
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            position += read;
            int percent;
            synchronized (this) {
                if (stopped) {
                    throw new IOException("stopped");
                }
                available = position;
                notifyAll();
                percent = total > 0 ? (int) Math.min(99L, position * 100L / total) : 0;
                long now = System.currentTimeMillis();
                if (readers == 0 && now - lastReaderSeen > IDLE_STOP_MS) {
                    throw new IOException("no reader");
                }
            }
            long now = System.currentTimeMillis();
            if (now - lastFileCheck > 1000L) {
                lastFileCheck = now;
                if (!partFile.exists()) {
                    // Deleted under the fetch: what is written now would be lost.
                    throw new IOException("partial file deleted");
                }
            }
            if (percent != lastPercent) {
                lastPercent = percent;
                callback.onProgress(this, partFile, percent);
            }
        }
        synchronized (this) {
            if (total >= 0 && position != total) {
                throw new IOException("source ended at " + position + " of " + total + " bytes");
            }
        }
    }

    /** Renames the partial file to the complete one. */
    private boolean finish() {
        synchronized (this) {
            if (completeFile.exists() && !completeFile.delete()) {
                return false;
            }
            if (!partFile.renameTo(completeFile)) {
                return false;
            }
            total = completeFile.length();
            available = total;
            completed = true;
            notifyAll();
        }
        callback.onProgress(this, completeFile, 100);
        return true;
    }

    private static String typeOf(Response response) {
        String type = response.header("Content-Type");
        return type != null ? type : VideoCacheServer.guessContentType(response.request().url().encodedPath());
    }

    synchronized void stop() {
        stopped = true;
        if (call != null) {
            call.cancel();
        }
        notifyAll();
    }

    synchronized void attachReader() {
        readers++;
        lastReaderSeen = System.currentTimeMillis();
    }

    synchronized void detachReader() {
        readers--;
        lastReaderSeen = System.currentTimeMillis();
    }

    /** Waits until the response headers are known (or the fetch ended); false if it failed first. */
    synchronized boolean awaitHeaders(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!headersKnown && !stopped) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return headersKnown && (completed || !failed);
    }

    /** Waits until more than {@code position} bytes are there, or no more will come; returns the count there. */
    synchronized long awaitData(long position) throws InterruptedException {
        while (available <= position && !completed && !failed && !stopped) {
            wait(1000L);
        }
        return available;
    }

    synchronized boolean isCompleted() {
        return completed;
    }

    synchronized long total() {
        return total;
    }

    synchronized long available() {
        return available;
    }

    synchronized String contentType() {
        return contentType;
    }

    /** Opens the file that holds the bytes now: the partial file, or the complete one after the rename. */
    synchronized RandomAccessFile openForRead() throws IOException {
        return new RandomAccessFile(completed ? completeFile : partFile, "r");
    }
}
