/*
 * Holds the parameters of a CDP liquidation transaction in a native object, with this class
 * keeping only its go.Seq refnum. Getters and setters call into native code directly. equals,
 * hashCode and toString therefore read live values, and a set made anywhere through the same
 * refnum shows up here. Construction goes through __New for a fresh object or wraps an existing
 * refnum, and either way registers the handle with Seq.trackGoRef.
 */
package ixdarix;

import go.Seq;

public final class CdpLiquidateTxParam implements Seq.Proxy {
    static {
        // Forces Ixdarix to initialize before any native method here is used.
        Ixdarix.touch();
    }

    /**
     * Handle to the native object holding all eight fields.
     */
    private final int refnum;

    /**
     * Package-private: wraps an already existing native object.
     */
    CdpLiquidateTxParam(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Creates a new native object and tracks its handle.
     */
    public CdpLiquidateTxParam() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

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

    public final native long getScoinsLiquidate();

    public final native void setScoinsLiquidate(long scoinsLiquidate);

    public final native String getAssetSymbol();

    public final native void setAssetSymbol(String assetSymbol);

    /**
     * Checks eight fields in declaration order, with PubKey and FeeSymbol before Fees, and stops
     * at the first difference. For example, equal strings but ScoinsLiquidate 100 against 200
     * returns false there, without reading AssetSymbol. Null strings equal only null.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof CdpLiquidateTxParam)) {
            return false;
        }
        CdpLiquidateTxParam that = (CdpLiquidateTxParam) o;
        boolean _validHeight = this.getValidHeight() == that.getValidHeight();
        if (!_validHeight) {
            return false;
        }
        boolean _srcRegId = this.getSrcRegId() == null ?
                that.getSrcRegId() == null : this.getSrcRegId().equals(that.getSrcRegId());
        if (!_srcRegId) {
            return false;
        }
        boolean _pubKey = this.getPubKey() == null ?
                that.getPubKey() == null : this.getPubKey().equals(that.getPubKey());
        if (!_pubKey) {
            return false;
        }
        boolean _feeSymbol = this.getFeeSymbol() == null ?
                that.getFeeSymbol() == null : this.getFeeSymbol().equals(that.getFeeSymbol());
        if (!_feeSymbol) {
            return false;
        }
        boolean _fees = this.getFees() == that.getFees();
        if (!_fees) {
            return false;
        }
        boolean _cdpTxid = this.getCdpTxid() == null ?
                that.getCdpTxid() == null : this.getCdpTxid().equals(that.getCdpTxid());
        if (!_cdpTxid) {
            return false;
        }
        boolean _scoinsLiquidate = this.getScoinsLiquidate() == that.getScoinsLiquidate();
        if (!_scoinsLiquidate) {
            return false;
        }
        boolean _assetSymbol = this.getAssetSymbol() == null ?
                that.getAssetSymbol() == null : this.getAssetSymbol().equals(that.getAssetSymbol());
        if (!_assetSymbol) {
            return false;
        }
        return true;
    }

    /**
     * Hashes the eight fields in the order equals checks them. The three longs are boxed and a
     * null string contributes 0, so equal handles give equal hashes.
     */
    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
                this.getValidHeight(),
                this.getSrcRegId(),
                this.getPubKey(),
                this.getFeeSymbol(),
                this.getFees(),
                this.getCdpTxid(),
                this.getScoinsLiquidate(),
                this.getAssetSymbol()
        });
    }

    /**
     * Records one more reference on refnum before returning it.
     */
    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Prints all eight fields in declaration order, each followed by a comma, before the closing
     * brace.
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("CdpLiquidateTxParam").append("{");
        b.append("ValidHeight:").append(getValidHeight()).append(",");
        b.append("SrcRegId:").append(getSrcRegId()).append(",");
        b.append("PubKey:").append(getPubKey()).append(",");
        b.append("FeeSymbol:").append(getFeeSymbol()).append(",");
        b.append("Fees:").append(getFees()).append(",");
        b.append("CdpTxid:").append(getCdpTxid()).append(",");
        b.append("ScoinsLiquidate:").append(getScoinsLiquidate()).append(",");
        b.append("AssetSymbol:").append(getAssetSymbol()).append(",");
        return b.append("}").toString();
    }
}
