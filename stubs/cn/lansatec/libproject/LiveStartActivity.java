/*
 * Stand-in for the face-liveness SDK's LiveStartActivity (private module, not served; the liveness engine and
 * its licence check are not rebuilt): the licence cannot be verified, so every check fails at once, reported
 * through the Bulider's callback with no face taken. Needs an <activity> entry in the app's manifest.
 */
package cn.lansatec.libproject;

import android.app.Activity;
import android.os.Bundle;

import cn.lansatec.libproject.callback.ResultCallBack;

public class LiveStartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResultCallBack callBack = Bulider.resultCallBack;
        Bulider.resultCallBack = null;
        if (callBack != null) callBack.result(false, false, "licence not verified", 0, 0, null, null);
        finish();
    }
}
