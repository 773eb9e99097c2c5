/*
 * Shows one multiple-choice question (a title, up to four option rows and an optional image) and
 * lets the user pick an option, or marks the correct and chosen options once the question counts
 * as answered (state 2). onActivityCreated first restores the question, state and course id from
 * the arguments if the fields are empty. It then binds the views in initView and fills them in
 * setData, and the host can redraw later through setTaskState. A pick in onClick passes the
 * showDialog VIP gate and is then written into the shared QuestionTaskBean: its value, a
 * click-select flag and a correctness code of 2 (right) or 1 (wrong). Answers are matched to
 * options by comparing the option text, never by position.
 */
package com.gardario.haofangfa.talkshow.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragment;
import com.gardario.haofangfa.talkshow.bean.QuestionTaskBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.popuwindow.ConfirmPopup;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;

public class TaskLineSelectFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private TextView mTvTaskTitle;
    private LinearLayout mLlTaskABg;
    private LinearLayout mLlTaskBBg;
    private LinearLayout mLlTaskCBg;
    private LinearLayout mLlTaskDBg;
    private TextView mTvTaskA;
    private TextView mTvTaskB;
    private TextView mTvTaskC;
    private TextView mTvTaskD;
    private QuestionTaskBean mQuestionTaskBean;
    /**
     * Only the value 2 counts as answered; any other value leaves the option rows clickable and
     * skips the answer summary.
     */
    private int mTaskState;
    /**
     * Only the value 1000 has an effect here: for that course, showDialog requires the user to be
     * a VIP.
     */
    private int mCourseId;
    private ImageView mIvTaskA;
    private ImageView mIvTaskB;
    private ImageView mIvTaskC;
    private ImageView mIvTaskD;
    /**
     * Option indexes 1 to 4 (A to D) matched by setABCDbg; neither is reset before matching, so an
     * unmatched text keeps the earlier value, and on a first call with no match 0 != -1 gives the
     * error background.
     */
    private int rightIntEX = 0;
    private int selectIntEx = -1;
    /**
     * The same pair of indexes, used only by setRepertABCDbg, with the same defaults.
     */
    private int rightInt = 0;
    private int selectInt = -1;
    private LinearLayout mLlTaskRightAnswer;
    private TextView mTvRightAnswer;
    private ImageView mIvIcon;


    /**
     * The system uses the no-argument constructor when it recreates the fragment, so the fields
     * start empty and onActivityCreated reads them back from the arguments.
     */
    public TaskLineSelectFragment() {
    }

    /**
     * The arguments are kept in fields and in the fragment's arguments, from which a page that
     * the system recreates gets them back.
     */
    public TaskLineSelectFragment(QuestionTaskBean mQuestionTaskBean, int isTaskCompleted, int pCourseId) {
        this.mQuestionTaskBean = mQuestionTaskBean;
        this.mTaskState = isTaskCompleted;
        this.mCourseId = pCourseId;
        Bundle args = new Bundle();
        args.putSerializable("question", mQuestionTaskBean);
        args.putInt("state", isTaskCompleted);
        args.putInt("courseId", pCourseId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_task_select_layout, container, false);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments are read only when the bean field is null, which is the case after
        // recreation through the no-argument constructor. The keys must match those written in the
        // constructor. initView has to run before setData, because setData writes into the views
        // that initView binds.
        if (mQuestionTaskBean == null && getArguments() != null) {
            mQuestionTaskBean = (QuestionTaskBean) getArguments().getSerializable("question");
            mTaskState = getArguments().getInt("state");
            mCourseId = getArguments().getInt("courseId");
        }
        initView();
        setData(true);
    }

    /**
     * Binds the views kept in fields. The listener goes on each option row's container, not on its
     * text, so onClick switches on the four container ids.
     */
    private void initView() {
        mTvTaskTitle = view.findViewById(R.id.tv_task_title);
        mLlTaskABg = view.findViewById(R.id.ll_task_a_bg);
        mTvTaskA = view.findViewById(R.id.tv_task_a);
        mLlTaskBBg = view.findViewById(R.id.ll_task_b_bg);
        mTvTaskB = view.findViewById(R.id.tv_task_b);
        mLlTaskCBg = view.findViewById(R.id.ll_task_c_bg);
        mTvTaskC = view.findViewById(R.id.tv_task_c);
        mLlTaskDBg = view.findViewById(R.id.ll_task_d_bg);
        mTvTaskD = view.findViewById(R.id.tv_task_d);
        mTvTaskD = view.findViewById(R.id.tv_task_d);
        mIvIcon = view.findViewById(R.id.iv_icon);
        mIvTaskA = view.findViewById(R.id.iv_task_a);
        mIvTaskB = view.findViewById(R.id.iv_task_b);
        mIvTaskC = view.findViewById(R.id.iv_task_c);
        mIvTaskD = view.findViewById(R.id.iv_task_d);
        mLlTaskRightAnswer = view.findViewById(R.id.ll_task_right_answer);
        mTvRightAnswer = view.findViewById(R.id.tv_task_right_answer);
        mLlTaskABg.setOnClickListener(this);
        mLlTaskBBg.setOnClickListener(this);
        mLlTaskCBg.setOnClickListener(this);
        mLlTaskDBg.setOnClickListener(this);
    }

    /**
     * getOption() and, in state 2, getAnswer() must not be null, because their length is read and
     * equals is called on them. isRepeat is passed only by the answered branch, where it picks
     * between a full restyle and a summary-only update.
     */
    private void setData(boolean isRepeat) {
        LogUtils2.debug("mTaskState = " + mTaskState);
        String[] optionArr = mQuestionTaskBean.getOption();
        mTvTaskTitle.setText(mQuestionTaskBean.getName());
        // Each row is shown only if the option array reaches its index; for example, a two-element
        // array shows A and B and hides C and D. A hidden row keeps whatever text it had before.
        if (optionArr.length > 0) {
            mLlTaskABg.setVisibility(View.VISIBLE);
            mTvTaskA.setText(optionArr[0]);
        } else {
            mLlTaskABg.setVisibility(View.GONE);
        }
        if (optionArr.length > 1) {
            mLlTaskBBg.setVisibility(View.VISIBLE);
            mTvTaskB.setText(optionArr[1]);
        } else {
            mLlTaskBBg.setVisibility(View.GONE);
        }
        if (optionArr.length > 2) {
            mLlTaskCBg.setVisibility(View.VISIBLE);
            mTvTaskC.setText(optionArr[2]);
        } else {
            mLlTaskCBg.setVisibility(View.GONE);
        }
        if (optionArr.length > 3) {
            mLlTaskDBg.setVisibility(View.VISIBLE);
            mTvTaskD.setText(optionArr[3]);
        } else {
            mLlTaskDBg.setVisibility(View.GONE);
        }
        // The image view is shown and loaded only for a non-empty URL; a null or empty URL hides
        // it.
        if (!TextUtils.isEmpty(mQuestionTaskBean.getFileUrl())) {
            mIvIcon.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(getActivity(), mQuestionTaskBean.getFileUrl(), mIvIcon);
        } else {
            mIvIcon.setVisibility(View.GONE);
        }
        //判断是否是已做过的题目
        if (mTaskState == 2) {
            // setRepertABCDbg resets all row styles and highlights the chosen option. setABCDbg
            // rewrites only the summary text and its background, so any row styles set earlier by
            // onClick stay as they were.
            if (isRepeat) {
                setRepertABCDbg(mQuestionTaskBean.getAnswer(), mQuestionTaskBean.getValue());

            } else {
                setABCDbg(mQuestionTaskBean.getAnswer(), mQuestionTaskBean.getValue());
            }
            mLlTaskRightAnswer.setVisibility(View.VISIBLE);
            //判断是否正确
            if (mQuestionTaskBean.getAnswer().equals(mQuestionTaskBean.getValue())) {
                // The same codes that onClick writes: 2 when the stored value equals the answer, 1
                // otherwise. They are recomputed from the bean on every redraw.
                mQuestionTaskBean.setQuestionIsTrue(2);
            } else {
                mQuestionTaskBean.setQuestionIsTrue(1);
            }
        }
        // In state 2 the rows are made unclickable, so onClick cannot change an answered question;
        // any other state makes them clickable again.
        if (mTaskState != 2) {
            mLlTaskABg.setClickable(true);
            mLlTaskBBg.setClickable(true);
            mLlTaskCBg.setClickable(true);
            mLlTaskDBg.setClickable(true);
        } else {
            mLlTaskABg.setClickable(false);
            mLlTaskBBg.setClickable(false);
            mLlTaskCBg.setClickable(false);
            mLlTaskDBg.setClickable(false);
        }
    }

    /**
     * Entry point for the host to change the answered state and redraw. isRepeat is passed on to
     * setData.
     */
    public void setTaskState(int isTaskCompleted, boolean isRepeat) {
        // Call this only after onActivityCreated, because setData uses the views that initView
        // binds.
        mTaskState = isTaskCompleted;
        setData(isRepeat);
    }


    /**
     * 题目已做完，显示正确答案与用户所选答案
     */
    private void setABCDbg(String answer, String selectAnswer) {
        // Builds the summary from the first option whose text equals each string. For example, if
        // the answer equals option C and the selection equals option A, the text reads "正确答案：C
        // 您选择的是：A" with indexes 3 and 1, which selects the error background. When two options
        // share the same text, the earlier letter is matched.
        StringBuffer sb = new StringBuffer();
        if (mTvTaskA.getText().toString().equals(answer)) {//正确答案
            sb.append("正确答案：" + "A");
            rightIntEX = 1;
        } else if (mTvTaskB.getText().toString().equals(answer)) {
            sb.append("正确答案：" + "B");
            rightIntEX = 2;
        } else if (mTvTaskC.getText().toString().equals(answer)) {
            sb.append("正确答案：" + "C");
            rightIntEX = 3;
        } else if (mTvTaskD.getText().toString().equals(answer)) {
            sb.append("正确答案：" + "D");
            rightIntEX = 4;
        }
        if (mTvTaskA.getText().toString().equals(selectAnswer)) {//用户点击的答案
            sb.append("  您选择的是：" + "A");
            selectIntEx = 1;
        } else if (mTvTaskB.getText().toString().equals(selectAnswer)) {
            sb.append("  您选择的是：" + "B");
            selectIntEx = 2;
        } else if (mTvTaskC.getText().toString().equals(selectAnswer)) {
            sb.append("  您选择的是：" + "C");
            selectIntEx = 3;
        } else if (mTvTaskD.getText().toString().equals(selectAnswer)) {
            sb.append("  您选择的是：" + "D");
            selectIntEx = 4;
        }
        mTvRightAnswer.setText(sb.toString());
        // The background is chosen by comparing indexes, not strings. If both strings match no
        // option, the indexes can still compare equal when they keep values from an earlier call.
        if (rightIntEX == selectIntEx) {
            mLlTaskRightAnswer.setBackground(getActivity().getResources().getDrawable(R.mipmap.task_right_answer_bg));
        } else {
            mLlTaskRightAnswer.setBackground(getActivity().getResources().getDrawable(R.mipmap.task_error_answer_bg));
        }
    }

    /**
     * 重置选项样式，并标出用户所选答案和正确答案
     */
    private void setRepertABCDbg(String answer, String selectAnswer) {
        // Every row is first reset to the unselected style, and every check icon is hidden, so no
        // highlight from an earlier choice remains. Only the chosen row is highlighted afterward;
        // the correct option appears only as a letter in the summary text.
        mLlTaskABg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_white_round_60));
        mTvTaskA.setTextColor(getActivity().getResources().getColor(R.color.color_1F72CB));
        mLlTaskBBg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_white_round_60));
        mTvTaskB.setTextColor(getActivity().getResources().getColor(R.color.color_1F72CB));
        mLlTaskCBg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_white_round_60));
        mTvTaskC.setTextColor(getActivity().getResources().getColor(R.color.color_1F72CB));
        mLlTaskDBg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_white_round_60));
        mTvTaskD.setTextColor(getActivity().getResources().getColor(R.color.color_1F72CB));
        hideOptionIcons();
        StringBuffer sb = new StringBuffer();
        if (mTvTaskA.getText().toString().equals(answer)) {//正确答案
            sb.append("正确答案：" + "A");
            rightInt = 1;
        } else if (mTvTaskB.getText().toString().equals(answer)) {
            sb.append("正确答案：" + "B");
            rightInt = 2;
        } else if (mTvTaskC.getText().toString().equals(answer)) {
            sb.append("正确答案：" + "C");
            rightInt = 3;
        } else if (mTvTaskD.getText().toString().equals(answer)) {
            sb.append("正确答案：" + "D");
            rightInt = 4;
        }
        if (mTvTaskA.getText().toString().equals(selectAnswer)) {//用户点击的答案
            mLlTaskABg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_retangle_ff8b8b_36));
            mTvTaskA.setTextColor(getActivity().getResources().getColor(R.color.white));
            mIvTaskA.setVisibility(View.VISIBLE);
            sb.append("  您选择的是：" + "A");
            selectInt = 1;
        } else if (mTvTaskB.getText().toString().equals(selectAnswer)) {
            mLlTaskBBg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_retangle_ff8b8b_36));
            mTvTaskB.setTextColor(getActivity().getResources().getColor(R.color.white));
            mIvTaskB.setVisibility(View.VISIBLE);
            sb.append("  您选择的是：" + "B");
            selectInt = 2;
        } else if (mTvTaskC.getText().toString().equals(selectAnswer)) {
            mLlTaskCBg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_retangle_ff8b8b_36));
            mTvTaskC.setTextColor(getActivity().getResources().getColor(R.color.white));
            mIvTaskC.setVisibility(View.VISIBLE);
            sb.append("  您选择的是：" + "C");
            selectInt = 3;
        } else if (mTvTaskD.getText().toString().equals(selectAnswer)) {
            mLlTaskDBg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_retangle_ff8b8b_36));
            mTvTaskD.setTextColor(getActivity().getResources().getColor(R.color.white));
            mIvTaskD.setVisibility(View.VISIBLE);
            sb.append("  您选择的是：" + "D");
            selectInt = 4;
        }
        mTvRightAnswer.setText(sb.toString());
        // Equal indexes select the right-answer background; anything else, including one match and
        // one miss, selects the error background.
        if (rightInt == selectInt) {
            mLlTaskRightAnswer.setBackground(getActivity().getResources().getDrawable(R.mipmap.task_right_answer_bg));
        } else {
            mLlTaskRightAnswer.setBackground(getActivity().getResources().getDrawable(R.mipmap.task_error_answer_bg));
        }
    }

    /**
     * Overridden with an empty body and no super call, so visibility hints do nothing in this
     * fragment.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    /**
     * Hides all four check icons; each caller then shows exactly one, so at most one icon is
     * visible.
     */
    private void hideOptionIcons() {
        mIvTaskA.setVisibility(View.GONE);
        mIvTaskB.setVisibility(View.GONE);
        mIvTaskC.setVisibility(View.GONE);
        mIvTaskD.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // All four cases follow the same steps, differing only in the letter. A pick is skipped
        // when the bean's isClick() is true or when showDialog refuses. Otherwise the option text
        // is stored as the value, the picked row is styled and its icon shown,
        // setClickSelect(true) is set, the correctness code is written, and the other three rows
        // are reset.
        switch (view.getId()) {
            case R.id.ll_task_a_bg:
                if (!mQuestionTaskBean.isClick()) {
                    if (showDialog()) {
                        // The stored value is the option text, which is the same form that setData
                        // and the summary methods later compare with getAnswer().
                        mQuestionTaskBean.setValue(mTvTaskA.getText().toString());
                        mLlTaskABg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_retangle_ff8b8b_36));
                        mTvTaskA.setTextColor(getActivity().getResources().getColor(R.color.white));
                        hideOptionIcons();
                        mIvTaskA.setVisibility(View.VISIBLE);
                        mQuestionTaskBean.setClickSelect(true);
                        // 2 means the picked text equals the answer and 1 means it does not;
                        // setData writes the same codes when the question is redrawn as answered.
                        if (mTvTaskA.getText().toString().equals(mQuestionTaskBean.getAnswer())) {
                            mQuestionTaskBean.setQuestionIsTrue(2);
                        } else {
                            mQuestionTaskBean.setQuestionIsTrue(1);
                        }
                        // The other rows are reset so that only one row looks selected after the
                        // user changes the choice.
                        mLlTaskBBg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_white_round_60));
                        mTvTaskB.setTextColor(getActivity().getResources().getColor(R.color.color_1F72CB));
                        mLlTaskCBg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_white_round_60));
                        mTvTaskC.setTextColor(getActivity().getResources().getColor(R.color.color_1F72CB));
                        mLlTaskDBg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_white_round_60));
                        mTvTaskD.setTextColor(getActivity().getResources().getColor(R.color.color_1F72CB));
                    }
                }
                break;
            case R.id.ll_task_b_bg:
                if (!mQuestionTaskBean.isClick()) {
                    if (showDialog()) {
                        mQuestionTaskBean.setValue(mTvTaskB.getText().toString());
                        mLlTaskBBg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_retangle_ff8b8b_36));
                        mTvTaskB.setTextColor(getActivity().getResources().getColor(R.color.white));
                        hideOptionIcons();
                        mIvTaskB.setVisibility(View.VISIBLE);
                        mQuestionTaskBean.setClickSelect(true);
                        if (mTvTaskB.getText().toString().equals(mQuestionTaskBean.getAnswer())) {
                            mQuestionTaskBean.setQuestionIsTrue(2);
                        } else {
                            mQuestionTaskBean.setQuestionIsTrue(1);
                        }
                        mLlTaskABg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_white_round_60));
                        mTvTaskA.setTextColor(getActivity().getResources().getColor(R.color.color_1F72CB));
                        mLlTaskCBg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_white_round_60));
                        mTvTaskC.setTextColor(getActivity().getResources().getColor(R.color.color_1F72CB));
                        mLlTaskDBg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_white_round_60));
                        mTvTaskD.setTextColor(getActivity().getResources().getColor(R.color.color_1F72CB));
                    }
                }
                break;
            case R.id.ll_task_c_bg:
                if (!mQuestionTaskBean.isClick()) {
                    if (showDialog()) {
                        mQuestionTaskBean.setValue(mTvTaskC.getText().toString());
                        mLlTaskCBg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_retangle_ff8b8b_36));
                        mTvTaskC.setTextColor(getActivity().getResources().getColor(R.color.white));
                        hideOptionIcons();
                        mIvTaskC.setVisibility(View.VISIBLE);
                        mQuestionTaskBean.setClickSelect(true);
                        //判断是否正确
                        if (mTvTaskC.getText().toString().equals(mQuestionTaskBean.getAnswer())) {
                            mQuestionTaskBean.setQuestionIsTrue(2);
                        } else {
                            mQuestionTaskBean.setQuestionIsTrue(1);
                        }
                        mLlTaskBBg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_white_round_60));
                        mTvTaskB.setTextColor(getActivity().getResources().getColor(R.color.color_1F72CB));
                        mLlTaskABg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_white_round_60));
                        mTvTaskA.setTextColor(getActivity().getResources().getColor(R.color.color_1F72CB));
                        mLlTaskDBg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_white_round_60));
                        mTvTaskD.setTextColor(getActivity().getResources().getColor(R.color.color_1F72CB));
                    }
                }
                break;
            case R.id.ll_task_d_bg:
                if (!mQuestionTaskBean.isClick()) {
                    if (showDialog()) {
                        mQuestionTaskBean.setValue(mTvTaskD.getText().toString());
                        mLlTaskDBg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_retangle_ff8b8b_36));
                        mTvTaskD.setTextColor(getActivity().getResources().getColor(R.color.white));
                        hideOptionIcons();
                        mIvTaskD.setVisibility(View.VISIBLE);
                        mQuestionTaskBean.setClickSelect(true);
                        //判断是否正确
                        if (mTvTaskD.getText().toString().equals(mQuestionTaskBean.getAnswer())) {
                            mQuestionTaskBean.setQuestionIsTrue(2);
                        } else {
                            mQuestionTaskBean.setQuestionIsTrue(1);
                        }
                        mLlTaskBBg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_white_round_60));
                        mTvTaskB.setTextColor(getActivity().getResources().getColor(R.color.color_1F72CB));
                        mLlTaskCBg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_white_round_60));
                        mTvTaskC.setTextColor(getActivity().getResources().getColor(R.color.color_1F72CB));
                        mLlTaskABg.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_white_round_60));
                        mTvTaskA.setTextColor(getActivity().getResources().getColor(R.color.color_1F72CB));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 未开通会员时弹出开通提示，返回是否可以作答
     */
    public boolean showDialog() {
        //判断是否开通了会员
        if (!KeyboardUtils.isVip(getActivity()) && mCourseId==1000) {
            // Any course other than 1000, or a VIP user, passes the gate at once. Otherwise the
            // popup is shown and false is returned straight away, so the click changes nothing.
            // Tapping the popup's tip opens the membership page whatever flag it passes.
            new ConfirmPopup(getActivity(), "做作业权益仅对示例课堂VIP开放~", 3,
                    new ConfirmPopup.OnTipClickListener() {
                        @Override
                        public void onTipClick(int flag) {
                            Navigator.openTalkMemberOpening(getActivity());
                        }
                    }).show(R.layout.activity_task_select);
            return false;
        }
        return true;
    }
}
