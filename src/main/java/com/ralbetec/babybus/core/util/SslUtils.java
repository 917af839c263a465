/*
 * Builds TLS settings: the public factories all funnel into buildConfig, which loads optional
 * client keys from a BKS stream and trusted certificates from X.509 streams, picks one
 * X509TrustManager and initializes a TLS SSLContext with them. The resulting SslConfig carries the
 * socket factory together with the exact trust manager the context was built with. When no
 * certificate streams are given, trust falls back to the platform's default trust store, while the
 * shared hostnameVerifier only delegates to HttpsURLConnection's default verifier.
 */
package com.ralbetec.babybus.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {

    public static HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The default verifier is fetched on every call, so a later change to
            // HttpsURLConnection's default is picked up.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * 默认配置
     */
    public static SslConfig createDefaultConfig(){
      // An empty array makes loadTrustManagers return null, so buildConfig uses the system trust
      // store and no client key.
      return  buildConfig(null,null,null,new InputStream[0]);
    }

    /**
     * 指定证书配置
     */
    public static SslConfig createConfig(InputStream... certificatePath){
        // Only the given certificates are trusted, and each stream is consumed and closed while
        // loading.
        return buildConfig(null,null,null,certificatePath);
    }

    /**
     * 指定证书和key
     */
    public static SslConfig createConfigWithKey(InputStream keyPath,String password, InputStream... certificatePath){
        // The same password unlocks the BKS key store and its private key. If keyPath or password
        // is null, no key managers are loaded and only the certificates take effect.
        return buildConfig(null,keyPath,password,certificatePath);
    }

    /*
     * 配置ssl
     */
    private static SslConfig buildConfig(X509TrustManager trustManager, InputStream keyPath, String password, InputStream... certificatePath) {
        // All three public factories pass a null trustManager, so the manager is always chosen
        // below, from the loaded certificates or from the system store.
        SslConfig result = new SslConfig();
        try {
            KeyManager[] keyManagers = loadKeyManagers(keyPath,password);
            TrustManager[] trustManagers = loadTrustManagers(certificatePath);
            if (trustManager == null) {
                // If no certificates were supplied, this falls back to the system trust store.
                if (trustManagers != null) {
                    trustManager = findX509TrustManager(trustManagers);
                } else {
                    trustManager = loadSystemTrustManager();
                }
            }
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers let SSLContext fall back to its installed defaults, and the null
            // random source selects the default SecureRandom. The single trust manager passed here
            // is the same one stored in the result, so the two fields match.
            context.init(keyManagers, new TrustManager[]{trustManager}, null);
            result.socketFactory = context.getSocketFactory();
            result.trustManager = trustManager;
            return result;
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            // These checked exceptions come from missing algorithms or store types. They are
            // rethrown as an unchecked AssertionError, so callers never have to handle them.
            throw new AssertionError(e);
        }
    }

    /*
     * 系统默认的证书校验
     */
    private static X509TrustManager loadSystemTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trusted CAs.
        trustManagerFactory.init((KeyStore) null);
        return findX509TrustManager(trustManagerFactory.getTrustManagers());
    }

    private static KeyManager[] loadKeyManagers(InputStream keyPath, String password) {
        KeyManager[] keyManagers = null;
        // Both the stream and the password are required; if either is missing, the method yields
        // null, which SSLContext.init treats as "use defaults".
        if (keyPath != null && password != null) {
            try {
                KeyStore ks = KeyStore.getInstance("BKS");
                ks.load(keyPath, password.toCharArray());
                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(ks, password.toCharArray());
                keyManagers = keyManagerFactory.getKeyManagers();
            } catch (Exception e) {
                // Load failures, such as a wrong password, are only logged, and null is returned.
                LogUtils.error("ssl",e.getMessage());
            }

        }
        return keyManagers;
    }

    private static TrustManager[] loadTrustManagers(InputStream... certificatePath) {

        TrustManager[] trustManagers = null;
        if (certificatePath != null && certificatePath.length > 0) {
            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with a null stream creates an empty key store to hold the certificates.
                keyStore.load(null);
                int index = 0;
                for (InputStream certificate : certificatePath) {
                    // Aliases are "0", "1", and so on, in argument order. Each stream is closed
                    // only after its certificate has been parsed.
                    keyStore.setCertificateEntry(Integer.toString(index++), cf.generateCertificate(certificate));
                    if (certificate != null) {
                        try {
                            certificate.close();
                        } catch (IOException e) {
                            LogUtils.error("ssl",e.getMessage());
                        }
                    }
                }
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);
                trustManagers = trustManagerFactory.getTrustManagers();
            } catch (Exception e) {
                // Unlike key loading, a bad certificate is fatal here: it is logged and then
                // rethrown as an IllegalArgumentException.
                LogUtils.error("ssl",e.getMessage());
                throw new IllegalArgumentException(e);
            }

        }
        return trustManagers;

    }

    /**
     * Returns the first X509TrustManager in the array, or null if none is present.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        for (TrustManager tm : trustManagers) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        return null;
    }

    /**
     * Kept as a pair so that code configuring a TLS client can get the trust manager that matches
     * the socket factory.
     */
    public static class SslConfig {
        public X509TrustManager trustManager;
        public SSLSocketFactory socketFactory;

    }
}
