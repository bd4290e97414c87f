/*
 * Shows a result screen whose tips view is shown or hidden by a boolean passed through start();
 * the back button just closes the screen.
 */
package com.qx.coach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rendatro.ui.component.TitleBar;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;

public class ResultActivity extends BaseActivity {
    private TitleBar titleBar;

    /**
     * Launch helper. The findCoach flag travels under the "tip" key, which initViews reads back.
     */
    public static void start(Context context, boolean findCoach) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("tip", findCoach);
        Intent intent = new Intent(context, ResultActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void initViews() {
        titleBar = (TitleBar) findViewById(com.beizi.ad.R.id.title);
        titleBar.setActivity(this);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        View tipsView = findViewById(R.id.tv_tips);
        // Relies on the extras bundle that start() attaches. True shows the tips; false removes
        // them from the layout with GONE.
        tipsView.setVisibility(getIntent().getExtras().getBoolean("tip") ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        initViews();
    }
}
