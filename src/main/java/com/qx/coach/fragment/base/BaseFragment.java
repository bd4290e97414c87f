package com.qx.coach.fragment.base;

import app.ui.toast.ToastFragment;

/**
 * 页面Fragment的基类：吐丝与等待框来自ToastFragment
 */
public class BaseFragment extends ToastFragment {
}
