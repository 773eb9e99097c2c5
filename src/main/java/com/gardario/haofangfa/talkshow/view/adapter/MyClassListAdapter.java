/*
 * Shows either the courses of a package or the chapters of a course in the shared horizontal-item
 * layout, switching on the type of bean passed to setData. dataType records the mode: 1 for a
 * package bean, and 2 for anything else, which is cast to a chapter list bean. getItemCount and
 * onBindViewHolder both read the bean of the current mode. Each bind resets the views its mode
 * uses so recycled holders show no leftovers from an earlier row. Row taps go to the
 * ItemPositionClickListener with the row's entity and bound position.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.CourseChapterListBean1;
import com.gardario.haofangfa.talkshow.bean.CoursePackageCourseListBean;
import com.gardario.haofangfa.talkshow.listener.ItemPositionClickListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.view.holder.HorizontalClassItemHolder;

public class MyClassListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private CoursePackageCourseListBean packageBean;
    private CourseChapterListBean1 chapterBean;
    // 1 套餐课程列表 2 章节列表
    private int dataType;

    private ItemPositionClickListener itemListener;
    /**
     * Template for every chapter row's play-count view params; each chapter bind copies it and
     * sets the copy's margins before assigning it.
     */
    private final LinearLayout.LayoutParams itemLayoutParams;

    private Context context;

    public MyClassListAdapter(Context context,ItemPositionClickListener itemListener) {
        this.context = context;
        this.itemListener = itemListener;

        // Width and height both wrap content. Only the left margin differs per chapter row.
        itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_class_item, parent, false);
        return new HorizontalClassItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final HorizontalClassItemHolder itemHolder = (HorizontalClassItemHolder) holder;
        // Package mode clears the price, speaker and count views first, because holders are reused
        // across rows and modes.
        if (dataType==1){
            itemHolder.getPriceLayout().setVisibility(View.GONE);
            itemHolder.getPrice().setText("");
            itemHolder.getCourseDesc().setVisibility(View.VISIBLE);
            itemHolder.getSpeakerName().setText("");
            itemHolder.getChapterCount().setVisibility(View.GONE);
            itemHolder.getDivider().setVisibility(View.GONE);
            final CoursePackageCourseListBean.CourseListBean.CardCourseRelationListBean.CourseInfoEntityBean
                    courseInfoEntity = packageBean.getCourseList().get(position).getCardCourseRelationList().get(0).getCourseInfoEntity();
            itemHolder.getCourseTitle().setMaxLines(1);

            itemHolder.getCourseTitle().setText(courseInfoEntity.getCoursename());
            itemHolder.getCourseDesc().setText("主讲人："+courseInfoEntity.getSpeakerEntity().getSpeakername());
            // E.g. 5 updated of 8 planned reads 已更新5/8, while 8 of 8 reads 共8课时.
            if (courseInfoEntity.getChapterupdatecount()>=courseInfoEntity.getChaptercount()){
                itemHolder.getSpeakerName().setText("共"+courseInfoEntity.getChapterupdatecount()+"课时");
            }else {
                itemHolder.getSpeakerName().setText("已更新"+courseInfoEntity.getChapterupdatecount()+"/"+courseInfoEntity.getChaptercount());
            }
            // The study count appears only when time is above 0, e.g. 2 reads 已学2遍.
            if (courseInfoEntity.getTime()>0){
                itemHolder.getStudyText().setVisibility(View.VISIBLE);
                itemHolder.getStudyText().setText("已学"+courseInfoEntity.getTime()+"遍");
            }else {
                itemHolder.getStudyText().setVisibility(View.GONE);
            }
            ImageLoader2.loadNetworkImage(context,courseInfoEntity.getCourseimgurl(), itemHolder.getIcon());
            itemHolder.getRootLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemListener.itemOnclick(courseInfoEntity,position);
                }
            });
        }else {
            // Chapter mode. This branch is also taken while dataType is still 0, before any
            // setData.
            final CourseChapterListBean1.CourseChapterListBean courseChapterListBean = chapterBean.getCourseChapterList().get(position);
            itemHolder.getPriceLayout().setVisibility(View.GONE);
            itemHolder.getPrice().setText("");
            itemHolder.getCourseDesc().setVisibility(View.GONE);
            // The speaker label is cleared rather than left alone, so a recycled row does not show
            // another chapter's speaker.
            if (courseChapterListBean.getWfSpeakerEntity()!=null&&courseChapterListBean.getWfSpeakerEntity().getSpeakername()!=null) {
                itemHolder.getSpeakerName().setText("主讲人：" + courseChapterListBean.getWfSpeakerEntity().getSpeakername());
            } else {
                itemHolder.getSpeakerName().setText("");
            }
            itemHolder.getChapterCount().setVisibility(View.GONE);
            itemHolder.getDivider().setVisibility(View.GONE);
            // The free-class marker shows only for chapters with a video path. A null or empty
            // path hides it.
            if (TextUtils.isEmpty(courseChapterListBean.getVideopath())){
                itemHolder.getFreeClassLayout().setVisibility(View.GONE);
            }else {
                itemHolder.getFreeClassLayout().setVisibility(View.VISIBLE);
            }
            // A play total of 0 hides both the count and its companion view.
            if (courseChapterListBean.getPlayTotal()==0){
                itemHolder.getFreeOpenNum().setVisibility(View.GONE);
                itemHolder.getFreeClassSee().setVisibility(View.GONE);

            }else {
                itemHolder.getFreeOpenNum().setVisibility(View.VISIBLE);
                itemHolder.getFreeClassSee().setVisibility(View.VISIBLE);
                itemHolder.getFreeClassSee().setText(""+courseChapterListBean.getPlayTotal());
            }
            // Duration is compared as a string, so it must be non-null. "0" hides the time views
            // and pulls the play count in to a 2-pixel left margin. Any other value shows the time
            // and keeps the play count 20 pixels after it. setMargins takes pixels, not dp.
            if (courseChapterListBean.getChapterduration().equals("0")){
                itemHolder.getVideoTime().setVisibility(View.GONE);
                itemHolder.getFreeTime().setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) itemLayoutParams);
                params.setMargins(2, 0,0, 0);
                itemHolder.getFreeOpenNum().setLayoutParams(params);
            }else {
                itemHolder.getVideoTime().setText(courseChapterListBean.getChapterduration());
                itemHolder.getVideoTime().setVisibility(View.VISIBLE);
                itemHolder.getFreeTime().setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) itemLayoutParams);
                params.setMargins(20, 0, 0, 0);
                itemHolder.getFreeOpenNum().setLayoutParams(params);
            }

            // Chapter titles may wrap to three lines and package titles to one. Both are set on
            // each bind because holders are shared.
            itemHolder.getCourseTitle().setMaxLines(3);
            itemHolder.getCourseTitle().setText(courseChapterListBean.getChaptername());
            ImageLoader2.loadNetworkImage(context,courseChapterListBean.getImgpath(), itemHolder.getIcon());
            itemHolder.getRootLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemListener.itemOnclick(courseChapterListBean,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Counting follows the same mode as binding. A null bean gives 0 rows, so a fresh adapter
        // shows nothing.
        if (dataType==1){
            if (null!=packageBean){
                count = packageBean.getCourseList().size();
            }
        }else {

            if (null!=chapterBean){
                count = chapterBean.getCourseChapterList().size();
            }
        }
        return count;
    }

    /**
     * Any object that is not a package bean selects chapter mode. Null sets chapterBean to null
     * and so gives 0 rows, while another type throws ClassCastException at the cast. Only the bean
     * for the new mode is replaced, and the other keeps its old value.
     */
    public void setData(Object bean) {
        if (bean instanceof  CoursePackageCourseListBean){
            dataType = 1;
            this.packageBean = (CoursePackageCourseListBean) bean;
        }else {
            dataType =2;
            this.chapterBean = (CourseChapterListBean1) bean;
        }

        // Full refresh, since both the row count and the row kind may change.
        notifyDataSetChanged();
    }
}
