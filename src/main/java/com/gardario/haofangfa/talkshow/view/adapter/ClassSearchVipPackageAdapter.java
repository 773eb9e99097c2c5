/*
 * Binds VIP card results of a class search into horizontal class rows. Each row shows card name
 * and description, the teachers text in the speaker line, sales count, a free label or price,
 * chapter count, the card image, and a corner logo placed by position code. A click reports the
 * bound position, the card and type code 2 to the shared search listener, which the course and
 * chapter adapters call with 0 and 1.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.SearchClassBean;
import com.gardario.haofangfa.talkshow.listener.OnSearchItemClickListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.view.holder.HorizontalClassItemHolder;

import java.util.List;

public class ClassSearchVipPackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private OnSearchItemClickListener clickListener;
    /**
     * May be null, which yields zero rows.
     */
    private List<SearchClassBean.VipCardlistBean> vipCards;

    public ClassSearchVipPackageAdapter(Context context, List<SearchClassBean.VipCardlistBean> vipCards, OnSearchItemClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.vipCards = vipCards;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_class_item,
                parent, false);
        RecyclerView.ViewHolder holder = new HorizontalClassItemHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        HorizontalClassItemHolder viewHolder = (HorizontalClassItemHolder) holder;
        final SearchClassBean.VipCardlistBean vipCard = vipCards.get(position);

        viewHolder.getCourseTitle().setText(vipCard.getCardname());
        viewHolder.getCourseDesc().setText(vipCard.getCarddesc());

        // The card's teachers text is placed after the speaker label as it is, with no formatting.
        viewHolder.getSpeakerName().setText("主讲人：" + vipCard.getTeachers());
        // The sales count is shown for every card and its visibility is never changed here.
        viewHolder.getSaleCount().setText("已售" + vipCard.getCardsalenumber());


        // Price is compared as text, and cardprice must be non-null. Only "0" and "0.0" count as
        // free; "0.00" or "99" is shown after "￥".
        if (vipCard.getCardprice().equals("0") || vipCard.getCardprice().equals("0.0")) {
            viewHolder.getPrice().setText("免费");
        } else {
            viewHolder.getPrice().setText("￥" + vipCard.getCardprice());
        }


        // A chapter count of 8 shows "共8课时".
        viewHolder.getChapterCount().setText("共" + vipCard.getChapterCount() + "课时");


        // The card image fills the icon slot of the shared row.
        ImageLoader2.loadNetworkImage(context, vipCard.getCardimg(), viewHolder.getIcon());

        // Only a null URL hides the logo; any other value is loaded and then placed.
        if (vipCard.getLogoUrl() != null) {
            ImageLoader2.loadNetworkImage(context, vipCard.getLogoUrl(), viewHolder.getLogo());
            // The rules are cleared first because these params stay with the recycled view, and a
            // corner rule from an earlier row would otherwise remain.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.getLogo().getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            // Codes 0 and 1 mean top-left, 2 top-right, 3 bottom-left, 4 bottom-right; other codes
            // hide the logo.
            if (vipCard.getPosition() == 0 || vipCard.getPosition() == 1) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                viewHolder.getLogo().setLayoutParams(lp);
                viewHolder.getLogo().setVisibility(View.VISIBLE);
            } else if (vipCard.getPosition() == 2) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                viewHolder.getLogo().setLayoutParams(lp);
                viewHolder.getLogo().setVisibility(View.VISIBLE);
            } else if (vipCard.getPosition() == 3) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                viewHolder.getLogo().setLayoutParams(lp);
                viewHolder.getLogo().setVisibility(View.VISIBLE);
            } else if (vipCard.getPosition() == 4) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                viewHolder.getLogo().setLayoutParams(lp);
                viewHolder.getLogo().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getLogo().setVisibility(View.GONE);
            }
        } else {
            viewHolder.getLogo().setVisibility(View.GONE);
        }


        viewHolder.getRootLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type code 2 tells the shared listener the item is a VIP card.
                clickListener.onItemClick(position, vipCard, 2);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (vipCards == null) {
            return 0;
        }
        // The list indexed in onBindViewHolder, so bound positions stay in range.
        return vipCards.size();
    }
}
