/*
 * Reads HTTP media for ExoPlayer through an OkHttp call factory, one request per open. open builds
 * headers from three layers of properties plus Range, runs the call, rejects failed status codes
 * or refused content types, and works out how many bytes to skip and read. read first discards any
 * skip bytes, then streams within the read limit while reporting transferred bytes to listeners.
 * close ends the transfer and releases the response body. The call order is open, any number of
 * reads, then close, because the response, stream and counters are per-open instance state.
 */
package com.ralbetec.babybus.android.videocore.okhttp;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.common.base.Predicate;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 支持okhttp
 * An {@link HttpDataSource} that delegates to Square's {@link Call.Factory}.
 */
public class OkHttpDataSource extends BaseDataSource implements HttpDataSource {

    /**
     * Shared by every open; each open issues one new blocking call from it.
     */
    @NonNull
    private final Call.Factory callFactory;
    @Nullable
    private final String userAgent;
    @Nullable
    private final Predicate<String> contentTypePredicate;
    @Nullable
    private final CacheControl cacheControl;
    @Nullable
    private final RequestProperties defaultRequestProperties;
    /**
     * Per-instance headers changed through setRequestProperty and related methods; they are sent
     * on every later open, after the defaults.
     */
    private final RequestProperties requestProperties;

    /**
     * The fields from here to bytesRead are reset or recomputed by each open and used by read and
     * close.
     */
    private DataSpec dataSpec;
    private Response response;
    private InputStream responseByteStream;
    private boolean opened;

    private long bytesToSkip;
    private long bytesToRead;
    private long bytesSkipped;
    private long bytesRead;

    /**
     * @param callFactory              A {@link Call.Factory} (typically an {@link okhttp3.OkHttpClient}) for use
     *                                 by the source.
     * @param userAgent                An optional User-Agent string.
     * @param contentTypePredicate     An optional {@link Predicate}. If a content type is rejected by the
     *                                 predicate then an {@link InvalidContentTypeException} is thrown from {@link #open(DataSpec)}.
     * @param listener                 An optional listener.
     * @param cacheControl             An optional {@link CacheControl} for setting the Cache-Control header.
     * @param defaultRequestProperties The optional default {@link RequestProperties} to be sent to
     *                                 the server as HTTP headers on every request.
     */
    public OkHttpDataSource(@NonNull Call.Factory callFactory, @Nullable String userAgent,
                            @Nullable Predicate<String> contentTypePredicate,
                            @Nullable TransferListener listener,
                            @Nullable CacheControl cacheControl, @Nullable RequestProperties defaultRequestProperties) {
        // Marks the source as a network source for the base class's transfer reporting.
        super(true);
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.contentTypePredicate = contentTypePredicate;
        this.cacheControl = cacheControl;
        this.defaultRequestProperties = defaultRequestProperties;
        this.requestProperties = new RequestProperties();
        if (listener != null) {
            addTransferListener(listener);
        }
    }

    @Override
    public Uri getUri() {
        // Gives the URL of the request that produced the current response, or null before open and
        // after close.
        return response == null ? null : Uri.parse(response.request().url().toString());
    }

    @Override
    public int getResponseCode() {
        return response == null ? -1 : response.code();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return response == null ? Collections.<String, List<String>>emptyMap() : response.headers().toMultimap();
    }

    @Override
    public void setRequestProperty(String name, String value) {
        requestProperties.set(name, value);
    }

    @Override
    public void clearRequestProperty(String name) {
        requestProperties.remove(name);
    }

