/*
 * Binds course results of a class search into horizontal class rows. Each row shows title,
 * description, speaker, sales count, a free label or activity price, chapter count, the cover
 * image, and a corner logo placed by position code. A click reports the bound position, the course
 * and type code 0 to the shared search listener, which the chapter and VIP card adapters call with
 * 1 and 2.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.SearchClassBean;
import com.gardario.haofangfa.talkshow.listener.OnSearchItemClickListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.view.holder.HorizontalClassItemHolder;

import java.util.List;

public class ClassSearchCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null, which yields zero rows.
     */
    private List<SearchClassBean.CourseInfolistBean> courses;
    private Context context;
    private OnSearchItemClickListener clickListener;

    public ClassSearchCourseAdapter(Context context, List<SearchClassBean.CourseInfolistBean> courses, OnSearchItemClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.courses = courses;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View courseView = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_class_item, parent,
                false);
        RecyclerView.ViewHolder holder = new HorizontalClassItemHolder(courseView);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        HorizontalClassItemHolder viewHolder = (HorizontalClassItemHolder) holder;
        final SearchClassBean.CourseInfolistBean course = courses.get(position);

        viewHolder.getCourseTitle().setText(course.getCoursename());
        // A null description is shown as empty text.
        viewHolder.getCourseDesc().setText(course.getCoursedesc() == null ? "" : course.getCoursedesc());
        // The speaker entity must be non-null; its name follows the fixed speaker label.
        viewHolder.getSpeakerName().setText("主讲人：" + course.getSpeakerEntity().getSpeakername());
        // The sales count is set for every course, free or not, and its visibility is never
        // changed here.
        viewHolder.getSaleCount().setText("已售" + course.getCoursesalenumber());

        // Price is compared as text, and activityprice must be non-null. Only "0" and "0.0" show
        // the free label; any other text, such as "0.00" or "19", is shown after "￥".
        if (course.getActivityprice().equals("0") || course.getActivityprice().equals("0.0")) {
            viewHolder.getPrice().setText("免费");
        } else {
            viewHolder.getPrice().setText("￥" + course.getActivityprice());
        }

        // A chapter count of 12 gives "共12课时".
        viewHolder.getChapterCount().setText("共" + course.getChaptercount() + "课时");

        ImageLoader2.loadNetworkImage(context, course.getCourseimgurl(), viewHolder.getIcon());

        // Only a null URL hides the logo; any other value is loaded and placed.
        if (course.getLogoUrl() != null) {
            ImageLoader2.loadNetworkImage(context, course.getLogoUrl(), viewHolder.getLogo());
            // All four alignment rules are cleared first because the params stay with the recycled
            // view; otherwise an earlier row's corner rule would remain.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.getLogo().getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            // Codes 0 and 1 mean top-left, 2 top-right, 3 bottom-left, 4 bottom-right; other codes
            // hide the logo.
            if (course.getPosition() == 0 || course.getPosition() == 1) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                viewHolder.getLogo().setLayoutParams(lp);
                viewHolder.getLogo().setVisibility(View.VISIBLE);
            } else if (course.getPosition() == 2) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                viewHolder.getLogo().setLayoutParams(lp);
                viewHolder.getLogo().setVisibility(View.VISIBLE);
            } else if (course.getPosition() == 3) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                viewHolder.getLogo().setLayoutParams(lp);
                viewHolder.getLogo().setVisibility(View.VISIBLE);
            } else if (course.getPosition() == 4) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                viewHolder.getLogo().setLayoutParams(lp);
                viewHolder.getLogo().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getLogo().setVisibility(View.GONE);
            }
        } else {
            viewHolder.getLogo().setVisibility(View.GONE);
        }

        viewHolder.getRootLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type code 0 tells the shared listener the item is a course.
                clickListener.onItemClick(position, course, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (courses == null) {
            return 0;
        }
        // Same list that binding indexes, so bound positions are in range.
        return courses.size();
    }
}
