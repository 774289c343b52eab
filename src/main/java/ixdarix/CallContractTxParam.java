/*
 * Holds the parameters of a contract-call transaction in a native object addressed by a go.Seq
 * refnum. Java keeps only the handle, and each accessor is a native call. equals, hashCode and
 * toString therefore work on the values as they stand at call time. A handle comes either from
 * __New or from an existing refnum, and it is registered with Seq.trackGoRef on construction.
 */
package ixdarix;

import go.Seq;

public final class CallContractTxParam implements Seq.Proxy {
    static {
        // Forces Ixdarix to initialize before this class's native methods are used.
        Ixdarix.touch();
    }

    /**
     * The native object's handle; it never changes after construction.
     */
    private final int refnum;

    /**
     * Package-private: wraps a refnum the native side already owns.
     */
    CallContractTxParam(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Allocates a new native object via __New.
     */
    public CallContractTxParam() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native long getValidHeight();

    public final native void setValidHeight(long validHeight);

    public final native String getSrcRegId();

    public final native void setSrcRegId(String srcRegId);

    public final native String getAppId();

    public final native void setAppId(String appId);

    public final native long getFees();

    public final native void setFees(long fees);

    public final native long getValues();

    public final native void setValues(long values);

    public final native String getContractHex();

    public final native void setContractHex(String contractHex);

    public final native String getPubKey();

    public final native void setPubKey(String pubKey);

    /**
     * Seven fields, in declaration order, with an early return at the first mismatch. ContractHex
     * and PubKey are compared with String.equals, which is case-sensitive, so "AB" and "ab" count
     * as different even if they encode the same bytes.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof CallContractTxParam)) {
            return false;
        }
        CallContractTxParam that = (CallContractTxParam) o;
        boolean _validHeight = this.getValidHeight() == that.getValidHeight();
        if (!_validHeight) {
            return false;
        }
        boolean _srcRegId = this.getSrcRegId() == null ?
                that.getSrcRegId() == null : this.getSrcRegId().equals(that.getSrcRegId());
        if (!_srcRegId) {
            return false;
        }
        boolean _appId = this.getAppId() == null ?
                that.getAppId() == null : this.getAppId().equals(that.getAppId());
        if (!_appId) {
            return false;
        }
        boolean _fees = this.getFees() == that.getFees();
        if (!_fees) {
            return false;
        }
        boolean _values = this.getValues() == that.getValues();
        if (!_values) {
            return false;
        }
        boolean _contractHex = this.getContractHex() == null ?
                that.getContractHex() == null : this.getContractHex().equals(that.getContractHex());
        if (!_contractHex) {
            return false;
        }
        boolean _pubKey = this.getPubKey() == null ?
                that.getPubKey() == null : this.getPubKey().equals(that.getPubKey());
        if (!_pubKey) {
            return false;
        }
        return true;
    }

    /**
     * Covers the same seven fields as equals, with ValidHeight, Fees and Values boxed as Long.
     */
    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
                this.getValidHeight(),
                this.getSrcRegId(),
                this.getAppId(),
                this.getFees(),
                this.getValues(),
                this.getContractHex(),
                this.getPubKey()
        });
    }

    /**
     * Records one more reference on refnum through Seq.incGoRef before returning it.
     */
    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Each field is printed as Name:value with a trailing comma, so the output ends
     * "PubKey:...,}".
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("CallContractTxParam").append("{");
        b.append("ValidHeight:").append(getValidHeight()).append(",");
        b.append("SrcRegId:").append(getSrcRegId()).append(",");
        b.append("AppId:").append(getAppId()).append(",");
        b.append("Fees:").append(getFees()).append(",");
        b.append("Values:").append(getValues()).append(",");
        b.append("ContractHex:").append(getContractHex()).append(",");
        b.append("PubKey:").append(getPubKey()).append(",");
        return b.append("}").toString();
    }
}
