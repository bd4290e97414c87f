/*
 * Stand-in for the MVP base's FragmentActivityPresenterImpl (private module org.loader.presenter, not served),
 * written from its callers: an activity that makes its view delegate (the type argument) as n, lets it set up
 * the window, shows its layout, and, when the activity listens for clicks, gives the delegate itself as the
 * click listener before the delegate binds its events.
 */
package org.loader.presenter;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.ParameterizedType;

import lib.core.view.ViewDelegate;

public class FragmentActivityPresenterImpl<T extends ViewDelegate> extends FragmentActivity {
    protected T n;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Class<T> type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            n = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make the view delegate", e);
        }
        n.onCreate(this);
        n.create(getLayoutInflater(), null);
        setContentView(n.getRootView());
        if (this instanceof View.OnClickListener) n.setClickListener((View.OnClickListener) this);
        n.initWidget();
        n.bindEvents();
    }
}
