/*
 * Checked exception whose message is the server's response message.
 */
package com.ralbetec.babybus.core.service.audio.mvp;

/**
 * 服务器明确拒绝给出音频地址（返回失败或没有地址），调用方不再重试
 */
public class AudioUrlException extends Exception {

    public AudioUrlException(String message) {
        super(message);
    }
}
