/*
 * Shows two TtsMainFragment instances, built with arguments 2 and 3, in one container and switches
 * between them with two radio buttons. onCreate sets the layout, then initTitleBar, then
 * initFragments. That order matters because initFragments attaches click listeners to the buttons
 * that initTitleBar finds. Switching only hides one fragment and shows the other, so neither is
 * re-created and each keeps its state. The title bar's right image opens SetTtsSettingActivity.
 */
package com.qx.coach.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.qx.coach.R;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.fragment.TtsMainFragment;
import com.qx.coach.utils.LogUtil;

public class TtsMainActivity extends BaseActivity {

    private TitleBar titleBar;
    private Context context;
    private TtsMainFragment fragmentTwo;
    private TtsMainFragment fragmentThree;
    private RadioButton radioButtonTwo;
    private RadioButton radioButtonThree;

    private Fragment[] fragments;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, TtsMainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_main_tts);
        initTitleBar();
        initFragments();
    }

    private void initTitleBar() {
        titleBar = findViewById(com.beizi.ad.R.id.title_bar);
        ImageView rightImage = titleBar.findViewById(R.id.rightImage);
        rightImage.setImageResource(R.drawable.ic_settings_tts);

        // One listener on the title bar handles both actions by the clicked view's id: the left
        // action closes this screen and the right image opens the settings screen.
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.leftImage) {
                    finish();
                } else if (id == R.id.rightImage) {
                    SetTtsSettingActivity.start(context);
                }
            }
        });

        radioButtonTwo = findViewById(R.id.radio_two);
        radioButtonThree = findViewById(R.id.radio_three);
        // Pre-checks the first button so the selection matches fragmentTwo, which initFragments
        // shows first.
        radioButtonTwo.setChecked(true);
    }

    private void initFragments() {
        // Fragments restored with a recreated activity are reused, in the order they were added.
        if (getSupportFragmentManager().getFragments().size() == 2) {
            fragmentTwo = (TtsMainFragment) getSupportFragmentManager().getFragments().get(0);
            fragmentThree = (TtsMainFragment) getSupportFragmentManager().getFragments().get(1);
        } else {
            fragmentTwo = TtsMainFragment.newInstance(2);
            fragmentThree = TtsMainFragment.newInstance(3);
            // Both fragments go into the same container in a single transaction, with fragmentThree
            // hidden. The button handlers below then only toggle visibility and never add or replace.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragmentTwo).add(R.id.fragment_container, fragmentThree).hide(fragmentThree).show(fragmentTwo).commit();
        }
        fragments = new Fragment[]{fragmentTwo, fragmentThree};
        radioButtonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the other fragment before showing this one, so only one is visible at a
                // time even when the checked button is tapped again.
                getSupportFragmentManager().beginTransaction().hide(fragmentThree).show(fragmentTwo).commit();
                LogUtil.logError("TtsMainActivity","TWO");
            }
        });
        radioButtonThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSupportFragmentManager().beginTransaction().hide(fragmentTwo).show(fragmentThree).commit();
                LogUtil.logError("TtsMainActivity","THREE");
            }
        });
    }
}
