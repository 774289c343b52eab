/*
 * Wraps a native record of an asset amount and symbol, read and written through native getters and
 * setters that equals, hashCode and toString query live. A handle is either built fresh with __New
 * or wrapped around an existing refnum, and AssetModels.add accepts these handles.
 */
package ixdarix;

import go.Seq;

public final class AssetModel implements Seq.Proxy {
    static {
        Ixdarix.touch();
    }

    private final int refnum;

    AssetModel(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public AssetModel() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native long getAssetAmount();

    public final native void setAssetAmount(long assetAmount);

    public final native String getAssetSymbol();

    public final native void setAssetSymbol(String assetSymbol);

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof AssetModel)) {
            return false;
        }
        AssetModel that = (AssetModel) o;
        boolean _assetAmount = this.getAssetAmount() == that.getAssetAmount();
        if (!_assetAmount) {
            return false;
        }
        boolean _assetSymbol = this.getAssetSymbol() == null ?
                that.getAssetSymbol() == null : this.getAssetSymbol().equals(that.getAssetSymbol());
        if (!_assetSymbol) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // With amount 5 and a null symbol this gives 31*(31*1+5)+0 = 1116, since Long.hashCode(5)
        // is 5 and a null element adds 0.
        return java.util.Arrays.hashCode(new Object[] {
                this.getAssetAmount(),
                this.getAssetSymbol()
        });
    }

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    @Override
    public String toString() {
        // Gives, for example, AssetModel{AssetAmount:5,AssetSymbol:null,}, trailing comma
        // included.
        StringBuilder b = new StringBuilder();
        b.append("AssetModel").append("{");
        b.append("AssetAmount:").append(getAssetAmount()).append(",");
        b.append("AssetSymbol:").append(getAssetSymbol()).append(",");
        return b.append("}").toString();
    }
}
