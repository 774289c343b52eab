/*
 * Wraps one raw transaction string set by the constructor.
 */
package com.torvinor.waykitimes.bean;

/**
 * The signed transaction handed back to a page that asked for it (genSign) instead of a broadcast.
 */
public class RawTxBean {
    public String rawtx;

    public RawTxBean(String rawtx) {
        this.rawtx = rawtx;
    }
}
