/*
 * Renders a text string as a QR code Bitmap using ZXing, in three variants. Each method encodes
 * the text with a UTF-8 character-set hint, walks the resulting BitMatrix cell by cell and writes
 * one colour int per cell into a row-major pixel array, then turns that array into a Bitmap.
 * generate sizes everything by the requested width and height and produces opaque black and white
 * RGB_565. getZxingCode sizes by the matrix and leaves light cells transparent, and
 * getZxingCodeHasWhite paints those light cells white instead.
 */
package com.weltevia.driver.code.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class QRUtils {

    // 文本转二维码 Bitmap
    public static Bitmap generate(int mainWidth, int mainHeight, String orderCode) {
        com.google.zxing.Writer writer = new QRCodeWriter();
        String text = orderCode; // 这里是一段文本，可以变成二维码，也可以是 url
        BitMatrix martix = null;
        Map<EncodeHintType, String> hashtable = new HashMap<EncodeHintType, String>();
        // The CHARACTER_SET hint makes ZXing encode the text as UTF-8 bytes, so non-ASCII
        // characters such as Chinese are kept.
        hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            martix = writer.encode(text, BarcodeFormat.QR_CODE,
                    mainWidth, mainHeight, hashtable);
        } catch (WriterException e1) {
            e1.printStackTrace();
        }

//将矩阵信息转换为数组信息
        int width = mainWidth;
        int height = mainHeight;
//声明像素
        int pixelsData[]=new int[width*height];
//遍历,将矩阵信息转换为像素信息
        for(int i=0;i<width;i++)
        {
            for(int j=0;j<height;j++)
            {
                // Pixels are stored row-major: cell (i, j) goes to index j*width+i. For example,
                // with width 200 the cell at x=3, y=2 lands at 2*200+3 = 403, which is the layout
                // Bitmap.createBitmap(int[], w, h, config) reads.
                if(martix.get(i, j))
                    pixelsData[j*width+i]=Color.BLACK;
                else
                    pixelsData[j*width+i]=Color.WHITE;
            }
        }
//将像素写入Bitmap
        return Bitmap.createBitmap(pixelsData, width, height,
                Bitmap.Config.RGB_565);
    }
    //根据文本内容，生成二维码图片
    public static Bitmap getZxingCode(int QR_code_width, int QR_code_height, String codeResults ) {

        Log.e("getZxingCode: ","content="+codeResults);

        //字符串编码格式设置
        Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

        BitMatrix bitMatrix = null;
        try {
            bitMatrix = new MultiFormatWriter().encode(codeResults, BarcodeFormat.QR_CODE, QR_code_width, QR_code_height, hst);

        } catch (WriterException e) {
            e.printStackTrace();
        }
        //noinspection ConstantConditions
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        // Every slot starts as 0, which in ARGB is fully transparent, so only dark modules need
        // writing and the light areas stay see-through.
        int[] pixels = new int[width * height];

        //二维码颜色
        final int BLACK = 0xff000000;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (bitMatrix.get(x, y)) {
                    pixels[y * width + x] = BLACK;
                }
            }
        }

        // ARGB_8888 keeps the alpha channel, so the transparent background survives; setPixels
        // with a stride of width copies the array row by row.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }
    //根据文本内容，生成带白色背景的二维码图片

    public static Bitmap getZxingCodeHasWhite(int QR_code_width, int QR_code_height, String codeResults ) {

        Log.e("getZxingCode: ","content="+codeResults);

        //字符串编码格式设置
        Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

        BitMatrix bitMatrix = null;
        try {
            bitMatrix = new MultiFormatWriter().encode(codeResults, BarcodeFormat.QR_CODE, QR_code_width, QR_code_height, hst);

        } catch (WriterException e) {
            e.printStackTrace();
        }
        //noinspection ConstantConditions
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int[] pixels = new int[width * height];

        //二维码颜色
        final int BLACK = 0xff000000;
        // Unlike getZxingCode, every light cell is written as opaque white, so the code keeps its
        // contrast when drawn over a dark background.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (bitMatrix.get(x, y)) {
                    pixels[y * width + x] = BLACK;
                }

                else {
                    pixels[y * width + x] =  Color.WHITE; //白色背景
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }
}
