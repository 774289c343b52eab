/*
 * Carries the inputs for a Cdp stake transaction: valid height, source reg id, public key, fee
 * symbol and fees, Cdp txid, the scoin symbol and amount to mint, and an AssetModels value. The
 * values are stored on the native side behind refnum, and every getter and setter is a native call
 * against that object. equals, hashCode and toString read all nine fields back through the
 * getters, so two proxies compare by native contents and not by Java identity.
 */
package ixdarix;

import go.Seq;

import java.util.Arrays;

public final class CdpStakeTxParam implements Seq.Proxy {
    static {
        // Forces Ixdarix.touch() to run once, when the class first loads, so it runs before __New
        // or any accessor.
        Ixdarix.touch();
    }
    
    /**
     * Refnum of the native object; it never changes after construction.
     */
    private final int refnum;
    
    /**
     * Adopts an existing refnum handed over from the native side and registers this proxy with
     * Seq's reference tracking without allocating.
     */
    CdpStakeTxParam(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Creates a new native object with __New and tracks it like the wrapping constructor does.
     */
    public CdpStakeTxParam() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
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
    public final native String getScoinSymbol();
    public final native void setScoinSymbol(String scoinSymbol);
    public final native long getScoinMint();
    public final native void setScoinMint(long scoinMint);
    public final native AssetModels getAssets();
    public final native void setAssets(AssetModels assets);
    
    /**
     * Field-by-field check that stops at the first mismatch. Longs use !=, while the String fields
     * and Assets treat null on both sides as a match and otherwise use equals. For example, two
     * objects with ScoinMint 5 and 6 differ even if every other field matches.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof CdpStakeTxParam)) {
            return false;
        }
        CdpStakeTxParam that = (CdpStakeTxParam)o;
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
        if (this.getScoinSymbol() == null) {
            if (that.getScoinSymbol() != null) {
                return false;
            }
        } else if (!this.getScoinSymbol().equals(that.getScoinSymbol())) {
            return false;
        }
        if (this.getScoinMint() != that.getScoinMint()) {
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
        // Built from the same nine getters equals checks, in the same order, so equal objects give
        // equal hashes.
        return Arrays.hashCode(new Object[] {getValidHeight(), getSrcRegId(), getPubKey(), getFeeSymbol(), getFees(), getCdpTxid(), getScoinSymbol(), getScoinMint(), getAssets()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        // Renders CdpStakeTxParam{ValidHeight:...,ScoinSymbol:...,ScoinMint:...,Assets:...,} with
        // a comma after every field, including the last.
        b.append("CdpStakeTxParam").append("{");
        b.append("ValidHeight:").append(getValidHeight()).append(",");
        b.append("SrcRegId:").append(getSrcRegId()).append(",");
        b.append("PubKey:").append(getPubKey()).append(",");
        b.append("FeeSymbol:").append(getFeeSymbol()).append(",");
        b.append("Fees:").append(getFees()).append(",");
        b.append("CdpTxid:").append(getCdpTxid()).append(",");
        b.append("ScoinSymbol:").append(getScoinSymbol()).append(",");
        b.append("ScoinMint:").append(getScoinMint()).append(",");
        b.append("Assets:").append(getAssets()).append(",");
        return b.append("}").toString();
    }
    
    /**
     * Takes one more Go-side reference on refnum through Seq and hands back that refnum unchanged.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Native constructor used by the public no-argument constructor; it yields the new object's
     * refnum.
     */
    private static native int __New();
    
}
