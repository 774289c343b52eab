/*
 * Holds a request to cancel a dex order: valid height, source reg id, public key, fee symbol and
 * fees, and the dex txid being cancelled. The fields live in a native object reached through
 * refnum, and each getter and setter is a native call. equals, hashCode and toString all read the
 * six fields back through those getters, so they compare and show the current native contents.
 */
package ixdarix;

import go.Seq;

import java.util.Arrays;

public final class DexCancelTxParam implements Seq.Proxy {
    static {
        // Runs Ixdarix.touch() once when the class is first loaded, before any native call here.
        Ixdarix.touch();
    }
    
    /**
     * Native object handle; it is final, so one proxy always refers to the same object.
     */
    private final int refnum;
    
    /**
     * Adopts a refnum already issued natively and registers this proxy with Seq's reference
     * tracking; nothing is allocated.
     */
    DexCancelTxParam(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Creates a new native object with __New and tracks it.
     */
    public DexCancelTxParam() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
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
    public final native String getDexTxid();
    public final native void setDexTxid(String dexTxid);
    
    /**
     * Walks the six fields in order and returns false at the first mismatch. ValidHeight and Fees
     * use !=, and the four String fields treat null on both sides as equal and otherwise use
     * String.equals. For example, objects that differ only in DexTxid compare unequal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof DexCancelTxParam)) {
            return false;
        }
        DexCancelTxParam that = (DexCancelTxParam)o;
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
        if (this.getDexTxid() == null) {
            if (that.getDexTxid() != null) {
                return false;
            }
        } else if (!this.getDexTxid().equals(that.getDexTxid())) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // Uses the same six getters in the same order as equals, boxing the longs, so equal
        // objects share a hash.
        return Arrays.hashCode(new Object[] {getValidHeight(), getSrcRegId(), getPubKey(), getFeeSymbol(), getFees(), getDexTxid()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        // Yields DexCancelTxParam{ValidHeight:...,FeeSymbol:...,Fees:...,DexTxid:...,} with a
        // trailing comma before the closing brace.
        b.append("DexCancelTxParam").append("{");
        b.append("ValidHeight:").append(getValidHeight()).append(",");
        b.append("SrcRegId:").append(getSrcRegId()).append(",");
        b.append("PubKey:").append(getPubKey()).append(",");
        b.append("FeeSymbol:").append(getFeeSymbol()).append(",");
        b.append("Fees:").append(getFees()).append(",");
        b.append("DexTxid:").append(getDexTxid()).append(",");
        return b.append("}").toString();
    }
    
    /**
     * Adds a Go-side reference through Seq and returns refnum unchanged.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Native allocator for the public constructor; it returns the new refnum.
     */
    private static native int __New();
    
}
