/*
 * Lists the courses inside a course package in a RecyclerView, reusing the vertical class-detail
 * row layout. Each row binds the entry at its position in the package's course info list. The row
 * shows the title, a listen badge or the activity price by course type, a corner logo placed by
 * the course's position code, and the cover image. A click passes the course info to the listener.
 * The row count is that list's size, or zero when no package details were given.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.CoursePackageDetailsBean;
import com.gardario.haofangfa.talkshow.listener.OnClassItemClickListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.view.holder.VerticalClassDetailItemHolder;

/**
 * 课程套餐详情里的课程列表
 */
public class ClassDetailsPackageHorizontalItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private int displayMode;
    private Context context;
    private CoursePackageDetailsBean packageDetails;
    private OnClassItemClickListener itemClickListener;

    /**
     * packageDetails may be null, which yields zero rows; when set, its course info list must be
     * non-null.
     */
    public ClassDetailsPackageHorizontalItemAdapter(Context context, CoursePackageDetailsBean packageDetails, OnClassItemClickListener itemClickListener) {
        this.context = context;
        this.packageDetails = packageDetails;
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

        // The speaker line is hidden on every row, as in the chapter list that shares this layout.
        viewHolder.getSpeakerNameTv().setVisibility(View.GONE);

        final CoursePackageDetailsBean.CourseInfoBean courseInfo = packageDetails.getCourseInfoList().get(position);

        // The title is set when a name exists. Otherwise it is cleared so a recycled row does not
        // keep its previous title.
        if (courseInfo != null && courseInfo.getCoursename() != null) {
            viewHolder.getCourseTitleTv().setText(courseInfo.getCoursename());
        } else {
            viewHolder.getCourseTitleTv().setText("");
        }

        //类型为1时显示试听，否则显示价格
        if (displayMode == -1) {
            // Both branches apply the same rule: course type 1 shows the listen layout and hides
            // the price, any other type shows the price. Both views are set each time so recycled
            // rows carry no state over.
            if (courseInfo.getCoursetype() == 1) {
                viewHolder.getPriceTv().setVisibility(View.GONE);
                viewHolder.getListenLayout().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getPriceTv().setVisibility(View.VISIBLE);
                // The activity price is shown after the currency sign and a non-breaking space,
                // e.g. "29" appears as that sign followed by " 29".
                viewHolder.getPriceTv().setText(String.format("\u00A5 %s", courseInfo.getActivityprice()));
                viewHolder.getListenLayout().setVisibility(View.GONE);
            }
        } else {
            if (courseInfo.getCoursetype() == 1) {
                viewHolder.getPriceTv().setVisibility(View.GONE);
                viewHolder.getListenLayout().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getPriceTv().setVisibility(View.VISIBLE);
                viewHolder.getPriceTv().setText(String.format("\u00A5 %s", courseInfo.getActivityprice()));
                viewHolder.getListenLayout().setVisibility(View.GONE);
            }
        }



        // TextUtils.isEmpty treats both null and "" as no logo, and the logo is hidden.
        if (TextUtils.isEmpty(courseInfo.getLogoUrl())) {
            viewHolder.getLogoView().setVisibility(View.GONE);
        } else {
            ImageLoader2.loadNetworkImage(context, courseInfo.getLogoUrl(), viewHolder.getLogoView());
            // The layout params object stays with the recycled view, so all four parent-alignment
            // rules are cleared first. Without this, a rule left by an earlier row, such as
            // ALIGN_PARENT_RIGHT, would combine with a new ALIGN_PARENT_LEFT.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.getLogoView().getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            // Position codes 0 and 1 both mean top-left; 2 is top-right, 3 bottom-left and 4
            // bottom-right. Any other code hides the logo even though a URL was loaded. VISIBLE is
            // set again because an earlier row may have hidden the view.
            if (courseInfo.getPosition() == 0 || courseInfo.getPosition() == 1) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                // Setting the params again applies the changed rules and triggers a new layout of
                // the logo.
                viewHolder.getLogoView().setLayoutParams(lp);
                viewHolder.getLogoView().setVisibility(View.VISIBLE);
            } else if (courseInfo.getPosition() == 2) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                viewHolder.getLogoView().setLayoutParams(lp);
                viewHolder.getLogoView().setVisibility(View.VISIBLE);
            } else if (courseInfo.getPosition() == 3) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                viewHolder.getLogoView().setLayoutParams(lp);
                viewHolder.getLogoView().setVisibility(View.VISIBLE);
            } else if (courseInfo.getPosition() == 4) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                viewHolder.getLogoView().setLayoutParams(lp);
                viewHolder.getLogoView().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getLogoView().setVisibility(View.GONE);
            }
        }



        // The cover image is loaded on every bind so a reused row shows the current course.
        ImageLoader2.loadNetworkImage(context, courseInfo.getCourseimgurl(), viewHolder.getIconView());

        viewHolder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The course info captured at bind time goes to the listener, which must be
                // non-null.
                itemClickListener.onItemClick(courseInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (packageDetails == null) {
            return 0;
        }
        // Matches the list that onBindViewHolder indexes, so every bound position exists.
        return packageDetails.getCourseInfoList().size();
    }
}
