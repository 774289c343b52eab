/*
 * Carries a reply's int code, its message and its data; data can be any Object, so its shape
 * depends on the call being answered.
 */
package com.torvinor.waykitimes.bean;

/**
 * Every reply to a DApp page's wallet plugin call: a CodeStatus code, its message and the data.
 */
public class DappBean {
    public int code;
    public String msg;
    public Object data;

    public DappBean(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
