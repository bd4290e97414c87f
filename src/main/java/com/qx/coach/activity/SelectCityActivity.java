/*
 * Shows a city selection entry screen with a light-mode status bar in the select_bg color, and
 * registers itself with the AppApplication instance. Tapping the entry opens CitySortActivity with
 * the extra "is_form_select_city" set to true, marking that the launch came from this screen.
 */
package com.qx.coach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaeger.library.StatusBarUtil;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.application.AppApplication;

public class SelectCityActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SelectCityActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.select_bg));
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.activity_select_city);
        AppApplication.getInstance().addActivity(this);
        findViewById(R.id.lay_select_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SelectCityActivity.this, CitySortActivity.class).putExtra("is_form_select_city", true));
            }
        });
    }
}
