/*
 * Inflates a fixed layout with no views bound and no state; attachToRoot is false because the
 * fragment manager adds the returned view to the container itself.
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

public class BlankFragment extends BaseFragment{

    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_blank,container,false);


        return rootView;
    }
}
