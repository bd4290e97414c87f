package com.qx.coach.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.qx.coach.R;
import com.qx.coach.bill.bean.ServiceTypeBean;
import com.qx.coach.adapters.ServiceTypeAdapter;
import com.qx.coach.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * 服务类型选择
 */
public class ServiceTypeDialog {
    private Dialog dialog;
    private ListView listView;

    private ServiceTypeAdapter adapter;
    private ArrayList<ServiceTypeBean> serviceTypes;

    public ServiceTypeDialog(Context context) {
        if (dialog != null){
            dialog.dismiss();
            dialog = null;
        }

        dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_type_list);

        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();

        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);

        lp.width = (int) (screenWidth * 0.8); // 宽度
        lp.height = (int) (screenHeight * 0.6); // 高度

        listView = (ListView) dialog.findViewById(R.id.list);

        serviceTypes = new ArrayList<>();
        adapter = new ServiceTypeAdapter(context, serviceTypes, R.layout.item_type_list);
        listView.setAdapter(adapter);
    }

    public void dismissDialog(){
        dialog.dismiss();
    }

    public ListView getListView(){
        return listView;
    }

    public void showServiceTypes(ArrayList<ServiceTypeBean> data){
        serviceTypes.clear();
        serviceTypes.addAll(data);
        adapter.notifyDataSetChanged();

        dialog.show();
    }
}
