/*
 * Holds the inputs for a Cdp redeem transaction: valid height, source reg id, public key, fee
 * symbol and fee amount, Cdp txid, scoins to repay and an AssetModels value. The object itself
 * lives on the native side behind the integer refnum, and each accessor is a native call against
 * it. equals, hashCode and toString are built only from those getter results, so they reflect the
 * current native state rather than any Java field.
 */
package ixdarix;

import go.Seq;

import java.util.Arrays;

public final class CdpRedeemTxParam implements Seq.Proxy {
    static {
        // Runs Ixdarix.touch() once, at class load, before any constructor or native accessor here
        // can execute.
        Ixdarix.touch();
    }
    
    /**
     * Handle to the native object; final, so a proxy refers to the same native object for its
     * whole life.
     */
    private final int refnum;
    
    /**
     * Wraps a refnum already issued on the native side and registers this proxy with Seq's Go
     * reference tracking; nothing new is allocated.
     */
    CdpRedeemTxParam(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Allocates a fresh native object through __New, then tracks it the same way as the wrapping
     * constructor.
     */
    public CdpRedeemTxParam() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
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
    public final native String getCdpTxid();
    public final native void setCdpTxid(String cdpTxid);
    public final native long getScoinsToRepay();
    public final native void setScoinsToRepay(long scoinsToRepay);
    public final native AssetModels getAssets();
    public final native void setAssets(AssetModels assets);
    
    /**
     * Compares fields in declaration order and returns false at the first difference. Long fields
     * use !=, while String and AssetModels fields count two nulls as equal and otherwise defer to
     * equals. Every getter crosses into native code, so a change made between calls can affect the
     * result.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof CdpRedeemTxParam)) {
            return false;
        }
        CdpRedeemTxParam that = (CdpRedeemTxParam)o;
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
        if (this.getCdpTxid() == null) {
            if (that.getCdpTxid() != null) {
                return false;
            }
        } else if (!this.getCdpTxid().equals(that.getCdpTxid())) {
            return false;
        }
        if (this.getScoinsToRepay() != that.getScoinsToRepay()) {
            return false;
        }
        if (this.getAssets() == null) {
            if (that.getAssets() != null) {
                return false;
            }
        } else if (!this.getAssets().equals(that.getAssets())) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // Hashes the same eight getter results that equals compares, with the longs boxed to Long,
        // so objects that compare equal also hash alike.
        return Arrays.hashCode(new Object[] {getValidHeight(), getSrcRegId(), getPubKey(), getFeeSymbol(), getFees(), getCdpTxid(), getScoinsToRepay(), getAssets()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        // Output looks like CdpRedeemTxParam{ValidHeight:100,...,Assets:null,}: every field,
        // including the last, is followed by a comma, and null values print as null.
        b.append("CdpRedeemTxParam").append("{");
        b.append("ValidHeight:").append(getValidHeight()).append(",");
        b.append("SrcRegId:").append(getSrcRegId()).append(",");
        b.append("PubKey:").append(getPubKey()).append(",");
        b.append("FeeSymbol:").append(getFeeSymbol()).append(",");
        b.append("Fees:").append(getFees()).append(",");
        b.append("CdpTxid:").append(getCdpTxid()).append(",");
        b.append("ScoinsToRepay:").append(getScoinsToRepay()).append(",");
        b.append("Assets:").append(getAssets()).append(",");
        return b.append("}").toString();
    }
    
    /**
     * Adds a Go-side reference for refnum through Seq and returns that same number for the caller
     * that passes this proxy across the bridge.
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
