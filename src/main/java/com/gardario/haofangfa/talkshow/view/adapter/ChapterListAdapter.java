/*
 * Binds a list of chapter search results into rows of the horizontal class item layout, one row
 * per list entry. The constructor keeps the list by reference and never copies or changes it, so
 * the caller owns it and must notify the adapter after changing it. Each bind fills title,
 * description, speaker, price and cover image, places an optional corner logo, and wires the row
 * tap to the listener with the chapter and the tag 1.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.SearchClassBean;
import com.gardario.haofangfa.talkshow.listener.IndexedItemListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.view.holder.HorizontalClassItemHolder;

import java.util.List;

public class ChapterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	/**
	 * May be null; getItemCount then reports zero rows, so onBindViewHolder is never reached with
	 * a null list.
	 */
	private List<SearchClassBean.ChapterInfolistBean> chapters;
	private IndexedItemListener listener;

	public ChapterListAdapter(Context context, List<SearchClassBean.ChapterInfolistBean> chapters, IndexedItemListener listener) {
		this.context = context;
		this.listener = listener;
		this.chapters = chapters;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_class_item, parent, false);
		return new HorizontalClassItemHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		HorizontalClassItemHolder classItemHolder = (HorizontalClassItemHolder) holder;
		SearchClassBean.ChapterInfolistBean chapter = chapters.get(position);
		classItemHolder.getCourseTitle().setText(chapter.getChaptername());
		classItemHolder.getCourseDesc().setText(chapter.getChapterdesc());
		classItemHolder.getSpeakerName().setText("主讲人：" + chapter.getWfSpeakerEntity().getSpeakername());
		// A price of exactly 0.0 marks the chapter free. The sale count is made INVISIBLE rather
		// than GONE, so it still keeps its space in the row.
		if (chapter.getChapterprice() == 0.0) {
			classItemHolder.getPrice().setText("免费");
			classItemHolder.getSaleCount().setVisibility(View.INVISIBLE);
		} else {
			classItemHolder.getPrice().setText("￥" + chapter.getChapterprice());
			classItemHolder.getSaleCount().setText("已售" + chapter.getChaptersalenumber());
			classItemHolder.getSaleCount().setVisibility(View.VISIBLE);
		}

		// Chapter rows never show a chapter count or the free-class block. Both are hidden on
		// every bind because the same layout is also inflated by the course and VIP card adapters.
		classItemHolder.getChapterCount().setVisibility(View.GONE);
		classItemHolder.getFreeClassLayout().setVisibility(View.GONE);
		ImageLoader2.loadImageIntoTarget(context, chapter.getImgpath(), classItemHolder.getIcon());
		if (chapter.getLogoUrl() != null) {
			ImageLoader2.loadImageNoResize(context, chapter.getLogoUrl(), classItemHolder.getLogo());
			RelativeLayout.LayoutParams logoLayoutParams = (RelativeLayout.LayoutParams) classItemHolder.getLogo().getLayoutParams();
			// Holders are recycled, so all four parent-alignment rules are cleared first. Without
			// this, a logo placed top-left for one chapter and top-right for the next would carry
			// both the LEFT and RIGHT rules.
			logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			// Positions 0 and 1 both mean top-left, 2 is top-right, 3 is bottom-left and 4 is
			// bottom-right; any other value hides the logo. For example, position 3 sets
			// ALIGN_PARENT_LEFT and ALIGN_PARENT_BOTTOM.
			if (chapter.getPosition() == 0 || chapter.getPosition() == 1) {
				logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				classItemHolder.getLogo().setLayoutParams(logoLayoutParams);
				classItemHolder.getLogo().setVisibility(View.VISIBLE);
			} else if (chapter.getPosition() == 2) {
				logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				classItemHolder.getLogo().setLayoutParams(logoLayoutParams);
				classItemHolder.getLogo().setVisibility(View.VISIBLE);
			} else if (chapter.getPosition() == 3) {
				logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				classItemHolder.getLogo().setLayoutParams(logoLayoutParams);
				classItemHolder.getLogo().setVisibility(View.VISIBLE);
			} else if (chapter.getPosition() == 4) {
				logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				classItemHolder.getLogo().setLayoutParams(logoLayoutParams);
				classItemHolder.getLogo().setVisibility(View.VISIBLE);
			} else {
				classItemHolder.getLogo().setVisibility(View.GONE);
			}
		} else {
			classItemHolder.getLogo().setVisibility(View.GONE);
		}
		// The listener gets the bound position and chapter plus the constant 1. The course adapter
		// passes 0 and the VIP card adapter passes 2 to the same listener type, so a shared
		// listener can tell the sources apart.
		classItemHolder.getRootLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onIndexedItem(position, chapter, 1);
			}
		});
	}

	@Override
	public int getItemCount() {
		if (chapters == null) {
			return 0;
		}
		return chapters.size();
	}
}
