/*
 * Presents a list of playback timer choices and reports the one the user picks. The option list is
 * built in code and handed to a list adapter, and the popup passes itself to that adapter as its
 * ItemClickListener. itemOnclick forwards the received item to the listener without closing the
 * popup. updateTimer forwards the caller's current timer state to the adapter.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.TimerBean;
import com.gardario.haofangfa.talkshow.listener.ItemClickListener;
import com.gardario.haofangfa.talkshow.popuwindow.adapter.Mp3PlayListTimerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置定时播放弹窗.
 */
public class TimerPopup2 extends BasePopupWindow implements ItemClickListener {

    private RecyclerView recyclerView;
    private TextView cancelView;

    private Context context;
    private OnTimerSelectListener listener;
    private List<TimerBean> timerList;
    private Mp3PlayListTimerAdapter adapter;

    public interface OnTimerSelectListener {
        void onTimerSelected(TimerBean timerBean);
    }

    public TimerPopup2(Activity activity, OnTimerSelectListener listener, int type) {
        super(activity, true, type);
        context = activity;
        this.listener = listener;
        // initData is called here explicitly. It needs recyclerView, which only findViews assigns,
        // to be set already.
        initData();
    }

    @Override
    protected void initData() {
        loadTimers();
        adapter = new Mp3PlayListTimerAdapter(context,this);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // The adapter is attached before its data is set; setTimers then supplies the list built
        // by loadTimers.
        adapter.setTimers(timerList);
    }

    private void loadTimers() {
        timerList = new ArrayList<>();
        TimerBean timerBean1 = new TimerBean();
        timerBean1.setContent("不开启");
        // Flags run from 0 to 6 in list order. Flag 0 turns the timer off and flag 1 stops after
        // the current chapter, so neither of them sets a timer time.
        timerBean1.setFlag(0);
        timerList.add(timerBean1);
        TimerBean timerBean2 = new TimerBean();
        timerBean2.setContent("播放完当前章节");
        timerBean2.setFlag(1);
        timerList.add(timerBean2);
        TimerBean timerBean3 = new TimerBean();
        timerBean3.setContent("10分钟后");
        timerBean3.setFlag(2);
        // Timer times are in milliseconds: 10*60*1000 is 600000. The largest, 90 minutes, is
        // 5400000, well within int range.
        timerBean3.setTimerTime(10*60*1000);
        timerList.add(timerBean3);
        TimerBean timerBean4 = new TimerBean();
        timerBean4.setContent("20分钟后");
        timerBean4.setFlag(3);
        timerBean4.setTimerTime(20*60*1000);
        timerList.add(timerBean4);
        TimerBean timerBean5 = new TimerBean();
        timerBean5.setContent("30分钟后");
        timerBean5.setFlag(4);
        timerBean5.setTimerTime(30*60*1000);
        timerList.add(timerBean5);
        TimerBean timerBean6 = new TimerBean();
        timerBean6.setContent("60分钟后");
        timerBean6.setFlag(5);
        timerBean6.setTimerTime(60*60*1000);
        timerList.add(timerBean6);
        TimerBean timerBean7 = new TimerBean();
        timerBean7.setContent("90分钟后");
        timerBean7.setFlag(6);
        timerBean7.setTimerTime(90*60*1000);
        timerList.add(timerBean7);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.play_list_timer_pop_layout;
    }

    @Override
    protected void setListeners() {
        cancelView.setOnClickListener(view -> {
            dismiss();
        });
    }

    @Override
    protected void findViews(View rootView) {
        cancelView = rootView.findViewById(R.id.play_list_timer_cancel);
        recyclerView = rootView.findViewById(R.id.play_list_timer_recyclerview);
    }

    @Override
    public void itemOnclick(Object obj) {
        // obj is cast to TimerBean, so any other type throws ClassCastException. The popup stays
        // open after a pick, and the listener must be non-null because it is called without a
        // check.
        listener.onTimerSelected((TimerBean) obj);
    }

    /**
     * selectedTime is the countdown length; the row selected is the one whose flag matches bean's.
     */
    public void updateTimer(int selectedTime, TimerBean bean) {
        adapter.selectTimer(selectedTime, bean);
    }
}
