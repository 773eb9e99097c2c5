/*
 * Shows a course's chapters in a RecyclerView, one row per entry of the course details' chapter
 * list, using the shared vertical class-detail row layout. Each row gets the chapter name and
 * cover image, and either a listen badge or a price chosen by chapter type. A click hands the
 * bound chapter bean to the listener. The row count comes from the same list that binding indexes,
 * and is zero when no course details were supplied.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.CourseDetailsBean;
import com.gardario.haofangfa.talkshow.listener.OnClassItemClickListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.view.holder.VerticalClassDetailItemHolder;

/**
 * 课程详情中的目录列表
 */
public class ClassDetailsHorizontalItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int displayMode;
    private OnClassItemClickListener itemClickListener;
    private CourseDetailsBean courseDetails;
    private Context context;

    /**
     * courseDetails may be null, which gives zero rows, but when it is set its chapter list must
     * be non-null.
     */
    public ClassDetailsHorizontalItemAdapter(Context context, CourseDetailsBean courseDetails, OnClassItemClickListener itemClickListener) {
        this.context = context;
        this.courseDetails = courseDetails;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View courseView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_detail_class_item, parent, false);
        RecyclerView.ViewHolder holder = new VerticalClassDetailItemHolder(courseView);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VerticalClassDetailItemHolder viewHolder = (VerticalClassDetailItemHolder) holder;

        // The speaker line of the shared row layout is hidden on every row.
        viewHolder.getSpeakerNameTv().setVisibility(View.GONE);

        final CourseDetailsBean.ChapterlistBean chapter = courseDetails.getChapterlist().get(position);

        viewHolder.getCourseTitleTv().setText(chapter.getChaptername());
        //类型为1时显示试听，否则显示价格
        if (displayMode == -1) {
            if (chapter.getChaptertype() == 1) {
                viewHolder.getPriceTv().setVisibility(View.GONE);
                viewHolder.getListenLayout().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getPriceTv().setVisibility(View.VISIBLE);
                // For a chapter price of 9.9 this shows the currency sign, a non-breaking space,
                // then "9.9".
                viewHolder.getPriceTv().setText(String.format("\u00A5 %s", chapter.getChapterprice()));
                viewHolder.getListenLayout().setVisibility(View.GONE);
            }
        } else {
            if (chapter.getChaptertype() == 1) {
                viewHolder.getPriceTv().setVisibility(View.GONE);
                viewHolder.getListenLayout().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getPriceTv().setVisibility(View.VISIBLE);
                viewHolder.getPriceTv().setText(String.format("\u00A5 %s", chapter.getChapterprice()));
                viewHolder.getListenLayout().setVisibility(View.GONE);
            }
        }



        // The cover is loaded on every bind, so a recycled row gets the new chapter's image.
        ImageLoader2.loadNetworkImage(context, chapter.getImgpath(), viewHolder.getIconView());

        viewHolder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the chapter captured at bind time; the listener must be non-null.
                itemClickListener.onItemClick(chapter);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (courseDetails == null) {
            return 0;
        }
        // Same list that onBindViewHolder indexes, so positions always stay in range.
        return courseDetails.getChapterlist().size();
    }
}
