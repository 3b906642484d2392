// Stand-in for BGA QR code's cn.bingoogolapple.qrcode.zxing.ZXingView (a device stand-in): the scan
// view whose pictures are decoded through ZXing core.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {
    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String decode(String path) {
        return QRCodeDecoder.syncDecodeQRCode(path);
    }
}
