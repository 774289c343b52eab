/*
 * Holds one order reference to cancel, read and written through a getter and a setter; null until
 * set.
 */
package com.torvinor.waykitimes.bean;

/**
 * dexTxNum: the hash of the order to cancel.
 */
public class DexCancelBean {
    private String dexTxNum;

    public String getDexTxNum() {
        return dexTxNum;
    }

    public void setDexTxNum(String dexTxNum) {
        this.dexTxNum = dexTxNum;
    }
}
