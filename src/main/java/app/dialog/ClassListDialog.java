/*
 * Shows a list of strings in a dialog at 80% of screen width, with the height left to the layout.
 * showItems copies the given strings into the list the adapter holds, refreshes the adapter and
 * shows the dialog. A tap outside or the back key closes it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.ListView;

import com.qx.coach.R;
import com.qx.coach.utils.ScreenUtils;

import java.util.ArrayList;

import app.adapter.ClassAdapter;

public class ClassListDialog {

    private Dialog dialog;

    private ListView listView;

    private ArrayList<String> items;

    private ClassAdapter adapter;

    public ClassListDialog(Context context) {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_class_list);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        params.width = (int)(width * 0.8);

        listView = (ListView) dialog.findViewById(R.id.lv_data);

        items = new ArrayList<>();
        adapter = new ClassAdapter(context, items, R.layout.item_dialog_class);
        listView.setAdapter(adapter);
    }

    public void showItems(ArrayList<String> source) {
        // Clearing before adding means each call replaces the previous items instead of appending
        // to them.
        items.clear();
        items.addAll(source);
        adapter.notifyDataSetChanged();
        dialog.show();
    }
}
