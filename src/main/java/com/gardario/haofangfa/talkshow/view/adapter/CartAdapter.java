/*
 * Binds cart-style rows, each shown with the horizontal class item layout, from a
 * CartListTotalBean that can hold one of several data sources. getTotalType picks which source
 * onBindViewHolder reads: 2 is the cart result list, 1 the new course list, 3 the page course
 * list, and 4 a single online course. getItemCount sizes the list by checking which of those
 * sources are non-null, in a fixed order. setCartListTotal replaces the whole data set and redraws
 * the list. Until it is called the adapter shows no rows.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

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

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private CartListTotalBean cartListTotal;
    private Context context;
    private Set<CartListBean.ResultListBean> selectedBeans = new HashSet<>();
    private List<Integer> selectedPositions = new ArrayList<>();

    public CartAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_class_item, parent, false);
        HorizontalClassItemHolder holder = new HorizontalClassItemHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HorizontalClassItemHolder h = (HorizontalClassItemHolder) holder;
        // Views are recycled, so every bind first resets visibility, colors, typeface and size
        // before it fills in the fields. The price view is hidden for every row, and the course
        // and card branches put the price into the chapter count view instead.
        h.getLabelView().setVisibility(View.GONE);
        h.getFreeClassLayout().setVisibility(View.GONE);
        h.getSaleCount().setTextColor(context.getResources().getColor(R.color.class_desc));
        h.getSaleCount().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        h.getPrice().setTextColor(context.getResources().getColor(R.color.color_f95119));
        h.getPrice().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        h.getPrice().setTextSize(15);
        h.getPrice().setVisibility(View.GONE);

        // getTotalType picks the data source, and position indexes only that source's list. A type
        // outside 1 to 4 sets no text, so the row keeps whatever text its recycled view already
        // had.
        if (cartListTotal.getTotalType() == 2) {
            CartListBean.ResultListBean bean = cartListTotal.getCartListBean().getResultList().get(position);

            // Within the cart list each entry's own type picks which entity is read: 1 is a
            // course, 2 a chapter and 3 a card. Only the entity that matches the type is read.
            if (bean.getType() == 1) {
                h.getCourseTitle().setText(bean.getCourseInfoEntity().getCoursename());
                h.getPrice().setText(String.format("¥%s", bean.getCourseInfoEntity().getActivityprice()));
                h.getCourseDesc().setText(bean.getCourseInfoEntity().getCoursedesc());
                h.getSaleCount().setText("课程");
                h.getChapterCount().setText(String.format("¥%s", bean.getCourseInfoEntity().getActivityprice()));

                ImageLoader2.loadImageIntoTarget(context, bean.getCourseInfoEntity().getCourseimgurl(),
                        h.getIcon());
            } else if (bean.getType() == 2) {
                h.getCourseTitle().setText(bean.getCourseChapterEntity().getChaptername());
                // The chapter's own speaker is shown when present. Otherwise the speaker of its
                // parent course is read, which must then exist.
                if (bean.getCourseChapterEntity().getWfSpeakerEntity() != null) {
                    h.getChapterCount().setText(String.format("主讲人：%s", bean.getCourseChapterEntity().getWfSpeakerEntity().getSpeakername()));
                } else {
                    h.getChapterCount().setText(String.format("主讲人：%s", bean.getCourseChapterEntity().getWfCourseInfoEntity().getSpeakerEntity().getSpeakername()));
                }
                // %d formats the sales count as a decimal integer, so 12 becomes 销量：12.
                h.getSaleCount().setText(String.format("销量：%d", bean.getCourseChapterEntity().getChaptersalenumber()));
                h.getPrice().setText(String.format("¥%s", bean.getCourseChapterEntity().getChapterprice()));
                h.getCourseDesc().setText(bean.getCourseChapterEntity().getChaptersubtitle());
                ImageLoader2.loadImageIntoTarget(context, bean.getCourseChapterEntity().getImgpath(),
                        h.getIcon());
            } else if (bean.getType() == 3) {
                h.getCourseTitle().setText(bean.getVipCardEntity().getCardname());
                h.getPrice().setText(String.format("¥%s", bean.getVipCardEntity().getCardprice()));
                h.getCourseDesc().setText(bean.getVipCardEntity().getCarddesc());
                ImageLoader2.loadImageIntoTarget(context, bean.getVipCardEntity().getCardimg(),
                        h.getIcon());
                h.getSaleCount().setText(String.format("课程包"));
                h.getChapterCount().setText(String.format("¥%s", bean.getVipCardEntity().getCardprice()));
            }
        } else if (cartListTotal.getTotalType() == 1) {
            CartListNewBean.CourseListBean bean = cartListTotal.getCartListNewBean().getCourseList().get(position);
            h.getCourseTitle().setText(bean.getGoodName());
            h.getChapterCount().setText(String.format("主讲人：%s", bean.getSpeakers()));
            h.getSaleCount().setText(String.format("销量：%d", bean.getSaleNum()));
            h.getPrice().setText(String.format("¥%s", bean.getGoodActivityPrice()));
            // Concatenating with an empty string turns the value into text, so a null description
            // is shown as the word null.
            h.getCourseDesc().setText(bean.getGoodDesc() + "");

            ImageLoader2.loadImageIntoTarget(context, bean.getGoodImgUrl(),
                    h.getIcon());
        } else if (cartListTotal.getTotalType() == 3) {
            CouponCarGoodClassBean.PageCourseListBean.ListBean bean = cartListTotal.getPageCourseListBean().getList().get(position);
            h.getCourseTitle().setText(bean.getGoodName());
            h.getChapterCount().setText(String.format("主讲人：%s", bean.getSpeakers()));
            h.getSaleCount().setText(String.format("销量：%d", bean.getSaleNum()));
            h.getPrice().setText(String.format("¥%s", bean.getGoodActivityPrice()));
            h.getCourseDesc().setText(bean.getGoodDesc() + "");

            ImageLoader2.loadImageIntoTarget(context, bean.getGoodImgUrl(),
                    h.getIcon());
        } else if (cartListTotal.getTotalType() == 4) {
            // Type 4 holds a single course object rather than a list, so position is ignored here.
            // getItemCount reports one row for it when no list source is set.
            LiveClassDetailBean.OnlineCourseBean bean = cartListTotal.getOnlineCourse();
            h.getCourseTitle().setText(bean.getCoursename());
            h.getChapterCount().setText(String.format("主讲人：%s", bean.getSpeakerName()));
            h.getSaleCount().setText(String.format("销量：%d", bean.getCoursesalenumber()));
            h.getPrice().setText(String.format("¥%s", bean.getActivityprice()));
            h.getCourseDesc().setText(bean.getCoursedesc() + "");

            ImageLoader2.loadImageIntoTarget(context, bean.getCourseimgurl(),
                    h.getIcon());
        }
    }

    /**
     * Replaces the whole data set and rebinds every visible row.
     */
    public void setCartListTotal(CartListTotalBean cartListTotal) {
        this.cartListTotal = cartListTotal;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // onBindViewHolder reads cartListTotal without a null check. That holds because a null
        // total gives zero rows here, so no bind happens.
        if (cartListTotal == null) {
            return 0;
        } else {
            // The first matching case sets the count. For example, a cart list of 3 entries and a
            // new list of 2 give 5 when both are set, and 3 when only the cart list is set.
            if (cartListTotal.getCartListBean() != null && cartListTotal.getCartListNewBean() != null) {
                return cartListTotal.getCartListBean().getResultList().size() + cartListTotal.getCartListNewBean().getCourseList().size();
            } else {
                if (cartListTotal.getCartListBean() != null) {
                    return cartListTotal.getCartListBean().getResultList().size();
                } else if (cartListTotal.getCartListNewBean() != null) {
                    return cartListTotal.getCartListNewBean().getCourseList().size();
                } else if (cartListTotal.getPageCourseListBean() != null) {
                    return cartListTotal.mPageCourseListBean.getList().size();
                }else if(cartListTotal.getOnlineCourse()!=null){
                    return 1;
                }
                else {
                    return 0;
                }
            }
        }
    }
}
