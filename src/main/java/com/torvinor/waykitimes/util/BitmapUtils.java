/*
 * Static helpers that convert images between files, Bitmaps, byte arrays and Base64 text, and that
 * shrink them. Decoding from a file goes through decodeSampledBitmap, which reads only the image
 * bounds first and picks a sample size from calculateInSampleSize before decoding the pixels.
 * compressToSize repeatedly calls scaleBitmap and measures each result with bitmapToBytes.
 */
package com.torvinor.waykitimes.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Returns null when the file cannot be read.
     */
    public static String fileToBase64(String filePath){
        InputStream in = null;
        byte[] data = null;
        try {
            in = new FileInputStream(filePath);
            data = new byte[in.available()];
            in.read(data);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Base64.DEFAULT inserts line breaks into the output.
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * Stretches the bitmap to exactly newWidth by newHeight, so the aspect ratio changes unless
     * both factors match. It returns null for a null or recycled bitmap or a non-positive size,
     * and filtering is on for smoother scaling.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, double newWidth, double newHeight){
        if(bitmap == null){
            return null;
        }
        if(bitmap.isRecycled()){
            return null;
        }
        if(newWidth <= 0 || newHeight <= 0){
            return null;
        }

        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Scale factors are target over source; for example, 400x300 scaled to 200x150 gives 0.5
        // on each axis.
        matrix.postScale((float)newWidth / width,(float)newHeight / height);
        return Bitmap.createBitmap(bitmap,0,0,(int)width,(int)height,matrix,true);
    }

    /**
     * Decodes a downsampled copy of the file, then re-encodes it as JPEG at quality 40 before the
     * Base64 step.
     */
    public static String imageFileToBase64(String filePath){
        Bitmap bitmap=decodeSampledBitmap(filePath);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40,bos);
        byte[] result=bos.toByteArray();
        return Base64.encodeToString(result, Base64.DEFAULT);
    }

    // shrinks the bitmap until its PNG size in KB is at most maxSize
    public static Bitmap compressToSize(Bitmap bitmap, double maxSize) {
        if(bitmap == null){
            return null;
        }
        if(bitmap.isRecycled()){
            return null;
        }
        // Size is measured as lossless PNG in whole KB, truncated by integer division.
        int originalSize = bitmapToBytes(bitmap,false).length / 1024;
        while(originalSize > maxSize){
            // Dividing each side by the square root of the ratio shrinks the pixel count, and
            // roughly the size, by the ratio. For example, 800 KB against a 200 KB limit gives
            // ratio 4, so each side is halved. The loop measures again because PNG size is not
            // exactly proportional to pixel count.
            double ratio  = originalSize / maxSize;
            double newWidth = bitmap.getWidth() / Math.sqrt(ratio);
            double newHeight = bitmap.getHeight() / Math.sqrt(ratio);
            bitmap = scaleBitmap(bitmap,newWidth,newHeight);
            originalSize = bitmapToBytes(bitmap,false).length / 1024;
        }
        // When the first measurement is already within maxSize, the Bitmap passed in is returned
        // as it is.
        return bitmap;
    }

    /**
     * Works in two passes: inJustDecodeBounds fills only outWidth and outHeight without allocating
     * pixels, then the real decode applies the sample size computed against a 300x500 target.
     */
    public static Bitmap decodeSampledBitmap(String filePath){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath,options);
        options.inSampleSize = calculateInSampleSize(options,300,500);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath,options);
    }

    /**
     * Encodes as PNG, which is lossless and ignores the quality value. With autoRecycle the bitmap
     * is recycled after encoding and cannot be used by the caller afterwards.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap,boolean autoRecycle) {
        if(bitmap == null){
            return null;
        }
        if(bitmap.isRecycled()){
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG,100, baos);
        if(autoRecycle){
            bitmap.recycle();
        }
        byte[] bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Returns 1 when the image fits within reqWidth by reqHeight; otherwise it returns the smaller
     * of the two rounded axis ratios. For example, 1200x2000 against 300x500 gives 4 and 4, so 4,
     * while 900x2000 gives a width ratio of 3 and a height ratio of 4, so 3.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if(height > reqHeight || width > reqWidth){
            int heightRatio = Math.round((float)height / (float) reqHeight);
            int widthRatio = Math.round((float)width / (float)reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static Bitmap base64ToBitmap(String base64) {
        Bitmap bitmap = null;
        try{
            // Invalid Base64 throws and is printed, leaving null; decodeByteArray also returns
            // null for bytes that are not an image.
            byte[] decode = Base64.decode(base64, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decode,0,decode.length);
        }catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Encodes as JPEG at quality 60 and recycles the bitmap afterwards, so the caller's Bitmap
     * cannot be drawn again.
     */
    public static String bitmapToBase64(Bitmap bitmap){
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,60,bos);
        byte[] bytes = bos.toByteArray();
        String decode = Base64.encodeToString(bytes,Base64.DEFAULT);
        bitmap.recycle();
        return decode;
    }
}
