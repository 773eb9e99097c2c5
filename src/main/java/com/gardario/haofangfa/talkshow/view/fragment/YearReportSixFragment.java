/*
 * Fills the shared page layout with the member's yearly keyword. Unlike the count pages, the
 * number view shows the name as given with no unit appended, and every $ in the copy is replaced
 * by that same name. Both views are set only when the data and its six section exist. The back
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
 * Annual report page: the member's word of the year.
 */
public class YearReportSixFragment extends BaseFragment {
    /**
     * Null from the no-argument constructor, which leaves only the heading filled.
     */
    private YearReportBean.DataBean mDataBean;

    public YearReportSixFragment() {
    }

    public YearReportSixFragment(YearReportBean.DataBean dataBean) {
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
        titleText.setText("你的年度关键词");
        if (mDataBean != null && mDataBean.getSix() != null) {
            numText.setText(mDataBean.getSix().getName());
            // A copy of "$ sums up your year" with the name "patience" reads "patience sums up
            // your year".
            descText.setText(mDataBean.getSix().getSmallCopywriting().replace("$", "" + mDataBean.getSix().getName()));
        }
        return view;
    }
}
