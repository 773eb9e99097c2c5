/*
 * Shows the result page of a multiple-choice task. It counts the questions whose
 * getQuestionIsTrue() is 2, picks a grade icon from the share answered correctly, prints the right
 * and wrong counts, and shows every question in a grid whose taps are posted on EventBus with
 * their position. The question list comes from the constructor and is also stored in the
 * arguments, so a recreated fragment restores it in onActivityCreated. The page is drawn in
 * setUserVisibleHint once initView has found the views; onActivityCreated calls it again for a
 * page that is already visible.
 */
package com.gardario.haofangfa.talkshow.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragment;
import com.gardario.haofangfa.talkshow.bean.EventBusTaskSelectBean;
import com.gardario.haofangfa.talkshow.bean.QuestionTaskBean;
import com.gardario.haofangfa.talkshow.view.adapter.TaskGridAdapter;
import com.gardario.haofangfa.talkshow.widget.MyGridView;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.List;

//选择题库完成
public class TaskLineSelectCompleteFragment extends BaseFragment {
    private View view;
    private ImageView mIvTaskCompleteIc;
    private TextView mTvTaskCompleteContent;
    private MyGridView mGridView;
    private int rightNum = 0;//正确题数
    private EventBusTaskSelectBean mEventBusTaskSelectBean;


    public TaskLineSelectCompleteFragment() {

    }


    private List<QuestionTaskBean> mDatas;


    public TaskLineSelectCompleteFragment(List<QuestionTaskBean> datas) {
        this.mDatas = datas;
        Bundle args = new Bundle();
        // The cast requires the passed list to be Serializable, as ArrayList is; otherwise it
        // throws ClassCastException.
        args.putSerializable("questions", (Serializable) datas);
        setArguments(args);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_task_select_complete_layout, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A page that the system recreates gets its questions back from its arguments.
        if (mDatas == null && getArguments() != null) {
            mDatas = (List<QuestionTaskBean>) getArguments().getSerializable("questions");
        }
        initView();
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }

    }

    private void initView() {
        mIvTaskCompleteIc = view.findViewById(R.id.iv_task_complete_ic);
        mTvTaskCompleteContent = view.findViewById(R.id.tv_task_complete_content);
        mGridView = view.findViewById(R.id.gridview);
        // One event object is reused for every tap; only its position changes.
        mEventBusTaskSelectBean = new EventBusTaskSelectBean();
    }

    private void setData() {
        // The count is reset here because setData runs each time the page becomes visible and
        // would otherwise add to the previous total.
        rightNum = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getQuestionIsTrue() == 2) {
                rightNum++;
            }
        }
        // For example, 10 of 10 gives 1 and task_ap, 8 of 10 gives 0.8 and task_a, and 7 of 10
        // gives task_b. An empty list gives 0/0 = NaN, so both comparisons fail and task_b is
        // shown.
        float correctRatio = ((float) rightNum / (float) mDatas.size());
        if (correctRatio == 1) {
            mIvTaskCompleteIc.setImageResource(R.mipmap.task_ap);
        } else if (correctRatio >= 0.8f) {
            mIvTaskCompleteIc.setImageResource(R.mipmap.task_a);
        } else {
            mIvTaskCompleteIc.setImageResource(R.mipmap.task_b);
        }


        TaskGridAdapter adapter = new TaskGridAdapter(getActivity(), 0, 2, mDatas);
        mGridView.setAdapter(adapter);

        //点击题目时通过事件发送其位置
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mEventBusTaskSelectBean.setPosition(position);
                // Subscribers get the grid position of the tapped question.
                EventBus.getDefault().post(mEventBusTaskSelectBean);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs on every switch to visible once initView has found the views; a page shown
        // before that is filled from onActivityCreated.
        if (isVisibleToUser && mTvTaskCompleteContent != null) {
            setData();
            // The wrong count is the list size minus rightNum, so any question whose flag is not 2
            // counts as wrong.
            mTvTaskCompleteContent.setText("本次作业答对" + rightNum + "道题，答错" + (mDatas.size() - rightNum) + "道题");
        }
    }
}
