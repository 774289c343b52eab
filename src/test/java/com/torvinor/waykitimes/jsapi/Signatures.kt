/*
 * Checks secp256k1 ECDSA signatures for the jsapi tests: the DER signature is split into its r and
 * s integers, the hex public key is decoded to a curve point, and BouncyCastle's ECDSASigner
 * verifies both against the hash.
 */
package com.torvinor.waykitimes.jsapi

import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.ASN1Sequence
import org.bouncycastle.crypto.params.ECDomainParameters
import org.bouncycastle.crypto.params.ECPublicKeyParameters
import org.bouncycastle.crypto.signers.ECDSASigner
import org.bouncycastle.util.encoders.Hex
import org.web3j.crypto.Sign

/** True when [der] is a secp256k1 ECDSA signature of [hash] by the hex-encoded [publicKey]. */
internal fun verifies(hash: ByteArray, der: ByteArray, publicKey: String): Boolean {
    val curve = ECDomainParameters(Sign.CURVE_PARAMS)
    val seq = ASN1Sequence.getInstance(der)
    val signer = ECDSASigner()
    signer.init(false, ECPublicKeyParameters(curve.curve.decodePoint(Hex.decode(publicKey)), curve))
    // The hash is used as given; the callers pass SHA-256 applied twice.
    return signer.verifySignature(hash, ASN1Integer.getInstance(seq.getObjectAt(0)).value, ASN1Integer.getInstance(seq.getObjectAt(1)).value)
}
