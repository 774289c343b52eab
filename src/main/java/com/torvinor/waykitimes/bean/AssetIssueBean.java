/*
 * Public-field holder of the values for issuing an asset; every field is a String, the numbers
 * included.
 */
package com.torvinor.waykitimes.bean;

/**
 * assetSupply in 1e-8; assetMintable "true"/"false"; assetOwnerId is replaced by the owner's regid.
 */
public class AssetIssueBean {
    public String assetSymbol;
    public String assetName;
    public String assetOwnerId;
    public String assetSupply;
    public String assetMintable;
}
