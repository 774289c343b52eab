/*
 * Holds an asset-update transaction's parameters in a native object behind a go.Seq refnum. Its
 * fields are those of AssetIssueTxParam without MinTable, plus a numeric UpdateType. Getters and
 * setters go straight to native code with no Java-side cache. Because of that, equality, hashing
 * and the string form reflect whatever was last set. A handle comes either from __New or from
 * wrapping a refnum the native side already holds, and each one is tracked with Seq.trackGoRef
 * when built.
 */
package ixdarix;

import go.Seq;

public final class AssetUpdateTxParam implements Seq.Proxy {
    static {
        // Forces Ixdarix to initialize before any native method here runs.
        Ixdarix.touch();
    }

    /**
     * Handle to the native object; every field read or write goes through it.
     */
    private final int refnum;

    /**
     * Package-private wrap of an existing native object; no allocation.
     */
    AssetUpdateTxParam(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Creates a new native object and tracks its handle.
     */
    public AssetUpdateTxParam() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native long getValidHeight();

    public final native void setValidHeight(long validHeight);

    public final native String getSrcRegId();

    public final native void setSrcRegId(String srcRegId);

    public final native long getFees();

    public final native void setFees(long fees);

    public final native long getUpdateType();

    public final native void setUpdateType(long updateType);

    public final native String getFeeSymbol();

    public final native void setFeeSymbol(String feeSymbol);

    public final native String getAssetSymbol();

    public final native void setAssetSymbol(String assetSymbol);

    public final native String getAssetName();

    public final native void setAssetName(String assetName);

    public final native long getAssetTotal();

    public final native void setAssetTotal(long assetTotal);

    public final native String getAssetOwner();

    public final native void setAssetOwner(String assetOwner);

    /**
     * Checks nine fields in declaration order, with UpdateType between Fees and FeeSymbol. Two
     * handles that differ only in UpdateType, say 1 and 2, pass ValidHeight, SrcRegId and Fees,
     * then return false at UpdateType. Strings match when both are null or equal by String.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof AssetUpdateTxParam)) {
            return false;
        }
        AssetUpdateTxParam that = (AssetUpdateTxParam) o;
        boolean _validHeight = this.getValidHeight() == that.getValidHeight();
        if (!_validHeight) {
            return false;
        }
        boolean _srcRegId = this.getSrcRegId() == null ?
                that.getSrcRegId() == null : this.getSrcRegId().equals(that.getSrcRegId());
        if (!_srcRegId) {
            return false;
        }
        boolean _fees = this.getFees() == that.getFees();
        if (!_fees) {
            return false;
        }
        boolean _updateType = this.getUpdateType() == that.getUpdateType();
        if (!_updateType) {
            return false;
        }
        boolean _feeSymbol = this.getFeeSymbol() == null ?
                that.getFeeSymbol() == null : this.getFeeSymbol().equals(that.getFeeSymbol());
        if (!_feeSymbol) {
            return false;
        }
        boolean _assetSymbol = this.getAssetSymbol() == null ?
                that.getAssetSymbol() == null : this.getAssetSymbol().equals(that.getAssetSymbol());
        if (!_assetSymbol) {
            return false;
        }
        boolean _assetName = this.getAssetName() == null ?
                that.getAssetName() == null : this.getAssetName().equals(that.getAssetName());
        if (!_assetName) {
            return false;
        }
        boolean _assetTotal = this.getAssetTotal() == that.getAssetTotal();
        if (!_assetTotal) {
            return false;
        }
        boolean _assetOwner = this.getAssetOwner() == null ?
                that.getAssetOwner() == null : this.getAssetOwner().equals(that.getAssetOwner());
        if (!_assetOwner) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same nine fields and order as equals. Swapping two long values between positions,
     * such as Fees 10 with AssetTotal 20, usually changes the hash, because Arrays.hashCode
     * weights each position by a different power of 31.
     */
    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
                this.getValidHeight(),
                this.getSrcRegId(),
                this.getFees(),
                this.getUpdateType(),
                this.getFeeSymbol(),
                this.getAssetSymbol(),
                this.getAssetName(),
                this.getAssetTotal(),
                this.getAssetOwner()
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
     * Lists the nine fields in declaration order, each followed by a comma, including the last
     * before the closing brace.
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("AssetUpdateTxParam").append("{");
        b.append("ValidHeight:").append(getValidHeight()).append(",");
        b.append("SrcRegId:").append(getSrcRegId()).append(",");
        b.append("Fees:").append(getFees()).append(",");
        b.append("UpdateType:").append(getUpdateType()).append(",");
        b.append("FeeSymbol:").append(getFeeSymbol()).append(",");
        b.append("AssetSymbol:").append(getAssetSymbol()).append(",");
        b.append("AssetName:").append(getAssetName()).append(",");
        b.append("AssetTotal:").append(getAssetTotal()).append(",");
        b.append("AssetOwner:").append(getAssetOwner()).append(",");
        return b.append("}").toString();
    }
}
