/*
 * Shows the app-wide list of timer options and reports the option the user taps. The constructor
 * fills the adapter from the shared timerOptions. Tapping a row casts the item to TimerBean,
 * passes it to the callback and closes the popup. The host can mark the active option through
 * updateItem, and tapping cancel or the root area closes the popup.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.TimerBean;
import com.gardario.haofangfa.talkshow.listener.ItemClickListener;
import com.gardario.haofangfa.talkshow.popuwindow.adapter.Mp3PlayListTimerAdapter;

public class TimerPopup extends BasePopupWindow implements ItemClickListener{

    private Context context;
    private TimerCallback listener;
    private TextView cancelText;
    private RecyclerView timerList;
    private Mp3PlayListTimerAdapter adapter;

    public TimerPopup(Activity context, TimerCallback listener, int duration){
        super(context,true,duration);
        this.context = context;
        this.listener = listener;
        // initData uses timerList, so the views must already be bound when the constructor body
        // runs.
        initData();
    }

    @Override
    protected void initData() {
        adapter = new Mp3PlayListTimerAdapter(context,this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        timerList.setLayoutManager(layoutManager);
        timerList.setAdapter(adapter);
        adapter.setTimers(ECApplication.getInstance().timerOptions);
    }

    @Override
    protected void setListeners() {
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {dismiss();}
        });
    }

    @Override
    protected void findViews(View view) {
        cancelText = (TextView) view.findViewById(R.id.play_list_timer_cancel);
        timerList = (RecyclerView) view.findViewById(R.id.play_list_timer_recyclerview);
        RelativeLayout timerRoot = (RelativeLayout) view.findViewById(R.id.rl_timer_pop);
        // Tapping the root area closes the popup, just like the cancel button.
        timerRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mp3_play_list_timer_pop_layout;
    }

    @Override
    public void itemOnclick(Object object) {
        // The adapter must hand over TimerBean items; any other type fails the cast.
        listener.onTimerSelected((TimerBean) object);
        dismiss();
    }

    /**
     * Only forwards to the adapter; the popup keeps no timer state of its own.
     */
    public void updateItem(int selectedTime, TimerBean timerBean){
        adapter.selectTimer(selectedTime,timerBean);
    }

    public interface TimerCallback {
        void onTimerSelected(TimerBean timerBean);
    }
}
