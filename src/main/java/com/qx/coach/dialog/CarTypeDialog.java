/*
 * Shows a list of CarTypeBean items in a dialog 80% of the screen wide and 40% high. A
 * CarTypeAdapter is bound once to an internal list. showCarTypes refills that list and shows the
 * dialog. Callers reach the ListView through getListView to attach their own item handling, and
 * call close when done.
 */
package com.qx.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.qx.coach.R;
import com.qx.coach.adapter.CarTypeAdapter;
import com.qx.coach.bean.CarTypeBean;
import com.qx.coach.utils.ScreenUtils;

import java.util.ArrayList;

public class CarTypeDialog {
    private Dialog dialog;
    private ListView listView;
    private ArrayList<CarTypeBean> carTypes;
    private CarTypeAdapter adapter;

    public CarTypeDialog(Context context) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_car_type);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);

        params.width = (int) (screenWidth * 0.8);
        // The height is 40% of the screen height; for example, 1920 gives 768.
        params.height = (int) (screenHeight * 0.4);

        listView = (ListView) dialog.findViewById(R.id.lv);
        // The adapter keeps this same list instance, so later updates must change its contents
        // rather than replace the field.
        carTypes = new ArrayList<>();

        adapter = new CarTypeAdapter(context, carTypes, R.layout.item_car_type);
        listView.setAdapter(adapter);
    }

    public void close(){
        dialog.dismiss();
    }

    public ListView getListView(){
        return listView;
    }


    public void showCarTypes(ArrayList<CarTypeBean> carTypes) {
        // The caller's items are copied into the adapter's list, so the caller's list is not held.
        // clear followed by addAll replaces any earlier contents, and an empty argument shows an
        // empty list.
        this.carTypes.clear();
        this.carTypes.addAll(carTypes);
        adapter.notifyDataSetChanged();

        dialog.show();
    }
}
