/*
 * Shows a swipeable card stack of bound students in a cancellable dialog that is full width and
 * 70% of the screen height. The students list belongs to the dialog and is shared by reference
 * with BindStudentAdapter, so every change to it is followed by notifyDataSetChanged. setStudents
 * copies the caller's beans in and numbers them from 1. Unbinding a student removes it and closes
 * the gap in the numbering, and flinging the top card rotates it to the back. Every dismissal is
 * reported through BindDialogListener, which must be set before the dialog can close.
 */
package com.qx.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.qx.coach.R;
import com.qx.coach.adapter.BindStudentAdapter;
import com.qx.coach.bean.BindStudentBean;
import com.qx.coach.utils.ScreenUtils;
import com.qx.coach.widget.cardView.CardView;

import java.util.ArrayList;

public class BindStudentDialog {
	private Context context;
	private Dialog dialog;
	private BindDialogListener dismissListener;
	
	private CardView cardView;
	private BindStudentAdapter adapter;
	private ArrayList<BindStudentBean> students;

	public BindStudentDialog(final Context context) {
		this.context = context;		
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_bindstudent);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		int width = ScreenUtils.getScreenWidth(context);
		int height = ScreenUtils.getScreenHeight(context);
		params.width = width;
		params.height = (int) (height * 0.7);
		this.cardView = (CardView) dialog.findViewById(R.id.dstudent_card);
		this.students = new ArrayList<BindStudentBean>();
		this.adapter = new BindStudentAdapter(context, this.students, R.layout.dialog_bindstudent_max, new BindStudentAdapter.UnbindListener() {
			@Override
			public void delete(int position) {
				// Renumbering runs before the removal, while position still points at the deleted
				// entry. Every student numbered above it moves down by one; for example, deleting
				// number 2 from 1,2,3,4 leaves 1,2,3. Rebuilding from the copy keeps the same bean
				// objects in the same order.
				BindStudentBean info = students.get(position);
				int number = info.getNumber();
				
				ArrayList<BindStudentBean> list = new ArrayList<BindStudentBean>();
				list.addAll(students);
				
				students.clear();
				for (int i = 0 ; i < list.size(); i++) {
					BindStudentBean tmp = list.get(i);
					int value = tmp.getNumber();
					if (value > number) {
						value--;
						tmp.setNumber(value);
					}
					students.add(tmp);
				}
				
				students.remove(position);
				
				if (students.size() > 0) {
					adapter.setTotalCount(students.size());
					cardView.setmActiveCard(null);
					adapter.notifyDataSetChanged();
				} else {
					// Removing the last student closes the dialog, which also fires the dismiss
					// listener.
					dialog.dismiss();
				}
			}
		});
		this.cardView.setAdapter(adapter);
		this.cardView.setFlingListener(new CardView.FlingListener() {
			@Override
			public void onStackReset() {
				// A fling moves the first student to the end of the list, so cards cycle instead
				// of running out. The numbers stay as they were assigned.
				BindStudentBean info = students.get(0);
				students.remove(0);
				students.add(info);
				
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void onCardExitedRight(Object dataObject) {
			}
			
			@Override
			public void onStackLow(int itemsInAdapter) {
			}
			
			@Override
			public void onCardExitedLeft(Object dataObject) {
			}
			
			@Override
			public void onScroll(float scrollProgressPercent) {
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Runs on every dismissal: cancel, outside tap, or unbinding the last student.
				dismissListener.onDismiss2();
			}
		});
	}
	
	/**
	 * Keeps the same bean objects and overwrites their numbers with 1..n in list order. The
	 * argument list itself is not stored.
	 */
	private void fillStudents(ArrayList<BindStudentBean> students) {
		this.students.clear();
		
		ArrayList<BindStudentBean> temps = new ArrayList<BindStudentBean>();
		temps.addAll(students);
		
		int nums = 1;
		int count = temps.size();
		for (int i = 0; i < count; i++) {
			BindStudentBean info = temps.get(i);	
			info.setNumber(nums++);			
			this.students.add(info);
		}
	}
	
	// 获取
	public ArrayList<BindStudentBean> getStudents() {
		return this.students;
	}	
	// 设置
	public void setStudents(ArrayList<BindStudentBean> students) {
		fillStudents(students);
		// This is the size of the argument, which equals the new list size because every bean is
		// copied.
		adapter.setTotalCount(students.size());
		adapter.notifyDataSetChanged();
	}
	public void setDismissListener(BindDialogListener dismissListener) {
		this.dismissListener = dismissListener;
	}
	
	// 显示
	public void show() {
		dialog.show();
		adapter.notifyDataSetChanged();
	}
	
	// 监听
	public interface BindDialogListener {
		void onDismiss2();
	}
	
}
