/*
 * Enum with a single constant, NONE, and no other behavior.
 */
package com.ralbetec.babybus.core.crypto;

/**
 * 音频模式
 */
public enum AudioMode {
    NONE
}
