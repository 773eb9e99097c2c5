/*
 * Lists a member's courses and vip card bundles in a shared horizontal-item layout, reading both
 * lists from a MyPurchasedCourseBean. When both lists are non-empty, the rows are courses first
 * and then cards. When only one list has entries, the rows are that list alone. getItemCount and
 * onBindViewHolder apply the same three-way split. In the combined layout, a vipIndex counter
 * carries the card number from one bind to the next. Course and card rows fill the same views the
 * same way: title, speaker line, chapter progress, a gray or white background by the top flag, and
 * a network icon, with taps and long presses passed to the OnCourseItemListener.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.MyPurchasedCourseBean;
import com.gardario.haofangfa.talkshow.listener.OnCourseItemListener;
import com.gardario.haofangfa.talkshow.utils.DensityUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.view.holder.HorizontalClassItemHolder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class MyClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Source for both row kinds. When it is null, getItemCount gives no rows, so binding is never
     * reached.
     */
    private MyPurchasedCourseBean purchasedCourses;
    private OnCourseItemListener itemListener;
    // 套餐在套餐列表中的下标
    private int vipIndex;

    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_class_item, parent, false);
        return new HorizontalClassItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final HorizontalClassItemHolder itemHolder = (HorizontalClassItemHolder) holder;
        // The price area is hidden on every row, whichever kind it is.
        itemHolder.getPriceLayout().setVisibility(View.GONE);
        //套餐和课程都存在
        if (null!=purchasedCourses.getVipCardList()&&purchasedCourses.getVipCardList().size()>0
                && purchasedCourses.getCourseInfoList()!=null&&purchasedCourses.getCourseInfoList().size()>0){

        //前面的位置显示课程
            if (purchasedCourses.getCourseInfoList()!=null&&purchasedCourses.getCourseInfoList().size()>0
                    &&purchasedCourses.getCourseInfoList().size()>position){
                // Course row in the combined layout: the adapter position indexes the course list
                // directly.
                final MyPurchasedCourseBean.CourseInfoListBean courseInfoListBean = purchasedCourses.getCourseInfoList().get(position);
                // Resets the card counter so the first card row bound after a course row gets
                // index 0. The card index comes from bind order, not from position. With 2 courses
                // and 3 cards, binding positions 0 to 4 in turn gives positions 2, 3 and 4 cards
                // 0, 1 and 2. A card row bound on its own takes the counter's current value plus
                // one.
                vipIndex = -1;
                if (courseInfoListBean!=null){
                    itemHolder.getCourseTitle().setText(courseInfoListBean.getCoursename());
                    // getSpeakerEntity is used without a check, so every course must carry one.
                    itemHolder.getCourseDesc().setText("主讲人："+courseInfoListBean.getSpeakerEntity().getSpeakername());
                    itemHolder.getCourseDesc().setPadding(0, 0, 0, DensityUtils.dp2px(4.0F));
                    itemHolder.getCourseDesc().setVisibility(View.VISIBLE);
                    itemHolder.getSpeakerClassLayout().setVisibility(View.GONE);
                    itemHolder.getItemSpeakerName().setVisibility(View.VISIBLE);
                    // A loaded chapter list gives its size as the total. Otherwise the updated
                    // count against the planned count decides: 3 updated of 10 reads 已更新3/10,
                    // while 10 of 10 reads 共10课时.
                    if (courseInfoListBean.getCourseChapterList()!=null){
                        itemHolder.getItemSpeakerName().setText("共"+courseInfoListBean.getCourseChapterList().size()+"课时");
                    }else {
                        if (courseInfoListBean.getChapterupdatecount()>=courseInfoListBean.getChaptercount()){
                            itemHolder.getItemSpeakerName().setText("共"+courseInfoListBean.getChapterupdatecount()+"课时");
                        }else {
                            itemHolder.getItemSpeakerName().setText("已更新"+courseInfoListBean.getChapterupdatecount()+"/"+courseInfoListBean.getChaptercount());
                        }
                    }

                    // Top-flagged items get gray. The else sets white explicitly so a recycled
                    // holder does not keep gray.
                    if (courseInfoListBean.isTop()){
                        itemHolder.getRootLayout().setBackgroundColor(context.getResources().getColor(R.color.gray));
                    }else {
                        itemHolder.getRootLayout().setBackgroundColor(context.getResources().getColor(R.color.white));
                    }
                    ImageLoader2.loadNetworkImage(context,courseInfoListBean.getCourseimgurl(), itemHolder.getIcon());
                    itemHolder.getRootLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            itemListener.onItemClick(courseInfoListBean);
                        }
                    });
                    itemHolder.getRootLayout().setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // Passes the position captured at bind time. Returning true consumes
                            // the long press, so no tap follows it.
                            itemListener.onItemLongClick(position,courseInfoListBean);
                            return true;
                        }
                    });
                }
            }else {
            //其余位置依次显示套餐
                vipIndex++;
                // If the counter has run past the card list, nothing is bound for this row.
                if (purchasedCourses.getVipCardList()!=null&&purchasedCourses.getVipCardList().size()>0
                        &&purchasedCourses.getVipCardList().size()>vipIndex){
                    final MyPurchasedCourseBean.VipCardListBean vipCardListBean = purchasedCourses.getVipCardList().get(vipIndex);

                    if (vipCardListBean!=null){
                        itemHolder.getCourseTitle().setText(vipCardListBean.getCardname());
                        // A card's speaker line joins the distinct speakers of all its courses, as
                        // built by getSpeakerNames.
                        itemHolder.getCourseDesc().setText("主讲人："+getSpeakerNames(vipCardListBean));
                        itemHolder.getCourseDesc().setPadding(0, 0, 0, DensityUtils.dp2px(4.0F));
                        itemHolder.getCourseDesc().setVisibility(View.VISIBLE);
                        itemHolder.getSpeakerClassLayout().setVisibility(View.GONE);
                        itemHolder.getItemSpeakerName().setVisibility(View.VISIBLE);
                        // Cards have no chapter list, so only the updated and planned counts
                        // decide the label.
                        if (vipCardListBean.getChapterupdatecount()>=vipCardListBean.getChaptercount()){
                            itemHolder.getItemSpeakerName().setText("共"+vipCardListBean.getChapterupdatecount()+"课时");
                        }else {
                            itemHolder.getItemSpeakerName().setText("已更新"+vipCardListBean.getChapterupdatecount()+"/"+vipCardListBean.getChaptercount());
                        }

                        if (vipCardListBean.isTop()){
                            itemHolder.getRootLayout().setBackgroundColor(context.getResources().getColor(R.color.gray));
                        }else {
                            itemHolder.getRootLayout().setBackgroundColor(context.getResources().getColor(R.color.white));
                        }
                        ImageLoader2.loadNetworkImage(context,vipCardListBean.getCardimg(), itemHolder.getIcon());
                        itemHolder.getRootLayout().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                itemListener.onItemClick(vipCardListBean);
                            }
                        });
                        itemHolder.getRootLayout().setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                itemListener.onItemLongClick(position,vipCardListBean);
                                return true;
                            }
                        });
                    }
                }
            }

        }else {
            // Single-list case. getVipCardList is read without a null check, so it must be
            // non-null here. An empty card list means the rows are courses, indexed by position.
            if (purchasedCourses.getVipCardList().size()==0){
                if (purchasedCourses.getCourseInfoList()!=null&&purchasedCourses.getCourseInfoList().size()>0){
                    // Position indexes the course list directly, since getItemCount equals its
                    // size in this case.
                    final MyPurchasedCourseBean.CourseInfoListBean courseInfoListBean = purchasedCourses.getCourseInfoList().get(position);
                    if (courseInfoListBean!=null){
                        itemHolder.getCourseTitle().setText(courseInfoListBean.getCoursename());
                        itemHolder.getCourseDesc().setText("主讲人："+courseInfoListBean.getSpeakerEntity().getSpeakername());
                        itemHolder.getCourseDesc().setPadding(0, 0, 0, DensityUtils.dp2px(4.0F));
                        itemHolder.getCourseDesc().setVisibility(View.VISIBLE);
                        itemHolder.getSpeakerClassLayout().setVisibility(View.GONE);
                        itemHolder.getItemSpeakerName().setVisibility(View.VISIBLE);
                        if (courseInfoListBean.getCourseChapterList()!=null){
                            itemHolder.getItemSpeakerName().setText("共"+courseInfoListBean.getCourseChapterList().size()+"课时");
                        }else {
                            if (courseInfoListBean.getChapterupdatecount()>=courseInfoListBean.getChaptercount()){
                                itemHolder.getItemSpeakerName().setText("共"+courseInfoListBean.getChapterupdatecount()+"课时");
                            }else {
                                itemHolder.getItemSpeakerName().setText("已更新"+courseInfoListBean.getChapterupdatecount()+"/"+courseInfoListBean.getChaptercount());
                            }
                        }
                        if (courseInfoListBean.isTop()){
                            itemHolder.getRootLayout().setBackgroundColor(context.getResources().getColor(R.color.gray));
                        }else {
                            itemHolder.getRootLayout().setBackgroundColor(context.getResources().getColor(R.color.white));
                        }
                        ImageLoader2.loadNetworkImage(context,courseInfoListBean.getCourseimgurl(), itemHolder.getIcon());
                        itemHolder.getRootLayout().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                itemListener.onItemClick(courseInfoListBean);
                            }
                        });
                        itemHolder.getRootLayout().setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                itemListener.onItemLongClick(position,courseInfoListBean);
                                return true;
                            }
                        });
                    }
                }
            }else if (purchasedCourses.getVipCardList()!=null&&purchasedCourses.getVipCardList().size()>0){
                // Only cards: position indexes the card list, whose size is the row count.
                final MyPurchasedCourseBean.VipCardListBean vipCardListBean = purchasedCourses.getVipCardList().get(position);

                if (vipCardListBean!=null){
                    itemHolder.getCourseTitle().setText(vipCardListBean.getCardname());
                    itemHolder.getCourseDesc().setText("主讲人："+getSpeakerNames(vipCardListBean));
                    itemHolder.getCourseDesc().setPadding(0, 0, 0, DensityUtils.dp2px(4.0F));
                    itemHolder.getCourseDesc().setVisibility(View.VISIBLE);
                    itemHolder.getSpeakerClassLayout().setVisibility(View.GONE);
                    itemHolder.getItemSpeakerName().setVisibility(View.VISIBLE);
                    if (vipCardListBean.getChapterupdatecount()>=vipCardListBean.getChaptercount()){
                        itemHolder.getItemSpeakerName().setText("共"+vipCardListBean.getChapterupdatecount()+"课时");
                    }else {
                        itemHolder.getItemSpeakerName().setText("已更新"+vipCardListBean.getChapterupdatecount()+"/"+vipCardListBean.getChaptercount());
                    }

                    if (vipCardListBean.isTop()){
                        itemHolder.getRootLayout().setBackgroundColor(context.getResources().getColor(R.color.gray));
                    }else {
                        itemHolder.getRootLayout().setBackgroundColor(context.getResources().getColor(R.color.white));
                    }
                    ImageLoader2.loadNetworkImage(context,vipCardListBean.getCardimg(), itemHolder.getIcon());
                    itemHolder.getRootLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            itemListener.onItemClick(vipCardListBean);
                        }
                    });
                    itemHolder.getRootLayout().setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            itemListener.onItemLongClick(position,vipCardListBean);
                            return true;
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        //如果套餐和课程都没有 则不显示
        int count = 0;
        // Null data yields no rows.
        if (null!=purchasedCourses){
            if (null!=purchasedCourses.getVipCardList()&&purchasedCourses.getVipCardList().size()>0
                    && purchasedCourses.getCourseInfoList()!=null&&purchasedCourses.getCourseInfoList().size()>0){
                // Both lists non-empty: courses followed by cards, e.g. 2 courses and 3 cards give
                // 5 rows.
                count = purchasedCourses.getVipCardList().size()+purchasedCourses.getCourseInfoList().size();
            }else if (purchasedCourses.getVipCardList().size()==0){
                // No cards: the course count, or 0 when the course list is null. The card list
                // must be non-null to reach this test.
                if (purchasedCourses.getCourseInfoList()!=null){
                    count = purchasedCourses.getCourseInfoList().size();
                }
            }else if (purchasedCourses.getVipCardList().size() != 0){
                // Reached when cards exist but courses are null or empty, so the rows are the
                // cards alone.
                count = purchasedCourses.getVipCardList().size();
            }
        }
        return count;
    }
    /**
     * Builds the comma-separated speaker list for a card. The relation list must be non-null, and
     * each relation needs a course entity with a speaker entity.
     */
    public String getSpeakerNames(MyPurchasedCourseBean.VipCardListBean bean) {
        String speakers = "";
        HashSet<String> set = new HashSet<>(); //去重set集合
        List<MyPurchasedCourseBean.VipCardListBean.CardCourseRelationListBean> cardCourseRelationList = bean.getCardCourseRelationList();
        for (MyPurchasedCourseBean.VipCardListBean.CardCourseRelationListBean cardCourseRelationListBean :cardCourseRelationList){
            set.add(cardCourseRelationListBean.getCourseInfoEntity().getSpeakerEntity().getSpeakername());
        }
        //遍历set集合
        Iterator it = set.iterator();
        while(it.hasNext()){
            String speakerName=(String) it.next();
            // Prepends each name followed by a comma, so names come out in reverse HashSet
            // iteration order, which is unspecified. Iterating A then B gives "A," and then
            // "B,A,", and the final comma is cut below to give "B,A".
            speakers = speakerName +","+speakers;
        }
        // No relations give an empty string. Returning early keeps substring from being called
        // with end index -1, which would throw.
        if (speakers.isEmpty()) {
            return speakers;
        }
        // 去掉末尾的逗号
        return speakers.substring(0, speakers.length() - 1);
    }
}
