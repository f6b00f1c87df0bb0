/*
 * Stand-in for the camera's QR code reader (a device that cannot run here): a plain view in the
 * scanner's frame. A run shows it a code with QrScannerView.show(code); the reader on screen reads
 * it and hands it to its listener.
 */
package camera;

import android.content.Context;
import android.view.View;

public class QrScannerView extends View {

    public interface OnCodeListener {
        void onCode(String code);
    }

    private static QrScannerView onScreen;
    private OnCodeListener listener;

    public QrScannerView(Context context) {
        super(context);
    }

    public void setOnCodeListener(OnCodeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onScreen = this;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (onScreen == this) {
            onScreen = null;
        }
        super.onDetachedFromWindow();
    }

    /** Holds the code before the reader on screen; false when no reader is on screen. */
    public static boolean show(String code) {
        if (onScreen == null || onScreen.listener == null) {
            return false;
        }
        onScreen.listener.onCode(code);
        return true;
    }
}
