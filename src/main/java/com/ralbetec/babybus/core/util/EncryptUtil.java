/*
 * Encrypts UTF-8 text with XXTEA over 32-bit words and returns Base64 without line breaks;
 * decryption reverses each step. The plaintext byte length is appended as an extra word before
 * encrypting and checked after decrypting, so the zero padding can be cut off. Keys are fitted to
 * 16 bytes and packed into four little-endian words. Both directions first reject any algorithm
 * name other than KeyProvider.XXTEA.
 */
package com.ralbetec.babybus.core.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Description：接口数据加解密。XXTEA（数据前4字节带长度），密钥取前16字节（不足以\0补足），
 * 密文做Base64（NO_WRAP）
 */
public class EncryptUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * This value is added to the running sum once per encryption round and subtracted once per
     * decryption round.
     */
    private static final int DELTA = 0x9E3779B9;

    /**
     * @param algorithm 算法，见 KeyProvider.getKey()
     * @param key       密钥
     * @param data      明文
     * @return Base64 密文
     */
    public static String encrypt(String algorithm, String key, String data) {
        checkAlgorithm(algorithm);
        byte[] bytes = data.getBytes(UTF_8);
        // Empty input returns "" without encrypting, and decrypt likewise maps empty input to "".
        if (bytes.length == 0) {
            return "";
        }
        // Passing true appends the byte count, so 5 bytes pack into 2 words plus a length word
        // holding 5.
        int[] v = toIntArray(bytes, true);
        int[] k = toIntArray(fixKey(key), false);
        // Every word, including the length word, is emitted, so 5 plaintext bytes give 12 cipher
        // bytes and 16 Base64 characters.
        return Base64.encodeToString(toByteArray(encrypt(v, k), false), Base64.NO_WRAP);
    }

    /**
     * @param algorithm 算法，见 KeyProvider.getKey()
     * @param key       密钥
     * @param data      Base64 密文
     * @return 明文
     */
    public static String decrypt(String algorithm, String key, String data) {
        checkAlgorithm(algorithm);
        byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
        if (bytes.length == 0) {
            return "";
        }
        // The ciphertext already carries the length word, so none is added here.
        int[] v = toIntArray(bytes, false);
        int[] k = toIntArray(fixKey(key), false);
        // Passing true makes toByteArray validate the trailing length word and return only that
        // many bytes.
        return new String(toByteArray(decrypt(v, k), true), UTF_8);
    }

    private static void checkAlgorithm(String algorithm) {
        if (!KeyProvider.XXTEA.equals(algorithm)) {
            throw new IllegalArgumentException("unsupported algorithm: " + algorithm);
        }
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        // Mixes the neighbouring words y and z with the sum and one key word. Since (p & 3) ^ e
        // only selects indices 0 to 3, the key must be exactly four words.
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }

    private static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        // A single word is returned unchanged. Encryption never reaches this case, because the
        // length word guarantees at least two words.
        if (n < 1) {
            return v;
        }
        // The round count grows as the block shrinks: 3 words give 6 + 52 / 3 = 23 rounds.
        int p, q = 6 + 52 / (n + 1);
        int z = v[n], y, sum = 0, e;
        while (q-- > 0) {
            sum = sum + DELTA;
            e = sum >>> 2 & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                // Each word is updated in place, and the new value becomes z for the next word.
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
        int p, q = 6 + 52 / (n + 1);
        // The start sum is q times DELTA, with int overflow wrapping. DELTA is odd, so subtracting
        // it each round brings sum back to zero after exactly q rounds, the same as encryption.
        int z, y = v[0], sum = q * DELTA, e;
        while (sum != 0) {
            e = sum >>> 2 & 3;
            // The words are undone in the reverse order of encryption, from last to first.
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n];
            y = v[0] -= mx(sum, y, z, p, e, k);
            sum = sum - DELTA;
        }
        return v;
    }

    private static byte[] fixKey(String key) {
        byte[] fixed = new byte[16];
        byte[] bytes = key.getBytes(UTF_8);
        // Longer keys are cut to 16 bytes and shorter ones keep trailing zeros, so a 10-byte key
        // ends in six zero bytes.
        System.arraycopy(bytes, 0, fixed, 0, Math.min(bytes.length, 16));
        return fixed;
    }

    private static int[] toIntArray(byte[] data, boolean includeLength) {
        // Rounds up to whole words, so both 5 bytes and 8 bytes need 2 words.
        int n = (data.length & 3) == 0 ? (data.length >>> 2) : ((data.length >>> 2) + 1);
        int[] result;
        if (includeLength) {
            result = new int[n + 1];
            result[n] = data.length;
        } else {
            result = new int[n];
        }
        for (int i = 0; i < data.length; i++) {
            // Packs little-endian: byte i goes to word i / 4 at bit offset 8 * (i % 4), so byte 5
            // lands in bits 8 to 15 of word 1. The 0xff mask stops sign extension.
            result[i >>> 2] |= (0x000000ff & data[i]) << ((i & 3) << 3);
        }
        return result;
    }

    private static byte[] toByteArray(int[] data, boolean includeLength) {
        int n = data.length << 2;
        if (includeLength) {
            int m = data[data.length - 1];
            n -= 4;
            // The stored length must fit within the remaining words. With 3 words, n is 8 and only
            // lengths 5 to 8 pass; any other value throws.
            if ((m < n - 3) || (m > n)) {
                throw new IllegalArgumentException("invalid data");
            }
            n = m;
        }
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            // Unpacks little-endian, the inverse of toIntArray.
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}
