/*
 * Shows one fill-in-the-blank question whose title holds a $ blank, lets the learner pick one word
 * chip to fill it, then judges the pick and slides up a right or wrong banner with a sound. The
 * lifecycle sets the order: onCreateView registers the fragment as the view model's listener, then
 * onActivityCreated restores the question from the arguments if needed and runs initView, initData
 * and loadData. Picking a chip sets questionIsTrue to 2 or 1 and stores the matching option as the
 * question's value, and the bottom button judges from that mark. Type 2 shows a stored answer
 * read-only. Results of the chapter-access and recommended-course requests come back through
 * loadSuccess, keyed by flag.
 */
package com.gardario.haofangfa.talkshow.view.fragment;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragment;
import com.gardario.haofangfa.talkshow.bean.AnswerDoTaskBean;
import com.gardario.haofangfa.talkshow.bean.MemberBelongBean;
import com.gardario.haofangfa.talkshow.bean.QuestionTaskBean;
import com.gardario.haofangfa.talkshow.bean.RecommendStudyBean;
import com.gardario.haofangfa.talkshow.bean.Word;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.event.ButtonEvent;
import com.gardario.haofangfa.talkshow.event.ClickEvent;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.CountFormatUtils;
import com.gardario.haofangfa.talkshow.utils.DensityUtils;
import com.gardario.haofangfa.talkshow.utils.ProgressHelper;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.view.activity.AnswerToTaskActivity;
import com.gardario.haofangfa.talkshow.viewModel.TaskViewModel;
import com.gardario.haofangfa.talkshow.widget.FlowLayoutManager;
import com.gardario.haofangfa.talkshow.widget.NoScrollViewPager;
import com.gardario.haofangfa.talkshow.widget.TagBackgroundSpan;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class AnswerToTaskAniFragment extends BaseFragment<TaskViewModel> implements View.OnClickListener, SimpleLoadListener {

    private View view;
    private RecyclerView recyclerView;
    private TextView tvTitle;
    private AppCompatButton mBtBottomSure;
    private RelativeLayout mRlTaskRightError;
    private ImageView mIvXing;
    private ImageView mIvRightError;
    private TextView mTvRightError;
    private TextView mTvRight;
    private TextView mTvRightAnswer;
    private LinearLayout mLLAnswer;
    private TextView mTvAnswer;
    private TextView mTvAnswerTitle;
    private TextView mTvAnswerSource;
    private RelativeLayout mRlAnswerTi;
    private RecyclerView recycle;
    private LinearLayout mLlAnswerCommend;
    private CommonAdapter<Word> adapter;
    private NoScrollViewPager viewPager;
    /**
     * The fields from here down to currentTargetView are not read anywhere in this class.
     */
    private HashMap<String, Integer> selectedPosMap = new HashMap<>();
    private String currentSelectedText = null;
    private int currentSelectedPos = -1;
    private View currentTargetView = null;
    private Random rand;
    private String[] result = new String[]{"非常好！", "正确！", "很棒！", "棒棒哒！", "太棒了！", "你太棒了！", "泰裤辣！", "不错哦！", "真厉害！", "真棒！"};// 点对时弹出的对号的内容
    /**
     * Position of the chosen word chip, or -1 while none is chosen. The chip adapter's convert
     * blanks the chip at this position, so the word appears to have moved into the title.
     */
    private int posData = -1;

    private ProgressHelper soundPoolUtil;
    private AnswerDoTaskBean mDoTaskBean;

    private List<Word> wordList;

    private QuestionTaskBean mQuestionTaskBean;
    /**
     * Only kept and restored from the arguments; the methods here read mType, not this value.
     */
    private int mTaskState;
    /**
     * Type 2 is the read-only mode: setRightData shows the stored answer, and chip clicks are
     * ignored.
     */
    private int mType;

    private CommonAdapter<RecommendStudyBean.DataBean> mRecommendAdapter;//推荐课程的adapter
    /**
     * Backing list owned by mRecommendAdapter; loadSuccess refills it in place, so the adapter
     * keeps seeing the same list object.
     */
    private List<RecommendStudyBean.DataBean> mList = new ArrayList<>();//推荐课程适配list


    /**
     * The question, state, type and prior answer are only set here. The question, state and type
     * also go into the fragment's arguments, from which a page that the system recreates gets them
     * back.
     */
    public AnswerToTaskAniFragment(QuestionTaskBean questionTaskBean, int state, int type, AnswerDoTaskBean doTaskBean) {
        this.mQuestionTaskBean = questionTaskBean;
        this.mTaskState = state;
        this.mType = type;
        this.mDoTaskBean = doTaskBean;
        Bundle args = new Bundle();
        args.putSerializable("question", questionTaskBean);
        args.putInt("state", state);
        args.putInt("type", type);
        setArguments(args);
    }

    /**
     * Empty constructor for the system to use when it recreates the fragment; onActivityCreated
     * then fills the question, state and type from the arguments.
     */
    public AnswerToTaskAniFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_answer_to_task_layout_ani, container, false);
        // Registered before loadData and before the chapter click can fire a request, so that
        // loadSuccess receives both kinds of results.
        mViewModel.setUiListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only reads the arguments when the fields are empty, so a fragment built with the
        // four-argument constructor keeps the values it was given.
        if (mQuestionTaskBean == null && getArguments() != null) {
            mQuestionTaskBean = (QuestionTaskBean) getArguments().getSerializable("question");
            mTaskState = getArguments().getInt("state");
            mType = getArguments().getInt("type");
        }
        //初始化音效
        soundPoolUtil = ProgressHelper.create(getActivity());
        rand = new Random();
        // initView must run first: initData and setRightData use the views it looks up. initData
        // in turn creates mRecommendAdapter, which loadSuccess fills once loadData's request
        // returns.
        initView();
        initData();
        loadData();
    }

    private void loadData() {
        if (mQuestionTaskBean != null) {
            // With a card id above 0 the request sends both the card id and the course id.
            // Otherwise it sends the course id alone. Numbers are turned into strings by
            // concatenation, so a course id of 15 goes out as "15".
            if (mQuestionTaskBean.getCardId() > 0) {
                mViewModel.getReCommendStudy("" + mQuestionTaskBean.getCardId(), "" + mQuestionTaskBean.getCourseId());
            } else {
                mViewModel.getReCommendStudy("" + mQuestionTaskBean.getCourseId());
            }
        }
    }


    private void initView() {
        tvTitle = view.findViewById(R.id.tv_title);
        recyclerView = view.findViewById(R.id.recycler_view);
        mBtBottomSure = view.findViewById(R.id.bt_bootom_sure);
        mRlTaskRightError = view.findViewById(R.id.rl_task_right_error_bg);
        mIvXing = view.findViewById(R.id.iv_xing);
        mIvRightError = view.findViewById(R.id.iv_right_error);
        mTvRightError = view.findViewById(R.id.tv_right_error);
        mTvRight = view.findViewById(R.id.tv_right);
        mTvRightAnswer = view.findViewById(R.id.tv_right_answer);
        mLLAnswer = view.findViewById(R.id.ll_answer);
        mTvAnswer = view.findViewById(R.id.tv_answer);
        mTvAnswerTitle = view.findViewById(R.id.tv_answer_title);
        mTvAnswerSource = view.findViewById(R.id.tv_answer_source);
        mRlAnswerTi = view.findViewById(R.id.rl_answer_ti);
        mLlAnswerCommend = view.findViewById(R.id.ll_answer_commend);
        recycle = view.findViewById(R.id.recycle);

        try {
            //通过占位符$ 来进行分割文字
            if (!TextUtils.isEmpty(mQuestionTaskBean.getFillName()) && mQuestionTaskBean.getFillName().contains("$")) {
                // Each $ is replaced by the four-character marker "占位符符", so the blank takes up
                // visible width before any word is chosen. The span below ends at indexes[1] + 4,
                // which is that marker's length.
                String title = mQuestionTaskBean.getFillName().replaceAll("\\$", "占位符符");//被替换的字符串占位，为了上下span计算
                int[] indexes = KeyboardUtils.findIndexes(title, "占位符符");
                SpannableString ss = new SpannableString(title);
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.mipmap.word_bg);
                if (drawable != null) {
                    int bgColor = Color.parseColor("#006efc");//填充色
                    int strokeColor = Color.parseColor("#222223");//描边色
                    float strokeWidth = dp2px(2);//描边宽度
                    float textBg = dp2px(4);//边距高度

                    TagBackgroundSpan span = new TagBackgroundSpan(drawable, bgColor, strokeWidth, textBg);
                    span.setTextColor(getResources().getColor(R.color.color_222223));
                    span.setPadding(dp2px(6));
                    span.setTextSize(DensityUtils.dp2px(16));
                    span.showStroke();
                    // On a fresh title the stroke is turned on and then off again before the span
                    // is attached.
                    span.hideStroke();

                    //设置区间颜色，只能对一个span
                    ss.setSpan(span, indexes[0], indexes[1] + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                tvTitle.setText(ss);


            } else {
                tvTitle.setText(mQuestionTaskBean.getFillName());
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }


        // The answer panel is filled only when the question carries chapter info. A non-empty
        // course name gives the "本题来源于《…》" source line; otherwise the related goods name is shown.
        if (mQuestionTaskBean != null && mQuestionTaskBean.getChapterInfo() != null) {
            mTvAnswer.setText(mQuestionTaskBean.getFillAnswer());
            mTvAnswerTitle.setText(mQuestionTaskBean.getChapterInfo().getName());
            if (TextUtils.isEmpty(mQuestionTaskBean.getChapterInfo().getCourseName())) {
                mTvAnswerSource.setText(mQuestionTaskBean.getRelatedGoodsName());
            } else {
                mTvAnswerSource.setText("本题来源于《" + mQuestionTaskBean.getChapterInfo().getCourseName() + "》");
            }


            mRlAnswerTi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks whether the user may open this chapter. The reply arrives in
                    // loadSuccess under flag 92.
                    mViewModel.getChapterBelong("" + mQuestionTaskBean.getChapterInfo().getId(), ECApplication.getInstance().getToken());
                }
            });
        }


        mBtBottomSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text acts as its state. "继续" after a right answer and "我知道了" after a
                // wrong one mean the result is already shown, so a press moves on. Any other text,
                // including the layout's initial text, runs the judgment in the else branch.
                if (mBtBottomSure.getText().toString().equals("我知道了") || mBtBottomSure.getText().toString().equals("继续")) {
                    // The events are posted only when a chip has stored a value on the question,
                    // either through a click here or from earlier data.
                    if (!TextUtils.isEmpty(mQuestionTaskBean.getValue())) {
                        ButtonEvent event = new ButtonEvent();
                        event.setButton(mBtBottomSure);
                        EventBus.getDefault().post(event);
                        EventBus.getDefault().post(new ClickEvent());
                    }
                } else {
                    //进行正确判断
                    if (mQuestionTaskBean.getQuestionIsTrue() == 2) {
                        LogUtils2.log("答对");
                        mRlTaskRightError.setBackgroundColor(getActivity().getResources().getColor(R.color.color_D6F9D3));
                        //准备向上移动
                        mRlTaskRightError.setTranslationY(mRlTaskRightError.getHeight());
                        mRlTaskRightError.setVisibility(View.VISIBLE);
                        mRlTaskRightError.animate().translationY(0).setDuration(500).setInterpolator(new DecelerateInterpolator()).start();
                        mBtBottomSure.setText("继续");
                        mIvRightError.setImageResource(R.mipmap.task_right_new);
                        // nextInt(result.length) yields 0..9, so any entry of result can be chosen.
                        mTvRightError.setText(result[rand.nextInt(result.length)]);
                        mTvRightError.setTextColor(getActivity().getResources().getColor(R.color.color_5ECF3B));
                        mTvRight.setVisibility(View.GONE);
                        mTvRightAnswer.setVisibility(View.GONE);
                        mIvXing.setVisibility(View.VISIBLE);
                        // Shared, static run count of right answers: each right answer adds one
                        // and any wrong answer resets it to 0.
                        AnswerToTaskActivity.goOnRightNum++;


                        //属性动画
                        ObjectAnimator animator = ObjectAnimator.ofFloat(mIvXing, "translationY", -300, 0);
                        animator.setDuration(900);
                        animator.start();

                        //播放正确的音效
                        soundPoolUtil.playSound(4);
                        //答错
                    } else {
                        LogUtils2.log("答错错错");

                        mRlTaskRightError.setBackgroundColor(getActivity().getResources().getColor(R.color.color_FFC7BB));
                        mTvRightAnswer.setText(mQuestionTaskBean.getAnswer());
                        //准备向上移动
                        mRlTaskRightError.setTranslationY(mRlTaskRightError.getHeight());
                        mRlTaskRightError.setVisibility(View.VISIBLE);
                        mRlTaskRightError.animate().translationY(0).setDuration(500).setInterpolator(new DecelerateInterpolator()).start();
                        mBtBottomSure.setBackground(getActivity().getResources().getDrawable(R.mipmap.task_select_error));
                        mBtBottomSure.setText("我知道了");
                        mIvRightError.setImageResource(R.mipmap.task_error_new);
                        mTvRightError.setText("不正确");
                        mTvRightError.setTextColor(getActivity().getResources().getColor(R.color.color_FC4B25));
                        mTvRight.setVisibility(View.VISIBLE);
                        mTvRightAnswer.setVisibility(View.VISIBLE);
                        mIvXing.setVisibility(View.GONE);
                        //播放错误的音效
                        soundPoolUtil.playSound(5);
                        // A wrong answer ends the run of right answers counted above.
                        AnswerToTaskActivity.goOnRightNum = 0;
                    }
                    KeyboardUtils.hideKeyboard(getActivity());
                }

            }
        });
    }

    private void initData() {

        //初始化数据
        wordList = new ArrayList<>();
        // Each string in the fill array becomes one chip, in the same order. A null array leaves
        // the chip list empty.
        if (mQuestionTaskBean.getFill() != null) {
            for (int i = 0; i < mQuestionTaskBean.getFill().length; ++i) {
                wordList.add(new Word(mQuestionTaskBean.getFill()[i]));
            }
        }


        recyclerView.setLayoutManager(new FlowLayoutManager());
        adapter = new CommonAdapter<Word>(getActivity(), R.layout.item_word, wordList) {
            @Override
            protected void convert(ViewHolder holder, Word word, int position) {
                TextView wordTv = holder.getView(R.id.tv_word);
                //进行状态的判断，是否需要在点击完成后出现删除
                if (posData == position) {
                    // The chosen chip keeps its slot but shows no text and uses the bordered
                    // background. Every other chip shows its word on the normal background.
                    wordTv.setText("");
                    wordTv.setBackground(getActivity().getResources().getDrawable(R.mipmap.word_bored_bg));
                } else {
                    wordTv.setText(word.getText());
                    wordTv.setBackground(getActivity().getResources().getDrawable(R.mipmap.word_bg));
                }

            }
        };

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //模式为2时不能进行操作
                if (mType != 2) {
                    mBtBottomSure.setBackground(getActivity().getResources().getDrawable(R.mipmap.task_select_right_bo));
                    mBtBottomSure.setText("检查");
                    mBtBottomSure.setTextColor(getActivity().getResources().getColor(R.color.white));
                    //进行判断是否正确
                    if (wordList.get(position).getText().trim().equals(mQuestionTaskBean.getFillAnswer().trim())) {
                        mQuestionTaskBean.setQuestionIsTrue(2);
                    } else {
                        mQuestionTaskBean.setQuestionIsTrue(1);
                    }

                    LogUtils2.log("mQuestionTaskBean.getOption()[newPos] ====" + mQuestionTaskBean.getOption()[position]);
                    // Stores the option at the clicked chip's index. The fill and option arrays
                    // are taken as parallel, so the option array must be at least as long as the
                    // fill array.
                    mQuestionTaskBean.setValue(mQuestionTaskBean.getOption()[position]);
                    Word w = wordList.get(position);
                    setTitle(true, w.getText());

                    posData = position;
                    // Rebinding every row clears the blank from a previously chosen chip as well
                    // as blanking the new one.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        // Runs after the chip adapter exists, because setRightData calls notifyDataSetChanged on
        // it.
        setRightData();


        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecommendAdapter = new CommonAdapter<RecommendStudyBean.DataBean>(getActivity(), R.layout.fragment_answer_to_recommend_item, mList) {
            @Override
            protected void convert(ViewHolder holder, RecommendStudyBean.DataBean dataBean, int position) {
                ImageLoader2.loadImage(getActivity(), dataBean.getImg(), holder.getView(R.id.ric));
                holder.setText(R.id.tv_name, dataBean.getName());
                holder.setText(R.id.tv_speaker, dataBean.getSpeakerName());
                holder.setText(R.id.tv_num, CountFormatUtils.formatCount(dataBean.getSaleNum()) + "人已学");
            }
        };

        recycle.setAdapter(mRecommendAdapter);
        mRecommendAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //打开购买页面
                Navigator.openTalkMemberOpening(getActivity());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void setRightData() {
        //判断模式是否为2
        if (mType == 2) {
            LogUtils2.log("mQuestionTaskBean.getValue()  === " + mQuestionTaskBean.getValue());
            //查询已选答案的下标（取最后一个匹配项）
            int i = 0;
            for (int j = 0; j < mQuestionTaskBean.getOption().length; ++j) {
                if (mQuestionTaskBean.getOption()[j].equals(mQuestionTaskBean.getValue())) {
                    LogUtils2.log("i  ===  " + j);
                    i = j;
                }
            }

            mLLAnswer.setVisibility(View.VISIBLE);
            mRlTaskRightError.setVisibility(View.GONE);
            mBtBottomSure.setVisibility(View.GONE);


            try {
                // The bounds check keeps an index found in the option array from reading past the
                // end of the fill array.
                if (mQuestionTaskBean != null && mQuestionTaskBean.getFill() != null && mQuestionTaskBean.getFill().length > i) {
                    //模拟选中文字
                    setTitle(true, mQuestionTaskBean.getFill()[i]);
                    posData = i;
                    adapter.notifyDataSetChanged();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setTitle(boolean isSelect, String fillStr) {
        try {
            // Every $ in the title is replaced by the chosen word, and the span covers indexes[0]
            // to indexes[1] plus the word's length.
            String title = mQuestionTaskBean.getFillName().replaceAll("\\$", fillStr);//被替换的字符串占位，为了上下span计算
            int[] indexes = KeyboardUtils.findIndexes(title, fillStr);
            SpannableString ss = new SpannableString(title);
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.mipmap.word_bg);
            if (drawable != null) {
                int bgColor = Color.parseColor("#006efc");//填充色
                int strokeColor = Color.parseColor("#222223");//描边色
                float strokeWidth = dp2px(2);//描边宽度
                float textBg = dp2px(4);//边距高度

                TagBackgroundSpan span = new TagBackgroundSpan(drawable, bgColor, strokeWidth, textBg);
                span.setTextColor(getResources().getColor(R.color.color_222223));
                span.setPadding(dp2px(6));
                span.setTextSize(DensityUtils.dp2px(16));

                // A chosen word gets both alignments; otherwise the stroke is set on and then off,
                // as in initView.
                if (isSelect) {
                    span.alignLeft();
                    span.alignRight();
                } else {
                    span.showStroke();
                    span.hideStroke();
                }
                //设置区间颜色，只能对一个span
                ss.setSpan(span, indexes[0], indexes[1] + fillStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tvTitle.setText(ss);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts dp to whole pixels, rounding to the nearest pixel by adding 0.5 before the cast. At
     * density 2.75, dp2px(6) gives 16.5 + 0.5 = 17.
     */
    private int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void loadSuccess(int flag, Object obj) {
        // Flag 92 answers the chapter request from the answer panel. Belong 0 opens the member
        // page. Otherwise a video path containing "mp3" or "MP3" opens the audio player and any
        // other path opens the video detail page, both for the returned chapter id.
        if (flag == 92) {
            if (obj instanceof MemberBelongBean) {
                MemberBelongBean memberBelongBean = (MemberBelongBean) obj;
                if (memberBelongBean.getBelong() == 0) {
                    Navigator.openTalkMemberOpening(getActivity());
                } else {
                    if (memberBelongBean.getVideopath().contains("mp3") || memberBelongBean.getVideopath().contains("MP3")) {
                        //音频
                        Navigator.openBackgroundPlayMp3(getActivity(), memberBelongBean.getChapterId());
                    } else {
                        Navigator.openClassDetailVideo(getActivity(), -1, 1, memberBelongBean.getChapterId(), "", 0);
                    }

                }
            }
        } else if (flag == 288) {
            // Flag 288 carries a RecommendStudyBean whose data replaces the rows in mList, so a
            // repeated load does not duplicate the rows already shown.
            if (obj instanceof RecommendStudyBean) {
                List<RecommendStudyBean.DataBean> data = ((RecommendStudyBean) obj).getData();
                mList.clear();
                mList.addAll(data);

                mRecommendAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Failures of either request are ignored, so the view stays as it was.
     */
    @Override
    public void loadFailure(int flag, String err) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

}
