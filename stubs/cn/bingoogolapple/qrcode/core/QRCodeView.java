// Stand-in for BGA QR code's cn.bingoogolapple.qrcode.core.QRCodeView (a device stand-in): no camera
// can be had here, so starting the camera shows the scan frame over an empty preview and reports no
// frames; a picture handed to decodeQRCode is decoded off the main thread and its text (or null)
// reported to the delegate on the main thread, as a camera scan would be.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {
    protected Delegate mDelegate;
    private boolean cameraOn;
    private boolean spotting;
    private final Paint framePaint = new Paint();

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
        framePaint.setColor(Color.GREEN);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        cameraOn = true;
        invalidate();
    }

    public void startSpotAndShowRect() {
        spotting = true;
        invalidate();
    }

    public void stopCamera() {
        cameraOn = false;
        spotting = false;
        invalidate();
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /** Decodes the picture at path and reports it like a scan. */
    public void decodeQRCode(final String path) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return decode(path);
            }

            @Override
            protected void onPostExecute(String result) {
                if (mDelegate != null) {
                    mDelegate.onScanQRCodeSuccess(result);
                }
            }
        }.execute();
    }

    protected abstract String decode(String path);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cameraOn && spotting) {
            int side = Math.min(getWidth(), getHeight()) * 2 / 3;
            int left = (getWidth() - side) / 2;
            int top = (getHeight() - side) / 3;
            canvas.drawRect(left, top, left + side, top + side, framePaint);
        }
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
