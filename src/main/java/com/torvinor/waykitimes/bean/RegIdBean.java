/*
 * Holds one regId behind a getter and a setter; null until set.
 */
package com.torvinor.waykitimes.bean;

/**
 * The chain regId the page asks the app to keep (notifyAppSaveRegId).
 */
public class RegIdBean {

    private String regId;

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }
}
