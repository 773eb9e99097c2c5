/*
 * Shows the goods of one order as rows, each using the shared horizontal_class_item layout and
 * HorizontalClassItemHolder. onBindViewHolder first applies fixed styling to every row. It then
 * fills the row from the first non-null entity on the item, checked in the order course, chapter,
 * VIP card, and loads that entity's image with ImageLoader2. The list is supplied later through
 * setGoodsOrderList, so the adapter reports zero rows until that call.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.MyOrderBean;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.view.holder.HorizontalClassItemHolder;

import java.util.List;

public class OrderListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until setGoodsOrderList runs; getItemCount treats null as an empty list, so binding
     * never happens before then.
     */
    private List<MyOrderBean.OrderListBean.ListBean.GoodsOrderRelationListBean> goodsOrderList;

    public OrderListItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_class_item, parent, false);
        return new HorizontalClassItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HorizontalClassItemHolder classItemHolder = (HorizontalClassItemHolder) holder;
        MyOrderBean.OrderListBean.ListBean.GoodsOrderRelationListBean bean = goodsOrderList.get(position);
        // Sizes, colours and visibilities are set on every bind because holders are recycled and
        // would otherwise keep whatever an earlier row left on them.
        classItemHolder.getCourseDesc().setTextSize(15);
        classItemHolder.getSpeakerName().setTextSize(15);
        classItemHolder.getCourseTitle().setTextColor(context.getResources().getColor(R.color.eight_percent));
        classItemHolder.getCourseDesc().setTextColor(context.getResources().getColor(R.color.eight_percent));
        classItemHolder.getSpeakerName().setTextColor(context.getResources().getColor(R.color.eight_percent));
        classItemHolder.getCourseDesc().setVisibility(View.VISIBLE);
        classItemHolder.getChapterCount().setVisibility(View.GONE);
        classItemHolder.getDivider().setVisibility(View.GONE);

        // Only one entity is shown per row, chosen in this priority. If all three are null, no
        // branch runs and the title, description and label keep whatever the recycled holder last
        // displayed.
        if (bean.getCourseInfoEntity() != null) {
            classItemHolder.getPriceLayout().setVisibility(View.GONE);
            classItemHolder.getCourseTitle().setText(bean.getCourseInfoEntity().getCoursename());
            // The price is shown by plain concatenation, so an activity price of 9.9 displays as
            // "¥9.9". The speaker-name view is reused below for a type label reading "course".
            classItemHolder.getCourseDesc().setText("¥" + bean.getCourseInfoEntity().getActivityprice());
            classItemHolder.getSpeakerName().setText("课程");
            ImageLoader2.loadNetworkImage(context, bean.getCourseInfoEntity().getCourseimgurl(), classItemHolder.getIcon());
        } else if (bean.getCourseChapterEntity() != null) {
            classItemHolder.getPriceLayout().setVisibility(View.GONE);
            classItemHolder.getCourseTitle().setText(bean.getCourseChapterEntity().getChaptername());
            classItemHolder.getCourseDesc().setText("¥" + bean.getCourseChapterEntity().getChapterprice());
            // The label here reads "chapter", and in the VIP card branch it reads "course
            // package".
            classItemHolder.getSpeakerName().setText("章节");
            ImageLoader2.loadNetworkImage(context, bean.getCourseChapterEntity().getImgpath(), classItemHolder.getIcon());
        } else if (bean.getVipCardEntity() != null) {
            classItemHolder.getPriceLayout().setVisibility(View.GONE);
            classItemHolder.getCourseTitle().setText(bean.getVipCardEntity().getCardname());
            classItemHolder.getCourseDesc().setText("¥" + bean.getVipCardEntity().getCardprice());
            classItemHolder.getSpeakerName().setText("课程包");
            ImageLoader2.loadNetworkImage(context, bean.getVipCardEntity().getCardimg(), classItemHolder.getIcon());
        }
    }

    @Override
    public int getItemCount() {
        return goodsOrderList == null ? 0 : goodsOrderList.size();
    }

    public void setGoodsOrderList(List<MyOrderBean.OrderListBean.ListBean.GoodsOrderRelationListBean> goodsOrderList) {
        // Only the reference is stored, and notifyDataSetChanged rebinds every row rather than
        // animating individual changes.
        this.goodsOrderList = goodsOrderList;
        notifyDataSetChanged();
    }
}
