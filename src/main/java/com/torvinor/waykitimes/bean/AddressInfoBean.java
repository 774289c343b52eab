/*
 * Plain holder of a wallet address and its supplier, read and written through getters and setters;
 * both start null.
 */
package com.torvinor.waykitimes.bean;

public class AddressInfoBean {
    private String address;
    private String supplier;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }
}
