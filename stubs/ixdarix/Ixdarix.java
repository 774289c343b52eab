// Stand-in for ixdarix.Ixdarix, the entry class of the Go wallet library (libgojni): keys, addresses and signing.
package ixdarix;

import go.Seq;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.util.encoders.Hex;
import org.web3j.crypto.Bip32ECKeyPair;
import org.web3j.crypto.ECDSASignature;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Hash;
import org.web3j.crypto.MnemonicUtils;
import org.web3j.crypto.Sign;
import org.web3j.utils.Numeric;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.Arrays;

public abstract class Ixdarix {
    static {
        // a JNI library binds to one class loader: each loader (each Robolectric sandbox) loads its own copy
        try (InputStream in = Ixdarix.class.getResourceAsStream("libgojni.so")) {
            Path copy = Files.createTempFile("gojni", ".so");
            Files.copy(in, copy, StandardCopyOption.REPLACE_EXISTING);
            System.load(copy.toString());
            Files.delete(copy);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static final String BASE58 = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";
    private static final BigInteger FIFTY_EIGHT = BigInteger.valueOf(58);
    // BIP44 m/44'/99999'/0'/0/0
    private static final int[] PATH = {44 | Bip32ECKeyPair.HARDENED_BIT, 99999 | Bip32ECKeyPair.HARDENED_BIT, Bip32ECKeyPair.HARDENED_BIT, 0, 0};

    private Ixdarix() {}

    public static void touch() {}

    /**
     * Here these methods are worked out in Java with web3j and Bouncy Castle, whereas in a
     * gomobile binding each package function is a native method that runs the Go library's code.
     */
    public static String generateMnemonics() {
        byte[] entropy = new byte[16];
        new SecureRandom().nextBytes(entropy);
        return MnemonicUtils.generateMnemonic(entropy);
    }

    public static String getAddressFromMnemonic(String mnemonic, long netType) throws Exception {
        return address(fromMnemonic(mnemonic), netType);
    }

    public static String getPrivateKeyFromMnemonic(String mnemonic, long netType) throws Exception {
        byte[] payload = Arrays.copyOf(Numeric.toBytesPadded(fromMnemonic(mnemonic), 32), 33);
        payload[32] = 1; // compressed public key
        return base58Check(keyVersion(netType), payload);
    }

    public static boolean checkPrivateKey(String privateKey, long netType) {
        try {
            key(privateKey);
            return (fromBase58Check(privateKey)[0] & 0xff) == keyVersion(netType);
        } catch (Exception e) {
            return false;
        }
    }

    public static String getAddressFromPrivateKey(String privateKey, long netType) throws Exception {
        return address(key(privateKey), netType);
    }

    public static String getPubKeyFromPrivateKey(String privateKey) throws Exception {
        return Hex.toHexString(pubKey(key(privateKey)));
    }

    public static boolean checkWalletAddress(String address, long netType) {
        try {
            byte[] b = fromBase58Check(address);
            return b.length == 21 && (b[0] & 0xff) == addressVersion(netType);
        } catch (Exception e) {
            return false;
        }
    }

    public static SignMessageParam signMessage(String privateKey, String message) throws Exception {
        BigInteger d = key(privateKey);
        SignMessageParam p = new SignMessageParam();
        p.setPublicKey(Hex.toHexString(pubKey(d)));
        p.setSignMessage(Hex.toHexString(sign(d, message.getBytes(StandardCharsets.UTF_8))));
        return p;
    }

    // the serialized transaction with the public key and signature appended
    public static String signSerializationParams(String privateKey, String serializedTxHex) throws Exception {
        return seal(key(privateKey), Hex.decode(serializedTxHex));
    }

    public static String signUCoinTransferTx(String privateKey, UCoinTransferTxParam p) throws Exception {
        return signTx(privateKey, 1, p.getValidHeight(), p.getSrcRegId(), dests(p.getDests()), p.getFees(),
                p.getFeeSymbol(), p.getMemo(), p.getPubKey());
    }

    public static String signUCoinCallContractTx(String privateKey, UCoinContractTxParam p) throws Exception {
        return signTx(privateKey, 2, p.getValidHeight(), p.getSrcRegId(), p.getAppId(), p.getFees(), p.getCoinAmount(),
                p.getContractHex(), p.getPubKey(), p.getFeeSymbol(), p.getCoinSymbol());
    }

    public static String signRegisterContractTx(String privateKey, RegisterContractTxParam p) throws Exception {
        return signTx(privateKey, 3, p.getValidHeight(), p.getSrcRegId(), p.getFees(), p.getScript(), p.getDescription());
    }

    public static String signCallContractTx(String privateKey, CallContractTxParam p) throws Exception {
        return signTx(privateKey, 4, p.getValidHeight(), p.getSrcRegId(), p.getAppId(), p.getFees(), p.getValues(),
                p.getContractHex(), p.getPubKey());
    }

    public static String signAssetCreateTx(String privateKey, AssetIssueTxParam p) throws Exception {
        return signTx(privateKey, 5, p.getValidHeight(), p.getSrcRegId(), p.getFees(), p.getFeeSymbol(), p.getAssetSymbol(),
                p.getAssetName(), p.getAssetTotal(), p.getAssetOwner(), p.getMinTable());
    }

    public static String signAssetUpdateTx(String privateKey, AssetUpdateTxParam p) throws Exception {
        return signTx(privateKey, 6, p.getValidHeight(), p.getSrcRegId(), p.getFees(), p.getUpdateType(), p.getFeeSymbol(),
                p.getAssetSymbol(), p.getAssetName(), p.getAssetTotal(), p.getAssetOwner());
    }

    public static String signDexMarketSellTx(String privateKey, DexMarketTxParam p) throws Exception {
        return dexMarket(privateKey, 7, p);
    }

    public static String signDexMarketBuyTx(String privateKey, DexMarketTxParam p) throws Exception {
        return dexMarket(privateKey, 8, p);
    }

    public static String signDexSellLimitTx(String privateKey, DexLimitTxParam p) throws Exception {
        return dexLimit(privateKey, 9, p);
    }

    public static String signDexBuyLimitTx(String privateKey, DexLimitTxParam p) throws Exception {
        return dexLimit(privateKey, 10, p);
    }

    public static String signDexCancelTx(String privateKey, DexCancelTxParam p) throws Exception {
        return signTx(privateKey, 11, p.getValidHeight(), p.getSrcRegId(), p.getPubKey(), p.getFeeSymbol(), p.getFees(),
                p.getDexTxid());
    }

    public static String signCdpStakeTx(String privateKey, CdpStakeTxParam p) throws Exception {
        return signTx(privateKey, 12, p.getValidHeight(), p.getSrcRegId(), p.getPubKey(), p.getFeeSymbol(), p.getFees(),
                p.getCdpTxid(), p.getScoinSymbol(), p.getScoinMint(), assets(p.getAssets()));
    }

    public static String signCdpRedeemTx(String privateKey, CdpRedeemTxParam p) throws Exception {
        return signTx(privateKey, 13, p.getValidHeight(), p.getSrcRegId(), p.getPubKey(), p.getFeeSymbol(), p.getFees(),
                p.getCdpTxid(), p.getScoinsToRepay(), assets(p.getAssets()));
    }

    public static String signCdpLiquidateTx(String privateKey, CdpLiquidateTxParam p) throws Exception {
        return signTx(privateKey, 14, p.getValidHeight(), p.getSrcRegId(), p.getPubKey(), p.getFeeSymbol(), p.getFees(),
                p.getCdpTxid(), p.getScoinsLiquidate(), p.getAssetSymbol());
    }

    private static String dexMarket(String privateKey, int txType, DexMarketTxParam p) throws Exception {
        return signTx(privateKey, txType, p.getValidHeight(), p.getSrcRegId(), p.getPubKey(), p.getFeeSymbol(), p.getFees(),
                p.getAssetSymbol(), p.getCoinSymbol(), p.getAssetAmount());
    }

    private static String dexLimit(String privateKey, int txType, DexLimitTxParam p) throws Exception {
        return signTx(privateKey, txType, p.getValidHeight(), p.getSrcRegId(), p.getPubKey(), p.getFeeSymbol(), p.getFees(),
                p.getAssetSymbol(), p.getCoinSymbol(), p.getAssetAmount(), p.getPrice());
    }

    // refnums of a list proxy's elements (DestArr, AssetModels), each with one more reference for its new proxy
    private static native int[] items(Seq.Proxy list);

    private static Object[] dests(DestArr list) {
        int[] refs = items(list);
        Object[] out = new Object[refs.length];
        for (int i = 0; i < refs.length; i++) {
            Dest d = new Dest(refs[i]);
            out[i] = new Object[] {d.getCoinSymbol(), d.getCoinAmount(), d.getDestAddr()};
        }
        return out;
    }

    private static Object[] assets(AssetModels list) {
        int[] refs = items(list);
        Object[] out = new Object[refs.length];
        for (int i = 0; i < refs.length; i++) {
            AssetModel a = new AssetModel(refs[i]);
            out[i] = new Object[] {a.getAssetAmount(), a.getAssetSymbol()};
        }
        return out;
    }

    // tx type, then the fields in order (longs 8 bytes, booleans 1, strings and bytes length-prefixed, lists counted)
    private static String signTx(String privateKey, int txType, Object... fields) throws Exception {
        BigInteger d = key(privateKey);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        out.writeByte(txType);
        for (Object f : fields) {
            write(out, f);
        }
        return seal(d, body.toByteArray());
    }

    private static void write(DataOutputStream out, Object f) throws IOException {
        if (f instanceof Long) {
            out.writeLong((Long) f);
        } else if (f instanceof Boolean) {
            out.writeBoolean((Boolean) f);
        } else if (f instanceof Object[]) {
            out.writeInt(((Object[]) f).length);
            for (Object o : (Object[]) f) {
                write(out, o);
            }
        } else {
            byte[] b = f == null ? new byte[0] : f instanceof String ? ((String) f).getBytes(StandardCharsets.UTF_8) : (byte[]) f;
            out.writeInt(b.length);
            out.write(b);
        }
    }

    private static String seal(BigInteger d, byte[] body) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(body);
        byte[] pub = pubKey(d);
        out.write(pub.length);
        out.write(pub);
        byte[] sig = sign(d, body);
        out.write(sig.length);
        out.write(sig);
        return Hex.toHexString(out.toByteArray());
    }

    // deterministic (RFC 6979) ECDSA over the double SHA-256 of data, DER-encoded
    private static byte[] sign(BigInteger d, byte[] data) throws IOException {
        ECDSASignature sig = ECKeyPair.create(d).sign(Hash.sha256(Hash.sha256(data)));
        return new DERSequence(new ASN1Encodable[] {new ASN1Integer(sig.r), new ASN1Integer(sig.s)}).getEncoded();
    }

    private static BigInteger fromMnemonic(String mnemonic) throws Exception {
        if (mnemonic == null || !MnemonicUtils.validateMnemonic(mnemonic)) {
            throw new Exception("invalid mnemonic");
        }
        Bip32ECKeyPair master = Bip32ECKeyPair.generateKeyPair(MnemonicUtils.generateSeed(mnemonic, ""));
        return Bip32ECKeyPair.deriveKeyPair(master, PATH).getPrivateKey();
    }

    // WIF: key version byte, 32-byte secret, 0x01 (compressed public key)
    private static BigInteger key(String privateKey) throws Exception {
        byte[] b = fromBase58Check(privateKey);
        BigInteger d = b.length == 34 && b[33] == 1 ? new BigInteger(1, Arrays.copyOfRange(b, 1, 33)) : BigInteger.ZERO;
        if (d.signum() == 0 || d.compareTo(Sign.CURVE_PARAMS.getN()) >= 0) {
            throw new Exception("invalid private key");
        }
        return d;
    }

    private static byte[] pubKey(BigInteger d) {
        return Sign.publicPointFromPrivate(d).getEncoded(true);
    }

    private static String address(BigInteger d, long netType) {
        return base58Check(addressVersion(netType), Hash.sha256hash160(pubKey(d)));
    }

    private static int addressVersion(long netType) {
        return netType == 1 ? 0x49 : 0x87;
    }

    private static int keyVersion(long netType) {
        return netType == 1 ? 0x99 : 0xd2;
    }

    private static String base58Check(int version, byte[] payload) {
        byte[] data = new byte[payload.length + 5];
        data[0] = (byte) version;
        System.arraycopy(payload, 0, data, 1, payload.length);
        byte[] sum = Hash.sha256(Hash.sha256(Arrays.copyOf(data, payload.length + 1)));
        System.arraycopy(sum, 0, data, payload.length + 1, 4);
        StringBuilder s = new StringBuilder();
        for (BigInteger n = new BigInteger(1, data); n.signum() > 0; n = n.divide(FIFTY_EIGHT)) {
            s.append(BASE58.charAt(n.mod(FIFTY_EIGHT).intValue()));
        }
        for (int i = 0; i < data.length && data[i] == 0; i++) {
            s.append('1');
        }
        return s.reverse().toString();
    }

    // version byte and payload
    private static byte[] fromBase58Check(String text) throws Exception {
        BigInteger n = BigInteger.ZERO;
        int zeros = 0;
        while (zeros < text.length() && text.charAt(zeros) == '1') {
            zeros++;
        }
        for (char c : text.toCharArray()) {
            int digit = BASE58.indexOf(c);
            if (digit < 0) {
                throw new Exception("invalid base58 character");
            }
            n = n.multiply(FIFTY_EIGHT).add(BigInteger.valueOf(digit));
        }
        byte[] num = n.signum() == 0 ? new byte[0] : n.toByteArray();
        int skip = num.length > 0 && num[0] == 0 ? 1 : 0;
        byte[] data = new byte[zeros + num.length - skip];
        System.arraycopy(num, skip, data, zeros, num.length - skip);
        if (data.length < 5) {
            throw new Exception("invalid base58check length");
        }
        byte[] body = Arrays.copyOf(data, data.length - 4);
        byte[] sum = Hash.sha256(Hash.sha256(body));
        if (!Arrays.equals(Arrays.copyOf(sum, 4), Arrays.copyOfRange(data, body.length, data.length))) {
            throw new Exception("invalid base58check checksum");
        }
        return body;
    }
}
