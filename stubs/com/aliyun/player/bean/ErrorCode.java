/*
 * Stand-in for the Aliyun player SDK (com.aliyun.player), written from the app's calls:
 * why playing failed.
 */
package com.aliyun.player.bean;

public enum ErrorCode {
    /** The media could not be opened. */
    ERROR_LOADING_TIMEOUT(0x20010001);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
