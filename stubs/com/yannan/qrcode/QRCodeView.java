// Stand-in for the QR-code scanner view (com.yannan.qrcode, a BGAQRCode fork), written from the app's calls.
// The "camera" reads the text of the system property "qrcode.text": startSpot() opens the camera and,
// SPOT_DELAY_MILLIS later on the main looper, hands the text read (if any) to the ResultHandler;
// stopCamera() closes the camera and drops a pending read.
package com.yannan.qrcode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class QRCodeView extends FrameLayout {

    public interface ResultHandler {

        void handleResult(String result);

        void handleCameraError();
    }

    static final long SPOT_DELAY_MILLIS = 1500;

    private ResultHandler resultHandler;
    private boolean cameraOpen;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable spot = new Runnable() {
        @Override
        public void run() {
            String text = System.getProperty("qrcode.text");
            if (cameraOpen && text != null && resultHandler != null) {
                resultHandler.handleResult(text);
            }
        }
    };

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        cameraOpen = true;
    }

    public void stopCamera() {
        cameraOpen = false;
        handler.removeCallbacks(spot);
    }

    public void startSpot() {
        startCamera();
        handler.removeCallbacks(spot);
        handler.postDelayed(spot, SPOT_DELAY_MILLIS);
    }
}
