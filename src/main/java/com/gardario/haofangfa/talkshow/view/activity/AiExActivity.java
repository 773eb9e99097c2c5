/*
 * onCreate builds the chat list and the suggested-question list, registers the screen as the view
 * model's load listener and asks for the greeting. loadSuccess tells results apart by code. 299
 * carries the greeting, the questions and the first session id, and leads to a log request. 300
 * carries a new question list. 301 carries the earlier chat, and 302 carries the outcome of the
 * delete. A tapped question moves into the chat with the answer it already holds, with no request.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.ABean;
import com.gardario.haofangfa.talkshow.bean.AiRobotFirstBean;
import com.gardario.haofangfa.talkshow.bean.AiRobotLogBean;
import com.gardario.haofangfa.talkshow.bean.AiRobotQuesBean;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.TalkMemberViewModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * AI助手
 * <p>
 * The assistant greets the member and offers questions it answers; "换一换" offers others. A
 * question tapped goes into the chat with its answer, below the session's earlier chat, which
 * "清空记录" deletes.
 */
public class AiExActivity extends BaseActivity<TalkMemberViewModel> implements SimpleLoadListener {

    private TextView welcomeText;
    private RecyclerView chatRecycler;
    /**
     * The chat as shown from top to bottom: the loaded log first, then the questions tapped during
     * this visit.
     */
    private final List<AiRobotQuesBean.DataBean> chats = new ArrayList<>();
    /**
     * The current suggestions; showQuestions replaces them as a whole.
     */
    private final List<AiRobotQuesBean.DataBean> questions = new ArrayList<>();
    private CommonAdapter<AiRobotQuesBean.DataBean> chatAdapter;
    private CommonAdapter<AiRobotQuesBean.DataBean> questionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_ex);
        pageName = "AI助手";
        initHeader();
        setHeadTitle("AI助手");
        // The header's call button becomes the clear-history action, handled in call().
        showCall();
        setCallTitle("清空记录");
        welcomeText = findViewById(R.id.tv_welcome);
        chatRecycler = findViewById(R.id.recy_chat);
        chatRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Each chat entry is one question bean, shown with both its question and its answer.
        chatAdapter = new CommonAdapter<AiRobotQuesBean.DataBean>(this, R.layout.item_ai_chat, chats) {
            @Override
            protected void convert(ViewHolder holder, AiRobotQuesBean.DataBean chat, int position) {
                holder.setText(R.id.tv_question, chat.getQuestion());
                holder.setText(R.id.tv_answer, chat.getAnswer());
            }
        };
        chatRecycler.setAdapter(chatAdapter);

        RecyclerView questionRecycler = findViewById(R.id.recy_question);
        questionRecycler.setLayoutManager(new LinearLayoutManager(this));
        questionAdapter = new CommonAdapter<AiRobotQuesBean.DataBean>(this, R.layout.item_search_word, questions) {
            @Override
            protected void convert(ViewHolder holder, AiRobotQuesBean.DataBean question, int position) {
                holder.setText(R.id.tv_word, question.getQuestion());
            }
        };
        questionAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The same bean object is appended, so tapping one question twice shows it twice.
                chats.add(questions.get(position));
                chatAdapter.notifyDataSetChanged();
                // Scrolls to the newest entry at the bottom.
                chatRecycler.scrollToPosition(chats.size() - 1);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        questionRecycler.setAdapter(questionAdapter);
        findViewById(R.id.tv_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.getAiQuesChange();
            }
        });

        // The listener is set before the first request, so its result reaches loadSuccess.
        viewModel.setUiListener(this);
        viewModel.getAiFirst();
    }

    @Override
    protected void call() {
        // The chat is cleared only when code 302 reports success, not here.
        viewModel.getAiRobotDeleteLog();
    }

    private void showQuestions(List<AiRobotQuesBean.DataBean> list) {
        // A null list leaves the suggestions empty.
        questions.clear();
        if (list != null) {
            questions.addAll(list);
        }
        questionAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadSuccess(int what, Object data) {
        if (what == 299) {
            AiRobotFirstBean bean = (AiRobotFirstBean) data;
            // A bad code or missing data shows the server's message and skips the log request, so
            // the chat keeps only questions tapped on this screen.
            if (bean.getErrCode() != 0 || bean.getData() == null) {
                ToastUtils.show(bean.getMsg());
                return;
            }
            welcomeText.setText(bean.getData().getWelcome());
            showQuestions(bean.getData().getQuestions());
            // The log requested is the one for the session id that came with the greeting.
            viewModel.getAiRobotLog(bean.getData().getFirstSessionId());
        } else if (what == 300) {
            AiRobotQuesBean bean = (AiRobotQuesBean) data;
            if (bean.getErrCode() == 0) {
                showQuestions(bean.getData());
            } else {
                ToastUtils.show(bean.getMsg());
            }
        } else if (what == 301) {
            AiRobotLogBean bean = (AiRobotLogBean) data;
            if (bean.getErrCode() == 0 && bean.getData() != null) {
                // The earlier chat goes above whatever was asked while it loaded.
                chats.addAll(0, bean.getData());
                chatAdapter.notifyDataSetChanged();
                // Example: 3 log entries in front of 1 tapped question make 4 entries, and the
                // list scrolls to index 3.
                chatRecycler.scrollToPosition(chats.size() - 1);
            }
        } else if (what == 302) {
            ABean bean = (ABean) data;
            if (bean.getErrCode() == 0) {
                chats.clear();
                chatAdapter.notifyDataSetChanged();
                ToastUtils.show("记录已清空");
            } else {
                ToastUtils.show(bean.getMsg());
            }
        }
    }

    @Override
    public void loadFailure(int what, String message) {
        // A failure of any request only shows its message; both lists keep their content.
        ToastUtils.show(message);
    }
}
