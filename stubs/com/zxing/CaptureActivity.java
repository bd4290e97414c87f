/*
 * Stand-in for the scanner module's CaptureActivity (private module com.zxing, not served): shows
 * getLayoutId() and scans with a CaptureController over its preview view; each code read goes to
 * onScanResult.
 */
package com.zxing;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import scanner.resources.Ids;
import scanner.resources.Layouts;

public class CaptureActivity extends AppCompatActivity implements ResultListener {
    private CaptureController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        View hidden = Ids.hiddenView == 0 ? null : findViewById(Ids.hiddenView);
        if (hidden != null) hidden.setVisibility(View.INVISIBLE);
        controller = new CaptureController(this, Ids.previewView == 0 ? null : (SurfaceView) findViewById(Ids.previewView),
                Ids.viewfinderView == 0 ? null : (ViewfinderView) findViewById(Ids.viewfinderView), hidden);
        controller.setListener(this);
    }

    public int getLayoutId() {
        return Layouts.capture;
    }

    public CaptureController getCaptureController() {
        return controller;
    }

    @Override
    public void onResult(String result) {
        onScanResult(result);
    }

    public void onScanResult(String result) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.onDestroy();
    }
}
