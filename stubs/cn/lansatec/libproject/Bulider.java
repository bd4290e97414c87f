/* Stand-in for the face-liveness SDK's Bulider (private module, not served): the check's settings and result callback, handed to the check's activity. */
package cn.lansatec.libproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.lansatec.libproject.callback.ResultCallBack;

import java.util.ArrayList;
import java.util.List;

public class Bulider {
    static ResultCallBack resultCallBack;
    private String licence;
    private boolean resultPage;
    private List<Integer> lives = new ArrayList<>();
    private int liveCount;
    private int liveLevel;

    public Bulider setLicence(String licence) {
        this.licence = licence;
        return this;
    }

    public Bulider isResultPage(boolean resultPage) {
        this.resultPage = resultPage;
        return this;
    }

    public Bulider setLives(List<Integer> lives, int liveCount, boolean random, boolean voice, int liveLevel) {
        this.lives = lives;
        this.liveCount = liveCount;
        this.liveLevel = liveLevel;
        return this;
    }

    public Bulider setResultCallBack(ResultCallBack callBack) {
        resultCallBack = callBack;
        return this;
    }

    public void startActivity(Context context, Class<? extends Activity> activity) {
        Intent intent = new Intent(context, activity).putExtra("licence", licence);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
