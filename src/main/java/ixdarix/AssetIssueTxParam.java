/*
 * Holds the parameters of an asset-issue transaction in a native object reached through go.Seq;
 * this class only keeps a handle to it. Construction either allocates a new native object with
 * __New or wraps a refnum that already exists, and both paths register the handle with
 * Seq.trackGoRef. Every getter and setter crosses the native boundary, so equals, hashCode and
 * toString read the current native values on each call rather than a Java copy. incRefnum is how
 * the refnum is handed back out.
 */
package ixdarix;

import go.Seq;

public final class AssetIssueTxParam implements Seq.Proxy {
    static {
        // Forces Ixdarix to initialize before any native method of this class is used.
        Ixdarix.touch();
    }

    /**
     * All field storage sits behind this number, so two instances with different refnums can still
     * be equal if their native values match.
     */
    private final int refnum;

    /**
     * Package-private: wraps a refnum that already names a native object, so no new object is
     * allocated here.
     */
    AssetIssueTxParam(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Allocates a fresh native object and tracks it the same way the wrapping constructor does.
     */
    public AssetIssueTxParam() {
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

    public final native boolean getMinTable();

    public final native void setMinTable(boolean minTable);

    /**
     * Checks all nine fields in declaration order and returns false at the first mismatch. Longs
     * and the boolean use ==, and strings are compared null-safely, so two null symbols match but
     * null and "" do not. Each getter is a native call, and a string getter on this side can run
     * twice.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof AssetIssueTxParam)) {
            return false;
        }
        AssetIssueTxParam that = (AssetIssueTxParam) o;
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
        boolean _minTable = this.getMinTable() == that.getMinTable();
        if (!_minTable) {
            return false;
        }
        return true;
    }

    /**
     * Hashes the same nine values equals compares, with the longs and boolean autoboxed, so equal
     * handles hash alike. Because a setter changes native state, the hash changes after any set;
     * don't mutate a handle while it is a key in a hash map or set.
     */
    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
                this.getValidHeight(),
                this.getSrcRegId(),
                this.getFees(),
                this.getFeeSymbol(),
                this.getAssetSymbol(),
                this.getAssetName(),
                this.getAssetTotal(),
                this.getAssetOwner(),
                this.getMinTable()
        });
    }

    /**
     * Records one more reference to refnum through Seq.incGoRef before returning it.
     */
    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Prints each field as Name:value followed by a comma, the last one included, with null
     * strings shown as "null", so the output ends like "...AssetOwner:null,MinTable:false,}".
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("AssetIssueTxParam").append("{");
        b.append("ValidHeight:").append(getValidHeight()).append(",");
        b.append("SrcRegId:").append(getSrcRegId()).append(",");
        b.append("Fees:").append(getFees()).append(",");
        b.append("FeeSymbol:").append(getFeeSymbol()).append(",");
        b.append("AssetSymbol:").append(getAssetSymbol()).append(",");
        b.append("AssetName:").append(getAssetName()).append(",");
        b.append("AssetTotal:").append(getAssetTotal()).append(",");
        b.append("AssetOwner:").append(getAssetOwner()).append(",");
        b.append("MinTable:").append(getMinTable()).append(",");
        return b.append("}").toString();
    }
}
