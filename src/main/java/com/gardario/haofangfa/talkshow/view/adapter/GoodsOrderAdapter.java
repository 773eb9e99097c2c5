package com.gardario.haofangfa.talkshow.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.MyOrderBean;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.view.holder.ClassItemHolder;

import java.util.List;

/**
 * Rows for the goods of one order, reusing the course item layout and holder.
 */
public class GoodsOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MyOrderBean.OrderListBean.ListBean.GoodsOrderRelationListBean> goodsList;

    public GoodsOrderAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View holder = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.horizontal_class_item, viewGroup, false);
        return new ClassItemHolder(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        ClassItemHolder holder = (ClassItemHolder) viewHolder;
        final MyOrderBean.OrderListBean.ListBean.GoodsOrderRelationListBean bean = goodsList.get(position);
        // Holders are recycled, so sizes, colors and typefaces are reapplied on every bind. The
        // size is 15sp.
        holder.getSubtitleView().setTextSize(15);
        holder.getInfoView().setTextSize(15);
        holder.getSubtitleView().setVisibility(View.VISIBLE);
        holder.getTagView().setVisibility(View.GONE);
        holder.getBadgeView().setVisibility(View.GONE);
        // The first non-null entity wins, checked in order: course, then chapter, then VIP card.
        // That entity supplies the title, price and cover.
        if (bean.getCourseInfoEntity() != null) {
            holder.getOriginalPriceLayout().setVisibility(View.GONE);
            holder.getTitleView().setText(bean.getCourseInfoEntity().getCoursename());
            holder.getSubtitleView().setText("¥" + bean.getCourseInfoEntity().getActivityprice());
            ImageLoader2.loadImageIntoTarget(context,bean.getCourseInfoEntity().getCourseimgurl(),holder.getCoverImage());
        } else if (bean.getCourseChapterEntity() != null) {
            holder.getOriginalPriceLayout().setVisibility(View.GONE);
            holder.getTitleView().setText(bean.getCourseChapterEntity().getChaptername());
            holder.getSubtitleView().setText("¥" + bean.getCourseChapterEntity().getChapterprice());
            ImageLoader2.loadImageIntoTarget(context,bean.getCourseChapterEntity().getImgpath(),holder.getCoverImage());
        } else if (bean.getVipCardEntity() != null) {
            holder.getOriginalPriceLayout().setVisibility(View.GONE);
            holder.getTitleView().setText(bean.getVipCardEntity().getCardname());
            holder.getSubtitleView().setText("¥" + bean.getVipCardEntity().getCardprice());
            ImageLoader2.loadImageIntoTarget(context,bean.getVipCardEntity().getCardimg(),holder.getCoverImage());
        }
        holder.getTitleView().setTextColor(context.getResources().getColor(R.color.color_222325));
        holder.getSubtitleView().setTextColor(context.getResources().getColor(R.color.color_222325));
        holder.getInfoView().setTextColor(context.getResources().getColor(R.color.color_cccccc));
        holder.getTitleView().setTypeface(null, Typeface.BOLD);
        holder.getSubtitleView().setTypeface(null, Typeface.BOLD);

        // Shows the order source. Type 1 switches the info color to dark, overriding the grey set
        // above.
        holder.getInfoView().setText(bean.getOrderSource());

        if (bean.getOrderSourceType() == 1) {
            holder.getInfoView().setTextColor(context.getResources().getColor(R.color.color_222325));
        } else {
            holder.getInfoView().setTextColor(context.getResources().getColor(R.color.color_cccccc));

        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty until setGoodsList is called.
        return goodsList == null ? 0 : goodsList.size();
    }

    /**
     * Keeps the caller's list reference and refreshes all rows.
     */
    public void setGoodsList(List<MyOrderBean.OrderListBean.ListBean.GoodsOrderRelationListBean> goodsList) {
        this.goodsList = goodsList;
        this.notifyDataSetChanged();
    }
}
