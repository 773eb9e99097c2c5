/*
 * Builds the views once in onCreate; onResume then asks the TaskViewModel for two loads, and their
 * answers come back through loadSuccess, told apart by the what code. Code 253 carries an
 * AnswerSignBean that fills the sign field and the points text. Code 255 carries an
 * AnswerDayListBean that replaces the days list behind the adapter. The sign field is shared with
 * the box and rule buttons, and the days list with the adapter and its click handler, and both are
 * changed only in loadSuccess.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.AnswerDayListBean;
import com.gardario.haofangfa.talkshow.bean.AnswerSignBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.TaskViewModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题赢积分
 * <p>
 * The daily answer activity: the member's activity points, the daily question sets (a set opens
 * the answer screen, an answered one its result), the treasure box, the points records, the
 * challenge counts and the rules. Both parts are loaded again each time the screen shows, so a
 * set just answered and the points it gave appear on return.
 */
public class AnswerToIntegralActivity extends BaseActivity<TaskViewModel> implements SimpleLoadListener {

    private TextView scoreText;
    /**
     * Last good sign data: null until the first 253 answer with errCode 0 and data, and kept as it
     * was when a later answer fails.
     */
    private AnswerSignBean.DataBean sign;
    /**
     * Handed to the adapter as its own list, so clearing and refilling it here changes the rows
     * once the adapter is notified.
     */
    private final List<AnswerDayListBean.DataBean> days = new ArrayList<>();
    private CommonAdapter<AnswerDayListBean.DataBean> dayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_to_integral);
        pageName = "答题赢积分";
        initHeader();
        setHeadTitle("答题赢积分");
        scoreText = findViewById(R.id.tv_score);
        RecyclerView dayRecycler = findViewById(R.id.recy_day);
        dayRecycler.setLayoutManager(new LinearLayoutManager(this));
        dayAdapter = new CommonAdapter<AnswerDayListBean.DataBean>(this, R.layout.item_activity_task, days) {
            @Override
            protected void convert(ViewHolder holder, AnswerDayListBean.DataBean day, int position) {
                holder.setText(R.id.tv_title, day.getTitle());
                // Only status 2 shows the done label; 0, 1 or any other value shows the
                // go-to-answer label.
                holder.setText(R.id.tv_commplete, day.getStatus() == 2 ? "已完成" : "去答题");
            }
        };
        dayAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes days directly, which holds because the adapter shows this
                // same list.
                AnswerDayListBean.DataBean day = days.get(position);
                // Type 5 opens an answered set on its result page.
                Navigator.openAnswerToTask(AnswerToIntegralActivity.this, day.getId(), day.getStatus() == 2 ? 5 : 1);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        dayRecycler.setAdapter(dayAdapter);

        findViewById(R.id.tv_open_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before a sign answer has succeeded finds sign null and does nothing.
                if (sign != null) {
                    Navigator.openAnswerOpenXiang(AnswerToIntegralActivity.this, sign.getBoxId(), sign.getUseForDraw());
                }
            }
        });
        findViewById(R.id.tv_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sign != null) {
                    Navigator.openAnswerRule(AnswerToIntegralActivity.this, sign.getRuleContent());
                }
            }
        });
        findViewById(R.id.tv_score_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openAnswerToIntegralList(AnswerToIntegralActivity.this);
            }
        });
        findViewById(R.id.tv_challenge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openAnswerChannelList(AnswerToIntegralActivity.this);
            }
        });
        // Set here, before onResume fires the loads, so that their answers reach loadSuccess.
        viewModel.setUiListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both loads run on every resume, the first one included. Each answer updates only its own
        // views, so the order in which they arrive does not matter.
        viewModel.getAnswerSign();
        viewModel.getAnswerDayList();
    }

    @Override
    public void loadSuccess(int what, Object data) {
        if (what == 253) {
            AnswerSignBean bean = (AnswerSignBean) data;
            // A failed answer toasts and leaves the earlier sign and points text in place.
            if (bean.getErrCode() == 0 && bean.getData() != null) {
                sign = bean.getData();
                scoreText.setText("我的积分：" + sign.getScore());
            } else {
                ToastUtils.show(bean.getMsg());
            }
        } else if (what == 255) {
            AnswerDayListBean bean = (AnswerDayListBean) data;
            if (bean.getErrCode() == 0) {
                // The list is cleared only on errCode 0, so a failed reload keeps the old rows.
                // Null data leaves the list empty.
                days.clear();
                if (bean.getData() != null) {
                    days.addAll(bean.getData());
                }
                dayAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.show(bean.getMsg());
            }
        }
    }

    @Override
    public void loadFailure(int what, String message) {
        // A failure of either load only toasts, leaving sign and days as they were.
        ToastUtils.show(message);
    }
}
