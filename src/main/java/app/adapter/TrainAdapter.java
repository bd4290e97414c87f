/*
 * Shows one training record per row with student name, date, subject, duration in minutes and an
 * optional fee, and reports row actions to an OnTrainActionListener. Tapping the row opens
 * ConfirmTrainDetailActivity. The checkbox and restore button only call back into the listener,
 * which owns the selection state and the restore handling. Whether the checkbox and restore button
 * appear depends on the record's coachresult code.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rendatro.util.StringUtil;
import com.qx.coach.widget.CircleImageView;
import com.qx.coach.R;
import com.qx.coach.activity.ConfirmTrainDetailActivity;
import com.qx.coach.bean.TrainBean;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

import java.util.List;

public class TrainAdapter extends BaseListAdapter<TrainBean> {
	private Context context7;
	/**
	 * Optional; while it is null, checkbox taps and restore taps are ignored.
	 */
	private OnTrainActionListener listener;

	public TrainAdapter(Context context, List<TrainBean> items, int layout) {
		super(context, items, layout);
		context7 = context;
	}

	@Override
	public void convert(ViewHolder holder, final TrainBean i, final int position) {
		CircleImageView header = holder.findView(R.id.header_img);
		TextView name = holder.findView(R.id.tv_name);
		TextView date = holder.findView(R.id.train_date);
		TextView subject = holder.findView(R.id.train_subject);
		TextView time = holder.findView(R.id.train_time);
		TextView price=holder.findView(R.id.train_fee);
		CheckBox checkBox=holder.findView(R.id.select_checkbox);
		final Button refuseRecoverBtn=holder.findView(R.id.btn_restore);
		holder.setText2(R.id.tv_name,i.getStudentname());
		holder.setText2(R.id.train_date, i.getTraindate());
		holder.setText2(R.id.train_subject, i.getExamname());
		holder.setText2(R.id.train_time, i.getTotaltime() + "分钟");
		// An empty fee hides both the fee and its title label. Each branch sets both views, so a
		// recycled row never keeps the visibility left by an earlier item.
		if (StringUtil.isEmpty(i.getJsprice())){
			holder.findView(R.id.tv_train_fee_title).setVisibility(View.GONE);
			price.setVisibility(View.GONE);
		}else {
			holder.findView(R.id.tv_train_fee_title).setVisibility(View.VISIBLE);
			price.setVisibility(View.VISIBLE);
			holder.setText2(R.id.train_fee,i.getJsprice());
		}
		holder.getItemView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfirmTrainDetailActivity.start(context7, i);
			}
		});
		// The checkbox shows the item's selected flag, but a click does not update the flag here;
		// the listener only receives the row position.
		checkBox.setChecked(i.isSelected());
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener!=null) {
					listener.onSelectChanged(position);
				}
			}
		});

		// coachresult "0" shows the selection checkbox and "2" shows the restore button; any other
		// value, including null, hides both.
		if ("0".equals(i.getCoachresult())){
			checkBox.setVisibility(View.VISIBLE);
		}else {
			checkBox.setVisibility(View.GONE);
		}
		if ("2".equals(i.getCoachresult())){
			refuseRecoverBtn.setVisibility(View.VISIBLE);
		}else {
			refuseRecoverBtn.setVisibility(View.GONE);
		}
		refuseRecoverBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener!=null) {
					listener.onRestoreClick(i.getTrainid());
				}
			}
		});

	}

	public void setOnTrainActionListener(OnTrainActionListener listener){
		this.listener=listener;
	}
	/**
	 * Callbacks from row widgets: onSelectChanged gets the adapter position and onRestoreClick
	 * gets the record's trainid.
	 */
	public interface OnTrainActionListener{
		void onSelectChanged(int position);
		void onRestoreClick(String trainid);
	}
}
