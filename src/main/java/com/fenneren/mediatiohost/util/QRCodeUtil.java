/*
 * Builds QR code bitmaps with ZXing by encoding the text into a BitMatrix at the requested pixel
 * size, turning each module into an ARGB color in a row-major int array, and copying that array
 * into an ARGB_8888 Bitmap. The long overload can take dark-module colors from a background image
 * scaled to the code size. If it gets a logo, it passes the finished code to addLogo, which draws
 * the logo scaled over the center on a new canvas. Both public overloads return null on empty
 * content, a negative size or a WriterException, so callers must check the result.
 */
package com.fenneren.mediatiohost.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 生成二维码
 */
public class QRCodeUtil {
    // 生成二维码，可带中心Logo和背景图
    /*

      @param content       二维码内容
     * @param width         二维码宽
     * @param height        二维码高
     * @param characterSet  编码
     * @param errorCorrection  误差系数
     * @param margin        外边距
     * @param colorBlack    黑色填充区域颜色
     * @param colorWhite    白色填充区域颜色
     * @param bitmapLogo    二维码中心的logo
     * @param ratio         控制中心Logo的大小
     * @param bitmapBG      二维码的背景图


     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String characterSet, String errorCorrection, String margin, int colorBlack, int colorWhite, Bitmap bitmapLogo, float ratio, Bitmap bitmapBG) {
// 字符串内容判空
        if (TextUtils.isEmpty(content)) {

            // Null or empty content gives null before any encoding is tried.
            return null;
        }
// 宽和高>=0
        if (width < 0 || height < 0) {
            // Only negative sizes are rejected here; a zero width or height passes on to the
            // encoder.
            return null;
        }
        // Each hint below is added only when its string is non-empty, so a null or empty argument
        // leaves ZXing's own default for that setting.
        try {
            /** 1.设置二维码相关配置 */
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
// 字符转码格式设置
            if (!TextUtils.isEmpty(characterSet)) {
                hints.put(EncodeHintType.CHARACTER_SET, characterSet);
            }
// 容错率设置
            if (!TextUtils.isEmpty(errorCorrection)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
            }
// 空白边距设置
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }
// 生成二维码
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            // The matrix is produced at exactly width by height, so its coordinates line up
            // one-to-one with the bitmap pixels filled below.
            BitMatrix bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Scaling the background to the same width and height keeps getPixel(x, y) in range
            // for every x and y the loop visits; filter false means nearest-neighbour sampling.
            if (bitmapBG != null) {
// 创建缩放后的背景图
                bitmapBG = Bitmap.createScaledBitmap(bitmapBG, width, height, false);
            }
            // Row-major layout: pixel (x, y) is stored at y * width + x, so with width 548 the
            // pixel (3, 2) is index 2 * 548 + 3 = 1099.
            int[] pixels = new int[width * height];
// 二维码上的码点对应像素点涂色
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Dark modules take the background pixel at the same spot when a background is
                    // given, otherwise colorBlack; light modules always get colorWhite, so the
                    // background shows only through the dark modules.
                    if (bitMatrix.get(x, y)) {
                        if (bitmapBG != null) {
                            pixels[y * width + x] = bitmapBG.getPixel(x, y);
                        } else {
                            pixels[y * width + x] = colorBlack;
                        }
                    } else {
// 空白区域涂色
                        pixels[y * width + x] = colorWhite;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because the array has no gap between rows.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            // Without a logo the ratio argument is never read.
            if (bitmapLogo == null) {
                return bitmap;
            } else {
// 添加Logo
                return addLogo(bitmap, bitmapLogo, ratio);
            }

        } catch (WriterException e) {
            e.printStackTrace();
            // Encoding failures are only printed, and the caller receives null.
            return null;
        }

    }


    /**
     * 生成纯黑白的二维码
     *
     * @param content         字符串内容
     * @param width           二维码宽度
     * @param height          二维码高度
     * @param characterSet    编码方式（一般使用UTF-8）
     * @param errorCorrection 容错程度
     * @param margin          外边框距
     * @param onColor          二维码码块填充颜色
     * @param offColor          二维码空白区域填充颜色
     * @return 生成的二维码图片
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height,
                                            String characterSet, String errorCorrection, String margin, int onColor, int offColor) {
// 字符串内容判空
        if (TextUtils.isEmpty(content)) {

            return null;
        }
// 宽和高>=0
        if (width < 0 || height < 0) {
            return null;
        }
        try {
            /** 1.设置二维码相关配置,生成BitMatrix(位矩阵)对象 */
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
// 字符转码格式设置
            if (!TextUtils.isEmpty(characterSet)) {
                hints.put(EncodeHintType.CHARACTER_SET, characterSet);
            }
// 容错率设置
            if (!TextUtils.isEmpty(errorCorrection)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
            }
// 空白边距设置
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }
/* 生成二维码
 * 参数顺序分别为：编码内容，编码类型，生成图片宽度，生成图片高度，设置参数
				*/

            QRCodeWriter writer = new QRCodeWriter();

            // The matrix has the same width and height as the bitmap, so index i * width + j below
            // maps matrix column j, row i straight to a pixel.
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);

// 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    if (bitMatrix.get(j, i)) {
                        pixels[i * width + j] = onColor;
                    } else {
                        pixels[i * width + j] = offColor;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
// 通过像素数组生成bitmap
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            return bitmap;

        } catch (WriterException e) {
            e.printStackTrace();
            // As in the other overload, an encoder failure ends in null rather than a thrown
            // exception.
            return null;
        }
    }

    /**
     * 添加logo
     *
     * @param bitmap     二维码主图
     * @param bitmapLogo logo图
     * @param ratio      控制Logo图的大小
     * @return 合成后的图片
     */
    private static Bitmap addLogo(Bitmap bitmap, Bitmap bitmapLogo, float ratio) {

        if (bitmap == null) {
            return null;
        }
        if (bitmapLogo == null) {
            return bitmap;
        }
        // A ratio outside 0..1 falls back to 0.2; a ratio of exactly 0 passes and scales the logo
        // down to nothing.
        if (ratio < 0 || ratio > 1) {
            ratio = 0.2f;
        }

        Bitmap mixtureBitmap;
        Bitmap mipmapBitmap = bitmapLogo;

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int mipmapWidth = mipmapBitmap.getWidth();
        int mipmapHeight = mipmapBitmap.getHeight();

        // The code is redrawn into a new bitmap, so the bitmap passed in is not drawn on.
        mixtureBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
// 合并二维码+Logo
        Canvas canvas = new Canvas(mixtureBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
// 在这一步倍数调整
        canvas.scale(ratio * bitmapWidth / mipmapWidth, ratio * bitmapHeight / mipmapHeight, bitmapWidth / 2, bitmapHeight / 2);
        // The logo is placed so that its center sits on the code's center, the same point the
        // scale pivots on, so it stays centered after scaling.
        canvas.drawBitmap(mipmapBitmap, bitmapWidth / 2 - mipmapWidth / 2, bitmapHeight / 2 - mipmapHeight / 2, null);
        return mixtureBitmap;
    }
}
