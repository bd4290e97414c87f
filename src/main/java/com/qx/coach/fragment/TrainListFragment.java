/*
 * Lists training-hour records, either current or history, and lets the user mark selected records
 * valid or invalid or restore a single history record. onCreate reads the history flag,
 * onCreateView builds the views and binds the adapter, and onResume loads the list each time the
 * page comes back to the foreground. The trains list is shared with the adapter, and
 * selectedTrains is rebuilt from the selected flags on trains whenever a flag changes. Every
 * network call shows a loading dialog and dismisses it on both success and error before it touches
 * the views.
 */
package com.qx.coach.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.activity.ResultActivity;
import com.qx.coach.adapter.TrainAdapter;
import com.qx.coach.bean.TrainBean;
import com.qx.coach.dialog.MessageDialog;
import com.qx.coach.fragment.base.BaseFragment;
import com.qx.coach.net.api.CoachApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TrainListFragment extends BaseFragment implements TrainAdapter.TrainActionListener {


    private View rootView;

    private ListView listView;
    private TrainAdapter trainAdapter;
    /**
     * Backing list handed to TrainAdapter; it is cleared and refilled in place and never replaced,
     * so the adapter always sees the same object.
     */
    private ArrayList<TrainBean> trains;
    private LinearLayout emptyView;
    private LinearLayout batchBar;
    private TextView validButton;
    private TextView invalidButton;
    private CheckBox selectAllBox;
    private boolean allSelected;
    /**
     * Subset of trains whose selected flag is set; the valid and invalid actions send exactly
     * these records.
     */
    private List<TrainBean> selectedTrains;
    /**
     * "1" or "2", set by the valid or invalid button just before the confirm dialog opens, and
     * read when the dialog's cancel callback runs submitAction.
     */
    private String actionType;
    /**
     * Text from reasonInput at the time of the last submit tap, passed to both list requests; it
     * stays null until the first tap.
     */
    private String reasonText;
    private EditText reasonInput;
    private Button submitButton;
    private boolean isHistory;


    /**
     * initView must run before initData, because bindAdapter uses the adapter that initView
     * creates.
     */
    private void setupViews() {
        initView();

        initData();

    }

    private void initData() {
        selectedTrains = new ArrayList<>();
        bindAdapter();
    }

    public static TrainListFragment newInstance(boolean isHistory) {
        TrainListFragment fragment = new TrainListFragment();
        Bundle args = new Bundle();
        args.putBoolean("isHistory", isHistory);
        fragment.setArguments(args);
        return fragment;
    }
    private void bindAdapter() {
        listView.setAdapter(trainAdapter);
        trainAdapter.setListener(this);
    }

    /**
     * When the list has entries it shows the list but leaves batchBar as it was; only the empty
     * case also hides batchBar.
     */
    private void refreshEmptyState() {
        if (trains.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            batchBar.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onConfirm is empty; the submit request is sent from the onCancel callback.
     */
    private void showEffectConfirm(String message) {
        MessageDialog dialog = new MessageDialog(getActivity(),
                "提示",
                message,
                false, "取消", "确认", true);
        dialog.setListener(new MessageDialog.DialogClickListener() {
            @Override
            public void onConfirm(View view) {
            }

            @Override
            public void onCancel(View view) {
                submitAction(actionType);
            }
        });
        dialog.show();
    }

    /**
     * Same dialog setup as showEffectConfirm; trainId is captured for the restore request that
     * runs from onCancel.
     */
    private void showRestoreConfirm(String message, String trainId) {
        MessageDialog dialog = new MessageDialog(getActivity(),
                "提示",
                message,
                false, "取消", "确认", true);
        dialog.setListener(new MessageDialog.DialogClickListener() {
            @Override
            public void onConfirm(View view) {
            }

            @Override
            public void onCancel(View view) {
                restoreTrain(trainId);
            }
        });
        dialog.show();
    }

    private void initView() {
        listView = rootView.findViewById(R.id.lv_train);
        emptyView = rootView.findViewById(R.id.ll_empty);
        batchBar = rootView.findViewById(R.id.ll_tool);
        validButton = rootView.findViewById(R.id.tv_valid);
        invalidButton = rootView.findViewById(R.id.tv_invalid);
        selectAllBox = rootView.findViewById(R.id.cb_all);
        // Checking sets every record's flag and unchecking clears them all, then the selection is
        // rebuilt. For example, with three records, checking gives selectedTrains a size of 3 and
        // shows batchBar, and unchecking gives 0 and hides it.
        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                allSelected = isChecked;
                for (TrainBean train : trains) {
                    train.setSelected(allSelected);
                }
                selectedTrains.clear();
                for (TrainBean train : trains) {
                    if (train.isSelected()) {
                        selectedTrains.add(train);
                    }
                }
                trainAdapter.notifyDataSetChanged();
                batchBar.setVisibility(allSelected ? View.VISIBLE : View.GONE);
            }
        });
        validButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionType = "1";
                // The confirm message includes the selected count, e.g. two selected records give
                // 2.
                showEffectConfirm("本次选择生效" + selectedTrains.size() + "条学时");
            }
        });
        invalidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionType = "2";
                showEffectConfirm("本次选择无效" + selectedTrains.size() + "条学时");
            }
        });
        trains = new ArrayList<>();

        trainAdapter = new TrainAdapter(getActivity(), trains, R.layout.item_train_list);
        reasonInput=rootView.findViewById(R.id.et_reason);
        submitButton=rootView.findViewById(R.id.btn_submit);
        // Saves the entered text as the query filter, then reloads whichever list this page shows.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonText = reasonInput.getText().toString();
                if (isHistory) {
                    loadHistoryList();
                } else {
                    loadTrainList();
                }
            }
        });

    }


    /**
     * A successful load clears trains and the selection and hides batchBar before adding the new
     * records, so a null or empty result leaves an empty list and shows the empty view. parseList
     * runs before the clear, so a JSONException is only printed and the previous list stays on
     * screen.
     */
    private void loadTrainList() {
        showLoading(getActivity(), getString(com.beizi.fusion.R.string.loading), false);
        CoachApi.getTrainList(getActivity(), reasonText, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                dismissLoading();
                if (response.isSuccess()) {
                    try {
                        ArrayList<TrainBean> temp = response.toList(TrainBean.class);
                        trains.clear();
                        selectedTrains.clear();
                        batchBar.setVisibility(View.GONE);
                        if (temp != null && temp.size()>0){
                        trains.addAll(temp);
                        trainAdapter.notifyDataSetChanged();}
                        trainAdapter.notifyDataSetChanged();
                        refreshEmptyState();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(getActivity(), response.getMsg());
                }
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }
    /**
     * Same flow as loadTrainList but against the history request; trains and selectedTrains are
     * cleared and batchBar is hidden in the same way.
     */
    private void loadHistoryList() {
        showLoading(getActivity(), getString(com.beizi.fusion.R.string.loading), false);
        CoachApi.getHistoryTrainList(getActivity(),reasonText,new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                dismissLoading();
                if (response.isSuccess()) {
                    try {
                        ArrayList<TrainBean> temp = response.toList(TrainBean.class);
                        trains.clear();
                        selectedTrains.clear();
                        batchBar.setVisibility(View.GONE);
                        if (temp != null && temp.size()>0){
                        trains.addAll(temp);
                        trainAdapter.notifyDataSetChanged();}
                        trainAdapter.notifyDataSetChanged();
                        refreshEmptyState();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(getActivity(), response.getMsg());
                }
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }

    /**
     * Joins the selected ids with a trailing comma, e.g. ids 11 and 12 become "11,12,", and sends
     * them with actionType as the new status. On success the selection is cleared, batchBar is
     * hidden and ResultActivity opens with false.
     */
    private void submitAction(String actionType) {
        StringBuffer trainIds = new StringBuffer();
        StringBuffer orderIds = new StringBuffer();
        for (TrainBean s : selectedTrains) {
            trainIds.append(s.getTrainid()).append(",");
            orderIds.append(s.getOrderid()).append(",");
        }
        showLoading(getContext(), getString(com.beizi.fusion.R.string.loading), false);
        CoachApi.updateTrainStatus(getActivity(), trainIds.toString(), actionType, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                dismissLoading();
                if (response.isSuccess()) {
                    selectedTrains.clear();
                    batchBar.setVisibility(View.GONE);
                    ResultActivity.start(getActivity(), false);
                } else {
                    showToast(getActivity(), response.getMsg());
                }
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }

    private void restoreTrain(String trainId) {
        showLoading(getContext(), getString(com.beizi.fusion.R.string.loading), false);
        // Restoring always sends status "1" for one id, the same value the valid button uses, and
        // then reloads the history list so the record's new state shows.
        CoachApi.updateTrainStatus(getActivity(), trainId, "1", new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                dismissLoading();
                if (response.isSuccess()) {
                    loadHistoryList();
                } else {
                    showToast(getActivity(), response.getMsg());
                }
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }

    @Override
    public void onCheck(int pos) {
        trains.get(pos).setSelected(!trains.get(pos).isSelected());
        selectedTrains.clear();
        for (TrainBean train : trains) {
            if (train.isSelected()) {
                selectedTrains.add(train);
            }
        }
        batchBar.setVisibility(selectedTrains.size() > 0 ? View.VISIBLE : View.GONE);
        trainAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAction(String trainId) {
        showRestoreConfirm("恢复后学时有效，无法再更改", trainId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // isHistory stays false when no arguments are set, so a fragment built without newInstance
        // shows the current list.
        if (getArguments() != null) {
            isHistory = getArguments().getBoolean("isHistory");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_train_list, container, false);
        setupViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, which also refreshes the list after returning from
        // ResultActivity.
        if(isHistory){
            loadHistoryList();
        }
        else {loadTrainList();}

    }


}
