/*
 * Holds a basic transfer request: valid height, source reg id, destination address, an amount
 * called values, fees, public key and a memo. Every field is stored on the native side behind
 * refnum, and each accessor is a native call. equals, hashCode and toString read all seven fields
 * back through those getters, so two proxies match only when their native contents match.
 */
package ixdarix;

import go.Seq;

import java.util.Arrays;

public final class CommonTxParam implements Seq.Proxy {
    static {
        // Class initialization calls Ixdarix.touch() once, ahead of any native accessor below.
        Ixdarix.touch();
    }
    
    /**
     * Handle to the native object; it is fixed for the life of this proxy.
     */
    private final int refnum;
    
    /**
     * Wraps a refnum that already exists natively and registers this proxy with Seq's reference
     * tracking; no allocation happens here.
     */
    CommonTxParam(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Allocates a new native object via __New, then tracks it the same way.
     */
    public CommonTxParam() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    public final native long getValidHeight();
    public final native void setValidHeight(long validHeight);
    public final native String getSrcRegId();
    public final native void setSrcRegId(String srcRegId);
    public final native String getDestAddr();
    public final native void setDestAddr(String destAddr);
    public final native long getValues();
    public final native void setValues(long values);
    public final native long getFees();
    public final native void setFees(long fees);
    public final native String getPubKey();
    public final native void setPubKey(String pubKey);
    public final native String getMemo();
    public final native void setMemo(String memo);
    
    /**
     * Checks the fields in declaration order and returns false on the first mismatch. ValidHeight,
     * Values and Fees use !=, while SrcRegId, DestAddr, PubKey and Memo treat two nulls as equal
     * and otherwise compare with String.equals.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof CommonTxParam)) {
            return false;
        }
        CommonTxParam that = (CommonTxParam)o;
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
        if (this.getDestAddr() == null) {
            if (that.getDestAddr() != null) {
                return false;
            }
        } else if (!this.getDestAddr().equals(that.getDestAddr())) {
            return false;
        }
        if (this.getValues() != that.getValues()) {
            return false;
        }
        if (this.getFees() != that.getFees()) {
            return false;
        }
        if (this.getPubKey() == null) {
            if (that.getPubKey() != null) {
                return false;
            }
        } else if (!this.getPubKey().equals(that.getPubKey())) {
            return false;
        }
        if (this.getMemo() == null) {
            if (that.getMemo() != null) {
                return false;
            }
        } else if (!this.getMemo().equals(that.getMemo())) {
            return false;
        }
        return true;
    }
    
    /**
     * Hashes the seven getter results in the same order equals uses, boxing the longs, which keeps
     * hashCode consistent with equals.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {getValidHeight(), getSrcRegId(), getDestAddr(), getValues(), getFees(), getPubKey(), getMemo()});
    }
    
    /**
     * Produces, for example,
     * CommonTxParam{ValidHeight:10,SrcRegId:...,Values:500,Fees:...,Memo:null,}, with a comma
     * after every field and null printed literally.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("CommonTxParam").append("{");
        b.append("ValidHeight:").append(getValidHeight()).append(",");
        b.append("SrcRegId:").append(getSrcRegId()).append(",");
        b.append("DestAddr:").append(getDestAddr()).append(",");
        b.append("Values:").append(getValues()).append(",");
        b.append("Fees:").append(getFees()).append(",");
        b.append("PubKey:").append(getPubKey()).append(",");
        b.append("Memo:").append(getMemo()).append(",");
        return b.append("}").toString();
    }
    
    /**
     * Adds a Go-side reference to refnum through Seq and returns refnum for the caller passing
     * this proxy across.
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
