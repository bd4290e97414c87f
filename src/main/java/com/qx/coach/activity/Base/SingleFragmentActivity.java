package com.qx.coach.activity.Base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.qx.coach.R;

/**
 * Hosts one fragment in R.id.fragmentContainer from the activity_fragment layout.
 */
public abstract class SingleFragmentActivity extends BaseActivity {


    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);
        // createFragment runs only when fm.findFragmentById returns null for the container id, so a fragment
        // restored after recreation is kept instead of being added twice.
        if (fragment == null)
        {
            fragment = createFragment();

            FragmentTransaction transaction=fm.beginTransaction();
            transaction.add(R.id.fragmentContainer,fragment);
            transaction.commit();
        }
    }
}
