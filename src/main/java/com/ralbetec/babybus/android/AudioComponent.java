/*
 * Supplies the audio module's API base address and encryption mode, both fixed by this singleton.
 */
package com.ralbetec.babybus.android;

import com.ralbetec.babybus.android.developer.util.DeveloperHelper;

/**
 * 音频模块：音频接口地址与加密方式
 */
public class AudioComponent {

    /**
     * BASE：表单 + AesHeader；XXTEA：加密 body + BusinessXXTeaHeader
     */
    public enum EncryptMode {
        BASE, XXTEA
    }

    /**
     * The instance is created eagerly when the class loads, so getInstance never returns null and
     * needs no locking.
     */
    private static final AudioComponent INSTANCE = new AudioComponent();

    public static AudioComponent getInstance() {
        return INSTANCE;
    }

    /**
     * 音频接口地址，以"/"结尾（与 ServiceFactory 同一域名）
     */
    public String getBaseUrl() {
        // The domain is read from DeveloperHelper on every call, so a domain change takes effect
        // on the next request, and the trailing slash is always appended.
        return "https://" + DeveloperHelper.getDefault().getAppDomainUrl() + "/";
    }

    /**
     * Returns the same value as getBaseUrl.
     */
    public String getName() {
        return getBaseUrl();
    }

    /**
     * Always returns BASE, so the XXTEA branch of the enum is never selected here.
     */
    public EncryptMode getEncryptMode() {
        return EncryptMode.BASE;
    }

    /**
     * Alias for getEncryptMode.
     */
    public EncryptMode getMode() {
        return getEncryptMode();
    }
}
