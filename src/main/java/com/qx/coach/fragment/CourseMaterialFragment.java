/*
 * Displays a course's name and description plus a horizontal strip of its videos, and forwards
 * taps on usable videos to a hosting NewVideoDetailActivity. The host pushes data in through
 * showCourseInfo, showVideos and scrollToVideo, which use views bound in onCreateView and so only
 * work once the view exists. The videos list is the adapter's own data list, so adapter positions
 * index straight into it.
 */
package com.qx.coach.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qx.coach.R;
import com.qx.coach.activity.NewVideoDetailActivity;
import com.qx.coach.adapter.ExamVideoAdapter2;
import com.qx.coach.bean.CourseMaterialListBean;
import com.qx.coach.bean.ExamVideoProductBean;
import com.qx.coach.fragment.base.BaseFragment;
import com.qx.coach.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseMaterialFragment extends BaseFragment implements com.chad.library.adapter.base.listener.OnItemClickListener {
    private RecyclerView videoList;
    private ExamVideoAdapter2 videoAdapter;
    private TextView titleView;
    private TextView subtitleView;
    private TextView descView;
    /**
     * Handed to the adapter in bindViews and refilled in place, never reassigned, so the fragment
     * and the adapter keep sharing one list.
     */
    private List<ExamVideoProductBean> videos = new ArrayList<>();
    private String courseId = "";

    public CourseMaterialFragment() {
    }

    /**
     * The id also goes into the arguments through newInstance; onCreateView reads it back from
     * there, and that copy survives when the system recreates the fragment through the no-argument
     * constructor.
     */
    public CourseMaterialFragment(String courseId) {
        this.courseId = courseId;
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_title_one);
        subtitleView = (TextView) view.findViewById(R.id.tv_title_two);
        descView = (TextView) view.findViewById(R.id.tv_desc);
        videoList = (RecyclerView) view.findViewById(R.id.rv_video_list);
        videoList.setHasFixedSize(true);
        videoList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        videoAdapter = new ExamVideoAdapter2(R.layout.item_exam_video, videos);
        videoList.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(this);
        videoAdapter.setEmptyView(R.layout.layout_video_empty);
    }

    public static CourseMaterialFragment newInstance(String courseId) {
        Bundle args = new Bundle();
        args.putString("courseId", courseId);
        CourseMaterialFragment fragment = new CourseMaterialFragment(courseId);
        fragment.setArguments(args);
        return fragment;
    }

    public void showCourseInfo(CourseMaterialListBean course) {
        titleView.setText(course.getCourseName());
        descView.setText(course.getCourseDesc());
    }

    /**
     * A null or empty list returns at once and leaves the current videos shown. Otherwise the
     * contents are replaced and selectedIndex is highlighted, e.g. three videos with selectedIndex
     * 1 highlight the second one.
     */
    public void showVideos(List<ExamVideoProductBean> newVideos, int selectedIndex) {
        if (ListUtils.isEmpty(newVideos)) return;
        videos.clear();
        videos.addAll(newVideos);
        videoAdapter.setList(videos);
        videoAdapter.setSelectedPosition(selectedIndex);
    }

    /**
     * Scrolls and highlights only; unlike a tap, this does not notify the host activity.
     */
    public void scrollToVideo(int position) {
        videoList.getLayoutManager().scrollToPosition(position);
        videoAdapter.setSelectedPosition(position);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            courseId = getArguments().getString("courseId", courseId);
        }
        View rootView = inflater.inflate(R.layout.fragment_course_material, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onItemClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Items whose isUse is false ignore taps. A usable item is highlighted, and the host is
        // told its position only when the host is a NewVideoDetailActivity.
        if (videos.get(position).isUse()) {
            videoAdapter.setSelectedPosition(position);
            if (getActivity() != null && (getActivity() instanceof NewVideoDetailActivity)) {
                ((NewVideoDetailActivity) getActivity()).selectVideo(position);
            }
        }
    }
}
