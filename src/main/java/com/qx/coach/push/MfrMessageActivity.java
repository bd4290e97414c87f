/*
 * Handles a click on a notification delivered through the Umeng manufacturer channel. onMessage
 * reads the "body" extra as JSON, wraps it in a UMessage and looks at its extras. It always ends
 * by starting LoginActivity and finishing itself. The first non-empty key among androidVersion,
 * goWeb and goAppPage decides which extras are passed along. AppConfig.fromMfrPush is raised on
 * every click, before parsing starts.
 */
package com.qx.coach.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.qx.coach.R;
import com.qx.coach.activity.LoginActivity;
import com.qx.coach.config.AppConfig;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.MmkvStorage;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrMessageActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is only on screen briefly, because onMessage finishes the activity once it
        // has forwarded the click.
        setContentView(R.layout.activity_mfr_message);
    }


    @Override
    public void onMessage(Intent intent) {
        // The base class handles the intent first, and only then is the payload routed here.
        super.onMessage(intent);
        // 获取自定义键值对
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            LogUtil.logDebug("MfrMessageActivity", "bundle: " + bundle);
        }
        String body = intent.getStringExtra("body");
        Log.i("MfrMessageActivity", "onMessage: " + body);
        //下面是具体的操作
        try {
            // 解析自定义键值对
            AppConfig.fromMfrPush = true;
            UMessage message = new UMessage(new JSONObject(body));

            Map<String, String> extra = message.extra;
            if (extra != null) {
                String androidVersion = extra.get("androidVersion");
                String goWeb = message.extra.get("goWeb");
                String goAppPage = message.extra.get("goAppPage");
                String title = message.title;
                // Only the first non-empty key wins. For example, a payload with both goWeb and
                // goAppPage passes only go_web and the title to LoginActivity.
                if (!TextUtils.isEmpty(androidVersion)) {
                    // 强制更新
                    Intent intentPage = new Intent(MfrMessageActivity.this, LoginActivity.class);
                    intentPage.putExtra("android_version", androidVersion);
                    intentPage.putExtra("mfr_push_title", title);
                    intentPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentPage);
                } else if (!TextUtils.isEmpty(goWeb)) {
                    Intent intentPage = new Intent(MfrMessageActivity.this, LoginActivity.class);
                    intentPage.putExtra("go_web", goWeb);
                    intentPage.putExtra("mfr_push_title", title);
                    intentPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentPage);
                } else if (!TextUtils.isEmpty(goAppPage)) {
                    Intent intentPage = new Intent(MfrMessageActivity.this, LoginActivity.class);
                    intentPage.putExtra("mfr_push_tag_subject", goAppPage);
                    intentPage.putExtra("mfr_push_title", title);
                    intentPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentPage);
                    // Only the notification_page value also stores goAppPage = "1" in MMKV. This
                    // is the same key and value that PushHelper.handleGoAppPage writes, and here
                    // it is written after the launch.
                    if ("notification_page".equals(goAppPage)) {
                        MmkvStorage.getInstance().putValue("goAppPage", "1");
                    }
                } else {
                    Intent intentPage = new Intent(MfrMessageActivity.this, LoginActivity.class);
                    intentPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentPage);
                }
            } else {
                Intent intentPage = new Intent(MfrMessageActivity.this, LoginActivity.class);
                intentPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentPage);
            }
        } catch (JSONException e) {
            // Malformed JSON still opens LoginActivity with no extras, so the tap always leads
            // somewhere.
            Intent intentPage = new Intent(MfrMessageActivity.this, LoginActivity.class);
            intentPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentPage);
            e.printStackTrace();
        }

        // Reached after every branch, including the catch, so this activity never stays in the
        // back stack.
        finish();
    }

}
