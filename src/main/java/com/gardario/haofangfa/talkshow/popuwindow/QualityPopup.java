/*
 * Offers two independent playback choices, a quality level and a playback line, each shown as a
 * three-column grid of tappable chips. Both lists are built in code as TimerBean items, where
 * content is the label and flag is the value reported back. A chip is highlighted when its flag
 * equals the current selection, so the selection is tracked by flag rather than by position.
 * Tapping a chip updates the selection, refreshes that grid, reports the flag to the listener and
 * closes the popup.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.TimerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * description：设置清晰度&播放源
 */
public class QualityPopup extends BasePopupWindow {

    private RecyclerView qualityRecycler;
    private TextView cancelView;
    private RecyclerView lineRecycler;

    private List<TimerBean> videoQualities;
    private com.zhy.adapter.recyclerview.CommonAdapter<TimerBean> qualityAdapter;
    private List<TimerBean> lineList;
    private com.zhy.adapter.recyclerview.CommonAdapter<TimerBean> lineAdapter;
    /**
     * These hold flag values, not list indexes. A value that matches no item, such as a line of 0,
     * leaves every chip in that grid unhighlighted.
     */
    private int selectedQuality;
    private int selectedLine;

    private Context context;
    private OnQualitySelectListener listener;

    public interface OnQualitySelectListener {
        void onQualitySelected(int quality);
        void onLineSelected(int line);
    }

    public QualityPopup(Activity activity, int quality,int line, OnQualitySelectListener listener) {
        super(activity);
        context = activity;
        this.listener = listener;
        selectedQuality = quality;
        selectedLine = line;
        // setupLists uses the recycler fields assigned in findViews, so the views must be found
        // before the constructor reaches this call.
        setupLists();
    }

    private void setupLists() {
        loadQualities();
        qualityAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<TimerBean>(
                context,R.layout.item_quality_text,videoQualities) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, TimerBean bean, int position) {
                TextView textView = (TextView) holder.getView(R.id.tv_name);
                textView.setText(bean.getContent());
                // The chip whose flag equals selectedQuality gets the gradient background and
                // white text, and every other chip gets the light background and grey text.
                // Because rows are recycled, both branches must set both the background and the
                // text colour.
                if (selectedQuality == bean.getFlag()) {
                    holder.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gradient_12dp));
                    textView.setTextColor(mContext.getResources().getColor(R.color.white));
                }else {
                    holder.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_rectangle_f8f9fd_12));
                    textView.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                }
            }
        };
        GridLayoutManager manager = new GridLayoutManager(context,3);
        qualityRecycler.setLayoutManager(manager);
        qualityRecycler.setAdapter(qualityAdapter);
        qualityAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The flag is read from the tapped item. In the quality list, position 2 yields
                // flag 2, but in the line list below, position 0 yields flag 1.
                selectedQuality = videoQualities.get(position).getFlag();
                // Rebinding every chip moves the highlight from the old selection to the new one.
                qualityAdapter.notifyDataSetChanged();
                // With no listener, the highlight still moves but the popup stays open.
                if (listener != null) {
                    listener.onQualitySelected(selectedQuality);
                    dismiss();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // This grid uses the same item layout and highlight rule as the quality grid, compared
        // against selectedLine instead.
        lineAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<TimerBean>(
                context,R.layout.item_quality_text,lineList) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, TimerBean bean, int position) {
                TextView textView = (TextView) holder.getView(R.id.tv_name);
                textView.setText(bean.getContent());
                if (selectedLine == bean.getFlag()) {
                    holder.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gradient_12dp));
                    textView.setTextColor(mContext.getResources().getColor(R.color.white));
                }else {
                    holder.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_rectangle_f8f9fd_12));
                    textView.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                }
            }
        };
        GridLayoutManager manager2 = new GridLayoutManager(context,3);
        lineRecycler.setLayoutManager(manager2);
        lineRecycler.setAdapter(lineAdapter);
        lineAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                selectedLine = lineList.get(position).getFlag();
                lineAdapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onLineSelected(selectedLine);
                    dismiss();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Both lists must be filled before the adapters are created, because the adapters are handed
     * these list references.
     */
    private void loadQualities() {
        videoQualities = new ArrayList<>();
        lineList = new ArrayList<>();
        TimerBean timerBean1 = new TimerBean();
        timerBean1.setContent("流畅");
        timerBean1.setFlag(0);
        videoQualities.add(timerBean1);
        TimerBean timerBean2 = new TimerBean();
        timerBean2.setContent("标清");
        timerBean2.setFlag(1);
        videoQualities.add(timerBean2);
        TimerBean timerBean3 = new TimerBean();
        timerBean3.setContent("高清");
        timerBean3.setFlag(2);
        videoQualities.add(timerBean3);

        TimerBean timerBean4 = new TimerBean();
        timerBean4.setContent("线路1");
        // Line flags start at 1, while quality flags start at 0, so callers must pass 1 or 2 as
        // the line for a chip to be highlighted.
        timerBean4.setFlag(1);
        lineList.add(timerBean4);
        TimerBean timerBean5 = new TimerBean();
        timerBean5.setContent("线路2");
        timerBean5.setFlag(2);
        lineList.add(timerBean5);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quality_pop_layout;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListeners() {
        cancelView.setOnClickListener(view -> {
            dismiss();
        });
    }

    @Override
    protected void findViews(View rootView) {
        cancelView = rootView.findViewById(R.id.play_list_timer_cancel);
        qualityRecycler = rootView.findViewById(R.id.play_list_timer_recyclerview);
        lineRecycler = rootView.findViewById(R.id.play_mode_recyclerview);
        RelativeLayout rlTimerPop = rootView.findViewById(R.id.rl_timer_pop);
    }
}
