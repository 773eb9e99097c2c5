/*
 * Builds one choice question from the bean handed in: a title, an optional picture and lettered
 * option rows from a CommonAdapter over the bean's options. Two fields drive how the rows are
 * painted: selectedPos, the picked row, and checked, which showResult sets. Each change to them is
 * followed by notifyDataSetChanged, so convert repaints every row. A pick writes the answer into
 * the bean at once. The bottom button then warns, calls showResult, or, once checked, posts the
 * events. For type 2, selectedPos comes from the saved value and showResult runs before the view
 * is returned.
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

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragment;
import com.gardario.haofangfa.talkshow.bean.AnswerDoTaskBean;
import com.gardario.haofangfa.talkshow.bean.QuestionTaskBean;
import com.gardario.haofangfa.talkshow.event.ButtonEvent;
import com.gardario.haofangfa.talkshow.event.ClickEvent;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.activity.AnswerToTaskActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

/**
 * Choice question page of the answer screens, the plain twin of the fill-in page
 * (AnswerToTaskAniFragment): tapping an option picks it, the bottom button checks it and shows
 * right or wrong, and the next press moves the host on (ButtonEvent and ClickEvent). The answer
 * goes back to the host in the shared question bean (setValue, setQuestionIsTrue 2 right / 1
 * wrong). Type 2 replays an answered question: the saved pick and the right answer, no button.
 */
public class AnswerToTaskFragment extends BaseFragment {

    private QuestionTaskBean mQuestionTaskBean;
    /**
     * Type 2 means replay; any other value gives the normal pick-and-check flow.
     */
    private int mType;

    /**
     * -1 means no row is picked, so convert highlights no row as the pick.
     */
    private int selectedPos = -1;
    /**
     * Set only by showResult and never cleared, so after the check the rows stop taking taps and
     * keep their right and wrong colours.
     */
    private boolean checked;
    private AppCompatButton sureButton;
    private LinearLayout resultLayout;
    private TextView resultText;
    private TextView rightAnswerText;
    private CommonAdapter<String> optionAdapter;

    public AnswerToTaskFragment() {
    }

    /**
     * The question and type are only set here; the no-arg constructor leaves them null or 0. As on
     * the fill-in page, the page is drawn from the question and the type alone: the answer state
     * and the answer record are not read.
     */
    public AnswerToTaskFragment(QuestionTaskBean questionTaskBean, int state, int type, AnswerDoTaskBean doTaskBean) {
        this.mQuestionTaskBean = questionTaskBean;
        this.mType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_answer_to_task_layout, container, false);
        TextView titleText = view.findViewById(R.id.tv_title);
        ImageView iconImage = view.findViewById(R.id.iv_icon);
        RecyclerView optionRecycler = view.findViewById(R.id.recycler_view);
        sureButton = view.findViewById(R.id.bt_bootom_sure);
        resultLayout = view.findViewById(R.id.ll_result);
        resultText = view.findViewById(R.id.tv_right_error);
        rightAnswerText = view.findViewById(R.id.tv_right_answer);

