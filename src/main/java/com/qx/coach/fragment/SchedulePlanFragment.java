/*
 * Shows one day's coach plans in a pull-to-refresh grid and lets the user select plans into one of
 * two groups that never mix: status 1 plans belong to the apply action bar, and status 0 and -1
 * plans belong to the leave action bar. newInstance stores a day offset, onCreateView turns it
 * into selectedDate, and loadPlans fetches that date's plans into the list shared with
 * CoachPlanAdapter. Taps and the two select-all boxes keep each bean's selected flag and
 * selectedIndexes in step. The action buttons read selectedIndexes to build their requests, and
 * every successful request or reload clears the selection, hides both bars and resets the category
 * filter.
 */
package com.qx.coach.fragment;

import com.qx.coach.utils.prefs.AppPrefs;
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

import com.beizi.ad.R;
import com.qx.coach.adapter.CoachPlanAdapter;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.activity.PlanEditActivity;
import com.qx.coach.bean.CoachPlanBean;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.dialog.MessageDialog;
import com.qx.coach.fragment.base.BaseFragment;
import com.qx.coach.net.api.CoachApi2;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.DateUtils;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.SessionHelper;
import com.rendatro.util.StringUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

public class SchedulePlanFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SchedulePlanFragment";
    private static String ARG_POSITION="position";
    private Context activity;
    /**
     * Index into the 14-day window built by initDates, where 0 is today; it is read from the
     * ARG_POSITION argument in onCreateView.
     */
    private int dayOffset=0;//距离当前天数
    /**
     * Date sent with every load, apply and cancel request, and compared with the date extra in
     * onActivityResult.
     */
    private String selectedDate="";//选择的时间
    private GridView planGrid;
    private LinearLayout leaveActionBar;
    private LinearLayout applyActionBar;

    private Button editButton;
    private Button submitButton;
    private Button cancelButton;

    private CheckBox selectAllApplyCheck;//报名选中
    private CheckBox selectAllLeaveCheck;//撤销选中

    private LinearLayout filterToggle;//筛选
    private LinearLayout filterPanel; //筛选版面
    private TextView filterC1Text;
    private TextView filterC2Text;
    private ImageView filterArrow;
    /**
     * Holds empty, "C1" or "C2"; it is set only by the filter labels, cleared by resetFilter, and
     * sent with submitApply.
     */
    private String categoryCode="";
    private CoachPlanAdapter adapter;
    /**
     * Same list instance the adapter renders; after initAdapter it is refilled in place and never
     * reassigned, so the adapter always shows the current data.
     */
    private  ArrayList<CoachPlanBean> plans;
    /**
     * Grid positions of the selected plans, in tap order; entries are added and removed together
     * with the bean's selected flag and are cleared with it.
     */
    private ArrayList<Integer> selectedIndexes=new ArrayList<>();
    private PtrFrameLayout refreshLayout;
    private boolean filterExpanded=false;

    /**
     * Builds 14 dates from today in steps of 86,400,000 ms (one day) and keeps the one at
     * dayOffset; e.g. dayOffset 2 gives today plus 172,800,000 ms, formatted by DateUtils. A
     * dayOffset outside 0..13 makes the get throw. The largest step, 13 days, is 1,123,200,000,
     * which still fits in an int.
     */
    private void initDates() {
        ArrayList<String> dates = new ArrayList<>();
        Calendar cn = Calendar.getInstance();
        cn.setTime(new java.util.Date());
        long todayMilliss = cn.getTime().getTime(); //当前日期
        for (int i = 0; i < 14; i++) {
            long milli = todayMilliss + (86400000 * i); //多少号
            Date d = new Date(milli);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            String date = DateUtils.formatDate(d);
            dates.add(date);
        }
        selectedDate=dates.get(dayOffset);
    }

    /**
     * Looks up every view and wires its listeners; it must run before initAdapter, which attaches
     * the adapter to the planGrid found here.
     */
    private void bindViews(View view) {
        this.refreshLayout = view.findViewById(R.id.refresh_layout);
        // Keeps the refresh header visible for at least 500 ms.
        this.refreshLayout.setLoadingMinTime(500);
        this.refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the grid can no longer scroll up, so the gesture
                // scrolls the grid first.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, planGrid, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Goes through refreshPlans, so the login status check also applies to
                // pull-to-refresh.
                refreshPlans(activity);
            }
        });
        planGrid=  view.findViewById(R.id.plan_grid_view);
        planGrid.setSelector(new ColorDrawable(Color.TRANSPARENT)); //make selector
        leaveActionBar = view.findViewById(R.id.leave_action_bar);
        applyActionBar = view.findViewById(R.id.apply_action_bar);

        selectAllApplyCheck = view.findViewById(R.id.select_all_apply);
        selectAllLeaveCheck = view.findViewById(R.id.select_all_leave);

        editButton=view.findViewById(R.id.edit_btn);
        submitButton=view.findViewById(R.id.btn_week);
        cancelButton=view.findViewById(R.id.cancel_btn);

        filterToggle=view.findViewById(R.id.toggle_btn);
        filterPanel=view.findViewById(R.id.filter_panel);
        filterArrow=view.findViewById(R.id.filter_arrow);

        filterC1Text=view.findViewById(R.id.c1_filter);
        filterC2Text=view.findViewById(R.id.c2_filter);

        editButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        filterToggle.setOnClickListener(this);

        filterC1Text.setOnClickListener(this);
        filterC2Text.setOnClickListener(this);

        //全选
        selectAllApplyCheck.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checking selects every status 1 plan that no student has applied for, as a tap
                    // would, and replaces any earlier selection, but
                    // does not itself show the apply bar. Unchecking clears the flag on every
                    // plan, not only status 1 ones, and hides the apply bar.
                    boolean selected=selectAllApplyCheck.isChecked();
                    if(selected)
                    {
                        //全选
                        selectedIndexes.clear();
                        for(int i=0;i<plans.size();i++)
                        {
                            if(plans.get(i).getStatus()==1 && plans.get(i).getApplyNum()==0)
                            {
                                plans.get(i).setSelected(true);
                                selectedIndexes.add(i);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }else{
                        for(int i=0;i<plans.size();i++)
                        {
                            plans.get(i).setSelected( false);
                        }
                        selectedIndexes.clear();
                        applyActionBar.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        );

        //全选2
        selectAllLeaveCheck.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Works like the apply box but for status 0 and -1 plans; unchecking also
                        // hides the leave bar and resets the category filter.
                        boolean selected=selectAllLeaveCheck.isChecked();
                        if(selected)
                        {
                            //全选
                            selectedIndexes.clear();
                            for(int i=0;i<plans.size();i++)
                            {
                                LogUtil.logError(TAG,plans.get(i).toString());
                                if(plans.get(i).getStatus()==0
                                        || plans.get(i).getStatus()==-1)
                                {
                                    plans.get(i).setSelected(true);
                                    selectedIndexes.add(i);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }else{
                            for(int i=0;i<plans.size();i++)
                            {
                                plans.get(i).setSelected( false);
                            }
                            selectedIndexes.clear();
                            leaveActionBar.setVisibility(View.GONE);
                            resetFilter();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
        );
        selectAllLeaveCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        planGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Decides by status. Status 2, and status 1 with applicants, are ignored. Status 1
                // without applicants joins the apply group only while the leave bar is hidden.
                // Status 0 or -1 joins the leave group only while the apply bar is hidden, so one
                // selection never spans both groups.
                CoachPlanBean bean=plans.get(position);
                LogUtil.logError(TAG,bean.toString());
                //状态为2，不能点击
                if(bean.getStatus()==2)
                {
                    return;
                }
                //已有报名人数，不能点击
                if(bean.getStatus()==1 && bean.getApplyNum()>0)
                {
                    return;
                }
                if(bean.getStatus()==1 && bean.getApplyNum()==0)
                {
                    //另一操作栏显示时不能选中
                    if(leaveActionBar.getVisibility()==View.VISIBLE)
                    {
                        return;
                    }
                    toggleSelection(bean,position,view);
                }
                if(bean.getStatus()==-1 || bean.getStatus()==0)
                {
                    //另一操作栏显示时不能选中
                    if(applyActionBar.getVisibility()==View.VISIBLE)
                    {
                        return;
                    }
                    toggleSelection(bean,position,view);
                }
            }
        });

        planGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens single-plan editing for the same statuses that a tap can select, whatever
                // the action bars show. Returning true consumes the event, so the item click does
                // not also fire.
                CoachPlanBean bean=plans.get(position);
                LogUtil.logError(TAG,""+bean.getApplyNum());
                if(bean.getStatus()==-1
                        || bean.getStatus()==0
                        || (bean.getStatus()==1 && bean.getApplyNum()==0)
                )
                {
                    PlanEditActivity.startSingleEdit((BaseActivity) getActivity(), selectedDate, plans.get(position));
                    LogUtil.logError(TAG,plans.get(position).getSchoolAddress());
                }
                return true;
            }
        });
    }

    /**
     * The position becomes dayOffset in onCreateView; e.g. 1 shows tomorrow's plans.
     */
    public static SchedulePlanFragment newInstance(int position) {
        SchedulePlanFragment fragmentFirst = new SchedulePlanFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    /**
     * Collapses the filter panel, clears categoryCode and paints both filter labels in their
     * unselected colours, the same state a deselecting tap in onClick leaves.
     */
    private void resetFilter() {
        filterPanel.setVisibility(View.GONE);
        filterArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter_arrow_down));
        filterExpanded=false;
        categoryCode="";
        filterC2Text.setBackgroundColor(getResources().getColor(R.color.white));
        filterC2Text.setTextColor(getResources().getColor(R.color.text_gray_normal));

        filterC1Text.setBackgroundColor(getResources().getColor(R.color.white));
        filterC1Text.setTextColor(getResources().getColor(R.color.text_gray_normal));
    }

    /**
     * Flips the plan's selected flag and updates only the tapped cell's select_image rather than
     * redrawing the whole grid.
     */
    private void toggleSelection(CoachPlanBean bean, int position, View view) {
        //复选框处理
        plans.get(position).setSelected(!plans.get(position).isSelected());
        if(!plans.get(position).isSelected())
        {
            //不选中
            view.findViewById(R.id.select_image).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.select).setVisibility(View.GONE); // the mark a redraw showed
            // Boxing picks ArrayList.remove(Object), which removes the value position; remove(int)
            // would delete whatever entry sits at that index.
            selectedIndexes.remove(Integer.valueOf(position));
            if(bean.getStatus()==-1 ||
                    bean.getStatus()==0)
            {
                // Any deselection means the group is no longer fully selected, so the matching
                // select-all box is unchecked.
                selectAllLeaveCheck.setChecked(false);
            }else{
                selectAllApplyCheck.setChecked(false);
            }
            LogUtil.logError(TAG,(selectedIndexes.toString()));
        }else{
            view.findViewById(R.id.select_image).setVisibility(View.VISIBLE);
            selectedIndexes.add(position);
            LogUtil.logError(TAG,(selectedIndexes.toString()));
        }
        // The bar shown follows the tapped plan's status, and item clicks already keep the other
        // group out. When the selection becomes empty, both bars hide and the filter resets.
        if(selectedIndexes.size()>0)
        {
            //显示操作栏
            if(bean.getStatus()==-1 ||
                    bean.getStatus()==0)
            {
                leaveActionBar.setVisibility(View.VISIBLE);
            }
            else{
                applyActionBar.setVisibility(View.VISIBLE);
            }
        }else{
            leaveActionBar.setVisibility(View.GONE);
            resetFilter();
            applyActionBar.setVisibility(View.GONE);
        }
    }

    /**
     * 提交预约
     */
    private void submitApply( Context context,String timePeriod,String planIdPeriods,String feeTypeCd,String feeType, String price,int modeCd)
    {
        // Sends selectedDate with the comma-joined periods and plan ids, the type fields, price,
        // modeCd and categoryCode built in onClick. A failure code shows the server message in a
        // dialog.
        LoginBean user = AppPrefs.getLogin(context);
        showLoading(context, getString(com.beizi.fusion.R.string.loading), false);
        CoachApi2.applyPlans(context, selectedDate,timePeriod, planIdPeriods,feeTypeCd,feeType,price, modeCd,user,
                categoryCode,new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                if (SessionHelper.ensureSession(context, apiResponse)) {
                    if (apiResponse.getCode() == 0) {
                        // The indexes must be read before the clear below, because they are the
                        // only link to the plans just submitted. loadPlans then refetches the day
                        // and resets both bars.
                        for(int i=0;i<selectedIndexes.size();i++)
                        {
                            //更新状态
                            plans.get(selectedIndexes.get(i)).setStatus(1);
                            plans.get(selectedIndexes.get(i)).setSelected(false);
                        }
                        adapter.notifyDataSetChanged();
                        selectedIndexes.clear();
                        leaveActionBar.setVisibility(View.GONE);
                        resetFilter();
                        selectAllApplyCheck.setChecked(false);
                        selectAllLeaveCheck.setChecked(false);
                        loadPlans(activity);
                    } else {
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
     * 撤销
     */
    private void cancelPlans(Context context, String date, String ids) {
        // Sends ids, the comma-joined plan ids, for date. On success the selected plans are marked
        // status -1 and deselected, both bars hide and the day reloads. A transport error shows a
        // fixed string resource.
        showLoading(context, getString(com.beizi.fusion.R.string.loading), false);
        LoginBean user = AppPrefs.getLogin(context);
        CoachApi2.cancelPlans(context, date, ids,user, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                if (SessionHelper.ensureSession(context, apiResponse)) {
                    if (apiResponse.getCode() == 0) {
                        for(int i=0;i<selectedIndexes.size();i++)
                        {
                            //更新状态
                            plans.get(selectedIndexes.get(i)).setStatus(-1);
                            plans.get(selectedIndexes.get(i)).setSelected(false);
                        }
                        adapter.notifyDataSetChanged();
                        selectedIndexes.clear();
                        applyActionBar.setVisibility(View.GONE);
                        leaveActionBar.setVisibility(View.GONE);
                        resetFilter();
                        selectAllApplyCheck.setChecked(false);
                        selectAllLeaveCheck.setChecked(false);
                        loadPlans(context);
                    } else {
                        showToast(context, apiResponse.getMsg());
                    }
                }
                dismissLoading();
            }

            @Override
            public void onError() {
                showToast(context, getString(R.string.network_error_toast));
                dismissLoading();
            }
        });
    }
    /**
     * Fetches plans for selectedDate and replaces the list contents with clear and addAll, keeping
     * the adapter's list instance. Selection, bars, filter and both select-all boxes are reset
     * because the old indexes no longer point to the same plans.
     */
    private void loadPlans(Context context) {
        showLoading(context, getString(com.beizi.fusion.R.string.loading), false);
        final LoginBean user = AppPrefs.getLogin(context);
        CoachApi2.getPlans(context, selectedDate, user, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                if (SessionHelper.ensureSession(context, apiResponse)) {
                    if (apiResponse.getCode() == 0) {
                        ArrayList<CoachPlanBean> list=new ArrayList<>();
                        try {
                            list = apiResponse.toList(CoachPlanBean.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        plans.clear();
                        plans.addAll(list);
                        adapter.notifyDataSetChanged();
                        selectedIndexes.clear();
                        applyActionBar.setVisibility(View.GONE);
                        leaveActionBar.setVisibility(View.GONE);

                        resetFilter();
                        selectAllApplyCheck.setChecked(false);
                        selectAllLeaveCheck.setChecked(false);
                    }
                    else{
                        showToast(context, apiResponse.getMsg());
                    }
                }
                dismissLoading();
                // Ends the pull-to-refresh header on the success and error paths, including when
                // ensureSession rejects the response.
                refreshLayout.refreshComplete(); //下拉
            }

            @Override
            public void onError() {
                refreshLayout.refreshComplete(); //下拉
                dismissLoading();
                showToast(context, getString(R.string.network_error_toast));
            }
        });
    }
    /**
     * Creates the single plans list that the adapter and the rest of the class share.
     */
    private void initAdapter(){
        plans=new ArrayList<>();
        adapter=new CoachPlanAdapter(activity,plans, R.layout.item_coach_plan);
        planGrid.setAdapter(adapter);
    }

    /**
     * Shows msg in a MessageDialog; it is used for failed apply responses, while the other
     * requests use showToast.
     */
    public void showError(String msg) {
        MessageDialog dialog = new MessageDialog(activity, "", msg, false, "", getString(R.string.dialog_i_know), false);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the page whose selectedDate matches the returned date extra reloads, so the other
        // day pages keep their data.
        if(data.getStringExtra("date").equals(selectedDate))
        {
            loadPlans(activity);
            LogUtil.logError(TAG,"date is "+selectedDate);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.toggle_btn:{
                //展开筛选
                if(filterExpanded)
                {
                    filterPanel.setVisibility(View.GONE);
                    filterArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter_arrow_down));
                    filterExpanded=false;
                }else{
                    filterPanel.setVisibility(View.VISIBLE);
                    filterArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter_arrow_up));
                    filterExpanded=true;
                }

            }
            break;
            case R.id.edit_btn:{
                //编辑
                ArrayList<CoachPlanBean> editPlans=new ArrayList<>();
                for(int i=0;i< selectedIndexes.size();i++)
                {
                    LogUtil.logError(TAG," "+selectedIndexes.get(i));
                    editPlans.add(plans.get(selectedIndexes.get(i)));
                }
                PlanEditActivity.startMultiEdit((BaseActivity) getActivity(), selectedDate, editPlans);
            }
            break;
            case R.id.btn_week: {
                //批量报名
                StringBuffer periods=new StringBuffer();
                StringBuffer ids=new StringBuffer();
                String typeCd="";
                String price="";
                StringBuffer typeCds = new StringBuffer();
                // Holds one flag each for typeCd 0, 1 and 2 across all selected plans; other
                // typeCd values are skipped.
                int[] typeCd_s = new int[3];
                int periodCount = 0;
                int idCount = 0;
                for(int i=0;i< selectedIndexes.size();i++)
                {
                    int index = selectedIndexes.get(i);
                    CoachPlanBean planBean = plans.get(index);
                    if(planBean.getStatus()==-1)
                    {
                        if(typeCd.isEmpty()){
                            typeCd = String.valueOf(planBean.getTypeCd());
                            price = String.valueOf(planBean.getLeaveNum());
                        }
                        if(periodCount>0){
                            periods.append(",");
                        }
                        periods.append(planBean.getTimePeriod());
                        periodCount++;
                    }else if(planBean.getStatus()==1 || planBean.getStatus()==0) {
                        if(idCount>0){
                            ids.append(",");
                        }
                        ids.append(planBean.getPlanId()).append("-").append(planBean.getTimePeriod());
                        idCount++;
                    }
                    switch (planBean.getTypeCd())
                    {
                        case 0:
                        {
                            typeCd_s[0] = 1;
                        }break;
                        case 1:
                        {
                            typeCd_s[1] = 1;
                        }break;
                        case 2:
                        {
                            typeCd_s[2] =1;
                        }break;
                    }
                }
                // Emits the set flags in ascending order without repeats; e.g. typeCds 2, 0, 2
                // give "0,2".
                for (int i = 0; i < 3; i++) {
                    if(typeCd_s[i]==1){
                        if(!typeCds.toString().isEmpty())typeCds.append(",");
                        typeCds.append(String.valueOf(i));
                    }
                }
                // modeCd is read from the first plan of the day list, not from the selection.
                int modeCd=plans.get(0).getModeCd();
                submitApply(activity,periods.toString(),ids.toString(),typeCd,typeCds.toString(),price,modeCd);
            }
            break;
            case R.id.cancel_btn:{
                //批量撤销
                StringBuffer buffer=new StringBuffer();
                for(int i=0;i< selectedIndexes.size();i++)
                {
                    if(i>0)
                    {
                        buffer.append(",");
                    }
                    buffer.append(plans.get(selectedIndexes.get(i)).getPlanId());
                }
                LogUtil.logError(TAG,buffer.toString());
                cancelPlans(activity,selectedDate,buffer.toString());
            }
            break;
            // categoryCode cycles between empty, "C1" and "C2", with at most one label
            // highlighted. Tapping C1 when nothing is set selects it, tapping it again clears it,
            // and tapping it while C2 is set moves the selection and restores C2's colours.
            case R.id.c1_filter:{
                //c1筛选
                if(StringUtil.isEmpty(categoryCode))
                {
                    categoryCode="C1";
                    filterC1Text.setBackgroundColor(getResources().getColor(R.color.filter_bg_selected));
                    filterC1Text.setTextColor(getResources().getColor(R.color.filter_text_selected));
                }else{
                    if(categoryCode.equals("C1"))
                    {
                        categoryCode="";
                        filterC1Text.setBackgroundColor(getResources().getColor(R.color.white));
                        filterC1Text.setTextColor(getResources().getColor(R.color.text_gray_normal));
                    }
                    else if(categoryCode.equals("C2"))
                    {
                        //如果原来是C2,反选
                        categoryCode="C1";
                        filterC2Text.setBackgroundColor(getResources().getColor(R.color.white));
                        filterC2Text.setTextColor(getResources().getColor(R.color.text_gray_normal));

                        filterC1Text.setBackgroundColor(getResources().getColor(R.color.filter_bg_selected));
                        filterC1Text.setTextColor(getResources().getColor(R.color.filter_text_selected));
                    }
                }

            }
            break;
            // Mirrors the C1 case with the roles of the two labels swapped.
            case R.id.c2_filter:{
                //c2筛选
                if(StringUtil.isEmpty(categoryCode))
                {
                    categoryCode="C2";
                    filterC2Text.setBackgroundColor(getResources().getColor(R.color.filter_bg_selected));
                    filterC2Text.setTextColor(getResources().getColor(R.color.filter_text_selected));
                }else{
                    if(categoryCode.equals("C2"))
                    {
                        categoryCode="";
                        filterC2Text.setBackgroundColor(getResources().getColor(R.color.white));
                        filterC2Text.setTextColor(getResources().getColor(R.color.text_gray_normal));
                    }
                    else if(categoryCode.equals("C1"))
                    {
                        //如果原来是C1,反选
                        categoryCode="C2";
                        filterC1Text.setBackgroundColor(getResources().getColor(R.color.white));
                        filterC1Text.setTextColor(getResources().getColor(R.color.text_gray_normal));

                        filterC2Text.setBackgroundColor(getResources().getColor(R.color.filter_bg_selected));
                        filterC2Text.setTextColor(getResources().getColor(R.color.filter_text_selected));
                    }
                }
            }
            break;
            default: break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: bindViews finds planGrid before initAdapter uses it, and initDates sets
        // selectedDate before refreshPlans loads. Only the offset 0 page loads at creation; the
        // others wait for pull-to-refresh or a refreshPlans call.
        activity=getActivity();
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_schedule_plan, container, false);
        // Setup any handles to view objects here
        dayOffset = getArguments().getInt(ARG_POSITION);
        bindViews(view);
        initAdapter();
        initDates();
        if(dayOffset==0)
        {
            refreshPlans(activity);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Loads only when a login bean exists and its getIdeStatusCd() is 3; otherwise it only ends
     * the pull-to-refresh header.
     */
    public void refreshPlans(Context context) {
        if(AppPrefs.getLogin(getActivity())!=null && AppPrefs.getLogin(getActivity()).getIdeStatusCd()==3){
            loadPlans(context);
        }else if(refreshLayout!=null){
            refreshLayout.refreshComplete(); //下拉
        }

    }
}
