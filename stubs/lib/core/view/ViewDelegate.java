/*
 * Stand-in for the MVP base's ViewDelegate (private module lib.core, not served), written from its callers: the
 * view half of a screen. It inflates getLayoutId() into rootView, finds its widgets in initWidget, and in
 * bindEvents hands their clicks to clickListener, which the presenter activity sets to itself.
 */
package lib.core.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDelegate {
    protected View rootView;
    protected View.OnClickListener clickListener;

    /** Called with the activity before the layout is inflated, e.g. to set window features. */
    public void onCreate(Activity activity) {
    }

    public void create(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(getLayoutId(), container, false);
    }

    public View getRootView() {
        return rootView;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    public abstract int getLayoutId();

    public abstract void initWidget();

    public abstract void bindEvents();
}
