/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, using Base64 text for the
 * ciphertext. Both methods build the key and IV from the key string in the same way, so decrypt
 * reverses encrypt only with the same key; any failure is printed and gives null.
 */
package com.ralbetec.babybus.core.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Description：DES 对称加密。
 */
@SuppressWarnings("ALL")
public class DesUtils {
    /**
     * 加密
     * @param src 加密的源字符串
     * @param key 加密的key，不足8位时以\0补足
     * @return 加密后的字符串，失败时返回null
     */
    public static String encrypt(String src, String key){
        try {
            final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            //DES算法必须使用8字节以上key，否则报错
            int len = key.length();
            // Example: key "abc" gets five '\0' chars and becomes 8 chars long; keys of 8 or more
            // chars are left unchanged.
            if (len<8){
                for (int i=len; i<8; i++){
                    key=key+'\0';
                }
            }
            // 从原始密匙数据创建一个DESKeySpec对象
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
            // 创建一个密匙工厂，然后用它把DESKeySpec对象转换成一个SecretKey对象
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
            // DESKeySpec reads only the first 8 bytes, so a longer key acts like its 8-byte
            // prefix.
            SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);

            // 用密匙初始化Cipher对象
            IvParameterSpec iv= new IvParameterSpec(key.getBytes("UTF-8"));
            cipher.init(Cipher.ENCRYPT_MODE, secretKey,iv);

            // 现在，获取数据并加密
            byte[] result = cipher.doFinal(src.getBytes("UTF-8"));
            // 对加密后的信息进行Base64格式化
            String encoded = Base64.encodeToString(result, Base64.NO_WRAP);
            return encoded; 
        }catch (Exception e){
            // Any exception, including one from a null src or key, leads to the null return.
            e.printStackTrace();
        }
        return null;
    }

    /** 
    * 解密 
    * @param src 
    *            加密后的数据 
    * @return 解密后的字符串，失败时返回null 
     */    
    public static String decrypt(String src,String key) {  
        try {
            // Malformed Base64 throws here, giving null.
            byte[] rawKeyData = Base64.decode(src, Base64.NO_WRAP); 
            final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            //DES算法必须使用8字节以上key，否则报错
            int len = key.length();
            if (len<8){
                for (int i=len; i<8; i++){
                    key=key+'\0';
                }
            }
            // 从原始密匙数据创建一个DESKeySpec对象
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
            // 创建一个密匙工厂，然后用它把DESKeySpec对象转换成一个SecretKey对象
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);

            // 用密匙初始化Cipher对象
            IvParameterSpec iv= new IvParameterSpec(key.getBytes("UTF-8"));
            cipher.init(Cipher.DECRYPT_MODE, secretKey,iv);

            // 真正开始解密操作
            byte[] result =  cipher.doFinal(rawKeyData);
            String decoded = new String(result);
            return decoded;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;      

    }

}
