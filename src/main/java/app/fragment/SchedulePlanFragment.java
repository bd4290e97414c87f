/*
 * Shows one day's coach schedule slots in a pull-to-refresh grid and lets the user select slots to
 * publish, edit or cancel through the server API. The position argument picks the day: initDates
 * turns it into a date string counted from today, and loadPlans fetches that day's slots into the
 * shared plans list that the adapter renders. Taps and the two select-all boxes set flags on the
 * slots in plans and record their indexes in selectIndex. The tapped slot's status decides whether
 * the edit bar (lay_edit) or the cancel bar (lay_cancel) appears. The bar buttons turn selectIndex
 * into id strings for publishPlans or cancelPlans, or pass the selected beans to PlanEditActivity,
 * and each success path clears the selection, resets the car-type filter and reloads the day.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendatro.util.StringUtil;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.activity.PlanEditActivity;
import com.qx.coach.bean.CoachPlanBean;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.utils.DateUtils;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.LoginChecker;
import com.qx.coach.utils.prefs.AppPrefs;

import app.adapter.CoachPlanAdapter;
import app.dialog.ItemDialog;
import app.ui.toast.ToastFragment;
import com.qx.coach.net.api.CoachApi2;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.net.response.ApiClient;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

public class SchedulePlanFragment extends ToastFragment implements View.OnClickListener {

    private Context context;
    /**
     * Bundle key under which newInstance stores the day offset that onCreateView reads back.
     */
    private static String ARG_POSITION = "position";
    /**
     * Day offset from today; it must lie in 0 to 13 because initDates indexes a list of exactly 14
     * dates with it.
     */
    private int position = 0;
    /**
     * Slots of the shown day, created once in initAdapter and handed to the adapter; loadPlans
     * refills this same list in place so the adapter keeps seeing it.
     */
    private ArrayList<CoachPlanBean> plans;
    private Button bt_publish,bt_edit,bt_cancel;
    private LinearLayout lay_edit,lay_cancel;
    private CheckBox cb_select_all,cb_select_all_edit;
    /**
     * Formatted date of the shown day, set by initDates; it is sent with every API call and
     * compared with the "date" extra in onActivityResult.
     */
    private String date = "";
    /**
     * Indexes into plans of the selected slots, in tap order; they only make sense for the current
     * contents of plans, which is why every reload clears this list.
     */
    private ArrayList<Integer> selectIndex = new ArrayList<>();
    private CoachPlanAdapter adapter;
    private PtrFrameLayout context_view;
    private LinearLayout lay_car_type_show,lay_car_type;
    private ImageView iv_car_type_show;
    private TextView tv_car_type_c1,tv_car_type_c2;
    /**
     * Car-type filter set by the C1/C2 toggles, empty when neither is chosen; publishPlans sends
     * it next to the carTypes string built in onClick.
     */
    private String car_type = "";
    /**
     * Whether the car-type panel lay_car_type is expanded; the arrow icon is switched together
     * with it.
     */
    private boolean isShow = false;

    /**
     * Builds the formatted dates of today and the next 13 days by adding whole multiples of
     * 86400000 ms (one day) to the current time, then keeps the entry at position. For example,
     * position 2 formats the current time plus 172800000 ms.
     */
    private void initDates() {
        ArrayList<String> strings = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        Date firstDate = new Date();
        calendar.setTime(firstDate);
        long firstDateTime = calendar.getTime().getTime();

        Calendar c = Calendar.getInstance();
        for (int i=0; i<14; i++) {
            // 第i天的日期
            Date fistDate = new Date(86400000L*i+firstDateTime);


            c.setTime(fistDate);
            String fistdateStr = DateUtils.formatDate(fistDate);
            strings.add(fistdateStr);
        }
        // Throws if position is outside 0 to 13, since the list holds exactly 14 dates.
        date = strings.get(position);
    }

    private GridView gv;

    /**
     * Binds the views and installs every listener. It runs before initAdapter, which needs gv
     * found here; the listeners only read plans and adapter when they fire, by which time both
     * exist.
     */
    private void initViews(View root) {

        context_view = (PtrFrameLayout) root.findViewById(R.id.ptr_schedule);
        // The refresh header stays visible for at least 500 ms even when the load returns sooner.
        context_view.setLoadingMinTime(500);
        context_view.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when the grid is scrolled to its top. gv is assigned
                // further down, which works because this callback only runs after the user pulls.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, gv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Goes through refreshPlans, which loads only for a stored login with ideStatusCd
                // 3 and otherwise just closes the header.
                refreshPlans(context);
            }
        });

        gv = (GridView) root.findViewById(R.id.gv_schedule_plan);

        // A transparent selector leaves the selected look to each cell's tv_bg view, which
        // toggleSelection shows and hides.
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));

        lay_edit = (LinearLayout) root.findViewById(R.id.lay_edit);
        lay_cancel = (LinearLayout) root.findViewById(R.id.lay_cancel);
        cb_select_all = (CheckBox) root.findViewById(R.id.cb_all_select);//进入时的全选也马
        cb_select_all_edit = (CheckBox) root.findViewById(R.id.cb_all_select_edit);//编辑页面的全选按钮
        bt_edit = (Button) root.findViewById(R.id.bt_edit);
        bt_publish = (Button)root.findViewById(R.id.bt_publish_ok);
        bt_cancel = (Button)root.findViewById(R.id.bt_cancel);

        lay_car_type_show = (LinearLayout) root.findViewById(R.id.lay_car_type_show);
        lay_car_type = (LinearLayout) root.findViewById(R.id.lay_car_type);
        iv_car_type_show = (ImageView) root.findViewById(R.id.iv_car_type_show);
        tv_car_type_c1 = (TextView) root.findViewById(R.id.tv_car_type_c1);
        tv_car_type_c2 = (TextView) root.findViewById(R.id.tv_car_type_c2);
        bt_edit.setOnClickListener(this);
        bt_publish.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);

        lay_car_type_show.setOnClickListener(this);
        tv_car_type_c1.setOnClickListener(this);
        tv_car_type_c2.setOnClickListener(this);

        // Select-all for slots with status 1 and no applications: checking replaces the selection
        // with exactly those slots, and unchecking clears every slot's flag and hides the cancel
        // bar.
        cb_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_select_all.isChecked()) {
                    selectIndex.clear();
                    //点击位置，数据集合全部选中
                    for (int j = 0; j < plans.size(); j++) {
                        if (plans.get(j).getStatus() == 1 && plans.get(j).getApplyNum() == 0) {
                            plans.get(j).setSelected(true);
                            selectIndex.add(j);
                        }
                    }
                } else {
                    //点击位置，数据集合全部取消选中
                    for (int j = 0; j < plans.size(); j++) {
                        plans.get(j).setSelected(false);
                    }
                    selectIndex.clear();
                    lay_cancel.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Select-all for slots with status 0 or -1: checking replaces the selection with exactly
        // those slots, and unchecking clears every flag, hides the edit bar and resets the
        // car-type filter.
        cb_select_all_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            if (cb_select_all_edit.isChecked()) {
                    selectIndex.clear();
                        //点击位置，数据集合全部选中
                    for (int j = 0; j < plans.size(); j++) {
                        LogUtil.logError("SchedulePlanFragment",plans.get(j).toString());
                            if (plans.get(j).getStatus() == 0 || plans.get(j).getStatus() == -1) {
                                plans.get(j).setSelected(true);
                                selectIndex.add(j);
                            }
                    }
                } else {
                    //点击位置，数据集合全部取消选中
                    for (int j = 0; j < plans.size(); j++) {
                        plans.get(j).setSelected(false);
                    }
                    selectIndex.clear();
                    lay_edit.setVisibility(View.GONE);
                    resetCarType();
                 }
                adapter.notifyDataSetChanged();
            }
        });

        cb_select_all_edit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        // A tap toggles a slot only when it can be selected. Status 2 slots and status 1 slots
        // with applications are ignored. Status 1 slots without applications toggle unless the
        // edit bar is showing, and status 0 or -1 slots toggle unless the cancel bar is showing,
        // so one selection never mixes the two groups.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CoachPlanBean planBean = plans.get(position);
                LogUtil.logError("SchedulePlanFragment",planBean.toString());
                if (planBean.getStatus() == 2) {
                    return;
                }
                if (planBean.getStatus() == 1 && planBean.getApplyNum() > 0) {
                    return;
                }
                if (planBean.getStatus() == 1 && planBean.getApplyNum() == 0) {
                    if (lay_edit.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    toggleSelection(planBean,position,view);
                }
                //可以排班
                if (planBean.getStatus() == -1||planBean.getStatus() == 0) {
                    //有显示出的底部按钮不得操作
                    if (lay_cancel.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    toggleSelection(planBean,position,view);
                }
            }
        });

        // 设置GradView的长按事件监听器
        gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                CoachPlanBean planBean = plans.get(position);
                LogUtil.logError("SchedulePlanFragment",planBean.getApplyNum()+"");
                // 根据需要编辑排班项目
                if (planBean.getStatus() == -1||planBean.getStatus() == 0||planBean.getStatus() == 1&&planBean.getApplyNum()==0) {
                    PlanEditActivity.startSingleEdit((BaseActivity)getActivity(),date,plans.get(position));
                    LogUtil.logError("SchedulePlanFragment",plans.get(position).getSchoolAddress());
                }
                // 返回true表示长按事件已被消费
                return true;
            }
        });
    }

    /**
     * Puts the day offset into the arguments bundle, which Android restores when it recreates the
     * fragment; onCreateView reads it from there.
     */
    public static SchedulePlanFragment newInstance(int position) {
        SchedulePlanFragment schedulePlanFragment = new SchedulePlanFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        schedulePlanFragment.setArguments(args);
        return schedulePlanFragment;
    }

    /**
     * Collapses the car-type panel, clears car_type and paints both the C1 and C2 labels back to
     * the unselected white and gray look. It is called wherever the edit selection is dropped, so
     * a chosen filter never outlives that selection.
     */
    private void resetCarType() {
        lay_car_type.setVisibility(View.GONE);
        iv_car_type_show.setImageDrawable(getResources().getDrawable(R.drawable.pull_down));
        isShow = false;
        car_type = "";
        tv_car_type_c2.setBackgroundColor(getResources().getColor(R.color.white));
        tv_car_type_c2.setTextColor(getResources().getColor(R.color.TextColorGray2));
        tv_car_type_c1.setBackgroundColor(getResources().getColor(R.color.white));
        tv_car_type_c1.setTextColor(getResources().getColor(R.color.TextColorGray2));
    }

    /**
     * Flips the slot's selected flag, shows or hides the tapped cell's tv_bg directly, and keeps
     * selectIndex in step. Unselecting a slot unchecks the select-all box of its group. A
     * non-empty selection then shows the bar for this slot's group (cancel bar unless the status
     * is -1 or 0), and an empty selection hides both bars and resets the car type.
     */
    private void toggleSelection(CoachPlanBean planBean,int pos,View view) {
        plans.get(pos).setSelected(!plans.get(pos).isSelected());
        boolean isSelected = plans.get(pos).isSelected();
        View tv_bg = view.findViewById(R.id.tv_bg);
        if(!isSelected){
            tv_bg.setVisibility(View.INVISIBLE);
            // The Integer cast picks remove(Object), which removes the value pos and not the
            // element at index pos. For example, with [5, 2] and pos 2 the result is [5], while
            // remove(2) would throw.
            selectIndex.remove((Integer)pos);
            //取消勾选判断是否编辑模式
            if (planBean.getStatus() != -1&&planBean.getStatus() != 0) {
                cb_select_all.setChecked(false);
            } else {
                cb_select_all_edit.setChecked(false);
            }
        }else{
            tv_bg.setVisibility(View.VISIBLE);
            selectIndex.add(pos);
        }

        LogUtil.logError("SchedulePlanFragment",selectIndex.toString());
        if (selectIndex.size() > 0) {
            if (planBean.getStatus() !=-1&&planBean.getStatus() !=0) {
                lay_cancel.setVisibility(View.VISIBLE);
            } else {
                lay_edit.setVisibility(View.VISIBLE);
            }
        } else {
            lay_edit.setVisibility(View.GONE);
            resetCarType();
            lay_cancel.setVisibility(View.GONE);
        }
    }

    /**
     * 发布排班
     */
    private void publishPlans(Context ctx,String planIds, String planIdsA,String type,String carType,String leaveNum,int modeCd) {
        LoginBean bean = AppPrefs.getLogin(ctx);
        showLoading(ctx,getString(R.string.loading),false);
        CoachApi2.applyPlans(ctx, date, planIds, planIdsA, type, carType,leaveNum,modeCd,bean, car_type,new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                if (LoginChecker.checkLogin(ctx, apiResponse)) {
                    if (apiResponse.getCode() == 0) {
                        // The local status update comes before selectIndex is cleared, because
                        // these indexes are needed to find the slots.
                        for (int j = 0; j < selectIndex.size(); j++) {
                            plans.get(selectIndex.get(j)).setStatus(1);
                            plans.get(selectIndex.get(j)).setSelected(false);
                        }

                        adapter.notifyDataSetChanged();
                        selectIndex.clear();
                        lay_edit.setVisibility(View.GONE);
                        resetCarType();
                        cb_select_all.setChecked(false);
                        cb_select_all_edit.setChecked(false);
                        loadPlans(context);
                    }else {
                        showError(apiResponse.getMsg());
                    }
                }
                dismissLoading();
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }

    /**
     * 查空
     */
    private void cancelPlans(Context ctx,String date, String planIds) {
        showLoading(ctx,getString(R.string.loading),false);
        LoginBean bean = AppPrefs.getLogin(ctx);
        CoachApi2.cancelPlans(ctx, date, planIds, bean, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                if (LoginChecker.checkLogin(ctx, apiResponse)) {
                    if (apiResponse.getCode() == 0) {
                        // Indexes are used before selectIndex is cleared a few lines below.
                        for (int j = 0; j < selectIndex.size(); j++) {
                            plans.get(selectIndex.get(j)).setStatus(-1);
                            plans.get(selectIndex.get(j)).setSelected(false);
                        }

                        adapter.notifyDataSetChanged();
                        selectIndex.clear();
                        lay_cancel.setVisibility(View.GONE);
                        lay_edit.setVisibility(View.GONE);
                        resetCarType();
                        cb_select_all.setChecked(false);
                        cb_select_all_edit.setChecked(false);
                        loadPlans(ctx);
                    }else {
                        showToast(ctx,apiResponse.getMsg());
                    }
                }
                dismissLoading();
            }

            @Override
            public void onError() {
                showToast(ctx, getString(R.string.net_link_error));
                dismissLoading();
            }
        });
    }

    /**
     * Fetches the day's slots and replaces the contents of plans in place. If parsing throws
     * JSONException the empty list is used, so the grid empties rather than keeping old slots.
     * Each successful load drops the selection and hides both bars, because old indexes would
     * point into the new list. Both callbacks call refreshComplete, so the pull header always
     * closes.
     */
    private void loadPlans(Context context) {
        showLoading(context,getString(R.string.loading),false);
        LoginBean bean = AppPrefs.getLogin(context);
        CoachApi2.getPlans(context, date, bean, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                if (LoginChecker.checkLogin(context, apiResponse)) {
                    if (apiResponse.getCode() == 0) {
                        ArrayList<CoachPlanBean> swipeRefreshBeans = new ArrayList<>();
                        try {
                            swipeRefreshBeans = apiResponse.toList(CoachPlanBean.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        plans.clear();
                        plans.addAll(swipeRefreshBeans);
                        adapter.notifyDataSetChanged();
                        selectIndex.clear();
                        lay_cancel.setVisibility(View.GONE);
                        lay_edit.setVisibility(View.GONE);
                        resetCarType();
                        cb_select_all.setChecked(false);
                        cb_select_all_edit.setChecked(false);
                    }else {
                        showToast(context,apiResponse.getMsg());
                    }
                }
                dismissLoading();
                context_view.refreshComplete();
            }

            @Override
            public void onError() {
                context_view.refreshComplete();
                dismissLoading();
                showToast(context, getString(R.string.net_link_error));
            }
        });
    }

    /**
     * Creates plans once and gives it to the adapter; loads must change this list's contents
     * rather than assign a new list, or the grid would keep showing the old one.
     */
    private void initAdapter() {
        plans = new ArrayList<>();
        adapter = new CoachPlanAdapter(context, plans, R.layout.item_fragment_schedule_plan);
        gv.setAdapter(adapter);
    }

    /**
     * Loads only when a stored login exists and its getIdeStatusCd is 3; otherwise it just ends
     * the refresh so the header does not keep spinning.
     */
    public void refreshPlans(Context context) {
        if (AppPrefs.getLogin(getActivity()) != null && AppPrefs.getLogin(getActivity()).getIdeStatusCd() == 3) {
            loadPlans(context);
        } else {
            context_view.refreshComplete();
        }
    }

    /**
     * Shows the error in a dialog whose only button uses the i_know string.
     */
    public void showError(String error) {
        (new ItemDialog(context, "", error, false, "", getString(R.string.i_know), false)).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && date.equals(data.getStringExtra("date"))) {
            loadPlans(context);
            LogUtil.logError("SchedulePlanFragment","date is "+date);
        }
    }

    /* 点击事件处理 View.OnClickListener
     *
     *
     * */
    @Override
    public void onClick(View v) {
        // Shared click handler for the three bar buttons and the car-type controls.
        switch (v.getId()) {
            case R.id.bt_publish_ok:
                //上线
                StringBuffer planIds = new StringBuffer();
                StringBuffer planIdA = new StringBuffer();
                int checkCarType[] = {0,0,0};

                StringBuffer carTypes = new StringBuffer();
                String type = "";
                String leaveNum = "";
                int count = 0;
                int countA = 0;

                for (int i=0; i<selectIndex.size(); i++) {
                    int pos = selectIndex.get(i);
                    CoachPlanBean planBean = plans.get(pos);
                    if (planBean.getStatus() == -1) {
                        if (type.isEmpty()) {
                            type = String.valueOf(planBean.getTypeCd());
                            leaveNum = String.valueOf(planBean.getLeaveNum());
                        }
                        countA++;
                        // The separator goes before every entry after the first, so three periods
                        // become "p1,p2,p3" with no trailing comma.
                        if (countA > 1) {
                            planIds.append(",");
                        }
                        planIds.append(planBean.getTimePeriod());
                    } else if (planBean.getStatus() == 1||planBean.getStatus() == 0) {
                        count++;
                        if (count > 1) {
                            planIdA.append(",");
                        }
                        planIdA.append(planBean.getPlanId());
                        planIdA.append("-");
                        planIdA.append(planBean.getTimePeriod());
                    }
                    // Each selected slot's typeCd of 0, 1 or 2 sets a flag. The loop below lists
                    // each flagged type once in ascending order, so typeCds 2, 0, 2 give "0,2";
                    // other values add nothing.
                    int typeCd = planBean.getTypeCd();
                    switch (typeCd) {
                        case 0:
                            checkCarType[0]=1;
                            break;
                        case 1:
                            checkCarType[1]=1;
                            break;
                        case 2:
                            checkCarType[2]=1;
                            break;
                    }
                }
                for (int i=0; i<3; i++) {
                    if (checkCarType[i] == 1) {
                        if (!carTypes.toString().isEmpty()) {
                            carTypes.append(",");
                        }
                        carTypes.append(String.valueOf(i));
                    }
                }

                // The mode is read from the day's first slot; plans is non-empty here whenever
                // something is selected.
                int modeCd = plans.get(0).getModeCd();
                publishPlans(context, planIds.toString(), planIdA.toString(),type,carTypes.toString(),leaveNum,modeCd);
                break;
            case R.id.bt_cancel:
                //查空
                StringBuffer plannIds = new StringBuffer();
                for (int i=0; i<selectIndex.size(); i++) {
                    if (i > 0) {
                        plannIds.append(",");
                    }
                    int pos = selectIndex.get(i);
                    plannIds.append(plans.get(pos).getPlanId());
                }
                LogUtil.logError("SchedulePlanFragment",plannIds.toString());
                cancelPlans(context, date, plannIds.toString());
                break;
            case R.id.bt_edit:
                //编辑
                ArrayList<CoachPlanBean> planBeans = new ArrayList<>();
                for (int i=0; i<selectIndex.size(); i++) {
                    LogUtil.logError("SchedulePlanFragment"," "+selectIndex.get(i));
                    planBeans.add(plans.get(selectIndex.get(i)));
                }
                PlanEditActivity.startMultiEdit((BaseActivity) getActivity(),date,planBeans);
                break;
            case R.id.lay_car_type_show:
                // Toggles the panel together with its arrow icon and keeps isShow in step.
                if (isShow) {
                    lay_car_type.setVisibility(View.GONE);
                    iv_car_type_show.setImageDrawable(getResources().getDrawable(R.drawable.pull_down));
                    isShow = false;
                } else {
                    lay_car_type.setVisibility(View.VISIBLE);
                    iv_car_type_show.setImageDrawable(getResources().getDrawable(R.drawable.pull_up));
                    isShow = true;
                }
                break;
            case R.id.tv_car_type_c1:
                // C1 and C2 act as a pair where at most one is chosen. Tapping C1 with nothing
                // chosen selects it, and tapping it again clears it and returns early. Tapping it
                // while C2 is chosen moves the choice and un-highlights C2. Any other non-blank
                // value returns without change.
                if (StringUtil.isBlank(car_type)) {
                    car_type = "C1";
                } else {
                    if (car_type.equals("C1")) {
                        car_type = "";

                        tv_car_type_c1.setBackgroundColor(getResources().getColor(R.color.white));
                        tv_car_type_c1.setTextColor(getResources().getColor(R.color.TextColorGray2));
                        return;
                    }
                    if (car_type.equals("C2")) {
                        car_type = "C1";

                        tv_car_type_c2.setBackgroundColor(getResources().getColor(R.color.white));
                        tv_car_type_c2.setTextColor(getResources().getColor(R.color.TextColorGray2));
                    } else {
                        return;
                    }
                }
                tv_car_type_c1.setBackgroundColor(getResources().getColor(R.color.alpha1));
                tv_car_type_c1.setTextColor(getResources().getColor(R.color.TextColorGray));
                break;
            case R.id.tv_car_type_c2:
                // Same as the C1 case with the roles of C1 and C2 swapped.
                if (StringUtil.isBlank(car_type)) {
                    car_type = "C2";
                } else {
                    if (car_type.equals("C2")) {
                        car_type = "";

                        tv_car_type_c2.setBackgroundColor(getResources().getColor(R.color.white));
                        tv_car_type_c2.setTextColor(getResources().getColor(R.color.TextColorGray2));
                        return;
                    }
                    if (car_type.equals("C1")) {
                        car_type = "C2";

                        tv_car_type_c1.setBackgroundColor(getResources().getColor(R.color.white));
                        tv_car_type_c1.setTextColor(getResources().getColor(R.color.TextColorGray2));
                    } else {
                        return;
                    }
                }
                tv_car_type_c2.setBackgroundColor(getResources().getColor(R.color.alpha1));
                tv_car_type_c2.setTextColor(getResources().getColor(R.color.TextColorGray));
                break;
        }
    }

    /* 初始化视图 Fragment
     *
     *
     * */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is set first because initAdapter and the listeners use it.
        context = getActivity();
        View root = inflater.inflate(R.layout.fragment_schedule_plan, container, false);
        // getArguments must be non-null, so the fragment has to be created through newInstance.
        position = getArguments().getInt(ARG_POSITION);
        //初始化视图
        initViews(root);
        //初始化数据适配器
        initAdapter();
        //根据位置获取日期
        initDates();
        // Only the first day loads at once; other pages wait for refreshPlans, for example through
        // pull-to-refresh.
        if (position == 0) {
            refreshPlans(context);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