    @Override
    public void clearAllRequestProperties() {
        requestProperties.clear();
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        // Counters are reset before the request so that a reopen on the same instance starts from
        // zero.
        this.dataSpec = dataSpec;
        this.bytesRead = 0;
        this.bytesSkipped = 0;
        transferInitializing(dataSpec);
        Request request = makeRequest(dataSpec);
        try {
            // Blocking call on the caller's thread; any IOException, including a timeout, becomes
            // an HttpDataSourceException of TYPE_OPEN.
            response = callFactory.newCall(request).execute();
            responseByteStream = response.body().byteStream();
        } catch (IOException e) {
            throw new HttpDataSourceException("Unable to connect to " + dataSpec.uri.toString(), e,
                    dataSpec, HttpDataSourceException.TYPE_OPEN);
        }

        int responseCode = response.code();

        // Check for a valid response code.
        if (!response.isSuccessful()) {
            Map<String, List<String>> headers = request.headers().toMultimap();
            // The body is closed before throwing so the connection is not held after a failed
            // open.
            closeConnectionQuietly();
            InvalidResponseCodeException exception = new InvalidResponseCodeException(
                    responseCode, response.message(), headers, dataSpec);
            // HTTP 416 means the requested range starts past the end of the resource; attaching
            // POSITION_OUT_OF_RANGE as the cause lets callers tell this apart from other error
            // codes.
            if (responseCode == 416) {
                exception.initCause(new com.google.android.exoplayer2.upstream.DataSourceException(
                        com.google.android.exoplayer2.upstream.DataSourceException.POSITION_OUT_OF_RANGE));
            }
            throw exception;
        }

        // Check for a valid content type.
        okhttp3.MediaType mediaType = response.body().contentType();
        String contentType = mediaType != null ? mediaType.toString() : null;
        // A missing content type reaches the predicate as null, so the predicate decides whether
        // an untyped response is accepted.
        if (contentTypePredicate != null && !contentTypePredicate.apply(contentType)) {
            closeConnectionQuietly();
            throw new InvalidContentTypeException(contentType, dataSpec);
        }

        // If we requested a range starting from a non-zero position and received a 200 rather than a
        // 206, then the server does not support partial requests. We'll need to manually skip to the
        // requested position.
        bytesToSkip = responseCode == 200 && dataSpec.position != 0 ? dataSpec.position : 0;

        // Determine the length of the data to be read, after skipping.
        if (dataSpec.length != C.LENGTH_UNSET) {
            // Example: position 1000 and a 200 reply with Content-Length 5000 give bytesToSkip
            // 1000; a known dataSpec length is used as is, otherwise bytesToRead is 5000 minus
            // 1000, which is 4000.
            bytesToRead = dataSpec.length;
        } else {
            long contentLength = response.body().contentLength();
            // A content length of -1 means the server gave none, so the read length stays unset
            // and reading ends only at end of stream.
            bytesToRead = contentLength != -1 ? (contentLength - bytesToSkip) : C.LENGTH_UNSET;
        }

        // Set only after every check passes, so close after a failed open does not report a
        // transfer end.
        opened = true;
        transferStarted(dataSpec);

        // May be C.LENGTH_UNSET when neither the spec nor the response gives a length.
        return bytesToRead;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
        try {
            // Skipping is done lazily on the first read and is a no-op on later reads once
            // bytesSkipped equals bytesToSkip.
            skipInternal();
            return readInternal(buffer, offset, readLength);
        } catch (IOException e) {
            // Wraps every stream failure, including the interrupt and early end-of-stream cases
            // below, as a TYPE_READ error.
            throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_READ);
        }
    }

    @Override
    public void close() throws HttpDataSourceException {
        // Guarded by opened, so repeated close calls end the transfer only once.
        if (opened) {
            opened = false;
            transferEnded();
            closeConnectionQuietly();
        }
    }

    /**
     * Establishes a connection.
     */
    private Request makeRequest(DataSpec dataSpec) {
        // Header precedence: builder.header replaces earlier values, so for the same name the
        // dataSpec headers win over instance properties, which win over defaults; Range,
        // User-Agent and Accept-Encoding are then appended with addHeader.
        long position = dataSpec.position;
        long length = dataSpec.length;

        HttpUrl url = HttpUrl.parse(dataSpec.uri.toString());
        Request.Builder builder = new Request.Builder().url(url);
        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }
        if (defaultRequestProperties != null) {
            for (Map.Entry<String, String> property : defaultRequestProperties.getSnapshot().entrySet()) {
                builder.header(property.getKey(), property.getValue());
            }
        }
        for (Map.Entry<String, String> property : requestProperties.getSnapshot().entrySet()) {
            builder.header(property.getKey(), property.getValue());
        }
        for (Map.Entry<String, String> property : dataSpec.httpRequestHeaders.entrySet()) {
            builder.header(property.getKey(), property.getValue());
        }
        // Example: position 100 and length 50 send "bytes=100-149"; position 100 with unset length
        // sends "bytes=100-"; position 0 with unset length sends no Range header.
        if (!(position == 0 && length == C.LENGTH_UNSET)) {
            String rangeRequest = "bytes=" + position + "-";
            if (length != C.LENGTH_UNSET) {
                rangeRequest += (position + length - 1);
            }
            builder.addHeader("Range", rangeRequest);
        }
        if (userAgent != null) {
            builder.addHeader("User-Agent", userAgent);
        }
        // Without the gzip flag the server is asked for unencoded content, so byte positions and
        // lengths refer to the stored bytes.
        if (!dataSpec.isFlagSet(DataSpec.FLAG_ALLOW_GZIP)) {
            builder.addHeader("Accept-Encoding", "identity");
        }
        return builder.build();
    }

    /**
     * Skips any bytes that need skipping. Else does nothing.
     */
    private void skipInternal() throws IOException {
        // Fast path once the skip is done, or when no skip was needed.
        if (bytesSkipped == bytesToSkip) {
            return;
        }
        // The scratch buffer's contents are discarded; skipping 10000 bytes takes at least three
        // reads of 4096, 4096 and 1808.
        byte[] skipBuffer = new byte[4096];
        while (bytesSkipped != bytesToSkip) {
            int readLength = (int) Math.min(bytesToSkip - bytesSkipped, skipBuffer.length);
            int read = responseByteStream.read(skipBuffer, 0, readLength);
            // Thread.interrupted clears the flag and the read is aborted, so a cancelled load
            // stops between chunks.
            if (Thread.interrupted()) {
                throw new java.io.InterruptedIOException();
            }
            // The stream ended before reaching the requested position.
            if (read == -1) {
                throw new java.io.EOFException();
            }
            bytesSkipped += read;
            // Skipped bytes still count as transferred for the listeners, because they were
            // downloaded.
            bytesTransferred(read);
        }
    }

    /**
     * Reads up to {@code length} bytes of data and stores them into {@code buffer}, starting at
     * index {@code offset}.
     */
    private int readInternal(byte[] buffer, int offset, int readLength) throws IOException {
        // A zero-length request returns 0 without touching the stream or signalling end of input.
        if (readLength == 0) {
            return 0;
        }
        // Example: bytesToRead 4000, bytesRead 3900 and a request of 1024 bytes clamp the read to
        // 100; at 4000 the next call returns end of input.
        if (bytesToRead != C.LENGTH_UNSET) {
            long bytesRemaining = bytesToRead - bytesRead;
            if (bytesRemaining == 0) {
                return C.RESULT_END_OF_INPUT;
            }
            readLength = (int) Math.min(readLength, bytesRemaining);
        }

        int read = responseByteStream.read(buffer, offset, readLength);
        // With a known length, an early end of stream is an error; with an unknown length it is
        // the normal end.
        if (read == -1) {
            if (bytesToRead != C.LENGTH_UNSET) {
                // End of stream reached having not read sufficient data.
                throw new java.io.EOFException();
            }
            return C.RESULT_END_OF_INPUT;
        }

        bytesRead += read;
        bytesTransferred(read);
        return read;
    }

    /**
     * Closes the current connection quietly, if there is one.
     */
    private void closeConnectionQuietly() {
        // Clearing response makes getUri, getResponseCode and getResponseHeaders return their
        // empty values after close.
        if (response != null) {
            ResponseBody body = response.body();
            if (body != null) {
                body.close();
            }
            response = null;
        }
        responseByteStream = null;
    }
}
