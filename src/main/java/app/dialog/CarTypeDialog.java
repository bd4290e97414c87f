/*
 * Shows a list of car types in a dialog sized to 80% of screen width and 40% of screen height,
 * e.g. 864 by 768 on a 1080 by 1920 screen. showCarTypes replaces the list contents and then shows
 * the dialog. Callers reach the ListView through getListView, for example to handle item clicks,
 * and close the dialog with dismiss.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.ListView;

import com.qx.coach.R;
import com.qx.coach.bean.CarTypeBean;
import com.qx.coach.utils.ScreenUtils;

import java.util.ArrayList;

import app.adapter.CarTypeListAdapter;

public class CarTypeDialog {

    private Dialog dialog;

    private ListView listView;

    /**
     * Shared with the adapter, so it is refilled in place rather than replaced.
     */
    private ArrayList<CarTypeBean> carTypes;

    private CarTypeListAdapter adapter;

    public CarTypeDialog(Context context) {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_list_view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        params.width = (int)(width * 0.8);
        params.height = (int) (height * 0.4);


        listView = (ListView) dialog.findViewById(R.id.lv_data);

        carTypes = new ArrayList<>();
        adapter = new CarTypeListAdapter(context, carTypes, R.layout.item_school);
        listView.setAdapter(adapter);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public ListView getListView() {
        return this.listView;
    }

    public void showCarTypes(ArrayList<CarTypeBean> source) {
        // Clearing first means a second call shows only the new car types, not both sets.
        carTypes.clear();
        carTypes.addAll(source);
        adapter.notifyDataSetChanged();
        dialog.show();
    }
}
