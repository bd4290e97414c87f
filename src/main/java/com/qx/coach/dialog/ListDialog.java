/*
 * Displays a list of strings in a cancellable dialog that is 80% of the screen wide. The dialog
 * keeps one items list shared with StringAdapter. showItems replaces that list's contents,
 * refreshes the adapter and shows the dialog, so the same instance can be reused for different
 * lists.
 */
package com.qx.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.ListView;

import com.qx.coach.R;
import com.qx.coach.adapter.StringAdapter;
import com.qx.coach.utils.ScreenUtils;

import java.util.ArrayList;

public class ListDialog {
	private Dialog dialog;
	private ListView listView;
	private StringAdapter adapter;
	private ArrayList<String> items;

	public ListDialog(final Context context) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_setlist);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		int width = ScreenUtils.getScreenWidth(context);
        ScreenUtils.getScreenHeight(context);
		double rate = 0.8;
		params.width = (int) (width * rate);

		this.listView = (ListView) dialog.findViewById(R.id.listview);
		this.items = new ArrayList<String>();
		this.adapter = new StringAdapter(context, this.items, R.layout.item_dialog_list);
		this.listView.setAdapter(this.adapter);
	}

	/**
	 * Items are copied into the adapter's list, so later changes to the argument do not reach the
	 * view until showItems is called again.
	 */
	public void showItems(ArrayList<String> items) {
		this.items.clear();
		this.items.addAll(items);
		
		adapter.notifyDataSetChanged();
		
		dialog.show();
	}
}
