/*
 * Turns a request object into an encrypted, gzip-compressed request body. convert serializes the
 * value to JSON with the Gson type adapter into an Okio buffer, then encrypts that JSON string
 * with the key from KeyProvider and KeyConfig's business key. It gzips the encrypted string's
 * bytes and wraps the result as an application/octet-stream body. The steps have to run in that
 * order: serialize, close the writer, encrypt, compress.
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
 * 描述：请求转换
 */
final class BusinessRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private final Gson gson;
    private final TypeAdapter<T> typeAdapter;
    /**
     * Parsed once and shared by all requests from every instance.
     */
    private static final MediaType mediaType = MediaType.parse("application/octet-stream;");
    private static final Charset charset = Charset.forName("UTF-8");

    BusinessRequestBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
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
        // Closing flushes the OutputStreamWriter into the buffer; reading the buffer before this
        // could miss buffered characters.
        jsonWriter.close();
        //加密
        String encrypted = EncryptUtil.encrypt(KeyProvider.getInstance().getKey(), KeyConfig.getBusinessKey(), new String(buffer.readByteArray()));
        //gzip压缩
        byte[] gzip = compress(encrypted.getBytes());
        // The body holds compressed ciphertext, not JSON, which is why the media type is
        // octet-stream.
        return RequestBody.create(mediaType, gzip);
    }

    /**
     * 执行gzip压缩，并返回压缩后的字节数据
     */
    private byte[] compress(byte[] originData) {
        // Still null if compression throws, and that null is what the method returns.
        byte[] b = null;
        // gzip
        GZIPOutputStream gos = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            gos = new GZIPOutputStream(bos);
            // 将字节数组写入到输出流中
            gos.write(originData);
            // 刷新缓冲
            gos.flush();
            // finish writes the gzip trailer, so the bytes taken next form a complete gzip stream.
            gos.finish();
            b = bos.toByteArray();
        } catch (Exception ex) {
            // Exceptions are printed, not rethrown, so a failed compression is reported to the
            // caller only through the null result.
            ex.printStackTrace();
        } finally {
            try {
                gos.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return b;
    }

}
