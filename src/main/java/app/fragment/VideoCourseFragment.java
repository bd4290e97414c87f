/*
 * Shows a course's name and description above a horizontal list of video products, and keeps the
 * highlighted item in step with NewVideoDetailActivity. The activity pushes data in through
 * showCourseInfo and showVideos and moves the highlight with selectVideo. A tap on a usable item
 * highlights it and reports the position back through the activity's selectVideo. All of these
 * need onCreateView to have run first, since they use the views and adapter it creates.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qx.coach.R;
import com.qx.coach.activity.NewVideoDetailActivity;
import com.qx.coach.bean.CourseMaterialListBean;
import com.qx.coach.bean.ExamVideoProductBean;
import com.qx.coach.utils.ListUtils;

import app.adapter.ExamVideoSelectAdapter;
import app.ui.toast.ToastFragment;

import java.util.ArrayList;
import java.util.List;

public class VideoCourseFragment extends ToastFragment implements com.chad.library.adapter.base.listener.OnItemClickListener {
    private TextView courseNameText, courseDescText;
    private RecyclerView recyclerView;
    private ExamVideoSelectAdapter adapter;
    /**
     * Backing list given to the adapter; showVideos refills it in place and hands it over again
     * with setList.
     */
    private List<ExamVideoProductBean> products = new ArrayList<>();

    private void initViews(View view){
        courseNameText=view.findViewById(R.id.video_course_tv);
        TextView playNumText=view.findViewById(R.id.video_course_play_num_tv);
        courseDescText=view.findViewById(R.id.video_course_content_tv);
        recyclerView=view.findViewById(R.id.video_course_rv);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        adapter=new ExamVideoSelectAdapter(R.layout.item_video_course,products);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Shown while the list has no items, which lasts until showVideos receives a non-empty
        // list.
        adapter.setEmptyView(R.layout.layout_simulation_place_empty);
    }

    public static VideoCourseFragment newInstance(String param) {
        VideoCourseFragment fragment = new VideoCourseFragment(param);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public VideoCourseFragment() {
    }

    public VideoCourseFragment(String param) {
    }

    /**
     * Needs the text views found in onCreateView; calling this earlier would hit null fields.
     */
    public void showCourseInfo(CourseMaterialListBean bean){
        courseNameText.setText(bean.getCourseName());
        courseDescText.setText(bean.getCourseDesc());
    }

    public void showVideos(List<ExamVideoProductBean> productList,int current){
        // A list that ListUtils.isEmpty rejects returns early, so the previous videos and
        // highlight stay on screen.
        if (ListUtils.isEmpty(productList)){
            return;
        }
        products.clear();
        products.addAll(productList);
        adapter.setList(products);
        // current is the position to highlight, counted in the new list.
        adapter.setSelectedPosition(current);
    }

    /**
     * Scrolls and highlights without calling the activity back, so a change driven by the activity
     * does not loop through onItemClick.
     */
    public void selectVideo(int index){
        recyclerView.getLayoutManager().scrollToPosition(index);
        adapter.setSelectedPosition(index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_video_course,container,false);
        initViews(view);
        return view;
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Taps on items whose isUse() is false are ignored entirely: nothing is highlighted or
        // reported.
        if (products.get(position).isUse()) {
            this.adapter.setSelectedPosition(position);
            // The activity is told of the tap only when the host is a NewVideoDetailActivity.
            if (getActivity() != null && getActivity() instanceof NewVideoDetailActivity) {
                ((NewVideoDetailActivity) getActivity()).selectVideo(position);
            }
        }
    }
}
