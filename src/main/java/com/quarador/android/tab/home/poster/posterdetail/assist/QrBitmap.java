package com.quarador.android.tab.home.poster.posterdetail.assist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.briremex.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 生成二维码的Bitmap
 */

public final class QrBitmap {
    private static final String TAG = "QrBitmap";
    private static volatile QrBitmap mQrBitmap;
    private HashMap<String, SoftReference<Bitmap>> mMap = new HashMap<>(2);
    private final static String QR_KEY = "QrBitmap";

    private QrBitmap() {
    }

    public static QrBitmap getInstance() {
        if(mQrBitmap == null) {
            synchronized (QrBitmap.class) {
                if(mQrBitmap == null) {
                    mQrBitmap = new QrBitmap();
                }
            }
        }
        return mQrBitmap;
    }


    public Bitmap createAndGetQrBitmap(Context context) {
        Bitmap bitmap = null;
        SoftReference<Bitmap> sfBitmap = mMap.get(QR_KEY);
        if(sfBitmap != null) {
            bitmap = sfBitmap.get();
        }
        if(bitmap != null) {
            return bitmap;
        }
        return createQrBitmap(context);
    }

    public void clearBitmap() {
        if(mMap != null) {
            SoftReference<Bitmap> sfBitmap = mMap.get(QR_KEY);
            if(sfBitmap != null && sfBitmap.get() != null && !sfBitmap.get().isRecycled()) {
                sfBitmap.get().recycle();
            }
            mMap.clear();
        }
    }

    private void addBitmap(Bitmap bitmap) {
        SoftReference<Bitmap> sfBitmap = new SoftReference<>(bitmap);
        mMap.put(QR_KEY, sfBitmap);
    }



    private Bitmap createQrBitmap(Context context) {
        try {
            String url= UserInfor.getInstance().getUrl();
            float imgWidth = ImageUtil.getImgWidth(context);
            Bitmap bitmap = ImageUtil.generateBitmap(url, ScreenUnit.dip2px(imgWidth), ScreenUnit.dip2px(imgWidth));
            PrintLog.e(TAG, "createQrBitmap width dp = " + imgWidth + " width px = " + ScreenUnit.dip2px(imgWidth));
            Bitmap logo=UserInfor.getInstance().getBitmap();
            if(logo==null){
                logo = BitmapFactory.decodeResource(context.getResources(),R.drawable.default_pic);
            }
            bitmap = ImageUtil.addLogo(bitmap,logo );
            addBitmap(bitmap);
            return bitmap;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
