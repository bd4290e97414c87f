/*
 * Feeds an ExpandableListView with students split into groups. groups holds an integer code for
 * each group, which selects its title, and children holds the student list at the same index.
 * Group rows show the title, the number of students and an expand arrow. Student rows show the
 * avatar, name and class type. Rows wire the more and long-press actions to the
 * OnFriendActionListener and open the student detail screen on a tap. Both row kinds reuse
 * recycled views through a holder stored in the view's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.activity.StudentDetailActivity;
import com.qx.coach.bean.StudentBean;
import com.qx.coach.utils.AppUtils;
import com.qx.coach.widget.CircleImageView;

import java.util.List;

public class FriendListAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Parallel to children: the code at index i titles the student list children.get(i), so both
	 * lists must have the same length and order.
	 */
	private List<Integer> groups;
	private List<List<StudentBean>> children;
	/**
	 * Receives the more and delete actions; the click handlers call it without a null check, so it
	 * must be non-null.
	 */
	private OnFriendActionListener listener;

	public FriendListAdapter(Context context, List<List<StudentBean>> children, List<Integer> groups,OnFriendActionListener listener) {
		this.context = context;
		this.groups=groups;
		this.children=children;
		this.listener=listener;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_friend_child, null);
			holder = new ChildViewHolder();
			holder.photoView = (CircleImageView) convertView.findViewById(R.id.iv_photo);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.classView = (TextView) convertView.findViewById(R.id.tv_class);
			holder.moreView = (ImageView) convertView.findViewById(R.id.iv_more);
			holder.layoutView =(RelativeLayout) convertView.findViewById(R.id.lay_friend);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		StudentBean studentBean = children.get(groupPosition).get(childPosition);

		OrderGroupAdapter.bindClassType(context, holder.classView, studentBean.getClassType());

		holder.nameView.setText(studentBean.getFullName());

		// A null or empty head URL shows the default avatar without starting a load.
		if (studentBean.getHeadUrl() == null || studentBean.getHeadUrl().isEmpty()) {
			holder.photoView.setImageResource(R.drawable.touxiang_xueyuan);
		} else {
			AppUtils.loadServerImage(studentBean.getHeadUrl(), holder.photoView, R.drawable.touxiang_xueyuan);
		}

		// Listeners are set again on every bind so they capture this row's positions and not those
		// of the item the recycled view showed earlier.
		holder.moreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onMoreClick(groupPosition,childPosition);
			}
		});

		holder.layoutView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				listener.delete(groupPosition,childPosition);
				// Returning true consumes the long press, so the click listener below does not
				// fire when the finger lifts.
				return true;
			}

		});

		holder.layoutView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looks up the student at click time using the captured positions, and passes its
				// target user id as a string.
				StudentDetailActivity.start(context, String.valueOf(children.get(groupPosition).get(childPosition).getTargetUserId()));
			}
		});

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder=null; 
        if (convertView == null) {  
        	convertView=LayoutInflater.from(context).inflate(R.layout.item_friend_group, null); 
        	groupViewHolder=new GroupViewHolder();  
        	groupViewHolder.nameView = (TextView)convertView.findViewById(R.id.tv_group_name);
            groupViewHolder.numberView = (TextView)convertView.findViewById(R.id.tv_group_number);
            groupViewHolder.arrowView = (ImageView)convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(groupViewHolder);  
        }else{  
        	groupViewHolder=(GroupViewHolder)convertView.getTag();  
        }  
  
		// A collapsed group shows the down arrow and an expanded group shows the up arrow; both
		// are set as the background, not the image.
		if (!isExpanded) {
			groupViewHolder.arrowView.setBackgroundResource(R.drawable.list_down);
		} else {
			groupViewHolder.arrowView.setBackgroundResource(R.drawable.list_up);
		}

		groupViewHolder.nameView.setText(getGroupNameRes(groups.get(groupPosition)));
		// The count is the size of this group's child list, so it always matches the rows shown
		// under the group.
		groupViewHolder.numberView.setText(String.valueOf(children.get(groupPosition).size()));
        return convertView;  
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Maps group codes 0 to 5 to the string resources group0 to group5; any other value leaves the
	 * result at 0, which setText then receives as the resource id.
	 */
	private int getGroupNameRes(int value) {
		int nameRes = 0;
		switch (value) {
			case 0:
				nameRes = R.string.group0;
				break;
			case 1:
				nameRes = R.string.group1;
				break;
			case 2:
				nameRes = R.string.group2;
				break;
			case 3:
				nameRes = R.string.group3;
				break;
			case 4:
				nameRes = R.string.group4;
				break;
			case 5:
				nameRes = R.string.group5;
				break;
		}
		return nameRes;
	}

	/**
	 * Holds the group row's views between binds, stored as the row view's tag.
	 */
	class GroupViewHolder {
		private ImageView arrowView;
		public TextView nameView;
		public TextView numberView;
	}

	/**
	 * Holds the student row's views between binds, stored as the row view's tag.
	 */
	class ChildViewHolder {
		ImageView photoView;
		TextView nameView;
		TextView classView;
		ImageView moreView;
		RelativeLayout layoutView;
	}

	/**
	 * Implemented by the screen that owns the list; both callbacks get the group index and the
	 * child index within that group.
	 */
	public interface OnFriendActionListener {
		void onMoreClick(int groupPosition, int childPosition);

		void delete(int groupPosition, int childPosition);
	}
}
