/*
 * Behaves the same as BlankFragment: it inflates the same layout resource and returns it
 * unattached, binding nothing and holding no state.
 */
package com.qx.coach.fragment;

import com.qx.coach.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qx.coach.fragment.base.BaseFragment;

public class EmptyFragment extends BaseFragment {

    @Override
    public View onCreateView( @NonNull LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_blank,container,false);


        return view;
    }
}
