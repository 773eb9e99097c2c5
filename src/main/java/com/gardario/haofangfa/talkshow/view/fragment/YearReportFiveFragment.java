/*
 * Shows one page of a year report: the copywriting of the report's five section with the
 * continuous-study-day count shown in colour, plus a book image that the host moves vertically
 * through ImageTranslateListener. Moves are applied only between onResume and onPause, and both of
 * these reset the image to its rest position. The back button finishes the host activity.
 */
package com.gardario.haofangfa.talkshow.view.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragment;
import com.gardario.haofangfa.talkshow.bean.YearReportBean;
import com.gardario.haofangfa.talkshow.listener.ImageTranslateListener;
import com.gardario.haofangfa.talkshow.utils.TextSplitUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;

public class YearReportFiveFragment extends BaseFragment implements ImageTranslateListener {
    private View view;
    private ImageView mIvBack;
    private TextView mTvClass;
    private ImageView mIvBook;
    private float mLastTranslationY = 0f;
    private YearReportBean.DataBean mDataBean;
    private boolean flag = false;

    public YearReportFiveFragment() {
    }

    /**
     * The data is kept only in the field, not in the arguments, so after the system recreates the
     * page through the no-argument constructor mDataBean is null and initData leaves the text
     * unset.
     */
    public YearReportFiveFragment(YearReportBean.DataBean dataBean) {
        mDataBean = dataBean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_year_bg_five, container, false);
        mIvBack = view.findViewById(R.id.iv_back);
        mTvClass = view.findViewById(R.id.tv_class);
        mIvBook = view.findViewById(R.id.iv_book);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        initData();
        return view;
    }

    private void initData() {
        if (mDataBean != null && mDataBean.getFive() != null) {
            YearReportBean.DataBean.FiveBean fiveBean = mDataBean.getFive();
            try {
                // The two split parts go before and after the day count. For example, parts "a"
                // and "b" with 12 days give "a<font color='#A425E6'>12</font>b". Newlines become
                // <br/> because Html.fromHtml does not keep raw line breaks. Any part past index 1
                // is dropped, and with fewer than two parts the text is left unset.
                String[] parts = TextSplitUtils.split(fiveBean.getCopywriting());
                if(parts!=null && parts.length>1) {
                    String html = parts[0] + "<font color='#A425E6'>" + fiveBean.getContinuousStudyDays() + "</font>" + parts[1];
                    mTvClass.setText(Html.fromHtml(html.replace("\n", "<br/>")));
                }
            } catch (Exception e) {
                // If splitting or parsing throws, the raw copywriting is shown without any
                // colouring.
                mTvClass.setText(fiveBean.getCopywriting());
                e.printStackTrace();
            }

        }
    }

    @Override
    public void translateImageView(float dy) {
        if (mIvBook == null) {
            LogUtils2.error("ImageView为空，无法平移");
            return;
        }
        // flag is true only between onResume and onPause. Offsets add up from the last reset; for
        // example, dy 5 then dy -2 leaves the image at 3.
        if (flag) {
            mIvBook.setTranslationY(mLastTranslationY += dy);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIvBook != null) {
            flag = true;
            // Each resume starts from no offset and turns moves on; onPause puts the image back at
            // 0 and turns them off.
            mIvBook.setTranslationY(mLastTranslationY = 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mIvBook != null) {
            mIvBook.setTranslationY(mLastTranslationY = 0);
            flag = false;
        }
    }

    public void resetImageViewTranslate() {

    }
}
