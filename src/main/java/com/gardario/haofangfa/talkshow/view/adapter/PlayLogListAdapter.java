/*
 * Lists chapter play-history records from the PlayLogListPagerBean passed to the constructor, one
 * row per record in the shared horizontal_class_item layout. Each row shows the chapter name,
 * speaker, learning progress, duration and image. Tapping a row hands that row's record to the
 * ItemClickListener. No setter is shown, so the data fixed at construction is what the list
 * displays.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.PlayLogListPagerBean;
import com.gardario.haofangfa.talkshow.listener.ItemClickListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.view.holder.HorizontalClassItemHolder;

public class PlayLogListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * May be null, which yields zero rows. A non-null bean must have a non-null chapter play
     * record list, because getItemCount and onBindViewHolder both read it without checks.
     */
    private PlayLogListPagerBean playLogData;
    private ItemClickListener itemClickListener;

    public PlayLogListAdapter(Context context, PlayLogListPagerBean playLogData, ItemClickListener itemClickListener) {
        this.context = context;
        this.playLogData = playLogData;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_class_item, parent, false);
        return new HorizontalClassItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HorizontalClassItemHolder classItemHolder = (HorizontalClassItemHolder) holder;
        // Declared final so the anonymous click listener below can capture the record bound at
        // this position.
        final PlayLogListPagerBean.ChapterPlayRecordListBean.ListBean chapterRecord = playLogData.getChapterPlayRecordList().getList().get(position);
        // The price, chapter count, divider and free-class views are hidden on every bind so
        // recycled holders show only the fields this list uses.
        classItemHolder.getPriceLayout().setVisibility(View.GONE);
        classItemHolder.getChapterCount().setVisibility(View.GONE);
        classItemHolder.getDivider().setVisibility(View.GONE);
        classItemHolder.getCourseDesc().setVisibility(View.VISIBLE);
        classItemHolder.getCourseTitle().setText(chapterRecord.getChapter().getChaptername());
        // The description ends up hidden: this GONE overrides the VISIBLE set two lines earlier,
        // and the chapter subtitle is never shown.
        classItemHolder.getCourseDesc().setVisibility(View.GONE);
        classItemHolder.getSpeakerName().setText("主讲人：" + chapterRecord.getChapter().getSpeakerName());
        classItemHolder.getFreeClassLayout().setVisibility(View.GONE);
        classItemHolder.getItemSpeakerName().setVisibility(View.VISIBLE);
        // Progress and duration are concatenated unformatted. A playPlan of 45 and a duration of
        // 30 give "Learned 45% | Duration 30".
        classItemHolder.getItemSpeakerName().setText("已学" + chapterRecord.getChapter().getPlayPlan() + "% | 时长 " + chapterRecord.getChapter().getChapterduration());
        ImageLoader2.loadNetworkImage(context, chapterRecord.getChapter().getImgpath(), classItemHolder.getIcon());

        // A fresh listener is set on each bind and replaces the recycled root's previous one, so a
        // tap always reports the record currently bound to that row.
        classItemHolder.getRootLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.itemOnclick(chapterRecord);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the same nested list that onBindViewHolder indexes, so positions
        // always stay in range of that list.
        return playLogData == null ? 0 : playLogData.getChapterPlayRecordList().getList().size();
    }
}
