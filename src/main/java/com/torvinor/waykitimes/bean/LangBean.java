/*
 * Wraps one language string given at construction.
 */
package com.torvinor.waykitimes.bean;

public class LangBean {
    public String lang;

    public LangBean(String lang) {
        this.lang = lang;
    }
}
