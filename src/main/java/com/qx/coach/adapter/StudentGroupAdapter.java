/*
 * Backs an expandable student list. Each group is a class-type code from groupTypes, shown with a
 * title and member count, and its children are the StudentBean rows at the same index of
 * childData. Child rows show the student's class label, name and avatar. The more button and a
 * long press go to the supplied OnStudentActionListener, and a tap opens the student detail
 * screen. Both row kinds use the view-holder pattern, caching their child views in the tag of
 * recycled rows.
 */
package com.qx.coach.adapter;

import com.qx.coach.utils.AppUtils;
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
import com.qx.coach.widget.CircleImageView;

import java.util.List;

public class StudentGroupAdapter extends BaseExpandableListAdapter {

    /**
     * Runs parallel to groupTypes: childData.get(i) holds the students of group i, so it needs at
     * least as many entries as groupTypes has.
     */
    private List<List<StudentBean>> childData;
    private List<Integer> groupTypes;
    private Context context;

    private OnStudentActionListener listener;

    public StudentGroupAdapter(Context context, List<List<StudentBean>> childData,
                               List<Integer> groupTypes, OnStudentActionListener listener) {
        this.context = context;
        this.groupTypes = groupTypes;
        this.childData = childData;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return groupTypes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childData.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTypes.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, and hasStableIds reports true, so the widget treats a position
        // as an identity.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            // Inflated only for a new row; recycled rows reuse the holder stored in their tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_group, null);
            holder = new GroupViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_count);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The arrow image is reset on every bind, because a recycled group view may still show the
        // other state.
        if (isExpanded == false) {
            holder.arrowView.setBackgroundResource(R.drawable.ic_arrow_down);
        } else {
            holder.arrowView.setBackgroundResource(R.drawable.ic_arrow_up);
        }
        holder.titleView.setText(groupTitleRes(groupTypes.get(groupPosition)));
        holder.countView.setText(String.valueOf(childData.get(groupPosition).size()));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_student, null);
            holder = new ChildViewHolder();
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.iv_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.classTypeView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.moreButton = (ImageView) convertView.findViewById(R.id.iv_more);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.ly_item);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final StudentBean student = childData.get(groupPosition).get(childPosition);
        // Delegates the class label to OrderGroupAdapter's static bindClassLabel, passing the
        // student's class type.
        OrderGroupAdapter.bindClassLabel(context, holder.classTypeView, student.getClassType());
        holder.nameView.setText(student.getFullName());
        // A null or empty head URL shows the default head directly, without the loader.
        if (student.getHeadUrl() == null || student.getHeadUrl().isEmpty()) {
            holder.avatarView.setImageResource(R.drawable.icon_default_head);
        } else {
            AppUtils.loadLocalImage(student.getHeadUrl(), holder.avatarView, R.drawable.icon_default_head);
        }
        // Listeners are reattached on every bind so that a recycled view reports the positions of
        // the student it now shows. The listener must not be null.
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.show(groupPosition, childPosition);
            }
        });
        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.delete(groupPosition, childPosition);
                // Returning true consumes the long press, so on release the item's click listener
                // below does not also run and open the detail screen.
                return true;
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the student up again by position at click time and passes its target user
                // id as a string.
                StudentDetailActivity.start(context, String.valueOf(childData.get(groupPosition).get(childPosition).getTargetUserId()));
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the arrow, title and count views of one group row.
     */
    class GroupViewHolder {
        private ImageView arrowView;
        public TextView titleView;
        public TextView countView;
    }

    class ChildViewHolder {
        TextView nameView;
        TextView classTypeView;
        ImageView avatarView;
        ImageView moreButton;
        RelativeLayout itemLayout;
    }

    public interface OnStudentActionListener {
        public void show(int groupPosition, int childPosition);

        public void delete(int groupPosition, int childPosition);
    }

    /**
     * Maps a group type code from 0 to 5 to its title string. Any other code yields 0, which is
     * not a valid string resource, so groupTypes should hold only these codes.
     */
    private int groupTitleRes(int type) {
        int resID = 0;
        switch (type) {
            case 0:
                resID = R.string.class_c1;
                break;
            case 1:
                resID = R.string.class_c2;
                break;
            case 2:
                resID = R.string.class_c;
                break;
            case 3:
                resID = R.string.class_d;
                break;
            case 4:
                resID = R.string.class_e;
                break;
            case 5:
                resID = R.string.unknow;
                break;

        }
        return resID;
    }

}
