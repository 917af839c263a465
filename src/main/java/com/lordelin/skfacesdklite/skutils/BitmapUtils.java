/*
 * Helpers for Android bitmaps and raw image bytes: a size check, scaling to fixed targets,
 * NV21-to-ARGB decoding, rotation, vertical flip, JPEG saving to external storage, and byte
 * decoding or BGR extraction. The two scaling helpers leave their last scale factors in static
 * fields shared by all callers. Apart from those fields, each method works only on its arguments
 * and returns new bitmaps or arrays.
 */
package com.lordelin.skfacesdklite.skutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class BitmapUtils {

    /**
     * Holds the factor from the last call to the one-argument getOkBmp; each call overwrites it.
     */
    private static float ratio = 0f;

    /**
     * These two hold the separate width and height factors from the last call to the four-argument
     * getOkBmp.
     */
    private static float ratioW = 0f;
    private static float ratioH = 0f;

    /**
     * 判断图片宽高是否都不小于480
     *
     * @param bitmap
     * @return true：宽高都>=480  false:有一边小于480
     */
    public static boolean imgIsOk(Bitmap bitmap) {
        // Both sides must reach 480, so 640x479 fails.
        if (bitmap.getWidth() >= 480 && bitmap.getHeight() >= 480) {
            return true;
        }
        return false;
    }

    /**
     * 获取符合要求的240的图片（等比例地缩放）
     *
     * @param bitmap
     * @return
     */
    public static Bitmap getOkBmp(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        float bitmap_width = bitmap.getWidth();
        float bitmap_height = bitmap.getHeight();
        // The shorter side is scaled to 240 while the aspect ratio is kept: 480x640 gives a ratio
        // of 0.5 and a 240x320 result.
        if (bitmap_width <= bitmap_height) {
            ratio = 240.0f / bitmap_width;
        } else {
            ratio = 240.0f / bitmap_height;
        }

        matrix.postScale(ratio, ratio);
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return resizeBmp;
    }

    public static Bitmap getOkBmp(Bitmap bitmap, float px, float py, int face) {
        Matrix matrix = new Matrix();
        // Width and height are scaled separately so that px maps to face and py maps to face; the
        // aspect ratio changes when px and py differ. A zero px or py gives an infinite factor.
        ratioW = face / px;
        ratioH = face / py;
        matrix.postScale(ratioW, ratioH);
        Bitmap okBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return okBmp;
    }

    /**
     * NV21格式的图像帧解码为ARGB像素数组。
     *
     * @param rgb    图像帧解码成RGB数组后存放的内存
     * @param yuv420 NV21图像帧
     * @param width  图像的宽
     * @param height 图像的高
     */
    public static void decodeYUV420SP(int[] rgb, byte[] yuv420, int width, int height) {
        // NV21 layout: width*height luma bytes come first, then interleaved V,U pairs, one pair
        // per 2x2 block. yuv420 needs at least 1.5 times frameSize bytes, and rgb needs frameSize
        // entries.
        final int frameSize = width * height;
        for (int j = 0, yp = 0; j < height; j++) {
            // Each chroma row serves two luma rows, so row j reads from frameSize + (j/2)*width.
            int uvp = frameSize + (j >> 1) * width, u = 0, v = 0;
            for (int i = 0; i < width; i++, yp++) {
                int y = (0xff & ((int) yuv420[yp])) - 16;
                if (y < 0) y = 0;
                // A new V-then-U pair is read on even columns and reused for the next odd column.
                if ((i & 1) == 0) {
                    v = (0xff & yuv420[uvp++]) - 128;
                    u = (0xff & yuv420[uvp++]) - 128;
                }
                // Fixed-point BT.601 conversion scaled by 1024 (1192 is about 1.164*1024).
                // Channels are clamped to 18 bits (0..262143), and each shift moves a channel's
                // top 8 bits into place: r<<6 puts bits 10-17 at 16-23, g>>2 puts them at 8-15,
                // and b>>10 puts them at 0-7.
                int y1192 = 1192 * y;
                int r = (y1192 + 1634 * v);
                int g = (y1192 - 833 * v - 400 * u);
                int b = (y1192 + 2066 * u);
                r = r < 0 ? 0 : ((r > 262143) ? 262143 : r);
                g = g < 0 ? 0 : ((g > 262143) ? 262143 : g);
                b = b < 0 ? 0 : ((b > 262143) ? 262143 : b);
                // Alpha is always set to opaque.
                rgb[yp] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
    }


    public static Bitmap getRotateBitmap(Bitmap bitmap, float rotateDegree) {
        Matrix matrix = new Matrix();
        // createBitmap re-fits the bounds so the rotated image is not clipped, and a 90-degree
        // turn swaps width and height. Filtering is off.
        matrix.postRotate(rotateDegree);
        Bitmap rotaBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, false);
        return rotaBitmap;
    }

    /**
     * Scales y by -1 to flip the image vertically, then draws the flipped copy into a new
     * ARGB_8888 bitmap of the same size, so the output config is always ARGB_8888.
     */
    private Bitmap convert(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Bitmap convertedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(convertedBitmap);
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);
        Bitmap flipBmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

        Rect rectSrc = new Rect(0, 0, flipBmp.getWidth(), flipBmp.getHeight());
        Rect rectDest = new Rect(0, 0, w, h);
        canvas.drawBitmap(flipBmp, rectSrc, rectDest, null);

        return convertedBitmap;
    }

    public Bitmap Bytes2Bitmap(byte[] b) {
        // An empty array gives null, and a null array throws.
        return b.length != 0 ? BitmapFactory.decodeByteArray(b, 0, b.length) : null;
    }

    public static void saveMyBitmap(Bitmap mBitmap, String bitName) {
        // Writes <external storage>/<bitName>.jpg at quality 100, replacing any existing file. If
        // the file cannot be opened, the error is printed and nothing is written.
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + bitName + ".jpg");
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        // Flush and close each have their own try, so close still runs when flush fails.
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public byte[] getPixelsBGR(Bitmap image) {
        // Each 4 bytes become one pixel, so the bitmap must use 4 bytes per pixel. For ARGB_8888
        // the buffer holds R,G,B,A, so indices 2, 1, 0 give B, G, R and alpha is dropped.
        ByteBuffer buffer = ByteBuffer.allocate(image.getByteCount());
        image.copyPixelsToBuffer(buffer);
        byte[] pixels = buffer.array();

        byte[] bytes = new byte[pixels.length / 4 * 3];
        for (int i = 0; i < pixels.length / 4; i++) {
            //RGBA转换成BGR
            bytes[i * 3] = pixels[i * 4 + 2];
            bytes[i * 3 + 1] = pixels[i * 4 + 1];
            bytes[i * 3 + 2] = pixels[i * 4];
        }
        return bytes;
    }

    public static Bitmap getPicFromBytes(byte[] bytes,
                                         BitmapFactory.Options opts) {
        // Null bytes give null, and null opts uses default decoding.
        if (bytes != null)
            if (opts != null) {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
                        opts);
            } else {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        return null;
    }
}
