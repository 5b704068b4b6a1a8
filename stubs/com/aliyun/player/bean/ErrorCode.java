// Stand-in for the Aliyun player SDK (com.aliyun.player.bean.ErrorCode): kinds of player errors.
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_UNKNOWN(0x30000000 - 1), ERROR_LOADING_TIMEOUT(0x20030001), ERROR_NETWORK_UNKNOWN(0x20010000),
    ERROR_DEMUXER_OPENURL(0x20040001), ERROR_DATASOURCE_EMPTYURL(0x20050001), ERROR_CODEC_UNKNOWN(0x20060000),
    ERROR_SERVER_POP_UNKNOWN(0x20020000);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
