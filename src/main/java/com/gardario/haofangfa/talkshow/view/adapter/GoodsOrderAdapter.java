/*
 * Lists the goods inside one order, each row a course, a chapter or a VIP card, in the shared
 * horizontal class item layout. setGoodsList supplies the rows and refreshes, and onBindViewHolder
 * restyles each row for order display and fills its title, price, image and order source.
 * OrderListAdapter creates one of these for each order it binds.
 */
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
import com.gardario.haofangfa.talkshow.view.holder.HorizontalClassItemHolder;

import java.util.List;

public class GoodsOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference as given; null means no rows.
     */
    private List<MyOrderBean.OrderListBean.ListBean.GoodsOrderRelationListBean> goodsList;

    public GoodsOrderAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View holder = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.horizontal_class_item, viewGroup, false);
        return new HorizontalClassItemHolder(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        HorizontalClassItemHolder holder = (HorizontalClassItemHolder) viewHolder;
        final MyOrderBean.OrderListBean.ListBean.GoodsOrderRelationListBean bean = goodsList.get(position);
        // Sizes, colors and typefaces are applied on every bind to restyle the layout's defaults
        // for order display.
        holder.getItemSpeakerName().setTextSize(15);
        holder.getChapterCount().setTextSize(15);
        holder.getItemSpeakerName().setVisibility(View.VISIBLE);
        holder.getFreeTime().setVisibility(View.GONE);
        holder.getFreeOpenNum().setVisibility(View.GONE);
        // The checks run course, then chapter, then VIP card, and the first non-null entity fills
        // the row.
        if (bean.getCourseInfoEntity() != null) {
            holder.getPriceLayout().setVisibility(View.GONE);
            holder.getCourseTitle().setText(bean.getCourseInfoEntity().getCoursename());
            // The price goes into the speaker-name view with a ¥ prefix, while priceLayout stays
            // hidden.
            holder.getItemSpeakerName().setText("¥" + bean.getCourseInfoEntity().getActivityprice());
            ImageLoader2.loadImageIntoTarget(context,bean.getCourseInfoEntity().getCourseimgurl(),holder.getIcon());
        } else if (bean.getCourseChapterEntity() != null) {
            holder.getPriceLayout().setVisibility(View.GONE);
            holder.getCourseTitle().setText(bean.getCourseChapterEntity().getChaptername());
            holder.getItemSpeakerName().setText("¥" + bean.getCourseChapterEntity().getChapterprice());
            ImageLoader2.loadImageIntoTarget(context,bean.getCourseChapterEntity().getImgpath(),holder.getIcon());
        } else if (bean.getVipCardEntity() != null) {
            holder.getPriceLayout().setVisibility(View.GONE);
            holder.getCourseTitle().setText(bean.getVipCardEntity().getCardname());
            holder.getItemSpeakerName().setText("¥" + bean.getVipCardEntity().getCardprice());
            ImageLoader2.loadImageIntoTarget(context,bean.getVipCardEntity().getCardimg(),holder.getIcon());
        }
        holder.getCourseTitle().setTextColor(context.getResources().getColor(R.color.color_222325));
        holder.getItemSpeakerName().setTextColor(context.getResources().getColor(R.color.color_222325));
        holder.getChapterCount().setTextColor(context.getResources().getColor(R.color.color_cccccc));
        holder.getCourseTitle().setTypeface(null, Typeface.BOLD);
        holder.getItemSpeakerName().setTypeface(null, Typeface.BOLD);

        // The chapter-count view carries the order source text.
        holder.getChapterCount().setText(bean.getOrderSource());

        // Source type 1 shows the source in the dark title color; any other type keeps it light
        // gray.
        if (bean.getOrderSourceType() == 1) {
            holder.getChapterCount().setTextColor(context.getResources().getColor(R.color.color_222325));
        } else {
            holder.getChapterCount().setTextColor(context.getResources().getColor(R.color.color_cccccc));

        }

    }

    @Override
    public int getItemCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    /**
     * Replaces the list wholesale and redraws every row.
     */
    public void setGoodsList(List<MyOrderBean.OrderListBean.ListBean.GoodsOrderRelationListBean> goodsList) {
        this.goodsList = goodsList;
        this.notifyDataSetChanged();
    }
}
