/*
 * Feeds a RecyclerView from one of two response beans: a course package, whose rows are its course
 * list, or a chapter list, whose rows are its chapters. setData picks the live bean by its runtime
 * type and refreshes the whole list, and getItemCount and onBindViewHolder then read only that
 * bean. Every row uses the same layout, so binding sets or resets each optional view per row
 * because holders are recycled across positions. Taps go to the ItemPositionClickListener with the
 * bound course or chapter object and its position.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.CourseChapterListBean1;
import com.gardario.haofangfa.talkshow.bean.CoursePackageCourseListBean;
import com.gardario.haofangfa.talkshow.listener.ItemPositionClickListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.view.holder.HorizontalClassItemHolder;

/**
 * One adapter for two data shapes, chosen by setData. listType 1 is a course package; listType 2
 * is a chapter list. Both bind into horizontal_class_item through HorizontalClassItemHolder.
 */
public class CourseListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read only while listType is 1; setData leaves it in place when a chapter list arrives, but
     * nothing reads it then.
     */
    private CoursePackageCourseListBean packageData;
    /**
     * Read only while listType is 2; may be null, which getItemCount treats as an empty list.
     */
    private CourseChapterListBean1 chapterData;
    private Context context;

    private int listType = 2; // 1专栏集合 2 单课

    /**
     * One LayoutParams instance serves as a template for the play-count icon. Its margins are set
     * on each bind and a copy of it is assigned.
     */
    private final LinearLayout.LayoutParams itemParams;
    private ItemPositionClickListener itemClickListener;

    public CourseListAdapter2(Context context, ItemPositionClickListener clickListener) {
        this.context = context;
        this.itemClickListener = clickListener;
        itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent but not attached (false), because RecyclerView adds the view
        // itself.
        View holder = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.horizontal_class_item, viewGroup, false);
        return new HorizontalClassItemHolder(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only builds HorizontalClassItemHolder
        // instances.
        HorizontalClassItemHolder holder = (HorizontalClassItemHolder) viewHolder;
        if (listType == 1) {
            //套课原零售价隐藏
            holder.getPriceLayout().setVisibility(View.GONE);
            // Views a package row does not use are cleared or hidden here, so a holder last bound
            // to a chapter row shows no leftover text.
            holder.getOriginalPriceView().setText("");
            holder.getItemSpeakerName().setVisibility(View.VISIBLE);
            holder.getChapterCount().setText("");
            holder.getFreeTime().setVisibility(View.GONE);
            holder.getFreeOpenNum().setVisibility(View.GONE);
            // Each package row shows only the first card-course relation of its course entry; that
            // relation list must hold at least one element or get(0) throws
            // IndexOutOfBoundsException.
            final CoursePackageCourseListBean.CourseListBean.CardCourseRelationListBean.CourseInfoEntityBean course = packageData.getCourseList().get(position).getCardCourseRelationList().get(0).getCourseInfoEntity();
            holder.getCourseTitle().setMaxLines(1);
            holder.getCourseTitle().setText(course.getCoursename());
            holder.getItemSpeakerName().setText("主讲人：" + course.getSpeakerEntity().getSpeakername());
            // When updates have reached the total, the row reads as a finished course, e.g. 10 of
            // 10 gives 共10课时; otherwise 3 of 10 gives 已更新3/10.
            if (course.getChapterupdatecount() >= course.getChaptercount()) {
                holder.getChapterCount().setText("共" + course.getChapterupdatecount() + "课时");
            } else {
                holder.getChapterCount().setText("已更新" + course.getChapterupdatecount() + "/" + course.getChaptercount());
            }
            // A zero or negative study count hides the line rather than showing 已学0遍.
            if (course.getTime() > 0) {
                holder.getStudyText().setVisibility(View.VISIBLE);
                holder.getStudyText().setText("已学" + course.getTime() + "遍");
            } else {
                holder.getStudyText().setVisibility(View.GONE);
            }

            ImageLoader2.loadImageIntoTarget(context, course.getCourseimgurl(), holder.getIcon());
            holder.getRootLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured at bind time, so the listener receives the index the
                    // row had when it was last bound.
                    itemClickListener.itemOnclick(course, position);
                }
            });
        } else {
            // Chapter rows reuse the chapter-count view for the speaker line, so the separate
            // speaker view is hidden below.
            final CourseChapterListBean1.CourseChapterListBean chapter = chapterData.getCourseChapterList().get(position);
            //原零售价隐藏
            holder.getPriceLayout().setVisibility(View.GONE);
            holder.getOriginalPriceView().setText("");
            holder.getItemSpeakerName().setVisibility(View.GONE);
            // Both the speaker entity and its name may be null; either case blanks the line
            // instead of printing a bare label.
            if (chapter.getWfSpeakerEntity() != null && chapter.getWfSpeakerEntity().getSpeakername() != null) {
                holder.getChapterCount().setText("主讲人：" + chapter.getWfSpeakerEntity().getSpeakername());
            } else {
                holder.getChapterCount().setText("");
            }
            holder.getFreeTime().setVisibility(View.GONE);
            holder.getFreeOpenNum().setVisibility(View.GONE);

            // The video icon marks chapters with a non-empty video path; null and empty both count
            // as none.
            if (TextUtils.isEmpty(chapter.getVideopath())) {
                holder.getVideoIcon().setVisibility(View.GONE);
            } else {
                holder.getVideoIcon().setVisibility(View.VISIBLE);
            }

            // A play total of zero hides both the icon and the count.
            if (chapter.getPlayTotal() == 0) {
                holder.getPlayCountIcon().setVisibility(View.GONE);
                holder.getPlayCountView().setVisibility(View.GONE);

            } else {
                holder.getPlayCountIcon().setVisibility(View.VISIBLE);
                holder.getPlayCountView().setVisibility(View.VISIBLE);
                holder.getPlayCountView().setText(String.valueOf(chapter.getPlayTotal()));
            }

            // A duration of exactly the string "0" means none, and a null duration would throw
            // here. Without the duration widgets the play icon needs only a 2px left margin; with
            // them it gets 20px to clear the time.
            if (chapter.getChapterduration().equals("0")) {
                holder.getVideoTime().setVisibility(View.GONE);
                holder.getDurationIcon().setVisibility(View.GONE);
                itemParams.setMargins(2, 0, 0, 0);
                // A fresh copy is given to the view, so later changes to the shared template do
                // not reach rows already laid out.
                holder.getPlayCountIcon().setLayoutParams(new LinearLayout.LayoutParams(itemParams));
            } else {
                holder.getVideoTime().setText(chapter.getChapterduration());
                holder.getVideoTime().setVisibility(View.VISIBLE);
                holder.getDurationIcon().setVisibility(View.VISIBLE);
                itemParams.setMargins(20, 0, 0, 0);
                holder.getPlayCountIcon().setLayoutParams(new LinearLayout.LayoutParams(itemParams));
            }

            // Chapter titles may wrap to three lines, while package rows are held to one.
            holder.getCourseTitle().setMaxLines(3);
            holder.getCourseTitle().setText(chapter.getChaptername());


            ImageLoader2.loadImageIntoTarget(context, chapter.getImgpath(), holder.getIcon());
            holder.getRootLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.itemOnclick(chapter, position);
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        // A null bean counts as zero rows, which covers the time before setData is first called.
        if (listType == 1) {
            return packageData == null ? 0 : packageData.getCourseList().size();
        } else {
            return chapterData == null ? 0 : chapterData.getCourseChapterList().size();
        }

    }


    /**
     * Any argument that is not a CoursePackageCourseListBean is cast to CourseChapterListBean1, so
     * another type throws ClassCastException; null passes the cast, sets listType 2 and yields an
     * empty list.
     */
    public void setData(Object data) {
        if (data instanceof CoursePackageCourseListBean) {
            listType = 1;
            packageData = (CoursePackageCourseListBean) data;
        } else {
            listType = 2;
            chapterData = (CourseChapterListBean1) data;
        }
        // A full refresh is needed because both the row count and the binding branch can change
        // with listType.
        this.notifyDataSetChanged();
    }

}
