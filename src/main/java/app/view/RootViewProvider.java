/*
 * Contract for objects that expose a single root View.
 */
package app.view;

import android.view.View;

public interface RootViewProvider {

    View getRoot();

}
