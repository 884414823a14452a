// Stand-in for the concrete QR-code scanner view of com.yannan.qrcode (a BGAQRCode fork), placed in
// layouts; all its work is in QRCodeView.
package com.yannan.qrcode;

import android.content.Context;
import android.util.AttributeSet;

public class ScanView extends QRCodeView {

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
