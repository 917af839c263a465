/*
 * Serializes a request object to JSON with Gson, passes that text with two keys to
 * EncryptUtil.encrypt, and gzips the resulting string's UTF-8 bytes into an octet-stream body. The
 * compress helper is package-visible because AesRequestBodyConverter reuses it for its own
 * encrypted output.
 */
package com.ralbetec.babybus.android.main.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.ralbetec.babybus.core.util.EncryptUtil;
import com.ralbetec.babybus.core.util.KeyConfig;
import com.ralbetec.babybus.core.util.KeyProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import retrofit2.Converter;

/**
 * 描述：基础层请求转换：JSON，基础key加密，gzip压缩
 */
final class XXTeaRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private final Gson gson;
    private final TypeAdapter<T> typeAdapter;
    private static final MediaType mediaType = MediaType.parse("application/octet-stream;");
    private static final Charset charset = Charset.forName("UTF-8");

    XXTeaRequestBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.typeAdapter = typeAdapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), charset);
        //json原数据
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        typeAdapter.write(jsonWriter, value);
        // Closing flushes the writer into the Buffer, so readUtf8 sees the complete JSON.
        jsonWriter.close();
        //加密
        String encrypted = EncryptUtil.encrypt(KeyProvider.getInstance().getKey(), KeyConfig.getBaseKey(), buffer.readUtf8());
        //gzip压缩
        return RequestBody.create(mediaType, compress(encrypted.getBytes(charset)));
    }

    /**
     * 执行gzip压缩，并返回压缩后的字节数据
     */
    static byte[] compress(byte[] originData) throws IOException {
        // Works fully in memory; the returned bytes hold the gzip header, the compressed data and
        // the trailer.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gos = new GZIPOutputStream(bos);
        gos.write(originData);
        // close finishes the deflate stream and writes the gzip trailer; calling toByteArray
        // before it would return a truncated stream that cannot be inflated. Even empty input
        // yields a complete, non-empty gzip stream.
        gos.close();
        return bos.toByteArray();
    }
}
