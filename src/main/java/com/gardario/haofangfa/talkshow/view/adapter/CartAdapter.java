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
import com.gardario.haofangfa.talkshow.view.holder.ClassItemHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Binds cart or course data from one CartListTotalBean into the shared horizontal class item
 * layout. The total type decides which list of the bean backs the rows.
 */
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
        ClassItemHolder holder = new ClassItemHolder(view);
        return holder;
    }

    /**
     * Every bind first resets the label, extra, sales and price styling, because recycled holders
     * keep what an earlier row set. The price view is hidden on every row, so the price text set
     * below stays invisible.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClassItemHolder h = (ClassItemHolder) holder;
        h.getLabelView().setVisibility(View.GONE);
        h.getExtraView().setVisibility(View.GONE);
        h.getSalesView().setTextColor(context.getResources().getColor(R.color.class_desc));
        h.getSalesView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        h.getPriceView().setTextColor(context.getResources().getColor(R.color.color_f95119));
        h.getPriceView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        h.getPriceView().setTextSize(15);
        h.getPriceView().setVisibility(View.GONE);

        // Type 2 rows come from CartListBean's result list. Each entry's own type picks the course
        // (1), chapter (2) or card (3) entity. Any other entry type sets no text here.
        if (cartListTotal.getTotalType() == 2) {
            CartListBean.ResultListBean bean = cartListTotal.getCartListBean().getResultList().get(position);

            if (bean.getType() == 1) {
                h.getTitleView().setText(bean.getCourseInfoEntity().getCoursename());
                // %s prints the getter's value as it is, so a price of 9.9 shows as ¥9.9.
                h.getPriceView().setText(String.format("¥%s", bean.getCourseInfoEntity().getActivityprice()));
                h.getDescView().setText(bean.getCourseInfoEntity().getCoursedesc());
                h.getSalesView().setText("课程");
                h.getInfoView().setText(String.format("¥%s", bean.getCourseInfoEntity().getActivityprice()));

                ImageLoader2.loadImageIntoTarget(context, bean.getCourseInfoEntity().getCourseimgurl(),
                        h.getImageView());
            } else if (bean.getType() == 2) {
                h.getTitleView().setText(bean.getCourseChapterEntity().getChaptername());
                // The chapter's own speaker takes priority. The speaker of its parent course is
                // used only when the chapter has none.
                if (bean.getCourseChapterEntity().getWfSpeakerEntity() != null) {
                    h.getInfoView().setText(String.format("主讲人：%s", bean.getCourseChapterEntity().getWfSpeakerEntity().getSpeakername()));
                } else {
                    h.getInfoView().setText(String.format("主讲人：%s", bean.getCourseChapterEntity().getWfCourseInfoEntity().getSpeakerEntity().getSpeakername()));
                }
                // %d needs an integer value; any other type makes String.format throw
                // IllegalFormatConversionException.
                h.getSalesView().setText(String.format("销量：%d", bean.getCourseChapterEntity().getChaptersalenumber()));
                h.getPriceView().setText(String.format("¥%s", bean.getCourseChapterEntity().getChapterprice()));
                h.getDescView().setText(bean.getCourseChapterEntity().getChaptersubtitle());
                ImageLoader2.loadImageIntoTarget(context, bean.getCourseChapterEntity().getImgpath(),
                        h.getImageView());
            } else if (bean.getType() == 3) {
                h.getTitleView().setText(bean.getVipCardEntity().getCardname());
                h.getPriceView().setText(String.format("¥%s", bean.getVipCardEntity().getCardprice()));
                h.getDescView().setText(bean.getVipCardEntity().getCarddesc());
                ImageLoader2.loadImageIntoTarget(context, bean.getVipCardEntity().getCardimg(),
                        h.getImageView());
                h.getSalesView().setText(String.format("课程包"));
                h.getInfoView().setText(String.format("¥%s", bean.getVipCardEntity().getCardprice()));
            }
        } else if (cartListTotal.getTotalType() == 1) {
            CartListNewBean.CourseListBean bean = cartListTotal.getCartListNewBean().getCourseList().get(position);
            h.getTitleView().setText(bean.getGoodName());
            h.getInfoView().setText(String.format("主讲人：%s", bean.getSpeakers()));
            h.getSalesView().setText(String.format("销量：%d", bean.getSaleNum()));
            h.getPriceView().setText(String.format("¥%s", bean.getGoodActivityPrice()));
            // Appending "" turns a null description into the text "null" instead of passing null
            // to setText.
            h.getDescView().setText(bean.getGoodDesc() + "");

            ImageLoader2.loadImageIntoTarget(context, bean.getGoodImgUrl(),
                    h.getImageView());
        } else if (cartListTotal.getTotalType() == 3) {
            CouponCarGoodClassBean.PageCourseListBean.ListBean bean = cartListTotal.getPageCourseListBean().getList().get(position);
            h.getTitleView().setText(bean.getGoodName());
            h.getInfoView().setText(String.format("主讲人：%s", bean.getSpeakers()));
            h.getSalesView().setText(String.format("销量：%d", bean.getSaleNum()));
            h.getPriceView().setText(String.format("¥%s", bean.getGoodActivityPrice()));
            h.getDescView().setText(bean.getGoodDesc() + "");

            ImageLoader2.loadImageIntoTarget(context, bean.getGoodImgUrl(),
                    h.getImageView());
        } else if (cartListTotal.getTotalType() == 4) {
            // Type 4 binds the single online course whatever the position; getItemCount returns 1
            // for this case.
            LiveClassDetailBean.OnlineCourseBean bean = cartListTotal.getOnlineCourse();
            h.getTitleView().setText(bean.getCoursename());
            h.getInfoView().setText(String.format("主讲人：%s", bean.getSpeakerName()));
            h.getSalesView().setText(String.format("销量：%d", bean.getCoursesalenumber()));
            h.getPriceView().setText(String.format("¥%s", bean.getActivityprice()));
            h.getDescView().setText(bean.getCoursedesc() + "");

            ImageLoader2.loadImageIntoTarget(context, bean.getCourseimgurl(),
                    h.getImageView());
        }
    }

    /**
     * Replaces the whole data set and redraws every row. Passing null empties the list.
     */
    public void setCartListTotal(CartListTotalBean cartListTotal) {
        this.cartListTotal = cartListTotal;
        notifyDataSetChanged();
    }

    /**
     * The count does not read the total type. It follows which sub-beans are non-null, checked in
     * the order below, so the non-null sub-bean has to match the list onBindViewHolder reads for
     * that type.
     */
    @Override
    public int getItemCount() {
        if (cartListTotal == null) {
            return 0;
        } else {
            // When both cart beans are present, the count is the sum of both list sizes.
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
