// Stand-in for the Go-mobile proxy ixdarix.UCoinTransferTxParam of the Go wallet library (fields held in libgojni).
package ixdarix;

import go.Seq;

import java.util.Arrays;

public final class UCoinTransferTxParam implements Seq.Proxy {
    static {
        Ixdarix.touch();
    }
    
    private final int refnum;
    
    UCoinTransferTxParam(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public UCoinTransferTxParam() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    public final native long getValidHeight();
    public final native void setValidHeight(long validHeight);
    public final native String getSrcRegId();
    public final native void setSrcRegId(String srcRegId);
    public final native DestArr getDests();
    public final native void setDests(DestArr dests);
    public final native long getFees();
    public final native void setFees(long fees);
    public final native String getFeeSymbol();
    public final native void setFeeSymbol(String feeSymbol);
    public final native String getMemo();
    public final native void setMemo(String memo);
    public final native String getPubKey();
    public final native void setPubKey(String pubKey);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof UCoinTransferTxParam)) {
            return false;
        }
        UCoinTransferTxParam that = (UCoinTransferTxParam)o;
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
        if (this.getDests() == null) {
            if (that.getDests() != null) {
                return false;
            }
        } else if (!this.getDests().equals(that.getDests())) {
            return false;
        }
        if (this.getFees() != that.getFees()) {
            return false;
        }
        if (this.getFeeSymbol() == null) {
            if (that.getFeeSymbol() != null) {
                return false;
            }
        } else if (!this.getFeeSymbol().equals(that.getFeeSymbol())) {
            return false;
        }
        if (this.getMemo() == null) {
            if (that.getMemo() != null) {
                return false;
            }
        } else if (!this.getMemo().equals(that.getMemo())) {
            return false;
        }
        if (this.getPubKey() == null) {
            if (that.getPubKey() != null) {
                return false;
            }
        } else if (!this.getPubKey().equals(that.getPubKey())) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {getValidHeight(), getSrcRegId(), getDests(), getFees(), getFeeSymbol(), getMemo(), getPubKey()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("UCoinTransferTxParam").append("{");
        b.append("ValidHeight:").append(getValidHeight()).append(",");
        b.append("SrcRegId:").append(getSrcRegId()).append(",");
        b.append("Dests:").append(getDests()).append(",");
        b.append("Fees:").append(getFees()).append(",");
        b.append("FeeSymbol:").append(getFeeSymbol()).append(",");
        b.append("Memo:").append(getMemo()).append(",");
        b.append("PubKey:").append(getPubKey()).append(",");
        return b.append("}").toString();
    }
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    private static native int __New();
    
}
