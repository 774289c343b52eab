/*
 * Public-field holder of one asset update: which asset, what kind of change, and the new value,
 * all as Strings.
 */
package com.torvinor.waykitimes.bean;

/**
 * updateType "1" new owner (updateValue becomes the owner's regid), "2" new name, "3" new total.
 */
public class AssetUpdateBean {
    public String assetSymbol;
    public String updateType;
    public String updateValue;
}
