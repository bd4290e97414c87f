/*
 * Stand-in for the scanner module's CaptureController (private module com.zxing, not served): puts
 * zxing-android-embedded's BarcodeView, which runs the camera and the decoder, in place of the given preview
 * view, and hands each code read to the listener, with a beep and a vibration if set.
 */
package com.zxing;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.zxing.camera.ScanOrientation;

import java.util.List;

public class CaptureController {
    private final Fragment fragment;
    private Activity activity;
    private final SurfaceView previewView;
    private final ViewfinderView viewfinderView;
    private final View hiddenView;
    private BarcodeView barcodeView;
    private ResultListener listener;
    private boolean playBeep = true;
    private boolean vibrate;
    private ScanOrientation orientation = ScanOrientation.AUTO;

    public CaptureController(Fragment fragment, SurfaceView previewView, ViewfinderView viewfinderView, View hiddenView) {
        this.fragment = fragment;
        this.previewView = previewView;
        this.viewfinderView = viewfinderView;
        this.hiddenView = hiddenView;
    }

    public CaptureController(Activity activity, SurfaceView previewView, ViewfinderView viewfinderView, View hiddenView) {
        this((Fragment) null, previewView, viewfinderView, hiddenView);
        this.activity = activity;
        onActivityCreated();
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /** Sets up the camera view once the screen exists. */
    public void onActivityCreated() {
        if (activity == null) activity = fragment.getActivity();
        barcodeView = new BarcodeView(activity);
        if (previewView != null && previewView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) previewView.getParent();
            int index = parent.indexOfChild(previewView);
            parent.removeView(previewView);
            barcodeView.setId(previewView.getId());
            parent.addView(barcodeView, index, previewView.getLayoutParams());
        }
        barcodeView.decodeContinuous(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                onDecoded(result.getText());
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });
    }

    private void onDecoded(String text) {
        if (playBeep) new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) vibrator.vibrate(200);
        }
        if (listener != null) listener.onResult(text);
    }

    public void onResume() {
        if (barcodeView != null) barcodeView.resume();
    }

    public void onPause() {
        if (barcodeView != null) barcodeView.pause();
    }

    public void onDestroy() {
        if (barcodeView != null) barcodeView.pause();
    }

    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setOrientation(ScanOrientation orientation) {
        this.orientation = orientation;
    }

    public void setShowScanLine(boolean show) {
        if (viewfinderView != null) viewfinderView.showScanLine = show;
    }

    public void setScanStyle(ScanStyle style) {
        if (viewfinderView != null) viewfinderView.scanStyle = style;
    }

    public void setVerticalOffset(float offsetDp) {
        if (viewfinderView != null) viewfinderView.verticalOffset = offsetDp;
    }

    public void setAreaPercent(float percent) {
        if (viewfinderView != null) viewfinderView.areaPercent = percent;
    }

    public void setShowCorners(boolean show) {
        if (viewfinderView != null) viewfinderView.showCorners = show;
    }

    public void setDimBackground(boolean dim) {
        if (viewfinderView != null) viewfinderView.dimBackground = dim;
    }
}
