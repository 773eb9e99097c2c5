/*
 * Shows the items of a cart or checkout taken from a CartListTotalBean, with one row per item in
 * the shared horizontal_class_item layout. In onBindViewHolder, getTotalType picks the source.
 * Type 2 reads the cart result list and branches again on each item's own type: 1 for course, 2
 * for chapter, 3 for VIP card. Type 1 reads the new cart course list, type 3 reads the paged
 * coupon course list, and type 4 shows a single online course. getItemCount does not read the
 * total type; it counts whichever source beans are non-null. setCartData replaces the whole bean
 * and rebinds every row.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.CartListBean;
import com.gardario.haofangfa.talkshow.bean.CartListNewBean;
import com.gardario.haofangfa.talkshow.bean.CartListTotalBean;
import com.gardario.haofangfa.talkshow.bean.CouponCarGoodClassBean;
import com.gardario.haofangfa.talkshow.bean.LiveClassDetailBean;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.view.holder.HorizontalClassItemHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrderNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until setCartData runs; getItemCount then returns 0, so onBindViewHolder can
     * dereference it without a null check.
     */
    private CartListTotalBean cartData;
    private List<Integer> selectedPositions = new ArrayList<>();
    private Set<CartListBean.ResultListBean> selectedResults = new HashSet<>();

    public OrderNewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_class_item, parent, false);
        return new HorizontalClassItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        HorizontalClassItemHolder horizontalClassItemHolder = (HorizontalClassItemHolder) holder;
        // Every visual property is reset on each bind so that recycled holders do not carry over
        // state from another row.
        horizontalClassItemHolder.getChapterCount().setVisibility(View.GONE);
        horizontalClassItemHolder.getDivider().setVisibility(View.GONE);
        horizontalClassItemHolder.getPrice().setTextColor(context.getResources().getColor(R.color.class_desc));
        horizontalClassItemHolder.getPrice().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        horizontalClassItemHolder.getSaleCount().setTextColor(context.getResources().getColor(R.color.color_f95119));
        horizontalClassItemHolder.getSaleCount().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        horizontalClassItemHolder.getSaleCount().setTextSize(15);
        // SaleCount is styled as a bold orange 15sp price but then hidden. The "¥…" text written
        // to it in every branch below therefore stays invisible.
        horizontalClassItemHolder.getSaleCount().setVisibility(View.GONE);
        if (cartData.getTotalType() == 2) {
            // The adapter position indexes the result list directly, so position 0 is the first
            // cart result.
            final CartListBean.ResultListBean listBean = cartData.getCartListBean().getResultList().get(position);
            // For course and VIP card items, the price view holds a type label ("course" or
            // "course package"). The speaker-name view holds the formatted price, so an activity
            // price of 99 shows as "¥99".
            if (listBean.getType() == 1) {
                horizontalClassItemHolder.getCourseTitle().setText(listBean.getCourseInfoEntity().getCoursename());
                horizontalClassItemHolder.getSaleCount().setText(String.format("¥%s", listBean.getCourseInfoEntity().getActivityprice()));
                horizontalClassItemHolder.getCourseDesc().setText(listBean.getCourseInfoEntity().getCoursedesc());
                horizontalClassItemHolder.getPrice().setText("课程");
                horizontalClassItemHolder.getSpeakerName().setText(String.format("¥%s", listBean.getCourseInfoEntity().getActivityprice()));
                ImageLoader2.loadNetworkImage(context, listBean.getCourseInfoEntity().getCourseimgurl(), horizontalClassItemHolder.getIcon());
            } else if (listBean.getType() == 2) {
                horizontalClassItemHolder.getCourseTitle().setText(listBean.getCourseChapterEntity().getChaptername());
                // The chapter's own speaker is preferred. Otherwise the name is read from the
                // speaker of the chapter's parent course, which this branch expects to be present.
                if (listBean.getCourseChapterEntity().getWfSpeakerEntity() != null) {
                    horizontalClassItemHolder.getSpeakerName().setText(String.format("主讲人：%s", listBean.getCourseChapterEntity().getWfSpeakerEntity().getSpeakername()));
                } else {
                    horizontalClassItemHolder.getSpeakerName().setText(String.format("主讲人：%s", listBean.getCourseChapterEntity().getWfCourseInfoEntity().getSpeakerEntity().getSpeakername()));
                }

                // %d formats the chapter sales count as a whole number, so 120 shows as "Sales:
                // 120". Unlike the course and VIP card branches, the price view here carries sales
                // rather than a type label.
                horizontalClassItemHolder.getPrice().setText(String.format("销量：%d", listBean.getCourseChapterEntity().getChaptersalenumber()));
                horizontalClassItemHolder.getSaleCount().setText(String.format("¥%s", listBean.getCourseChapterEntity().getChapterprice()));
                horizontalClassItemHolder.getCourseDesc().setText(listBean.getCourseChapterEntity().getChaptersubtitle());
                ImageLoader2.loadNetworkImage(context, listBean.getCourseChapterEntity().getImgpath(), horizontalClassItemHolder.getIcon());
            } else if (listBean.getType() == 3) {
                horizontalClassItemHolder.getCourseTitle().setText(listBean.getVipCardEntity().getCardname());
                horizontalClassItemHolder.getSaleCount().setText(String.format("¥%s", listBean.getVipCardEntity().getCardprice()));
                horizontalClassItemHolder.getCourseDesc().setText(listBean.getVipCardEntity().getCarddesc());
                ImageLoader2.loadNetworkImage(context, listBean.getVipCardEntity().getCardimg(), horizontalClassItemHolder.getIcon());
                horizontalClassItemHolder.getPrice().setText("课程包");
                horizontalClassItemHolder.getSpeakerName().setText(String.format("¥%s", listBean.getVipCardEntity().getCardprice()));
            }

        } else if (cartData.getTotalType() == 1) {
            // Total type 1 indexes the new-style cart course list by position and fills the same
            // views in the same way as total type 3 below.
            CartListNewBean.CourseListBean listBean = cartData.getCartListNewBean().getCourseList().get(position);
            horizontalClassItemHolder.getCourseTitle().setText(listBean.getGoodName());
            horizontalClassItemHolder.getSpeakerName().setText(String.format("主讲人：%s", listBean.getSpeakers()));
            horizontalClassItemHolder.getPrice().setText(String.format("销量：%d", listBean.getSaleNum()));
            horizontalClassItemHolder.getSaleCount().setText(String.format("¥%s", listBean.getGoodActivityPrice()));
            // Appending "" turns the description into a String, so a null description displays as
            // the text "null".
            horizontalClassItemHolder.getCourseDesc().setText(listBean.getGoodDesc() + "");
            ImageLoader2.loadNetworkImage(context, listBean.getGoodImgUrl(), horizontalClassItemHolder.getIcon());
        } else if (cartData.getTotalType() == 3) {
            CouponCarGoodClassBean.PageCourseListBean.ListBean listBean = cartData.getPageCourseListBean().getList().get(position);
            horizontalClassItemHolder.getCourseTitle().setText(listBean.getGoodName());
            horizontalClassItemHolder.getSpeakerName().setText(String.format("主讲人：%s", listBean.getSpeakers()));
            horizontalClassItemHolder.getPrice().setText(String.format("销量：%d", listBean.getSaleNum()));
            horizontalClassItemHolder.getSaleCount().setText(String.format("¥%s", listBean.getGoodActivityPrice()));
            horizontalClassItemHolder.getCourseDesc().setText(listBean.getGoodDesc() + "");
            ImageLoader2.loadNetworkImage(context, listBean.getGoodImgUrl(), horizontalClassItemHolder.getIcon());
        } else if (cartData.getTotalType() == 4) {
            // Total type 4 ignores the position because it shows one course; getItemCount returns
            // 1 when only the online course is set.
            LiveClassDetailBean.OnlineCourseBean classBean = cartData.getOnlineCourse();
            horizontalClassItemHolder.getCourseTitle().setText(classBean.getCoursename());
            horizontalClassItemHolder.getSpeakerName().setText(String.format("主讲人：%s", classBean.getSpeakerName()));
            horizontalClassItemHolder.getPrice().setText(String.format("销量：%d", classBean.getCoursesalenumber()));
            horizontalClassItemHolder.getSaleCount().setText(String.format("¥%s", classBean.getActivityprice()));
            horizontalClassItemHolder.getCourseDesc().setText(classBean.getCoursedesc() + "");
            ImageLoader2.loadNetworkImage(context, classBean.getCourseimgurl(), horizontalClassItemHolder.getIcon());
        }

    }

    @Override
    public int getItemCount() {
        // The count follows which beans are non-null, in a fixed priority, not the total type used
        // when binding. For example, 3 cart results plus 2 new-list courses give 5. A bean with
        // only a page course list of 4 entries gives 4, and any page list is ignored when either
        // cart bean is set.
        int count = 0;
        if (cartData != null) {
            if (cartData.getCartListBean() != null && cartData.getCartListNewBean() != null) {
                count = cartData.getCartListBean().getResultList().size() + cartData.getCartListNewBean().getCourseList().size();
            } else if (cartData.getCartListBean() != null) {
                count = cartData.getCartListBean().getResultList().size();
            } else if (cartData.getCartListNewBean() != null) {
                count = cartData.getCartListNewBean().getCourseList().size();
            } else if (cartData.getPageCourseListBean() != null) {
                // The page list's presence is checked through its getter, but its size is read
                // through the field mPageCourseListBean directly.
                count = cartData.mPageCourseListBean.getList().size();
            } else if (cartData.getOnlineCourse() != null) {
                count = 1;
            }
        }

        return count;
    }


    public void setCartData(CartListTotalBean cartData) {
        // The whole bean is swapped and every row is rebound, since one bean can switch the
        // adapter to a different total type and source list.
        this.cartData = cartData;
        notifyDataSetChanged();
    }
}
