// Stand-in for bga-qrcode (cn.bingoogolapple.qrcode.core.QRCodeView): no camera; spotting hands the delegate the code named by system property scan.code.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Delegate delegate;
    private boolean cameraOpen;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void changeToScanBarcodeStyle() {
        showScanRect();
    }

    /**
     * Only sets a flag and opens no camera, so onScanQRCodeOpenCameraError is never called in this
     * stub, unlike the library, which reports a camera that fails to open through it.
     */
    public void startCamera() {
        cameraOpen = true;
    }

    public void stopCamera() {
        spotting = false;
        cameraOpen = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void showScanRect() {
        setVisibility(VISIBLE);
    }

    public void startSpot() {
        if (!cameraOpen) {
            startCamera();
        }
        spotting = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                String code = System.getProperty("scan.code");
                if (spotting && code != null && delegate != null) {
                    spotting = false;
                    delegate.onScanQRCodeSuccess(code);
                }
            }
        });
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}
