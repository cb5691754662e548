package com.quarador.android.tab.home.poster.posterdetail.assist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Base64;

import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 海报图片工具：二维码（generateBitmap，见 com.briremex.util.ImageUtil）、中间加logo、水印、网络图片、base64图片
 */
public class ImageUtil extends com.briremex.util.ImageUtil {

    /**
     * 二维码在海报上的宽度(dp)：屏幕宽度的五分之一
     */
    public static float getImgWidth(Context context) {
        return ScreenUnit.px2dip(context, ScreenUnit.getWidth(context)) / 5f;
    }

    /**
     * 在二维码中间画logo，logo占二维码宽度的五分之一
     */
    public static Bitmap addLogo(Bitmap src, Bitmap logo) {
        if (src == null) {
            return null;
        }
        if (logo == null) {
            return src;
        }
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        float logoSize = srcWidth / 5f;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        float left = (srcWidth - logoSize) / 2f;
        float top = (srcHeight - logoSize) / 2f;
        canvas.drawBitmap(logo, null, new RectF(left, top, left + logoSize, top + logoSize), null);
        return bitmap;
    }

    /**
     * 把水印画在图片右下角，paddingRight/paddingBottom 为距右、下边的像素
     */
    public static Bitmap createWaterMaskRightBottom(Context context, Bitmap src, Bitmap watermark,
                                                    int paddingRight, int paddingBottom) {
        if (src == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        if (watermark != null) {
            canvas.drawBitmap(watermark, src.getWidth() - watermark.getWidth() - paddingRight,
                    src.getHeight() - watermark.getHeight() - paddingBottom, null);
        }
        return bitmap;
    }

    /**
     * 下载网络图片（用户头像），成功后作为用户头像bitmap保存（二维码中间的logo），失败返回null
     */
    public static Bitmap returnBitMap(String url) {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (bitmap != null) {
            UserInfor.getInstance().setBitmap(bitmap);
        }
        return bitmap;
    }

    /**
     * base64字符串转图片，失败返回null
     */
    public static Bitmap stringtoBitmap(String string) {
        try {
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
