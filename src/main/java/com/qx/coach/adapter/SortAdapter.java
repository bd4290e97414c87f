/*
 * Lists SortModelBean entries grouped by their sort letter, and implements SectionIndexer so the
 * list can be positioned by letter. getView reuses rows through a ViewHolder stored as the view's
 * tag. It shows the letter header only on the first row of each group, found by asking
 * getSectionForPosition for the row's letter and then getPositionForSection for where that letter
 * first appears. Entries are expected to be ordered by letter already. Every entry needs a
 * non-empty sort string, or charAt(0) throws.
 */
package com.qx.coach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.bean.SortModelBean;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private List<SortModelBean> list = null;
    private Context mContext;

    public SortAdapter(Context mContext, List<SortModelBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder viewHolder;
        final SortModelBean mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the layout root's own layout params are not
            // resolved against the list.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sort, null);
            viewHolder.labelView = (TextView) view.findViewById(R.id.title);
            viewHolder.letterView = (TextView) view.findViewById(R.id.catalog);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            viewHolder.letterView.setVisibility(View.VISIBLE);
            viewHolder.letterView.setText(mContent.getSortLetters());
        } else {
            viewHolder.letterView.setVisibility(View.GONE);
        }

        viewHolder.labelView.setText(this.list.get(position).getLabel());

        viewHolder.letterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });
        return view;

    }


    /**
     * Holds the two looked-up TextViews so that recycled rows skip findViewById.
     */
    final static class ViewHolder {
        TextView labelView;
        TextView letterView;
    }


    /**
     * Get the ascii value of the initial letter according to the position
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the uppercased first character as an int, matching getPositionForSection.
        return list.get(position).getSortLetters().toUpperCase().charAt(0);
    }

    /**
     * According to the ASCII value of the incoming letters to get the position of the letters
     */
    @Override
    public int getPositionForSection(int section) {
        // Scans linearly from the top, and the first entry whose uppercased first character equals
        // section wins. For example, section 'B' matches the first entry starting with "b" or "B".
        // With no match it returns -1, and getView then hides the header, because no position
        // equals -1.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }


    @Override
    public Object[] getSections() {
        return null;
    }


}
