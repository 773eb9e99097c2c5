/*
 * Fills the shared page layout with the number of courses studied this year plus a course-count
 * unit, and a description built from the server copy. The number and description are set only when
 * the data and its one section exist, while the heading is always set. The back arrow finishes the
 * host activity.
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

/**
 * Annual report page: the courses studied this year.
 */
public class YearReportOneFragment extends BaseFragment {
    /**
     * Null when built with the no-argument constructor, which leaves the number and description as
     * inflated.
     */
    private YearReportBean.DataBean mDataBean;

    public YearReportOneFragment() {
    }

    /**
     * index is the page's place after the cover; the text does not depend on it.
     */
    public YearReportOneFragment(YearReportBean.DataBean dataBean, int index) {
        mDataBean = dataBean;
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
        titleText.setText("这一年，你学习了");
        if (mDataBean != null && mDataBean.getOne() != null) {
            numText.setText(mDataBean.getOne().getYearStudyCourseCount() + "门课程");
            // Every literal $ in the copy becomes the course count, so "you took $" with 12 gives
            // "you took 12".
            descText.setText(mDataBean.getOne().getSmallCopywriting().replace("$", "" + mDataBean.getOne().getYearStudyCourseCount()));
        }
        return view;
    }
}
