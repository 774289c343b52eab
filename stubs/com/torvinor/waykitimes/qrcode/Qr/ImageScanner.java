// Stands in for the native barcode decoder's scanner (ZBar-style binding); decoding is done by ZXing.
package com.torvinor.waykitimes.qrcode.Qr;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImageScanner {
    /** ZXing formats and the decoder's numbers for their symbol types. */
    private static final Map<BarcodeFormat, Integer> TYPES = new EnumMap<>(BarcodeFormat.class);

    static {
        TYPES.put(BarcodeFormat.EAN_8, 8);
        TYPES.put(BarcodeFormat.UPC_E, 9);
        TYPES.put(BarcodeFormat.UPC_A, 12);
        TYPES.put(BarcodeFormat.EAN_13, 13);
        TYPES.put(BarcodeFormat.CODE_39, 39);
        TYPES.put(BarcodeFormat.QR_CODE, 64);
        TYPES.put(BarcodeFormat.CODE_128, 128);
    }

    /** Every symbol type starts enabled, as in the decoder. */
    private final Set<BarcodeFormat> enabled = EnumSet.copyOf(TYPES.keySet());
    private final List<Symbol> results = new ArrayList<>();

    /**
     * setConfig(symbolType, config, value): config 0 enables (value 1) or disables (value 0) a symbol
     * type, symbol type 0 meaning all of them. Other configs (e.g. scan density) have no effect here.
     */
    public void setConfig(int symbolType, int config, int value) {
        if (config != 0) {
            return;
        }
        for (Map.Entry<BarcodeFormat, Integer> e : TYPES.entrySet()) {
            if (symbolType == 0 || symbolType == e.getValue()) {
                if (value != 0) {
                    enabled.add(e.getKey());
                } else {
                    enabled.remove(e.getKey());
                }
            }
        }
    }

    /** Scans the image's crop; returns the number of symbols found (results in getResults). */
    public int scanImage(Image image) {
        results.clear();
        if (enabled.isEmpty() || image.data == null || image.cropWidth == 0 || image.cropHeight == 0) {
            return 0;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
                image.cropX, image.cropY, image.cropWidth, image.cropHeight, false);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.copyOf(enabled));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            results.add(new Symbol(new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText()));
        } catch (ReaderException e) {
            return 0;
        }
        return results.size();
    }

    public Iterable<Symbol> getResults() {
        return results;
    }
}
