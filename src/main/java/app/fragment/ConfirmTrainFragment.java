/*
 * Lists training records and lets the user mark them valid or invalid, either in bulk or one at a
 * time. The isHistory argument picks the data source: history mode loads through
 * getHistoryTrainList, otherwise getTrainList is used. Every reload, whether on resume, on search
 * or after a single confirm, makes the same choice with the current keyword. Selection lives on
 * each TrainBean, and selectedTrains is rebuilt from trainList after each change. That selection
 * controls the bottom button bar, whose valid and invalid buttons set pendingAction before a
 * confirm dialog submits the selected records.
 */
package app.fragment;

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
import com.qx.coach.bean.TrainBean;

import app.adapter.TrainAdapter;
import app.dialog.ItemDialog;
import app.ui.toast.ToastFragment;
import com.qx.coach.net.api.CoachApi;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.net.response.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 学时确认
 */

public class ConfirmTrainFragment extends ToastFragment implements TrainAdapter.OnTrainActionListener {

    private View rootView;

    private ListView listView;

    private LinearLayout emptyView;

    private LinearLayout buttonLayout;

    private CheckBox selectAllBox;

    private TextView validButton;

    private TextView invalidButton;

    private ArrayList<TrainBean> trainList;

    private TrainAdapter adapter;

    /**
     * Last state of the select-all checkbox, written only by that checkbox's listener.
     */
    private boolean allSelected;

    /**
     * Selected beans from trainList. It is rebuilt by a full scan after each selection change,
     * cleared by reloads and by successful submits, and created in initData.
     */
    private List<TrainBean> selectedTrains;

    /**
     * Status code for the next bulk submit: 1 from the valid button, 2 from the invalid one. It is
     * read only when the confirm dialog's sure button fires.
     */
    private String pendingAction;

    private EditText searchEdit;
    private Button searchButton;
    /**
     * Text from the last search click; it is null until then and is passed as is to both list
     * requests.
     */
    private String keyword;

    /**
     * Read from the arguments in onCreate; it stays false when the fragment has no arguments.
     */
    private boolean isHistory;

