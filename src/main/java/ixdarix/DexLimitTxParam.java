/*
 * Holds a dex limit order request: valid height, source reg id, public key, fee symbol and fees,
 * plus the asset symbol, coin symbol, asset amount and price. Every value sits in a native object
 * behind refnum, and each accessor is a native call. equals, hashCode and toString read all nine
 * fields back through the getters, so their results follow the native contents and change when a
 * setter changes them.
 */
package ixdarix;

import go.Seq;

import java.util.Arrays;

public final class DexLimitTxParam implements Seq.Proxy {
    static {
        // Class initialization calls Ixdarix.touch() once, ahead of every native call.
        Ixdarix.touch();
    }
    
    /**
     * Handle to the native object, fixed once the constructor sets it.
     */
    private final int refnum;
    
    /**
     * Wraps an existing native refnum and registers this proxy with Seq's Go reference tracking,
     * without allocating.
     */
    DexLimitTxParam(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Allocates a fresh native object through __New and tracks it the same way.
     */
    public DexLimitTxParam() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    public final native long getValidHeight();
    public final native void setValidHeight(long validHeight);
    public final native String getSrcRegId();
    public final native void setSrcRegId(String srcRegId);
    public final native String getPubKey();
    public final native void setPubKey(String pubKey);
    public final native String getFeeSymbol();
    public final native void setFeeSymbol(String feeSymbol);
    public final native long getFees();
    public final native void setFees(long fees);
    public final native String getAssetSymbol();
    public final native void setAssetSymbol(String assetSymbol);
    public final native String getCoinSymbol();
    public final native void setCoinSymbol(String coinSymbol);
    public final native long getAssetAmount();
    public final native void setAssetAmount(long assetAmount);
    public final native long getPrice();
    public final native void setPrice(long price);
    
    /**
     * Checks the nine fields in declaration order and returns false at the first mismatch.
     * ValidHeight, Fees, AssetAmount and Price use !=, while SrcRegId, PubKey, FeeSymbol,
     * AssetSymbol and CoinSymbol treat two nulls as equal and otherwise use String.equals. For
     * example, two orders that match except for Price 100 versus 101 compare unequal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof DexLimitTxParam)) {
            return false;
        }
        DexLimitTxParam that = (DexLimitTxParam)o;
                                if (this.getValidHeight() != that.getValidHeight()) {
            return false;
        }
        if (this.getSrcRegId() == null) {
            if (that.getSrcRegId() != null) {
                return false;
            }
        } else if (!this.getSrcRegId().equals(that.getSrcRegId())) {
            return false;
        }
        if (this.getPubKey() == null) {
            if (that.getPubKey() != null) {
                return false;
            }
        } else if (!this.getPubKey().equals(that.getPubKey())) {
            return false;
        }
        if (this.getFeeSymbol() == null) {
            if (that.getFeeSymbol() != null) {
                return false;
            }
        } else if (!this.getFeeSymbol().equals(that.getFeeSymbol())) {
            return false;
        }
        if (this.getFees() != that.getFees()) {
            return false;
        }
        if (this.getAssetSymbol() == null) {
            if (that.getAssetSymbol() != null) {
                return false;
            }
        } else if (!this.getAssetSymbol().equals(that.getAssetSymbol())) {
            return false;
        }
        if (this.getCoinSymbol() == null) {
            if (that.getCoinSymbol() != null) {
                return false;
            }
        } else if (!this.getCoinSymbol().equals(that.getCoinSymbol())) {
            return false;
        }
        if (this.getAssetAmount() != that.getAssetAmount()) {
            return false;
        }
        if (this.getPrice() != that.getPrice()) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // Hashes exactly the fields equals checks, in the same order, with longs boxed to Long, so
        // equal orders produce equal hashes.
        return Arrays.hashCode(new Object[] {getValidHeight(), getSrcRegId(), getPubKey(), getFeeSymbol(), getFees(), getAssetSymbol(), getCoinSymbol(), getAssetAmount(), getPrice()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        // Gives, for example, DexLimitTxParam{ValidHeight:...,AssetAmount:10,Price:100,} with a
        // comma after every field and null values printed as null.
        b.append("DexLimitTxParam").append("{");
        b.append("ValidHeight:").append(getValidHeight()).append(",");
        b.append("SrcRegId:").append(getSrcRegId()).append(",");
        b.append("PubKey:").append(getPubKey()).append(",");
        b.append("FeeSymbol:").append(getFeeSymbol()).append(",");
        b.append("Fees:").append(getFees()).append(",");
        b.append("AssetSymbol:").append(getAssetSymbol()).append(",");
        b.append("CoinSymbol:").append(getCoinSymbol()).append(",");
        b.append("AssetAmount:").append(getAssetAmount()).append(",");
        b.append("Price:").append(getPrice()).append(",");
        return b.append("}").toString();
    }
    
    /**
     * Adds one Go-side reference to refnum through Seq and returns that refnum for the caller
     * passing this proxy across the bridge.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Native allocator behind the public constructor; it returns the refnum of the new object.
     */
    private static native int __New();
    
}
