/*
 * Wraps a native collection that AssetModel handles are put into through the native add method. On
 * the Java side only add is exposed, so contents cannot be read back through this class.
 */
package ixdarix;

import go.Seq;

public final class AssetModels implements Seq.Proxy {
    static {
        Ixdarix.touch();
    }

    private final int refnum;

    AssetModels(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public AssetModels() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public native void add(AssetModel assetModel);

    /**
     * Compares no contents, so any two AssetModels instances are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof AssetModels)) {
            return false;
        }
        AssetModels that = (AssetModels) o;
        return true;
    }

    /**
     * Arrays.hashCode of an empty array is 1, so every instance hashes to 1, which matches equals.
     */
    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
        });
    }

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("AssetModels").append("{");
        // Prints AssetModels{} whatever has been added.
        return b.append("}").toString();
    }
}
