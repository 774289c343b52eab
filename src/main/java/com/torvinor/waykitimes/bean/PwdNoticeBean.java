/*
 * Two read-only flags set at construction and passed as Strings rather than booleans, so ("0",
 * "1") means a password is held and remembering is on.
 */
package com.torvinor.waykitimes.bean;

/**
 * pwdIsEmpty "0": a remembered password is held; pwdState "1": remembering is on.
 */
public class PwdNoticeBean {
    private String pwdIsEmpty;
    private String pwdState;

    public PwdNoticeBean(String pwdIsEmpty, String pwdState) {
        this.pwdIsEmpty = pwdIsEmpty;
        this.pwdState = pwdState;
    }

    public String getPwdIsEmpty() {
        return pwdIsEmpty;
    }

    public String getPwdState() {
        return pwdState;
    }
}
