/*
 * Stands in for BGA ZBarView (cn.bingoogolapple:bga-zbar, served by no registry), the scanner view
 * on the native ZBar decoder, over the served bga-qrcodecore QRCodeView. The decoder is not here:
 * starting the camera reports through the delegate that it cannot open, and no frame is decoded.
 */
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZBarView extends QRCodeView {

    public ZBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void startCamera(int cameraFacing) {
        if (mDelegate != null) {
            mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    @Override
    public String processData(byte[] data, int width, int height, boolean isRetry) {
        return null;
    }
}
