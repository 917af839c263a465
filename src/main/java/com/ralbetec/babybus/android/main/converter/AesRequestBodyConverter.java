/*
 * Turns a request object into an upload body: Gson writes it as UTF-8 JSON, AesUtil encrypts those
 * bytes into a Base64 string, and that string's UTF-8 bytes are gzipped by
 * XXTeaRequestBodyConverter.compress and sent as an octet-stream body.
 */
package com.ralbetec.babybus.android.main.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.ralbetec.babybus.android.main.util.AesUtil;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import retrofit2.Converter;

/**
 * 描述：请求转换：JSON，AES加密，gzip压缩
 */
final class AesRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private final Gson gson;
    private final TypeAdapter<T> typeAdapter;
    private static final MediaType mediaType = MediaType.parse("application/octet-stream;");
    private static final Charset charset = Charset.forName("UTF-8");

    AesRequestBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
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
        // Closing flushes the writer's buffered characters into the Buffer; reading before this
        // would lose the tail of the JSON.
        jsonWriter.close();
        //加密
        String encrypted;
        try {
            encrypted = AesUtil.encrypt(buffer.readByteArray());
        } catch (Exception e) {
            // Any cipher failure becomes an IOException, so it fits convert's declared contract
            // and is reported as a failed request.
            throw new IOException(e);
        }
        //gzip压缩
        return RequestBody.create(mediaType, XXTeaRequestBodyConverter.compress(encrypted.getBytes(charset)));
    }
}
