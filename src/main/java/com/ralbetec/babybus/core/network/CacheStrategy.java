/*
 * Signs an outgoing request with one BaseHeader. getHeaderStr builds and encrypts the common
 * parameters, then hashes that header and the body. It adds the hashes, a stamp and a signature as
 * query parameters, and swaps the dynamic-header for ClientHeaderInfo.
 */
package com.ralbetec.babybus.core.network;

import com.ralbetec.babybus.core.network.header.BaseHeader;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * desc 按动态请求头类给请求加上请求头信息 ClientHeaderInfo 与签名参数
 */
public class CacheStrategy {

    private final BaseHeader header;

    public CacheStrategy(BaseHeader header) {
        this.header = header;
    }

    public String getHeaderName() {
        return header.getClass().getName();
    }

    /**
     * 返回加好请求头与签名的请求：
     * 请求头 ClientHeaderInfo；查询参数 ProductID、HeaderMD5、ContentMD5（发出的请求体的MD5）、
     * SignatureStamp（秒）与 SignatureMD5（以上参数与原有查询参数按名排序后用签名key签名）
     */
    public Request getHeaderStr(Request request) throws IOException {
        Map<String, String> headerParams = CacheRequestHelper.getHeaderParams();
        headerParams.put("ProductID", header.getProductID());
        // The hook runs after ProductID is put, so a subclass can still overwrite it or any common
        // value before encryption.
        header.appendOrEditParam(headerParams);
        String clientHeaderInfo;
        try {
            clientHeaderInfo = header.getClientHeaderInfo(headerParams);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }

        HttpUrl url = request.url();
        TreeMap<String, String> params = new TreeMap<>();
        // queryParameter returns the first value, so a repeated name keeps one value, and the loop
        // below collapses it to a single parameter.
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        RequestBody body = request.body();
        params.put("ProductID", header.getProductID());
        params.put("HeaderMD5", CacheRequestHelper.md5(clientHeaderInfo.getBytes("UTF-8")));
        params.put("ContentMD5", body == null ? "" : CacheRequestHelper.md5(CacheRequestHelper.bodyBytes(body)));
        // Seconds since the epoch, e.g. 12345678 ms gives "12345".
        params.put("SignatureStamp", String.valueOf(System.currentTimeMillis() / 1000));
        // getSignature runs before SignatureMD5 is put, so it covers every other entry in name
        // order, with uppercase names sorting before lowercase ones.
        params.put("SignatureMD5", CacheRequestHelper.getSignature(params, header.getSecretKey()));

        HttpUrl.Builder urlBuilder = url.newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Removing first replaces any value the client already sent under the same name; all
            // parameters end up appended in name order.
            urlBuilder.removeAllQueryParameters(entry.getKey());
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return request.newBuilder()
                .url(urlBuilder.build())
                .removeHeader(CacheRequestHelper.DYNAMIC_HEADER)
                .header("ClientHeaderInfo", clientHeaderInfo)
                .build();
    }
}
