/*
 * Turns a request object into an encrypted, gzipped body. The value is written as JSON into an
 * okio buffer, encrypted through CryptUtil with the key from KeyUtil, and the resulting string is
 * gzip-compressed. GsonConverterFactory returns this converter only for methods whose Headers
 * contain the XXTEA class name.
 */
package com.ralbetec.babybus.android.ad.network.converter;

import okio.Buffer;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.util.CryptUtil;
import com.ralbetec.babybus.core.util.KeyUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * This is the declared content type; the bytes actually sent are compressed ciphertext, not
     * plain JSON.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);

        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing the JsonWriter flushes the OutputStreamWriter into the buffer, and reading the
        // buffer before this would miss characters still held by the writer.
        jsonWriter.close();

        String encodedData = KeyUtil.getKey();
        // The String constructor without a charset uses the platform default, which is UTF-8 on
        // Android and so matches the writer.
        String originJsonStr = new String(buffer.readByteArray());

        // The same KeyUtil key is used in the response converter to decrypt, so both directions
        // must agree on it.
        String encryptStr = CryptUtil.encrypt(AppContext.getContext(), encodedData, originJsonStr);
        byte[] finalByte = gzipWrapPostData(encryptStr.getBytes());
        return RequestBody.create(MEDIA_TYPE, finalByte);
    }

    private byte[] gzipWrapPostData(byte[] body) {
        ByteArrayOutputStream result = null;
        GZIPOutputStream gzipStream = null;

        try {
            result = new ByteArrayOutputStream();
            gzipStream = new GZIPOutputStream(result);
            gzipStream.write(body);
            gzipStream.flush();
            // finish writes the gzip trailer, so toByteArray returns a complete gzip stream; flush
            // alone would leave it truncated.
            gzipStream.finish();
            return result.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(null != gzipStream) {
                    gzipStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // This is reached only when writing or finishing throws, and the caller then receives null
        // instead of an exception.
        return null;
    }

}
