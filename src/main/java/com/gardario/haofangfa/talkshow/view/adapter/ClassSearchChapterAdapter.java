/*
 * Binds chapter results of a class search into horizontal class rows. The chapter layout shows
 * title, description, speaker, a free label or price with sales count, the cover, and a corner
 * logo placed by position code; chapter count and divider are hidden. A click reports the
 * position, the chapter and type code 1 to the shared search listener; the course and VIP card
 * adapters use 0 and 2 with the same listener and row layout.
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

public class ClassSearchChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private OnSearchItemClickListener clickListener;
    /**
     * May be null, which gives zero rows.
     */
    private List<SearchClassBean.ChapterInfolistBean> chapters;

    public ClassSearchChapterAdapter(Context context, List<SearchClassBean.ChapterInfolistBean> chapters, OnSearchItemClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.chapters = chapters;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_class_item, parent,
                false);
        RecyclerView.ViewHolder holder = new HorizontalClassItemHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        HorizontalClassItemHolder viewHolder = (HorizontalClassItemHolder) holder;
        final SearchClassBean.ChapterInfolistBean chapter = chapters.get(position);

        viewHolder.getCourseTitle().setText(chapter.getChaptername());
        viewHolder.getCourseDesc().setText(chapter.getChapterdesc());
        // The speaker entity must be non-null; its name follows the fixed speaker label.
        viewHolder.getSpeakerName().setText("主讲人：" + chapter.getWfSpeakerEntity().getSpeakername());

        // A price of exactly 0 shows the free label and makes the sale count INVISIBLE, which
        // keeps its space. Otherwise, for price 19 with 5 sold, the row shows "￥19" and "已售5", and
        // VISIBLE undoes a hide left by a recycled free row.
        if (chapter.getChapterprice() == 0) {
            viewHolder.getPrice().setText("免费");
            viewHolder.getSaleCount().setVisibility(View.INVISIBLE);
        } else {
            viewHolder.getPrice().setText("￥" + chapter.getChapterprice());
            viewHolder.getSaleCount().setText("已售" + chapter.getChaptersalenumber());
            viewHolder.getSaleCount().setVisibility(View.VISIBLE);
        }

        // Chapter rows never show a chapter count or divider.
        viewHolder.getChapterCount().setVisibility(View.GONE);
        viewHolder.getDivider().setVisibility(View.GONE);


        ImageLoader2.loadNetworkImage(context, chapter.getImgpath(), viewHolder.getIcon());

        // Only null hides the logo here; an empty string still goes through loading and placement.
        if (chapter.getLogoUrl() != null) {
            ImageLoader2.loadNetworkImage(context, chapter.getLogoUrl(), viewHolder.getLogo());
            // The four parent-alignment rules are cleared first because these params stay with the
            // recycled view; otherwise an old corner rule would mix with the new one.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.getLogo().getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            // Codes 0 and 1 mean top-left, 2 top-right, 3 bottom-left, 4 bottom-right; other codes
            // hide the logo.
            if (chapter.getPosition() == 0 || chapter.getPosition() == 1) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                viewHolder.getLogo().setLayoutParams(lp);
                viewHolder.getLogo().setVisibility(View.VISIBLE);
            } else if (chapter.getPosition() == 2) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                viewHolder.getLogo().setLayoutParams(lp);
                viewHolder.getLogo().setVisibility(View.VISIBLE);
            } else if (chapter.getPosition() == 3) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                viewHolder.getLogo().setLayoutParams(lp);
                viewHolder.getLogo().setVisibility(View.VISIBLE);
            } else if (chapter.getPosition() == 4) {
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
                // Type code 1 tells the shared listener the item is a chapter.
                clickListener.onItemClick(position, chapter, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (chapters == null) {
            return 0;
        }
        // Null list gives zero rows; otherwise it is the list indexed in onBindViewHolder.
        return chapters.size();
    }
}
