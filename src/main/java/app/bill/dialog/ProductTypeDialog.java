/*
 * Shows product types in a list dialog that closes on an outside touch. The constructor builds the
 * dialog and binds a ProductTypeAdapter to an internal list. Each show() replaces that list's
 * contents and redraws before displaying. The dialog sets no click handling itself, so callers
 * reach the ListView through getListView().
 */
package app.bill.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.qx.coach.R;
import com.qx.coach.bill.bean.ProductTypeBean;
import com.qx.coach.utils.ScreenUtils;

import app.bill.adapter.ProductTypeAdapter;

import java.util.ArrayList;

public class ProductTypeDialog {
    private Dialog dialog;
    private ListView listView;
    private ProductTypeAdapter adapter;
    /**
     * Owned by the dialog and shared by reference with the adapter, so it must be changed in
     * place, as show() does, and never replaced.
     */
    private ArrayList<ProductTypeBean> items;

    public ProductTypeDialog(Context context) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_list_view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        int mScreenWidth = ScreenUtils.getScreenWidth(context);
        int mScreenHeight = ScreenUtils.getScreenHeight(context);
        // Example: a 1080 by 1920 screen gives 864 by 1152, and the int cast drops any fraction.
        p.width = (int) (mScreenWidth * 0.8); // 宽度为屏幕宽度80%
        p.height = (int) (mScreenHeight * 0.6); // 高度为屏幕高度60%
        listView = dialog.findViewById(R.id.lv_data);
        items = new ArrayList<>();
        adapter = new ProductTypeAdapter(context, items, R.layout.item_car);
        listView.setAdapter(adapter);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public ListView getListView() {
        return listView;
    }


    public void show(ArrayList<ProductTypeBean> items) {
        // Clear followed by addAll copies the caller's entries, so later changes to the caller's
        // list do not reach the dialog until the next show().
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
        dialog.show();
    }
}
