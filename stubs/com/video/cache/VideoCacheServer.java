// Stand-in for the video-cache library (com.video.cache.VideoCacheServer): a real local caching proxy in plain JDK + OkHttp code. getProxyUrl gives "file://<path>" for a source whose cache file is complete, else an http://127.0.0.1:<port>/ URL a player can open; the proxy fetches the source once into the cache file (partial file "<name>.download", renamed when complete), serves the player from that file as it fills (Range requests supported), tells the registered VideoCacheListeners the percentage cached, and keeps the cache folder under its maximum size by deleting the least recently used complete files.
package com.video.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class VideoCacheServer {

    private static final String TAG = "VideoCacheServer";

    static final String PARTIAL_SUFFIX = ".download";

    private static final long DEFAULT_MAX_CACHE_SIZE = 512L * 1024 * 1024;
    private static final long HEADER_TIMEOUT_MS = 30000L;
    /** A request starting this far past the cached bytes is served straight from the source. */
    private static final long MIN_DIRECT_GAP = 1024L * 1024;

    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;
    private final long maxCacheSize;
    private final OkHttpClient httpClient;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService workers = Executors.newCachedThreadPool(new DaemonThreadFactory());
    private final Map<String, SourceFetcher> fetchers = new HashMap<String, SourceFetcher>();
    private final List<Registration> registrations = new CopyOnWriteArrayList<Registration>();
    private final ServerSocket serverSocket;
    private final int port;
    private volatile boolean running;

    private VideoCacheServer(Builder builder) throws IOException {
        this.cacheRoot = builder.cacheDirectory;
        this.fileNameGenerator = builder.fileNameGenerator;
        this.maxCacheSize = builder.maxCacheSize;
        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        if (!cacheRoot.isDirectory() && !cacheRoot.mkdirs()) {
            throw new IOException("cannot create cache directory " + cacheRoot);
        }
        this.serverSocket = new ServerSocket(0, 16, InetAddress.getByAddress(new byte[]{127, 0, 0, 1}));
        this.port = serverSocket.getLocalPort();
        this.running = true;
        workers.execute(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        });
    }

    // ---------------------------------------------------------------- API used by the app

    /**
     * The URL to play: "file://" + path when the cache file of (sourceKey, url) is complete (its
     * use time is refreshed), else the local proxy URL; a non-HTTP url is given back unchanged.
     */
    public String getProxyUrl(String sourceKey, String url) {
        File complete = cacheFile(sourceKey, url);
        if (complete.isFile()) {
            touchFileSafely(complete);
            return "file://" + complete.getAbsolutePath();
        }
        if (!running || !isHttp(url)) {
            return url;
        }
        return "http://127.0.0.1:" + port + "/" + encode(sourceKey) + "/" + encode(url);
    }

    /** True when the cache file of (sourceKey, url) is complete. */
    public boolean isCached(String sourceKey, String url) {
        return cacheFile(sourceKey, url).isFile();
    }

    /** The listener hears about the cache file of (sourceKey, url) until unregistered. */
    public void registerCacheListener(VideoCacheListener listener, String sourceKey, String url) {
        if (listener == null) {
            return;
        }
        registrations.add(new Registration(listener, sourceKey, url, fileName(sourceKey, url)));
    }

    /** Removes every registration of the listener. */
    public void unregisterCacheListener(VideoCacheListener listener) {
        for (Registration registration : registrations) {
            if (registration.listener == listener) {
                registrations.remove(registration);
            }
        }
    }

    /** Marks the file as just used, so the size trim deletes it last. Errors are ignored. */
    public void touchFileSafely(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        long now = System.currentTimeMillis();
        if (!file.setLastModified(now)) {
            // Some file systems refuse setLastModified: rewriting the last byte moves the time too.
            RandomAccessFile raf = null;
            try {
                long length = file.length();
                if (length > 0) {
                    raf = new RandomAccessFile(file, "rwd");
                    raf.seek(length - 1);
                    byte last = raf.readByte();
                    raf.seek(length - 1);
                    raf.write(last);
                }
            } catch (IOException e) {
                Log.w(TAG, "cannot touch " + file, e);
            } finally {
                ProxyCacheUtils.closeQuietly(raf);
            }
        }
    }

    /** Stops the proxy and every fetch. */
    public void shutdown() {
        running = false;
        ProxyCacheUtils.closeQuietly(serverSocket);
        synchronized (fetchers) {
            for (SourceFetcher fetcher : fetchers.values()) {
                fetcher.stop();
            }
            fetchers.clear();
        }
        workers.shutdownNow();
    }

    // ---------------------------------------------------------------- files

    private String fileName(String sourceKey, String url) {
        return fileNameGenerator.generate(sourceKey == null ? "" : sourceKey, url == null ? "" : url);
    }

    private File cacheFile(String sourceKey, String url) {
        return new File(cacheRoot, fileName(sourceKey, url));
    }

    /** Deletes least recently used complete files until the folder fits maxCacheSize. */
    private void trimCache(File keep) {
        File[] files = cacheRoot.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        List<File> candidates = new ArrayList<File>();
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            size += file.length();
            if (!file.getName().endsWith(PARTIAL_SUFFIX) && !file.equals(keep)) {
                candidates.add(file);
            }
        }
        if (size <= maxCacheSize) {
            return;
        }
        final Map<File, Long> times = new HashMap<File, Long>();
        for (File file : candidates) {
            times.put(file, file.lastModified());
        }
        Collections.sort(candidates, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                long ta = times.get(a);
                long tb = times.get(b);
                return ta < tb ? -1 : (ta == tb ? 0 : 1);
            }
        });
        for (File file : candidates) {
            if (size <= maxCacheSize) {
                break;
            }
            long length = file.length();
            if (file.delete()) {
                size -= length;
            }
        }
    }

    // ---------------------------------------------------------------- fetchers and listeners

    /** The running fetch of the source, started if needed; null when its cache file is complete. */
    private SourceFetcher fetcherFor(String sourceKey, String url) {
        String name = fileName(sourceKey, url);
        synchronized (fetchers) {
            SourceFetcher fetcher = fetchers.get(name);
            if (fetcher != null) {
                return fetcher;
            }
            if (new File(cacheRoot, name).isFile()) {
                return null;
            }
            fetcher = new SourceFetcher(httpClient, cacheRoot, name, sourceKey, url, fetchCallback);
            fetchers.put(name, fetcher);
            workers.execute(fetcher);
            return fetcher;
        }
    }

    private final SourceFetcher.Callback fetchCallback = new SourceFetcher.Callback() {
        @Override
        public void onProgress(SourceFetcher fetcher, final File file, final int percent) {
            for (final Registration registration : registrations) {
                if (!registration.fileName.equals(fetcher.fileName)) {
                    continue;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (registrations.contains(registration)) {
                            registration.listener.onCacheAvailable(file, registration.sourceKey, registration.url, percent);
                        }
                    }
                });
            }
        }

        @Override
        public void onFinished(SourceFetcher fetcher, boolean completed) {
            synchronized (fetchers) {
                if (fetchers.get(fetcher.fileName) == fetcher) {
                    fetchers.remove(fetcher.fileName);
                }
            }
            if (completed) {
                trimCache(fetcher.completeFile);
            }
        }
    };

    private static final class Registration {
        final VideoCacheListener listener;
        final String sourceKey;
        final String url;
        final String fileName;

        Registration(VideoCacheListener listener, String sourceKey, String url, String fileName) {
            this.listener = listener;
            this.sourceKey = sourceKey;
            this.url = url;
            this.fileName = fileName;
        }
    }

    // ---------------------------------------------------------------- the local HTTP proxy

    private void acceptLoop() {
        while (running) {
            try {
                final Socket socket = serverSocket.accept();
                workers.execute(new Runnable() {
                    @Override
                    public void run() {
                        handle(socket);
                    }
                });
            } catch (IOException e) {
                if (running) {
                    Log.w(TAG, "accept failed", e);
                }
            } catch (RuntimeException e) {
                // The worker pool was shut down.
                break;
            }
        }
    }

    private void handle(Socket socket) {
        try {
            socket.setSoTimeout(0);
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            ProxyRequest request = ProxyRequest.read(in);
            if (request == null) {
                writeStatus(out, 400, "Bad Request");
                return;
            }
            serve(request, out);
        } catch (IOException e) {
            // The player closed the connection (e.g. on a seek): nothing to do.
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            ProxyCacheUtils.closeQuietly(socket);
        }
    }

    private void serve(ProxyRequest request, OutputStream out) throws IOException, InterruptedException {
        SourceFetcher fetcher = fetcherFor(request.sourceKey, request.url);
        if (fetcher == null) {
            File complete = cacheFile(request.sourceKey, request.url);
            touchFileSafely(complete);
            serveFile(request, out, complete, guessContentType(request.url));
            return;
        }
        fetcher.attachReader();
        try {
            if (!fetcher.awaitHeaders(HEADER_TIMEOUT_MS)) {
                writeStatus(out, 502, "Bad Gateway");
                return;
            }
            long total = fetcher.total();
            long offset = request.rangeStart;
            if (total < 0) {
                // Unknown length: only a whole-file answer is possible.
                offset = 0;
            }
            if (total > 0 && offset >= total) {
                writeHeaders(out, 416, "Range Not Satisfiable", -1, -1, total, fetcher.contentType(), true);
                return;
            }
            long gap = Math.max(MIN_DIRECT_GAP, total > 0 ? total / 5 : 0);
            if (!fetcher.isCompleted() && offset > fetcher.available() + gap) {
                serveFromSource(request, out, offset);
                return;
            }
            boolean partial = request.hasRange && total >= 0;
            writeHeaders(out, partial ? 206 : 200, partial ? "Partial Content" : "OK",
                    offset, total >= 0 ? total - offset : -1, total, fetcher.contentType(), partial);
            if (request.head) {
                return;
            }
            RandomAccessFile raf = fetcher.openForRead();
            try {
                byte[] buffer = new byte[64 * 1024];
                long position = offset;
                while (true) {
                    long available = fetcher.awaitData(position);
                    if (available > position) {
                        raf.seek(position);
                        int read = raf.read(buffer, 0, (int) Math.min(buffer.length, available - position));
                        if (read <= 0) {
                            break;
                        }
                        out.write(buffer, 0, read);
                        position += read;
                    } else {
                        // Completed (all bytes sent) or the fetch ended early.
                        break;
                    }
                }
                out.flush();
            } finally {
                raf.close();
            }
        } finally {
            fetcher.detachReader();
        }
    }

    private void serveFile(ProxyRequest request, OutputStream out, File file, String contentType) throws IOException {
        RandomAccessFile raf;
        try {
            raf = new RandomAccessFile(file, "r");
        } catch (IOException e) {
            writeStatus(out, 404, "Not Found");
            return;
        }
        try {
            long total = raf.length();
            long offset = request.rangeStart;
            if (offset >= total && total > 0) {
                writeHeaders(out, 416, "Range Not Satisfiable", -1, -1, total, contentType, true);
                return;
            }
            writeHeaders(out, request.hasRange ? 206 : 200, request.hasRange ? "Partial Content" : "OK",
                    offset, total - offset, total, contentType, request.hasRange);
            if (request.head) {
                return;
            }
            byte[] buffer = new byte[64 * 1024];
            raf.seek(offset);
            int read;
            while ((read = raf.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            raf.close();
        }
    }

    /** Serves a far seek straight from the source, without caching it. */
    private void serveFromSource(ProxyRequest request, OutputStream out, long offset) throws IOException {
        Request.Builder builder = new Request.Builder().url(request.url);
        if (offset > 0) {
            builder.header("Range", "bytes=" + offset + "-");
        }
        Response response = httpClient.newCall(builder.build()).execute();
        try {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                writeStatus(out, 502, "Bad Gateway");
                return;
            }
            StringBuilder head = new StringBuilder();
            head.append("HTTP/1.1 ").append(response.code()).append(' ')
                    .append(response.code() == 206 ? "Partial Content" : "OK").append("\r\n");
            head.append("Accept-Ranges: bytes\r\n");
            if (body.contentLength() >= 0) {
                head.append("Content-Length: ").append(body.contentLength()).append("\r\n");
            }
            String contentRange = response.header("Content-Range");
            if (contentRange != null) {
                head.append("Content-Range: ").append(contentRange).append("\r\n");
            }
            String type = response.header("Content-Type");
            head.append("Content-Type: ").append(type != null ? type : guessContentType(request.url)).append("\r\n");
            head.append("Connection: close\r\n\r\n");
            out.write(head.toString().getBytes("ISO-8859-1"));
            if (request.head) {
                return;
            }
            InputStream in = body.byteStream();
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            response.close();
        }
    }

    private static void writeHeaders(OutputStream out, int code, String reason, long offset, long length,
                                     long total, String contentType, boolean withRange) throws IOException {
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(code).append(' ').append(reason).append("\r\n");
        head.append("Accept-Ranges: bytes\r\n");
        if (length >= 0) {
            head.append("Content-Length: ").append(length).append("\r\n");
        }
        if (withRange && total >= 0) {
            if (code == 416) {
                head.append("Content-Range: bytes */").append(total).append("\r\n");
            } else {
                head.append("Content-Range: bytes ").append(offset).append('-').append(total - 1)
                        .append('/').append(total).append("\r\n");
            }
        }
        head.append("Content-Type: ").append(contentType != null ? contentType : "application/octet-stream").append("\r\n");
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes("ISO-8859-1"));
        out.flush();
    }

    private static void writeStatus(OutputStream out, int code, String reason) throws IOException {
        String head = "HTTP/1.1 " + code + " " + reason + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes("ISO-8859-1"));
        out.flush();
    }

    static String guessContentType(String url) {
        String path = url == null ? "" : url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String lower = path.toLowerCase(Locale.US);
        if (lower.endsWith(".mp4") || lower.endsWith(".m4v")) {
            return "video/mp4";
        } else if (lower.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (lower.endsWith(".m4a") || lower.endsWith(".aac")) {
            return "audio/mp4";
        } else if (lower.endsWith(".flv")) {
            return "video/x-flv";
        } else if (lower.endsWith(".ts")) {
            return "video/mp2t";
        } else if (lower.endsWith(".m3u8")) {
            return "application/vnd.apple.mpegurl";
        }
        return "application/octet-stream";
    }

    private static boolean isHttp(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** One request of the player: "GET /<key>/<url> HTTP/1.1" with an optional "Range: bytes=N-". */
    private static final class ProxyRequest {
        final String sourceKey;
        final String url;
        final boolean head;
        final boolean hasRange;
        final long rangeStart;

        private ProxyRequest(String sourceKey, String url, boolean head, boolean hasRange, long rangeStart) {
            this.sourceKey = sourceKey;
            this.url = url;
            this.head = head;
            this.hasRange = hasRange;
            this.rangeStart = rangeStart;
        }

        static ProxyRequest read(InputStream in) throws IOException {
            String text = readHead(in);
            if (text == null) {
                return null;
            }
            List<String> lines = Arrays.asList(text.split("\r\n"));
            String[] first = lines.get(0).split(" ");
            if (first.length < 2 || !(first[0].equals("GET") || first[0].equals("HEAD"))) {
                return null;
            }
            String path = first[1];
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            if (!path.startsWith("/")) {
                return null;
            }
            int slash = path.indexOf('/', 1);
            if (slash < 0) {
                return null;
            }
            String key = decode(path.substring(1, slash));
            String url = decode(path.substring(slash + 1));
            if (key == null || url == null || !isHttp(url)) {
                return null;
            }
            boolean hasRange = false;
            long start = 0;
            for (int i = 1; i < lines.size(); i++) {
                String line = lines.get(i);
                int colon = line.indexOf(':');
                if (colon <= 0 || !line.substring(0, colon).trim().equalsIgnoreCase("Range")) {
                    continue;
                }
                String value = line.substring(colon + 1).trim();
                if (value.startsWith("bytes=")) {
                    String spec = value.substring(6);
                    int dash = spec.indexOf('-');
                    if (dash > 0) {
                        try {
                            start = Long.parseLong(spec.substring(0, dash).trim());
                            hasRange = true;
                        } catch (NumberFormatException ignored) {
                            start = 0;
                        }
                    }
                }
            }
            return new ProxyRequest(key, url, first[0].equals("HEAD"), hasRange, start);
        }

        /** Reads up to the blank line that ends the request head (at most 16 KB). */
        private static String readHead(InputStream in) throws IOException {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int matched = 0;
            int b;
            while ((b = in.read()) != -1) {
                head.write(b);
                if (head.size() > 16 * 1024) {
                    return null;
                }
                if ((matched == 0 || matched == 2) && b == '\r') {
                    matched++;
                } else if ((matched == 1 || matched == 3) && b == '\n') {
                    matched++;
                    if (matched == 4) {
                        return head.toString("ISO-8859-1");
                    }
                } else {
                    matched = b == '\r' ? 1 : 0;
                }
            }
            return null;
        }
    }

    private static final class DaemonThreadFactory implements ThreadFactory {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "video-cache-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }

    // ---------------------------------------------------------------- builder

    public static class Builder {

        private File cacheDirectory;
        private FileNameGenerator fileNameGenerator = new KeyFileNameGenerator();
        private long maxCacheSize = DEFAULT_MAX_CACHE_SIZE;

        /** The default cache folder is "video-cache" in the app's external cache folder (or its internal one). */
        public Builder(Context context) {
            File base = context.getExternalCacheDir();
            if (base == null) {
                base = context.getCacheDir();
            }
            this.cacheDirectory = new File(base, "video-cache");
        }

        public Builder cacheDirectory(File directory) {
            if (directory == null) {
                throw new NullPointerException("cache directory");
            }
            this.cacheDirectory = directory;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            if (generator == null) {
                throw new NullPointerException("file name generator");
            }
            this.fileNameGenerator = generator;
            return this;
        }

        /** The most bytes the cache folder may hold; must be above 0. */
        public Builder maxCacheSize(long maxSize) {
            if (maxSize <= 0) {
                throw new IllegalArgumentException("max cache size must be positive: " + maxSize);
            }
            this.maxCacheSize = maxSize;
            return this;
        }

        /** Creates the cache folder and starts the local proxy; fails if either cannot be done. */
        public VideoCacheServer build() {
            try {
                return new VideoCacheServer(this);
            } catch (IOException e) {
                throw new IllegalStateException("cannot start the video cache proxy", e);
            }
        }
    }

    /**
     * Default names: the MD5 of the source key, or of the URL when the key is empty, so that a
     * source can be looked up by its key alone (isCached(key, "")).
     */
    private static final class KeyFileNameGenerator implements FileNameGenerator {
        @Override
        public String generate(String sourceKey, String url) {
            return ProxyCacheUtils.computeMD5(sourceKey != null && sourceKey.length() > 0 ? sourceKey : url);
        }
    }
}
