/*
 * A transfer to any number of recipients, each with its own amount, coin symbol and destination.
 * All fields are public and null until set.
 */
package com.torvinor.waykitimes.bean;

import java.util.List;

/**
 * A page's transfer: amounts in the smallest unit (1e-8); genSign set asks for the signed hex back.
 */
public class UCoinTransferBean {
    public List<DestArrBean> destArr;
    public String memo;
    public String genSign;

    public static class DestArrBean {
        public String amount;
        public String coinSymbol;
        public String destAddr;
    }
}
