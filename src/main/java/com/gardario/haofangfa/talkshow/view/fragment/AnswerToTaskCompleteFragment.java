/*
 * Shows the end screen of an answer task: the question list and task bean come in through the
 * constructor, and a caller later passes the earned points to setScoreState. setData counts the
 * questions whose getQuestionIsTrue() is 2. It shows the success panel only when every question
 * counts, and the fail panel otherwise. It also fills in the points line and wires both "see"
 * buttons. Views are bound in onActivityCreated, so setScoreState does nothing until then. The
 * view model's load callbacks are left empty.
 */
package com.gardario.haofangfa.talkshow.view.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragment;
import com.gardario.haofangfa.talkshow.bean.AnswerDoTaskBean;
import com.gardario.haofangfa.talkshow.bean.QuestionTaskBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.viewModel.TaskViewModel;

import java.util.List;

/**
 * 答题任务完成状态
 */
public class AnswerToTaskCompleteFragment extends BaseFragment<TaskViewModel> implements SimpleLoadListener {

    private View view;
    private LinearLayout mLlCompleteSuccess;
    private LinearLayout mLlCompleteFail;
    private ImageView mIvSucessXingYanhuaGif;
    private ImageView mIvSucessXingGif;
    private ImageView mIvFailXingKuGif;
    private ImageView mIvFailXingGif;
    private TextView mTvScoreNum;
    private RelativeLayout mRlScore;
    private RelativeLayout mRlSuccessSee;
    private RelativeLayout mRlFailSee;
    /**
     * Number of questions counted as right on the last setData call.
     */
    private int rightNum = 0;
    private List<QuestionTaskBean> mDatas;
    private AnswerDoTaskBean mDoTaskBean;

    public AnswerToTaskCompleteFragment() {

    }

    /**
     * Keeps the caller's list and task bean as given. setData reads both, so they must be non-null
     * before setScoreState runs.
     */
    public AnswerToTaskCompleteFragment(List<QuestionTaskBean> mDatas, AnswerDoTaskBean doTaskBean) {

        this.mDatas = mDatas;
        this.mDoTaskBean = doTaskBean;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_answer_task_complete_layout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding views here, before any setScoreState call reaches setData, is what lets setData
        // pass its null check instead of returning early.
        initView();
        mViewModel.setUiListener(this);

    }

    private void initView() {
        mLlCompleteSuccess = (LinearLayout) view.findViewById(R.id.ll_complete_success);
        mLlCompleteFail = (LinearLayout) view.findViewById(R.id.ll_complete_fail);
        mIvSucessXingYanhuaGif = (ImageView) view.findViewById(R.id.iv_sucess_xing_yanhua_gif);
        mIvSucessXingGif = (ImageView) view.findViewById(R.id.iv_sucess_xing_gif);
        mIvFailXingKuGif = (ImageView) view.findViewById(R.id.iv_fail_xing_ku_gif);
        mIvFailXingGif = (ImageView) view.findViewById(R.id.iv_fail_xing_gif);
        mTvScoreNum = (TextView) view.findViewById(R.id.tv_score_num);
        mRlScore = (RelativeLayout) view.findViewById(R.id.rl_score);
        mRlSuccessSee = (RelativeLayout) view.findViewById(R.id.rl_success_see);
        mRlFailSee = (RelativeLayout) view.findViewById(R.id.rl_fail_see);


    }

    /**
     * successStatus is the number of points to show. Zero hides the points row but still picks the
     * success or fail panel.
     */
    private void setData(int successStatus) {
        if (mLlCompleteSuccess == null || mLlCompleteFail == null) {

            return;
        }
        // Reset so that a second call counts from zero instead of adding to the previous total.
        rightNum = 0;
        for (int i = 0; i < mDatas.size(); i++) {

            if (mDatas.get(i).getQuestionIsTrue() == 2)
                rightNum++;
        }

        // For example, 5 questions with 4 marked 2 gives 4 != 5, so the fail panel shows. An empty
        // list gives 0 == 0, so the success panel shows.
        if (rightNum != mDatas.size()) {
            mLlCompleteSuccess.setVisibility(View.GONE);
            mLlCompleteFail.setVisibility(View.VISIBLE);
        } else {
            mLlCompleteSuccess.setVisibility(View.VISIBLE);
            mLlCompleteFail.setVisibility(View.GONE);
        }

        if (getActivity() != null && mIvSucessXingYanhuaGif != null &&
                mIvSucessXingGif != null && mIvFailXingKuGif != null && mIvFailXingGif != null) {
            // Loads animated images into the two success views and into mIvFailXingGif, only once
            // the activity and these four image views are all present.
            ImageLoader2.loadGifResource(getActivity(), R.mipmap.task_sucess_xing_yanhua_gif, mIvSucessXingYanhuaGif);
            ImageLoader2.loadGifResource(getActivity(), R.mipmap.task_sucess_xing_gif, mIvSucessXingGif);
            ImageLoader2.loadGifResource(getActivity(), R.mipmap.task_fail_xing_gif, mIvFailXingGif);
        }

        if(mTvScoreNum != null){
            // The <big> tag enlarges just the number. For example, 20 renders as "+20积分" with the
            // 20 in larger text.
            String scoreText = "+<font><big>"+successStatus+"</big></font>积分";

            mTvScoreNum.setText(Html.fromHtml(scoreText));
            if(mRlScore != null){
                LogUtils2.log("successStatus complete === = "+successStatus);
                if(successStatus==0){
                    mRlScore.setVisibility(View.GONE);
                }else{
                    mRlScore.setVisibility(View.VISIBLE);
                }

            }
        }


        // Both buttons do the same thing: reopen the answer task for this task id with mode 2,
        // then close the current activity.
        mRlSuccessSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openAnswerToTask(getActivity(), mDoTaskBean.getData().getId(), 2);
                getActivity().finish();
            }
        });
        mRlFailSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openAnswerToTask(getActivity(), mDoTaskBean.getData().getId(), 2);
                getActivity().finish();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Deliberately does not call super.
    }

    /**
     * Public entry point for the result. It works only after onActivityCreated has bound the
     * views.
     */
    public void setScoreState(int successStatus) {
        setData(successStatus);
    }


    @Override
    public void loadSuccess(int resultCode, Object data) {

    }

    @Override
    public void loadFailure(int faultCode, String message) {

    }
}
