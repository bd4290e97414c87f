/*
 * Inflates the fragment_student_base_info layout without attaching it to the container and adds no
 * behaviour of its own.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qx.coach.R;

import app.ui.toast.ToastFragment;

public class StudentBaseInfoFragment extends ToastFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_student_base_info, container, false);
    }
}