        titleText.setText(mQuestionTaskBean.getName());
        // The picture is shown only when the question has a file URL; otherwise the view keeps the
        // visibility from its layout.
        if (!TextUtils.isEmpty(mQuestionTaskBean.getFileUrl())) {
            iconImage.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(getActivity(), mQuestionTaskBean.getFileUrl(), iconImage);
        }
        // A null option array becomes an empty one, giving an empty list. The same array backs the
        // rows and the click handler, so a row position indexes it directly.
        final String[] options = mQuestionTaskBean.getOption() == null ? new String[0] : mQuestionTaskBean.getOption();
        optionRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        optionAdapter = new CommonAdapter<String>(getActivity(), R.layout.item_answer_option, Arrays.asList(options)) {
            @Override
            protected void convert(ViewHolder holder, String option, int position) {
                TextView optionText = holder.getView(R.id.tv_option);
                // The letter comes from the row position: position 0 gives "A. ", position 2 gives
                // "C. ".
                optionText.setText((char) ('A' + position) + ". " + option);
                // The first matching case wins. After the check, the option equal to the answer
                // gets color_D6F9D3 and a wrong pick gets color_FFC7BB. Before the check, the pick
                // gets color_dfeefd, and every other row stays white. Example: answer B, pick C,
                // checked: B is D6F9D3 and C is FFC7BB.
                int colour = R.color.white;
                if (checked && option.equals(mQuestionTaskBean.getAnswer())) {
                    colour = R.color.color_D6F9D3;
                } else if (checked && position == selectedPos) {
                    colour = R.color.color_FFC7BB;
                } else if (position == selectedPos) {
                    colour = R.color.color_dfeefd;
                }
                optionText.setBackgroundColor(getResources().getColor(colour));
            }
        };
        optionAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A checked or replayed question keeps its answer.
                if (mType == 2 || checked) {
                    return;
                }
                selectedPos = position;
                // The bean keeps the option text, not its letter, and showResult compares that
                // text with the answer.
                mQuestionTaskBean.setValue(options[position]);
                mQuestionTaskBean.setClickSelect(true);
                // Right or wrong is settled at pick time, so the check only reads questionIsTrue.
                // A later tap before the check overwrites all three fields.
                mQuestionTaskBean.setQuestionIsTrue(options[position].equals(mQuestionTaskBean.getAnswer()) ? 2 : 1);
                sureButton.setText("检查");
                // Repaints every row so the previous pick loses its highlight.
                optionAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        optionRecycler.setAdapter(optionAdapter);

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test reads the bean's value, not selectedPos, so a press before any pick
                // only shows the 请选择答案 toast.
                if (TextUtils.isEmpty(mQuestionTaskBean.getValue())) {
                    ToastUtils.show("请选择答案");
                } else if (checked) {
                    // This is the press after the check. The button travels in a ButtonEvent, and
                    // a ClickEvent is posted after it, in that order.
                    ButtonEvent event = new ButtonEvent();
                    event.setButton(sureButton);
                    EventBus.getDefault().post(event);
                    EventBus.getDefault().post(new ClickEvent());
                } else {
                    // This is the first press with an answer. showResult sets checked, so the next
                    // press takes the branch above.
                    showResult();
                    // The host counts the run of right answers for its celebration.
                    if (mQuestionTaskBean.getQuestionIsTrue() == 2) {
                        // Example: three right answers in a row leave goOnRightNum at 3; the next
                        // wrong answer sets it back to 0.
                        AnswerToTaskActivity.goOnRightNum++;
                        sureButton.setText("继续");
                    } else {
                        AnswerToTaskActivity.goOnRightNum = 0;
                        sureButton.setText("我知道了");
                    }
                }
            }
        });

        // Runs after the adapter exists, because showResult calls notifyDataSetChanged on it.
        if (mType == 2) {
            // There is no break, so with two equal options the last match is taken. With no match,
            // selectedPos stays -1 and only the right answer is coloured.
            for (int i = 0; i < options.length; i++) {
                if (options[i].equals(mQuestionTaskBean.getValue())) {
                    selectedPos = i;
                }
            }
            // A replayed question takes no check and posts no events from this page.
            sureButton.setVisibility(View.GONE);
            showResult();
        }
        return view;
    }

    private void showResult() {
        // Set first so that the repaint at the end of this method draws the checked colours.
        checked = true;
        // Recomputed from value and answer rather than read from questionIsTrue. An empty value,
        // as in a replay with no saved pick, counts as wrong.
        boolean right = !TextUtils.isEmpty(mQuestionTaskBean.getValue())
                && mQuestionTaskBean.getValue().equals(mQuestionTaskBean.getAnswer());
        resultLayout.setVisibility(View.VISIBLE);
        resultText.setText(right ? "正确！" : "不正确");
        resultText.setTextColor(getResources().getColor(right ? R.color.color_5ECF3B : R.color.color_FC4B25));
        // The right answer is shown as its option text, whatever was picked.
        rightAnswerText.setText("正确答案：" + mQuestionTaskBean.getAnswer());
        optionAdapter.notifyDataSetChanged();
    }
}