    /**
     * Sends status 1 for one train id, then on success reloads from the same source onResume uses
     * so the list shows the change. A server-side failure shows its message, while a network error
     * only closes the loader.
     */
    private void confirmOne(String trainId) {

        showLoading(getContext(), getString(R.string.loading), false);

        CoachApi.updateTrainStatus(getActivity(), trainId, "1", new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse data) {
                dismissLoading();
                if (data.isSuccess()) {
                    if (isHistory) {
                        loadTrains();
                    } else {
                        loadTrainsByKeyword();
                    }
                } else {
                    showToast(getActivity(), data.getMsg());
                }
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }

    /**
     * 学时确认
     */
    private void loadTrainsByKeyword() {
        // Non-history source. On success the list and selection are cleared and the bar hidden
        // before new rows are copied in, so a null or empty result leaves an empty list and shows
        // the empty view.
        showLoading(getActivity(), getString(R.string.loading), false);
        CoachApi.getTrainList(getActivity(), keyword, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse data) {
                dismissLoading();
                if (data.isSuccess()) {
                    try {
                        // A JSONException here is thrown before the clearing steps and is only
                        // printed, so trainList keeps its previous rows and the selection is left
                        // unchanged.
                        ArrayList<TrainBean> trains = data.toList(TrainBean.class);
                        trainList.clear();
                        selectedTrains.clear();
                        buttonLayout.setVisibility(View.GONE);
                        if (trains != null && trains.size() > 0) {
                            trainList.addAll(trains);
                            adapter.notifyDataSetChanged();
                        }

                        adapter.notifyDataSetChanged();
                        // Runs after the adapter is notified so the swap between list and empty
                        // view matches the new size.
                        refreshEmptyState();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(getActivity(), data.getMsg());
                }
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }

    /**
     * 加载学时列表数据
     */
    private void loadTrains() {
        // History counterpart of loadTrainsByKeyword with identical result handling; only the
        // request differs.
        showLoading(getActivity(), getString(R.string.loading), false);
        CoachApi.getHistoryTrainList(getActivity(), keyword, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse data) {
                dismissLoading();
                if (data.isSuccess()) {
                    try {
                        ArrayList<TrainBean> trains = data.toList(TrainBean.class);
                        trainList.clear();
                        selectedTrains.clear();
                        buttonLayout.setVisibility(View.GONE);
                        if (trains != null && trains.size() > 0) {
                            trainList.addAll(trains);
                            adapter.notifyDataSetChanged();
                        }

                        adapter.notifyDataSetChanged();
                        refreshEmptyState();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(getActivity(), data.getMsg());
                }
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }

    private void loadViews() {
        // initView must come first, because it creates trainList and the adapter that initData
        // binds to the list view; the reverse order would hit a null adapter.
        initView();
        initData();
    }

    private void initData() {
        selectedTrains = new ArrayList<>();
        bindAdapter();
    }

    /**
     * Putting isHistory in the arguments lets it survive fragment re-creation; onCreate reads it
     * back.
     */
    public static ConfirmTrainFragment newInstance(boolean isHistory) {
        ConfirmTrainFragment fragment = new ConfirmTrainFragment();
        Bundle args = new Bundle();
        args.putBoolean("isHistory", isHistory);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 绑定list
     */
    private void bindAdapter() {
        // Registering this fragment as listener routes row toggles to onSelectChanged and restore
        // taps to onRestoreClick.
        listView.setAdapter(adapter);
        adapter.setOnTrainActionListener(this);
    }

    /**
     * 根据列表是否为空切换显示
     */
    private void refreshEmptyState() {
        // An empty list also hides the button bar, since there are no rows to select.
        if (trainList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

            buttonLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 提交选中学时前的确认
     */
    private void showConfirmDialog(String message) {
        // The submit reads pendingAction when confirm is tapped, not when the dialog opens; both
        // buttons set it just before calling here. Cancel does nothing.
        ItemDialog itemDialog = new ItemDialog(
                getActivity(),
                "提示",
                message,
                false,
                "取消",
                "确认",
                true
        );
        itemDialog.setListener(new ItemDialog.ItemDialogListener() {
            @Override
            public void onSure(View v) {
                submitSelected(pendingAction);
            }

            @Override
            public void onCancel(View v) {
            }
        });
        itemDialog.show();
    }

    /**
     * trainId is captured by the listener, and confirming sends that id alone with status 1
     * through confirmOne.
     */
    private void showRestoreDialog(String message, final String trainId) {
        ItemDialog itemDialog = new ItemDialog(
                getActivity(),
                "提示",
                message,
                false,
                "取消",
                "确认",
                true
        );
        itemDialog.setListener(new ItemDialog.ItemDialogListener() {

            @Override
            public void onSure(View v) {
                confirmOne(trainId);
            }

            @Override
            public void onCancel(View v) {
            }
        });

        itemDialog.show();

    }

    /**
     * view控件
     */
    private void initView() {
        // All views come from rootView, so this must run after inflation in onCreateView.
        listView = rootView.findViewById(R.id.confirm_list);
        emptyView = rootView.findViewById(R.id.list_no_item);
        buttonLayout = rootView.findViewById(R.id.lay_btn);
        validButton = rootView.findViewById(R.id.confirm_valid);
        invalidButton = rootView.findViewById(R.id.confirm_invalid);
        selectAllBox = rootView.findViewById(R.id.cb_all);

        // Checking or unchecking sets every row to the box state, so the rebuilt selection is
        // either all rows or none. The bar shows only while the box is checked.
        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                allSelected = isChecked;//存的是是否全选
                for (TrainBean trainBean : trainList) {
                    trainBean.setSelected(allSelected);//与全选框的选中状态保持一致
                }
                //勾选的数据
                selectedTrains.clear();
                for (TrainBean trainBean : trainList) {
                    if (trainBean.isSelected()) {
                        selectedTrains.add(trainBean);
                    }
                }
                adapter.notifyDataSetChanged();
                buttonLayout.setVisibility(allSelected ? View.VISIBLE : View.GONE);
            }
        });

        validButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = "1";
                // The dialog text counts the current selection, e.g. three selected rows give
                // 本次选择生效3条学时.
                showConfirmDialog("本次选择生效" + selectedTrains.size() + "条学时");

            }
        });

        invalidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = "2";
                showConfirmDialog("本次选择无效" + selectedTrains.size() + "条学时");

            }
        });

