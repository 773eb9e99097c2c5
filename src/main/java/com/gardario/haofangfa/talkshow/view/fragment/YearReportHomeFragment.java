/*
 * Builds the report's cover on the shared page layout with a fixed title, year and thanks text. It
 * also shows the action button, which the data pages leave as inflated. Tapping the button posts a
 * CodeEvent on the default EventBus for whichever subscriber drives the page change. The back
 * arrow finishes the host activity.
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
 * Cover of the annual report: its button turns to the first page (CodeEvent 0).
 */
public class YearReportHomeFragment extends BaseFragment {

    public YearReportHomeFragment() {
    }

    /**
     * The data is accepted but not kept; nothing on the cover depends on it, so both constructors
     * give the same page.
     */
    public YearReportHomeFragment(YearReportBean.DataBean dataBean) {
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
        TextView numText = view.findViewById(R.id.tv_year_num);
        TextView descText = view.findViewById(R.id.tv_year_desc);
        titleText.setText("我的2025年度学习报告");
        numText.setText("2025");
        descText.setText("这一年，感谢你用心陪伴孩子成长");
        TextView button = view.findViewById(R.id.tv_year_button);
        button.setText("开启我的报告");
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted on the default bus, so only subscribers registered there react; this
                // fragment does not turn the page itself.
                EventBus.getDefault().post(new CodeEvent(0));
            }
        });
        return view;
    }
}
