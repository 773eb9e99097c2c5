/*
 * Binds VIP card search results into rows of the horizontal class item layout. The card list is
 * held by reference from the constructor and may be null, which yields no rows. Each bind shows
 * name, description, teachers, sale count, price and lesson count, loads the card image and
 * positions an optional corner logo. A row tap hands the position, the card and the tag 2 to the
 * listener.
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

public class VipCardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private List<SearchClassBean.VipCardlistBean> vipCards;
	private IndexedItemListener listener;

	public VipCardListAdapter(Context context, List<SearchClassBean.VipCardlistBean> vipCards, IndexedItemListener listener) {
		this.context = context;
		this.listener = listener;
		this.vipCards = vipCards;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_class_item, parent, false);
		return new HorizontalClassItemHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		HorizontalClassItemHolder classItemHolder = (HorizontalClassItemHolder) holder;
		final SearchClassBean.VipCardlistBean card = vipCards.get(position);
		classItemHolder.getCourseTitle().setText(card.getCardname());
		classItemHolder.getCourseDesc().setText(card.getCarddesc());
		// The speaker line shows the card's teachers value after the same prefix the other
		// adapters use for a single speaker name.
		classItemHolder.getSpeakerName().setText("主讲人：" + card.getTeachers());
		classItemHolder.getSaleCount().setText("已售" + card.getCardsalenumber());
		// The card price is a string. Only the exact values "0" and "0.0" show the free label;
		// anything else, such as "0.00", gets the currency sign.
		if (card.getCardprice().equals("0") || card.getCardprice().equals("0.0")) {
			classItemHolder.getPrice().setText("免费");
		} else {
			classItemHolder.getPrice().setText("￥" + card.getCardprice());
		}
		// The lesson count comes from the card itself and is shown on every bind.
		classItemHolder.getChapterCount().setText("共" + card.getChapterCount() + "课时");
		ImageLoader2.loadImageIntoTarget(context, card.getCardimg(), classItemHolder.getIcon());
		if (card.getLogoUrl() != null) {
			ImageLoader2.loadImageNoResize(context, card.getLogoUrl(), classItemHolder.getLogo());
			RelativeLayout.LayoutParams logoLayoutParams = (RelativeLayout.LayoutParams) classItemHolder.getLogo().getLayoutParams();
			// A recycled holder keeps the alignment rules from its previous bind, so all four are
			// cleared before the new corner is applied.
			logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			// Positions 0 and 1 share the same corner; for example, position 4 sets
			// ALIGN_PARENT_RIGHT and ALIGN_PARENT_BOTTOM, and a value such as 5 hides the logo.
			if (card.getPosition() == 0 || card.getPosition() == 1) {
				//左上角
				logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				classItemHolder.getLogo().setLayoutParams(logoLayoutParams);
				classItemHolder.getLogo().setVisibility(View.VISIBLE);
			} else if (card.getPosition() == 2) {
				//右上角
				logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				classItemHolder.getLogo().setLayoutParams(logoLayoutParams);
				classItemHolder.getLogo().setVisibility(View.VISIBLE);
			} else if (card.getPosition() == 3) {
				//左下角
				logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				classItemHolder.getLogo().setLayoutParams(logoLayoutParams);
				classItemHolder.getLogo().setVisibility(View.VISIBLE);
			} else if (card.getPosition() == 4) {
				//右下角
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
		// The constant 2 identifies VIP card taps to a listener that may also receive 0 from the
		// course adapter and 1 from the chapter adapter.
		classItemHolder.getRootLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onIndexedItem(position, card, 2);
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list reports zero rows, so binding never reads from it.
		if (vipCards == null) {
			return 0;
		}
		return vipCards.size();
	}
}
