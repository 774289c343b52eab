/*
 * A code and message pair, both set through the constructor.
 */
package com.torvinor.waykitimes.bean;

public class BaseBean {
    public String code;
    public String msg;

    public BaseBean(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