        // The list and the adapter share this ArrayList instance, and reloads refill it in place
        // with clear and addAll, so the adapter keeps seeing the current data.
        trainList = new ArrayList<>();

        adapter = new TrainAdapter(getActivity(), trainList, R.layout.item_train_record);

        searchEdit = rootView.findViewById(R.id.et_search);
        searchButton = rootView.findViewById(R.id.btn_search);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each search click reloads with the new text, even when it is empty, through the
                // source that isHistory selects.
                keyword = searchEdit.getText().toString();
                if (isHistory) {
                    loadTrains();
                } else {
                    loadTrainsByKeyword();
                }
            }
        });

    }

    /**
     * 提交选中数据
     *
     * @param type 1:生效 2：无效
     */
    private void submitSelected(String type) {

        // Ids are joined with a trailing comma, e.g. train ids 5 and 9 give "5,9,"; an empty
        // selection sends an empty string.
        StringBuffer trainIds = new StringBuffer();
        StringBuffer orderIds = new StringBuffer();
        for (TrainBean trainBean : selectedTrains) {
            trainIds.append(trainBean.getTrainid());
            trainIds.append(",");
            orderIds.append(trainBean.getOrderid());
            orderIds.append(",");
        }

        showLoading(getContext(), getString(R.string.loading), false);
        // On success the selection and the bar are cleared and ResultActivity starts. The list
        // itself is reloaded only by later calls such as onResume.
        CoachApi.updateTrainStatus(getActivity(), trainIds.toString(), type, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse data) {
                dismissLoading();
                if (data.isSuccess()) {
                    selectedTrains.clear();
                    buttonLayout.setVisibility(View.GONE);
                    ResultActivity.start(getActivity(), false);
                } else {
                    showToast(getActivity(), data.getMsg());
                }
            }

            @Override
            public void onError() {
                dismissLoading();
            }
        });
    }

    /**
     * Flips one row's flag and rebuilds selectedTrains from scratch. The bar shows while at least
     * one row is selected, e.g. toggling off the only selected row hides it. An out-of-range
     * position throws from trainList.get.
     */
    @Override
    public void onSelectChanged(int position) {

        trainList.get(position).setSelected(!trainList.get(position).isSelected());

        //勾选的数据
        selectedTrains.clear();
        for (TrainBean trainBean : trainList) {
            if (trainBean.isSelected()) {
                selectedTrains.add(trainBean);
            }
        }
        buttonLayout.setVisibility(selectedTrains.size() > 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();

    }

    /**
     * Routes the tap to a confirm dialog; only that dialog's sure button sends the request.
     */
    @Override
    public void onRestoreClick(String trainId) {
        showRestoreDialog("恢复后学时有效，无法再更改", trainId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isHistory = getArguments().getBoolean("isHistory");
        }
    }

    /**
     * Inflates with attachToRoot false, leaving attachment to the fragment manager, then wires
     * views and data before returning.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_confirm_train, container, false);
        loadViews();
        return rootView;
    }

    /**
     * Reloads on each resume, which includes the first resume after onCreateView, so the list is
     * fetched whenever the fragment returns to view.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isHistory) {
            loadTrains();
        } else {
            loadTrainsByKeyword();
        }
    }
}
