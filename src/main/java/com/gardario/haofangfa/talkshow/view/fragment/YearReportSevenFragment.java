/*
 * Builds the closing page on the shared layout with a fixed heading and description and a visible
 * share button. Unlike the data pages, it never sets the number view, so that view keeps its
 * inflated content. The button posts a CodeEvent on the default EventBus and leaves the reaction
 * to its subscriber. The back arrow finishes the host activity.
 */
package com.gardario.haofangfa.talkshow.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragment;
import com.gardario.haofangfa.talkshow.bean.YearReportBean;
import com.gardario.haofangfa.talkshow.event.CodeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Last page of the annual report: its button opens the share popup (CodeEvent 7).
 */
public class YearReportSevenFragment extends BaseFragment {

    public YearReportSevenFragment() {
    }

    /**
     * The data is ignored, as none of this page's text comes from it.
     */
    public YearReportSevenFragment(YearReportBean.DataBean dataBean) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_year_report_page, container, false);
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        TextView titleText = view.findViewById(R.id.tv_year_title);
        TextView descText = view.findViewById(R.id.tv_year_desc);
        titleText.setText("2026，继续陪孩子一起成长");
        descText.setText("把你的年度报告分享给朋友吧");
        TextView button = view.findViewById(R.id.tv_year_button);
        button.setText("分享我的报告");
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment shows no popup itself; it only posts the event.
                EventBus.getDefault().post(new CodeEvent(7));
            }
        });
        return view;
    }
}
