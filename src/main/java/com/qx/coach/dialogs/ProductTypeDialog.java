/*
 * Wraps a dialog holding a list of product types. The constructor builds the dialog, writes 80% of
 * the screen width and 60% of its height into the window's layout params, and binds an adapter to
 * an empty list it owns. showProductTypes later swaps that list's contents and shows the dialog.
 * Callers take the ListView to attach their own item click handling, and close the dialog with
 * dismissDialog.
 */
package com.qx.coach.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.qx.coach.R;
import com.qx.coach.bill.bean.ProductTypeBean;
import com.qx.coach.adapters.ProductTypeAdapter;
import com.qx.coach.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * 品类选择
 */
public class ProductTypeDialog {
    private Dialog dialog;
    private ListView listView;

    private ProductTypeAdapter adapter;
    /**
     * Owned here and handed to the adapter by reference, so it is only ever cleared and refilled,
     * never replaced.
     */
    private ArrayList<ProductTypeBean> productTypes;

    public ProductTypeDialog(Context context) {
        if (dialog != null){
            dialog.dismiss();
            dialog = null;
        }

        dialog = new Dialog(context, R.style.MyDialogStyle);
        // Touching outside closes this dialog, unlike the message and input dialogs.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_type_list);

        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();

        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);

        lp.width = (int) (screenWidth * 0.8); // 宽度
        lp.height = (int) (screenHeight * 0.6); // 高度

        listView = (ListView) dialog.findViewById(R.id.list);

        productTypes = new ArrayList<>();
        adapter = new ProductTypeAdapter(context, productTypes, R.layout.item_type_list);
        listView.setAdapter(adapter);
    }

    public void dismissDialog(){
        dialog.dismiss();
    }

    public ListView getListView(){
        return listView;
    }

    /**
     * Copies the entries into the owned list, so later additions to the caller's list do not reach
     * the adapter; an empty list shows an empty dialog.
     */
    public void showProductTypes(ArrayList<ProductTypeBean> data){
        productTypes.clear();
        productTypes.addAll(data);
        adapter.notifyDataSetChanged();

        dialog.show();
    }
}
