/*
 * STAND-IN (part of the local backend, see BackendServer): the server side of the app's own request
 * protocol, with the keys read from the app's res/values/strings.xml (network_* settings).
 *
 * What the app sends (core.network.CacheStrategy, the header classes and the converters):
 * - header ClientHeaderInfo: AesHeader sends "1" + Base64(AES(header JSON)); XXTeaHeader and
 *   BusinessXXTeaHeader send Base64(XXTEA(header JSON)) with the layer's xxtea key;
 * - query ProductID, HeaderMD5, ContentMD5 (MD5 of the body bytes as sent), SignatureStamp and
 *   SignatureMD5 = MD5("k=v&" for every other query parameter sorted by name, then the secret key);
 * - body: gzip of Base64(AES or XXTEA(JSON)), or a plain form.
 * The answer is Base64(AES or XXTEA(JSON)) for the same layer, plain JSON without a dynamic header.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class ApiCrypto {

    /** Which header class a request used, so which keys and cipher apply. */
    enum Layer {
        /** no dynamic header */
        PLAIN,
        /** android.main.AesHeader */
        AES,
        /** core.network.header.XXTeaHeader (and the ad header, which uses the same keys) */
        BASE,
        /** android.header.BusinessXXTeaHeader */
        BUSINESS
    }

    private final Map<String, String> strings;

    private ApiCrypto(Map<String, String> strings) {
        this.strings = strings;
    }

    static ApiCrypto fromStringsXml(String path) throws Exception {
        String xml = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        Map<String, String> strings = new HashMap<>();
        Matcher m = Pattern.compile("<string\\s+name=\"(network_[^\"]+)\"[^>]*>([^<]*)</string>").matcher(xml);
        while (m.find()) {
            strings.put(m.group(1), m.group(2).trim());
        }
        return new ApiCrypto(strings);
    }

    private String setting(String name) {
        String value = strings.get(name);
        if (value == null) {
            throw new IllegalStateException("string resource " + name + " missing in strings.xml");
        }
        return value;
    }

    String productId(Layer layer) {
        return setting(layer == Layer.BUSINESS ? "network_business_product_id" : "network_product_id");
    }

    private String secretKey(Layer layer) {
        return setting(layer == Layer.BUSINESS ? "network_business_secret_key" : "network_secret_key");
    }

    private String xxteaKey(Layer layer) {
        return setting(layer == Layer.BUSINESS ? "network_business_xxtea_key" : "network_xxtea_key");
    }

    /** The layer is the one whose key opens the header: AES ("1" + ...), else the base or the business XXTEA key. */
    Layer layerOf(String clientHeaderInfo) {
        for (Layer layer : new Layer[]{Layer.AES, Layer.BASE, Layer.BUSINESS}) {
            try {
                if (decryptHeader(layer, clientHeaderInfo).startsWith("{")) {
                    return layer;
                }
            } catch (Exception notThisLayer) {
                // try the next key
            }
        }
        throw new IllegalArgumentException("ClientHeaderInfo opens with no key");
    }

    /** Returns null when the signature holds, else what is wrong. */
    String checkSignature(Layer layer, TreeMap<String, String> query, String clientHeaderInfo, byte[] body) {
        String signature = query.remove("SignatureMD5");
        if (signature == null) {
            return "SignatureMD5 missing";
        }
        if (!productId(layer).equals(query.get("ProductID"))) {
            return "unknown ProductID " + query.get("ProductID");
        }
        if (!md5(clientHeaderInfo.getBytes(StandardCharsets.UTF_8)).equals(query.get("HeaderMD5"))) {
            return "HeaderMD5 does not match ClientHeaderInfo";
        }
        String contentMd5 = query.get("ContentMD5");
        if (!md5(body).equals(contentMd5) && !(body.length == 0 && "".equals(contentMd5))) {
            return "ContentMD5 does not match the body";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : query.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append(secretKey(layer));
        if (!md5(sb.toString().getBytes(StandardCharsets.UTF_8)).equals(signature)) {
            return "SignatureMD5 does not match";
        }
        return null;
    }

    String decryptHeader(Layer layer, String clientHeaderInfo) throws Exception {
        if (layer == Layer.AES) {
            if (!clientHeaderInfo.startsWith("1")) {
                throw new IllegalArgumentException("not an AES header");
            }
            return new String(aes(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(clientHeaderInfo.substring(1))), StandardCharsets.UTF_8);
        }
        return decryptBody(layer, clientHeaderInfo);
    }

    String decryptBody(Layer layer, String text) throws Exception {
        switch (layer) {
            case AES:
                return new String(aes(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
            case BASE:
            case BUSINESS:
                return new String(Xxtea.decrypt(Base64.getDecoder().decode(text), xxteaKey(layer)), StandardCharsets.UTF_8);
            default:
                return text;
        }
    }

    String encryptBody(Layer layer, String json) throws Exception {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        switch (layer) {
            case AES:
                return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, bytes));
            case BASE:
            case BUSINESS:
                return Base64.getEncoder().encodeToString(Xxtea.encrypt(bytes, xxteaKey(layer)));
            default:
                return json;
        }
    }

    /** AES/CBC/PKCS5Padding, key and IV the first 16 bytes of network_des_key padded with \0 (AesUtil). */
    private byte[] aes(int mode, byte[] data) throws Exception {
        byte[] key = new byte[16];
        byte[] raw = setting("network_des_key").getBytes(StandardCharsets.UTF_8);
        System.arraycopy(raw, 0, key, 0, Math.min(raw.length, 16));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return cipher.doFinal(data);
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** XXTEA with the length in the last word, key the first 16 bytes padded with \0 (EncryptUtil). */
    static final class Xxtea {
        private static final int DELTA = 0x9E3779B9;

        static byte[] encrypt(byte[] data, String key) {
            if (data.length == 0) {
                return data;
            }
            return toBytes(encrypt(toInts(data, true), toInts(fixKey(key), false)), false);
        }

        static byte[] decrypt(byte[] data, String key) {
            if (data.length == 0) {
                return data;
            }
            return toBytes(decrypt(toInts(data, false), toInts(fixKey(key), false)), true);
        }

        private static int mx(int sum, int y, int z, int p, int e, int[] k) {
            return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
        }

        private static int[] encrypt(int[] v, int[] k) {
            int n = v.length - 1;
            if (n < 1) {
                return v;
            }
            int p, q = 6 + 52 / (n + 1), z = v[n], y, sum = 0, e;
            while (q-- > 0) {
                sum += DELTA;
                e = sum >>> 2 & 3;
                for (p = 0; p < n; p++) {
                    y = v[p + 1];
                    z = v[p] += mx(sum, y, z, p, e, k);
                }
                y = v[0];
                z = v[n] += mx(sum, y, z, p, e, k);
            }
            return v;
        }

        private static int[] decrypt(int[] v, int[] k) {
            int n = v.length - 1;
            if (n < 1) {
                return v;
            }
            int p, q = 6 + 52 / (n + 1), z, y = v[0], sum = q * DELTA, e;
            while (sum != 0) {
                e = sum >>> 2 & 3;
                for (p = n; p > 0; p--) {
                    z = v[p - 1];
                    y = v[p] -= mx(sum, y, z, p, e, k);
                }
                z = v[n];
                y = v[0] -= mx(sum, y, z, p, e, k);
                sum -= DELTA;
            }
            return v;
        }

        private static byte[] fixKey(String key) {
            byte[] fixed = new byte[16];
            byte[] raw = key.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(raw, 0, fixed, 0, Math.min(raw.length, 16));
            return fixed;
        }

        private static int[] toInts(byte[] data, boolean includeLength) {
            int n = (data.length & 3) == 0 ? (data.length >>> 2) : ((data.length >>> 2) + 1);
            int[] result = new int[includeLength ? n + 1 : n];
            if (includeLength) {
                result[n] = data.length;
            }
            for (int i = 0; i < data.length; i++) {
                result[i >>> 2] |= (0xff & data[i]) << ((i & 3) << 3);
            }
            return result;
        }

        private static byte[] toBytes(int[] data, boolean includeLength) {
            int n = data.length << 2;
            if (includeLength) {
                int m = data[data.length - 1];
                n -= 4;
                if (m < n - 3 || m > n) {
                    throw new IllegalArgumentException("not XXTEA data for this key");
                }
                n = m;
            }
            byte[] result = new byte[n];
            for (int i = 0; i < n; i++) {
                result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
            }
            return result;
        }
    }
}
