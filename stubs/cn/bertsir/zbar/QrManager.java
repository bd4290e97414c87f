/*
 * Stand-in for zbar's QrManager (cn.bertsir.zbar, JitPack only; its camera scanner is not rebuilt): keeps the
 * config and the callback, and opens no scanner, so no code is read.
 */
package cn.bertsir.zbar;

import android.app.Activity;

public class QrManager {
    public interface OnScanResultCallback {
        void onScanSuccess(ScanResult result);
    }

    private static final QrManager instance = new QrManager();
    private QrConfig options;
    private OnScanResultCallback callback;

    public static QrManager getInstance() {
        return instance;
    }

    public QrManager init(QrConfig options) {
        this.options = options;
        return this;
    }

    public void startScan(Activity activity, OnScanResultCallback callback) {
        this.callback = callback;
    }
}
