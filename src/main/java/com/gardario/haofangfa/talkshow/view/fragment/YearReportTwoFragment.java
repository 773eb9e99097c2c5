/*
 * Fills the shared page layout with the number of days studied this year plus a day unit, and a
 * description from the server copy with $ replaced by that count. The number and description are
 * set only when the data and its two section exist, while the heading is always set. The back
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

/**
 * Annual report page: the days studied this year.
 */
public class YearReportTwoFragment extends BaseFragment {
    /**
     * Set by the one-argument constructor only; null otherwise.
     */
    private YearReportBean.DataBean mDataBean;

    public YearReportTwoFragment() {
    }

    public YearReportTwoFragment(YearReportBean.DataBean dataBean) {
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
        titleText.setText("这一年，你坚持学习了");
        if (mDataBean != null && mDataBean.getTwo() != null) {
            numText.setText(mDataBean.getTwo().getYearStudyDays() + "天");
            // With 180 days, the copy "kept at it $ days" reads "kept at it 180 days".
            descText.setText(mDataBean.getTwo().getSmallCopywriting().replace("$", "" + mDataBean.getTwo().getYearStudyDays()));
        }
        return view;
    }
}
